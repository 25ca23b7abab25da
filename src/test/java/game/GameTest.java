package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameTest {

    /** Paints frames until a figure coming from the left shows its front between the x given. */
    static void awaitFigureFromLeft(int from, int to) {
        for (int f = 0; f < 400; f++) {
            int front = Host.last(Host.paint(), 90, Host.FOE);
            if (front >= from && front < to) {
                return;
            }
        }
        throw new AssertionError("no figure came from the left");
    }

    /** Kicks the figure that comes from the left, as a player does when it is near. */
    static void kickFromLeft(GameScreen game) {
        awaitFigureFromLeft(34, 50);
        int kills = game.kills;
        Host.down('1');
        for (int f = 0; f < 20 && game.kills == kills; f++) {
            Host.paint();
        }
        Host.up('1');
        assertEquals(kills + 1, game.kills);
    }

    /** Paints frames while the condition holds, at most the number given. */
    static void paintWhile(BooleanSupplier condition, int most) {
        for (int f = 0; f < most && condition.getAsBoolean(); f++) {
            Host.paint();
        }
        assertFalse("still waiting after " + most + " frames", condition.getAsBoolean());
    }

    /** Walks left into gaps and figures until the fourth loss ends the game. */
    static void loseAllLives(GameScreen game) {
        for (int f = 0; f < 4000 && !game.gameOverFlag; f++) {
            if (!game.leftHeld && !game.introMode && !game.lifeLost) {
                Host.up('4');
                Host.down('4');
            }
            Host.paint();
        }
        assertTrue(game.gameOverFlag);
    }

    @Test
    public void introDropThenWalkingLeftAndBackCountsStages() throws Exception {
        GameScreen game = Host.game();
        assertFalse(game.introMode);
        assertEquals(79, game.playerY);
        // The first figure out is kicked, so that the next comes too late to meet the walk.
        kickFromLeft(game);
        int score = game.score;
        Host.down('4');
        paintWhile(() -> game.bgX4 < 56, 40);
        Host.up('4');
        Host.down('2');
        paintWhile(() -> game.stage == 20, 20);
        assertEquals(19, game.stage);
        assertEquals(score + 3, game.score);
        paintWhile(() -> game.attackQueued, 20);
        Host.frames(2);
        Host.up('2');
        Host.down('3');
        paintWhile(() -> game.stage == 19, 20);
        assertEquals(20, game.stage);
        assertEquals(score + 4, game.score);
        assertEquals(3, game.lives);
    }

    @Test
    public void jumpKickKillsAFigureFromTheKickedSideOnly() throws Exception {
        GameScreen right = Host.game();
        // Stage 19 sends figures from the right; the test sets it, as the walk would reach it.
        right.stage = 19;
        for (int f = 0; f < 100 && Host.first(Host.paint(), 90, Host.FOE) > 90; f++) {
        }
        Host.down('3');
        paintWhile(() -> right.kills == 0, 20);
        assertEquals(5, right.score);
        assertEquals(3, right.lives);

        GameScreen game = Host.game();
        kickFromLeft(game);
        assertEquals(5, game.score);
        assertEquals(1, game.kills);
        paintWhile(() -> game.enemyDDown, 100);
        awaitFigureFromLeft(34, 50);
        Host.down('3');
        paintWhile(() -> game.lives == 3, 20);
        assertEquals(2, game.lives);
        assertEquals(1, game.kills);
        assertEquals(5, game.score);
    }

    /** The bird's right edge, or -1 while it is not on screen. */
    static int birdX(Image image) {
        int x = -1;
        for (int y = 0; y < 100; y += 2) {
            x = Math.max(x, Host.last(image, y, Host.INK));
        }
        return x;
    }

    @Test
    public void hammerKillsAFigureFliesOffAndTheBirdGivesItBack() throws Exception {
        boolean back = false;
        // The bird's height as it passes is chance; a flight too high to meet is tried again in a
        // new game.
        for (int game = 0; game < 10 && !back; game++) {
            back = hammerThenBird(Host.game());
        }
        assertTrue(back);
    }

    private static boolean hammerThenBird(GameScreen game) {
        awaitFigureFromLeft(10, 30);
        Host.down('5');
        assertTrue(game.hammerFlying);
        paintWhile(() -> game.kills == 0, 20);
        assertEquals(0, game.score);
        // The bird flies at stages 3, 6, 9, ... once the hammer is gone: the test sets the stage
        // the walk would reach, while the figure just killed still falls and keeps others away.
        game.stage = 3;
        paintWhile(() -> game.hammerFlying, 30);
        Host.up('5');
        Host.down('5');
        assertFalse(game.hammerFlying);
        assertTrue(game.attackQueued);
        Host.up('5');
        for (int f = 0; f < 200 && birdX(Host.paint()) < 58; f++) {
        }
        Host.down('3');
        for (int f = 0; f < 100 && birdX(Host.paint()) >= 0; f++) {
        }
        Host.up('3');
        Host.frames(16);
        assertEquals(3, game.lives);
        Host.down('5');
        return game.hammerFlying;
    }

    @Test
    public void lyingDownLetsAShotPass() throws Exception {
        GameScreen game = Host.game();
        // Stage 4 sends a figure from the right on every frame, armed on every other: the test
        // sets the stage the walk would reach.
        game.stage = 4;
        paintWhile(() -> !game.shotLeft, 200);
        Host.down('8');
        paintWhile(() -> game.shotX > game.playerX, 30);
        assertEquals(3, game.lives);
        assertFalse(game.lifeLost);
    }

    @Test
    public void figuresWalkInJumpTheGapLieDownForTheTrainFallWhenKilledAndComeBack() throws Exception {
        GameScreen train = Host.game();
        // Stage 19 sends figures from the right; the test sets it, as the walk would reach it, and
        // lets the timer run out as the code does, so that the train comes.
        train.stage = 19;
        paintWhile(() -> !train.enemyCDown, 40);
        train.timeUp = true;
        Host.down('9');
        int lying = -1;
        for (int f = 0; f < 80 && lying < 0; f++) {
            lying = Host.last(Host.paint(), 122, Host.FOE);
        }
        assertTrue("lies down as the train passes", lying >= 0 && lying < 132);
        assertEquals(0, train.kills);

        GameScreen game = Host.game();
        paintWhile(() -> !game.enemyDDown, 200);
        int jumpedAt = -1;
        for (int f = 0; f < 60 && jumpedAt < 0; f++) {
            jumpedAt = Host.last(Host.paint(), 72, Host.FOE);
        }
        assertTrue("jumps over the gap at the left edge", jumpedAt >= 0 && jumpedAt < 30);
        kickFromLeft(game);
        int fallenTo = 0;
        for (int f = 0; f < 60 && game.enemyDDown; f++) {
            Image screen = Host.paint();
            for (int y = 100; y < 170; y += 5) {
                if (Host.last(screen, y, Host.FOE) >= 0) {
                    fallenTo = Math.max(fallenTo, y);
                }
            }
        }
        assertTrue("falls off the bottom", fallenTo >= 165);
        assertFalse(game.enemyDDown);
        paintWhile(() -> !game.enemyDDown, 200);
    }

    @Test
    public void theTrainComesWhenTheTimerRunsOutAndCostsALifeUnlessLyingDown() throws Exception {
        GameScreen game = Host.game();
        // Stage 2 sends no figure before its third target wave: the test sets it, as the walk
        // would reach it, so that only the train comes.
        game.stage = 2;
        paintWhile(() -> !game.timeUp, 420);
        paintWhile(() -> game.lives == 3, 80);
        assertEquals(2, game.lives);
        paintWhile(() -> game.lifeLost, 300);
        assertEquals(10, game.stage);
        paintWhile(() -> game.introMode, 30);
        paintWhile(() -> !game.timeUp, 120);
        Host.down('9');
        paintWhile(() -> game.timeUp, 80);
        assertEquals(2, game.lives);
        assertEquals(-100, game.trainX);
    }

    @Test
    public void eachTargetTakenGivesTenPoints() throws Exception {
        GameScreen game = Host.game();
        Host.down('4');
        paintWhile(() -> game.bgX4 < 12, 10);
        Host.up('4');
        // The first wave starts at stage 16: the test sets the stage the walk would reach. The
        // third target then bobs over the player's column.
        game.stage = 16;
        paintWhile(() -> game.score == 0, 140);
        assertEquals(10, game.score);
        Host.frames(60);
        assertEquals(10, game.score);
    }

    @Test
    public void aLostLifeSlidesOffRestartsTheLevelAndTheFourthEndsTheGame() throws Exception {
        GameScreen game = Host.game();
        Host.down('4');
        paintWhile(() -> game.lives == 3, 60);
        assertTrue(game.lifeLost);
        int x = game.playerX;
        int y = game.playerY;
        Host.frames(5);
        assertTrue(game.playerX > x && game.playerY > y);
        paintWhile(() -> game.lifeLost, 300);
        assertTrue(game.introMode);
        assertEquals(20, game.stage);
        assertEquals(2, game.lives);
        loseAllLives(game);
        assertEquals(0, game.lives);
    }

    @Test
    public void leftSoftKeyPausesAndResumesAndHidingPauses() throws Exception {
        GameScreen game = Host.game();
        // Back on its own thread, as the game runs on the phone.
        game.running = true;
        game.startThread();
        Host.down(Host.SOFT_LEFT);
        assertFalse(game.running);
        assertEquals(Host.WHITE, Host.rgb(Host.paint(), 53, 75));
        Host.down(Host.SOFT_LEFT);
        assertTrue(game.running);
        // The phone pauses the MIDlet, as for a call, and resumes it: the same game goes on.
        Host.onPhone(() -> {
            Host.midlet.pauseApp();
            Host.midlet.startApp();
        });
        assertSame(game, Host.current());
        Host.midlet.getDisplay().setCurrent(new Form("call"));
        for (int i = 0; i < 100 && game.running; i++) {
            Thread.sleep(20);
        }
        assertFalse(game.running);
    }

    @Test
    public void gameOverBelowTheScoreToBeatStartsAFreshRunOnLeftSoftKey() throws Exception {
        GameScreen game = Host.game();
        loseAllLives(game);
        paintWhile(() -> Host.rgb(Host.paint(), 5, 169) != Host.WHITE, 100);
        assertSame(game, Host.current());
        Host.down(Host.SOFT_LEFT);
        game.running = false;
        assertFalse(game.gameOverFlag);
        assertTrue(game.introMode);
        assertEquals(3, game.lives);
        assertEquals(20, game.stage);
        assertEquals(0, game.score);
    }
}
