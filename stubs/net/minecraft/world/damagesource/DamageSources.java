// Stand-in for Minecraft's DamageSources: makes the sources of a level's hits.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource source(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        return new DamageSource(new Holder<>(type), directEntity, causingEntity, null);
    }

    public DamageSource m_269264_() {
        return source(DamageTypes.f_268433_, null, null);
    }

    public DamageSource m_269075_(Player attacker) {
        return source(DamageTypes.PLAYER_ATTACK, attacker, attacker);
    }
}
