/*
 * A ball that falls with increasing speed, adding one pixel of speed per isLive call, and ends
 * below y = 200.
 */
import com.aldazo.mid.MyGraphic;
import com.aldazo.mid.Sprite;

import javax.microedition.lcdui.Graphics;

public class FallingBall implements Sprite {
	private int x;
	private int y;
	private int ball;
	private int step;
	Img img;

	public FallingBall(int x, int y, int ball, Img img) {
		super();
		this.x = x;
		this.y = y;
		this.ball = ball;
		this.img = img;
		step = 6;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.aldazo.mid.Sprite#isLive()
	 */
	public boolean isLive() {
		// Starting at y = 100, y goes 106, 113, 121, up to 190 and then 205, so the tenth call
		// returns false.
		y += step++;
		if (y > 200)
			return false;

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.aldazo.mid.Sprite#draw(com.aldazo.mid.MyGraphic)
	 */
	public void draw(MyGraphic graphic) {
		// ball indexes imgBall directly, from 0, unlike the 1-based use in Fish and BreakBall.
		graphic.drawImage(img.imgBall[ball], x, y, Graphics.HCENTER
				| Graphics.VCENTER);
	}

}
