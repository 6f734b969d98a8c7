/*
 * Sprite drawn from card image sheet 2 that moves at speed 5 and adds itself to the table's board
 * when it arrives.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Pickup extends MovingSprite {
    /**
     * Loaded once for the class, and its size sets each new sprite's width and height.
     */
    private static Image image = CardImages.loadSheet(2);

	public Pickup(DataInputStream in) throws IOException {
		super(in);
	}

	public Pickup() {
        super(0,0, image.getWidth(), image.getHeight(),4);
        setSpeed(5);
    }
    public void onArrived(){  
       MidletHolder.getTable().getBoard().addEntity(this);
    }

    public void paint(Graphics g) {
        g.drawImage(image,x,y,Graphics.TOP|Graphics.LEFT);
    }
}
