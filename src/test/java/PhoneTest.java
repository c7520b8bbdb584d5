import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts HelloWord headless in MicroEmulator, as the phone does, once per test class (each class
 * runs in its own JVM), and drives its MyCanvas the way the player's keys do.
 */
public abstract class PhoneTest {
	static HelloWord midlet;
	static MyCanvas game;
	static Image screen;

	@BeforeClass
	public static void startPhone() throws Exception {
		// The MIDlet then loads through the tests' class loader, so both sides share its classes
		// and statics, such as MyCanvas.canvas.
		Headless.main(new String[] { "--usesystemclassloader", "HelloWord" });
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof HelloWord);
		midlet = (HelloWord) MIDletBridge.getCurrentMIDlet();
		waitFor(() -> Display.getDisplay(midlet).getCurrent() instanceof MyCanvas);
		game = (MyCanvas) Display.getDisplay(midlet).getCurrent();
		// Tests begin only after loading has finished and seeded the score tables.
		waitFor(() -> !(Boolean) get(game, "loading"));
		// Off-screen target for paintFrame and pixel, the size of the layout the tests use.
		screen = Image.createImage(176, 208);
	}

	/**
	 * Waits, with a generous limit, until the game reaches the condition. Once the game exists the
	 * condition is read under its lock, so that it sees whole ticks.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The limit is 20 s, and the condition is polled every 5 ms.
		long end = System.currentTimeMillis() + 20000;
		while (!holds(condition)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	private static boolean holds(Callable<Boolean> condition) throws Exception {
		// Before the game exists there is no lock to take.
		if (game == null) {
			return condition.call();
		}
		synchronized (game) {
			return condition.call();
		}
	}

	/** A key pressed and released, between two game ticks. */
	static void press(int keyCode) {
		// Holding the lock means no tick runs while the key is down.
		synchronized (game) {
			game.keyPressed(keyCode);
			game.keyReleased(keyCode);
		}
	}

	static void paintFrame() {
		synchronized (game) {
			game.paint(screen.getGraphics());
		}
	}

	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Alpha is dropped so colours compare as 0xRRGGBB.
		return rgb[0] & 0xffffff;
	}

	/** Back on the welcome menu, as key -7 leaves play. */
	static void toWelcome() {
		synchronized (game) {
			// Play stops first, so no tick runs on the play screen after the switch.
			game.stop();
			MyCanvas.canvas = 1;
		}
	}

	/** Chooses a welcome menu item and presses FIRE on it. */
	static void welcomeItem(int item) {
		toWelcome();
		game.welcome.select = item;
		press(-5);
	}

	/** Twelve empty rows, alternately 8 and 7 wide. */
	static int[][] emptyBoard() {
		int[][] board = new int[12][];
		for (int i = 0; i < board.length; i++) {
			// Even rows hold 8 cells and odd rows 7; -1 marks an empty cell.
			board[i] = new int[i % 2 == 0 ? 8 : 7];
			java.util.Arrays.fill(board[i], -1);
		}
		return board;
	}

	/** Fills the bottom line and waits for the game over to open HiScore or its menu. */
	static void gameOverWithScore(int score) throws Exception {
		synchronized (game) {
			game.state = emptyBoard();
			game.state[0][0] = 2;
			game.state[11][0] = 1;
			game.score.setScore(score);
		}
		// Canvas 3 is the game-over menu and 4 is HiScore name entry.
		waitFor(() -> MyCanvas.canvas == 3 || MyCanvas.canvas == 4);
	}

	static Object get(Object target, String name) throws Exception {
		return get(target, target.getClass(), name);
	}

	static Object get(Object target, Class<?> type, String name) throws Exception {
		return field(type, name).get(target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target.getClass(), name).set(target, value);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		// Lets the tests read and write private fields.
		field.setAccessible(true);
		return field;
	}
}
