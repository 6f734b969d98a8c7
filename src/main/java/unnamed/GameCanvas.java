package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements CommandListener,ResponseHandler {
	private Command selectCommand, backCommand;    
	private PokerTable screen;
    private GameMidlet midlet = MidletHolder.getMidlet();
	
	/**
	 * screen must be set through handle before any key or paint event arrives, because those calls
	 * forward to it without a null check.
	 */
	public GameCanvas(){
        selectCommand = new Command(Strings.getString(Strings.MENU), Command.OK, 1);
        backCommand = new Command(Strings.getString(Strings.HELP), Command.BACK, 2);
        addCommand(selectCommand);
		addCommand(backCommand);
        setCommandListener(this);
	}

    public void handle(PokerTable object) {
        this.screen = object;
    }

    public void keyPressed(int code) {
        screen.onKeyPress(code);
    }
    public void keyReleased(int code) {
        screen.onKeyRelease(code);
    }

    public void paint(Graphics g) {
        screen.paint(g);
    }

    /**
     * Both commands first stop, save and release a running game. Menu then resumes the screen, and
     * help opens screen 4 with the instructions text.
     */
    public void commandAction(Command command, Displayable s) {
        if(MidletHolder.getTable()!=null){
            MidletHolder.getTable().stop();
            MidletHolder.getTable().saveGame();
            MidletHolder.getMidlet().releaseGame();
        }
        if(command == selectCommand){
	    	midlet.resumeScreen();
        }
        if(command == backCommand){
            midlet.showScreenWithData(4,new Integer(Strings.INSTRUCTIONS_TEXT));
        }
    }
	
}
