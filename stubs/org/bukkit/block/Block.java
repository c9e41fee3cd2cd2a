package org.bukkit.block;

import org.bukkit.Material;

/** Stand-in for the Paper API's Block: the material at one position of a world. */
public class Block {

    private Material type = Material.AIR;

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
}
