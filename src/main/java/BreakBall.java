/*
 * Plays a three-frame burst for a ball colour. The frame is picked from the remaining life, and
 * isLive returns false after nine live calls.
 */
import com.aldazo.mid.MyGraphic;
import com.aldazo.mid.Sprite;

import javax.microedition.lcdui.Graphics;

public class BreakBall implements Sprite {
	private int x;
	private int y;
	private int ball;
	private int life;
	Img img;

	public BreakBall(int x, int y, int ball, Img img) {
		super();
		this.x = x;
		this.y = y;
		this.ball = ball;
		life = 9;
		this.img = img;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.aldazo.mid.Sprite#isLive()
	 */
	public boolean isLive() {
		life--;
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
		
		// ball is 1-based here. After successive isLive calls life is 8 down to 0, and (8 - life)
		// / 3 gives frames 0, 0, 0, 1, 1, 1, 2, 2, 2.
		graphic.drawImage(img.imgBreakBall[ball - 1][(8 - life) / 3], x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

}
