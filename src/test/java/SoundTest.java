/*
 * Checks when music plays: on the front screen and in the maze, but not on the menu, and not in
 * the maze once the sound dialog has turned sound off. assertPlaying waits for the MIDlet's player
 * and checks that the emulator's MIDI sequencer behind it is running.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;
import javax.sound.midi.Sequencer;

import org.junit.Test;

public class SoundTest {

	/** Waits up to ten seconds for the player; then STARTED, and MicroEmulator's MIDI sequencer really running behind it. */
	static void assertPlaying(JaiGanesha midlet) {
		Player player = midlet.player;
		for (int i = 0; i < 200 && (player == null || player.getState() != Player.STARTED); i++) {
			Phone.sleep(50);
			player = midlet.player;
		}
		assertEquals(Player.STARTED, player.getState());
		assertTrue(((Sequencer) Phone.get(player, "sequencer")).isRunning());
	}

	@Test
	public void musicPlaysOnFrontAndMazeUntilTheSoundDialogTurnsItOff() {
		JaiGanesha midlet = Phone.start();
		// State 2 is the front screen that follows the splash.
		for (int i = 0; i < 100 && midlet.welcomeCanvas.state != 2; i++)
			Phone.sleep(50);
		assertPlaying(midlet);
		Phone.waitFor(midlet.menuList);
		assertNull(midlet.player);

		Phone.key(Phone.FIRE);
		Phone.waitFor(midlet.mazeCanvas);
		assertPlaying(midlet);
		Phone.key(Phone.RIGHT_SOFT);
		Phone.waitFor(midlet.menuList);
		assertNull(midlet.player);

		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		// The third item opens the sound dialog, which is the welcome canvas in state 1.
		WelcomeCanvas dialog = (WelcomeCanvas) Phone.waitFor(midlet.welcomeCanvas);
		assertEquals(1, dialog.state);
		Phone.key(Phone.RIGHT);
		assertFalse(dialog.soundOn);
		// X of the On choice: a third of the width, less the selection image, plus half the On
		// image and its offset, two pixels in.
		int onX = WelcomeCanvas.screenWidth / 3 - dialog.selectionImage.getWidth() + dialog.onImage.getWidth() / 2
				+ dialog.onOffsetX + 2;
		Phone.tap(onX, WelcomeCanvas.screenHeight / 2);
		assertTrue(dialog.soundOn);
		Phone.key(Phone.LEFT);
		assertFalse(dialog.soundOn);
		// A tap at the bottom-left confirms the choice and stores sound as disabled.
		Phone.tap(5, WelcomeCanvas.screenHeight - 5);
		Phone.waitFor(midlet.menuList);
		assertTrue(midlet.saveData.soundDisabled);

		assertEquals(0, midlet.menuList.selectedIndex);
		Phone.key(Phone.FIRE);
		Phone.waitFor(midlet.mazeCanvas);
		assertNull(midlet.player);
	}
}
