/*
 * Declares what an item needs to be drawn at a position and width: font-based size, spacing, a
 * number, attached data and an active flag.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public interface Renderable {
   public void draw(Graphics g, int x, int y,int w);
   public int getHeight(Font font);
   public Object getData();
   public int getNumber();
   public int getSpacing();
   public int getWidth(Font font);
   public boolean isActive();
   public void setNumber(int number);
   public void setSpacing(int spacing);
}
