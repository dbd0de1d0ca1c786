// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.d.f;

/** Changeable text. */
public class a extends org.anddev.andengine.d.f.b {
    public a(float x, float y, org.anddev.andengine.opengl.b.a font, String text) {
        super(x, y, font, text);
    }

    public void a(String text) {
        this.text = text;
        this.width = font.a(text);
    }
}
