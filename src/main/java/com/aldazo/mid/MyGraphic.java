package com.aldazo.mid;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Drawing surface for one frame: the game's fixed layout, centred on the screen. Image
 * manipulations use the DirectGraphics values: 90, 180 and 270 turn counter-clockwise,
 * FLIP_HORIZONTAL mirrors left to right.
 */
public class MyGraphic {
	public static final int FLIP_HORIZONTAL = 0x2000;
	private Graphics g;
	private int offX;
	private int offY;

	public MyGraphic(Graphics g, int screenWidth, int screenHeight, int width, int height) {
		this.g = g;
		// Half the spare room goes on each side: a 176-wide screen and a 128-wide layout give offX
		// 24.
		offX = (screenWidth - width) / 2;
		offY = (screenHeight - height) / 2;
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		g.drawImage(img, x + offX, y + offY, anchor);
	}

	public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
		int transform;
		switch (manipulation) {
		case 90:
			// Sprite's TRANS_ROT values turn clockwise, so a 90 counter-clockwise turn is
			// TRANS_ROT270.
			transform = Sprite.TRANS_ROT270;
			break;
		case 180:
			transform = Sprite.TRANS_ROT180;
			break;
		case 270:
			transform = Sprite.TRANS_ROT90;
			break;
		case FLIP_HORIZONTAL:
			transform = Sprite.TRANS_MIRROR;
			break;
		case FLIP_HORIZONTAL | 90:
			// flipped after the turn: an angle a becomes 90 - a
			transform = Sprite.TRANS_MIRROR_ROT90;
			break;
		// Any other value, 0 and other combinations included, draws the image unturned.
		default:
			transform = Sprite.TRANS_NONE;
		}
		// The whole image is one region, so the anchor applies to its turned size.
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x + offX, y + offY,
				anchor);
	}

	public void setColor(int rgb) {
		g.setColor(rgb);
	}

	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x + offX, y + offY, width, height);
	}
}
