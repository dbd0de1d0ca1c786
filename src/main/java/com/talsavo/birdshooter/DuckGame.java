/*
 * Creates the activity that hosts the game and gives the engine, through its overrides, an 800 by
 * 480 camera, the layout and surface view ids, the loaded assets and a scene. Assets go into
 * static fields so Duck and Cloud can reach them without a reference to the activity; those fields
 * stay null until j() has run. k() builds the scene, wraps it in a GameScene and forwards each
 * engine update, scene touch and sensor reading to it, while onKeyDown and onClick pass keys and
 * dialog buttons on. The settings dialog stores its choices in the GAME_SETTINGS preferences.
 */
package com.talsavo.birdshooter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import org.anddev.andengine.e.a.a_2;

/**
 * The launcher activity: loads the art, font and sounds, builds the scene with GameScene and joins
 * it to the engine's frames, touches, tilt and keys, and to the Android dialogs of the layout.
 */
public class DuckGame extends org.anddev.andengine.g.a implements View.OnClickListener {
    /**
     * Camera size in scene units; Duck uses these as the right and bottom edges for turning and
     * for leaving the screen, and the tests scale touches by them.
     */
    public static final int cameraWidth = 800;
    public static final int cameraHeight = 480;
    /**
     * Static, so every sprite reads the same objects; each run of j() replaces them, and a later
     * launch overwrites the assets of an earlier one.
     */
    public static org.anddev.andengine.opengl.c.b backgroundRegion;
    public static org.anddev.andengine.opengl.c.b nearCloudRegion;
    public static org.anddev.andengine.opengl.c.b middleCloudRegion;
    public static org.anddev.andengine.opengl.c.b farCloudRegion;
    public static org.anddev.andengine.opengl.c.b grassRegion;
    public static org.anddev.andengine.opengl.c.b floorRegion;
    public static org.anddev.andengine.opengl.c.b muzzleFlashRegion;
    public static org.anddev.andengine.opengl.c.b hitEffectRegion;
    public static org.anddev.andengine.opengl.c.b crosshairRegion;
    public static org.anddev.andengine.opengl.c.b cannonRegion;
    public static org.anddev.andengine.opengl.c.b fireButtonRegion;
    public static org.anddev.andengine.opengl.c.b menuPanelRegion;
    public static org.anddev.andengine.opengl.c.b playButtonRegion;
    public static org.anddev.andengine.opengl.c.b highScoreButtonRegion;
    public static org.anddev.andengine.opengl.c.b settingsButtonRegion;
    public static org.anddev.andengine.opengl.c.b privacyButtonRegion;
    public static org.anddev.andengine.opengl.c.b shareButtonRegion;
    public static org.anddev.andengine.opengl.c.b rateButtonRegion;
    public static org.anddev.andengine.opengl.c.b ammoRegion;
    public static org.anddev.andengine.opengl.c.b particleRegion;
    public static org.anddev.andengine.opengl.c.b secondParticleRegion;
    /**
     * Both duck regions are built from the same image with the same arguments, as two separate
     * objects.
     */
    public static org.anddev.andengine.opengl.c.c leftDuckRegion;
    public static org.anddev.andengine.opengl.c.c rightDuckRegion;
    public static org.anddev.andengine.opengl.b.a font;
    public static org.anddev.andengine.c.b music;
    public static org.anddev.andengine.c.a shotSound;
    public static org.anddev.andengine.c.a duckGoneSound;
    public static org.anddev.andengine.c.a duckHitSound;
    /**
     * Null until k() runs; onKeyDown and onClick call it with no check, so they rely on k() having
     * run first.
     */
    public GameScene gameScene;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each listed view sends its clicks to onClick, which tells them apart by id.
        for (int id : new int[]{R.id.settOkButton, R.id.backMenuResumeButton, R.id.backResumeButton,
                R.id.backMenuButton, R.id.layoutscore, R.id.scoreDialog}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * The camera is built from cameraWidth and cameraHeight, the same values Duck and Cloud test
     * their edges against.
     */
    @Override
    protected org.anddev.andengine.a.a g() {
        return new org.anddev.andengine.a.a(this, cameraWidth, cameraHeight);
    }

    @Override
    protected int h() {
        return R.layout.main;
    }

    @Override
    protected int i() {
        return R.id.surfaceView;
    }

    /**
     * Fills every static asset field; region() adds the gfx/ prefix, while the duck sheets, font,
     * music and sounds are given their full asset paths.
     */
    @Override
    protected void j() {
        backgroundRegion = region("background.png");
        nearCloudRegion = region("cloud_near.png");
        middleCloudRegion = region("cloud_middle.png");
        farCloudRegion = region("cloud_far.png");
        grassRegion = region("grass.png");
        floorRegion = region("floor.png");
        muzzleFlashRegion = region("muzzle_flash.png");
        hitEffectRegion = region("hit_effect.png");
        crosshairRegion = region("crosshair.png");
        cannonRegion = region("cannon.png");
        fireButtonRegion = region("fire_button.png");
        menuPanelRegion = region("menu_panel.png");
        playButtonRegion = region("button_play.png");
        highScoreButtonRegion = region("button_score.png");
        settingsButtonRegion = region("button_settings.png");
        privacyButtonRegion = region("button_privacy.png");
        shareButtonRegion = region("button_share.png");
        rateButtonRegion = region("button_rate.png");
        ammoRegion = region("ammo.png");
        particleRegion = region("feather1.png");
        secondParticleRegion = region("feather2.png");
        leftDuckRegion = new org.anddev.andengine.opengl.c.c(this, "gfx/duck.png", 4, 4);
        rightDuckRegion = new org.anddev.andengine.opengl.c.c(this, "gfx/duck.png", 4, 4);
        font = new org.anddev.andengine.opengl.b.a(this, "font/comixheavy.ttf", 32);
        music = new org.anddev.andengine.c.b(this, "mfx/music.ogg");
        shotSound = new org.anddev.andengine.c.a(this, "mfx/shot.ogg");
        duckGoneSound = new org.anddev.andengine.c.a(this, "mfx/duck_gone.ogg");
        duckHitSound = new org.anddev.andengine.c.a(this, "mfx/duck_hit.ogg");
    }

    private org.anddev.andengine.opengl.c.b region(String name) {
        return new org.anddev.andengine.opengl.c.b(this, "gfx/" + name);
    }

    @Override
    protected org.anddev.andengine.d.c.b k() {
        // GameScene is created before any listener is added, so each callback below has a non-null
        // target.
        org.anddev.andengine.d.c.b scene = new org.anddev.andengine.d.c.b(3);
        gameScene = new GameScene(scene, this);
        // Each engine update calls GameScene.update once; the elapsed seconds are ignored, so
        // motion is per update, matching the fixed steps in Duck, Cloud and Particle.
        q().a(new org.anddev.andengine.a.b() {
            @Override
            public void a(float secondsElapsed) {
                gameScene.update();
            }
        });
        scene.a(new org.anddev.andengine.d.c.b.d() {
            @Override
            public boolean a(org.anddev.andengine.d.c.b touchedScene, a_2 touchEvent) {
                gameScene.handleTouch(touchEvent);
                // Returning true marks every touch on the scene as handled, whatever GameScene did
                // with it.
                return true;
            }
        });
        // Sensor readings go straight to GameScene.onSensor, which GameTest drives with
        // accelerometer events.
        q().e(new org.anddev.andengine.f.a.b() {
            @Override
            public void a(org.anddev.andengine.f.a.a data) {
                gameScene.onSensor(data);
            }
        });
        return scene;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // GameScene sees the key first; only when it returns false does the activity's default
        // handling run.
        return gameScene.handleKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.settOkButton) {
            boolean sound = ((CheckBox) findViewById(R.id.settSoundEnable)).isChecked();
            // Writes the four choices under the same file and keys GameTest writes; commit()
            // stores them before the method returns.
            getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE).edit()
                    .putBoolean("SOUND", sound)
                    .putBoolean("VIBRO", ((CheckBox) findViewById(R.id.settVibroEnable)).isChecked())
                    .putBoolean("ACC", ((RadioButton) findViewById(R.id.useAccelerometer)).isChecked())
                    .putBoolean("TOUCH", ((RadioButton) findViewById(R.id.useTouchScreen)).isChecked())
                    .commit();
            // The sound box alone chooses which of the music's two calls runs; vibration and
            // control mode are only saved here.
            if (sound) {
                music.g();
            } else {
                music.h();
            }
            findViewById(R.id.settingsDialog).setVisibility(View.GONE);
            return;
        }
        // The settings branch has already returned, so what remains are the two score views, which
        // hide themselves, and the three back-menu buttons, which hide the back-menu dialog.
        if (id == R.id.layoutscore || id == R.id.scoreDialog) {
            view.setVisibility(View.GONE);
        } else {
            findViewById(R.id.backMenuDialog).setVisibility(View.GONE);
        }
        // Then backResumeButton resumes the game, and backMenuButton or scoreDialog end play;
        // backMenuResumeButton and layoutscore only close.
        if (id == R.id.backResumeButton) {
            gameScene.resume();
        } else if (id == R.id.backMenuButton || id == R.id.scoreDialog) {
            gameScene.setPlaying(false);
        }
    }

    /** GameScene reports play starting and input switching on here; nothing else listens. */
    public void onPlayStateChanged(boolean playing, boolean inputEnabled) {
    }

    /**
     * These three static hooks are empty, so a call to any of them returns with no effect.
     */
    public static void onScoreDialogShown() {
    }

    public static void onGameOver() {
    }

    public static void onHighScoreShown() {
    }
}
