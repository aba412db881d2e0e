/*
 * Draws the knockdown HUD from the static values in ClientHudState on each render pass. When the
 * local player is downed it shows a bleedout countdown with a shrinking bar, and a rescue bar
 * under it while rescue progress is above zero. When the local player is reviving someone it shows
 * a revive bar, placed below the downed section if both apply. Layout is fixed offsets from just
 * below the screen's vertical centre.
 */
package com.bratanor.client;

import com.bratanor.BrataNor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = BrataNor.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientHudOverlay {
    /**
     * Bar size in pixels; drawBar centres a bar of this width horizontally.
     */
    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 8;

    private static final IGuiOverlay OVERLAY = (gui, graphics, partialTick, screenWidth, screenHeight) -> {
        Minecraft minecraft = Minecraft.m_91087_();
        // Returns before drawing anything when the m_92062_ flag on f_91066_ is set or when there
        // is no player or level, so the level read below is never null.
        if (minecraft.f_91066_.f_92062_ || minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }

        int y = screenHeight / 2 + 42;
        if (ClientHudState.downed) {
            // Clamped at zero so an end tick already passed shows zero instead of a negative
            // count.
            long remainingTicks = Math.max(0L, ClientHudState.bleedoutEndTick - minecraft.f_91073_.m_46467_());
            int seconds = Mth.m_14167_(remainingTicks / 20.0F);
            // A total of zero or less would divide by zero, so it yields an empty bar; otherwise,
            // for example, 600 of 1200 ticks gives 0.5, clamped to the range 0 to 1.
            float remainingRatio = ClientHudState.bleedoutTotalTicks <= 0
                ? 0.0F
                : Mth.m_14036_((float)remainingTicks / ClientHudState.bleedoutTotalTicks, 0.0F, 1.0F);

            drawCenteredText(graphics, minecraft.f_91062_, Component.m_237113_("你倒地了 - " + seconds + " 秒後流血至死"), screenWidth, y, 0xFFFF5555);
            drawBar(graphics, screenWidth, y + 13, remainingRatio, 0xFFAA2222, 0xFFE04A4A);

            // Shown only while rescue progress is above zero and the revive total is positive;
            // rows sit at y+28 and y+41.
            if (ClientHudState.rescueProgressTicks > 0 && ClientHudState.reviveTotalTicks > 0) {
                float rescueRatio = Mth.m_14036_((float)ClientHudState.rescueProgressTicks / ClientHudState.reviveTotalTicks, 0.0F, 1.0F);
                drawCenteredText(graphics, minecraft.f_91062_, Component.m_237113_("隊友正在復活你"), screenWidth, y + 28, 0xFF55FF55);
                drawBar(graphics, screenWidth, y + 41, rescueRatio, 0xFF225522, 0xFF55DD55);
            }
        }

        if (ClientHudState.reviving && ClientHudState.reviveTotalTicks > 0) {
            float reviveRatio = Mth.m_14036_((float)ClientHudState.reviveProgressTicks / ClientHudState.reviveTotalTicks, 0.0F, 1.0F);
            // When downed, this block moves to y+61, below both downed rows; otherwise it takes
            // the base line.
            int reviveY = ClientHudState.downed ? y + 61 : y;
            drawCenteredText(graphics, minecraft.f_91062_, Component.m_237113_("正在復活 " + ClientHudState.reviveTargetName), screenWidth, reviveY, 0xFF55FF55);
            drawBar(graphics, screenWidth, reviveY + 13, reviveRatio, 0xFF225522, 0xFF55DD55);
        }
    };

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
        // Registered above all other overlays under the id bratanor_hud.
        event.registerAboveAll("bratanor_hud", OVERLAY);
    }

    private static void drawCenteredText(GuiGraphics graphics, Font font, Component text, int screenWidth, int y, int color) {
        graphics.m_280653_(font, text, screenWidth / 2, y, color);
    }

    private static void drawBar(GuiGraphics graphics, int screenWidth, int y, float ratio, int backgroundColor, int fillColor) {
        // Left edge centring the bar; for example a width of 400 gives (400 - 182) / 2 = 109.
        int x = (screenWidth - BAR_WIDTH) / 2;
        graphics.m_280509_(x - 1, y - 1, x + BAR_WIDTH + 1, y + BAR_HEIGHT + 1, 0xAA000000);
        graphics.m_280509_(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, backgroundColor);
        // Three rectangles drawn in order: a frame one pixel larger on each side, the full
        // background, then the fill scaled by ratio, so ratio 0.5 fills 91 of 182 pixels.
        graphics.m_280509_(x, y, x + Math.round(BAR_WIDTH * ratio), y + BAR_HEIGHT, fillColor);
    }
}
