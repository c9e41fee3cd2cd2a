package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/** Stand-in for the Paper API's FoodLevelChangeEvent: the food level a player is about to get. */
public class FoodLevelChangeEvent extends PlayerEvent {

    private int foodLevel;

    public FoodLevelChangeEvent(Player player, int foodLevel) {
        super(player);
        this.foodLevel = foodLevel;
    }

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { foodLevel = level; }
}
