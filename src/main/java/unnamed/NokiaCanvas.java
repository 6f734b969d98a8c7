package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * A Binder for the game and the Nokia UI API
 * 
 */
public class NokiaCanvas extends FullCanvas implements ResponseHandler {

	/** Access to the active game from within the canvas */
	private PokerTable engine = null;

	/**
	 * @see ResponseHandler#handle
	 */
	public void handle(PokerTable pe) {
		// Must be set before any key or paint event; all three handlers dereference the engine.
		engine = pe;
	}

	/**
	 * The Nokia UI API callback for the key press event
	 * 
	 * @param keyCode
	 *            A number corresponding to a key
	 * 
	 */
	public void keyPressed(int keyCode) {
		// These three codes exit on press and are ignored on release, so the engine never sees
		// them.
		if (keyCode == -6
				|| keyCode == -7
				|| keyCode == -5) {
			engine.exitGame();
		} else {
			engine.onKeyPress(keyCode);
		}
	}

	/**
	 * The Nokia UI API callback for the key release event
	 * 
	 * @param keyCode
	 *            A number corresponding to a key
	 * 
	 */
	public void keyReleased(int keyCode) {
		if (keyCode == -6
				|| keyCode == -7
				|| keyCode == -5) {
			return;
		} else {
			engine.onKeyRelease(keyCode);
		}
	}

	/**
	 * Paints the game interface
	 * 
	 * @param g
	 *            The graphics to be used for game interface painting
	 */
	public void paint(Graphics g) {
		engine.paint(g);
	}

}
