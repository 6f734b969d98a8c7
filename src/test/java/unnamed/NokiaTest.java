/*
 * Checks that, with the FullCanvas class on the classpath, the table is drawn on a NokiaCanvas
 * taller than a ProgressCanvas, and that a key press leaves a game for the menu and resumes it
 * with the same chips.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.HeadlessDevice.*;

/**
 * A Nokia device: run with the FullCanvas stand-in on the classpath (the "nokia" test run).
 */
public class NokiaTest {

	@Test
	public void theTableFillsTheScreenAndASoftKeySavesTheGame() throws Exception {
		start();
		PokerTable table = newGame(4);
		assertEquals("unnamed.NokiaCanvas", table.getCanvas().getClass().getName());
		assertTrue(table.getCanvas().getHeight() > new ProgressCanvas().getHeight());
		int score = table.getHumanPlayer().getScore();
		key(-6);
		assertEquals("Resume Game", shown(MenuScreen.class).getString(0));
		select("Resume Game");
		waitFor(() -> MidletHolder.getTable() != null);
		// The table is read again from MidletHolder, because resuming may put a different table
		// there.
		assertEquals(score, MidletHolder.getTable().getHumanPlayer().getScore());
	}
}
