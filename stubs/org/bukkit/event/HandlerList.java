package org.bukkit.event;

import org.bukkit.Bukkit;

/** Stand-in for the Paper API's HandlerList: drops every handler a listener registered. */
public class HandlerList {

    public static void unregisterAll(Listener listener) { Bukkit.getPluginManager().unregister(listener); }
}
