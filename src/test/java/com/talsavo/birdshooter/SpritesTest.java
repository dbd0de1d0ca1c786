/*
 * Checks Duck, Cloud and Particle on their own, calling update() by hand with no engine frames.
 * Launching DuckGame first fills the static regions and sounds these sprites read, such as
 * grassRegion in Duck's bounce and duckHitSound in setHit.
 */
package com.talsavo.birdshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the game's own sprites rest on. */
@RunWith(RobolectricTestRunner.class)
public class SpritesTest {
    @Before
    public void loadArt() {
        Robolectric.setupActivity(DuckGame.class);
    }

    private Duck duck(boolean sound) {
        // At speed scale 1 the duck moves 4 per update sideways and starts at a vertical step of
        // -2, half of 4.
        Duck duck = new Duck(100, 100, DuckGame.leftDuckRegion.j(), DuckGame.leftDuckRegion.k(), DuckGame.leftDuckRegion, sound);
        duck.setSpeedScale(1.0f);
        return duck;
    }

    private int framesUntilGone(Duck duck) {
        int frames = 0;
        // Capped at 1000 updates, so a duck that never leaves still ends the loop.
        while (!duck.isGone() && frames < 1000) {
            duck.update();
            frames++;
        }
        return frames;
    }

    @Test
    public void aDuckStaysInTheSkyUntilItsFlightTimeIsOverThenFliesAway() {
        Duck duck = duck(false);
        // 1000 quick updates stay well inside the 6000 ms flight time, so the duck must keep
        // turning at the sides and above the grass line.
        for (int i = 0; i < 1000; i++) {
            duck.update();
            assertTrue(duck.o() >= -duck.l() && duck.o() <= DuckGame.cameraWidth && duck.p() >= -duck.m());
            assertTrue(duck.p() < DuckGame.cameraHeight - DuckGame.grassRegion.c());
        }
        assertTrue(duck.canBeHit() && !duck.isFlyingAway() && !duck.isGone());
        // As if its whole flight time had passed.
        duck.addPauseTime(-(long) duck.getFlightTime());
        float y = duck.p();
        // A pause of -6000 ms adds 6000 to the flown time, so this update sets flyingAway and
        // lifts the duck by 1.5 × 4 = 6.
        duck.update();
        assertTrue(duck.isFlyingAway() && !duck.canBeHit() && duck.p() < y);
        assertTrue(framesUntilGone(duck) < 1000);
        assertTrue(duck.p() + duck.m() < 0 || duck.o() + duck.l() < 0 || duck.o() > DuckGame.cameraWidth);
        assertFalse(duck.canBeHit());
    }

    @Test
    public void aHitDuckQuacksAndFallsOffTheBottom() {
        int quacks = DuckGame.duckHitSound.e();
        Duck duck = duck(true);
        // With sound on, setHit plays the hit sound once.
        duck.setHit(true);
        assertEquals(quacks + 1, DuckGame.duckHitSound.e());
        assertFalse(duck.canBeHit());
        float x = duck.o();
        // A hit duck drops 8 per update, twice the base speed of 4, with no sideways move, so from
        // 100 it passes 480 after 48 updates.
        assertTrue(framesUntilGone(duck) < 1000);
        assertEquals(x, duck.o(), 0.01f);
        assertTrue(duck.p() > DuckGame.cameraHeight);
    }

    @Test
    public void aPauseLeavesTheFlownTimeOut() throws InterruptedException {
        Duck duck = duck(false);
        float flown = duck.getFlownTime();
        Thread.sleep(200);
        // A 200 ms pause matching the 200 ms sleep keeps the flown time where it was, within 50
        // ms.
        duck.addPauseTime(200L);
        assertEquals(flown, duck.getFlownTime(), 50);
        assertTrue(duck.getFlownTime() / duck.getFlightTime() >= 0 && duck.getFlownTime() / duck.getFlightTime() < 1);
    }

    @Test
    public void aCloudWrapsRoundToTheLeft() {
        Cloud cloud = new Cloud(DuckGame.cameraWidth - 1, 50, 160, 80, DuckGame.nearCloudRegion);
        cloud.setSpeed(1.4f);
        // 799 + 1.4 = 800.4 is past cameraWidth 800, so the cloud wraps to -160; the next update
        // adds 1.4 for -158.6.
        cloud.update();
        assertEquals(-160, cloud.o(), 0.01f);
        cloud.update();
        assertEquals(-158.6f, cloud.o(), 0.01f);
        assertEquals(50, cloud.p(), 0.01f);
    }

    @Test
    public void aFeatherDriftsDownAndFadesOut() {
        Particle feather = new Particle(10, 10, 12, 12, DuckGame.particleRegion);
        int frames = 0;
        while (!feather.isFadedOut() && frames < 100) {
            // Each update moves the feather down by 1 and lowers n() by 0.05, never below 0.
            feather.update();
            frames++;
        }
        assertTrue(frames > 10 && frames < 100);
        assertTrue(feather.p() > 10);
        assertEquals(0, feather.n(), 0);
    }
}
