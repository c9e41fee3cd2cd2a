package org.bukkit;

/** Stand-in for the Paper API's Material: the blocks and items the plug-in uses. */
public enum Material {
    /**
     * Only these constants exist here. Paper's Material lists every block and item.
     */
    AIR, SNOW_BLOCK, SNOWBALL, MACE, STONE_SWORD, NETHERITE_SHOVEL, IRON_HELMET, IRON_CHESTPLATE,
    IRON_LEGGINGS, IRON_BOOTS, WIND_CHARGE, GOLDEN_APPLE
}
