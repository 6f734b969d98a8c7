package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Lets the player bet, raise or go all in
 */
public class ShopScreen extends DialogBox {

	/** Reference to the game */
	private PokerTable game;

	/**
	 * Default constructor
	 */
	public ShopScreen() {
		game = MidletHolder.getTable();
		Pile player = game.getHumanPlayer();
		// Bet is offered only when the player can cover the big blind: 100 chips and a 40 big
		// blind give "Bet $40".
		if (player.getAmountToCall() == 0) {
			String betLabel = Strings.getString(Strings.BET);
			StringBuffer sb = new StringBuffer(betLabel);
			int bigBlind = game.getBigBlind();
			if (player.getAvailableChips() >= bigBlind) {
				sb.append(" $" + bigBlind);
				addItem(new MenuItem(sb.toString(), "2", 1));
			}
		} else {
			String raiseLabel = Strings.getString(Strings.RAISE);
			int bigBlind = game.getBigBlind();
			// Chips left after calling and matching the big blind: 100 - 20 - 40 = 40, so Raise $40 is
			// offered; at 0 or below it is not.
			int plusToCall = player.getAvailableChips()
				- player.getAmountToCall() - bigBlind;
			if (plusToCall > 0) {
				StringBuffer sb = new StringBuffer(raiseLabel);
				sb.append(" $" + bigBlind);
				addItem(new MenuItem(sb.toString(), "3", 1));
			}
		}
		addItem(new MenuItem(Strings.getString(Strings.ALL_IN), "0", 2));
		addItem(new MenuItem(Strings.getString(Strings.BACK), "1", 3));
	}

	/**
	 * Handles a key pressed on the menu items
	 */
	public void handleGameAction(Canvas c, int k) {
		super.handleGameAction(c, k);

		Renderable ri = findItemByKey(c, k);

		if (ri != null) {
			// The human player is fetched again at key time rather than kept from construction.
			Pile player = game.getHumanPlayer();

			switch (Integer.parseInt((String) ri.getData())) {
			case 0:
				player.allIn();
				game.setScreen(PokerTable.SCR_NONE);
				break;
			case 1:
				// back
				game.popScreen();
				break;
			case 2:
				// bet
				if (player.getAmountToCall() == 0) {
					player.bet();
				} else {
					player.raise();
				}
				game.setScreen(PokerTable.SCR_NONE);
				break;
			case 3:
				player.raise();
				game.setScreen(PokerTable.SCR_NONE);
				break;
			}
		}
	}
}
