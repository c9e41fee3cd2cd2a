package org.bukkit.potion;

/** Stand-in for the Paper API's PotionEffectType: the effects the plug-in gives. */
public enum PotionEffectType { NIGHT_VISION }
