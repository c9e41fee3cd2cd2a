package org.bukkit.enchantments;

/** Stand-in for the Paper API's Enchantment: the enchantments of the plug-in's kit. */
public enum Enchantment { WIND_BURST, PROTECTION }
