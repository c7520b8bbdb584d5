/*
 * Draws a fish that stays on its first frame until act() starts a nine-draw animation. Each draw
 * during that animation advances the frame and moves the image vertically.
 */
import com.aldazo.mid.Compnent;
import com.aldazo.mid.MyGraphic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BigFish implements Compnent {
    private int x;// x轴位置
    private int y;// y轴位置
    private int act;
    private boolean isAct;

    public Image[] bigFish;
    private int delay;

    public BigFish(int x, int y) {
        this.x = x;
        this.y = y;
        bigFish = new Image[3];
        try {
            for (int i = 0; i < bigFish.length; i++)
                bigFish[i] = Image.createImage("/img/bigfish" + i + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void draw(MyGraphic graphic) {
        int off = 0;
        // act 0 to 2 uses frame 0 with no shift. act 3 to 5 uses frame 1 shifted down 4, and act 6
        // to 8 uses frame 2 shifted up 4.
        switch (act / 3) {
        case 1:
            off = 4;
            break;
        case 2:
            off = -4;
            break;
        }
        graphic.drawImage(bigFish[act / 3], x, y + off,
                Graphics.TOP | Graphics.LEFT);
        if (isAct) {
            act++;
            // After the ninth draw the counter wraps to 0 and stops advancing until act() is
            // called again.
            if (act == 9) {
                act = 0;
                isAct = false;
            }
        }
    }

    public void act() {
        isAct = true;
        act = 0;
    }

}
