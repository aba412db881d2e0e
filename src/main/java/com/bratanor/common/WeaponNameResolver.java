/*
 * Produces a display name for a weapon stack. If m_41619_ is true it returns null. If m_41788_ is
 * true it returns m_6881_ of the stack's m_41786_ name. Otherwise it tries a TACZ gun name found
 * through reflection and falls back to that same m_41786_ copy. The reflective lookup is built
 * once, and any missing class, method or value along its chain yields null, which triggers the
 * fallback.
 */
package com.bratanor.common;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class WeaponNameResolver {
    /**
     * Built once during class initialisation; stays null when any TACZ class or method cannot be
     * found, which turns the TACZ lookup off for the whole run.
     */
    private static final TaczResolver TACZ_RESOLVER = TaczResolver.create();

    private WeaponNameResolver() {
    }

    public static Component resolve(ItemStack weapon) {
        if (weapon.m_41619_()) {
            return null;
        }
        if (weapon.m_41788_()) {
            return weapon.m_41786_().m_6881_();
        }

        // Both a missing resolver and a null lookup result fall back to the stack's own m_41786_
        // name.
        Component taczName = TACZ_RESOLVER == null ? null : TACZ_RESOLVER.resolve(weapon);
        return taczName == null ? weapon.m_41786_().m_6881_() : taczName;
    }

    // Reads TACZ gun names via reflection so TACZ stays an optional dependency.
    private static final class TaczResolver {
        private final Class<?> iGunClass;
        private final Method getGunId;
        private final Method getCommonGunIndex;
        private final Method getPojo;
        private final Method getName;

        private TaczResolver(Class<?> iGunClass, Method getGunId, Method getCommonGunIndex, Method getPojo, Method getName) {
            this.iGunClass = iGunClass;
            this.getGunId = getGunId;
            this.getCommonGunIndex = getCommonGunIndex;
            this.getPojo = getPojo;
            this.getName = getName;
        }

        private static TaczResolver create() {
            try {
                ClassLoader classLoader = WeaponNameResolver.class.getClassLoader();
                // Passing false loads the classes without running their static initialisers; a
                // class that is not present throws ClassNotFoundException, which is caught below.
                Class<?> iGunClass = Class.forName("com.tacz.guns.api.item.IGun", false, classLoader);
                Class<?> timelessApiClass = Class.forName("com.tacz.guns.api.TimelessAPI", false, classLoader);
                Class<?> commonGunIndexClass = Class.forName("com.tacz.guns.resource.index.CommonGunIndex", false, classLoader);
                Class<?> gunIndexPojoClass = Class.forName("com.tacz.guns.resource.pojo.GunIndexPOJO", false, classLoader);

                return new TaczResolver(
                    iGunClass,
                    iGunClass.getMethod("getGunId", ItemStack.class),
                    timelessApiClass.getMethod("getCommonGunIndex", ResourceLocation.class),
                    commonGunIndexClass.getMethod("getPojo"),
                    gunIndexPojoClass.getMethod("getName")
                );
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // Catching LinkageError as well as reflection errors lets a partly present or
                // mismatched TACZ build disable the lookup instead of failing class
                // initialisation.
                return null;
            }
        }

        private Component resolve(ItemStack weapon) {
            // Items that are not IGun instances return null here, so only TACZ guns take the
            // reflective path.
            if (iGunClass == null || !iGunClass.isInstance(weapon.m_41720_())) {
                return null;
            }

            try {
                // getGunId is an instance method called on the item with the stack as argument;
                // anything other than a ResourceLocation ends the lookup.
                Object gunId = getGunId.invoke(weapon.m_41720_(), weapon);
                if (!(gunId instanceof ResourceLocation)) {
                    return null;
                }

                // Called with a null receiver because getCommonGunIndex is static; an empty
                // Optional means no index for that gun id.
                Object commonGunIndexOptional = getCommonGunIndex.invoke(null, gunId);
                if (!(commonGunIndexOptional instanceof Optional<?> optional)) {
                    return null;
                }

                Object commonGunIndex = optional.orElse(null);
                if (commonGunIndex == null) {
                    return null;
                }

                Object pojo = getPojo.invoke(commonGunIndex);
                if (pojo == null) {
                    return null;
                }

                Object name = getName.invoke(pojo);
                // A missing, non-string or blank name returns null, so the caller uses the stack's
                // own name instead.
                if (!(name instanceof String nameKey) || nameKey.isBlank()) {
                    return null;
                }

                // The TACZ name is passed as a key to Component.m_237115_ rather than used as
                // literal text.
                return Component.m_237115_(nameKey);
            } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
                return null;
            }
        }
    }
}
