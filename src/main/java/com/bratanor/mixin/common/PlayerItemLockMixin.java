/*
 * Applies the downed hand lock to equipment-slot lookups on players as well, routing the main-hand
 * and off-hand results of getItemBySlot through DownedItemLock.emptyHandIfDowned after the
 * original method returns.
 */
package com.bratanor.mixin.common;

import com.bratanor.common.DownedItemLock;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public class PlayerItemLockMixin {

    // Official Mojang name: getItemBySlot(EquipmentSlot)
    @Inject(method = {"getItemBySlot", "m_6844_"}, at = @At("RETURN"), cancellable = true, remap = false)
    private void bratanor$emptyHandSlotsIfDowned(EquipmentSlot slot, CallbackInfoReturnable<ItemStack> cir) {
        // Armour slots are left alone, so only the two hand slots can be replaced; no instanceof
        // check is needed because the target class is Player.
        if (slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND) {
            cir.setReturnValue(DownedItemLock.emptyHandIfDowned((Player) (Object) this, cir.getReturnValue()));
        }
    }
}
