/*
 * Drives the menus with PhoneTest's key presses and checks the results through MyCanvas.canvas,
 * each menu's select field, the record stores and painted pixels. All tests in this class share
 * one started game, so each test begins from toWelcome or welcomeItem. The options test puts the
 * default key bindings back before it ends.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.aldazo.mid.MySound;

import static org.junit.Assert.*;

/** Start-up and the menus: welcome, options, load game and the game-over menu. */
public class MenuTest extends PhoneTest {

	private static List<String> stores() {
		String[] names = RecordStore.listRecordStores();
		// listRecordStores gives null rather than an empty array when the suite has no stores, so
		// an empty list is returned in that case.
		return names == null ? Arrays.<String>asList() : Arrays.asList(names);
	}

	@Test
	public void loadingEndsOnTheWelcomeMenuWithBothScoreTablesSeeded() throws Exception {
		// Canvas 1 is the welcome menu; startPhone has already waited for loading to end, and each
		// store is expected to hold three seeded records.
		assertEquals(1, MyCanvas.canvas);
		for (String name : new String[] { "score", "chellenage" }) {
			RecordStore table = RecordStore.openRecordStore(name, false);
			assertEquals(3, table.getNumRecords());
			table.closeRecordStore();
		}
		paintFrame();
		assertEquals(0x182848, pixel(100, 150)); // the welcome screen
		assertEquals(0xe02020, pixel(38, 69)); // the marker on item 0
	}

	@Test
	public void welcomeMenuWrapsAndStartsAStoryGame() throws Exception {
		toWelcome();
		game.welcome.select = 0;
		// From item 0, UP wraps to item 4 and DOWN wraps back, so the menu has five items, 0 to 4.
		press(-1);
		assertEquals(4, game.welcome.select);
		press(-2);
		assertEquals(0, game.welcome.select);
		press(-5);
		assertEquals(0, MyCanvas.canvas);
		assertFalse(game.chellenage);
		assertTrue(Arrays.deepEquals(Rounds.getRoundsData(0), game.state));
		assertTrue((Boolean) get(game, "run"));
	}

	@Test
	public void optionsToggleSoundClearDataDefineKeysAndGoBack() throws Exception {
		welcomeItem(3);
		assertEquals(2, MyCanvas.canvas);
		paintFrame();
		boolean sound = MySound.isSound();
		// LEFT and RIGHT each flip the sound flag, so pressing both leaves it as it was for later
		// tests.
		press(-3);
		assertEquals(!sound, MySound.isSound());
		press(-4);
		assertEquals(sound, MySound.isSound());

		press(-2);
		press(-5); // clear saved data
		assertTrue(stores().isEmpty());
		press(-2); // only dismisses the notice
		assertEquals(1, game.option.select);
		// Saving a score recreates only the "score" store, so the second clear runs while
		// "loadgame" does not exist.
		new HiScore(() -> { }, null, 5000, false).keyPressed(javax.microedition.lcdui.Canvas.FIRE); // a high score is saved again
		assertTrue(stores().contains("score"));
		press(-5); // "loadgame" is missing this time
		assertTrue(stores().isEmpty());
		// Like the earlier DOWN, this key closes the notice and leaves select at 1, so the next
		// DOWN reaches define keys.
		press(-1);

		press(-2);
		press(-5); // define keys
		press(49);
		press(-7); // ignored
		press(50);
		press(51);
		press(52);
		assertEquals(49, game.LeftKey);
		assertEquals(50, game.RightKey);
		assertEquals(51, game.ShootKey);
		assertEquals(52, game.PauseKey);
		// The default bindings are restored because later tests in this class share the same game.
		game.LeftKey = -3;
		game.RightKey = -4;
		game.ShootKey = -5;
		game.PauseKey = -6;

		// DOWN from define keys reaches the back item.
		press(-2);
		press(-5);
		assertEquals(1, MyCanvas.canvas);
	}

	@Test
	public void loadGameListsUnlockedEpisodesAndStartsTheStoryWithItsScore() throws Exception {
		welcomeItem(2); // a challenge game was played last
		welcomeItem(1);
		assertEquals(5, MyCanvas.canvas);
		assertEquals(1, game.loadGame.complete);
		// With one unlocked episode, DOWN wraps straight back to entry 0.
		press(-2);
		assertEquals(0, game.loadGame.select);

		RecordStore.deleteRecordStore("loadgame");
		RecordStore saved = RecordStore.openRecordStore("loadgame", true);
		// Each record is eight bytes, an episode index and then its score; the two -1 scores leave
		// two episodes open, so complete is expected to read 2.
		int[] scores = { 700, 500, -1, -1 };
		for (int i = 0; i < scores.length; i++) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeInt(i);
			data.writeInt(scores[i]);
			saved.addRecord(bytes.toByteArray(), 0, bytes.size());
		}
		saved.closeRecordStore();
		welcomeItem(1);
		assertEquals(2, game.loadGame.complete);
		// With two entries, UP from 0 wraps to 1 and DOWN returns to 0.
		press(-1);
		assertEquals(1, game.loadGame.select);
		press(-2);
		assertEquals(0, game.loadGame.select);
		press(-5);
		assertEquals(0, MyCanvas.canvas);
		assertFalse(game.chellenage);
		assertTrue(Arrays.deepEquals(Rounds.getRoundsData(0), game.state));
		assertEquals(700, game.score.getScore());
	}

	@Test
	public void gameOverMenuRestartsContinuesShowsScoresAndGoesBack() throws Exception {
		welcomeItem(0);
		synchronized (game) {
			set(game, "round", 2);
			game.reDo();
		}
		// A score of 0 skips HiScore and opens the game-over menu, canvas 3, with continue
		// preselected.
		gameOverWithScore(0);
		assertEquals(3, MyCanvas.canvas);
		assertEquals(1, game.gameOver.select);
		press(-5); // continue
		assertEquals(0, MyCanvas.canvas);
		assertEquals(2, get(game, "round"));
		assertTrue(get(game, "boss") instanceof InsectBoss);

		gameOverWithScore(0);
		// UP moves from continue to restart.
		press(-1);
		press(-5); // restart
		assertEquals(0, MyCanvas.canvas);
		assertEquals(0, get(game, "round"));
		assertTrue((Boolean) get(game, "run"));

		gameOverWithScore(0);
		// DOWN from continue reaches high scores; opened from here the table is only shown, so
		// rank is -1, and FIRE returns to the menu.
		press(-2);
		press(-5); // high scores
		assertEquals(4, MyCanvas.canvas);
		assertEquals(-1, game.hiScore.rank);
		press(-5);
		assertEquals(3, MyCanvas.canvas);
		// One more DOWN from high scores selects back.
		press(-2);
		press(-5); // back
		assertEquals(1, MyCanvas.canvas);
	}
}
