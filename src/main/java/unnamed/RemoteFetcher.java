package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One request to the game's server, on a thread of its own. The parameters go in the query of a
 * GET to the address in the MIDlet property Poker-Server; the reply's body is the answer. A 200
 * goes to GameMidlet.handleCommand, anything else to handleError: 2 when the server refuses the
 * player (403, the body or else the status text says why), 4 when the network fails, 3 for any
 * other reply.
 */
public class RemoteFetcher extends Thread {

	private Hashtable params = new Hashtable();

	private String responseText;

	public void putParam(String name, String value) {
		params.put(name, value);
	}

	public void putParam(String name, int value) {
		params.put(name, String.valueOf(value));
	}

	public String getParam(String name) {
		return (String) params.get(name);
	}

	public String readResponseText() {
		return responseText;
	}

	public void run() {
		GameMidlet midlet = MidletHolder.getMidlet();
		HttpConnection connection = null;
		int code;
		try {
			// the signed-in player is the one the request is about
			if (getParam("pin") == null && midlet.getPlayerName() != null) {
				putParam("pin", midlet.getPlayerName());
			}
			StringBuffer url = new StringBuffer(midlet.getAppProperty("Poker-Server"));
			char separator = '?';
			for (Enumeration e = params.keys(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				url.append(separator).append(name).append('=').append(encode(getParam(name)));
				separator = '&';
			}
			connection = (HttpConnection) Connector.open(url.toString());
			code = connection.getResponseCode();
			// a device that keeps the body of a refusal to itself shows the reply's status text
			responseText = connection.getResponseMessage();
			try {
				InputStream in = connection.openInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				int b;
				while ((b = in.read()) != -1) {
					body.write(b);
				}
				in.close();
				responseText = new String(body.toByteArray(), "UTF-8");
			} catch (IOException e) {
				if (code == HttpConnection.HTTP_OK) {
					throw e;
				}
			}
		} catch (Exception e) {
			midlet.handleError(4, e);
			return;
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
		}
		if (code == HttpConnection.HTTP_OK) {
			midlet.handleCommand(this);
		} else if (code == HttpConnection.HTTP_FORBIDDEN) {
			midlet.handleError(2, new Exception(responseText));
		} else {
			midlet.handleError(3, new Exception(Strings.getString(Strings.SERVER_DOWN) + code));
		}
	}

	/**
	 * Letters and digits stay, every other character goes as %XX (the texts sent are ASCII).
	 */
	private static String encode(String value) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append('%').append(Integer.toHexString(0x100 | c).substring(1).toUpperCase());
			}
		}
		return sb.toString();
	}
}
