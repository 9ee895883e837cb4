// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no
// registry serves: a Canvas that turns full-screen mode on, and nothing more.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's FullCanvas, addCommand here does not throw.
 */
public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
