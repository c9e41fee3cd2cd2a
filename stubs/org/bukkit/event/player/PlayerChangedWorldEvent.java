package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the Paper API's PlayerChangedWorldEvent. */
public class PlayerChangedWorldEvent extends PlayerEvent {

    public PlayerChangedWorldEvent(Player player) {
        super(player);
    }
}
