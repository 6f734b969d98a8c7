package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws a player's two hole cards in a list row. fontHeight and fontWidth return the row's width
 * and height in that order.
 */
public class HoleCardsView implements Renderable
{
	private Pile player;
	
	private int columns;
	
	public HoleCardsView(Pile player)
	{
		this.player = player;
		columns = 2;
	}

	public void draw(Graphics g, int x, int y, int width)
	{
		// the two hole cards are drawn side by side, centred in the given width
		int x2 = x + (width - fontHeight(null)) / 2;
		Card card = player.getHand().getCard(0);
		card.draw(g, x2, y, false);
		x2 += Card.getCardWidth() + 1;
		card = player.getHand().getCard(1);
		card.draw(g, x2, y, false);
	}
	
	public int fontWidth(Font font)
	{
		return Card.getCardHeight() + 2;	
	}

	public Object getData()
	{
		return null;
	}

	public int getKind()
	{
		return 0;
	}

	public int getHeight2()
	{
		return columns;
	}

	public int fontHeight(Font font)
	{
		// Two card widths plus the 1-pixel gap used in draw. With 10-pixel cards this is 21,
		// centred in width 60 at x + 19.
		return Card.getCardWidth() + 1 + Card.getCardWidth();
	}

	public boolean isActive()
	{
		return false;
	}

	public void setLevel(int level)
	{
	}

	public void setSpeed(int count)
	{
		columns = count;
	}
}
