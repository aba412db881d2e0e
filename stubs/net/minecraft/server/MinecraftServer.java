// Stand-in for Minecraft's server: the host part that starts a world, ticks it, lets players join,
// leave and respawn, and runs command lines.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    public final Path worldDir;
    private final ServerLevel level = new ServerLevel();
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public int m_129921_() {
        return tickCount;
    }

    public ServerLevel level() {
        return level;
    }

    public void start() {
        ServerLifecycleHooks.handleServerAboutToStart(this);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public void tick() {
        tickCount++;
        // The level ticks before both events, while in the game START comes before the levels tick
        // and END after.
        level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    // As in the game, everyone still online is logged out before the server stops.
    public void stop() {
        List.copyOf(playerList.m_11314_()).forEach(this::leave);
        ServerLifecycleHooks.handleServerStopped(this);
    }

    // The id comes from the name, as for an offline player, so the same name is the same player.
    public ServerPlayer join(String name, Team team) {
        ServerPlayer player = new ServerPlayer(this, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.setTeam(team);
        // No PlayerLoggedInEvent is posted, unlike the game.
        playerList.m_11314_().add(player);
        return player;
    }

    public void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerList.m_11314_().remove(player);
    }

    public ServerPlayer respawn(ServerPlayer original) {
        ServerPlayer respawned = new ServerPlayer(this, level, original.m_36316_());
        respawned.setTeam(original.m_5647_());
        playerList.m_11314_().set(playerList.m_11314_().indexOf(original), respawned);
        // Only Clone is posted, where the game also copies the old player's data into the new one
        // and then posts PlayerRespawnEvent.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, original));
        return respawned;
    }

    public int runCommand(CommandSourceStack source, String line) {
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }
}
