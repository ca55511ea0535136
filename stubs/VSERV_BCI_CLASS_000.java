/*
 * Stand-in for the ad service's class, which no registry serves. The ad service is not rebuilt and
 * shows no ad: at the start it hands on to the MIDlet's own start, and at the end it ends the MIDlet.
 */
import java.util.Hashtable;

public class VSERV_BCI_CLASS_000
{
	private molebuster midlet;

	public VSERV_BCI_CLASS_000(molebuster midlet, Hashtable config)
	{
		this.midlet = midlet;
	}

	public void showAtStart()
	{
		midlet.VSERV_BCI_orgApp_Start_000();
	}

	public void showAtEnd()
	{
		midlet.notifyDestroyed();
	}
}
