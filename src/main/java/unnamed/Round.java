package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The deal of one hand: the 52 cards, the dealer button and the community cards. Cards fly one at
 * a time from the dealer's seat: first the button to the dealer, then two hole cards to each
 * player, then after each betting round the flop, the turn or the river.
 */
public class Round {

	private static final int MODE_NONE = 0;

	private static final int MODE_BUTTON = 1;

	private static final int MODE_HOLE = 2;

	private static final int MODE_BOARD = 3;

	private PokerTable table;

	/** All 52 cards; the stack is saved as indexes into them */
	private Vector deck;

	/** The cards not dealt yet, next card last */
	private ItemQueue stack;

	private Hand communityCards;

	private TileIcon button;

	private Pile dealer;

	private int mode;

	/** Hole cards dealt in this hand */
	private int holeDealt;

	/** Community cards to have once the current deal is over */
	private int target;

	/** Quick Deal: every card lands at once */
	private boolean quick;

	/** The card on its way */
	private Card flying;

	/**
	 * Builds the 52 cards, advancing the loading bar once per card.
	 */
	public Round() {
		init();
		button = new TileIcon();
		for (int suit = 0; suit < 4; suit++) {
			for (int rank = 2; rank <= 14; rank++) {
				deck.addElement(new Card(rank, suit));
				table.repaintAndYield();
			}
		}
	}

	/**
	 * Reads what save writes.
	 */
	public Round(DataInputStream in) throws IOException {
		init();
		button = new TileIcon(in);
		for (int i = 0; i < 52; i++) {
			deck.addElement(new Card(in));
		}
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			stack.append(deck.elementAt(in.readInt()));
		}
		communityCards = new Hand(in);
		mode = in.readInt();
		holeDealt = in.readInt();
		target = in.readInt();
		quick = in.readBoolean();
	}

	private void init() {
		table = MidletHolder.getTable();
		deck = new Vector();
		stack = new ItemQueue();
		communityCards = new Hand();
	}

	public void save(DataOutputStream out) throws IOException {
		button.write(out);
		for (int i = 0; i < 52; i++) {
			((Card) deck.elementAt(i)).write(out);
		}
		out.writeInt(stack.size());
		for (int i = 0; i < stack.size(); i++) {
			out.writeInt(deck.indexOf(stack.elementAt(i)));
		}
		communityCards.writeTo(out);
		out.writeInt(mode);
		out.writeInt(holeDealt);
		out.writeInt(target);
		out.writeBoolean(quick);
	}

	/**
	 * After a load: the dealer is the table's again and the round's sprites go back on the board.
	 */
	public void restore() {
		dealer = table.getDealer();
		reset();
	}

	public void setDealer(Pile dealer) {
		this.dealer = dealer;
	}

	/**
	 * A new hand: every card back in the deck and shuffled, no community cards, the hands emptied
	 * and the table drawn again without them. The button goes to the dealer first.
	 */
	public void prepare() {
		for (int i = 0; i < deck.size(); i++) {
			((Card) deck.elementAt(i)).faceUp = false;
		}
		stack.removeAllElements();
		stack.appendAll(deck);
		GameUtils.shuffle(stack);
		communityCards.removeAllElements();
		for (int i = 0; i < table.getPlayers().size(); i++) {
			((Pile) table.getPlayers().elementAt(i)).getHand().removeAllElements();
		}
		mode = MODE_BUTTON;
		holeDealt = 0;
		quick = false;
		flying = null;
		table.getBoard().redraw();
	}

	/**
	 * Puts the round's sprites on the board; at the start of a hand the button sets off.
	 */
	public void show() {
		reset();
		if (mode == MODE_BUTTON) {
			int x = dealer.getX() + 17;
			if (x + button.getWidth() > table.getWidth()) {
				x = dealer.getX() - 1 - button.getWidth();
			}
			button.tracked = true;
			button.moveTo(x, dealer.getY() + 5);
		}
	}

	/**
	 * Puts the button and the community cards on the board again.
	 */
	public void reset() {
		table.getBoard().addEntity(button);
		for (int i = 0; i < communityCards.size(); i++) {
			table.getBoard().addEntity((Card) communityCards.elementAt(i));
		}
	}

	/**
	 * The button has reached the dealer: the hole cards are dealt.
	 */
	public void proceed() {
		mode = MODE_HOLE;
	}

	/**
	 * Deals the next community cards: three for the flop, then one for the turn and the river.
	 */
	public void begin() {
		mode = MODE_BOARD;
		if (communityCards.size() == 0) {
			target = 3;
		} else {
			target = communityCards.size() + 1;
		}
	}

	/**
	 * A key while dealing: Quick Deal.
	 */
	public void onInput() {
		quick = true;
	}

	/**
	 * One step of the deal. When the last card has landed, the hole cards open the "Your Cards"
	 * dialog and the community cards the next betting round.
	 */
	public void act() {
		moveChips();
		while (true) {
			MovingSprite sprite = (mode == MODE_BUTTON) ? button : flying;
			if (sprite != null && !sprite.idle) {
				if (!quick) {
					sprite.update();
					return;
				}
				table.getBoard().removeEntity(sprite);
				sprite.snapToTarget();
				table.getBoard().addEntity(sprite);
				if (sprite == button) {
					proceed();
				}
			}
			if (mode == MODE_BUTTON) {
				return;
			}
			flying = nextCard();
			if (flying == null) {
				if (mode == MODE_HOLE) {
					mode = MODE_NONE;
					table.onHoleCardsDealt();
				} else {
					mode = MODE_NONE;
					table.onCommunityCardsDealt();
				}
				return;
			}
			if (!quick) {
				return;
			}
		}
	}

	/**
	 * Takes the next card from the deck and sends it from the dealer's seat to its place: a hole
	 * card to the players in turn from the dealer's left, or a community card.
	 * 
	 * @return The card, or null when this deal is over
	 */
	private Card nextCard() {
		Vector seated = table.getSeatedPlayers();
		Card card;
		if (mode == MODE_HOLE) {
			if (holeDealt == 2 * seated.size()) {
				return null;
			}
			int i = seated.indexOf(dealer) + 1 + holeDealt;
			Pile player = (Pile) seated.elementAt(i % seated.size());
			card = (Card) stack.popLast();
			card.faceUp = player.isHuman();
			card.setPosition(dealer.getX(), dealer.getY());
			player.getHand().append(card);
			card.moveTo(player.getCardX(holeDealt / seated.size()), player.getCardY());
			holeDealt++;
		} else {
			if (communityCards.size() == target) {
				return null;
			}
			card = (Card) stack.popLast();
			card.faceUp = true;
			card.setPosition(dealer.getX(), dealer.getY());
			int w = Card.getCardWidth() + 2;
			card.moveTo((table.getWidth() - 5 * w) / 2 + communityCards.size() * w,
					table.getHeight() / 2 - Card.getCardHeight() / 2 - 2);
			communityCards.append(card);
		}
		card.tracked = true;
		table.getBoard().addEntity(card);
		return card;
	}

	/**
	 * Keeps the chips that the players put out moving.
	 */
	public void moveChips() {
		Vector seated = table.getSeatedPlayers();
		for (int i = 0; i < seated.size(); i++) {
			((Pile) seated.elementAt(i)).moveChips();
		}
	}

	/**
	 * A folded hand: its cards leave the table and come back to the round.
	 */
	public void addHand(Hand hand) {
		hand.setVisible(false);
		hand.removeAllElements();
	}

	public Hand getCommunityCards() {
		return communityCards;
	}

	public TileIcon getButton() {
		return button;
	}

	/**
	 * @return The number of community cards: 0 before the flop, then 3, 4 and 5
	 */
	public int getPhase() {
		return communityCards.size();
	}
}
