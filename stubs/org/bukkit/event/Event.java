package org.bukkit.event;

/**
 * Stand-in for the Paper API's Event; every event here can be cancelled, and a cancelled one does
 * not happen.
 */
public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public String getEventName() { return getClass().getSimpleName(); }
}
