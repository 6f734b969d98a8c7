/*
 * Plays one game from the main menu with key presses, in test-name order, on one shared table:
 * seating, the first deal with its blinds, a raise, the rest of the hand, the next hand's dealer
 * and blinds, and bankruptcy. Each test starts on the screen the previous one left, so the tests
 * cannot run on their own. you and firstDealer carry the human player and the first hand's dealer
 * from test to test.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.HeadlessDevice.*;

/**
 * A game played from the main menu with the keys, hand after hand.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TableTest {

	private static PokerTable table;

	private static Pile you;

	private static Pile firstDealer;

	@BeforeClass
	public static void startMidlet() {
		start();
	}

	@Test
	public void a_newGameSeatsSixPlayersWithChips() throws Exception {
		select("New Game");
		shown(GameCanvas.class);
		table = MidletHolder.getTable();
		assertEquals(PokerTable.SCR_CHOOSE_PLAYER, table.getScreenId());
		// The dialog holds a title row and six names; key 2 picks one of them, and the human is
		// then labelled You.
		assertEquals("[Choose Player, Sam, Felix, Amy, Slim, Mick, Nata]", lines(dialog(table)).toString());
		key(Canvas.KEY_NUM2);
		you = table.getHumanPlayer();
		assertEquals("You", you.getLabel());
		Vector seated = table.getSeatedPlayers();
		assertEquals(6, seated.size());
		boolean[] seats = new boolean[6];
		for (int i = 0; i < 6; i++) {
			Pile player = (Pile) seated.elementAt(i);
			// Only the range from 1000 to 7350 is checked, not exact stacks.
			assertTrue(player.getScore() >= 1000 && player.getScore() <= 7350);
			// Each seat index from 0 to 5 must be taken; with six players, a duplicate seat would
			// leave a false in the array.
			seats[player.getSeat()] = true;
		}
		assertEquals("[true, true, true, true, true, true]", java.util.Arrays.toString(seats));
	}

	@Test
	public void b_aHandIsDealtWithBlindsAndQuickDeal() {
		firstDealer = table.getDealer();
		// nextPlayer from the dealer gives the small blind, and nextPlayer from that player gives
		// the big blind: 25 and 50 in the first hand.
		Pile small = table.nextPlayer(firstDealer, 0, false);
		Pile big = table.nextPlayer(small, 0, false);
		assertEquals(25, small.getBet());
		assertEquals(50, big.getBet());
		// Quick Deal is pressed only once the button is idle, and the deal must then reach Your
		// Cards within 2 s.
		waitFor(() -> table.getRound().getButton().idle);
		long start = System.currentTimeMillis();
		key(Canvas.KEY_NUM0);
		waitFor(() -> table.getScreenId() == PokerTable.SCR_YOUR_CARDS);
		assertTrue(System.currentTimeMillis() - start < 2000);
		for (int i = 0; i < 6; i++) {
			assertEquals(2, ((Pile) table.getSeatedPlayers().elementAt(i)).getHand().size());
		}
		key(Canvas.KEY_NUM5);
	}

	@Test
	public void c_yourTurnRaisesAndTheTurnPassesOn() throws Exception {
		waitFor(() -> table.getScreenId() == PokerTable.SCR_YOUR_TURN);
		List<String> menu = lines(dialog(table));
		assertEquals("Your Turn", menu.get(0));
		assertEquals("Fold", menu.get(1));
		assertEquals("[Your Cards, View Table, View Chips, Pot & Blinds]", menu.subList(menu.size() - 4, menu.size()).toString());
		// A raise is one big blind above the highest bet: with a highest bet of 50, the human's
		// bet becomes 100, and the action list shows the $50 added.
		int raised = table.getMaxBet() + table.getBigBlind();
		key(Canvas.KEY_NUM3);
		assertEquals(PokerTable.SCR_ACTION_LIST, table.getScreenId());
		assertTrue(lines(dialog(table)).get(0).matches("(Bet|Raise) \\$50"));
		key(Canvas.KEY_NUM1);
		assertEquals(raised, you.getBet());
		assertEquals(1, you.getRaiseCount());
		assertNotSame(you, table.getActingPlayer());
	}

	@Test
	public void d_theHandIsPlayedToTheResult() throws Exception {
		while (table.getScreenId() != PokerTable.SCR_RESULT) {
			waitFor(() -> table.getScreenId() == PokerTable.SCR_YOUR_TURN
					|| table.getScreenId() == PokerTable.SCR_RESULT);
			if (table.getScreenId() == PokerTable.SCR_YOUR_TURN) {
				// Key 2 is taken as a call: afterwards your bet matches the highest bet, or you
				// are all in with no chips left.
				key(Canvas.KEY_NUM2);
				assertTrue(you.getBet() == table.getMaxBet() || you.getAvailableChips() == 0);
			}
		}
		// The result screen can show before its Next Hand row, so the text is read only after that
		// row appears.
		waitFor(() -> lines(dialog(table)).contains("Next Hand"));
		String result = lines(dialog(table)).toString();
		// the hands are shown when more than one player was left
		if (result.contains("cards:")) {
			assertEquals(5, table.getRound().getCommunityCards().size());
		}
		// Either the human or one named player wins a whole-dollar amount.
		assertTrue(result, result.matches(".*(You have won|[A-Z][a-z]+ has won) \\$[0-9]+\\..*"));
	}

	@Test
	public void e_nextHandMovesTheDealerAndRaisesTheBlinds() {
		key(Canvas.KEY_NUM1);
		// The second hand's big blind rises from 50 to 75, and its small blind is 37, half of 75
		// rounded down.
		assertEquals(75, table.getBigBlind());
		assertSame(table.nextPlayer(firstDealer, 0, false), table.getDealer());
		Pile small = table.nextPlayer(table.getDealer(), 0, false);
		assertEquals(37, small.getBet());
		assertEquals(75, table.nextPlayer(small, 0, false).getBet());
	}

	@Test
	public void f_aBankruptPlayerEndsTheGame() throws Exception {
		// loseEverything deals hand after hand with key 1, with losing cards set for the human,
		// until the score reaches 0.
		loseEverything(table);
		waitFor(() -> lines(dialog(table)).contains("End Game"));
		assertTrue(lines(dialog(table)).contains("You are bankrupt!"));
		key(Canvas.KEY_NUM1);
		assertEquals("New Game", shown(MenuScreen.class).getString(0));
		// Ending a bankrupt game leaves no saved game behind.
		assertFalse(PokerTable.hasSavedGame());
	}
}
