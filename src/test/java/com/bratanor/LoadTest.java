/*
 * Checks how the mod starts up: the overlay and command registered by ModLoader, the world's
 * server config with its range checks and defaults, and the mixin JSON files. Method order
 * matters: the order-1 test reads the config before any server has started, and the later tests
 * each start a server on a new world.
 */
package com.bratanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratanor.network.ClientboundHudStatePacket;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// The load test runs first, before any server has read the config.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoadTest extends HostTest {
    @Test
    @Order(1)
    void loadsConfigChannelAndSubscribers() throws Exception {
        load(Dist.CLIENT);
        // Until a server has read its config file, reading a value throws.
        assertThrows(IllegalStateException.class, BrataNorConfig.BLEEDOUT_SECONDS::get);
        // Loading for the client side registers the overlay under this key before any server
        // starts.
        assertTrue(client.overlays.containsKey("bratanor_hud"));

        start("");
        ServerPlayer player = join("A", RED, 0.0D, 0.0D);
        CommandSourceStack operator = new CommandSourceStack(server, 2);
        server.runCommand(operator, "bratanor reset");
        tick(1);
        // Reset with no downed players still answers, with a count of zero.
        assertEquals(List.of("已重置 0 名倒地玩家。"), operator.feedback);
        // One tick is enough for a joined player to receive a HUD packet.
        assertInstanceOf(ClientboundHudStatePacket.class, player.lastMessage);
    }

    @Test
    void readsTheWorldsServerConfig() throws Exception {
        start("bleedout_seconds = 5\nrevive_seconds = 2\nrevive_health = 3.5\ndowned_health = 10.0\nrevive_range = 4.0\n"
            + "look_distance = 8.0\ndowned_speed_multiplier = 0.5\nbroadcast_knockdown_messages = false\nreset_delay_seconds = 7\n");
        // Every key set and in range is read as written; reviveTicks is 2 seconds times 20 = 40.
        assertEquals(List.of(5, 2, 3.5D, 10.0D, 4.0D, 8.0D, 0.5D, false, 7), values());
        assertEquals(40, BrataNorConfig.reviveTicks());

        // Each value here is out of range or of the wrong type and falls back to its default; keys
        // left out also return to their defaults instead of keeping the previous world's values.
        start("bleedout_seconds = 0\nrevive_seconds = 601\nrevive_health = 0.5\ndowned_speed_multiplier = 1.5\nbroadcast_knockdown_messages = \"no\"\n");
        assertEquals(List.of(60, 8, 6.0D, 40.0D, 2.5D, 4.0D, 0.25D, true, 0), values());
        // The default 60 seconds is 60 * 20 = 1200 ticks.
        assertEquals(1200, BrataNorConfig.bleedoutTicks());
    }

    @Test
    void mixinConfigsRegisterEveryMixin() throws Exception {
        Set<String> registered = new HashSet<>();
        for (String config : List.of("bratanor.mixins.json", "bratanor.tacz.mixins.json")) {
            // Each JSON config lists mixin class names under a package and an optional mixins or
            // client array.
            JsonObject json = new Gson().fromJson(new InputStreamReader(getClass().getResourceAsStream("/" + config), StandardCharsets.UTF_8), JsonObject.class);
            for (String side : List.of("mixins", "client")) {
                if (json.has(side)) {
                    for (JsonElement name : json.getAsJsonArray(side)) {
                        String className = json.get("package").getAsString() + "." + name.getAsString();
                        // ISO_8859_1 maps each byte to one char, so the raw class file can be
                        // searched as a string for the Mixin annotation's descriptor.
                        byte[] bytes = getClass().getResourceAsStream("/" + className.replace('.', '/') + ".class").readAllBytes();
                        assertTrue(new String(bytes, StandardCharsets.ISO_8859_1).contains("Lorg/spongepowered/asm/mixin/Mixin;"), className);
                        registered.add(side + ":" + name.getAsString());
                    }
                }
            }
        }
        // Pins the exact set, so adding or dropping a mixin without updating its JSON fails here.
        assertEquals(Set.of("mixins:common.LivingEntityItemLockMixin", "mixins:common.PlayerItemLockMixin", "mixins:tacz.LivingEntityCrawlMixin",
            "mixins:tacz.TaczClientMessageBlockMixin", "client:tacz.LocalPlayerCrawlMixin"), registered);
    }

    private static List<Object> values() {
        // The order here must match the expected lists in readsTheWorldsServerConfig.
        return Stream.of(BrataNorConfig.BLEEDOUT_SECONDS, BrataNorConfig.REVIVE_SECONDS, BrataNorConfig.REVIVE_HEALTH, BrataNorConfig.DOWNED_HEALTH,
            BrataNorConfig.REVIVE_RANGE, BrataNorConfig.LOOK_DISTANCE, BrataNorConfig.DOWNED_SPEED_MULTIPLIER,
            BrataNorConfig.BROADCAST_KNOCKDOWN_MESSAGES, BrataNorConfig.RESET_DELAY_SECONDS).<Object>map(ForgeConfigSpec.ConfigValue::get).toList();
    }
}
