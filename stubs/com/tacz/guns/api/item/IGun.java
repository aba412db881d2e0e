// Stand-in for TACZ's IGun, the optional gun mod's item interface: only what the mod reflects on.
package com.tacz.guns.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    ResourceLocation getGunId(ItemStack gun);
}
