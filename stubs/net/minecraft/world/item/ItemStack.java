// Stand-in for Minecraft's ItemStack: an item, and a custom name if one was given.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);

    private final Item item;
    private Component customName;

    public ItemStack(Item item) {
        this.item = item;
    }

    /**
     * Only a missing item counts as empty; the game also counts air or a zero count.
     */
    public boolean m_41619_() {
        return item == null;
    }

    public Item m_41720_() {
        return item;
    }

    public ItemStack setHoverName(Component name) {
        customName = name;
        return this;
    }

    public Component m_41786_() {
        return customName != null ? customName : item.getName();
    }

    public boolean m_41788_() {
        return customName != null;
    }
}
