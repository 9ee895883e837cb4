/*
 * Checks that leaving the game stores its data and ends the MIDlet, through the menu's last item
 * here and through the shared check that other exit tests also call.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ExitTest {
	static void assertSavedAndQuit(JaiGanesha midlet) throws Exception {
		// Polls up to 40 times, 50 ms apart (about two seconds), for the emulator to stop
		// reporting this MIDlet as current.
		for (int i = 0; i < 40 && org.microemu.MIDletBridge.getCurrentMIDlet() == midlet; i++)
			Phone.sleep(50);
		assertNotSame(midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
		assertTrue(midlet.saveData.quitting);
		RecordStore rs = RecordStore.openRecordStore("Boy", false);
		assertEquals(3, rs.getNumRecords());
		assertEquals(0, rs.getRecord(1)[0]);
		rs.closeRecordStore();
	}

	@Test
	public void exitItemSavesAndQuits() throws Exception {
		JaiGanesha midlet = Phone.start();
		Phone.waitFor(midlet.menuList);
		midlet.saveData.soundDisabled = true;
		Phone.key(Phone.UP);
		// UP from the first item wraps to index 4, the Exit item.
		assertEquals(4, midlet.menuList.selectedIndex);
		Phone.key(Phone.FIRE);
		assertSavedAndQuit(midlet);
	}
}
