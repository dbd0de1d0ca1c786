// Stand-in for the obfuscated 2D game engine that GameScene is written against (see README): nothing is drawn.
package org.anddev.andengine.a;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Engine: runs the frame loop on the main Looper and hands touches and tilt to the game. */
public class a {
    private static final long FRAME_MS = 1000 / 30;
    private final Context context;
    private final float cameraWidth;
    private final float cameraHeight;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<org.anddev.andengine.a.b> updateHandlers = new ArrayList<org.anddev.andengine.a.b>();
    private org.anddev.andengine.d.c.b scene;
    private long lastFrame;
    /**
     * Each frame runs on the main thread and posts itself again after a fixed delay, unlike
     * AndEngine, whose engine ticks on its own update thread.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float seconds = (now - lastFrame) / 1000f;
            lastFrame = now;
            for (org.anddev.andengine.a.b updateHandler : updateHandlers) {
                updateHandler.a(seconds);
            }
            scene.f_(seconds);
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public a(Context context, float cameraWidth, float cameraHeight) {
        this.context = context;
        this.cameraWidth = cameraWidth;
        this.cameraHeight = cameraHeight;
    }

    public void a(org.anddev.andengine.d.c.b scene) {
        this.scene = scene;
    }

    public void a(org.anddev.andengine.a.b updateHandler) {
        updateHandlers.add(updateHandler);
    }

    /** Takes the surface view's touches, in camera coordinates, for the scene. */
    public void a(View surfaceView) {
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return scene.a(new org.anddev.andengine.e.a.a_2(event.getActionMasked(),
                        event.getX() * cameraWidth / view.getWidth(), event.getY() * cameraHeight / view.getHeight()));
            }
        });
    }

    /** Starts the frame loop. */
    public void c() {
        lastFrame = SystemClock.uptimeMillis();
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, FRAME_MS);
    }

    /** Stops the frame loop. */
    public void d() {
        handler.removeCallbacks(frame);
    }

    public void b(long milliseconds) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }

    /** Registers an accelerometer listener with Android's SensorManager. */
    public boolean e(final org.anddev.andengine.f.a.b listener) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager.registerListener(new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                listener.a(new org.anddev.andengine.f.a.a(event.values));
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }
}
