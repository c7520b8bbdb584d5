/*
 * Shows the game-over menu and handles its keys: UP and DOWN move a selection through four rows
 * that wrap around, and FIRE acts on the selected row. Rows 0 and 1 call reStart or reDo on the
 * game, set MyCanvas.canvas to 0 and start it; row 2 opens a view-only HiScore table; row 3 sets
 * MyCanvas.canvas to 1. A key press only flags that a menu sound is due, and paint plays it once
 * before drawing the background and a ball marker beside the selected row.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameOver {
    private HelloWord mid;
    private Image back;
    private Img img;
    private static final int STARTX = 37;
    private static final int STARTY = 73;
    private static final int GAP = 31;
    int select;
    MyCanvas game;

    private int menuSound;

    private static final int MENUSOUND = 1;


    GameOver(HelloWord mid, MyCanvas game, Img img) {
        this.mid = mid;
        this.img = img;

        try {
            this.back = Image.createImage("/img/gameover.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.game = game;
    }

    protected void keyPressed(int key) {
        switch (key) {
            case Canvas.UP:
                menuSound = MENUSOUND;
                select--;

                if (select < 0) {
                    // Wraps from the top row to the bottom one, so rows 0 to 3 form a cycle.
                    select = 3;
                }
                break;
            case Canvas.DOWN:
                menuSound = MENUSOUND;
                select++;
                if (select > 3) {
                    select = 0;
                }
                break;
            case Canvas.FIRE:
                menuSound = MENUSOUND;
                switch (select) {
                    case 0:
                        game.reStart();
                        MyCanvas.canvas = 0;
                        game.start();
                        break;
                    case 1:
                        game.reDo();
                        MyCanvas.canvas = 0;
                        game.start();
                        break;
                    case 2:
                        MyCanvas.canvas = 4;
                        // A score of -2 beats no stored score of zero or more, and because it is
                        // negative HiScore does not leave at once, so the table is shown only for
                        // viewing.
                        game.hiScore = new HiScore((new GMoverCommand(game)), img, -2, game.chellenage);
                        game.repaint();
                        break;
                    case 3:
                        MyCanvas.canvas = 1;
                        break;
                }
                break;
        }
    }


    /**
     * Puts the marker on row 1, the reDo entry.
     */
    public void setContinue() {
        this.select = 1;
    }

    public void paint(Graphics g) {
        switch (menuSound) {
            case MENUSOUND:
                GameSound.menu();
                // Reset to -1 so that each key press gives exactly one sound, even though paint
                // runs many times.
                menuSound = -1;
                break;
        }

        g.drawImage(back, 0, 0, Graphics.TOP | Graphics.LEFT);

        // The marker's y is 73 + select * 31, so select 2 puts it at 135.
        g.drawImage(Img.imgBall[1], STARTX, STARTY + select * GAP, Graphics.TOP | Graphics.LEFT);


    }
}
