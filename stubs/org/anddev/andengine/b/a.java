// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.b;

/** Collision checker. */
public class a {
    /** Whether two axis-aligned rectangles, each given as left, top, right, bottom, overlap. */
    public static boolean a(float l1, float t1, float r1, float b1, float l2, float t2, float r2, float b2) {
        return l1 < r2 && l2 < r1 && t1 < b2 && t2 < b1;
    }
}
