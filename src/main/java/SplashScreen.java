/*
 * Shows a centred logo image on a white screen, picking the picture from the currentScreen string.
 * Once loading has progressed far enough, it hands the display to the splash canvas. Key and pointer
 * presses are ignored, and an image that fails to load stays null.
 */
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends FullCanvas {
   private Image logoImage;
   private Image javaLogoImage;
   private Display display;
   public molebuster game;
   public String currentScreen;

   public SplashScreen(Display display, molebuster game) {
      super();
      this.display = display;
      this.game = game;

      try {
         this.javaLogoImage = Image.createImage("/JavaPowered.png");
         this.logoImage = Image.createImage("/logo.png");
      } catch (IOException e) {
         System.err.println("Failed loading images!");
      }

      super.repaint();
   }

   public final void keyPressed(int keyCode) {
   }

   public final void paint(Graphics graphics) {
      int x;
      int y;
      // currentScreen is compared with ==, so it must hold these same literals; any other value
      // leaves the background unpainted.
      if (this.currentScreen == "logo") {
         // Sets backlight 0 to level 100 while the logo is shown.
         DeviceControl.setLights(0, 100);
         graphics.setColor(255, 255, 255);
         graphics.fillRect(0, 0, super.getWidth(), super.getHeight());
         x = super.getWidth() / 2 - this.logoImage.getWidth() / 2;
         y = super.getHeight() / 2 - this.logoImage.getHeight() / 2;
         graphics.drawImage(this.logoImage, x, y, 20);
      } else if (this.currentScreen == "javalogo") {
         graphics.setColor(255, 255, 255);
         graphics.fillRect(0, 0, super.getWidth(), super.getHeight());
         x = super.getWidth() / 2 - this.javaLogoImage.getWidth() / 2;
         y = super.getHeight() / 2 - this.javaLogoImage.getHeight() / 2;
         graphics.drawImage(this.javaLogoImage, x, y, 20);
      }

      // Once the game's frameCount reaches its loadingFrames value and the menu screen exists,
      // every paint switches the display to the splash canvas.
      if (this.game.frameCount >= this.game.loadingFrames && this.game.menuScreen != null) {
         DeviceControl.setLights(0, 100);
         this.display.setCurrent(this.game.splashCanvas);
      }

   }

   public final void pointerPressed(int x, int y) {
   }

   public final void showNotify() {
      super.repaint();
   }
}
