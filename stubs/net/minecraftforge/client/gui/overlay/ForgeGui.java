// Stand-in for Forge's ForgeGui: the in-game GUI an overlay is drawn for; the mod reads nothing from
// it.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
