package platform;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import unnamed.GameMidlet;

/**
 * The MIDlet's way to the device: shows screens and alerts, and ends the MIDlet.
 */
public class AlertDisplay {

	/** The MIDlet, set in its constructor */
	public static GameMidlet midlet;

	/** Started by startApp */
	public static final Lifecycle lifecycle = new Lifecycle();

	public static class Lifecycle {
		/**
		 * The MIDlet is shown (again): it builds its first screens or resumes its game.
		 */
		public void resume() {
			midlet.onDisplayShown();
		}
	}

	public static void show(Display display, Displayable screen) {
		display.setCurrent(screen);
	}

	public static void show(Display display, Alert alert, Displayable next) {
		display.setCurrent(alert, next);
	}

	public static Displayable getCurrent(Display display) {
		return display.getCurrent();
	}

	/**
	 * Ends the MIDlet.
	 */
	public static void exit(int code) {
		midlet.notifyDestroyed();
	}
}
