/*
 * Makes player hand-item lookups on any living entity return whatever
 * DownedItemLock.emptyHandIfDowned gives for that player and the stack the method computed. Each
 * of the three injections runs at RETURN, so the original lookup always finishes first and only
 * its result is replaced. Entities that are not players pass through untouched.
 */
package com.bratanor.mixin.common;

import com.bratanor.common.DownedItemLock;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class LivingEntityItemLockMixin {

    // Readable name and obfuscated name both listed, since remapping is disabled
    @Inject(method = {"getMainHandItem", "m_21205_"}, at = @At("RETURN"), cancellable = true, remap = false)
    private void bratanor$emptyMainHandIfDowned(CallbackInfoReturnable<ItemStack> cir) {
        // The double cast through Object is needed because the mixin class is not a LivingEntity
        // subtype at compile time; at runtime this is the target entity.
        LivingEntity self = (LivingEntity) (Object) this;
        if (self instanceof Player player) {
            // Replacing the result is only allowed because the injection is cancellable; the
            // helper receives the original stack, and its result becomes what every caller sees.
            cir.setReturnValue(DownedItemLock.emptyHandIfDowned(player, cir.getReturnValue()));
        }
    }

    @Inject(method = {"getOffhandItem", "m_21206_"}, at = @At("RETURN"), cancellable = true, remap = false)
    private void bratanor$emptyOffhandIfDowned(CallbackInfoReturnable<ItemStack> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (self instanceof Player player) {
            cir.setReturnValue(DownedItemLock.emptyHandIfDowned(player, cir.getReturnValue()));
        }
    }

    // Official Mojang name: getItemInHand(InteractionHand)
    @Inject(method = {"getItemInHand", "m_21120_"}, at = @At("RETURN"), cancellable = true, remap = false)
    private void bratanor$emptyHandIfDowned(InteractionHand hand, CallbackInfoReturnable<ItemStack> cir) {
        // The hand argument is ignored, so the same lock applies whichever hand is asked for.
        LivingEntity self = (LivingEntity) (Object) this;
        if (self instanceof Player player) {
            cir.setReturnValue(DownedItemLock.emptyHandIfDowned(player, cir.getReturnValue()));
        }
    }
}
