package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
   User interface of Stop is managed in this MIDlet.
 */
public class StopMIDlet extends MIDlet {
	private Display display;
	private static GameScreen gameScreen;
	private static GameCanvas menuCanvas;
		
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
	 * Builds a fresh game screen on every call; if memory runs out, the whole MIDlet exits instead
	 * of keeping the current screen.
	 */
	public void showGame(boolean vibrateOn, boolean soundOn, int scoreGoal) { 
		try{		
			gameScreen = new GameScreen(this, vibrateOn, soundOn, scoreGoal);
			display.setCurrent(gameScreen);
			System.gc();		
		}
		catch(java.lang.OutOfMemoryError e){
			exitApp();
		}
	}

	public void showMenu(boolean splashMode, boolean showLogo, boolean skipIntro, int score, int kills, int targets, int birdHits, boolean won) {
		try{
			menuCanvas = new GameCanvas(this, showLogo, splashMode, skipIntro, score, kills, targets, birdHits, won);	
			display.setCurrent(menuCanvas);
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
		// Starts in the menu canvas with its logo and splash, with no finished game to show.
		showMenu(true, true, false,0,0,0,0, false);
				
	}

}
