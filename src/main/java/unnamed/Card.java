package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A playing card: rank 2 to 14 (the ace), suit 0 to 3 (clubs, diamonds, hearts, spades). Cards
 * sort by rank, lowest first. The face is drawn in code: the rank above the suit letter.
 */
public class Card extends MovingSprite implements Orderable {

	private static final String SUITS = "CDHS";

	private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private static int cardWidth;

	private static int cardHeight;

	private int rank;

	private int suit;

	/** Painted on the table face up */
	public boolean faceUp;

	/**
	 * Reads the fields in the order write saves them.
	 */
	public Card(DataInputStream in) throws IOException {
		super(in);
		rank = in.readInt();
		suit = in.readInt();
		faceUp = in.readBoolean();
	}

	public Card(int rank, int suit) {
		super(0, 0, cardWidth, cardHeight, 2);
		this.rank = rank;
		this.suit = suit;
	}

	/**
	 * Screens up to 128 pixels wide get small cards.
	 */
	public static void setScreenWidth(int width) {
		if (width <= 128) {
			cardWidth = 10;
			cardHeight = 14;
		} else {
			cardWidth = font.stringWidth("10") + 4;
			cardHeight = 2 * font.getHeight() + 2;
		}
	}

	public static int getCardWidth() {
		return cardWidth;
	}

	public static int getCardHeight() {
		return cardHeight;
	}

	public int getRank() {
		return rank;
	}

	public int getSuit() {
		return suit;
	}

	public int compareTo(Object obj) {
		int other = ((Card) obj).rank;
		if (rank < other) {
			return -1;
		} else if (rank > other) {
			return 1;
		}
		return 0;
	}

	public void write(DataOutputStream out) throws IOException {
		super.write(out);
		out.writeInt(rank);
		out.writeInt(suit);
		out.writeBoolean(faceUp);
	}

	public void paint(Graphics g) {
		draw(g, x, y, !faceUp);
	}

	/**
	 * Draws the card with its top left corner at x, y: its back, or its face.
	 */
	public void draw(Graphics g, int x, int y, boolean back) {
		g.setColor(back ? 0x2040A0 : 0xFFFFFF);
		g.fillRect(x, y, width - 1, height - 1);
		g.setColor(0, 0, 0);
		g.drawRect(x, y, width - 1, height - 1);
		if (!back) {
			String label;
			if (rank == 14) {
				label = Strings.getString(Strings.ACE_LABEL);
			} else if (rank > 10) {
				label = "JQK".substring(rank - 11, rank - 10);
			} else {
				label = String.valueOf(rank);
			}
			if (suit == 1 || suit == 2) {
				g.setColor(200, 0, 0);
			}
			g.setFont(font);
			int cx = x + width / 2;
			g.drawString(label, cx, y + 1, Graphics.TOP | Graphics.HCENTER);
			g.drawString(SUITS.substring(suit, suit + 1), cx, y + height - 1,
					Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
}
