/*
 * Wraps one MMAPI Player built from a bundled resource, and gives it play, stop, release and state
 * queries. A static on/off flag shared by every instance gates play, so changeState mutes or
 * unmutes all sounds at once. The player is created and realized in the constructor; callers then
 * play or stop it, and call release when done.
 */
package com.aldazo.mid;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class MySound {
	public static final int FORMAT_TONE = 0;
	public static final String FORMAT_WAV = "audio/x-wav";
	public static final int FORMAT_BEEP = 3;
	public static final String FORMAT_AMR = "audio/amr";
	public static final String FORMAT_MIDI = "audio/midi";
	public static int musicVol;
	public static int soundVol = 120;
	public static final int STEP = 3;
	/**
	 * Shared by all instances; only play checks it, so muting does not stop a sound already
	 * playing.
	 */
	static boolean sound = true;
	byte[] soundData;
	int soundType;
	Player soundDriver;
	int curVol = 1000;


	public static void changeState() {
		sound = !sound;
	}

	public static boolean isSound(){
		return sound;
	}

	public MySound(String source, int type, String typeString) {
		try {
			soundDriver = Manager.createPlayer(getClass().getResourceAsStream(source), typeString);
			// Realizing up front loads the resource now rather than at the first play.
			soundDriver.realize();
		} catch (MediaException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// A loop count of 0 loops forever; values above 1 repeat that many times.
	public void play(int loopCount) {
		if(!sound){
			return;
		}

		try {
			// Stops first because MMAPI rejects setLoopCount on a started player.
			soundDriver.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			System.out.println(loopCount);
			// A loopCount of 1 or below zero sets nothing, so the player keeps its previous loop
			// count.
			if (loopCount == 0) {
				soundDriver.setLoopCount(-1);
			}
			if (loopCount > 1) {
				soundDriver.setLoopCount(loopCount);
			}
			soundDriver.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addPlayerListener(PlayerListener playerListener){
		if (soundDriver != null)
			soundDriver.addPlayerListener(playerListener);
	}

	public void stop() {

		try {
			if (soundDriver != null)
				soundDriver.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	public void setVol(int volume) {
	}

	public void release() {
		if (soundDriver != null)
			soundDriver.close();
	}

	public int getState() {
		// Reports CLOSED when the constructor failed to create a player.
		return soundDriver == null ? Player.CLOSED : soundDriver.getState();
	}
}
