/*
 * Plays one game on file record stores and leaves it in several ways, each time checking that the
 * resumed table matches a text snapshot of seats, chips, bets, cards, dealer and acting player.
 * The tests run in name order and hand on the shared table: each starts where the previous one
 * stopped and reassigns table to whatever MidletHolder holds after resuming. Later tests start new
 * games, lose one to bankruptcy, and end the MIDlet from another thread partway through a frame.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.HeadlessDevice.*;

/**
 * Leaving a game and coming back to it: Menu, Help, pausing, exiting, and a game that is over.
 * The record stores are files, so that they outlive the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {

	private static PokerTable table;

	@BeforeClass
	public static void startOnYourTurn() throws Exception {
		// Clears user.home, where the file record stores are kept, so a game saved by an earlier
		// run does not offer Resume Game.
		deleteAll(new java.io.File(System.getProperty("user.home")));
		start("file");
		table = newGame(3);
		// Key 5 moves on from Your Cards, and the wait leaves the first test with the human's
		// decision pending.
		key(Canvas.KEY_NUM5);
		waitFor(() -> table.getScreenId() == PokerTable.SCR_YOUR_TURN);
	}

	/**
	 * Deletes depth first: listFiles gives null for a plain file, which ends the recursion, and a
	 * directory is emptied before its own delete.
	 */
	private static void deleteAll(java.io.File file) {
		java.io.File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			deleteAll(files[i]);
		}
		file.delete();
	}

	/** Who sits where with what, whose cards, who deals and whose turn it is */
	private static String describe(PokerTable table) {
		StringBuilder sb = new StringBuilder();
		for (Object o : table.getSeatedPlayers()) {
			Pile player = (Pile) o;
			sb.append(player.getLabel()).append(player.getSeat()).append(' ')
					.append(player.getScore()).append('/').append(player.getBet());
			for (int i = 0; i < player.getHand().size(); i++) {
				Card card = player.getHand().getCard(i);
				sb.append(' ').append(card.getRank()).append(card.getSuit());
			}
			// Dealer and acting player are marked by identity within the described table, so a
			// restore that gives those roles to another seat changes the string.
			sb.append(player == table.getDealer() ? " dealer" : "")
					.append(player == table.getActingPlayer() ? " acting" : "").append(", ");
		}
		return sb.toString();
	}

	/**
	 * Waits for a table that has come back on the paused screen and checks that its dialog rows,
	 * joined by spaces, are exactly the press-5-to-resume text.
	 */
	private static PokerTable resumed() throws Exception {
		waitFor(() -> MidletHolder.getTable() != null
				&& MidletHolder.getTable().getScreenId() == PokerTable.SCR_PAUSED);
		PokerTable resumed = MidletHolder.getTable();
		assertEquals(Strings.getString(Strings.PRESS_5_RESUME), String.join(" ", lines(dialog(resumed))));
		return resumed;
	}

	@Test
	public void a_menuSavesTheGameAndResumeGoesOn() throws Exception {
		String before = describe(table);
		command(table.getCanvas(), "Menu");
		select("Resume Game");
		table = resumed();
		assertEquals(before, describe(table));
		key(Canvas.KEY_NUM5);
		waitFor(() -> table.getScreenId() == PokerTable.SCR_YOUR_TURN);
	}

	@Test
	public void b_helpSavesTheGameAndBackReturnsToIt() throws Exception {
		String before = describe(table);
		command(table.getCanvas(), "Help");
		command(shown(DialogForm.class), "Back");
		table = resumed();
		assertEquals(before, describe(table));
		// Key 5 unpauses; the next test itself waits for Your Turn.
		key(Canvas.KEY_NUM5);
	}

	@Test
	public void c_pausingStopsTheGameUntilKey5() throws Exception {
		waitFor(() -> table.getScreenId() == PokerTable.SCR_YOUR_TURN);
		// pauseApp is called directly, and the table must switch to its paused screen by itself.
		MidletHolder.getMidlet().pauseApp();
		waitFor(() -> table.getScreenId() == PokerTable.SCR_PAUSED);
		key(Canvas.KEY_NUM5);
		// Checked without waiting, so key 5 must bring Your Turn back before key returns.
		assertEquals(PokerTable.SCR_YOUR_TURN, table.getScreenId());
	}

	@Test
	public void d_theSavedGameOutlivesTheMidlet() throws Exception {
		String before = describe(table);
		command(table.getCanvas(), "Menu");
		command(shown(MenuScreen.class), "Exit");
		// Exit clears MidletHolder; start then runs a new MIDlet that can only find the game in
		// the files.
		assertNull(MidletHolder.getMidlet());
		start("file");
		select("Resume Game");
		table = resumed();
		assertEquals(before, describe(table));
	}

	@Test
	public void e_aLostGameResumesToGameOver() throws Exception {
		command(table.getCanvas(), "Menu");
		table = newGame(2);
		loseEverything(table);
		waitFor(() -> lines(dialog(table)).contains("End Game"));
		command(table.getCanvas(), "Menu");
		select("Resume Game");
		table = resumed();
		// The first key 5 resumes into the game-over screen rather than a hand; the second
		// dismisses it, and afterwards no saved game remains.
		key(Canvas.KEY_NUM5);
		assertEquals(PokerTable.SCR_GAME_OVER, table.getScreenId());
		assertEquals(Strings.getString(Strings.BANKRUPT_MESSAGE), String.join(" ", lines(dialog(table))));
		key(Canvas.KEY_NUM5);
		assertEquals("New Game", shown(MenuScreen.class).getString(0));
		assertTrue(!PokerTable.hasSavedGame());
	}

	@Test
	public void f_aHandBeingDealtIsDealtOnAfterResume() throws Exception {
		select("New Game");
		shown(GameCanvas.class);
		// Key 1 picks a player without the key 0 Quick Deal, so Menu saves the game while the hand
		// is still being dealt.
		key(Canvas.KEY_NUM1);
		command(MidletHolder.getTable().getCanvas(), "Menu");
		select("Resume Game");
		table = resumed();
		// State 1 is the dealing state; after key 5 the deal must go on until each of the six
		// players holds two cards.
		assertEquals(1, table.getState());
		key(Canvas.KEY_NUM5);
		waitFor(() -> table.getScreenId() == PokerTable.SCR_YOUR_CARDS);
		for (int i = 0; i < 6; i++) {
			assertEquals(2, ((Pile) table.getSeatedPlayers().elementAt(i)).getHand().size());
		}
	}

	@Test
	public void g_anExitWhileAFrameIsUnderWaySavesOnceTheFrameIsOver() throws Exception {
		command(table.getCanvas(), "Menu");
		select("New Game");
		shown(GameCanvas.class);
		table = MidletHolder.getTable();
		key(Canvas.KEY_NUM1);
		java.lang.reflect.Field field = PokerTable.class.getDeclaredField("gameThread");
		field.setAccessible(true);
		Thread gameThread = (Thread) field.get(table);
		java.io.ByteArrayOutputStream errors = new java.io.ByteArrayOutputStream();
		java.io.PrintStream err = System.err;
		// System.err is captured, so any stack trace printed by the game thread or the exit fails
		// the final assertion; finally restores it.
		System.setErr(new java.io.PrintStream(errors, true));
		// the device ends the MIDlet from a thread of its own
		GameMidlet midlet = MidletHolder.getMidlet();
		Thread exit = new Thread(() -> midlet.destroyApp(true));
		try {
			// the deal's sprites are held on the board, so the game thread stops inside its frame; a
			// frame that waits for a paint, which waits for the board, is let go and tried again
			for (int tries = 0; exit.getState() == Thread.State.NEW; tries++) {
				// Each try holds the board for up to 50 polls of 20 ms, that is 1 s, so 60 tries
				// bound the wait to about a minute.
				assertTrue("no frame held", tries < 60);
				synchronized (table.getBoard()) {
					for (int i = 0; i < 50 && gameThread.getState() != Thread.State.BLOCKED; i++) {
						Thread.sleep(20);
					}
					// Exit starts only while the game thread is blocked on the board, so
					// destroyApp runs with a frame stopped partway; the 500 ms join keeps the lock
					// until then.
					if (gameThread.getState() == Thread.State.BLOCKED) {
						exit.start();
						exit.join(500);
					}
				}
			}
			// Once the lock is released the frame can end, and the exit must then finish and save.
			exit.join();
			gameThread.join(5000);
		} finally {
			System.setErr(err);
		}
		assertEquals("", errors.toString());
		start("file");
		// Resume Game at the top shows that the deferred save reached the files.
		assertEquals("Resume Game", shown(MenuScreen.class).getString(0));
	}
}
