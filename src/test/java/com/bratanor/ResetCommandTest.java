/*
 * Checks the operator command bratanor reset: with a delay in seconds it schedules the revive of
 * every downed player, and with no argument it uses reset_delay_seconds, whose default of 0 resets
 * at once. Only one reset is pending at a time, and a new one replaces it. Permission, the 0 to
 * 3600 range and the reply lines are checked.
 */
package com.bratanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratanor.server.DownedPlayerManager;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

class ResetCommandTest extends HostTest {
    private CommandSourceStack knockDown(String config) throws Exception {
        players(config);
        downed.m_6469_(attack(attacker), 100.0F);
        // The returned source has permission level 2 and collects its replies in feedback.
        return new CommandSourceStack(server, 2);
    }

    @Test
    void resetRevivesNowOrAfterTheDelay() throws Exception {
        CommandSourceStack operator = knockDown("");
        // One second is 20 ticks, so A is still downed after 19 and revived on the 20th.
        server.runCommand(operator, "bratanor reset 1");
        tick(19);
        assertTrue(DownedPlayerManager.isDowned(downed));
        tick(1);
        assertFalse(DownedPlayerManager.isDowned(downed));

        downed.m_6469_(attack(attacker), 100.0F);
        // No argument and the default delay of 0 reset at once, with no tick.
        server.runCommand(operator, "bratanor reset");
        assertFalse(DownedPlayerManager.isDowned(downed));
        assertEquals(List.of("將在 1 秒後重置所有倒地玩家。", "已重置 1 名倒地玩家。", "已重置 1 名倒地玩家。"), operator.feedback);
    }

    @Test
    void resetRefusesBadInputAndKeepsOnePendingReset() throws Exception {
        CommandSourceStack operator = knockDown("reset_delay_seconds = 1\n");
        // A level 1 source cannot see the command at all.
        CommandSourceStack player = new CommandSourceStack(server, 1);
        server.runCommand(player, "bratanor reset");
        server.runCommand(operator, "bratanor reset 3601");
        server.runCommand(operator, "bratanor reset -1");
        server.runCommand(operator, "bratanor reset 5");
        // The bare reset uses the configured delay of 1 second and replaces the pending 5-second
        // one, so 20 ticks are enough.
        server.runCommand(operator, "bratanor reset");
        tick(20);
        assertFalse(DownedPlayerManager.isDowned(downed));
        assertEquals(List.of("Unknown or incomplete command"), player.feedback);
        assertEquals(List.of("Integer must not be more than 3600, found 3601", "Integer must not be less than 0, found -1",
            "將在 5 秒後重置所有倒地玩家。", "已取代原排程，將在 1 秒後重置所有倒地玩家。", "已重置 1 名倒地玩家。"), operator.feedback);

        // This reset is left pending when knockDown starts a new world; the next operator's reset
        // gets the plain scheduling reply, not the replacing one.
        server.runCommand(operator, "bratanor reset 5");
        CommandSourceStack nextOperator = knockDown("");
        server.runCommand(nextOperator, "bratanor reset 5");
        assertEquals(List.of("將在 5 秒後重置所有倒地玩家。"), nextOperator.feedback);
    }
}
