package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Shows either a message with a single button (types 0, 4 and 7) or a
 * password entry with Send and Back commands (type 6).
 */
public class DialogForm extends Form implements CommandListener {
   
   // fields
   private GameMidlet midlet;
   private TextField pinField;
   private Command sendCommand;
   private Command backCommand;
   
   private int dialogType;
   private boolean isRegister;
      
   /**
    * Creates a dialog of the given type without title or button label.
    */
   public DialogForm( int type, Object message ) {
      super( "" );
      setup( type, null, message, null );
   }
   
   /**
    * Creates a dialog of the given type with a title, message and button label.
    */
   public DialogForm( int type, String title, String message,
                      String buttonLabel ) {
      super( "" );
      setup( type, title, message, buttonLabel );
   }
   
   /**
    * Initializes the fields of this dialog.
    * 
    * @param message  For message dialogs the text to show; for the password
    *            dialog a Boolean telling whether to register.
    */
   private void setup( int type, String title, Object message,
                       String buttonLabel ) {
      dialogType = type;
      midlet = MidletHolder.getMidlet();
      
      // message must be a String for types 0, 4 and 7 and a Boolean for type 6; any other object
      // throws ClassCastException. Other types produce an empty form.
      switch( dialogType ) {
      case 0:
      case 4:
      case 7:
         setTitle( title );
         append( new StringItem( null, ( String )message ) );
         addCommand( new Command( buttonLabel, Command.BACK, 1 ) );
         setCommandListener( this );
         break;

      case 6:
         isRegister = ( ( Boolean )message ).booleanValue();
         // The field takes at most 7 digits, and sending requires at least 6 after trimming, so
         // only 6- or 7-digit passwords are sent.
         pinField = new TextField( Strings.getString( Strings.PASSWORD ), null, 7,
                                   TextField.NUMERIC );
         append( pinField );
         sendCommand = new Command( Strings.getString( Strings.SEND ),
                                    Command.OK, 1 );
         backCommand = new Command( Strings.getString( Strings.BACK ),
                                    Command.BACK, 1 );
         addCommand( sendCommand );
         addCommand( backCommand );
         break;
      }
      setCommandListener( this );
   }
   
   /**
    * Handles events generated on this Form.
    */
   public void commandAction( Command c, Displayable d ) {
      switch( dialogType ) {
         // Tell the midlet we're done.
      case 0:
      case 4:
      case 7:
         // Every message dialog button simply returns the midlet to its previous screen.
         MidletHolder.getMidlet().resumeScreen();
         break;
      case 6:  
         if( c == sendCommand ) {
            if( pinField.getString().trim().length() < 6 ) {
               GameUtils.showWarning( Strings.getString( Strings.PASSWORD_INCOMPLETE ), this );
               // Returning here keeps the dialog open behind the warning so the user can correct
               // the entry.
               return;
            }
            sendPin();
         }
         if( c == backCommand ) {
            midlet.resumeScreen();
         }
         break;
      }
   }
   
   private void sendPin() {
      RemoteFetcher request = new RemoteFetcher();
      if( isRegister ) {
         // "rg" is sent when registering and "rs" otherwise.
         request.putParam( "act", "rg" );
      } else {
         request.putParam( "act", "rs" );
      }
      // The password is trimmed the same way as in the length check, so the value sent is the one
      // that was validated.
      request.putParam( "pin", pinField.getString().trim() );
      midlet.runWithProgress( request );
   }
}
