package com.bratanor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.Team;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;

/**
 * Runs the mod as the stand-in host loads it. Each test class runs in a JVM of its own, so the mod
 * is loaded once per class, as the game loads it once.
 */
abstract class HostTest {
    static final Team RED = new Team("red");
    static final Minecraft client = Minecraft.m_91087_();
    static MinecraftServer server;
    /**
     * Keeps ModLoader.load to one call per JVM, however many times start runs.
     */
    private static boolean loaded;
    ServerPlayer downed;
    ServerPlayer teammate;
    ServerPlayer attacker;

    static void load(Dist dist) throws Exception {
        if (!loaded) {
            ModLoader.load(dist);
            loaded = true;
        }
    }

    // Starts a server on a new world whose serverconfig/bratanor-server.toml holds the given TOML.
    static void start(Dist dist, String config) throws Exception {
        load(dist);
        // Some tests call start twice, so the previous server is stopped first.
        if (server != null) {
            server.stop();
        }
        // A fresh world each time, so the server reads only the TOML given here.
        Path world = Files.createTempDirectory("world");
        Files.createDirectories(world.resolve("serverconfig"));
        Files.writeString(world.resolve("serverconfig/bratanor-server.toml"), config);
        server = new MinecraftServer(world);
        server.start();
    }

    static void start(String config) throws Exception {
        start(Dist.CLIENT, config);
    }

    @AfterEach
    void stopServer() {
        // The client disconnects before the server stops, and only when f_91074_ is set.
        if (client.f_91074_ != null) {
            client.disconnect();
        }
        if (server != null) {
            server.stop();
            // Cleared so the next start does not stop the same server again.
            server = null;
        }
    }

    // Starts a server where A and B play on team red, ten blocks apart, and M with no team stands by A.
    void players(String config) throws Exception {
        start(config);
        // A is at the origin, and aim relies on that. B stands 10 blocks off, beyond the default
        // revive range of 2.5, so B revives only after aim moves it. M stands one block from A.
        downed = join("A", RED, 0.0D, 0.0D);
        teammate = join("B", RED, 10.0D, 0.0D);
        attacker = join("M", null, 1.0D, 0.0D);
    }

    static ServerPlayer join(String name, Team team, double x, double z) {
        ServerPlayer player = server.join(name, team);
        player.setPos(x, 64.0D, z);
        return player;
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            client.tick();
        }
    }

    static DamageSource source(ResourceKey<DamageType> type, Entity direct, Entity causing) {
        return server.level().damageSources.source(type, direct, causing);
    }

    static DamageSource attack(ServerPlayer attacker) {
        return server.level().damageSources.m_269075_(attacker);
    }

    static ItemStack item(String name, String customName) {
        ItemStack stack = new ItemStack(new Item(name));
        return customName == null ? stack : stack.setHoverName(Component.m_237113_(customName));
    }

    static String lastChat() {
        List<String> chat = server.m_6846_().chat;
        // Null when no chat line has been sent, which is what is checked when broadcasts are off.
        return chat.isEmpty() ? null : chat.get(chat.size() - 1);
    }

    // The reviver crouches two blocks away and looks at the downed player's eyes.
    static void aim(ServerPlayer reviver, ServerPlayer downed) {
        // Always places the reviver at (0, 64, 2), two blocks from the origin and inside the
        // default range. Three blocks is already too far.
        reviver.setPos(0.0D, 64.0D, 2.0D);
        reviver.setCrouching(true);
        reviver.lookAt(downed.m_146892_());
    }
}
