// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.opengl.b;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

/** Font: a TTF from assets at a size, which measures text. */
public class a {
    private final Paint paint = new Paint();

    public a(Context context, String assetPath, float size) {
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), assetPath));
        paint.setTextSize(size);
    }

    /** Width of a text. */
    public float a(String text) {
        return paint.measureText(text);
    }

    /** Line height. */
    public float b() {
        return paint.getTextSize();
    }
}
