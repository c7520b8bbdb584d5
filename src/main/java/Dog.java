/*
 * Draws a three-frame figure. act(step) moves the frame index and wraps it at both ends.
 */
import com.aldazo.mid.Compnent;
import com.aldazo.mid.MyGraphic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Dog implements Compnent {
    private int x;
    private int y;
	private int act;
    public Image[] dog;

    public Dog(int x, int y) {
        this.x = x;
        this.y = y;
        dog = new Image[3];
        try {
            for (int i = 0; i < dog.length; i++)
                dog[i] = Image.createImage("/img/dog" + i + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.aldazo.mid.Compnent#draw(com.aldazo.mid.MyGraphic)
     */
    public void draw(MyGraphic graphic) {
        graphic.drawImage(dog[act], x, y, Graphics.TOP | Graphics.LEFT);
    }
    
	public void act(int step){
		act += step;
		// With single steps this gives a ring: from 0, step -1 wraps to 2, and from 2, step 1
		// wraps to 0. A larger step is clamped to the opposite end instead, so 1 + 2 = 3 becomes
		// 0.
		if(act < 0) act = 2;
		if (act > 2) act = 0;
	}

}
