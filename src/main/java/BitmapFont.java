/*
 * Renders text from one image strip that holds the printable ASCII glyphs side by side. loadFont
 * must run first: it builds each glyph's x offset from the width table and loads the strip.
 * drawString turns the anchor flags into a pixel shift from the summed glyph widths, then draws
 * one glyph at a time through a clip that exposes only that glyph's slice of the strip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text from a single-row bitmap font strip.
 */
public final class BitmapFont {
	/**
	 * Pixel width of each glyph, indexed by character code minus '!', in the same order as the
	 * glyphs along the strip.
	 */
	public static byte[] charWidths;
	public static int lineHeight = 16;
	public static short[] charOffsets;
	public static Image[] fontImages;
	public static int spaceWidth;
	public static int tabWidth;
	public static int extraSpacing;

	static {
		charWidths = new byte[] { 4, 7, 10, 8, 13, 9, 4, 5, 5, 8, 8, 5, 6, 4,
				6, 8, 6, 8, 8, 8, 8, 8, 8, 8, 8, 4, 5, 8, 8, 8, 8, 14, 10, 9,
				9, 10, 9, 9, 10, 10, 4, 8, 10, 9, 12, 10, 10, 10, 10, 10, 9,
				10, 10, 10, 16, 11, 12, 11, 5, 6, 5, 7, 9, 6, 8, 8, 8, 8, 8, 6,
				8, 8, 4, 5, 8, 4, 12, 8, 8, 8, 8, 6, 8, 6, 8, 10, 12, 10, 10,
				8, 6, 4, 6, 7 };
		spaceWidth = 4;
		tabWidth = 8;
		extraSpacing = 0;
	}

	public static void loadFont() {
		// Running sum of widths: offsets[i] is the total of all earlier widths, so if the first
		// two widths are 4 and 7 the offsets start 0, 4, 11.
		charOffsets = new short[charWidths.length];
		for (int i = 1; i < charWidths.length; ++i) {
			charOffsets[i] = (short) (charOffsets[i - 1] + charWidths[i - 1]);
		}
		try {
			fontImages = new Image[1];
			// A load failure is swallowed and leaves the slot null.
			fontImages[0] = Image.createImage("/fontstrip.png");
		} catch (Exception ex) {
		}
	}

	public static int getLineHeight() {
		return lineHeight;
	}

	/**
	 * Space and tab advance by their configured widths without drawing; any other non-printable
	 * character advances by 0.
	 */
	private static int charAdvance(final char c) {
		if (c > ' ' && c < '\u007F') {
			return charWidths[c - '!'];
		}
		if (c == ' ') {
			return spaceWidth;
		}
		if (c == '\t') {
			return tabWidth;
		}
		return 0;
	}

	private static int stringWidth(final String s) {
		int totalWidth = 0;
		for (int n = s.length(), i = 0; i < n; ++i) {
			int charWidth = charAdvance(s.charAt(i));
			totalWidth += charWidth;
		}
		return totalWidth;
	}

	public static void drawString(final Graphics g, final String s, int x,
			int y, final int anchor, final int spacing) {
		int hOffset = 0;
		int vOffset = 0;

		// LEFT is tested before RIGHT and HCENTER, so it wins if several are set; with no
		// horizontal flag the text starts at x. The vertical flags follow the same rule.
		if ((anchor & Graphics.LEFT) != 0) {
			hOffset = 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			hOffset = 2;
		} else if ((anchor & Graphics.HCENTER) != 0) {
			hOffset = 3;
		}

		if ((anchor & Graphics.TOP) != 0) {
			vOffset = 1;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			vOffset = 2;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			vOffset = 3;
		}

		switch (hOffset) {
		case 2: {
			x -= stringWidth(s);
			break;
		}
		case 3: {
			// Example: a 40-pixel string centered on x = 100 starts drawing at 80.
			x -= stringWidth(s) / 2;
			break;
		}
		}

		switch (vOffset) {
		case 2: {
			y -= getLineHeight();
			break;
		}
		case 3: {
			y -= getLineHeight() / 2;
			break;
		}
		}

		drawText(g, s, x, y, spacing);
	}

	private static void drawText(final Graphics g, final String s, int x,
			final int y, final int spacing) {
		for (int sl = s.length(), i = 0; i < sl; ++i) {
			x += drawChar(g, s.charAt(i), x, y, spacing);
		}

		// drawChar narrows the clip to each glyph, so the clip is widened back to the full screen
		// here.
		g.setClip(0, 0, WelcomeCanvas.screenWidth,
				WelcomeCanvas.screenHeight);
	}

	private static int drawChar(final Graphics g, final char c, final int x,
			final int y, final int spacing) {
		int charWidth = 0;
		if (c > ' ' && c < '\u007F') {
			// clip to this glyph's cell, then shift the strip under it
			g.setClip(x, y, charWidths[c - '!'], getLineHeight());
			g.drawImage(fontImages[0], x - charOffsets[c - '!'], y,
					Graphics.TOP | Graphics.LEFT);
			charWidth = charWidths[c - '!'];
		} else {
			charWidth = charAdvance(c);
		}
		return charWidth;
	}
}
