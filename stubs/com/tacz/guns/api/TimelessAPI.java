// Stand-in for TACZ's TimelessAPI: the gun index by gun id, and a plain way for a run to make a
// gun item with its name.
package com.tacz.guns.api;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.GunIndexPOJO;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class TimelessAPI {
    private static final Map<ResourceLocation, CommonGunIndex> GUNS = new HashMap<>();

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation gunId) {
        return Optional.ofNullable(GUNS.get(gunId));
    }

    public static Item registerGun(ResourceLocation gunId, String nameKey) {
        GUNS.put(gunId, new CommonGunIndex(new GunIndexPOJO(nameKey)));
        return new GunItem(gunId);
    }

    private static class GunItem extends Item implements IGun {
        private final ResourceLocation gunId;

        private GunItem(ResourceLocation gunId) {
            super(gunId.toString());
            this.gunId = gunId;
        }

        @Override
        public ResourceLocation getGunId(ItemStack gun) {
            return gunId;
        }
    }
}
