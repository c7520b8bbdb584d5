import com.aldazo.mid.MyGraphic;
import com.aldazo.mid.Sprite;

/**
 * Boss enemy that shares the bubble grid with the board and reports hits from bubbles.
 */
abstract class Boss implements Sprite{

	/**
	 * 初始化boss
	 * @param b 当屏泡泡分布数组
	 */
	public abstract void init(int [][] b);
	
	/* (non-Javadoc)
	 * @see com.aldazo.mid.Sprite#isLive()
	 */
	public abstract boolean isLive() ;

	/* (non-Javadoc)
	 * @see com.aldazo.mid.Sprite#draw(com.aldazo.mid.MyGraphic)
	 */
	public abstract void draw(MyGraphic g) ;
	
	/**
	 *是否被击中
	 * @param startX 泡泡的起始横坐标
	 * @param startY 泡泡的起始纵坐标
	 * @param width 泡泡的宽度
	 * @param height 泡泡的高度
	 * @param ballColor 泡泡的颜色
	 * @return 是否被击中
	 */
	public abstract boolean hitAction(int startX,int startY,int width,int height,int ballColor);

}
