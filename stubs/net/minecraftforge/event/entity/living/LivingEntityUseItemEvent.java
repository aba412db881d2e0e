// Stand-in for Forge's LivingEntityUseItemEvent: an entity starts, or goes on, using an item.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingEntityUseItemEvent extends LivingEvent {
    public LivingEntityUseItemEvent(LivingEntity entity) {
        super(entity);
    }

    public static class Start extends LivingEntityUseItemEvent {
        public Start(LivingEntity entity) {
            super(entity);
        }
    }

    public static class Tick extends LivingEntityUseItemEvent {
        public Tick(LivingEntity entity) {
            super(entity);
        }
    }
}
