// Stand-in for Minecraft's GuiGraphics: records each text and fill of a frame so a run can read it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> calls = new ArrayList<>();

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        calls.add(String.format("text %d,%d #%08X %s", x, y, color, text.getString()));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        calls.add(String.format("fill %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
    }
}
