/*
 * Skips the TaCZ local crawl tick while ClientHudState marks the local player as downed, and
 * instead holds that player in the SWIMMING forced pose.
 */
package com.bratanor.mixin.tacz;

import com.bratanor.client.ClientHudState;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Pose;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.tacz.guns.client.gameplay.LocalPlayerCrawl", remap = false)
public class LocalPlayerCrawlMixin {

    @Shadow(remap = false) @Final
    private LocalPlayer player;

    @Inject(method = "tickCrawl", at = @At("HEAD"), cancellable = true, remap = false)
    private void bratanor$keepDownedPose(CallbackInfo ci) {
        if (ClientHudState.isDowned(player.m_20148_())) {
            // The pose is only written when it differs, so the follow-up call runs once per change
            // rather than on every tick.
            if (player.getForcedPose() != Pose.SWIMMING) {
                player.setForcedPose(Pose.SWIMMING);
                player.m_6210_();
            }
            // The TaCZ tick body is skipped whether or not the pose had to be changed.
            ci.cancel();
        }
    }
}
