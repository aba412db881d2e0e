/*
 * Defines the mod's single Forge SimpleChannel and registers its one message, a server-to-client
 * HUD state packet, which sendHud delivers to one player. register() must run before any sendHud
 * call so the packet class has an id on the channel.
 */
package com.bratanor.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class BrataNorNetwork {
    /**
     * Both sides accept only an exactly equal version string, so a client and server with
     * different values refuse the channel.
     */
    private static final String PROTOCOL_VERSION = "2";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("bratanor", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Ids are handed out in registration order starting at 0, so both sides must register the
        // same messages in the same order.
        int id = 0;
        CHANNEL.messageBuilder(ClientboundHudStatePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundHudStatePacket::encode)
                .decoder(ClientboundHudStatePacket::decode)
                .consumerMainThread(ClientboundHudStatePacket::handle)
                .add();
    }

    public static void sendHud(ServerPlayer player, ClientboundHudStatePacket packet) {
        // The PLAYER target sends only to this one player's connection.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
