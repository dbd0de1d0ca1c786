// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.opengl.d;

import javax.microedition.khronos.opengles.GL10;

/** GL helper: renderer set-up calls, nothing to do without a renderer. */
public class b {
    public static void j(GL10 gl) {
    }

    public static void d(GL10 gl) {
    }

    public static void n(GL10 gl) {
    }
}
