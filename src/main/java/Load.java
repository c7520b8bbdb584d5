/*
 * Draws the loading screen: an optional OEM logo while progress is still 0, then two logos and a
 * progress bar. Progress stays within 0..100 through all three setters.
 */
import javax.microedition.lcdui.Graphics;

public class Load {
	private int startX;
	private int startY;
	private int width;
	private int height;
	private int curPercent;
	private boolean complete;

	Load(int startx, int starty, int width, int height) {
		this.startX = startx;
		this.startY = starty;
		this.width = width;
		this.height = height;
	}

	public void setPercent(int p) {
		// Values outside 0..100 are ignored and the old percentage is kept.
		if (p >= 0 && p <= 100) {
			this.curPercent = p;
		}
	}

	public boolean isComplete() {
		return complete;
	}

	public void complete() {
		complete = true;
	}

	public int getPercent() {
		return this.curPercent;
	}

	public void inc(int p) {
		// Negative steps are ignored; the result is clamped to 100, and dec clamps at 0.
		if (p < 0) {
			return;
		}
		this.curPercent += p;
		if (curPercent > 100) {
			this.curPercent = 100;
		}
	}

	public void dec(int p) {
		if (p < 0) {
			return;
		}
		this.curPercent -= p;
		if (curPercent < 0) {
			this.curPercent = 0;
		}
	}

	public void draw(Graphics g) {
		g.setColor(0, 0, 0);
		// Always clears a fixed 176×208 area, whatever the bar size.
		g.fillRect(0, 0, 176, 208);
		if (ForeLine.oemLogo != null && curPercent <= 0) {
			g.drawImage(ForeLine.oemLogo, 0, 0, g.TOP | g.LEFT);
		} else {
			g.drawImage(ForeLine.logo, 68, 54, g.TOP | g.LEFT);
			g.drawImage(ForeLine.logo1, 29, 124, g.TOP | g.LEFT);
			int y = 20;
			g.setColor(255, 255, 255);
			g.setColor(0, 0, 220);
			g.drawString("Loading...", startX, 174, g.TOP | g.LEFT);
			g.drawRect(startX, 174 + y, width, height);
			g.setColor(0, 0, 200);
			// Bar fill is (width-2)*curPercent/100; with width 100 and 50%, it is 49 px.
			g
					.fillRect(startX + 1, 175 + y, (width - 2) * curPercent
							/ 100, height - 1);
		}
	}
}
