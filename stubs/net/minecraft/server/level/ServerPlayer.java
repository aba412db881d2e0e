// Stand-in for Minecraft's ServerPlayer: a player on the server; a player's death message goes to
// everyone.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    // The last message sent to this player when no client of this process plays them.
    public Object lastMessage;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    protected void die(DamageSource source) {
        f_8924_.m_6846_().m_240416_(source.m_6157_(this), false);
    }
}
