/*
 * Plays the maze screen through the emulator. Each test starts from the menu at level 1, reads the
 * maze's private fields by reflection and drives it with keys and taps. A breadth-first search
 * over the maze's own grid finds the route to the exit, which is used to win levels and reach the
 * wallpaper. Other tests cover the countdown, reset, time-out, wallpaper saving, the on-screen
 * arrow pad and walls.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayDeque;

import javax.microedition.lcdui.Alert;

import org.junit.Before;
import org.junit.Test;

public class MazeTest {
	JaiGanesha midlet;
	MazeCanvas maze;

	@Before
	public void play() {
		midlet = Phone.start();
		maze = midlet.mazeCanvas;
		Phone.waitFor(midlet.menuList);
		// The MIDlet is started once for all tests, so the selection may be left anywhere; UP is
		// pressed until Start, item 0, is selected.
		while (midlet.menuList.selectedIndex != 0)
			Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		Phone.waitFor(maze);
		assertEquals(1, maze.level);
		grid();
	}

	int[][] grid() {
		// Up to 100 polls, 50 ms apart, for the grid built after the screen appears; returns the
		// generator's cell array.
		for (int i = 0; i < 100 && Phone.get(maze, "grid") == null; i++)
			Phone.sleep(50);
		return ((MazeGenerator) Phone.get(maze, "grid")).grid;
	}

	int at(String xy) {
		return ((Integer) Phone.get(maze, xy)).intValue();
	}

	/** Walks the shortest way through the maze's own grid, then out of the exit. */
	void walkToTheExit() {
		int[][] g = grid();
		int w = g.length, h = g[0].length;
		// For each reached cell, from holds the key that moves one step toward the target at (w-2,
		// h-2); 0 means unvisited, since all key codes are negative, and -1 marks the target so it
		// is not revisited.
		int[][] from = new int[w][h];
		ArrayDeque<int[]> queue = new ArrayDeque<int[]>();
		queue.add(new int[] { w - 2, h - 2 });
		from[w - 2][h - 2] = -1;
		int[][] steps = { { -1, 0, Phone.RIGHT }, { 1, 0, Phone.LEFT }, { 0, -1, Phone.DOWN }, { 0, 1, Phone.UP } };
		while (!queue.isEmpty()) {
			int[] p = queue.poll();
			for (int[] s : steps) {
				// A move jumps two grid entries, from cell to cell, and is allowed only when the
				// entry between them is open.
				int x = p[0] + 2 * s[0], y = p[1] + 2 * s[1];
				if (x > 0 && y > 0 && x < w && y < h && from[x][y] == 0 && g[p[0] + s[0]][p[1] + s[1]] == 1) {
					from[x][y] = s[2];
					queue.add(new int[] { x, y });
				}
			}
		}
		// Replays the recorded keys from the player's cell until it reaches (w-2, h-2); the final
		// RIGHT then walks out through the exit.
		while (at("playerX") != w - 2 || at("playerY") != h - 2)
			Phone.call("keyPressed", from[at("playerX")][at("playerY")]);
		Phone.key(Phone.RIGHT);
	}

	void waitForWallpaper() {
		// Waits up to six seconds for more than 15 ticks after the level is done.
		for (int i = 0; i < 60 && maze.doneTicks <= 15; i++)
			Phone.sleep(100);
		assertTrue(maze.doneTicks > 15);
	}

	@Test
	public void winningEachLevelLeadsToTheNextAndTheLastToTheMenu() {
		// Expected cell sizes for levels 1 to 5.
		int[] cells = { 8, 7, 6, 5, 4 };
		for (int level = 1; level <= 5; level++) {
			assertEquals(level, maze.level);
			assertEquals(cells[level - 1], at("cellSize"));
			// At least 20 + 20·level seconds, less two that may have passed; level 1 needs 38 or
			// more.
			assertTrue(maze.timeLeft >= 20 + 20 * level - 2);
			walkToTheExit();
			assertTrue((Boolean) Phone.get(maze, "done"));
			waitForWallpaper();
			Phone.key(Phone.RIGHT_SOFT);
			assertTrue((Boolean) Phone.get(maze, "levelComplete"));
			if (level < 5) {
				// The level number should change within eight seconds; then the next grid is
				// awaited.
				for (int i = 0; i < 80 && maze.level == level; i++)
					Phone.sleep(100);
				grid();
			}
		}
		Phone.waitFor(midlet.menuList);
	}

	@Test
	public void anArrowBeforeTheNewMazeIsDrawnIsIgnored() {
		Phone.key(Phone.RIGHT_SOFT);
		Phone.waitFor(midlet.menuList);
		Phone.call("keyPressed", Phone.FIRE);
		// RIGHT goes straight to the maze right after FIRE, before its grid is drawn; the maze
		// must still appear and leave normally.
		maze.keyPressed(Phone.RIGHT);
		Phone.waitFor(maze);
		Phone.key(Phone.RIGHT_SOFT);
		Phone.waitFor(midlet.menuList);
	}

	@Test
	public void timeOutEndsTheGameAtTheMenu() {
		// With one second left, 1.5 s of waiting takes the clock to zero.
		maze.timeLeft = 1;
		Phone.sleep(1500);
		assertTrue((Boolean) Phone.get(maze, "gameOver"));
		Phone.waitFor(midlet.menuList);
	}

	@Test
	public void timerCountsDownAndResetGivesANewMazeWithFullTime() {
		Object before = Phone.get(maze, "grid");
		Phone.sleep(2200);
		// The countdown must have fallen to 38 or below after 2.2 s.
		assertTrue(maze.timeLeft <= 38);
		// Left soft key asks for a reset, which must finish within 2.5 s with a new grid object
		// and a refilled clock.
		Phone.key(Phone.LEFT_SOFT);
		assertTrue((Boolean) Phone.get(maze, "resetPending"));
		Phone.sleep(2500);
		assertFalse((Boolean) Phone.get(maze, "resetPending"));
		assertNotSame(before, Phone.get(maze, "grid"));
		assertTrue(maze.timeLeft >= 38);
		Phone.key(Phone.RIGHT_SOFT);
		Phone.waitFor(midlet.menuList);
	}

	Alert alert() {
		// Polls up to five seconds for an Alert to become current.
		for (int i = 0; i < 100 && !(midlet.display.getCurrent() instanceof Alert); i++)
			Phone.sleep(50);
		return (Alert) midlet.display.getCurrent();
	}

	@Test
	public void wallpaperIsSavedOnceIntoThePhotosFolder() throws Exception {
		// MicroEmulator's file API maps drive c to this folder under the user's home; the file is
		// deleted first so the first save is a new one.
		File saved = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/1.jpg");
		saved.getParentFile().mkdirs();
		saved.delete();
		assertTrue(midlet.fileApiAvailable);
		walkToTheExit();
		waitForWallpaper();
		Phone.key(Phone.LEFT_SOFT);
		assertEquals("Picture Saved ", alert().getString());
		// The saved file must have the same byte length as the bundled wallpaper.
		assertEquals(midlet.readResource("/wallpaper/1.jpg").length, saved.length());
		Phone.dismiss();
		Phone.waitFor(maze);
		// A second save of the same wallpaper must report that the file exists.
		Phone.key(Phone.LEFT_SOFT);
		assertEquals("File Already exists ", alert().getString());
		Phone.dismiss();
		Phone.waitFor(maze);
		Phone.key(Phone.RIGHT_SOFT);
		// Moves on to level 2, then the right soft key there returns to the menu.
		for (int i = 0; i < 80 && maze.level == 1; i++)
			Phone.sleep(100);
		Phone.key(Phone.RIGHT_SOFT);
		Phone.waitFor(midlet.menuList);
	}

	@Test
	public void tapOnTheArrowPadMovesTheMouseAndAWallStopsIt() {
		int[][] g = grid();
		// padY divides the pad: a tap just above it, right of centre, acts as right, and a tap
		// just below it at the centre acts as down.
		int padY = maze.screenHeight - maze.panelImage.getHeight() - maze.downArrowImage.getHeight();
		// The player starts at (1,1); if the entry to its right is open it steps right to x = 3,
		// otherwise down to y = 3.
		if (g[2][1] == 1) {
			Phone.tap(maze.screenWidth / 2 + maze.rightArrowImage.getWidth() * 2 + 1, padY - 1);
			assertEquals(3, at("playerX"));
		} else {
			Phone.tap(maze.screenWidth / 2, padY + 1);
			assertEquals(3, at("playerY"));
		}
		int x = at("playerX"), y = at("playerY");
		int[][] steps = { { 1, 0, Phone.RIGHT }, { -1, 0, Phone.LEFT }, { 0, 1, Phone.DOWN }, { 0, -1, Phone.UP } };
		for (int[] s : steps)
			if (g[x + s[0]][y + s[1]] == 0) {
				Phone.key(s[2]);
				assertEquals(x, at("playerX"));
				assertEquals(y, at("playerY"));
			}
		// A tap in the bottom-right corner leaves to the menu.
		Phone.tap(maze.screenWidth - 5, maze.screenHeight - 2);
		Phone.waitFor(midlet.menuList);
	}
}
