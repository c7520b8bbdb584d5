/*
 * Holds the running score and draws it right-aligned, with x as the rightmost digit's position;
 * addScore adds to the total and setScore replaces it.
 */
import com.aldazo.mid.Compnent;
import com.aldazo.mid.MyGraphic;

public class Score implements Compnent {
	private Img img;
	private int x;
	private int y;
	private int score;
	private final int width;

	public Score(int x, int y, Img img) {
		this.x = x;
		this.y = y;
		this.img = img;
		this.width = SmallString.getCharWidth();
	}

	public void draw(MyGraphic g) {
		int digit = 0;
		int rest = score;
		// The do-while draws at least one digit, so 0 shows as "0".
		do {
			SmallString.draw(g, x - digit * width, y, rest % 10 + "");
			rest /= 10;
			digit++;
		} while (rest > 0);
	}

	public void addScore(int val) {
		score += val;
	}

	public void setScore(int val) {
		score = val;
	}

	public int getScore() {
		return score;
	}
}
