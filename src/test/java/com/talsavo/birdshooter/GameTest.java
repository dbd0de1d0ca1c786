/*
 * Drives the game end to end under Robolectric: each test launches DuckGame, feeds it touches on
 * the surface view, key presses, accelerometer events and dialog clicks, and checks GameScene's
 * state, the layout views, preferences, sounds, vibration and started intents. frames() idles the
 * main looper 34 ms per requested frame, and the tests count on the game's updates running in that
 * time. Private GameScene fields are read and overwritten by name through reflection, so renaming
 * one breaks these tests at run time, not at compile time. Settings are written before play(), as
 * the tests expect a game to use the values stored when it starts.
 */
package com.talsavo.birdshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/** What the game does, run as a player runs it: DuckGame launched, touches, keys and tilt through Android. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private DuckGame game;
    private GameScene scene;
    private SensorManager sensors;

    @Before
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is registered before the activity is built, so it exists at start-up
        // and the tilt test can fetch it with getDefaultSensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        game = Robolectric.buildActivity(DuckGame.class).setup().get();
        scene = game.gameScene;
        // Every test begins with one frame already run after launch.
        frames(1);
    }

    private void frames(int count) {
        // 34 ms per frame, so frames(100) idles 3400 ms; Duck's flown time runs on the wall clock
        // instead, which is why the pause tests also sleep.
        ShadowLooper.idleMainLooper(34L * count, TimeUnit.MILLISECONDS);
    }

    /** A touch on the surface view at camera coordinates. */
    private void touch(int action, float x, float y) {
        View view = game.findViewById(R.id.surfaceView);
        // Scales camera coordinates to view pixels: with the 800-wide camera and a 1600-pixel-wide
        // view, x 100 becomes 200. The event is dispatched to the view directly, with both times
        // 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                x * view.getWidth() / DuckGame.cameraWidth, y * view.getHeight() / DuckGame.cameraHeight, 0));
    }

    private void tap(org.anddev.andengine.d.d.a shape) {
        // Only ACTION_DOWN is sent; touch mode fires on ACTION_UP (see shootAt), so a tap on a
        // button spends no shell, as the five shells left after play() in touch mode show.
        touch(MotionEvent.ACTION_DOWN, shape.o() + shape.l() / 2, shape.p() + shape.m() / 2);
    }

    private void click(int id) {
        game.findViewById(id).performClick();
    }

    private void settings(boolean sound, boolean vibro, boolean touchControl) {
        // ACC is always written as the opposite of TOUCH, as the two radio buttons in
        // DuckGame.onClick give it.
        game.getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("SOUND", sound)
                .putBoolean("VIBRO", vibro).putBoolean("ACC", !touchControl).putBoolean("TOUCH", touchControl).commit();
    }

    private boolean back() {
        // Calls onKeyDown directly, so the result says whether GameScene or the activity handled
        // the key.
        return game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private void play() {
        tap(scene.playButton);
        frames(1);
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        Field field = GameScene.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(scene);
    }

    private void set(String name, Object value) throws Exception {
        // Overwrites private state so a test can jump straight to a situation, as endLevel does
        // with the duck counts.
        Field field = GameScene.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(scene, value);
    }

    private String text(String name) throws Exception {
        return this.<org.anddev.andengine.d.f.b>field(name).s();
    }

    private org.anddev.andengine.d.d.a shape(String name) throws Exception {
        return field(name);
    }

    private List<Duck> ducks() throws Exception {
        return field("ducks");
    }

    private boolean shown(int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return game.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Shoots in touch mode where the crosshair's centre lands on (x, y). */
    private void shootAt(float x, float y) {
        // A lone ACTION_UP, with no DOWN before it, is expected to move the crosshair there and
        // fire.
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void shootDuck(Duck duck) {
        shootAt(duck.o() + duck.l() / 2, duck.p() + duck.m() / 2);
    }

    /** Runs frames until the wave's ducks are gone and the next wave, if any, has come. */
    private void waitForWave() throws Exception {
        // The do-while runs at least one frame, so a call right after shooting still advances. It
        // stops at exactly two ducks with the first one hittable, a fresh wave, or after 200
        // frames (6800 ms of looper time), returning silently so a later assertion reports the
        // failure.
        int i = 0;
        do {
            frames(1);
        } while (++i < 200 && (ducks().size() != 2 || !ducks().get(0).canBeHit()));
    }

    @Test
    public void startShowsTheMenu() throws Exception {
        // State 0 is the menu, and input is already enabled after the first frame.
        assertTrue(scene.inputEnabled);
        assertEquals(0, scene.getState());
        for (org.anddev.andengine.d.d.a button : new org.anddev.andengine.d.d.a[]{scene.menuPanel, scene.playButton,
                scene.highScoreButton, scene.settingsButton, scene.privacyButton, scene.shareButton, scene.rateButton}) {
            assertTrue(button.i_());
        }
        assertTrue(this.<org.anddev.andengine.d.c.b>field("scene").a().c(scene.menuPanel));
        for (String hud : new String[]{"cannon", "crosshair", "fireButton", "scoreText", "progressText", "levelText"}) {
            // The shape's name is the assertion message, so a failure says which HUD item is
            // wrong.
            assertFalse(hud, shape(hud).i_());
        }
        assertTrue(DuckGame.music.i());
        assertEquals(5, this.<List<Cloud>>field("clouds").size());
    }

    @Test
    public void playStartsAGameWithWavesOfTwoDucks() throws Exception {
        settings(true, true, true);
        play();
        // State 1 is a game in progress.
        assertEquals(1, scene.getState());
        assertTrue(!scene.menuPanel.i_() && shape("cannon").i_());
        assertEquals("0", text("scoreText"));
        // Ten waves of two ducks make the 20 ducks of a level, hence 0/20 here and the ten-wave
        // loops further down.
        assertEquals("0/20", text("progressText"));
        assertEquals("Lvl.1", text("levelText"));
        // A wave starts with five shells, matching the five ammo sprites checked at the end.
        assertEquals(5, scene.shotsLeft);
        assertTrue((Boolean) field("touchControlEnabled"));
        org.anddev.andengine.d.d.a crosshair = shape("crosshair");
        assertEquals(DuckGame.cameraWidth / 2f, crosshair.o() + crosshair.l() / 2, 0.01f);
        assertEquals(DuckGame.cameraHeight / 2f, crosshair.p() + crosshair.m() / 2, 0.01f);
        frames(1);
        List<Duck> ducks = ducks();
        assertEquals(2, ducks.size());
        assertTrue(ducks.get(0).o() < DuckGame.cameraWidth / 2f && ducks.get(1).o() > DuckGame.cameraWidth / 2f);
        float leftX = ducks.get(0).o();
        float rightX = ducks.get(1).o();
        frames(2);
        assertTrue(ducks.get(0).o() > leftX && ducks.get(1).o() < rightX);
        assertEquals(5, this.<List<?>>field("ammoSprites").size());
    }

    @Test
    public void playDoesNothingWhileADialogShows() {
        // With the settings dialog open the play tap must be ignored; OK then closes it, and back
        // opens the back-menu dialog, which must block play as well.
        tap(scene.settingsButton);
        assertTrue(shown(R.id.settingsDialog));
        play();
        assertEquals(0, scene.getState());
        click(R.id.settOkButton);
        back();
        assertTrue(shown(R.id.backMenuDialog));
        play();
        assertEquals(0, scene.getState());
    }

    @Test
    public void tiltAimsTheCrosshairAndTheFireButtonShoots() throws Exception {
        // No settings are written, so this checks the control mode used when the preferences hold
        // none, and expects the fire button of tilt control.
        play();
        assertTrue(scene.fireButton.i_());
        org.anddev.andengine.d.d.a crosshair = shape("crosshair");
        float x = crosshair.o();
        float y = crosshair.p();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{9, 2, 0}).build());
        frames(1);
        assertEquals(x + 6, crosshair.o(), 0.01f);
        assertEquals(y + 12, crosshair.p(), 0.01f);
        assertNotEquals(0f, shape("cannon").q(), 0.01f);
        frames(100);
        org.anddev.andengine.d.d.a floor = shape("floor");
        assertEquals(floor.p(), crosshair.p() + crosshair.m() / 2, 0.01f);
        // Tilt control fires on the button tap itself, spending one of five shells.
        tap(scene.fireButton);
        assertEquals(4, scene.shotsLeft);
    }

    @Test
    public void touchModeDragsTheCrosshairAndFiresOnLift() throws Exception {
        settings(true, true, true);
        play();
        assertFalse(scene.fireButton.i_());
        org.anddev.andengine.d.d.a crosshair = shape("crosshair");
        // A move drags the crosshair but must not fire; the 0.5 tolerance covers rounding from the
        // pixel scaling in touch().
        touch(MotionEvent.ACTION_MOVE, 100, 80);
        assertEquals(100, crosshair.o() + crosshair.l() / 2, 0.5f);
        assertEquals(80, crosshair.p() + crosshair.m() / 2, 0.5f);
        assertEquals(5, scene.shotsLeft);
        shootAt(200, 100);
        assertEquals(200, crosshair.o() + crosshair.l() / 2, 0.5f);
        assertEquals(4, scene.shotsLeft);
    }

    @Test
    public void touchModeIgnoresTouchesWhilePaused() throws Exception {
        settings(true, true, true);
        play();
        // back() pauses the game; the drag and lift after it must change neither the crosshair nor
        // the shells.
        back();
        org.anddev.andengine.d.d.a crosshair = shape("crosshair");
        float x = crosshair.o();
        touch(MotionEvent.ACTION_MOVE, 100, 80);
        shootAt(100, 80);
        assertEquals(x, crosshair.o(), 0.01f);
        assertEquals(5, scene.shotsLeft);
    }

    @Test
    public void shootingHitsScaresAndSpendsShells() throws Exception {
        settings(true, true, true);
        play();
        // One more frame so the wave's two ducks exist.
        frames(1);
        int shots = DuckGame.shotSound.e();
        Duck hit = ducks().get(0);
        Duck missed = ducks().get(1);
        shootDuck(hit);
        // Vibration is on, so one shot is expected to vibrate for 100 ms.
        assertEquals(100, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(shots + 1, DuckGame.shotSound.e());
        assertEquals(1f, shape("muzzleFlash").n(), 0.01f);
        // A hit must score above 0 and at most 100.
        assertTrue(scene.score > 0 && scene.score <= 100);
        assertEquals(12, hit.r());
        assertFalse(hit.canBeHit());
        frames(1);
        // The progress count and the 10 feathers show only after the next frame, not at the shot
        // itself.
        assertEquals("1/20", text("progressText"));
        assertEquals(10, this.<List<?>>field("particles").size());
        float y = hit.p();
        frames(1);
        assertTrue(hit.p() > y);
        // A near miss: the crosshair touches the duck's box but not its tighter middle.
        shootAt(missed.o() + missed.l() / 2 + 60, missed.p() + missed.m() / 2);
        assertTrue(missed.canBeHit());
        assertEquals(8, missed.r());
        assertEquals("1/20", text("progressText"));
        int gone = DuckGame.duckGoneSound.e();
        // Up to 100 frames for the falling duck to leave and be removed, which must sound the
        // duck-gone effect exactly once.
        for (int i = 0; i < 100 && ducks().contains(hit); i++) {
            frames(1);
        }
        assertFalse(ducks().contains(hit));
        assertEquals(gone + 1, DuckGame.duckGoneSound.e());
    }

    @Test
    public void theLastShellSendsTheDucksAway() throws Exception {
        // Sound and vibration are off, so the five shots must leave the vibrator at 0 ms.
        settings(false, false, true);
        play();
        frames(1);
        for (int i = 0; i < 5; i++) {
            // Five shots at one fixed spot near the bottom middle use up every shell.
            shootAt(400, 475);
        }
        assertEquals(0, scene.shotsLeft);
        frames(1);
        // With no shells left, both ducks of the wave are flying away after the next frame.
        assertTrue(ducks().get(0).isFlyingAway() && ducks().get(1).isFlyingAway());
        assertEquals(0, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void aLevelOfHitsLeadsToTheNextAndMissesEndTheGame() throws Exception {
        settings(false, false, true);
        play();
        // Ten waves with every duck shot make a full level of 20 hits.
        for (int wave = 0; wave < 10; wave++) {
            waitForWave();
            for (Duck duck : ducks()) {
                shootDuck(duck);
            }
        }
        waitForWave();
        frames(1);
        assertEquals("Lvl.2", text("levelText"));
        assertEquals("0/20", text("progressText"));
        assertTrue(scene.score > 1000);
        assertTrue(shape("progressLabelNext").n() > 0);
        assertEquals(1.11f, (Float) field("speedScale"), 0.001f);
        // The score after level 1, which the misses below must not change, is what the score
        // dialog and the stored high score must show.
        int score = scene.score.intValue();
        for (int wave = 0; wave < 10; wave++) {
            waitForWave();
            // Every shell of every wave is spent at the same spot, so level 2 ends with no hits
            // and the game is over.
            for (int i = 0; i < 5; i++) {
                shootAt(400, 475);
            }
        }
        // State 2 is game over; up to 100 frames are run until it comes.
        for (int i = 0; i < 100 && scene.getState() != 2; i++) {
            frames(1);
        }
        assertEquals(2, scene.getState());
        assertTrue(shown(R.id.scoreDialog));
        assertEquals("High score " + score, ((TextView) game.findViewById(R.id.scoreText)).getText().toString());
        assertEquals(score, game.getSharedPreferences("SharedScore", Context.MODE_PRIVATE).getInt("High_Score", 0));
        // Clicking the score dialog ends play through DuckGame.onClick and brings the menu back; a
        // new game then starts from score 0 and level 1.
        click(R.id.scoreDialog);
        assertFalse(shown(R.id.scoreDialog));
        assertTrue(scene.playButton.i_());
        play();
        frames(1);
        assertEquals("0", text("scoreText"));
        assertEquals("Lvl.1", text("levelText"));
    }

    /** Ends the level with the given hits of 20, the stored high score being storedBest. */
    private void endLevel(int hits, int storedBest, double points) throws Exception {
        // The stored best is written before play so the end-of-game comparison sees it.
        game.getSharedPreferences("SharedScore", Context.MODE_PRIVATE).edit().putInt("High_Score", storedBest).commit();
        play();
        // With no ducks, 20 spawned and the given hits, the next frame ends the level; scene.score
        // is a Double set straight to points.
        ducks().clear();
        set("spawnedCount", 20);
        set("hitCount", hits);
        scene.score = points;
        frames(1);
    }

    @Test
    public void sixteenHitsEndTheGameAndSeventeenGoOn() throws Exception {
        // 17 of 20 hits lead on to level 2 while 16 end the game.
        endLevel(17, 0, 0);
        assertEquals(1, scene.getState());
        assertEquals(2, (int) (Integer) field("level"));
        endLevel(16, 0, 0);
        assertEquals(2, scene.getState());
    }

    @Test
    public void aTieOrALowerScoreKeepsTheStoredHighScore() throws Exception {
        // The test expects 500.7 against a stored 500 to count as a tie, still showing High score
        // 500; 499 shows Your score and leaves 500 stored.
        endLevel(0, 500, 500.7);
        assertEquals("High score 500", ((TextView) game.findViewById(R.id.scoreText)).getText().toString());
        // Closing the score dialog returns to the menu, so endLevel can play again.
        click(R.id.scoreDialog);
        endLevel(0, 500, 499);
        assertEquals("Your score 499", ((TextView) game.findViewById(R.id.scoreText)).getText().toString());
        assertEquals(500, game.getSharedPreferences("SharedScore", Context.MODE_PRIVATE).getInt("High_Score", 0));
    }

    @Test
    public void highScoreButtonShowsTheStoredBest() {
        game.getSharedPreferences("SharedScore", Context.MODE_PRIVATE).edit().putInt("High_Score", 1234).commit();
        tap(scene.highScoreButton);
        assertTrue(shown(R.id.layoutscore));
        assertEquals("High score 1234", ((TextView) game.findViewById(R.id.txtScore)).getText().toString());
        click(R.id.layoutscore);
        assertFalse(shown(R.id.layoutscore));
    }

    @Test
    public void settingsAreShownSavedAndUsedByTheNextGame() throws Exception {
        // The dialog must open showing the saved values: sound on, vibration off and accelerometer
        // chosen.
        settings(true, false, false);
        tap(scene.settingsButton);
        assertTrue(shown(R.id.settingsDialog));
        CheckBox sound = game.findViewById(R.id.settSoundEnable);
        assertTrue(sound.isChecked());
        assertFalse(((CheckBox) game.findViewById(R.id.settVibroEnable)).isChecked());
        assertTrue(((RadioButton) game.findViewById(R.id.useAccelerometer)).isChecked());
        sound.setChecked(false);
        ((RadioButton) game.findViewById(R.id.useTouchScreen)).setChecked(true);
        // OK saves the edits, stops the music for the unchecked sound box and closes the dialog.
        click(R.id.settOkButton);
        assertFalse(shown(R.id.settingsDialog));
        assertFalse(DuckGame.music.i());
        assertTrue(game.getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE).getBoolean("TOUCH", false));
        // The next game uses the new settings: touch mode with no fire button, and a shot that
        // plays no sound.
        play();
        assertFalse(scene.fireButton.i_());
        int shots = DuckGame.shotSound.e();
        shootAt(400, 475);
        assertEquals(shots, DuckGame.shotSound.e());
    }

    @Test
    public void backKeyPausesResumesAndReturnsToTheMenu() throws Exception {
        settings(true, true, true);
        play();
        frames(1);
        Duck duck = ducks().get(0);
        assertTrue(back());
        assertTrue(scene.isPaused());
        // During play the back-menu dialog offers resume and menu, not the menu-screen resume
        // button.
        assertTrue(shown(R.id.backResumeButton) && shown(R.id.backMenuButton) && !shown(R.id.backMenuResumeButton));
        float flown = duck.getFlownTime();
        float x = duck.o();
        // Real time must pass because Duck measures flown time with the wall clock; looper frames
        // alone would not move it.
        Thread.sleep(300);
        frames(5);
        assertEquals(x, duck.o(), 0.01f);
        click(R.id.backResumeButton);
        assertFalse(scene.isPaused() || shown(R.id.backMenuDialog));
        // Less than 150 ms gained across a 300 ms sleep shows the paused span was added to the
        // duck as pause time.
        assertTrue(duck.getFlownTime() - flown < 150);
        back();
        click(R.id.backMenuButton);
        assertEquals(0, scene.getState());
        assertTrue(scene.playButton.i_());
        frames(1);
        // One frame after returning to the menu, no ducks are left.
        assertEquals(0, ducks().size());
        back();
        // From the menu, back shows only the menu-screen resume button.
        assertTrue(shown(R.id.backMenuResumeButton) && !shown(R.id.backResumeButton) && !shown(R.id.backMenuButton));
        click(R.id.backMenuResumeButton);
        assertFalse(shown(R.id.backMenuDialog));
    }

    @Test
    public void privacyOpensThePrivacyPage() {
        // Privacy, rate and share each start an activity, which Robolectric records instead of
        // running.
        tap(scene.privacyButton);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://policy.example/privacy", intent.getDataString());
    }

    @Test
    public void rateOpensTheStorePage() {
        tap(scene.rateButton);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().endsWith("details?id=com.talsavo.birdshooter"));
    }

    @Test
    public void shareOffersTheShareText() {
        tap(scene.shareButton);
        // Share wraps a plain-text ACTION_SEND in a chooser; the inner intent is read back from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Bird Shooter", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.talsavo.birdshooter"));
    }
}
