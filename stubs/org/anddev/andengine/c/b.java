// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.c;

import android.content.Context;

/** Music: a sound file from assets with looping and playing state (no audio output here). */
public class b extends org.anddev.andengine.c.a {
    private boolean looping;
    private boolean playing;

    public b(Context context, String assetPath) {
        super(context, assetPath);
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
