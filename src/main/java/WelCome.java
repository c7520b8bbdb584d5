/*
 * Shows the title menu: a background image and a ball marker beside the chosen item. keyPressed
 * moves the selection or, on fire, sets up the game or exits, and switches MyCanvas.canvas to the
 * chosen screen. paint draws the marker and plays the menu sound once for each key press that
 * asked for it.
 */
import com.aldazo.mid.MyGraphic;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 类WelCome.java的实现描述：欢迎界面
 */
public class WelCome {
    private Image           back;      //背景图
    private HelloWord          mid;
    private Img             img;
    MyGraphic graphic;
    boolean first=true;
    private static final int STARTX= 30;//选择标记的初始x坐标
    private static final int STARTY= 61;//选择标记的初始y坐标
    private static final int GAP   = 25;//菜单项之间的间隔大小
    /**
     * keyPressed sets this to MENUSOUND and paint resets it to -1, so the sound plays on the next
     * repaint only.
     */
    private       int        menuSound;
    private static final int MENUSOUND=1;
    int select;
    MyCanvas game;
    WelCome(HelloWord mid,MyCanvas game,Img img){
        this.mid=mid;
        try {
            back=Image.createImage("/img/welcome.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.img=img;
        this.game=game;
    }
    
    /**
     * Five menu items, 0..4, wrapping at both ends; item 0 starts a story game, item 2 a challenge.
     */
    protected void keyPressed(int keyCode) {
        switch (keyCode) {
        case Canvas.UP:
            menuSound=MENUSOUND;
            select--;
            if(select<0){
                select=4;
            }
            break;
        case Canvas.DOWN:
            menuSound=MENUSOUND;
            select++;
            if(select>4){
                select=0;
            }
            break;
        case Canvas.FIRE:
            switch(select){
            case 0:
                menuSound=MENUSOUND;
                // Story and challenge differ only in this mode call; both then run the same
                // restart, screen-switch and start sequence.
                game.story();
                game.reStart();
                MyCanvas.canvas=0;
                game.start();
                break;
            case 1:
                menuSound=MENUSOUND;
                // Loads the saved data before switching to screen 5.
                game.loadGame.loadData();
                MyCanvas.canvas=5;
                break;
            case 2:
                menuSound=MENUSOUND;
                game.chellenage();
                game.reStart();
                MyCanvas.canvas=0;
                game.start();
                break;
            case 3:
                menuSound=MENUSOUND;
                MyCanvas.canvas=2;
                break;
            case 4:
                menuSound=MENUSOUND;
                // Ends the MIDlet by calling destroyApp and then notifyDestroyed, the MIDP order
                // for a MIDlet that shuts itself down.
                mid.destroyApp(false);
                mid.notifyDestroyed();
                break;
            }
            break;
        }
    }
    
    public void paint(Graphics g){
        switch(menuSound){
        case MENUSOUND:
            GameSound.menu();
            menuSound=-1;
            break;
        }
        g.drawImage(back,0,0,Graphics.TOP|Graphics.LEFT);
        // The marker's y moves by GAP per item: select 2 puts it at 61+50=111.
        g.drawImage(img.imgBall[1],STARTX,STARTY+GAP*select,Graphics.TOP|Graphics.LEFT);
    }
}
