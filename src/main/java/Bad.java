/*
 * Animates a pacing character that walks back and forth by shifting a horizontal offset, and plays
 * timed flag, happy and sad animations. Each game tick act() advances the counters, and draw()
 * renders the frame for the current state, playing a sound on certain frames. flag(), happy() and
 * sad() set a state and an end frame. When act passes that end frame, act() switches back to
 * walking. The images are loaded once in the constructor, and silence() makes the next happy
 * animation skip its sound.
 */
import com.aldazo.mid.Compnent;
import com.aldazo.mid.MyGraphic;
import com.aldazo.mid.MySound;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bad implements Compnent {
    private int x;// x轴位置
    private int y;// y轴位置
    private int act;// image key
    /**
     * The walk turns only after off has passed 0 or MAXOFF, so with a step of 4 starting at 18 the
     * offset runs 18, 14, 10, 6, 2, -2, then turns, then 2, 6, up to 22, and turns again.
     */
    static final int MAXOFF = 18;
    /**
     * ACT to SAD are the values of state, and state starts at 0, so a new object begins in the
     * walking state.
     */
    static final int ACT = 0;
    static final int FLAG = 1;
    static final int HAPPY = 2;
    static final int SAD = 3;

    /** 坏蛋走路的方向 **/
    private boolean direct;
    /**
     * 坏蛋左右位移量
     */
    private int off;

    /**
     * 坏蛋步长
     */
    private int step = 4;

    /** 坏蛋走动的计数 **/
    private int count;
    /**
     * 坏蛋走路的图像
     */
    private Image[] bad;
    /**
     * 坏蛋高兴的图像
     */
    private Image[] badWin;
    /**
     * 坏蛋失败的图像
     */
    private Image[] badLose;
    /**
     * 坏蛋打旗子的图像
     */
    private Image[] badFlag;
    /**
     * 小猫的图像
     */
    private Image[] ben;
    /**
     * 坏蛋的状态
     */
    private int state;
    /**
     * 坏蛋一个动作的结束时间
     */
    private int endAct;

    private MySound soundBen;
    private MySound soundHappy;
    private MySound soundSad;
    /**
     * Set by silence() and cleared the next time a happy animation reaches frame 10, so that one
     * happy sound is skipped.
     */
    private boolean silence;

    public Bad(int x, int y) {
        this.x = x;
        this.y = y;
        off = MAXOFF;
        bad = new Image[6];
        badWin = new Image[3];
        badLose = new Image[3];
        badFlag = new Image[2];
        ben = new Image[2];
        // If an image fails to load, the loop stops there and the remaining array entries stay
        // null.
        try {
            for (int i = 0; i < bad.length; i++)
                bad[i] = Image.createImage("/img/bad" + i + ".png");
            for (int i = 0; i < badWin.length; i++)
                badWin[i] = Image.createImage("/img/badwin" + i + ".png");
            for (int i = 0; i < badLose.length; i++)
                badLose[i] = Image.createImage("/img/badlose" + i + ".png");
            for (int i = 0; i < badFlag.length; i++)
                badFlag[i] = Image.createImage("/img/badflag" + i + ".png");
            for (int i = 0; i < ben.length; i++)
                ben[i] = Image.createImage("/img/ben" + i + ".png");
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
        switch (state) {
        case ACT:
            graphic.drawImage(bad[act % 6], x + off, y,
                    Graphics.TOP | Graphics.LEFT);
            break;
        case FLAG:
            // The sound plays at frame 4 of the flag animation. (act % 4) >> 1 gives 0, 0, 1, 1,
            // so each of the two flag and ben frames is held for two ticks.
            if (act == 4)
                GameSound.ben();
            // 画坏蛋的打旗的动画
            graphic.drawImage(badFlag[act % 4 >> 1], x + off - 20, y - 30,
                    Graphics.TOP | Graphics.LEFT);
            // 画小猫的打旗的动画
            graphic.drawImage(ben[act % 4 >> 1], x + off - 7, y - 18,
                    Graphics.TOP | Graphics.LEFT);
            break;
        case HAPPY:
            // The happy sound fires at frame 10 unless silence is set, in which case the flag is
            // cleared and nothing plays.
            if (act == 10) {
                if (silence){
                	silence = false;
                }else{
                	GameSound.happy();
                }
               
            }
            graphic.drawImage(badWin[act % 3], x + off, y,
                    Graphics.TOP | Graphics.LEFT);
            break;
        case SAD:
            if (act == 4)
                GameSound.lose();
            graphic.drawImage(badLose[act % 3], x + off, y,
                    Graphics.TOP | Graphics.LEFT);
            break;
        }
    }

    /**
     * 坏蛋开始走动
     */
    public void walk() {
        // Only state and frame are reset; off, direct and count keep their values, so walking
        // resumes from where it stopped.
        state = ACT;
        act = 0;
    }

    /**
     * 坏蛋走动得高兴
     */
    public void happy() {
        state = HAPPY;
        act = 0;
        endAct = 50;
    }

    /**
     * 坏蛋打旗子
     */
    public void flag() {
        state = FLAG;
        act = 0;
        endAct = 10;
    }

    /**
     * 坏蛋走动得失败
     */
    public void sad() {
        state = SAD;
        act = 0;
        endAct = 50;
    }

    public void act() {
        switch (state) {
        case ACT:

            // count runs from 0 to 11, and only the calls where count is 0, 4 or 8 before the
            // increment move the character. So one step happens every 4 ticks.
            if (count > 11)
                count = 0;
            if (count++ % 4 != 0)
                return;
            if (direct) {
                // After the increment, count / 4 is 0, 1 or 2. Frames 3 to 5 are used when moving
                // right and 0 to 2 when moving left.
                act = count / 4 + 3;
                off += step;
                if (off > MAXOFF) {
                    direct = !direct;
                }
            } else {
                act = count / 4;
                off -= step;
                if (off < 0)
                    direct = !direct;
            }

            break;
        case FLAG:
        case HAPPY:
        case SAD:
            act++;
            // For example, a flag with endAct 10 shows frames 0 through 10 and returns to walking
            // on the 11th tick. Happy and sad last 51 ticks.
            if (act > endAct) {
                act = 0;
                state = ACT;
            }
            break;
        }

    }
    public void silence(){
    	silence = true;
    }
}
