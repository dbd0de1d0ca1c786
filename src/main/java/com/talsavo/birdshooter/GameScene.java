/*
 * Runs one session of a duck shooting game on top of the engine's scene. The constructor builds
 * the clouds, ground sprites, aiming sprites, HUD texts and menu buttons, and registers one touch
 * listener that starts play, fires, or opens Android dialogs and intents. Each update() call moves
 * clouds, and during play (state 1, not paused) aims, advances particles, spawns ducks in pairs
 * and ends or advances the level. shoot(), handleTouch() and onSensor() change shared fields
 * (shotsLeft, score, hitCount, the velocities and flyAway) that the next update() acts on, with
 * hudDirty deferring the HUD rebuild to that call. resume() needs a prior pause(), because it
 * shifts each duck's timing by the time since pauseStartTime.
 */
package com.talsavo.birdshooter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.e.a.a_2;

public class GameScene {
    /**
     * Static, so every GameScene shares it; shotsLeft is refilled to this value by setupLevel and
     * each time a new pair of ducks spawns.
     */
    public static int shotsPerRound = 5;
    public final DuckGame activity;
    /**
     * Set only by onSensor and added to the crosshair position on each updateAim call; setupLevel
     * zeroes both velocities so a new level starts with the crosshair still.
     */
    private float velocityX = 0.0f;
    private float velocityY = 0;
    /**
     * Passed to every new duck, positive for the left one and negated for the right one; reset to
     * 1 for a new game and multiplied by 1.11 per level, so level 3 uses 1.11 × 1.11 = 1.2321.
     */
    private float speedScale = 1.0f;
    private ArrayList<Cloud> clouds = new ArrayList<Cloud>();
    private int level = 1;
    private ArrayList<Duck> ducks = new ArrayList<Duck>();
    /**
     * Rises by 2 for each spawned pair, so a level holds 10 pairs; once it reaches targetsPerLevel
     * no more ducks spawn and the level is judged as soon as the screen is empty.
     */
    private int spawnedCount = 0;
    /**
     * Counts hits in the current level; compared with hitsRequired by a strict greater-than, so at
     * least 17 of the 20 ducks must be hit to advance.
     */
    private int hitCount = 0;
    private final int targetsPerLevel = 20;
    private final int hitsRequired = 16;
    /**
     * Scratch list filled while iterating ducks and drained afterwards, because removing from
     * ducks inside its own for-each loop would throw ConcurrentModificationException.
     */
    private ArrayList<Duck> deadDucks = new ArrayList<Duck>();
    /**
     * Live particles updated each play frame; shoot() puts new ones in hitParticles, and
     * updateParticles moves them here, using expiredParticles for removals after the loop.
     */
    private ArrayList<Particle> particles = new ArrayList<Particle>();
    private ArrayList<Particle> hitParticles = new ArrayList<Particle>();
    private ArrayList<Particle> expiredParticles = new ArrayList<Particle>();
    /**
     * Starts false, so the touch listener ignores everything until the first update() call sets it
     * true; setInputEnabled(false) silences it only until the next update(), which turns it back
     * on.
     */
    public boolean inputEnabled = false;
    SharedPreferences scorePrefs;
    boolean soundEnabled;
    boolean vibroEnabled;
    boolean accelerometerEnabled;
    boolean touchControlEnabled;
    /**
     * Read only by the constructor loop, so the cloud count is fixed when the scene is built.
     */
    private int cloudCount = 5;
    /**
     * State of game:
     * 0 - menu
     * 1 - gameplay
     * 2 - score
     */
    public int state;
    public boolean paused = false;
    private Random random = new Random();
    /**
     * Set by shoot() when the last shot is used while ducks remain; the next play update tells
     * every duck still on screen to fly away, then clears the flag.
     */
    private boolean flyAway = false;
    /**
     * Holds fractional points from shoot(); the HUD, the score dialog and the stored high score
     * all use score.intValue().
     */
    public Double score = 0.0D;
    /**
     * Holds one sprite per remaining shot; updateHud trims or extends it so its size equals
     * shotsLeft.
     */
    private ArrayList<org.anddev.andengine.d.e.c> ammoSprites = new ArrayList<org.anddev.andengine.d.e.c>();
    public int shotsLeft = shotsPerRound;
    /**
     * Set by shoot() and by duck spawning so the HUD is rebuilt once, in the next unpaused play
     * update, instead of on every change.
     */
    private boolean hudDirty = false;
    private org.anddev.andengine.d.c.b scene;
    private org.anddev.andengine.d.e.c background;
    private org.anddev.andengine.d.e.c grass;
    private org.anddev.andengine.d.e.c floor;
    private org.anddev.andengine.d.e.c muzzleFlash;
    private org.anddev.andengine.d.e.c hitEffect;
    private org.anddev.andengine.d.e.c crosshair;
    private org.anddev.andengine.d.e.c cannon;
    public org.anddev.andengine.d.e.c fireButton;
    private org.anddev.andengine.d.f.b scoreLabel;
    private org.anddev.andengine.d.f.a scoreText;
    private org.anddev.andengine.d.f.b progressLabelNext;
    private org.anddev.andengine.d.f.a progressText;
    private org.anddev.andengine.d.f.a levelText;
    public org.anddev.andengine.d.e.c menuPanel;
    public org.anddev.andengine.d.e.c playButton;
    public org.anddev.andengine.d.e.c highScoreButton;
    public org.anddev.andengine.d.e.c settingsButton;
    public org.anddev.andengine.d.e.c privacyButton;
    public org.anddev.andengine.d.e.c shareButton;
    public org.anddev.andengine.d.e.c rateButton;
    /**
     * Written by pause() and read by resume() to work out how long play was stopped.
     */
    private long pauseStartTime;

    /**
     * Builds everything once and leaves only the menu showing: background and clouds go into
     * scene.a(0), grass and the HUD texts into scene.a(1) (the hudLayer), the ground and aiming
     * sprites into scene.a(2), and the menu into scene.a().
     */
    public GameScene(org.anddev.andengine.d.c.b scene, DuckGame activity) {
        this.scene = scene;
        this.activity = activity;
        // Starts in the menu state, so update() only moves clouds and purges leftovers until play
        // begins.
        state = 0;
        scorePrefs = this.activity.getSharedPreferences("SharedScore", Context.MODE_PRIVATE);
        background = new org.anddev.andengine.d.e.c(0.0F, 0.0F, DuckGame.backgroundRegion.b(), DuckGame.backgroundRegion.c(), DuckGame.backgroundRegion) {
            @Override
            public void a(GL10 gl) {
                super.a(gl);
                org.anddev.andengine.opengl.d.b.j(gl);
                org.anddev.andengine.opengl.d.b.d(gl);
                org.anddev.andengine.opengl.d.b.n(gl);
            }
        };
        this.scene.a(0).a(background);
        for (int i = 0; i < cloudCount; i++) {
            Cloud cloud;
            int speed;
            // Picks a cloud kind from 1 to 3; case 1 shares the default branch, so Java sees cloud
            // and speed definitely assigned on every path and compiles the uses below.
            switch (this.random.nextInt(3) + 1) {
                case 1:
                default:
                    cloud = new Cloud(this.random.nextInt(700), this.random.nextInt(160), DuckGame.nearCloudRegion.b(), DuckGame.nearCloudRegion.c(), DuckGame.nearCloudRegion);
                    speed = 10 + this.random.nextInt(5);
                    break;
                case 2:
                    cloud = new Cloud(this.random.nextInt(700), this.random.nextInt(120), DuckGame.middleCloudRegion.b(), DuckGame.middleCloudRegion.c(), DuckGame.middleCloudRegion);
                    speed = 5 + this.random.nextInt(5);
                    break;
                case 3:
                    cloud = new Cloud(this.random.nextInt(700), this.random.nextInt(80), DuckGame.farCloudRegion.b(), DuckGame.farCloudRegion.c(), DuckGame.farCloudRegion);
                    speed = 1 + this.random.nextInt(4);
                    break;
            }
            // The cast to float before dividing keeps the fraction; integer division would turn
            // 14/10 into 1 and 5/10 into 0.
            cloud.setSpeed((float) speed / 10);
            clouds.add(cloud);
            this.scene.a(0).a(cloud);
        }
        this.grass = new org.anddev.andengine.d.e.c(0.0F, DuckGame.cameraHeight - DuckGame.grassRegion.c(), DuckGame.grassRegion.b(), DuckGame.grassRegion.c(), DuckGame.grassRegion) {
            @Override
            public void a(GL10 gl) {
                super.a(gl);
                org.anddev.andengine.opengl.d.b.j(gl);
                org.anddev.andengine.opengl.d.b.d(gl);
                org.anddev.andengine.opengl.d.b.n(gl);
            }
        };
        this.scene.a(1).a(grass);
        this.floor = new org.anddev.andengine.d.e.c(0.0F, DuckGame.cameraHeight - DuckGame.floorRegion.c(), DuckGame.floorRegion.b(), DuckGame.floorRegion.c(), DuckGame.floorRegion);
        this.scene.a(2).a(floor);
        muzzleFlash = new org.anddev.andengine.d.e.c(DuckGame.cameraWidth / 2 - DuckGame.muzzleFlashRegion.b() / 2, DuckGame.cameraHeight - DuckGame.muzzleFlashRegion.c() / 2, DuckGame.muzzleFlashRegion.b(), DuckGame.muzzleFlashRegion.c(), DuckGame.muzzleFlashRegion);
        // Starts at 0; shoot() sets it to 1 and updateAim lowers it by 0.4 per call, so the value
        // read by n() returns to 0 after three play updates.
        muzzleFlash.c(0.0f);
        this.scene.a(2).a(muzzleFlash);
        hitEffect = new org.anddev.andengine.d.e.c(DuckGame.cameraWidth / 2 - DuckGame.hitEffectRegion.b() / 2, DuckGame.cameraHeight - DuckGame.hitEffectRegion.c() / 2, DuckGame.hitEffectRegion.b(), DuckGame.hitEffectRegion.c(), DuckGame.hitEffectRegion);
        hitEffect.c(0.0f);
        this.scene.a(2).a(hitEffect);
        crosshair = new org.anddev.andengine.d.e.c(DuckGame.cameraWidth / 2 - DuckGame.crosshairRegion.b() / 2, DuckGame.cameraHeight / 2 - DuckGame.crosshairRegion.c() / 2, DuckGame.crosshairRegion.b(), DuckGame.crosshairRegion.c(), DuckGame.crosshairRegion);
        this.scene.a(2).a(crosshair);
        this.cannon = new org.anddev.andengine.d.e.c(DuckGame.cameraWidth / 2 - DuckGame.cannonRegion.b() / 2, DuckGame.cameraHeight - DuckGame.cannonRegion.c() / 2, DuckGame.cannonRegion.b(), DuckGame.cannonRegion.c(), DuckGame.cannonRegion);
        this.scene.a(2).a(cannon);
        this.fireButton = new org.anddev.andengine.d.e.c(DuckGame.cameraWidth - DuckGame.fireButtonRegion.b() * 1.5F, DuckGame.cameraHeight - DuckGame.fireButtonRegion.c() * 1.4F, DuckGame.fireButtonRegion.b(), DuckGame.fireButtonRegion.c(), DuckGame.fireButtonRegion);
        this.scene.a(2).a(this.fireButton);
        // Like each menu button, the fire button is also passed to scene.a; the listener below
        // only reacts when the touched sprite equals one of these same objects.
        scene.a(this.fireButton);
        org.anddev.andengine.d.a.c hudLayer = this.scene.a(1);
        this.scoreLabel = new org.anddev.andengine.d.f.b(25.0F, 5.0F, DuckGame.font, "Score:");
        hudLayer.a(scoreLabel);
        this.scoreText = new org.anddev.andengine.d.f.a(this.scoreLabel.o() + this.scoreLabel.l() + 10.0F, 5.0F, DuckGame.font, "000000000000");
        hudLayer.a(scoreText);
        scoreText.a("0");
        this.progressLabelNext = new org.anddev.andengine.d.f.b(0.0f, 0.0f, DuckGame.font, "Next level...");
        hudLayer.a(progressLabelNext);
        progressLabelNext.e(DuckGame.cameraWidth / 2 - progressLabelNext.l() / 2, DuckGame.cameraHeight / 2 - progressLabelNext.m() / 2);
        progressLabelNext.c(0.0f);
        this.progressText = new org.anddev.andengine.d.f.a(DuckGame.cameraWidth, 5.0f, DuckGame.font, "0000000");
        hudLayer.a(progressText);
        // Starts as "0/20"; the x is then taken from the camera's right edge minus 1.2 times
        // progressText.l(), the same rule updateHud reapplies after each text change.
        progressText.a("0/" + targetsPerLevel);
        progressText.e(DuckGame.cameraWidth - progressText.l() * 1.2F, 5.0F);
        this.levelText = new org.anddev.andengine.d.f.a(DuckGame.cameraWidth, 5.0F, DuckGame.font, "0000000");
        hudLayer.a(levelText);
        levelText.a("Lvl." + this.level);
        // Placed 5 units below progressText, using its p() plus m(), so the level text follows
        // wherever progressText ends up.
        levelText.e(DuckGame.cameraWidth - levelText.l() * 1.2F, progressText.p() + progressText.m() + 5.0F);
        // ammoSprites is empty and shotsLeft is 5 here, so this call creates the five ammo sprites
        // that the end of the constructor then hides.
        updateHud();

        // music.a(true) runs whatever the setting, while playback through g() starts only when the
        // saved SOUND flag is true; a missing key counts as true.
        DuckGame.music.a(true);
        SharedPreferences settings = this.activity.getSharedPreferences(
                "GAME_SETTINGS", Context.MODE_PRIVATE);
        if (settings.getBoolean("SOUND", true)) {
            DuckGame.music.g();
        }

        /**
         * menu
         */
        this.menuPanel = new org.anddev.andengine.d.e.c(DuckGame.cameraWidth / 2 - DuckGame.menuPanelRegion.b() / 2, DuckGame.cameraHeight / 2
                - DuckGame.menuPanelRegion.c() / 2 - (DuckGame.playButtonRegion.c() / 2), DuckGame.menuPanelRegion);
        this.scene.a().a(this.menuPanel);
        // Starts the button row at the camera center minus half the sum of all six buttons' region
        // b() values; every button shares the y of 35 units above the panel's p() plus m().
        this.playButton = new org.anddev.andengine.d.e.c(
                DuckGame.cameraWidth
                        / 2
                        - (DuckGame.playButtonRegion.b() + DuckGame.settingsButtonRegion.b()
                        + DuckGame.highScoreButtonRegion.b() + DuckGame.privacyButtonRegion.b()
                        + DuckGame.shareButtonRegion.b() + DuckGame.rateButtonRegion.b()) / 2, this.menuPanel.p()
                + this.menuPanel.m() - 35.0f, DuckGame.playButtonRegion);
        this.scene.a().a(this.playButton);
        scene.a(this.playButton);
        this.highScoreButton = new org.anddev.andengine.d.e.c(
                this.playButton.o()
                        + this.playButton.l() + 5.0f,
                this.menuPanel.p() + this.menuPanel.m()
                        - 35.0f, DuckGame.highScoreButtonRegion);
        this.scene.a().a(this.highScoreButton);
        scene.a(this.highScoreButton);
        this.settingsButton = new org.anddev.andengine.d.e.c(
                this.highScoreButton.o()
                        + this.highScoreButton.l() + 5.0f,
                this.menuPanel.p() + this.menuPanel.m()
                        - 35.0f, DuckGame.settingsButtonRegion);
        this.scene.a().a(this.settingsButton);
        scene.a(this.settingsButton);

        // The privacy, share and rate x positions add two, three and four copies of
        // highScoreButton.l() to that button's o(), plus 5, so their spacing follows the high
        // score button's l() rather than the l() of the button just before them.
        this.privacyButton = new org.anddev.andengine.d.e.c(
                this.highScoreButton.o()
                        + this.highScoreButton.l()
                        + this.highScoreButton.l() + 5.0f,
                this.menuPanel.p() + this.menuPanel.m()
                        - 35.0f, DuckGame.privacyButtonRegion);
        this.scene.a().a(this.privacyButton);
        scene.a(this.privacyButton);

        this.shareButton = new org.anddev.andengine.d.e.c(
                this.highScoreButton.o()
                        + this.highScoreButton.l()
                        + this.highScoreButton.l()
                        + this.highScoreButton.l() + 5.0f,
                this.menuPanel.p() + this.menuPanel.m()
                        - 35.0f, DuckGame.shareButtonRegion);
        this.scene.a().a(this.shareButton);
        scene.a(this.shareButton);

        this.rateButton = new org.anddev.andengine.d.e.c(
                this.highScoreButton.o()
                        + this.highScoreButton.l()
                        + this.highScoreButton.l()
                        + this.highScoreButton.l()
                        + this.highScoreButton.l() + 5.0f,
                this.menuPanel.p() + this.menuPanel.m()
                        - 35.0f, DuckGame.rateButtonRegion);
        this.scene.a().a(this.rateButton);
        scene.a(this.rateButton);

        scene.a(new org.anddev.andengine.d.c.b.a() {
            @Override
            public boolean a(final a_2 touchEvent,
                             org.anddev.andengine.d.c.b.c sprite, float x, float y) {
                // Touches are ignored until the first update enables input. Every branch also
                // requires a touch down and a visible, matching sprite.
                if (inputEnabled) {
                    if (touchEvent.e() == MotionEvent.ACTION_DOWN && playButton.i_()
                            && sprite.equals(playButton)) {
                        // Play starts only when neither Android dialog is showing, so a tap
                        // through an open settings or back dialog cannot start a game.
                        if (GameScene.this.activity.findViewById(R.id.settingsDialog).getVisibility() == View.GONE
                                && GameScene.this.activity.findViewById(R.id.backMenuDialog).getVisibility() == View.GONE) {
                            state = 1;
                            GameScene.this.activity.onPlayStateChanged(true, true);
                            menuPanel.d(false);
                            playButton.d(false);
                            settingsButton.d(false);
                            highScoreButton.d(false);
                            privacyButton.d(false);
                            shareButton.d(false);
                            rateButton.d(false);
                            setupLevel(true);
                            paused = false;

                            SharedPreferences settings = activity.getSharedPreferences(
                                    "GAME_SETTINGS", Context.MODE_PRIVATE);
                            soundEnabled = settings.getBoolean("SOUND", true);
                            vibroEnabled = settings.getBoolean("VIBRO", true);
                            accelerometerEnabled = settings.getBoolean("ACC", true);
                            touchControlEnabled = settings.getBoolean("TOUCH", false);
                            fireButton.d(accelerometerEnabled);

                        }
                    } else if (touchEvent.e() == MotionEvent.ACTION_DOWN && shotsLeft > 0
                            && fireButton.i_() && sprite.equals(fireButton)
                            && !paused) {
                        shoot();
                    } else if (touchEvent.e() == MotionEvent.ACTION_DOWN && settingsButton.i_()
                            && sprite.equals(settingsButton)) {
                        // The anonymous Thread is used only as the Runnable for runOnUiThread,
                        // which runs run() on the UI thread; the Thread itself is never started.
                        activity.runOnUiThread(new Thread() {
                            public void run() {
                                // Fills the dialog from the saved preferences with the same
                                // defaults used at play start, sound, vibration and accelerometer
                                // on and touch control off, so the controls match what the game
                                // will use.
                                if (activity.findViewById(R.id.backMenuDialog).getVisibility() == View.GONE) {
                                    activity.findViewById(R.id.settingsDialog).setVisibility(
                                            View.VISIBLE);
                                    SharedPreferences settings = activity.getSharedPreferences(
                                            "GAME_SETTINGS", Context.MODE_PRIVATE);
                                    CheckBox soundEnable = (CheckBox) activity.findViewById(R.id.settSoundEnable);
                                    CheckBox vibroEnable = (CheckBox) activity.findViewById(R.id.settVibroEnable);
                                    RadioButton accControl = (RadioButton) activity.findViewById(R.id.useAccelerometer);
                                    RadioButton touchControl = (RadioButton) activity.findViewById(R.id.useTouchScreen);
                                    soundEnable.setChecked(settings.getBoolean("SOUND", true));
                                    vibroEnable.setChecked(settings.getBoolean("VIBRO", true));
                                    accControl.setChecked(settings.getBoolean("ACC", true));
                                    touchControl.setChecked(settings.getBoolean("TOUCH", false));
                                }
                            }
                        });
                    } else if (touchEvent.e() == MotionEvent.ACTION_DOWN && highScoreButton.i_()
                            && sprite.equals(highScoreButton)) {
                        activity.runOnUiThread(new Thread() {
                            public void run() {
                                if (activity.findViewById(R.id.settingsDialog).getVisibility() == View.GONE
                                        && activity.findViewById(R.id.backMenuDialog).getVisibility() == View.GONE) {
                                        // The stored High_Score defaults to 0, so a fresh install
                                        // shows "High score 0".
                                        activity.findViewById(R.id.layoutscore).setVisibility(View.VISIBLE);
                                        ((TextView) activity.findViewById(R.id.txtScore)).setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/comixheavy.ttf"));
                                        ((TextView) activity.findViewById(R.id.txtScore)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                                        ((TextView) activity.findViewById(R.id.txtScore)).setTextColor(Color.parseColor("#ffffffff"));
                                        ((TextView) activity.findViewById(R.id.txtScore)).setText("High score " + scorePrefs.getInt("High_Score", 0));
                                        DuckGame.onHighScoreShown();
                                    // Turns input off until the next update() call, which turns it
                                    // back on and also calls onPlayStateChanged(false, true).
                                    setInputEnabled(false);
                                }
                            }
                        });
                    } else if (touchEvent.e() == MotionEvent.ACTION_DOWN && privacyButton.i_()
                            && sprite.equals(privacyButton)) {
                        activity.runOnUiThread(new Thread() {
                            public void run() {
                                // Each link or share action is skipped while the back menu dialog
                                // is showing.
                                if (activity.findViewById(R.id.backMenuDialog).getVisibility() == View.GONE) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy"));
                                    activity.startActivity(browserIntent);
                                }
                            }
                        });
                    } else if (touchEvent.e() == MotionEvent.ACTION_DOWN && rateButton.i_()
                            && sprite.equals(rateButton)) {
                        activity.runOnUiThread(new Thread() {
                            public void run() {
                                if (activity.findViewById(R.id.backMenuDialog).getVisibility() == View.GONE) {
                                    // The store link is built from the running package name, so it
                                    // follows the application id without changes here.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                                    activity.startActivity(browserIntent);
                                }
                            }
                        });
                    } else if (touchEvent.e() == MotionEvent.ACTION_DOWN && shareButton.i_()
                            && sprite.equals(shareButton)) {
                        activity.runOnUiThread(new Thread() {
                            public void run() {
                                if (activity.findViewById(R.id.backMenuDialog).getVisibility() == View.GONE) {
                                    // Sent as ACTION_SEND with type text/plain and the app_name
                                    // string as subject, through a chooser so the user picks the
                                    // target app.
                                    String shareBody = "Bird Shooter is most popular new Game. Play now, Free download app using below link."+"https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.setType("text/plain");
                                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
                                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                    activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                                }
                            }
                        });
                    }
                }
                // Returns true for every touch, whether or not a branch matched.
                return true;
            }
        });
        // Hides every play sprite, including the five ammo sprites made by updateHud above, so
        // only the menu shows until play starts.
        cannon.d(false);
        crosshair.d(false);
        muzzleFlash.d(false);
        hitEffect.d(false);
        levelText.d(false);
        progressText.d(false);
        scoreLabel.d(false);
        scoreText.d(false);
        fireButton.d(false);
        for (org.anddev.andengine.d.e.c sprite : ammoSprites) {
            sprite.d(false);
        }
    }

    /**
     * Plays the shot sound and the 100L call on activity.q() only when the matching setting was on
     * at play start, then places the hit effect on the crosshair center and tests each duck.
     */
    public void shoot() {
        if (soundEnabled) {
            DuckGame.shotSound.f();
        }
        if (vibroEnabled) activity.q().b(100L);
        // Setting 1 here restarts the decrease that updateAim applies to the flash and the hit
        // effect.
        muzzleFlash.c(1.0f);
        hitEffect.e(crosshair.o() + crosshair.l() / 2 - hitEffect.l() / 2,
                crosshair.p() + crosshair.m() / 2 - hitEffect.m() / 2);
        hitEffect.c(1.0f);

        for (Duck d : ducks) {
            // A duck must first allow hits and pass crosshair.a(d); the second test then compares
            // tighter boxes, 60% of the duck's l() and m() around its center against 90% of the
            // hit effect's, through org.anddev.andengine.b.a.a.
            if (d.canBeHit() && crosshair.a(d)) {
                float dx = d.o() + (d.l() / 2);
                float dy = d.p() + (d.m() / 2);
                float cx = hitEffect.o() + (hitEffect.l() / 2);
                float cy = hitEffect.p() + (hitEffect.m() / 2);
                // For a duck 80 by 60 centered at (200, 100), the inner box runs x 176–224 and y
                // 82–118; the 90% hit effect box must reach into that range for a hit.
                if (org.anddev.andengine.b.a.a(dx - d.l() * 0.6F / 2.0F,
                        dy - d.m() * 0.6F / 2.0F, dx + d.l() * 0.6F / 2.0F, dy + d.m() * 0.6F / 2.0F,
                        cx - hitEffect.l() * 0.9F / 2.0F, cy - hitEffect.m() * 0.9F / 2.0F,
                        cx + hitEffect.l() * 0.9F / 2.0F, cy + hitEffect.m() * 0.9F / 2.0F)) {
                    d.setHit(true);
                    d.a(12);
                    // Adds 100 times one minus the ratio getFlownTime()/getFlightTime(); with a
                    // ratio of 0.25 that is 75 points, so the earlier the hit the larger the
                    // score.
                    score += 100.0f * (1 - d.getFlownTime() / d.getFlightTime());
                    hitCount++;
                    // The ten new particles go into hitParticles while its monitor is held, and
                    // updateParticles moves them into the live list on the next play update.
                    synchronized (hitParticles) {
                        for (int i = 0; i < 10; i++) {
                            // nextInt(9) + 1 gives 1–9, so each particle is scaled by 1.1 to 1.9.
                            float scale = 1 + (random.nextInt(9) + 1) / 10.0F;
                            Particle particle;
                            if (random.nextBoolean()) {
                                // random.nextInt needs (int) d.l() and (int) d.m() to be at least
                                // 1, otherwise it throws IllegalArgumentException.
                                particle = new Particle(d.o() - (d.l() * scale) / 2 + random.nextInt((int) d.l()),
                                        d.p() - (d.m() * scale) / 2 + random.nextInt((int) d.m()),
                                        DuckGame.particleRegion.b() * scale,
                                        DuckGame.particleRegion.c() * scale, DuckGame.particleRegion);
                            } else {
                                particle = new Particle(d.o() - (d.l() * scale) / 2 + random.nextInt((int) d.l()),
                                        d.p() - (d.m() * scale) / 2 + random.nextInt((int) d.m()),
                                        DuckGame.secondParticleRegion.b() * scale,
                                        DuckGame.secondParticleRegion.c() * scale, DuckGame.secondParticleRegion);
                            }
                            hitParticles.add(particle);
                            scene.a(1).a(particle);
                        }
                    }
                } else {
                    // A duck the crosshair overlaps but the tighter box test misses is only marked
                    // scared; it is neither counted nor scored.
                    d.setScared(true);
                    d.a(new long[]{100L, 100L, 100L, 100L}, 8, 11, 4,
                            new org.anddev.andengine.d.e.a.a_2() {
                                @Override
                                public void a(org.anddev.andengine.d.e.a animation) {
                                    d.a(new long[]{100L, 100L, 100L, 100L}, 0, 3, true);
                                }
                            });
                }
            }
        }
        // Clamped because shoot() is public and could be called with no shots left; hudDirty makes
        // the next play update redraw the ammo row.
        shotsLeft--;
        if (shotsLeft < 0) shotsLeft = 0;
        hudDirty = true;
        // Using the last shot while ducks remain makes every remaining duck fly away on the next
        // update, ending the pair.
        if (ducks.size() > 0 && shotsLeft == 0) {
            flyAway = true;
        }
    }

    public void handleTouch(a_2 touchEvent) {
        // In touch mode, lifting the finger moves the crosshair to it and fires, and moving it only
        // moves the crosshair. Both are ignored while paused, and firing also needs shots left.
        if (touchEvent.e() == MotionEvent.ACTION_UP && touchControlEnabled && shotsLeft > 0 && !paused) {
            this.crosshair.e(touchEvent.b() - crosshair.l() / 2, touchEvent.c() - crosshair.m() / 2);
            shoot();
        } else if (touchEvent.e() == MotionEvent.ACTION_MOVE && touchControlEnabled && !paused) {
            this.crosshair.e(touchEvent.b() - crosshair.l() / 2, touchEvent.c() - crosshair.m() / 2);
        }
    }

    /**
     * Example: an a() of 7 gives velocityY (7 − 5) × 2 = 4, raised by 1.5 to 6, while 3 gives −4
     * unscaled, so positive y moves faster; a b() of 2 gives velocityX 6. With the accelerometer
     * setting off the velocities keep their last values.
     */
    public void onSensor(org.anddev.andengine.f.a.a sensorEvent) {
        if (accelerometerEnabled) {
            this.velocityY = (sensorEvent.a() - 5) * 2;
            if (this.velocityY > 0) this.velocityY *= 1.5f;
            this.velocityX = sensorEvent.b() * 3;
        }
    }

    /**
     * Both paths clear the level counters, refill shots and stop the crosshair; init true starts a
     * new game at level 1 with score 0, false advances a level.
     */
    public void setupLevel(boolean init) {
        hitCount = 0;
        spawnedCount = 0;
        shotsLeft = shotsPerRound;
        velocityY = 0;
        velocityX = 0;
        if (init) {
            speedScale = 1.0f;
            level = 1;
            score = 0.0D;
            cannon.d(true);
            crosshair.d(true);
            muzzleFlash.d(true);
            hitEffect.d(true);
            levelText.d(true);
            progressText.d(true);
            scoreLabel.d(true);
            // Reads the current accelerometerEnabled field, which the play button path refreshes
            // only after this call.
            if(accelerometerEnabled) fireButton.d(true);
            scoreText.d(true);
            for (org.anddev.andengine.d.e.c sprite : ammoSprites) {
                sprite.d(true);
            }
            this.crosshair.e(DuckGame.cameraWidth / 2 - DuckGame.crosshairRegion.b() / 2, DuckGame.cameraHeight / 2 - DuckGame.crosshairRegion.c() / 2);
        } else {
            speedScale *= 1.11F;
            level++;
            // Sets the "Next level..." label to 1; updateAim lowers it by 0.025 per call, so it
            // takes about 40 play updates to reach 0.
            progressLabelNext.c(1);
        }
    }

    public boolean handleKey(int keyCode) {
        // Returns true at once for back and home, while the dialog is shown later on the UI
        // thread.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            activity.runOnUiThread(new Thread() {
                public void run() {
                    // During play the game is paused before the dialog opens, and the dialog
                    // offers resume and menu; outside play only the other resume button is shown.
                    if (state == 1) {
                        pause();
                        activity.findViewById(R.id.backMenuDialog).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.backMenuResumeButton).setVisibility(View.GONE);
                        activity.findViewById(R.id.backResumeButton).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.backMenuButton).setVisibility(View.VISIBLE);
                    } else {
                        activity.findViewById(R.id.backMenuDialog).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.backMenuResumeButton).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.backResumeButton).setVisibility(View.GONE);
                        activity.findViewById(R.id.backMenuButton).setVisibility(View.GONE);
                    }
                }
            });
            return true;
        }
        return false;
    }

    public void update() {
        // Runs on the first call and again after any setInputEnabled(false), each time re-enabling
        // touches and calling onPlayStateChanged(false, true).
        if (!inputEnabled) {
            this.inputEnabled = true;
            this.activity.onPlayStateChanged(false, true);
        }
        // Clouds move in every state, including while paused and on the score screen.
        for (Cloud cloud : clouds) {
            cloud.update();
        }
        if (this.state == 1 && !paused) {
            updateAim();
            updateParticles();
            if (hudDirty) {
                updateHud();
                hudDirty = false;
            }
            if (ducks.size() == 0) {
                if (spawnedCount < targetsPerLevel) {
                    // The y is random in [0, floor.p() − floor.m()); the cast value must be at
                    // least 1, otherwise nextInt throws. The left duck starts at x 0 and the right
                    // duck at cameraWidth minus its region's j().
                    Duck leftDuck = new Duck(0, random.nextInt((int)(floor.p()-floor.m())), DuckGame.leftDuckRegion.j(), DuckGame.leftDuckRegion.k(), DuckGame.leftDuckRegion, soundEnabled);
                    ducks.add(leftDuck);
                    scene.a(1).a(leftDuck);
                    leftDuck.setSpeedScale(speedScale);
                    // Both ducks use the shared left and right regions, and a(false) and a(true)
                    // are set on those shared objects on every spawn.
                    DuckGame.leftDuckRegion.a(false);
                    leftDuck.a(new long[]{100L, 100L, 100L, 100L}, 0, 3, true);
                    Duck rightDuck = new Duck(DuckGame.cameraWidth - DuckGame.rightDuckRegion.j(), random.nextInt((int)(floor.p()-floor.m())), DuckGame.rightDuckRegion.j(), DuckGame.rightDuckRegion.k(), DuckGame.rightDuckRegion, soundEnabled);
                    ducks.add(rightDuck);
                    rightDuck.setSpeedScale(-speedScale);
                    scene.a(1).a(rightDuck);
                    DuckGame.rightDuckRegion.a(true);
                    rightDuck.a(new long[]{100L, 100L, 100L, 100L}, 0, 3, true);
                    // Each new pair refills the shots, so the player gets five shots per pair of
                    // ducks.
                    shotsLeft = shotsPerRound;
                    hudDirty = true;
                    spawnedCount += 2;
                } else {

                    // Judged only when all 20 ducks have spawned and left: 17 or more hits call
                    // setupLevel(false), while 16 or fewer end the game with state 2, which
                    // neither branch of update() handles.
                    if (hitCount > hitsRequired) {
                        setupLevel(false);
                    } else {
                        state = 2;
                        for (Particle particle : particles) {
                            scene.a(1).b(particle);
                        }
                        particles.clear();
                        this.activity.runOnUiThread(new Thread() {
                            public void run() {
                                LinearLayout scoreDialog = (LinearLayout) activity.findViewById(R.id.scoreDialog);
                                scoreDialog.setVisibility(View.VISIBLE);
                                TextView scoreText = (TextView) scoreDialog.findViewById(R.id.scoreText);
                                scoreText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/comixheavy.ttf"));
                                scoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                                scoreText.setTextColor(Color.parseColor("#ffffffff"));
                                // A stored score higher than this game's shows "Your score"; a tie
                                // or a new best shows "High score".
                                if (scorePrefs.getInt("High_Score", 0) > score.intValue())
                                    scoreText.setText("Your score " + score.intValue());
                                else
                                    scoreText.setText("High score " + score.intValue());

                                // Compares the stored int with the Double score, so a stored 1250
                                // and a score of 1250.3 rewrite 1250; a score of 1250.7 over a
                                // stored 1200 stores 1250.
                                if (scorePrefs.getInt("High_Score", 0) < score) {
                                    SharedPreferences.Editor prefsEditor = scorePrefs.edit();
                                    prefsEditor.putInt("High_Score", score.intValue());
                                    prefsEditor.commit();
                                }
                                DuckGame.onScoreDialogShown();
                                DuckGame.onGameOver();
                            }
                        });
                    }
                }
            } else {
                for (Duck d : ducks) {
                    // Applies flyAway to each duck on screen that is not already flying away,
                    // before its update, so the whole pair reacts in the same frame.
                    if (flyAway && !d.isFlyingAway() && !d.isGone())
                        d.setFlyingAway(true);
                    d.update();
                    // Ducks that are gone are only collected here and removed after the loop,
                    // together with their scene entries.
                    if (d.isGone()) {
                        if(soundEnabled) DuckGame.duckGoneSound.f();
                        deadDucks.add(d);
                    }
                }
                // Cleared after one pass, so each last shot triggers the fly away exactly once.
                flyAway = false;
                for (Duck d : deadDucks) {
                    ducks.remove(d);
                    scene.a(1).b(d);
                }
                deadDucks.clear();
            }
        } else if (this.state == 0) {
            // Back in the menu, ducks and particles left from a game, for example after
            // setPlaying(false), are removed from scene.a(1) and the lists.
            if (ducks.size() > 0) {
                for (Duck d : ducks) {
                    scene.a(1).b(d);
                }
                ducks.clear();
            }
            if (particles.size() > 0) {
                for (Particle p : particles) {
                    scene.a(1).b(p);
                }
                particles.clear();
            }
            if (hitParticles.size() > 0) {
                for (Particle p : hitParticles) {
                    scene.a(1).b(p);
                }
                hitParticles.clear();
            }
        }
    }

    public int getState() {
        return this.state;
    }

    /**
     * true repeats the play button's start without reading settings or checking dialogs; false
     * hides the play sprites, shows the menu and sets state 0, so the next update() purges ducks
     * and particles.
     */
    public void setPlaying(boolean b) {
        if (b) {
            this.state = 1;
            setupLevel(true);
            paused = false;
        } else {
            cannon.d(false);
            crosshair.d(false);
            muzzleFlash.d(false);
            hitEffect.d(false);
            levelText.d(false);
            progressText.d(false);
            scoreLabel.d(false);
            fireButton.d(false);
            scoreText.d(false);
            for (org.anddev.andengine.d.e.c sprite : ammoSprites) {
                sprite.d(false);
            }
            menuPanel.d(true);
            playButton.d(true);
            settingsButton.d(true);
            highScoreButton.d(true);
            privacyButton.d(true);
            shareButton.d(true);
            rateButton.d(true);
            this.state = 0;
        }
    }

    /**
     * Example: with 5 ammo sprites and shotsLeft 3, two are removed from the front and the other
     * three are moved to the row start; when a refill makes it 5 again, those three are kept and
     * two new ones are added at the end.
     */
    public void updateHud() {
        while (this.shotsLeft < ammoSprites.size()) {
            scene.a(2).b(ammoSprites.get(0));
            ammoSprites.remove(0);
        }
        float shift = 0.0F;
        for (int i = 0; i < this.shotsLeft; i++) {
            org.anddev.andengine.d.e.c spr;
            if (i + 1 > ammoSprites.size()) {
                spr = new org.anddev.andengine.d.e.c(
                        DuckGame.ammoRegion.b() / 2 + shift,
                        DuckGame.cameraHeight - DuckGame.ammoRegion.c() * 1.5F, DuckGame.ammoRegion.b(), DuckGame.ammoRegion.c(), DuckGame.ammoRegion);
                scene.a(2).a(spr);
                ammoSprites.add(spr);
            } else {
                spr = ammoSprites.get(i);
                spr.e(DuckGame.ammoRegion.b() / 2 + shift,
                        spr.p());
            }
            // Each sprite's x is half the ammo region's b() plus the summed l() of the sprites
            // before it, so the row packs from the left with no gaps.
            shift += spr.l();
        }
        // The texts are set before positions are worked out, so the right alignment uses the new
        // l() values.
        scoreText.a(score.intValue() + "");
        progressText.a(hitCount + "/" + targetsPerLevel);
        progressText.e((DuckGame.cameraWidth - progressText.l() * 1.2F), 5.0F);
        levelText.a("Lvl." + level);
        levelText.e((DuckGame.cameraWidth - levelText.l() * 1.2F), progressText.p() + progressText.m() + 5.0F);
    }

    public void setInputEnabled(boolean b) {
        this.inputEnabled = b;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Moves the crosshair by the sensor velocities, then clamps its center to x 0–cameraWidth and
     * y 0–floor.p(), so the aim cannot leave the sky area.
     */
    public void updateAim() {
        this.crosshair.e(this.crosshair.o() + this.velocityX, this.crosshair.p() + this.velocityY);
        if (this.crosshair.p() + this.crosshair.m() / 2 > floor.p()) {
            this.crosshair.e(this.crosshair.o(), floor.p() - this.crosshair.m() / 2);
        } else if (this.crosshair.p() + this.crosshair.m() / 2 < 0) {
            this.crosshair.e(this.crosshair.o(), 0 - this.crosshair.m() / 2);
        }
        if (this.crosshair.o() + this.crosshair.l() / 2 > DuckGame.cameraWidth) {
            this.crosshair.e(DuckGame.cameraWidth - this.crosshair.l() / 2, this.crosshair.p());
        } else if (this.crosshair.o() + this.crosshair.l() / 2 < 0) {
            this.crosshair.e(0 - this.crosshair.l() / 2, this.crosshair.p());
        }
        // The cannon's y is raised by up to 0.2 of its m(), in proportion to the crosshair's p()
        // over floor.p().
        cannon.e(cannon.o(), DuckGame.cameraHeight - cannon.m() / 2 + ((this.crosshair.p() * (cannon.m() * 0.2F) / floor.p())));
        com.badlogic.gdx.math.Vector2 rot = new com.badlogic.gdx.math.Vector2(cannon.o() + cannon.l() / 2, cannon.p() + cannon.m() / 2);
        com.badlogic.gdx.math.Vector2 dest = new com.badlogic.gdx.math.Vector2(this.crosshair.o() + this.crosshair.l()
                / 2, this.crosshair.p() + this.crosshair.m() / 2);
        // Example: with the crosshair straight above the cannon's center, atan2 gives 90° and
        // angle 0; with it level and to the left, atan2 gives 0° and angle −90.
        double angle = Math.atan2(rot.y - dest.y, rot.x - dest.x) * 180.0f / Math.PI - 90;
        cannon.d((float) angle);
        // The flash is placed at the top center of the cannon and given cannon.q(), so it follows
        // the barrel.
        muzzleFlash.e(cannon.o() + cannon.l() / 2 - muzzleFlash.l() / 2, cannon.p() - muzzleFlash.m() / 2);
        muzzleFlash.f(muzzleFlash.l() / 2, cannon.m() - muzzleFlash.m());
        muzzleFlash.d(cannon.q());

        // Each value is lowered by a fixed step and clamped at 0: 0.4 takes the muzzle flash from
        // 1 to 0 in three calls, 0.3 takes the hit effect there in four.
        if (muzzleFlash.n() > 0) {
            muzzleFlash.c(muzzleFlash.n() - 0.4f);
            if (muzzleFlash.n() < 0) muzzleFlash.c(0);
        }

        if (hitEffect.n() > 0) {
            hitEffect.c(hitEffect.n() - 0.3f);
            if (hitEffect.n() < 0) hitEffect.c(0);
        }
        if (progressLabelNext.n() > 0) {
            progressLabelNext.c(progressLabelNext.n() - 0.025f);
            if (progressLabelNext.n() < 0) progressLabelNext.c(0);
        }
    }

    /**
     * New hit particles move to the live list first, so they are updated in the same call in which
     * they arrive.
     */
    public void updateParticles() {
        if (hitParticles.size() > 0) {
            particles.addAll(hitParticles);
            hitParticles.clear();
        }
        if (particles.size() > 0) {
            for (Particle particle : particles) {
                if (particle != null) {
                    particle.update();
                    // Faded particles are only collected here and removed after the loop, which
                    // avoids ConcurrentModificationException on the live list.
                    if (particle.isFadedOut()) {
                        expiredParticles.add(particle);
                    }
                }
            }
        }
        if (expiredParticles.size() > 0) {
            for (Particle particle : expiredParticles) {
                particles.remove(particle);
                scene.a(1).b(particle);
            }
            expiredParticles.clear();
        }
    }

    /**
     * Only sets paused and the start time; update() then skips all play work except the clouds.
     */
    public void pause() {
        paused = true;
        pauseStartTime = System.currentTimeMillis();
    }

    /**
     * Adds the paused time to each duck through addPauseTime, so time spent paused is left out of
     * its flight time and score; this relies on a pause() before it.
     */
    public void resume() {
        paused = false;
        for (Duck d : ducks) {
            d.addPauseTime(System.currentTimeMillis() - pauseStartTime);
        }
    }
}
