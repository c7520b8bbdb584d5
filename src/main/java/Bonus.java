/*
 * A bonus icon that first floats up and then slides sideways off toward the farther edge. The
 * sound plays once, at the turn. isLive moves the icon on each call and ends it after 21 calls.
 * draw picks one of six images by score bracket.
 */
import com.aldazo.mid.MyGraphic;
import com.aldazo.mid.Sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bonus implements Sprite {
    private int x;
    private int y;
    private int score;
    int life = 20;
    private int yStep;
    private int xStep;
    private static Image[] imgBonus = new Image[6];
 
    static {
        try {
            for (int i = 0; i < imgBonus.length; i++)
                imgBonus[i] = Image.createImage("/img/bonus" + i + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bonus(int x, int y, int score) {
        this.x = x;
        this.y = y;
        this.score = score;
        yStep = 2;
        // A start right of x = 88 slides left and any other start slides right, 6 pixels per tick.
        if (this.x > 88)
            xStep = -6;
        else
            xStep = 6;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.aldazo.mid.Sprite#isLive()
     */
    public boolean isLive() {
        // life goes 19 and 18 while rising 2 pixels each time. At 17 the sound plays and the
        // horizontal slide begins. The slide continues through life 0, and the call that reaches
        // -1 still moves x but returns false.
        life--;
        if (life == 17)
        {
        	GameSound.bonus();
        }
        if (life > 17)
            y -= yStep;
        else 
            x += xStep;
        if (life < 0)
        {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.aldazo.mid.Sprite#draw(com.aldazo.mid.MyGraphic)
     */
    public void draw(MyGraphic graphic) {
        // Scores below 3 match no bracket and draw nothing. For example, a score of 10 uses
        // imgBonus[2].
        if (score >= 3 && score < 5) {
            graphic.drawImage(imgBonus[0], x, y, Graphics.TOP
                    | Graphics.LEFT);
        } else if (score >= 5 && score < 8) {
            graphic.drawImage(imgBonus[1], x, y, Graphics.TOP
                    | Graphics.LEFT);
        } else if (score >= 8 && score < 12) {
            graphic.drawImage(imgBonus[2], x, y, Graphics.TOP
                    | Graphics.LEFT);
        } else if (score >= 12 && score < 16) {
            graphic.drawImage(imgBonus[3], x, y, Graphics.TOP
                    | Graphics.LEFT);
        } else if (score >= 16 && score < 20) {
            graphic.drawImage(imgBonus[4], x, y, Graphics.TOP
                    | Graphics.LEFT);
        } else if (score >= 20) {
            graphic.drawImage(imgBonus[5], x, y, Graphics.TOP
                    | Graphics.LEFT);
        }
    }
}
