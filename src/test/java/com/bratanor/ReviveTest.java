/*
 * Checks reviving: a standing teammate who crouches within range and looks at the downed player's
 * eyes with a clear line adds one progress tick per server tick until the revive time is reached.
 * Reviving stops the bleedout clock. Progress restarts from zero as soon as the reviver stops
 * qualifying. Revived players get revive_health, no absorption, no forced pose and normal speed.
 */
package com.bratanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratanor.network.ClientboundHudStatePacket;
import com.bratanor.server.DownedPlayerManager;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

import org.junit.jupiter.api.Test;

class ReviveTest extends HostTest {
    private void knockDown(String config) throws Exception {
        players(config);
        downed.m_6469_(attack(attacker), 100.0F);
    }

    private int rescueProgress() {
        // Reads the progress from the last HUD packet the downed player received.
        return ((ClientboundHudStatePacket) downed.lastMessage).rescueProgressTicks();
    }

    // Bleedout (20 ticks) would win on the 20th tick if reviving did not stop its clock.
    @Test
    void crouchingTeammateLookingAtThemRevives() throws Exception {
        knockDown("revive_seconds = 1\nbleedout_seconds = 1\n");
        aim(teammate, downed);
        tick(19);
        assertTrue(DownedPlayerManager.isDowned(downed));
        tick(1);
        assertFalse(DownedPlayerManager.isDowned(downed));
        // 6.0 is the default revive_health.
        assertEquals(List.of(6.0F, 0.0F), List.of(downed.getHealth(), downed.getAbsorptionAmount()));
        assertNull(downed.getForcedPose());
        assertEquals(0.1D, downed.m_21051_(Attributes.f_22279_).getValue(), 1.0E-9D);
    }

    @Test
    void progressRestartsWhenTheReviverStopsQualifying() throws Exception {
        knockDown("revive_seconds = 1\n");
        // In order: stop crouching, move to 3 blocks, which is beyond the default range of 2.5,
        // look away, and place a block between the two players.
        List<Runnable> stops = List.of(() -> teammate.setCrouching(false), () -> teammate.setPos(0.0D, 64.0D, 3.0D),
            () -> teammate.lookAt(new Vec3(0.0D, 65.0D, 10.0D)), () -> server.level().setBlock(0, 64, 1));
        for (Runnable stop : stops) {
            aim(teammate, downed);
            // 15 of 20 ticks cannot finish the revive, so A stays downed through all four rounds.
            tick(15);
            assertEquals(15, rescueProgress());
            stop.run();
            tick(1);
            assertEquals(0, rescueProgress());
        }
        assertTrue(DownedPlayerManager.isDowned(downed));
    }

    @Test
    void onlyStandingTeammatesRevive() throws Exception {
        knockDown("");
        ServerPlayer spectator = join("S", RED, 20.0D, 0.0D);
        spectator.setSpectator(true);
        ServerPlayer downedTeammate = join("D", RED, 30.0D, 0.0D);
        downedTeammate.m_6469_(attack(attacker), 100.0F);
        // Players with no team, from another team, in spectator mode or downed themselves all add
        // no progress.
        for (ServerPlayer candidate : List.of(join("N", null, 40.0D, 0.0D), join("O", new Team("blue"), 50.0D, 0.0D), spectator, downedTeammate)) {
            aim(candidate, downed);
            tick(1);
            assertEquals(0, rescueProgress());
            // Moving each candidate away keeps them from counting in the next round.
            candidate.setPos(60.0D, 64.0D, 0.0D);
        }
    }
}
