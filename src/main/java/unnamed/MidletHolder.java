package unnamed;

/**
 * Holds the running MIDlet so that screens and sprites can reach it and its table.
 */
public class MidletHolder {

	private static GameMidlet midlet;

	public static GameMidlet getMidlet() {
		return midlet;
	}

	public static void setMidlet(GameMidlet m) {
		midlet = m;
	}

	/**
	 * @return The table of the running MIDlet, or null while no game is in memory
	 */
	public static PokerTable getTable() {
		return midlet.getGame();
	}
}
