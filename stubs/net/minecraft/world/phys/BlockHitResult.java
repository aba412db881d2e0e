// Stand-in for Minecraft's BlockHitResult: a ray against the blocks of a level.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    public BlockHitResult(Type type, Vec3 location) {
        super(type, location);
    }
}
