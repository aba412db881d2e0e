/*
 * Checks the client side of the mod: the HUD state packet each player gets from the server, its
 * byte encoding, the overlay draw calls built from it, and the crawl pose forced on the local
 * player. Each test starts HostTest's three-player world and connects the client as one of those
 * players, so ClientHudState and the rendered frame show that player's view. To switch views the
 * client must disconnect, connect as the other player and tick once.
 */
package com.bratanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratanor.client.ClientHudState;
import com.bratanor.network.ClientboundHudStatePacket;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Pose;

import org.junit.jupiter.api.Test;

class ClientTest extends HostTest {
    /**
     * Builds the world from the given TOML and connects the client as the player that the tests
     * knock down.
     */
    private void connect(String config) throws Exception {
        players(config);
        client.connect(downed);
    }

    /**
     * One second of revive time gives a revive total of 20 ticks, and the teammate aims at A for 5
     * of them.
     */
    @Test
    void everyPlayerGetsTheFullHudStateEachTick() throws Exception {
        connect("revive_seconds = 1\n");
        downed.m_6469_(attack(attacker), 100.0F);
        aim(teammate, downed);
        tick(5);
        Set<UUID> downedIds = Set.of(downed.m_20148_());
        // The reviver's packet names A and carries the 5 progress ticks; the attacker's packet has
        // empty reviving fields, but both still carry the full set of downed UUIDs.
        assertEquals(new ClientboundHudStatePacket(false, 0L, 0, 0, 20, true, "A", 5, downedIds), teammate.lastMessage);
        assertEquals(new ClientboundHudStatePacket(false, 0L, 0, 0, 20, false, "", 0, downedIds), attacker.lastMessage);
        // 1200 is the default 60 bleedout seconds at 20 ticks each, as reviveTicks gives 40 for 2
        // seconds; the client copy matches the downed player's own packet.
        assertEquals(List.of(true, 1205L, 1200, 5, 20, false), List.of(ClientHudState.downed, ClientHudState.bleedoutEndTick,
            ClientHudState.bleedoutTotalTicks, ClientHudState.rescueProgressTicks, ClientHudState.reviveTotalTicks, ClientHudState.reviving));
        assertTrue(ClientHudState.isDowned(downed.m_20148_()));
    }

    @Test
    void hudPacketSurvivesEncodeAndDecodeAndRefusesLongNames() {
        // A value of 1L << 40 does not fit in an int, a non-ASCII name and a two-entry UUID set
        // complete a round trip through the buffer.
        ClientboundHudStatePacket packet = new ClientboundHudStatePacket(true, 1L << 40, 1200, 7, 160, true, "名字", 300, Set.of(UUID.randomUUID(), UUID.randomUUID()));
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        ClientboundHudStatePacket.encode(packet, buffer);
        assertEquals(packet, ClientboundHudStatePacket.decode(buffer));
        // A 129-character name makes encode throw instead of writing the packet.
        ClientboundHudStatePacket longName = new ClientboundHudStatePacket(false, 0L, 0, 0, 0, true, "x".repeat(129), 0, Set.of());
        assertThrows(IllegalArgumentException.class, () -> ClientboundHudStatePacket.encode(longName, buffer));
    }

    @Test
    void overlayShowsCountdownRescueAndReviving() throws Exception {
        connect("revive_seconds = 1\n");
        downed.m_6469_(attack(attacker), 100.0F);
        tick(21);
        // After 21 ticks, 1179 of 1200 bleedout ticks remain, which is 58.95 seconds shown rounded
        // up to 59. The bar's inner span runs from 69 to 251, 182 pixels, and 1179/1200 of it is
        // about 179 pixels, ending at 248.
        assertEquals(List.of("text 160,162 #FFFF5555 你倒地了 - 59 秒後流血至死", "fill 68,174 252,184 #AA000000", "fill 69,175 251,183 #FFAA2222",
            "fill 69,175 248,183 #FFE04A4A"), client.renderGui(320, 240).calls);

        aim(teammate, downed);
        tick(10);
        // Entries 4 to 7 follow the four countdown calls: at 10 of 20 revive ticks the bar fills
        // half of 182, 91 pixels, from 69 to 160.
        assertEquals(List.of("text 160,190 #FF55FF55 隊友正在復活你", "fill 68,202 252,212 #AA000000", "fill 69,203 251,211 #FF225522",
            "fill 69,203 160,211 #FF55DD55"), client.renderGui(320, 240).calls.subList(4, 8));

        client.disconnect();
        client.connect(teammate);
        tick(1);
        // Seen as the reviver after one more tick, progress is 11 of 20, so about 100 pixels fill,
        // from 69 to 169.
        assertEquals(List.of("text 160,162 #FF55FF55 正在復活 A", "fill 68,174 252,184 #AA000000", "fill 69,175 251,183 #FF225522",
            "fill 69,175 169,183 #FF55DD55"), client.renderGui(320, 240).calls);
        // With this options flag set the overlay draws nothing at all.
        client.f_91066_.f_92062_ = true;
        assertEquals(List.of(), client.renderGui(320, 240).calls);
        client.f_91066_.f_92062_ = false;
    }

    @Test
    void localPlayerCrawlsOnlyWhileDowned() throws Exception {
        connect("");
        LocalPlayer local = client.f_91074_;
        // A forced pose set while A is not downed survives the tick, so the mod leaves poses it
        // did not set alone.
        local.setForcedPose(Pose.SWIMMING);
        tick(1);
        assertEquals(Pose.SWIMMING, local.getForcedPose());
        local.setForcedPose(null);

        downed.m_6469_(attack(attacker), 100.0F);
        tick(1);
        assertEquals(Pose.SWIMMING, local.getForcedPose());
        // While downed, the local player's bounding box is 0.6 blocks tall.
        assertEquals(0.6D, local.m_20191_().maxY() - local.m_20191_().minY(), 1.0E-9D);
        // Reset clears the forced pose on the next tick.
        server.runCommand(new CommandSourceStack(server, 2), "bratanor reset");
        tick(1);
        assertNull(local.getForcedPose());

        downed.m_6469_(attack(attacker), 100.0F);
        tick(1);
        // Disconnecting while downed also clears the pose, with no further tick.
        client.disconnect();
        assertNull(local.getForcedPose());
    }
}
