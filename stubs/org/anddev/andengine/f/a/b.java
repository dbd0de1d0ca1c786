// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.f.a;

/** Accelerometer listener. */
public interface b {
    void a(org.anddev.andengine.f.a.a data);
}
