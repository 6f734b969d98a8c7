/*
 * Maps short numeric ids to fixed English interface text. The id constants double as indices into
 * one private array, which the static initializer fills once when the class is first initialized,
 * so each later getString call is a bounds check followed by an array read. DialogForm and
 * ProgressCanvas in this program fetch their labels and warnings this way, passing constants such
 * as PASSWORD, SEND, BACK, CANCEL and PASSWORD_INCOMPLETE. No code outside the static block writes
 * to the array, so after initialization the table only changes if this class is edited.
 */
package unnamed;

public class Strings {

    /**
     * Ids run without gaps from 0 upward in declaration order. A new string takes the next free
     * value, needs an assignment in the static block, and requires STRING_COUNT to grow by one so
     * the new id stays in range.
     */
    public static final short ABOUT_TITLE=0;
    public static final short COPYRIGHT_NOTICE = 1;
    public static final short ALL_IN = 2;
    public static final short ACE_LABEL = 3;
    public static final short WIN_ALL_MESSAGE = 4;
    public static final short GAME_TITLE=5;
    public static final short GAME_SHORT_TITLE=6;
    public static final short BACK=7;
    public static final short BANKRUPT_MESSAGE=8;
    public static final short BANKRUPT_PLAYERS=9;
    public static final short BANKRUPT_TITLE=10;
    public static final short BET=11;
    public static final short BET_SHORT=12;
    public static final short INVALID_BET=13;
    public static final short BIG_BLIND=14;
    public static final short BEAMABLE_BIZ=15;
    public static final short CASINO=16;
    public static final short CALL=17;
    public static final short CALLED=18;
    public static final short CALL_ACTION=19;
    /**
     * ProgressCanvas labels its cancel command with this entry, and the midlet passed to its
     * constructor receives that command.
     */
    public static final short CANCEL=20;
    public static final short CANCEL_SERVICE=21;
    public static final short CANCEL_SUCCESS=22;
    public static final short CARDS=23;
    public static final short CHECK=24;
    public static final short CHECKED=25;
    public static final short CHECK_SHORT=26;
    public static final short CHIPS=27;
    public static final short CHOOSE_PLAYER=28;
    public static final short CLOSE=29;
    public static final short EIGHT=30;
    public static final short END_GAME=31;
    /**
     * DialogForm shows this warning when the trimmed password has fewer than 6 characters, for
     * example a 5-digit entry, and returns without sending so the dialog stays open.
     */
    public static final short PASSWORD_INCOMPLETE=32;
    public static final short ERROR=33;
    public static final short EXIT=34;
    public static final short FOLD=35;
    public static final short FOLDED=36;
    public static final short FOLD_ACTION=37;
    public static final short FOUR=38;
    public static final short HAS_WON=39;
    public static final short HAVE_WON=40;
    public static final short HELP=41;
    public static final short HISTORY=42;
    public static final short SERVER_DOWN=43;
    public static final short TRANSMIT_ERROR=44;
    public static final short INSTRUCTIONS=45;
    public static final short INSTRUCTIONS_TEXT=46;
    public static final short REGISTER_INFO=47;
    public static final short SWEEPSTAKES_INFO=48;
    public static final short WIN_MONEY_INFO=49;
    public static final short LOADING=50;
    public static final short LOAD_GAME=51;
    public static final short MENU=52;
    public static final short DOLLAR=53;
    public static final short MY_ENTRIES=54;
    public static final short MY_WINNINGS=55;
    public static final short NEXT_HAND=56;
    public static final short NEW_GAME=57;
    public static final short NET_WINNINGS_LABEL=58;
    public static final short NET_WINNINGS_REQUIRED=59;
    public static final short NONE=60;
    public static final short OFF=61;
    public static final short OK=62;
    public static final short ON=63;
    /**
     * DialogForm uses this as the label of its numeric password field, which accepts at most 7
     * characters.
     */
    public static final short PASSWORD=64;
    public static final short PLAYER_SAM=65;
    public static final short PLAYER_FELIX=66;
    public static final short PLAYER_AMY=67;
    public static final short PLAYER_SLIM=68;
    public static final short PLAYER_MICK=69;
    public static final short PLAYER_NATA=70;
    public static final short PLAYERS=71;
    public static final short TIE_MESSAGE=72;
    public static final short POSSESSIVE=73;
    public static final short POT=74;
    public static final short POT_AND_BLINDS=75;
    public static final short PRESS_ANY_KEY=76;
    public static final short PRESS_5_RESUME=77;
    public static final short PRIZE_WINNER=78;
    public static final short RAISE=79;
    public static final short RAISED=80;
    public static final short RAISE_SHORT=81;
    public static final short REGISTER_GAME=82;
    public static final short REGISTER_FAILED=83;
    public static final short REGISTER_SUCCESS=84;
    public static final short REGISTER_PENDING=85;
    public static final short RESUME_GAME=86;
    public static final short RETRIEVING=87;
    public static final short RMS_READ_ERROR=88;
    public static final short RMS_WRITE_ERROR=89;
    /**
     * DialogForm labels its OK-type command with this text. Choosing it runs the length check and
     * then sendPin, which sends the trimmed password with act set to rg or rs depending on the
     * register flag.
     */
    public static final short SEND=90;
    public static final short SEND_WINNINGS=91;
    public static final short WINNINGS_SENT=92;
    public static final short SETTINGS=93;
    public static final short SHUFFLING=94;
    public static final short SIGN_IN=95;
    public static final short SIX=96;
    public static final short SMALL_BLIND=97;
    public static final short SOUND=98;
    public static final short TEN=99;
    public static final short TOP_PLAYERS=100;
    public static final short TOTAL_PLAYERS=101;
    public static final short TRANSMITTING=102;
    public static final short THANK_YOU=103;
    public static final short UNEXPECTED_ERROR=104;
    public static final short NETWORK_ERROR=105;
    public static final short VIEW_CHIPS=106;
    public static final short VIEW_TABLE=107;
    public static final short WIN_MONEY=108;
    public static final short YOU=109;
    public static final short YOUR=110;
    public static final short YOUR_CARDS=111;
    public static final short YOUR_TURN=112;
    public static final short YOURS=113;

    /**
     * Sizes the array and so fixes the valid range: with the highest id at 113 it must be 114. An
     * id at or above this value would make its assignment in the static block throw
     * ArrayIndexOutOfBoundsException during class initialization, so the first use of the class
     * would fail with ExceptionInInitializerError instead of returning text.
     */
    public static final short STRING_COUNT=114;

    /**
     * Slots not assigned in the static block keep the default null, and getString returns that
     * null without complaint.
     */
    private static String[] strings = new String[STRING_COUNT];

    static {
        // Statement order does not matter, which is why some slots appear out of sequence.
        strings[ABOUT_TITLE]="About";
        strings[COPYRIGHT_NOTICE]="Copyright (c) 2004 Example Games LLC All rights reserved.";
        strings[ALL_IN]="All In";
        // Single-character forms such as this one, BET_SHORT and RAISE_SHORT, along with
        // CHECK_SHORT, have their own ids next to the full words, so either form can change
        // without affecting the other.
        strings[ACE_LABEL]="A";
        strings[WIN_ALL_MESSAGE]="Congratulations! You have beat everyone!";
        strings[GAME_TITLE]="Texas No-Limit Hold'em Poker";
        strings[GAME_SHORT_TITLE]="Hold'em Poker";
        strings[BACK]="Back";
        strings[BANKRUPT_MESSAGE]="You are bankrupt, you cannot continue.";
        strings[BANKRUPT_PLAYERS]="Bankrupt players:";
        strings[BANKRUPT_TITLE]="You are bankrupt!";
        strings[BET]="Bet";
        strings[BET_SHORT]="B";
        strings[INVALID_BET]="Please enter a valid bet.";
        strings[BIG_BLIND]="B Blind";
        strings[BEAMABLE_BIZ]="Example Games";
        strings[CASINO]="Casino";
        strings[CALL]="Call";
        strings[CALLED]="Called";
        // CALL_ACTION repeats the text of CALL, as FOLD_ACTION repeats FOLD. Each pair uses
        // separate slots, so editing one entry leaves the other unchanged.
        strings[CALL_ACTION]="Call";
        strings[CANCEL]="Cancel";
        strings[CANCEL_SERVICE]="Cancel Service";
        strings[CANCEL_SUCCESS]="Cancellation successful. You can still participate in this month's sweepstakes.";
        strings[CARDS]="cards";
        strings[CHECK]="Check";
        strings[CHECKED]="Checked";
        strings[CHECK_SHORT]="Chk";
        strings[CHIPS]="Chips";
        strings[CHOOSE_PLAYER]="Choose Player";
        strings[CLOSE]="Close";
        strings[EIGHT]="Eight";
        strings[END_GAME]="End Game";
        strings[PASSWORD_INCOMPLETE]="Please enter your full password.";
        strings[ERROR]="Error";
        strings[EXIT]="Exit";
        strings[FOLD]="Fold";
        strings[FOLDED]="Folded";
        strings[FOLD_ACTION]="Fold";
        strings[FOUR]="Four";
        strings[INSTRUCTIONS]="Instructions";
        strings[HAS_WON]="has won";
        strings[HAVE_WON]="have won";
        strings[HELP]="Help";
        strings[HISTORY]="History";
        // The hand-rankings list at the end is split with \n escapes, so this single string
        // carries its own line breaks. Those separators must be kept when the text is edited, or
        // the list runs together.
        strings[INSTRUCTIONS_TEXT]="Hand rankings are listed at the end of these instructions. The two players to the left of the dealer place blind bets. Each player is then dealt two cards face down. Players bet. The dealer flips the next three cards face up on the table. These cards are communal cards that anyone can use in combination with their private cards to form a poker hand. Players bet. The dealer then flips another card onto the table.  Players bet. The dealer places a final card face up on the table. Players bet. If two or more hands are the same ranking, the winner is the one having the higher cards. If the poker hands remain tied, then the highest card not being held in common determines the winner. After each hand the min. bet is increased by $25. To increase game variety each player starts with a random amount of chips. Press any key when the cards are being dealt to switch to 'Quick Deal' mode.\nHand Rankings:\nRoyal Flush\n10H,JH,QH,KH,AH\nStraight Flush\n3C,4C,5C,6C,7C\n4 of a Kind\n4C,4S,4H,4D,7H\nFull House\n2H,2S,4H,4D,4C\nFlush\n4S,6S,7S,JS,AS\nStraight\n4S,5H,6C,7C,8D\n3 of a Kind\n4S,4H,4D,8S,AH\nTwo Pair\n2S,2H,5D,9C,9D\nOne Pair\n8S,2H,3D,KC,KH";
        strings[TRANSMIT_ERROR]="Transmit Error: TX74 Please contact support@ examplegames.example for further help.";
        strings[REGISTER_INFO]="Please visit www. examplegames.example to register this game and receive your sign-in password.";
        strings[SWEEPSTAKES_INFO]="To earn entries into out monthly sweepstakes, use the 'Send Winnings' feature to update our servers with your latest winnings.";
        strings[WIN_MONEY_INFO]="Please visit www. examplegames.example to learn how to win real money!";
        // The text ends with a trailing space after its last label, so anything concatenated onto
        // it stays separated from the label.
        strings[SERVER_DOWN]="The Example Games Poker server is temporarily down, please try again later. RC: ";
        strings[LOADING]="Loading...";
        strings[LOAD_GAME]="Load Saved Game";
        strings[MENU]="Menu";
        strings[DOLLAR]="$";
        strings[MY_ENTRIES]="My Entries";
        strings[MY_WINNINGS]="My Winnings";
        strings[NEXT_HAND]="Next Hand";
        strings[NEW_GAME]="New Game";
        strings[NET_WINNINGS_LABEL]="Your net winnings for this month are:";
        strings[NET_WINNINGS_REQUIRED]="Your net winnings for this month must be greater than zero before they can be sent.";
        strings[NONE]="None";
        strings[OFF]="Off";
        strings[OK]="OK";
        strings[ON]="On";
        strings[PASSWORD]="Password";
        strings[PLAYER_SAM]="Sam";
        strings[PLAYER_FELIX]="Felix";
        strings[PLAYER_AMY]="Amy";
        strings[PLAYER_SLIM]="Slim";
        strings[PLAYER_MICK]="Mick";
        strings[PLAYER_NATA]="Nata";
        strings[PLAYERS]="Players";
        strings[TIE_MESSAGE]="A tie! The pot has been divided proportionally.";
        // There is no leading space, so appending it directly to a name such as PLAYER_SAM yields
        // "Sam's".
        strings[POSSESSIVE]="'s";
        strings[POT]="Pot";
        strings[POT_AND_BLINDS]="Pot & Blinds";
        strings[PRESS_ANY_KEY]="Press Any Key";
        strings[PRESS_5_RESUME]="Press 5 key to resume game.";
        strings[PRIZE_WINNER]="Prize Winner";
        strings[RAISE]="Raise";
        strings[RAISED]="Raised";
        strings[RAISE_SHORT]="R";
        strings[REGISTER_GAME]="Register Game";
        strings[REGISTER_FAILED]="Registration failed.";
        strings[REGISTER_SUCCESS]="Registration successful!";
        strings[REGISTER_PENDING]="Registration pending.";
        strings[RESUME_GAME]="Resume Game";
        strings[RMS_READ_ERROR]="Error reading RMS, contact support@ examplegames.example";
        strings[RMS_WRITE_ERROR]="Error writing RMS, contact support@ examplegames.example";
        strings[RETRIEVING]="Retrieving...";
        strings[SEND]="Send";
        strings[SEND_WINNINGS]="Send Winnings";
        strings[WINNINGS_SENT]="Net winnings sent.";
        strings[SETTINGS]="Settings";
        strings[SHUFFLING]="Shuffling...";
        strings[SIGN_IN]="Sign In";
        strings[SIX]="Six";
        strings[SMALL_BLIND]="S Blind";
        strings[SOUND]="Sound";
        strings[TEN]="Ten";
        strings[TOP_PLAYERS]="Top Players";
        strings[TOTAL_PLAYERS]="Total Players";
        strings[TRANSMITTING]="Transmitting...";
        strings[THANK_YOU]="Thank you for trying this game, if you have enjoyed it, please visit www. examplegames.example to purchase.";
        strings[UNEXPECTED_ERROR]="An unexpected error has occured:";
        strings[NETWORK_ERROR]="An unexpected network error has occured, please try again.";
        strings[VIEW_CHIPS]="View Chips";
        strings[VIEW_TABLE]="View Table";
        strings[WIN_MONEY]="Win Money!";
        strings[YOU]="You";
        strings[YOUR]="Your";
        strings[YOUR_CARDS]="Your Cards";
        strings[YOUR_TURN]="Your Turn";
        strings[YOURS]="Yours";
    }



/**
 * Returns the string corresponding to the given id. The id is validated by
 * checking whether it is in range (0<=id<strings.length). If the id is out
 * of range, an <code>IllegalArgumentException</code> is thrown.
 */

    public static String getString( int id ) {
        // Holds the looked-up entry so there is a single return point after the range test.
        String s;
        // The parameter is an int, so the short constants widen without a cast. The test rejects
        // negatives and anything from strings.length upward: -1 and 114 both fail, while 0 and 113
        // pass.
        if( id >= 0 && id < strings.length ) {
            s = strings[ id ];
        } else {
            // The message reports the array length as max, so for id=114 it reads "id=114 is out
            // of bounds. max=114", even though the largest usable id is 113.
            throw new IllegalArgumentException( "id=" + id 
                                                + " is out of bounds. max=" 
                                                + strings.length );
        }
        // The result is whatever the slot holds, including null for a slot that was never
        // assigned.
        return s;
    }

}
