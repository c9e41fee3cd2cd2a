package org.bukkit;

/** Stand-in for the Paper API's Sound: the sounds the plug-in plays. */
public enum Sound { BLOCK_NOTE_BLOCK_HARP, ENTITY_EXPERIENCE_ORB_PICKUP }
