package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A player at the table: the human or one of the computer players. It sits in one of
 * the six 16x16 slots, holds two hole cards and the chips it put out in this hand, and bets in
 * turn. A computer player bets by how playable its hand is (the Evaluation priority), its chips
 * and its style: 0 is the most careful, 3 the boldest.
 */
public class Pile extends MovingSprite implements Orderable {

	/** Plain colours that stand in for the six characters' pictures */
	private static final int[] COLOURS = { 0xC04040, 0x4060C0, 0xC060C0, 0xC0A040, 0x40A0A0,
			0xA06030 };

	/** How long a computer player waits before it acts, in milliseconds */
	private static final int THINK_TIME = 600;

	private static long lastAction;

	private PokerTable table;

	private boolean human;

	private int character;

	private int style;

	private int score;

	private int bet;

	private int bonus;

	private boolean inHand;

	private boolean waiting;

	private boolean acted;

	private int raiseCount;

	private int seat;

	private Hand hand;

	private Vector chips;

	public Pile(boolean human, int character, int style, int chips) {
		super(0, 0, 16, 16, 0);
		this.human = human;
		this.character = character;
		this.style = style;
		score = chips;
		inHand = true;
		hand = new Hand();
		this.chips = new Vector();
		table = MidletHolder.getTable();
	}

	/**
	 * Reads what write saves, in the same order.
	 */
	public Pile(DataInputStream in) throws IOException {
		super(in);
		human = in.readBoolean();
		character = in.readInt();
		style = in.readInt();
		score = in.readInt();
		bet = in.readInt();
		bonus = in.readInt();
		inHand = in.readBoolean();
		waiting = in.readBoolean();
		acted = in.readBoolean();
		raiseCount = in.readInt();
		seat = in.readInt();
		hand = new Hand(in);
		for (int i = 0; i < hand.size(); i++) {
			hand.getCard(i).tracked = true;
		}
		chips = new Vector();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			Pickup chip = new Pickup(in);
			chip.tracked = true;
			chips.addElement(chip);
		}
		table = MidletHolder.getTable();
	}

	public void write(DataOutputStream out) throws IOException {
		super.write(out);
		out.writeBoolean(human);
		out.writeInt(character);
		out.writeInt(style);
		out.writeInt(score);
		out.writeInt(bet);
		out.writeInt(bonus);
		out.writeBoolean(inHand);
		out.writeBoolean(waiting);
		out.writeBoolean(acted);
		out.writeInt(raiseCount);
		out.writeInt(seat);
		hand.writeTo(out);
		out.writeInt(chips.size());
		for (int i = 0; i < chips.size(); i++) {
			((Pickup) chips.elementAt(i)).write(out);
		}
	}

	public static String getCharacterName(int i) {
		return Strings.getString(Strings.PLAYER_SAM + i);
	}

	/**
	 * Paints character i's 16x16 picture: a plain placeholder in the character's colour.
	 */
	public static void paintPicture(Graphics g, int i, int x, int y) {
		g.setColor(COLOURS[i]);
		g.fillRect(x, y, 16, 16);
	}

	/**
	 * Players sort by their hands (mode 0, the only order the table asks for).
	 */
	public static void setMode(int mode) {
	}

	/**
	 * -1 when this player's hand beats the other's: by the type of the evaluation,
	 * then its score, then the cards themselves.
	 */
	public int compareTo(Object obj) {
		Evaluation mine = hand.getEvaluation();
		Evaluation other = ((Pile) obj).getHand().getEvaluation();
		if (mine.getType() != other.getType()) {
			return (mine.getType() > other.getType()) ? -1 : 1;
		}
		if (mine.getScore() != other.getScore()) {
			return (mine.getScore() > other.getScore()) ? -1 : 1;
		}
		return hand.compareWith(((Pile) obj).getHand());
	}

	public void paint(Graphics g) {
		paintPicture(g, character, x, y);
		g.setColor(255, 255, 255);
		g.setFont(GameMidlet.getFont());
		g.drawString(getLabel().substring(0, 1), x + 8, y + 1, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Puts this player, its cards and its chips on the board.
	 */
	public void addToTable() {
		table.getBoard().addEntity(this);
		hand.releaseCards(false);
		for (int i = 0; i < chips.size(); i++) {
			table.getBoard().addEntity((Pickup) chips.elementAt(i));
		}
	}

	/**
	 * @return Where hole card i lies: beside the seat, towards the middle of the table
	 */
	public int getCardX(int i) {
		int w = 2 * Card.getCardWidth() + 1;
		int cx = Math.min(Math.max(x + 8 - w / 2, 0), table.getWidth() - w);
		return cx + i * (Card.getCardWidth() + 1);
	}

	public int getCardY() {
		if (y == 0) {
			return 17;
		}
		return table.getHeight() - 17 - Card.getCardHeight();
	}

	/**
	 * A computer player acts when its turn has come; the human gets the action menu. A player that
	 * cannot act passes the turn on.
	 */
	public void update() {
		if (table.getActingPlayer() != this) {
			return;
		}
		if (!inHand || waiting) {
			table.updateTurn();
		} else if (human) {
			table.setScreen(PokerTable.SCR_YOUR_TURN);
		} else if (System.currentTimeMillis() - lastAction > THINK_TIME) {
			decide();
		}
	}

	/**
	 * The strength is the hand's priority (0 to 4) plus a share of boldness; a bold player also
	 * bluffs now and then.
	 */
	private void decide() {
		int strength = hand.computeEvaluation().getPriority();
		if (GameUtils.randomBelow(8) < style) {
			strength++;
		}
		int toCall = getAmountToCall();
		int available = getAvailableChips();
		int bigBlind = table.getBigBlind();
		boolean mayRaise = raiseCount < 3 && table.getActivePlayers().size() > 1;
		if (toCall >= available) {
			if (strength >= 3) {
				allIn();
			} else {
				fold();
			}
		} else if (toCall == 0) {
			if (strength >= 3 && mayRaise && available >= bigBlind) {
				bet();
			} else {
				check();
			}
		} else if (strength >= 4 && mayRaise && available - toCall - bigBlind > 0) {
			raise();
		} else if (strength >= 2 || toCall <= bigBlind / 2) {
			call();
		} else {
			fold();
		}
	}

	/** Fold */
	public void fold() {
		inHand = false;
		table.onPlayerLeft(this);
		hand.submit();
		finishAction(0, Strings.FOLDED);
	}

	/** Check */
	public void check() {
		finishAction(0, Strings.CHECKED);
	}

	/** Call */
	public void call() {
		finishAction(Math.min(getAmountToCall(), getAvailableChips()), Strings.CALLED);
	}

	/** Bet the big blind */
	public void bet() {
		raiseCount++;
		finishAction(table.getBigBlind(), Strings.BET);
	}

	/** Raise: the call plus the big blind */
	public void raise() {
		raiseCount++;
		finishAction(getAmountToCall() + table.getBigBlind(), Strings.RAISED);
	}

	/** All in */
	public void allIn() {
		if (getAvailableChips() > getAmountToCall()) {
			raiseCount++;
		}
		finishAction(getAvailableChips(), Strings.ALL_IN);
	}

	/**
	 * Puts the chips out, shows what was done and hands the turn on.
	 */
	private void finishAction(int amount, int text) {
		table.checkBet(this, amount);
		putChips(amount);
		table.getBoard().setTooltip(new TipBalloon(this, Strings.getString(text)));
		acted = true;
		lastAction = System.currentTimeMillis();
		table.updateTurn();
	}

	/**
	 * A chip moves from the seat to the spot in front of it; with no chips left the player is all
	 * in and waits for the hand to end.
	 */
	private void putChips(int amount) {
		if (amount > 0) {
			bet += amount;
			Pickup chip = new Pickup();
			chip.tracked = true;
			chip.setPosition(x + 5, y + 5);
			if (y == 0) {
				chip.moveTo(x + 5, getCardY() + Card.getCardHeight() + 1);
			} else {
				chip.moveTo(x + 5, getCardY() - 1 - chip.getHeight());
			}
			chips.addElement(chip);
			table.getBoard().addEntity(chip);
		}
		if (getAvailableChips() == 0) {
			waiting = true;
		}
	}

	/** The small blind: half the big blind */
	public void postSmallBlind() {
		postBlind(table.getBigBlind() / 2);
	}

	/** The big blind */
	public void postBigBlind() {
		postBlind(table.getBigBlind());
	}

	private void postBlind(int blind) {
		table.checkBlind(this, blind);
		putChips(Math.min(blind, getAvailableChips()));
	}

	/**
	 * The chips go to the pot in the middle of the table.
	 */
	public void gatherChips() {
		for (int i = 0; i < chips.size(); i++) {
			MovingSprite chip = (MovingSprite) chips.elementAt(i);
			chip.moveTo(table.getWidth() / 2 - chip.getWidth() / 2,
					table.getHeight() / 2 + Card.getCardHeight() / 2 + 2);
		}
	}

	/**
	 * Moves the chips one step.
	 * 
	 * @return True once all of them are where they go
	 */
	public boolean moveChips() {
		boolean arrived = true;
		for (int i = 0; i < chips.size(); i++) {
			MovingSprite chip = (MovingSprite) chips.elementAt(i);
			chip.update();
			if (!chip.idle) {
				arrived = false;
			}
		}
		return arrived;
	}

	/**
	 * A new betting round: nobody has acted or raised yet.
	 */
	public void resetRound() {
		acted = false;
		raiseCount = 0;
	}

	/**
	 * The hand is paid out: the bet is lost and the bonus won. The human's hand and its result go
	 * into this month's record. Everyone with chips is dealt into the next hand.
	 */
	public void settleRound() {
		score = score - bet + bonus;
		if (human) {
			GameMidlet midlet = MidletHolder.getMidlet();
			int month = Calendar.getInstance().get(Calendar.MONTH);
			Vector record = midlet.readPairRecord(month);
			midlet.writeIntPairRecord(month, ((Integer) record.elementAt(0)).intValue() + 1,
					((Integer) record.elementAt(1)).intValue() + bonus - bet);
		}
		bet = 0;
		bonus = 0;
		chips.removeAllElements();
		inHand = true;
		waiting = false;
		acted = false;
		raiseCount = 0;
	}

	public boolean isHuman() {
		return human;
	}

	public boolean hasActed() {
		return acted;
	}

	public boolean hasHand() {
		return inHand;
	}

	public boolean isWaiting() {
		return waiting;
	}

	public void setWaiting(boolean waiting) {
		this.waiting = waiting;
	}

	public int getRaiseCount() {
		return raiseCount;
	}

	public int getScore() {
		return score;
	}

	public int getBet() {
		return bet;
	}

	public int getAvailableChips() {
		return score - bet;
	}

	public int getAmountToCall() {
		return table.getMaxBet() - bet;
	}

	public int getBonus() {
		return bonus;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public Hand getHand() {
		return hand;
	}

	public Vector getChips() {
		return chips;
	}

	public int getSeat() {
		return seat;
	}

	public void setSeat(int seat) {
		this.seat = seat;
	}

	public String getLabel() {
		if (human) {
			return Strings.getString(Strings.YOU);
		}
		return getCharacterName(character);
	}

	public String getDescription() {
		if (human) {
			return Strings.getString(Strings.YOUR);
		}
		return getLabel() + Strings.getString(Strings.POSSESSIVE);
	}
}
