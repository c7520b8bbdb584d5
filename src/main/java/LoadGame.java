/*
 * Shows the episode-select menu and starts the chosen episode. Per-episode high scores come from
 * the record store "loadgame": the first run creates one record per episode, and later runs read
 * each record as an episode index followed by a score. complete counts the unlocked episodes
 * (score ≥ 0), and the menu cursor wraps within 0..complete-1. keyPressed sets a flag that makes
 * the next paint play the menu sound.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class LoadGame {
	private static final int MAX_EPISODE = 4;
	private Img img;
	// for menu string
	private static final int STARTX = 30;
	private static final int STARTY = 92;
	private static final int GAP = 35;
	int episode;
	int select;
	int complete;
	int pos;
	/**
	 * Per-episode high score; -1 marks a locked episode, so only episode 1 starts
	 * open.
	 */
	int[] hiscore = { 0, -1, -1, -1 };

	private MyCanvas game;

	private int menuSound;
	private static final int MENUSOUND = 1;

	LoadGame(HelloWord m, MyCanvas g, Img i) {
		img = i;
		game = g;
		loadData();
	}

	/**
	 * The cursor wraps over only the first complete entries, so the menu expects unlocked episodes
	 * to come first.
	 */
	protected void keyPressed(int keyCode) {
		switch (keyCode) {
		case Canvas.UP:
			menuSound = MENUSOUND;
			select--;
			if (select < 0)
				select = complete - 1;
			break;
		case Canvas.DOWN:
			menuSound = MENUSOUND;
			select++;
			if (select >= complete)
				select = 0;
			break;
		case Canvas.FIRE:
			menuSound = MENUSOUND;
			game.story();
			game.reStart(select);
			MyCanvas.canvas = 0;
			// The game's score starts from the stored score of the chosen episode.
			game.score.setScore(hiscore[select]);
			game.start();
			break;
		}
	}

	public void loadData() {

		try {
			RecordStore rs = RecordStore.openRecordStore("loadgame", true);
			if (rs.getNumRecords() == 0) {
				// add the data
				hiscore[0] = 0;
				// the first episode is open
				hiscore[1] = -1;
				hiscore[2] = -1;
				hiscore[3] = -1;
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				DataOutputStream outputData = new DataOutputStream(outputStream);
				for (int i = 0; i < MAX_EPISODE; i++) {
					outputData.writeInt(i);
					outputData.writeInt(hiscore[i]);
					byte[] tempData = outputStream.toByteArray();
					rs.addRecord(tempData, 0, tempData.length);
				}
			} else {
				RecordEnumeration recEnum = rs.enumerateRecords(null, null,
						false);
				while (recEnum.hasNextElement()) {
					byte[] aRecData = recEnum.nextRecord();
					DataInputStream inputData = new DataInputStream(
							new ByteArrayInputStream(aRecData));
					episode = inputData.readInt();
					// The stored episode index picks the array slot, so record order does not
					// matter.
					hiscore[episode] = inputData.readInt();
				}
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Runs even if the store failed, counting over whatever hiscore holds by then.
		complete = 0;
		for (int i = 0; i < MAX_EPISODE; i++) {
			if (hiscore[i] >= 0)
				complete++;
		}
		select = 0;

	}

	// paint the load game
	public void paint(Graphics g) {
		// give a sound for menu
		switch (menuSound) {
		case MENUSOUND:
			GameSound.menu();
			menuSound = -1;
			break;
		default:
			break;
		}
		// Loads the background once into the shared Img and reuses it; a failed load is ignored.
		if (img.imgBack == null) {
			try {
				img.imgBack = Image.createImage("/img/back.png");
			} catch (Exception e) {
			}
		}
		g.drawImage(img.imgBack, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0, 0, 0);
		BigString.draw(g, STARTX, 24, "LOAD GAME");
		g.fillRect(20, 48, 142, 2);
		// Only unlocked episodes get a label; episode i is drawn at y = 32 + 35*i.
		for (int i = 1; i <= MAX_EPISODE; i++) {
			if (hiscore[i - 1] >= 0)
				SmallString.draw(g, STARTX - 2, 32 + GAP * i,
						" EPISODE " + i);
		}
		g.setColor(0, 0, 255);
		// The cursor box sits 6 px above its label: with select 0, it is at y 61 and the label at
		// 67.
		g.drawRect(STARTX - 6, 26 + GAP * (select + 1), 130, 26);
	}
}
