/*
 * Runs a ball-shooting puzzle game on a full-screen canvas. A background thread calls go() with a
 * 20 ms sleep between calls; go() advances loading, auto-fire, the flying ball and the aim, then
 * repaints. paint() either draws loading progress, hands off to a menu screen chosen by the static
 * canvas value, or draws the board. The board is state, a grid of rows where -1 is empty and other
 * values are balls; flood fills briefly add 10000 to mark a same-colored group or 100000 to mark
 * balls linked to the top row. A placed ball that completes a group of three or more removes it
 * through dropBalls, which also drops every ball no longer linked to row 0. loadData must run
 * through its stages before keys are accepted, since images, record stores, actors and the thread
 * are created there.
 */
import com.nokia.mid.ui.FullCanvas;
import com.aldazo.mid.MyGraphic;
import com.aldazo.mid.MySound;
import com.aldazo.mid.Sprite;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
* 类MyCanvas
* 说明：管理游戏类
*/

public class MyCanvas extends FullCanvas {
    //定义的句柄的键的编码
    public int LeftKey = -3;
    /**
     * The left, right, shoot and pause codes are compared with the raw keyCode only while canvas
     * is 0; menu screens get getGameAction(keyCode) instead.
     */
    public int RightKey = -4;
    public int ShootKey = -5;
    public int PauseKey = -6;
    public static final int STEP = 20;//调节音量和光的步长
    public static final int MAXVOL = 255;//最大的音量值
    public static int musicVol;
    public static int soundVol;
    /**
     * Selects the active screen for paint and keyPressed: 0 is the game board, 1 WelCome, 2
     * Option, 3 GameOver, 4 HiScore, 5 LoadGame; any other value draws nothing and ignores keys.
     */
    public static int canvas;

    /**
     * Number of ball colors tracked in valueBalls; colors run from 1 to 8, so color c sets
     * valueBalls[c - 1].
     */
    private static final int MAXCOL = 8;
    /**
     * Row count of the generated challenge grid; findClisionBallPos also treats a touched ball on
     * row MAXROW - 1 or below as settled.
     */
    private static final int MAXROW = 12;
    /**
     * A single group's score gain above this calls bad.happy(): 5 balls give 5*3*30 = 450 and
     * pass, 4 give 4*2*30 = 240 and do not.
     */
    private static final int HAPPYSCORE = 300;
    /**
     * Ball size and column spacing in pixels; it also sets the half-row offset r/2, the contact
     * radius r - r/4 and rowGap.
     */
    private int r = 16;
    /**
     * Starting y of row 0; ballTop is set back to this on each new round, restart or replay.
     */
    private static final int BALLTOP = 12;
    private int xPos = 0;
    private int yPos = 12 ;
    /**
     * left is the x of column 0 and the lowest ballX; right is the highest. With r = 16, the
     * eighth column of an unshifted row sits at 22 + 7*16 = 134, equal to right.
     */
    private int left = 22;
    private int right = 134;
    private int[] episode = {0,-1,-1,-1};
    /**
     * Current y of row 0. In story mode allBallsMoveDown adds rowGap here, so the whole grid moves
     * down for drawing and hit tests without touching state.
     */
    private int ballTop = BALLTOP;
    /**
     * drawBalls gives ball values below colors + 4, that is 0 to 8, their own image; larger values
     * fall back to imgBall[0].
     */
    private final int colors = 5;
    private int width;
    private int height;
    private int step;

    /**
     * Flipped by each challenge-mode row shift so that (row % 2 == 0) ^ chellRow keeps picking the
     * unshifted rows; chellRowadj carries the same flag as 0 or 1 for the pixel arithmetic (row +
     * chellRowadj) % 2.
     */
    private boolean chellRow=false;//上下错位
    private int chellRowadj=0;
    private boolean isColor;//是否彩屏
    private int backColor;
    private int lineColor;
    private int selectX=3;
    private int selectY;

    /**
     * Color of the ball in flight, taken from nextState[0] at each shot.
     */
    private int ballState=4;
    /**
     * Per-tick movement of the flying ball in pixels; positive stepY moves it up the screen, and a
     * wall negates stepX.
     */
    private int stepX;
    private int stepY;
    private int stepR;
    /**
     * Ball grid indexed [row][column]: -1 is empty, 0 and above is occupied. During flood fills
     * 10000 marks a same-color group and 100000 marks cells linked to row 0; dropBalls or
     * resumeBalls removes these marks again.
     */
    int[][] state;
    /**
     * Fixed pool of animated effects; spriteNum is the highest index in use, and null slots below
     * it are reused first.
     */
    Sprite[] sprite = new Sprite[600];
    int spriteNum = 0;

    /**
     * Vertical distance between row tops, set once in loadData from r and cos14(30).
     */
    private int rowGap;
    /**
     * Top-left corner of the flying ball; grid cells use the same corner, so comparing corners
     * compares centres of equal-sized balls.
     */
    private int ballX;
    private int ballY;
    /**
     * Aim in degrees, kept within 9..171 by go() and keyPressed; the left key raises it by 4 and
     * the right key lowers it.
     */
    int angle = 90;
    /**
     * Degrees added to angle per tick while a turn key is held: +4, -4, or 0 after release.
     */
    int rot = 0;
    private boolean hasBall;
    private boolean gameover = false;
    private static boolean first = true;
    private MyThread thread;
    private MyGraphic graphic;
    private Img img;
    int isDraw;
    /**
     * Size of the group found by the last findSameColorBall run; it is reset before each
     * placement's fill.
     */
    int sameColorBall = 0;
    /**
     * nextState[0] is the ball waiting at the launcher and nextState[1] the preview; each shot
     * moves [1] into [0] and draws a new [1].
     */
    int[] nextState;
    /**
     * The six closest touching cells for the current sub-step, sorted by squared distance;
     * ballcurri and ballcurrj hold their row and column, and Integer.MAX_VALUE marks unused slots.
     */
    int[] balldis=new int[6];
    int[]ballcurri=new int[6];
    int[]ballcurrj=new int[6];
    BigString bigString;//显示关卡和分数的类
    BigString endString;
    BigString continueString;
    Score score;
    private Boss boss;
    private Boss oldBoss=null;
    private Dog dog;
    private Bad bad;
    private BigFish bigFish;
    private boolean roundClear = false;//过关标志
    private int round = 1;
    private int shakeOff = 1;
    private int shake =0;

    /**
     * Shots counted in shake: above this count the grid jitters, and at SHAKECOUNT + 3 the rows
     * move down.
     */
    static int SHAKECOUNT = 10;
    /**
     * Ticks since the last shot; past warnTime a countdown shows, and at warnTime + 80 a ball
     * fires by itself.
     */
    private int time = 0;
    /**
     * Row index at which a ball ends the game in drawBalls. Each story-mode drop lowers it by one.
     */
    private int lastLine;
    /**
     * Ticks of waiting before the countdown images appear; the automatic shot follows 80 ticks
     * later.
     */
    private int warnTime = 100;
    private boolean run;  //重要标识——游戏是否正在运行
    private HelloWord mid;
    /**
     * valueBalls[c] is true when color c + 1 is on the board; new balls are drawn only from these
     * colors while any ball remains.
     */
    private boolean[] valueBalls;
    private Random random;
    /**
     * Placements since the last cleared group; once above 6, bad.flag() is called.
     */
    private int foolCount;
    /**
     * Lets bad.sad() run only on the first gameOver call of a game.
     */
    private boolean firstOver;
    Image imgBridge;
    Image[] imgGear;
    Image[] imgSGear;
    Image imgLine;
    Image imgVictory;
    Image imgExit;
    /**
     * Offscreen 176x208 image holding the round background; makeBoard draws into it and drawBoard
     * copies it first each frame.
     */
    private Image boardBuff;
    /**
     * Set to 1 by a turn key press so go() skips one rotation tick; at 0, rot applies each tick.
     * keyReleased sets -1, after which go() only counts it down.
     */
    private int afterKeyTime = 0;//防止游戏运行异常：防止按下一个键后出现持续运行现象

    boolean chellenage=false;//是否在挑战模式
    WelCome welcome;
    Option option;
    HiScore hiScore;
    GameOver gameOver;
    LoadGame loadGame;

    boolean pause;
    private boolean loading;//标识游戏是否在加载数据
    private Load loader;
    /**
     * Bosses cached by round 1 to 4 at index round - 1, so revisiting a round reuses the object.
     */
    private Boss[] allBoss=new Boss[4]; 

    /**
     * Sound requested by a key press; the next paint plays it and resets this to -1.
     */
    private int keyPressSound;
    private static final int SOUNDSHOOT = 2;
    private static final int SOUNDMENU = 1;

    private boolean isCompleted = true;
    private GameSound sound;
    /**
     * Set in the last loading stage; until then keyPressed returns at once.
     */
    private boolean canKeyPressed=false ;

    private boolean paintLoading;//表示loading进度条是否在画界面上
    private Image imgBoard;
    private Image[] imgPattern=new Image[12];
    /**
     * Loading stage index for loadData, from -1 to 6; each call runs the stage it names.
     */
    private int curLoadProgress = -1;
    private Image[] imgPointer=new Image[12];
    private int ballCount=0;
    private Image[] imgStone=new Image[10];
    private Image[] imgWarnT=new Image[5];
    /**
     * -1 means no bonus has been computed for this clear yet; otherwise it holds the points still
     * to be moved into the score, at 10000 per frame.
     */
    int bonus = -1;//奖励分
    /**
     * Frame countdown after the bonus is paid: the next round loads at 20, the start sound plays
     * at 8, and play resumes below 0.
     */
    int waitTime = 40;
    /**
     * False during a round-clear sequence; it blocks both the shoot key and auto-fire.
     */
    boolean canFire = true;

    /** 创建一个MyCanvas */
    public MyCanvas(HelloWord mid) {
        soundVol = MySound.soundVol;
        // The buffer is made here but filled by makeBoard. loading = true makes both paint and
        // go() run loadData stages until the loader completes.
        loader = new Load(20, 100, 136, 10);
        this.mid = mid;
        loading=true;
        boardBuff = Image.createImage(176,208);
    }

    /**
     * Sets boss for the round just loaded: rounds 1 to 4 bring the crab, the insect, the snake and
     * the wizard, made on their first round and re-armed with init on a later one.
     */
    private void createBoss()
    {
        boss = null;
        // Rounds outside 1..4, including round 0 and the 12, 24 and 36 starts, get no boss, and
        // boss stays null.
        if (round < 1 || round > allBoss.length)
        {
            return;
        }
        // A cached boss is re-initialised with the current state array, because each round load
        // replaces state.
        if (allBoss[round - 1] != null)
        {
            allBoss[round - 1].init(state);
        }
        else
        {
            // The boss area spans the horizontal play range and eight rows down from the fixed
            // BALLTOP, not from the current ballTop.
            int bossWidth = right - left;
            int bossHeight = rowGap * 8;
            switch (round)
            {
                case 1: allBoss[0] = new CrabBoss(state, left, BALLTOP, bossWidth, bossHeight, r); break;
                case 2: allBoss[1] = new InsectBoss(state, left, BALLTOP, bossWidth, bossHeight, r); break;
                case 3: allBoss[2] = new SnakeBoss(state, left, BALLTOP, bossWidth, bossHeight, r); break;
                case 4: allBoss[3] = new WizardBoss(state, left, BALLTOP, bossWidth, bossHeight, r); break;
            }
        }
        boss = allBoss[round - 1];
    }

    public void pause()
    {
        // Clearing run makes go() return early; paint still draws the board because pause is set.
        this.pause = true;
        run = false;
    }

    public void resume()
    {
        // run is restored only when the game was paused, so a resume after stop() does not restart
        // play.
        if(pause)
        {
            run = true;
        }
        this.pause = false;
    }

    public void setSound()
    {
        MySound.changeState();
    }

    public boolean getSound()
    {
        return MySound.isSound();
    }

    public void start()
    {
        run = true;
    }

    public void stop()
    {
        run = false;
    }
    /**
     * Auto-fires when the player waits too long. time counts ticks only while firing is allowed
     * and the game is not over. At warnTime + 80 (180 with the default 100), if no ball is in
     * flight, it launches exactly like the shoot key, rotates the colors, counts a shake and
     * resets time; if a ball is still flying, the check repeats on later ticks.
     */
    private void waitTimeProcess()
    {
        int allBall = 0;
        if (canFire && !gameover)
        {
            if (time++ >= warnTime +80)
            {
                if (!hasBall)
                {
                    hasBall = true;
                    // Launch point with the loaded sizes: x = 22 + 7*16/2 = 78 and y = 12 + 208 -
                    // 50 = 170; the launcher ball is drawn at the same x.
                    ballX = left + 7 * r / 2;
                    ballY = yPos + height - 50;
                    // The + (1 << 13) is added before the 14-bit right shift, so the product is
                    // divided by 16384 and rounded to nearest rather than truncated.
                    stepX = 18 * (orion.mid.Math.cos14(angle)) + (1 << 13) >> 14;
                    stepY = 18 * (orion.mid.Math.sin14(angle)) + (1 << 13) >> 14;
                    // valueBalls is rebuilt from the board before a color is drawn; allBall counts
                    // occupied cells so that an empty board accepts any color.
                    for (int i = 0; i < MAXCOL; i++)
                    {
                        valueBalls[i] = false;
                    }
                    for (int i = 0; i < state.length; i++)
                    {
                        for (int ii = 0; ii < state[i].length; ii++)
                        {
                            if (state[i][ii] > 0)
                            {
                                allBall++;
                                valueBalls[state[i][ii] - 1] = true;
                            }
                        }
                    }
                    ballState = nextState[0];
                    nextState[0] = nextState[1];
                    // Retries random colors 0..7 until one present on the board comes up, or takes
                    // the first draw when the board is empty; at least one entry is true whenever
                    // allBall > 0, so the loop ends.
                    while (true)
                    {
                        int color = Math.abs(random.nextInt()) % 8;
                        if (allBall == 0)
                        {
                            nextState[1] = color + 1;
                            break;
                        }
                        if (valueBalls[color])
                        {
                            nextState[1] = color + 1;
                            break;
                        }
                    }

                    ballCount++;

                    shake++;
                    time = 0;

                    // The shot that brings shake to SHAKECOUNT + 3 (13) lowers the grid and
                    // restarts the count; shots 11 and 12 only make drawBalls jitter it.
                    if (shake >= SHAKECOUNT+3)
                    {
                        shake = 0;
                        allBallsMoveDown();
                    }
                }
            }
        }
    }
    /**
     * One game tick, run by MyThread; synchronized, so two go calls never overlap. The flying ball
     * moves one pixel per sub-step along its major axis, for up to max(|stepX|, |stepY|)
     * sub-steps. Walls, the top and nearby balls are checked at each sub-step, so a fast ball
     * cannot skip past a cell within one tick.
     */
    private synchronized void go()
    {
        // Loading can also be advanced from paint; both paths call the same staged loadData.
        if (loading)
        {
            loadData();
        }
        // While stopped or paused, nothing moves and this method requests no repaint.
        if (!run)
        {
            return;
        }
        waitTimeProcess();
        bad.act();
        // The start point of this tick; the minor axis is computed from it rather than added up,
        // which avoids building up rounding error across sub-steps.
        int ox = ballX;
        int oy = ballY;
        int distance = Integer.MAX_VALUE;

        for (int i=0;i<balldis.length;i++)
        {
            balldis[i]=Integer.MAX_VALUE;
        }
        if (hasBall)
        {
            // Example: stepX 9 and stepY 15 give 15 sub-steps; each lowers ballY by 1 and sets
            // ballX = ox + (n + 1) * 9 / 15, ending 9 pixels across.
            int steps = Math.abs(stepX) > Math.abs(stepY) ? Math.abs(stepX) : Math.abs(stepY);
            for (int n = 0; n < steps; n++)
            {
                if (Math.abs(stepX) > Math.abs(stepY))
                {
                    ballX += stepX / Math.abs(stepX);
                    ballY = oy - (n + 1) * stepY / Math.abs(stepX);
                }
                else
                {
                    ballX = ox + (n + 1) * stepX / Math.abs(stepY);
                    ballY -= stepY / Math.abs(stepY);
                }
                // A wall clamps x inside the range, reflects stepX and sets n to steps so this is
                // the last sub-step; the top and collision checks below still run for it.
                if (ballX < left)
                {
                    ballX = left +1;
                    stepX = -stepX;
                    n=steps;
                    GameSound.bounce();
                }
                if (ballX > right)
                {
                    ballX = right;
                    stepX = -stepX;
                    n=steps;
                    GameSound.bounce();
                }
                // Reaching the top snaps the ball into row 0 through outUpRange instead of the
                // neighbour search.
                if (ballY <= ballTop)
                {
                    outUpRange(ballX, ballState);
                    hasBall = false;
                    GameSound.bounce();
                    break;
                }

                distance = Integer.MAX_VALUE;
                for (int i=0;i<balldis.length;i++)
                {
                    balldis[i]=Integer.MAX_VALUE;
                }

                // Only rows around the ball are scanned. For example, ballY - ballTop = 40 with
                // rowGap 14 gives minRow 2 and maxRow 3, and after widening the scan covers rows 1
                // to 3.
                int minRow = (ballY - ballTop) / rowGap;
                int maxRow = minRow + 1;

                if (minRow > 0)
                {
                    minRow -= 1;
                }
                // maxRow is capped at the last row so that state[i] stays in range.
                if (maxRow >= state.length - 1)
                {
                    maxRow = state.length - 1;
                }
                for (int i = minRow; i <= maxRow; i++)
                {
                    for (int ii = 0; ii < state[i].length; ii++)
                    {
                        // Cell corner: columns are r apart, and rows where (i + chellRowadj) is
                        // odd are shifted right by r/2.
                        int ballRealX = left + r * ii + (i + chellRowadj) % 2 * (r >> 1);
                        int ballRealY = ballTop + i * rowGap;

                        distance = (ballX - ballRealX) * (ballX - ballRealX) + (ballY - ballRealY) * (ballY - ballRealY);
                        // An empty cell (-1) is never a candidate. The contact radius is r - r/4.
                        // For r = 16 that is 12, so a squared distance below 144 counts as touching.
                        if (state[i][ii] >= 0 && distance < ((r - (r >> 2)) * (r - (r >> 2))))
                        {
                            // 按距离从小到大插入候选碰撞球
                            for (int im=0;im<balldis.length;im++)
                            {
                                // The scan stops at the first slot holding a larger distance,
                                // shifts the later entries down by one (dropping the sixth) and
                                // inserts there; among equal distances the earlier entry stays
                                // first.
                                if (distance < balldis[im] )
                                {
                                    for (int j1=balldis.length - 1;j1>im;j1--)
                                    {
                                        balldis[j1]=balldis[j1-1];
                                        ballcurri[j1]=ballcurri[j1-1];
                                        ballcurrj[j1]=ballcurrj[j1-1];
                                    }

                                    ballcurri[im]=i;
                                    ballcurrj[im]=ii;

                                    balldis[im]= distance;
                                    break;
                                }
                            }

                        }

                    }
                }
                // Candidates are tried nearest first; the first one where findClisionBallPos
                // places the ball ends both the candidate loop and the sub-step loop.
                for (int ii=0;ii<balldis.length;ii++)
                    if (balldis[ii] < Integer.MAX_VALUE)
                    {
                        try
                        {
                            if (findClisionBallPos(ballcurri[ii], ballcurrj[ii], ballState))
                            {
                                hasBall = false;
                                stepR = 0;
                                n=steps;
                                foolCount++;
                                // A group of three or more scores n*(n-2)*30 (3 balls give 90, 6
                                // give 720), and dropBalls removes the marked group. A smaller
                                // group has its 10000 marks undone by resumeBalls; otherwise a
                                // later dropBalls would take those balls too.
                                if (sameColorBall >= 3)
                                {
                                    foolCount = 0;
                                    int scoreBefore = score.getScore();
                                    score.addScore(sameColorBall * (sameColorBall - 2) * 3 * 10);
                                    if (score.getScore() - scoreBefore > HAPPYSCORE)
                                    {
                                        bad.happy();
                                    }

                                    GameSound.breakBall();
                                    dropBalls();
                                }
                                else
                                {
                                    resumeBalls();
                                }
                                // Only a cleared group resets foolCount, so the seventh such
                                // placement in a row without one calls bad.flag().
                                if (foolCount > 6)
                                {
                                    bad.flag();
                                }

                                // A shot that brought shake to SHAKECOUNT + 3 while the ball was
                                // still flying triggers the drop here, once the ball has landed.
                                if (shake >= SHAKECOUNT+3)
                                {
                                    shake = 0;
                                    allBallsMoveDown();
                                }
                                GameSound.twoBall();
                                break;
                            }
                        }
                        catch (Throwable e)
                        {
                            // Any exception while placing is logged and ends the game through
                            // gameOver().
                            e.printStackTrace();
                            gameOver();
                        }
                    }
            }
        }
        else
        {
            // With no ball in flight, the aim turns by rot each tick unless a fresh key press set
            // afterKeyTime; the dog animation follows the direction of the turn.
            if (afterKeyTime == 0)
            {
                angle += rot;
                if (angle < 9)
                {
                    angle = 9;
                }
                if (angle > 171)
                {
                    angle = 171;
                }
                if (rot > 0)
                {
                    dog.act(-1);
                }
                else if (rot < 0)
                {
                    dog.act(1);
                }
            }
            else
            {
                --afterKeyTime;
            }
        }
        // During game over each tick calls gameOver() again, which turns one more ball into the
        // value 0.
        if (gameover)
        {
            gameOver();
        }
        // serviceRepaints waits for the requested paint to finish, so each tick shows one frame
        // before the thread sleeps again.
        if(run)
        {
            repaint();
            serviceRepaints();
        }
    }

    /**
     * Places a ball that reached the top into row 0. mayPosi rounds (x - left) to the nearest
     * column: with r = 16, x = left + 40 gives (40 + 8) / 16 = 3. It tries that cell, then the one
     * to its right, then the one to its left. When all three are taken the ball vanishes without
     * being placed. Scoring, group removal and the row drop follow the same rules as a collision
     * placement.
     */
    private void outUpRange(int x, int color)
    {
        int mayPosi = (x - left + (r >> 1)) / r;
        sameColorBall = 0;
        if ((mayPosi >= 0) && (mayPosi < state[0].length) && (state[0][mayPosi] < 0))
        {
            state[0][mayPosi] = color;
            findSameColorBall(0, mayPosi, color);
        }
        else if ((mayPosi < state[0].length - 1) && (state[0][mayPosi+1] < 0))
        {
            state[0][mayPosi + 1] = color;
            findSameColorBall(0, mayPosi + 1, color);
        }
        else if ((mayPosi > 0) && (state[0][mayPosi - 1 ] < 0))
        {
            state[0][mayPosi - 1] = color;
            findSameColorBall(0, mayPosi - 1, color);
        }

        // sameColorBall stays 0 when no cell was free here.
        if (sameColorBall >= 3)
        {
            foolCount = 0;
            int scoreBefore = score.getScore();

            dropBalls();
            score.addScore(sameColorBall * (sameColorBall - 2) * 3 * 10);
            if (score.getScore() - scoreBefore > HAPPYSCORE)
            {
                bad.happy();
            }
        }
        else
        {
            resumeBalls();
        }
        if (shake >= SHAKECOUNT+3)
        {
            shake = 0;
            allBallsMoveDown();
        }
    }
    /**
     * Removes the marked group, then everything it leaves hanging. Pass one turns each cell marked
     * with 10000 into break, fish and score sprites and empties it. Pass two flood-fills with
     * 100000 from each row-0 ball, marking the balls still linked to the top. Pass three drops
     * each unmarked ball as a FallingBall sprite, strips the mark from the rest, and scores the
     * fall.
     */
    private void dropBalls()
    {
        int fallBall = 0;
        for (int i = 0; i < state.length; i++)
        {
            for (int ii = 0; ii < state[i].length; ii++)
            {
                if (state[i][ii] >= 10000)
                {
                    // Sprite slot search: the first null slot below spriteNum, or else spriteNum +
                    // 1. spriteNum is then raised to the slot used, so drawBoard's loop up to
                    // spriteNum reaches it.
                    int spriteN = spriteNum + 1;
                    for (int n = 0; n < spriteNum; n++)
                    {
                        if (sprite[n] == null)
                        {
                            spriteN = n;
                            break;
                        }
                    }
                    // The sprite color is the cell value minus the 10000 mark.
                    sprite[spriteN] = new BreakBall(left + ii * r + (i + chellRowadj) % 2 + (r >> 1),
                            i + ballTop + i * rowGap + (r >> 1),
                            state[i][ii] - 10000, img);
                    if (spriteNum < spriteN)
                    {
                        spriteNum = spriteN;
                    }

                    spriteN = spriteNum + 1;
                    for (int n = 0; n < spriteNum; n++)
                    {
                        if (sprite[n] == null)
                        {
                            spriteN = n;
                            break;
                        }
                    }
                    sprite[spriteN] = new Fish(left + ii * r + (i + chellRowadj) % 2 + (r >> 1),
                            i + ballTop + i * rowGap + (r >> 1) - 3,
                            state[i][ii] - 10000,
                            random.nextInt() % 5, Math.abs(random.nextInt()) % 5 + 6,
                            img);
                    if (spriteNum < spriteN)
                    {
                        spriteNum = spriteN;
                    }

                    spriteN = spriteNum + 1;
                    for (int n = 0; n < spriteNum; n++)
                    {
                        if (sprite[n] == null)
                        {
                            spriteN = n;
                            break;
                        }
                    }
                    // The score sprite shows each ball's share of the group score, (sameColorBall
                    // - 2) * 30; a group of 3 shows 30 per ball, which adds up to the 90 awarded.
                    sprite[spriteN] = new MinScore(left + ii * r + (i + chellRowadj) % 2 + (r >> 1),
                            i + ballTop + i * rowGap + (r >> 1),
                            (sameColorBall - 2) * 3 * 10,
                            img);
                    if (spriteNum < spriteN)
                    {
                        spriteNum = spriteN;
                    }
                    state[i][ii] = -1;
                }
            }
        }
        // Only row-0 balls seed the top-connection fill; the < 100000 test skips cells already
        // reached from an earlier seed.
        for (int ii = 0; ii < state[0].length; ii++)
        {
            if ((state[0][ii] > 0) && (state[0][ii] < 100000))
            {
                findValidBall(0, ii);
            }
        }
        for (int i = 0; i < state.length; i++)
        {
            for (int ii = 0; ii < state[i].length; ii++)
            {
                if (state[i][ii] >= 0)
                {
                    // Unmarked balls are not linked to row 0 and fall. Marked ones keep their
                    // color because 100000 is a multiple of 10000: 100003 % 10000 = 3.
                    if (state[i][ii] < 10000)
                    {
                        fallBall++;
                        int spriteN = spriteNum + 1;
                        for (int n = 0; n < spriteNum; n++)
                        {
                            if (sprite[n] == null)
                            {
                                spriteN = n;
                                break;
                            }
                        }

                        sprite[spriteN] = new FallingBall(left + ii * r + (i + chellRowadj) % 2 + (r >> 1),
                                i + ballTop + i * rowGap + (r >> 1),
                                state[i][ii], img);
                        state[i][ii] = -1;
                        if (spriteNum < spriteN)
                        {
                            spriteNum = spriteN;
                        }
                    }
                    else
                    {
                        state[i][ii] %= 10000;
                    }
                }
            }
        }
        // The falling balls score fallBall squared times 40; for example, 4 falling balls give
        // 640.
        score.addScore(fallBall * fallBall * 40);
        int spriteN = spriteNum + 1;
        for (int n = 0; n < spriteNum; n++)
        {
            if (sprite[n] == null)
            {
                spriteN = n;
                break;
            }
        }
        // The Bonus sprite appears only for three or more falling balls and takes the free slot
        // found just above.
        if (fallBall >= 3)
        {
            sprite[spriteN] = new Bonus(left + 20, 60, fallBall);
        }
        // Tier bonus for falling balls: 5000 for 3-4, 10000 for 5-7, 50000 for 8-11, 100000 for
        // 12-15, 500000 for 16-19 and 1000000 for 20 or more. Below three, the squared term is
        // added a second time, so 2 falling balls give 160 + 160.
        if (fallBall >= 20)
        {
            score.addScore(1000000);
        }
        else if (fallBall >= 16)
        {
            score.addScore(500000);
        }
        else if (fallBall >= 12)
        {
            score.addScore(100000);
        }
        else if (fallBall >= 8)
        {
            score.addScore(50000);
        }
        else if (fallBall >= 5)
        {
            score.addScore(10000);
        }
        else if (fallBall >= 3)
        {
            score.addScore(5000);
        }
        else
        {
            score.addScore(fallBall * fallBall * 40);
        }
        if (spriteNum < spriteN)
        {
            spriteNum = spriteN;
        }
    }

    /**
     * Undoes the group mark when the group was too small to clear, returning each cell to its
     * color.
     */
    private void resumeBalls()
    {
        for (int i = 0; i < state.length; i++)
        {
            for (int ii = 0; ii < state[i].length; ii++)
            {
                if (state[i][ii] >= 10000)
                {
                    state[i][ii] -= 10000;
                }
            }
        }
    }

    /**
     * One step of the game-over animation, called by go() every tick and by drawBalls while a ball
     * sits on the end row. Each call finds the first positive ball scanning from the bottom row up
     * and sets it to 0; drawBalls shows 0 with imgBall[0], and the > 0 test never picks it again.
     * Once no positive ball is left, it simulates the shoot key, whose game-over branch checks the
     * score and switches screen.
     */
    private void gameOver()
    {
        gameover = true;
        if (firstOver)
        {
            bad.sad();
            firstOver = false;
        }
        hasBall = false;
        boolean missBall = false;
        outerloop :for (int i = state.length - 1; i >= 0; i--)
        {
            for (int ii = 0; ii < state[i].length; ii++)
            {
                if (state[i][ii] > 0)
                {
                    state[i][ii] = 0;
                    missBall = true;
                    break outerloop;
                }
            }
        }
        if (!missBall)
        {
            keyPressed(ShootKey);
        }
    }

    /**
     * Draws the grid and checks two end conditions: a ball at or below lastLine ends the game, and
     * an empty story-mode board with no boss starts the round clear once.
     */
    private void drawBalls(Graphics g)
    {
        int allBall = 0;
        // While shake is above SHAKECOUNT, shakeOff flips between 1 and -1 every frame, moving
        // colored balls one pixel back and forth as a warning before the next drop.
        if(shake >SHAKECOUNT)
        {
            shakeOff *=-1;
        }
        // Ends as the highest row index holding any ball, value 0 included.
        int lastBallLine = 0;
        for (int i = 0; i < state.length; i++)
        {
            for (int ii = 0; ii < state[i].length; ii++)
            {
                if (state[i][ii] >= 0)
                {
                    lastBallLine = i;
                    allBall++;
                    if (state[i][ii] < colors +4)                     {
                        if (shake> SHAKECOUNT)
                        {
                            g.drawImage(img.imgBall[state[i][ii] % 10000],
                                    left+shakeOff + r * ii + (i + chellRowadj) % 2 * r / 2,
                                    ballTop + i * rowGap, Graphics.TOP | Graphics.LEFT);
                        }
                        else
                        {
                            g.drawImage(img.imgBall[state[i][ii] % 10000],
                                    left + r * ii + (i + chellRowadj) % 2 * r / 2,
                                    ballTop + i * rowGap, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    else
                    {
                        g.drawImage(img.imgBall[0],
                                left + r * ii + (i + chellRowadj) % 2 * r / 2,
                                ballTop + i * rowGap, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        if(lastBallLine>= lastLine)
        {
            gameOver();
        }
        // roundClear keeps the clear from starting again on later frames; challenge mode never
        // clears a round.
        if (!roundClear && allBall == 0 && (boss == null) && !chellenage)
        {
            roundClear = true;
            GameSound.clear();
            bad.silence();
            bad.happy();
        }
    }

    /**
     * Fills the space freed by story-mode drops with one stone per drop, since each drop lowers
     * lastLine by one from state.length - 1. After two drops, stone 0 is drawn at yPos + rowGap
     * and stone 1 at yPos. Each image is loaded on first use and kept.
     */
    private void drawStone(Graphics g)
    {
        for (int i = 0; i < state.length - lastLine - 1; i++)
        {
            if (imgStone[i] == null)
            {
                try
                {
                    imgStone[i] = Image.createImage("/img/stone" + i + ".png");
                }
                catch (Exception e)
                {
                }
            }
            g.drawImage(imgStone[i],
                    left, yPos + (state.length - lastLine - i - 2) * rowGap,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    // 同色相连的球加10000作标记
    private void findSameColorBall(int row, int col, int color)
    {
        // Depth-first fill over hex neighbours. A cell matches only while it holds exactly color,
        // and adding 10000 on entry stops it from matching, so each ball is counted once and the
        // recursion ends. Unshifted rows, where (row % 2 == 0) ^ chellRow, reach columns col - 1
        // and col above and below; shifted rows, drawn r/2 to the right, reach col and col + 1.
        if (state[row][col] == color && state[row][col] >= 0)
        {
            sameColorBall++;
            state[row][col] += 10000;

            if ((row % 2 == 0) ^ chellRow)
            {
                if (row > 0)
                {
                    if (0 < col)
                    {
                        findSameColorBall(row - 1, col - 1, color);
                    }
                    // On unshifted rows the col test uses the current row's length, so the last
                    // column does not reach into a neighbour row one cell shorter.
                    if (col < state[row].length - 1)
                    {
                        findSameColorBall(row - 1, col, color);
                    }
                }
                if (0 < col)
                {
                    findSameColorBall(row, col - 1, color);
                }
                if (col < state[row].length - 1)
                {
                    findSameColorBall(row, col + 1, color);
                }
                if (row < state.length - 1)
                {
                    if (0 < col)
                    {
                        findSameColorBall(row + 1, col - 1, color);
                    }
                    if (col < state[row].length - 1)
                    {
                        findSameColorBall(row + 1, col, color);
                    }
                }
            }
            else
            {
                if (row > 0)
                {
                    findSameColorBall(row - 1, col, color);
                    findSameColorBall(row - 1, col + 1, color);
                }
                if (0 < col)
                {
                    findSameColorBall(row, col - 1, color);
                }
                if (col < state[row].length - 1)
                {
                    findSameColorBall(row, col + 1, color);
                }
                if (row < state.length - 1)
                {
                    findSameColorBall(row + 1, col, color);
                    findSameColorBall(row + 1, col + 1, color);
                }
            }
        }
    }

    // 与顶行相连的球加100000作标记
    private void findValidBall(int row, int col)
    {
        // Same neighbour walk as findSameColorBall but for reachability: any occupied cell links
        // regardless of color, and adding 100000 marks it visited, so a value under 100000 means
        // not yet reached.
        if (state[row][col] >= 0 && state[row][col] < 100000)
        {
            state[row][col] += 100000;
            if ((row % 2 == 0) ^ chellRow)
            {
                if (row > 0)
                {
                    if (0 < col)
                    {
                        findValidBall(row - 1, col - 1);
                    }
                    if (col < state[row].length - 1)
                    {
                        findValidBall(row - 1, col);
                    }
                }
                if (0 < col)
                {
                    findValidBall(row, col - 1);
                }
                if (col < state[row].length - 1)
                {
                    findValidBall(row, col + 1);
                }
                if (row < state.length - 1)
                {
                    if (0 < col)
                    {
                        findValidBall(row + 1, col - 1);
                    }
                    if (col < state[row].length - 1)
                    {
                        findValidBall(row + 1, col);
                    }
                }
            }
            else
            {
                if (row > 0)
                {
                    findValidBall(row - 1, col);
                    findValidBall(row - 1, col + 1);
                }
                if (0 < col)
                {
                    findValidBall(row, col - 1);
                }
                if (col < state[row].length - 1)
                {
                    findValidBall(row, col + 1);
                }
                if (row < state.length - 1)
                {
                    findValidBall(row + 1, col);
                    findValidBall(row + 1, col + 1);
                }
            }
        }
    }

    /**
     * Attaches the flying ball next to the touched cell (row, col) and returns true. It returns
     * false when the chosen neighbour is taken or off the row, so the caller can try the next
     * candidate. Within gap vertically the ball joins the same row, on the left or right by x;
     * above that band it joins the row above, below it the row below, with the column pair set by
     * whether the touched row is shifted. On success it fills from the new cell so sameColorBall
     * holds the group size.
     */
    private boolean findClisionBallPos(int row, int col, int color)
    {
        int touchedX =  left + r * col + (row + chellRowadj) % 2 * (r >> 1);
        int touchedY = ballTop + row * rowGap;
        // Shifted by 15 rather than 14, which halves the scaled value.
        int gap = r * (orion.mid.Math.sin14(30))  >> 15;
        // Touching a ball on row MAXROW - 1 or lower returns true without writing to state.
        if (row >= MAXROW - 1)
        {
            return true;
        }
        // Unshifted touched row: its neighbours above and below sit at columns col - 1 and col.
        if ((row + chellRowadj) % 2 == 0)
        {
            if ((ballY >= touchedY - gap) && (ballY <= touchedY + gap))
            {
                if (ballX < touchedX)
                {
                    if ((0 < col) && (state[row][col - 1] < 0))
                    {
                        col = col - 1;
                        state[row][col] = color;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    if ((col < 7) && (state[row][col + 1] < 0))
                    {
                        col = col + 1;
                        state[row][col] = color;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
            // The three vertical bands exclude each other, so after a same-row placement this test
            // and the next one are false.
            if (ballY < touchedY - gap)
            {
                if (ballX < touchedX)
                {
                    if ((col > 0) && (state[row - 1][col - 1] < 0))
                    {
                        row = row - 1;
                        col = col - 1;
                        state[row][col] = color;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    if ((col <= 6) && (state[row - 1][col] < 0))
                    {
                        row = row - 1;
                        state[row][col] = color;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
            if (ballY > touchedY + gap)
            {
                if (ballX < touchedX)
                {
                    if ((col > 0) && (state[row + 1][col - 1] < 0))
                    {
                        row = row + 1;
                        col = col - 1;
                        state[row][col] = color;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    // The column is clamped to the next row's last index when that row is shorter.
                    if ((col >= state[row + 1].length))
                    {
                        col = state[row + 1].length - 1;
                    }
                    if (state[row + 1][col] < 0)
                    {
                        row = row + 1;
                        state[row][col] = color;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
        }
        else
        {
            // Shifted touched row: its neighbours above and below are col and col + 1, and a ball
            // level with the touched x counts as left (<=).
            if ((ballY >= touchedY - gap) && (ballY <= touchedY + gap))
            {
                if (ballX <= touchedX)
                {
                    if ((0 < col) && (state[row][col - 1] < 0))
                    {
                        col = col - 1;
                        state[row][col] = color;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    if ((col < state[row].length - 1) && (state[row][col + 1] < 0))
                    {
                        col = col + 1;
                        state[row][col] = color;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
            if (ballY < touchedY - gap)
            {
                if (ballX <= touchedX)
                {
                    if ((state[row - 1][col] < 0))
                    {
                        row = row - 1;
                        state[row][col] = color;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    if ((col <= 6) && (state[row - 1][col + 1] < 0))
                    {
                        row = row - 1;
                        col = col + 1;
                        state[row][col] = color;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
            if (ballY > touchedY + gap)
            {
                if (ballX <= touchedX)
                {
                    if ((state[row + 1][col] < 0))
                    {
                        row = row + 1;
                        state[row][col] = color;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    if ((col <= 6) && (state[row + 1][col + 1] < 0))
                    {
                        row = row + 1;
                        col = col + 1;
                        state[row][col] = color;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
        }
        sameColorBall = 0;
        findSameColorBall(row, col, color);
        return true;
    }

    private void drawGear(Graphics g)
    {
        // The gear frame is (angle >> 1) % 3, so the animation steps every 2 degrees: angle 90
        // uses frame 0 and 94 uses frame 2; the small gear shares the frame.
        g.drawImage(imgGear[(angle >> 1) % 3],
                left + 2 * r + r,
                yPos + rowGap * 11 + rowGap / 2 + 3, Graphics.TOP | Graphics.LEFT);
        {
            g.drawImage(imgSGear[(angle >> 1) % 3],
                    left + 2 * r + r + 30,
                    yPos + rowGap * 11 + rowGap / 2 + 3 + 16, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Chooses one of twelve pointer frames, loaded as p90 down to p46 in 4-degree steps, and
     * passes MyGraphic transform values for the other angle ranges. For 45..90 the index is (90 -
     * angle) >> 2, so 90 gives 0 and 46 gives 11; 91..135 mirror it using (angle - 90) >> 2.
     */
    private void drawPointer()
    {
        int startX = 0;
        int startY = rowGap * 10 + rowGap / 2;

        if (angle >= 45 && angle <= 90)
        {
            graphic.drawImage(imgPointer[(90 - angle ) >> 2],
                    left + 2 * r + startX,
                    yPos + startY, Graphics.TOP | Graphics.LEFT);
        }
        if (angle > 90 && angle <= 135)
        {
            graphic.drawImage(imgPointer[(angle-90) >> 2],
                    left + 2 * r + startX,
                    yPos + startY, Graphics.TOP | Graphics.LEFT, MyGraphic.FLIP_HORIZONTAL);
        }
        // Below 45 and above 135 the same frames are reused with the transform value 90 added;
        // with angle clamped to 9..171 the indexes stay within 2..11.
        if (angle < 45 && angle >= 0)
        {
            graphic.drawImage(imgPointer[(angle ) >> 2],
                    left + 2 * r ,
                    yPos + startY + startX, Graphics.TOP | Graphics.LEFT,
                    MyGraphic.FLIP_HORIZONTAL | 90);
        }
        if (angle > 135 && angle <= 180)
        {
            graphic.drawImage(imgPointer[(90 - (angle - 90)) >> 2],
                    left + 2 * r + startX,
                    yPos + startY, Graphics.TOP | Graphics.LEFT, 90);
        }

    }

    public void bossClear()
    {
    }

    /**
     * Draws one game frame back to front and also runs game logic: drawBalls may end the game or
     * start the round clear, the boss's hitAction may absorb the flying ball, dead sprites are
     * freed, and roundClearProcess advances the clear sequence. Past round 4 only the victory
     * image is drawn.
     */
    private void drawBoard(Graphics g)
    {
        // A new MyGraphic wraps g each frame, using the 176x208 layout size that loadData puts in
        // width and height.
        graphic = new MyGraphic(g, width, height, 176, 208);
        if(round >4)
        {
            if(imgVictory == null)
            {
                try
                {
                    imgVictory = Image.createImage("/img/victory.png");
                }
                catch (Exception e)
                {
                }
            }
            g.drawImage(imgVictory, 0, 0, Graphics.TOP | Graphics.LEFT);
            return ;
        }
        try
        {
            // boardBuff already holds the pattern and frame from makeBoard, so only the moving
            // parts are drawn over it.
            g.drawImage(boardBuff, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(imgBridge, left + 4 * r / 2 + 3, yPos + 12 * rowGap + 5, Graphics.TOP | Graphics.LEFT);
            g.drawImage(imgLine, left, yPos + 11 * rowGap + 5, Graphics.TOP | Graphics.LEFT);
            drawStone(g);
            drawBalls(g);
            drawGear(g);
            drawPointer();

            // nextState[0] sits at the x a shot starts from; nextState[1] is drawn to its left as
            // the preview.
            g.drawImage(img.imgBall[nextState[0]],
                    left + 7 * r / 2,
                    yPos + 12 * rowGap + r / 4, Graphics.TOP | Graphics.LEFT);

            g.drawImage(img.imgBall[nextState[1]],
                    left + 4 * r / 2,
                    yPos + 12 * rowGap + 6, Graphics.TOP | Graphics.LEFT);
            bigFish.draw(graphic);
            if (hasBall)
            {
                g.drawImage(img.imgBall[ballState],
                        ballX, ballY, Graphics.TOP | Graphics.LEFT);
            }
            {
                if (boss != null)
                {
                    if (boss.isLive())
                    {
                        if (hasBall)
                        {
                            // The boss hit test runs here once per frame at the ball's current
                            // corner, not once per sub-step as in go().
                            if (boss.hitAction(ballX, ballY, r, r, ballState))
                            {
                                hasBall = false;
                            }
                        }
                        boss.draw(graphic);
                    }
                    else
                    {
                        bossClear();
                        boss = null;
                    }

                }
            }
            // The loop includes spriteNum, the highest slot in use; dead sprites leave null slots
            // for later allocations to reuse.
            for (int i = 0; i <= spriteNum; ++i)
            {
                if (sprite[i] != null)
                {
                    if (sprite[i].isLive())
                    {
                        sprite[i].draw(graphic);
                    }
                    else
                    {
                        sprite[i] = null;
                    }
                }
            }
            score.draw(graphic);
            dog.draw(graphic);
            bad.draw(graphic);
            if(time > warnTime)
            {
                if(time %20 <10)
                {
                    // Countdown image index (time - warnTime) / 20, so time 145 gives 2; the image
                    // blinks, drawn only while time % 20 < 10.
                    int countdown = (time - warnTime) /20;
                    if(imgWarnT[countdown] == null)
                    {
                        try
                        {
                            imgWarnT[countdown] = Image.createImage("/img/warnt"+countdown+".png");
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    g.drawImage(imgWarnT[countdown],left ,
                            yPos + r*10,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
            // Mask images cover rows 2 to 9 across 8 columns behind the clear, pause or loading
            // text.
            if(roundClear || pause || paintLoading)
            {
                for (int i=2;i<10;i++)
                {

                    for (int ii=0;ii<8;ii++)
                    {
                        g.drawImage(this.img.imgMask,left + r * ii, yPos + i * rowGap - 12,Graphics.TOP | Graphics.LEFT);                    }
                }
            }

            if(roundClear)
            {
                roundClearProcess(graphic);
            }
            if (pause)
            {
                BigString.draw(graphic, 50, 68, "PAUSE");
            }
            g.drawImage(imgExit, 130, 197,Graphics.TOP | Graphics.LEFT);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Drawn after the try block, so it still appears if drawing above threw.
        if (paintLoading)
        {
            BigString.draw(graphic, 44, 68, "LOADING");
        }
    }

    /**
     * Per-frame sequence for a round clear. The first frame fixes bonus and blocks firing. Each
     * later frame moves 10000 points from bonus to score, with the last remainder moved in one
     * step. Once bonus is 0, waitTime counts down from 40: at 20 the next round's board, boss and
     * colors load, at 8 sprites are cleared and the go sound plays, and below 0 play resumes with
     * time reset.
     */
    private void roundClearProcess(MyGraphic g)
    {
        int allBall = 0;
        if (bonus == -1)
        {
            if(time < 2000)
            {
                // Faster clears pay more: 400 ticks gives (100 - 20)^2 = 6400, and 2000 ticks or
                // more leaves only 10. round * 10000 is then added, so round 1 cleared at 400
                // ticks gives 16400.
                bonus = (100-(time / 20))*(100-(time /20));
            }
            else
            {
                bonus = 10;
            }
            bonus += round * 10000;
            canFire = false;
        }
        // While waitTime is above 20, payout frames included, the clear summary is shown; later
        // frames show the round label and then GO.
        if (bonus != -1 && waitTime > 20)
        {
            bigString.draw(g, 24, 30, "EPISODE " + (round / 12 + 1));
            bigString.draw(g, 40, 50, "ROUND " + (round + 1));
            bigString.draw(g, 50, 70, "CLEAR");
            bigString.draw(g, 50, 90, "BONUS");
            bigString.draw(g, 50, 110, "" + bonus);
        }
        else
        {
            if (waitTime == 8)
            {
                GameSound.go();
                for (int i = 0; i <= spriteNum; i++)
                {
                    sprite[i] = null;
                }
                spriteNum = 0;
            }
            if (waitTime > 8)
            {
                bigString.draw(g, 40, 50, "ROUND " + (round + 1));
            }
            else
            {
                bigString.draw(g, 70, 80, "GO");
            }
        }
        if (waitTime == 20)
        {
            round++;
            // After round 4 nothing is loaded, and drawBoard shows the victory image because round
            // is above 4.
            if (round < 5)
            {
                makeBoard();
                state = Rounds.getRoundsData(round);
                oldBoss = null;
                boss=null;
                createBoss();
                lastLine = state.length - 1;
                ballTop = BALLTOP;
                for (int i = 0; i < MAXCOL; i++)
                {
                    valueBalls[i] = false;
                }
                for (int i = 0; i < state.length; i++)
                {
                    for (int ii = 0; ii < state[i].length; ii++)
                    {
                        if (state[i][ii] > 0)
                        {
                            allBall++;
                            valueBalls[state[i][ii] - 1] = true;
                        }
                    }
                }
                // Two colors are drawn from those on the new board, one for the launcher and one
                // for the preview, with the same pick loop as a shot.
                while (true)
                {
                    int color = Math.abs(random.nextInt()) % 8;
                    if (allBall == 0)
                    {
                        nextState[1] = color + 1;
                        break;
                    }
                    if (valueBalls[color])
                    {
                        nextState[1] = color + 1;
                        break;
                    }
                }
                nextState[0] = nextState[1];
                while (true)
                {
                    int color = Math.abs(random.nextInt()) % 8;
                    if (allBall == 0)
                    {
                        nextState[1] = color + 1;
                        break;
                    }
                    if (valueBalls[color])
                    {
                        nextState[1] = color + 1;
                        break;
                    }
                }
                ballState = nextState[0];
            }
        }

        if (bonus > 10000)
        {
            score.addScore(10000);
            bonus -= 10000;
        }
        // Paying the remainder also resets shake, so the new round starts with no drop shots
        // pending.
        if(bonus > 0 && bonus <=10000 )
        {
            score.addScore(bonus);
            bonus = 0;
            shake =0;
        }
        if(bonus == 0)
        {
            waitTime--;
        }
        // Setting bonus back to -1 and waitTime back to 40 readies the next clear.
        if (bonus<=0 && waitTime < 0)
        {
            bonus = -1;
            roundClear = false;
            time = 0;
            waitTime = 40;
            canFire = true;
        }
    }

    /**
     * Ignored until loading finishes. Menu screens get the game action, while the board compares
     * raw key codes against the key fields. Any exception is logged and dropped.
     */
    protected void keyPressed(int keyCode)
    {
        if(!canKeyPressed)
        {
            return;
        }
        try
        {
            int act = getGameAction(keyCode);
            switch(canvas)
            {
                case 1 :
                    welcome.keyPressed(act);
                    repaint();
                    break;
                case 2 :
                    option.keyPressed(act, keyCode);
                    repaint();
                    break;
                case 3:
                    gameOver.keyPressed(act);
                    repaint();
                    break;
                case 4 :
                    hiScore.keyPressed(act);
                    repaint();
                    break;
                case 5 :
                    loadGame.keyPressed(act);
                    repaint();
                    break;
                case 0 :
                    {
                        int ball = 0;
                        if (keyCode == LeftKey)
                        {
                            if (angle <= 171)
                            {
                                rot = 4;
                                // A press turns 4 degrees at once and sets afterKeyTime so the
                                // next tick adds nothing; later ticks keep adding rot until
                                // release.
                                afterKeyTime = 1;
                                angle = Math.min(angle + 4, 171);
                                dog.act(-1);
                            }
                        }
                        else if (keyCode == RightKey)
                        {
                            if (angle >= 9)
                            {
                                rot = -4;
                                angle = Math.max(angle - 4, 9);
                                afterKeyTime = 1;
                                dog.act(1);
                            }
                        }
                        else if (keyCode == ShootKey)
                        {
                            // After the last round, the shoot key ends the run: round 0 and
                            // gameover send it into the score check below.
                            if (round > 4)
                            {
                                round = 0;
                                gameover = true;
                                canFire = true;
                            }
                            // During a round clear the key does nothing.
                            if (!canFire) return;
                            if (!hasBall && !gameover)
                            {
                                bigFish.act();
                                hasBall = true;
                                ballX = left + 7 * r / 2;
                                ballY = yPos + height - 50;
                                stepX = 18 * (orion.mid.Math.cos14(angle)) + (1 << 13) >> 14;
                                stepY = 18 * (orion.mid.Math.sin14(angle)) + (1 << 13) >> 14;

                                for (int i = 0; i < MAXCOL; i++)
                                {
                                    valueBalls[i] = false;
                                }
                                for (int i = 0; i < state.length; i++)
                                {
                                    for (int ii = 0; ii < state[i].length; ii++)
                                    {
                                        if (state[i][ii] > 0)
                                        {
                                            ball++;
                                            // (state - 1) % 10000 also maps a cell carrying a
                                            // group mark to its color index; 10003 gives 2.
                                            valueBalls[(state[i][ii] - 1)%10000] = true;
                                        }
                                    }
                                }
                                ballState = nextState[0];
                                nextState[0] = nextState[1];
                                while (true)
                                {
                                    int color = Math.abs(random.nextInt()) % 8;
                                    if (ball == 0)
                                    {
                                        nextState[1] = color + 1;
                                        break;
                                    }
                                    if (valueBalls[color])
                                    {
                                        nextState[1] = color + 1;
                                        break;
                                    }
                                }
                                ballCount++;

                                // Shots fired while a boss is on the board do not count toward the
                                // row drop.
                                if(boss==null)
                                {
                                    shake++;
                                }
                                time = 0;
                                // The next paint plays the shoot sound, not this handler.
                                keyPressSound = SOUNDSHOOT;
                            }
                            // High-score check after game over. It reads the current mode's record
                            // store, where each record holds a position int, a score int and the
                            // name chars, in the order loadData writes them.
                            if (gameover)
                            {
                                int tempScore = score.getScore();
                                boolean qualification = false;
                                gameover = false;
                                stop();
                                try
                                {
                                    RecordStore scoreStore;
                                    // Challenge and story scores are kept in separate record
                                    // stores. A score qualifies when the table of seven has a
                                    // free slot or the score beats any stored value.
                                    if(chellenage)
                                    {
                                        scoreStore = RecordStore.openRecordStore("chellenage", true);
                                    }
                                    else
                                    {
                                        scoreStore = RecordStore.openRecordStore("score", true);
                                    }

                                    // Fewer than seven stored scores always qualify; otherwise the
                                    // score must beat at least one stored score.
                                    final int num = scoreStore.getNumRecords();
                                    if (num < 7)
                                    {
                                        qualification = true;
                                    }
                                    else
                                    {
                                        RecordEnumeration renum =
                                                scoreStore.
                                                enumerateRecords(null, null, false);
                                        while (renum.hasNextElement())
                                        {
                                            final byte[] data = renum.nextRecord();
                                            final DataInputStream input =
                                                    new DataInputStream(new ByteArrayInputStream(data));

                                            input.readInt(); // the record's position
                                            if (tempScore > input.readInt())
                                            {
                                                qualification = true;
                                            }
                                            // The name chars are read only to move past them to
                                            // the end of the record.
                                            for (int i = 0; i < HiScore.PLAYER_NAME_LEN; i++)
                                            {
                                                input.readChar();
                                            }
                                        }
                                    }

                                    scoreStore.closeRecordStore();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                // If the store cannot be read, qualification stays false and the
                                // game-over screen is shown.
                                if (qualification)
                                {
                                    canvas = 4;
                                    hiScore =
                                            new HiScore(new GMoverCommand(this),
                                            img,
                                            score.getScore(),chellenage);
                                    gameOver.setContinue();
                                    this.repaint();
                                }
                                else
                                {
                                    canvas = 3;
                                    gameOver.setContinue();
                                    this.repaint();
                                }
                            }
                        }
                        else if (keyCode == PauseKey)
                        {

                            // The pause key toggles; the repaint shows the PAUSE overlay, which
                            // drawBoard draws while pause is set.
                            if (!pause)
                            {
                                pause();
                                this.repaint();
                            }
                            else
                            {
                                resume();
                            }
                        }
                        else if (keyCode == -7)
                        {
                            // Key code -7 leaves the board for the welcome screen, and stop()
                            // clears run so go() stops moving things.
                            stop();
                            canvas = 1;
                            this.repaint();
                        }
                    }
                    break;
                default:
                    ;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    //所有的球都下移一行
    private void allBallsMoveDown()
    {
        // Challenge mode pushes a new random row in at the top. Story mode moves the whole grid
        // down by one rowGap and lowers lastLine by one, so the end row keeps the same screen
        // height.
        if(chellenage)
        {
            // Rows rotate down by one, and the old bottom array becomes the new top; its contents
            // are overwritten below.
            int[] temp = state[state.length - 1];
            for (int i = state.length - 1; i > 0; --i)
            {
                state[i] = state[i - 1];
            }
            state[0] = temp;
            // After the shift, the row lengths alternate the other way, and toggling chellRow
            // keeps the parity tests matching. With 12 rows, bottom row 11 has 7 cells; it becomes
            // row 0, and with chellRow now true row 0 counts as a 7-cell shifted row.
            if (chellRow)
            {
                chellRow = false;
                chellRowadj = 0;
            }
            else
            {
                chellRow = true;
                chellRowadj = 1;
            }
            // Only row 0 is refilled, with random colors 1 to 8.
            for (int i = 0; i < 1;i++)
            {
                for (int ii = 0; ii < state[i].length; ii++)
                {
                    state[i][ii] =  Math.abs(random.nextInt() ) % 8 + 1;
                }
            }
        }
        else
        {
            ballTop += rowGap;
            --lastLine;
        }
    }

    protected void chellenage()
    {
        // reStart then builds a random grid instead of loading round data; the row parity starts
        // unshifted.
        chellenage = true;
        chellRow = false;
        chellRowadj = 0;
    }

    protected void story()
    {
        // reStart then loads round data and a boss; the row parity starts unshifted.
        chellenage = false;
        chellRow = false;
        chellRowadj = 0;
    }

    /**
     * Restarts, then jumps to the starting round chosen by act: 0, 12, 24 or 36, with any other
     * value leaving round 0. Round data and boss are reloaded for that round, and createBoss gives
     * none of these rounds a boss.
     */
    protected void reStart(int act)
    {
        reStart();
        switch (act){
            case 0: round =0;break;
            case 1: round =12;break;
            case 2: round =24;break;
            case 3: round =36;break;
        }
        state = Rounds.getRoundsData(round);
        createBoss();
    }

    /**
     * Starts a full new game. It clears sprites, score and counters, builds or loads the grid,
     * draws the first two colors from those present, and redraws the background buffer. In
     * challenge mode, rows alternate between 8 and 7 cells by (i % 2 == 0) ^ chellRow; rows 0 to 4
     * are filled randomly and the rest stay empty.
     */
    protected void reStart()
    {
        for(int i=0;i<=spriteNum;i++)
        {
            sprite[i] = null;
        }
        spriteNum = 0;
        int ball = 0;
        round = 0;
        foolCount = 0;
        pause = false;
        firstOver = true;
        bad.walk();
        boss=null;
        gameover = false;
        if(chellenage)
        {
            state = new int[MAXROW][];
            for (int i = 0; i < state.length; i++)
            {
                if ((i % 2 == 0) ^ chellRow)
                {
                    state[i] = new int[8];
                }
                else
                {
                    state[i] = new int[7];
                }
                for (int ii = 0; ii < state[i].length; ii++)
                {
                    if (i <= 4)
                    {
                        state[i][ii] =  Math.abs(random.nextInt() ) % 8 + 1;
                    }
                    else
                    {
                        state[i][ii] =  -1 ;
                    }
                }
            }

        }
        else
        {
            state = Rounds.getRoundsData(round);
            createBoss();
        }
        score.setScore(0);

        for (int i = 0; i < MAXCOL; i++)
        {
            valueBalls[i] = false;
        }
        for (int i = 0; i < state.length; i++)
        {
            for (int ii = 0; ii < state[i].length; ii++)
            {
                if (state[i][ii] > 0)
                {
                    ball++;
                    valueBalls[state[i][ii] - 1] = true;
                }
            }
        }
        // The first pick ends up in nextState[0] for the launcher; the second becomes the preview.
        while (true)
        {
            int color = Math.abs(random.nextInt()) % 8;
            if (ball == 0)
            {
                nextState[1] = color + 1;
                break;
            }
            if (valueBalls[color])
            {
                nextState[1] = color + 1;
                break;
            }
        }
        nextState[0] = nextState[1];
        while (true)
        {
            int color = Math.abs(random.nextInt()) % 8;
            if (ball == 0)
            {
                nextState[1] = color + 1;
                break;
            }
            if (valueBalls[color])
            {
                nextState[1] = color + 1;
                break;
            }
        }

        ballState = nextState[0];
        hasBall = false;
        warnTime = 100;
        shake = 0;
        ballTop = BALLTOP;
        lastLine = state.length -1;
        makeBoard();
    }

    /**
     * Renders the round background into boardBuff: the pattern tile for round / 4 (rounds 0-3 use
     * pattern0, 4-7 pattern1) in a 4 by 5 grid of 40-pixel steps from (10, 10), then the board
     * image over it. Images are loaded once and kept, and a load failure is ignored.
     */
    private void makeBoard()
    {
        Graphics g = boardBuff.getGraphics();
        try
        {
            if(imgBoard == null)
            {
                imgBoard = Image.createImage("/img/board.png");
            }
            if(imgPattern[round / 4] == null)
            {
                imgPattern[round / 4] = Image.createImage("/img/pattern"+(round / 4) +".png");
            }
        }
        catch (Exception e)
        {
        }
        for (int i=0;i<5;i++)
        {
            for (int ii=0;ii<4;ii++)
            {
                g.drawImage(imgPattern[round / 4],10+ii*40,10+i*40,Graphics.TOP | Graphics.LEFT);
            }
        }
        g.drawImage(imgBoard, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Replays the current story round from scratch with score 0, keeping the round index; in
     * challenge mode it falls back to a full reStart. The background buffer is left as it was.
     */
    protected void reDo()
    {
        for(int i=0;i<=spriteNum;i++)
        {
            sprite[i] = null;
        }
        spriteNum = 0;
        if(chellenage)
        {
            reStart();
            return;
        }
        int ball = 0;
        state = Rounds.getRoundsData(round);
        createBoss();
        gameover = false;
        foolCount = 0;
        firstOver = true;
        pause = false;
        bad.walk();
        score.setScore(0);

        for (int i = 0; i < MAXCOL; i++)
        {
            valueBalls[i] = false;
        }
        for (int i = 0; i < state.length; i++)
        {
            for (int ii = 0; ii < state[i].length; ii++)
            {
                if (state[i][ii] > 0)
                {
                    ball++;
                    valueBalls[state[i][ii] - 1] = true;
                }
            }
        }
        while (true)
        {
            int color = Math.abs(random.nextInt()) % 8;
            if (ball == 0)
            {
                nextState[1] = color + 1;
                break;
            }
            if (valueBalls[color])
            {
                nextState[1] = color + 1;
                break;
            }
        }
        nextState[0] = nextState[1];
        while (true)
        {
            int color = Math.abs(random.nextInt()) % 8;
            if (ball == 0)
            {
                nextState[1] = color + 1;
                break;
            }
            if (valueBalls[color])
            {
                nextState[1] = color + 1;
                break;
            }
        }

        ballState = nextState[0];
        hasBall = false;
        warnTime = 100;
        shake = 0;
        ballTop = BALLTOP;
        lastLine = state.length -1;
    }

    /**
     * Stops turning. afterKeyTime -1 keeps go() in its countdown branch, so no further rot is
     * applied until the next press sets it back to 1.
     */
    protected void keyReleased(int keyCode)
    {

        if (keyCode == LeftKey)
        {
            rot = 0;
            afterKeyTime = -1;
        }
        else if (keyCode == RightKey)
        {
            afterKeyTime = -1;
            rot = 0;
        }
    }

    public void paint(Graphics g)
    {
        // Plays a sound queued by keyPressed, so the sound starts in the paint call rather than
        // the key handler.
        switch (keyPressSound)
        {
            case SOUNDSHOOT : GameSound.shoot();
                keyPressSound = -1;
                break;

            default :
                ;
        }

        // During loading, each paint advances one loadData stage and requests another paint, so
        // loading moves on as fast as frames are painted.
        if (loading)
        {
            loader.draw(g);
            loadData();
            if (loader.isComplete())
            {

                loading = false;
            }
            repaint();
            return;
        }
        switch(canvas)
        {
            case 1 :
                welcome.paint(g);
                break;
            case 2 :
                // The Option screen is created on first visit and kept.
                if (option == null)
                {
                    option = new Option(mid, this, img);
                }

                option.paint(g);
                break;
            case 3:
                gameOver.paint(g);
                break;
            case 4 :
                hiScore.paint(g);
                break;
            case 5:
                loadGame.paint(g);
                break;
            case 0 :

                // The board is drawn only while running or paused; otherwise this case draws
                // nothing.
                if (run || pause)
                {
                    drawBoard(g);
                }
                break;
            default:
                ;
        }

    }

    /**
     * Splits start-up into stages so the loading bar can move between them; curLoadProgress
     * selects the stage, and each call runs one stage and advances, except the last. Stages -1 to
     * 4 each add 16 to the loader, stage 5 sets it to 100, and stage 6 completes it, starts the
     * sound and enables keys. Later stages rely on earlier ones: stage 5 needs img, rowGap and
     * random, and starts the game thread.
     */
    public void loadData()
    {
        final int stageProgress = 16;
        switch(curLoadProgress) {
            case -1:
                curLoadProgress++;
                loader.inc(stageProgress);
                break;
            case 0:
                img = new Img();
                loader.inc(stageProgress);
                curLoadProgress++;
                break;
            case 1: {
                // 预先加载Bonus类
                new Bonus(0, 0, 0);
                welcome = new WelCome(mid, this, img);
                gameOver = new GameOver(mid, this, img);
                loadGame = new LoadGame(mid, this, img);
                canvas = 1;
                loader.inc(stageProgress);
                curLoadProgress++;
                try
                {

                    // Pointer frames are loaded from p90 down to p46, with index i holding the
                    // file for 90 - 4i.
                    for (int i=0;i<imgPointer.length;i++)
                    {
                        imgPointer[i] = Image.createImage("/img/p"+(90 -i*4)+".png");
                    }
                }
                catch (Exception e)
                {
                }
                break;
            }
            case 2:
                nextState = new int[2];
                imgGear = new Image[3];
                imgSGear = new Image[3];
                SmallString.getCharWidth();
                firstOver = true;
                try
                {
                    // Both high-score stores get three default entries when empty. Each record is
                    // written as a position int, a score int and the name chars, the order the
                    // shoot-key score check reads back.
                    RecordStore scoreRecord = RecordStore.openRecordStore("score", true);
                    if (scoreRecord.getNumRecords() == 0)
                    {
                        int[] default_score =
                        {
                            1000000, 10000, 1000
                        };
                        String[] default_name =
                        {
                            "AAA ", "BBB ", "CCCC"
                        };
                        for (int i = 0; i < 3; i++)
                        {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            DataOutputStream dos = new DataOutputStream(bos);
                            dos.writeInt(i);
                            dos.writeInt(default_score[i]);
                            dos.writeChars(default_name[i]);
                            byte[] data = bos.toByteArray();
                            scoreRecord.addRecord(data, 0, data.length);
                        }
                    }
                    scoreRecord.closeRecordStore();
                    RecordStore challengeRecord =
                            RecordStore.openRecordStore("chellenage", true);
                    if (challengeRecord.getNumRecords() == 0)
                    {
                        int[] default_score =
                        {
                            1000000, 10000, 1000
                        };
                        String[] default_name =
                        {
                            "AAA ", "BBB ", "CCCC"
                        };
                        for (int i = 0; i < 3; i++)
                        {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            DataOutputStream dos = new DataOutputStream(bos);
                            dos.writeInt(i);
                            dos.writeInt(default_score[i]);
                            dos.writeChars(default_name[i]);
                            byte[] data = bos.toByteArray();
                            challengeRecord.addRecord(data, 0, data.length);
                        }
                    }
                    challengeRecord.closeRecordStore();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                loader.inc(stageProgress);
                curLoadProgress++;
                break;
            case 3:
                try

                {
                    imgBridge = Image.createImage("/img/bridge.png");
                    for (int i = 0; i < imgGear.length; i++)
                    {
                        imgGear[i] = Image.createImage("/img/gear" + i + ".png");
                    }

                    for (int i = 0; i < imgSGear.length; i++)
                    {
                        imgSGear[i] = Image.createImage("/img/sgear" + i + ".png");
                    }
                    imgLine = Image.createImage("/img/line.png");

                    imgExit = Image.createImage("/img/exit.png");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // rowGap scales r by cos14(30) over 2^14; it must exist before stage 5 places the
                // actors and before any ball moves.
                rowGap = r * orion.mid.Math.cos14(30) >> 14;

                random = new Random();
                valueBalls = new boolean[8];
                loader.inc(stageProgress);
                curLoadProgress++;
                break;
            case 4:
                sound = new GameSound();
                loader.inc(stageProgress);
                curLoadProgress++;
                break;
            case 5:
                score = new Score(150, 0, img);
                bigString = new BigString();
                dog = new Dog(left + r * 5 + 21 - 10, yPos + rowGap * 11 + r / 2 + 3);
                bad = new Bad(left - 18, yPos + rowGap * 11 + r / 2 + 3);
                bigFish = new BigFish(left + r, yPos + rowGap * 11 + r / 2 + 3 + 11);
                gameover = false;
                // The size from getWidth and getHeight is replaced by the fixed 176x208 layout the
                // drawing code uses.
                width = getWidth();
                height = getHeight();
                width = 176;
                height = 208;
                xPos = 0;
                state = Rounds.getRoundsData(round);
                lastLine = state.length - 1;
                // The tick thread starts only here, once everything go() uses exists.
                thread = new MyThread(this);
                thread.start();
                loader.setPercent(100);
                curLoadProgress++;
                break;
            // curLoadProgress is not advanced here, so later calls repeat this stage while loading
            // is still true.
            case 6 :
                loader.complete();
                sound.start();
                canKeyPressed = true;
        }
    }

    /**
     * Endless tick loop: sleeps 20 ms, then calls owner.go(); an exception is logged and the loop
     * carries on. It has no stop condition, so halting play relies on go() checking run.
     */
    static class MyThread extends Thread
    {
        private final MyCanvas owner;
        MyThread(MyCanvas myCanvas)
        {
            owner = myCanvas;
        }
        public void run()
        {
            while (true)
            {
                try
                {
                    Thread.sleep(20L);
                    owner.go();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
