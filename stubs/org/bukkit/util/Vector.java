package org.bukkit.util;

/** Stand-in for the Paper API's Vector: three coordinates, changed in place. */
public class Vector {

    private double x;
    private double y;
    private double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector multiply(double m) {
        x *= m;
        y *= m;
        z *= m;
        return this;
    }

    public Vector add(Vector v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    /**
     * Identity equality here, unlike Paper.
     */
    @Override
    public String toString() { return x + "," + y + "," + z; }
}
