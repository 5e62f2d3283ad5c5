/*
 * Mutable 2D float vector used for touch math. The instance methods add and set change this vector
 * in place and return it, so calls can be chained. The static helpers subtract, getNormalized,
 * getDistance and getSignedAngleBetween return new vectors or plain numbers and leave their inputs
 * unchanged. getDistance builds on subtract, and getSignedAngleBetween builds on getNormalized.
 */
package com.selvaria.wildlifephotoframes.sendboxview;

public class Vector2D {
    private float x;
    private float y;

    public Vector2D() {
        super();
    }

    public Vector2D(float initx, float inity) {
        super();
        this.x = initx;
        this.y = inity;
    }

    public Vector2D(Vector2D v) {
        super();
        this.x = v.x;
        this.y = v.y;
    }

    /**
     * Length of a minus b; for example, (3,4) and (0,0) give 5.
     */
    public static float getDistance(Vector2D a, Vector2D b) {
        return subtract(a, b).getLength();
    }

    public static Vector2D getNormalized(Vector2D v) {
        float len = v.getLength();

        // A zero-length vector returns (0,0) instead of dividing by zero, which would give NaN
        // components.
        if (len == 0) {
            return new Vector2D();
        }

        return new Vector2D(v.x / len, v.y / len);
    }

    public static float getSignedAngleBetween(Vector2D a, Vector2D b) {
        a = getNormalized(a);
        b = getNormalized(b);

        // Radians from a to b, found as the atan2 of b minus the atan2 of a and not wrapped, so
        // the result can fall anywhere in (-2π, 2π); for example, a=(1,0) and b=(0,1) give π/2.
        return (float) (Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x));
    }

    public static Vector2D subtract(Vector2D v1, Vector2D v2) {
        return new Vector2D(v1.x - v2.x, v1.y - v2.y);
    }

    /**
     * Changes this instance in place, unlike subtract, which makes a new vector.
     */
    public Vector2D add(Vector2D v) {
        this.x += v.getX();
        this.y += v.getY();

        return this;
    }

    public float getLength() {
        return (float) Math.sqrt(this.x * this.x + this.y * this.y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Vector2D set(float nx, float ny) {
        this.x = nx;
        this.y = ny;
        return this;
    }

    public Vector2D set(Vector2D v) {
        this.x = v.getX();
        this.y = v.getY();
        return this;
    }

    @Override
    public String toString() {
        return String.format("(%.4f, %.4f)", x, y);
    }

}
