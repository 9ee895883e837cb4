/*
 * Drives the exit question from the menu: each right soft key press flips the paused flag while
 * the menu stays current, and after a third press a tap near the bottom-left corner saves and
 * quits.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ExitQuestionTest {
	@Test
	public void rightSoftKeyAsksNoReturnsYesSavesAndQuits() throws Exception {
		JaiGanesha midlet = Phone.start();
		Phone.waitFor(midlet.menuList);
		Phone.key(Phone.RIGHT_SOFT);
		assertTrue(midlet.paused);
		assertSame(midlet.menuList, midlet.display.getCurrent());
		Phone.key(Phone.RIGHT_SOFT);
		assertFalse(midlet.paused);
		assertSame(midlet.menuList, midlet.display.getCurrent());
		Phone.key(Phone.RIGHT_SOFT);
		assertTrue(midlet.paused);
		midlet.saveData.soundDisabled = true;
		Phone.tap(5, midlet.menuList.screenHeight - 5);
		ExitTest.assertSavedAndQuit(midlet);
	}
}
