/*
 * Runs the game as a MIDlet: it builds the screens, routes menu and mode choices to them, drives
 * five MMAPI players and stores scores through ScoreStore. VSERV_BCI_orgApp_Start_000 loads the
 * sounds, opens the score store and shows the logo. It then calls initiate to create the screens,
 * applies the saved sound setting and fills the text pages. From the menu, select shows the level
 * screen, and selectLevel then opens either the game or a score table, depending on the
 * viewingScores flag that select set. When a game ends, submit records the score.
 * currentScreenName is a shared tag naming which screen is current.
 */
import com.nokia.mid.ui.DeviceControl;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class molebuster extends MIDlet
{
    public SplashScreen logoScreen;
    public MenuCanvas menuScreen;

    public LevelScreen levelScreen;
    private HighScoreScreen scoreScreen;

    public GameCanvas gameScreen;
    public TextCanvas aboutForm, instructionsForm;
    public TextInputScreen textInputScreen;

    public SplashCanvas splashCanvas;
    public Display display;

    /**
     * Set to 19 during startup; nothing in this class reads it.
     */
    public int loadingFrames;
    public int frameCount;
    /**
     * Holds tags such as "lev", "ingame", "scoreScreen", "abtScreen" or "instScreen", written
     * whenever select, selectLevel or submit changes screen.
     */
    public String currentScreenName;
    public String playerName;

    public ScoreStore scoreStore;
    /**
     * Written by select and read by selectLevel, so one level screen serves both the high-score
     * menu entry (true) and starting a game (false).
     */
    public boolean viewingScores;

    /**
     * The byte codes used by loadSound, startSound and stopSound map 0 to menuMusic, 1 to
     * flowerSound, 2 to hitSound, 3 to gameOverSound and 4 to levelMusic; menuMusic and levelMusic
     * are separate players built from the same file.
     */
    public Player menuMusic, levelMusic, flowerSound, hitSound, gameOverSound;
    /**
     * Each loadSound call overwrites this, so it ends up holding only the most recently opened
     * resource.
     */
    public InputStream soundStream;

    /**
     * Rebuilt from scratch in both startApp and exitMIDlet.
     */
    static Hashtable vservConfigHashTable;

    /**
     * SplashCanvas is handed display, so this must run after display is set. Until this runs,
     * every screen except logoScreen is null, which is why destroyApp checks them.
     */
    public void initiate()
    {
	splashCanvas = new SplashCanvas(display, this);
	menuScreen = new MenuCanvas(this);
	levelScreen = new LevelScreen(this);

	aboutForm = new TextCanvas("About", this);
	instructionsForm = new TextCanvas("Instructions", this);

	gameScreen = new GameCanvas(this);
	scoreScreen = new HighScoreScreen(this);

	textInputScreen = new TextInputScreen(this);
    }

    public void VSERV_BCI_orgApp_Start_001() throws MIDletStateChangeException
    {
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
	// Clearing these flags lets the option and game loops end. A failed save is ignored so
	// shutdown always completes. Before initiate has run, the screens do not exist yet.
	if (this.textInputScreen != null)
	{
	    this.textInputScreen.running = false;
	    this.textInputScreen.threadAlive = false;
	}
	if (this.gameScreen != null)
	    this.gameScreen.started = false;
	try
	{
	    scoreStore.save();
	} catch (Exception e)
	{
	}
    }

    /**
     * Needs logoScreen, which exists only once startup has created it.
     */
    public final void advanceFrame()
    {
	frameCount++;
	logoScreen.repaint();
    }

    /**
     * choice is a menu index. In the normal layout 0 is new game, 1 about, 2 instructions, 4 high
     * scores and 5 exit. The alternate layout shifts each of these up by one and adds 0 to resume.
     * Index 3 (4 in the alternate layout) does nothing here.
     */
    public void select(int choice)
    {
	// the alternate menu layout has an extra entry at index 0 to return to the running game
	if (menuScreen.altLayout)
	{
	    if (choice == 6)
	    {
		// Exit does not quit here; it only sets confirmExit and repaints the menu.
		menuScreen.confirmExit = true;
		menuScreen.repaint();
	    } else if (choice == 2)
	    {
		currentScreenName = "abtScreen";
		display.setCurrent(aboutForm);
	    } else if (choice == 3)
	    {
		currentScreenName = "instScreen";
		display.setCurrent(instructionsForm);
	    } else if (choice == 5)
	    {
		// High scores also passes through the level screen: menu music stops, level music starts,
		// and viewingScores sends the next mode choice to the score table.
		viewingScores = true;
		stopSound((byte)0);
		startSound((byte)4);
		currentScreenName = "lev";
		levelScreen.paused = false;
		display.setCurrent(levelScreen);
	    } else if (choice == 1)
	    {
		viewingScores = false;

		currentScreenName = "lev";
		stopSound((byte) 0);
		levelScreen.paused = false;
		startSound((byte) 4);
		display.setCurrent(levelScreen);
	    } else if (choice == 0)
	    {
		// Resuming stops every sound. altLayout is cleared only while the game is not over, and
		// the mode saved in lastMode is restored.
		stopSound();

		if (!gameScreen.gameOver)
		{
		    menuScreen.altLayout = false;
		}

		display.setCurrent(gameScreen);
		currentScreenName = "ingame";
		gameScreen.mode = gameScreen.lastMode;

	    }

	} else
	{
	    if (choice == 5)
	    {
		menuScreen.confirmExit = true;
		menuScreen.repaint();
	    } else if (choice == 1)
	    {
		currentScreenName = "abtScreen";
		display.setCurrent(aboutForm);
	    } else if (choice == 2)
	    {
		currentScreenName = "instScreen";
		display.setCurrent(instructionsForm);
	    } else if (choice == 4)
	    {
		viewingScores = true;

		stopSound((byte)0);
		startSound((byte)4);

		currentScreenName = "lev";
		levelScreen.paused = false;
		display.setCurrent(levelScreen);

	    } else if (choice == 0)
	    {
		viewingScores = false;

		currentScreenName = "lev";
		stopSound();
		levelScreen.paused = false;
		startSound((byte) 4);
		display.setCurrent(levelScreen);
	    }
	}
    }

    public void selectLevel(int choice)
    {

	// Maps choice 0 to mode 1, 1 to mode 2, and any other value to mode 3; for example, choice 2
	// gives mode 3.
	gameScreen.mode = (choice == 1 ? 2 : (choice == 0 ? 1 : 3));
	// When the mode screen was opened from High scores, the score table for the chosen mode is
	// shown and the game is not restarted here.
	if (viewingScores)
	{
	    currentScreenName = "scoreScreen";
	    stopSound();
	    scoreScreen.loadScores(gameScreen.mode);
	    display.setCurrent(scoreScreen);
	} else
	{
	    currentScreenName = "ingame";
	    stopSound();
	    // splashCanvas is dropped, then the game is restarted and reset before it is shown, and
	    // resume is called only once it is the current displayable.
	    splashCanvas = null;
	    gameScreen.restart();
	    gameScreen.reset();
	    display.setCurrent(gameScreen);
	    gameScreen.resume();
	}
    }


    /**
     * loadSound and setLoopCount each catch their own exceptions, so a file that fails to load
     * leaves its player null and the remaining loads still run.
     */
    public void loadSounds()
    {        try
        {
            loadSound("menu.mid", (byte)0);
            loadSound("flower.mid", (byte)1);
            loadSound("hit.mid", (byte)2);
            loadSound("gameover.mid", (byte)3);
            loadSound("menu.mid", (byte)4);
            // A count of -1 makes the two music players loop without end; the effect players are
            // fixed at one play inside setLoopCount.
            setLoopCount(-1);
        
        }
        catch(Exception e)
        {
            
        }
   }

    /**
     * option picks which player field receives the new player. An option outside 0 to 4 opens the
     * stream but creates no player.
     */
    public void loadSound(String filename, byte option) 
{		
		try { 
			soundStream = this.getClass().getResourceAsStream(filename);
                	String mimeType = getMimeType(filename);
			switch(option)
			{
				case 0: 
					menuMusic = Manager.createPlayer(soundStream,mimeType);
						menuMusic.realize();
						menuMusic.prefetch();

						menuMusic.getControl("VolumeControl");
					break;
				case 1:
					flowerSound = Manager.createPlayer(soundStream, mimeType );			
					flowerSound.realize();

					flowerSound.getControl("VolumeControl");
					break;
				case 2:
					hitSound = Manager.createPlayer(soundStream,mimeType);			
						hitSound.prefetch();
						hitSound.realize();

						hitSound.getControl("VolumeControl");
					break;
				case 3:
					gameOverSound = Manager.createPlayer(soundStream,mimeType);			
					gameOverSound.realize();

					gameOverSound.getControl("VolumeControl");
					break;
				case 4:
					levelMusic = Manager.createPlayer(soundStream,mimeType);			
					levelMusic.realize();

					levelMusic.getControl("VolumeControl");
					break;
				default: 
					//Do  nothing
			}			
		} catch(Exception e){
			
		}
  }

    /**
     * Matches on the name's suffix alone; for example, "hit.mid" gives "audio/midi". An unknown
     * suffix returns null, which is passed on to createPlayer unchanged.
     */
    private static String getMimeType(String name) {

        String MIME_TYPE = null;
        if (name.endsWith("wav")) {
            MIME_TYPE = "audio/x-wav";
        } else if (name.endsWith("jts")) {
            MIME_TYPE = "audio/x-tone-seq";
        } else if (name.endsWith("mid")) {
            MIME_TYPE = "audio/midi";
        }

        return MIME_TYPE;
    }

    /**
     * Everything runs in one try block, so an exception from any player skips the players after
     * it.
     */
    public void setLoopCount( int val)
    {
        try
        {
            menuMusic.setLoopCount(val);
            levelMusic.setLoopCount(val);
            gameOverSound.setLoopCount(1);
            flowerSound.setLoopCount(1);
            hitSound.setLoopCount(1);
            
        }// end of try
        catch (Exception e)
        {
            
        }// end of catch
        
    }//end of setLoopCount
    
    /**
     * Plays only when menuScreen.soundOn is set. If menuScreen is still null, the resulting
     * exception is caught and printed.
     */
    public void startSound(byte choice)
    {
            try{ 
                System.out.println("start sound....");
                if (this.menuScreen.soundOn)
                {

                    System.out.println("start sound.."+choice);
                    switch(choice)
                    { 
                        case 0: menuMusic.start();                                       

                                                        break;
                        case 1:flowerSound.start();
                                                        break;
                        case 2:hitSound.start();
                                                        break;
                        case 3:gameOverSound.start();
                                                        break;
                        case 4:levelMusic.start();
                                                        break;
                        default: //Do  nothing
                    }	
                }
            }
            catch(Exception e)
            {  
             System.out.println("Error sound"+e.toString());
             
            }   
 
    }
    
    /**
     * The stops run in order in one try block, so a null player ends the sequence at that point.
     */
    public void stopSound()
    {
        try
        { //stop all sounds
            menuMusic.stop();
            flowerSound.stop();
            hitSound.stop();
            gameOverSound.stop();
            levelMusic.stop();
        }// end of try
        catch (Exception ex)
        {
        }//end of catch
    }
    /**
     * A code outside 0 to 4 stops nothing.
     */
    public void stopSound(byte choice)
    {
        try
        { //stop the chosen sound


                    switch(choice)
                    { 
                        case 0: menuMusic.stop();                                       

                                                        break;
                        case 1:flowerSound.stop();
                                                        break;
                        case 2:hitSound.stop();
                                                        break;
                        case 3:gameOverSound.stop();
                                                        break;
                        case 4:levelMusic.stop();
                                                        break;
                        default: //Do  nothing
                    }	


        }// end of try
        catch(Exception e)
        {  
         
        }   
    }
  public void submit(String name)
    {
        playerName = name;
        // The score is filed under the current game mode, the same mode number selectLevel uses to
        // load a score table.
        scoreStore.addScore(playerName, gameScreen.score, gameScreen.mode);

        currentScreenName = "scoreScreen";
        scoreScreen.highlightScore(gameScreen, playerName);

    }
    /**
     * Builds the end-of-session table with "_end" keys, in the same form as startApp, and passes
     * it to showAtEnd.
     */
    public void exitMIDlet()
    {
	    vservConfigHashTable = new Hashtable();
           vservConfigHashTable.put("showAt", "both");
            vservConfigHashTable.put("appId_end", "YOUR_VSERV_APP_ID");
            vservConfigHashTable.put("categoryId", "23"); 
            vservConfigHashTable.put("viewMandatory_end", "true");

            new VSERV_BCI_CLASS_000(this, vservConfigHashTable).showAtEnd();
    }
    
    /**
     * Runs the startup sequence. The calling thread blocks for 3000 ms while the "javalogo" screen
     * shows, and then switches to "logo".
     */
    public void VSERV_BCI_orgApp_Start_000()
    {
	loadingFrames = 19;
	frameCount = 0;
	currentScreenName = "";
	loadSounds();
	display = Display.getDisplay(this);
	
	try
	{
	    // If opening fails, scoreStore stays null; the soundSetting read below then throws, the
	    // exception is caught, and soundOn keeps its default.
	    scoreStore = ScoreStore.open(this);
	} catch (Exception e)
	{
	}

	logoScreen = new SplashScreen(display, this);
	logoScreen.currentScreen = "javalogo";

//Set the backlight on  by default
	DeviceControl.setLights(0, 100);
	display.setCurrent(logoScreen);
	try
	{
	    Thread.sleep(3000);
	} catch (Exception ex)
	{
	}
	logoScreen.currentScreen = "logo";
	logoScreen.repaint();
	initiate();
	try
	{
	    // A stored setting of 0 means sound on; any other value turns it off.
	    if (scoreStore.soundSetting == 0)
	    {
		menuScreen.soundOn = true;
	    } else
	    {
		menuScreen.soundOn = false;
	    }
	} catch (Exception e)
	{
	}
	
	// Runs only after initiate, because startSound reads menuScreen.soundOn.
	startSound ( (byte)0);
	// The about page text is passed in a series of setText calls, with " " entries between the
	// groups.
	aboutForm.setText("Copyright : Example Studio");
	aboutForm.setText(" ");
	aboutForm.setText("URL :");
	aboutForm.setText("www.studio");
	aboutForm.setText(".example");
	aboutForm.setText(" ");
	aboutForm.setText("SUPPORT :");
	aboutForm.setText("support@");
	aboutForm.setText("studio.example");
	aboutForm.setText(" ");
	aboutForm.setText("Molebuster 2 : Version 1.0");

	instructionsForm.setText("In this game, moles keep popping out of holes in the ground.Pressing the Key corresponding to the position a mole is at, will result in a hit. Hitting a flower will result in points being deducted.The game has three modes of play. Normal, Survival and Time attack.");

	instructionsForm.setText("In the normal mode you have 20 lives to hit as many moles as you can, also hitting a flower will result in one life being deducted. In the Survival mode you only have one life, miss a mole or hit. Press keys 1 - 9 to hit the moles.");
    }
 /**
  * Fills the shared table with "_start" keys and passes it to showAtStart.
  */
 protected void startApp()
    {
	
        vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("showAt", "both");
        vservConfigHashTable.put("appId_start", "YOUR_VSERV_APP_ID");
        vservConfigHashTable.put("categoryId", "23");
        vservConfigHashTable.put("viewMandatory_start", "true");

		new VSERV_BCI_CLASS_000(this, vservConfigHashTable).showAtStart();

    }
}
