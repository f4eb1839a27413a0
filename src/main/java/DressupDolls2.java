import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: makes the canvases, the font, the submit form and the music, shows the menu and
 * drives the frames of the DressupCanvas while it is shown.
 */
public final class DressupDolls2 extends MIDlet implements Runnable
{
	// variable declaration
	static int nextState;							// 15 = left dressing, 16 = left the result
	Display display;
	DressupCanvas dressupCanvas;
	MenuCanvas menuCanvas;
	SubmitForm submitForm;
	GameFont font;
	int fontHeight;
	int screenWidth;
	int screenHeight;
	int soundState;									// 0 = sound on, 1 = sound off
	Player player;
	String message = "";
	String detail = "";
	private boolean running;

	public void startApp()
	{
		if(this.display == null)
		{
			this.display = Display.getDisplay(this);
			Font systemFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			this.font = new GameFont(systemFont);
			this.fontHeight = systemFont.getHeight();
			this.menuCanvas = new MenuCanvas(this);
			// the full-screen canvas size
			this.screenWidth = this.menuCanvas.getWidth();
			this.screenHeight = this.menuCanvas.getHeight();
			this.dressupCanvas = new DressupCanvas(this);
			this.dressupCanvas.setFullScreenMode(true);
			this.submitForm = new SubmitForm(this);
			try
			{
				// looping game music
				this.player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
				this.player.setLoopCount(-1);
			}
			catch(Exception ex)
			{
				// no music, the game goes on silent
			}
			this.display.setCurrent(this.menuCanvas);
			this.running = true;
			new Thread(this).start();
		}
	}

	public void pauseApp()
	{
		stopPlayer();
	}

	public void destroyApp(boolean unconditional)
	{
		this.running = false;
		stopPlayer();
	}

	final void stopPlayer()
	{
		try
		{
			this.player.stop();
		}
		catch(Exception ex)
		{
		}
	}

	// frame loop: each paint of the DressupCanvas is one frame, about 12 a second
	public void run()
	{
		while(this.running)
		{
			if(this.display.getCurrent() == this.dressupCanvas)
			{
				this.dressupCanvas.repaint();
				this.dressupCanvas.serviceRepaints();
			}
			try
			{
				Thread.sleep(83);
			}
			catch(InterruptedException ex)
			{
			}
		}
	}
}
