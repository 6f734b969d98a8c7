package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * draw receives a position and an available width w. The size queries take the font in use.
 */
public interface Renderable {
   public void draw(Graphics g, int x, int y,int w);
   public int fontWidth(Font font);
   public Object getData();
   public int getKind();
   public int getHeight2();
   public int fontHeight(Font font);
   public boolean isActive();
   public void setLevel(int level);
   public void setSpeed(int i);
}
