import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** Jobs 3 to 6 of the game, and the rules they rest on, through the MIDlet as the emulator runs it. */
public class GameJobsTest
{
	private molebuster game;

	@Before
	public void backToMenu() throws Exception
	{
		game = Emulator.menu();
	}

	/** Job 3: each mode starts the game with its lives or time; Back leaves the mode screen. */
	@Test
	public void newGameStartsTheChosenMode() throws Exception
	{
		int[] lives = {20, 1};
		for (int row = 0; row < 3; row++) {
			GameCanvas screen = Emulator.startGame(row);
			assertEquals(row + 1, screen.mode);
			assertEquals(0, screen.score);
			if (row < 2)
				assertEquals(lives[row], screen.remaining);
			else
				assertTrue(screen.timeLeft > 115);
			Emulator.press(Emulator.LEFT_SOFT);
			assertSame(game.menuScreen, Emulator.current());
		}
		Emulator.press(Emulator.LEFT_SOFT);
		assertSame(game.levelScreen, Emulator.current());
		Emulator.press(Emulator.RIGHT_SOFT);
		assertSame(game.menuScreen, Emulator.current());
	}

	/** Job 4: the key of the hole with the mole scores, and Time attack counts the seconds down. */
	@Test
	public void hittingAMoleScoresAndTheTimeRunsDown() throws Exception
	{
		GameCanvas screen = Emulator.startGame(2);
		Emulator.hitMole(screen);
		assertEquals(1, screen.score);
		Emulator.waitFor(() -> screen.timeLeft < 118);
	}

	/** Job 4: a flower that is hit costs a life and scores nothing. */
	@Test
	public void hittingAFlowerCostsALife() throws Exception
	{
		GameCanvas screen = Emulator.startGame(0);
		Emulator.waitFor(() -> {
			// No key makes a flower rise: turn the one that is up into a flower.
			if ((Integer) Emulator.field(screen, "frame") > 0) {
				Emulator.setField(screen, "flowerActive", Boolean.TRUE);
				for (int key = '1'; key <= '9'; key++)
					Emulator.press(key);
			}
			return screen.remaining < 20;
		});
		assertEquals(19, screen.remaining);
		assertEquals(0, screen.score);
	}

	/** Job 4: in Survival one missed mole ends the game. */
	@Test
	public void survivalEndsOnAMissedMole() throws Exception
	{
		GameCanvas screen = Emulator.startGame(1);
		Emulator.waitFor(() -> "Game Over".equals(screen.message));
		assertTrue(screen.gameOver);
		assertEquals(0, screen.remaining);
		assertEquals(0, screen.score);
	}

	/** Job 5: the left soft key pauses into the menu with Resume; Resume and a key play on. */
	@Test
	public void pauseAndResumeKeepTheGame() throws Exception
	{
		GameCanvas screen = Emulator.startGame(2);
		Emulator.hitMole(screen);
		Emulator.press(Emulator.LEFT_SOFT);
		assertSame(game.menuScreen, Emulator.current());
		assertTrue(game.menuScreen.altLayout);
		assertTrue(screen.paused);
		game.menuScreen.selected = 0;
		Emulator.press(Emulator.LEFT_SOFT);
		assertSame(screen, Emulator.current());
		assertTrue(screen.paused);
		assertEquals(1, screen.score);
		assertEquals(3, screen.mode);
		int time = screen.timeLeft;
		Emulator.press(Emulator.RIGHT_SOFT);
		assertFalse(screen.paused);
		Emulator.waitFor(() -> screen.timeLeft < time);
		// hiding the screen, as the phone does for a call, pauses it too
		game.display.setCurrent(game.aboutForm);
		Emulator.settle();
		assertTrue(screen.paused);
	}

	private GameCanvas gameOverWithAScore() throws Exception
	{
		GameCanvas screen = Emulator.startGame(2);
		Emulator.hitMole(screen);
		screen.timeLeft = 1;
		Emulator.waitFor(() -> "Game Over".equals(screen.message));
		return screen;
	}

	/** Job 6: a new high score is named on the keyboard screen and lands in the mode's table. */
	@Test
	public void newHighScoreIsNamedAndStored() throws Exception
	{
		GameCanvas screen = gameOverWithAScore();
		Emulator.press('5');
		TextInputScreen input = game.textInputScreen;
		assertSame(input, Emulator.current());
		assertEquals(1, input.score);
		Emulator.press(Emulator.LEFT_SOFT);
		assertSame("an empty name is not submitted", input, Emulator.current());
		Emulator.action(Canvas.FIRE);
		Emulator.action(Canvas.RIGHT);
		Emulator.action(Canvas.FIRE);
		assertEquals("Ab", input.text);
		// down to the last row, then right to the delete key and the clear key
		Emulator.action(Canvas.DOWN);
		Emulator.action(Canvas.DOWN);
		for (int i = 0; i < 6; i++)
			Emulator.action(Canvas.RIGHT);
		Emulator.action(Canvas.FIRE);
		assertEquals("A", input.text);
		Emulator.action(Canvas.RIGHT);
		Emulator.action(Canvas.FIRE);
		assertEquals("", input.text);
		Emulator.action(Canvas.UP);
		Emulator.action(Canvas.FIRE);
		assertEquals("s", input.text);
		Emulator.press(Emulator.LEFT_SOFT);
		assertTrue(Emulator.current() instanceof HighScoreScreen);
		assertEquals("s", game.scoreStore.mode3Names[0]);
		assertEquals(1, game.scoreStore.mode3Scores[0]);
	}

	/** Job 6: the right soft key on the name screen cancels to the menu, storing nothing. */
	@Test
	public void cancellingTheNameStoresNothing() throws Exception
	{
		gameOverWithAScore();
		String[] names = game.scoreStore.mode3Names.clone();
		Emulator.press('5');
		Emulator.action(Canvas.FIRE);
		Emulator.press(Emulator.RIGHT_SOFT);
		assertSame(game.menuScreen, Emulator.current());
		assertFalse(game.menuScreen.altLayout);
		assertArrayEquals(names, game.scoreStore.mode3Names);
	}

	/** Every tenth hit moves the delay, and the direction turns when it passes its bounds. */
	@Test
	public void theTenthHitChangesThePaceAndTurnsAtTheBounds() throws Exception
	{
		GameCanvas screen = Emulator.startGame(2);
		screen.delay = 100;
		screen.score = 8;
		Emulator.hitMole(screen);
		assertEquals("a hit that is not the tenth keeps the pace", 100, screen.delay);
		Emulator.hitMole(screen);
		assertEquals(85, screen.delay);
		assertFalse(screen.speedingUp);
		screen.score = 19;
		Emulator.hitMole(screen);
		assertEquals(95, screen.delay);
		screen.delay = 245;
		screen.score = 29;
		Emulator.hitMole(screen);
		assertEquals(255, screen.delay);
		assertTrue(screen.speedingUp);
		screen.score = 39;
		Emulator.hitMole(screen);
		assertEquals(240, screen.delay);
	}

	/** The tables take a score while they have room or it beats the lowest; the modes stay apart. */
	@Test
	public void scoreTablesKeepTheFiveBestOfEachMode() throws Exception
	{
		ScoreStore store = ScoreStore.open(game);
		for (int i = 5; i >= 1; i--)
			store.addScore("p" + i, i * 10, 1);
		assertFalse("a tie with the lowest does not qualify", store.qualifies(10, 1));
		assertTrue(store.qualifies(11, 1));
		assertTrue("the other modes' tables are empty", store.qualifies(1, 2));
		store.addScore("low", 5, 1);
		assertEquals("p1", store.mode1Names[4]);
		store.addScore("new", 25, 1);
		assertEquals("the lowest gives way", "new", store.mode1Names[4]);
		assertEquals(25, store.mode1Scores[4]);
		store.addScore("x", 7, 3);
		store.addScore("x", 7, 3);
		assertEquals("a repeat is not added", null, store.mode3Names[1]);
		store.addScore("x", 8, 3);
		assertEquals(8, store.mode3Scores[1]);
		assertEquals(null, store.mode2Names[0]);
		for (int i = 1; i <= 5; i++)
			store.addScore("q" + i, i * 10, 2);
		assertTrue("a fifth score above the rest leaves the lowest to beat", store.qualifies(15, 2));
	}
}
