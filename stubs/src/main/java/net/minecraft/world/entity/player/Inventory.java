// Host stand-in for Minecraft 1.21.1 (not the game): a player's 36 slots and the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import java.util.Arrays;
import java.util.Set;

public class Inventory {
    /**
     * The off hand is slot 36 in this stub, with no armor slots; in the game, armor holds slots 36
     * to 39 and the off hand is 40.
     */
    public static final int SLOT_OFFHAND = 36;
    private final ItemStack[] items = new ItemStack[37];
    /** The hotbar slot in the main hand. */
    public int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < SLOT_OFFHAND; slot++) {
            if (items[slot].isEmpty()) {
                items[slot] = stack;
                return true;
            }
        }
        return false;
    }

    public boolean hasAnyOf(Set<Item> wanted) {
        return Arrays.stream(items).anyMatch(stack -> !stack.isEmpty() && wanted.contains(stack.getItem()));
    }

    /** Nothing to mark: the host copies the whole inventory to the client after each tick. */
    public void setChanged() {
    }

    public void swapHands() {
        ItemStack main = items[selected];
        items[selected] = items[SLOT_OFFHAND];
        items[SLOT_OFFHAND] = main;
    }

    public void copyFrom(Inventory other) {
        for (int slot = 0; slot < items.length; slot++) items[slot] = other.items[slot].copy();
        selected = other.selected;
    }
}
