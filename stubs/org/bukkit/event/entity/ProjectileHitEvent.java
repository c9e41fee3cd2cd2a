package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;

/** Stand-in for the Paper API's ProjectileHitEvent: the entity or the block a projectile hit. */
public class ProjectileHitEvent extends Event {

    private final Projectile projectile;
    private final Entity hitEntity;
    /**
     * Has no hit block face, which Paper's event also gives.
     */
    private final Block hitBlock;

    public ProjectileHitEvent(Projectile projectile, Entity hitEntity, Block hitBlock) {
        this.projectile = projectile;
        this.hitEntity = hitEntity;
        this.hitBlock = hitBlock;
    }

    public Projectile getEntity() { return projectile; }
    public EntityType getEntityType() { return projectile.getType(); }
    public Entity getHitEntity() { return hitEntity; }
    public Block getHitBlock() { return hitBlock; }
}
