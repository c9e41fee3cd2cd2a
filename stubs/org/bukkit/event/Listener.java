package org.bukkit.event;

/** Stand-in for the Paper API's Listener: a holder of @EventHandler methods. */
public interface Listener {
}
