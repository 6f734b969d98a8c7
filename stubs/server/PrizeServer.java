/*
 * Stand-in for the game's server, which is not part of this project: a small HTTP server on this
 * machine that answers what the MIDlet's "Win Money!" menu sends (GET with the parameters act,
 * pin and the action's own). It keeps what it is sent in memory until it stops.
 *
 * Start: java stubs/server/PrizeServer.java PORT PASSWORD...
 * The passwords (6 or 7 digits) are the ones that sign in; holdem.jad points the game at port 8077.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrizeServer {

	/** Signed-up passwords that have not cancelled */
	private static final Set<String> members = new HashSet<>();

	/** Per password: entries earned, hands and net winnings last sent */
	private static final Map<String, int[]> sent = new HashMap<>();

	public static void main(String[] args) throws Exception {
		for (int i = 1; i < args.length; i++) {
			members.add(args[i]);
		}
		HttpServer server = HttpServer.create(
				new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", PrizeServer::answer);
		server.start();
		System.out.println("listening on 127.0.0.1:" + args[0]);
	}

	private static synchronized void answer(HttpExchange exchange) throws java.io.IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String act = params.getOrDefault("act", "");
		String pin = params.get("pin");
		int code = 200;
		String body;
		if (!members.contains(pin)) {
			code = 403;
			body = "Your password was not accepted. Please check it and sign in again.";
		} else if (act.equals("rs") || act.equals("cas")) {
			if (act.equals("cas")) {
				members.remove(pin);
			}
			body = "OK";
		} else if (act.equals("snd")) {
			int[] record = sent.computeIfAbsent(pin, k -> new int[3]);
			record[0]++;
			record[1] = Integer.parseInt(params.get("han"));
			record[2] = Integer.parseInt(params.get("win"));
			body = "OK";
		} else if (act.equals("gne")) {
			int[] record = sent.getOrDefault(pin, new int[3]);
			body = "Entries this month: " + record[0] + "\nLast sent: $" + record[2] + " in "
					+ record[1] + " hands";
		} else if (act.equals("gtp") || act.equals("gpw")) {
			List<String> ranked = new ArrayList<>(sent.keySet());
			ranked.sort((a, b) -> sent.get(b)[2] - sent.get(a)[2]);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < ranked.size() && i < (act.equals("gtp") ? 10 : 1); i++) {
				String who = "****" + ranked.get(i).substring(4);
				sb.append(act.equals("gtp") ? (i + 1) + ". " + who + " $" : "Leader this month: "
						+ who + " with $").append(sent.get(ranked.get(i))[2]).append('\n');
			}
			body = ranked.isEmpty() ? "No winnings have been sent this month." : sb.toString();
		} else {
			code = 400;
			body = "Unknown action: " + act;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
