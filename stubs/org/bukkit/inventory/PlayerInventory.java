package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.bukkit.Material;

/**
 * Stand-in for the Paper API's PlayerInventory: 36 slots, the first held in the main hand, and
 * four armour slots (boots first).
 */
public class PlayerInventory {

    private final ItemStack[] contents = new ItemStack[36];
    private ItemStack[] armor = new ItemStack[4];

    /** Stacks onto a similar item, else takes the first free slot; what finds no room is returned. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Stacks grow past max stack size; Paper splits them.
            int slot = firstSimilar(items[i]);
            if (slot < 0) slot = Arrays.asList(contents).indexOf(null);
            if (slot < 0) leftover.put(i, items[i]);
            else if (contents[slot] == null) contents[slot] = items[i];
            else contents[slot].setAmount(contents[slot].getAmount() + items[i].getAmount());
        }
        return leftover;
    }

    private int firstSimilar(ItemStack item) {
        for (int slot = 0; slot < contents.length; slot++) {
            if (item.isSimilar(contents[slot])) return slot;
        }
        return -1;
    }

    public void clear() {
        Arrays.fill(contents, null);
        Arrays.fill(armor, null);
    }

    public ItemStack[] getContents() { return contents.clone(); }
    public ItemStack[] getArmorContents() { return armor.clone(); }
    public void setArmorContents(ItemStack[] items) { armor = Arrays.copyOf(items, 4); }
    /**
     * Always slot 0; Paper uses the selected hotbar slot.
     */
    public ItemStack getItemInMainHand() { return contents[0] == null ? new ItemStack(Material.AIR) : contents[0]; }
    public void setItemInMainHand(ItemStack item) { contents[0] = item; }

    @Override
    public String toString() {
        return "inventory " + Arrays.stream(contents).filter(Objects::nonNull).toList() + ", armour " + Arrays.toString(armor);
    }
}
