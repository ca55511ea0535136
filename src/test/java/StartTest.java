import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
	/** Job 1: the logos and the splash hand on to the main menu, with sound on. */
	@Test
	public void startEndsOnTheMainMenuWithSoundOn() throws Exception
	{
		molebuster game = Emulator.start();
		assertSame(game.menuScreen, Emulator.current());
		assertTrue(game.menuScreen.soundOn);
		assertNotNull(game.menuMusic);
	}
}
