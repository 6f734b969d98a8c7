/*
 * Shows the game on an LCDUI canvas with a menu and a help command, forwarding each key press, key
 * release and paint to the PokerTable passed to handle. Either command first stops, saves and
 * releases the current table when MidletHolder holds one. Then the menu command resumes the
 * midlet's screen, and the help command shows screen 4 with the instructions text id.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements CommandListener,ResponseHandler {
	private Command menuCommand, helpCommand;    
	private PokerTable table;
    /**
     * Read once when the canvas is built, so later changes to MidletHolder's midlet are not seen
     * here.
     */
    private GameMidlet midlet = MidletHolder.getMidlet();
	
	/**
	 * table must be set through handle before any key or paint event arrives, because those calls
	 * forward to it without a null check.
	 */
	public GameCanvas(){
        menuCommand = new Command(Strings.getString(Strings.MENU), Command.OK, 1);
        helpCommand = new Command(Strings.getString(Strings.HELP), Command.BACK, 2);
        addCommand(menuCommand);
		addCommand(helpCommand);
        setCommandListener(this);
	}

    public void handle(PokerTable table) {
        this.table = table;
    }

    public void keyPressed(int code) {
        table.onKeyPress(code);
    }
    public void keyReleased(int code) {
        table.onKeyRelease(code);
    }

    public void paint(Graphics g) {
        table.paint(g);
    }

    public void commandAction(Command command, Displayable s) {
        if(MidletHolder.getTable()!=null){
            MidletHolder.getTable().stop();
            MidletHolder.getTable().saveGame();
            MidletHolder.getMidlet().releaseGame();
        }
        if(command == menuCommand){
	    	midlet.resumeScreen();
        }
        if(command == helpCommand){
            midlet.showScreenWithData(4,new Integer(Strings.INSTRUCTIONS_TEXT));
        }
    }
	
}
