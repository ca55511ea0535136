/*
 * A full-screen whack-a-mole game. A mole or flower rises through four frames in one slot of a
 * grid with three columns, and keys 1 to 9 strike the slot with the same number. The worker thread
 * in run steps the animation with updateMole, moves the popup with placeMole whenever needsMove is
 * set, sleeps for delay milliseconds and repaints. keyPressed calls hitMole, which scores or costs
 * a life, changes the pace and sets needsMove for the worker. The key handler, the worker and
 * paint all read and write these fields. The worker steps only while active is true, and only
 * resume sets it.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable
{
	/**
	 * When true, the current popup is a flower: hitting it costs a life and letting it sink costs
	 * nothing.
	 */
	private boolean flowerActive;
	private boolean active;
	private boolean flowerHit;
	public boolean imagesLoaded;
	public Image moleImages[] = new Image[5];
	public Image flowerImages[] = new Image[5];
	public Image normalImage;
	public Image timeImage;
	public Image survivalImage;
	public Image modeImage;
	public Image footerImage;
	/**
	 * Mode 1 starts with 20 lives and mode 2 with one life; reset treats any other value as a
	 * 120-second clock, though the timer and the clock text check for 3 specifically.
	 */
	public int mode;
	public int lastMode;
	public boolean countsLives;
	/**
	 * Lives left; updateMole and hitMole end the game when this reaches zero.
	 */
	public int remaining;
	public int timeLeft;
	public int score;
	/**
	 * Counts loop passes. The mole first steps on the pass that finds tick at 7, and tick is then
	 * pinned at 8 so every later pass also steps.
	 */
	public int tick;
	public boolean gameOver;
	public int screenWidth;
	public int screenHeight;
	public boolean hitShown;
	public int hitX;
	public int hitY;
	/**
	 * Milliseconds the worker sleeps on each pass; a lower value makes the game faster.
	 */
	public int delay;
	private int moleX;
	private int moleY;
	private int moleSize;
	private int gap;
	private int maxY;
	private int rowStep;
	public int ticks;
	/**
	 * True while the popup is sinking (frame counting down) rather than rising.
	 */
	private boolean descending;
	public boolean paused;
	public boolean needsMove;
	public Image upImage;
	public Image downImage;
	public Image backgroundImage;
	/**
	 * Slot 0 to slotCount-1, numbered row by row across three columns; key N targets slot N-1.
	 */
	private int moleSlot;
	private int slotCount;
	/**
	 * Animation index 0 to 3 into moleImages or flowerImages; index 4 is the hit image and is
	 * drawn only while hitShown is set.
	 */
	private int frame;
	/**
	 * Counts paints of the hit image; hitMole sets it to 0 and paint clears hitShown once it
	 * reaches 2.
	 */
	public int hitFrame;
	private molebuster midlet;
	private Thread worker;
	public boolean showMessage;
	public String message;

	/**
	 * Direction in which delay moves at every tenth point.
	 */
	public boolean speedingUp;
	public boolean started;

	private void hitMole()
	{
		if (paused)
			return;
		// Frame 0 means the popup has not risen yet or has already sunk, so the key press counts
		// for nothing.
		if (frame <= 0)
			return;
		if (flowerActive) {
			midlet.stopSound();
			midlet.startSound((byte) 1);
			flowerHit = true;
			remaining--;
		} else {
			midlet.stopSound();
			midlet.startSound((byte) 2);
			score++;
		}
		hitFrame = 0;
		hitShown = true;
		// Dropping the popup to frame 0 removes it at once, while the hit image is drawn at its
		// old position.
		descending = false;
		frame = 0;
		hitX = moleX;
		hitY = moleY;
		// At every tenth point the pace changes: delay drops by 15 while speedingUp, otherwise it
		// rises by 10. Below 100 the direction turns to slowing, and above 250 it turns back.
		// Example: from 250 it goes 235, 220 … 100, 85, where it turns, then 95, 105 … 255. The
		// flowerHit test stops a flower hit, which leaves the score unchanged, from repeating the
		// change at a score that is already a multiple of ten.
		if (!flowerHit && score % 10 == 0) {
			if (speedingUp)
				delay -= 15;
			else
				delay += 10;
			if (delay < 100)
				speedingUp = false;
			else if (delay > 250)
				speedingUp = true;
		}
		// The return skips needsMove, so no new popup is placed after the game ends.
		if (remaining <= 0) {
			gameOver = true;
			midlet.stopSound();
			midlet.startSound((byte) 3);
			return;
		}
		needsMove = true;
	}

	public GameCanvas(molebuster game)
	{
		message = "";
		started = false;
		imagesLoaded = false;
		ticks = 0;
		midlet = game;
		paused = false;
		// The size is set here rather than read from the canvas; a height of 320 puts reset and
		// restart in their first layout branch.
		screenWidth = 240;
		screenHeight = 320;
		worker = new Thread(this);
		moleSize = 47;
		try {
			upImage = Image.createImage("/up.png");
			game.advanceFrame();
			downImage = Image.createImage("/down.png");
			game.advanceFrame();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		loadImages();
		restart();
		started = true;
		worker.start();
	}

	private void loadImages()
	{
		try {
			backgroundImage = Image.createImage("/background.png");
			midlet.advanceFrame();

			Image.createImage("/heart.png");
			normalImage = Image.createImage("/normal_mode.png");
			timeImage = Image.createImage("/time_mode.png");
			survivalImage = Image.createImage("/survival_mode.png");
			footerImage = Image.createImage("/down.png");
			midlet.advanceFrame();

			for (int i = 0; i < 5; i++) {
				String moleFile = "/mole" + i + ".png";
				moleImages[i] = Image.createImage(moleFile);
				midlet.advanceFrame();
				String flowerFile = "/flower" + i + ".png";

				// Frame 0 is the same image in both sets, so an empty hole looks alike whether a
				// mole or a flower will rise from it.
				if (i == 0) {
					flowerImages[i] = moleImages[i];
				} else {
					flowerImages[i] =
					    Image.createImage(flowerFile);
				}

				midlet.advanceFrame();
			}

		} catch (IOException ioexception) {
			System.err.println("Failed loading game images!");
		}
		imagesLoaded = true;
	}

	public final void resume()
	{
		showMessage = false;
		active = true;
	}

	private void pause()
	{
		active = false;
	}

	/**
	 * When the canvas is hidden, an unfinished game is paused with a message, and sound 3 is
	 * stopped.
	 */
	public final void hideNotify()
	{
		if (!gameOver) {
			paused = true;
			showMessage("Game Paused");
		}
		if (midlet.currentScreenName == "ingame")
			midlet.stopSound((byte) 2);
		midlet.stopSound((byte) 3);
		repaint();
	}

	public final void showNotify()
	{
		if (midlet.currentScreenName == "menu")
			midlet.startSound((byte) 0);
	}

	/**
	 * Sets up a new round for the current mode. The screen-height branch sets the grid and a
	 * default life count, and the mode branch then overrides lives and picks the header image.
	 */
	public final void reset()
	{
		showMessage = false;
		gameOver = false;
		needsMove = true;
		descending = false;
		paused = false;
		speedingUp = true;
		score = 0;
		frame = 0;
		hitFrame = 2;
		delay = 250;
		rowStep = 85;
		// With a height above 120 there are nine slots in rows 85 apart; maxY bounds the rows that
		// paint draws. Example: rows at 35, 120 and 205 fit under 285, while a fourth row at 290
		// would not.
		if (screenHeight > 120) {
			slotCount = 9;
			maxY = 285;
			gap = 36;
			remaining = 20;
			rowStep = 85;
		} else if (screenHeight > 65) {
			slotCount = 9;
			maxY = 65;
			gap = 12;
			remaining = 20;
		} else if (screenHeight == 65) {
			slotCount = 6;
			maxY = 40;
			remaining = 15;
			gap = 10;
		} else {
			slotCount = 3;
			maxY = 15;
			remaining = 10;
			gap = 10;
		}
		// Setting countsLives to false for the clock mode also stops placeMole from rolling
		// flowers, so that mode shows only moles.
		if (mode == 1) {
			remaining = 20;
			modeImage = normalImage;
			countsLives = true;
		} else if (mode == 2) {
			remaining = 1;
			modeImage = survivalImage;
			countsLives = true;
		} else {
			timeLeft = 120;
			modeImage = timeImage;
			flowerActive = false;
			countsLives = false;
		}
		message = "";
		placeMole();
		tick = 0;
		repaint();
	}

	/**
	 * Uses the same layout branches as reset but starts at delay 280, a gap of 24 and 15 lives. It
	 * leaves mode, modeImage, countsLives, timeLeft and message unchanged, and it clears
	 * flowerHit.
	 */
	public final void restart()
	{
		gameOver = false;
		paused = false;
		needsMove = true;
		descending = false;
		flowerHit = false;
		score = 0;
		frame = 0;
		hitFrame = 2;
		delay = 280;
		speedingUp = true;
		rowStep = 85;
		if (screenHeight > 120) {
			slotCount = 9;
			maxY = 285;
			gap = 24;
			remaining = 15;
			rowStep = 85;
		} else if (screenHeight > 65) {
			slotCount = 9;
			maxY = 65;
			gap = 12;
			remaining = 20;
		} else if (screenHeight == 65) {
			slotCount = 6;
			maxY = 40;
			remaining = 15;
			gap = 10;
		} else {
			slotCount = 3;
			maxY = 15;
			remaining = 10;
			gap = 10;
		}
		placeMole();
		repaint();
	}

	private void rollFlower()
	{
		// Values 21 to 39 make a flower, which is 19 of the 100 possible values, or about 19
		// percent.
		int i = randomInt(100);
		if (i > 20 && i < 40)
			flowerActive = true;
		else
			flowerActive = false;
	}

	private void placeMole()
	{
		// Clears the move request before placing, so the worker places the popup once per request.
		needsMove = false;
		int i;
		// pick a slot different from the previous one
		for (i = moleSlot; i == moleSlot;)
			moleSlot = randomInt(slotCount);

		// Column is slot % 3 and row is slot / 3. Example with slot 5 and a gap of 24: column 2
		// gives x = 10 + 2*(47+24) = 152, and row 1 gives y = 35 + 85 = 120.
		i = moleSlot % 3;
		moleX = 10 + i * (moleSize + gap);
		i = moleSlot / 3;
		moleY = 35 + rowStep * i;
		if (countsLives)
			rollFlower();
	}

	private void updateMole()
	{
		if (!descending)
			frame++;
		else
			frame--;
		// An overshoot is clamped. Rising from 3 to 4 stores 3 and turns the popup down, and the
		// pass that reaches -1 stores 0 and asks for a new slot. A popup starting at 0 therefore
		// steps 1, 2, 3, 3, 2, 1, 0, 0: eight passes.
		if (frame > 3) {
			frame = 3;
			descending = true;
		}
		if (frame < 0) {
			frame = 0;
			descending = false;
			needsMove = true;
			// A missed mole costs a life only in the modes that count lives. A missed flower costs
			// nothing.
			if (!flowerActive && countsLives)
				remaining--;
		}
		// The game ends when lives run out, or in mode 3 when the clock reaches zero.
		if (remaining <= 0 || mode == 3 && timeLeft <= 0) {
			midlet.stopSound();
			midlet.startSound((byte) 3);
			gameOver = true;
		}
	}

	public final void run()
	{
		try {
			Thread.sleep(1500L);
		} catch (Exception ignored) {
		}
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		// While active is false the outer loop only waits 500 ms at a time, so resume restarts
		// stepping within about half a second.
		while (started) {
			while (active) {
				if (tick++ > 6) {
					// While the hit image is showing the popup does not step, but a pending
					// placement still runs.
					if (!gameOver && !paused && !hitShown)
						updateMole();
					if (needsMove)
						placeMole();
					tick = 8;
				}
				try {
					Thread.sleep(delay);
				} catch (Exception ignored) {
				}
				if (mode == 3) {
					ticks++;
					// A second is counted as 1000/delay passes, using integer division. Example:
					// at delay 250, every fourth pass takes one off timeLeft; at 280 it is every
					// third pass.
					if (ticks % (1000 / delay) == 0 && !paused)
						timeLeft--;
				}
				repaint();
				// Once the hit image has cleared after the game ends, setStatus shows the message
				// and stops the inner loop.
				if (!hitShown && gameOver)
					setStatus("Game Over");
			}

			try {
				Thread.sleep(500L);
			} catch (Exception ignored) {
			}
		}
	}

	private void showMessage(String text)
	{
		message = text;
		showMessage = true;
	}

	private void setStatus(String status)
	{
		if (status.equals("Game Over")) {
			// pause clears active, so the worker leaves its stepping loop and only idles.
			gameOver = true;
			pause();
		}
		showMessage(status);
	}

	private static int randomInt(int bound)
	{
		Random random = new Random();
		// The unsigned shift clears the sign bit, keeping the remainder in 0 to bound-1.
		return (random.nextInt() >>> 1) % bound;
	}

	public final void paint(Graphics g)
	{

		if (imagesLoaded) {
			g.drawImage(backgroundImage, 0, 25, 20);
			g.drawImage(modeImage, 0, 0, 20);

			// Draws an empty hole in every slot, using the same x and y formula as placeMole,
			// before the popup is drawn over its own slot.
			for (int i = 35; i <= maxY; i += rowStep) {
				int j = 10;
				for (int k = 0; k < 3; k++) {
					g.drawImage(moleImages[0], j, i, 20);
					j += moleSize + gap;
				}

			}

			if (!flowerActive)
				g.drawImage(moleImages[frame], moleX, moleY, 20);
			else
				g.drawImage(flowerImages[frame], moleX, moleY, 20);
			// Each paint advances hitFrame, so after hitMole sets it to 0 the hit image appears
			// for two paints.
			if (hitShown) {
				if (flowerHit)
					g.drawImage(flowerImages[4], hitX, hitY, 20);
				else
					g.drawImage(moleImages[4], hitX, hitY, 20);
				hitFrame++;
				if (hitFrame >= 2) {
					hitShown = false;
					flowerHit = false;
				}
			}
			g.setColor(255, 200, 110);
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
			g.setFont(font);

			String scoreText = "" + score;
			// Centres the number on x = 75 in a field that starts at 58. Example: a text 10 pixels
			// wide gives x = 58 + 17 - 5 = 70.
			int x = 58 + (17 - font.stringWidth(scoreText) / 2);
			g.drawString(scoreText, x, 6, 20);
			String livesText = "" + remaining;
			// Pads lives to two digits; mode 2 draws no counter at all.
			if (remaining < 10)
				livesText = "0" + livesText;
			if (mode == 1) {
				x = 177 + (18 - font.stringWidth(livesText) / 2);
				g.drawString(livesText, x, 6, 20);
			} else if (mode == 3) {
				String timeText = "" + timeLeft;
				x = 177 + (18 - font.stringWidth(timeText) / 2);
				g.drawString(timeText, x, 6, 20);
			}
			if (showMessage) {
				font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
				g.setFont(font);
				int boxHeight;
				int promptX;
				int boxWidth;
				int promptY;
				int y;
				// A finished game whose positive score would enter the table gets a three-line box
				// telling the player to press 5.
				if (gameOver && midlet.scoreStore.qualifies(score, mode)
				    && score > 0) {
					promptX = (screenWidth - font.stringWidth("to continue")) / 2;
					promptY =
					    (screenHeight - font.getHeight() * 3) / 2;
					promptY += 18;
					boxWidth = font.stringWidth("to continue") + 8;
					boxHeight = font.getHeight() * 3 + 10;
					g.setColor(3, 85, 0);
					g.fillRoundRect(promptX - 4, promptY - 2, boxWidth, boxHeight, 6, 6);
					g.setColor(0, 0, 0);
					g.drawRoundRect(promptX - 4, promptY - 2, boxWidth, boxHeight, 6, 6);
					g.setColor(190, 250, 5);
					promptX =
					    (screenWidth - font.stringWidth(message)) / 2;
					promptY += 2;
					g.drawString(message, promptX, promptY, 20);
					promptX =
					    (screenWidth - font.stringWidth("Press 5")) / 2;
					promptY += font.getHeight() + 3;
					g.drawString("Press 5", promptX, promptY, 20);
					promptX =
					    (screenWidth - font.stringWidth("to continue")) / 2;
					promptY += font.getHeight() + 3;
					g.drawString("to continue", promptX + 1, promptY, 20);
				} else if (message.equals("Game Over")) {
					x = (screenWidth - font.stringWidth(message)) / 2;
					y = (screenHeight - font.getHeight()) / 2 + 20;
					boxWidth = font.stringWidth(message) + 6;
					boxHeight = font.getHeight() + 6;
					g.setColor(3, 85, 0);
					g.fillRoundRect(x - 4, y - 4, boxWidth, boxHeight, 6, 6);
					g.setColor(0, 0, 0);
					g.drawRoundRect(x - 4, y - 4, boxWidth, boxHeight, 6, 6);
					g.setColor(190, 250, 5);
					g.drawString(message, x + 1, y + 1, 20);
				} else if (message.equals("Game Paused")) {
					x = (screenWidth - font.stringWidth("Press any key")) / 2;
					y = (screenHeight - font.getHeight() * 3) / 2;
					y += 18;
					boxWidth = font.stringWidth("Press any key") + 8;
					boxHeight = font.getHeight() * 3 + 10;
					g.setColor(3, 85, 0);
					g.fillRoundRect(x - 4, y - 2, boxWidth, boxHeight, 6, 6);
					g.setColor(0, 0, 0);
					g.drawRoundRect(x - 4, y - 2, boxWidth, boxHeight, 6, 6);
					g.setColor(190, 250, 5);
					x =
					    (screenWidth - font.stringWidth(message)) / 2;
					y += 2;
					g.drawString(message, x + 1, y, 20);
					x =
					    (screenWidth - font.stringWidth("Press any key")) / 2;
					y += font.getHeight() + 3;
					g.drawString("Press any key", x, y, 20);
					x =
					    (screenWidth - font.stringWidth("to continue")) / 2;
					y += font.getHeight() + 3;
					g.drawString("to continue", x + 1, y, 20);
				}
			}
		}
		// The footer is drawn outside the imagesLoaded check, on every paint.
		g.drawImage(footerImage, 2, 301, 20);
		

	}

	public final void keyPressed(int keyCode)
	{
		// Key code -10 is ignored before any other handling.
		if (keyCode == -10)
			return;
		// Any key ends a pause and is then handled as usual, so the same press can also strike a
		// slot.
		if (paused) {
			paused = false;
			repaint();
			serviceRepaints();
			resume();
		}
		if (keyCode == -6) {
			pause();
			if (!gameOver
			    || gameOver && score > 0 && midlet.scoreStore.qualifies(score, mode)) {
				// altLayout is set when the game is unfinished or a qualifying score is waiting
				// for entry.
				midlet.menuScreen.altLayout = true;
				if (!gameOver) {
					paused = true;
					showMessage("Game Paused");
				}
			} else {
				midlet.menuScreen.altLayout = false;
			}
			midlet.currentScreenName = "menu";
			midlet.stopSound();
			midlet.startSound((byte) 0);
			midlet.menuScreen.paused = false;
			midlet.display.setCurrent(midlet.menuScreen);
			lastMode = mode;
			repaint();
			serviceRepaints();
			return;
		}
		// keys '1'..'9' hit the slot with the same number
		switch (keyCode) {
		case -10:
			return;

		case KEY_NUM1:
			if (!gameOver && moleSlot == 0)
				break;
			return;

		case KEY_NUM2:
			if (!gameOver && moleSlot == 1)
				break;
			return;

		case KEY_NUM3:
			if (!gameOver && moleSlot == 2)
				break;
			return;

		case KEY_NUM4:
			if (!gameOver && moleSlot == 3)
				break;
			return;

		// Key 5 resumes a paused game or strikes slot 4. After the game ends, it opens name entry
		// with the score if that score qualifies and is positive.
		case KEY_NUM5:
			if (!gameOver) {
				if (paused) {
					paused = false;
					resume();
					return;
				}
				if (moleSlot == 4)
					break;
				return;
			}
			if (midlet.scoreStore.qualifies(score, mode)
			    && score > 0) {
				midlet.stopSound();
				midlet.startSound((byte) 0);
				midlet.textInputScreen.start(score);
				midlet.currentScreenName = "textinput";
				midlet.stopSound();
				midlet.startSound((byte) 0);
				midlet.display.setCurrent(midlet.textInputScreen);
				return;
			}
			return;

		case KEY_NUM6:
			if (!gameOver && moleSlot == 5)
				break;
			return;

		case KEY_NUM7:
			if (!gameOver && moleSlot == 6)
				break;
			return;

		case KEY_NUM8:
			if (!gameOver && moleSlot == 7)
				break;
			return;

		case KEY_NUM9:
			if (!gameOver && moleSlot == 8)
				break;
			return;

		default:
			return;
		}
		// Only a key matching the popup's slot in an unfinished game reaches this call.
		hitMole();
	}







}
