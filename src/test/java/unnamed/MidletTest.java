/*
 * Starts the MIDlet once for the whole class with in-memory record stores and checks the main menu
 * and the About and Instructions screens through HeadlessDevice. HeadlessDevice waits for each
 * screen before a test reads it. Both tests share the one running MIDlet, and the About test goes
 * back to the menu with Back, so either test order finds the menu showing.
 */
package unnamed;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.HeadlessDevice.*;

/**
 * The MIDlet started as the README starts it: its menu, About, Instructions and Exit.
 */
public class MidletTest {

	private static GameMidlet midlet;

	@BeforeClass
	public static void startMidlet() {
		midlet = start();
	}

	/**
	 * Reads the form's first item as a StringItem; a form whose first item is of another type
	 * fails here with a ClassCastException.
	 */
	private static String text(Form form) {
		return ((StringItem) form.get(0)).getText();
	}

	@Test
	public void startShowsTheMainMenu() throws Exception {
		List menu = shown(MenuScreen.class);
		assertEquals("Hold'em Poker", menu.getTitle());
		// Four entries with New Game first; in the save tests a saved game puts Resume Game at the
		// top instead.
		assertEquals(4, menu.size());
		assertEquals("New Game", menu.getString(0));
		assertEquals("Win Money!", menu.getString(1));
		assertEquals("Instructions", menu.getString(2));
		assertEquals("About", menu.getString(3));
	}

	@Test
	public void aboutAndInstructionsReturnToTheMenu() throws Exception {
		select("About");
		Form about = shown(DialogForm.class);
		assertEquals("About", about.getTitle());
		// Only the start is compared, so the rest of the About text may change without failing the
		// test.
		assertTrue(text(about).startsWith("Texas No-Limit Hold'em Poker v1.0.7\nCopyright"));
		command(about, "Back");

		select("Instructions");
		Form instructions = shown(DialogForm.class);
		assertEquals("Instructions", instructions.getTitle());
		assertEquals(Strings.getString(Strings.INSTRUCTIONS_TEXT), text(instructions));
		command(instructions, "Back");
		// shown waits, since the menu may come back only after the Back command has returned.
		assertEquals("Hold'em Poker", shown(MenuScreen.class).getTitle());
	}
}
