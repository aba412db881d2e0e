// Stand-in for Forge's ServerLifecycleHooks: the running server, its server configs loaded as it
// starts.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModLoader;

/**
 * Unlike Forge, handleServerAboutToStart posts no ServerAboutToStartEvent; it only stores the
 * server and loads configs.
 */
public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
        ModLoader.SERVER_CONFIGS.forEach((modId, spec) -> spec.load(server.worldDir.resolve("serverconfig").resolve(modId + "-server.toml")));
    }

    public static void handleServerStopped(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        currentServer = null;
    }
}
