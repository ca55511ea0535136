/*
 * Draws the game's main menu and routes key presses from it. It shows a logo, a menu strip with
 * one highlighted row, a sound on/off marker and two soft-key labels. Optional exit-prompt and
 * pause overlays are drawn on top. Key handling moves the selection, toggles sound, hands other
 * rows to the game's select method, or exits through a confirmation step. The selection, layout,
 * pause and prompt flags are shared by keyPressed and paint, so each key press changes state and
 * then asks for a repaint.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas
  extends FullCanvas
{
  public Image menuImage;
  public Image highlightImage;
  private molebuster game;
  /**
   * Highlighted row index: 0 to 5 in the normal layout and 0 to 6 when altLayout is set, with both
   * ends wrapping.
   */
  public int selected = 0;
  public Image logoImage;
  public int width = 240;
  public int height = 320;
  /**
   * Picks between two layouts that differ in row count, highlight clip origin and which row is the
   * sound toggle (3 normally, 4 in the alternate layout).
   */
  public boolean altLayout = false;
  /**
   * While true, the left soft key exits the application, UP and DOWN leave the selection alone,
   * and paint draws the Yes/No prompt.
   */
  public boolean confirmExit;
  /**
   * Set when the canvas is hidden; the next key press only clears it and restarts sound.
   */
  public boolean paused = false;
  public Image soundOnImage;
  public Image soundOffImage;
  public Image soundOnNormalImage;
  public Image soundOffNormalImage;
  public boolean soundOn = false;
  static Hashtable vservConfigHashTable;
  
  /**
   * The screen name is set before the images load, so the game already reports "menu" while
   * loading is in progress.
   */
  public MenuCanvas(molebuster game)
  {
    game.currentScreenName = "menu";
    this.game = game;
    loadImages();
  }
  
  /**
   * Any load failure is swallowed, so the images loaded after the failing one stay null. The
   * advanceFrame calls between loads let the game move on during loading.
   */
  private void loadImages()
  {
    try
    {
      this.selected = 0;
      this.soundOnNormalImage = Image.createImage("/on_normal.png");
      this.soundOnImage = Image.createImage("/on.png");
      this.logoImage = Image.createImage("/pxlogo.png");
      this.game.advanceFrame();
      this.menuImage = Image.createImage("/menu.png");
      this.game.advanceFrame();
      this.soundOffNormalImage = Image.createImage("/off_normal.png");
      this.soundOffImage = Image.createImage("/off.png");
      this.highlightImage = Image.createImage("/menu_r_over.png");
      this.game.advanceFrame();
      this.game.advanceFrame();
    }
    catch (Exception e) {}
  }
  
  /**
   * Marks the menu as paused so that showNotify will not restart the sound and paint will draw the
   * pause box.
   */
  public final void hideNotify()
  {
    this.paused = true;
    this.game.stopSound((byte) 0);
  }
  
  public final void showNotify()
  {
    if (!this.paused) {
      this.game.startSound((byte) 0);
    }
  }
  
  public final void keyPressed(int keyCode)
  {
    // The first key after a pause is consumed here and does not act on the menu.
    if (this.paused)
    {
      this.paused = false;
      this.game.startSound((byte) 0);
      repaint();
      return;
    }
    switch (keyCode)
    {
    // Key code -6 is the left soft key, which paint labels "Select" (or "Yes" while the exit
    // prompt is shown).
    case -6: 
      if (this.confirmExit)
      {
        // Exit order: stop the sound, destroy the app, then build the configuration table and show
        // the end screen with the game and that table.
        this.game.stopSound();
        this.game.destroyApp(false);
        vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("showAt", "both");
        vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
        vservConfigHashTable.put("categoryId", "23");
        vservConfigHashTable.put("viewMandatory_end", "true");
        new VSERV_BCI_CLASS_000(this.game, vservConfigHashTable).showAtEnd();
        return;
      }
      // The sound row toggles soundOn, stores it with saveSoundSetting, and stops or restarts the
      // sound. Row 3 in the normal layout and row 4 in the alternate layout both do this.
      if ((this.selected == 3) && (!this.altLayout))
      {
        if (this.soundOn)
        {
          this.soundOn = false;
          saveSoundSetting();
          this.game.stopSound();
        }
        else
        {
          this.soundOn = true;
          saveSoundSetting();
          this.game.startSound((byte) 0);
        }
        repaint();
      }
      else if ((this.selected == 4) && (this.altLayout))
      {
        if (this.soundOn)
        {
          this.soundOn = false;
          saveSoundSetting();
          this.game.stopSound();
        }
        else
        {
          this.soundOn = true;
          saveSoundSetting();
          this.game.startSound((byte) 0);
        }
        repaint();
      }
      else
      {
        // Every other row is passed to the game by its index.
        this.game.select(this.selected);
      }
      repaint();
      break;
    // Key code -7 is the right soft key ("Exit"/"No"); it opens or closes the exit prompt.
    case -7: 
      this.confirmExit = !this.confirmExit;
      repaint();
      break;
    case -10: 
      return;
    }
    // After a soft-key case breaks, the key is still mapped to a game action, and the second
    // switch may act on it as well.
    switch (getGameAction(keyCode))
    {
    case -10: 
      return;
    case RIGHT: 
      break;
    case LEFT: 
      break;
    case UP: 
      if (!this.confirmExit)
      {
        if (!this.altLayout) {
          // Moving up from row 0 wraps to the last row (5, or 6 in the alternate layout). Moving
          // down from the last row wraps back to 0.
          this.selected = (this.selected > 0 ? this.selected - 1 : 5);
        } else {
          this.selected = (this.selected > 0 ? this.selected - 1 : 6);
        }
      }
      repaint();
      return;
    case DOWN: 
      if (this.confirmExit) {
        break;
      }
      if (!this.altLayout) {
        this.selected = ((this.selected < 5) ? this.selected + 1 : 0);
      } else {
        this.selected = ((this.selected < 6) ? this.selected + 1 : 0);
      }
      repaint();
      return;
    case FIRE: 
      // While the exit prompt is open, FIRE does nothing.
      if (this.confirmExit) {
        break;
      }
      if ((this.selected == 3) && (!this.altLayout))
      {
        if (this.soundOn)
        {
          this.soundOn = false;
          saveSoundSetting();
          this.game.stopSound();
        }
        else
        {
          this.soundOn = true;
          saveSoundSetting();
          this.game.startSound((byte) 0);
        }
        repaint();
      }
      else if ((this.selected == 4) && (this.altLayout))
      {
        if (this.soundOn)
        {
          this.soundOn = false;
          saveSoundSetting();
          this.game.stopSound();
        }
        else
        {
          this.soundOn = true;
          saveSoundSetting();
          this.game.startSound((byte) 0);
        }
        repaint();
      }
      else
      {
        this.game.select(this.selected);
      }
      break;
    }
  }
  
  /**
   * The store keeps the sound setting inverted: 0 means sound on and 1 means sound off.
   */
  private void saveSoundSetting()
  {
    if (this.soundOn) {
      this.game.scoreStore.soundSetting = 0;
    } else {
      this.game.scoreStore.soundSetting = 1;
    }
  }
  
  public final void paint(Graphics g)
  {
    g.setClip(0, 0, this.width, this.height);
    if (this.logoImage != null) {
      g.drawImage(this.logoImage, 0, 0, 20);
    }
    g.setColor(0, 0, 0);
    // A 21-pixel black bar along the bottom holds the soft-key labels. Anchor 36 is BOTTOM|LEFT
    // and anchor 40 is BOTTOM|RIGHT.
    g.fillRect(0, getHeight() - 21, this.width, 21);
    g.setColor(255, 207, 0);
    
    g.drawString("Select", 2, getHeight(), 36);
    g.drawString("Exit", getWidth() - 2, getHeight(), 40);
    if (!this.altLayout)
    {
      // The menu image is drawn at y 130, but the clip starts at 150, so its top 20 pixels are
      // hidden. The highlight image is then clipped to one 20-pixel row; for example, selected 2
      // shows y 190 to 210.
      g.setClip(90, 150, 144, 123);
      g.drawImage(this.menuImage, 90, 130, 20);
      g.setClip(90, 150 + this.selected * 20, 144, 20);
      if (this.highlightImage != null) {
        g.drawImage(this.highlightImage, 90, 130, 20);
      }
      g.setClip(0, 0, this.width, this.height);
      // The sound marker at (180, 214) uses the highlighted image when the sound row is selected
      // and the normal image otherwise.
      if (!this.soundOn)
      {
        if (this.selected == 3) {
          g.drawImage(this.soundOffImage, 180, 214, 20);
        } else {
          g.drawImage(this.soundOffNormalImage, 180, 214, 20);
        }
      }
      else if (this.selected == 3) {
        g.drawImage(this.soundOnImage, 180, 214, 20);
      } else {
        g.drawImage(this.soundOnNormalImage, 180, 214, 20);
      }
    }
    else
    {
      // In the alternate layout the menu image is not clipped, and the highlight rows start at y
      // 130.
      g.drawImage(this.menuImage, 90, 130, 20);
      g.setClip(90, 130 + this.selected * 20, 144, 20);      
      g.drawImage(this.highlightImage, 90, 130, 20);
      g.setClip(0, 0, this.width, this.height);
      if (!this.soundOn)
      {
        if (this.selected == 4) {
          g.drawImage(this.soundOffImage, 180, 214, 20);
        } else {
          g.drawImage(this.soundOffNormalImage, 180, 214, 20);
        }
      }
      else if (this.selected == 4) {
        g.drawImage(this.soundOnImage, 180, 214, 20);
      } else {
        g.drawImage(this.soundOnNormalImage, 180, 214, 20);
      }
    }
    if (this.confirmExit)
    {
      g.setClip(0, 0, getWidth(), getHeight());
      
      g.setColor(0, 0, 0);
      g.fillRect(0, getHeight() - 21, getWidth(), 21);
      g.setColor(255, 207, 0);
      
      g.drawString("Yes", 2, getHeight(), 36);
      g.drawString("No", getWidth() - 2, getHeight(), 40);
      
      Font dialogFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
      g.setFont(dialogFont);
      // The prompt box is centred on the width of " Do you want " and is three font lines plus 10
      // pixels tall. It gets a 3-pixel margin and two outlines.
      int boxX = this.width / 2 - dialogFont.stringWidth(" Do you want ") / 2;
      int boxY = this.height / 2 - (dialogFont.getHeight() * 3 + 10) / 2;
      g.setColor(87, 87, 87);
      g.fillRoundRect(boxX - 3, boxY - 4, dialogFont.stringWidth(" Do you want ") + 6, dialogFont.getHeight() * 3 + 10 + 6, 8, 8);
      g.setColor(0, 0, 0);
      g.drawRoundRect(boxX - 3, boxY - 4, dialogFont.stringWidth(" Do you want ") + 6, dialogFont.getHeight() * 3 + 10 + 6, 8, 8);
      g.drawRoundRect(boxX - 2, boxY - 3, dialogFont.stringWidth(" Do you want ") + 4, dialogFont.getHeight() * 3 + 10 + 4, 8, 8);
      g.setColor(255, 207, 0);
      g.drawString(" Do you want ", this.width / 2 - dialogFont.stringWidth(" Do you want ") / 2 + 2, boxY + dialogFont.getHeight() - 3, 20);
      g.drawString(" to exit ?", this.width / 2 - dialogFont.stringWidth(" to exit ?") / 2, boxY + 17 + dialogFont.getHeight(), 20);
    }
    Font pauseFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    if (this.paused)
    {
      // The pause box is centred horizontally on "Press any key" and is 45 pixels wider than that
      // text. It is placed 18 pixels below centre and holds three lines, each spaced one font
      // height plus 3 pixels.
      int x = (getWidth() - pauseFont.stringWidth("Press any key")) / 2;
      int y = (getHeight() - pauseFont.getHeight() * 3) / 2;
      y += 18;
      int boxWidth = pauseFont.stringWidth("Press any key") + 45;
      int boxHeight = pauseFont.getHeight() * 3 + 26;
      
      g.setColor(3, 85, 0);
      g.fillRoundRect(x - 4, y - 2, boxWidth, boxHeight, 6, 6);
      g.setColor(0, 0, 0);
      g.drawRoundRect(x - 4, y - 2, boxWidth, boxHeight, 6, 6);
      g.setColor(190, 250, 5);
      x = (this.width - pauseFont.stringWidth("Game Paused")) / 2;
      y += 2;
      g.drawString("Game Paused", x + 1, y, 20);
      x = (this.width - pauseFont.stringWidth("Press any key")) / 2;
      y += pauseFont.getHeight() + 3;
      g.drawString("Press any key", x, y, 20);
      x = (this.width - pauseFont.stringWidth("to continue")) / 2;
      y += pauseFont.getHeight() + 3;
      g.drawString("to continue", x + 1, y, 20);
    }
  }
}
