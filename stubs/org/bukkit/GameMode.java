package org.bukkit;

/** Stand-in for the Paper API's GameMode. */
public enum GameMode { SURVIVAL, ADVENTURE, SPECTATOR }
