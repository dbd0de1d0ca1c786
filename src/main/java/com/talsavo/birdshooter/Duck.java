package com.talsavo.birdshooter;

/**
 * A duck flying in the sky for its flight time, then flying away off the top; hit, it falls off
 * the bottom. Its flown time is wall-clock time since it appeared, less the pauses it is given.
 */
public class Duck extends org.anddev.andengine.d.e.a {
    private static final float FLIGHT_TIME = 6000.0f;
    private static final float BASE_SPEED = 4.0f;
    private final boolean soundEnabled;
    private final long startTime = System.currentTimeMillis();
    private long pausedTime;
    private float speed;
    private float verticalSpeed;
    private boolean hit;
    private boolean flyingAway;
    private boolean scared;
    private boolean gone;

    public Duck(float x, float y, float tileWidth, float tileHeight, org.anddev.andengine.opengl.c.c region, boolean soundEnabled) {
        super(x, y, tileWidth, tileHeight, region);
        this.soundEnabled = soundEnabled;
    }

    /** Horizontal speed factor; its sign is the direction. */
    public void setSpeedScale(float speedScale) {
        speed = BASE_SPEED * speedScale;
        verticalSpeed = -Math.abs(speed) / 2;
    }

    /** Moves the duck one frame. */
    public void update() {
        float x = o();
        float y = p();
        if (hit) {
            y += 2 * BASE_SPEED;
        } else {
            if (getFlownTime() >= FLIGHT_TIME) {
                flyingAway = true;
            }
            x += scared ? speed * 1.5f : speed;
            if (flyingAway) {
                y -= 1.5f * Math.abs(speed);
            } else {
                // Turns back at the sides, and between the top and the grass line.
                if (x < 0 || x + l() > DuckGame.cameraWidth) {
                    speed = x < 0 ? Math.abs(speed) : -Math.abs(speed);
                }
                if (y < 0 || y + m() > DuckGame.cameraHeight - DuckGame.grassRegion.c()) {
                    verticalSpeed = y < 0 ? Math.abs(verticalSpeed) : -Math.abs(verticalSpeed);
                }
                y += verticalSpeed;
            }
        }
        e(x, y);
        gone = x + l() < 0 || x > DuckGame.cameraWidth || y + m() < 0 || y > DuckGame.cameraHeight;
    }

    /** A pause of this length, which the flown time leaves out. */
    public void addPauseTime(long pauseMillis) {
        pausedTime += pauseMillis;
    }

    public void setHit(boolean hit) {
        this.hit = hit;
        if (hit && soundEnabled) {
            DuckGame.duckHitSound.f();
        }
    }

    public boolean isFlyingAway() {
        return flyingAway;
    }

    public void setFlyingAway(boolean flyAway) {
        this.flyingAway = flyAway;
    }

    /** Whether it has left the screen. */
    public boolean isGone() {
        return gone;
    }

    /** Scared by a near miss, it flies faster. */
    public void setScared(boolean scared) {
        this.scared = scared;
    }

    /** Whether it can still be hit. */
    public boolean canBeHit() {
        return !hit && !flyingAway && !gone && getFlownTime() < FLIGHT_TIME;
    }

    /** Milliseconds flown since it appeared, pauses left out. */
    public float getFlownTime() {
        return System.currentTimeMillis() - startTime - pausedTime;
    }

    /** Flight time in milliseconds. */
    public float getFlightTime() {
        return FLIGHT_TIME;
    }
}
