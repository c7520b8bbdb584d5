import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

/** The welcome menu's last item ends the MIDlet. */
public class ExitTest extends PhoneTest {

	@Test
	public void exitItemDestroysTheMidlet() {
		assertNotNull(MIDletBridge.getMIDletContext(midlet));
		// Item 4 is the last welcome item, and it ends the MIDlet.
		welcomeItem(4);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}
}
