/*
 * Drives the menu canvas through Host, which sends keys and paints on the emulator's event thread,
 * and tells screens apart by the colours Host.screen() samples at fixed pixels. The tests cover
 * the logo and splash, moving over the six items, help and about, options kept in the "rec_bool"
 * store, the seeded "rec_score" table, and play handing over to the game screen.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MenuTest {

    @Test
    public void theLogoBuildsUpThenTheSplashThenTheMenu() throws Exception {
        Host.start();
        // The logo is painted onto an image the test owns, so its growth can be watched paint by
        // paint.
        Image logo = Image.createImage(132, 176);
        GameCanvas canvas = (GameCanvas) Host.current();
        int steps = 0;
        // Stops once the gold pixel appears, or after 30 paints; steps counts the paints it took.
        while (Host.rgb(logo, 44, 91) != Host.GOLD && steps < 30) {
            Host.onPhone(() -> canvas.paint(logo.getGraphics()));
            steps++;
        }
        assertTrue("the last piece comes after the others", steps > 10);
        assertEquals(Host.WHITE, Host.rgb(logo, 14, 61));
        Host.frames(6);
        // "other" means no menu, tile or options colours and no sky at the corner: the splash.
        assertEquals("other", Host.screen());
        // The splash waits a second on its own thread, so after this sleep the next paint shows
        // the menu with item 0 marked.
        Thread.sleep(1300);
        assertEquals("menu 0", Host.screen());
    }

    @Test
    public void numberKeysAndTheJoystickMoveOverTheSixItemsAndEachSelectKeyOpensOne() throws Exception {
        Host.menu();
        // '2' on the top item keeps the selection there rather than wrapping to the last item.
        Host.press('2');
        assertEquals("menu 0", Host.screen());
        Host.press('8', Host.DOWN);
        assertEquals("menu 2", Host.screen());
        Host.press(Host.UP);
        assertEquals("menu 1", Host.screen());
        // '5', SELECT and the left soft key each open the selected item, help; the right soft key
        // returns with item 1 still selected.
        for (int key : new int[] {'5', Host.SELECT, Host.SOFT_LEFT}) {
            Host.press(key);
            assertEquals("help", Host.screen());
            Host.press(Host.SOFT_RIGHT);
            assertEquals("menu 1", Host.screen());
        }
        // Five steps down from item 1 would pass the end, so the selection stops at item 5.
        Host.press('8', '8', '8', '8', '8');
        assertEquals("menu 5", Host.screen());
    }

    @Test
    public void helpAndAboutGoBackOnTheRightSoftKeyAndHelpStartsTheGameOnTheLeft() throws Exception {
        Host.menu();
        Host.press('8', '8', '8', '8', '5');
        assertEquals("about", Host.screen());
        Host.press(Host.SOFT_RIGHT);
        assertEquals("menu 4", Host.screen());
        Host.press('2', '2', '2', '5');
        assertEquals("help", Host.screen());
        Host.press(Host.SOFT_LEFT);
        assertTrue(Host.await(GameScreen.class) instanceof GameScreen);
    }

    @Test
    public void optionsToggleVibraAndSoundAndAreReadBackAtTheNextStart() throws Exception {
        Host.menu();
        Host.press('8', '8', '5');
        assertEquals("options", Host.screen());
        // The first row's pixel stays ON: the '5' that opened options did not toggle vibra.
        assertEquals("the key that opens options toggles nothing", Host.ON, Host.rgb(Host.paint(), 82, 84));
        Host.press('5');
        assertArrayEquals(new boolean[] {false, true}, Host.options());
        // '8' moves to the sound row, where SELECT toggles it.
        Host.press('8', Host.SELECT);
        assertArrayEquals(new boolean[] {false, false}, Host.options());
        Host.press(Host.SOFT_RIGHT);
        assertEquals("menu 2", Host.screen());
        // Showing the logo anew reruns the start, so both MARK pixels show the stored values read
        // back.
        Host.menu();
        Host.press('8', '8', '5');
        Image options = Host.paint();
        assertEquals(Host.MARK, Host.rgb(options, 82, 84));
        assertEquals(Host.MARK, Host.rgb(options, 82, 94));
        Host.press('5');
        assertArrayEquals(new boolean[] {true, false}, Host.options());
    }

    @Test
    public void scoresShowTheStoreSeededWithTenEntries() throws Exception {
        Host.menu();
        // With the store deleted, the next start seeds it with ten equal entries.
        RecordStore.deleteRecordStore("rec_score");
        Host.menu();
        String[] table = Host.scores();
        assertEquals(10, table.length);
        for (String line : table) {
            assertEquals("someone.........:150", line);
        }
        Host.press('8', '8', '8', '5');
        assertEquals("scores", Host.screen());
        assertEquals("the first line is 19 characters wide", Host.INK, Host.rgb(Host.paint(), 112, 52));
        Host.press(Host.SOFT_RIGHT);
        assertEquals("menu 3", Host.screen());
    }

    @Test
    public void playShowsLoadingThenTheGameFromItsStart() throws Exception {
        Host.menu();
        // Play shows the loading screen at once, before the game screen takes over.
        Host.down('5');
        assertEquals("loading", Host.screen());
        GameScreen game = Host.await(GameScreen.class);
        game.running = false;
        Thread.sleep(150);
        assertTrue(game.introMode);
        assertEquals(20, game.stage);
        assertEquals(3, game.lives);
        assertEquals(0, game.score);
    }
}
