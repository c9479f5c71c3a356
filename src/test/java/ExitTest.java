/*
 * Checks that the started MIDlet is the emulator's current one, and that after choosing ВЫХОД it
 * no longer is.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 6: ВЫХОД ends the MIDlet. */
public class ExitTest {
	@Test
	public void exitEndsTheMidlet() {
		Phone.start();
		assertSame(MPN.Instance, MIDletBridge.getCurrentMIDlet());
		Phone.choose("ВЫХОД");
		assertNotSame(MPN.Instance, MIDletBridge.getCurrentMIDlet());
	}
}
