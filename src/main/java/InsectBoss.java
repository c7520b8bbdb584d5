/*
 * Runs a boss that hops between cells of a ball grid, drops random balls into that grid, loses
 * life when shot and falls off screen when defeated. Each draw() call advances a frame counter:
 * for frames 0–30 the boss idles and shows two weapon sprites, and for frames 31–39 it steps
 * toward a new random cell while the weapon sprites fly to the cells they will fill. At frame 40
 * it picks the next target and writes two balls into the shared appearBall grid. hitAction()
 * lowers life and sets the hit flag, which the next draw() clears. Once life is gone, isLive()
 * reports the boss alive for 10 more frames, then recolours every ball to one colour.
 */
import com.aldazo.mid.MyGraphic;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class InsectBoss extends Boss {
	int screenStartX;//蚂蚁的活动范围
	int screenStartY;
	int canUseWidth;
	int canUseHeight;
	int ballR;
	/**
	 * Inset in pixels applied to each corner of a shot's rectangle before it is tested against the
	 * hit box.
	 */
	int changePoint = 2;
	Image[] img;
	Image[] imgHurt;
	Image[] imgWeapon;
	Image hasHitted;
	/**
	 * Frame counter; draw() resets it to 0 when it reaches 40, so its later branches see 0..39.
	 */
	int times;
	int appearX, appearY;//整个蚁后的位置
	int life;
	Random ran = new Random();
	int hitBoxX, hitBoxY;
	/**
	 * Ball grid shared with the caller, indexed [row][column]; cells above 0 count as balls.
	 */
	int[][] appearBall;
	/**
	 * Side length of the square hit box starting at hitBoxX, hitBoxY.
	 */
	int bossD;
	int rowGap;
	boolean hit;
	int newAppearX = 0;
	int newAppearY = 0;
	int oldAppearX = 0;
	int oldAppearY = 0;
	/**
	 * Step count 0..8 for setBossPos: eight interpolation steps, then one realignment step.
	 */
	int changePer = 0;
	int weaponBallX = 0;
	int weaponBallY = 0;
	int weaponBallR = 0;
	/**
	 * Row, column and pixel x of the first dropped ball; weaponBallX holds a raw offset until
	 * setWeapon turns it into a screen x.
	 */
	int weaponBallC = 0;
	int weaponBallX1 = 0;
	int weaponBallY1 = 0;
	int weaponBallR1 = 0;
	int weaponBallC1 = 0;
	int weaponPosX = 0;
	int weaponPosY = 0;
	int weaponPosX1 = 0;
	int weaponPosY1 = 0;
	/**
	 * Frames left in the falling sequence, counted down from 10 once life reaches 0.
	 */
	int outScreen = 10;
	/**
	 * draw() sets it false once life reaches 0 and the falling-out sequence begins.
	 */
	boolean bossIsAlive = true;

	/**
	 * Images load before the geometry fields are set, so if a load throws, the catch leaves those
	 * fields at their defaults.
	 */
	public InsectBoss(int[][] aryBalls, int startX, int starty, int w, int h,
			int r) {
		try {
			img = new Image[4];
			img[0] = Image.createImage("/img/insect0.png");
			img[1] = Image.createImage("/img/insect1.png");
			img[2] = Image.createImage("/img/insect2.png");
			img[3] = Image.createImage("/img/insect3.png");
			
			imgHurt = new Image[4];
			imgHurt[0] = Image.createImage("/img/insect00.png");
			imgHurt[1] = Image.createImage("/img/insect01.png");
			imgHurt[2] = Image.createImage("/img/insect02.png");
			imgHurt[3] = Image.createImage("/img/insect03.png");

			imgWeapon = new Image[3];
			imgWeapon[0] = Image.createImage("/img/el0.png");
			imgWeapon[1] = Image.createImage("/img/el1.png");
			imgWeapon[2] = Image.createImage("/img/el2.png");
			
			hasHitted = Image.createImage("/img/insecthitted.png");

			appearBall = aryBalls;
			screenStartX = startX;
			screenStartY = starty;
			canUseWidth = w;
			canUseHeight = h;
			ballR = r;
			bossD = 40;
			times = 0;
			life = 24;
			// Pixel spacing between grid rows: ballR is multiplied by cos14(30) and shifted right
			// by 14 bits.
			rowGap = (r * orion.mid.Math.cos14(30)) >> 14;
		} catch (Exception e) {
		}
	}

	private void setAppearPos() {
		// Math.abs of a remainder gives 0..canUseWidth-1 and 0..canUseHeight-1, offsets relative
		// to the grid origin.
		newAppearX = Math.abs(ran.nextInt() % canUseWidth);
		newAppearY = Math.abs(ran.nextInt() % canUseHeight);
	}

	private void setHitBox(int x, int y) {
		hitBoxX = x;
		hitBoxY = y;
	}

	public void draw(MyGraphic g) {
		if (life <= 0)
			bossIsAlive = false;
		if (!bossIsAlive) {
			// As outScreen counts down from 10, y moves in tenths from appearY toward 240; at
			// outScreen 5 it has covered half the distance. The last argument cycles through 90,
			// 180 and 270.
			if (outScreen % 4 == 0)
				g
						.drawImage(hasHitted, appearX, appearY
								+ ((240 - appearY) * (10 - outScreen)) / 10, 20);
			if (outScreen % 4 == 1)
				g.drawImage(hasHitted, appearX, appearY
						+ ((240 - appearY) * (10 - outScreen)) / 10, Graphics.TOP | Graphics.LEFT, 90);
			if (outScreen % 4 == 2)
				g.drawImage(hasHitted, appearX, appearY
						+ ((240 - appearY) * (10 - outScreen)) / 10, Graphics.TOP | Graphics.LEFT, 180);
			if (outScreen % 4 == 3)
				g.drawImage(hasHitted, appearX, appearY
						+ ((240 - appearY) * (10 - outScreen)) / 10, Graphics.TOP | Graphics.LEFT, 270);
			// The fall sound and the countdown run on every frame of the sequence, and the return
			// skips the normal drawing and the health bar.
			GameSound.fall();
			outScreen--;
			return;
		}
		// When a cycle ends, the current spot becomes the start of the next move, and the two
		// balls whose offsets were chosen at frame 29 are written into the grid.
		if (++times == 40) {
			oldAppearX = appearX;
			oldAppearY = appearY;
			setAppearPos();
			// appearX, appearY still hold the old position here, because setAppearPos sets only
			// the target.
			setHitBox(appearX - 3, appearY - 3);
			setWeapon();
			setWeapon1();
			times = 0;
		}

		// Frames 31..40: the queen steps toward her target and each weapon image is interpolated
		// one tenth per frame from launch point to the cell its ball goes to at frame 40.
		if (times > 30 && times <= 40) {
			// 移动
			setBossPos(newAppearX, newAppearY);
			setHitBox(appearX - 3, appearY - 3);
			// 动画
			if (!hit) {
				// Above 10 life the normal frames are used, otherwise the hurt frames; times % 2
				// alternates between the two.
				if (life > 10)
					g.drawImage(img[times % 2], appearX - 3, appearY - 3, Graphics.TOP | Graphics.LEFT);
				else
					g.drawImage(imgHurt[times % 2], appearX - 3, appearY - 3, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(hasHitted, appearX - 3, appearY - 3, Graphics.TOP | Graphics.LEFT, 90);
			}
			// The end point is the grid cell for the raw offset: row = y / rowGap, odd rows
			// shifted by ballR/2. With times 35, the sprite has covered 5/10 of the way.
			g.drawImage(imgWeapon[times % 3],
					weaponPosX
							+ ((screenStartX + weaponBallY / rowGap % 2 * ballR / 2 + weaponBallX / ballR * ballR - weaponPosX) * (times - 30)) / 10,
					weaponPosY
							+ ((screenStartY + weaponBallY / rowGap * rowGap - weaponPosY) * (times - 30)) / 10,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(imgWeapon[times % 3],
					weaponPosX1
							+ ((screenStartX + weaponBallY1 / rowGap % 2 * ballR / 2 + weaponBallX1 / ballR * ballR - weaponPosX1) * (times - 30))
							/ 10,
					weaponPosY1
							+ ((screenStartY + weaponBallY1 / rowGap * rowGap - weaponPosY1) * (times - 30))
							/ 10,
					Graphics.TOP | Graphics.LEFT);
		}

		if (times <= 15) {
			if (!hit) {
				if (life > 10)
					g.drawImage(img[times % 2], appearX - 3, appearY - 3, Graphics.TOP | Graphics.LEFT);
				else
					g.drawImage(imgHurt[times % 2], appearX - 3, appearY - 3, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(hasHitted, appearX - 3, appearY - 3, Graphics.TOP | Graphics.LEFT, 90);
			}
		}

		// Attack pose: frames 16..30 show frame 2 on every fourth tick and frame 3 otherwise.
		if (times > 15 && times <= 30) {
			if (!hit) {
				if (life > 10)
					if (times % 4 == 0)
						g.drawImage(img[2], appearX - 3, appearY - 3, Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(img[3], appearX - 3, appearY - 3, Graphics.TOP | Graphics.LEFT);
				else if (times % 4 == 0)
					g.drawImage(imgHurt[2], appearX - 3, appearY - 3, Graphics.TOP | Graphics.LEFT);
				else
					g.drawImage(imgHurt[3], appearX - 3, appearY - 3, Graphics.TOP | Graphics.LEFT);
			} else {
				GameSound.hit();
				g.drawImage(hasHitted, appearX - 3, appearY - 3, Graphics.TOP | Graphics.LEFT, 90);
			}

			// Anchor 20 equals Graphics.TOP | Graphics.LEFT.
			g
					.drawImage(imgWeapon[times % 3], appearX - 3,
							appearY + 21, 20);
			g.drawImage(imgWeapon[times % 3], appearX
					+ 25, appearY + 21, Graphics.TOP | Graphics.LEFT);
			// Launch points are fixed at frame 29, and new raw target offsets are chosen for the
			// flight in frames 31..39.
			if (times == 29) {
				weaponPosX = appearX - 3;
				weaponPosY = appearY + 21;
				weaponPosX1 = appearX + 25;
				weaponPosY1 = appearY + 21;
				setWeaponBall();
				setWeaponBall1();
			}
		}
		// hit stays true from hitAction until the end of the next draw, so the hit image appears
		// for one frame.
		hit = false;
		// Colour fades from red toward green as life rises: at life 24, red is 183, green is 237
		// and blue is 0x30, and the bar is 72 px wide.
		g.setColor(((life * 3 + 165) << 8) | ((255 - life * 3) << 16) | 0x30);
		g.fillRect(screenStartX + 2, screenStartY + 1, life * 3, 5);
	}

	/**
	 * The shot rectangle counts as a hit if any of its four corners, inset by changePoint, lies
	 * strictly inside the square. Only one life is lost per call.
	 */
	public boolean hitAction(int startX, int starty, int w, int h, int ballColor) {
		hit = true;
		if (startX + changePoint > hitBoxX
				&& startX + changePoint < hitBoxX + bossD
				&& starty + changePoint > hitBoxY
				&& starty + changePoint < hitBoxY + bossD) {
			life--;
			return true;
		} else if (startX + w - changePoint > hitBoxX
				&& startX + w - changePoint < hitBoxX + bossD
				&& starty + h - changePoint > hitBoxY
				&& starty + h - changePoint < hitBoxY + bossD) {
			life--;
			return true;
		} else if (startX + w - changePoint > hitBoxX
				&& startX + w - changePoint < hitBoxX + bossD
				&& starty + changePoint > hitBoxY
				&& starty + changePoint < hitBoxY + bossD) {
			life--;
			return true;
		} else if (startX + changePoint > hitBoxX
				&& startX + changePoint < hitBoxX + bossD
				&& starty + h - changePoint > hitBoxY
				&& starty + h - changePoint < hitBoxY + bossD) {
			life--;
			return true;
		}
		hit = false;
		return false;
	}

	/**
	 * Returns true until the falling countdown reaches 0; each false result recolours the grid
	 * again.
	 */
	public boolean isLive() {
		if (outScreen > 0)
			return true;
		setOneColor();
		return false;
	}

	private void setBossPos(int x, int y) {
		// First 8 calls move in eighths from the old spot to the target snapped to whole rows and
		// ball widths; the 9th realigns x to the row's hex offset.
		if (changePer < 8) {
			appearY = oldAppearY
					+ (screenStartY + y / rowGap * rowGap - oldAppearY) * (changePer + 1) / 8;
			
			appearX = oldAppearX
					+ (screenStartX + x / ballR * ballR - oldAppearX) * (changePer + 1) / 8;
			
			changePer++;
		} else { // == 8
			// The ninth step moves x by half a ball on odd rows, so the boss lines up with the
			// staggered cells.
			if ((y / rowGap) % 2 == 0)
				appearX = screenStartX + ((x / ballR) * ballR);
			else
				appearX = screenStartX + ballR / 2 + (x / ballR) * ballR;
			changePer = 0;
		}
	}

	/**
	 * Chooses raw offsets that setWeapon converts to a grid cell one cycle later.
	 */
	private void setWeaponBall() {
		weaponBallX = Math.abs(ran.nextInt() % canUseWidth);
		weaponBallY = Math.abs(ran.nextInt() % canUseHeight);
	}

	private void setWeaponBall1() {
		weaponBallX1 = Math.abs(ran.nextInt() % canUseWidth);
		weaponBallY1 = Math.abs(ran.nextInt() % canUseHeight);
	}

	/**
	 * Example with ballR 16 and rowGap 13: y 30 gives row 2, which is even, and x 37 gives column
	 * 2 at screenStartX+32. With y 20, row 1 is odd, so x is screenStartX+40 and the column is
	 * still 2.
	 */
	private void setWeapon() {
		weaponBallR = weaponBallY / rowGap;
		if (weaponBallR % 2 == 0) {
			weaponBallX = screenStartX + ((weaponBallX / ballR) * ballR);
			weaponBallC = ((weaponBallX - screenStartX) / ballR);
		} else {
			weaponBallX = screenStartX + ballR / 2 + (weaponBallX / ballR)
					* ballR;
			weaponBallC = ((weaponBallX - screenStartX - ballR / 2) / ballR);
		}
		GameSound.light();
		// Writes a colour from 1 to 8, overwriting whatever the cell held.
		appearBall[weaponBallR][weaponBallC] = Math.abs(ran.nextInt() % 8) + 1;
	}

	private void setWeapon1() {
		weaponBallR1 = weaponBallY1 / rowGap;
		if (weaponBallR1 % 2 == 0) {
			weaponBallX1 = screenStartX + ((weaponBallX1 / ballR) * ballR);
			weaponBallC1 = ((weaponBallX1 - screenStartX) / ballR);
		} else {
			weaponBallX1 = screenStartX + ballR / 2 + (weaponBallX1 / ballR)
					* ballR;
			weaponBallC1 = ((weaponBallX1 - screenStartX - ballR / 2) / ballR);
		}
		appearBall[weaponBallR1][weaponBallC1] = Math.abs(ran.nextInt() % 8) + 1;
	}

	/**
	 * Resets life, grid and the death sequence for a new fight; the frame counter and position
	 * keep their values.
	 */
	public void init(int[][] aryBalls) {
		life = 24;
		appearBall = aryBalls;
		outScreen = 10;
		bossIsAlive = true;
	}

	/**
	 * Gives every occupied cell the same random colour from 1 to 8, leaving empty cells as they
	 * are.
	 */
	private void setOneColor() {
		int allColor = Math.abs(ran.nextInt() % 8) + 1;
		for (int i = 0; i < appearBall.length; i++) {
			for (int j = 0; j < appearBall[i].length; j++) {
				if (appearBall[i][j] > 0)
					appearBall[i][j] = allColor;
			}
		}
	}
}
