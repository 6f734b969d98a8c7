package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A dialog screen used by controller for player to select one of his occurring
 * options
 */
public class CityMenuScreen extends DialogBox {

	/** The game this screen belongs to */
	private PokerTable game;

	/** Create the screen and set action for setup */
	public CityMenuScreen() {
		game = MidletHolder.getTable();

		Pile player = game.getHumanPlayer();		
		addHeader(Strings.getString(Strings.YOUR_TURN));
		
		// Fold is offered whenever the chip count is not negative.
		if(player.getAvailableChips() >= 0){
			addItem(new MenuItem(Strings.getString(Strings.FOLD), "5", 1));
		}
		
		// When the call costs as much as the stack or more, All in replaces Call: 30 chips facing
		// 50 shows only All in.
		if (player.getAmountToCall() >= player.getAvailableChips()) {
			addItem(new MenuItem(Strings.getString(Strings.ALL_IN), "0", 2));
		} else if (player.getAmountToCall() != 0) {
			StringBuffer sb = new StringBuffer(Strings.getString(Strings.CALL));
			sb.append(" $" + player.getAmountToCall());
			addItem(new MenuItem(sb.toString(), "2", 2));
		} else {
			// With no call owed, Check appears only when some bet is already on the table.
			if (game.getTotalBets() != 0) {
				addItem(new MenuItem(Strings.getString(Strings.CHECK), "3", 2));
			}
		}
		
		// Bet or raise needs fewer than 3 raises, more than one active player and chips left after
		// calling.
		if (player.getRaiseCount() < 3  && game.getActivePlayers().size() > 1 && player.getAmountToCall() < player.getAvailableChips()) {
			if (player.getAmountToCall() != 0) {
				addItem(new MenuItem(Strings.getString(Strings.RAISE), "7", 3));
			} else {
				addItem(new MenuItem(Strings.getString(Strings.BET), "1", 3));
			}
		}
		
		addItem(new MenuItem(Strings.getString(Strings.YOUR_CARDS), "8", 4));
		addItem(new MenuItem(Strings.getString(Strings.VIEW_TABLE), "9", 5));
		addItem(new MenuItem(Strings.getString(Strings.VIEW_CHIPS), "4", 6));
		addItem(new MenuItem(Strings.getString(Strings.POT_AND_BLINDS), "6", 7));
			
		// With only one active player, the player is set waiting.
		if(game.getActivePlayers().size() == 1){
			player.setWaiting(true);
		}
	}
	
	/**
	 * Handles a key pressed on the menu items
	 */
	public void handleGameAction(Canvas c, int k) {
		super.handleGameAction(c, k);

		Pile player = game.getHumanPlayer();

		Renderable ri = findItemByKey(c, k);

		if (ri != null) {			
			// The data codes do not follow display order; each must match a menu item added in the
			// constructor.
			switch (Integer.parseInt((String) ri.getData())) {
			case 0:
				// all in
				player.allIn();
				game.setScreen(PokerTable.SCR_NONE);
				break;
			case 1:
			case 7:
				// bet or raise
				game.setScreen(PokerTable.SCR_ACTION_LIST);
				break;
			case 2:
				// call
				player.call();
				game.setScreen(PokerTable.SCR_NONE);
				break;
			case 3:
				// check
				player.check();
				game.setScreen(PokerTable.SCR_NONE);
				break;
			case 4:
				// view chips
				game.setScreen(PokerTable.SCR_CHIPS);
				break;	
			case 5:
				// fold
				player.fold();
				game.setScreen(PokerTable.SCR_NONE);
				break;
			case 6:
				// pot and blinds
				game.setScreen(PokerTable.SCR_POT_AND_BLINDS);
				break;	
			case 8:
				// your cards
				game.setScreen(PokerTable.SCR_YOUR_CARDS);
				break;				
			case 9:
				// view table
				game.setScreen(PokerTable.SCR_VIEW_TABLE);
				break;					
			}			
		}
	}
}
