package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

/** Stand-in for the Paper API's Projectile: a thrown entity, its shooter and its velocity. */
public class Projectile implements Entity {

    private final EntityType type;
    private final ProjectileSource shooter;
    private Vector velocity;

    public Projectile(EntityType type, ProjectileSource shooter, Vector velocity) {
        this.type = type;
        this.shooter = shooter;
        this.velocity = velocity;
    }

    /**
     * Fixed when the projectile is built, whereas Paper's Projectile also has setShooter.
     */
    public ProjectileSource getShooter() { return shooter; }

    @Override
    public EntityType getType() { return type; }

    @Override
    public Vector getVelocity() { return velocity; }

    @Override
    public void setVelocity(Vector velocity) { this.velocity = velocity; }
}
