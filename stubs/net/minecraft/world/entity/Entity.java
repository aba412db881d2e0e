// Stand-in for Minecraft's Entity: position, look, pose and size, team, and the level it is in.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public class Entity {
    /**
     * Every entity here is 0.6 wide, whatever it is; in the game the width comes from the
     * dimensions of each entity type.
     */
    private static final double WIDTH = 0.6D;

    public int f_19802_;
    private final Level level;
    private final UUID uuid;
    private final String name;
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private Vec3 look = new Vec3(0.0D, 0.0D, 1.0D);
    private Pose forcedPose;
    private boolean crouching;
    private boolean sprinting;
    private Team team;
    private double height = 1.8D;
    private double eyeHeight = 1.62D;

    public Entity(Level level, UUID uuid, String name) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public Component m_5446_() {
        return Component.m_237113_(name);
    }

    public DamageSources m_269291_() {
        return level.damageSources;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 m_146892_() {
        return position.m_82549_(new Vec3(0.0D, eyeHeight, 0.0D));
    }

    public void lookAt(Vec3 target) {
        Vec3 eye = m_146892_();
        Vec3 toward = new Vec3(target.x() - eye.x(), target.y() - eye.y(), target.z() - eye.z());
        look = toward.m_82490_(1.0D / Math.sqrt(toward.m_82557_(new Vec3(0.0D, 0.0D, 0.0D))));
    }

    public Vec3 m_20154_() {
        return look;
    }

    public AABB m_20191_() {
        double half = WIDTH / 2.0D;
        return new AABB(position.x() - half, position.y(), position.z() - half, position.x() + half, position.y() + height, position.z() + half);
    }

    public double m_20280_(Entity other) {
        return position.m_82557_(other.position);
    }

    public Team m_5647_() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    // The natural pose comes from the crouch key; a forced pose wins over it.
    public Pose getPose() {
        return forcedPose != null ? forcedPose : crouching ? Pose.CROUCHING : Pose.STANDING;
    }

    public Pose getForcedPose() {
        return forcedPose;
    }

    public void setForcedPose(Pose pose) {
        forcedPose = pose;
    }

    public void setCrouching(boolean crouching) {
        this.crouching = crouching;
        m_6210_();
    }

    public boolean m_6047_() {
        return getPose() == Pose.CROUCHING;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void m_6210_() {
        Pose pose = getPose();
        height = pose == Pose.SWIMMING ? 0.6D : pose == Pose.CROUCHING ? 1.5D : 1.8D;
        eyeHeight = pose == Pose.SWIMMING ? 0.4D : pose == Pose.CROUCHING ? 1.27D : 1.62D;
    }
}
