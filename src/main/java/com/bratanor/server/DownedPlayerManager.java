/*
 * Keeps players on a team alive in a downed state when a death would otherwise go through,
 * recording each downed player in the static DOWNED map by UUID. Forge handlers cancel the death
 * and then block interaction, attacks, pickups, block breaking and item use for downed players.
 * Each server tick ends by running any due reset, advancing each downed player's bleedout and
 * revive progress, and sending every online player a HUD packet built from DOWNED. A real death is
 * dealt through killDownedPlayer, which marks the player in ALLOW_REAL_DEATH so that onLivingDeath
 * lets it pass, and the messages use a DeathCredit captured at knockdown.
 */
package com.bratanor.server;

import com.bratanor.BrataNorConfig;
import com.bratanor.common.WeaponNameResolver;
import com.bratanor.network.ClientboundHudStatePacket;
import com.bratanor.network.BrataNorNetwork;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "bratanor", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DownedPlayerManager {
    /**
     * A fixed identifier lets applySpeedModifier find, compare and replace its own modifier and
     * lets removeSpeedModifier remove it without touching other speed modifiers.
     */
    private static final UUID DOWNED_SPEED_MODIFIER_ID = UUID.fromString("22b9f44f-c3e0-42bb-a583-b6c2d46f9e08");
    private static final String DOWNED_SPEED_MODIFIER_NAME = "BrataNor downed speed";
    /**
     * Length of the grace window after going down. It sets both invulnerableUntilTick in
     * DownedData and the minimum written to f_19802_.
     */
    private static final int DOWNED_INVULNERABILITY_TICKS = 20;

    /**
     * A player is downed exactly when their UUID is a key here, which is all isDowned checks.
     * Loops that may remove entries iterate over List.copyOf(keySet()) because killDownedPlayer
     * and revivePlayer remove keys mid-loop.
     */
    private static final Map<UUID, DownedData> DOWNED = new HashMap<>();
    /**
     * Holds a UUID only while killDownedPlayer's damage call runs, so the death event that call
     * triggers is allowed through instead of being cancelled again.
     */
    private static final Set<UUID> ALLOW_REAL_DEATH = new HashSet<>();
    /**
     * At most one scheduled reset exists. scheduleReset overwrites it, tickPendingReset consumes
     * it and onServerStopped drops it.
     */
    private static PendingReset pendingReset;

    /**
     * Checks run in a fixed order. A flagged real death passes. Bypass sources clear the state and
     * pass. An already-downed player is either held at downed health during the grace window or
     * killed for real. A player with no standing teammate dies and takes downed teammates along.
     * Anyone else has the death cancelled and goes down.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        UUID playerId = player.m_20148_();
        // killDownedPlayer has already removed the DOWNED entry, so without this early exit the
        // death it causes would fall through to the teammate check below and could put the player
        // straight back into the downed state.
        if (ALLOW_REAL_DEATH.contains(playerId)) {
            clearDownedState(player);
            return;
        }

        // Read before any clearDownedState call, because that call removes the entry this value
        // depends on.
        DownedData downedData = DOWNED.get(playerId);
        // Deaths from the two bypass damage types always proceed. If the victim was standing and
        // was the last one up on the team, downed teammates are killed as well, matching the
        // normal last-standing path below.
        if (isBypassSource(event.getSource())) {
            clearDownedState(player);
            if (downedData == null && !hasLivingTeammate(player)) {
                killDownedTeammates(player);
            }
            return;
        }

        // A second death event while downed is always cancelled here. Within the first
        // DOWNED_INVULNERABILITY_TICKS the health is simply reset, and afterwards the player dies
        // for real, credited to this new source rather than the stored one.
        if (downedData != null) {
            event.setCanceled(true);
            if (isDownedInvulnerable(player, downedData)) {
                applyDownedHealth(player);
                return;
            }
            killDownedPlayer(player, createDeathSource(player, event.getSource(), DeathCredit.fromSource(event.getSource())));
            return;
        }

        // No other same-team player is standing, so the death is left uncancelled and every downed
        // teammate is killed too. Players without a team always land here, because sameTeam never
        // matches them.
        if (!hasLivingTeammate(player)) {
            killDownedTeammates(player);
            clearDownedState(player);
            return;
        }

        // Cancelling first and then entering the downed state keeps the player alive. enterDowned
        // sets health back up because the player is at lethal health at this point.
        event.setCanceled(true);
        enterDowned(player, event.getSource());
    }

    /**
     * Cancels damage only inside the grace window, and never for bypass sources. After the window,
     * damage proceeds normally, and a lethal hit reaches onLivingDeath, where the already-downed
     * branch kills the player.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || isBypassSource(event.getSource())) {
            return;
        }

        DownedData downedData = DOWNED.get(player.m_20148_());
        if (downedData != null && isDownedInvulnerable(player, downedData)) {
            event.setCanceled(true);
        }
    }

    /**
     * Runs once per tick in the END phase. The pending reset goes first and the downed players
     * next, and the HUD sync comes last so packets reflect this tick's revives and deaths. The key
     * set is copied because tickDownedPlayer can remove entries.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }

        tickPendingReset(server);

        for (UUID playerId : List.copyOf(DOWNED.keySet())) {
            tickDownedPlayer(server, playerId);
        }

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            syncHud(player);
        }
    }

    /**
     * Dropping the scheduled reset prevents it from firing on a later server. tickPendingReset
     * also compares server identity for the same reason.
     */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        pendingReset = null;
    }

    /**
     * Logging out while downed clears the entry, speed modifier and forced pose instead of keeping
     * the player downed.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && DOWNED.containsKey(player.m_20148_())) {
            clearDownedState(player);
        }
    }

    /**
     * When the player entity is replaced, the entry keyed by the original's UUID is removed, and
     * the speed modifier and SWIMMING forced pose are stripped from the original. The pose is also
     * cleared on the new entity in case it carried the pose over.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        DOWNED.remove(event.getOriginal().m_20148_());
        removeSpeedModifier(event.getOriginal());
        clearForcedDownedPose(event.getOriginal());
        clearForcedDownedPose(event.getEntity());
    }

    /**
     * This handler and the four below all route through cancelInteractionIfDowned, so right-click
     * and left-click interactions fail only for downed players.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        cancelInteractionIfDowned(event.getEntity(), event);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        cancelInteractionIfDowned(event.getEntity(), event);
    }

    @SubscribeEvent
    public static void onRightClickEntity(PlayerInteractEvent.EntityInteract event) {
        cancelInteractionIfDowned(event.getEntity(), event);
    }

    @SubscribeEvent
    public static void onRightClickEntitySpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        cancelInteractionIfDowned(event.getEntity(), event);
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        cancelInteractionIfDowned(event.getEntity(), event);
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (isDowned(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        if (isDowned(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onBreakBlock(BlockEvent.BreakEvent event) {
        if (isDowned(event.getPlayer())) {
            event.setCanceled(true);
        }
    }

    /**
     * Setting the new speed to zero as well as cancelling means a downed player makes no mining
     * progress either way.
     */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (isDowned(event.getEntity())) {
            event.setNewSpeed(0.0F);
            event.setCanceled(true);
        }
    }

    /**
     * Item use is cancelled both at Start and on every Tick, so use is stopped at each stage while
     * downed. m_5810_ is the same call made on entering and on every downed tick.
     */
    @SubscribeEvent
    public static void onUseItemStart(LivingEntityUseItemEvent.Start event) {
        if (event.getEntity() instanceof Player player && isDowned(player)) {
            player.m_5810_();
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onUseItemTick(LivingEntityUseItemEvent.Tick event) {
        if (event.getEntity() instanceof Player player && isDowned(player)) {
            player.m_5810_();
            event.setCanceled(true);
        }
    }

    /**
     * Both deadlines are measured against the level tick value from m_46467_. For example, at tick
     * 1000 with bleedoutTicks 600, the player bleeds out at 1600 and is protected until 1020. The
     * credit is captured now so that a later bleedout death still names the original attacker even
     * if they have since logged off.
     */
    private static void enterDowned(ServerPlayer player, DamageSource source) {
        int bleedoutTicks = BrataNorConfig.bleedoutTicks();
        long endTick = player.m_284548_().m_46467_() + bleedoutTicks;
        long invulnerableUntilTick = player.m_284548_().m_46467_() + DOWNED_INVULNERABILITY_TICKS;
        DOWNED.put(player.m_20148_(), new DownedData(endTick, bleedoutTicks, invulnerableUntilTick, DeathCredit.fromSource(source)));

        applyDownedHealth(player);
        applyDownedInvulnerability(player);
        player.m_5810_();
        // Forcing the SWIMMING pose marks the downed posture, and clearForcedDownedPose only
        // clears a forced pose that is SWIMMING.
        player.setForcedPose(Pose.SWIMMING);
        player.m_6210_();
        applyDownedTick(player);
        broadcastKnockdownMessage(player, DeathCredit.fromSource(source));
    }

    /**
     * Health is clamped to the range from 1 to maxHealth, and any excess over max becomes
     * absorption. With DOWNED_HEALTH 30 and max 20, normalHealth is 20 and absorption is 10. With
     * DOWNED_HEALTH 0.5, normalHealth is 1 and absorption is 0.
     */
    private static void applyDownedHealth(ServerPlayer player) {
        float downedHealth = BrataNorConfig.DOWNED_HEALTH.get().floatValue();
        float maxHealth = player.m_21233_();
        float normalHealth = Math.max(1.0F, Math.min(maxHealth, downedHealth));
        float absorption = Math.max(0.0F, downedHealth - normalHealth);
        player.m_21153_(normalHealth);
        player.m_7911_(absorption);
    }

    /**
     * Only raises f_19802_ to at least 20 and never shortens a longer value already set.
     */
    private static void applyDownedInvulnerability(ServerPlayer player) {
        player.f_19802_ = Math.max(player.f_19802_, DOWNED_INVULNERABILITY_TICKS);
    }

    /**
     * The comparison is strict, so with invulnerableUntilTick 1020 the window covers ticks 1000
     * through 1019.
     */
    private static boolean isDownedInvulnerable(ServerPlayer player, DownedData data) {
        return player.m_284548_().m_46467_() < data.invulnerableUntilTick;
    }

    /**
     * Stale entries are dropped when the player is offline, has no data, or m_21224_ is true.
     * Otherwise the downed effects are reapplied and the reviver is validated or replaced.
     * Bleedout is then checked, and revive progress is advanced.
     */
    private static void tickDownedPlayer(MinecraftServer server, UUID playerId) {
        ServerPlayer player = server.m_6846_().m_11259_(playerId);
        DownedData data = DOWNED.get(playerId);
        if (player == null || data == null || player.m_21224_()) {
            DOWNED.remove(playerId);
            return;
        }

        applyDownedTick(player);

        ServerPlayer currentReviver = data.reviverId == null ? null : server.m_6846_().m_11259_(data.reviverId);
        // Losing or changing the reviver resets reviveTicks to 0, so progress only builds over
        // consecutive ticks with the same valid reviver.
        if (currentReviver == null || !canRevive(currentReviver, player)) {
            data.reviverId = null;
            data.reviveTicks = 0;
            currentReviver = findReviver(server, player);
            if (currentReviver != null) {
                data.reviverId = currentReviver.m_20148_();
            }
        }

        // Bleedout is paused while someone is reviving
        if (data.reviverId != null) {
            // Pushing the end tick forward before the bleedout check means a player with a reviver
            // cannot bleed out on this tick. The same pushed value is what the HUD receives.
            data.bleedoutEndTick += 1L;
        }

        // With bleedoutEndTick 1600, the kill happens on the first tick where the level tick
        // reaches 1600.
        if (player.m_284548_().m_46467_() >= data.bleedoutEndTick) {
            killDownedPlayer(player, createStoredDeathSource(player, data));
            return;
        }

        if (data.reviverId != null) {
            data.reviveTicks++;
            // With reviveTicks 100, the player is revived on the 100th consecutive tick with a
            // valid reviver. The revive removes the DOWNED entry, so the next tick skips the
            // player.
            if (data.reviveTicks >= BrataNorConfig.reviveTicks()) {
                revivePlayer(player);
            }
        }
    }

    /**
     * Runs on entering and on every tick after, so a changed speed multiplier takes effect while
     * the player is still down.
     */
    private static void applyDownedTick(ServerPlayer player) {
        player.m_6858_(false);
        player.m_5810_();
        applySpeedModifier(player);
    }

    /**
     * The first qualifying player in the server's list order becomes the reviver. Nearer
     * candidates later in the list are not preferred.
     */
    private static ServerPlayer findReviver(MinecraftServer server, ServerPlayer downedPlayer) {
        for (ServerPlayer candidate : server.m_6846_().m_11314_()) {
            if (canRevive(candidate, downedPlayer)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * A null server counts as having no teammate, which makes onLivingDeath treat the player as
     * the last one standing. Candidates that are the player, m_5833_, m_21224_ or downed never
     * count.
     */
    private static boolean hasLivingTeammate(ServerPlayer player) {
        if (player.f_8924_ == null) {
            return false;
        }

        for (ServerPlayer candidate : player.f_8924_.m_6846_().m_11314_()) {
            if (candidate == player || candidate.m_5833_() || candidate.m_21224_() || isDowned(candidate)) {
                continue;
            }

            if (sameTeam(candidate, player)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keys are copied because each killDownedPlayer call removes its entry. Each kill re-enters
     * onLivingDeath for the teammate, which lets it through via ALLOW_REAL_DEATH and credits the
     * teammate's own stored knockdown source.
     */
    private static void killDownedTeammates(ServerPlayer player) {
        if (player.f_8924_ == null) {
            return;
        }

        for (UUID teammateId : List.copyOf(DOWNED.keySet())) {
            ServerPlayer teammate = player.f_8924_.m_6846_().m_11259_(teammateId);
            DownedData data = DOWNED.get(teammateId);
            if (teammate == null || data == null || teammate == player || teammate.m_21224_()) {
                continue;
            }

            if (sameTeam(teammate, player)) {
                killDownedPlayer(teammate, createStoredDeathSource(teammate, data));
            }
        }
    }

    /**
     * The checks go from cheapest to costliest: identity and state flags first, then same level
     * and same team, then distance. The block raycast in isLookingAt runs only when all of those
     * pass.
     */
    private static boolean canRevive(ServerPlayer reviver, ServerPlayer downedPlayer) {
        if (reviver == downedPlayer || isDowned(reviver) || reviver.m_5833_() || !reviver.m_6047_()) {
            return false;
        }

        if (reviver.m_9236_() != downedPlayer.m_9236_()) {
            return false;
        }

        if (!sameTeam(reviver, downedPlayer)) {
            return false;
        }

        double range = BrataNorConfig.REVIVE_RANGE.get();
        // Compares m_20280_ against range squared, so no square root is needed. With range 3,
        // values up to 9 pass.
        if (reviver.m_20280_(downedPlayer) > range * range) {
            return false;
        }

        return isLookingAt(reviver, downedPlayer);
    }

    /**
     * Teams are compared by their m_5758_ values with equals. A null team on either side returns
     * false, so two players without teams are never teammates.
     */
    private static boolean sameTeam(ServerPlayer first, ServerPlayer second) {
        Team firstTeam = first.m_5647_();
        Team secondTeam = second.m_5647_();
        return firstTeam != null && secondTeam != null && firstTeam.m_5758_().equals(secondTeam.m_5758_());
    }

    /**
     * Casts a ray of LOOK_DISTANCE from m_146892_ along m_20154_ and clips it against the target's
     * box grown by 0.5 on each side. A ray that misses the box means the reviver is not looking at
     * the target.
     */
    private static boolean isLookingAt(ServerPlayer viewer, ServerPlayer target) {
        double lookDistance = BrataNorConfig.LOOK_DISTANCE.get();
        Vec3 start = viewer.m_146892_();
        Vec3 end = start.m_82549_(viewer.m_20154_().m_82490_(lookDistance));
        Vec3 hitPoint = target.m_20191_().m_82400_(0.5).m_82371_(start, end).orElse(null);
        if (hitPoint == null) {
            return false;
        }

        // The target counts as seen only if no block is hit before it
        HitResult blockHit = viewer.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, viewer));
        // Both sides use m_82557_ from the same start point, so the comparison is consistent. A
        // block exactly as far as the target hit point still counts as seen.
        return blockHit.m_6662_() == HitResult.Type.MISS || blockHit.m_82450_().m_82557_(start) >= hitPoint.m_82557_(start);
    }

    /**
     * The entry is removed before health changes, so isDowned is already false. Health is capped
     * by max, for example REVIVE_HEALTH 6 with max 20 gives 6. The revived player's HUD is synced
     * at once rather than waiting for the tick's end.
     */
    private static void revivePlayer(ServerPlayer player) {
        DOWNED.remove(player.m_20148_());
        removeSpeedModifier(player);
        clearForcedDownedPose(player);
        player.m_7911_(0.0F);
        player.m_21153_(Math.min(player.m_21233_(), BrataNorConfig.REVIVE_HEALTH.get().floatValue()));
        syncHud(player);
    }

    /**
     * Any existing schedule is discarded first, and the replacement is reported in the feedback. A
     * delay of 0 resets now and returns at least 1 even when nobody was downed.
     */
    public static int scheduleReset(CommandSourceStack source, int delaySeconds) {
        MinecraftServer server = source.m_81377_();
        boolean replacedPendingReset = pendingReset != null;
        pendingReset = null;

        if (delaySeconds == 0) {
            int revivedPlayers = resetAllDownedPlayers(server);
            source.m_288197_(() -> Component.m_237113_("已重置 " + revivedPlayers + " 名倒地玩家。"), false);
            return Math.max(1, revivedPlayers);
        }

        // Multiplying by 20L keeps the sum in long arithmetic. For example, 30 seconds at tick
        // 1000 gives 1600. A negative delay gives a past tick, so the reset runs on the next tick.
        long executeAtTick = server.m_129921_() + delaySeconds * 20L;
        pendingReset = new PendingReset(server, executeAtTick, source);
        source.m_288197_(
            () -> Component.m_237113_((replacedPendingReset ? "已取代原排程，將在 " : "將在 ") + delaySeconds + " 秒後重置所有倒地玩家。"),
            false
        );
        return 1;
    }

    /**
     * Fires only for the same server instance that scheduled it and only once its tick has
     * arrived. The field is cleared before resetting, so each schedule runs once, and feedback
     * goes to the stored command source.
     */
    private static void tickPendingReset(MinecraftServer server) {
        PendingReset reset = pendingReset;
        if (reset == null || reset.server != server || server.m_129921_() < reset.executeAtTick) {
            return;
        }

        pendingReset = null;
        int revivedPlayers = resetAllDownedPlayers(server);
        reset.source.m_288197_(() -> Component.m_237113_("已重置 " + revivedPlayers + " 名倒地玩家。"), false);
    }

    /**
     * Offline players and players with m_21224_ true lose their entry without being counted. The
     * HUD of every online player is refreshed afterwards because the downed set shown to others
     * has changed.
     */
    private static int resetAllDownedPlayers(MinecraftServer server) {
        int revivedPlayers = 0;
        for (UUID playerId : List.copyOf(DOWNED.keySet())) {
            ServerPlayer player = server.m_6846_().m_11259_(playerId);
            if (player == null || player.m_21224_()) {
                DOWNED.remove(playerId);
                continue;
            }

            revivePlayer(player);
            revivedPlayers++;
        }

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            syncHud(player);
        }

        return revivedPlayers;
    }

    /**
     * The state is cleared first so the death event finds no DOWNED entry, and the UUID is flagged
     * so onLivingDeath lets the death through. Absorption is zeroed and health is set to 1 before
     * damaging with Float.MAX_VALUE. The finally block removes the flag even if the damage call
     * throws, so it never outlives this call.
     */
    private static void killDownedPlayer(ServerPlayer player, DamageSource source) {
        clearDownedState(player);
        ALLOW_REAL_DEATH.add(player.m_20148_());
        try {
            player.m_7911_(0.0F);
            player.m_21153_(1.0F);
            player.m_6469_(source, Float.MAX_VALUE);
        } finally {
            ALLOW_REAL_DEATH.remove(player.m_20148_());
        }
    }

    /**
     * The stored attacker UUID is resolved to an online player. If found, the base source comes
     * from m_269075_ with that player, and otherwise from m_269264_. Either way the stored credit
     * supplies the message.
     */
    private static DamageSource createStoredDeathSource(ServerPlayer victim, DownedData data) {
        ServerPlayer attacker = data.deathCredit.resolvePlayer(victim.f_8924_);
        DamageSource baseSource = attacker == null
            ? victim.m_269291_().m_269264_()
            : victim.m_269291_().m_269075_(attacker);
        return createDeathSource(victim, baseSource, data.deathCredit);
    }

    /**
     * Missing entities are filled in order. A missing causing entity comes from the credited
     * player, and a missing direct entity then comes from the causing entity, so a credited
     * attacker appears as both when the base source has neither.
     */
    private static DamageSource createDeathSource(ServerPlayer victim, DamageSource baseSource, DeathCredit deathCredit) {
        Entity causingEntity = baseSource.m_7639_();
        Entity directEntity = baseSource.m_7640_();
        Entity creditedEntity = deathCredit.resolvePlayer(victim.f_8924_);

        if (causingEntity == null) {
            causingEntity = creditedEntity;
        }
        if (directEntity == null && causingEntity != null) {
            directEntity = causingEntity;
        }

        return new BrataNorDeathSource(baseSource, directEntity, causingEntity, deathCredit);
    }

    /**
     * Takes Player rather than ServerPlayer so the clone handler can use the same cleanup on
     * either entity.
     */
    private static void clearDownedState(Player player) {
        DOWNED.remove(player.m_20148_());
        removeSpeedModifier(player);
        clearForcedDownedPose(player);
        player.m_7911_(0.0F);
    }

    /**
     * Only a SWIMMING forced pose is treated as the downed pose, and other forced poses are left
     * alone.
     */
    private static void clearForcedDownedPose(Player player) {
        if (player.getForcedPose() == Pose.SWIMMING) {
            player.setForcedPose(null);
            player.m_6210_();
        }
    }

    /**
     * The amount is the multiplier minus one, applied as MULTIPLY_TOTAL. A multiplier of 0.3 gives
     * -0.7, which leaves 0.3 times the speed. An existing modifier within 0.0001 of that amount is
     * kept. Otherwise it is removed first, since one instance holds a single modifier per UUID.
     */
    private static void applySpeedModifier(ServerPlayer player) {
        AttributeInstance movementSpeed = player.m_21051_(Attributes.f_22279_);
        if (movementSpeed == null) {
            return;
        }

        double amount = BrataNorConfig.DOWNED_SPEED_MULTIPLIER.get() - 1.0D;
        AttributeModifier existing = movementSpeed.m_22111_(DOWNED_SPEED_MODIFIER_ID);
        if (existing != null && Math.abs(existing.m_22218_() - amount) < 0.0001D) {
            return;
        }

        if (existing != null) {
            movementSpeed.m_22120_(DOWNED_SPEED_MODIFIER_ID);
        }
        movementSpeed.m_22118_(new AttributeModifier(
            DOWNED_SPEED_MODIFIER_ID,
            DOWNED_SPEED_MODIFIER_NAME,
            amount,
            AttributeModifier.Operation.MULTIPLY_TOTAL
        ));
    }

    private static void removeSpeedModifier(Player player) {
        AttributeInstance movementSpeed = player.m_21051_(Attributes.f_22279_);
        if (movementSpeed != null && movementSpeed.m_22111_(DOWNED_SPEED_MODIFIER_ID) != null) {
            movementSpeed.m_22120_(DOWNED_SPEED_MODIFIER_ID);
        }
    }

    /**
     * Own downed fields are zero when not downed. The revive fields come from the first DOWNED
     * entry whose reviverId is this player, and the loop stops at that entry even if its target is
     * offline, so at most one revive target is reported. The full downed key set is sent so the
     * client can mark every downed player.
     */
    private static void syncHud(ServerPlayer player) {
        DownedData selfData = DOWNED.get(player.m_20148_());
        int reviveTotalTicks = BrataNorConfig.reviveTicks();

        boolean reviving = false;
        String reviveTargetName = "";
        int reviveProgressTicks = 0;

        for (Map.Entry<UUID, DownedData> entry : DOWNED.entrySet()) {
            DownedData data = entry.getValue();
            if (!player.m_20148_().equals(data.reviverId)) {
                continue;
            }

            ServerPlayer target = player.f_8924_.m_6846_().m_11259_(entry.getKey());
            if (target != null) {
                reviving = true;
                reviveTargetName = target.m_36316_().getName();
                reviveProgressTicks = data.reviveTicks;
            }
            break;
        }

        BrataNorNetwork.sendHud(player, new ClientboundHudStatePacket(
            selfData != null,
            selfData == null ? 0L : selfData.bleedoutEndTick,
            selfData == null ? 0 : selfData.bleedoutTotalTicks,
            selfData == null ? 0 : selfData.reviveTicks,
            reviveTotalTicks,
            reviving,
            reviveTargetName,
            reviveProgressTicks,
            Set.copyOf(DOWNED.keySet())
        ));
    }

    /**
     * The cancellation result is set to FAIL so the interaction is reported as failed rather than
     * just skipped.
     */
    private static void cancelInteractionIfDowned(Player player, PlayerInteractEvent event) {
        if (isDowned(player)) {
            player.m_5810_();
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    /**
     * Public and null-safe, so any caller can test a player without checking for null first.
     */
    public static boolean isDowned(Player player) {
        return player != null && DOWNED.containsKey(player.m_20148_());
    }

    /**
     * True for either of two damage types. Such sources skip the hurt cancellation and always pass
     * through the death handler.
     */
    private static boolean isBypassSource(DamageSource source) {
        return source.m_276093_(DamageTypes.f_268724_)
            || source.m_276093_(DamageTypes.f_286979_);
    }

    /**
     * Skipped when the config flag is off or the player has no server. Otherwise the knockdown
     * message from the stored credit goes to every player through m_240416_ with false.
     */
    private static void broadcastKnockdownMessage(ServerPlayer victim, DeathCredit deathCredit) {
        if (!BrataNorConfig.BROADCAST_KNOCKDOWN_MESSAGES.get() || victim.f_8924_ == null) {
            return;
        }

        victim.f_8924_.m_6846_().m_240416_(deathCredit.knockdownMessage(victim.m_5446_()), false);
    }

    /**
     * Keeps the base source's type and m_269181_ value but uses the filled-in direct and causing
     * entities. The death message is replaced with the credit's wording.
     */
    private static class BrataNorDeathSource extends DamageSource {
        private final DeathCredit deathCredit;

        private BrataNorDeathSource(DamageSource baseSource, Entity directEntity, Entity causingEntity, DeathCredit deathCredit) {
            super(baseSource.m_269150_(), directEntity, causingEntity, baseSource.m_269181_());
            this.deathCredit = deathCredit;
        }

        @Override
        public Component m_6157_(LivingEntity victim) {
            return deathCredit.deathMessage(victim.m_5446_());
        }

    }

    /**
     * bleedoutEndTick is mutable because reviving pushes it forward each tick, while
     * bleedoutTotalTicks keeps the original length for the HUD. reviverId and reviveTicks track
     * the current revive attempt.
     */
    private static class DownedData {
        private final int bleedoutTotalTicks;
        private final long invulnerableUntilTick;
        private final DeathCredit deathCredit;
        private long bleedoutEndTick;
        private UUID reviverId;
        private int reviveTicks;

        private DownedData(long bleedoutEndTick, int bleedoutTotalTicks, long invulnerableUntilTick, DeathCredit deathCredit) {
            this.bleedoutEndTick = bleedoutEndTick;
            this.bleedoutTotalTicks = bleedoutTotalTicks;
            this.invulnerableUntilTick = invulnerableUntilTick;
            this.deathCredit = deathCredit;
        }
    }

    /**
     * Keeps the server that scheduled the reset so tickPendingReset can ignore it on any other
     * server instance.
     */
    private static class PendingReset {
        private final MinecraftServer server;
        private final long executeAtTick;
        private final CommandSourceStack source;

        private PendingReset(MinecraftServer server, long executeAtTick, CommandSourceStack source) {
            this.server = server;
            this.executeAtTick = executeAtTick;
            this.source = source;
        }
    }

    /**
     * Captures names, weapon and cause at the moment of the hit. Messages stay correct even after
     * the attacker changes weapon or leaves, and only attackerId is resolved again later.
     */
    private static class DeathCredit {
        private final UUID attackerId;
        private final Component attackerName;
        private final Component weaponName;
        private final Component causeName;
        private final MessageMode messageMode;

        private DeathCredit(UUID attackerId, Component attackerName, Component weaponName, Component causeName, MessageMode messageMode) {
            this.attackerId = attackerId;
            this.attackerName = attackerName;
            this.weaponName = weaponName;
            this.causeName = causeName;
            this.messageMode = messageMode;
        }

        /**
         * Branch order sets the message mode. Attacker-driven types are checked first, then types
         * owned by an attacker, then pure environmental causes, then a plain attacker with their
         * held weapon, then a named direct entity, and finally an environment credit with no
         * cause.
         */
        private static DeathCredit fromSource(DamageSource source) {
            Entity attacker = source.m_7639_();
            Component attackerName = snapshotName(attacker);
            UUID attackerId = attacker == null ? null : attacker.m_20148_();
            Component weaponName = snapshotWeapon(attacker);

            if (source.m_276093_(DamageTypes.f_268739_)) {
                return causedByAttacker(attackerId, attackerName, "箭");
            }
            if (source.m_276093_(DamageTypes.f_268714_)) {
                return causedByAttacker(attackerId, attackerName, "三叉戟");
            }
            if (source.m_276093_(DamageTypes.f_268534_)) {
                return causedByAttacker(attackerId, attackerName, "投射物");
            }
            if (source.m_276093_(DamageTypes.f_268684_) || source.m_276093_(DamageTypes.f_268556_)) {
                return causedByAttacker(attackerId, attackerName, "火球");
            }
            if (source.m_276093_(DamageTypes.f_268641_)) {
                return causedByAttacker(attackerId, attackerName, "凋零頭顱");
            }
            if (source.m_276093_(DamageTypes.f_268425_)) {
                return causedByAttacker(attackerId, attackerName, "投擲物");
            }
            if (source.m_276093_(DamageTypes.f_268428_)) {
                return causedByAttacker(attackerId, attackerName, "煙火");
            }
            if (source.m_276093_(DamageTypes.f_268530_)) {
                return causedByAttacker(attackerId, attackerName, "魔法");
            }
            if (source.m_276093_(DamageTypes.f_268565_) || source.m_276093_(DamageTypes.f_268448_)) {
                // These types name the attacker as owner when one exists and otherwise fall back
                // to an environment credit with the same cause.
                return attackerName == null ? environment("爆炸") : ownedCause(attackerId, attackerName, "爆炸");
            }
            if (source.m_276093_(DamageTypes.f_268440_)) {
                return attackerName == null ? environment("荊棘反傷") : ownedCause(attackerId, attackerName, "荊棘反傷");
            }
            if (source.m_276093_(DamageTypes.f_268679_)) {
                return attackerName == null ? environment("音波攻擊") : ownedCause(attackerId, attackerName, "音波攻擊");
            }
            if (source.m_276093_(DamageTypes.f_268656_)) {
                return attackerName == null ? environment("\u87ab\u50b7") : ownedCause(attackerId, attackerName, "\u87ab\u50b7");
            }

            String environmentalCause = environmentalCause(source);
            if (environmentalCause != null) {
                return environment(environmentalCause);
            }

            // Only this mode keeps the weapon name, taken from the attacker's m_21205_ stack when
            // the hit happened.
            if (attackerName != null) {
                return new DeathCredit(attackerId, attackerName, weaponName, null, MessageMode.ATTACKER);
            }

            Component directEntityName = snapshotName(source.m_7640_());
            if (directEntityName != null) {
                return new DeathCredit(null, null, null, directEntityName, MessageMode.DIRECT_CAUSE);
            }

            return new DeathCredit(null, null, null, null, MessageMode.ENVIRONMENT);
        }

        private static DeathCredit causedByAttacker(UUID attackerId, Component attackerName, String causeName) {
            if (attackerName == null) {
                return new DeathCredit(null, null, null, Component.m_237113_(causeName), MessageMode.DIRECT_CAUSE);
            }
            return new DeathCredit(attackerId, attackerName, null, Component.m_237113_(causeName), MessageMode.ATTACKER_CAUSE);
        }

        private static DeathCredit ownedCause(UUID attackerId, Component attackerName, String causeName) {
            return new DeathCredit(attackerId, attackerName, null, Component.m_237113_(causeName), MessageMode.OWNED_CAUSE);
        }

        private static DeathCredit environment(String causeName) {
            return new DeathCredit(null, null, null, Component.m_237113_(causeName), MessageMode.ENVIRONMENT);
        }

        /**
         * The name component is read through m_6881_ at the time of the hit. A null entity gives
         * null, which later branches treat as having no attacker.
         */
        private static Component snapshotName(Entity entity) {
            return entity == null ? null : entity.m_5446_().m_6881_();
        }

        /**
         * Only a LivingEntity with a stack that m_41619_ reports non-empty yields a weapon name.
         * In that case WeaponNameResolver supplies it.
         */
        private static Component snapshotWeapon(Entity attacker) {
            if (!(attacker instanceof LivingEntity livingEntity)) {
                return null;
            }
            ItemStack weapon = livingEntity.m_21205_();
            if (weapon.m_41619_()) {
                return null;
            }
            return WeaponNameResolver.resolve(weapon);
        }

        /**
         * Returns null when no listed type matches, which lets fromSource go on to the attacker
         * and direct-entity checks.
         */
        private static String environmentalCause(DamageSource source) {
            if (source.m_276093_(DamageTypes.f_268631_) || source.m_276093_(DamageTypes.f_268468_)) {
                return "火焰";
            }
            if (source.m_276093_(DamageTypes.f_268450_)) {
                return "雷擊";
            }
            if (source.m_276093_(DamageTypes.f_268546_)) {
                return "岩漿";
            }
            if (source.m_276093_(DamageTypes.f_268434_)) {
                return "熱地板";
            }
            if (source.m_276093_(DamageTypes.f_268612_) || source.m_276093_(DamageTypes.f_268613_)) {
                return "\u7a92\u606f";
            }
            if (source.m_276093_(DamageTypes.f_268722_)) {
                return "\u6eba\u6c34";
            }
            if (source.m_276093_(DamageTypes.f_268441_)) {
                return "\u98e2\u9913";
            }
            if (source.m_276093_(DamageTypes.f_268585_)) {
                return "仙人掌";
            }
            if (source.m_276093_(DamageTypes.f_268671_)) {
                return "\u6454\u843d";
            }
            if (source.m_276093_(DamageTypes.f_268576_)) {
                return "高速撞牆";
            }
            if (source.m_276093_(DamageTypes.f_268515_)) {
                return "魔法";
            }
            if (source.m_276093_(DamageTypes.f_268493_)) {
                return "凋零";
            }
            if (source.m_276093_(DamageTypes.f_268482_)) {
                return "龍息";
            }
            if (source.m_276093_(DamageTypes.f_268752_)) {
                return "乾燥";
            }
            if (source.m_276093_(DamageTypes.f_268469_)) {
                return "\u751c\u8393\u704c\u6728";
            }
            if (source.m_276093_(DamageTypes.f_268444_)) {
                return "\u51b0\u51cd";
            }
            if (source.m_276093_(DamageTypes.f_268669_)) {
                return "\u9418\u4e73\u77f3";
            }
            if (source.m_276093_(DamageTypes.f_268659_)) {
                return "\u6389\u843d\u65b9\u584a";
            }
            if (source.m_276093_(DamageTypes.f_268526_)) {
                return "\u9435\u7827\u589c\u843d";
            }
            if (source.m_276093_(DamageTypes.f_268513_)) {
                return "\u9418\u4e73\u77f3\u589c\u843d";
            }
            if (source.m_276093_(DamageTypes.f_268650_)) {
                return "床或重生錨爆炸";
            }
            if (source.m_276093_(DamageTypes.f_286973_)) {
                return "\u4e16\u754c\u908a\u754c";
            }
            if (source.m_276093_(DamageTypes.f_268433_)) {
                return "\u4e0d\u660e\u539f\u56e0";
            }
            return null;
        }

        /**
         * Returns null when there is no server, no stored attacker, or the attacker is offline.
         */
        private ServerPlayer resolvePlayer(MinecraftServer server) {
            if (server == null || attackerId == null) {
                return null;
            }
            return server.m_6846_().m_11259_(attackerId);
        }

        private Component knockdownMessage(Component victimName) {
            return message(victimName, true);
        }

        private Component deathMessage(Component victimName) {
            return message(victimName, false);
        }

        /**
         * The knockdown flag only picks the two verbs. ENVIRONMENT messages use just the state
         * word, because no attacker is involved.
         */
        private Component message(Component victimName, boolean knockdown) {
            String attackResult = knockdown ? "擊倒" : "殺死";
            String stateResult = knockdown ? "倒地" : "死亡";

            return switch (messageMode) {
                case ATTACKER -> attackerMessage(victimName, attackResult, stateResult);
                case ATTACKER_CAUSE -> attackerCauseMessage(victimName, attackResult, stateResult);
                case OWNED_CAUSE -> ownedCauseMessage(victimName, attackResult, stateResult);
                case DIRECT_CAUSE -> directCauseMessage(victimName, attackResult, stateResult);
                case ENVIRONMENT -> environmentMessage(victimName, stateResult);
            };
        }

        /**
         * A missing attacker name reduces the message to the victim and the state word. The weapon
         * phrase is inserted only when a weapon was captured.
         */
        private Component attackerMessage(Component victimName, String attackResult, String stateResult) {
            if (attackerName == null) {
                return Component.m_237119_().m_7220_(victimName).m_130946_(" ").m_130946_(stateResult);
            }

            Component message = Component.m_237119_().m_7220_(victimName).m_130946_(" 被 ").m_7220_(attackerName);
            if (weaponName != null) {
                message = Component.m_237119_().m_7220_(message).m_130946_(" 以 ").m_7220_(weaponName);
            }
            return Component.m_237119_().m_7220_(message).m_130946_(" ").m_130946_(attackResult);
        }

        /**
         * Falls back to directCauseMessage without an attacker. A null cause is replaced with a
         * default phrase.
         */
        private Component attackerCauseMessage(Component victimName, String attackResult, String stateResult) {
            if (attackerName == null) {
                return directCauseMessage(victimName, attackResult, stateResult);
            }
            return Component.m_237119_().m_7220_(victimName).m_130946_(" 被 ").m_7220_(attackerName).m_130946_(" 以")
                .m_7220_(causeName == null ? Component.m_237113_("不明方式") : causeName).m_130946_(attackResult);
        }

        /**
         * Falls back to environmentMessage without an attacker. A null cause is replaced with a
         * default phrase.
         */
        private Component ownedCauseMessage(Component victimName, String attackResult, String stateResult) {
            if (attackerName == null) {
                return environmentMessage(victimName, stateResult);
            }
            return Component.m_237119_().m_7220_(victimName).m_130946_(" 被 ").m_7220_(attackerName).m_130946_(" 的")
                .m_7220_(causeName == null ? Component.m_237113_("攻擊") : causeName).m_130946_(attackResult);
        }

        /**
         * Without a cause this gives the same victim-plus-state text as environmentMessage.
         */
        private Component directCauseMessage(Component victimName, String attackResult, String stateResult) {
            if (causeName == null) {
                return Component.m_237119_().m_7220_(victimName).m_130946_(" ").m_130946_(stateResult);
            }
            return Component.m_237119_().m_7220_(victimName).m_130946_(" 被").m_7220_(causeName).m_130946_(attackResult);
        }

        private Component environmentMessage(Component victimName, String stateResult) {
            if (causeName == null) {
                return Component.m_237119_().m_7220_(victimName).m_130946_(" ").m_130946_(stateResult);
            }
            return Component.m_237119_().m_7220_(victimName).m_130946_(" 因").m_7220_(causeName).m_130946_(stateResult);
        }

        /**
         * Each value selects one builder in message(). fromSource decides the mode from the damage
         * type and which names were captured.
         */
        private enum MessageMode {
            ATTACKER,
            ATTACKER_CAUSE,
            OWNED_CAUSE,
            DIRECT_CAUSE,
            ENVIRONMENT
        }
    }
}
