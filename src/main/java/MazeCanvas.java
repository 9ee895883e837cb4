/*
 * Runs a timed, multi-level maze game on a full-screen canvas. A background thread started in
 * showNotify counts down the level timer, times the level-complete and game-over transitions, and
 * asks for a repaint about every 100 ms. paint builds a new maze whenever grid is null; otherwise
 * it redraws only the header, player and overlays. Keys and taps move the player two cells per
 * step along open passages, and leaving through the bottom-right exit sets done. The flags
 * gameOver, levelComplete, done and resetPending are shared by the thread, paint and the input
 * handlers and select the phase; startGame must run before the canvas is shown.
 */
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MazeCanvas extends Canvas implements Runnable {
	public JaiGanesha midlet;
	/**
	 * Maze for the current level. Null means paint must build a new one; setCellSize, resetGame
	 * and the reset overlay all rely on this.
	 */
	private MazeGenerator grid;
	private boolean gameOver = false;
	private boolean resetPending = false;
	/**
	 * Set when the player dismisses the wallpaper screen; run then counts transitionTicks and
	 * either advances the level or hands control back to the midlet.
	 */
	private boolean levelComplete = false;
	/**
	 * Set when the player walks out through the exit; it shows the "Done !" message and then the
	 * wallpaper screen.
	 */
	private boolean done = false;
	/**
	 * Frames the done overlay has been painted; Save and OK respond only once this passes 15.
	 */
	public int doneTicks = 0;
	public Command primaryCommand;
	public Command secondaryCommand;
	public Font font;
	// Level timer. Reset at the start of each maze.
	public int timeLeft;
	public long lastTick;
	/**
	 * Pixel size of one maze cell; the player square and every wall block use it.
	 */
	private int cellSize;
	private int unitSize;
	private int zDivisor;
	/**
	 * Pixel origin of the maze. initScreen replaces offsetY with a tenth of the screen height,
	 * which leaves room for the header.
	 */
	private int offsetX = 3;
	private int offsetY = 0;
	/**
	 * Grid size in cells, kept odd by setCellSize and the constructor.
	 */
	private int rows;
	private int cols;
	private int tertileWidth;
	private int minDivisor;
	/**
	 * Cell the player just left; the next frame paints it white to erase the old player square.
	 */
	private int prevX = 1;
	private int prevY = 1;
	/**
	 * Player cell. It starts at (1,1) and stays on odd coordinates because every move is two
	 * cells.
	 */
	private int playerX = 1;
	private int playerY = 1;
	/**
	 * run keeps looping only while this field still references the thread it runs on.
	 */
	public Thread thread;
	public boolean running = false;
	// Current level index, 1..maxLevel.
	public int level = 1;
	/**
	 * Cell size in pixels that applyLevel passes to setCellSize.
	 */
	public int sizeFactor = 3;
	// Total number of levels in the campaign.
	public int maxLevel = 5;
	// Display dimensions, captured in initScreen().
	public int screenWidth;
	public int screenHeight;
	// Effective play-area height (display height).
	public int initialHeight;
	public byte saveOffset;
	public byte okOffset;
	public byte timerY;
	public byte timeTextY;
	public byte timeOffsetX;
	public Image panelImage;
	public Image resetImage;
	public Image levelCompleteImage;
	public Image backgroundImage;
	public Image timerImage;
	public Image saveImage;
	public Image okImage;
	public Image wallpaperImage = null;
	public Image backImage;
	public Image mouseImage;
	public Image ganeshaImage;
	public Image baseImage;
	public Image leftArrowImage;
	public Image rightArrowImage;
	public Image upArrowImage;
	public Image downArrowImage;
	// Shared tick counter for the level-complete/game-over transition
	// animations. Incremented by whichever is active; reset on entry.
	public int transitionTicks = 0;
	// Frame counter for the "Maze Reset." overlay. Incremented in paint()
	// each frame while resetPending is true; after 15 frames the maze
	// actually resets.
	public byte resetFrames = 0;
	// Photos folder of the FileConnection API, where the unlocked
	// wallpaper is saved.
	public String photoDir = System.getProperty("fileconn.dir.photos");

	/**
	 * Set sizeFactor and timeLeft for the current {@link #level} and resize
	 * the grid. Larger levels use smaller cells; timer length ramps up with
	 * the level.
	 */
	private void applyLevel() {
		// Any level outside 1..5 keeps the previous sizeFactor and timeLeft. Example: level 3
		// gives 6-pixel cells and an 80-second timer.
		if (level == 1) {
			sizeFactor = 8;
			timeLeft = 40;
		} else if (level == 2) {
			sizeFactor = 7;
			timeLeft = 60;
		} else if (level == 3) {
			sizeFactor = 6;
			timeLeft = 80;
		} else if (level == 4) {
			sizeFactor = 5;
			timeLeft = 100;
		} else if (level == 5) {
			sizeFactor = 4;
			timeLeft = 120;
		}
		setCellSize(sizeFactor);
	}

	private int setCellSize(int size) {
		// Cell sizes below 2 pixels are raised to 2.
		cellSize = (size < 2 ? 2 : size);
		cols = getWidth() / cellSize;

		// Counts are made odd: a width of 240 with 8-pixel cells gives 30 columns, trimmed to 29.
		// Player cells sit on odd indices, so an odd count leaves the last index even, like index
		// 0.
		if (cols % 2 == 0) {
			cols--;
		}

		// Rows come from initialHeight, the height captured in the constructor, not from the
		// current getHeight.
		rows = initialHeight / cellSize;

		if (rows % 2 == 0) {
			rows--;
		}

		grid = null;// trigger rebuild
		return cols;
	}

	public final void addCommand(Command c) {
		// Commands are stored, not shown. EXIT, BACK and CANCEL replace secondaryCommand; every
		// other type replaces primaryCommand.
		int type = c.getCommandType();
		if (type == Command.EXIT || type == Command.BACK
				|| type == Command.CANCEL) {
			secondaryCommand = c;
		} else {
			primaryCommand = c;
		}
	}

	public final void removeCommand(Command c) {
		// A slot is cleared only when that exact instance is stored there.
		if (c == primaryCommand) {
			primaryCommand = null;
		} else if (c == secondaryCommand) {
			secondaryCommand = null;
		}
	}

	public final void setCommandListener(CommandListener l) {
		// Intentionally empty. Soft keys are handled directly in
		// keyPressed(); no CommandListener is ever wired in.
	}

	// Fullscreen on, cache dimensions and lay out Y-offsets for the
	// "Save" button under the wallpaper overlay and the header HUD.
	private void initScreen() {
		
		setFullScreenMode(true);// force
		screenWidth = getWidth();
		screenHeight = getHeight();
		// Example: a 320-pixel-high screen gives a 32-pixel header band above the maze.
		offsetY = (screenHeight / 10);
		saveOffset = 8;
		okOffset = 8;
		timerY = 1;
		timeTextY = 4;
		timeOffsetX = 14;
	}

	public MazeCanvas(JaiGanesha midlet) {
		try {
			this.midlet = midlet;
			// Sets up a provisional 5-pixel grid; startGame later resizes it through applyLevel.
			int width = getWidth();

			// initialize canvas..
			int height = getHeight();

			initialHeight = height;
			System.out.println("in cusntruc..width===. " + width + " height=====" + " " + height+"starty== "+offsetY);
			// maze Initialization
			cellSize = 5;
			zDivisor = 3;
			tertileWidth = width / zDivisor;

			if (tertileWidth % 2 == 0) {
				tertileWidth--;
			}

			cols = width / cellSize;

			if (cols % 2 == 0) {
				cols--;
			}

			rows = height / cellSize;

			if (rows % 2 == 0) {
				rows--;
			}

			minDivisor = 15;
			// unitSize ends up as the smaller of width/15 and height/15. Below 5 pixels, which
			// means either side is under 75 pixels, construction fails. A 240x320 display gives
			// 16.
			unitSize = width / minDivisor;

			if (unitSize > height / minDivisor) {
				unitSize = height / minDivisor;
			}

			if (unitSize < cellSize) {
				throw new Exception("Display too small");
			}
		} catch (Throwable t) {
			// Any failure escapes unchanged through sneakyThrow, so callers receive the original
			// exception without it being declared.
			throw sneakyThrow(t);
		}
	}

	private void loadImages() {
		// Only missing images load, so a showNotify after hideNotify reloads what hideNotify
		// dropped. Because there is one shared try, the first image that fails to load stays null
		// along with every image after it in the list.
		try {
			if (backgroundImage == null) {
				backgroundImage = Image.createImage("/menu/menubg.jpg");
			}
			if (panelImage == null) {
				panelImage = Image.createImage("/penal/penal.png");
			}
			if (resetImage == null) {
				resetImage = Image.createImage("/penal/resate.png");
			}
			if (levelCompleteImage == null) {
				levelCompleteImage = Image.createImage("/level_comp.png");
			}
			if (backImage == null) {
				backImage = Image.createImage("/back.png");
			}
			if (baseImage == null) {
				baseImage = Image.createImage("/penal/b_1.png");
			}

			if (mouseImage == null) {
				mouseImage = Image.createImage("/penal/mouse.png");
			}
			if (ganeshaImage == null) {
				ganeshaImage = Image.createImage("/penal/ganesha.png");
			}
			if (timerImage == null) {
				timerImage = Image.createImage("/penal/timer.png");
			}
			if (leftArrowImage == null) {
				leftArrowImage = Image.createImage("/leftArrow.png");
			}
			if (rightArrowImage == null) {
				rightArrowImage = Image.createImage("/rightArrow.png");
			}
			if (upArrowImage == null) {
				upArrowImage = Image.createImage("/upArrow.png");
			}
			if (downArrowImage == null) {
				downArrowImage = Image.createImage("/downArrow.png");
			}
		} catch (Exception e) {
		}
	}

	private void drawHud(Graphics g) {
		// font keeps the Graphics font from before the switch to small bold monospace, so every
		// width below is measured in that earlier font.
		font = g.getFont();
		if (timerImage != null) {
			// The timer icon ends at the center line, and the level label starts just right of it.
			g.drawImage(timerImage, screenWidth / 2 - timerImage.getWidth(),
					timerY, 0);
		}
		g.setColor(0xFFFFFF);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		g.drawString("Maze : " + level, screenWidth / 2
				+ font.stringWidth("Maze : ") / 3, timerY, 0);
		// A one-digit value is measured as "0" plus the digit, so it gets the same x as a
		// two-digit value; 5 is placed as if it were 05.
		if (timeLeft < 10) {
			g.drawString("" + timeLeft, screenWidth / 2 - timerImage.getWidth()
					+ font.stringWidth("0" + timeLeft) + (timeOffsetX), timeTextY, 0);
		} else {
			g.drawString("" + timeLeft, screenWidth / 2 - timerImage.getWidth()
					+ font.stringWidth("" + timeLeft) + (timeOffsetX), timeTextY, 0);
		}
	}

	private void drawPanel(Graphics g) {
		try {
			if (panelImage != null) {
				g.drawImage(panelImage, 0, screenHeight
						- panelImage.getHeight(), 0);
			}
			if (resetImage != null) {
				g.drawImage(resetImage, 4, screenHeight
						- resetImage.getHeight() - 4, 0);
			}
			if (backImage != null) {
				g.drawImage(backImage, screenWidth - backImage.getWidth(),
						screenHeight - backImage.getHeight(), 0);
			}
			if (baseImage != null) {
				g.drawImage(baseImage, screenWidth / 2 - baseImage.getWidth()
						/ 2, screenHeight - baseImage.getHeight(), 0);
			}
			int temp = 1;
			// The center icon is the mouse for levels 1 to 3 and the Ganesha image from level 4
			// on.
			if (mouseImage != null && level <= 3) {
				g.drawImage(mouseImage, screenWidth / 2
						- mouseImage.getWidth() / 2 + temp, screenHeight
						- mouseImage.getHeight() - temp, 0);
			}
			if (ganeshaImage != null && level > 3) {
				g.drawImage(ganeshaImage, screenWidth / 2
						- ganeshaImage.getWidth() / 2 + temp, screenHeight
						- ganeshaImage.getHeight() - temp, 0);
			}
		} catch (Exception e) {
		}

	}

	public final void showNotify() {
		loadImages();
		running = true;
		// The first call starts the game thread; later calls wake it from the wait() it entered
		// while hidden.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		} else {
			synchronized (this) {
				notify();
			}
		}
		// Resetting the tick reference here keeps time spent hidden from being taken off the
		// timer.
		lastTick = System.currentTimeMillis();
		midlet.playMusic(1);
		System.out.println("in maze shownotify last================== ");
	}

	public final void hideNotify() {
		// With running false, run blocks in wait() until showNotify. Most images are dropped to
		// free memory and reloaded on show; the arrow, save and OK images are kept.
		running = false;// stop tick loop
		panelImage = null;
		resetImage = null;
		levelCompleteImage = null;
		backgroundImage = null;
		wallpaperImage = null;
		baseImage = null;
		mouseImage = null;
		ganeshaImage = null;
		timerImage = null;
		backImage = null;
		midlet.stopMusic(1);
		System.gc();
	}

	private void tickTimer() {
		// Advancing lastTick by exactly 1000 instead of to the current time stops the seconds from
		// drifting. After a 2.5-second stall, each following call takes off one second until the
		// timer catches up.
		if (System.currentTimeMillis() - lastTick >= 1000) {
			lastTick += 1000;
			timeLeft--;

			if (timeLeft <= 0 && !levelComplete && !done) {
				gameOver = true;
				return;
			}
		}
	}

	public final void run() {
		Thread current = Thread.currentThread();
		while (current == thread) {
			try {
				if (running) {
					if (levelComplete) {
						// Each pass waits up to 100 ms, so 50 passes keep the level-complete
						// screen up for roughly five seconds.
						transitionTicks++;

						// Below the last level, the next level's size and timer are applied and a
						// fresh maze is queued; on the last level, control goes back to the
						// midlet.
						if (level < maxLevel && transitionTicks >= 50) {
							levelComplete = false;
							transitionTicks = 0;
							level++;
							applyLevel();
							resetGame();
						} else if (level == maxLevel && transitionTicks >= 50) {
							levelComplete = false;
							transitionTicks = 0;
							midlet.resumeGame();
						}
					} else if (gameOver) {
						transitionTicks++;

						if (transitionTicks >= 50) {
							gameOver = false;
							transitionTicks = 0;
							midlet.resumeGame();
						}
					}
					// The timer is still checked during transitions; tickTimer itself blocks game
					// over while done or levelComplete is set.
					tickTimer();
					synchronized (this) {
						// wait(100) paces the loop and releases the lock, so the notify in
						// showNotify can get in.
						wait(100);
					}
					repaint();
				} else { // hidden: sleep until showNotify()
					synchronized (this) {
						// Checking running again under the lock skips the wait if showNotify has
						// already set it.
						if (!running) {
							wait();
						}
					}
				}
			} catch (Exception ex) {
				// Errors are printed, and the loop carries on with the next pass.
				ex.printStackTrace();
			}
		}
	}

	public final void startGame() {
		level = 1;
		// applyLevel sets level 1's size and timer, initScreen turns on full-screen mode and fixes
		// the layout, and resetGame queues a fresh maze.
		applyLevel();
		initScreen();
		resetGame();
		System.out.println("in maze start============ ");
	}

	private void resetGame() {
		// Clears every phase flag and counter and puts the player back at (1,1) without changing
		// level or timeLeft; grid = null makes the next paint build a new maze.
		levelComplete = false;
		done = false;
		gameOver = false;
		doneTicks = 0;
		transitionTicks = 0;
		resetFrames = 0;
		grid = null;
		playerX = 1;
		playerY = 1;
		prevX = 1;
		prevY = 1;
		repaint();
	}

	public final void paint(Graphics g) {
		// step 1 Draw background ...
		g.setColor(0);
		// Top band: a black status strip, a grey rounded header that ends 7 pixels above offsetY,
		// and a black strip just above the maze.
		g.fillRect(0, 0, screenWidth, 7);// status bar
		// Dark grey band behind the header HUD.
		g.setGrayScale(75);
		g.fillRoundRect(0, 4, screenWidth, offsetY - 7, 8, 8);
		g.setColor(0);
		g.fillRect(0, offsetY - 7, screenWidth, 7);
		
		// step 2 Build the maze grid if needed and draw it
		if (grid == null) {
			// Maze cells are painted only in the frame that builds the grid. Later frames redraw
			// only the header, panel, overlays, the player and the cell it left.
			int width = getWidth();
			int height = initialHeight;

			// cols rows are grid size
			grid = new MazeGenerator(cols, rows);
			// now draw grid
			for (int x = 0; x < cols; x++) {
				for (int y = 0; y < rows; y++) {

					// Grid value 0 is drawn as a purple wall and anything else as a white passage.
					if (grid.grid[x][y] == 0) {
						g.setColor(0x800080);
					} else {
						g.setColor(0xFFFFFF);
					}
					g.fillRect(offsetX + x * cellSize, offsetY + y
							* cellSize, cellSize, cellSize);
				}
			}

			// border walls, leaving the exit open on the right
			g.setColor(0x800080);
			// Right edge: the last column and everything to its right become wall. From row rows-2
			// down it is reopened in white, and the next fill walls off the bottom row and below.
			// The result is one open cell at (cols-1, rows-2), which is the exit.
			g.fillRect(offsetX + (cols - 1) * cellSize, offsetY,
					width, height);

			g.setColor(0xFFFFFF);
			g.fillRect(offsetX + (cols - 1) * cellSize, offsetY + (rows - 2)
					* cellSize, width, height);
			
			g.setColor(0x800080);
			g.fillRect(offsetX, offsetY + (rows - 1) * cellSize,
					width, height);
		} // end of first grid build

		// step 3 Draw player
		g.setColor(0xFF0000);
		g.fillRoundRect(offsetX + cellSize * playerX, offsetY + cellSize
				* playerY, cellSize, cellSize, cellSize, cellSize);

		// The old cell is whitened after the player is drawn; the two never overlap because a move
		// spans two cells.
		if (prevX != playerX || prevY != playerY) {
			g.setColor(0xFFFFFF);
			g.fillRect(offsetX + cellSize * prevX, offsetY + cellSize
					* prevY, cellSize, cellSize);
		}

		if (resetPending) {
			// resetFrames counts painted frames. The message shows for 15 of them, then the maze
			// is rebuilt and applyLevel restores the level's full time.
			resetFrames++;

			if (resetFrames <= 15) {
				drawMessage(g, " Maze Reset. ");
			} else {
				resetPending = false;
				resetGame(); // keeps current level's size and timer
				applyLevel();
				resetFrames = 0;
			}
		}

		// Header HUD and bottom button bar drawn over the maze but below
		// the completion overlay.
		drawHud(g);
		drawPanel(g);
		drawOverlay(g);
	}

	private void drawOverlay(Graphics g) {
		try {
			if (done) {
				// doneTicks counts frames: 15 frames of "Done !", then the level's wallpaper with
				// the OK button and, when the file API is available, a Save button.
				doneTicks++;

				if (doneTicks <= 15) {
					drawMessage(g, "Done !");
				} else {
					if (saveImage == null) {
						saveImage = Image.createImage("/save.png");
					}
					if (okImage == null) {
						okImage = Image.createImage("/ok1.png");
					}
					if (wallpaperImage == null) {
						// The wallpaper is chosen by level number; level 2 uses /wallpaper/2.jpg.
						wallpaperImage = Image.createImage("/wallpaper/"
								+ level + ".jpg");
					}
					if (wallpaperImage != null) {
						g.drawImage(wallpaperImage, 0, 0, 0);
					}
					if (saveImage != null && midlet.fileApiAvailable) {
						g.drawImage(saveImage, 2, screenHeight
								- saveImage.getHeight() / 2 - saveOffset, 0);
					}
					if (okImage != null) {
						g.drawImage(okImage, screenWidth - okImage.getWidth(),
								screenHeight - okImage.getHeight() / 2
										- okOffset, 0);
					}
				}
			} else if (levelComplete) {
				// Once the done phase ends, the wallpaper and button images are dropped to free
				// memory.
				wallpaperImage = null;
				saveImage = null;
				okImage = null;
				if (backgroundImage != null) {
					g.drawImage(backgroundImage, 0, 0, 0);
				}
				// The last level shows cong.png instead, which is loaded again on every frame.
				if (levelCompleteImage != null && level < maxLevel) {
					g.drawImage(levelCompleteImage, screenWidth / 2,
							screenHeight / 2 + screenHeight / 4,
							Graphics.HCENTER | Graphics.VCENTER);
				} else if (level == maxLevel) {
					g.drawImage(Image.createImage("/cong.png"), screenWidth / 2,
							screenHeight / 2 + screenHeight / 6,
							Graphics.HCENTER | Graphics.VCENTER);
				}
			} else if (gameOver) {
				wallpaperImage = null;
				saveImage = null;
				okImage = null;
				if (backgroundImage != null) {
					g.drawImage(backgroundImage, 0, 0, 0);
				}
				g.drawImage(Image.createImage("/gameover.png"), screenWidth / 2,
						screenHeight / 2 + screenHeight / 4,
						Graphics.HCENTER | Graphics.VCENTER);
			}
		} catch (Exception e) {
		}
	}

	private void drawMessage(Graphics g, String s) {
		// Centers a white box, 2 pixels wider than the text, and draws red text in the Graphics
		// object's current font.
		int width = getWidth();
		int height = getHeight();
		font = g.getFont();
		int fontHeight = font.getHeight();
		int fontWidth = font.stringWidth(s);

		g.setColor(0xFFFFFF);
		g.fillRect((width - fontWidth) / 2,
				(height - fontHeight) / 2, fontWidth + 2, fontHeight);
		g.setColor(0xFF0000);
		g.setFont(font);
		g.drawString(s, (width - fontWidth) / 2, (height - fontHeight) / 2,
				Graphics.TOP | Graphics.LEFT);
	}

	private void saveWallpaper(byte[] imageBytes, String photoDir,
			String imageFileName) {
		try {
			
			// photoDir comes from fileconn.dir.photos, a file URL prefix, so the file name is
			// simply appended to it.
			FileConnection fc = (FileConnection) Connector.open(photoDir
					+ imageFileName, Connector.READ_WRITE);

			// An existing file is never overwritten; the user is told, and nothing is written.
			if (fc.exists()) {
				showInfo("File Already exists ");
				return;
			}
			fc.create();
			OutputStream outM = fc.openOutputStream();
			for (int i = 0; i < imageBytes.length; i++) {
				outM.write(imageBytes[i]);
			}
			fc.close();
			outM.close();

			showInfo("Picture Saved ");

		} catch (Throwable ex) {
			showInfo("Please change your phone setting to save the wallpaper, Go to option > Application Access > Data Access > Read User Data > Ask Every Time > Application Access > Data Access > Add And Edit Data  > Ask Every Time");
			ex.printStackTrace();
		}
	}

	private void showInfo(String info) {
		Alert alert;
		alert = new Alert("Info");
		alert.setString(info);
		// Showing the alert hides the canvas, so hideNotify runs and the tick loop pauses.
		midlet.display.setCurrent(alert);
	}

	public final void pointerPressed(int x, int y) {

	}

	public final void pointerReleased(int x, int y) {
		// bottom-left button: reset maze, or save wallpaper when done
		if (x >= 0 && x <= 70
				&& y >= screenHeight - panelImage.getHeight()
				&& y <= screenHeight) {
			// Bottom-left 70 pixels of the panel: during play this sets resetPending for the reset
			// driven by paint; after the done message it saves the wallpaper.
			if (!levelComplete && !done && !gameOver) {
				resetPending = true;
			} else if (done && doneTicks > 15) {
				if (midlet.fileApiAvailable) {

					byte[] imageData = midlet.readResource("/wallpaper/"
							+ level + ".jpg");
					saveWallpaper(imageData, photoDir, level
							+ ".jpg");
				}
			}

		} else if (x >= screenWidth - 40
				&& x <= screenWidth
				&& y >= screenHeight - panelImage.getHeight()
				&& y <= screenHeight) {
			// Right-most 40 pixels: during play this returns to the midlet; on the wallpaper
			// screen it switches to the level-complete transition.
			if (!levelComplete && !done && !gameOver) {
				midlet.resumeGame();
			} else if (done && doneTicks > 15) {
				done = false;
				levelComplete = true;
				doneTicks = 0;
			}
		}

		// Arrow hit boxes are laid out around the screen center, just above the panel, using the
		// arrow images' sizes. Each accepted move mirrors keyPressed.
		if (!levelComplete && !done && !gameOver && grid != null) {
			/*
			 * arrow pointer events
			 */
			if (x >= screenWidth / 2 - leftArrowImage.getWidth() * 2 - 20
					&& x <= screenWidth / 2 - leftArrowImage.getWidth()
					&& y >= screenHeight - panelImage.getHeight()
							- downArrowImage.getHeight()
							- leftArrowImage.getHeight()
					&& y <= screenHeight - panelImage.getHeight()
							- downArrowImage.getHeight()) {
				// left
				if (grid.grid[playerX - 1][playerY] == 1 && playerX != 1) {
					prevX = playerX;
					prevY = playerY;
					playerX -= 2;
					repaint();
					return;
				}
			} else if (x >= screenWidth / 2 + rightArrowImage.getWidth() * 2
					&& x <= screenWidth / 2 + rightArrowImage.getWidth() * 3
					&& y >= screenHeight - panelImage.getHeight()
							- downArrowImage.getHeight()
							- rightArrowImage.getHeight()
					&& y <= screenHeight - panelImage.getHeight()
							- downArrowImage.getHeight() + 10) {
				// right
				if (grid.grid[playerX + 1][playerY] == 1) {
					prevX = playerX;
					prevY = playerY;
					playerX += 2;
					repaint();
					return;
				} else if (playerX == grid.grid.length - 2
						&& playerY == grid.grid[0].length - 2) {
					// From the cell beside the exit, where the right-passage test fails, stepping
					// right moves onto the exit and finishes the level.
					prevX = playerX;
					prevY = playerY;
					playerX += 2;
					done = true;
					repaint();
					return;
				}
			} else if (x >= screenWidth / 2 - upArrowImage.getWidth()
					&& x <= screenWidth / 2 + upArrowImage.getWidth()
					&& y >= screenHeight - panelImage.getHeight()
							- downArrowImage.getHeight()
							- upArrowImage.getHeight() * 2
					&& y <= screenHeight - panelImage.getHeight()
							- downArrowImage.getHeight()) {
				// up
				if (grid.grid[playerX][playerY - 1] == 1) {
					prevX = playerX;
					prevY = playerY;
					playerY -= 2;
					repaint();
					return;
				}
			} else if (x >= screenWidth / 2 - downArrowImage.getWidth()
					&& x <= screenWidth / 2 + downArrowImage.getWidth()
					&& y >= screenHeight - panelImage.getHeight()
							- downArrowImage.getHeight()
					&& y <= screenHeight - panelImage.getHeight()) {
				// down
				if (grid.grid[playerX][playerY + 1] == 1) {
					prevX = playerX;
					prevY = playerY;
					playerY += 2;
					repaint();
				}
			}
		}

	}

	// use logical key codes

	public final void keyPressed(int keyCode) {

		// Movement and soft keys work only during play, and moves are ignored until paint has
		// built the first maze.
		if (!levelComplete && !done && !gameOver) {
			if (grid == null) {
				// the new maze is made at the next paint
			} else if (getGameAction(keyCode) == LEFT || keyCode == KEY_NUM4) {
				// A move requires the passage cell between the current and target cells to be 1;
				// moving left also refuses to leave column 1.
				if (grid.grid[playerX - 1][playerY] == 1 && playerX != 1) {
					prevX = playerX;
					prevY = playerY;
					playerX -= 2;
					repaint();
				}
			} else if (getGameAction(keyCode) == RIGHT || keyCode == KEY_NUM6) {
				if (grid.grid[playerX + 1][playerY] == 1) {
					prevX = playerX;
					prevY = playerY;
					playerX += 2;
					repaint();
				} else if (playerX == grid.grid.length - 2
						&& playerY == grid.grid[0].length - 2) {
					prevX = playerX;
					prevY = playerY;
					playerX += 2;
					done = true;
					repaint();
				}
			} else if (getGameAction(keyCode) == UP || keyCode == KEY_NUM2) {
				if (grid.grid[playerX][playerY - 1] == 1) {
					prevX = playerX;
					prevY = playerY;
					playerY -= 2;
					repaint();
				}
			} else if (getGameAction(keyCode) == DOWN || keyCode == KEY_NUM8) {
				if (grid.grid[playerX][playerY + 1] == 1) {
					prevX = playerX;
					prevY = playerY;
					playerY += 2;
					repaint();
				}
			}
			// Soft key codes come from the midlet because commands are never shown. Left queues a
			// reset, and right returns to the midlet.
			if (keyCode == midlet.softKeyLeft) {// reset maze
				resetPending = true;
			} else if (keyCode == midlet.softKeyRight) {// back
				midlet.resumeGame();
			}
		}
		// On the wallpaper screen, once its 15 message frames have passed, left saves the level's
		// wallpaper and right moves to the level-complete transition.
		if (keyCode == midlet.softKeyLeft && done) {
			// save the unlocked wallpaper
			if (doneTicks > 15 && midlet.fileApiAvailable) {
				byte[] imageData = midlet.readResource("/wallpaper/" + level
						+ ".jpg");
				saveWallpaper(imageData, photoDir, level
						+ ".jpg");
			}
		} else if (keyCode == midlet.softKeyRight && done &&
				doneTicks > 15) {
			done = false;
			levelComplete = true;
			doneTicks = 0;
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is erased, so the cast goes unchecked and the original throwable propagates even if it
		// is checked; the RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
