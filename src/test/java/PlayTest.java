/*
 * Plays the story and challenge games through the shared MyCanvas, setting boards, balls and
 * bosses by hand under the game's lock and reading private fields through PhoneTest's reflection
 * helpers. Most tests start from welcomeItem(0), shape the board, then press a key and waitFor the
 * game thread to reach the expected state. The boss tests stop the game first and draw frames
 * themselves, so only the test advances the boss. Score tables are checked through the record
 * stores and through fresh HiScore objects.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.*;

/** Story play, rounds, bosses, game over and the challenge game, through HelloWord's MyCanvas. */
public class PlayTest extends PhoneTest {

	/** A story game with only the given cells of row 0 filled, and the next ball's colour. */
	private static void storyBoard(int nextBall, int... row0) throws Exception {
		// The board is replaced under the lock so the game thread never ticks on a half-built
		// board. Angle 90 aims straight up, and waiting for canFire makes the next ShootKey press
		// count as a shot.
		welcomeItem(0);
		synchronized (game) {
			game.state = emptyBoard();
			for (int i = 0; i < row0.length; i++)
				game.state[0][i] = row0[i];
			game.nextState[0] = nextBall;
			game.angle = 90;
		}
		waitFor(() -> game.canFire);
	}

	@Test
	public void shotBreaksThreeOfAColourAndUnattachedBallsFall() throws Exception {
		// Row 0 reads 5, empty, empty, 1, 1 and the shot ball is colour 1; the 5 in cell 0 must
		// survive.
		storyBoard(1, 5, -1, -1, 1, 1);
		synchronized (game) {
			game.state[1][4] = 2; // hangs from row 0's fifth ball and the landing ball only
			game.state[2][5] = 2;
		}
		press(game.ShootKey);
		// Score and board are read only after the shot ball is gone.
		waitFor(() -> !(Boolean) get(game, "hasBall"));
		// 3 broken: 3 * 1 * 30; 2 falling: 2 * 2 * 40, added twice below three
		assertEquals(90 + 160 + 160, game.score.getScore());
		assertEquals(5, game.state[0][0]);
		assertEquals(-1, game.state[0][3]);
		assertEquals(-1, game.state[1][4]);
		assertEquals(-1, game.state[2][5]);
		boolean falling = false;
		// The loop runs to spriteNum inclusive, treating it as the last used slot.
		for (int i = 0; i <= game.spriteNum; i++)
			falling |= game.sprite[i] instanceof FallingBall;
		assertTrue(falling);
	}

	@Test
	public void aimTurnsWhileHeldAndShotLeavesAtThatAngle() throws Exception {
		storyBoard(1, 5);
		synchronized (game) {
			// Pressing LEFT turns the aim at once, from 90 to 94, and holding it keeps the aim
			// turning on later ticks until it reaches at least 110.
			game.keyPressed(game.LeftKey);
		}
		assertEquals(94, game.angle);
		waitFor(() -> game.angle >= 110);
		synchronized (game) {
			game.keyReleased(game.LeftKey);
		}
		int held = game.angle;
		// Once afterKeyTime has counted below -3 after the release, the angle must not have moved.
		waitFor(() -> (Integer) get(game, "afterKeyTime") < -3);
		assertEquals(held, game.angle);
		synchronized (game) {
			// At a shallow angle of 9 degrees the shot is expected to start with stepX 18 and
			// stepY 3.
			game.angle = 9;
		}
		press(game.ShootKey);
		assertEquals(18, get(game, "stepX"));
		assertEquals(3, get(game, "stepY"));
	}

	@Test
	public void countdownFiresByItselfAndThirteenthShotLowersBoard() throws Exception {
		storyBoard(1, 5);
		// Setting shake to 12 makes the next shot the thirteenth. No key is pressed, so the
		// countdown must fire it, and the board top is then expected one rowGap below 12, with
		// lastLine at 10.
		synchronized (game) {
			set(game, "shake", 12);
		}
		int rowGap = (Integer) get(game, "rowGap");
		waitFor(() -> (Integer) get(game, "ballTop") == 12 + rowGap);
		assertEquals(10, get(game, "lastLine"));
	}

	@Test
	public void ballAtTheEndOfAShiftedRowIsPlayedOnNotEndingTheGame() throws Exception {
		// A ball already in flight is placed to the right of row 1's last ball; whatever it does
		// there must leave the game running on canvas 0.
		storyBoard(1, 1, 1, 1, 1, 1, 1, 1, 1);
		synchronized (game) {
			java.util.Arrays.fill(game.state[1], 2);
			set(game, "ballX", 115); // moving right at row 1's height, past its last ball
			set(game, "ballY", 27);
			set(game, "stepX", 6);
			set(game, "stepY", 1);
			set(game, "ballState", 3);
			set(game, "hasBall", true);
		}
		waitFor(() -> !(Boolean) get(game, "hasBall"));
		synchronized (game) {
			assertFalse((Boolean) get(game, "gameover"));
			assertEquals(0, MyCanvas.canvas);
		}
	}

	@Test
	public void pauseKeyAndPauseAppStopAndResumePlayAndBackKeyLeaves() throws Exception {
		storyBoard(1, 5);
		// The pause key and pauseApp both clear run; the second pause press and startApp set it
		// again, and -7 returns to the welcome menu with run cleared.
		press(game.PauseKey);
		assertTrue(game.pause);
		assertFalse((Boolean) get(game, "run"));
		press(game.PauseKey);
		assertTrue((Boolean) get(game, "run"));
		midlet.pauseApp();
		assertFalse((Boolean) get(game, "run"));
		midlet.startApp();
		assertTrue((Boolean) get(game, "run"));
		press(-7);
		assertEquals(1, MyCanvas.canvas);
		assertFalse((Boolean) get(game, "run"));
	}

	@Test
	public void clearedRoundPaysBonusAndLoadsNextUntilVictory() throws Exception {
		storyBoard(1, -1, -1, -1, 1, 1);
		// The two 1s at cells 3 and 4 plus the colour-1 shot make three and empty the board. The
		// score must then exceed the 90 that three broken balls pay, and round 1 loads its layout
		// with a CrabBoss.
		press(game.ShootKey);
		waitFor(() -> (Integer) get(game, "round") == 1 && !(Boolean) get(game, "roundClear"));
		assertTrue(game.score.getScore() > 90);
		assertArrayEquals(Rounds.getRoundsData(1)[0], game.state[0]);
		assertTrue(get(game, "boss") instanceof CrabBoss);

		// Round 4 with its boss removed, so breaking the last three moves to round 5, the victory
		// screen; ShootKey there resets round to 0 and leaves play.
		synchronized (game) {
			set(game, "round", 4);
			set(game, "boss", null);
			game.state = emptyBoard();
			game.state[0][3] = 1;
			game.state[0][4] = 1;
			game.nextState[0] = 1;
			game.angle = 90;
		}
		press(game.ShootKey);
		waitFor(() -> (Integer) get(game, "round") == 5);
		paintFrame();
		assertEquals(0x303010, pixel(88, 100)); // the victory screen
		press(game.ShootKey);
		assertEquals(0, get(game, "round"));
		assertNotEquals(0, MyCanvas.canvas);
	}

	@Test
	public void eachBossRoundBringsItsBossWhichThrowsIntoTheGrid() throws Exception {
		welcomeItem(0);
		// Stopping the game means only the draw calls below advance the bosses.
		game.stop();
		Class<?>[] bosses = { CrabBoss.class, InsectBoss.class, SnakeBoss.class, WizardBoss.class };
		for (int round = 1; round <= 4; round++) {
			synchronized (game) {
				set(game, "round", round);
				game.reDo();
				Boss boss = (Boss) get(game, "boss");
				assertEquals(bosses[round - 1], boss.getClass());
				// After 200 frames the board must differ from the fresh layout, and a second reDo
				// must keep the same boss object.
				for (int frame = 0; frame < 200; frame++)
					boss.draw(new com.aldazo.mid.MyGraphic(screen.getGraphics(), 176, 208, 176, 208));
				assertFalse(java.util.Arrays.deepEquals(Rounds.getRoundsData(round), game.state));
				game.reDo();
				assertSame(boss, get(game, "boss"));
			}
		}
		synchronized (game) {
			set(game, "round", 0);
			// Round 0 has no boss.
			game.reDo();
			assertNull(get(game, "boss"));
		}
	}

	/** A Random that always draws 0: bosses keep their way and throw colour 1. */
	private static final java.util.Random ZERO = new java.util.Random() {
		@Override
		public int nextInt() {
			return 0;
		}
	};

	/** One boss frame on a cleared (black) screen. */
	private static void drawFrame(Boss boss) {
		javax.microedition.lcdui.Graphics g = screen.getGraphics();
		g.fillRect(0, 0, 176, 208);
		boss.draw(new com.aldazo.mid.MyGraphic(g, 176, 208, 176, 208));
	}

	@Test
	public void bossesThrowIntoTheCellsTheyAimAtAndStayOnTheGrid() throws Exception {
		welcomeItem(0);
		game.stop();
		synchronized (game) {
			set(game, "round", 3);
			game.reDo();
			SnakeBoss snake = (SnakeBoss) get(game, "boss");
			// With ran drawing 0 and appearBall emptied, one frame from times 39 must put colour 1
			// into exactly the cells under segments 5 and 6, and nowhere else.
			snake.ran = ZERO;
			snake.appearBall = emptyBoard();
			snake.oldPos[5] = new int[] { 22 + 2 * 16, 12 + 3 * 16 }; // over row 3, column 2
			snake.oldPos[6] = new int[] { 22 + 4 * 16, 12 + 4 * 16 }; // over row 4, column 4
			snake.times = 39;
			drawFrame(snake);
			for (int i = 0; i < 12; i++)
				for (int j = 0; j < snake.appearBall[i].length; j++)
					assertEquals(i == 3 && j == 2 || i == 4 && j == 4 ? 1 : -1, snake.appearBall[i][j]);
			// Heading down on the lowest step, the head must stay at y 12 + 5 * 16 = 92 instead of
			// leaving the grid.
			snake.oldPos[0] = new int[] { 22, 12 + 5 * 16 }; // heading down on the lowest step
			snake.moveDirect = 0;
			snake.times = 2;
			drawFrame(snake);
			assertEquals(12 + 5 * 16, snake.oldPos[0][1]);

			set(game, "round", 2);
			game.reDo();
			InsectBoss insect = (InsectBoss) get(game, "boss");
			insect.appearBall = emptyBoard();
			insect.oldAppearX = 22;
			insect.oldAppearY = 12;
			insect.newAppearX = 0;
			insect.newAppearY = 50; // row 3
			insect.weaponPosX = insect.weaponPosX1 = 30;
			insect.weaponPosY = insect.weaponPosY1 = 30;
			// The target cells fit a grid at (22, 12) with 16 per column, 13 per row and odd rows
			// shifted half a ball: 22 + 6 * 16 = 118 and 12 + 6 * 13 = 90, then 22 + 2 * 16 + 8 =
			// 62 and 12 + 13 = 25.
			insect.weaponBallX = 100; // column 6
			insect.weaponBallY = 90; // row 6
			insect.weaponBallX1 = 40; // column 2
			insect.weaponBallY1 = 20; // row 1, shifted half a ball
			insect.times = 30;
			// Frames 31 to 39 move the weapons; after them appearY is expected at 12 + 3 * 13 =
			// 51.
			for (int frame = 31; frame <= 39; frame++)
				drawFrame(insect);
			assertEquals(12 + 3 * 13, insect.appearY);
			// nine tenths of the way from (30, 30) to the cells at (118, 90) and (62, 25)
			assertEquals(0x40ffff, pixel(30 + 88 * 9 / 10 + 8, 30 + 60 * 9 / 10 + 8));
			// With int division, 88 * 9 / 10 = 79 and 60 * 9 / 10 = 54 give pixel (117, 92) above;
			// here 32 * 9 / 10 = 28, and -5 * 9 / 10 truncates toward zero to -4, giving (66, 34).
			assertEquals(0x40ffff, pixel(30 + 32 * 9 / 10 + 8, 30 - 5 * 9 / 10 + 8));
			// The fortieth frame is expected to land both weapon balls in their cells.
			drawFrame(insect);
			assertTrue(insect.appearBall[6][6] > 0 && insect.appearBall[1][2] > 0);
		}
	}

	@Test
	public void hitsTakeTheBossLifeAndABeatenBossFallsLeavingOneColour() throws Exception {
		welcomeItem(0);
		synchronized (game) {
			set(game, "round", 1);
			game.reDo(); // as the game-over menu's continue does
		}
		// Pausing stops the game's own ticks, so only the paintFrame calls below can test for
		// hits.
		press(game.PauseKey);
		game.serviceRepaints(); // the pause's repaint, which also tests for hits, is done
		CrabBoss crab;
		synchronized (game) {
			crab = (CrabBoss) get(game, "boss");
			set(game, "hasBall", true);
			set(game, "ballX", crab.hitBoxX + 10);
			set(game, "ballY", crab.hitBoxY + 10);
		}
		paintFrame();
		// One hit inside the hit box is expected to leave 23 life and remove the ball.
		assertEquals(23, crab.life);
		assertFalse((Boolean) get(game, "hasBall"));
		synchronized (game) {
			crab.life = 1;
			set(game, "hasBall", true);
			set(game, "ballX", crab.hitBoxX + 10);
			set(game, "ballY", crab.hitBoxY + 10);
		}
		// From 1 life, one hit beats the crab, and 12 frames let it fall away; after that every
		// filled cell must share the colour of cell [0][0].
		for (int frame = 0; frame < 12; frame++)
			paintFrame();
		assertNull(get(game, "boss"));
		int colour = game.state[0][0];
		for (int[] row : game.state)
			for (int cell : row)
				assertTrue(cell == -1 || cell == colour);
	}

	@Test
	public void gameOverBlanksBallsAndRankingScoreIsNamedAndSaved() throws Exception {
		welcomeItem(0);
		// 5000000 tops the table at rank 0, and every cell must read 0 or less once the game is
		// over.
		gameOverWithScore(5000000);
		assertEquals(4, MyCanvas.canvas);
		for (int[] row : game.state)
			for (int cell : row)
				assertTrue(cell <= 0);
		assertEquals(0, game.hiScore.rank);
		press(-1); // UP: A
		press(-4); // RIGHT
		press(-2); // DOWN: Z
		press(-5);
		assertEquals(3, MyCanvas.canvas);
		// A HiScore built with -2 only reads the saved table, so its first entry shows what the
		// name entry stored.
		HiScore table = new HiScore(() -> { }, null, -2, false);
		assertEquals(5000000, table.hiscore[0]);
		assertEquals("AZ  ", table.hiName[0].toString());
	}

	@Test
	public void onlyAScoreThatRanksInTheTableOpensNameEntry() throws Exception {
		RecordStore.deleteRecordStore("score");
		new HiScore(() -> { }, null, -2, false); // seeds the top three
		welcomeItem(0);
		gameOverWithScore(500);
		assertEquals(4, MyCanvas.canvas); // a free slot below the three
		assertEquals(3, game.hiScore.rank);
		press(-5);

		RecordStore.deleteRecordStore("score");
		// Seven 16-byte records of 2000, each an int slot, an int score and four chars, fill the
		// table. A score of 500 then ranks nowhere, so the game goes straight to its menu and
		// never builds a HiScore.
		RecordStore full = RecordStore.openRecordStore("score", true);
		for (int i = 0; i < 7; i++) {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			java.io.DataOutputStream data = new java.io.DataOutputStream(bytes);
			data.writeInt(i);
			data.writeInt(2000);
			data.writeChars("ABCD");
			full.addRecord(bytes.toByteArray(), 0, bytes.size());
		}
		full.closeRecordStore();
		game.hiScore = null;
		welcomeItem(0);
		gameOverWithScore(500);
		assertEquals(3, MyCanvas.canvas);
		assertNull(game.hiScore);
	}

	@Test
	public void challengeGameScrollsRowsHasNoClearAndKeepsItsOwnTable() throws Exception {
		// Item 2 starts a challenge game: rows 0 to 4 hold colours 1 to 8 and the rest are empty.
		welcomeItem(2);
		assertTrue(game.chellenage);
		assertEquals(0, MyCanvas.canvas);
		for (int i = 0; i < 12; i++) {
			assertEquals(i % 2 == 0 ? 8 : 7, game.state[i].length);
			for (int cell : game.state[i])
				assertTrue(i <= 4 ? cell >= 1 && cell <= 8 : cell == -1);
		}
		int[] oldTop;
		synchronized (game) {
			// The old top row is kept by reference, so finding it in row 1 shows the rows scrolled
			// down by one, with a new full row on top.
			oldTop = game.state[0];
			set(game, "shake", 12);
			game.angle = 30;
		}
		press(game.ShootKey);
		waitFor(() -> game.state[1] == oldTop);
		assertEquals(1, get(game, "chellRowadj"));
		for (int cell : game.state[0])
			assertTrue(cell >= 1 && cell <= 8);

		// Two paints of an empty board must not set roundClear, because a challenge game has no
		// clear.
		synchronized (game) {
			game.state = emptyBoard();
		}
		paintFrame();
		paintFrame();
		assertFalse((Boolean) get(game, "roundClear"));

		// 6000000 ranks in the challenge table. The first record's bytes 4 to 7 hold that score,
		// while the story table's best score must differ from it.
		gameOverWithScore(6000000);
		assertTrue(game.hiScore.chellenage);
		press(-5);
		RecordStore challenge = RecordStore.openRecordStore("chellenage", false);
		byte[] first = challenge.getRecord(1);
		challenge.closeRecordStore();
		assertEquals(6000000, new java.io.DataInputStream(new java.io.ByteArrayInputStream(first, 4, 4)).readInt());
		assertNotEquals(6000000, new HiScore(() -> { }, null, -2, false).hiscore[0]);
	}
}
