package unnamed;

/**
 * Objects that GameUtils can sort.
 */
public interface Orderable {
	/**
	 * @return exactly -1, 0 or 1 when this object sorts before, with or after obj
	 */
	public int compareTo(Object obj);
}
