// Stand-in for Minecraft's DamageSource: the type of a hit, and the entities behind it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;
    private final Vec3 position;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 position) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.position = position;
    }

    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.is(key);
    }

    public Entity m_7639_() {
        return causingEntity;
    }

    public Entity m_7640_() {
        return directEntity;
    }

    public Holder<DamageType> m_269150_() {
        return type;
    }

    /**
     * Null when no position was given, unlike the game, which falls back to the direct entity's.
     */
    public Vec3 m_269181_() {
        return position;
    }

    // The stand-in's own plain wording of a death.
    public Component m_6157_(LivingEntity victim) {
        MutableComponent message = victim.m_5446_().m_6881_().m_130946_(" died of " + type.key().location().path());
        return causingEntity == null ? message : message.m_130946_(" by ").m_7220_(causingEntity.m_5446_());
    }
}
