package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
   User interface of Stop is managed in this MIDlet.
 */
public class StopMIDlet extends MIDlet {
	private Display display;
	private static GameScreen menuScreen;
	private static GameCanvas gameScreen;
		
	protected void destroyApp(boolean arg0) {
	}
	
	public void exitApp() {
		destroyApp(false);
		notifyDestroyed();
	}	
	
	public Display getDisplay(){
		return display;
	}

	protected void pauseApp() {
	}

	/**
	 * Builds a fresh menu screen on every call; if memory runs out, the whole MIDlet exits instead
	 * of keeping the current screen.
	 */
	public void showMenu(boolean f, boolean mainMenu, int stepSave) { 
		try{		
			menuScreen = new GameScreen(this, f, mainMenu, stepSave);
			display.setCurrent(menuScreen);
			System.gc();		
		}
		catch(java.lang.OutOfMemoryError e){
			exitApp();
		}
	}

	public void showGame(boolean entry, boolean newGame, boolean runGame, int x, int y, int stage, int difficulty, boolean space) {
		try{
			gameScreen = new GameCanvas(this, newGame, entry, runGame, x, y, stage, difficulty, space);	
			display.setCurrent(gameScreen);
		}
		catch(java.lang.OutOfMemoryError e){
			exitApp();
		}		
		System.gc();	
	}
	
		
	protected void startApp() {
		// Called again on resume after pauseApp: the current screen and its game go on as they were.
		if (display != null) return;
		display = Display.getDisplay(this);
		// Starts straight in the game canvas, not the menu, with zero position, stage and
		// difficulty.
		showGame(true, true, false,0,0,0,0, false);
				
	}

}
