// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.opengl.c;

import android.content.Context;

/** Tiled texture region: an image cut into columns x rows of tiles. */
public class c extends org.anddev.andengine.opengl.c.b {
    private final int columns;
    private final int rows;
    private boolean flippedHorizontal;

    public c(Context context, String assetPath, int columns, int rows) {
        super(context, assetPath);
        this.columns = columns;
        this.rows = rows;
    }

    public int j() {
        return b() / columns;
    }

    public int k() {
        return c() / rows;
    }

    public void a(boolean flippedHorizontal) {
        this.flippedHorizontal = flippedHorizontal;
    }
}
