import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas
  extends FullCanvas
{
  private Timer timer = new Timer();
  private molebuster game;
  private Display display;
  private Image logoImage;
  private Image copyrightImage;
  
  public SplashCanvas(Display display, molebuster game)
  {
    this.display = display;
    this.game = game;
    try
    {
      this.logoImage = Image.createImage("/pxlogo.png");
      // The game's frame is advanced after each image load; a failure only prints a message and
      // leaves the later image null.
      game.advanceFrame();
      this.copyrightImage = Image.createImage("/copyright.png");
      game.advanceFrame();
    }
    catch (Exception e)
    {
      System.err.println("Failed loading images!");
    }
  }
  
  public final void keyPressed(int keyCode) {}
  
  public final void paint(Graphics g)
  {
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, getWidth(), getHeight());
    if (this.logoImage != null) {
      g.drawImage(this.logoImage, 0, 0, 20);
    }
    g.fillRect(0, getHeight() - 11, getWidth(), 11);
    g.drawImage(this.copyrightImage, getWidth() / 2 - this.copyrightImage.getWidth() / 2, getHeight() - this.copyrightImage.getHeight(), 20);
  }
  
  public final void pointerPressed(int x, int y) {}
  
  public final void showNotify()
  {
    // Leave the splash screen after three seconds.
    this.timer.schedule(new TimerTask()
    {
      public final void run()
      {
        SplashCanvas.this.finish();
      }
    }, 3000L);
  }
  
  private void finish()
  {
    this.timer.cancel();
    // Dropping the splash references before System.gc lets the logo and the splash canvas be
    // reclaimed.
    this.game.splashCanvas = null;
    this.logoImage = null;
    this.display.setCurrent(this.game.menuScreen);
    // The sound is stopped before sound 0 starts, so the menu music begins from a stopped state.
    this.game.stopSound();
    this.game.startSound((byte) 0);
    System.gc();
  }
}
