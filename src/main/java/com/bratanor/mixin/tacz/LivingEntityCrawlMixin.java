/*
 * Skips the TaCZ per-tick crawl update whenever its shooter is a player that DownedPlayerManager
 * reports as downed; every other shooter runs the crawl logic unchanged.
 */
package com.bratanor.mixin.tacz;

import com.bratanor.server.DownedPlayerManager;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.tacz.guns.entity.shooter.LivingEntityCrawl", remap = false)
public class LivingEntityCrawlMixin {

    /**
     * Shadowed from the target class so the injection can read the entity this crawl state belongs
     * to.
     */
    @Shadow(remap = false) @Final
    private LivingEntity shooter;

    @Inject(method = "tickCrawling", at = @At("HEAD"), cancellable = true, remap = false)
    private void bratanor$keepDownedPose(CallbackInfo ci) {
        if (shooter instanceof Player player && DownedPlayerManager.isDowned(player)) {
            ci.cancel();
        }
    }
}
