// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.g;

import android.app.Activity;
import android.os.Bundle;

/** Game activity base: makes the engine, shows the layout, loads the game and runs the loop while resumed. */
public abstract class a extends Activity {
    private org.anddev.andengine.a.a engine;

    /** Makes the engine. */
    protected abstract org.anddev.andengine.a.a g();

    /** The layout's id. */
    protected abstract int h();

    /** The id of the render surface view in the layout. */
    protected abstract int i();

    /** Loads textures, font and sounds. */
    protected abstract void j();

    /** Builds the scene. */
    protected abstract org.anddev.andengine.d.c.b k();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = g();
        setContentView(h());
        engine.a((android.view.View) findViewById(i()));
        j();
        engine.a(k());
    }

    @Override
    protected void onResume() {
        super.onResume();
        engine.c();
    }

    @Override
    protected void onPause() {
        engine.d();
        super.onPause();
    }

    public org.anddev.andengine.a.a q() {
        return engine;
    }
}
