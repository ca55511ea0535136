/*
 * Shows a titled page of word-wrapped text that scrolls with UP and DOWN, and returns to the
 * game's menu on either soft key. setText runs wrapText, which greedily splits the text into lines
 * that fit maxWidth pixels in the default font. Lines that are still wider are broken character by
 * character, and the results are appended to the lines vector. paint draws a window of
 * linesPerPage + 1 lines starting at scrollOffset, with arrows from the game screen when more text
 * lies above or below. The game's menu screen and current screen name are shared state that the
 * soft keys reset.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextCanvas
  extends FullCanvas
{
  /**
   * The wrapped lines; setText appends to them and nothing in this class clears them.
   */
  public Vector lines = new Vector(1, 1);
  public int scrollOffset = 0;
  public int linesPerPage = 6;
  public Font plainFont;
  public Font titleFont;
  public int height;
  public int topY = 35;
  
  public int maxWidth = 225;
  public int centerX = getWidth() / 2;
  public String title = "";
  public boolean leftAlignTitle;
  public molebuster game;
  
  public TextCanvas(String title, molebuster game)
  {
    this.title = title;
    this.game = game;
    this.height = getHeight();
    
    this.plainFont = Font.getDefaultFont();
    this.titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    
    // Rows that fit below topY, minus one. For example, a height of 320 and a font 16 pixels high
    // give 285 / 16 = 17, then 16.
    this.linesPerPage = ((this.height - this.topY) / this.plainFont.getHeight());
    this.linesPerPage -= 1;
  }
  
  /**
   * Each pass takes the first word of the trimmed text and either appends it to the current line,
   * flushes the line, or splits an overlong word. The loop ends when the text is empty, and any
   * partial line is flushed at the end.
   */
  private void wrapText(String text)
  {
    int width = 0;
    String word = "";String line = "";
    
    while (!text.equals(""))
    {
      // Leading spaces are dropped, and a trailing space guarantees indexOf finds the end of the
      // first word.
      text = text.trim() + " ";
      word = text.substring(0, text.indexOf(" ")).trim();
      if (this.plainFont.stringWidth(word) >= this.maxWidth)
      {
        if (!line.equals("")) {
          this.lines.addElement(line);
        }
        // Break a word that is wider than a line character by character.
        for (line = ""; !word.equals("");)
        {
          // The remaining text is shortened by one character for each character moved, so it stays
          // in step with word. When the rest of the word fits on its own, it goes back to the
          // outer loop as an ordinary word.
          String candidate = line + word.substring(0, 1);
          width = this.plainFont.stringWidth(candidate);
          if (width > this.maxWidth)
          {
            this.lines.addElement(line);
            
            line = "";
            if (this.plainFont.stringWidth(word) <= this.maxWidth) {
              break;
            }
          }
          else
          {
            line = candidate;
            word = word.substring(1, word.length());
            text = text.substring(1, text.length());
          }
        }
      }
      else
      {
        String extended = line + text.substring(0, text.indexOf(" ")) + " ";
        width = this.plainFont.stringWidth(extended);
        
        // When the word does not fit, the current line is flushed. The same word is retried on an
        // empty line in the next pass, where it is placed even if its trailing space does not fit.
        if (width > this.maxWidth && !line.equals(""))
        {
          this.lines.addElement(line);
          
          line = "";
        }
        else
        {
          line = extended;
          text = text.trim() + " ";
          // The leading space left by substring is removed by the trim below.
          text = text.substring(text.indexOf(" "));
        }
        text = text.trim();
      }
    }
    if (!line.equals("")) {
      this.lines.addElement(line);
    }
  }
  
  public final void setText(String text)
  {
    wrapText(text);
    repaint();
  }
  
  public final void paint(Graphics g)
  {
    int titleX = 0;int row = 0;
    g.setColor(156, 101, 49);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(49, 0, 0);
    g.fillRect(0, 0, getWidth(), 25);
    g.setFont(this.titleFont);
    g.setColor(255, 207, 0);
    if (this.leftAlignTitle)
    {
      // A left-aligned title starts at centerX, which is half the canvas width taken when the
      // fields are initialised.
      titleX = this.centerX;
      g.drawString(this.title, titleX, 3, 20);
    }
    else
    {
      titleX = getWidth() / 2 - this.titleFont.stringWidth(this.title) / 2;
      g.drawString(this.title, titleX, 3, 20);
    }
    g.setFont(this.plainFont);
    row = 0;
    // The loop draws up to linesPerPage + 1 rows, indexes scrollOffset through scrollOffset +
    // linesPerPage, each one font height lower than the last.
    for (int k = this.scrollOffset; (k < this.lines.size()) && (k <= this.scrollOffset + this.linesPerPage); k++)
    {
      g.drawString((String)this.lines.elementAt(k), 10, this.topY + row * this.plainFont.getHeight(), 20);
      
      row++;
    }
    if ((this.game.gameScreen.upImage != null) && (this.scrollOffset > 0)) {
    	g.drawImage(this.game.gameScreen.upImage, 110, 26, 20);
    }
    // The down arrow appears when a line exists past the last drawn row.
    if ((this.game.gameScreen.downImage != null) && (this.scrollOffset + this.linesPerPage + 1 < this.lines.size())) {
    	g.drawImage(this.game.gameScreen.downImage, 110, getHeight() - 10, 20);
    }
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    g.setColor(255, 207, 0);
    g.setFont(font);
    g.drawString("Menu", 2, getHeight(), 36);
    g.drawString("Back", getWidth() - 2, getHeight(), 40);
  }
  
  public final void showNotify()
  {
    repaint();
    
    this.game.startSound((byte) 0);
  }
  
  public final void hideNotify()
  {
    // Sound keeps playing when the new screen is the menu; the soft keys set the name to "menu"
    // before switching, so this check sees it.
    if (this.game.currentScreenName != "menu") {
      this.game.stopSound();
    }
  }
  
  public final void keyPressed(int keyCode)
  {
    switch (keyCode)
    {
    // Both soft keys reset the scroll position and the menu selection to row 0 and return to the
    // menu. The right soft key also clears the menu's paused flag.
    case -6: 
      this.scrollOffset = 0;
      this.game.menuScreen.selected = 0;
      this.game.currentScreenName = "menu";
      this.game.display.setCurrent(this.game.menuScreen);
      break;
    case -7: 
      this.scrollOffset = 0;
      this.game.menuScreen.selected = 0;
      this.game.menuScreen.paused = false;
      this.game.currentScreenName = "menu";
      this.game.display.setCurrent(this.game.menuScreen);
      break;
    case -10: 
      return;
    }
    switch (getGameAction(keyCode))
    {
    case DOWN: 
      // Pages forward by linesPerPage while a line lies beyond the visible window, so the last row
      // of one page becomes the first row of the next. For example, with 40 lines and linesPerPage
      // 16, the offset goes from 0 to 16 to 32, then stays at 32 because 32 + 17 is not below 40.
      if ((this.scrollOffset + this.linesPerPage + this.linesPerPage < this.lines.size()) || (this.scrollOffset + this.linesPerPage + 1 < this.lines.size())) {
        this.scrollOffset += this.linesPerPage;
      }
      repaint();
      return;
    case UP: 
      if ((this.scrollOffset > 0) && (this.scrollOffset <= this.lines.size() - 1))
      {
        // Paging back subtracts linesPerPage and stops at 0.
        this.scrollOffset = (this.scrollOffset - this.linesPerPage > 0 ? this.scrollOffset - this.linesPerPage : 0);
      }
      repaint();
      return;
    }
    repaint();
  }
}
