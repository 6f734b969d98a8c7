package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Menu offering the next options of the game
 */
public class MainMenuScreen extends DialogBox {

	/** Once elements have been added, there is no need to do that repetitively */
	private boolean built;

	/** List of banckrupted players to pass */
	private Vector bankruptPlayers;

	/** The game this screen belongs to */
	private PokerTable game;

	/** Switches the screen to the end-of-game options */
	private boolean bankrupt;

	/** Application handler */
	private GameMidlet midlet;

	/**
	 * Create and set the flags
	 */
	public MainMenuScreen() {
		midlet = MidletHolder.getMidlet();
		game = MidletHolder.getTable();
		built = false;
	}

	/**
	 * @param g
	 *            Graphics to paint upon
	 */
	public void paint(Graphics g) {
		boolean hasWon = false;
		// Items are added on the first paint only, so setBankruptPlayers and setBankrupt must be
		// called before the screen is first shown.
		if (!built) {
			// Winning needs exactly one seated player and no bankrupt flag; with the bankrupt flag
			// set, the bankrupt title wins instead.
			if (game.getSeatedPlayers().size() == 1 && !bankrupt) {
				hasWon = true;
				addWrappedText(Strings.getString(Strings.WIN_ALL_MESSAGE));
			} else if (bankrupt) {
				addWrappedText(Strings.getString(Strings.BANKRUPT_TITLE));
			} else if (bankruptPlayers != null && bankruptPlayers.size() > 0) {
				addWrappedText(Strings.getString(Strings.BANKRUPT_PLAYERS));
				for (Enumeration en = bankruptPlayers.elements(); en.hasMoreElements();) {
					Pile p = (Pile) en.nextElement();
					addPlainText(p.getLabel());
				}
			}
			// The end options replace Next hand; the data strings "0" to "3" must match the switch
			// in handleGameAction.
			if (bankrupt || hasWon) {
				addItem(new MenuItem(null, Strings.getString(Strings.END_GAME), null, "0", true));
				addItem(new MenuItem(null, Strings.getString(Strings.VIEW_TABLE), null, "2", true));
				addItem(new MenuItem(null, Strings.getString(Strings.VIEW_CHIPS), null, "3", true));
			} else {
				addItem(new MenuItem(null, Strings.getString(Strings.NEXT_HAND), null, "1", true));
				addItem(new MenuItem(null, Strings.getString(Strings.VIEW_TABLE), null, "2", true));
				addItem(new MenuItem(null, Strings.getString(Strings.VIEW_CHIPS), null, "3", true));
			}
			built = true;
		}

		super.paint(g);
	}

	/**
	 * Ignores key events
	 * 
	 * @param canvas
	 *            Renderable object
	 * @param keyCode
	 *            Non-standard system key
	 */
	public void onKey(Canvas canvas, int keyCode) {
	}

	/**
	 * Handles a key pressed on the menu items
	 */
	public void handleGameAction(Canvas c, int k) {
		super.handleGameAction(c, k);

		Renderable ri = findItemByKey(c, k);

		if (ri != null) {
			switch (Integer.parseInt((String) ri.getData())) {
			case 0:
				// Deletes store 15 before the game is released and the menu shown again.
				midlet.writeRecordBytes(15, null);
				midlet.releaseGame();
				midlet.showScreen(5);
				break;
			case 1:
				game.startRound();
				break;
			case 2:
				game.setScreen(PokerTable.SCR_VIEW_TABLE);
				break;
			case 3:				
				game.setScreen(PokerTable.SCR_CHIPS);
				break;
			}
		}
	}

	/**
	 * Set list of banckrupted players, called before the screen is used
	 */
	public void setBankruptPlayers(Vector bp) {
		bankruptPlayers = bp;
	}

	public void setBankrupt(boolean bankrupt) {
		this.bankrupt = bankrupt;
	}

}
