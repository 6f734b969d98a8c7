/*
 * Runs a poker table: a game thread started by start calls tick about twenty times a second, and
 * tick moves the table through a small state machine (dealing, betting, bets done, showdown) by
 * driving a Round and each seated Pile. Players live in two vectors: players holds everyone
 * created or loaded, and seatedPlayers holds those still in the game, which nextPlayer walks
 * around as a ring. Dialogs are kept as a current screen plus screenId, with a stack of earlier
 * screens that popScreen restores. saveGame writes the table to record 15 and drops its
 * references, and loadGame reads the same fields back in the same order, so the two must change
 * together.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class PokerTable implements Runnable
{
	/**
	 * In milliseconds: while SCR_VIEW_TABLE is shown, tick flips blinking every 3 seconds.
	 */
	private final static int BLINK_DURATION = 3000;
	
	/**
	 * Frames per second that run aims for; FRAME_TIME derives from it.
	 */
	private final static int refreshRate = 20;
	
	/**
	 * 1000 / 20 gives 50 ms per frame; run waits out whatever part of the 50 ms a frame did not
	 * use.
	 */
	private final static int FRAME_TIME = 1000 / refreshRate;
	
	/**
	 * Values of state. tick acts only on STATE_BETTING, STATE_DEALING and BET_DONE; STATE_LOADING,
	 * set by the constructor, and STATE_SHOWDOWN, set by settleRound, fall through tick's default
	 * and do nothing.
	 */
	private final static int STATE_BETTING = 3;
	private final static int STATE_DEALING = 1;
	
	private final static int STATE_LOADING = 4;
	
	// direction for nextPlayer: 0 walks forward around the table, anything else backward
	private final static int FORWARD = 0;
	
	/**
	 * Shares the state field with the STATE_ values: 0 marks finished betting, and tick then waits
	 * for allReady before calling advanceRound.
	 */
	private final static int BET_DONE = 0;

	private GameMidlet midlet = MidletHolder.getMidlet();
	
	private Font font;
	
	/**
	 * Screen ids kept in screenId. setScreenWithData builds the dialog for each id, and the ids it
	 * lists first push the current screen onto screenStack before switching.
	 */
	public static final int SCR_GAME_OVER = 0;
	
	public static final int SCR_ACTION_LIST = 1;
	
	public static final int SCR_ROUND2 = 2;
	
	public static final int SCR_CHIPS = 3;
	
	public static final int SCR_CHOOSE_PLAYER = 4;
	
	public static final int SCR_RESULT = 5;
	
	public static final int SCR_NONE = 6;
	
	public static final int SCR_HELP = 7;
	
	public static final int SCR_POT_AND_BLINDS = 8;
	
	public static final int SCR_PAUSED = 9;
	
	public static final int SCR_INFO_LIST = 10;
	
	public static final int SCR_YOUR_CARDS = 11;
	
	public static final int SCR_YOUR_TURN = 12;
	
	public static final int SCR_VIEW_TABLE = 13;
	
	private static final int STATE_SHOWDOWN = 2;
	
	/**
	 * Number of seats; startNewGame creates this many players and getMaxPlayers returns it.
	 */
	public static final int PLAYERS_SHOWN = 6;
	
	/**
	 * Every player created or loaded, in seat order after startNewGame shuffles them; the indexes
	 * that saveGame writes refer to positions in this vector.
	 */
	private Vector players;
	
	private int bigBlind;
	
	private RenderLayers board;
	
	private Canvas canvas;
	
	/**
	 * The thread that run keeps looping for; stop sets it to null, and run leaves its loop at the
	 * next check.
	 */
	private Thread gameThread = null;
	
	/**
	 * Counts repaintAndYield calls, so that only every second call blocks on serviceRepaints.
	 */
	private int repaintCount;
	
	/**
	 * Set once the canvas has been seen. Only after that does a hidden canvas pause the game, so a
	 * canvas that is not yet shown does not pause it.
	 */
	private boolean shown = false;
	
	/**
	 * While true, run skips tick; paint turns it into the paused dialog, and any key release
	 * clears it.
	 */
	private boolean paused = false;
	
	/**
	 * The players from players who are still in the game; loadGame seats only players with a
	 * positive score, and settleRound removes busted computer players.
	 */
	private Vector seatedPlayers;
	
	/**
	 * Dialog drawn over the board and sent keys; when null, key presses go to the round instead.
	 */
	private DialogBox screen;
	
	private int state;
	
	private Round round;
	
	private Pile dealer;
	
	private Pile actingPlayer;
	
	private Pile humanPlayer;
	
	/**
	 * Size of the play area, at most 150 in each direction.
	 */
	private int viewWidth;
	
	private int viewHeight;
	
	private Pile smallBlindPlayer;
	
	/**
	 * Hands settled so far; startRound ends the game after two when saving is supported.
	 */
	private int handCount;
	
	private int screenId;
	
	/**
	 * True while startNewGame sets up, when paint draws the progress bar instead of the board.
	 */
	private boolean loading;
	
	private int humanCharacter;
	
	/**
	 * Offset that centres the play area on the canvas; paint translates by it and the game
	 * thread's repaints are clipped to it.
	 */
	private int offsetX;
	
	private int offsetY;

	private boolean finished;
	
	/**
	 * Each entry is a two-element vector of an Integer screen id and the dialog shown with it,
	 * pushed by setScreenWithData and taken back by popScreen.
	 */
	private ItemQueue screenStack;
	
	private long stateStartTime;
	
	private boolean blinking;

	public PokerTable()
	{
		font = GameMidlet.getFont();
		players = new Vector();
		seatedPlayers = new Vector();
		screenStack = new ItemQueue();
		handCount = 0;
		System.gc();
		try
		{
			// Class.forName throws when the Nokia full-screen class is absent, so the catch falls
			// back to the standard canvas.
			Class.forName("com.nokia.mid.ui.FullCanvas");
		    canvas = (Canvas)Class.forName("unnamed.NokiaCanvas").newInstance();			
		}
		catch (Exception e)
		{
		   canvas = new GameCanvas();
		}
		((ResponseHandler)canvas).handle(this);
		// the play area is at most 150x150 and centred on larger screens
		if (canvas.getWidth() > 150)
		{
			// For a 240-wide canvas this gives offsetX 45 and viewWidth 150; the height is handled
			// the same way.
			offsetX = (canvas.getWidth() - 150) / 2;
			viewWidth = 150;
		}
		else
		{
			offsetX = 0;
			viewWidth = canvas.getWidth();
		}
		if (canvas.getHeight() > 150)
		{
			offsetY = (canvas.getHeight() - 150) / 2;
			viewHeight = 150;
		}
		else
		{
			offsetY = 0;
			viewHeight = canvas.getHeight();
		}
		state = STATE_LOADING;
	}
	
	/**
	 * True only when moveChips returns true for every seated player, and also true with no
	 * seated players. The loop does not stop early, so every player's moveChips runs on each
	 * call.
	 */
	private boolean allReady()
	{
		Enumeration enumer = seatedPlayers.elements();
		boolean result = true;
		while (enumer.hasMoreElements())
		{
			Pile player = (Pile)enumer.nextElement();
			if (!player.moveChips())
			{
				result = false;
			}
		}
		return result;
	}

	/**
	 * Clears the board tooltip, lets each seated player gather its chips and turns direct drawing
	 * back on; updateTurn calls it each time betting ends.
	 */
	public void resetTable()
	{
		board.setTooltip(null);
		Enumeration enumer = seatedPlayers.elements();
		while (enumer.hasMoreElements())
		{
			Pile player = (Pile)enumer.nextElement();
			player.gatherChips();
		}
		board.enableDirectDraw();
	}

	public void onCommunityCardsDealt()
	{
		state = STATE_BETTING;
	}
	
	public void onHoleCardsDealt()
	{
		finished = true;
		state = STATE_BETTING;
		setScreen(SCR_YOUR_CARDS);
	}
	
	public int getMaxPlayers()
	{
		return PLAYERS_SHOWN;
	}

	/**
	 * Ends a hand: ranks the players still in it, pays each winner from the others' bets, builds
	 * the result dialog, removes busted computer players and moves the dealer. The big blind grows
	 * by 25 each hand, so 50 becomes 75 after the first.
	 */
	public void settleRound()
	{
		handCount++;
		bigBlind += 25;
		state = STATE_SHOWDOWN;
		boolean tieShown = false;
		Vector inHandPlayers = getInHandPlayers();
		// computeEvaluation runs on every hand still in play before the sort below orders the
		// players.
		for (int i = 0; i < inHandPlayers.size(); i++)
		{
			Pile player = (Pile)inHandPlayers.elementAt(i);
			player.getHand().computeEvaluation();
		}
		// The same mode findEqualHands sets before calling compareTo.
		Pile.setMode(0);
		GameUtils.sortOrderable(inHandPlayers);
		Vector sortedPlayers = new Vector();
		MainMenuScreen resultScreen = new MainMenuScreen();
		// bonus starts as each seated player's own bet and becomes a working balance: winners add
		// to it and losers have it reduced.
		for (int i = 0; i < seatedPlayers.size(); i++)
		{
			Pile player = (Pile)seatedPlayers.elementAt(i);
			player.setBonus(player.getBet());
		}
		// Goes through the players in sorted order; players already paid as part of a tie are
		// skipped.
		for (int i = 0; i < inHandPlayers.size(); i++)
		{
			Pile player = (Pile)inHandPlayers.elementAt(i);
			if (sortedPlayers.contains(player))
			{
				continue;
			}
			// A player is paid only while its bonus is positive and not below its own bet, that is
			// while no earlier winner has taken from it; otherwise it is only listed with its
			// cards.
			if ((player.getBonus() > 0) && (player.getBonus() >= player.getBet()))
			{
				Vector equalHands = findEqualHands(player, inHandPlayers);
				if ((equalHands.size() > 1) && (tieShown == false))
				{
					resultScreen.addWrappedText(Strings.getString(Strings.TIE_MESSAGE));
					tieShown = true;
				}
				for (int i2 = 0; i2 < equalHands.size(); i2++)
				{
					Pile player2 = (Pile)equalHands.elementAt(i2);
					sortedPlayers.addElement(player2);
					int share = getShare(player2, equalHands);
					int bet = player2.getBonus();
					// each winner takes its percentage share from every other player, capped at its own bet
					for (int i3 = 0; i3 < seatedPlayers.size(); i3++)
					{
						Pile player3 = (Pile)seatedPlayers.elementAt(i3);
						if ((player3.getBonus() > 0) && (!equalHands.contains(player3)))
						{
							// With share 100 and a loser bonus of 80, amount is 80, but it is
							// capped at the winner's bet, so a winner who bet 50 takes 50 and
							// leaves the loser 30.
							int amount = (player3.getBonus() * share) / 100;
							if (amount > player2.getBet())
							{
								amount = player2.getBet();
							}
							player3.setBonus(player3.getBonus() - amount);
							bet += amount;
						}
					}
					player2.setBonus(bet);
					// Only a gain over the player's own bet is announced, so a winner who got back
					// just its stake is not listed as having won.
					if ((player2.getBonus() - player2.getBet()) > 0)
					{
						String verb;
						if (player2.isHuman())
						{
							verb = Strings.getString(Strings.HAVE_WON);
						}
						else
						{
							verb = Strings.getString(Strings.HAS_WON);
						}
						resultScreen.addWrappedText(player2.getLabel() + " " + verb + " " + Strings.getString(Strings.DOLLAR) + (player2.getBonus() - player2.getBet()) + ".");
					}
					// Cards are listed only when more than one player was still in the hand.
					if (inHandPlayers.size() > 1)
					{
						resultScreen.addWrappedText(player2.getDescription() + " " + Strings.getString(Strings.CARDS) + ":");
						HoleCardsView cardsView = new HoleCardsView(player2);
						resultScreen.addItem(cardsView);
					}
				}
			}
			else
			{
				sortedPlayers.addElement(player);
				resultScreen.addWrappedText(player.getDescription() + " " +  Strings.getString(Strings.CARDS) + ":");
				HoleCardsView cardsView = new HoleCardsView(player);
				resultScreen.addItem(cardsView);
			}
		}
		// Remembers the dealer so that it moves only once: if a bust already moved it, the move at
		// the end is skipped.
		Pile lastDealer = dealer;
		boolean bankrupt = false;
		Vector bustedPlayers = new Vector();
		for (int i = 0; i < seatedPlayers.size(); i++)
		{
			Pile player = (Pile)seatedPlayers.elementAt(i);
			player.settleRound();
			// Only computer players who bust are removed. A busted human only sets the bankrupt
			// flag for the result screen.
			if (player.getScore() <= 0)
			{
				if (player.isHuman())
				{
					bankrupt = true;
				}
				else
				{
					bustedPlayers.addElement(player);
				}
				// The dealer moves while the busted player is still seated, so nextPlayer can
				// still find its position.
				if (player == dealer)
				{
					dealer = nextPlayer(player, FORWARD, false);
				}
			}
		}
		// Busted players are removed after the loop, so seatedPlayers does not change while it is
		// being indexed.
		for (int i = 0; i < bustedPlayers.size(); i++)
		{
			Pile player = (Pile)bustedPlayers.elementAt(i);
			seatedPlayers.removeElement(player);
			player.getHand().setVisible(false);
			getBoard().removeEntity(player);
		}
		resultScreen.setBankrupt(bankrupt);
		resultScreen.setBankruptPlayers(bustedPlayers);
		setScreenWithData(SCR_RESULT, resultScreen);
		if (lastDealer == dealer)
		{
			dealer = nextPlayer(dealer, FORWARD, false);
		}
	}

	/**
	 * Resets each seated player for the next round. Phase 5 or a single player left with a hand
	 * ends the hand; otherwise the small blind player acts first and dealing starts again.
	 */
	public void advanceRound()
	{
		Enumeration enumeration = getSeatedPlayers().elements();
		while (enumeration.hasMoreElements())
		{
			Pile pile = (Pile)enumeration.nextElement();
			pile.resetRound();
		}
		if ((round.getPhase() == 5) || (getInHandPlayers().size() == 1))
		{
			settleRound();
		}
		else
		{
			actingPlayer = smallBlindPlayer;
			state = STATE_DEALING;
			round.begin();
		}
	}
	
	/**
	 * Order matters: stop ends the game thread before saveGame empties the table's fields, and
	 * only then is the game released.
	 */
	public void exitGame()
	{
		MidletHolder.getTable().stop();
		MidletHolder.getTable().saveGame();
		MidletHolder.getMidlet().releaseGame();
		midlet.resumeScreen();
	}

	public Vector getPlayers()
	{
		return players;
	}
	
	public int getBigBlind()
	{
		return bigBlind;
	}
	
	public Canvas getCanvas()
	{
		return canvas;
	}
	
	public Pile getActingPlayer()
	{
		return actingPlayer;
	}
	
	public Round getRound()
	{
		return round;
	}
	
	public int getHeight()
	{
		return viewHeight;
	}
	
	public int getWidth()
	{
		return viewWidth;
	}
	
	/**
	 * Highest bet among players still holding a hand; 0 when there are none.
	 */
	public int getMaxBet()
	{
		int result = 0;
		Enumeration e = getInHandPlayers().elements();
		while (e.hasMoreElements())
		{
			Pile player = (Pile)e.nextElement();
			if (player.getBet() > result)
			{
				result = player.getBet();
			}
		}
		return result;
	}

	/**
	 * Finds player's index in seatedPlayers, then steps around the ring in the chosen direction.
	 * With active false it returns the neighbour; with active true it skips players without a
	 * hand, and if none has one it comes back round and returns player. With seats A, B, C,
	 * nextPlayer(C, FORWARD, false) wraps to A.
	 */
	public Pile nextPlayer(Pile player, int direction, boolean active)
	{
		Pile next = null;
		int playerIndex = 0;
		for (; playerIndex < seatedPlayers.size(); )
		{
			next = (Pile)seatedPlayers.elementAt(playerIndex);
			if (next == player)
			{
				break;
			}
			playerIndex++;
		}
		// next is reset so the loop starts even when the search above stopped on player.
		next = null;
		while (next != player)
		{
			if (direction == FORWARD)
			{
				playerIndex++;
				if (playerIndex >= seatedPlayers.size())
				{
					playerIndex = 0;
				}
			}
			else
			{
				playerIndex--;
				if (playerIndex < 0)
				{
					playerIndex = seatedPlayers.size() - 1;
				}
			}
			next = (Pile)seatedPlayers.elementAt(playerIndex);
			if (active)
			{
				if (next.hasHand())
				{
					break;
				}
			}
			else
			{
				break;
			}
		}
		return next;
	}
	
	public Pile getDealer()
	{
		return dealer;	
	}

	/**
	 * Percentage of the group's combined bet, rounded down. Bets 30 and 70 give 30 and 70, while
	 * three equal bets give 33 each, 99 in total. A group of one always gets 100.
	 */
	public int getShare(Pile player, Vector group)
	{
		if (group.size() == 1)
		{
			return 100;
		}
		int totalBet = 0;
		for (int i = 0; i < group.size(); i++)
		{
			Pile player2 = (Pile)group.elementAt(i);
			totalBet += player2.getBet();
		}
		return (player.getBet() * 100) / totalBet;
	}

	public Vector getSeatedPlayers()
	{
		return seatedPlayers;
	}

	/**
	 * Players with a hand whose waiting flag is clear; updateTurn uses them to decide whether
	 * betting goes on.
	 */
	public Vector getActivePlayers()
	{
		Vector activePlayers = new Vector();
		for (int i = 0; i < seatedPlayers.size(); i++)
		{
			Pile player = (Pile)seatedPlayers.elementAt(i);
			if ((player.hasHand()) && (!player.isWaiting() ))
			{
				activePlayers.addElement(player);
			}
		}
		return activePlayers;
	}

	public Vector getInHandPlayers()
	{
		Vector inHandPlayers = new Vector();
		for (int i = 0; i < seatedPlayers.size(); i++)
		{
			Pile player = (Pile)seatedPlayers.elementAt(i);
			if (player.hasHand())
			{
				inHandPlayers.addElement(player);
			}
		}
		return inHandPlayers;
	}
	
	/**
	 * Collects each member of group whose Pile compares equal to p under the same mode the sort
	 * used, so that tied players share the payout.
	 */
	private Vector findEqualHands(Pile p, Vector group)
	{
		Pile.setMode(0);
		Vector result = new Vector();
		Enumeration enumeration = group.elements();
		while (enumeration.hasMoreElements())
		{
			Pile player = (Pile)enumeration.nextElement();
			if (p.compareTo(player) == 0)
			{
				result.addElement(player);
			}
		}
		return result;
	}
	
	/**
	 * Sum of every seated player's bet, including players without a hand.
	 */
	public int getTotalBets()
	{
		Enumeration enumeration = seatedPlayers.elements();
		int result = 0;
		while (enumeration.hasMoreElements())
		{
			Pile player = (Pile)enumeration.nextElement();
			result += player.getBet();
		}
		return result;
	}
	
	public int getState()
	{
		return state;
	}
	
	public RenderLayers getBoard()
	{
		return board;
	}
	
	public int getScreenId()
	{
		return screenId;
	}

	public Pile getHumanPlayer()
	{
		return humanPlayer;
	}
	
	/**
	 * An open dialog takes every key press; with none, keys reach the round only while dealing and
	 * are ignored in other states.
	 */
	public void onKeyPress(int keyCode)
	{
		if (screen != null)
		{
			screen.onKey(canvas, keyCode);
		}
		else if (state == STATE_DEALING)
		{
			round.onInput();
		}
	}

	/**
	 * Any release ends a pause. On the table view a release returns to the previous screen;
	 * otherwise it goes to the open dialog as a game action.
	 */
	public void onKeyRelease(int i)
	{
		paused = false;
		switch (screenId)
		{
			case SCR_VIEW_TABLE:
				popScreen();
				break;
			default:
				if (screen != null)
				{
					screen.handleGameAction(canvas, i);
				}
				break;
		}
	}
	
	/**
	 * Record 15 holds the table that saveGame writes.
	 */
	public static boolean hasSavedGame()
	{
		return MidletHolder.getMidlet().hasRecord(15);
	}
	
	/**
	 * Creates the human and count - 1 computer players, advancing the progress bar through
	 * repaintAndYield as each is made, then shuffles them into seats and starts the first hand.
	 */
	public void startNewGame(int humanCharacter)
	{
		setScreen(SCR_NONE);
		bigBlind = 50;
		this.humanCharacter = humanCharacter;
		int count = getMaxPlayers();
		loading = true;
		midlet.getDrawCanvas().setBackground(0, 150, 0);
		midlet.getDrawCanvas().setForeground(150, 225, 150);
		midlet.getDrawCanvas().layout(getWidth(), getHeight());
		midlet.getDrawCanvas().setMessage(Strings.getString(Strings.LOADING));
		midlet.getDrawCanvas().setMaximum(52 + count);
		round = new Round();
		humanPlayer = new Pile(true, this.humanCharacter, 0, GameUtils.randomCode());
		players.addElement(humanPlayer);
		repaintAndYield();
		// the remaining characters are handed out in random order
		Vector characters = new Vector();
		// Six characters, so each computer player gets a different character from the human and
		// from each other.
		for (int i = 0; i < 6; i++)
		{
			characters.addElement(new Integer(i));
		}
		// The human player plays humanCharacter, so that character is removed before the others
		// are shuffled. humanCharacter must be 0 to 5.
		characters.removeElementAt(this.humanCharacter);
		GameUtils.shuffle(characters);
		// With count 6, five computer players take the five remaining characters in shuffled
		// order.
		for (int i = 0; i < (count - 1); i++)
		{
			int character = ((Integer)characters.elementAt(i)).intValue();
			int style = GameUtils.randomBelow(4);
			Pile player = new Pile(false, character, style, GameUtils.randomCode());
			players.addElement(player);
			repaintAndYield();
		} 
		board = new RenderLayers(count);
		// Seats follow the shuffled order, so the human's seat is random.
		GameUtils.shuffle(players);
		for (int i = 0; i < count; i++)
		{
			Pile player = (Pile)players.elementAt(i);
			player.setSeat(i);
			board.placeActor(player);
			seatedPlayers.addElement(player);	
		}
		loading = false;
		midlet.closeDrawCanvas();
		startRound();
	}

	public boolean isBlinking()
	{
		return blinking;
	}

	/**
	 * Reads record 15 in exactly the order saveGame writes it. A saved showdown either shows game
	 * over, when the human has a score of 0, or starts the next hand; any other state puts the
	 * seated players back on the table and restores the round. Any exception clears the record,
	 * releases the game and shows an error.
	 */
	public void loadGame()
	{
		DataInputStream in = null;
		byte[] bytes = midlet.readRecordBytes(15);
		try
		{
			setScreen(SCR_NONE);
			paused = true;
			in = new DataInputStream(new ByteArrayInputStream(bytes));
			handCount = in.readInt();
			bigBlind = in.readInt();
			humanCharacter = in.readInt();
			state = in.readInt();
			finished = in.readBoolean();
			board = new RenderLayers(in);
			round = new Round(in);
			int count = in.readInt();
			for (int i = 0; i < count; i++)
			{
				Pile player = new Pile(in);
				players.addElement(player);
				// Busted players stay in players so that the saved indexes below still match, but
				// they are not seated.
				if (player.getScore() > 0)
				{
					seatedPlayers.addElement(player);
				}
			}
			int i = in.readInt();
			smallBlindPlayer = (Pile)players.elementAt(i);
			i = in.readInt();
			actingPlayer = (Pile)players.elementAt(i);
			i = in.readInt();
			dealer = (Pile)players.elementAt(i);
			i = in.readInt();
			humanPlayer = (Pile)players.elementAt(i);
			if (state == STATE_SHOWDOWN)
			{
			   if (humanPlayer.getScore() == 0)
			   {
				   setScreen(SCR_GAME_OVER);
			   }
			   else
			   {
				   Enumeration e = seatedPlayers.elements();
				   for ( ; e.hasMoreElements(); )
				   {
					  MovingSprite sprite = (MovingSprite)e.nextElement();
					  board.addEntity(sprite);
				   }
				   startRound();
			   }
			}
			else
			{
				Enumeration e = seatedPlayers.elements();
				for ( ; e.hasMoreElements(); )
				{
					Pile player = (Pile)e.nextElement();
					player.addToTable();
				}
				round.restore();
			}
			if (state == STATE_DEALING)
			{
				round.show();
			}
		}
		catch (Exception e)
		{
			midlet.writeRecordBytes(15, null);
			midlet.releaseGame();
			midlet.showScreen(5);
			GameUtils.showError(Strings.getString(Strings.LOAD_GAME), midlet.getCurrentScreen(), e);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception ex)
				{
				}
			}
		}
	}
	
	/**
	 * Called after a player acts. Betting ends when fewer than two players hold a hand, when no
	 * one is active, when the one active player has matched the highest bet, or when every active
	 * player has acted and matched it; otherwise the turn passes to the next player with a hand.
	 */
	public void updateTurn()
	{
		Vector inHandPlayers = getInHandPlayers();
		Vector activePlayers = getActivePlayers();
		if ((inHandPlayers.size() > 1) && (activePlayers.size() != 0))
		{
			if (activePlayers.size() == 1)
			{
				Pile player = (Pile)activePlayers.elementAt(0);
				if (player.getBet() >= getMaxBet())
				{
					// Marking the lone player as waiting keeps it out of getActivePlayers.
					player.setWaiting(true);
					state = BET_DONE;
					resetTable();
					return;
				}
			}
			int max = getMaxBet();
			boolean done = true;
			Enumeration enumeration = activePlayers.elements();
			while (enumeration.hasMoreElements())
			{
				Pile player = (Pile)enumeration.nextElement();
				if ((player.getBet() != max) || (!player.hasActed()))
				{
					done = false;
					break;
				}
			}
			if (done)
			{
				state = BET_DONE;
			 	resetTable();
			}
			else
			{
				actingPlayer = nextPlayer(actingPlayer, FORWARD, true);
			}
		}
		else
		{
			state = BET_DONE;
			resetTable();
		}
	}
	
	public void paint(Graphics g)
	{
		synchronized (g)
		{
			// A repaint that the game thread asked for before saveGame may come after it.
			if (canvas == null)
			{
				return;
			}
			// The background is cleared only for a full-canvas repaint or before a board exists.
			// The game thread repaints only the 150x150 view.
			if (((g.getClipWidth() == canvas.getWidth()) && (g.getClipHeight() == canvas.getHeight())) || (board == null))
			{
				g.setColor(0, 80, 0);
				g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			}
			// translate adds to the current translation, so subtracting that first puts the origin
			// at exactly offsetX, offsetY.
			g.translate(offsetX - g.getTranslateX(), offsetY - g.getTranslateY());
			if (loading)
			{
				midlet.getDrawCanvas().drawProgress(g);
			}
			else
			{
				// The pause dialog is opened from paint, so a pause set from another thread shows
				// at the next repaint.
				if ((paused) && (screenId != SCR_PAUSED))
				{
					setScreen(SCR_PAUSED);
				}
				if (board != null)
				{
					board.paint(g);
				}				
				if (screen != null)
				{
					screen.paint(g);
				}			
			}
		}
	}

	public void pause()
	{
		synchronized (this)
		{
			paused = true;
		}
	}
	
	/**
	 * Only negative bets are rejected; zero passes, while checkBlind also rejects zero.
	 */
	public void checkBet(Pile player, int bet)
	{
		if (bet < 0)
		{
			throw new RuntimeException("Bet is invalid:" + bet);
		}
	}
	
	public void onPlayerLeft(Pile player)
	{
		if (player == smallBlindPlayer)
		{
			smallBlindPlayer = nextPlayer(smallBlindPlayer, FORWARD, true);
		}
	}
	
	public void checkBlind(Pile player, int blind)
	{
		if (blind <= 0)
		{
			throw new RuntimeException("Blind is invalid:" + blind);
		}
	}
	
	/**
	 * Repaints only the play area and waits for it to be drawn before returning.
	 */
	public void repaintView()
	{
		canvas.repaint(offsetX, offsetY, viewWidth, viewHeight);
		canvas.serviceRepaints();
	}

	public void resume()
	{
		synchronized (this)
		{
			paused = false;
		}
	}
	
	public void run()
	{
		Thread currentThread = Thread.currentThread();
		try
		{
			// Loops until stop clears gameThread or a new start replaces it.
			while (currentThread == gameThread)
			{
				long start = System.currentTimeMillis();
				Canvas shownCanvas = null;
				// A frame holds the table: stop waits for one under way, so saveGame drops nothing in use.
				synchronized (this)
				{
					if (currentThread != gameThread)
					{
						break;
					}
					if (!paused)
					{
					   if (canvas.isShown())
					   {
						   if (!shown)
						   {
							   shown = true;
						   }
						   tick();
					   }
					   else if (shown)
					   {
							// The canvas was shown before and is now hidden, so the game pauses
							// until resume or a key release clears the flag.
							pause();
					   }
					}
					if (canvas.isShown())
					{
						shownCanvas = canvas;
						canvas.repaint(offsetX, offsetY, viewWidth, viewHeight);
					}
				}
				// Outside the lock: the event thread paints the view, and it may be waiting in stop.
				if (shownCanvas != null)
				{
					shownCanvas.serviceRepaints();
				}
				long timeSpent = System.currentTimeMillis() - start;
				if (timeSpent < FRAME_TIME)
				{
					synchronized (this)
					{
						try
						{
						   // wait gives up the monitor while idle, so stop and pause are not held
						   // up by the rest of the frame; a frame that took 20 ms waits 30.
						   wait(FRAME_TIME - timeSpent);
						}
						catch (Exception e)
						{
						}
					}
				}
				else
				{
					Thread.yield();
				}
			}
		}
		catch (Exception e)
		{
			GameUtils.showError(Strings.getString(Strings.UNEXPECTED_ERROR), canvas, e);
			stop();
		}
	}
	
	/**
	 * Writes the table to record 15 and drops each reference as it goes, leaving the table empty,
	 * so the game thread must be stopped first. canvas is cleared at once so a late paint returns
	 * early.
	 */
	public void saveGame()
	{
		// A special player not found in players is saved as index 0.
		int smallBlindIndex = 0;
		int actingIndex = 0;
		int dealerIndex = 0;
		int currentIndex = 0;
		canvas = null;
		seatedPlayers.removeAllElements();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		try
		{
		   out.writeInt(handCount);
		   out.writeInt(bigBlind);
		   out.writeInt(humanCharacter);
		   out.writeInt(state);
		   out.writeBoolean(finished);
		   board.save(out);
		   board = null;
		   round.save(out);
		   round = null;
		   out.writeInt(players.size());
		   // special players are stored as indexes into the player list
		   for (int i = 0; i < players.size(); i++)
		   {
			   Pile player = (Pile)players.elementAt(i);
			   player.write(out);
			   if (player == smallBlindPlayer)
			   {
				   smallBlindIndex = i;
			   }
			   if (player == actingPlayer)
			   {
				   actingIndex = i;
			   }
			   if (player == dealer)
			   {
				   dealerIndex = i;
			   }
			   if (player == humanPlayer)
			   {
				   currentIndex = i;
			   }
		   }
		   players.removeAllElements();
		   smallBlindPlayer = null;
		   actingPlayer = null;
		   dealer = null;
		   humanPlayer = null;
		   out.writeInt(smallBlindIndex);
		   out.writeInt(actingIndex);
		   out.writeInt(dealerIndex);
		   out.writeInt(currentIndex);
		   out.flush();
		   midlet.writeRecordBytes(15, bos.toByteArray());
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (Exception ex)
				{
				}
			}
		}
	}

	/**
	 * On the game-over screen, closing deletes the saved game and leaves the game. Otherwise the
	 * last pushed entry is restored, and an empty stack just closes the dialog.
	 */
	public void popScreen()
	{
		if (screenId == SCR_GAME_OVER)
		{
			midlet.writeRecordBytes(15, null);
			midlet.releaseGame();
			midlet.showScreen(5);
		}
		else if (screenStack.size() > 0)
		{
			Vector previous = (Vector)screenStack.popLast();
			if (previous == null)
			{
				screen = null;
			}
			else
			{
				screenId = ((Integer)previous.elementAt(0)).intValue();
				// An entry without a dialog restores none.
				if (screenId == SCR_NONE)
				{
					screen = null;
				}
				else
				{
				   screen = (DialogBox)previous.elementAt(1);
				}
			}
		}
		else
		{
			screen = null;
		}
	}

	public void setScreen(int screenId)
	{
		setScreenWithData(screenId, null);
	}

	/**
	 * data is read only for SCR_INFO_LIST, as the message, and for SCR_RESULT, as the dialog
	 * itself.
	 */
	public void setScreenWithData(int screenId, Object data)
	{
		// these screens remember the current one so popScreen can return to it
		switch (screenId)
		{
			case SCR_ACTION_LIST:
			case SCR_POT_AND_BLINDS:
			case SCR_HELP: 	
			case SCR_PAUSED:
			case SCR_INFO_LIST:
			case SCR_YOUR_CARDS:
			case SCR_VIEW_TABLE:
			case SCR_CHIPS:
			case SCR_ROUND2:
				Vector previous = new Vector();
				previous.addElement(new Integer(this.screenId));
				previous.addElement(screen);
				screenStack.append(previous);
		}
		switch (screenId)
		{
		   case SCR_GAME_OVER:
			  screen = new DialogBox(4, Strings.getString(Strings.BANKRUPT_MESSAGE));
			  break;
		   case SCR_ACTION_LIST:
			  screen = new ShopScreen();
			  break;
		   case SCR_CHIPS:
			  screen = new DialogBox(1, null);
			  break;
			// Choosing a player and your turn start from a clear stack, as SCR_NONE does, so
			// popScreen cannot return past them.
			case SCR_CHOOSE_PLAYER:
				screenStack.removeAllElements();
				screen = new DialogBox(2, null);
				break;
			case SCR_POT_AND_BLINDS:
				screen = new DialogBox(3, null);
				break;
			case SCR_PAUSED:
				screen = new DialogBox(4, Strings.getString(Strings.PRESS_5_RESUME));
				break;
			case SCR_INFO_LIST:
				screen = new DialogBox(4, (String)data);
				break;
			case SCR_RESULT:
				screen = (DialogBox)data;
				break;
			case SCR_YOUR_CARDS:
			{
				screen = new DialogBox(5, null);
				// The Back footer appears only when the cards were opened from the your-turn
				// screen, whose entry was just pushed.
				Vector previous2 = (Vector)screenStack.peekLast();
				if ((previous2 != null) && (((Integer)previous2.elementAt(0)).intValue() == SCR_YOUR_TURN))
				{
					screen.setFooter(Strings.getString(Strings.BACK));
				}
				break;	
			}
			case SCR_YOUR_TURN:
				screenStack.removeAllElements();
				screen = new CityMenuScreen();
				break;
			case SCR_NONE:
				screen = null;
				screenStack.removeAllElements();
				break;
			case SCR_VIEW_TABLE:
				// Starts the timer that tick uses to flip blinking.
				stateStartTime = System.currentTimeMillis();
				screen = new DialogBox();
				screen.setAnchored(true);
				break;
			default:
				break;
		} 
		// Set once its dialog is there, so that a key sent as soon as the id shows reaches the dialog.
		this.screenId = screenId;
	}

	/**
	 * Each call starts a new thread and makes it the current one, so any earlier thread leaves its
	 * loop at its next check.
	 */
	public synchronized void start()
	{
		gameThread = new Thread(this);
		gameThread.start();
	}
	
	/**
	 * When saving is supported the game ends after two hands: the save is cleared and a thank-you
	 * message shown instead of dealing.
	 */
	public void startRound()
	{
		if (midlet.isSaveSupported())
		{
			if (handCount >= 2)
			{
				midlet.writeRecordBytes(15, null);
				midlet.releaseGame();
				midlet.showScreen(5);
				Thread.yield();
		      	GameUtils.showInfo(Strings.getString(Strings.THANK_YOU), midlet.getCurrentScreen(), -2);
		      	return;
			}
		}
		setScreen(SCR_NONE);
		// On the first hand the dealer is the first seated player.
		if (dealer == null)
		{
			dealer = (Pile)seatedPlayers.elementAt(0);		
		}
		round.setDealer(dealer);
		// Blinds follow the dealer: with seats A, B, C, D and dealer A, B posts the small blind, C
		// the big blind and D acts first.
		smallBlindPlayer = nextPlayer(dealer, FORWARD, false);
		smallBlindPlayer.postSmallBlind();
		actingPlayer = nextPlayer(smallBlindPlayer, FORWARD, false);
		actingPlayer.postBigBlind();
		actingPlayer = nextPlayer(actingPlayer, FORWARD, false);
		finished = false;
		round.prepare();
		round.show();
		state = STATE_DEALING;
	}
	
	public void repaintAndYield()
	{
		midlet.getDrawCanvas().advance();
		canvas.repaint();
		repaintCount++;
		if (repaintCount % 2 == 0)
		{
			canvas.serviceRepaints();
		}
	}

	/**
	 * synchronized, so it waits for any frame under way in run to finish before returning.
	 */
	public synchronized void stop()
	{
		gameThread = null;
	}
	
	private void tick()
	{
		// After 3000 ms on the table view blinking flips and the timer restarts.
		if ((screenId == SCR_VIEW_TABLE) && (System.currentTimeMillis() - stateStartTime) > BLINK_DURATION)
		{
			stateStartTime = System.currentTimeMillis();
			blinking = !blinking;
		}
		switch (state)
		{
		   // Once betting is done, allReady moves chips each frame until all have arrived; then
		   // the board is redrawn and the round advances.
		   case BET_DONE:
			   if (allReady())
			   {
		          board.redraw();
				  advanceRound();
			   }
			   break;
			case STATE_DEALING:
			   round.act();
			   break;
			case STATE_BETTING:
				// Betting runs only with no dialog open; the loop stops as soon as a player's
				// update changes the state or opens a screen.
				if (screenId == SCR_NONE)
				{
					round.moveChips();
					Enumeration enumeration = seatedPlayers.elements();
					while (enumeration.hasMoreElements() && (state == STATE_BETTING) && (screenId == SCR_NONE))
					{
					   Pile player = (Pile)enumeration.nextElement();
					   player.update();
					}
				}
				break;
			default:
		}
	}
}
