/*
 * Checks that ending the MIDlet keeps what it saved. It fills the three modes' tables and turns
 * the sound off from the menu. It then opens the exit question, closes it, opens it again and
 * answers Yes, reopens the store and compares it with what was added.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
	/** Job 10: the exit question comes and goes; Yes keeps the tables and the sound setting and ends. */
	@Test
	public void exitKeepsTheScoresAndTheSoundSetting() throws Exception
	{
		molebuster game = Emulator.menu();
		game.scoreStore.addScore("Ann", 12, 1);
		game.scoreStore.addScore("Bob", 7, 2);
		game.scoreStore.addScore("Cy", 30, 3);
		game.scoreStore.addScore("Di", 40, 3);
		// In the plain layout row 3 is the Sound row, so FIRE turns the sound off from its
		// starting state of on.
		game.menuScreen.selected = 3;
		Emulator.action(Canvas.FIRE);
		assertFalse(game.menuScreen.soundOn);

		// The first right soft key asks the question, the second withdraws it, the third asks
		// again, and the left soft key answers Yes.
		Emulator.press(Emulator.RIGHT_SOFT);
		assertTrue(game.menuScreen.confirmExit);
		Emulator.press(Emulator.RIGHT_SOFT);
		assertFalse(game.menuScreen.confirmExit);
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.press(Emulator.LEFT_SOFT);
		Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != game);
		Emulator.waitFor(() -> !game.textInputScreen.cursorThread.isAlive());

		ScoreStore kept = ScoreStore.open(game);
		// A setting of 1 stands for sound off, as turning the music off stores 1.
		assertEquals(1, kept.soundSetting);
		// The store is read back afresh rather than reused from memory.
		assertNotSame(game.scoreStore, kept);
		assertArrayEquals(new String[] {"Ann", null, null, null, null}, kept.mode1Names);
		assertArrayEquals(new int[] {12, 0, 0, 0, 0}, kept.mode1Scores);
		assertArrayEquals(new String[] {"Bob", null, null, null, null}, kept.mode2Names);
		assertArrayEquals(new int[] {7, 0, 0, 0, 0}, kept.mode2Scores);
		// Mode 3's table holds its scores in the order they were added, 30 then 40.
		assertArrayEquals(new String[] {"Cy", "Di", null, null, null}, kept.mode3Names);
		assertArrayEquals(new int[] {30, 40, 0, 0, 0}, kept.mode3Scores);
	}
}
