package org.bukkit.projectiles;

/** Stand-in for the Paper API's ProjectileSource: what can shoot a projectile. */
public interface ProjectileSource {
}
