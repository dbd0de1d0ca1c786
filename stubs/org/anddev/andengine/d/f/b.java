// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.d.f;

/** Text: its width and height follow its text and font. */
public class b extends org.anddev.andengine.d.d.a {
    protected final org.anddev.andengine.opengl.b.a font;
    protected String text;

    public b(float x, float y, org.anddev.andengine.opengl.b.a font, String text) {
        super(x, y, font.a(text), font.b());
        this.font = font;
        this.text = text;
    }

    public String s() {
        return text;
    }
}
