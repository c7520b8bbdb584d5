import java.util.List;
import java.util.Vector;

import javax.microedition.media.PlayerListener;

import org.junit.Test;

import com.aldazo.mid.MySound;

import static org.junit.Assert.*;

/** GameSound's thread plays the last requested clip through MySound, unless sound is off. */
public class SoundTest extends PhoneTest {

	@Test
	public void requestedClipPlaysToItsEndUnlessSoundIsOff() throws Exception {
		MySound[] clips = (MySound[]) get(null, GameSound.class, "sound");
		List<String> events = new Vector<String>();
		// bounce() asks for clip 9, so its listener sees the playback.
		clips[9].addPlayerListener((player, event, data) -> events.add(event));
		// Playback must also work after the game has idled.
		Thread.sleep(2000); // on the welcome menu for a while, as a player is, before any request

		game.setSound();
		assertFalse(game.getSound());
		GameSound.bounce();
		// With sound off the request is still taken (-1), but nothing plays.
		waitFor(() -> (Integer) get(null, GameSound.class, "requredSound") == -1);
		assertTrue(events.isEmpty());

		// Turns sound back on.
		game.setSound();
		GameSound.bounce();
		waitFor(() -> events.contains(PlayerListener.END_OF_MEDIA));
	}
}
