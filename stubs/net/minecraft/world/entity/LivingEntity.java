// Stand-in for Minecraft's LivingEntity: health, absorption, speed, held items, and hurt as the
// game does it through Forge's hurt and death events.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final AttributeInstance movementSpeed = new AttributeInstance(Attributes.f_22279_);
    private float health = 20.0F;
    private float absorption;
    private boolean usingItem;
    protected ItemStack mainHand = ItemStack.f_41583_;
    protected ItemStack offHand = ItemStack.f_41583_;

    public LivingEntity(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    /**
     * Unlike the game's hurt, this applies no armor, resistance or invulnerability time, and
     * listeners to the hurt event cannot change the amount; the damage comes off absorption first,
     * then health.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().m_5776_() || m_21224_() || MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source))) {
            return false;
        }
        float absorbed = Math.min(absorption, amount);
        m_7911_(absorption - absorbed);
        m_21153_(health - (amount - absorbed));
        if (m_21224_() && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            die(source);
        }
        return true;
    }

    protected void die(DamageSource source) {
    }

    public float getHealth() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(m_21233_(), health));
    }

    /**
     * This is fixed at 20 here; the game reads it from the max health attribute.
     */
    public float m_21233_() {
        return 20.0F;
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void m_7911_(float absorption) {
        this.absorption = Math.max(0.0F, absorption);
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attribute == Attributes.f_22279_ ? movementSpeed : null;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void startUsingItem() {
        usingItem = true;
    }

    public boolean isUsingItem() {
        return usingItem;
    }

    public void m_5810_() {
        usingItem = false;
    }
}
