/*
 * Draws and drives the front end of a phone game on a MIDP Canvas: a logo intro built up piece by
 * piece, a main menu with help, options, scores and about screens, a loading screen, and a
 * name-entry screen shown after a game. A set of boolean flags picks which screen paint draws and
 * which branch keyPressed handles. run executes on a new Thread started at each timed step; it
 * sleeps or repaints in a loop and then changes those flags. Images are cut out of packed resource
 * files, and text is drawn glyph by glyph from a font image array indexed through charSet. The
 * vibra/sound settings and a ten-row score table live in two RMS record stores, and startGame
 * leads through the loading screen to releaseResources, which hands control back to the MIDlet's
 * showGame.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Implements Runnable so this object is the body of every thread it starts; run reads the same
 * screen flags as paint to decide whether that thread loops, waits once or hands over to the game.
 */
public class GameCanvas extends Canvas implements Runnable {
    /**
     * Sixteen images cut from menu.aga: slot 0 is the full-screen backdrop, slot 1 the small tile
     * repeated to fill panels, slot 2 the row pointer, slots 3 and 4 the on and off marks on the
     * options screen, and the others icons and softkey labels drawn along y 168.
     */
    private Image[] menuImages;
    /**
     * menuIndex runs 0..5 to match the six menu rows and switch cases; optionIndex runs 0..1 for
     * the vibra and sound rows.
     */
    private int menuIndex, optionIndex;
    /**
     * X of the blinking name-entry cursor; it starts at 20, the x of the first name glyph, and
     * moves in 5-pixel steps, the same advance each drawn glyph uses.
     */
    private int cursorX = 20;
    /**
     * Pointer y positions start on the first text row and move by the 10-pixel row pitch, so menu
     * row n sits at 63 + 10n (row 3, "scores", is at 93) and option rows sit at 82 and 92.
     */
    private int menuCursorY = 63, optionsCursorY = 82;
    private int gameAction;
    /**
     * Screen flags tested one after another by paint and keyPressed; more than one can be true in
     * a pass, and the order of the tests decides which drawing lands on top and which key block
     * sees a flag that was just changed.
     */
    private boolean showingLogo, showingAbout, showingControls, loading, showingOptions, inMenu, showingScores, enteringName;
    /**
     * Every coordinate below is the top-left
     * corner of the image.
     */
    private int anchor = Graphics.TOP | Graphics.LEFT;
    /**
     * Results of the finished game, passed to the constructor; the name-entry screen shows all
     * four, and the -4 key stores score in the table through addScore.
     */
    private int score, kills, targets, birdHits;
    /**
     * Score of table row 0 at the moment startGame runs, passed on to the MIDlet by
     * releaseResources.
     */
    private int scoreGoal;
    private boolean vibraOn = true;
    private boolean soundOn = true;
    private boolean gameStarting;
    /**
     * Ten parallel rows with names; each stored name already carries its dot filler, so drawing
     * name then score gives rows of equal width.
     */
    public String[] names;
    public int[] scores;
    /**
     * Seven one-character slots for the name being typed; cycleLetter joins them into nameText,
     * which is what paint draws and what addScore receives.
     */
    private String[] nameChars = {" ", " ", " ", " ", " ", " ", " "};
    private String nameText = "       ";
    private StopMIDlet midlet;
    private boolean won;
    /**
     * Set true only when paint has drawn the options screen and set false when a menu item is
     * chosen, so the key press that opens the options screen cannot also toggle an option.
     */
    private boolean selectEnabled = false;
    /**
     * animating keeps the logo and name-entry repaint loops in run going; musicStarted stops the
     * menu paint from creating a new player on every repaint.
     */
    private boolean blink = true, cursorMoved = true, animating = true, musicStarted = false;
    /**
     * When true the menu backdrop is held alone for frameDelay milliseconds before the menu
     * appears.
     */
    private boolean splashMode;
    /**
     * When true loadResources goes straight to the name-entry screen instead of the menu.
     */
    private boolean skipIntro;
    /**
     * Index of the last filled name slot; -1 means nothing typed yet, and the key handlers keep it
     * at 6 or below, the last slot of nameChars.
     */
    private int namePos = -1;
    private Random random;
    /**
     * Buffer handed to saveOptions in the order vibra, sound; loadOptions reads record 1 as vibra
     * and record 2 as sound, so this order has to stay the same on both sides.
     */
    private boolean[] optionStates = new boolean[2];
    
    /**
     * Milliseconds run sleeps between steps: 200 for the logo frames, 100 for the loading and
     * name-entry screens, and 1000 for the splash hold set in loadResources.
     */
    private int frameDelay = 200;
    private Thread thread;
 
    /**
     * Store handles are opened and closed around each read or write and are not kept open between
     * calls.
     */
    private RecordStore scoreStore = null, boolStore = null;
    private String scoreStoreName = "rec_score", boolStoreName = "rec_bool";
    
    /**
     * MIDI player for the menu music; created by the menu paint, stopped by several key handlers
     * and closed in releaseResources.
     */
    private Player player;
    
    /**
     * Sets up either the logo intro or, without it, loads the menu resources at once; the counters
     * and won describe the finished game for the name-entry screen.
     */
    public GameCanvas(StopMIDlet sm, boolean showLogo, boolean splashMode, boolean skipIntro, int score, 
                        int kills, int targets, int birdHits, boolean won) {
                            
        
        this.won = false;
        
        this.midlet = sm;

        // Sized to the sixteen slices that loadResources cuts from menu.aga.
        menuImages = new Image[16];        

        showingLogo = showLogo;
        
        names = new String[10];
        scores = new int[10];
        
        this.splashMode = splashMode;
        this.skipIntro = skipIntro;
        this.score = score;
        this.won = won;
        this.kills = kills;
        this.targets = targets;
        this.birdHits = birdHits;
                
        // Requests a collection before the whole logo file is buffered in memory.
        System.gc();
        if (showLogo) {
        int numRead;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        byte[] data = null;
        try {
            is = getClass().getResourceAsStream("/st/logo.aga");
            bos = new ByteArrayOutputStream();
            numRead = 0;
            // Copies the stream one byte at a time into a growable buffer, because the image
            // slices below need the whole file as a single byte array.
            while ((numRead = is.read()) != -1) {
                bos.write(numRead);
            }
            data = bos.toByteArray();
            
            // The ten logo images lie end to end in one byte array: each offset is the previous
            // offset plus its length, e.g. 0 + 360 = 360 and 360 + 119 = 479, ending with 1301 +
            // 132.
            logoImages[0] = Image.createImage(data, 0, 360);
            logoImages[1] = Image.createImage(data, 360, 119);
            logoImages[2] = Image.createImage(data, 479, 120);
            logoImages[3] = Image.createImage(data, 599, 119);
            logoImages[4] = Image.createImage(data, 718, 112);
            logoImages[5] = Image.createImage(data, 830, 116);
            logoImages[6] = Image.createImage(data, 946, 119);
            logoImages[7] = Image.createImage(data, 1065, 119);
            logoImages[8] = Image.createImage(data, 1184, 117);
            logoImages[9] = Image.createImage(data, 1301, 132); 
            
            // The stream, buffer and byte array are dropped once the images exist so the collector
            // can reclaim the raw file bytes.
            is.close();
            is = null;
            bos = null;
            data = null;
            System.gc();
        }
        catch (Exception e)  {
        }
        // The thread enters run's logo branch, which repaints every frameDelay (200 ms) until
        // paint reaches intro step 18 and clears animating.
        thread = new Thread(this);  
        thread.start();  
        
        }
        else loadResources();
    }
    
    /**
     * Runs at the end of the loading screen, on the thread started by startGame: it closes the
     * player, nulls the record stores, score table, name buffers, every font and menu image and
     * the random source, and then hands the settings to the MIDlet.
     */
    private void releaseResources()  {
        // Closing the player frees the audio resource before the game takes over the display.
        if (player != null)  player.close();
        player = null;
        scoreStoreName = null;
        scoreStore = null;
        boolStoreName = null;
        boolStore = null;
        names = null;
        scores = null;
        nameText = null;
        nameChars = null;
        charSet = null;
        fontImages[40] = null;
        fontImages[39] = null;
        fontImages[38] = null;
        fontImages[37] = null;
        fontImages[36] = null;
        fontImages[35] = null;
        fontImages[34] = null;
        fontImages[33] = null;
        fontImages[32] = null;
        fontImages[31] = null;
        fontImages[30] = null;
        fontImages[29] = null;
        fontImages[28] = null;
        fontImages[27] = null;
        fontImages[26] = null;
        fontImages[25] = null;
        fontImages[24] = null;
        fontImages[23] = null;
        fontImages[22] = null;
        fontImages[21] = null;
        fontImages[20] = null;
        fontImages[19] = null;
        fontImages[18] = null;
        fontImages[17] = null;
        fontImages[16] = null;
        fontImages[15] = null;
        fontImages[14] = null;
        fontImages[13] = null;
        fontImages[12] = null;
        fontImages[11] = null;
        fontImages[10] = null;
        fontImages[9] = null;
        fontImages[8] = null;
        fontImages[7] = null;
        fontImages[6] = null;
        fontImages[5] = null;
        fontImages[4] = null;
        fontImages[3] = null;
        fontImages[2] = null;
        fontImages[1] = null;
        fontImages[0] = null;
        menuImages[15] = null;
        menuImages[14] = null;
        menuImages[13] = null;
        menuImages[12] = null;
        menuImages[11] = null;
        menuImages[10] = null;
        menuImages[9] = null;
        menuImages[8] = null;
        menuImages[7] = null;
        menuImages[6] = null;
        menuImages[5] = null;
        menuImages[4] = null;
        menuImages[3] = null;
        menuImages[2] = null;
        menuImages[1] = null;
        menuImages[0] = null;
        random = null;
        
        System.gc();
        // Only the field is cleared; the thread running this method is the one started by
        // startGame, and it ends when run returns.
        thread = null;
        
        // vibraOn, soundOn and scoreGoal go to the MIDlet; scoreGoal was taken from scores[0] in
        // startGame.
        midlet.showGame(vibraOn, soundOn, scoreGoal);
    }
    
    /**
     * Called from paint at intro step 18: drops the logo images, then runs loadResources inside
     * that same paint call, so the menu images are loaded before the rest of that paint draws.
     */
    private void releaseLogo() {
        logoImages[9] = null;
        logoImages[8] = null;
        logoImages[7] = null;
        logoImages[6] = null;
        logoImages[5] = null;
        logoImages[4] = null;
        logoImages[3] = null;
        logoImages[2] = null;
        logoImages[1] = null;
        logoImages[0] = null;
        logoImages = null;
        loadResources();
    }
    
    /**
     * Loads the menu and font images, the score table and the saved options, and picks the first
     * screen: the menu, the timed splash, or name entry when skipIntro is set.
     */
    private void loadResources() {
        // In splash mode the menu stays off; paint starts a thread that waits the 1000 ms set here
        // and then turns the menu on.
        if (!splashMode)  inMenu = true;        
        else frameDelay = 1000;

        // After a game the canvas opens directly on name entry; its repaint thread starts here at
        // a 100 ms pace, before the images below are loaded.
        if (skipIntro) {
            inMenu = false;
            enteringName = true;
            animating = true;
            frameDelay = 100;
            thread = new Thread(this);
            thread.start();
        }
       
           
        int numRead;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        byte[] data = null;
        try {
            is = getClass().getResourceAsStream("/st/menu.aga");
            bos = new ByteArrayOutputStream();
            numRead = 0;
            while ((numRead = is.read()) != -1) {
                bos.write(numRead);
            }
            data = bos.toByteArray();
            
            // Menu slices lie end to end in the file: each offset is the previous offset plus its
            // length, e.g. 5192 + 114 = 5306, up to 7478 + 143.
            menuImages[0] = Image.createImage(data, 0, 5192);
            menuImages[1] = Image.createImage(data, 5192, 114);
            menuImages[2] = Image.createImage(data, 5306, 126);
            menuImages[3] = Image.createImage(data, 5432, 117);
            menuImages[4] = Image.createImage(data, 5549, 139);
            menuImages[5] = Image.createImage(data, 5688, 144);
            menuImages[6] = Image.createImage(data, 5832, 435);
            menuImages[7] = Image.createImage(data, 6267, 134);
            menuImages[8] = Image.createImage(data, 6401, 150);
            menuImages[9] = Image.createImage(data, 6551, 150); 
            menuImages[10] = Image.createImage(data, 6701, 176); 
            menuImages[11] = Image.createImage(data, 6877, 140); 
            menuImages[12] = Image.createImage(data, 7017, 168); 
            menuImages[13] = Image.createImage(data, 7185, 139); 
            menuImages[14] = Image.createImage(data, 7324, 154); 
            menuImages[15] = Image.createImage(data, 7478, 143); 
            
            is.close();
            is = null;
            bos = null;
            data = null;
            
    
    int xx = 0;
    is = getClass().getResourceAsStream("/st/font_eng.aga");
    bos = new ByteArrayOutputStream();
    numRead = 0;
    while ((numRead = is.read()) != -1) {
        bos.write(numRead);
    }
    data = bos.toByteArray();
    
    
    // Slot j of fontImages is the glyph drawn for charSet[j], so both arrays hold 41 entries in
    // the same order; the first slices follow each other, e.g. 202 + 198 = 400.
    fontImages[0] = Image.createImage(data, 0, 202);
    fontImages[1] = Image.createImage(data, 202, 198);
    fontImages[2] = Image.createImage(data, 400, 200);
    fontImages[3] = Image.createImage(data, 600, 198);
    fontImages[4] = Image.createImage(data, 798, 194);
    fontImages[5] = Image.createImage(data, 992, 199);
    fontImages[6] = Image.createImage(data, 1191, 200);
    fontImages[7] = Image.createImage(data, 1391, 195);
    fontImages[8] = Image.createImage(data, 1586, 196);
    fontImages[9] = Image.createImage(data, 1782, 202); 
    fontImages[10] = Image.createImage(data, 1984, 196); 
    fontImages[11] = Image.createImage(data, 2180, 199); 
    fontImages[12] = Image.createImage(data, 2379, 195); 
    fontImages[13] = Image.createImage(data, 2574, 195); 
    fontImages[14] = Image.createImage(data, 2769, 198); 
    fontImages[15] = Image.createImage(data, 2967, 202); 
    fontImages[16] = Image.createImage(data, 3169, 205); 
    fontImages[17] = Image.createImage(data, 3374, 205); 
    fontImages[18] = Image.createImage(data, 3575, 204); 
    fontImages[19] = Image.createImage(data, 3779, 199); 
    fontImages[20] = Image.createImage(data, 3978, 200); 
    fontImages[21] = Image.createImage(data, 4178, 200); 
    fontImages[22] = Image.createImage(data, 4378, 200); 
    fontImages[23] = Image.createImage(data, 4578, 196); 
    fontImages[24] = Image.createImage(data, 4774, 202); 
    fontImages[25] = Image.createImage(data, 4976, 199); 
    fontImages[26] = Image.createImage(data, 5175, 202); 
    fontImages[27] = Image.createImage(data, 5377, 204); 
    fontImages[28] = Image.createImage(data, 5581, 200); 
    fontImages[29] = Image.createImage(data, 5781, 203); 
    fontImages[30] = Image.createImage(data, 5984, 200); 
    fontImages[31] = Image.createImage(data, 6184, 206); 
    fontImages[32] = Image.createImage(data, 6390, 199); 
    fontImages[33] = Image.createImage(data, 6589, 198); 
    fontImages[34] = Image.createImage(data, 6787, 204); 
    fontImages[35] = Image.createImage(data, 6991, 198);
    fontImages[36] = Image.createImage(data, 7189, 195);
    fontImages[37] = Image.createImage(data, 7384, 195);
    fontImages[38] = Image.createImage(data, 7579, 195);
    fontImages[39] = Image.createImage(data, 7774, 195);
    fontImages[40] = Image.createImage(data, 7969, 179);
    
    
    
    is.close();
    is = null;
    bos = null;
    data = null;
    
        }
        catch (NullPointerException npe) {
        }
        catch (Exception e)  {
        }
        System.gc();
        
        // The stored table and settings are read after the images; loadOptions overwrites the
        // default true for vibraOn and soundOn before the menu is drawn.
        loadScores();
        loadOptions();
        
        // Used only by the menu paint to pick which credit line to show.
        random = new Random();
        
        repaint();
    }
    
    /**
     * Fills a 12 by 12 grid of the tile image at a 6-pixel pitch from (28, 56), covering 72 pixels
     * each way, over the backdrop, and outlines it with drawRect(27, 55, 73, 73), which reaches
     * from 27 to 100 on each axis; the menu and options screens use it.
     */
    private void drawBackground(Graphics g) {
        
        g.setColor(0, 0, 0);
        int num_x = 12, num_y = 12;
        int start_x = 28, start_y = 56;
        
    g.drawImage(menuImages[0], 0, 0, anchor);
    
    for (int y = 0; y < num_x; y++)  {
        int xx = 0;
        xx = start_x+(6*y);
        for (int x = 0; x < num_y; x++)  {
            g.drawImage(menuImages[1], xx, start_y+(6*x), anchor);            
        }
    }
    
    g.drawRect(start_x-1, start_y-1, 6 * num_x + 1, 6 * num_y + 1);
    }
       
    /**
     * Each key press runs through every screen block in turn within one call; a block that changes
     * the flags can make a later block run in the same call, which the selectEnabled check and the
     * order of the -4 branches are arranged around.
     */
    public void keyPressed(int keyCode) {
        // Maps the raw key code to a portable action such as UP, DOWN or FIRE; the raw code is
        // also tested directly below.
        gameAction = getGameAction(keyCode);
        
        if (showingAbout | showingControls | showingScores) {
            // On the about, controls and scores screens keyCode -1 stops the music and starts the
            // game; startGame clears inMenu and enteringName, so the later blocks skip this press.
            if (keyCode == -1)  {
                if (player != null)  {
                    try {
                        player.stop();
                    }
                    catch (Exception e)  {}
                }
                    startGame();
                }
            }
            if (enteringName) {
                // keyCode -1 clears every name slot, returns the cursor to x 20 and namePos to -1,
                // and zeroes the key history so the next letter key counts as a new slot;
                // cycleLetter then rebuilds nameText as seven spaces.
                if (keyCode == -1)  {
                    if (enteringName)  {
                        nameChars[0] = " ";
                        nameChars[1] = " ";
                        nameChars[2] = " ";
                        nameChars[3] = " ";
                        nameChars[4] = " ";
                        nameChars[5] = " ";
                        nameChars[6] = " ";
                        letterIndex = 0;
                        lastKey = 0;
                        prevKey = 0;
                        namePos = -1;
                        cursorX = 20;
                        cycleLetter(true);
                        repaint();
                    }
                }
            }
            
            if (inMenu)  {
                // UP and DOWN move between the six rows only while the index stays within 0..5; at
                // either end the press is ignored and nothing is repainted.
                if (gameAction == UP | gameAction == Canvas.KEY_NUM2 | keyCode == Canvas.KEY_NUM2)  {
                    if (menuIndex > 0) {
                        menuCursorY -= 10;
                        menuIndex--;
                        repaint();
                    }
                }
                else if (gameAction == DOWN | gameAction == Canvas.KEY_NUM8 | keyCode == Canvas.KEY_NUM8)  {
                    if (menuIndex < 5) {
                        menuCursorY += 10;
                        menuIndex++;
                        repaint();
                    }
                }
                
                // selectEnabled is cleared before choosing, so if this press opens the options
                // screen the options block further down in the same call does not toggle anything.
                if (gameAction == FIRE | gameAction == Canvas.KEY_NUM5 | keyCode == Canvas.KEY_NUM5 | keyCode == -26 | keyCode == -1)  { 
                    selectEnabled = false;
                    switch (menuIndex)  {
                        case 0: {
                            if (player != null)  {  
                                try {
                                    player.stop();
                                }
                                catch (Exception e)  {}
                            }
                            startGame();
                            break;
                        }
                        case 1: {
                            showingControls = true;
                            inMenu = false;
                            break;
                        }
                        case 2: {    
                            inMenu = false;
                            showingOptions = true;
                            break;
                        }
                        // The table is re-read from the store before the scores screen is shown.
                        case 3: {     
                            inMenu = false;
                            showingScores = true;
                            loadScores();
                            break;
                        }
                        case 4: {    
                            showingAbout = true;
                            inMenu = false;
                            break;
                        }
                        case 5: {    
                            midlet.exitApp();
                            break;
                        }                        
                    }
                    repaint();
                }
            }
            
            // Same cursor stepping as the menu, limited to the two option rows.
            if (showingOptions)  {
               if (gameAction == UP | gameAction == Canvas.KEY_NUM2 | keyCode == Canvas.KEY_NUM2) {
                    if (optionIndex > 0) {
                        optionsCursorY -= 10;
                        optionIndex--;
                        repaint();
                    }
                }
                else if (gameAction == DOWN | gameAction == Canvas.KEY_NUM8 | keyCode == Canvas.KEY_NUM8) {
                    if (optionIndex < 1) {
                        optionsCursorY += 10;
                        optionIndex++;
                        repaint();
                    }
                }
                
                // In Java | binds tighter than &&, so the whole chain of key tests is gated by
                // selectEnabled.
                if (gameAction == FIRE | gameAction == Canvas.KEY_NUM5 | keyCode == Canvas.KEY_NUM5 | keyCode == -26 | keyCode == -1 && selectEnabled)  {
                    switch(optionIndex)  {
                        // Flipping one setting still writes both, because saveOptions rebuilds the
                        // store from the full array.
                        case 0: {
                            if (vibraOn)  vibraOn = false;
                            else vibraOn = true;
                            optionStates[0] = vibraOn;
                            optionStates[1] = soundOn;                            
                            saveOptions(optionStates);
                            repaint();
                            break;
                        }
                        case 1: {
                            // Switching sound off stops any playing music; switching it on only
                            // changes the flag.
                            if (soundOn)  {
                                soundOn = false;
                                if (player != null)  {  
                                    try {
                                        player.stop();
                                    }
                                    catch (Exception e)  {}
                                }
                            }
                            else soundOn = true;
                            optionStates[0] = vibraOn;
                            optionStates[1] = soundOn;                            
                            saveOptions(optionStates);
                            repaint();
                            break;
                        }
                    }
                }
            }
            
            // Multi-tap name entry: the first press of a key moves to the next slot and writes its
            // first letter, and further presses of the same key cycle through that key's letters
            // in the same slot; prevKey holds the previous key so the two cases can be told apart.
            if (enteringName)  {
                // keyCode -62 moves the cursor on by one slot without writing anything and clears
                // cursorMoved so the next letter key does not move it a second time; because
                // prevKey becomes -62, pressing the same letter key again afterwards starts a new
                // slot.
                if (keyCode == -62)  {
                    lastKey = keyCode;
                    if (lastKey != prevKey)  {
                        if (namePos > -1 & namePos < 6)  {
                            cursorX += 5;
                            cursorMoved = false;
                            letterIndex = 0;
                        }
                    }
                    cycleLetter(true);
                    prevKey = keyCode;
                } 
                // keyCode -61 blanks the current slot, steps namePos and the cursor back by one,
                // and resets the letter cycle; with namePos at -1 there is nothing to erase and
                // only nameText is rebuilt.
                if (keyCode == -61)  {
                    lastKey = keyCode;
                    if (namePos > -1 & namePos <= 6)  {
                        nameChars[namePos] = " ";
                        namePos--;
                        cursorX -= 5;
                        letterIndex = 0;
                        
                    }
                    cursorMoved = true;
                    cycleLetter(true);
                    prevKey = keyCode;
                }
                
                    // Trace from an empty name: the first press of 2 moves namePos from -1 to 0
                    // and writes "a", and cycleLetter sets letterIndex to 1; a second press keeps
                    // slot 0 and writes "b"; a third writes "c" and wraps letterIndex to 0, so a
                    // fourth writes "a" again.
                    if (keyCode == Canvas.KEY_NUM2)  {
                        lastKey = keyCode;
                        if (lastKey != prevKey)  {
                            // cursorMoved is false only right after -62 has already moved the
                            // cursor, so the cursor is not moved twice for one slot.
                            if (namePos < 6 & cursorMoved)  {
                                cursorX += 5;
                            }
                            // namePos stops at 6, the last of the seven slots; once there a new
                            // key overwrites the last letter instead of moving on.
                            if (namePos < 6)   {
                                namePos++;
                            }
                            letterIndex = 0;
                            cursorMoved = true;
                        }
                        // letterIndex was left by the previous cycleLetter call pointing at the
                        // letter to write now; cycleLetter after the switch moves it on for the
                        // next press.
                        switch (letterIndex)  {
                            case 0: {
                                nameChars[namePos] = "a";
                                break;
                            }
                            case 1: {
                                nameChars[namePos] = "b";
                                break;
                            }
                            case 2: {
                                nameChars[namePos] = "c";
                                break;
                            }
                        }
                        cycleLetter(true);
                        prevKey = keyCode;
                    }
                    if (keyCode == Canvas.KEY_NUM3)  {
                        lastKey = keyCode;
                        if (lastKey != prevKey)  {
                            if (namePos < 6 & cursorMoved)  {
                                cursorX += 5;
                            }
                            if (namePos < 6)   {
                                namePos++;
                            }
                            letterIndex = 0;
                            cursorMoved = true;
                        }
                        switch (letterIndex)  {
                            case 0: {
                                nameChars[namePos] = "d";
                                break;
                            }
                            case 1: {
                                nameChars[namePos] = "e";
                                break;
                            }
                            case 2: {
                                nameChars[namePos] = "f";
                                break;
                            }
                        }
                        cycleLetter(true);
                        prevKey = keyCode;
                    }
                    if (keyCode == Canvas.KEY_NUM4)  {
                        lastKey = keyCode;
                        if (lastKey != prevKey)  {
                            if (namePos < 6 & cursorMoved)  {
                                cursorX += 5;
                            }
                            if (namePos < 6)   {
                            namePos++;
                            }
                            letterIndex = 0;
                            cursorMoved = true;
                        }
                        switch (letterIndex)  {
                            case 0: {
                                nameChars[namePos] = "g";
                                break;
                            }
                            case 1: {
                                nameChars[namePos] = "h";
                                break;
                            }
                            case 2: {
                                nameChars[namePos] = "i";
                                break;
                            }
                        }
                        cycleLetter(true);
                        prevKey = keyCode;
                    }
                    if (keyCode == Canvas.KEY_NUM5)  {
                        lastKey = keyCode;
                        if (lastKey != prevKey)  {
                            if (namePos < 6 & cursorMoved)  {
                                cursorX += 5;
                            }
                            if (namePos < 6)   {
                                namePos++;
                            }
                            letterIndex = 0;
                            cursorMoved = true;
                        }
                        switch (letterIndex)  {
                            case 0: {
                                nameChars[namePos] = "j";
                                break;
                            }
                            case 1: {
                                nameChars[namePos] = "k";
                                break;
                            }
                            case 2: {
                                nameChars[namePos] = "l";
                                break;
                            }
                        }
                        cycleLetter(true);
                        prevKey = keyCode;
                    }
                    if (keyCode == Canvas.KEY_NUM6)  {
                        lastKey = keyCode;
                        if (lastKey != prevKey)  {
                            if (namePos < 6 & cursorMoved)  {
                                cursorX += 5;
                            }
                            if (namePos < 6)   {
                                namePos++;
                            }
                            letterIndex = 0;
                            cursorMoved = true;
                        }
                        switch (letterIndex)  {
                            case 0: {
                                nameChars[namePos] = "m";
                                break;
                            }
                            case 1: {
                                nameChars[namePos] = "n";
                                break;
                            }
                            case 2: {
                                nameChars[namePos] = "o";
                                break;
                            }
                        }
                        cycleLetter(true);
                        prevKey = keyCode;
                    }
                    // Key 7 carries four letters, so cycleLetter(false) lets letterIndex reach 3
                    // before wrapping back to 0.
                    if (keyCode == Canvas.KEY_NUM7)  {
                        lastKey = keyCode;
                        if (lastKey != prevKey)  {
                            if (namePos < 6 & cursorMoved)  {
                                cursorX += 5;
                            }
                            if (namePos < 6)   {
                                namePos++;
                            }
                            letterIndex = 0;
                            cursorMoved = true;
                        }
                        switch (letterIndex)  {
                            case 0: {
                                nameChars[namePos] = "p";
                                break;
                            }
                            case 1: {
                                nameChars[namePos] = "q";
                                break;
                            }
                            case 2: {
                                nameChars[namePos] = "r";
                                break;
                            }
                            case 3: {
                                nameChars[namePos] = "s";
                                break;
                            }
                        }
                        cycleLetter(false);
                        prevKey = keyCode;
                    }
                    if (keyCode == Canvas.KEY_NUM8)  {
                        lastKey = keyCode;
                        if (lastKey != prevKey)  {
                            if (namePos < 6 & cursorMoved)  {
                                cursorX += 5;
                            }
                            if (namePos < 6)   {
                                namePos++;
                            }
                            letterIndex = 0;
                            cursorMoved = true;
                        }
                        switch (letterIndex)  {
                            case 0: {
                                nameChars[namePos] = "t";
                                break;
                           
                            }
                            case 1: {
                                nameChars[namePos] = "u";
                                break;
                            }
                            case 2: {
                                nameChars[namePos] = "v";
                                break;
                            }
                        }
                        cycleLetter(true);
                        prevKey = keyCode;
                    }
                    // Key 9 is the other four-letter key and wraps the same way as key 7.
                    if (keyCode == Canvas.KEY_NUM9)  {
                        lastKey = keyCode;
                        if (lastKey != prevKey)  {
                            if (namePos < 6 & cursorMoved)  {
                                cursorX += 5;
                            }
                            if (namePos < 6)   {
                                namePos++;
                            }
                            letterIndex = 0;
                            cursorMoved = true;
                        }
                        switch (letterIndex)  {
                          
                            case 0: {
                                nameChars[namePos] = "w";
                                break;
                            }
                            case 1: {
                                nameChars[namePos] = "x";
                                break;
                            }
                            case 2: {
                                nameChars[namePos] = "y";
                                break;
                            }
                            case 3: {
                                nameChars[namePos] = "z";
                                break;
                            }
                        }
                        cycleLetter(false);
                        prevKey = keyCode;
                    }
                    // Key 0 always writes a space into the next slot, so its letter cycle has no
                    // effect.
                    if (keyCode == Canvas.KEY_NUM0)  {
                        lastKey = keyCode;
                        if (lastKey != prevKey)  {
                            if (namePos < 6 & cursorMoved)  {
                                cursorX += 5;
                            }
                            if (namePos < 6)   {
                                namePos++;
                            }
                            letterIndex = 0;
                            cursorMoved = true;
                        }
                        nameChars[namePos] = " ";
                        cycleLetter(false);
                        prevKey = keyCode;
                    }
               
            }
            // keyCode -4 leaves the current screen: the info screens and options go back to the
            // menu, and name entry saves the score and shows the table.
            if (keyCode == -4)  {
                if (showingAbout) {
                    showingAbout = false;
                    inMenu = true;
                }
                if (showingControls) {
                    showingControls = false;
                    inMenu = true;
                }
                if (showingScores) {
                    showingScores = false;
                    inMenu = true;
                }
                // This test comes after the showingScores test, so the scores screen it turns on
                // stays up for this press instead of being closed straight back to the menu.
                if (enteringName) {
                    enteringName = false; 
                    showingScores = true;
                    // The game's score goes into the table under the seven-character nameText.
                    addScore(nameText, score);
                }
                if (showingOptions) {
                    showingOptions = false;
                    inMenu = true;
                    // Leaving options puts the pointer back on the first row, so the screen always
                    // reopens on vibra.
                    optionsCursorY = 82;
                    optionIndex = 0;
                }
                repaint();
            }     
    }
   
    /**
     * Draws the current screen from the flags; the logo intro advances one step per call, and the
     * other screens are redrawn in full on each call, except the blinking cursor, which changes
     * state every call.
     */
    public void paint(Graphics g) {
        
        if (showingLogo)  {
            // introStep counts paint calls: step 0 fills the 132 by 176 screen with blue, steps 1
            // to 13 each add one logo piece on top of the earlier frame, steps 14 to 17 draw
            // nothing and hold the picture, and step 18 ends the intro; at the 200 ms pace that is
            // about 3.6 s.
            switch (introStep) {
                case 0: {
                    g.setColor(108, 144, 201);
                    g.fillRect(0, 0, 132, 176);
                    break;
                }
                case 1: {
                    g.drawImage(logoImages[0], 13, 60, anchor);
                    break;
                }
                case 2: {
                    g.drawImage(logoImages[4], 13, 108, anchor);
                    break;
                }
                case 3: {
                    g.drawImage(logoImages[5], 21, 109, anchor);
                    break;
                }
                case 4: {
                    g.drawImage(logoImages[7], 32, 108, anchor);
                    break;
                }
                case 5: {
                    g.drawImage(logoImages[3], 42, 109, anchor);
                    break;
                }
                case 6: {
                    g.drawImage(logoImages[6], 53, 109, anchor);
                    break;
                }
                case 7: {
                    g.drawImage(logoImages[1], 65, 109, anchor);
                    break;
                }
                case 8: {
                    g.drawImage(logoImages[2], 75, 109, anchor);
                    break;
                }
                case 9: {
                    g.drawImage(logoImages[7], 86, 108, anchor);
                    break;
                }
                case 10: {
                    g.drawImage(logoImages[4], 96, 108, anchor);
                    break;
                }
                case 11: {
                    g.drawImage(logoImages[8], 104, 109, anchor);
                    break;
                }
                case 12: {
                    g.drawImage(logoImages[3], 115, 109, anchor);
                    break;
                }
                case 13: {
                    g.drawImage(logoImages[9], 43, 90, anchor);
                    break;
                }
                case 18: {
                    // Clearing animating ends run's logo loop; showingLogo goes false before
                    // releaseLogo loads the menu, so the code below draws the first screen during
                    // this same call.
                    animating = false;
                    thread = null;
                    showingLogo = false;
                    releaseLogo();
                }
            }
            // The counter keeps growing after step 18, but it is only read while showingLogo is
            // true.
            ++introStep;
            
        }
        
        if ( !(showingLogo) )   { 
            // While splash mode lasts each paint draws the backdrop and starts a thread; that
            // thread sleeps frameDelay, then clears splashMode and turns the menu on.
            if (splashMode) {
                g.drawImage(menuImages[0], 0, 0, anchor);
                thread = new Thread(this);  
                thread.start();  
            }
            
            // The about, controls and scores screens tile a larger 17 by 17 panel from (16, 44),
            // 102 pixels wide, instead of the 12 by 12 grid in drawBackground.
            if (showingAbout)  {
                
                int xx = 0, yy = 0;
                int xx_st = 32, yy_st = 50;
                int num_x = 17, num_y = 17;
                int start_x = 16, start_y = 44;
                
                String[] tmp = {"about the game", "version 1.0", "graphics by :", "john q.public", "programmed by :", "jane doe", "muzic by :", "max example", "all rights reserved"};
                g.drawImage(menuImages[0], 0, 0, anchor);
                for (int y = 0; y < num_x; y++)  {
                    xx = 0;
                    xx = start_x+(6*y);
                    for (int x = 0; x < num_y; x++)  {
                        g.drawImage(menuImages[1], xx, start_y+(6*x), anchor);
                    }
                }
                g.drawRect(start_x-1, start_y-1, 6 * num_x + 1, 6 * num_y + 1);
                xx = xx_st;
                // Each character is looked up in charSet and drawn with the matching glyph,
                // advancing 5 pixels; a character missing from charSet draws nothing and does not
                // advance the position.
                for (int u = 0; u < tmp.length; u++)    {
                   for (int i = 0; i < tmp[u].length(); i++)  {
                        char c = tmp[u].charAt(i);
                        for (int j = 0; j < charSet.length; j++)  {
                            if (c == charSet[j])  {
                                g.drawImage(fontImages[j], xx, yy_st, anchor);
                                xx += 5;
                            }
                        }
                    }
                    // only the heading line is indented further
                    xx = 20;
                    yy_st += 10;
                }
                
                // Softkey images along the bottom row at y 168.
                g.drawImage(menuImages[5], 107, 168, anchor);
                g.drawImage(menuImages[15], 4, 168, anchor);
            }
            
            if (showingControls)  {
                
                int xx = 0, yy = 0;
                int xx_st = 32, yy_st = 50;
                int num_x = 17, num_y = 17;
                int start_x = 16, start_y = 44;
                
                String[] tmp = {"stop the train!", "use hammers!", "find the stop key!", "controls:", "123.jump kick turn!", "46....turn and go", "789...lay down", "5..fire and jump!", "0........pause"};
                g.drawImage(menuImages[0], 0, 0, anchor);
                for (int y = 0; y < num_x; y++)  {
                    xx = 0;
                    xx = start_x+(6*y);
                    for (int x = 0; x < num_y; x++)  {
                        g.drawImage(menuImages[1], xx, start_y+(6*x), anchor);
                    }
                }
                g.drawRect(start_x-1, start_y-1, 6 * num_x + 1, 6 * num_y + 1);
                xx = xx_st;
                for (int u = 0; u < tmp.length; u++)    {
                   for (int i = 0; i < tmp[u].length(); i++)  {
                        char c = tmp[u].charAt(i);
                        for (int j = 0; j < charSet.length; j++)  {
                            if (c == charSet[j])  {
                                g.drawImage(fontImages[j], xx, yy_st, anchor);
                                xx += 5;
                            }
                        }
                    }
                    // only the heading line is indented further
                    xx = 20;
                    yy_st += 10;
                }
                g.drawImage(menuImages[5], 107, 168, anchor);
                g.drawImage(menuImages[15], 4, 168, anchor);
            }
            
            // Labels are drawn at y 82 and 92, the two positions optionsCursorY can take, and each
            // row's on or off mark sits 30 pixels right of the label start, at x 81.
            if (showingOptions)  {
                int xx = 0;
                int xx_st = 51, yy_st = 82;
                xx = xx_st;
                
                String[] tmp = {"vibra", "sound"};
                drawBackground(g); 
                for (int u = 0; u < tmp.length; u++)    {
                   for (int i = 0; i < tmp[u].length(); i++)  {
                        char c = tmp[u].charAt(i);
                        for (int j = 0; j < charSet.length; j++)  {
                            if (c == charSet[j])  {
                                g.drawImage(fontImages[j], xx, yy_st, anchor);
                                xx += 5;
                            }
                        }
                    }
                    xx = xx_st;
                    yy_st += 10;
                }
                g.drawImage(menuImages[2], 40, optionsCursorY, anchor);
                if (vibraOn)  g.drawImage(menuImages[3], xx_st+30, 82, anchor);
                else g.drawImage(menuImages[4], xx_st+30, 82, anchor);
                
                if (soundOn)  g.drawImage(menuImages[3], xx_st+30, 92, anchor);
                else g.drawImage(menuImages[4], xx_st+30, 92, anchor);
                
                g.drawImage(menuImages[5], 107, 168, anchor);
                g.drawImage(menuImages[14], 4, 168, anchor);
                
                // Setting this only after the options screen has been drawn makes the next key
                // press, not the one that opened the screen, the first that can toggle an option.
                selectEnabled = true;
            }
            
            // Each row is the stored name with its dot filler followed by the score digits,
            // starting at x 20 and y 50 with a 10-pixel row pitch.
            if (showingScores)  {
                
                int xx = 0, yy = 0;
                int xx_st = 20, yy_st = 50;
                int num_x = 17, num_y = 17;
                int start_x = 16, start_y = 44;
                
                g.drawImage(menuImages[0], 0, 0, anchor);
                for (int y = 0; y < num_x; y++)  {
                    xx = 0;
                    xx = start_x+(6*y);
                    for (int x = 0; x < num_y; x++)  {
                        g.drawImage(menuImages[1], xx, start_y+(6*x), anchor);
                    }
                }
                g.drawRect(start_x-1, start_y-1, 6 * num_x + 1, 6 * num_y + 1);
                xx = xx_st;
                
                for (int u = 0; u < names.length-1; u++)    {
                   String str = names[u]+scores[u];
                   for (int i = 0; i < str.length(); i++)  {
                        char c = str.charAt(i);
                        for (int j = 0; j < charSet.length; j++)  {
                            if (c == charSet[j])  {
                                g.drawImage(fontImages[j], xx, yy_st, anchor);
                                xx += 5;
                            }
                        }
                    }
                    xx = xx_st;
                    yy_st += 10;
                }
                
                g.drawImage(menuImages[5], 107, 168, anchor);
                g.drawImage(menuImages[15], 4, 168, anchor);
            }
            
            // Menu labels start at y 63 with a 10-pixel pitch, the same grid menuCursorY steps
            // along.
            if (inMenu) {
                int xx = 0;
                int xx_st = 51, yy_st = 63;
                xx = xx_st;
                
                String[] tmp = {"play", "help", "options", "scores", "about", "quit"};
                
                drawBackground(g); 
                
                for (int u = 0; u < tmp.length; u++)    {
                   for (int i = 0; i < tmp[u].length(); i++)  {
                        char c = tmp[u].charAt(i);
                        for (int j = 0; j < charSet.length; j++)  {
                            if (c == charSet[j])  {
                                g.drawImage(fontImages[j], xx, yy_st, anchor);
                                xx += 5;
                            }
                        }
                    }
                    xx = xx_st;
                    yy_st += 10;
                }
                
                // nextInt() % 2 is -1, 0 or 1, so its absolute value is 0 or 1 and each repaint
                // picks one of the two credit lines at random.
                if (Math.abs(random.nextInt() % 2) == 1)  {
                    String tmp2 = " 2004 demos studio";
                    g.drawImage(menuImages[13], 2, 30, anchor);
                    xx = 14;
                    yy_st = 30;
                    for (int i = 0; i < tmp2.length(); i++)  {
                        char c = tmp2.charAt(i);
                        for (int j = 0; j < charSet.length; j++)  {
                            if (c == charSet[j])  {
                                g.drawImage(fontImages[j], xx, yy_st, anchor);
                                xx += 5;
                            }
                        }
                    }
                }
                else {
                    xx = 18; yy_st = 30;
                    String str = "wap.demos site.example";
                    for (int i = 0; i < str.length(); i++)  {
                        char c = str.charAt(i);
                        for (int j = 0; j < charSet.length; j++)  {
                            if (c == charSet[j])  {
                                g.drawImage(fontImages[j], xx, yy_st, anchor);
                                xx += 5;
                            }
                        }
                    }
                    // Two short lines drawn just under the credit text, white over black, at x 65
                    // to 67.
                    g.setColor(255, 255, 255);
                    g.drawLine(65, 33, 67, 33);
                    g.setColor(0, 0, 0);
                    g.drawLine(65, 34, 67, 34);
                }
                   
                
                g.drawImage(menuImages[2], 40, menuCursorY, anchor);
                
                g.drawImage(menuImages[14], 4, 168, anchor);
                
                // Music starts on the first menu paint with sound on; setting musicStarted even
                // when creating the player fails stops every later repaint from trying again.
                if (soundOn & !musicStarted)  {
                    try {
                    
                    player = Manager.createPlayer(getClass().getResourceAsStream("/st/braza.mid"), "audio/midi");
                    player.prefetch();
                    player.start();
                    }
                    catch (Exception e)  {}
                    musicStarted = true;
                }
                // Entering the menu clears animating, which ends run's name-entry repaint loop if
                // it is still going.
                animating = false;
            }
            
            // The loading screen fills the whole screen so nothing drawn above it in this pass
            // stays visible.
            if (loading)   {
                int xx = 0;
                int xx_st = 46, yy_st = 84;
                xx = xx_st;
                
                g.setColor(108, 144, 201);
                g.fillRect(0, 0, 132, 176); 
                
                String str = "loading...";
                for (int i = 0; i < str.length(); i++)  {
                    char c = str.charAt(i);
                    for (int j = 0; j < charSet.length; j++)  {
                        if (c == charSet[j])  {
                            g.drawImage(fontImages[j], xx, yy_st, anchor);
                            xx += 5;
                        }
                    }
                }            
            }

            // Post-game screen: a message chosen by won, the kills, targets and bird-hit counts
            // next to their icons, the score, the name being typed and the blinking cursor.
            if (enteringName)   {
                
                int xx = 0, yy = 0;
                int xx_st = 20, yy_st = 50;
                int num_x = 17, num_y = 17;
                int start_x = 16, start_y = 44;
                
                int xx_name = 20;
                
                
                String[] tmp = {"great score !", "please submit your", "name to the hall", "of eternal fame", " ", " ", "awarded :"};
                g.drawImage(menuImages[0], 0, 0, anchor);
                for (int y = 0; y < num_x; y++)  {
                    xx = 0;
                    xx = start_x+(6*y);
                    for (int x = 0; x < num_y; x++)  {
                        g.drawImage(menuImages[1], xx, start_y+(6*x), anchor);
                    }
                }
                g.drawRect(start_x-1, start_y-1, 6 * num_x + 1, 6 * num_y + 1);
                xx = xx_st;
                
                // Both message lists have seven lines, so the last line, "awarded :", lands at y
                // 50 + 6 * 10 = 110, the row where the score is drawn from x 69.
                if (!won)  {
                    for (int u = 0; u < tmp.length; u++)    {
                       for (int i = 0; i < tmp[u].length(); i++)  {
                            char c = tmp[u].charAt(i);
                            for (int j = 0; j < charSet.length; j++)  {
                                if (c == charSet[j])  {
                                    g.drawImage(fontImages[j], xx, yy_st, anchor);
                                    xx += 5;
                                }
                            }
                        }
                        xx = xx_st;
                        yy_st += 10;
                    }
                }
                else  {
                    String[] tmp2 = {"congratulations!", "you have won", "this game", " ", " ", " ", "awarded :"};
                    for (int u = 0; u < tmp2.length; u++)    {
                       for (int i = 0; i < tmp2[u].length(); i++)  {
                            char c = tmp2[u].charAt(i);
                            for (int j = 0; j < charSet.length; j++)  {
                                if (c == charSet[j])  {
                                    g.drawImage(fontImages[j], xx, yy_st, anchor);
                                    xx += 5;
                                }
                            }
                        }
                        xx = xx_st;
                        yy_st += 10;
                    }
                }
                
                // Blank slots hold a space, which is in charSet, so they still advance 5 pixels
                // and keep the typed letters lined up with cursorX.
                String str = nameText;
                for (int i = 0; i < str.length(); i++)  {
                    char c = str.charAt(i);
                    for (int j = 0; j < charSet.length; j++)  {
                        if (c == charSet[j])  {
                            g.drawImage(fontImages[j], xx_name, 126, anchor);
                            xx_name += 5;
                        }
                    }
                }
                
                g.drawImage(menuImages[10], 20, 90, anchor);
                xx = 36; yy = 93;
                str = ""+kills;
                for (int i = 0; i < str.length(); i++)  {
                    char c = str.charAt(i);
                    for (int j = 0; j < charSet.length; j++)  {
                        if (c == charSet[j])  {
                            g.drawImage(fontImages[j], xx, yy, anchor);
                            xx += 5;
                        }
                    }
                }
                
                g.drawImage(menuImages[11], 60, 92, anchor);
                xx = 72; yy = 93;
                str = ""+targets;
                for (int i = 0; i < str.length(); i++)  {
                    char c = str.charAt(i);
                    for (int j = 0; j < charSet.length; j++)  {
                        if (c == charSet[j])  {
                            g.drawImage(fontImages[j], xx, yy, anchor);
                            xx += 5;
                        }
                    }
                }
                
                g.drawImage(menuImages[12], 92, 90, anchor);
                xx = 105; yy = 93;
                str = ""+birdHits;
                for (int i = 0; i < str.length(); i++)  {
                    char c = str.charAt(i);
                    for (int j = 0; j < charSet.length; j++)  {
                        if (c == charSet[j])  {
                            g.drawImage(fontImages[j], xx, yy, anchor);
                            xx += 5;
                        }
                    }
                }
                
                xx = 69; yy = 110;
                str = ""+score;
                for (int i = 0; i < str.length(); i++)  {
                    char c = str.charAt(i);
                    for (int j = 0; j < charSet.length; j++)  {
                        if (c == charSet[j])  {
                            g.drawImage(fontImages[j], xx, yy, anchor);
                            xx += 5;
                        }
                    }
                }
                
                // The cursor is drawn on every other paint; with the 100 ms pace set for name
                // entry it is shown for one frame and hidden for the next.
                if (blink)  {
                    g.drawImage(menuImages[7], cursorX, 124, anchor);
                    blink = false;
                }
                else blink = true;
                
                
                g.drawImage(menuImages[9], 4, 168, anchor);
                g.drawImage(menuImages[8], 100, 168, anchor);
                
            }
        }
    }    
    
    /**
     * Puts the new entry at row 0 and moves rows 0..8 down one place, dropping the old row 9, then
     * writes the whole table back to the store.
     */
    private void addScore(String name, int score)  {
        String[] tmpArr = new String[10];
        int[] tmpInt = new int[10];
        
        String filler = "";
        
        // Copies the first nine rows before row 0 is overwritten, because the shift below reads
        // from these copies.
        for (int i = 0; i < 9; i++)  {
            tmpArr[i] = names[i];
            tmpInt[i] = scores[i];
        }
        // Seven spaces is the untouched nameText, so a name never typed is stored as "someone".
        if (name.equals("       "))  name = "someone";        
        // The dot filler makes name, dots and score digits add up to 19 characters: a sum of 3
        // gets 16 dots, and "bob" with 450 sums to 6 and gets 13 dots; sums outside 3..11 get no
        // filler.
        switch (("" + score).length() + name.trim().length()) {
            case 3: {
                filler = "................";                
                break;
            }
            case 4: {
                filler = "...............";                
                break;
            }
            case 5: {
                filler = "..............";                
                break;
            }
            case 6: {
                filler = ".............";                
                break;
            }
            case 7: {
                filler = "............";                
                break;
            }
            case 8: {
                filler = "...........";                
                break;
            }
            case 9: {
                filler = "..........";                
                break;
            }
            case 10: {
                filler = ".........";                
                break;
            }
            case 11: {
                filler = "........";                
                break;
            }
        }
        
        // trim removes spaces left by empty slots at either end of the name; spaces between
        // letters stay.
        String res = ("").concat(name.trim()).concat(filler);
        names[0] = res;
        scores[0] = score;
        for (int i = 1; i < 10; i++)  {
            names[i] = tmpArr[i-1];
            scores[i] = tmpInt[i-1];
        }
        saveScores(names, scores);
    }
    
    
    /**
     * Moves letterIndex to the next letter of the current key, wrapping after index 2 for
     * three-letter keys or after 3 for four-letter keys, and rebuilds nameText from all seven
     * slots so paint shows the change.
     */
    private void cycleLetter(boolean threeLetters) {
        int m = 0;
        if (threeLetters)  m = 2;
        else m = 3;
        
        if (letterIndex == m)  {
            letterIndex = 0;  
        }
        else letterIndex++;
        nameText = ("").concat(nameChars[0]).concat(nameChars[1]).concat(nameChars[2]).concat(nameChars[3]).concat(nameChars[4]).concat(nameChars[5]).concat(nameChars[6]);
    }
    
    /**
     * Reads the stored settings, record 1 into vibraOn and record 2 into soundOn; an empty or
     * unreadable store leaves the current values, which start out true.
     */
    public void loadOptions() {
        try {
            boolStore = RecordStore.openRecordStore(boolStoreName, true);
        }
        catch (Exception e)  {}
        
        try {
            // One 50-byte buffer is reused for every record: getRecord copies the record to the
            // front of it, and bais.reset returns the stream to position 0 so the next read starts
            // on the freshly copied bytes.
            byte[] b = new byte[50];
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            DataInputStream dataStream = new DataInputStream(bais);
            // Record ids are read from 1 upward, which holds because saveOptions deletes and
            // recreates the store on every write, so new ids start again at 1.
            for (int i = 1; i <= boolStore.getNumRecords(); i++)  {
                boolStore.getRecord(i, b, 0);
                
                boolean readBool = dataStream.readBoolean();
                switch (i)  {
                    case 1: {
                        if (readBool)  vibraOn = true;
                        else vibraOn = false;
                        break;
                    }
                    case 2: {
                        if (readBool)  soundOn = true;
                        else soundOn = false;
                        break;
                    }
                }
                bais.reset();                 
            }
            bais.close();
            dataStream.close();
            
        }
        catch (Exception ex)  {}
        
        try  {
            boolStore.closeRecordStore();
        }
        catch (Exception e)  {}
    }
    
    /**
     * Loads the ten-row table from its store, first filling an empty store with default rows so
     * there is always something to show.
     */
    public void loadScores() {
        int records = 0;
        
        try {
            scoreStore = RecordStore.openRecordStore(scoreStoreName, true);
        }
        catch (Exception e)  {}
        // If opening the store failed the handle is null, this call throws, and records stays 0,
        // so the defaults are seeded and saved.
        try { records = scoreStore.getNumRecords(); }
        catch (Exception a) {}
        if (records == 0)  {
            // Each default row is "someone" plus nine dots plus "150", 7 + 9 + 3 = 19 characters,
            // the same width addScore gives new rows.
            int[] tmpScores = {150, 150, 150, 150, 150, 150, 150, 150, 150, 150};
            String filler = "someone.........";
            String[] tmpNames = {filler, filler, filler, filler, filler, filler, filler, filler, filler, filler};
            saveScores(tmpNames, tmpScores);
            // saveScores leaves the store closed where closing is not counted, so the seeded table
            // is kept as it was written.
            names = tmpNames;
            scores = tmpScores;
        }
        
        try {
            byte[] b = new byte[50];
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            DataInputStream dataStream = new DataInputStream(bais);
            // Record i fills row i - 1, the same order saveScores writes the rows in.
            for (int i = 1; i <= scoreStore.getNumRecords(); i++)  {
                scoreStore.getRecord(i, b, 0);
                
                String readName = dataStream.readUTF();
                names[i - 1] = readName;
                
                int readScore = dataStream.readInt();
                
                scores[i - 1] = readScore;
                
                bais.reset(); 
            }
            bais.close();
            dataStream.close();
            
        }
        catch (Exception ex)  {
            
        }
        
        try {
            scoreStore.closeRecordStore();
        }
        
        catch (Exception e)  {
        }
    }
    
    /**
     * Does what the current flags call for on the newly started thread: a repaint loop for the
     * logo, one wait for the splash or loading screen, and a repaint loop that drives the cursor
     * blink on the name-entry screen.
     */
    public void run() {
        if (showingLogo)  {
          try  {
            while (animating)  {
              repaint();
              // sleep is static, so this pauses the thread running run, whatever thread object the
              // field currently holds.
              thread.sleep(frameDelay);
            }
          }
          catch (Exception e)  {}
        }   
        else {
            if (splashMode)  {
              try  {
                thread.sleep(frameDelay);
              }
            catch (Exception e)  {}
            // After the splash wait the menu flag is set and a repaint asked for, and the next
            // paint draws the menu over the backdrop.
            splashMode = false;
            inMenu = true;
            repaint();
            }
            
            if (loading)  {
                try  {
                    thread.sleep(frameDelay);
                }
                catch (Exception e)  {}    
                // The short wait gives paint a chance to show the loading screen before
                // releaseResources drops every image and calls showGame.
                loading = false;
                releaseResources();
            }
            
            if (enteringName)  {
                try {
                    while (animating)  {
                        repaint();
                        thread.sleep(frameDelay);
                    }
                }
                catch (Exception e)  {}
            }
        }
    }
    
    /**
     * Switches to the loading screen and starts the thread that ends in releaseResources;
     * gameStarting makes any later call do nothing, so a second press cannot start a second
     * hand-over.
     */
    private void startGame()  {
        if (!gameStarting)  {
            gameStarting = true;
            loading = true;
            inMenu = false;
            showingAbout = false;
            showingControls = false;
            showingScores = false;
            enteringName = false;
            // Row 0 is the most recently added entry, or a seeded 150, because addScore always
            // inserts at the top.
            scoreGoal = scores[0];
            musicStarted = false;
            // The loading thread waits this long before releasing everything.
            frameDelay = 100;
            repaint();
            thread = new Thread(this);  
            thread.start();
        }
    }

    /**
     * Replaces the settings store: deleting and recreating it makes the record ids start again at
     * 1, and each boolean goes into its own record in array order.
     */
    public void saveOptions(boolean[] settings) { 
        
        try {
            RecordStore.deleteRecordStore(boolStoreName);
        }
        catch (Exception e) {}
        
        try {
            boolStore = RecordStore.openRecordStore(boolStoreName, true);
        }
        catch (Exception e)  {}
        
        try {
            ByteArrayOutputStream x = new ByteArrayOutputStream();  
            DataOutputStream y = new DataOutputStream(x);             
            for (int i = 0; i < settings.length; i++)  {  
                y.writeBoolean(settings[i]);  
                y.flush();  
                // Taking the bytes and then resetting the buffer leaves exactly one value in each
                // record.
                byte[] record = x.toByteArray();
                boolStore.addRecord(record, 0, record.length); 
                x.reset();
            }
            x.close();
            y.close();

        }
        catch (Exception e)  {

        }
        
        try {
            boolStore.closeRecordStore(); 
        }
        catch (Exception e) {}
        
      }
    
    /**
     * The parameters hide the fields of the same name; each row becomes one record holding a UTF
     * name followed by an int score, written into a store that is deleted and recreated first.
     */
    public void saveScores(String[] names, int[] scores) {
        try {
            RecordStore.deleteRecordStore(scoreStoreName);
        }
        catch (Exception e) {
        }
        
        try {
            scoreStore = RecordStore.openRecordStore(scoreStoreName, true);
        }
        catch (Exception e)  {}
    
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(baos);
            for (int num = 0; num < names.length; num++) {
                dataStream.writeUTF(names[num]);
                dataStream.writeInt(scores[num]);
                dataStream.flush();  
                byte[] record = baos.toByteArray();
                scoreStore.addRecord(record, 0, record.length);
                baos.reset();
            }
            baos.close();
            dataStream.close();
        }
        catch (Exception e) {
        }
        
        try {
            scoreStore.closeRecordStore();
        }
        
        catch (Exception e)  {
        }
    }
    
    /**
     * Although declared at the end, these field initializers run before the constructor body, so
     * logoImages and fontImages already exist when the constructor and loadResources fill them.
     */
    private Image[] logoImages = new Image[10];
    
    /**
     * Forty-one glyph images, one for each entry of charSet.
     */
    private Image[] fontImages = new Image[41];
    // glyphs in the order of the font images
    private char[] charSet = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'n', 'm', 'o', 'p', 'q', 'r', 's',
            't', 'u', 'v', 'w', 'x', 'y', 'z', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '!', ':', '"', '.',
            ' '};
    /**
     * Logo frame counter read by paint and advanced once per logo paint.
     */
    private int introStep = 0;
    /**
     * Letter to write on the next press of the current key, kept in range by cycleLetter.
     */
    private int letterIndex = 0;
    /**
     * lastKey and prevKey hold the current and previous name-entry key codes; a letter key only
     * advances to a new slot when they differ.
     */
    private int lastKey = 0;
    private int prevKey = 0;
    
}
