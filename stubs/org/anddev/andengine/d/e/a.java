// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.d.e;

/** Animated tiled sprite: runs frame durations over a range of tiles. */
public class a extends org.anddev.andengine.d.e.c {
    /** Animation listener, called once when a counted animation ends. */
    public interface a_2 {
        void a(org.anddev.andengine.d.e.a sprite);
    }

    private int tile;
    private long[] durations;
    private int firstTile;
    private int lastTile;
    /** Runs still to play; below zero it loops. */
    private int runsLeft;
    private long frameTime;
    private a_2 listener;

    public a(float x, float y, float tileWidth, float tileHeight, org.anddev.andengine.opengl.c.c region) {
        super(x, y, tileWidth, tileHeight, region);
    }

    public void a(long[] durations, int firstTile, int lastTile, boolean loop) {
        a(durations, firstTile, lastTile, loop ? -1 : 1, null);
    }

    public void a(long[] durations, int firstTile, int lastTile, int runs, a_2 listener) {
        this.durations = durations;
        this.firstTile = firstTile;
        this.lastTile = lastTile;
        this.runsLeft = runs;
        this.listener = listener;
        this.tile = firstTile;
        this.frameTime = 0;
    }

    /** Stops the animation on this tile. */
    public void a(int tile) {
        this.durations = null;
        this.tile = tile;
    }

    public int r() {
        return tile;
    }

    @Override
    public void f_(float secondsElapsed) {
        frameTime += (long) (secondsElapsed * 1000);
        while (durations != null && frameTime >= durations[tile - firstTile]) {
            frameTime -= durations[tile - firstTile];
            if (tile < lastTile) {
                tile++;
            } else if (runsLeft < 0 || --runsLeft > 0) {
                tile = firstTile;
            } else {
                durations = null;
                frameTime = 0;
                if (listener != null) {
                    listener.a(this);
                }
            }
        }
    }
}
