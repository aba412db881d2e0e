// Stand-in for Minecraft's Pose: the poses this mod and the stand-in use; SWIMMING is the crawl.
package net.minecraft.world.entity;

public enum Pose {
    STANDING,
    CROUCHING,
    SWIMMING
}
