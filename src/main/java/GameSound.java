/*
 * Queues short sound effects and plays them on a background thread. Each trigger method only
 * writes a clip index into requredSound while holding the lock on the sound array. MyThread polls
 * that index, and if no clip is marked as playing it plays the matching clip once and resets the
 * index to -1. SoundListener sets soundPlaying from the player's start, stop and end events, so a
 * request waits while a clip plays, and a newer request overwrites one that is still pending. The
 * constructor creates the thread and attaches the listener, so it must run before start().
 */
import com.aldazo.mid.MySound;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class GameSound {
    /**
     * Only slots 1, 5, 6 and 9 to 12 are loaded, and the rest stay null, which is why the
     * constructor and the thread check each slot for null.
     */
    private static MySound[] sound = new MySound[14];
    /**
     * Volatile so the polling thread sees writes made by other threads; -1 means nothing is
     * pending.
     */
    private static volatile int requredSound = -1;

    boolean soundStoped = true;


    static MyThread thread;
    static boolean soundPlaying = false;

    static boolean isStarted;

    SoundListener listener = new SoundListener();

    static {
        sound[1] = new MySound("/wav/clear.wav", 26498, MySound.FORMAT_WAV);


        sound[5] = new MySound("/wav/light.wav", 8082, MySound.FORMAT_WAV);
        sound[6] = new MySound("/wav/bonus.wav", 11632, MySound.FORMAT_WAV);

        sound[9] = new MySound("/wav/bounce.wav", 1706, MySound.FORMAT_WAV);
        sound[10] = new MySound("/wav/breake.wav", 2026, MySound.FORMAT_WAV);
        sound[11] = new MySound("/wav/twoball.wav", 1196, MySound.FORMAT_WAV);
        sound[12] = new MySound("/wav/shoot.wav", 1992, MySound.FORMAT_WAV);
    }


    GameSound() {
        thread = new MyThread(this);

        for (int i = 0; i < sound.length; i++) {
            if (sound[i] != null)
                sound[i].addPlayerListener(listener);
        }
    }


    public void start() {
        System.out.println("thred start");

        // Thread.start may be called only once per thread, so the static flag keeps repeated
        // start() calls from starting it again.
        if (!isStarted) {
            isStarted = true;
            thread.start();
        }
    }

    static void reLoad() {
    }

    private static void stopLowLevelSound(int priority) {  // stops every sound
        for (int i = 0; i < sound.length; i++)
            sound[i].stop();


    }

    private static boolean hasHiLevelSound(int t) {  // true only if every sound is in state 1
        boolean allInState = true;

        for (int i = 0; i <= 13; i++)
            if (sound[i].getState() != 1) {
                allInState = false;
                break;
            }

        return allInState;
    }

    public static void go() {
        synchronized (sound) {
            requredSound = 9;
        }
    }

    public static void clear() {
        synchronized (sound) {
            requredSound = 1;
        }
    }

    public static void lose() {


    }

    public static void fall() {

    }

    public static void hit() {

    }

    public static void light() {
        synchronized (sound) {
            requredSound = 5;
        }
    }

    public static void bonus() {
        synchronized (sound) {
            requredSound = 6;
        }
    }

    public static void ben() {

    }

    public static void happy() {


    }

    public static void bounce() {
        synchronized (sound) {
            requredSound = 9;
        }
    }

    public static void breakBall() {
        synchronized (sound) {
            requredSound = 10;
        }
    }
    public static void twoBall() {
        synchronized (sound) {
            requredSound = 11;
        }
    }


    public static void shoot() {
        synchronized (sound) {
            requredSound = 12;
        }
    }


    /**
     * Menu moves reuse the bounce clip at index 9, as go() does.
     */
    public static void menu() {
        synchronized (sound) {
            requredSound = 9;
        }
    }


    static class MyThread extends Thread {
        private final GameSound owner;

        MyThread(GameSound s) {
            this.owner = s;
        }

        public void run() {

            while (true) {
                try {
                    // The range check keeps -1, the idle value, from being used as an array index.
                    if (requredSound >= 0 && requredSound < sound.length) {
                        synchronized (sound) {
                            // While a clip is playing the request is left in place and tried again
                            // after the 20 ms sleep.
                            if (!soundPlaying) {
                                if (sound[requredSound] != null)
                                    sound[requredSound].play(1);
                                // Cleared even when the slot is null, so a request for an unloaded
                                // clip is dropped.
                                requredSound = -1;
                            }

                        }
                        sleep(20);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    class SoundListener implements PlayerListener {
        public void playerUpdate(Player player, String event, Object eventData) {
            // Takes the same lock as the trigger methods and the thread, so soundPlaying and the
            // pending index change together.
            synchronized (sound) {
                if (event.equals(PlayerListener.STARTED))
                    GameSound.soundPlaying = true;

                if (event.equals(PlayerListener.STOPPED) || event.equals(PlayerListener.END_OF_MEDIA))
                    GameSound.soundPlaying = false;


            }
        }
    }


}
