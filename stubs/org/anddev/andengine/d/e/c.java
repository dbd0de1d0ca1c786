// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.d.e;

import javax.microedition.khronos.opengles.GL10;

/** Sprite: a shape showing a texture region. */
public class c extends org.anddev.andengine.d.d.a {
    public c(float x, float y, float width, float height, org.anddev.andengine.opengl.c.b region) {
        super(x, y, width, height);
    }

    public c(float x, float y, org.anddev.andengine.opengl.c.b region) {
        this(x, y, region.b(), region.c(), region);
    }

    /** Draw set-up hook. */
    public void a(GL10 gl) {
    }
}
