// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.a;

/** Update handler, called by the engine at every frame with the seconds since the last one. */
public interface b {
    void a(float secondsElapsed);
}
