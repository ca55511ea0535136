/*
 * Stand-in for the phone maker's full-screen canvas, which no registry serves. It is a plain
 * MIDP 2.0 Canvas switched to full-screen mode, so the soft keys reach keyPressed as -6 and -7.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
