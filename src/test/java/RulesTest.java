/*
 * Checks, without playing, the facts the play tests rest on: each round's layout from Rounds, the
 * transforms MyGraphic applies when drawing, and how HiScore ranks, edits and stores entries.
 * Images are drawn into a small off-screen target and read back pixel by pixel.
 */
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.aldazo.mid.MyGraphic;

import static org.junit.Assert.*;

/** The rules the jobs rest on: round layouts, turned images and the score table. */
public class RulesTest extends PhoneTest {

	@Test
	public void roundsAreFreshTwelveRowGridsWithRoomBelow() {
		for (int round = 0; round <= 4; round++) {
			int[][] layout = Rounds.getRoundsData(round);
			// Each call must build new rows, so a game that changes its board leaves the next
			// call's layout untouched.
			assertNotSame(layout[0], Rounds.getRoundsData(round)[0]);
			assertEquals(12, layout.length);
			int filledRows = round == 0 ? 6 : 4; // boss rounds leave room for thrown balls
			for (int i = 0; i < layout.length; i++) {
				assertEquals(i % 2 == 0 ? 8 : 7, layout[i].length);
				for (int cell : layout[i])
					assertTrue(i < filledRows ? cell >= 1 && cell <= 8 : cell == -1);
			}
		}
	}

	/** A 2 x 2 image, red green over blue white, drawn with the manipulation; pixels row by row. */
	private static int[] drawn(int manipulation) {
		int[] source = { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff };
		Image target = Image.createImage(2, 2);
		// Screen and layout are both 176 x 208, so MyGraphic's offsets are 0 and the image lands
		// at the target's corner.
		new MyGraphic(target.getGraphics(), 176, 208, 176, 208).drawImage(
				Image.createRGBImage(source, 2, 2, false), 0, 0, Graphics.TOP | Graphics.LEFT, manipulation);
		int[] rgb = new int[4];
		target.getRGB(rgb, 0, 2, 0, 0, 2, 2);
		// Alpha is masked off so the colours compare as plain RGB.
		for (int i = 0; i < rgb.length; i++)
			rgb[i] &= 0xffffff;
		return rgb;
	}

	@Test
	public void imagesTurnCounterClockwiseAndFlip() {
		int r = 0xff0000, g = 0x00ff00, b = 0x0000ff, w = 0xffffff;
		// Source rows are r g over b w; a quarter turn counter-clockwise brings the right column,
		// g then w, to the top row.
		assertArrayEquals(new int[] { g, w, r, b }, drawn(90));
		assertArrayEquals(new int[] { w, b, g, r }, drawn(180));
		assertArrayEquals(new int[] { b, r, w, g }, drawn(270));
		assertArrayEquals(new int[] { g, r, w, b }, drawn(0x2000));
		// 8282 is FLIP_HORIZONTAL | 90, that is 0x2000 + 90.
		assertArrayEquals(new int[] { w, g, b, r }, drawn(8282)); // angle a shows as 90 - a
	}

	@Test
	public void hiScoreRanksBelowEqualScoresAndSavesSixteenByteRecords() throws Exception {
		// A one-slot array lets the lambda count closes.
		int[] closed = new int[1];
		HiScore table = new HiScore(() -> closed[0]++, null, 10000, false);
		assertEquals(2, table.rank);
		assertEquals(1000, table.hiscore[3]);
		assertEquals("CCCC", table.hiName[3].toString());
		assertEquals("    ", table.hiName[2].toString());
		// UP twice and then DOWN nets one UP, which gives A as in PlayTest; nothing closes until
		// FIRE.
		table.keyPressed(Canvas.UP);
		table.keyPressed(Canvas.UP);
		table.keyPressed(Canvas.LEFT); // already at the first letter
		table.keyPressed(Canvas.DOWN);
		assertEquals("A   ", table.hiName[2].toString());
		assertEquals(0, closed[0]);
		table.keyPressed(Canvas.FIRE);
		assertEquals(1, closed[0]);

		RecordStore saved = RecordStore.openRecordStore("score", false);
		// The table is seven records of 16 bytes each: an int position, an int score and four
		// two-byte chars, 4 + 4 + 8.
		assertEquals(7, saved.getNumRecords());
		for (int id = 1; id <= 7; id++) {
			byte[] record = saved.getRecord(id);
			assertEquals(16, record.length);
			DataInputStream data = new DataInputStream(new ByteArrayInputStream(record));
			int position = data.readInt();
			if (position == 2) {
				assertEquals(10000, data.readInt());
				assertEquals('A', data.readChar());
			}
		}
		saved.closeRecordStore();

		new HiScore(() -> closed[0]++, null, 0, false); // never ranks: closes at once
		assertEquals(2, closed[0]);
		assertEquals(-1, new HiScore(() -> closed[0]++, null, -2, false).rank); // stays open
		assertEquals(2, closed[0]);
	}
}
