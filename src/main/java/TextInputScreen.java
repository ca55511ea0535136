import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextInputScreen extends FullCanvas implements Runnable {
   public Thread cursorThread;
   public Image keyboardImage;
   public String text;
   public boolean running;
   public boolean firstKeyPending;
   public boolean cursorVisible = false;
   public boolean threadAlive = false;
   public boolean upperCase;
   public int screenWidth;
   public int screenHeight;
   public int offsetX;
   public int offsetY;
   public int maxTextLength;
   public int keyGapX;
   public int keyGapY;
   public int cursorX;
   public int cursorY;
   public int cursorWidth;
   public int cursorHeight;
   public int keyWidth;
   public int keyHeight;
   public int keyOriginX;
   public int keyOriginY;
   public int blinkCounter;
   public int savedCol;
   public int selectedCol;
   public int selectedRow;
   public int shiftKeyX;
   public int shiftKeyY;
   public int shiftCursorWidth;
   public int shiftCursorHeight;
   public int deleteKeyX;
   public int deleteKeyY;
   public int deleteCursorWidth;
   public int deleteCursorHeight;
   public int clearKeyX;
   public int clearKeyY;
   public int clearCursorWidth;
   public int clearCursorHeight;
   public int submitKeyX;
   public int submitKeyY;
   public int submitCursorWidth;
   public int submitCursorHeight;
   public int score;
   public molebuster game;
   public String[][] keyboardLayout;

   public TextInputScreen(molebuster game) {
      super();
      this.offsetX = (super.getWidth() - 190) / 2;
      this.offsetY = 105;
      this.maxTextLength = 6;
      this.keyGapX = 1;
      this.keyGapY = 5;
      this.keyWidth = 16;
      this.keyHeight = 16;
      this.keyOriginX = 8;
      this.keyOriginY = 7;
      this.shiftKeyX = 112;
      this.shiftKeyY = 71;
      this.shiftCursorWidth = 12;
      this.shiftCursorHeight = 16;
      this.deleteKeyX = 129;
      this.deleteKeyY = 76;
      this.deleteCursorWidth = 16;
      this.deleteCursorHeight = 13;
      this.clearKeyX = 151;
      this.clearKeyY = 74;
      this.clearCursorWidth = 23;
      this.clearCursorHeight = 14;
      this.submitKeyX = 154;
      this.submitKeyY = 94;
      this.submitCursorWidth = 25;
      this.submitCursorHeight = 25;
      this.keyboardLayout = new String[][]{
         new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
         new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j"},
         new String[]{"k", "l", "m", "n", "o", "p", "q", "r", "s", "t"},
         new String[]{"u", "v", "w", "x", "y", "z", "~", "@", "#", "$"}
      };
      this.game = game;
      this.text = "";
      this.screenWidth = this.game.gameScreen.screenWidth;
      this.screenHeight = this.game.gameScreen.screenHeight;
      this.loadKeyboardImage();
      this.cursorThread = new Thread(this);
      this.threadAlive = true;
      this.cursorThread.start();
   }

   private void startRepaint() {
      this.cursorVisible = true;
   }

   private void stopRepaint() {
      this.cursorVisible = false;
   }

   public final void start(int score) {
      this.score = score;
      this.upperCase = true;
      this.firstKeyPending = true;
      this.cursorX = this.keyOriginX;
      this.cursorY = this.keyOriginY;
      this.selectedCol = 0;
      this.selectedRow = 1;
      this.savedCol = 0;
      this.cursorWidth = this.keyWidth;
      this.cursorHeight = this.keyHeight;
      this.updateCursor();
      this.startRepaint();
   }

   private void loadKeyboardImage() {
      try {
         this.keyboardImage = Image.createImage("/keyboard.png");
         this.game.advanceFrame();
      } catch (IOException e) {
         System.err.println("Failed loading keyboard images!");
      }
   }

   private void selectKey() {
      // only the letter and digit keys add a character, up to the length limit
      appendChar: {
         if ((this.selectedRow != 3 || this.selectedCol > 5) && this.selectedRow >= 3 || this.text.length() >= this.maxTextLength) {
            break appendChar;
         }

         if (!this.upperCase) {
            this.text = this.text + this.keyboardLayout[this.selectedRow][this.selectedCol];
         } else {
            this.text = this.text + this.keyboardLayout[this.selectedRow][this.selectedCol].toUpperCase();
            if (this.firstKeyPending) {
               this.upperCase = false;
            }

            this.firstKeyPending = false;
         }
      }

      // last four keys of row 3: shift, delete, clear, submit
      if (this.selectedRow == 3) {
         if (this.selectedCol == 6) {
            this.upperCase = !this.upperCase;
            this.firstKeyPending = false;
         } else if (this.selectedCol == 7) {
            if (this.text.length() > 0) {
               this.text = this.text.substring(0, this.text.length() - 1);
            }
         } else if (this.selectedCol == 8) {
            this.text = "";
         } else if (this.selectedCol == 9 && this.text.length() > 0) {
            this.stopRepaint();
            this.game.menuScreen.altLayout = false;
            this.game.submit(this.text);
         }
      }

   }

   private void updateCursor() {
      if (this.selectedRow == 3) {
         if (this.selectedCol == 6) {
            this.cursorX = this.shiftKeyX;
            this.cursorWidth = this.shiftCursorWidth;
            this.cursorY = this.shiftKeyY;
            this.cursorHeight = this.shiftCursorHeight;
            return;
         }

         if (this.selectedCol == 7) {
            this.cursorX = this.deleteKeyX;
            this.cursorWidth = this.deleteCursorWidth;
            this.cursorY = this.deleteKeyY;
            this.cursorHeight = this.deleteCursorHeight;
            return;
         }

         if (this.selectedCol == 8) {
            this.cursorX = this.clearKeyX;
            this.cursorWidth = this.clearCursorWidth;
            this.cursorY = this.clearKeyY;
            this.cursorHeight = this.clearCursorHeight;
            return;
         }

         if (this.selectedCol == 9) {
            this.cursorX = this.submitKeyX;
            this.cursorWidth = this.submitCursorWidth;
            this.cursorY = this.submitKeyY;
            this.cursorHeight = this.submitCursorHeight;
            return;
         }
      }

      this.cursorWidth = this.keyWidth;
      this.cursorHeight = this.keyHeight;
      this.cursorX = this.keyOriginX + this.cursorWidth * this.selectedCol + this.selectedCol * this.keyGapX;
      this.cursorY = this.keyOriginY + this.cursorHeight * this.selectedRow + this.selectedRow * this.keyGapY;
   }

   public final void showNotify() {
      super.repaint();
      this.game.startSound((byte)0);
   }

   public final void hideNotify() {
      if (this.game.currentScreenName != "menu" && this.game.currentScreenName == "textinput") {
         this.game.stopSound();
      }

   }

   public final void keyPressed(int keyCode) {
      switch(keyCode) {
      case -10:
         return;
      case -7:
         this.stopRepaint();
         this.game.menuScreen.altLayout = false;
         this.game.currentScreenName = "menu";
         this.game.display.setCurrent(this.game.menuScreen);
         return;
      case -6:
         if (this.text.length() > 0) {
            this.stopRepaint();
            this.game.menuScreen.altLayout = false;
            this.game.submit(this.text);
         }

         return;
      default:
         switch(super.getGameAction(keyCode)) {
         case -10:
            return;
         case UP:
            if (this.selectedRow > 0) {
               if (this.selectedRow == 3 && this.selectedCol == 9) {
                  if (this.savedCol == 9) {
                     this.selectedCol = 8;
                     this.savedCol = 8;
                  } else {
                     this.selectedCol = this.savedCol;
                  }
               } else {
                  --this.selectedRow;
               }
            } else if (this.selectedRow == 0) {
               this.savedCol = this.selectedCol;
               this.selectedCol = 9;
               this.selectedRow = 3;
            }
            break;
         case LEFT:
            if (this.selectedCol > 0) {
               --this.selectedCol;
            } else {
               this.selectedCol = 9;
               if (this.selectedRow == 3 && this.selectedCol == 9) {
                  this.selectedCol = 8;
               }
            }
            break;
         case RIGHT:
            if (this.selectedCol < 9) {
               ++this.selectedCol;
               if (this.selectedRow == 3 && this.selectedCol == 9) {
                  this.selectedCol = 0;
               }
            } else {
               this.selectedCol = 0;
            }
            break;
         case DOWN:
            if (this.selectedRow < 3) {
               ++this.selectedRow;
            } else if (this.selectedRow == 3 && this.selectedCol == 9) {
               this.selectedRow = 0;
               this.selectedCol = this.savedCol;
            } else if (this.selectedRow == 3 && this.selectedCol <= 8) {
               this.savedCol = this.selectedCol;
               this.selectedCol = 9;
            }
            break;
         case FIRE:
            this.selectKey();
         }

         this.updateCursor();
      }
   }

   public final void run() {
      try {
         Thread.sleep(500L);
      } catch (Exception e) {
      }

      this.running = true;

      while(this.threadAlive) {
         while(this.running) {
            if (this.cursorVisible) {
               super.repaint(this.offsetX, this.offsetY, super.getWidth(), super.getHeight());

               try {
                  Thread.sleep(200L);
               } catch (Exception e) {
               }
            } else {
               try {
                  Thread.sleep(500L);
               } catch (Exception e) {
               }
            }
         }
      }

   }

   public final void paint(Graphics graphics) {
      graphics.setColor(55, 120, 0);
      graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
      if (this.keyboardImage != null) {
         graphics.drawImage(this.keyboardImage, this.offsetX, this.offsetY, 20);
      }

      // the cursor frame is drawn on every third frame only, so it blinks
      this.blinkCounter += 2;
      if (this.blinkCounter == 6) {
         graphics.setColor(255, 0, 0);
         this.blinkCounter = 0;
         graphics.drawRect(this.offsetX + this.cursorX, this.offsetY + this.cursorY, this.cursorWidth, this.cursorHeight);
      }

      if (this.upperCase) {
         graphics.setColor(210, 0, 0);
         graphics.fillRect(this.offsetX + this.shiftKeyX + 6, this.offsetY + this.shiftKeyY + 2, 1, 1);
         graphics.fillRect(this.offsetX + this.shiftKeyX + 6, this.offsetY + this.shiftKeyY + 4, 3, 1);
         graphics.fillRect(this.offsetX + this.shiftKeyX + 6, this.offsetY + this.shiftKeyY + 6, 5, 1);
         graphics.fillRect(this.offsetX + this.shiftKeyX + 5, this.offsetY + this.shiftKeyY + 3, 5, 12);
      }

      graphics.setColor(0, 0, 0);
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      String name = this.text;
      int textX = 13;
      int textY = this.offsetY + 90;
      graphics.drawString(name, this.offsetX + textX, textY + 23, 36);
      Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
      graphics.setFont(font);
      graphics.setColor(255, 255, 255);
      int scoreX = (super.getWidth() - font.stringWidth("Score : " + this.score)) / 2;
      graphics.drawString("Score : " + this.score, scoreX, 25, 20);
      graphics.drawString("Enter your name", (super.getWidth() - font.stringWidth("Enter your name")) / 2, 45, 20);
      graphics.drawString("Submit", 2, super.getHeight() - 2, 36);
      graphics.drawString("Cancel", super.getWidth() - 2, super.getHeight() - 2, 40);
   }
}
