// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.opengl.e;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The render surface view: the engine takes its touches. */
public class a extends View {
    public a(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
