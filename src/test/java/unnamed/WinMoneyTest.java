/*
 * Drives the Win Money! menu against PrizeServer, run as a separate java process on port 8077 with
 * two accepted passwords, from one MIDlet started once, in test-name order. The tests sign in,
 * send winnings from a hand won in a real game, read those winnings back through the server's
 * entries and rankings, and cancel the service. Last, a raw socket on the same port takes the
 * server's place to test a cancelled request and an error status. The helpers read and dismiss
 * each alert or answer form and leave the menu showing for the next test.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static unnamed.HeadlessDevice.*;

/**
 * The "Win Money!" menu against the server stand-in, started as the README starts it on the port
 * that holdem.jad names.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WinMoneyTest {

	private static Process server;

	private static int winnings;

	@BeforeClass
	public static void startServerAndMidlet() throws Exception {
		// The arguments follow PrizeServer's start line, the port and then the passwords that sign
		// in; merging the error stream lets a single reader see the startup line.
		server = new ProcessBuilder("java", "stubs/server/PrizeServer.java", "8077", "123456",
				"7654321").redirectErrorStream(true).start();
		// Blocks until the server prints its listening line, so the MIDlet sends nothing before
		// the port is open.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		start();
		select("Win Money!");
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	/**
	 * Joins the entries with commas and no trailing separator, for example "Sign In,
	 * Instructions".
	 */
	private static String entries(List list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.getString(i)).append(i < list.size() - 1 ? ", " : "");
		}
		return sb.toString();
	}

	/** The text of the alert shown, which is then dismissed */
	private static String alert() throws Exception {
		Alert alert = shown(Alert.class);
		command(alert, Alert.DISMISS_COMMAND.getLabel());
		// The wait makes sure the next screen is current before the caller selects anything on it.
		waitFor(() -> current() != alert);
		return alert.getString();
	}

	/** Chooses a prize menu entry and returns the title and text of the answer, then goes back */
	private static String answer(String entry) throws Exception {
		select(entry);
		Form form = shown(DialogForm.class);
		// Title and first-item text are joined with a colon so a single string can be compared.
		String text = form.getTitle() + ": " + ((StringItem) form.get(0)).getText();
		command(form, "Back");
		return text;
	}

	@Test
	public void a_beforeSignInOnlySignInAndInstructions() throws Exception {
		assertEquals("Sign In, Instructions", entries(menu("Win Money!")));
		assertEquals("Instructions: " + Strings.getString(Strings.WIN_MONEY_INFO), answer("Instructions"));
	}

	@Test
	public void b_signIn() throws Exception {
		select("Sign In");
		DialogForm form = shown(DialogForm.class);
		TextField pin = (TextField) form.get(0);
		// Five digits are refused by the MIDlet before any request, the server refuses a wrong
		// six-digit password with 403, shown as Forbidden, and the password given at server start
		// signs in.
		pin.setString("12345");
		command(form, "Send");
		assertEquals("Please enter your full password.", alert());
		pin.setString("111111");
		command(form, "Send");
		assertEquals("Forbidden", alert());
		pin.setString("123456");
		command(form, "Send");
		assertEquals("Registration successful!", alert());
		// After sign-in the menu grows to seven entries; waiting on the size avoids reading the
		// old two-entry list.
		waitFor(() -> current() instanceof List && ((List) current()).size() == 7);
		assertEquals("My Winnings, Send Winnings, My Entries, Top Players, Prize Winner, "
				+ "Cancel Service, Instructions", entries((List) current()));
		assertEquals("Instructions: " + Strings.getString(Strings.SWEEPSTAKES_INFO), answer("Instructions"));
	}

	@Test
	public void c_noWinningsAreNotSent() throws Exception {
		select("Send Winnings");
		// Nothing has been won yet, so the MIDlet refuses to send.
		assertEquals(Strings.getString(Strings.NET_WINNINGS_REQUIRED), alert());
	}

	@Test
	public void d_myWinningsCountTheHandsPlayed() throws Exception {
		// Back goes from the prize menu to the main menu, where newGame selects New Game.
		command(shown(MenuScreen.class), "Back");
		PokerTable table = newGame(1);
		int score = table.getHumanPlayer().getScore();
		// With false the human holds the best hand, so winnings is the amount won in that hand,
		// the figure the server ranks later.
		playHand(table, false);
		winnings = table.getHumanPlayer().getScore() - score;
		command(table.getCanvas(), "Menu");
		select("Win Money!");
		assertEquals("My Winnings: Your net winnings for this month are:\n$" + winnings, answer("My Winnings"));
	}

	@Test
	public void e_sendWinningsAndTheServerAnswers() throws Exception {
		select("Send Winnings");
		// The server keeps an entry count, hands and winnings per password. One send gives count 1
		// and 1 hand, and the ranking shows 123456 as ****56, keeping only what follows its first
		// four characters.
		assertEquals("Net winnings sent.", alert());
		assertEquals("My Entries: Entries this month: 1\nLast sent: $" + winnings + " in 1 hands",
				answer("My Entries"));
		assertEquals("Top Players: 1. ****56 $" + winnings + "\n", answer("Top Players"));
		assertEquals("Prize Winner: Leader this month: ****56 with $" + winnings + "\n",
				answer("Prize Winner"));
	}

	@Test
	public void f_cancelService() throws Exception {
		select("Cancel Service");
		assertEquals(Strings.getString(Strings.CANCEL_SUCCESS), alert());
	}

	@Test
	public void g_aRequestCanBeCancelledAndANetworkErrorIsShown() throws Exception {
		// The real server is stopped, and the port is taken by a socket that accepts the request
		// but never answers.
		server.destroy();
		server.waitFor();
		// a server that takes the request and never answers
		try (ServerSocket silent = new ServerSocket(8077, 1, InetAddress.getByName("127.0.0.1"))) {
			select("My Entries");
			// Cancel on the progress screen must return to the menu; the network error alert is
			// read after the socket has closed.
			command(shown(ProgressCanvas.class), "Cancel");
			menu("Win Money!");
		}
		assertEquals(Strings.getString(Strings.NETWORK_ERROR), alert());
	}

	@Test
	public void h_aServerThatIsDownShowsItsCode() throws Exception {
		try (ServerSocket down = new ServerSocket(8077, 1, InetAddress.getByName("127.0.0.1"))) {
			select("Top Players");
			try (java.net.Socket request = down.accept()) {
				// the whole request is read, so that closing sends no reset that could overtake the reply
				BufferedReader in = new BufferedReader(new InputStreamReader(request.getInputStream()));
				// Reads header lines until the blank line that ends them.
				while (!in.readLine().isEmpty()) {
				}
				// A bare 503 status with no body; the alert must show the SERVER_DOWN text
				// followed by the code.
				request.getOutputStream().write("HTTP/1.0 503 Unavailable\r\n\r\n".getBytes());
			}
			assertEquals(Strings.getString(Strings.SERVER_DOWN) + "503", alert());
		}
	}
}
