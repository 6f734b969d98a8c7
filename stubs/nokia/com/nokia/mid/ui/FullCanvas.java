/*
 * Stand-in for the Nokia UI API's FullCanvas, which no package registry serves: a Canvas in
 * full-screen mode, with no commands, so that the soft keys reach keyPressed. It is built apart
 * from the game's jar (target/holdem-nokia-stub.jar); a run with it on the classpath is a Nokia
 * device.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
