/*
 * Draws through Pile.paintPicture using the value given at construction, and reports a fixed
 * 16-by-16 size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class FixedIcon implements Drawable {
	private int value;
	
	public FixedIcon(int sval){
		this.value = sval;
	}
	
	public void draw(Graphics g, int x,int y) {
		Pile.paintPicture(g, value, x, y);
	}
	
	public int getWidth(){
		return 16;
	}
	public int getHeight(){
		return 16;
	}
}
