/*
 * Decides whether a player counts as downed for item use. On a logical client it checks the synced
 * set in ClientHudState, and elsewhere it asks DownedPlayerManager. emptyHandIfDowned returns
 * ItemStack.f_41583_ in place of the given stack when the player is locked.
 */
package com.bratanor.common;

import com.bratanor.client.ClientHudState;
import com.bratanor.server.DownedPlayerManager;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class DownedItemLock {
    public static boolean isLocked(Player player) {
        // A null player is never locked, so the given stack passes through unchanged.
        if (player == null) {
            return false;
        }
        // Client side only knows downed players from the synced HUD state.
        if (player.m_9236_().m_5776_()) {
            return ClientHudState.isDowned(player.m_20148_());
        }
        return DownedPlayerManager.isDowned(player);
    }

    public static ItemStack emptyHandIfDowned(Player player, ItemStack itemStack) {
        return isLocked(player) ? ItemStack.f_41583_ : itemStack;
    }
}
