/*
 * Checks that opening the last menu item, item 5, makes the emulator drop the running StopMIDlet.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {

    @Test
    public void quitDestroysTheMIDlet() throws Exception {
        Host.menu();
        Host.press('8', '8', '8', '8', '8');
        assertEquals("menu 5", Host.screen());
        Host.down('5');
        // The quit is not seen at once, so this polls for about two seconds for another current
        // MIDlet.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == Host.midlet; i++) {
            Thread.sleep(20);
        }
        assertNotSame(Host.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
