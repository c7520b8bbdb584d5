/*
 * A boss that patrols above the bubble grid, periodically writes random colours into four cells of
 * the shared grid, and loses one life per bubble that hits its box. draw() drives all timing
 * through times, which counts up and resets when it reaches 90. At 50 a target row and column are
 * picked. From 51 to 89 markers and a weapon are shown, with a throw pose from 76 to 83. At 90 the
 * grid cells are written. When life reaches 0, draw plays a ten-frame fall, and isLive returns
 * false once outScreen hits 0, recolouring every occupied cell. init resets the counters for a new
 * grid.
 */
import com.aldazo.mid.MyGraphic;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class CrabBoss extends Boss{
	int weaponFrame = 0;
	Image[] imgWeapon;
	Image[] imgHurt;
	Image[] imgThrow;
	Image crabHitted1;
	Image crabHitted2;
	int screenStartX;
	int screenStartY;
	int canUseWidth;
	int canUseHeight;
	int ballR;
	Image[] img;
	Image flashImg;
	int times;
	int appearX;
	int appearY;
	int life;
	Random ran = new Random();
	int hitBoxX;
	int hitBoxY;
	/**
	 * This is the caller's grid array, not a copy. setBossWeapon and setOneColor write into it
	 * directly.
	 */
	int[][] appearBall;
	int changePoint;
	int bossD;
	boolean isMoveLift = true;
	int changeArrayH;
	int changeArrayC;
	int rowGap;
	boolean hit;
	int outScreen = 10;
	boolean bossIsAlive = true;
	int breakLeg = 10;
	Image  crabLeg;

	public CrabBoss(int[][] appearBall,int startX,int startY,int width,int height,int ballRadius) {
		try {
			img = new Image[4];
			imgWeapon = new Image[3];
			imgThrow = new Image[4];
			imgWeapon[0] = Image.createImage("/img/el0.png");
			imgWeapon[1] = Image.createImage("/img/el1.png");
			imgWeapon[2] = Image.createImage("/img/el2.png");
			img[0] = Image.createImage("/img/crab.png");
			img[1] = Image.createImage("/img/crab1.png");
			img[2] = Image.createImage("/img/crab2.png");
			img[3] = Image.createImage("/img/crab3.png");
			flashImg = Image.createImage("/img/ball0.png");
			imgThrow[0] = Image.createImage("/img/crabthrow1.png");
			imgThrow[1] = Image.createImage("/img/crabthrow2.png");
			imgThrow[2] = Image.createImage("/img/crabthrow3.png");
			imgThrow[3] = Image.createImage("/img/crabthrow4.png");
			imgHurt = new Image[3];
			imgHurt[0] = Image.createImage("/img/crab01.png");
			imgHurt[1] = Image.createImage("/img/crab02.png");
			imgHurt[2] = Image.createImage("/img/crab03.png");
			crabHitted1 = Image.createImage("/img/crabhitted1.png");
			crabHitted2 = Image.createImage("/img/crabhitted2.png");
			crabLeg =  Image.createImage("/img/crableg.png");
	
			// These assignments must stay in this order, because setAppearPos reads the screen
			// fields and setHitBox reads the position it sets.
			this.appearBall = appearBall;
			screenStartX= startX;
			screenStartY = startY;
			canUseWidth = width;
			canUseHeight = height;
			setAppearPos();
			ballR = ballRadius;
			bossD = 48;
			times = 0;
			changePoint = 2;
			life = 24;
			// rowGap is ballRadius times cos14(30), shifted right 14 bits. draw uses it as the
			// pixel spacing between grid rows.
			rowGap = ( ballRadius * orion.mid.Math.cos14(30) >>14 );
			setHitBox(appearX, appearY);
			changeArrayH = 0;
			changeArrayC = 0;
		} catch (Exception e) {
			
		} 
	}

	/**
	 * 初始化boss坐标
	 */
	private void setAppearPos(){
		// For example, with startX 8 and width 160 the boss appears at x = 61, 5 pixels below the
		// top.
		appearX = screenStartX+canUseWidth/3;
		appearY = screenStartY+5;
	}
		
	/**
	 * 设置boss着中击区域
	 * @param x 
	 * @param y
	 */
	private void setHitBox(int x,int y){
		// The 48-pixel square hit box, bossD, sits 3 pixels right of and 3 pixels above the drawn
		// image.
		hitBoxX = x+3;
		hitBoxY = y-3;
	}
	
	/* (non-Javadoc)
	 * @see com.aldazo.mid.Sprite#draw(com.aldazo.mid.MyGraphic)
	 */
	public void draw(MyGraphic g) {
		// At zero life the boss is no longer alive and starts the fall.
		if (life <= 0) {
			bossIsAlive = false;
		}
		//螃蟹被消灭 落下屏外
		if(!bossIsAlive){
			if (outScreen%4==0){
				// Over ten draws y moves linearly from appearY toward 240. For example, with
				// appearY 5 and outScreen 5, y = 5 + 235 * 5 / 10 = 122. The four branches cycle
				// the extra drawImage argument through none, 90, 180 and 270.
				g.drawImage(crabHitted2, appearX, appearY + ((240-appearY)*(10 - outScreen))/10, Graphics.TOP|Graphics.LEFT);
			}
			if (outScreen%4==1){
				g.drawImage(crabHitted2, appearX, appearY + ((240-appearY)*(10 - outScreen))/10, Graphics.TOP|Graphics.LEFT,90);
			}
			if (outScreen%4==2){
				g.drawImage(crabHitted2, appearX, appearY + ((240-appearY)*(10 - outScreen))/10, Graphics.TOP|Graphics.LEFT,180);
			}
			if (outScreen%4==3){
				g.drawImage(crabHitted2, appearX, appearY + ((240-appearY)*(10 - outScreen))/10, Graphics.TOP|Graphics.LEFT,270);
			}
			GameSound.fall();
			
			// outScreen falls by one per draw after death. isLive ends the boss once it reaches 0.
			outScreen--;
			return;
		}
		
		// times is incremented before the check and zeroed at 90, so the rest of draw sees values
		// 0 to 89.
		if(++times == 90 ){
			setBossWeapon();
			times = 0;
		}
		
		// On even ticks the boss moves 1 pixel. It goes left until appearX is 30, then right until
		// 90, and the hit box follows it.
		if(times % 2 == 0){
			if(appearX > 30 && isMoveLift){
				appearX--;
			}
			else
				isMoveLift = false;
			if (appearX < 90 && !isMoveLift){
				appearX++;
			}
			else 
				isMoveLift = true;
			setHitBox(appearX, appearY);
		}
			
		// The target is chosen at tick 50 and used by the markers, the projectile, and the grid
		// write at 90.
		if (times == 50){
			setFlashPos();
		}
		if(times > 50 && times <80){
			// weaponFrame cycles 0,1,2 and frame 0 is never drawn here, so the image flickers.
			if (++weaponFrame == 3){
				weaponFrame = 0;
			}else{
				g.drawImage(imgWeapon[weaponFrame], appearX + 20, appearY, Graphics.TOP
						| Graphics.LEFT);
			}
		}
		// Markers flash on ticks 52, 56, up to 88. Columns past 6 wrap to column i, so a start of
		// 5 marks columns 5, 6, 2 and 3, the same cells setBossWeapon writes. Odd rows are shifted
		// half a ball right.
		if (times > 50 && times % 4 == 0){
			for (int i = 0; i < 4; i ++){
				if(changeArrayC + i < 7){
					g.drawImage(flashImg, (changeArrayC+i)*ballR + (ballR/2)*(changeArrayH%2) + screenStartX, changeArrayH*( ballR * (orion.mid.Math.cos14(30)) >> 14 ) + screenStartY, Graphics.TOP	| Graphics.LEFT);
				}else{
					g.drawImage(flashImg, i*ballR + (ballR/2)*(changeArrayH%2) + screenStartX, changeArrayH*( ballR * (orion.mid.Math.cos14(30)) >> 14 ) + screenStartY, Graphics.TOP	| Graphics.LEFT);
				}
			}
		}
		
		if(times >= 80){
			//发出这4颗泡泡
			if(changeArrayC != 7 ){
				// The projectile moves in ten equal steps from (appearX + 20, appearY) toward x =
				// changeArrayC * 16 + screenStartX at the target row. It reaches 90 percent of the
				// way at tick 89.
				g.drawImage(imgWeapon[weaponFrame], appearX + 20 + ((changeArrayC*16+screenStartX-20-appearX)*(times-80))/10,  appearY + ((changeArrayH*rowGap+screenStartY-appearY)*(times-80))/10, Graphics.TOP
						| Graphics.LEFT);
			}else
			{
				// Column 7 aims at column 0, at x = screenStartX.
				g.drawImage(imgWeapon[weaponFrame], appearX + 20 + ((screenStartX-20-appearX)*(times-80))/10,  appearY + ((changeArrayH*rowGap+screenStartY-appearY)*(times-80))/10, Graphics.TOP
						| Graphics.LEFT);
			}
		}
			
		if(!hit){
			//普通时的动画表现
			if(times < 76 || times >= 84){
				// Above 10 life, four frames of two ticks each cycle over times % 8. At 10 or
				// below, the hurt frames are held for 4, 2 and 2 ticks.
				if (life > 10){
					if(times%8>=0 && times%8<2)
						g.drawImage(img[0], appearX, appearY, Graphics.TOP
								| Graphics.LEFT);
					if(times%8>=2 && times%8<4)
						g.drawImage(img[1], appearX, appearY, Graphics.TOP
								| Graphics.LEFT);
					if(times%8>=4 && times%8<6)
						g.drawImage(img[2], appearX, appearY, Graphics.TOP
								| Graphics.LEFT);
					if(times%8 >=6 )
						g.drawImage(img[3], appearX, appearY, Graphics.TOP
								| Graphics.LEFT);
				}else{
					if(times%8>=0 && times%8<4)
						g.drawImage(imgHurt[0], appearX, appearY, Graphics.TOP
								| Graphics.LEFT);
					if(times%8>=4 && times%8<6)
						g.drawImage(imgHurt[1], appearX, appearY, Graphics.TOP
								| Graphics.LEFT);
					if(times%8 >=6 )
						g.drawImage(imgHurt[2], appearX, appearY, Graphics.TOP
								| Graphics.LEFT);
				}
			}
			// Ticks 76 to 83 show four throw frames of two ticks each, dropped 0, 10, 25 and 40
			// pixels.
			if(times >= 76){
				if( times < 78)
					g.drawImage(imgThrow[0], appearX, appearY, Graphics.TOP
							| Graphics.LEFT);
				if(times >= 78 && times < 80)
					g.drawImage(imgThrow[1], appearX, appearY + 10, Graphics.TOP
							| Graphics.LEFT);
				if(times >= 80 && times < 82)
					g.drawImage(imgThrow[2], appearX, appearY + 25, Graphics.TOP
							| Graphics.LEFT);
				if(times >= 82 && times < 84)
					g.drawImage(imgThrow[3], appearX, appearY + 40, Graphics.TOP
							| Graphics.LEFT);
			}
			
		}else {
			//播放声音和画出被击中的情景
			GameSound.hit();
			if (life > 10)
			g.drawImage(crabHitted1, appearX, appearY, Graphics.TOP
					| Graphics.LEFT);
			else
				g.drawImage(crabHitted2, appearX, appearY, Graphics.TOP
						| Graphics.LEFT);
		}
		// hit is cleared on every draw, so the hit image shows only on the draw right after a
		// successful hitAction.
		hit = false;
		// 血条颜色：红 255-life*3，绿 165+life*3，蓝 48
		g.setColor(48 | (165+life*3) << 8 | (255-life*3) << 16);
		// The bar is 3 pixels per life, so it is 72 wide at full life of 24, drawn with red 183
		// and green 237. At life 1 it is 3 wide, with red 252 and green 168.
		g.fillRect(screenStartX+2, screenStartY+1, life*3, 5);
		//画出螃蟹打断链子 要往下掉的情景
        if (life <= 10 && breakLeg != 0){
            // Once life is at 10 or below, the leg falls from appearY toward 240 over ten draws,
            // using the same interpolation as the boss's fall.
            g.drawImage(crabLeg,appearX + 40, appearY + ((240-appearY)*(10 - breakLeg))/10,Graphics.TOP | Graphics.LEFT);
            breakLeg -- ;
         }
	}

	/* (non-Javadoc)
	 * @see Boss#hitAction(int, int, int, int, int)
	 */
	public boolean hitAction(int startX, int startY, int width, int height,
			int ballColor) {
		// Four corners of the bubble rectangle, each pulled in by changePoint, are tested against
		// the open box from hitBoxX to hitBoxX + 48 and from hitBoxY to hitBoxY + 48. The order is
		// top-left, bottom-right, top-right, bottom-left. The first corner inside costs one life
		// and returns true.
		hit = true;
		if (startX + changePoint > hitBoxX && startX + changePoint < hitBoxX + bossD
			&& startY + changePoint > hitBoxY && startY + changePoint < hitBoxY + bossD)
		{life--;
		return true;}
		if (startX + width - changePoint > hitBoxX && startX + width - changePoint < hitBoxX + bossD
			&& startY + height - changePoint > hitBoxY && startY + height - changePoint < hitBoxY + bossD)
		{life--;
		return true;}
		if (startX + width - changePoint > hitBoxX && startX + width - changePoint < hitBoxX + bossD
			&& startY + changePoint > hitBoxY && startY + changePoint < hitBoxY + bossD)
		{life--;
		return true;}
		if (startX + changePoint > hitBoxX && startX + changePoint < hitBoxX + bossD
			&& startY + height - changePoint > hitBoxY && startY + height - changePoint < hitBoxY + bossD)
		{life--;
		return true;}
		// No corner was inside, so the flag set above is undone and the hit image is not shown.
		hit = false;
		return false;
	}

	/* (non-Javadoc)
	 * @see com.aldazo.mid.Sprite#isLive()
	 */
	public boolean isLive() {
		// After the fall ends, every call recolours the grid again with a newly chosen random
		// colour.
		if (outScreen > 0) return true;
		setOneColor();
		return false;
	}
	
	/**
	 * 螃蟹使出螃蟹的招数
	 *
	 */
	private void setBossWeapon(){
		try {
		//螃蟹一次要从界面上放出4个泡泡
		//4个泡泡并不一定分布在同一行 
		for(int i = 0; i < 4; i++){
			if(changeArrayC + i < 7){
				// abs(nextInt() % 8) is 0 to 7, so each cell gets a colour from 1 to 8.
				appearBall[changeArrayH][changeArrayC + i] = (Math.abs(ran.nextInt()%8) + 1); 
			}else{
				appearBall[changeArrayH][i] = (Math.abs(ran.nextInt()%8) + 1); 
			}
		}
		}catch(Throwable s){
			s.printStackTrace();
		}
		GameSound.light();
	}
	
	/**
	 * 设置要发出要泡泡的坐标
	 *
	 */
	private void setFlashPos(){
		// The loop ends only when some value above 2 is drawn, which requires rowGap above 6. The
		// chosen row then lies between 3 and rowGap - 4, and the column lies between 0 and 7.
		boolean bigThenThree = true;
		while(bigThenThree){
			changeArrayH = Math.abs(ran.nextInt()%(rowGap - 3));
			if(changeArrayH > 2){
				bigThenThree = false;
			}
		}
		changeArrayC = Math.abs(ran.nextInt()%8);
	}
/* (non-Javadoc)
 * @see Boss#init(int[][])
 */
	public void init(int[][] b) {
		// Only life, grid, leg and fall counters are reset. times, position, target and hit keep
		// their values.
		life = 24;
		appearBall = b;
		breakLeg = 10;
		outScreen = 10;
		bossIsAlive = true;
	}

	/**
	 * 设置泡泡为单一泡泡
	 *
	 */
	private  void setOneColor(){
        int ball = Math.abs(ran.nextInt() % 8)+1;
        for(int i = 0 ; i < appearBall.length ; i++){
        	for(int j = 0 ; j < appearBall[i].length ; j++){
        		// Only cells above 0 are recoloured, so empty cells stay empty.
        		if (appearBall[i][j] > 0)
        		appearBall[i][j] = ball;
        	}
        }
	}
}
