/*
 * Runs a side-scrolling game on a 132 by 176 MIDP Canvas. A background thread requests a repaint
 * every 50 ms, and each paint call advances the game by one frame and then draws it; keyPressed
 * and keyReleased mostly set flags that paint reads on later frames. The player walks left across
 * a pair of scrolling platforms, counting stage down from 20 to 0, and loses lives to shots,
 * passing trains and gaps between platforms. A per-stage switch inside paint decides when the four
 * PlayerSprite enemies, the bird, the plane and the bonus target waves appear. All images come
 * from four packed resources read once in the constructor. A lost life ends in resetLevel at a
 * checkpoint stage, and the end of play either hands the results to the midlet's showMenu through
 * releaseResources or shows a screen that restarts on key code -1.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Acts as both the screen and the Runnable for its own loop thread. Because game state changes
 * inside paint, anything that repaints this Canvas also advances the game. The key callbacks and
 * paint read and write the same fields without any locking.
 */
public class GameScreen
extends Canvas
implements Runnable {
    /**
     * Milliseconds that run sleeps between repaint requests; it is set once to 50, which fixes the
     * frame pace.
     */
    private int sleepInterval;
    /**
     * TOP | LEFT anchor passed to every drawImage, so each x, y in paint is an image's top-left
     * corner.
     */
    private int drawAnchor;
    /**
     * Set to 1 by loseLife and back to 0 when the slide after a lost life ends.
     */
    public int idleTicks;
    /**
     * Bird flight in progress. Stages 3, 6, 9, 12, 15 and 18 set it, and paint then moves, tests
     * and draws the bird until the flight ends and spawnBird clears it.
     */
    private boolean flyUp;
    /**
     * True while the bird drifts at random. Contact with the player clears it, so from then on the
     * bird only climbs; spawnBird sets it again.
     */
    private boolean dropping;
    private int birdX;
    private int birdY;
    /**
     * Number of bird contacts made while the hammer was not in hand; reported to showMenu.
     */
    private int birdHits;
    /**
     * Scenery layers: index 0 is the full-screen backdrop, 1 and 2 are the pieces drawn at hillX
     * and bgX, 3 is the strip at y 157, and 4 is the curtain lowered during the intro.
     */
    private Image[] backgroundImages;
    /**
     * Plane flight in progress; it also makes each slow tick flip ringFrame. Stages 1, 4, 8, 11,
     * 14 and 20 set it on every frame, and it clears when the plane passes x 132.
     */
    public boolean shaking;
    /**
     * Either 0 or 1: the ringImages frame drawn for the plane.
     */
    private int ringFrame;
    private int planeX;
    private int planeY;
    private Image groundImage;
    private Player bgmPlayer;
    /**
     * Count of target waves started by randomizeTargets. Stages 16, 10 and 2 each start a wave
     * while it equals 0, 1 and 2, so with stage counting down the waves come in that order. Only a
     * restart clears it.
     */
    private int targetWaves;
    /**
     * Target wave in progress: the targets bob, scroll and can be hit. Stages 2, 10 and 16 hold
     * back their enemies while it is set.
     */
    private boolean flashing;
    /**
     * Allows the target-wave label. It is cleared once the shared blinkTimer passes 10 and is
     * never set again in this class, so the label appears only in the first wave.
     */
    private boolean showHint;
    /**
     * Slow ticks since the current target wave started; at 70 the wave ends even if targets
     * remain.
     */
    private int enemyTimer;
    /**
     * Set when the train's front reaches the player. paint consumes it once: it draws
     * effectImages[4] at trainHitX, trainHitY and calls loseLife.
     */
    private boolean trainHit;
    private int trainHitX;
    private int trainHitY;
    /**
     * Train pass in progress. It is set when timer runs out outside a target wave and cleared once
     * trainX reaches 180. Stages 1 to 20 skip their spawns while it is set.
     */
    public boolean timeUp;
    /**
     * Slow ticks left until the next train pass.
     */
    private int timer;
    /**
     * Left edge of the train images; it is parked at -100 between passes.
     */
    public int trainX;
    /**
     * Each of the six targets (slots 0 to 5) has a toggle for its bob direction, an alive flag and
     * an x, y position. The initial toggles alternate, so neighbouring targets start out of step.
     */
    private boolean toggleA;
    private boolean slotAlive0;
    private int slotX0;
    private int slotY0;
    private boolean toggleB;
    private boolean slotAlive1;
    private int slotX1;
    private int slotY1;
    private boolean toggleC;
    private boolean slotAlive2;
    private int slotX2;
    private int slotY2;
    private boolean toggleD;
    private boolean slotAlive3;
    private int slotX3;
    private int slotY3;
    private boolean toggleE;
    private boolean slotAlive4;
    private int slotX4;
    private int slotY4;
    private boolean toggleF;
    private boolean slotAlive5;
    private int slotX5;
    private int slotY5;
    /**
     * Whether the platform at bgX4 is moving. A platform parked off screen keeps this false until
     * the other platform calls it back in.
     */
    private boolean bgScrollDir;
    /**
     * Left x of the first of the two platforms, each drawn with pickupImages[2].
     */
    public int bgX4;
    /**
     * Same as bgScrollDir, but for the platform at bgX2.
     */
    private boolean bgScrollFlag;
    public int bgX2;
    /**
     * Stage counter, 20 at the start. Walking left drops it by one per platform passed, walking
     * right raises it, and reaching 0 triggers the ending.
     */
    public int stage;
    /**
     * Collision x of the player. resetLevel sets it to playerX + 9, so 67 from startX 58, and the
     * slide after a lost life does not move it. Shots, gaps and targets all test it.
     */
    private int touchX;
    private Image[] targetImages;
    /**
     * Targets hit across the whole game, reported to showMenu; a restart does not reset it.
     */
    private int hitBonus;
    public int stageKills;
    public int kills;
    /**
     * Shared countdown: it drops 2 per slow tick while the start label shows and 1 per slow tick
     * after game over. resetLevel puts it back to 20.
     */
    private int waitTicks;
    public boolean lifeLost;
    /**
     * Facing and scroll direction: true means the player faces left and the platforms move right.
     */
    public boolean leftSide;
    private boolean blinkOff;
    /**
     * Shared by the bird warning and the target-wave label. Each blink shown adds one, and above
     * 10 that label is switched off and the count restarts from 0.
     */
    private int blinkTimer;
    /**
     * Frame countdown for the lying poses, started at 2; it is reused as a slow-tick counter
     * during the ending walk.
     */
    private int shotTimer;
    public int killLane;
    /**
     * enemyA and enemyC enter from the right, enemyB and enemyD from the left. Each has a public
     * flag here that makes paint update and draw it.
     */
    private PlayerSprite enemyA;
    public boolean enemyAShown;
    private boolean firstHit;
    private PlayerSprite enemyB;
    public boolean enemyBDown;
    private PlayerSprite enemyC;
    public boolean enemyCDown;
    private PlayerSprite enemyD;
    public boolean enemyDDown;
    /**
     * Frames until the next slow tick. paint sets it to 2 on a slow tick and decrements it every
     * frame, so slow ticks fall on every second frame.
     */
    private int tickCounter;
    /**
     * Ending in progress after stage 0 is reached: input stops and the player loops a walk pose
     * until finishing is set.
     */
    private boolean endingWalk;
    private Player endPlayer;
    /**
     * Condition of run's loop; clearing it lets the thread end after its current sleep.
     */
    public boolean running;
    /**
     * Flips on every slow tick, so it is true for two frames out of four. The blinking labels and
     * the ending check act only while it is true.
     */
    public boolean blinkToggle;
    /**
     * Set when play ends without beating scoreGoal or clearing the course; key code -1 then
     * restarts.
     */
    private boolean finished;
    private Image[] textImages;
    /**
     * Lives exhausted. It stops play input and, once waitTicks runs below 0, leads to finishing.
     */
    public boolean gameOverFlag;
    /**
     * Index 0 is the bird and 1 the image drawn under it while it drops; index 2 is the hammer
     * icon, and 2 to 5 are the flying hammer frames.
     */
    private Image[] hitImages;
    private boolean hammerLeft;
    public boolean hammerFlying;
    /**
     * Hammer image index, cycling 2, 3, 4, 5 on slow ticks while the hammer flies.
     */
    private int hammerFrame;
    public int hammerX;
    /**
     * True while the player holds the hammer.
     */
    private boolean hammerInHand;
    /**
     * Allows the bird warning label. It is cleared once the shared blinkTimer passes 10 and is
     * never set again in this class.
     */
    private boolean showWarn;
    /**
     * Position where effectImages[4] is drawn while killLane is non-zero.
     */
    public int animX;
    public int animY;
    /**
     * Index into playerFrames (0..10) that picks the player's pose.
     */
    public int scoreState;
    private Image[] ringImages;
    private Image[] trainImages;
    private Image[] enemyFrames;
    private Image[] playerFrames;
    /**
     * Set by key code -1 on the finished screen, so the next resetLevel also restores score,
     * lives, stage and the hammer.
     */
    private boolean restart;
    /**
     * True while an attack lifts the player. It blocks new attacks and fire, skips the gap check,
     * and clears at the end of any paint that finds playerY back at homeY.
     */
    private boolean warned;
    /**
     * Slow ticks the current attack has lasted; the seventh ends it through resetTurn.
     */
    private int retries;
    public boolean leftMode;
    public boolean rightMode;
    /**
     * Request to attack, raised by the up, 2, 1 and 3 keys or by fire once the hammer is gone.
     * paint acts on it while canAct holds, and any key release ends it.
     */
    public boolean attackQueued;
    private int gameAction;
    /**
     * Lets only one press act per release: keyPressed sets it, and keyReleased clears it unless
     * the game is paused.
     */
    private boolean keyLock;
    /**
     * Play input allowed: set when the intro ends, cleared by loseLife and by the ending.
     */
    public boolean playing;
    /**
     * Shots travelling left or right at shotX, 4 px per frame, drawn with effectImages[shotImage].
     * paint moves, tests and clears them; nothing in this class sets them.
     */
    public boolean shotLeft;
    public boolean shotRight;
    public int shotImage;
    public int shotX;
    /**
     * Index 2 is the platform, 1 the marker drawn at stage 20, and 0 the marker drawn at stage 0.
     */
    private Image[] pickupImages;
    /**
     * During the slide after a lost life, counts platforms that scroll to -168; the first one ends
     * the slide.
     */
    public int countTicks;
    /**
     * Set while down, 7 or 9 is held: the player lies toward one side, and shots and the train
     * miss while either flag is set.
     */
    public boolean lyingLeft;
    public boolean lyingRight;
    public boolean leftHeld = false;
    public int lives;
    private boolean scrollBlocked;
    /**
     * Digits in the order of numberImages: index i draws the character digitChars[i], so '0' sits
     * at index 9.
     */
    private char[] digitChars;
    private StopMIDlet midlet;
    /**
     * At the end, a score above this, or a cleared course, goes to releaseResources and showMenu;
     * otherwise the restart screen shows.
     */
    private int scoreGoal;
    /**
     * Platforms move on this frame. Walking, attacks and the slide set it; key releases, lying
     * down and resetTurn clear it.
     */
    public boolean scrolling;
    private Random random;
    private Image[] numberImages;
    /**
     * Set by key code -1 or by hideNotify. The loop thread has then stopped, and paint shows the
     * pause labels.
     */
    private boolean paused;
    /**
     * False while lying down. In paint it stops walking, attacks and the ending walk; in
     * keyPressed it stops fire.
     */
    private boolean canAct;
    public boolean rightHeld = false;
    /**
     * Y of the curtain image. At -112 it sits above the screen, and the intro lowers it 4 px per
     * frame to 0.
     */
    private int curtainY;
    /**
     * Value 0 to 2: the targetImages frame used for every target, advanced on slow ticks during a
     * wave.
     */
    private int bodyFrame;
    public int score;
    /**
     * Pixels per frame for the drifting scenery and the train.
     */
    private int driftSpeed;
    /**
     * The two copies of the drifting scenery, kept 128 px apart and wrapped from 128 back to -124.
     */
    private int hillX;
    private int bgX;
    private boolean hideStop;
    /**
     * Draws the finish marker at stage 0 until the ending starts.
     */
    private boolean showFinish;
    private boolean soundOn;
    /**
     * Plain filled images built in the constructor rather than loaded from a resource.
     */
    private Image skyImage;
    private int scrollSpeed;
    /**
     * Value 1 to 3 that picks the timer reload between train passes. Stage 14 raises it to 2 and
     * stage 10 to 3; resetLevel returns it to 1 when the life resumes above the checkpoint.
     */
    private int difficulty;
    /**
     * Standing y of the player, taken when the intro ends: startY -33 plus 28 steps of 4 gives 79.
     */
    public int homeY;
    /**
     * Intro drop in progress. resetLevel sets it, so every life starts with the drop.
     */
    public boolean introMode;
    /**
     * Pose, y and x that each life starts from; startX 58 also fixes touchX at 67.
     */
    private int startState;
    private int startY;
    private int startX;
    /**
     * Stops the scenery drift and the train. It is set by the slide after a lost life and by the
     * ending, and cleared by resetLevel.
     */
    public boolean ended;
    /**
     * Set when the ending walk or the game-over delay is done. The next paint stops the loop
     * thread and chooses between showMenu and the restart screen.
     */
    private boolean finishing;
    /**
     * Stage 0 ending reached; it sends the end of play to showMenu whatever the score.
     */
    private boolean cleared;
    private String stageText;
    private String scoreText;
    /**
     * Result flag passed to showMenu: set when the ending is reached or the score passes
     * scoreGoal.
     */
    private boolean doneFlag;
    /**
     * startLabel shows the start label after the intro. Once startLabelShown is set it is never
     * cleared, so the label appears only after the first intro of this screen.
     */
    private boolean startLabelShown;
    private boolean startLabel;
    private Thread thread;
    private boolean vibrateOn;
    /**
     * idleFlag lets slow ticks count idleCounter; stages 0, 3, 6, 9, 12, 15 and 18 use it as a
     * 10-tick delay.
     */
    private int idleCounter;
    private boolean idleFlag;
    /**
     * Step 0 to 3 of the walk cycle.
     */
    private int stepIndex;
    /**
     * Lowest stage reached since the last reset above the checkpoint; stageKills is zeroed each
     * time it drops.
     */
    private int lowestStage;
    /**
     * Set once the background music has been started for the current wave, so the all-hit check
     * does not start it twice.
     */
    private boolean musicStarted;
    private Image[] effectImages;
    /**
     * Top-left corner of the player image. playerX stays 58 except during the slide after a lost
     * life.
     */
    public int playerX;
    public int playerY;

    /**
     * Sets every field, loads the images, prepares the music, builds the sky and ground, and
     * creates the four sprites. Only then does it call resetLevel and startThread, because
     * resetLevel resets the sprites and uses random to place the plane and bird.
     */
    public GameScreen(StopMIDlet midlet, boolean vibrateOn, boolean soundOn, int scoreGoal) {
        this.leftMode = false;
        this.rightMode = false;
        this.attackQueued = false;
        this.lyingLeft = false;
        this.lyingRight = false;
        this.canAct = true;
        this.warned = false;
        this.doneFlag = false;
        this.bgScrollDir = true;
        this.bgScrollFlag = false;
        this.toggleA = true;
        this.slotAlive0 = true;
        this.toggleB = false;
        this.slotAlive1 = true;
        this.toggleC = true;
        this.slotAlive2 = true;
        this.toggleD = false;
        this.slotAlive3 = true;
        this.toggleE = true;
        this.slotAlive4 = true;
        this.toggleF = false;
        this.slotAlive5 = true;
        this.showHint = true;
        this.flashing = false;
        this.cleared = false;
        this.idleFlag = false;
        this.showWarn = true;
        this.endingWalk = false;
        this.showFinish = true;
        this.running = true;
        this.lifeLost = false;
        this.ended = false;
        this.shaking = false;
        this.timeUp = false;
        this.scrollBlocked = false;
        this.keyLock = false;
        this.trainHit = false;
        this.soundOn = false;
        this.restart = false;
        this.enemyAShown = false;
        this.enemyBDown = false;
        this.enemyCDown = false;
        this.enemyDDown = false;
        this.shotLeft = false;
        this.shotRight = false;
        this.blinkToggle = false;
        this.gameOverFlag = false;
        this.startLabel = false;
        this.startLabelShown = false;
        this.hideStop = false;
        this.leftSide = true;
        this.finishing = false;
        this.playing = false;
        this.hammerFlying = false;
        this.flyUp = false;
        this.hammerInHand = true;
        this.dropping = true;
        this.blinkOff = false;
        this.finished = false;
        this.musicStarted = false;
        this.stageKills = 0;
        this.lowestStage = 20;
        this.timer = 200;
        this.enemyTimer = 0;
        this.difficulty = 1;
        this.firstHit = true;
        this.driftSpeed = 4;
        this.hillX = 0;
        // bgX starts 128 px behind hillX, so the two scenery copies tile.
        this.bgX = -128;
        this.trainX = -100;
        this.bodyFrame = 0;
        this.targetWaves = 0;
        this.blinkTimer = 0;
        this.idleCounter = 0;
        this.startY = -33;
        this.startX = 58;
        this.startState = 2;
        this.stepIndex = 0;
        this.shotTimer = 0;
        this.retries = 0;
        this.sleepInterval = 50;
        this.idleTicks = 0;
        this.tickCounter = 0;
        this.scrollSpeed = 2;
        this.drawAnchor = Graphics.TOP | Graphics.LEFT;
        this.hitBonus = 0;
        this.birdHits = 0;
        this.killLane = 0;
        this.stage = 20;
        this.kills = 0;
        this.countTicks = 0;
        this.score = 0;
        this.lives = 3;
        this.waitTicks = 20;
        this.curtainY = -112;
        this.backgroundImages = new Image[5];
        this.trainImages = new Image[3];
        this.targetImages = new Image[3];
        this.playerFrames = new Image[11];
        this.enemyFrames = new Image[14];
        this.ringImages = new Image[2];
        this.hitImages = new Image[6];
        this.effectImages = new Image[5];
        this.pickupImages = new Image[3];
        this.textImages = new Image[11];
        this.numberImages = new Image[10];
        this.digitChars = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
        this.midlet = midlet;
        this.vibrateOn = vibrateOn;
        this.soundOn = soundOn;
        this.scoreGoal = scoreGoal;
        // Any exception while reading or decoding is dropped here, so every image not yet created
        // stays null.
        try {
            // each packed file holds several images back to back at fixed offsets
            InputStream packed0 = this.getClass().getResourceAsStream("/st/g_1.aga");
            // Reads byte by byte into a growable buffer, since the stream length is not known
            // beforehand.
            ByteArrayOutputStream dataStore4 = new ByteArrayOutputStream();
            int j;
            while ((j = packed0.read()) != -1) {
                dataStore4.write(j);
            }
            packed0.close();
            byte[] dataStore = dataStore4.toByteArray();
            // Each image starts where the previous one ended: 0 + 1860 = 1860, then 1860 + 448 =
            // 2308, and so on. Changing one length shifts every later offset.
            this.backgroundImages[0] = Image.createImage(dataStore, 0, 1860);
            this.backgroundImages[1] = Image.createImage(dataStore, 1860, 448);
            this.backgroundImages[2] = Image.createImage(dataStore, 2308, 136);
            this.backgroundImages[3] = Image.createImage(dataStore, 2444, 212);
            this.backgroundImages[4] = Image.createImage(dataStore, 2656, 107);
            this.trainImages[0] = Image.createImage(dataStore, 2763, 221);
            this.trainImages[1] = Image.createImage(dataStore, 2984, 256);
            this.trainImages[2] = Image.createImage(dataStore, 3240, 251);
            this.targetImages[0] = Image.createImage(dataStore, 3491, 140);
            this.targetImages[1] = Image.createImage(dataStore, 3631, 136);
            this.targetImages[2] = Image.createImage(dataStore, 3767, 132);
            this.pickupImages[0] = Image.createImage(dataStore, 3899, 557);
            this.pickupImages[1] = Image.createImage(dataStore, 4456, 559);
            this.pickupImages[2] = Image.createImage(dataStore, 5015, 1218);
            // Second pack: the eleven player poses and the first three enemy frames.
            InputStream packed1 = this.getClass().getResourceAsStream("/st/g_2.aga");
            ByteArrayOutputStream dataStore5 = new ByteArrayOutputStream();
            int j1;
            while ((j1 = packed1.read()) != -1) {
                dataStore5.write(j1);
            }
            packed1.close();
            byte[] dataStore1 = dataStore5.toByteArray();
            this.playerFrames[0] = Image.createImage(dataStore1, 0, 299);
            this.playerFrames[1] = Image.createImage(dataStore1, 299, 306);
            this.playerFrames[2] = Image.createImage(dataStore1, 605, 280);
            this.playerFrames[3] = Image.createImage(dataStore1, 885, 301);
            this.playerFrames[4] = Image.createImage(dataStore1, 1186, 302);
            this.playerFrames[5] = Image.createImage(dataStore1, 1488, 282);
            this.playerFrames[6] = Image.createImage(dataStore1, 1770, 274);
            this.playerFrames[7] = Image.createImage(dataStore1, 2044, 273);
            this.playerFrames[8] = Image.createImage(dataStore1, 2317, 304);
            this.playerFrames[9] = Image.createImage(dataStore1, 2621, 280);
            this.playerFrames[10] = Image.createImage(dataStore1, 2901, 281);
            this.enemyFrames[0] = Image.createImage(dataStore1, 3182, 288);
            this.enemyFrames[1] = Image.createImage(dataStore1, 3470, 290);
            this.enemyFrames[2] = Image.createImage(dataStore1, 3760, 265);
            // Third pack: enemy frames 3 to 13, then the hit, effect, ring and text images, laid
            // out the same way.
            InputStream packed2 = this.getClass().getResourceAsStream("/st/g_3.aga");
            ByteArrayOutputStream dataStore6 = new ByteArrayOutputStream();
            int j2;
            while ((j2 = packed2.read()) != -1) {
                dataStore6.write(j2);
            }
            packed2.close();
            byte[] dataStore2 = dataStore6.toByteArray();
            this.enemyFrames[3] = Image.createImage(dataStore2, 0, 264);
            this.enemyFrames[4] = Image.createImage(dataStore2, 264, 283);
            this.enemyFrames[5] = Image.createImage(dataStore2, 547, 291);
            this.enemyFrames[6] = Image.createImage(dataStore2, 838, 264);
            this.enemyFrames[7] = Image.createImage(dataStore2, 1102, 262);
            this.enemyFrames[8] = Image.createImage(dataStore2, 1364, 261);
            this.enemyFrames[9] = Image.createImage(dataStore2, 1625, 285);
            this.enemyFrames[10] = Image.createImage(dataStore2, 1910, 261);
            this.enemyFrames[11] = Image.createImage(dataStore2, 2171, 264);
            this.enemyFrames[12] = Image.createImage(dataStore2, 2435, 277);
            this.enemyFrames[13] = Image.createImage(dataStore2, 2712, 278);
            this.hitImages[0] = Image.createImage(dataStore2, 2990, 168);
            this.hitImages[1] = Image.createImage(dataStore2, 3158, 148);
            this.hitImages[2] = Image.createImage(dataStore2, 3306, 153);
            this.hitImages[3] = Image.createImage(dataStore2, 3459, 153);
            this.hitImages[4] = Image.createImage(dataStore2, 3612, 154);
            this.hitImages[5] = Image.createImage(dataStore2, 3766, 152);
            this.effectImages[0] = Image.createImage(dataStore2, 3918, 137);
            this.effectImages[1] = Image.createImage(dataStore2, 4055, 144);
            this.effectImages[2] = Image.createImage(dataStore2, 4199, 143);
            this.effectImages[3] = Image.createImage(dataStore2, 4342, 144);
            this.effectImages[4] = Image.createImage(dataStore2, 4486, 196);
            this.ringImages[0] = Image.createImage(dataStore2, 4682, 158);
            this.ringImages[1] = Image.createImage(dataStore2, 4840, 156);
            this.textImages[0] = Image.createImage(dataStore2, 4996, 190);
            this.textImages[1] = Image.createImage(dataStore2, 5186, 140);
            this.textImages[2] = Image.createImage(dataStore2, 5326, 158);
            this.textImages[3] = Image.createImage(dataStore2, 5484, 195);
            this.textImages[4] = Image.createImage(dataStore2, 5679, 176);
            this.textImages[5] = Image.createImage(dataStore2, 5855, 181);
            this.textImages[6] = Image.createImage(dataStore2, 6036, 152);
            this.textImages[7] = Image.createImage(dataStore2, 6188, 154);
            this.textImages[8] = Image.createImage(dataStore2, 6342, 159);
            this.textImages[9] = Image.createImage(dataStore2, 6501, 152);
            this.textImages[10] = Image.createImage(dataStore2, 6653, 150);
            // Digit pack; numberImages[i] must match digitChars[i] for the HUD.
            InputStream packed3 = this.getClass().getResourceAsStream("/st/num.aga");
            ByteArrayOutputStream dataStore7 = new ByteArrayOutputStream();
            int j3;
            while ((j3 = packed3.read()) != -1) {
                dataStore7.write(j3);
            }
            packed3.close();
            byte[] dataStore3 = dataStore7.toByteArray();
            this.numberImages[0] = Image.createImage(dataStore3, 0, 202);
            this.numberImages[1] = Image.createImage(dataStore3, 202, 204);
            this.numberImages[2] = Image.createImage(dataStore3, 406, 200);
            this.numberImages[3] = Image.createImage(dataStore3, 606, 203);
            this.numberImages[4] = Image.createImage(dataStore3, 809, 200);
            this.numberImages[5] = Image.createImage(dataStore3, 1009, 206);
            this.numberImages[6] = Image.createImage(dataStore3, 1215, 199);
            this.numberImages[7] = Image.createImage(dataStore3, 1414, 198);
            this.numberImages[8] = Image.createImage(dataStore3, 1612, 204);
            this.numberImages[9] = Image.createImage(dataStore3, 1816, 198);
        }
        catch (Exception e) {
        }
        try {
            // The music is prefetched now but started only when a target wave ends with sound on.
            // If createPlayer throws, bgmPlayer stays null.
            this.bgmPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/st/bonus.mid"), "audio/midi");
            this.bgmPlayer.prefetch();
        }
        catch (Exception e) {
        }
        // A new mutable MIDP image starts all white, so only the top 45 of the sky's 54 rows get
        // the fill colour. The 14-row fill on the 8-row ground image is clipped to its size.
        this.skyImage = Image.createImage(132, 54);
        this.groundImage = Image.createImage(132, 8);
        Graphics skyGraphics = this.skyImage.getGraphics();
        Graphics groundGraphics = this.groundImage.getGraphics();
        skyGraphics.setColor(108, 144, 201);
        skyGraphics.fillRect(0, 0, 132, 45);
        groundGraphics.setColor(0, 0, 0);
        groundGraphics.fillRect(0, 0, 132, 14);
        System.gc();
        this.random = new Random();
        this.introMode = false;
        // enemyA and enemyC start right of the 132 px screen at x 164 and 194, enemyB and enemyD
        // left of it at -36 and -76, all at y 77.
        this.enemyA = new PlayerSprite(this, true, 164, 77, 2, 1);
        this.enemyB = new PlayerSprite(this, false, -36, 77, 6, 2);
        this.enemyC = new PlayerSprite(this, true, 194, 77, 2, 3);
        this.enemyD = new PlayerSprite(this, false, -76, 77, 6, 4);
        System.gc();
        // Sets introMode and the start positions, so the first frames play the intro drop.
        this.resetLevel();
        // The loop thread starts only after everything that paint reads exists.
        this.startThread();
        System.gc();
    }

    /**
     * Ends the game: closes both players, drops every image and sprite reference before System.gc,
     * then reports the results to the midlet. It is reached only from paint, after the loop thread
     * has been joined.
     */
    private void releaseResources() {
        this.scoreText = null;
        this.stageText = null;
        this.digitChars = null;
        if (this.bgmPlayer != null) {
            this.bgmPlayer.close();
        }
        if (this.endPlayer != null) {
            this.endPlayer.close();
        }
        this.bgmPlayer = null;
        this.endPlayer = null;
        this.groundImage = null;
        this.skyImage = null;
        this.numberImages[0] = null;
        this.numberImages[1] = null;
        this.numberImages[2] = null;
        this.numberImages[3] = null;
        this.numberImages[4] = null;
        this.numberImages[5] = null;
        this.numberImages[6] = null;
        this.numberImages[7] = null;
        this.numberImages[8] = null;
        this.numberImages[9] = null;
        this.textImages[10] = null;
        this.textImages[9] = null;
        this.textImages[8] = null;
        this.textImages[7] = null;
        this.textImages[6] = null;
        this.textImages[5] = null;
        this.textImages[4] = null;
        this.textImages[3] = null;
        this.textImages[2] = null;
        this.textImages[1] = null;
        this.textImages[0] = null;
        this.ringImages[1] = null;
        this.ringImages[0] = null;
        this.effectImages[4] = null;
        this.effectImages[3] = null;
        this.effectImages[2] = null;
        this.effectImages[1] = null;
        this.effectImages[0] = null;
        this.hitImages[5] = null;
        this.hitImages[4] = null;
        this.hitImages[3] = null;
        this.hitImages[2] = null;
        this.hitImages[1] = null;
        this.hitImages[0] = null;
        this.enemyFrames[13] = null;
        this.enemyFrames[12] = null;
        this.enemyFrames[11] = null;
        this.enemyFrames[10] = null;
        this.enemyFrames[9] = null;
        this.enemyFrames[8] = null;
        this.enemyFrames[7] = null;
        this.enemyFrames[6] = null;
        this.enemyFrames[5] = null;
        this.enemyFrames[4] = null;
        this.enemyFrames[3] = null;
        this.enemyFrames[2] = null;
        this.enemyFrames[1] = null;
        this.enemyFrames[0] = null;
        this.playerFrames[10] = null;
        this.playerFrames[9] = null;
        this.playerFrames[8] = null;
        this.playerFrames[7] = null;
        this.playerFrames[6] = null;
        this.playerFrames[5] = null;
        this.playerFrames[4] = null;
        this.playerFrames[3] = null;
        this.playerFrames[2] = null;
        this.playerFrames[1] = null;
        this.playerFrames[0] = null;
        this.pickupImages[2] = null;
        this.pickupImages[1] = null;
        this.pickupImages[0] = null;
        this.targetImages[2] = null;
        this.targetImages[1] = null;
        this.targetImages[0] = null;
        this.trainImages[2] = null;
        this.trainImages[1] = null;
        this.trainImages[0] = null;
        this.backgroundImages[4] = null;
        this.backgroundImages[3] = null;
        this.backgroundImages[2] = null;
        this.backgroundImages[1] = null;
        this.backgroundImages[0] = null;
        this.backgroundImages = null;
        this.trainImages = null;
        this.targetImages = null;
        this.playerFrames = null;
        this.enemyFrames = null;
        this.ringImages = null;
        this.hitImages = null;
        this.effectImages = null;
        this.pickupImages = null;
        this.textImages = null;
        this.random = null;
        this.enemyA = null;
        this.enemyB = null;
        this.enemyC = null;
        this.enemyD = null;
        System.gc();
        // doneFlag may already be set by the ending; a score above scoreGoal also sets it, for
        // example 51 against a goal of 50.
        if (this.score > this.scoreGoal) {
            this.doneFlag = true;
        }
        // Hands over the score, kills, targets hit (hitBonus), bird contacts (birdHits) and
        // whether the course was cleared.
        this.midlet.showMenu(false, false, this.doneFlag, this.score, this.kills, this.hitBonus, this.birdHits, this.cleared);
    }

    public void hideNotify() {
        // Pauses on hide only in normal play: none of game over, intro, the slide after a lost
        // life, the ending walk or the finished screen. The & of 0/1 values needs all five clear.
        // The else branch reads introMode | (lifeLost & !finished), because & binds tighter than
        // |.
        if (((this.gameOverFlag ? 0 : 1) & (this.introMode ? 0 : 1) & (this.lifeLost ? 0 : 1) & (this.endingWalk ? 0 : 1) & (this.finished ? 0 : 1)) != 0) {
            this.paused = true;
            // Clearing running lets the loop thread end; a later key code -1 in keyPressed starts
            // a new one.
            this.running = false;
        } else if (this.introMode | this.lifeLost & !this.finished) {
            this.hideStop = true;
        }
        // The ending music is stopped on hide. showNotify is empty, so nothing restarts it on
        // return.
        if (this.endingWalk && this.soundOn) {
            try {
                this.endPlayer.stop();
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Key code -1 is handled first, whatever keyLock holds. Every other key acts only while
     * keyLock is clear, and one press is handled per release.
     */
    public void keyPressed(int key) {
        this.gameAction = this.getGameAction(key);
        // Key code -1 resumes a paused game with a new loop thread, because the old one ended when
        // running went false; otherwise it pauses a running game. Neither happens while finishing
        // or after game over.
        if (key == -1) {
            if (this.paused) {
                if (!this.finishing && !this.gameOverFlag) {
                    this.paused = false;
                    this.hideStop = false;
                    this.running = true;
                    this.startThread();
                }
            } else if (!this.finishing && !this.gameOverFlag) {
                // keyLock stays set while paused, because keyReleased clears it only when not
                // paused, so other keys do nothing until play resumes.
                this.keyLock = true;
                this.running = false;
                this.paused = true;
                this.repaint();
            }
            // On the finished screen, key code -1 restarts: restart makes resetLevel restore
            // score, lives and stage, and a new thread resumes the loop.
            if (this.finished) {
                this.restart = true;
                this.resetLevel();
                this.running = true;
                this.startThread();
            }
        }
        if (!this.keyLock) {
            this.keyLock = true;
            // Play keys need playing, no game over, no intro and no life loss.
            if (this.playing & !this.gameOverFlag && ((this.introMode ? 0 : 1) & (this.lifeLost ? 0 : 1)) != 0) {
                if ((this.gameAction == UP | this.gameAction == Canvas.KEY_NUM2 | key == Canvas.KEY_NUM2) && !this.warned) {
                    this.attackQueued = true;
                }
                // Down or 8 lies toward the current side: pose 9 or 10 at y 87, and after
                // shotTimer's 2 frames paint swaps in pose 6 or 7. Meanwhile canAct false stops
                // walking and attacks.
                if (this.gameAction == DOWN | this.gameAction == Canvas.KEY_NUM8 | key == Canvas.KEY_NUM8) {
                    if (this.leftSide) {
                        this.scoreState = 9;
                        this.playerY = 87;
                        this.lyingLeft = true;
                        this.shotTimer = 2;
                    } else {
                        this.scoreState = 10;
                        this.playerY = 87;
                        this.lyingRight = true;
                        this.shotTimer = 2;
                    }
                    this.canAct = false;
                    this.scrolling = false;
                }
                // 7 and 9 do the same, but first turn the player left or right.
                if (key == Canvas.KEY_NUM7) {
                    this.leftSide = true;
                    this.scoreState = 9;
                    this.playerY = 87;
                    this.lyingLeft = true;
                    this.shotTimer = 2;
                    this.canAct = false;
                    this.scrolling = false;
                }
                if (key == Canvas.KEY_NUM9) {
                    this.leftSide = false;
                    this.scoreState = 10;
                    this.playerY = 87;
                    this.lyingRight = true;
                    this.shotTimer = 2;
                    this.canAct = false;
                    this.scrolling = false;
                }
                if ((this.gameAction == FIRE | this.gameAction == Canvas.KEY_NUM5 | key == Canvas.KEY_NUM5) && this.canAct & !this.warned) {
                    // The first fire throws the hammer toward the current side and clears
                    // hammerInHand; later fires only queue an action. hammerInHand comes back
                    // through bird contact or a full restart, and the icon at (82, 4) shows while
                    // it is set.
                    if (this.hammerInHand) {
                        this.hammerLeft = this.leftSide;
                        if (this.leftSide) {
                            // The hammer starts at x 51 when thrown left or at x 79 when thrown
                            // right, and the throw poses 0 and 3 are drawn at y 79.
                            this.hammerX = 51;
                            this.scoreState = 0;
                            this.playerY = 79;
                        } else {
                            this.hammerX = 79;
                            this.scoreState = 3;
                            this.playerY = 79;
                        }
                        this.hammerInHand = false;
                        this.hammerFlying = true;
                    } else if (!this.attackQueued && ((this.warned ? 0 : 1) & (this.lifeLost ? 0 : 1)) != 0) {
                        this.attackQueued = true;
                    }
                }
            }
            // Direction keys also work during the intro, but not after game over, after a lost
            // life or during the ending.
            if (!this.gameOverFlag && !this.lifeLost && !this.endingWalk) {
                // 1 and 3 face a side and queue an attack toward it, outside the intro and only
                // when no attack is running.
                if (key == Canvas.KEY_NUM1 && (!this.introMode && !this.warned)) {
                    this.leftSide = true;
                    this.leftMode = true;
                    this.rightMode = false;
                    this.attackQueued = true;
                }
                // Left or 4 always sets the facing and the held flag; the standing pose at homeY
                // and canAct are set only outside the intro.
                if (this.gameAction == LEFT | this.gameAction == Canvas.KEY_NUM4 | key == Canvas.KEY_NUM4) {
                    if (!this.introMode) {
                        this.scoreState = 2;
                        this.playerY = this.homeY;
                        this.canAct = true;
                    }
                    this.stepIndex = 0;
                    this.keyLock = true;
                    this.leftSide = true;
                    this.leftHeld = true;
                    // Turning left gives enemyB and enemyD speed 3; turning right gives enemyA and
                    // enemyC speed 2.
                    this.enemyB.speed = 3;
                    this.enemyD.speed = 3;
                    this.leftMode = true;
                    this.rightMode = false;
                }
                if (key == Canvas.KEY_NUM3 && (!this.introMode && !this.warned)) {
                    this.leftSide = false;
                    this.leftMode = false;
                    this.rightMode = true;
                    this.attackQueued = true;
                }
                // Right or 6 is ignored during the intro.
                if ((this.gameAction == RIGHT | this.gameAction == Canvas.KEY_NUM6 | key == Canvas.KEY_NUM6) && !this.introMode) {
                    this.scoreState = 5;
                    this.stepIndex = 0;
                    this.playerY = this.homeY;
                    this.canAct = true;
                    this.keyLock = true;
                    this.leftSide = false;
                    this.rightHeld = true;
                    this.enemyA.speed = 2;
                    this.enemyC.speed = 2;
                    this.leftMode = false;
                    this.rightMode = true;
                }
            }
        }
    }

    /**
     * Any key release stops walking and scrolling, whichever key it was, and ends a queued attack
     * at once through resetTurn.
     */
    public void keyReleased(int key) {
        if (this.playing & !this.gameOverFlag) {
            this.gameAction = this.getGameAction(key);
            this.leftHeld = false;
            this.rightHeld = false;
            this.scrolling = false;
            if (!this.lifeLost & this.attackQueued) {
                this.resetTurn();
            }
            // Getting up: the lying pose 9 or 10 shows again with shotTimer 2, and paint returns
            // the player to standing at y 79 two frames later, restoring canAct.
            if (this.lyingLeft | this.lyingRight) {
                this.canAct = false;
                if (this.leftSide) {
                    this.scoreState = 9;
                    this.playerY = 87;
                    this.lyingLeft = false;
                    this.shotTimer = 2;
                } else {
                    this.scoreState = 10;
                    this.playerY = 87;
                    this.lyingRight = false;
                    this.shotTimer = 2;
                }
            }
            // Releasing left, right or fire shows the standing pose for the current side at homeY.
            if (this.gameAction == RIGHT | this.gameAction == Canvas.KEY_NUM6 | key == Canvas.KEY_NUM6 | (this.gameAction == LEFT | this.gameAction == Canvas.KEY_NUM4 | key == Canvas.KEY_NUM4) | (this.gameAction == FIRE | this.gameAction == Canvas.KEY_NUM5 | key == Canvas.KEY_NUM5)) {
                if (this.leftSide) {
                    this.scoreState = 2;
                    this.stepIndex = 0;
                    this.playerY = this.homeY;
                } else {
                    this.scoreState = 5;
                    this.stepIndex = 0;
                    this.playerY = this.homeY;
                }
            }
            if (!this.paused) {
                this.keyLock = false;
            }
        }
    }

    /**
     * Starts the slide after a lost life: lifeLost blocks input, spawns and scoring until
     * resetLevel clears it. With 3 lives the game ends on the fourth loss: lives go 3, 2, 1, 0,
     * and only a loss at 0 sets gameOverFlag.
     */
    public void loseLife() {
        this.attackQueued = false;
        this.scoreState = 8;
        // The slide starts from y 110, and paint moves the player 2 px down and 3 px right per
        // frame.
        this.playerY = 110;
        this.lyingLeft = false;
        this.lyingRight = false;
        this.lifeLost = true;
        this.playing = false;
        // Facing right makes the slide scroll the platforms left, where lifeLost blocks the stage
        // and score gain.
        this.leftSide = false;
        this.leftHeld = false;
        this.rightHeld = false;
        this.scrolling = true;
        // lifeLost was just set, so only vibrateOn decides this.
        if (this.vibrateOn & this.lifeLost) {
            try {
                this.midlet.getDisplay().vibrate(250);
            }
            catch (Exception e) {
            }
        }
        this.idleTicks = 1;
        if (this.lives > 0) {
            --this.lives;
        } else {
            this.gameOverFlag = true;
        }
    }

    /**
     * Ends an attack: the standing pose for the current side at homeY, which lets the end of paint
     * clear warned.
     */
    private void resetTurn() {
        this.retries = 0;
        if (this.leftSide) {
            this.scoreState = 2;
        } else {
            this.scoreState = 5;
        }
        this.stepIndex = 0;
        this.playerY = this.homeY;
        this.attackQueued = false;
        this.scrolling = false;
    }

    /**
     * Works as the game tick: each call first advances the state by one frame and then draws it,
     * so the order of the steps here is the order of the game rules. It runs on the repaint
     * requests made by run.
     */
    public void paint(Graphics graphics) {
        boolean stopped = false;
        // Every position assumes a 132 by 176 screen.
        graphics.setClip(0, 0, 132, 176);
        // While finishing, only textImages[4] is drawn, the loop thread is told to stop and is
        // joined, and stopped records that this call took that path for the end check at the
        // bottom.
        if (this.finishing) {
            graphics.drawImage(this.textImages[4], 56, 74, this.drawAnchor);
            stopped = true;
            this.running = false;
            try {
                this.thread.join();
            }
            catch (Exception e) {}
        } else {
            // Intro: the player and the curtain drop 4 px per frame. curtainY reaches exactly 0
            // after 28 frames because -112 is a multiple of 4, and playerY is then -33 + 112 = 79,
            // which becomes homeY.
            if (this.introMode) {
                this.playerY += 4;
                this.curtainY += 4;
                if (this.curtainY == 0) {
                    this.curtainY = -112;
                    this.introMode = false;
                    this.scoreState = 2;
                    this.stepIndex = 0;
                    this.homeY = this.playerY;
                    this.playing = true;
                    this.startLabel = true;
                }
            } else {
                // the slower animations advance every second frame
                if (this.tickCounter == 0) {
                    // Walking, attacks and the ending walk all need canAct, which lying down
                    // clears.
                    if (this.canAct & !this.introMode) {
                        // Holding left steps the walk poses 2, 0, 2, 1 with stepIndex 0 to 3, one
                        // step per slow tick, so a cycle takes 8 frames. Holding right does the
                        // same with poses 5, 3, 5, 4.
                        if (this.leftHeld) {
                            if (((this.scoreState == 2 ? 1 : 0) & (this.stepIndex == 0 ? 1 : 0)) != 0) {
                                this.scoreState = 0;
                                ++this.stepIndex;
                            } else if (((this.scoreState == 0 ? 1 : 0) & (this.stepIndex == 1 ? 1 : 0)) != 0) {
                                this.scoreState = 2;
                                ++this.stepIndex;
                            } else if (((this.scoreState == 2 ? 1 : 0) & (this.stepIndex == 2 ? 1 : 0)) != 0) {
                                this.scoreState = 1;
                                ++this.stepIndex;
                            } else if (((this.scoreState == 1 ? 1 : 0) & (this.stepIndex == 3 ? 1 : 0)) != 0) {
                                this.scoreState = 2;
                                this.stepIndex = 0;
                            }
                            this.scrolling = true;
                        }
                        if (this.rightHeld) {
                            if (((this.scoreState == 5 ? 1 : 0) & (this.stepIndex == 0 ? 1 : 0)) != 0) {
                                this.scoreState = 3;
                                ++this.stepIndex;
                            } else if (((this.scoreState == 3 ? 1 : 0) & (this.stepIndex == 1 ? 1 : 0)) != 0) {
                                this.scoreState = 5;
                                ++this.stepIndex;
                            } else if (((this.scoreState == 5 ? 1 : 0) & (this.stepIndex == 2 ? 1 : 0)) != 0) {
                                this.scoreState = 4;
                                ++this.stepIndex;
                            } else if (((this.scoreState == 4 ? 1 : 0) & (this.stepIndex == 3 ? 1 : 0)) != 0) {
                                this.scoreState = 5;
                                this.stepIndex = 0;
                            }
                            this.scrolling = true;
                        }
                        // An attack's first slow tick shows pose 0 or 3 at y 71, 8 px above the
                        // usual homeY of 79, and sets warned. The seventh slow tick, 14 frames in,
                        // ends it unless a key release ends it first.
                        if (this.attackQueued && !this.lifeLost) {
                            if (this.leftSide) {
                                if (!this.warned) {
                                    this.scoreState = 0;
                                    this.playerY = 71;
                                    this.warned = true;
                                    this.scrolling = true;
                                }
                            } else if (!this.warned) {
                                this.scoreState = 3;
                                this.playerY = 71;
                                this.warned = true;
                                this.scrolling = true;
                            }
                            this.scrolling = true;
                            ++this.retries;
                            if (this.retries == 7) {
                                this.resetTurn();
                            }
                        }
                        // Ending walk: the poses cycle 2, 0, 5, 3, with the player 8 px higher on
                        // poses 0 and 3, and shotTimer counts slow ticks until 25 sets finishing.
                        if (this.endingWalk) {
                            switch (this.scoreState) {
                                case 0:
                                    this.scoreState = 5;
                                    this.playerY = this.homeY;
                                    break;
                                case 2:
                                    this.scoreState = 0;
                                    this.playerY -= 8;
                                    break;
                                case 3:
                                    this.scoreState = 2;
                                    this.playerY = this.homeY;
                                    break;
                                case 5:
                                    this.scoreState = 3;
                                    this.playerY -= 8;
                                    break;
                                default:
                                    break;
                            }
                            ++this.shotTimer;
                            if (this.shotTimer == 25) {
                                this.scoreState = 2;
                                this.playerY = this.homeY;
                                this.finishing = true;
                            }
                        }
                    }
                    // The plane alternates its two ring frames on slow ticks.
                    if (this.shaking) {
                        if (this.ringFrame == 0) {
                            this.ringFrame = 1;
                        } else {
                            this.ringFrame = 0;
                        }
                    }
                    if (this.hammerFlying) {
                        switch (this.hammerFrame) {
                            case 2:
                                this.hammerFrame = 3;
                                break;
                            case 3:
                                this.hammerFrame = 4;
                                break;
                            case 4:
                                this.hammerFrame = 5;
                                break;
                            case 5:
                                this.hammerFrame = 2;
                                break;
                            default:
                                break;
                        }
                    }
                    // During a wave the three target frames cycle. After 70 slow ticks (140
                    // frames) the wave ends, and the music starts if sound is on and it has not
                    // started yet.
                    if (this.flashing) {
                        switch (this.bodyFrame) {
                            case 0:
                                this.bodyFrame = 1;
                                break;
                            case 1:
                                this.bodyFrame = 2;
                                break;
                            case 2:
                                this.bodyFrame = 0;
                                break;
                            default:
                                break;
                        }
                        ++this.enemyTimer;
                        if (this.enemyTimer == 70) {
                            this.flashing = false;
                            this.enemyTimer = 0;
                            if (this.soundOn && !this.musicStarted) {
                                try {
                                    this.bgmPlayer.start();
                                }
                                catch (Exception e) {}
                            }
                        }
                    }
                    // timer counts slow ticks. The first period is 200 ticks (about 400 frames),
                    // later ones 80, or 50 at difficulty 3. Reaching 0 starts the train pass
                    // through timeUp, except while a wave is running. difficulty must stay 1..3:
                    // any other value leaves timer at 0, the next decrement takes it below zero,
                    // and this never fires again.
                    --this.timer;
                    if (this.timer == 0) {
                        if (!this.flashing) {
                            this.timeUp = true;
                        }
                        switch (this.difficulty) {
                            case 1:
                                this.timer = 80;
                                break;
                            case 2:
                                this.timer = 80;
                                break;
                            case 3:
                                this.timer = 50;
                                break;
                            default:
                                break;
                        }
                    }
                    // After game over, waitTicks falls by one per slow tick; from 20, finishing
                    // comes on the 21st tick, about 42 frames later, unless a restart is pending.
                    if (this.gameOverFlag) {
                        --this.waitTicks;
                        if (((this.waitTicks < 0 ? 1 : 0) & (this.finishing ? 0 : 1) & (this.restart ? 0 : 1)) != 0) {
                            this.finishing = true;
                        }
                    } else if (this.startLabel) {
                        this.waitTicks -= 2;
                        if (this.waitTicks < 0) {
                            this.startLabel = false;
                            this.startLabelShown = true;
                            this.waitTicks = 20;
                        }
                    }
                    if (!this.blinkToggle) {
                        this.blinkToggle = true;
                    } else {
                        this.blinkToggle = false;
                    }
                    if (this.idleFlag) {
                        ++this.idleCounter;
                    }
                    // Set to 2 and decremented right after, so the next frame sees 1 and the one
                    // after sees 0.
                    this.tickCounter = 2;
                }
                --this.tickCounter;
                // Platforms scroll only while scrolling is set. Facing left moves them right by
                // scrollSpeed. A platform that reaches 132 is parked at -168 and stopped, and when
                // the moving one reaches x 0 the other restarts from -168, which keeps them 168 px
                // apart. At stage 0 no new platform is sent.
                if (this.scrolling) {
                    if (this.leftSide) {
                        if (this.bgX4 == 0 && this.stage > 0) {
                            this.bgX2 = -168;
                            this.bgScrollFlag = true;
                        }
                        if (this.bgX2 == 0) {
                            this.bgX4 = -168;
                            this.bgScrollDir = true;
                        }
                        if (this.bgX4 == 132) {
                            this.bgX4 = -168;
                            this.bgScrollDir = false;
                        }
                        if (this.bgX2 == 132) {
                            this.bgX2 = -168;
                            this.bgScrollFlag = false;
                        }
                        if (this.bgScrollDir) {
                            this.bgX4 += this.scrollSpeed;
                        }
                        if (this.bgScrollFlag) {
                            this.bgX2 += this.scrollSpeed;
                        }
                        // A platform passing x 70 finishes one stage: stage drops by one and score
                        // gains the lives left, e.g. 3 points with 3 lives. lowestStage
                        // keeps the lowest stage reached. The tests against 0, 70, 132 and -168
                        // rely on positions moving in steps of scrollSpeed 2 from even starting
                        // values; an odd step would jump past them.
                        if ((((this.bgX4 == 70 ? 1 : 0) | (this.bgX2 == 70 ? 1 : 0)) & (this.stage > 0 ? 1 : 0)) != 0) {
                            if (this.lowestStage >= this.stage) {
                                this.lowestStage = this.stage;
                                this.stageKills = 0;
                            }
                            --this.stage;
                            this.score += this.lives;
                        }
                    } else {
                        // Facing right mirrors this: platforms move left, and one that reaches
                        // -168 is parked at 132. bgX4 reaching -36 sends bgX2 in from 132 only
                        // below stage 20. Each platform passing x 70 adds one to stage and score,
                        // except during a lost life.
                        if (((this.bgX4 == -36 ? 1 : 0) & (this.stage < 20 ? 1 : 0)) != 0) {
                            this.bgX2 = 132;
                            this.bgScrollFlag = true;
                        }
                        if (this.bgX2 == -36) {
                            this.bgX4 = 132;
                            this.bgScrollDir = true;
                        }
                        if (this.bgX4 == -168) {
                            this.bgX4 = 132;
                            this.bgScrollDir = false;
                        }
                        if (this.bgX2 == -168) {
                            this.bgX2 = 132;
                            this.bgScrollFlag = false;
                        }
                        if (this.bgScrollDir) {
                            this.bgX4 -= this.scrollSpeed;
                        }
                        if (this.bgScrollFlag) {
                            this.bgX2 -= this.scrollSpeed;
                        }
                        if ((((this.bgX4 == 70 ? 1 : 0) | (this.bgX2 == 70 ? 1 : 0)) & (this.stage < 21 ? 1 : 0) & (this.lifeLost ? 0 : 1)) != 0) {
                            ++this.score;
                            ++this.stage;
                        }
                    }
                    // During the slide, countTicks rises on the frame a platform scrolls to -168,
                    // and the lifeLost block below then calls resetLevel.
                    if (this.lifeLost) {
                        if (this.scrollBlocked & this.bgX4 < 0) {
                            this.scrollBlocked = false;
                        }
                        if ((((this.bgX4 == -168 ? 1 : 0) | (this.bgX2 == -168 ? 1 : 0)) & (this.scrollBlocked ? 0 : 1)) != 0) {
                            ++this.countTicks;
                        }
                    }
                }
                if (this.hammerFlying) {
                    // The hammer moves 3 px a frame in the direction saved in hammerLeft at launch,
                    // not the current facing. It ends once off screen (x < -10 or > 132).
                    if (this.hammerLeft) {
                        this.hammerX -= 3;
                        if (this.hammerX < -10) {
                            this.hammerFlying = false;
                        }
                    } else {
                        this.hammerX += 3;
                        if (this.hammerX > 132) {
                            this.hammerFlying = false;
                        }
                    }
                }
                // Shots leave the screen at x -14 on the left or 140 on the right.
                if (this.shotLeft) {
                    this.shotX -= 4;
                    if (this.shotX < -14) {
                        this.shotLeft = false;
                    }
                    // Shots move 4 px per frame and hit while shotX is strictly between
                    // playerX and touchX (58 and 67 at the start position), unless lyingLeft or
                    // lyingRight is set.
                    if (((this.shotX > this.playerX ? 1 : 0) & (this.shotX < this.touchX ? 1 : 0) & ((this.lyingRight ? 0 : 1) & (this.lyingLeft ? 0 : 1))) != 0) {
                        this.shotLeft = false;
                        this.loseLife();
                    }
                }
                if (this.shotRight) {
                    this.shotX += 4;
                    if (this.shotX > 140) {
                        this.shotRight = false;
                    }
                    if (((this.shotX > this.playerX ? 1 : 0) & (this.shotX < this.touchX ? 1 : 0) & ((this.lyingRight ? 0 : 1) & (this.lyingLeft ? 0 : 1))) != 0) {
                        this.shotRight = false;
                        this.loseLife();
                    }
                }
                // Spawns stop during the slide. In the stages that test all four enemy flags, a
                // new enemy comes only when none is active. A break inside an if leaves the whole
                // switch. Math.abs(nextInt() % 2) gives 0 or 1, and % 3 gives 0 to 2.
                if (!this.lifeLost) {
                    // each stage decides which enemies may appear
                    switch (this.stage) {
                        // Stage 0: after 10 slow ticks enemyA enters armed. This happens once per
                        // screen, because firstHit is never set again.
                        case 0:
                            this.idleFlag = true;
                            if (this.firstHit & this.idleCounter == 10) {
                                this.firstHit = false;
                                this.enemyAShown = true;
                                this.enemyA.walking = true;
                                this.enemyA.armed = true;
                                this.idleFlag = false;
                            }
                            break;
                        // Stage 1: the plane flies. A coin flip sends enemyC, armed on a second
                        // flip if it is not armed already; otherwise enemyB comes, but only while
                        // enemyC is unarmed.
                        case 1:
                            if (!this.timeUp) {
                                this.shaking = true;
                                int choice = Math.abs(this.random.nextInt() % 2);
                                if (!this.enemyAShown && !this.enemyBDown && !this.enemyCDown && !this.enemyDDown) {
                                    if (choice == 1) {
                                        if (!this.enemyCDown) {
                                            this.enemyCDown = true;
                                            this.enemyC.walking = true;
                                            if (!this.enemyC.armed && Math.abs(this.random.nextInt() % 2) == 1) {
                                                this.enemyC.armed = true;
                                            }
                                        }
                                        break;
                                    }
                                    if (!this.enemyCDown && !this.enemyC.armed) {
                                        this.enemyBDown = true;
                                        this.enemyB.walking = true;
                                    }
                                }
                            }
                            break;
                        // Stage 2 starts the third target wave and sends enemyA or enemyB only
                        // after that wave has ended.
                        case 2:
                            if (!this.timeUp) {
                                this.blinkOff = false;
                                if (this.targetWaves == 2) {
                                    this.randomizeTargets();
                                }
                                if (((this.targetWaves > 2 ? 1 : 0) & (this.flashing ? 0 : 1)) != 0 && (!this.enemyAShown && !this.enemyBDown && !this.enemyCDown && !this.enemyDDown && !this.flashing)) {
                                    if (Math.abs(this.random.nextInt() % 2) == 1) {
                                        this.enemyAShown = true;
                                        this.enemyA.walking = true;
                                        // enemyA is armed unless both shots are active at once.
                                        if (((this.shotRight ? 0 : 1) | (this.shotLeft ? 0 : 1)) != 0) {
                                            this.enemyA.armed = true;
                                        }
                                        break;
                                    }
                                    if (!this.enemyA.armed) {
                                        this.enemyBDown = true;
                                        this.enemyB.walking = true;
                                    }
                                }
                            }
                            break;
                        // Stage 3, like stages 6 and 9: enemyC, armed on a coin flip, or enemyD
                        // while enemyC is unarmed, never while the bird flies.
                        case 3:
                            if (!this.timeUp) {
                                this.idleFlag = true;
                                // Stages 3, 6, 9, 12, 15 and 18 count idleCounter on slow ticks.
                                // At 10 the bird flies, but only if hammerInHand is false and
                                // blinkOff is clear. blinkOff then keeps it to one flight until
                                // stage 2, 10, 11 or 16 or resetLevel clears it.
                                if (((this.blinkOff ? 0 : 1) & (this.hammerInHand ? 0 : 1) & (this.idleCounter == 10 ? 1 : 0)) != 0) {
                                    this.flyUp = true;
                                    this.idleFlag = false;
                                    this.blinkOff = true;
                                    this.idleCounter = 0;
                                }
                                if (!this.enemyAShown && !this.enemyBDown && !this.enemyCDown && !this.enemyDDown && !this.flyUp) {
                                    if (Math.abs(this.random.nextInt() % 2) == 1) {
                                        this.enemyCDown = true;
                                        this.enemyC.walking = true;
                                        if (Math.abs(this.random.nextInt() % 2) == 1) {
                                            this.enemyC.armed = true;
                                        }
                                        break;
                                    }
                                    if (!this.enemyC.armed) {
                                        this.enemyDDown = true;
                                        this.enemyD.walking = true;
                                    }
                                }
                            }
                            break;
                        // Stage 4 ends any wave and sets enemyC walking on every frame, arming it
                        // on coin flips, without checking the other enemies.
                        case 4:
                            if (!this.timeUp) {
                                this.shaking = true;
                                this.flashing = false;
                                this.enemyCDown = true;
                                this.enemyC.walking = true;
                                if (Math.abs(this.random.nextInt() % 2) == 1) {
                                    this.enemyC.armed = true;
                                }
                            }
                            break;
                        // Stage 5: enemyA, armed on a coin flip, or enemyB while enemyA is
                        // unarmed.
                        case 5:
                            if (!this.timeUp && (!this.enemyAShown && !this.enemyBDown && !this.enemyCDown && !this.enemyDDown)) {
                                if (((Math.abs(this.random.nextInt() % 2) == 1 ? 1 : 0) & (this.enemyDDown ? 0 : 1)) != 0) {
                                    this.enemyAShown = true;
                                    this.enemyA.walking = true;
                                    if (Math.abs(this.random.nextInt() % 2) == 1) {
                                        this.enemyA.armed = true;
                                    }
                                    break;
                                }
                                if (!this.enemyA.armed) {
                                    this.enemyBDown = true;
                                    this.enemyB.walking = true;
                                }
                            }
                            break;
                        case 6:
                            if (!this.timeUp) {
                                this.idleFlag = true;
                                if (((this.blinkOff ? 0 : 1) & (this.hammerInHand ? 0 : 1) & (this.idleCounter == 10 ? 1 : 0)) != 0) {
                                    this.flyUp = true;
                                    this.idleFlag = false;
                                    this.blinkOff = true;
                                    this.idleCounter = 0;
                                }
                                if (!this.enemyAShown && !this.enemyBDown && !this.enemyCDown && !this.enemyDDown && !this.flyUp) {
                                    if (Math.abs(this.random.nextInt() % 2) == 1) {
                                        this.enemyCDown = true;
                                        this.enemyC.walking = true;
                                        if (Math.abs(this.random.nextInt() % 2) == 1) {
                                            this.enemyC.armed = true;
                                        }
                                        break;
                                    }
                                    if (!this.enemyC.armed) {
                                        this.enemyDDown = true;
                                        this.enemyD.walking = true;
                                    }
                                }
                            }
                            break;
                        // Stage 7 flips a coin each frame. With no enemy active, enemyA enters.
                        // Otherwise, with enemyA absent and enemyC unarmed, enemyC is set walking
                        // too, so two enemies can be active at once.
                        case 7:
                            if (!this.timeUp && Math.abs(this.random.nextInt() % 2) == 1) {
                                if (!this.enemyAShown && !this.enemyBDown && !this.enemyCDown && !this.enemyDDown) {
                                    this.enemyAShown = true;
                                    this.enemyA.walking = true;
                                    if (Math.abs(this.random.nextInt() % 2) == 1) {
                                        this.enemyA.armed = true;
                                    }
                                    break;
                                }
                                if (!this.enemyAShown && !this.enemyC.armed) {
                                    this.enemyCDown = true;
                                    this.enemyC.walking = true;
                                }
                            }
                            break;
                        // Stage 8: the plane flies. On a coin flip enemyA enters when nothing is
                        // active; otherwise enemyD is set walking while enemyA is unarmed.
                        case 8:
                            if (!this.timeUp) {
                                this.shaking = true;
                                if (Math.abs(this.random.nextInt() % 2) == 1) {
                                    if (!this.enemyAShown && !this.enemyBDown && !this.enemyCDown && !this.enemyDDown) {
                                        this.enemyAShown = true;
                                        this.enemyA.walking = true;
                                        if (Math.abs(this.random.nextInt() % 2) == 1) {
                                            this.enemyA.armed = true;
                                        }
                                        break;
                                    }
                                    if (!this.enemyA.armed) {
                                        this.enemyDDown = true;
                                        this.enemyD.walking = true;
                                    }
                                }
                            }
                            break;
                        case 9:
                            if (!this.timeUp) {
                                this.idleFlag = true;
                                if (((this.blinkOff ? 0 : 1) & (this.hammerInHand ? 0 : 1) & (this.idleCounter == 10 ? 1 : 0)) != 0) {
                                    this.flyUp = true;
                                    this.idleFlag = false;
                                    this.blinkOff = true;
                                    this.idleCounter = 0;
                                }
                                if (((this.enemyAShown ? 0 : 1) & (this.enemyBDown ? 0 : 1) & (this.enemyCDown ? 0 : 1) & (this.enemyDDown ? 0 : 1) & (this.flyUp ? 0 : 1)) != 0) {
                                    if (Math.abs(this.random.nextInt() % 2) == 1) {
                                        this.enemyCDown = true;
                                        this.enemyC.walking = true;
                                        if (Math.abs(this.random.nextInt() % 2) == 1) {
                                            this.enemyC.armed = true;
                                        }
                                        break;
                                    }
                                    if (!this.enemyC.armed) {
                                        this.enemyDDown = true;
                                        this.enemyD.walking = true;
                                    }
                                }
                            }
                            break;
                        // Stage 11 sends enemyB. With timeUp set it falls through into case 10,
                        // whose body is guarded by the same test, so nothing more happens.
                        case 11:
                            if (!this.timeUp) {
                                this.shaking = true;
                                this.blinkOff = false;
                                this.enemyBDown = true;
                                this.enemyB.walking = true;
                                this.flashing = false;
                                break;
                            }
                        // Stage 10 sets difficulty 3 and starts the second target wave. Once the
                        // wave ends, enemyA comes armed or enemyB comes.
                        case 10:
                            if (!this.timeUp) {
                                this.difficulty = 3;
                                this.blinkOff = false;
                                if (this.targetWaves == 1) {
                                    this.randomizeTargets();
                                }
                                if (((this.targetWaves > 1 ? 1 : 0) & (this.flashing ? 0 : 1)) != 0 && ((this.enemyAShown ? 0 : 1) & (this.enemyBDown ? 0 : 1) & (this.flashing ? 0 : 1)) != 0) {
                                    if (Math.abs(this.random.nextInt() % 2) == 1) {
                                        this.enemyAShown = true;
                                        this.enemyA.walking = true;
                                        this.enemyA.armed = true;
                                    } else if (!this.enemyA.armed) {
                                        this.enemyBDown = true;
                                        this.enemyB.walking = true;
                                    }
                                }
                            }
                            break;
                        // Stage 12 checks only enemyC and enemyD, so one of them always enters
                        // when both are idle, even while enemyA or enemyB is active.
                        case 12:
                            if (!this.timeUp) {
                                this.idleFlag = true;
                                if (((this.blinkOff ? 0 : 1) & (this.hammerInHand ? 0 : 1) & (this.idleCounter == 10 ? 1 : 0)) != 0) {
                                    this.flyUp = true;
                                    this.idleFlag = false;
                                    this.blinkOff = true;
                                    this.idleCounter = 0;
                                }
                                if (((this.enemyCDown ? 0 : 1) & (this.enemyDDown ? 0 : 1) & (this.flyUp ? 0 : 1)) != 0) {
                                    if (Math.abs(this.random.nextInt() % 2) == 1) {
                                        this.enemyCDown = true;
                                        this.enemyC.walking = true;
                                        break;
                                    }
                                    this.enemyDDown = true;
                                    this.enemyD.walking = true;
                                }
                            }
                            break;
                        // Stage 13: like stage 12, without the bird.
                        case 13:
                            if (!this.timeUp && (!this.enemyCDown && !this.enemyDDown)) {
                                if (Math.abs(this.random.nextInt() % 2) == 1) {
                                    this.enemyCDown = true;
                                    this.enemyC.walking = true;
                                    break;
                                }
                                this.enemyDDown = true;
                                this.enemyD.walking = true;
                            }
                            break;
                        // Stage 14: difficulty 2, and a three-way draw sends enemyC, enemyD or
                        // nobody on this frame.
                        case 14:
                            if (!this.timeUp) {
                                this.shaking = true;
                                this.flashing = false;
                                this.difficulty = 2;
                                if (!this.enemyCDown && !this.enemyDDown) {
                                    int choice = Math.abs(this.random.nextInt() % 3);
                                    if (choice == 1) {
                                        this.enemyCDown = true;
                                        this.enemyC.walking = true;
                                        break;
                                    }
                                    if (choice == 2) {
                                        this.enemyDDown = true;
                                        this.enemyD.walking = true;
                                    }
                                }
                            }
                            break;
                        // Stage 15: the bird plus the three-way draw; on the frame the bird
                        // launches, no enemy is chosen.
                        case 15:
                            if (!this.timeUp) {
                                this.idleFlag = true;
                                if (((this.blinkOff ? 0 : 1) & (this.hammerInHand ? 0 : 1) & (this.idleCounter == 10 ? 1 : 0)) != 0) {
                                    this.flyUp = true;
                                    this.idleFlag = false;
                                    this.blinkOff = true;
                                    this.idleCounter = 0;
                                    break;
                                }
                                if (!this.enemyCDown && !this.enemyDDown && !this.flyUp) {
                                    int choice = Math.abs(this.random.nextInt() % 3);
                                    if (choice == 1) {
                                        this.enemyCDown = true;
                                        this.enemyC.walking = true;
                                        break;
                                    }
                                    if (choice == 2) {
                                        this.enemyDDown = true;
                                        this.enemyD.walking = true;
                                    }
                                }
                            }
                            break;
                        // Stage 16 starts the first target wave; after it, enemyA or enemyB enters
                        // on a coin flip without arming enemyA.
                        case 16:
                            if (!this.timeUp) {
                                this.blinkOff = false;
                                if (this.targetWaves == 0) {
                                    this.randomizeTargets();
                                }
                                if (((this.targetWaves > 0 ? 1 : 0) & (this.flashing ? 0 : 1)) != 0 && ((this.enemyAShown ? 0 : 1) & (this.enemyBDown ? 0 : 1) & (this.flashing ? 0 : 1)) != 0) {
                                    if (Math.abs(this.random.nextInt() % 2) == 1) {
                                        this.enemyAShown = true;
                                        this.enemyA.walking = true;
                                        break;
                                    }
                                    this.enemyBDown = true;
                                    this.enemyB.walking = true;
                                }
                            }
                            break;
                        // Stage 17: a three-way draw between enemyC, enemyD and nobody.
                        case 17:
                            if (!this.timeUp && ((this.enemyCDown ? 0 : 1) & (this.enemyDDown ? 0 : 1)) != 0) {
                                int choice = Math.abs(this.random.nextInt() % 3);
                                if (choice == 1) {
                                    this.enemyCDown = true;
                                    this.enemyC.walking = true;
                                } else if (choice == 2) {
                                    this.enemyDDown = true;
                                    this.enemyD.walking = true;
                                }
                            }
                            // This sits outside the timeUp guard, so stage 17 ends any target wave
                            // even during a train pass.
                            this.flashing = false;
                            break;
                        // Stage 18 combines the bird with the three-way draw.
                        case 18:
                            if (!this.timeUp) {
                                this.idleFlag = true;
                                if (((this.blinkOff ? 0 : 1) & (this.hammerInHand ? 0 : 1) & (this.idleCounter == 10 ? 1 : 0)) != 0) {
                                    this.flyUp = true;
                                    this.idleFlag = false;
                                    this.blinkOff = true;
                                    this.idleCounter = 0;
                                }
                                if (((this.enemyCDown ? 0 : 1) & (this.enemyDDown ? 0 : 1) & (this.flyUp ? 0 : 1)) != 0) {
                                    int choice = Math.abs(this.random.nextInt() % 3);
                                    if (choice == 1) {
                                        this.enemyCDown = true;
                                        this.enemyC.walking = true;
                                        break;
                                    }
                                    if (choice == 2) {
                                        this.enemyDDown = true;
                                        this.enemyD.walking = true;
                                    }
                                }
                            }
                            break;
                        // Stage 19: enemyC enters on a coin flip per frame while it is idle.
                        case 19:
                            if (!this.timeUp && (!this.enemyCDown && Math.abs(this.random.nextInt() % 2) == 1)) {
                                this.enemyCDown = true;
                                this.enemyC.walking = true;
                            }
                            break;
                        // Stage 20: the plane flies, and enemyD enters with a chance of about 1 in
                        // 10 per frame while it is idle.
                        case 20:
                            if (!this.timeUp) {
                                this.shaking = true;
                                if (!this.enemyDDown && Math.abs(this.random.nextInt() % 10) == 1) {
                                    this.enemyDDown = true;
                                    this.enemyD.walking = true;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // idleCounter is held to 0 to 10, so the == 10 tests can still match later.
                    if (this.idleCounter > 10) {
                        this.idleCounter = 0;
                    }
                }
            }
            // Scenery drift and the train stop while ended is set. hillX and bgX move 4 px per
            // frame and wrap from 128 to -124, which keeps them 128 px apart.
            if (!this.ended) {
                if (this.hillX < 128) {
                    this.hillX += this.driftSpeed;
                } else {
                    this.hillX = -124;
                }
                if (this.bgX < 128) {
                    this.bgX += this.driftSpeed;
                } else {
                    this.bgX = -124;
                }
                // Train pass: trainX moves 4 px per frame from -100 to 180, taking 70 frames.
                // timeUp clears on the frame after it reaches 180, and trainX is parked back at
                // -100.
                if (this.timeUp & !this.lifeLost) {
                    if (this.trainX >= 180) {
                        this.timeUp = false;
                    }
                    // The train's front edge is trainX + 35. While it is within the 10 px right
                    // of playerX and neither lyingLeft nor lyingRight is set, trainHit makes
                    // this paint call loseLife. loseLife sets lifeLost, so later frames skip this
                    // test and one pass costs one life.
                    if (((this.lyingLeft ? 0 : 1) & (this.lyingRight ? 0 : 1)) != 0) {
                        int trainFront = this.trainX + 35;
                        if (((trainFront > this.playerX ? 1 : 0) & (trainFront < this.playerX + 10 ? 1 : 0)) != 0) {
                            this.trainHit = true;
                            this.trainHitX = this.playerX;
                            this.trainHitY = this.playerY - 5;
                        }
                    }
                    if (this.trainX < 180) {
                        this.trainX += this.driftSpeed;
                    } else {
                        this.trainX = -100;
                    }
                }
            }
            // The plane moves 2 px right per frame and -1, 0 or +1 px vertically within 0 to 55.
            // Starting at -15 to -44, it takes 74 to 89 frames to pass 132, and then spawnPlane
            // places a new one left of the screen.
            if (this.shaking) {
                int step = Math.abs(this.random.nextInt() % 2);
                if (Math.abs(this.random.nextInt() % 2) == 1) {
                    step *= -1;
                }
                if (this.planeY > 0 && step < 0 || this.planeY < 55 && step > 0) {
                    this.planeY += step;
                } else {
                    step *= -1;
                }
                this.planeX += 2;
                if (this.planeX > 132) {
                    this.shaking = false;
                    this.spawnPlane();
                }
            }
            // The bird moves 2 px right per frame. While dropping it drifts -1, 0 or +1 px; after
            // contact it climbs 0 to 3 px. Each step is taken only while birdY is above -30 (going
            // up) or below 48 (going down).
            if (this.flyUp) {
                int step;
                if (this.dropping) {
                    step = Math.abs(this.random.nextInt() % 2);
                    if (Math.abs(this.random.nextInt() % 2) == 1) {
                        step *= -1;
                    }
                } else {
                    step = Math.abs(this.random.nextInt() % 4) * -1;
                }
                if (this.birdY > -30 && step < 0 || this.birdY < 48 && step > 0) {
                    this.birdY += step;
                } else {
                    step *= -1;
                }
                this.birdX += 2;
                // Contact with the bird: with playerX 58 this holds for birdX 57..63, once
                // birdY + 26 is below playerY. After contact the bird stops dropping and climbs
                // 0..3 px per frame. birdHits grows if hammerInHand was false, and hammerInHand
                // is set again.
                if (((this.playerX < this.birdX + 2 ? 1 : 0) & (this.playerX + 16 > this.birdX + 10 ? 1 : 0) & (this.birdY + 26 > this.playerY ? 1 : 0)) != 0) {
                    this.dropping = false;
                    if (!this.hammerInHand) {
                        ++this.birdHits;
                    }
                    this.hammerInHand = true;
                }
                // When the flight ends, spawnBird parks a new bird left of the screen and leaves
                // flyUp clear until a stage sets it.
                if (((this.birdX > 132 ? 1 : 0) | (this.birdY < -40 ? 1 : 0)) != 0) {
                    this.flyUp = false;
                    this.spawnBird();
                }
            }
            // Gap check, skipped during an attack: the player falls when touchX lies right of one
            // platform's end (x + 160) and left of the other's start (x + 2). With bgX4 at 70 and
            // bgX2 at -98, 168 px apart, the gap is 63 to 71, so touchX 67 falls.
            if (!this.warned) {
                int platformStart = this.bgX4 + 2;
                int platformEnd = this.bgX4 + 160;
                int platform2Start = this.bgX2 + 2;
                int platform2End = this.bgX2 + 160;
                if (((this.touchX < platformStart ? 1 : 0) & (this.touchX > platform2End ? 1 : 0) | (this.touchX < platform2Start ? 1 : 0) & (this.touchX > platformEnd ? 1 : 0)) != 0) {
                    if (!this.lifeLost) {
                        this.loseLife();
                    }
                    this.leftSide = false;
                }
            }
            // The slide: ended stops the drift, the player moves down and right until y 176, and
            // scrolling keeps the platforms moving. Once countTicks reaches 1, resetLevel starts
            // the next life. After game over resetLevel is not called, and the game-over delay
            // takes over.
            if (this.lifeLost) {
                this.ended = true;
                if (this.playerY < 176) {
                    this.playerY += 2;
                    this.playerX += 3;
                }
                if (this.countTicks < 1) {
                    this.scrolling = true;
                } else {
                    this.idleTicks = 0;
                    if (!this.gameOverFlag) {
                        this.resetLevel();
                    }
                }
            }
            // Each target bobs 1 px per frame between 55 and 95 (90 for slot 0), reversing through
            // its toggle at either end.
            if (this.flashing) {
                if (this.slotY0 < 90 & this.toggleA) {
                    ++this.slotY0;
                } else {
                    this.toggleA = false;
                }
                if (((this.slotY0 > 55 ? 1 : 0) & (this.toggleA ? 0 : 1)) != 0) {
                    --this.slotY0;
                } else {
                    this.toggleA = true;
                }
                if (this.slotY1 < 95 & this.toggleB) {
                    ++this.slotY1;
                } else {
                    this.toggleB = false;
                }
                if (((this.slotY1 > 55 ? 1 : 0) & (this.toggleB ? 0 : 1)) != 0) {
                    --this.slotY1;
                } else {
                    this.toggleB = true;
                }
                if (this.slotY2 < 95 & this.toggleC) {
                    ++this.slotY2;
                } else {
                    this.toggleC = false;
                }
                if (((this.slotY2 > 55 ? 1 : 0) & (this.toggleC ? 0 : 1)) != 0) {
                    --this.slotY2;
                } else {
                    this.toggleC = true;
                }
                if (this.slotY3 < 95 & this.toggleD) {
                    ++this.slotY3;
                } else {
                    this.toggleD = false;
                }
                if (((this.slotY3 > 55 ? 1 : 0) & (this.toggleD ? 0 : 1)) != 0) {
                    --this.slotY3;
                } else {
                    this.toggleD = true;
                }
                if (this.slotY4 < 95 & this.toggleE) {
                    ++this.slotY4;
                } else {
                    this.toggleE = false;
                }
                if (((this.slotY4 > 55 ? 1 : 0) & (this.toggleE ? 0 : 1)) != 0) {
                    --this.slotY4;
                } else {
                    this.toggleE = true;
                }
                if (this.slotY5 < 95 & this.toggleF) {
                    ++this.slotY5;
                } else {
                    this.toggleF = false;
                }
                if (((this.slotY5 > 55 ? 1 : 0) & (this.toggleF ? 0 : 1)) != 0) {
                    --this.slotY5;
                } else {
                    this.toggleF = true;
                }
                // Targets move with the platforms, 2 px per frame in the same direction.
                if (this.scrolling) {
                    if (this.leftSide) {
                        this.slotX0 += 2;
                        this.slotX1 += 2;
                        this.slotX2 += 2;
                        this.slotX3 += 2;
                        this.slotX4 += 2;
                        this.slotX5 += 2;
                    } else {
                        this.slotX0 -= 2;
                        this.slotX1 -= 2;
                        this.slotX2 -= 2;
                        this.slotX3 -= 2;
                        this.slotX4 -= 2;
                        this.slotX5 -= 2;
                    }
                }
                // A target is hit when touchX is strictly inside its 8 px span and its y is
                // greater than playerY (lower on screen). Each hit scores 10 and adds one to
                // hitBonus, and only once, since slotAlive then stays false. With touchX 67, a
                // target at slotX 60 counts, because 60 < 67 < 68.
                if (this.touchX > this.slotX0 & this.touchX < this.slotX0 + 8 & this.slotY0 > this.playerY & this.slotAlive0) {
                    this.slotAlive0 = false;
                    this.score += 10;
                    ++this.hitBonus;
                }
                if (this.touchX > this.slotX1 & this.touchX < this.slotX1 + 8 & this.slotY1 > this.playerY & this.slotAlive1) {
                    this.slotAlive1 = false;
                    this.score += 10;
                    ++this.hitBonus;
                }
                if (this.touchX > this.slotX2 & this.touchX < this.slotX2 + 8 & this.slotY2 > this.playerY & this.slotAlive2) {
                    this.slotAlive2 = false;
                    this.score += 10;
                    ++this.hitBonus;
                }
                if (this.touchX > this.slotX3 & this.touchX < this.slotX3 + 8 & this.slotY3 > this.playerY & this.slotAlive3) {
                    this.slotAlive3 = false;
                    this.score += 10;
                    ++this.hitBonus;
                }
                if (this.touchX > this.slotX4 & this.touchX < this.slotX4 + 8 & this.slotY4 > this.playerY & this.slotAlive4) {
                    this.slotAlive4 = false;
                    this.score += 10;
                    ++this.hitBonus;
                }
                if (this.touchX > this.slotX5 & this.touchX < this.slotX5 + 8 & this.slotY5 > this.playerY & this.slotAlive5) {
                    this.slotAlive5 = false;
                    this.score += 10;
                    ++this.hitBonus;
                }
                // With all six targets hit, the wave ends early and the music starts; musicStarted
                // prevents a second start.
                if (((this.slotAlive0 ? 0 : 1) & (this.slotAlive1 ? 0 : 1) & (this.slotAlive2 ? 0 : 1) & (this.slotAlive3 ? 0 : 1) & (this.slotAlive4 ? 0 : 1) & (this.slotAlive5 ? 0 : 1)) != 0) {
                    if (this.soundOn && !this.musicStarted) {
                        try {
                            this.bgmPlayer.start();
                        }
                        catch (Exception e) {}
                        this.musicStarted = true;
                    }
                    this.flashing = false;
                }
            }
            // Drawing runs back to front, so each image covers the ones drawn before it.
            graphics.drawImage(this.skyImage, 0, 114, this.drawAnchor);
            graphics.drawImage(this.groundImage, 0, 168, this.drawAnchor);
            graphics.drawImage(this.backgroundImages[0], 0, 0, this.drawAnchor);
            graphics.drawImage(this.backgroundImages[1], this.hillX, 55, this.drawAnchor);
            graphics.drawImage(this.backgroundImages[2], this.hillX + 61, 97, this.drawAnchor);
            graphics.drawImage(this.backgroundImages[1], this.bgX, 55, this.drawAnchor);
            graphics.drawImage(this.backgroundImages[2], this.bgX + 61, 97, this.drawAnchor);
            // This train part is drawn behind the platforms and the player; the other two parts
            // are drawn after them.
            graphics.drawImage(this.trainImages[2], this.trainX + 53, 74, this.drawAnchor);
            graphics.drawImage(this.backgroundImages[3], this.hillX, 157, this.drawAnchor);
            graphics.drawImage(this.backgroundImages[3], this.bgX, 157, this.drawAnchor);
            graphics.drawImage(this.pickupImages[2], this.bgX4, 110, this.drawAnchor);
            graphics.drawImage(this.pickupImages[2], this.bgX2, 110, this.drawAnchor);
            if (this.stage == 20) {
                graphics.drawImage(this.pickupImages[1], this.bgX4 + 148, 109, this.drawAnchor);
            }
            if (this.stage == 0) {
                graphics.drawImage(this.pickupImages[0], this.bgX4 - 20, 109, this.drawAnchor);
            }
            graphics.drawImage(this.backgroundImages[4], 61, this.curtainY, this.drawAnchor);
            // Targets are hidden during the slide even while flashing is set.
            if (this.flashing & !this.lifeLost) {
                if (this.slotAlive0) {
                    graphics.drawImage(this.targetImages[this.bodyFrame], this.slotX0, this.slotY0, this.drawAnchor);
                }
                if (this.slotAlive1) {
                    graphics.drawImage(this.targetImages[this.bodyFrame], this.slotX1, this.slotY1, this.drawAnchor);
                }
                if (this.slotAlive2) {
                    graphics.drawImage(this.targetImages[this.bodyFrame], this.slotX2, this.slotY2, this.drawAnchor);
                }
                if (this.slotAlive3) {
                    graphics.drawImage(this.targetImages[this.bodyFrame], this.slotX3, this.slotY3, this.drawAnchor);
                }
                if (this.slotAlive4) {
                    graphics.drawImage(this.targetImages[this.bodyFrame], this.slotX4, this.slotY4, this.drawAnchor);
                }
                if (this.slotAlive5) {
                    graphics.drawImage(this.targetImages[this.bodyFrame], this.slotX5, this.slotY5, this.drawAnchor);
                }
            }
            if (this.hammerFlying) {
                graphics.drawImage(this.hitImages[this.hammerFrame], this.hammerX, 90, this.drawAnchor);
            }
            if (this.shotLeft | this.shotRight) {
                graphics.drawImage(this.effectImages[this.shotImage], this.shotX, 88, this.drawAnchor);
            }
            if (this.flyUp) {
                graphics.drawImage(this.hitImages[0], this.birdX, this.birdY, this.drawAnchor);
                if (this.dropping) {
                    graphics.drawImage(this.hitImages[1], this.birdX + 2, this.birdY + 19, this.drawAnchor);
                }
            }
            // scoreState picks the pose image.
            graphics.drawImage(this.playerFrames[this.scoreState], this.playerX, this.playerY, this.drawAnchor);
            // While lyingLeft or lyingRight is held, frame 9 or 10 turns into frame 6 or 7 at
            // (58, 94) once shotTimer runs out.
            if (this.lyingLeft | this.lyingRight) {
                if (this.shotTimer > 0) {
                    --this.shotTimer;
                }
                if (((this.scoreState == 9 ? 1 : 0) & (this.shotTimer == 0 ? 1 : 0)) != 0) {
                    this.scoreState = 6;
                    this.playerY = 94;
                    this.playerX = 58;
                }
                if (((this.scoreState == 10 ? 1 : 0) & (this.shotTimer == 0 ? 1 : 0)) != 0) {
                    this.scoreState = 7;
                    this.playerY = 94;
                    this.playerX = 58;
                }
            }
            // After getting up, pose 9 or 10 counts shotTimer down and then returns to the
            // standing pose 2 or 5 at y 79. playerX 58 and canAct are restored on every frame of
            // this block.
            if (((this.lyingLeft ? 0 : 1) & (this.lyingRight ? 0 : 1) & ((this.scoreState == 10 ? 1 : 0) | (this.scoreState == 9 ? 1 : 0))) != 0) {
                if (this.shotTimer > 0) {
                    --this.shotTimer;
                }
                if (((this.scoreState == 9 ? 1 : 0) & (this.shotTimer == 0 ? 1 : 0)) != 0) {
                    this.scoreState = 2;
                    this.stepIndex = 0;
                    this.playerY = 79;
                }
                if (((this.scoreState == 10 ? 1 : 0) & (this.shotTimer == 0 ? 1 : 0)) != 0) {
                    this.scoreState = 5;
                    this.stepIndex = 0;
                    this.playerY = 79;
                }
                this.playerX = 58;
                this.canAct = true;
            }
            // enemyA and enemyB update before they are drawn and enemyC and enemyD after, so the
            // latter two show the previous frame's state.
            if (this.enemyAShown) {
                this.enemyA.update();
                graphics.drawImage(this.enemyFrames[this.enemyA.state], this.enemyA.position, this.enemyA.pose, this.drawAnchor);
            }
            if (this.enemyBDown) {
                this.enemyB.update();
                graphics.drawImage(this.enemyFrames[this.enemyB.state], this.enemyB.position, this.enemyB.pose, this.drawAnchor);
            }
            if (this.enemyCDown) {
                graphics.drawImage(this.enemyFrames[this.enemyC.state], this.enemyC.position, this.enemyC.pose, this.drawAnchor);
                this.enemyC.update();
            }
            if (this.enemyDDown) {
                graphics.drawImage(this.enemyFrames[this.enemyD.state], this.enemyD.position, this.enemyD.pose, this.drawAnchor);
                this.enemyD.update();
            }
            // These two effect images are drawn every frame at the sprites' anim positions,
            // whether or not the sprites are active.
            graphics.drawImage(this.effectImages[0], this.enemyA.animX, this.enemyA.animY, this.drawAnchor);
            graphics.drawImage(this.effectImages[0], this.enemyC.animX, this.enemyC.animY, this.drawAnchor);
            // This class only clears killLane. Values 1..4 pick enemyA..enemyD, and each
            // value is handled for a single frame.
            if (this.killLane > 0) {
                // The burst appears at animX, animY, any pending train hit is taken here first,
                // and die is called on the chosen sprite.
                graphics.drawImage(this.effectImages[4], this.animX, this.animY, this.drawAnchor);
                if (this.trainHit) {
                    this.trainHit = false;
                    this.loseLife();
                }
                switch (this.killLane) {
                    case 1:
                        this.enemyA.die();
                        break;
                    case 2:
                        this.enemyB.die();
                        break;
                    case 3:
                        this.enemyC.die();
                        break;
                    case 4:
                        this.enemyD.die();
                        break;
                    default:
                        break;
                }
                this.killLane = 0;
            }
            // The train's front parts are drawn over the player.
            graphics.drawImage(this.trainImages[1], this.trainX, 68, this.drawAnchor);
            graphics.drawImage(this.trainImages[0], this.trainX, 89, this.drawAnchor);
            // trainHit is consumed once, either here or in the killLane block above,
            // which clears it before calling loseLife.
            if (this.trainHit) {
                graphics.drawImage(this.effectImages[4], this.trainHitX, this.trainHitY, this.drawAnchor);
                this.trainHit = false;
                this.loseLife();
            }
            // One icon per life, 15 px apart starting at x 2; no icon remains at 0 lives.
            if (this.lives == 3) {
                graphics.drawImage(this.textImages[3], 2, 2, this.drawAnchor);
                graphics.drawImage(this.textImages[3], 17, 2, this.drawAnchor);
                graphics.drawImage(this.textImages[3], 32, 2, this.drawAnchor);
            }
            if (this.lives == 2) {
                graphics.drawImage(this.textImages[3], 2, 2, this.drawAnchor);
                graphics.drawImage(this.textImages[3], 17, 2, this.drawAnchor);
            }
            if (this.lives == 1) {
                graphics.drawImage(this.textImages[3], 2, 2, this.drawAnchor);
            }
            // HUD, skipped during the slide and the intro.
            if (((this.lifeLost ? 0 : 1) & (this.introMode ? 0 : 1)) != 0) {
                if (this.stage >= 10) {
                    // Stage is padded to two digits, so 7 becomes "07". Each character is looked
                    // up in digitChars ('0' at index 9, '7' at index 6), and numberImages[index]
                    // is drawn at 5 px per digit from x 112.
                    this.stageText = "" + this.stage;
                } else {
                    this.stageText = "0" + this.stage;
                }
                int stageX = 112;
                int stageY = 4;
                for (int pos = 0; pos < this.stageText.length(); pos++) {
                    char digit = this.stageText.charAt(pos);
                    for (int index = 0; index < this.digitChars.length; index++) {
                        if (digit == this.digitChars[index]) {
                            graphics.drawImage(this.numberImages[index], stageX, stageY, this.drawAnchor);
                            stageX += 5;
                        }
                    }
                }
                graphics.drawImage(this.textImages[1], 93, 4, this.drawAnchor);
                // Score is padded to four digits, so 42 becomes "0042". From 1000 up it is drawn
                // as is, and extra digits extend further right from x 53.
                if (this.score < 10) {
                    this.scoreText = "000" + this.score;
                } else if (((this.score < 100 ? 1 : 0) & (this.score > 9 ? 1 : 0)) != 0) {
                    this.scoreText = "00" + this.score;
                } else if (((this.score >= 100 ? 1 : 0) & (this.score < 1000 ? 1 : 0)) != 0) {
                    this.scoreText = "0" + this.score;
                } else if (this.score >= 1000) {
                    this.scoreText = "" + this.score;
                }
                int scoreX = 53;
                int scoreY = 4;
                for (int pos = 0; pos < this.scoreText.length(); pos++) {
                    char digit = this.scoreText.charAt(pos);
                    for (int index = 0; index < this.digitChars.length; index++) {
                        if (digit == this.digitChars[index]) {
                            graphics.drawImage(this.numberImages[index], scoreX, scoreY, this.drawAnchor);
                            scoreX += 5;
                        }
                    }
                }
                if (this.hammerInHand) {
                    graphics.drawImage(this.hitImages[2], 82, 4, this.drawAnchor);
                }
                // Both this test and the blinking labels run only on slow ticks with blinkToggle
                // set. At stage 0 the ending starts once playerX is left of bgX4 + 25; with
                // playerX 58 that means bgX4 above 33. ended and endingWalk take over, input stops,
                // and the ending music is created only now, and only with sound on.
                if (this.blinkToggle && this.stage == 0 && !this.cleared) {
                    if (this.showFinish) {
                        graphics.drawImage(this.effectImages[3], this.bgX4 + 15, 78, this.drawAnchor);
                    }
                    if (this.playerX < this.bgX4 + 25) {
                        if (!this.cleared) {
                            this.ended = true;
                            this.scrolling = false;
                            this.playing = false;
                            this.leftHeld = false;
                            this.rightHeld = false;
                            this.showFinish = false;
                            this.endingWalk = true;
                            this.scoreState = 2;
                            if (this.soundOn) {
                                try {
                                    this.endPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/st/final.mid"), "audio/midi");
                                    this.endPlayer.prefetch();
                                    this.endPlayer.start();
                                }
                                catch (Exception e) {}
                            }
                        }
                        this.cleared = true;
                        this.doneFlag = true;
                    }
                }
            }
            // The plane is drawn every frame; between flights spawnPlane keeps it left of the
            // screen.
            graphics.drawImage(this.ringImages[this.ringFrame], this.planeX, this.planeY, this.drawAnchor);
            // Start label: shown after the first intro only, and only with full lives.
            if (!this.startLabelShown && this.startLabel && this.blinkToggle && this.lives == 3 && !this.gameOverFlag) {
                graphics.drawImage(this.textImages[5], 39, 48, this.drawAnchor);
            }
            if (this.gameOverFlag & this.blinkToggle) {
                graphics.drawImage(this.textImages[4], 56, 74, this.drawAnchor);
            }
            if (!this.lifeLost) {
                // Train warning, shown while the train has not yet entered (trainX below 0).
                if (this.timeUp && this.trainX < 0 && this.blinkToggle && !this.endingWalk) {
                    graphics.drawImage(this.textImages[6], 53, 48, this.drawAnchor);
                }
                // Bird warning; it and the wave label below share blinkTimer and the same spot at
                // 53, 48.
                if (this.flyUp && this.showWarn && this.blinkToggle && !this.gameOverFlag) {
                    graphics.drawImage(this.textImages[8], 53, 48, this.drawAnchor);
                    ++this.blinkTimer;
                    if (this.blinkTimer > 10) {
                        this.showWarn = false;
                        this.blinkTimer = 0;
                    }
                }
                if (this.flashing & this.blinkToggle & this.showHint & !this.gameOverFlag) {
                    graphics.drawImage(this.textImages[7], 53, 48, this.drawAnchor);
                    ++this.blinkTimer;
                    if (this.blinkTimer > 10) {
                        this.showHint = false;
                        this.blinkTimer = 0;
                    }
                }
            }
            // While paused, the pause text and the paused bottom label are drawn; otherwise the
            // normal bottom label, except while finishing or after game over.
            if (this.paused & !this.gameOverFlag) {
                graphics.drawImage(this.textImages[0], 52, 74, this.drawAnchor);
                graphics.drawImage(this.textImages[9], 4, 168, this.drawAnchor);
            } else if (!this.finishing && !this.gameOverFlag) {
                graphics.drawImage(this.textImages[10], 4, 168, this.drawAnchor);
            }
        }
        // After a stopped frame, a score above scoreGoal or a cleared course goes to
        // releaseResources and showMenu. Otherwise the restart label is drawn and finished waits
        // for key code -1. finishing stays set, so later paints keep taking the finishing path
        // until resetLevel.
        if (this.finishing & stopped) {
            if (this.score > this.scoreGoal | this.cleared) {
                this.releaseResources();
            } else {
                graphics.drawImage(this.textImages[2], 4, 168, this.drawAnchor);
                this.finished = true;
            }
        }
        // Clears warned once the player is back at homeY, which ends the attack lock; resetTurn
        // and the walk poses put playerY there.
        if (this.playerY == this.homeY) {
            this.warned = false;
        }
    }

    /**
     * Places a waiting bird at x -29 to 0 and y 40 to 54, dropping. The flight itself starts only
     * when a stage sets flyUp.
     */
    private void spawnBird() {
        this.dropping = true;
        this.flyUp = false;
        this.birdX = Math.abs(this.random.nextInt() % 30) * -1;
        this.birdY = Math.abs(this.random.nextInt() % 15) + 40;
    }

    /**
     * Places the plane at x -44 to -15 and y 3 to 29, with ring frame 0.
     */
    private void spawnPlane() {
        this.ringFrame = 0;
        this.planeX = (Math.abs(this.random.nextInt() % 30) + 15) * -1;
        this.planeY = Math.abs(this.random.nextInt() % 27) + 3;
    }

    /**
     * Requests a repaint every sleepInterval ms until running is cleared. An exception, such as an
     * interrupt during sleep, also ends the loop.
     */
    public void run() {
        try {
            while (this.running) {
                this.repaint();
                Thread.sleep(this.sleepInterval);
            }
            return;
        }
        catch (Exception e) {
        }
    }

    /**
     * Does nothing, so play paused by hideNotify stays paused until key code -1.
     */
    public void showNotify() {
    }

    /**
     * Prepares a life: the player goes back to the start pose and a position above the screen for
     * the intro, the flags are cleared, the platforms are set to 0 and -168, and the enemies,
     * plane and bird are reset. The constructor, the slide after a lost life and a restart call
     * it.
     */
    private void resetLevel() {
        this.scoreState = 2;
        this.stepIndex = 0;
        this.leftHeld = false;
        this.rightHeld = false;
        this.warned = false;
        this.canAct = true;
        this.playerY = this.startY;
        this.playerX = this.startX;
        this.scoreState = this.startState;
        // touchX is fixed here for the whole life.
        this.touchX = this.playerX + 9;
        this.leftHeld = false;
        this.rightHeld = false;
        this.lifeLost = false;
        this.lyingLeft = false;
        this.lyingRight = false;
        this.leftMode = false;
        this.rightMode = false;
        this.flashing = false;
        this.cleared = false;
        this.shotLeft = false;
        this.shotRight = false;
        this.finishing = false;
        this.finished = false;
        this.musicStarted = false;
        this.blinkOff = false;
        this.leftSide = true;
        this.ended = false;
        this.introMode = true;
        this.scrolling = false;
        this.bgScrollDir = true;
        this.bgScrollFlag = false;
        this.scrollBlocked = false;
        this.timeUp = false;
        this.trainHit = false;
        this.running = true;
        this.shaking = false;
        this.endingWalk = false;
        this.keyLock = false;
        this.gameOverFlag = false;
        this.hammerFlying = false;
        this.hammerX = -20;
        this.hammerFrame = 2;
        this.tickCounter = 0;
        this.waitTicks = 20;
        // Platforms restart with bgX4 at 0 and bgX2 parked at -168, the layout the scroll code
        // expects.
        this.bgX4 = 0;
        this.bgX2 = -168;
        this.stageKills = 0;
        this.idleCounter = 0;
        this.blinkTimer = 0;
        // Checkpoint: losing a life at stage 10 or lower resumes at 10 and keeps timer and
        // difficulty. Anything higher resumes at 20 with lowestStage, timer and difficulty back at
        // their start values. For example, stage 7 resumes at 10 and stage 14 at 20.
        if (this.stage <= 10) {
            this.stage = 10;
        } else {
            this.stage = 20;
            this.lowestStage = 20;
            this.timer = 200;
            this.difficulty = 1;
        }
        this.countTicks = 0;
        // A restart then overrides the checkpoint: stage 20, score 0, three lives, no waves
        // started and the hammer in hand.
        if (this.restart) {
            this.restart = false;
            this.score = 0;
            this.lives = 3;
            this.stage = 20;
            this.stage = 20;
            this.lowestStage = 20;
            this.timer = 200;
            this.difficulty = 1;
            this.targetWaves = 0;
            this.hammerInHand = true;
        }
        this.trainX = -100;
        this.retries = 0;
        this.enemyA.reset();
        this.enemyB.reset();
        this.enemyC.reset();
        this.enemyD.reset();
        this.spawnPlane();
        this.spawnBird();
    }

    /**
     * Starts a target wave: all six targets alive, spread from bgX4 at offsets 0, 20, 50, 80, 110
     * and 140 with y 50 to 79, enemyTimer zeroed, flashing set and the sprites reset. Raising
     * targetWaves makes the calling stage's equality test fail on the next frame, so each wave
     * starts once.
     */
    private void randomizeTargets() {
        this.slotAlive0 = true;
        this.slotAlive1 = true;
        this.slotAlive2 = true;
        this.slotAlive3 = true;
        this.slotAlive4 = true;
        this.slotAlive5 = true;
        ++this.targetWaves;
        this.slotY0 = Math.abs(this.random.nextInt() % 30) + 50;
        this.slotX0 = this.bgX4;
        this.slotY1 = Math.abs(this.random.nextInt() % 30) + 50;
        this.slotX1 = this.slotX0 + 20;
        this.slotY2 = Math.abs(this.random.nextInt() % 30) + 50;
        this.slotX2 = this.slotX0 + 50;
        this.slotY3 = Math.abs(this.random.nextInt() % 30) + 50;
        this.slotX3 = this.slotX0 + 80;
        this.slotY4 = Math.abs(this.random.nextInt() % 30) + 50;
        this.slotX4 = this.slotX0 + 110;
        this.slotY5 = Math.abs(this.random.nextInt() % 30) + 50;
        this.slotX5 = this.slotX0 + 140;
        this.enemyTimer = 0;
        this.flashing = true;
        this.musicStarted = false;
        this.enemyA.reset();
        this.enemyB.reset();
        this.enemyC.reset();
        this.enemyD.reset();
    }

    /**
     * Starts a new loop thread on each call. Its callers are the constructor, resume and restart,
     * and each sets running true first.
     */
    public void startThread() {
        this.thread = new Thread(this);
        this.thread.start();
    }
}
