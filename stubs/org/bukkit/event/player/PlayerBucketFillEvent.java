package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the Paper API's PlayerBucketFillEvent. */
public class PlayerBucketFillEvent extends PlayerEvent {

    public PlayerBucketFillEvent(Player player) {
        super(player);
    }
}
