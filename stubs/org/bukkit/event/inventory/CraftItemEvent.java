package org.bukkit.event.inventory;

import org.bukkit.event.Event;

/** Stand-in for the Paper API's CraftItemEvent: a player takes a crafted item. */
public class CraftItemEvent extends Event {
}
