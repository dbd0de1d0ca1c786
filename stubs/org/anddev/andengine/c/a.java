// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.c;

import android.content.Context;

import java.io.IOException;

/** Sound: a sound file from assets; counts its plays (no audio output here). */
public class a {
    private int plays;

    public a(Context context, String assetPath) {
        try {
            context.getAssets().open(assetPath).close();
        } catch (IOException e) {
            throw new IllegalArgumentException(assetPath, e);
        }
    }

    public void f() {
        plays++;
    }

    public int e() {
        return plays;
    }
}
