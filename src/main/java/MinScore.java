/*
 * A floating score popup that rises 2 px each time isLive is called and expires after ten such
 * calls.
 */
import com.aldazo.mid.MyGraphic;
import com.aldazo.mid.Sprite;

public class MinScore implements Sprite {
	private int x;
	private int y;
	private int score;
	private final int width;
	int life = 10;
	private int step;

	Img img;

	public MinScore(int x, int y, int score, Img img) {
		this.x = x;
		this.y = y;
		this.score = score;
		this.img = img;
		this.width = SmallString.getCharWidth();
		this.step = 2;
	}

	public boolean isLive() {
		// life goes from 9 down to 0 over the first ten calls, which return true; the eleventh
		// returns false.
		life--;
		y -= step;
		if (life < 0)
			return false;
		return true;
	}

	/**
	 * x is the rightmost digit's position; a score of 0 still draws "0".
	 */
	public void draw(MyGraphic g) {
		// draw score from right to left
		int digit = 0;
		int rest = score;
		do {
			SmallString.draw(g, x - digit * width, y, rest % 10 + "");
			rest /= 10;
			digit++;
		} while (rest > 0);
	}

}
