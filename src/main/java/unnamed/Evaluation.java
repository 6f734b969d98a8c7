package unnamed;

/**
 * What a hand is worth. Type: 1 high card, 2 pair, 3 two pair, 4 three of a kind, 5 straight, 6
 * flush, 7 full house, 8 four of a kind, 9 straight flush. The score orders hands of one type.
 * Priority 0 to 4 says how playable the hand is; the computer players bet by it.
 */
public class Evaluation {

	private int type;

	private int score;

	private int priority;

	public Evaluation(int type, int score, int priority) {
		this.type = type;
		this.score = score;
		this.priority = priority;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
