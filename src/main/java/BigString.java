/*
 * A bitmap font for uppercase letters and digits, loaded once into static arrays when the class
 * initializes. Both draw methods place characters in fixed-width cells at x + i * width. They
 * differ in which characters they accept.
 */
import com.aldazo.mid.MyGraphic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 画出大规格的字符或是数字
 */
public class BigString {

	private static int width;
	private static int height;

	public static Image imgBigChar[] = new Image[26];
	public static Image imgBigNum[] = new Image[10];
	static {
		try {
			for (int i = 0; i < 26; i++)
				imgBigChar[i] = Image.createImage("/img/"
						+ (char) ('A' + i) + "big.png");
			for (int i = 0; i < 10; i++)
				imgBigNum[i] = Image.createImage("/img/"
						+ (char) ('0' + i) + "big.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Width and height are read from the A glyph only, so every glyph is taken to have that
		// size.
		width = imgBigChar[0].getWidth();
		height = imgBigChar[0].getHeight();
	}

	public static int getCharHeight() {
		return height;
	}

	public static int getCharWidth() {
		return width;
	}

	/**
	 * 只画英文大写字母或数字，其他字符跳过
	 * 
	 * @param graphic
	 * @param x
	 * @param y
	 * @param str
	 */
	public static void draw(MyGraphic graphic, int x, int y, String str) {

		for (int i = 0; i < str.length(); i++) {
			if ((str.charAt(i) >= 'A' && str.charAt(i) <= 'Z')
					|| (str.charAt(i) >= '0' && str.charAt(i) <= '9')) {
				// Digits sort below 'A', so after the range check this comparison alone separates
				// letters from digits. For example, "GOOD" at x = 10 with width 12 draws at 10,
				// 22, 34 and 46.
				if (str.charAt(i) >= 'A')
					graphic.drawImage(imgBigChar[str.charAt(i) - 'A'], x + i
							* width, y, Graphics.TOP | Graphics.LEFT);
				else
					graphic.drawImage(imgBigNum[str.charAt(i) - '0'], x + i
							* width, y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * 只有英文字母或数字
	 * 
	 * @param graphics
	 * @param x
	 * @param y
	 * @param str
	 */
	public static void draw(Graphics graphics, int x, int y, String str) {
		// This overload skips only spaces. Any other character must be an uppercase letter or a
		// digit to fall inside the image arrays.
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == ' ')
				continue;
			if (str.charAt(i) >= 'A')
				graphics.drawImage(imgBigChar[str.charAt(i) - 'A'], x + i
						* width, y, Graphics.TOP | Graphics.LEFT);
			else
				graphics.drawImage(imgBigNum[str.charAt(i) - '0'], x + i
						* width, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
