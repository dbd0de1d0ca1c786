package com.talsavo.birdshooter;

/** A feather from a hit: drifts down and fades out. */
public class Particle extends org.anddev.andengine.d.e.c {
    public Particle(float x, float y, float width, float height, org.anddev.andengine.opengl.c.b region) {
        super(x, y, width, height, region);
    }

    public void update() {
        e(o(), p() + 1.0f);
        c(Math.max(0.0f, n() - 0.05f));
    }

    /** Whether it has faded out. */
    public boolean isFadedOut() {
        return n() <= 0.0f;
    }
}
