// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.opengl.c;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Texture region: an image from assets, sized by its decoded bounds. */
public class b {
    private final int width;
    private final int height;

    public b(Context context, String assetPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(assetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException(assetPath, e);
        }
        width = options.outWidth;
        height = options.outHeight;
    }

    public int b() {
        return width;
    }

    public int c() {
        return height;
    }
}
