// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.d.a;

import java.util.ArrayList;
import java.util.List;

/** Layer: the entities attached to it get their update at every frame. */
public class c {
    private final List<org.anddev.andengine.d.d.a> entities = new ArrayList<org.anddev.andengine.d.d.a>();

    public void a(org.anddev.andengine.d.d.a entity) {
        entities.add(entity);
    }

    public boolean b(org.anddev.andengine.d.d.a entity) {
        return entities.remove(entity);
    }

    public boolean c(org.anddev.andengine.d.d.a entity) {
        return entities.contains(entity);
    }

    public void f_(float secondsElapsed) {
        for (org.anddev.andengine.d.d.a entity : new ArrayList<org.anddev.andengine.d.d.a>(entities)) {
            entity.f_(secondsElapsed);
        }
    }
}
