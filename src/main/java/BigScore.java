/*
 * Floating score text that rises 2 pixels every time isLive is called. draw writes the number, and
 * for large scores adds a rating word above it.
 */
import com.aldazo.mid.MyGraphic;
import com.aldazo.mid.Sprite;

public class BigScore implements Sprite {
	private int x;
	private int y;
	private int score;
	int life = 10;
	private int step;
	BigString bigString;

	public BigScore(int x, int y, int score, BigString bigString) {
		super();
		this.x = x;
		this.y = y;
		this.score = score;
		this.bigString = bigString;
		step = 2;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.aldazo.mid.Sprite#isLive()
	 */
	public boolean isLive() {
		// life starts at 10, so calls return true down to life 0 and the 11th call returns false.
		// The text has moved up 22 pixels by then.
		life--;
		y -= step;
		if (life < 0)
			return false;

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.aldazo.mid.Sprite#draw(com.aldazo.mid.MyGraphic)
	 */
	public void draw(MyGraphic graphic) {
		// The brackets do not overlap. Scores below 2000 get no word, only the number at y + 10.
		if (score >= 1000000) {
			// The padding spaces are not drawn but still advance the position by one glyph width.
			bigString.draw(graphic, x - 10, y - 10, "  MY  GOD  ");
		}
		if (score >= 100000 && score < 1000000) {
			bigString.draw(graphic, x, y - 10, "  PERFECT  ");
		}
		if (score >= 10000 && score < 100000) {
			bigString.draw(graphic, x - 20, y - 10, "EXCELLENT");
		}
		if (score >= 2000 && score < 10000) {
			bigString.draw(graphic, x, y - 10, "GOOD");
		}
		bigString.draw(graphic, x, y + 10, "" + score);
	}

}
