package unnamed;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Runs the MIDlet in MicroEmulator without a window (memory record stores, the JAD's properties)
 * and drives it the way a user does: list selections, commands and keys.
 */
public class HeadlessDevice {

	public static GameMidlet start() {
		return start("memory");
	}

	/**
	 * @param rms "memory", or "file" for record stores that outlive the MIDlet (under user.home)
	 */
	public static GameMidlet start(String rms) {
		Headless.main(new String[] { "--rms", rms, "--propertiesjad", "holdem.jad",
				"--appclassloader", "system", "unnamed.GameMidlet" });
		waitFor(() -> MidletHolder.getMidlet() != null);
		shown(MenuScreen.class);
		return MidletHolder.getMidlet();
	}

	/** Waits until the device shows a screen of this type */
	public static <T> T shown(Class<T> type) {
		waitFor(() -> type.isInstance(current()));
		return type.cast(current());
	}

	public static Displayable current() {
		return MidletHolder.getMidlet().getDisplay().getCurrent();
	}

	/** Waits until the menu with this title is shown */
	public static MenuScreen menu(String title) {
		waitFor(() -> current() instanceof MenuScreen && ((MenuScreen) current()).getTitle().equals(title));
		return (MenuScreen) current();
	}

	/** Picks the entry that has this text, once a list that has it is shown */
	public static void select(String entry) {
		waitFor(() -> index(entry) >= 0);
		List list = (List) current();
		list.setSelectedIndex(index(entry), true);
		((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
	}

	private static int index(String entry) {
		if (current() instanceof List) {
			List list = (List) current();
			for (int i = 0; i < list.size(); i++) {
				if (list.getString(i).equals(entry)) {
					return i;
				}
			}
		}
		return -1;
	}

	/** Chooses the command of the screen that has this label */
	public static void command(Displayable screen, String label) throws Exception {
		java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands");
		java.lang.reflect.Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		for (Object c : (java.util.Vector) commands.invoke(screen)) {
			if (((Command) c).getLabel().equals(label)) {
				((CommandListener) listener.invoke(screen)).commandAction((Command) c, screen);
				return;
			}
		}
		fail("no command " + label);
	}

	/** A key pressed and released on the table */
	public static void key(int code) {
		Canvas canvas = MidletHolder.getTable().getCanvas();
		try {
			canvas.getClass().getMethod("keyPressed", int.class).invoke(canvas, code);
			canvas.getClass().getMethod("keyReleased", int.class).invoke(canvas, code);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * New Game from the main menu, the player picked with a digit key and the cards dealt at once
	 * (Quick Deal); returns at "Your Cards".
	 */
	public static PokerTable newGame(int digit) {
		select("New Game");
		shown(Canvas.class);
		PokerTable table = MidletHolder.getTable();
		key(Canvas.KEY_NUM0 + digit);
		key(Canvas.KEY_NUM0);
		waitFor(() -> table.getScreenId() == PokerTable.SCR_YOUR_CARDS);
		return table;
	}

	/**
	 * Plays the hand out at once from "Your Cards" to the result: you go all in and everyone calls.
	 * You hold the best hand, or the worst while the richest player holds the best.
	 */
	public static void playHand(PokerTable table, boolean youLose) throws Exception {
		Pile you = table.getHumanPlayer();
		waitFor(() -> table.getScreenId() == PokerTable.SCR_YOUR_CARDS);
		table.stop();
		Thread.sleep(200);
		while (table.getState() == 3) {
			if (table.getActingPlayer() == you) {
				you.allIn();
			} else {
				table.getActingPlayer().call();
			}
		}
		table.getRound().getCommunityCards().removeAllElements();
		table.getRound().getCommunityCards().appendAll(CardsTest.cards("2C 3D 8H 9S QC"));
		you.getHand().removeAllElements();
		you.getHand().appendAll(CardsTest.cards(youLose ? "4D 5S" : "AC AH"));
		java.util.List<Pile> others = new java.util.ArrayList<>(table.getSeatedPlayers());
		others.remove(you);
		others.sort((a, b) -> b.getScore() - a.getScore());
		String[] pairs = { "KC KH", "JC JH", "TC TH", "7C 7H", "6C 6H" };
		for (int i = 0; i < others.size(); i++) {
			others.get(i).getHand().removeAllElements();
			others.get(i).getHand().appendAll(CardsTest.cards(pairs[i]));
		}
		table.settleRound();
		table.start();
		waitFor(() -> lines(dialog(table)).contains("View Chips"));
	}

	/** Loses hand after hand until you are bankrupt */
	public static void loseEverything(PokerTable table) throws Exception {
		playHand(table, true);
		while (table.getHumanPlayer().getScore() > 0) {
			key(Canvas.KEY_NUM1);
			playHand(table, true);
		}
	}

	/** The dialog the table shows */
	public static DialogBox dialog(PokerTable table) throws Exception {
		java.lang.reflect.Field screen = PokerTable.class.getDeclaredField("screen");
		screen.setAccessible(true);
		return (DialogBox) screen.get(table);
	}

	/** The texts of a dialog's rows */
	public static java.util.List<String> lines(DialogBox dialog) throws Exception {
		java.lang.reflect.Field items = DialogBox.class.getDeclaredField("items");
		java.lang.reflect.Field label = MenuItem.class.getDeclaredField("label");
		items.setAccessible(true);
		label.setAccessible(true);
		java.util.List<String> lines = new java.util.ArrayList<>();
		for (Object item : (java.util.Vector) items.get(dialog)) {
			if (item instanceof MenuItem) {
				lines.add((String) label.get(item));
			}
		}
		return lines;
	}

	/** Polls the condition; one that fails while the game changes what it reads is tried again */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			try {
				if (condition.call()) {
					return;
				}
			} catch (Exception e) {
				assertTrue(e.toString(), System.currentTimeMillis() < end);
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
