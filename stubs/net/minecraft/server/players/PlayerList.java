// Stand-in for Minecraft's PlayerList: the players online, and the chat broadcast to them.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    public final List<String> chat = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public void m_240416_(Component message, boolean overlay) {
        // overlay is ignored; the message is only recorded, not sent to players.
        chat.add(message.getString());
    }
}
