// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package com.badlogic.gdx.math;

/** A 2D vector: d is x, e is y. */
public class d {
    public float d;
    public float e;

    public d(float x, float y) {
        this.d = x;
        this.e = y;
    }
}
