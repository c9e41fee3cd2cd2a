package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the Paper API's PlayerDropItemEvent. */
public class PlayerDropItemEvent extends PlayerEvent {

    public PlayerDropItemEvent(Player player) {
        super(player);
    }
}
