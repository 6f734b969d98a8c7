package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Screens are chosen by integer ids through createScreen. Each stored value lives alone as record
 * 1 of a record store named "R" plus its id, for example "R13" for the player name.
 */
public class GameMidlet extends MIDlet implements CommandListener {

	/** Used for all screen labels */
	private static Font font = null;

	/** Display for the MIDlet */
	private Display display;
	/** The interactive game table */
	private PokerTable game;
	/** Cached player name */
	private String playerName;
	/** Currently displayed screen */
	private Displayable currentScreen;
	/** Current screen data */
	private Object currentData;
	/** Used for screen switching */
	private ItemQueue history;
	/** Identifier of the current screen */
	private int currentScreenId;

	/** Progress indicator screen */
	private ProgressCanvas drawCanvas;

	/** Used for initialization on first start */
	private boolean initialized;

	/**
	 * Called to initialize the MIDlet
	 */
	public void init() {
		// Clear everything first; only the font and the history are rebuilt here, and the display
		// is fetched later in onDisplayShown.
		display = null;
		game = null;
		playerName = null;
		currentScreen = null;
		history = null;
		drawCanvas = null;

		// small screens get a smaller font
		if (new ProgressCanvas().getWidth() <= 128) {
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
		} else {
			font = Font.getDefaultFont();
		}

		history = new ItemQueue();
		// Registered here so that screens can reach this MIDlet through MidletHolder.getMidlet.
		MidletHolder.setMidlet(this);

	}

	/**
	 * From CommandListener interface
	 * 
	 * @param c
	 *            A command entered by the user
	 * @param ds
	 *            Binder to the screen
	 */
	public void commandAction(Command c, Displayable ds) {
		// The label is compared by identity, so the Exit command must carry the very string
		// returned by Strings.getString(EXIT).
		if (c.getLabel() == Strings.getString(Strings.EXIT)) {
			exitGame();
		} else if (ds == drawCanvas) {
			// Any command on the progress canvas stops the animation and returns to the screen
			// that was current before it.
			drawCanvas.stopAnimation();
			display.setCurrent(currentScreen);
		}
	}

	/**
	 * Creates a new game
	 * 
	 * @return New game
	 */
	public PokerTable newGame() {
		// The old table is stopped and dropped before the new one exists, so two tables never run
		// at once.
		releaseGame();
		game = new PokerTable();
		return game;
	}

	/**
	 * De-initializes the MIDlet
	 * 
	 * @param ub
	 *            Unconditional flag
	 */
	public void destroyApp(boolean ub) {
		if (game != null) {
			// Stopped before saving so the saved state is not changing while it is written.
			game.stop();
			game.saveGame();
		}
		game = null;
		MidletHolder.setMidlet(null);
		notifyDestroyed();
	}

	/**
	 * Dispose game from the memory
	 */
	public void releaseGame() {
		if (game != null) {
			game.stop();
			game = null;
			System.gc();
		}
	}

	/**
	 * Drops the current screen to save memory
	 */
	public void clearScreen() {
		currentScreen = null;
		System.gc();
	}

	public void closeDrawCanvas() {
		if (drawCanvas != null) {
			drawCanvas.stopAnimation();
		}
		// Dropping the canvas makes the next getDrawCanvas build a fresh one.
		drawCanvas = null;
	}

	/**
	 * Builds the progress canvas through getDrawCanvas, shows it and starts the request once the
	 * canvas is current.
	 */
	public void runWithProgress(final RemoteFetcher rf) {
		getDrawCanvas().layoutFromCanvas();
		drawCanvas.setForeground(150, 150, 255);
		drawCanvas.setBackground(0, 0, 100);
		drawCanvas.setMessage(Strings.getString(Strings.TRANSMITTING));
		drawCanvas.setMaximum(0);
		display.setCurrent(drawCanvas);
		// setCurrent only queues the change, and callSerially queues behind it: a request started
		// at once could answer before the canvas is shown, and the canvas would cover the answer.
		display.callSerially(new Runnable() {
			public void run() {
				rf.start();
			}
		});
	}

	public void exitGame() {
		destroyApp(true);
		notifyDestroyed();
	}

	/**
	 * Getter for midlet display
	 * 
	 * @return The current Display
	 */
	public Display getDisplay() {
		return display;
	}

	/**
	 * Return a font to be used in game forms and popups
	 * 
	 * @return The Font
	 */
	public static Font getFont() {
		return font;
	}

	/**
	 * Return the reference to the game
	 * 
	 * @return The PokerTable
	 */
	public PokerTable getGame() {
		return game;
	}

	/**
	 * Returns the (non menu) screen that is currently active
	 * 
	 * @return Graphical screen
	 */
	public Displayable getCurrentScreen() {
		return currentScreen;
	}

	/**
	 * Creates a screen based on the "ID" input
	 * 
	 * @param id
	 *            Screen id to be created
	 * @return Graphical screen
	 */
	private Displayable createScreen(int id) {
		return createScreen(id, null);
	}

	/**
	 * Create a special purpose screen
	 * 
	 * @param id
	 *            Unique screen identifier
	 * @param data
	 *            Additional data or reference when needed
	 */
	private Displayable createScreen(int id, Object data) {
		// Ids: 0 about, 1 and 5 menus, 2 empty form with Exit, 3 game canvas, 4 instructions, 6
		// and 7 dialogs. Any other id returns null.
		Displayable s = null;

		switch (id) {
		case 0: {
			s = new DialogForm(id, Strings.getString(Strings.ABOUT_TITLE),
					Strings.getString(Strings.GAME_TITLE) + " v"
							+ "1.0.7" + "\n"
							+ Strings.getString(Strings.COPYRIGHT_NOTICE),
					Strings.getString(Strings.BACK));
		}
			break;
		case 1:
		case 5: {
			s = new MenuScreen(id, null);
		}
			break;
		case 2: {
			s = new Form(null);

			((Form) s).addCommand(new Command(Strings.getString(Strings.EXIT),
					Command.SCREEN, 1));
			((Form) s).setCommandListener(this);
		}
			break;
		case 3: {
			// Needs a game; a null game throws here.
			s = game.getCanvas();
		}
			break;
		case 4: {
			s = new DialogForm(id,
					Strings.getString(Strings.INSTRUCTIONS),
					Strings.getString(((Integer) data).intValue()),
					Strings.getString(Strings.BACK));
		}
			break;
		case 6: {
			s = new DialogForm(id, data);
		}
			break;
		case 7: {
				// data must be a Vector holding the title at index 0 and the body text at index 1.
				Vector args = (Vector) data;
				s = new DialogForm(id,
								(String) args.elementAt(0),
								(String) args.elementAt(1),
								Strings.getString(Strings.BACK));
			} break;
		}

		return s;
	}

	/** @return The name of the current player */
	public String getPlayerName() {
		// A missing record gives null, which is not cached, so the store is read again on the next
		// call.
		if (playerName == null) {
			playerName = readStringRecord(13);
		}

		return playerName;
	}

	/**
	 * @return The game progress bar
	 */
	public ProgressCanvas getDrawCanvas() {
		if (drawCanvas == null) {
			drawCanvas = new ProgressCanvas(this);
		}

		return drawCanvas;
	}

	/**
	 * @param rsid
	 *            Identifier for the record store
	 * @return Serialized object data
	 */
	public byte[] readRecordBytes(int rsid) {
		RecordStore rs = null;
		try {
			// Opening with create set to true means a read of a missing store leaves an empty
			// store behind and returns null.
			rs = RecordStore.openRecordStore("R" + rsid, true);

			if (rs.getNumRecords() > 0) {
				byte[] e = new byte[rs.getRecordSize(1)];
				rs.getRecord(1, e, 0);
				return e;
			} else {
				return null;
			}
		} catch (Exception exception) {
			GameUtils.showError(Strings.getString(Strings.RMS_READ_ERROR),
					currentScreen, exception);
			return null;
		} finally {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception f) {
				}
			}
		}
	}

	/**
	 * Check if a record in local storage exists
	 * 
	 * @param rsid
	 *            Identifier to be used
	 * @return True if it exists
	 */
	public boolean hasRecord(int rsid) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("R" + rsid, true);

			if (rs.getNumRecords() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception exception) {
			// Any failure counts as no record, and no message is shown.
			return false;
		} finally {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception f) {
				}
			}
		}
	}

	/**
	 * @param rsid
	 *            Identifier for the record store
	 * @return Integer value
	 */
	public int readIntRecord(int rsid) {
		DataInputStream din = null;
		try {
			byte[] e = readRecordBytes(rsid);
			if (e != null) {
				din = new DataInputStream(new ByteArrayInputStream(e));
				return din.readInt();
			} else {
				// A missing record and a stored zero both return 0.
				return 0;
			}
		} catch (Exception exception) {
			GameUtils.showError(Strings.getString(Strings.UNEXPECTED_ERROR),
					currentScreen, exception);
			return 0;
		} finally {
			if (din != null) {
				try {
					din.close();
				} catch (Exception f) {
				}
			}
		}
	}

	/**
	 * @param rsid
	 *            Identifier for the record store
	 * @return String object
	 */
	public String readStringRecord(int rsid) {
		DataInputStream din = null;
		try {
			byte[] e = readRecordBytes(rsid);
			if (e != null) {
				din = new DataInputStream(new ByteArrayInputStream(e));
				return din.readUTF();
			} else {
				return null;
			}
		} catch (Exception exception) {
			GameUtils.showError(Strings.getString(Strings.UNEXPECTED_ERROR),
					currentScreen, exception);
			return null;
		} finally {
			if (din != null) {
				try {
					din.close();
				} catch (Exception f) {
				}
			}
		}
	}

	/**
	 * Always returns two Integers, read in the same order writeIntPairRecord writes them; both are
	 * 0 when the record is missing or unreadable.
	 */
	public Vector readPairRecord(int rsid) {
		DataInputStream din = null;
		try {
			byte[] e = readRecordBytes(rsid);
			if (e != null) {
				din = new DataInputStream(new ByteArrayInputStream(e));
				int a = din.readInt();
				int b = din.readInt();
				Vector rv = new Vector();
				rv.addElement(new Integer(a));
				rv.addElement(new Integer(b));

				return rv;
			} else {
				Vector rv = new Vector();
				rv.addElement(new Integer(0));
				rv.addElement(new Integer(0));

				return rv;
			}
		} catch (Exception exception) {
			GameUtils.showError(Strings.getString(Strings.UNEXPECTED_ERROR),
					currentScreen, exception);
			Vector rv = new Vector();
			rv.addElement(new Integer(0));
			rv.addElement(new Integer(0));

			return rv;
		} finally {
			if (din != null) {
				try {
					din.close();
				} catch (Exception f) {
				}
			}
		}
	}

	public boolean isSaveSupported() {
		return false;
	}

	/**
	 * Restart the game
	 */
	public void restartGame() {
		releaseGame();
		game = new PokerTable();
		game.loadGame();
	}

	/**
	 * Callback for an action happened related to a screen command
	 * 
	 * @param client
	 *            Fetcher that received a message
	 */
	public void handleCommand(RemoteFetcher client) {
		try {
			// The progress canvas is closed first, so every reply ends the transmitting screen.
			closeDrawCanvas();

			Vector items = new Vector();
			String action = client.getParam("act");
			// A missing "act" parameter throws here and is reported through the catch below.
			if (action.equals("rs")) {
				history.popLast();

				setPlayerName(client.getParam("pin"));
				// The store id is the current month (0 to 11), so this never touches store 13 or
				// 15; both stored ints are 0.
				writeIntPairRecord(Calendar.getInstance().get(Calendar.MONTH),
						0, 0);
				// The signed-in prize menu becomes the current screen, so its requests and Back
				// start from it.
				currentScreen = createScreen(1);
				GameUtils.showInfo(Strings.getString(Strings.REGISTER_SUCCESS),
						currentScreen, 3000);
				currentScreenId = 1;
			} else if (action.equals("snd")) {
				GameUtils.showInfo(Strings.getString(Strings.WINNINGS_SENT),
						currentScreen, 3000);
			} else if (action.equals("cas")) {
				GameUtils.showInfo(Strings.getString(Strings.CANCEL_SUCCESS),
						currentScreen, 4000);
			} else {
				items.addElement(client.getParam("ttl"));
				items.addElement(client.readResponseText());
				showScreenWithData(7, items);
			}
		} catch (Exception e) {
			GameUtils.showError(Strings.getString(Strings.UNEXPECTED_ERROR),
					currentScreen, e);
		}
	}

	/**
	 * Response handler for condiditon where the response is not received
	 */
	public void handleError(int state, Exception e) {
		closeDrawCanvas();

		switch (state) {
		case 2: {
			// A null name deletes store 13.
			setPlayerName(null);
			// Leaving screen 1 drops its history entry and falls back to menu 5.
			if (currentScreenId == 1) {
				history.popLast();
				GameUtils.showWarning(e.getMessage(), createScreen(5));
				currentScreenId = 5;
			} else {
				GameUtils.showWarning(e.getMessage(), currentScreen);
			}
		}
			break;
		case 4: {
			GameUtils.showWarning(Strings.getString(Strings.NETWORK_ERROR),
					currentScreen);
		}
			break;
		default: {
			GameUtils.showWarning(e.getMessage(), currentScreen);
		}
		}
	}

	/**
	 * Handles MIDlet state
	 */
	public void pauseApp() {
		if (game != null) {
			game.pause();
		}
	}

	/**
	 * Writes a new player name to the local storage
	 * 
	 * @param data
	 *            Name that should be saved
	 */
	public void setPlayerName(String data) {
		this.playerName = data;
		writeStringRecord(13, this.playerName);
	}

	/**
	 * @param rsid
	 *            Identifier for the record store
	 * @param data
	 *            Serialized object data
	 */
	public void writeRecordBytes(int rsid, byte[] data) {
		RecordStore rs = null;

		try {
			// Null deletes the whole store; deleting a store that does not exist throws and is
			// reported as a write error.
			if (data == null) // delete
			{
				RecordStore.deleteRecordStore("R" + rsid);
				return;
			}

			rs = RecordStore.openRecordStore("R" + rsid, true);

			// In a new store the first added record gets id 1, the id every reader uses.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
		} catch (Exception exception) {
			GameUtils.showError(Strings.getString(Strings.RMS_WRITE_ERROR),
					currentScreen, exception);
		} finally {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception f) {
				}
			}
		}
	}

	/**
	 * @param rsid
	 *            Identifier for the record store
	 * @param number
	 *            Integer data
	 */
	public void writeIntRecord(int rsid, int number) {
		ByteArrayOutputStream gbos = null;
		DataOutputStream dout = null;
		try {
			gbos = new ByteArrayOutputStream();
			dout = new DataOutputStream(gbos);

			dout.writeInt(number);
			dout.flush();

			byte[] data = gbos.toByteArray();

			writeRecordBytes(rsid, data);
		} catch (Exception exception) {
			GameUtils.showError(Strings.getString(Strings.UNEXPECTED_ERROR),
					currentScreen, exception);
		} finally {
			if (dout != null) {
				try {
					dout.close();
				} catch (Exception f) {
				}
			}
			if (gbos != null) {
				try {
					gbos.close();
				} catch (Exception f) {
				}
			}
		}
	}

	/**
	 * @param rsid
	 *            Identifier for the record store
	 * @param data
	 *            String data
	 */
	public void writeStringRecord(int rsid, String data) {
		ByteArrayOutputStream gbos = null;
		DataOutputStream dout = null;
		try {
			gbos = new ByteArrayOutputStream();
			dout = new DataOutputStream(gbos);
			if (data != null) {
				// writeUTF adds a 2 byte length, so text encoding to more than 65535 bytes throws
				// and is reported as an unexpected error.
				dout.writeUTF(data);

				dout.flush();

				byte[] bytes = gbos.toByteArray();
				writeRecordBytes(rsid, bytes);
			} else {
				writeRecordBytes(rsid, null);
			}
		} catch (Exception exception) {
			GameUtils.showError(Strings.getString(Strings.UNEXPECTED_ERROR),
					currentScreen, exception);
		} finally {
			if (dout != null) {
				try {
					dout.close();
				} catch (Exception f) {
				}
			}
			if (gbos != null) {
				try {
					gbos.close();
				} catch (Exception f) {
				}
			}
		}
	}

	public void writeIntPairRecord(int rsid, int a, int b) {
		ByteArrayOutputStream gbos = null;
		DataOutputStream dout = null;
		try {
			gbos = new ByteArrayOutputStream();
			dout = new DataOutputStream(gbos);

			// Eight bytes: a, then b, each as a 4 byte big-endian int.
			dout.writeInt(a);
			dout.writeInt(b);
			dout.flush();

			byte[] bytes = gbos.toByteArray();
			writeRecordBytes(rsid, bytes);
		} catch (Exception exception) {
			GameUtils.showError(Strings.getString(Strings.UNEXPECTED_ERROR),
					currentScreen, exception);
		} finally {
			if (dout != null) {
				try {
					dout.close();
				} catch (Exception f) {
				}
			}
			if (gbos != null) {
				try {
					gbos.close();
				} catch (Exception f) {
				}
			}
		}
	}

	public void resumeScreen() {
		currentScreen = null;
		// History must not be empty; each entry is a Vector of the screen id and, when one
		// existed, its data.
		Vector rv = (Vector) history.popLast();
		int id = ((Integer) rv.elementAt(0)).intValue();
		if (id == 3) {
			newGame();
			// restartGame releases the fresh game again and loads the saved one; the game is
			// started only after its canvas is shown.
			restartGame();
		}
		if (rv.size() > 1) {
			switchScreen(id, rv.elementAt(1), false);
		} else {
			switchScreen(id, null, false);
		}
		if (id == 3) {
			game.start();
		}
	}

	public void showScreen(int resourceId) {
		switchScreen(resourceId, null, true);
	}

	public void showScreenWithData(int resourceId, Object extra) {
		switchScreen(resourceId, extra, true);
	}

	public void switchScreen(int resourceId, Object extra, boolean clearHistory) {
			// Pushing happens only when clearHistory is set. Going to 5 empties the history first,
			// but the outgoing screen is still pushed, leaving exactly one entry.
			if (clearHistory) {
				if (resourceId == 5) {
					history.removeAllElements();
				}
			Vector rv = new Vector();
			rv.addElement(new Integer(currentScreenId));
			if (currentData != null) {
				rv.addElement(currentData);
			}
				history.append(rv);
			}

		// Built before the id changes; for id 3 a game must already exist.
		currentScreen = createScreen(resourceId, extra);
		currentScreenId = resourceId;
		currentData = extra;
		display.setCurrent(currentScreen);
	}

	public void onDisplayShown() {
		// init runs once per MIDlet instance, even when the display is shown again.
		if (!initialized) {
			initialized = true;
			init();
		}
		if (display == null) {
			display = Display.getDisplay(this);

			try {
				// A placeholder screen is set first so that an error raised below has a screen to
				// return to.
				currentScreen = createScreen(2, null);
				// Card width comes from a full-screen canvas, which is dropped right after
				// measuring.
				Card.setScreenWidth(getDrawCanvas().getWidth());
				closeDrawCanvas();
				showScreen(5);
			} catch (Exception e) {
				GameUtils.showError(Strings.getString(Strings.UNEXPECTED_ERROR),
						currentScreen, e);
			}
		} else {

			// it is important to check if the current screen is the canvas
			if (game != null && display.getCurrent() == game.getCanvas()) {
				game.resume();
			}
		}
	}

	public void startApp() {
		onDisplayShown();
	}

}
