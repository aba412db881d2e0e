// Stand-in for Minecraft's DamageType: here a damage type is known by its key alone.
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {
    }
}
