/*
 * Loads the mod as a dedicated server and checks that only its server half runs: no overlay is
 * registered, the server still sends a downed HUD packet, and handling that packet in a
 * client-bound context leaves ClientHudState untouched.
 */
package com.bratanor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratanor.client.ClientHudState;
import com.bratanor.network.ClientboundHudStatePacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;

class DedicatedServerTest extends HostTest {
    @Test
    void dedicatedServerRunsTheServerPartOnly() throws Exception {
        start(Dist.DEDICATED_SERVER, "");
        assertTrue(client.overlays.isEmpty());
        ServerPlayer downed = join("A", RED, 0.0D, 0.0D);
        // B stands five blocks away on team red, so A has a standing teammate and is knocked down.
        join("B", RED, 5.0D, 0.0D);
        downed.m_6469_(server.level().damageSources.m_269264_(), 100.0F);
        tick(1);

        ClientboundHudStatePacket packet = (ClientboundHudStatePacket) downed.lastMessage;
        assertTrue(packet.downed());
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null);
        ClientboundHudStatePacket.handle(packet, () -> context);
        assertFalse(ClientHudState.downed);
    }
}
