/*
 * Shows the five best names and scores for one of three game modes, reading the arrays held by the
 * game's score store. Either loadScores or highlightScore points names and scores at the store's
 * arrays for a mode before the screen is painted. highlightScore switches to this screen only when
 * the just-entered name and score are found among the entries. Painting sorts the filled entries
 * by score, highest first, and lists them under a title bar with two soft-key labels.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HighScoreScreen extends FullCanvas {
   private molebuster game;
   private String[] names;
   private int[] scores;
   public boolean nameFound = false;

   public HighScoreScreen(molebuster game) {
      super();
      this.game = game;
      this.nameFound = false;
   }

   /**
    * Modes 1 and 2 pick their own arrays, and any other mode value falls through to the mode 3
    * arrays. The screen is shown only if some entry matches both the name, compared with equals,
    * and the exact score. If no entry matches, the current display is left unchanged.
    */
   public final void highlightScore(GameCanvas gameCanvas, String name) {
      int mode = gameCanvas.mode;
      if (mode == 1) {
         this.names = this.game.scoreStore.mode1Names;
         this.scores = this.game.scoreStore.mode1Scores;
      } else if (mode == 2) {
         this.names = this.game.scoreStore.mode2Names;
         this.scores = this.game.scoreStore.mode2Scores;
      } else {
         this.names = this.game.scoreStore.mode3Names;
         this.scores = this.game.scoreStore.mode3Scores;
      }

      int score = gameCanvas.score;
      this.nameFound = false;

      for(int i = 0; i < 5; ++i) {
         if (this.names[i] != null && this.names[i].equals(name) && this.scores[i] == score) {
            this.nameFound = true;
            break;
         }
      }

      if (this.nameFound) {
         super.repaint();
         this.game.display.setCurrent(this);
      }

   }

   /**
    * Uses the same mode choice as highlightScore, but always repaints and never changes which
    * screen is current.
    */
   public final void loadScores(int mode) {
      this.nameFound = false;
      if (mode == 1) {
         this.names = this.game.scoreStore.mode1Names;
         this.scores = this.game.scoreStore.mode1Scores;
      } else if (mode == 2) {
         this.names = this.game.scoreStore.mode2Names;
         this.scores = this.game.scoreStore.mode2Scores;
      } else {
         this.names = this.game.scoreStore.mode3Names;
         this.scores = this.game.scoreStore.mode3Scores;
      }

      super.repaint();
   }

   public final void showNotify() {
      super.repaint();
      this.game.stopSound();
      this.game.startSound((byte)0);
   }

   public final void hideNotify() {
      // Stops the music only when the game's current screen name is this screen's own name.
      if (this.game.currentScreenName != "menu" && this.game.currentScreenName == "scoreScreen") {
         this.game.stopSound();
      }

   }

   public final void keyPressed(int keyCode) {
      switch(keyCode) {
      case -10:
         return;
      // Leaves for the level screen, resetting its selection and pause flag and switching the
      // music to sound 4.
      case -7:
         this.game.levelScreen.selectedIndex = 0;
         game.viewingScores = true;
         this.game.currentScreenName = "lev";
         this.game.levelScreen.paused = false;
         this.game.stopSound();
         this.game.startSound((byte)4);
         this.game.display.setCurrent(this.game.levelScreen);
         return;
      // Returns to the menu screen, unpausing it and restarting sound 0.
      case -6:
         this.game.currentScreenName = "menu";
         this.game.menuScreen.paused = false;
         this.game.stopSound();
         this.game.startSound((byte)0);
         this.game.display.setCurrent(this.game.menuScreen);
         return;
      default:
      }
   }

   public final void paint(Graphics graphics) {
      graphics.setColor(50, 155, 0);
      graphics.fillRect(0, 0, super.getWidth(), super.getHeight());
      int count = 0;
      Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
      graphics.setColor(255, 255, 255);
      graphics.setFont(titleFont);
      // An empty first slot means there are no entries, since the count below stops at the first
      // null.
      if (this.names[0] == null) {
         graphics.drawString("NO SCORE EXISTS", super.getWidth() / 2, super.getHeight() / 2 + 5, 17);
      }

      // count the filled entries
      while(this.names[count] != null && ++count != 5) {
      }

      // sort the filled entries by score, highest first
      for(int i = 0; i < count - 1; ++i) {
         for(int j = i + 1; j < count; ++j) {
            // Score and name are swapped together so each pair stays matched. Because names and
            // scores refer to the store's own arrays, this also reorders the store's entries.
            // Example: scores 10, 30, 20 become 30, 10, 20 on the first pass and 30, 20, 10 on the
            // second.
            if (this.scores[j] > this.scores[i]) {
               int tmpScore = this.scores[i];
               this.scores[i] = this.scores[j];
               this.scores[j] = tmpScore;
               String tmpName = this.names[i];
               this.names[i] = this.names[j];
               this.names[j] = tmpName;
            }
         }
      }

      graphics.setColor(50, 100, 0);
      graphics.fillRect(0, 0, super.getWidth(), 25);
      graphics.setColor(255, 255, 255);
      int titleX = super.getWidth() / 2 - titleFont.stringWidth("High Score") / 2;
      graphics.setFont(titleFont);
      graphics.drawString("High Score", titleX, 6, 20);
      Font softKeyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
      graphics.setColor(16250334);
      graphics.setFont(softKeyFont);
      graphics.drawString("Menu", 2, super.getHeight(), 36);
      graphics.drawString("Back", super.getWidth() - 2, super.getHeight(), 40);
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
      graphics.setColor(255, 255, 255);
      int rowY = 40;

      // Empty slots are skipped. Each filled entry takes a 20-pixel row starting at y 40, with its
      // score placed two thirds of the way across plus 15 pixels.
      for(int i = 0; i < 5; ++i) {
         if (this.names[i] != null) {
            graphics.drawString(this.names[i], 5, rowY, 20);
            graphics.drawString(": " + this.scores[i], super.getWidth() * 2 / 3 + 15, rowY, 20);
            rowY += 20;
         }
      }
   }
}
