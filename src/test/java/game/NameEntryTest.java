package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NameEntryTest {

    /** Plays from the menu to stage 0 and through the ending walk; returns the final score. */
    static int win() throws Exception {
        GameScreen game = Host.game();
        GameTest.paintWhile(() -> !game.enemyDDown, 300);
        // The figure that came out meets the player 37 frames on: the walk starts so that the
        // jump over the gap kicks it.
        Host.frames(2);
        Host.down('4');
        GameTest.paintWhile(() -> game.bgX4 < 56, 40);
        Host.up('4');
        Host.down('2');
        GameTest.paintWhile(() -> game.bgX4 < 68, 10);
        // The test sets the last stage, as the walk would reach it, one frame before the platform
        // passes.
        game.stage = 1;
        Host.paint();
        assertEquals(0, game.stage);
        GameTest.paintWhile(() -> Host.current() == game, 200);
        return game.score;
    }

    /** Hands over to name entry as the game screen does after a game that beat the top entry. */
    static void nameEntry(int score) throws Exception {
        Host.start();
        Object before = Host.current();
        Host.onPhone(() -> Host.midlet.showMenu(false, false, true, score, 0, 0, 0, false));
        for (int i = 0; i < 200 && Host.current() == before; i++) {
            Thread.sleep(25);
        }
        assertEquals("name", Host.screen());
    }

    @Test
    public void reachingStageZeroWalksTheEndingThenAsksForTheNameOfTheWinner() throws Exception {
        win();
        assertEquals("name, won", Host.screen());
    }

    @Test
    public void theNameGoesOnTopOfTheTableAndItsScoreIsTheNextOneToBeat() throws Exception {
        int score = win();
        Host.press('2', '2', '6', '6', '6', '2', '2', Host.SOFT_RIGHT);
        assertEquals("scores", Host.screen());
        String[] table = Host.scores();
        String dots = "...................".substring(3 + String.valueOf(score).length());
        assertEquals("bob" + dots + ":" + score, table[0]);
        assertEquals(10, table.length);
        assertEquals("someone.........:150", table[9]);
        Host.press(Host.SOFT_RIGHT);
        assertEquals("menu 0", Host.screen());
        Host.press('5');
        GameScreen game = Host.await(GameScreen.class);
        game.running = false;
        Thread.sleep(150);
        GameTest.paintWhile(() -> game.introMode, 40);
        GameTest.kickFromLeft(game);
        GameTest.paintWhile(() -> game.enemyDDown, 100);
        GameTest.kickFromLeft(game);
        GameTest.loseAllLives(game);
        GameTest.paintWhile(() -> Host.current() == game, 200);
        assertEquals("name", Host.screen());
    }

    @Test
    public void multiTapCyclesThroughEachKeysLettersAndZeroGivesASpace() throws Exception {
        nameEntry(200);
        Host.press('2', '2', '2', '2', '7', '7', '7', '7', '9', '9', '9', '9', '9', '0', '3', Host.SOFT_RIGHT);
        assertEquals("asw d...........:200", Host.scores()[0]);
    }

    @Test
    public void skipDeleteAndClearEditTheNameAndABlankNameIsStoredAsSomeone() throws Exception {
        nameEntry(42);
        Host.press('2', Host.RIGHT, '2', '3', Host.LEFT, '4', Host.SOFT_RIGHT);
        nameEntry(7);
        Host.press('5', Host.SOFT_LEFT, Host.SOFT_RIGHT);
        String[] table = Host.scores();
        assertEquals("someone...........:7", table[0]);
        assertEquals("aag..............:42", table[1]);
        assertEquals(10, table.length);
    }
}
