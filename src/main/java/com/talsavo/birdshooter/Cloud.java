package com.talsavo.birdshooter;

/** A cloud drifting right across the sky, coming back in from the left. */
public class Cloud extends org.anddev.andengine.d.e.c {
    private float speed;

    public Cloud(float x, float y, float width, float height, org.anddev.andengine.opengl.c.b region) {
        super(x, y, width, height, region);
    }

    /** Speed in pixels a frame. */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void update() {
        float x = o() + speed;
        e(x > DuckGame.cameraWidth ? -l() : x, p());
    }
}
