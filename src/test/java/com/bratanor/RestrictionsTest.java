/*
 * Checks that a downed player cannot act: Forge interaction, attack, pickup, block and item-use
 * events are canceled for the downed player only, sprinting and item use stop after one tick, and
 * DownedItemLock empties the hand. On a client level the lock reads the downed UUIDs held in
 * ClientHudState, not the server's state.
 */
package com.bratanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratanor.client.ClientHudState;
import com.bratanor.common.DownedItemLock;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

import org.junit.jupiter.api.Test;

class RestrictionsTest extends HostTest {
    private void knockDown() throws Exception {
        players("");
        downed.m_6469_(attack(attacker), 100.0F);
    }

    @Test
    void downedPlayersCannotAct() throws Exception {
        knockDown();
        for (ServerPlayer player : List.of(downed, teammate)) {
            for (Event event : List.of(new PlayerInteractEvent.RightClickItem(player), new PlayerInteractEvent.RightClickBlock(player),
                    new PlayerInteractEvent.EntityInteract(player), new PlayerInteractEvent.EntityInteractSpecific(player),
                    new PlayerInteractEvent.LeftClickBlock(player), new AttackEntityEvent(player), new EntityItemPickupEvent(player),
                    new BlockEvent.BreakEvent(player), new PlayerEvent.BreakSpeed(player, 1.0F), new LivingEntityUseItemEvent.Start(player),
                    new LivingEntityUseItemEvent.Tick(player))) {
                // post returns true when an event was canceled; each event is canceled for A and
                // left alone for B, who is not downed.
                assertEquals(player == downed, MinecraftForge.EVENT_BUS.post(event), event.getClass().getName());
            }
        }
        // After m_6858_(true) and startUsingItem, one tick leaves the downed player neither
        // sprinting nor using an item.
        downed.m_6858_(true);
        downed.startUsingItem();
        tick(1);
        assertFalse(downed.isSprinting() || downed.isUsingItem());

        ItemStack sword = item("Iron Sword", null);
        // A downed player's hand reads as the shared empty stack, while a standing teammate keeps
        // the same sword instance.
        assertSame(ItemStack.f_41583_, DownedItemLock.emptyHandIfDowned(downed, sword));
        assertSame(sword, DownedItemLock.emptyHandIfDowned(teammate, sword));
    }

    @Test
    void itemLockReadsTheClientCopyOnAClientLevel() throws Exception {
        knockDown();
        client.connect(teammate);
        tick(1);
        // A client-side player for A, built from A's m_36316_() on the client level of the
        // connected teammate.
        LocalPlayer downedOnClient = new LocalPlayer(client.f_91073_, downed.m_36316_());
        assertTrue(DownedItemLock.isLocked(downedOnClient));
        // Clearing the client copy unlocks the client-side player, while A's server player stays
        // locked.
        ClientHudState.clear();
        assertFalse(DownedItemLock.isLocked(downedOnClient));
        assertTrue(DownedItemLock.isLocked(downed));
    }
}
