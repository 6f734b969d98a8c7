package unnamed;

/**
 * An item that sorts by a key of its own.
 */
public class SortEntry implements Orderable {

	private int key;

	private Object item;

	public SortEntry(int key, Object item) {
		this.key = key;
		this.item = item;
	}

	public int compareTo(Object obj) {
		int other = ((SortEntry) obj).key;
		if (key < other) {
			return -1;
		} else if (key > other) {
			return 1;
		}
		return 0;
	}

	public Object getItem() {
		return item;
	}
}
