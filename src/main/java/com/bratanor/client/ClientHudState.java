/*
 * Keeps the client's copy of the HUD and knockdown state that the server sends. apply overwrites
 * every field from one ClientboundHudStatePacket, clear resets them to their defaults, and
 * isDowned answers whether a given player is in the synced downed set. The fields are read
 * directly by the overlay and the item lock.
 */
package com.bratanor.client;

import com.bratanor.network.ClientboundHudStatePacket;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class ClientHudState {
    public static boolean downed;
    public static long bleedoutEndTick;
    public static int bleedoutTotalTicks;
    public static int rescueProgressTicks;
    public static int reviveTotalTicks;
    public static boolean reviving;
    public static String reviveTargetName = "";
    public static int reviveProgressTicks;
    private static final Set<UUID> DOWNED_PLAYER_IDS = new HashSet<>();

    public static void apply(ClientboundHudStatePacket packet) {
        downed = packet.downed();
        bleedoutEndTick = packet.bleedoutEndTick();
        bleedoutTotalTicks = packet.bleedoutTotalTicks();
        rescueProgressTicks = packet.rescueProgressTicks();
        reviveTotalTicks = packet.reviveTotalTicks();
        reviving = packet.reviving();
        reviveTargetName = packet.reviveTargetName();
        reviveProgressTicks = packet.reviveProgressTicks();
        // The set is replaced, not merged, so a player missing from the latest packet counts as
        // not downed here.
        DOWNED_PLAYER_IDS.clear();
        DOWNED_PLAYER_IDS.addAll(packet.downedPlayerIds());
    }

    public static void clear() {
        downed = false;
        bleedoutEndTick = 0L;
        bleedoutTotalTicks = 0;
        rescueProgressTicks = 0;
        reviveTotalTicks = 0;
        reviving = false;
        reviveTargetName = "";
        reviveProgressTicks = 0;
        DOWNED_PLAYER_IDS.clear();
    }

    /**
     * A null id is never treated as downed.
     */
    public static boolean isDowned(UUID playerId) {
        return playerId != null && DOWNED_PLAYER_IDS.contains(playerId);
    }
}
