/*
 * Carries one player's downed and revive status, plus a set of player ids, from server to client.
 * encode writes the fields in a fixed order, decode reads them back in the same order and types,
 * and handle passes the rebuilt packet to ClientHudState.apply on the client's main thread.
 */
package com.bratanor.network;

import com.bratanor.client.ClientHudState;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ClientboundHudStatePacket(
        boolean downed,
        long bleedoutEndTick,
        int bleedoutTotalTicks,
        int rescueProgressTicks,
        int reviveTotalTicks,
        boolean reviving,
        String reviveTargetName,
        int reviveProgressTicks,
        Set<UUID> downedPlayerIds
) {
    /**
     * The write order here is the wire format; if decode reads in a different order or with
     * different types, every later field is misread.
     */
    public static void encode(ClientboundHudStatePacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.downed);
        buf.writeLong(packet.bleedoutEndTick);
        buf.writeInt(packet.bleedoutTotalTicks);
        buf.writeInt(packet.rescueProgressTicks);
        buf.writeInt(packet.reviveTotalTicks);
        buf.writeBoolean(packet.reviving);
        // The 128 passed here is mirrored in decode's matching read; the two values must stay
        // equal.
        buf.m_130072_(packet.reviveTargetName, 128);
        buf.writeInt(packet.reviveProgressTicks);
        // The count goes ahead of the ids so decode knows how many to read; an empty set writes
        // only a count of 0.
        buf.m_130130_(packet.downedPlayerIds.size());
        for (UUID id : packet.downedPlayerIds) {
            buf.m_130077_(id);
        }
    }

    public static ClientboundHudStatePacket decode(FriendlyByteBuf buf) {
        boolean downed = buf.readBoolean();
        long bleedoutEndTick = buf.readLong();
        int bleedoutTotalTicks = buf.readInt();
        int rescueProgressTicks = buf.readInt();
        int reviveTotalTicks = buf.readInt();
        boolean reviving = buf.readBoolean();
        String reviveTargetName = buf.m_130136_(128);
        int reviveProgressTicks = buf.readInt();
        int downedCount = buf.m_130242_();
        // The set is rebuilt as a HashSet, so the client sees the same ids but in no defined
        // order.
        Set<UUID> ids = new HashSet<>();
        for (int i = 0; i < downedCount; i++) {
            ids.add(buf.m_130259_());
        }
        return new ClientboundHudStatePacket(downed, bleedoutEndTick, bleedoutTotalTicks, rescueProgressTicks, reviveTotalTicks, reviving, reviveTargetName, reviveProgressTicks, ids);
    }

    public static void handle(ClientboundHudStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork defers to the main thread, and DistExecutor runs the lambda only on the
        // physical client, so a dedicated server never reaches ClientHudState through this path.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHudState.apply(packet)));
        context.setPacketHandled(true);
    }
}
