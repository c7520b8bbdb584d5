/*
 * MIDlet that shows one MyCanvas: startApp resumes it and makes it current, pauseApp pauses it,
 * and destroyApp clears the display.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class HelloWord extends MIDlet {

    public Display display;
    private Form form;
    /**
     * Built during field initialisation, before the constructor fetches the display.
     */
    private MyCanvas game = new MyCanvas(this);
    private WelCome welcome;
    private GameOver gameOver;
    private Option option;

    private int canvas;


    public HelloWord() {
        display = Display.getDisplay(this);
    }


    public void startApp() {
        game.resume();
        display.setCurrent(game);
    }


    public void pauseApp() {
        game.pause();
    }


    public void destroyApp(boolean unconditional) {
        display.setCurrent(null);
    }

}
