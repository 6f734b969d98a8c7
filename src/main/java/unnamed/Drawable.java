package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Objects implementing the Drawable interface can draw themselves on the screen
 * a specified position.
 */
public interface Drawable {

    /**
     * Draws itself on the given Graphics at the given position.
     */
    public void draw( Graphics g, int x, int y );

    /**
     * Returns the width of this Drawable.
     */
    public int getWidth();

    /**
     * Returns the height of this Drawable.
     */
    public int getHeight();

}
