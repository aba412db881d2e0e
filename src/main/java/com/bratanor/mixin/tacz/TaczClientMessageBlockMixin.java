/*
 * Blocks a fixed list of TaCZ client-to-server messages from players the server marks as downed.
 * One static injection is applied to the handle method of every listed message class. On the
 * receiving server it looks up the sender, and when that player is downed it calls m_5810_ on
 * them, flags the packet handled and cancels the handler before any of its own work runs.
 */
package com.bratanor.mixin.tacz;

import com.bratanor.server.DownedPlayerManager;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = {
    "com.tacz.guns.network.message.ClientMessageCraft",
    "com.tacz.guns.network.message.ClientMessageLaserColor",
    "com.tacz.guns.network.message.ClientMessagePlayerAim",
    "com.tacz.guns.network.message.ClientMessagePlayerBoltGun",
    "com.tacz.guns.network.message.ClientMessagePlayerCancelReload",
    "com.tacz.guns.network.message.ClientMessagePlayerCrawl",
    "com.tacz.guns.network.message.ClientMessagePlayerDrawGun",
    "com.tacz.guns.network.message.ClientMessagePlayerFireSelect",
    "com.tacz.guns.network.message.ClientMessagePlayerMelee",
    "com.tacz.guns.network.message.ClientMessagePlayerReloadGun",
    "com.tacz.guns.network.message.ClientMessagePlayerShoot",
    "com.tacz.guns.network.message.ClientMessagePlayerZoom",
    "com.tacz.guns.network.message.ClientMessageRefitGun",
    "com.tacz.guns.network.message.ClientMessageUnloadAttachment"
}, remap = false)
public class TaczClientMessageBlockMixin {

    @Inject(method = "handle", at = @At("HEAD"), cancellable = true, remap = false)
    private static void bratanor$blockDownedTaczAction(@Coerce Object message, Supplier<NetworkEvent.Context> contextSupplier, CallbackInfo ci) {
        NetworkEvent.Context context = contextSupplier.get();
        // Only packets received on the server are filtered; anywhere else the original handler
        // runs normally.
        if (!context.getDirection().getReceptionSide().isServer()) {
            return;
        }
        ServerPlayer player = context.getSender();
        if (DownedPlayerManager.isDowned(player)) {
            // Stops any item use, as the other downed cancels do.
            player.m_5810_();
            // The packet is still flagged handled, because the cancelled original handler never
            // reaches its own code.
            context.setPacketHandled(true);
            ci.cancel();
        }
    }
}
