// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.f.a;

/** Accelerometer data: the first two axes of the Android sensor's values. */
public class a {
    private final float[] values;

    public a(float[] values) {
        this.values = values.clone();
    }

    public float a() {
        return values[0];
    }

    public float b() {
        return values[1];
    }
}
