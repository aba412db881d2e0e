/*
 * Defines the server-side config values on one shared builder, each with a default and a range
 * that bounds what the config can hold. SPEC is then built from that builder. bleedoutTicks and
 * reviveTicks read the current value on every call and convert seconds to ticks, so callers always
 * see the loaded value.
 */
package com.bratanor;

import net.minecraftforge.common.ForgeConfigSpec;

public class BrataNorConfig {
    /**
     * Static fields initialise top to bottom, so every value must be defined on this builder
     * before SPEC is built further down; a value declared after SPEC would not be part of the
     * spec.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.IntValue BLEEDOUT_SECONDS = BUILDER
        .comment("Seconds a knocked-down player has before true death.")
        .defineInRange("bleedout_seconds", 60, 1, 3600);

    public static final ForgeConfigSpec.IntValue REVIVE_SECONDS = BUILDER
        .comment("Seconds a teammate must crouch nearby and look at a knocked-down player to revive them.")
        .defineInRange("revive_seconds", 8, 1, 600);

    public static final ForgeConfigSpec.DoubleValue REVIVE_HEALTH = BUILDER
        .comment("Health given to the player after revive.")
        .defineInRange("revive_health", 6.0D, 1.0D, 1024.0D);

    public static final ForgeConfigSpec.DoubleValue DOWNED_HEALTH = BUILDER
        .comment("Effective health while knocked down. Amount over max health is stored as absorption.")
        .defineInRange("downed_health", 40.0D, 1.0D, 1024.0D);

    public static final ForgeConfigSpec.DoubleValue REVIVE_RANGE = BUILDER
        .comment("Maximum range between reviver and knocked-down player.")
        .defineInRange("revive_range", 2.5D, 0.5D, 16.0D);

    public static final ForgeConfigSpec.DoubleValue LOOK_DISTANCE = BUILDER
        .comment("Ray distance used to check whether the reviver is looking at the knocked-down player.")
        .defineInRange("look_distance", 4.0D, 0.5D, 32.0D);

    public static final ForgeConfigSpec.DoubleValue DOWNED_SPEED_MULTIPLIER = BUILDER
        .comment("Movement speed multiplier while knocked down.")
        .defineInRange("downed_speed_multiplier", 0.25D, 0.0D, 1.0D);

    public static final ForgeConfigSpec.BooleanValue BROADCAST_KNOCKDOWN_MESSAGES = BUILDER
        .comment("Broadcast knockdown messages to all players.")
        .define("broadcast_knockdown_messages", true);

    /**
     * A value of 0 means /bratanor reset runs at once when no delay argument is given.
     */
    public static final ForgeConfigSpec.IntValue RESET_DELAY_SECONDS = BUILDER
        .comment("Default delay in seconds for /bratanor reset when no delay argument is provided.")
        .defineInRange("reset_delay_seconds", 0, 0, 3600);

    /**
     * Must stay the last builder use: the spec holds only what was defined above it.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Uses 20 ticks per second, for example the default 60 seconds gives 1200 ticks; the largest
     * allowed value, 3600, gives 72000, far inside int range.
     */
    public static int bleedoutTicks() {
        return BLEEDOUT_SECONDS.get() * 20;
    }

    /**
     * The default 8 seconds becomes 160 ticks, which the HUD compares against revive progress.
     */
    public static int reviveTicks() {
        return REVIVE_SECONDS.get() * 20;
    }
}
