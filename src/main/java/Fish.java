/*
 * A fish thrown along an arc: constant horizontal speed, with vertical speed increasing by one
 * each isLive call. It ends once below y = 200.
 */
import com.aldazo.mid.MyGraphic;
import com.aldazo.mid.Sprite;

import javax.microedition.lcdui.Graphics;

public class Fish implements Sprite {
	private int x;
	private int y;
	private int ball;
	private int stepX;
	private int stepY;
	Img img;

	public Fish(int x, int y, int ball, int stepX, int stepY, Img img) {
		super();
		this.x = x;
		this.y = y;
		this.ball = ball;
		this.stepX = stepX;
		this.stepY = stepY;
		this.img = img;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.aldazo.mid.Sprite#isLive()
	 */
	public boolean isLive() {
		// A negative stepY makes the fish rise first. For example, stepY -3 moves y by -3, -2, -1,
		// 0, and then it falls.
		y += stepY++;
		x += stepX;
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
		// ball is 1-based here, so 1 selects imgFish[0].
		graphic.drawImage(img.imgFish[ball - 1], x, y, Graphics.HCENTER
				| Graphics.VCENTER);
	}

}
