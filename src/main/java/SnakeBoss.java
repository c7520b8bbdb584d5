/*
 * Runs a snake boss that crawls over the ball area in 16-pixel steps, dragging a ten-entry
 * position history whose head and eight body entries are drawn. The caller runs draw each frame:
 * it advances a timer, drops balls into the shared appearBall grid, draws the snake and moves the
 * head every few frames. hitAction tests a ball rectangle against the head, takes away life and
 * sets a flag that draw shows as a one-frame hit flash. At zero life draw plays a ten-frame
 * scatter animation, after which isLive returns false and recolours the grid.
 */
import com.aldazo.mid.MyGraphic;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 这个类是蛇头boss。
 * 在这个类里面是用十个数组元素记录每一节的位置来实现
 */
class SnakeBoss extends Boss{
	int screenStartX;
	int screenStartY;
	/**数组的宽度*/
	int canUseWidth;
	/**数组的高度*/
	int canUseHeight;
	/**球的半径*/
	int ballR;
	Image imgHead;
	Image imgBody[];
	Image hitted;
	/**记时变量*/
	int times;
	/**Boss第一节的位置*/
	int appearX;
	int appearY;
	/**Boss的生命*/
	int life;
	Random ran=new Random();
	/**这是boss中每一节最有用的x和y。他表现了boss的位置*/
	int hitBoxX;
	int hitBoxY;
	/**
	 * Ball grid indexed [row][column] and shared with the owner; cells above zero count as holding
	 * a ball.
	 */
	int appearBall[][];
	/**这个值是一个误差值，和球边缘的四个点
	 * 用来判断是否创伤boss
	 */
	int changePoint;
	/**每一节boss的宽度*/
	int bossD;
	/**是否一节一节的move*/
	boolean isMoveLift=true;
	int changeArrayH;
	int changeArrayC;
	/**行间距*/
	int rowGap;
	boolean hit;
	/**
	 * Head position at index 0, followed by the segments; each move shifts the entries one place
	 * toward the tail and drops index 9, so the body retraces the head's path.
	 */
	int oldPos[][];
	/**
	 * Movement code stored with each oldPos entry, using the same codes as moveDirect; only
	 * direct[0] is read, to orient the head.
	 */
	int direct[];
	/**0->down,1->left,2->right,3->up.*/
	int moveDirect;
	/**蛇头走出数组的趋势*/
	int outScreen=10;
	/**蛇头是不是活着*/
	boolean bossIsAlive=true;
	/**
	 * 构造函数中得到boss头
	 * @param appearBall
	 * @param screenStartX
	 * @param screenStartY
	 * @param canUseWidth
	 * @param canUseHeight
	 * @param ballR
	 */
	public SnakeBoss(int appearBall[][],int screenStartX,int screenStartY,int canUseWidth,int canUseHeight,int ballR){
		try{
			//先得到图片
			imgBody=new Image[3];
			hitted=Image.createImage("/img/el0.png");
			imgHead=Image.createImage("/img/snakehead4.png");
			for (int i=0; i<3; i++)
				imgBody[i]=Image.createImage("/img/snakebody"+(i+1)+".png");
			this.appearBall=appearBall;
			this.screenStartX=screenStartX;
			this.screenStartY=screenStartY;
			this.canUseWidth=canUseWidth;
			this.canUseHeight=canUseHeight;
			this.setAppearPos();   //计算头部起始位置
			this.ballR=ballR;
			bossD=24;
			this.times=0;
			changePoint=-4;   //点的误差
			life=24;
			// A fixed-point product shifted down 14 bits; setBossWeapon uses it as the vertical
			// distance between grid rows.
			rowGap=orion.mid.Math.cos14(30)*ballR >> 14;
			oldPos=new int[10][2];
			direct=new int[10];
			moveDirect=0;   //移动方向
			setHitBox(appearX,appearY);
			// All history entries start at the entry point, so the segments sit stacked until the
			// head has moved nine times.
			for(int i=0;i<10;i++){
				oldPos[i][0]=appearX;
				oldPos[i][1]=appearY;
				direct[i]=0;
			}
			changeArrayH=0;
			changeArrayC=0;
		}catch(Exception e){
		}
	}
	/**设置起始的坐标*/
	private void setAppearPos(){
		appearX=screenStartX;
		appearY=screenStartY;
	}
	private void setHitBox(int x,int y){
		hitBoxX=x;
		hitBoxY=y;
	}
	public void draw(MyGraphic g){
		if(life<=0){
			bossIsAlive=false;
		}
		// A false bossIsAlive means the dying animation. Each of eight segments slides toward a
		// fixed point by (10-outScreen)/10. At outScreen 5, a segment at x 100 heading for -20 is
		// drawn at x 40. isLive reports false once outScreen reaches 0.
		if(bossIsAlive==false){
			g.drawImage(imgBody[Math.abs(ran.nextInt()%3)],oldPos[0][0]+(-20-oldPos[0][0])*(10-outScreen)/10,oldPos[0][1]+(-20-oldPos[0][1])*(10-outScreen)/10,Graphics.TOP|Graphics.LEFT);
			g.drawImage(imgBody[Math.abs(ran.nextInt()%3)],oldPos[1][0]+(90-oldPos[1][0])*(10-outScreen)/10,oldPos[1][1]+(-20-oldPos[1][1])*(10-outScreen)/10,Graphics.TOP|Graphics.LEFT);
			g.drawImage(imgBody[Math.abs(ran.nextInt()%3)],oldPos[2][0]+(200-oldPos[2][0])*(10-outScreen)/10,oldPos[2][1]+(-20-oldPos[2][1])*(10-outScreen)/10,Graphics.TOP|Graphics.LEFT);
			
			g.drawImage(imgBody[Math.abs(ran.nextInt()%3)],oldPos[3][0]+(200-oldPos[3][0])*(10-outScreen)/10,oldPos[3][1]+(100-oldPos[3][1])*(10-outScreen)/10,Graphics.TOP|Graphics.LEFT);
			g.drawImage(imgBody[Math.abs(ran.nextInt()%3)],oldPos[4][0]+(200-oldPos[4][0])*(10-outScreen)/10,oldPos[4][1]+(240-oldPos[4][1])*(10-outScreen)/10,Graphics.TOP|Graphics.LEFT);
			
			g.drawImage(imgBody[Math.abs(ran.nextInt()%3)],oldPos[5][0]+(90-oldPos[5][0])*(10-outScreen)/10,oldPos[5][1]+(240-oldPos[5][1])*(10-outScreen)/10,Graphics.TOP|Graphics.LEFT);
			g.drawImage(imgBody[Math.abs(ran.nextInt()%3)],oldPos[6][0]+(-20-oldPos[6][0])*(10-outScreen)/10,oldPos[6][1]+(240-oldPos[6][1])*(10-outScreen)/10,Graphics.TOP|Graphics.LEFT);
			
			g.drawImage(imgBody[Math.abs(ran.nextInt()%3)],oldPos[7][0]+(-20-oldPos[7][0])*(10-outScreen)/10,oldPos[7][1]+(100-oldPos[7][1])*(10-outScreen)/10,Graphics.TOP|Graphics.LEFT);
			GameSound.fall();
			// outScreen starts at 10 and drops once per dying frame, so the animation lasts ten
			// frames.
			outScreen--;
			return;
		}
		// times wraps to 0 every 40 frames; on that frame balls are dropped under segments 6 and
		// 5, and because 0%3==0 the head also moves.
		times++;
		if(times%40==0){
			setBossWeapon(oldPos[6][0],oldPos[6][1]);
			setBossWeapon(oldPos[5][0],oldPos[5][1]);
			times=0;
		}
		// The hit box is the head's drawn corner moved 4 px left, as a bossD square; no body
		// segment can be hit.
		this.setHitBox(oldPos[0][0]-4, oldPos[0][1]);
		
		// Each direction code draws the head with its own anchor and its own extra argument to
		// MyGraphic.drawImage.
		if(this.direct[0]==0){
			g.drawImage(imgHead,oldPos[0][0],oldPos[0][1],Graphics.TOP|Graphics.LEFT,180);
		}
		if(this.direct[0]==1){
			g.drawImage(imgHead,oldPos[0][0],oldPos[0][1],Graphics.TOP|Graphics.RIGHT,90);
		}
		if(this.direct[0]==2){
			g.drawImage(imgHead,oldPos[0][0],oldPos[0][1],Graphics.TOP|Graphics.LEFT,270);
		}
		if(this.direct[0]==3){
			g.drawImage(imgHead,oldPos[0][0],oldPos[0][1],Graphics.VCENTER|Graphics.LEFT);
		}
		// Segments 1..8 get a random body image every frame; after a hit they all show the hit
		// image for one frame, because hit is cleared right after.
		if(hit==false){
			for(int i=1;i<=8;i++){
				g.drawImage(imgBody[Math.abs(ran.nextInt()%3)],oldPos[i][0],oldPos[i][1],Graphics.TOP|Graphics.LEFT);
			}
		}else{
			GameSound.hit();
			for(int i=1;i<=8;i++){
				g.drawImage(hitted,oldPos[i][0],oldPos[i][1],Graphics.TOP|Graphics.LEFT);
			}
		}
		hit=false;
		
		// times runs from 0 to 39, so the head steps on 0, 3, … 39, roughly every third frame.
		if(times%3==0){		//速度快慢的控制
			setNewPos(oldPos[0][0],oldPos[0][1]);
		}
		// The bar is 3 px per life point: full life 24 gives 72 px, with red 0xff-72 and green
		// 0xa5+72. As life falls, the bar shortens and turns redder.
		g.setColor((0xa5+life*3)<<8|(0xff-life*3)<<16|0x30);
		g.fillRect(screenStartX+2,screenStartY+1,life*3,5);
	}
	/**
	 * Tests the four corners of the ball rectangle, each pushed 4 px outward (changePoint is -4),
	 * against the head square; the first corner inside costs one life. Example: with the hit box
	 * at (100,50), a 16×16 ball at (82,40) has its bottom-right corner at (102,60), which lies
	 * inside, so the call returns true.
	 */
	public boolean hitAction(int x,int y,int width,int height,int ballColor){
		hit=true;
		if(x+changePoint>hitBoxX&&x+changePoint<hitBoxX+bossD&&
				y+changePoint>hitBoxY&&y+changePoint<hitBoxY+bossD){
			life--;
			return true;
		}
		if(x+width-changePoint>hitBoxX&&x+width-changePoint<hitBoxX+bossD&&
				y+height-changePoint>hitBoxY&&y+height-changePoint<hitBoxY+bossD ){
			life--;
			return true;
		}
		if(x+width-changePoint>hitBoxX&&x+width-changePoint<hitBoxX+bossD&&
				y+changePoint>hitBoxY&&y+changePoint<hitBoxY+bossD){
			life--;
			return true;
		}
		if(x+changePoint>hitBoxX&&x+changePoint<hitBoxX+bossD&&
				y+height-changePoint>hitBoxY&&y+height-changePoint<hitBoxY+bossD){
			life--;
			return true;
		}
		// On a miss the flag set above is cleared, so draw keeps the normal body images.
		hit=false;
		return false;
	}
	public boolean isLive(){
		// After the death animation, each call also repaints every occupied grid cell with one new
		// colour.
		if(outScreen<=0){
			setOneColor();
			return false;
		}
		return true;
	}
	private void setBossWeapon(int x,int y){
		// Snaps y down to a row. Example: with screenStartY 20, rowGap 13 and y 50, (30/13)=2, so
		// y becomes 46 and h is 2.
		y=screenStartY+((y-screenStartY)/rowGap)*rowGap;
		int h=(y-screenStartY)/rowGap;
		int c;
		if(h%2!=0){
			// Odd rows sit half a ball to the right, so the column is measured from that offset;
			// even rows use plain multiples of ballR.
			x=screenStartX+ballR/2+((x-screenStartX)/ballR)*ballR;
			c=(x-screenStartX-ballR/2)/ballR;
		}else{
			x=screenStartX+((x-screenStartX)/ballR)*ballR;
			c=(x-screenStartX)/ballR;
		}
		GameSound.light();
		// Puts a random colour 1..8 in that cell and overwrites whatever was there.
		appearBall[h][c]=Math.abs(ran.nextInt()%8)+1;
	}
	/**
	 * Steps the head 16 px. There is a 10-in-12 chance to keep the current direction while there
	 * is room; otherwise a coin flip picks one perpendicular turn. If that turn would leave the
	 * area, the snake stays still this tick.
	 */
	private void setNewPos(int x,int y){
		int turn=Math.abs(ran.nextInt()%2);
		switch(this.moveDirect){
		case 0:
			if(Math.abs(ran.nextInt()%12)<=9&&y+16*2<=screenStartY+this.canUseHeight){
				setPosArray(x,y+16,moveDirect);
			}else{
				if(turn==0){
					if(x-16<screenStartX){
						break;
					}
					moveDirect=1;
					setPosArray(x-16,y,moveDirect);
					break;
				}
				if(turn==1){
					if(x+16*2>screenStartX+canUseWidth){
						break;
					}
					moveDirect=2;
					setPosArray(x+16,y,moveDirect);
					break;
				}
			}
			break;
		case 1:
			if(Math.abs(ran.nextInt()%12)<=9&&x>screenStartX){
				setPosArray(x-16,y,moveDirect);
			}else{
				if(turn==0){
					if(y-16<screenStartY){
						break;
					}
					moveDirect=3;
					setPosArray(x,y-16,moveDirect);
					break;
				}
				if(turn==1){
					if(y+16*2>screenStartY+canUseHeight){
						break;
					}
					moveDirect=0;
					setPosArray(x,y+16,moveDirect);
					break;
				}
			}
			break;
		case 2:
			if(Math.abs(ran.nextInt()%12)<=9&&x<screenStartX+canUseWidth-16){
				setPosArray(x+16,y,moveDirect);
			}else{
				if(turn==1){
					if(y-16<screenStartY){
						break;
					}
					moveDirect=3;
					setPosArray(x,y-16,moveDirect);
					break;
				}
				if(turn==0){
					if(y+16*2>screenStartY+canUseHeight){
						break;
					}
					moveDirect=0;
					setPosArray(x,y+16,moveDirect);
					break;
				}
			}
			break;
		case 3:
			if(Math.abs(ran.nextInt()%12)<=9&&y>screenStartY){
				setPosArray(x,y-16,moveDirect);
			}else{
				if(turn==1){
					if(x-16<screenStartX){
						break;
					}
					moveDirect=1;
					setPosArray(x-16,y,moveDirect);
					break;
				}
				if(turn==0){
					if(x+16*2>screenStartX+canUseWidth){
						break;
					}
					moveDirect=2;
					setPosArray(x+16,y,moveDirect);
					break;
				}
			}
			break;
		default:
			break;
		}
	}
	private void setPosArray(int x,int y,int direction){
		// Copying from index 8 into 9 first moves each entry before it is overwritten.
		for(int i=8;i>=0;i--){
			oldPos[i+1][0]=oldPos[i][0];
			oldPos[i+1][1]=oldPos[i][1];
			direct[i+1]=direct[i];
		}
		oldPos[0][0]=x;
		oldPos[0][1]=y;
		direct[0]=direction;
	}
	/**
	 * Restores life, grid and death state for reuse but keeps the position history, so the boss
	 * comes back where it last was.
	 */
	public void init(int appearBall[][]){
		life=24;
		this.appearBall=appearBall;
		this.outScreen=10;
		this.bossIsAlive=true;
	}
	private void setOneColor(){
		// Picks one colour 1..8 and writes it to every cell above zero; empty cells stay empty.
		int ball=Math.abs(ran.nextInt()%8)+1;
		for(int i=0;i<appearBall.length;i++){
			for(int j=0;j<appearBall[i].length;j++){
				if(appearBall[i][j]>0){
					appearBall[i][j]=ball;
				}
			}
		}
	}
}
