// Stand-in for Minecraft's DamageTypes: one key per type the mod names. Each key is named after its
// field; PLAYER_ATTACK is the type a player's melee hit has.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    public static final ResourceKey<DamageType> f_268425_ = key("f_268425_");
    public static final ResourceKey<DamageType> f_268428_ = key("f_268428_");
    public static final ResourceKey<DamageType> f_268433_ = key("f_268433_");
    public static final ResourceKey<DamageType> f_268434_ = key("f_268434_");
    public static final ResourceKey<DamageType> f_268440_ = key("f_268440_");
    public static final ResourceKey<DamageType> f_268441_ = key("f_268441_");
    public static final ResourceKey<DamageType> f_268444_ = key("f_268444_");
    public static final ResourceKey<DamageType> f_268448_ = key("f_268448_");
    public static final ResourceKey<DamageType> f_268450_ = key("f_268450_");
    public static final ResourceKey<DamageType> f_268468_ = key("f_268468_");
    public static final ResourceKey<DamageType> f_268469_ = key("f_268469_");
    public static final ResourceKey<DamageType> f_268482_ = key("f_268482_");
    public static final ResourceKey<DamageType> f_268493_ = key("f_268493_");
    public static final ResourceKey<DamageType> f_268513_ = key("f_268513_");
    public static final ResourceKey<DamageType> f_268515_ = key("f_268515_");
    public static final ResourceKey<DamageType> f_268526_ = key("f_268526_");
    public static final ResourceKey<DamageType> f_268530_ = key("f_268530_");
    public static final ResourceKey<DamageType> f_268534_ = key("f_268534_");
    public static final ResourceKey<DamageType> f_268546_ = key("f_268546_");
    public static final ResourceKey<DamageType> f_268556_ = key("f_268556_");
    public static final ResourceKey<DamageType> f_268565_ = key("f_268565_");
    public static final ResourceKey<DamageType> f_268576_ = key("f_268576_");
    public static final ResourceKey<DamageType> f_268585_ = key("f_268585_");
    public static final ResourceKey<DamageType> f_268612_ = key("f_268612_");
    public static final ResourceKey<DamageType> f_268613_ = key("f_268613_");
    public static final ResourceKey<DamageType> f_268631_ = key("f_268631_");
    public static final ResourceKey<DamageType> f_268641_ = key("f_268641_");
    public static final ResourceKey<DamageType> f_268650_ = key("f_268650_");
    public static final ResourceKey<DamageType> f_268656_ = key("f_268656_");
    public static final ResourceKey<DamageType> f_268659_ = key("f_268659_");
    public static final ResourceKey<DamageType> f_268669_ = key("f_268669_");
    public static final ResourceKey<DamageType> f_268671_ = key("f_268671_");
    public static final ResourceKey<DamageType> f_268679_ = key("f_268679_");
    public static final ResourceKey<DamageType> f_268684_ = key("f_268684_");
    public static final ResourceKey<DamageType> f_268714_ = key("f_268714_");
    public static final ResourceKey<DamageType> f_268722_ = key("f_268722_");
    public static final ResourceKey<DamageType> f_268724_ = key("f_268724_");
    public static final ResourceKey<DamageType> f_268739_ = key("f_268739_");
    public static final ResourceKey<DamageType> f_268752_ = key("f_268752_");
    public static final ResourceKey<DamageType> f_286973_ = key("f_286973_");
    public static final ResourceKey<DamageType> f_286979_ = key("f_286979_");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");

    private static ResourceKey<DamageType> key(String path) {
        return new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }
}
