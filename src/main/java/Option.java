/*
 * Runs the options screen with four rows. Row 0 toggles sound, row 1 deletes the saved record
 * stores, row 2 starts a four-step key binding, and row 3 sets MyCanvas.canvas to 1. Clearing data
 * and key binding each show a mini board overlay drawn by paint. While either one is active,
 * keyPressed handles keys for that mode only.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class Option {
	private HelloWord mid;
	private Image back;
	private Img img;

	// for menu's begin x y
	private static final int STARTX = 20;
	private static final int STARTY = 64;
	private static final int GAP = 32;

	// <=== sound define ===>
	private static final int VOLSTARTX = 96; // where start draw
	private static final int SOUNDSTARTY = 62;
	private static final int MUSICSTARTY = 95;
	private static final int VOLENDX = 156;

	// ====>variable define
	int select;
	boolean ok = true;
	MyCanvas game;
	private boolean isDefineKey;
	private int keyDefineStep;
	// <=== menu sound define ===>
	private boolean isClearData;
	private int menuSound;

	private static final int MENUSOUND = 1;

	Option(HelloWord m, MyCanvas game, Img img) {
		mid = m;
		this.img = img;
		try {
			back = Image.createImage("/img/option.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.game = game;
	}

	// for menu
	protected void keyPressed(int keyAction, int keyCode) {
		// Any key dismisses the cleared notice and is then ignored.
		if (isClearData) {
			isClearData = false;
			return;
		}
		if (isDefineKey) {
			// A keyCode of -7 cannot be bound; the current step waits for another key.
			if (keyCode == -7) {
				return;
			}
			menuSound = MENUSOUND;
			// Keys are bound in the order left, right, shoot, pause; after the pause key, binding
			// mode ends and the step resets to 0.
			switch (keyDefineStep) {
			case 0:
				game.LeftKey = keyCode;
				keyDefineStep = 1;
				return;
			case 1:
				game.RightKey = keyCode;
				keyDefineStep = 2;
				return;
			case 2:
				keyDefineStep = 3;
				game.ShootKey = keyCode;
				break;
			case 3:
				game.PauseKey = keyCode;
				isDefineKey = false;
				keyDefineStep = 0;
				break;
			}
			return;
		}
		switch (keyAction) {
		case Canvas.UP:
			menuSound = MENUSOUND;
			select--;
			// The cursor wraps across rows 0..3.
			if (select < 0)
				select = 3;
			break;
		case Canvas.DOWN:
			menuSound = MENUSOUND;
			select++;
			if (select > 3)
				select = 0;
			break;
		case Canvas.LEFT:
			menuSound = MENUSOUND;
			switch (select) {
			case 0:
				// Left and right both toggle sound, and only on row 0.
				game.setSound();
				break;
			}
			break;
		case Canvas.RIGHT:
			menuSound = MENUSOUND;
			switch (select) {
			case 0:
				game.setSound();
				break;
			}
			break;
		case Canvas.FIRE:
			menuSound = MENUSOUND;
			switch (select) {
			case 2:
				isDefineKey = true;
				keyDefineStep = 0;
				break;
			case 1:
				// Removes each of the three saved record stores; a store that does not exist is
				// skipped and the others are still removed.
				isClearData = true;
				String[] stores = { "loadgame", "chellenage", "score" };
				for (int i = 0; i < stores.length; i++) {
					try {
						RecordStore.deleteRecordStore(stores[i]);
					} catch (Exception e) {
					}
				}
				break;
			case 3:
				MyCanvas.canvas = 1;
				break;
			}
			break;
		}
	}

	// for draw
	public void paint(Graphics g) {
		// The mini board image is loaded on first paint; if the load fails, it stays null.
		if (imgMiniBoard == null) {
			try {
				imgMiniBoard = Image.createImage("/img/miniboard.png");
			} catch (Exception e) {
			}
		}
		switch (menuSound) {
		case MENUSOUND:
			GameSound.menu();
			menuSound = -1;
			break;
		}
		g.drawImage(back, 0, 0, Graphics.TOP | Graphics.LEFT);
		// mark whether the sound is on or off
		g.setColor(100, 100, 0xff);
		// The box is drawn at VOLSTARTX when sound is on and 30 px to the right when it is off.
		if (game.getSound()) {
			g.drawRect(VOLSTARTX, SOUNDSTARTY, 30, 20);
		} else {
			g.drawRect(VOLSTARTX + 30, SOUNDSTARTY, 30, 20);
		}
		// menu drawing
		switch (select) {
		case 3:
		default:
			// A ball marks the selected row at y = 64 + 32*select, for example 128 for row 2.
			g.drawImage(img.imgBall[1], STARTX, (STARTY + GAP * select),
					Graphics.TOP | Graphics.LEFT);
		}

		// <=== the mini board ===>
		if (isClearData) {
			g.drawImage(imgMiniBoard, 18, 49, Graphics.TOP | Graphics.LEFT);
			SmallString.draw(g, 34, 79, "SAVED DATA");
			SmallString.draw(g, 52, 110, "CLEARED");
		}
		if (isDefineKey) {
			g.drawImage(imgMiniBoard, 18, 49, Graphics.TOP | Graphics.LEFT);
			switch (keyDefineStep) {
			case 0:
				SmallString.draw(g, 40, 79, "PRESS KEY");
				SmallString.draw(g, 68, 104, "LEFT");
				break;
			case 1:
				SmallString.draw(g, 40, 79, "PRESS KEY");
				SmallString.draw(g, 68, 104, "RIGHT");
				break;
			case 2:
				SmallString.draw(g, 40, 79, "PRESS KEY");
				SmallString.draw(g, 64, 104, "SHOOT");
				break;
			case 3:
				SmallString.draw(g, 40, 79, "PRESS KEY");
				SmallString.draw(g, 64, 104, "PAUSE");
				break;
			}
		}
	}

	private Image imgMiniBoard;
}
