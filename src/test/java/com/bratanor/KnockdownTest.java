/*
 * Checks when a hit knocks a player down instead of killing them, what the downed player is left
 * with, and how the chat message credits the attacker, weapon or damage type. Knockdown needs a
 * standing teammate; bleedout, a team wipe, players with no team, some damage types and hits after
 * the protection window all end in real deaths. A downed player's killer is credited from what was
 * stored at knockdown. Logging out and respawning both clear the downed state.
 */
package com.bratanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratanor.server.DownedPlayerManager;
import com.tacz.guns.api.TimelessAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.Test;

class KnockdownTest extends HostTest {
    /**
     * Reads the current value of the movement attribute f_22279_; 0.1 is the value when not
     * downed.
     */
    private static double speed(ServerPlayer player) {
        return player.m_21051_(Attributes.f_22279_).getValue();
    }

    @Test
    void lethalHitWithAStandingTeammateKnocksDown() throws Exception {
        players("");
        attacker.setItemInHand(InteractionHand.MAIN_HAND, item("Iron Sword", "Oathbreaker"));
        assertTrue(downed.m_6469_(attack(attacker), 100.0F));
        assertTrue(DownedPlayerManager.isDowned(downed));
        // The default downed_health of 40 shows up as 20 health plus 20 absorption, while 12.5
        // fits inside health and leaves no absorption.
        assertEquals(List.of(20.0F, 20.0F, Pose.SWIMMING), List.of(downed.getHealth(), downed.getAbsorptionAmount(), downed.getPose()));
        // 0.025 is 0.1 scaled by the default downed speed multiplier of 0.25.
        assertEquals(0.025D, speed(downed), 1.0E-9D);
        assertEquals("A 被 M 以 Oathbreaker 擊倒", lastChat());

        // Rebuilds the world with messages off, so no chat line appears after the second
        // knockdown.
        players("broadcast_knockdown_messages = false\ndowned_health = 12.5\n");
        downed.m_6469_(attack(attacker), 100.0F);
        assertEquals(List.of(12.5F, 0.0F), List.of(downed.getHealth(), downed.getAbsorptionAmount()));
        assertNull(lastChat());
    }

    @Test
    void messagesCreditTheAttackerWeaponOrCause() throws Exception {
        players("");
        Entity arrow = new Entity(server.level(), UUID.randomUUID(), "Arrow");
        ItemStack gun = new ItemStack(TimelessAPI.registerGun(ResourceLocation.fromNamespaceAndPath("tacz", "ak47"), "tacz.gun.ak47"));
        List<String> messages = new ArrayList<>();
        // In order: the gun, the same gun after setHoverName(null), an unnamed sword and an empty
        // hand; the gun shows its key, the sword its item name, and an empty hand drops the weapon
        // part.
        for (ItemStack weapon : List.of(gun, gun.setHoverName(null), item("Iron Sword", null), ItemStack.f_41583_)) {
            attacker.setItemInHand(InteractionHand.MAIN_HAND, weapon);
            messages.add(knockdownMessage(attack(attacker)));
        }
        // A custom hover name on the gun replaces its key in the message.
        gun.setHoverName(net.minecraft.network.chat.Component.m_237113_("Custom"));
        attacker.setItemInHand(InteractionHand.MAIN_HAND, gun);
        messages.add(knockdownMessage(attack(attacker)));
        // Each of these seven sources, given as type, direct entity and causing entity, maps in
        // order to messages 5 to 11 below.
        for (DamageSource source : List.of(source(DamageTypes.f_268739_, arrow, attacker), source(DamageTypes.f_268739_, arrow, null),
                source(DamageTypes.f_268565_, null, attacker), source(DamageTypes.f_268565_, null, null), source(DamageTypes.PLAYER_ATTACK, arrow, null),
                source(DamageTypes.f_268671_, null, null), source(DamageTypes.PLAYER_ATTACK, null, null))) {
            messages.add(knockdownMessage(source));
        }
        assertEquals(List.of(" 被 M 以 tacz.gun.ak47 擊倒", " 被 M 以 tacz.gun.ak47 擊倒", " 被 M 以 Iron Sword 擊倒", " 被 M 擊倒",
            " 被 M 以 Custom 擊倒", " 被 M 以箭擊倒", " 被箭擊倒", " 被 M 的爆炸擊倒", " 因爆炸倒地", " 被Arrow擊倒",
            " 因\u6454\u843d倒地", " 倒地"), messages);
    }

    // Knocks down a new teammate of B and returns the knockdown message without their name.
    private String knockdownMessage(DamageSource source) {
        // The player count makes each victim's name unique; the victim joins red at x 20, where
        // team red still has standing members, so each hit is a knockdown.
        String name = "V" + server.m_6846_().m_11314_().size();
        join(name, RED, 20.0D, 0.0D).m_6469_(source, 100.0F);
        // Cutting the victim's name leaves only the part that depends on the source.
        return lastChat().substring(name.length());
    }

    @Test
    void bleedoutKillsWithTheStoredCredit() throws Exception {
        players("bleedout_seconds = 1\n");
        attacker.setItemInHand(InteractionHand.MAIN_HAND, item("Iron Sword", "Oathbreaker"));
        downed.m_6469_(attack(attacker), 100.0F);
        // M has left before the bleedout ends, yet the death message still names M and the sword.
        server.leave(attacker);
        // A one-second bleedout is 20 ticks: still alive after 19, dead on the 20th.
        tick(19);
        assertFalse(downed.m_21224_());
        tick(1);
        assertTrue(downed.m_21224_());
        assertEquals("A 被 M 以 Oathbreaker 殺死", lastChat());
    }

    @Test
    void hitsWhileDownedAreBlockedOnlyInsideTheProtectionWindow() throws Exception {
        players("");
        downed.m_6469_(attack(attacker), 100.0F);
        // Inside the protection window the hit returns false, and a posted death event is canceled
        // and puts back 20 health and 20 absorption.
        tick(19);
        assertFalse(downed.m_6469_(attack(attacker), 5.0F));
        downed.m_21153_(0.0F);
        downed.m_7911_(0.0F);
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(downed, attack(attacker))));
        assertEquals(List.of(20.0F, 20.0F), List.of(downed.getHealth(), downed.getAbsorptionAmount()));

        // After the 20th tick the window has closed, so the arrow kills and the message uses the
        // kill wording.
        tick(1);
        downed.m_6469_(source(DamageTypes.f_268739_, new Entity(server.level(), UUID.randomUUID(), "Arrow"), attacker), 100.0F);
        assertTrue(downed.m_21224_());
        assertFalse(DownedPlayerManager.isDowned(downed));
        assertEquals("A 被 M 以箭殺死", lastChat());
    }

    @Test
    void teamWipeAndBypassDamageAreRealDeaths() throws Exception {
        players("");
        // C keeps a standing teammate on red, so A and B can both be knocked down.
        ServerPlayer last = join("C", RED, 30.0D, 0.0D);
        downed.m_6469_(attack(attacker), 100.0F);
        teammate.m_6469_(attack(attacker), 100.0F);
        assertTrue(DownedPlayerManager.isDowned(teammate));
        // With A and B already down, C has no standing teammate, and the three of them die.
        last.m_6469_(attack(attacker), 100.0F);
        assertEquals(List.of(true, true, true), List.of(downed.m_21224_(), teammate.m_21224_(), last.m_21224_()));

        // L has no team, so the same hit kills outright.
        ServerPlayer loner = join("L", null, 40.0D, 0.0D);
        loner.m_6469_(attack(attacker), 100.0F);
        Team blue = new Team("blue");
        ServerPlayer killed = join("K", blue, 50.0D, 0.0D);
        ServerPlayer fallen = join("F", blue, 60.0D, 0.0D);
        join("S", blue, 70.0D, 0.0D);
        killed.m_6469_(attack(attacker), 100.0F);
        fallen.m_6469_(attack(attacker), 100.0F);
        assertTrue(DownedPlayerManager.isDowned(fallen));
        // These two damage types kill even a standing player who has a teammate, and also kill a
        // player already downed.
        killed.m_6469_(source(DamageTypes.f_286979_, null, null), 100.0F);
        fallen.m_6469_(source(DamageTypes.f_268724_, null, null), 100.0F);
        assertEquals(List.of(true, true, true), List.of(loner.m_21224_(), killed.m_21224_(), fallen.m_21224_()));
    }

    @Test
    void logoutAndRespawnClearTheDownedState() throws Exception {
        players("");
        // C lets B be knocked down after A has left.
        join("C", RED, 30.0D, 0.0D);
        downed.m_6469_(attack(attacker), 100.0F);
        server.leave(downed);
        teammate.m_6469_(attack(attacker), 100.0F);
        ServerPlayer respawned = server.respawn(teammate);
        // A's knockdown absorption is gone once A logs out.
        assertEquals(0.0F, downed.getAbsorptionAmount());
        for (ServerPlayer player : List.of(downed, teammate, respawned)) {
            assertFalse(DownedPlayerManager.isDowned(player));
            assertNull(player.getForcedPose());
            assertEquals(0.1D, speed(player), 1.0E-9D);
        }
    }
}
