import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Displayable;

/**
 * Test helper: starts the real MIDlet once in MicroEmulator without a window,
 * then drives its screens as the phone would.
 */
final class Phone {
	/** This host's key codes. */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	static JaiGanesha midlet;

	static synchronized JaiGanesha start() {
		// MicroEmulator starts once per JVM; every later test gets the same MIDlet.
		if (midlet == null) {
			// The system class loader makes the cast below see the same JaiGanesha class.
			// In-memory RMS starts each run with no records, and the file-system implementation
			// backs the wallpaper save.
			org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory",
					"--impl", "org.microemu.cldc.file.FileSystem", "JaiGanesha" });
			midlet = (JaiGanesha) org.microemu.MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	/** Waits up to ten seconds for the screen, then fails. */
	static Displayable waitFor(Displayable screen) {
		for (int i = 0; i < 200 && midlet.display.getCurrent() != screen; i++)
			sleep(50);
		if (midlet.display.getCurrent() != screen)
			throw new AssertionError("current screen is " + midlet.display.getCurrent());
		// Gives the new screen time to settle before the test acts.
		sleep(300);
		return screen;
	}

	/** Calls the current screen's own handler, as the host does, and returns at once. */
	static void call(String handler, int... args) {
		Object screen = midlet.display.getCurrent();
		try {
			Class<?>[] types = new Class<?>[args.length];
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				types[i] = int.class;
				values[i] = args[i];
			}
			Method method = null;
			// Walks up superclasses because the handler may be inherited. A name found nowhere
			// runs past Object and ends as RuntimeException.
			for (Class<?> c = screen.getClass(); method == null; c = c.getSuperclass())
				try {
					method = c.getDeclaredMethod(handler, types);
				} catch (NoSuchMethodException e) {
				}
			method.setAccessible(true);
			method.invoke(screen, values);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void key(int keyCode) {
		call("keyPressed", keyCode);
		// Lets the screen react before the test reads its state.
		sleep(150);
	}

	static void tap(int x, int y) {
		call("pointerPressed", x, y);
		call("pointerReleased", x, y);
		sleep(150);
	}

	/** Dismisses the current Alert by its own Done command. */
	static void dismiss() {
		// Goes through the display so the Alert's listener runs as it would for a real press.
		org.microemu.MIDletBridge.getMIDletAccess(midlet).getDisplayAccess()
				.commandAction(javax.microedition.lcdui.Alert.DISMISS_COMMAND, midlet.display.getCurrent());
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static Object get(Object o, String name) {
		try {
			// Only the runtime class's own fields are found, not inherited ones.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
