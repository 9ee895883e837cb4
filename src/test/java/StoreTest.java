/*
 * Checks the record store "Boy": the first load writes three records, the first two holding 1, and
 * a save followed by a load into a fresh SaveData restores the flags and level without adding
 * records.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StoreTest {
	@Test
	public void firstLoadStoresTheDefaultsAndLoadReadsBackWhatWasSaved() throws Exception {
		JaiGanesha midlet = Phone.start();
		RecordStore rs = RecordStore.openRecordStore("Boy", false);
		assertEquals(3, rs.getNumRecords());
		assertEquals(1, rs.getRecord(1)[0]);
		assertEquals(1, rs.getRecord(2)[0]);
		rs.closeRecordStore();

		SaveData data = midlet.saveData;
		data.soundDisabled = true;
		data.musicDisabled = true;
		data.savedLevel = 4;
		data.hasSavedData = true;
		data.save();
		// A new SaveData must read the values back from the store, not share them in memory.
		SaveData loaded = new SaveData(midlet);
		loaded.load();
		assertTrue(loaded.soundDisabled);
		assertTrue(loaded.musicDisabled);
		assertEquals(4, loaded.savedLevel);
		assertTrue(loaded.hasSavedData);
		rs = RecordStore.openRecordStore("Boy", false);
		assertEquals(3, rs.getNumRecords());
		rs.closeRecordStore();
	}
}
