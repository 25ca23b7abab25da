package game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;

/**
 * Starts the real StopMIDlet in MicroEmulator's headless host, on the Siemens key codes of
 * stubs/, and drives it as the phone would: keys go in as the phone sends them and a paint on an
 * offscreen image stands for each repaint, both on the host's event thread, where its own
 * repaints run too.
 */
final class Host {
    static final int SOFT_LEFT = -1, SOFT_RIGHT = -4, SELECT = -26, UP = -59, DOWN = -60, LEFT = -61,
            RIGHT = -62;
    static final int INK = 0x000000, WHITE = 0xFAFAFA, SKY = 0x6C90C9, TILE = 0xAAB9D2,
            MARK = 0xDC3C28, ON = 0x287828, GOLD = 0xE6BE28, FOE = 0x782878;

    static StopMIDlet midlet;

    private Host() {
    }

    /** The MIDlet as the host started it, at its logo. */
    static synchronized StopMIDlet start() throws InterruptedException {
        if (midlet == null) {
            new Thread(() -> org.microemu.app.Headless.main(new String[] {"--rms", "memory",
                    "--appclassloader", "system", "--device", "org/microemu/device/default/siemens.xml",
                    "game.StopMIDlet"})).start();
            for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof StopMIDlet
                    && ((StopMIDlet) MIDletBridge.getCurrentMIDlet()).getDisplay() != null); i++) {
                Thread.sleep(50);
            }
            midlet = (StopMIDlet) MIDletBridge.getCurrentMIDlet();
            await(GameCanvas.class);
        }
        return midlet;
    }

    /**
     * Starts the MIDlet, or shows its logo anew as its start does, paints the logo through and
     * waits out the splash: the main menu.
     */
    static GameCanvas menu() throws InterruptedException {
        Displayable before = null;
        if (midlet != null) {
            before = current();
            midlet.showMenu(true, true, false, 0, 0, 0, 0, false);
        }
        start();
        for (int i = 0; i < 200 && (current() == before || !(current() instanceof GameCanvas)); i++) {
            Thread.sleep(25);
        }
        frames(19);
        // The splash waits a second on a thread of its own; each paint before then starts another.
        for (int i = 0; i < 10 && !screen().startsWith("menu"); i++) {
            Thread.sleep(1300);
        }
        return (GameCanvas) current();
    }

    /**
     * From the menu's play item to the game screen, ready after its intro drop. The host would
     * paint it on every repaint its thread asks for; running is cleared, as a pause clears it, so
     * that the test paints each frame itself and frames come in a known order.
     */
    static GameScreen game() throws InterruptedException {
        menu();
        press(SELECT);
        GameScreen game = await(GameScreen.class);
        game.running = false;
        Thread.sleep(150);
        for (int i = 0; i < 40 && game.introMode; i++) {
            paint();
        }
        return game;
    }

    static Displayable current() {
        return midlet.getDisplay().getCurrent();
    }

    /** Waits until the display shows the given kind of screen, as loading hands over. */
    static <T> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200 && !type.isInstance(current()); i++) {
            Thread.sleep(25);
        }
        return type.cast(current());
    }

    /** Runs the action on the host's event thread, as the phone's own keys and paints run. */
    static void onPhone(Runnable action) {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        midlet.getDisplay().callSerially(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(20, TimeUnit.SECONDS)) {
                throw new AssertionError("the phone did not answer");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        } else if (failure[0] != null) {
            throw new RuntimeException(failure[0]);
        }
    }

    static Image paint() {
        Image image = Image.createImage(132, 176);
        onPhone(() -> {
            Displayable canvas = current();
            if (canvas instanceof GameCanvas) {
                ((GameCanvas) canvas).paint(image.getGraphics());
            } else {
                ((GameScreen) canvas).paint(image.getGraphics());
            }
        });
        return image;
    }

    static Image frames(int count) {
        Image image = null;
        for (int i = 0; i < count; i++) {
            image = paint();
        }
        return image;
    }

    static void down(int key) {
        onPhone(() -> {
            Displayable canvas = current();
            if (canvas instanceof GameCanvas) {
                ((GameCanvas) canvas).keyPressed(key);
            } else {
                ((GameScreen) canvas).keyPressed(key);
            }
        });
    }

    static void up(int key) {
        onPhone(() -> ((GameScreen) current()).keyReleased(key));
    }

    /** Menu keys: each press repaints, as the canvas asks. */
    static void press(int... keys) {
        for (int key : keys) {
            down(key);
            paint();
        }
    }

    static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    /** The x of the first pixel of the colour on the row, or 132. */
    static int first(Image image, int y, int colour) {
        for (int x = 0; x < 132; x++) {
            if (rgb(image, x, y) == colour) {
                return x;
            }
        }
        return 132;
    }

    /** The x of the last pixel of the colour on the row, or -1. */
    static int last(Image image, int y, int colour) {
        for (int x = 131; x >= 0; x--) {
            if (rgb(image, x, y) == colour) {
                return x;
            }
        }
        return -1;
    }

    /** Tells the menu canvas's screens apart by what each one draws. */
    static String screen() {
        Image i = paint();
        if (rgb(i, 17, 45) == TILE) {
            if (rgb(i, 21, 91) == GOLD) {
                return rgb(i, 90, 52) == INK ? "name, won" : "name";
            }
            if (rgb(i, 22, 52) == INK) {
                return "scores";
            }
            return rgb(i, 104, 52) == INK ? "help" : "about";
        }
        if (rgb(i, 82, 84) == ON || rgb(i, 82, 84) == MARK) {
            return "options";
        }
        for (int item = 0; item < 6; item++) {
            if (rgb(i, 41, 64 + 10 * item) == MARK) {
                return "menu " + item;
            }
        }
        return rgb(i, 0, 0) == SKY ? "loading" : "other";
    }

    /** The options store: vibra, then sound. */
    static boolean[] options() throws Exception {
        RecordStore store = RecordStore.openRecordStore("rec_bool", true);
        boolean[] values = new boolean[store.getNumRecords()];
        for (int i = 0; i < values.length; i++) {
            values[i] = store.getRecord(i + 1)[0] != 0;
        }
        store.closeRecordStore();
        return values;
    }

    /** The score table as stored: "name:score" lines in record order. */
    static String[] scores() throws Exception {
        RecordStore store = RecordStore.openRecordStore("rec_score", true);
        String[] lines = new String[store.getNumRecords()];
        for (int i = 0; i < lines.length; i++) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(i + 1)));
            lines[i] = in.readUTF() + ":" + in.readInt();
        }
        store.closeRecordStore();
        return lines;
    }
}
