import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

/** Jobs 2, 7, 8 and 9 of the menu, and the rules they rest on, through the MIDlet as the emulator runs it. */
public class MenuJobsTest
{
	private molebuster game;

	/** Keeps the strings that a screen draws, and draws nothing. */
	static class TextGraphics extends Graphics
	{
		final List<String> drawn = new ArrayList<String>();

		public void drawString(String text, int x, int y, int anchor)
		{
			drawn.add(text);
		}

		public void setColor(int rgb)
		{
		}

		public void setFont(Font font)
		{
		}

		public void fillRect(int x, int y, int width, int height)
		{
		}

		public void drawImage(Image image, int x, int y, int anchor)
		{
		}
	}

	private static List<String> drawnText(Canvas screen)
	{
		TextGraphics g = new TextGraphics();
		try {
			screen.getClass().getMethod("paint", Graphics.class).invoke(screen, g);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return g.drawn;
	}

	@Before
	public void backToMenu() throws Exception
	{
		game = Emulator.menu();
	}

	/** Job 2: UP and DOWN wrap in both layouts; the left soft key and FIRE open the row. */
	@Test
	public void menuWrapsAndOpensTheSelectedRow() throws Exception
	{
		MenuCanvas menu = game.menuScreen;
		Emulator.action(Canvas.UP);
		assertEquals(5, menu.selected);
		Emulator.action(Canvas.DOWN);
		assertEquals(0, menu.selected);
		Emulator.action(Canvas.DOWN);
		Emulator.press(Emulator.LEFT_SOFT);
		assertSame(game.aboutForm, Emulator.current());
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.action(Canvas.DOWN);
		Emulator.action(Canvas.DOWN);
		Emulator.action(Canvas.FIRE);
		assertSame(game.instructionsForm, Emulator.current());
		Emulator.press(Emulator.RIGHT_SOFT);

		Emulator.startGame(0);
		Emulator.press(Emulator.LEFT_SOFT);
		assertTrue(menu.altLayout);
		menu.selected = 0;
		Emulator.action(Canvas.UP);
		assertEquals(6, menu.selected);
		Emulator.action(Canvas.DOWN);
		assertEquals(0, menu.selected);
		Emulator.action(Canvas.FIRE);
		assertSame("Resume", game.gameScreen, Emulator.current());
	}

	/** Job 7: a mode's table, highest first, or NO SCORE EXISTS; Back to the modes, Menu to the menu. */
	@Test
	public void highScoreTablesShowEachMode() throws Exception
	{
		game.scoreStore.addScore("Low", 3, 1);
		game.scoreStore.addScore("High", 9, 1);
		Emulator.chooseMode(4, 0);
		assertTrue(Emulator.current() instanceof HighScoreScreen);
		List<String> text = drawnText((Canvas) Emulator.current());
		assertTrue(text.indexOf("High") < text.indexOf("Low"));
		assertTrue(text.contains(": 9"));
		Emulator.press(Emulator.RIGHT_SOFT);
		assertSame(game.levelScreen, Emulator.current());
		Emulator.action(Canvas.DOWN);
		Emulator.action(Canvas.FIRE);
		assertTrue(drawnText((Canvas) Emulator.current()).contains("NO SCORE EXISTS"));
		Emulator.press(Emulator.LEFT_SOFT);
		assertSame(game.menuScreen, Emulator.current());
	}

	/** Job 8: About and Instructions hold lines that fit the page, and either soft key leaves them. */
	@Test
	public void textPagesFitTheScreenAndLeaveToTheMenu() throws Exception
	{
		Emulator.action(Canvas.DOWN);
		Emulator.press(Emulator.LEFT_SOFT);
		TextCanvas about = game.aboutForm;
		assertSame(about, Emulator.current());
		assertEquals("Copyright : Example Studio", ((String) about.lines.elementAt(0)).trim());
		assertTrue(drawnText(about).contains("Molebuster 2 : Version 1.0 "));
		Emulator.press(Emulator.LEFT_SOFT);
		assertSame(game.menuScreen, Emulator.current());

		TextCanvas instructions = game.instructionsForm;
		assertTrue(instructions.lines.size() > 5);
		for (int i = 0; i < instructions.lines.size(); i++) {
			String line = (String) instructions.lines.elementAt(i);
			assertTrue(line, instructions.plainFont.stringWidth(line) <= instructions.maxWidth);
		}
	}

	/** TextCanvas scrolls a page at a time, stops at both ends, breaks a word wider than the page, and places one that fits only without its space. */
	@Test(timeout = 20000)
	public void textPagesScrollAndBreakLongWords() throws Exception
	{
		TextCanvas page = new TextCanvas("Test", game);
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < 300; i++)
			text.append("word ");
		page.setText(text.toString());
		int size = page.lines.size();
		int step = page.linesPerPage;
		int down = page.getKeyCode(Canvas.DOWN);
		int up = page.getKeyCode(Canvas.UP);
		page.keyPressed(down);
		assertEquals(step, page.scrollOffset);
		for (int i = 0; i < size; i++)
			page.keyPressed(down);
		assertTrue("the last line shows", page.scrollOffset + step + 1 >= size);
		assertTrue("no page past the end", page.scrollOffset < size);
		int last = page.scrollOffset;
		page.keyPressed(up);
		assertEquals(last - step, page.scrollOffset);
		for (int i = 0; i < size; i++)
			page.keyPressed(up);
		assertEquals(0, page.scrollOffset);

		TextCanvas wide = new TextCanvas("Test", game);
		StringBuffer word = new StringBuffer();
		for (int i = 0; i < 80; i++)
			word.append((char) ('a' + i % 26));
		wide.setText("ab " + word + " cd");
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < wide.lines.size(); i++) {
			String line = (String) wide.lines.elementAt(i);
			assertTrue(line, wide.plainFont.stringWidth(line) <= wide.maxWidth);
			joined.append(line.trim());
		}
		assertTrue(wide.lines.size() > 2);
		assertEquals("ab" + word + "cd", joined.toString().replace(" ", ""));

		// a word that fits the page only without the space after it
		TextCanvas tight = new TextCanvas("Test", game);
		StringBuffer fits = new StringBuffer();
		while (tight.plainFont.stringWidth(fits + " ") <= tight.maxWidth)
			fits.append('i');
		assertTrue(tight.plainFont.stringWidth(fits.toString()) < tight.maxWidth);
		tight.setText("ab " + fits);
		assertEquals(fits.toString(), ((String) tight.lines.lastElement()).trim());
	}

	/** Job 9: the Sound row turns the music off and on, in both layouts, and keeps the setting. */
	@Test
	public void soundRowTurnsTheMusicOffAndOn() throws Exception
	{
		MenuCanvas menu = game.menuScreen;
		menu.selected = 3;
		Emulator.press(Emulator.LEFT_SOFT);
		assertFalse(menu.soundOn);
		assertEquals(1, game.scoreStore.soundSetting);
		assertNotEquals(Player.STARTED, game.menuMusic.getState());
		Emulator.action(Canvas.FIRE);
		assertTrue(menu.soundOn);
		assertEquals(0, game.scoreStore.soundSetting);
		assertEquals(Player.STARTED, game.menuMusic.getState());

		Emulator.startGame(0);
		Emulator.press(Emulator.LEFT_SOFT);
		menu.selected = 4;
		Emulator.action(Canvas.FIRE);
		assertFalse(menu.soundOn);
		assertEquals(1, game.scoreStore.soundSetting);
		Emulator.press(Emulator.LEFT_SOFT);
		assertTrue(menu.soundOn);
		assertEquals(0, game.scoreStore.soundSetting);
	}
}
