package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws a player's two hole cards in a list row.
 */
public class HoleCardsView implements Renderable
{
	private Pile player;
	
	private int spacing;
	
	public HoleCardsView(Pile player)
	{
		this.player = player;
		spacing = 2;
	}

	public void draw(Graphics g, int x, int y, int width)
	{
		// the two hole cards are drawn side by side, centred in the given width
		int x2 = x + (width - getWidth(null)) / 2;
		Card card = player.getHand().getCard(0);
		card.draw(g, x2, y, false);
		x2 += Card.getCardWidth() + 1;
		card = player.getHand().getCard(1);
		card.draw(g, x2, y, false);
	}
	
	public int getHeight(Font font)
	{
		return Card.getCardHeight() + 2;	
	}

	public Object getData()
	{
		return null;
	}

	public int getNumber()
	{
		return 0;
	}

	public int getSpacing()
	{
		return spacing;
	}

	public int getWidth(Font font)
	{
		// Two card widths plus the 1-pixel gap used in draw. With 10-pixel cards this is 21,
		// centred in width 60 at x + 19.
		return Card.getCardWidth() + 1 + Card.getCardWidth();
	}

	public boolean isActive()
	{
		return false;
	}

	public void setNumber(int number)
	{
	}

	public void setSpacing(int spacing)
	{
		this.spacing = spacing;
	}
}
