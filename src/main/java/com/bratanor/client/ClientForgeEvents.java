package com.bratanor.client;

import com.bratanor.BrataNor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = BrataNor.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientForgeEvents {
    /**
     * Tracks whether this class held the swimming pose while downed, so a swimming pose set by
     * anything else while not downed is never cleared here.
     */
    private static boolean appliedDownedPose;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // With no local player, as on the title screen, the flag is dropped, so no stale state
        // reaches the next world.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            appliedDownedPose = false;
            return;
        }

        if (ClientHudState.downed) {
            // The pose is set only when it differs, so the dimension refresh below does not run
            // every tick.
            if (player.getForcedPose() != Pose.SWIMMING) {
                player.setForcedPose(Pose.SWIMMING);
                player.m_6210_();
            }
            appliedDownedPose = true;
        } else {
            clearLocalDownedPose(player);
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // The state is cleared on logout so the next server starts with no downed pose or HUD
        // data.
        clearLocalDownedPose(Minecraft.m_91087_().f_91074_);
        ClientHudState.clear();
    }

    private static void clearLocalDownedPose(LocalPlayer player) {
        // The pose is cleared only when it is still SWIMMING and this class held it while downed.
        if (appliedDownedPose && player != null && player.getForcedPose() == Pose.SWIMMING) {
            player.setForcedPose(null);
            player.m_6210_();
        }
        appliedDownedPose = false;
    }
}
