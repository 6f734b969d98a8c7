/*
 * A Vector used as a double-ended list; peekLast and popLast return null on an empty list instead
 * of throwing.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class ItemQueue extends Vector {

	public void prepend(Object obj) {
		insertElementAt(obj, 0);
	}

	public void appendAll(Vector list) {
		if (list != null) {
			for (Enumeration e = list.elements(); e.hasMoreElements();) {
				addElement(e.nextElement());
			}
		}
	}

	/**
	 * Each element goes to the front in turn, so they land reversed: prependAll of [a, b] on [x]
	 * gives [b, a, x].
	 */
	public void prependAll(Vector list) {
		if (list != null) {
			for (Enumeration e = list.elements(); e.hasMoreElements();) {
				prepend(e.nextElement());
			}
		}
	}

	public Object peekLast() {
		if (size() == 0) {
			return null;
		} else {
			return lastElement();
		}
	}

	public Object popLast() {
		if (size() == 0) {
			return null;
		} else {
			Object obj = lastElement();
			removeElementAt(size() - 1);
			return obj;
		}
	}

	public void append(Object obj) {
		addElement(obj);
	}
}
