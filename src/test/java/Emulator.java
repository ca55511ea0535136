import java.lang.reflect.Field;
import java.util.concurrent.Callable;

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

	static Displayable current()
	{
		return game.display.getCurrent();
	}

	/** Presses a key on the current screen, as the phone does. */
	static void press(int keyCode) throws Exception
	{
		Displayable screen = current();
		screen.getClass().getMethod("keyPressed", int.class).invoke(screen, keyCode);
	}

	/** Presses the key of a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE). */
	static void action(int gameAction) throws Exception
	{
		press(((Canvas) current()).getKeyCode(gameAction));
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
}
