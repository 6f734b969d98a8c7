/*
 * A speech-balloon sprite that shows one line of text beside a pile on the table's top or bottom
 * edge. The constructor places the box and its triangular tail once and sizes the sprite bounds to
 * cover both; paint then draws from those fixed coordinates.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TipBalloon extends MovingSprite {
	private int anchorX = 0;

	private int anchorY = 0;

	private int boxHeight;

	private int boxWidth;

	private int boxX = 0;

	private int boxY = 0;

	private Font font;

	// 0 when the tail points up, 2 when it points down; 1 and 3 leave room
	// for a sideways tail
	private int side;

	private PokerTable stage;

	private String text;

	private int tailLeftX = 0;

	private int tailLeftY = 0;

	private int tailRightX = 0;

	private int tailRightY = 0;

	private int textWidth;

	public TipBalloon(Pile anchor, String text) {
		super(0, 0, 0, 0, 3);
		stage = MidletHolder.getTable();
		font = GameMidlet.getFont();
		this.text = text;
		textWidth = font.stringWidth(this.text);
		// The box adds 4 pixels of padding on each side of the text and 6 to the font height:
		// 40-pixel text in a 12-pixel font gives 48 by 18.
		boxHeight = 4 + font.getHeight() + 2;
		boxWidth = 4 + textWidth + 4;
		// Six cases by anchor position. Top-edge seats get a tail pointing up to the pile's lower
		// middle, with the box below. Bottom-edge seats get a tail pointing down to the pile's
		// top, with the box above. The tail is 8 pixels long and 8 wide at its base. An anchor on
		// neither edge leaves every coordinate at zero.
		if (anchor.getX() == 0 && anchor.getY() == 0) {
			anchorX = anchor.getWidth() / 2 - 1;
			anchorY = anchor.getHeight();
			tailLeftX = anchorX - 4;
			tailLeftY = anchorY + 8;
			tailRightX = anchorX + 4;
			tailRightY = tailLeftY;
			boxX = 1;
			// The box top sits one pixel above the tail base, so the tail fill reaches the border
			// row.
			boxY = anchorY + 8 - 1;
			side = 0;
			setPosition(boxX, anchorY);
		} else if (anchor.getX() == stage.getWidth() - anchor.getWidth()
				&& anchor.getY() == 0) {
			anchorX = anchor.getX() + anchor.getWidth() / 2 - 1;
			anchorY = anchor.getY() + anchor.getHeight();
			tailLeftX = anchorX - 4;
			tailLeftY = anchorY + 8;
			tailRightX = anchorX + 4;
			tailRightY = tailLeftY;
			boxX = stage.getWidth() - boxWidth - 2;
			boxY = anchorY + 8 - 1;
			side = 0;
			setPosition(boxX, anchorY);
		} else if (anchor.getY() == 0) {
			anchorX = anchor.getX() + anchor.getWidth() / 2 - 1;
			anchorY = anchor.getY() + anchor.getHeight();
			tailLeftX = anchorX - 4;
			tailLeftY = anchorY + 8;
			tailRightX = anchorX + 4;
			tailRightY = tailLeftY;
			// Centred on the tail tip, then kept within the table with a 2-pixel right margin:
			// anchor x 87 and box width 48 give boxX 63.
			boxX = anchorX - boxWidth / 2;
			if (boxX < 0) {
				boxX = 0;
			}
			if (boxX + boxWidth > stage.getWidth() - 2) {
				boxX = stage.getWidth() - boxWidth - 2;
			}
			boxY = anchorY + 8 - 1;
			side = 0;
			setPosition(boxX, anchorY);
		} else if (anchor.getX() == 0
				&& anchor.getY() == stage.getHeight() - anchor.getHeight()) {
			anchorX = anchor.getWidth() / 2 - 1;
			anchorY = stage.getHeight() - anchor.getHeight();
			tailLeftX = anchorX - 4;
			tailLeftY = anchorY - 8;
			tailRightX = anchorX + 4;
			tailRightY = tailLeftY;
			boxX = 1;
			boxY = anchorY - 8 - boxHeight;
			side = 2;
			// Here the sprite top is the box top, while for top-edge seats it is the tail tip, so
			// the bounds always run from box to tip.
			setPosition(boxX, boxY);
		} else if (anchor.getX() == stage.getWidth() - anchor.getWidth()
				&& anchor.getY() == stage.getHeight() - anchor.getHeight()) {
			anchorX = anchor.getX() + anchor.getWidth() / 2 - 1;
			anchorY = stage.getHeight() - anchor.getHeight();
			tailLeftX = anchorX - 4;
			tailLeftY = anchorY - 8;
			tailRightX = anchorX + 4;
			tailRightY = tailLeftY;
			boxX = stage.getWidth() - boxWidth - 2;
			boxY = anchorY - 8 - boxHeight;
			side = 2;
			setPosition(boxX, boxY);
		} else if (anchor.getY() == stage.getHeight() - anchor.getHeight()) {
			anchorX = anchor.getX() + anchor.getWidth() / 2 - 1;
			anchorY = stage.getHeight() - anchor.getHeight();
			tailLeftX = anchorX - 4;
			tailLeftY = anchorY - 8;
			tailRightX = anchorX + 4;
			tailRightY = tailLeftY;
			boxX = anchorX - boxWidth / 2;
			if (boxX < 0) {
				boxX = 0;
			}
			if (boxX + boxWidth > stage.getWidth() - 2) {
				boxX = stage.getWidth() - boxWidth - 2;
			}
			boxY = anchorY - 8 - boxHeight;
			side = 2;
			setPosition(boxX, boxY);
		}
		switch (side) {
		case 0:
		case 2:
			// One extra pixel each way because drawRect covers width + 1 by height + 1 pixels; the
			// 8 is the tail length.
			setWidth(boxWidth + 1);
			setHeight(boxHeight + 8 + 1);
			break;
		case 1:
		case 3:
			setWidth(boxWidth + 8 + 1);
			setHeight(boxHeight + 1);
			break;
		}
	}

	public void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(boxX, boxY, boxWidth, boxHeight);
		g.setColor(0, 0, 0);
		g.drawRect(boxX, boxY, boxWidth, boxHeight);
		g.setFont(font);
		g.drawString(text, boxX + 4 + 1, boxY + 4, Graphics.TOP
				| Graphics.LEFT);
		// Paints the four 2-by-2 corners in table green to round off the box.
		g.setColor(0, 150, 0);
		g.fillRect(boxX, boxY, 2, 2);
		g.fillRect(boxX + boxWidth - 1, boxY, 2, 2);
		g.fillRect(boxX, boxY + boxHeight - 1, 2, 2);
		g.fillRect(boxX + boxWidth - 1, boxY + boxHeight - 1, 2, 2);
		g.setColor(255, 255, 255);
		// The tail is filled after the outline, so its widest row paints white over the border
		// where the tail meets the box.
		GameUtils.fillTrapezoid(g, anchorX, anchorY, tailLeftX, tailLeftY,
				tailRightX, tailRightY);
		g.setColor(0, 0, 0);
		// The tail edges are drawn one pixel away from the box.
		if (side == 0) {
			GameUtils.drawLine(g, anchorX, anchorY - 1, tailLeftX, tailLeftY
					- 1);
			GameUtils.drawLine(g, anchorX, anchorY - 1, tailRightX, tailRightY
					- 1);
		} else if (side == 2) {
			GameUtils.drawLine(g, anchorX, anchorY + 1, tailLeftX, tailLeftY
					+ 1);
			GameUtils.drawLine(g, anchorX, anchorY + 1, tailRightX, tailRightY
					+ 1);
		} else {
			GameUtils.drawLine(g, anchorX, anchorY, tailLeftX, tailLeftY);
			GameUtils.drawLine(g, anchorX, anchorY, tailRightX, tailRightY);
		}
	}
}
