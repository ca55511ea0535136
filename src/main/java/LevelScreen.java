/*
 * Lets the player pick one of three entries from a list drawn over the menu's logo image,
 * highlighting the chosen row with part of a second image. Up and down move the selection with
 * wrap-around, fire or the -6 key passes the index to the game's selectLevel, and -7 returns to the
 * menu. Hiding the screen pauses it and stops sound 4. The next key press only unpauses it and
 * restarts the sound.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelScreen extends FullCanvas {
   private molebuster game;
   public int selectedIndex = 0;
   public Image levelImage;
   public Image levelOverImage;
   /**
    * Sets a fixed panel size used for the bottom bar, the clip reset and centring the pause box;
    * it is not read from the canvas.
    */
   public int panelWidth = 240;
   public int panelHeight = 320;
   public boolean paused = false;

   public LevelScreen(molebuster game) {
      super();
      this.game = game;
      this.selectedIndex = 0;
      this.loadImages();
   }

   private void loadImages() {
      // A failed load is ignored, leaving the images null.
      try {
         this.levelImage = Image.createImage("/level.png");
         this.levelOverImage = Image.createImage("/level_over.png");
      } catch (Exception e) {
      }
   }

   public final void hideNotify() {
      this.paused = true;
      this.game.stopSound((byte)4);
   }

   public final void showNotify() {
      if (!this.paused) {
         this.game.startSound((byte)4);
      }

   }

   public final void keyPressed(int keyCode) {
      // While paused, any key is consumed by resuming and does not move the selection.
      if (this.paused) {
         this.paused = false;
         this.game.startSound((byte)4);
         super.repaint();
      } else {
         // The -7 and -6 cases do not return, so the game-action switch below also runs for those
         // key codes.
         switch(keyCode) {
         case -10:
            return;
         case -7:
            this.game.menuScreen.selected = 0;
            this.selectedIndex = 0;
            this.game.currentScreenName = "menu";
            this.game.menuScreen.paused = false;
            this.game.stopSound((byte)4);
            this.game.startSound((byte)0);
            this.game.display.setCurrent(this.game.menuScreen);
            super.repaint();
            break;
         case -6:
            this.game.selectLevel(this.selectedIndex);
            super.repaint();
         }

         switch(super.getGameAction(keyCode)) {
         case UP:
            // The selection wraps, so up from index 0 goes to 2 and down from 2 goes back to 0.
            if (this.selectedIndex > 0) {
               --this.selectedIndex;
            } else {
               this.selectedIndex = 2;
            }

            super.repaint();
            break;
         case LEFT:
         case RIGHT:
         default:
            break;
         case DOWN:
            if (this.selectedIndex < 2) {
               ++this.selectedIndex;
            } else {
               this.selectedIndex = 0;
            }

            super.repaint();
            break;
         case FIRE:
            this.game.selectLevel(this.selectedIndex);
         }

      }
   }

   public final void paint(Graphics graphics) {
      graphics.drawImage(this.game.menuScreen.logoImage, 0, 0, 20);
      graphics.drawImage(this.levelImage, 90, 170, 20);
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, super.getHeight() - 21, this.panelWidth, 21);
      graphics.setColor(255, 207, 0);
      graphics.drawString("Select", 2, super.getHeight(), 36);
      graphics.drawString("Back", super.getWidth() - 2, super.getHeight(), 40);
      // only the highlighted row of the selection image is drawn
      graphics.setClip(90, 190 + this.selectedIndex * 20, 144, 20);
      // With selectedIndex 2, only the band from y 230 to 250 of this image, placed at y 190, is
      // visible.
      graphics.drawImage(this.levelOverImage, 90, 190, 20);
      // Restores a clip covering the whole panel so that later drawing is not cut to the
      // highlighted row.
      graphics.setClip(0, 0, this.panelWidth, this.panelHeight);
      Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
      // The pause box is centred on the panel width and holds three lines, each spaced one font
      // height plus 3 pixels apart.
      if (this.paused) {
         int boxX = (this.panelWidth - font.stringWidth("Press any key")) / 2;
         int lineY = (super.getHeight() - font.getHeight() * 3) / 2;
         lineY += 18;
         int boxWidth = font.stringWidth("Press any key") + 45;
         int boxHeight = font.getHeight() * 3 + 26;
         graphics.setColor(3, 85, 0);
         graphics.fillRoundRect(boxX - 4, lineY - 2, boxWidth, boxHeight, 6, 6);
         graphics.setColor(0, 0, 0);
         graphics.drawRoundRect(boxX - 4, lineY - 2, boxWidth, boxHeight, 6, 6);
         graphics.setColor(190, 250, 5);
         int pausedX = (this.panelWidth - font.stringWidth("Game Paused")) / 2;
         lineY += 2;
         graphics.drawString("Game Paused", pausedX + 1, lineY, 20);
         int pressX = (this.panelWidth - font.stringWidth("Press any key")) / 2;
         int pressY = lineY + (font.getHeight() + 3);
         graphics.drawString("Press any key", pressX, pressY, 20);
         graphics.drawString("to continue", (this.panelWidth - font.stringWidth("to continue")) / 2 + 1, pressY + (font.getHeight() + 3), 20);
      }

      // Requesting a repaint at the end of every paint keeps the screen redrawing continuously.
      super.repaint();
   }
}
