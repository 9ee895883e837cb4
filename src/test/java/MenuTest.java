/*
 * Tests the menu, the text screen it opens, and the list and wrap helpers behind them. Each test
 * starts from the shared MIDlet with the first item selected; keys and taps go through the current
 * screen's handlers, and the screens' fields are then read directly.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
	JaiGanesha midlet;

	@Before
	public void atMenu() {
		midlet = Phone.start();
		Phone.waitFor(midlet.menuList);
		while (midlet.menuList.selectedIndex != 0)
			Phone.key(Phone.UP);
	}

	@Test
	public void launchShowsSplashThenFrontThenMenu() throws Exception {
		// the first screen was the splash, then the front screen (state 2)
		assertEquals(2, midlet.welcomeCanvas.state);
		assertEquals(5, midlet.menuList.itemCount);
		String[] items = { "Start", "Info", "Sound", "About us", "Exit" };
		for (int i = 0; i < items.length; i++)
			assertEquals(items[i], midlet.menuList.items[i]);
	}

	@Test
	public void selectionWrapsBothWays() {
		// Selection wraps: UP from 0 goes to 4 and DOWN from 4 back to 0, while the digit keys 8
		// and 2 act as down and up.
		Phone.key(Phone.UP);
		assertEquals(4, midlet.menuList.selectedIndex);
		Phone.key(Phone.DOWN);
		assertEquals(0, midlet.menuList.selectedIndex);
		Phone.key('8');
		assertEquals(1, midlet.menuList.selectedIndex);
		Phone.key('2');
		Phone.key('2');
		assertEquals(4, midlet.menuList.selectedIndex);
		Phone.key(Phone.DOWN);
	}

	@Test
	public void infoIsWrappedScrollsAndGoesBack() {
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		MessageForm info = (MessageForm) Phone.waitFor(midlet.infoScreen);
		assertEquals("Info", info.title);
		assertTrue(info.lineCount > 10);
		assertTrue(info.lines[0].startsWith("This is an intresting"));
		// The text is longer than the screen, so one DOWN scrolls one line and UP scrolls back.
		assertTrue(info.visibleLast < info.lineCount);
		Phone.key(Phone.DOWN);
		assertEquals(1, info.scrollTop);
		Phone.key(Phone.UP);
		assertEquals(0, info.scrollTop);
		Phone.key(Phone.RIGHT_SOFT);
		Phone.waitFor(midlet.menuList);
		// Going back keeps Info selected.
		assertEquals(1, midlet.menuList.selectedIndex);
	}

	@Test
	public void aboutUsShowsTheCredits() {
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		// Two UPs select About us, index 3, which the left soft key opens in the same MessageForm
		// as Info.
		Phone.key(Phone.LEFT_SOFT);
		MessageForm about = (MessageForm) Phone.waitFor(midlet.infoScreen);
		assertEquals("About us", about.title);
		assertTrue(about.lines[0].startsWith("Copyright 2012"));
		Phone.key(Phone.RIGHT_SOFT);
		Phone.waitFor(midlet.menuList);
	}

	@Test
	public void withASavedGameStartStillOpensTheMaze() {
		Phone.key(Phone.FIRE);
		Phone.waitFor(midlet.mazeCanvas);
		// A saved game must not stop Start from opening the maze; the flag is cleared again so
		// later tests see no saved game.
		midlet.saveData.hasSavedData = true;
		Phone.key(Phone.RIGHT_SOFT);
		Phone.waitFor(midlet.menuList);
		Phone.key(Phone.FIRE);
		Phone.waitFor(midlet.mazeCanvas);
		midlet.saveData.hasSavedData = false;
		Phone.key(Phone.RIGHT_SOFT);
		Phone.waitFor(midlet.menuList);
	}

	@Test
	public void tapOnAnItemOpensItAndTapOnBackReturns() {
		// A tap at y = 105 must open Info, and a tap at (170, 200) must go back.
		Phone.tap(88, 75 + 25 + 5);
		Phone.waitFor(midlet.infoScreen);
		assertEquals("Info", midlet.infoScreen.title);
		Phone.tap(170, 200);
		Phone.waitFor(midlet.menuList);
	}

	@Test
	public void wrapTextBreaksBetweenWordsSplitsLongWordsAndKeepsNewLines() {
		MessageForm form = midlet.infoScreen;
		// Widest allowed line: screen width less one "M" and the wrap margin.
		int max = form.screenWidth - form.font.stringWidth("M") - form.wrapMargin;
		String words = "one two three four five six seven eight nine ten eleven twelve";
		form.wrapText(words);
		assertTrue(form.lineCount > 1);
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < form.lineCount; i++) {
			// Each wrapped line keeps its separating space, so the joined lines rebuild the text
			// plus one trailing space.
			assertTrue(form.lines[i], form.lines[i].endsWith(" "));
			assertTrue(form.lines[i], form.font.stringWidth(form.lines[i].trim()) <= max);
			all.append(form.lines[i]);
		}
		assertEquals(words + " ", all.toString());

		// A word wider than a line is split across lines with no characters lost.
		String word = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyz";
		form.wrapText(word);
		assertTrue(form.lineCount > 1);
		all = new StringBuffer();
		for (int i = 0; i < form.lineCount; i++)
			all.append(form.lines[i]);
		assertEquals(word + " ", all.toString());

		// A newline ends a line without the trailing space; the last line still gets one.
		form.wrapText("Keys :-\nLeft");
		assertEquals(2, form.lineCount);
		assertEquals("Keys :-", form.lines[0]);
		assertEquals("Left ", form.lines[1]);
	}

	@Test
	public void removeItemShiftsTheRest() {
		// removeItem(1) shifts "c" down, clears the freed slot and sets lastVisible to the last
		// index; index 2, past the count, changes nothing.
		MenuForm list = new MenuForm("t", midlet);
		list.addItem("a");
		list.addItem("b");
		list.addItem("c");
		list.removeItem(1);
		assertEquals(2, list.itemCount);
		assertEquals("a", list.items[0]);
		assertEquals("c", list.items[1]);
		assertNull(list.items[2]);
		assertEquals(1, list.lastVisible);
		list.removeItem(2);
		assertEquals(2, list.itemCount);
	}
}
