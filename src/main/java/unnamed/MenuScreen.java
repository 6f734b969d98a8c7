/*
 * Shows one of two native MIDP lists and acts as its own command listener: type 5 is the main
 * menu, type 1 the winnings and prize menu, and any other type stays an untitled empty list.
 * Selections are identified by comparing the chosen row's text with the localized strings. They
 * are then handed to the midlet as screen switches, a game start or resume, or a RemoteFetcher
 * request built in submitForm. Monthly figures come from the midlet's stored pair record for the
 * current calendar month.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MenuScreen extends List implements CommandListener {
    private int menuType;
    private GameMidlet midlet;
    private Command exitCommand;

    public MenuScreen(int menuType, Object data) {
        super("", List.IMPLICIT);
        this.menuType = menuType;
        this.midlet = MidletHolder.getMidlet();
        switch(this.menuType) {
        case 1:
            this.setTitle(Strings.getString(Strings.WIN_MONEY));
            // Without a player name, only sign-in and instructions are offered; the account rows
            // need a name.
            if (this.midlet.getPlayerName() == null) {
                this.append(Strings.getString(Strings.SIGN_IN), CardImages.getListIcon(6));
            } else {
                this.append(Strings.getString(Strings.MY_WINNINGS), CardImages.getListIcon(1));
                this.append(Strings.getString(Strings.SEND_WINNINGS), CardImages.getListIcon(4));
                this.append(Strings.getString(Strings.MY_ENTRIES), CardImages.getListIcon(6));
                this.append(Strings.getString(Strings.TOP_PLAYERS), CardImages.getListIcon(5));
                this.append(Strings.getString(Strings.PRIZE_WINNER), CardImages.getListIcon(2));
                this.append(Strings.getString(Strings.CANCEL_SERVICE), CardImages.getListIcon(6));
            }

            this.append(Strings.getString(Strings.INSTRUCTIONS), CardImages.getListIcon(3));
            this.addCommand(new Command(Strings.getString(Strings.BACK), Command.BACK, 1));
            break;
        case 5:
            this.setTitle(Strings.getString(Strings.GAME_SHORT_TITLE));
            // Resume is offered when a table is still in memory or a saved game exists;
            // commandAction handles each case separately.
            if (MidletHolder.getTable() != null || PokerTable.hasSavedGame()) {
                this.append(Strings.getString(Strings.RESUME_GAME), CardImages.getListIcon(6));
            }

            this.append(Strings.getString(Strings.NEW_GAME), CardImages.getListIcon(0));
            this.append(Strings.getString(Strings.WIN_MONEY), CardImages.getListIcon(1));
            this.append(Strings.getString(Strings.INSTRUCTIONS), CardImages.getListIcon(3));
            this.append(Strings.getString(Strings.ABOUT_TITLE), CardImages.getListIcon(6));
            this.exitCommand = new Command(Strings.getString(Strings.EXIT), Command.EXIT, 1);
            this.addCommand(this.exitCommand);
        }

        this.setCommandListener(this);
    }

    /**
     * An implicit list reports a row choice as List.SELECT_COMMAND. Rows are matched by their
     * displayed text, so each option string must differ from the others in the current language.
     */
    public void commandAction(Command command, Displayable displayable) {
        switch(this.menuType) {
        case 1:
            if (command == List.SELECT_COMMAND) {
                String selection = this.getString(this.getSelectedIndex());
                // A new fetcher for each selection; only the server-backed options fill it and
                // send it.
                RemoteFetcher fetcher = new RemoteFetcher();
                if (selection.equals(Strings.getString(Strings.CANCEL_SERVICE))) {
                    this.submitForm(fetcher, "cas");
                } else if (selection.equals(Strings.getString(Strings.INSTRUCTIONS))) {
                    if (this.midlet.getPlayerName() == null) {
                        // The instructions text depends on whether a player is signed in.
                        this.midlet.showScreenWithData(4, new Integer(Strings.WIN_MONEY_INFO));
                    } else {
                        this.midlet.showScreenWithData(4, new Integer(Strings.SWEEPSTAKES_INFO));
                    }
                } else if (selection.equals(Strings.getString(Strings.MY_ENTRIES))) {
                    fetcher.putParam("ttl", Strings.getString(Strings.MY_ENTRIES));
                    this.submitForm(fetcher, "gne");
                } else if (selection.equals(Strings.getString(Strings.MY_WINNINGS))) {
                    this.showMonthSummary();
                } else if (selection.equals(Strings.getString(Strings.PRIZE_WINNER))) {
                    fetcher.putParam("ttl", Strings.getString(Strings.PRIZE_WINNER));
                    this.submitForm(fetcher, "gpw");
                } else if (selection.equals(Strings.getString(Strings.SEND_WINNINGS))) {
                    this.submitForm(fetcher, "snd");
                } else if (selection.equals(Strings.getString(Strings.SIGN_IN))) {
                    this.midlet.showScreenWithData(6, new Boolean(false));
                } else if (selection.equals(Strings.getString(Strings.TOP_PLAYERS))) {
                    fetcher.putParam("ttl", Strings.getString(Strings.TOP_PLAYERS));
                    this.submitForm(fetcher, "gtp");
                }
            } else {
                // Back, or any other command that is not a selection, returns to the screen shown
                // before.
                this.midlet.resumeScreen();
            }
            break;
        case 5:
            if (command == List.SELECT_COMMAND) {
                String selection = this.getString(this.getSelectedIndex());
                if (selection.equals(Strings.getString(Strings.RESUME_GAME))) {
                    this.midlet.clearScreen();
                    // No table in memory means Resume was offered because of a saved game.
                    // restartGame sets up a table before screen 3 shows it and start runs it.
                    // Otherwise the live table is shown and resumed.
                    if (MidletHolder.getTable() == null) {
                        this.midlet.restartGame();
                        this.midlet.showScreen(3);
                        MidletHolder.getTable().start();
                    } else {
                        this.midlet.showScreen(3);
                        MidletHolder.getTable().resume();
                    }
                } else if (selection.equals(Strings.getString(Strings.NEW_GAME))) {
                    this.midlet.clearScreen();
                    // setScreen and start act on whatever table MidletHolder holds after newGame,
                    // so a new game opens on the character-choice screen.
                    this.midlet.newGame();
                    this.midlet.showScreen(3);
                    MidletHolder.getTable().setScreen(PokerTable.SCR_CHOOSE_PLAYER);
                    MidletHolder.getTable().start();
                } else if (selection.equals(Strings.getString(Strings.WIN_MONEY))) {
                    this.midlet.showScreen(1);
                } else if (selection.equals(Strings.getString(Strings.INSTRUCTIONS))) {
                    this.midlet.showScreenWithData(4, new Integer(Strings.INSTRUCTIONS_TEXT));
                } else if (selection.equals(Strings.getString(Strings.ABOUT_TITLE))) {
                    this.midlet.showScreen(0);
                }
            } else if (command == this.exitCommand) {
                this.midlet.exitGame();
            }
        }

    }

    /**
     * Only menu type 1 sends requests. Each request carries its action code under "act", and the
     * send action also reports this month's hands and winnings.
     */
    public void submitForm(RemoteFetcher fetcher, String action) {
        switch(this.menuType) {
        case 1:
            fetcher.putParam("act", action);
            if (action.equals("snd")) {
                // The month also keys the stored record: element 0 is hands, element 1 is winnings.
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                int month = Calendar.getInstance().get(Calendar.MONTH);
                Vector record = this.midlet.readPairRecord(month);
                int hands = (Integer)record.elementAt(0);
                int winnings = (Integer)record.elementAt(1);
                // Nothing is sent without positive net winnings; the warning is shown instead and
                // no request runs.
                if (winnings <= 0) {
                    GameUtils.showWarning(Strings.getString(Strings.NET_WINNINGS_REQUIRED), this);
                    return;
                }

                fetcher.putParam("dd", day);
                // Calendar months are zero-based
                ++month;
                fetcher.putParam("mon", month);
                fetcher.putParam("han", hands);
                fetcher.putParam("win", winnings);
            }

            this.midlet.runWithProgress(fetcher);
        default:
        }
    }

    /**
     * Shows the current month's net winnings, element 1 of the stored record, on screen 7, which
     * receives a title and body as a two-element Vector.
     */
    public void showMonthSummary() {
        int month = Calendar.getInstance().get(Calendar.MONTH);
        Vector record = this.midlet.readPairRecord(month);
        String summary = Strings.getString(Strings.NET_WINNINGS_LABEL) + "\n" + Strings.getString(Strings.DOLLAR) + ((Integer)record.elementAt(1)).intValue();
        Vector screenData = new Vector();
        screenData.addElement(Strings.getString(Strings.MY_WINNINGS));
        screenData.addElement(summary);
        this.midlet.showScreenWithData(7, screenData);
    }
}
