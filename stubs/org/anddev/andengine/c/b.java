// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.c;

import android.content.Context;

import java.io.IOException;

/** Music: a sound file from assets with looping and playing state (no audio output here). */
public class b {
    private boolean looping;
    private boolean playing;

    public b(Context context, String assetPath) {
        try {
            context.getAssets().open(assetPath).close();
        } catch (IOException e) {
            throw new IllegalArgumentException(assetPath, e);
        }
    }

    public void a(boolean looping) {
        this.looping = looping;
    }

    public void g() {
        playing = true;
    }

    public void h() {
        playing = false;
    }

    public boolean i() {
        return playing;
    }
}
