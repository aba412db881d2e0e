// Stand-in for Minecraft's Level: game time, side, and solid unit-cube blocks that a run places.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
    public final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    private final boolean clientSide;
    private final List<AABB> blocks = new ArrayList<>();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public long m_46467_() {
        return gameTime;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public void setBlock(int x, int y, int z) {
        blocks.add(new AABB(x, y, z, x + 1, y + 1, z + 1));
    }

    /**
     * Only placed unit boxes stop the ray, and a ray that starts inside a box passes through it;
     * the game's clip hits the block it starts in.
     */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 nearest = null;
        for (AABB block : blocks) {
            Vec3 hit = block.m_82371_(context.from, context.to).orElse(null);
            if (hit != null && (nearest == null || hit.m_82557_(context.from) < nearest.m_82557_(context.from))) {
                nearest = hit;
            }
        }
        return nearest == null ? new BlockHitResult(HitResult.Type.MISS, context.to) : new BlockHitResult(HitResult.Type.BLOCK, nearest);
    }
}
