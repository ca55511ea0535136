import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in this JVM as the emulator runs it, without a window, and sends keys to
 * the screen that is current. Each test class runs in a JVM of its own (see the pom).
 */
final class Emulator
{
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;

	private static molebuster game;

	static synchronized molebuster start() throws Exception
	{
		if (game == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
			    "--resizableDevice", "240", "320", "molebuster"});
			waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof molebuster);
			game = (molebuster) MIDletBridge.getCurrentMIDlet();
			waitFor(() -> game.menuScreen != null && current() == game.menuScreen);
		}
		return game;
	}

	/** Starts the MIDlet if need be, and puts its plain main menu back on the display. */
	static molebuster menu() throws Exception
	{
		start();
		if (current() != game.menuScreen) {
			game.currentScreenName = "menu";
			game.display.setCurrent(game.menuScreen);
			settle();
		}
		game.menuScreen.paused = false;
		game.menuScreen.altLayout = false;
		game.menuScreen.selected = 0;
		return game;
	}

	static Displayable current()
	{
		return game.display.getCurrent();
	}

	/** Presses a key on the current screen, as the phone does. */
	static void press(int keyCode) throws Exception
	{
		Displayable screen = current();
		screen.getClass().getMethod("keyPressed", int.class).invoke(screen, keyCode);
		settle();
	}

	/**
	 * Waits until the emulator has carried out the screen changes asked for so far: showing a
	 * screen queues the hiding of the one before, so the queue is waited for twice.
	 */
	static void settle() throws InterruptedException
	{
		for (int round = 0; round < 2; round++) {
			CountDownLatch done = new CountDownLatch(1);
			game.display.callSerially(done::countDown);
			// after the MIDlet has ended, nothing carries it out
			done.await(5, TimeUnit.SECONDS);
		}
	}

	/** Presses the key of a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE). */
	static void action(int gameAction) throws Exception
	{
		press(((Canvas) current()).getKeyCode(gameAction));
	}

	/** From the main menu, the row (New game or High scores) and then the mode of that row. */
	static void chooseMode(int menuRow, int modeRow) throws Exception
	{
		for (int i = 0; i < 7 && game.menuScreen.selected != menuRow; i++)
			action(Canvas.DOWN);
		press(LEFT_SOFT);
		for (int i = 0; i < 3 && game.levelScreen.selectedIndex != modeRow; i++)
			action(Canvas.DOWN);
		action(Canvas.FIRE);
	}

	/** New game in the mode of that row: 0 Normal, 1 Survival, 2 Time attack. */
	static GameCanvas startGame(int modeRow) throws Exception
	{
		chooseMode(game.menuScreen.altLayout ? 1 : 0, modeRow);
		return game.gameScreen;
	}

	/** Presses the keys 1 to 9 until the mole that is up has been hit. */
	static void hitMole(GameCanvas screen) throws Exception
	{
		int before = screen.score;
		waitFor(() -> {
			for (int key = '1'; key <= '9'; key++)
				press(key);
			return screen.score > before;
		});
	}

	static void waitFor(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Reads a private field, where no key shows what it holds. */
	static Object field(Object owner, String name) throws Exception
	{
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static void setField(Object owner, String name, Object value) throws Exception
	{
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}
}
