/*
 * Checks hand ranking, the order of players by hand, pot splitting on a tie, the drawing of hole
 * cards and computer betting, all on one table that newGame(1) deals and stop then holds. The
 * helpers cards, board and player overwrite the community cards and a seated player's hole cards
 * in place, and each test then runs the game's own code on them. Every test shares that one table,
 * and the tie test also moves its turn and chips.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.HeadlessDevice.*;

/**
 * Hands ranked at showdown and hole cards drawn, on a table dealt by the game and then held still.
 */
public class CardsTest {

	private static PokerTable table;

	@BeforeClass
	public static void dealAHand() throws Exception {
		start();
		table = newGame(1);
		table.stop();
		// Leaves time after stop before any test changes the table's cards.
		Thread.sleep(200);
	}

	/** Cards such as "10H" or "AS" */
	static Hand cards(String text) {
		Hand hand = new Hand();
		for (String card : text.split(" ")) {
			// The index in the rank string plus 2 gives Card's rank: "AS" has 'A' at index 12, so
			// rank 14, and 'S' at index 3, so suit 3, spades.
			int rank = "23456789TJQKA".indexOf(card.charAt(0)) + 2;
			hand.append(new Card(rank, "CDHS".indexOf(card.charAt(1))));
		}
		return hand;
	}

	private static void board(String text) {
		table.getRound().getCommunityCards().removeAllElements();
		table.getRound().getCommunityCards().appendAll(cards(text));
	}

	private static Pile player(int i, String hole) {
		Pile player = (Pile) table.getSeatedPlayers().elementAt(i);
		player.getHand().removeAllElements();
		player.getHand().appendAll(cards(hole));
		return player;
	}

	@Test
	public void everyRankingIsFoundOnTheBoard() {
		String[][] hands = { { "5H 6H 7H KD 2C", "8H 9H", "9" }, { "4C 4S 4H 9D 2C", "4D 7H", "8" },
				{ "2H 2S 4H 4D 9C", "4C KD", "7" }, { "4S 6S 7S 2D 3C", "JS AS", "6" },
				{ "4S 5H 6C KD 2H", "7C 8D", "5" }, { "2C 3D 4H 9S KC", "AD 5S", "5" },
				{ "4S 4H 8S 9C KD", "4D AH", "4" }, { "2S 2H 5D JC KS", "9C 9D", "3" },
				{ "8S 2H 3D QC 7H", "KC KH", "2" }, { "2C 5D 9H JS KD", "3S 7C", "1" } };
		for (String[] hand : hands) {
			board(hand[0]);
			// Only the two hole cards change here; the evaluation combines them with the board set
			// just before, and the third string is the expected type.
			Evaluation evaluation = player(0, hand[1]).getHand().computeEvaluation();
			assertEquals(hand[0] + " " + hand[1], Integer.parseInt(hand[2]), evaluation.getType());
		}
		// A-2-3-4-5 is a straight to the five
		board("2C 3D 4H 9S KC");
		assertEquals(5, player(0, "AD 5S").getHand().computeEvaluation().getScore());
		// a low triple under two higher pairs: threes full of kings
		board("3C 3D 3H 8S KD");
		assertEquals(313, player(0, "8C KH").getHand().computeEvaluation().getScore());
	}

	@Test
	public void theBestHandSortsFirstAndEqualHandsTie() {
		board("2C 7D 9H JS KD");
		Pile[] order = { player(0, "JD JC"), player(1, "KC 7C"), player(2, "KH 2H"),
				player(3, "9C 8C"), player(4, "AS 4S"), player(5, "AH 4H") };
		Vector players = new Vector();
		// Players go in worst first, so the sort has to reverse them for the assertions to pass.
		for (int i = order.length - 1; i >= 0; i--) {
			order[i].getHand().computeEvaluation();
			players.addElement(order[i]);
		}
		Pile.setMode(0);
		GameUtils.sortOrderable(players);
		// Only the first four are checked by place, because the last two hold equal hands and may
		// come out in either order.
		for (int i = 0; i < 4; i++) {
			assertSame(order[i], players.elementAt(i));
		}
		assertEquals(0, order[4].compareTo(order[5]));
	}

	@Test
	public void aTieAtShowdownSharesThePot() throws Exception {
		// The acting player calls until the table's state is no longer 3, which brings the hand to
		// the point where it can be settled.
		while (table.getState() == 3) {
			table.getActingPlayer().call();
		}
		// The total is taken before settling and subtracted after, so a zero result means the pot
		// was split without chips being created or lost.
		int chips = 0;
		for (int i = 0; i < 6; i++) {
			chips += ((Pile) table.getSeatedPlayers().elementAt(i)).getScore();
		}
		board("2C 7D 9H JS KD");
		Pile first = player(0, "AS QC");
		Pile second = player(1, "AH QD");
		for (int i = 2; i < 6; i++) {
			// Players 2 to 5 get a three and a four of one suit, which pair nothing on this board,
			// so the two ace-queen hands tie for the best.
			player(i, "3" + "CDHS".charAt(i - 2) + " 4" + "CDHS".charAt(i - 2));
		}
		table.settleRound();
		String result = String.join(" ", lines(dialog(table)));
		assertTrue(result, result.contains(Strings.getString(Strings.TIE_MESSAGE)));
		assertTrue(result, result.contains(first.getLabel() + " ha"));
		assertTrue(result, result.contains(second.getLabel() + " ha"));
		for (int i = 0; i < 6; i++) {
			chips -= ((Pile) table.getSeatedPlayers().elementAt(i)).getScore();
		}
		assertEquals(0, chips);
	}

	@Test
	public void holeCardsAreDrawnFaceUp() {
		Pile you = table.getHumanPlayer();
		you.getHand().removeAllElements();
		you.getHand().appendAll(cards("AH KS"));
		HoleCardsView view = new HoleCardsView(you);
		Image image = Image.createImage(60, view.getHeight(null));
		Graphics g = image.getGraphics();
		// A green background keeps the white, red and black counts to pixels the cards paint;
		// 0xC80000 is the 200, 0, 0 that Card.draw uses for diamonds and hearts.
		g.setColor(0, 150, 0);
		g.fillRect(0, 0, 60, view.getHeight(null));
		view.draw(g, 0, 0, 60);
		int[] pixels = new int[60 * view.getHeight(null)];
		image.getRGB(pixels, 0, 60, 0, 0, 60, view.getHeight(null));
		int white = 0, red = 0, black = 0;
		for (int pixel : pixels) {
			// Masks off the alpha byte before the colours are compared.
			pixel &= 0xFFFFFF;
			white += (pixel == 0xFFFFFF) ? 1 : 0;
			red += (pixel == 0xC80000) ? 1 : 0;
			black += (pixel == 0) ? 1 : 0;
		}
		assertTrue("faces", white > Card.getCardWidth() * Card.getCardHeight());
		assertTrue("ace of hearts in red", red > 10);
		assertTrue("king of spades in black", black > 2 * (Card.getCardWidth() + Card.getCardHeight()));
	}

	@Test
	public void computerPlayersBetByTheirHands() throws Exception {
		Pile you = table.getHumanPlayer();
		table.getRound().getCommunityCards().removeAllElements();
		// a pair of aces raises, seven-deuce folds to the raise
		String[] hands = { "AS AH", "7C 2D" };
		for (int i = 0; i < hands.length; i++) {
			// When it is the human's turn, the human calls so that a computer player acts next.
			if (table.getActingPlayer() == you) {
				you.call();
			}
			Pile player = table.getActingPlayer();
			player.getHand().removeAllElements();
			player.getHand().appendAll(cards(hands[i]));
			int toCall = player.getAmountToCall();
			// Sleeps longer than the 600 ms think time, so update goes on to decide instead of
			// returning.
			Thread.sleep(700);
			player.update();
			if (i == 0) {
				// A raise puts out the call plus the big blind and counts one raise.
				assertEquals(toCall + table.getBigBlind(), player.getBet());
				assertEquals(1, player.getRaiseCount());
			} else {
				assertFalse(player.hasHand());
			}
		}
	}
}
