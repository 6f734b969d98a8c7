package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A game symbol shown in the board of the game
 */
public class TileIcon extends MovingSprite {

	/** The icon to be shown, actual symbol representation */
	private Image icon;

	/**
	 * A normal icon constructor from the stream
	 * 
	 * @param in
	 *            A stream for iconal sprite data
	 * @throws IOException
	 *             On a physical issue with a stream
	 */
	public TileIcon(DataInputStream in) throws IOException {
		super(in);
		createIcon();
	}

	/**
	 * Build default icon
	 */
	public TileIcon() {
		super(0, 0, 6, 6, 1);
		createIcon();
	}
	
	/**
	 * Internal implementation of the icon
	 */
	private void createIcon() {
		// Draws a 6 by 6 tile: white fill, black one pixel border, and two green diagonal pixels
		// in each corner.
		icon = Image.createImage(6, 6);
		Graphics g = icon.getGraphics();
		setSpeed(6);
		
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 6, 6);
		g.setColor(0, 0, 0);
		// drawRect adds one to width and height, so 5 by 5 outlines all 6 by 6 pixels.
		g.drawRect(0, 0, 5, 5);
		g.setColor(0, 150, 0);		
		g.fillRect(0, 0, 1, 1);
		g.fillRect(1, 1, 1, 1);
		g.fillRect(5, 0, 1, 1);
		g.fillRect(4, 1, 1, 1);
		g.fillRect(5, 5, 1, 1);
		g.fillRect(4, 4, 1, 1);
		g.fillRect(0, 5, 1, 1);
		g.fillRect(1, 4, 1, 1);

	}

	/**
	 * Called when the sprite has arrived
	 */
	public void onArrived() {
		// A table with a current round must exist when the move ends.
		MidletHolder.getTable().getRound().proceed();
	}

	/**
	 * @param g
	 *            Graphics to draw upon
	 */
	public void paint(Graphics g) {
		g.drawImage(icon, x, y, Graphics.TOP | Graphics.LEFT);
	}

}
