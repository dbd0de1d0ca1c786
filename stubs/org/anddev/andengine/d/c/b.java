// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.d.c;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.e.a.a_2;

/** Scene: a fixed number of layers, touch areas and the listeners that take touches. */
public class b {
    /** Touch area. */
    public interface c {
        boolean i_();

        /** Whether a camera point lies inside. */
        boolean g(float x, float y);
    }

    /** Area-touch listener. */
    public interface a {
        boolean a(a_2 event, c area, float x, float y);
    }

    /** Scene-touch listener: gets the touches that no area took. */
    public interface d {
        boolean a(b scene, a_2 event);
    }

    private final org.anddev.andengine.d.a.c[] layers;
    private final List<c> areas = new ArrayList<c>();
    private a areaListener;
    private d sceneListener;

    public b(int layerCount) {
        layers = new org.anddev.andengine.d.a.c[layerCount];
        for (int i = 0; i < layerCount; i++) {
            layers[i] = new org.anddev.andengine.d.a.c();
        }
    }

    public org.anddev.andengine.d.a.c a(int index) {
        return layers[index];
    }

    public org.anddev.andengine.d.a.c a() {
        return layers[layers.length - 1];
    }

    public void a(c area) {
        areas.add(area);
    }

    public void a(a listener) {
        areaListener = listener;
    }

    public void a(d listener) {
        sceneListener = listener;
    }

    /** Hands a touch to the visible areas under it, the last registered first, then to the scene. */
    public boolean a(a_2 event) {
        for (int i = areas.size() - 1; i >= 0; i--) {
            c area = areas.get(i);
            if (area.i_() && area.g(event.b(), event.c()) && areaListener != null
                    && areaListener.a(event, area, event.b(), event.c())) {
                return true;
            }
        }
        return sceneListener != null && sceneListener.a(this, event);
    }

    public void f_(float secondsElapsed) {
        for (org.anddev.andengine.d.a.c layer : layers) {
            layer.f_(secondsElapsed);
        }
    }
}
