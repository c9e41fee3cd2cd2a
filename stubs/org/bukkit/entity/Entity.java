package org.bukkit.entity;

import org.bukkit.util.Vector;

/** Stand-in for the Paper API's Entity: a type and a velocity. */
public interface Entity {

    EntityType getType();

    Vector getVelocity();

    void setVelocity(Vector velocity);
}
