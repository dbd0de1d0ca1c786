// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.d.d;

/** Shape: position, size, alpha, visibility, rotation and its centre. */
public abstract class a implements org.anddev.andengine.d.c.b.c {
    private float x;
    private float y;
    protected float width;
    protected float height;
    private float alpha = 1.0f;
    private boolean visible = true;
    private float rotation;
    private float rotationCenterX;
    private float rotationCenterY;

    protected a(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void e(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float o() {
        return x;
    }

    public float p() {
        return y;
    }

    public float l() {
        return width;
    }

    public float m() {
        return height;
    }

    public void c(float alpha) {
        this.alpha = alpha;
    }

    public float n() {
        return alpha;
    }

    public void d(boolean visible) {
        this.visible = visible;
    }

    public boolean i_() {
        return visible;
    }

    public void d(float rotation) {
        this.rotation = rotation;
    }

    public float q() {
        return rotation;
    }

    public void f(float centerX, float centerY) {
        this.rotationCenterX = centerX;
        this.rotationCenterY = centerY;
    }

    /** Whether the two shapes' boxes overlap. */
    public boolean a(org.anddev.andengine.d.d.a other) {
        return org.anddev.andengine.b.a.a(x, y, x + width, y + height,
                other.o(), other.p(), other.o() + other.l(), other.p() + other.m());
    }

    @Override
    public boolean g(float pointX, float pointY) {
        return pointX >= x && pointX <= x + width && pointY >= y && pointY <= y + height;
    }

    /** Called by its layer at every frame. */
    public void f_(float secondsElapsed) {
    }
}
