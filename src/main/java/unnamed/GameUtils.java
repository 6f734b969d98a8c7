/*
 * Static helpers for the game: integer line and triangle rasterisers that draw balloon tails, a
 * hex XOR encoder, random values and a reshuffled pool of 0..99, an in-place quicksort over
 * Orderable arrays that shuffle and sortOrderable both build on, MIDP alert shortcuts, and a
 * search for where a line of text must wrap at a given pixel width. The index pool and shuffle
 * share one Random instance.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameUtils {

	// pool of the indices 0..99, reshuffled each time it is used up
	private static Vector shuffledPool;

	/**
	 * Starts at 100 so the first nextShuffledIndex call shuffles the pool before reading from it.
	 */
	private static int poolPos = 100;

	private static Random random = new Random();

	static {
		shuffledPool = new Vector();
		for (int i = 0; i < 100; i++) {
			shuffledPool.addElement(new Integer(i));
		}
	}

	/**
	 * Integer Bresenham line: each pixel is plotted as a one-point drawLine, stepping along the
	 * longer axis and moving along the other whenever the doubled error term is non-negative.
	 * Example (0,0) to (4,2): err starts at 0 and the plotted points are (0,0), (1,1), (2,1),
	 * (3,2), (4,2).
	 */
	public static void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
		int dy = y2 - y1;
		int dx = x2 - x1;
		int ai, bi;

		if (dy < 0) {
			dy = -dy;
			ai = -1;
		} else {
			ai = 1;
		}
		if (dx < 0) {
			dx = -dx;
			bi = -1;
		} else {
			bi = 1;
		}
		int dy2 = dy << 1;
		int dx2 = dx << 1;

		g.drawLine(x1, y1, x1, y1);
		if (dx2 > dy2) {
			int err = dy2 - (dx2 >> 1);
			while (x1 != x2) {
				if (err >= 0) {
					y1 += ai;
					err -= dx2;
				}
				x1 += bi;
				err += dy2;
				g.drawLine(x1, y1, x1, y1);
			}
		} else {
			int err = dx2 - (dy2 >> 1);
			while (y1 != y2) {
				if (err >= 0) {
					x1 += bi;
					err -= dy2;
				}
				y1 += ai;
				err += dx2;
				g.drawLine(x1, y1, x1, y1);
			}
		}
	}

	/**
	 * Fills a triangle. The vertices are first sorted so that y1 <= y2 <= y3. The long edge 3-1
	 * then fills one array of per-row x values, and the short edges 1-2 and 2-3 fill the other,
	 * both indexed by row minus y1. Each row is drawn as a span between the two arrays.
	 */
	public static void fillTrapezoid(Graphics g, int x1, int y1, int x2,
			int y2, int x3, int y3) {
		int tx, ty, dy;

		// sort vertices
		if (y2 < y1) {
			tx = x1;
			x1 = x2;
			x2 = tx;
			ty = y1;
			y1 = y2;
			y2 = ty;
		}
		if (y3 < y2) {
			tx = x2;
			x2 = x3;
			x3 = tx;
			ty = y2;
			y2 = y3;
			y3 = ty;
			if (y2 < y1) {
				tx = x1;
				x1 = x2;
				x2 = tx;
				ty = y1;
				y1 = y2;
				y2 = ty;
			}
		}

		// vertical span
		dy = y3 - y1;
		// dy + 1 slots so the bottom row y3 maps to index dy.
		int[] xCoords1 = new int[dy + 1];
		int[] xCoords2 = new int[dy + 1];

		// compute edge x coordinates
		computeEdgeX(x1, y1, x2, y2, y1, xCoords1);
		computeEdgeX(x2, y2, x3, y3, y1, xCoords1);
		computeEdgeX(x3, y3, x1, y1, y1, xCoords2);

		// fill the horizontal spans between the edges
		for (int i = 0; i < dy; i++) {
			g.drawLine(xCoords1[i], y1 + i, xCoords2[i], y1 + i);
		}
	}

	/**
	 * Same stepping as drawLine, but it stores x at index y - deltaY instead of plotting it. On
	 * shallow edges several x values fall on one row, and the last one written wins.
	 */
	private static void computeEdgeX(int x1, int y1, int x2, int y2, int deltaY,
			int[] xCoords) {
		int dy = y2 - y1;
		int dx = x2 - x1;
		int ai, bi;

		if (dy < 0) {
			dy = -dy;
			ai = -1;
		} else {
			ai = 1;
		}
		if (dx < 0) {
			dx = -dx;
			bi = -1;
		} else {
			bi = 1;
		}
		int dy2 = dy << 1;
		int dx2 = dx << 1;

		xCoords[y1 - deltaY] = x1;
		if (dx2 > dy2) {
			int err = dy2 - (dx2 >> 1);
			while (x1 != x2) {
				if (err >= 0) {
					y1 += ai;
					err -= dx2;
				}
				x1 += bi;
				err += dy2;
				xCoords[y1 - deltaY] = x1;
			}
		} else {
			int err = dx2 - (dy2 >> 1);
			while (y1 != y2) {
				if (err >= 0) {
					x1 += bi;
					err -= dy2;
				}
				y1 += ai;
				err += dx2;
				xCoords[y1 - deltaY] = x1;
			}
		}
	}

	/**
	 * Each character is XORed with a key character and written as four zero-padded hex digits. The
	 * key position advances once every base characters: with base 2 and a three-character key,
	 * characters 0-1 use key index 0, 2-3 use 1, 4-5 use 2, and 6 wraps to 0. An empty key or a
	 * base of 0 makes the division throw ArithmeticException.
	 */
	public static String xorHex(String msg, String key, int base) {
		int[] xored = new int[msg.length()];
		int keyPos;
		for (int i = 0; i < msg.length(); i++) {
			keyPos = (i / base) % key.length();
			xored[i] = msg.charAt(i) ^ key.charAt(keyPos);
		}
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < xored.length; i++) {
			buf.append(GameUtils.padLeft(Integer.toHexString(xored[i]), 4));
		}
		return buf.toString();
	}

	/**
	 * Entries are handed out in pool order, and the pool is reshuffled after all 100, so each of
	 * 0..99 comes once per 100 calls.
	 */
	public static int nextShuffledIndex() {
		if (poolPos == 100) {
			shuffle(shuffledPool);
			poolPos = 0;
		}
		int index = ((Integer) shuffledPool.elementAt(poolPos)).intValue();
		poolPos++;
		return index;
	}

	public static int randomBelow(int n) {
		return Math.abs(random.nextInt()) % n;
	}

	/**
	 * Adds one of 12 steps of 550 and one of 5 steps of 75 to 1000, giving 1000..7350; for
	 * example, steps 2 and 3 give 1000 + 1100 + 225 = 2325.
	 */
	public static int randomCode() {
		return 1000 + 550 * (Math.abs(random.nextInt()) % 12) + 75
				* (Math.abs(random.nextInt()) % 5);
	}

	public static String padLeft(String str, int len) {
		while (str.length() < len) {
			str = "0" + str;
		}
		return str;
	}

	private static void sortAll(Orderable[] a) {
		quickSort(a, 0, a.length - 1);
	}

	/**
	 * Sorts a[ts..te] inclusive, in place, and tests compareTo for exactly 1, -1 and 0. A
	 * two-element range is settled with one swap. Otherwise the middle element is swapped to the
	 * end as the pivot, i and j move inward past elements already on the correct side, and
	 * out-of-place pairs are swapped. The pivot is then put back at j before recursing on both
	 * sides.
	 */
	public static void quickSort(Orderable[] a, int ts, int te) {
		Orderable temp;
		int i = ts, j = te;
		if (i >= j) {
			return;
		}
		Orderable first = a[i];
		Orderable last = a[j];
		if (i == j - 1) {
			if (first.compareTo(last) == 1) {
				Orderable s = a[i];
				a[i] = a[j];
				a[j] = s;
			}
			return;
		}
		Orderable pivot = a[(i + j) / 2];
		a[(i + j) / 2] = a[j];
		a[j] = pivot;
		while (i < j) {
			Orderable x = a[i];
			Orderable y = a[j];
			while ((x.compareTo(pivot) == -1 || x.compareTo(pivot) == 0)
					&& i < j) {
				i++;
				x = a[i];
			}
			while ((pivot.compareTo(y) == -1 || pivot.compareTo(y) == 0)
					&& i < j) {
				j--;
				y = a[j];
			}
			if (i < j) {
				temp = a[i];
				a[i] = a[j];
				a[j] = temp;
			}
		}
		a[te] = a[j];
		a[j] = pivot;
		quickSort(a, ts, i - 1);
		quickSort(a, j + 1, te);
	}

	/**
	 * Pairs every element with a fresh random int in a SortEntry, sorts the pairs, and refills the
	 * Vector in the sorted order.
	 */
	public static void shuffle(Vector list) {
		SortEntry[] sortRandoms = new SortEntry[list.size()];
		int ln = list.size();
		for (int i = 0; i < ln; i++) {
			sortRandoms[i] = new SortEntry(random.nextInt(), list.elementAt(i));
		}
		sortAll(sortRandoms);
		list.removeAllElements();
		for (int i = 0; i < ln; i++) {
			list.addElement(sortRandoms[i].getItem());
		}
	}

	/**
	 * No title or image; the display switches to nextDisplay once the alert is dismissed or times
	 * out.
	 */
	private static void showAlert(AlertType type, String text,
			Displayable nextDisplay, int timeout) {
		Alert alert = new Alert(null, text, null, type);
		alert.setTimeout(timeout);
		MidletHolder.getMidlet().getDisplay().setCurrent(alert, nextDisplay);
	}

	/**
	 * With a cause, the stack trace is printed and the exception text is added on a new line;
	 * errors stay up until the user dismisses them.
	 */
	public static void showError(String text, Displayable nextDisplay,
			Exception cause) {
		if (cause != null) {
			cause.printStackTrace();
			GameUtils.showAlert(AlertType.ERROR, text + '\n'
					+ cause.toString(), nextDisplay, Alert.FOREVER);
		} else {
			GameUtils.showAlert(AlertType.ERROR, text, nextDisplay,
					Alert.FOREVER);
		}
	}

	public static void showInfo(String text, Displayable nextDisplay,
			int timeout) {
		GameUtils.showAlert(AlertType.INFO, text, nextDisplay, timeout);
	}

	public static void showWarning(String text, Displayable nextDisplay) {
		GameUtils.showAlert(AlertType.WARNING, text, nextDisplay,
				Alert.FOREVER);
	}

	/**
	 * Lists of zero or one element are left alone; every element must be Orderable or the cast
	 * fails.
	 */
	public static void sortOrderable(Vector list) {
		if (list.size() > 1) {
			Orderable[] array = new Orderable[list.size()];
			int ln = list.size();
			for (int i = 0; i < ln; i++) {
				array[i] = (Orderable) list.elementAt(i);
			}
			sortAll(array);
			list.removeAllElements();
			for (int i = 0; i < ln; i++) {
				list.addElement(array[i]);
			}
		}
	}

	/**
	 * Scans backwards from offset maxChars - 1 down to offset 1 for a space and returns its offset
	 * from from. With no space it returns maxChars - 1, one character shorter. Example: "ab cd
	 * ef", from 0, maxChars 6 returns 5.
	 */
	public static int findSpaceBefore(String str, int from, int maxChars) {
		for (int i = from + (maxChars - 1); i > from; i--) {
			if (str.charAt(i) == ' ') {
				return i - from;
			}
		}
		return maxChars - 1;
	}

	/**
	 * Returns the exclusive end index of the text from start that fits in w pixels, or the whole
	 * remainder if that is narrower than w. Otherwise the count grows in steps of w divided by the
	 * width of 'i' until the text reaches w. On passing w, it backs off to earlier spaces, or one
	 * character at a time, until the text fits.
	 */
	public static int findLineBreak(Font font, String str, int start, int w) {
		int len = str.length() - start;
		if (font.stringWidth(str.substring(start, start + len)) < w) {
			return start + len;
		}
		int step = w / font.charWidth('i');
		if (step == 0) {
			step = 1;
		}
		int maxChars = 0, stringWidth = 0;
		while (stringWidth < w) {
			maxChars += step;
			if (start + maxChars > str.length()) {
				maxChars = str.length() - start;
			}
			stringWidth = font.stringWidth(str.substring(start, start
					+ maxChars));
			if (stringWidth > w) {
				while (stringWidth > w && maxChars > 0) {
					maxChars = GameUtils.findSpaceBefore(str, start,
							maxChars);
					stringWidth = font.stringWidth(str.substring(start, start
							+ maxChars));
				}
				return start + maxChars;
			}
		}
		return start + maxChars;
	}
}
