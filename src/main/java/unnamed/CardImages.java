package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The game's images, read from the PNG sheets /sheet0.png, /sheet1.png ... in the jar. Sheet 1
 * holds the seven 12x12 list icons side by side; sheet 2 is the chip.
 */
public class CardImages {

	/** Sheet 1, read once: every menu takes its icons from it */
	private static Image icons;

	public static Image loadSheet(int sheet) {
		try {
			return Image.createImage("/sheet" + sheet + ".png");
		} catch (IOException e) {
			throw new RuntimeException("sheet" + sheet + ": " + e);
		}
	}

	/**
	 * @return List icon 0 to 6
	 */
	public static Image getListIcon(int icon) {
		if (icons == null) {
			icons = loadSheet(1);
		}
		return Image.createImage(icons, icon * 12, 0, 12, 12, 0);
	}
}
