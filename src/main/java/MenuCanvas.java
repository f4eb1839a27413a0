import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's menu: Continue (after leaving the dressing), Play, the sound switch and Exit.
 */
final class MenuCanvas extends Canvas
{
	// variable declaration
	private DressupDolls2 dolls;
	private int selected;							// index of the chosen item
	int softKeyMargin = 2;							// x margin of the soft-key labels
	int softKeyOffset;								// distance of the soft-key labels from the bottom

	MenuCanvas(DressupDolls2 dolls)
	{
		this.dolls = dolls;
		this.softKeyOffset = dolls.fontHeight + 2;
		this.setFullScreenMode(true);
	}

	// back to the first item
	final void reset()
	{
		this.selected = 0;
	}

	private String[] items()
	{
		String sound = (this.dolls.soundState == 0) ? "Sound On" : "Sound Off";
		if(DressupDolls2.nextState == 15)
		{
			return new String[] {"Continue", "Play", sound, "Exit"};
		}
		return new String[] {"Play", sound, "Exit"};
	}

	public final void paint(Graphics g)
	{
		String items[] = this.items();
		int lineHeight = this.dolls.fontHeight + 6;
		int top = (this.getHeight() - items.length * lineHeight) / 2;
		g.setColor(255, 204, 229);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		for(int i = 0; i < items.length; i++)
		{
			if(i == this.selected)
			{
				g.setColor(255, 255, 255);
				g.fillRect(20, top + i * lineHeight, this.getWidth() - 40, lineHeight);
			}
			this.dolls.font.drawString(g, items[i], this.getWidth() / 2, top + i * lineHeight + 3, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public final void keyPressed(int key)
	{
		String items[] = this.items();
		int action = this.getGameAction(key);
		if(action == UP || key == KEY_NUM2)
		{
			this.selected = (this.selected + items.length - 1) % items.length;
		}
		else if(action == DOWN || key == KEY_NUM8)
		{
			this.selected = (this.selected + 1) % items.length;
		}
		else if(action == FIRE || key == KEY_NUM5)
		{
			DressupCanvas canvas = this.dolls.dressupCanvas;
			if(items[this.selected].equals("Continue"))
			{
				// reloads the dressing art with the outfit as it was
				canvas.loadImages();
				this.dolls.display.setCurrent(canvas);
			}
			else if(items[this.selected].equals("Play"))
			{
				// state 20 loads the girl's art and resets her outfit
				canvas.theme = 1;
				canvas.state = 20;
				this.dolls.display.setCurrent(canvas);
			}
			else if(items[this.selected].equals("Exit"))
			{
				this.dolls.destroyApp(true);
				this.dolls.notifyDestroyed();
			}
			else
			{
				this.dolls.soundState = 1 - this.dolls.soundState;
				if(this.dolls.soundState == 1)
				{
					this.dolls.stopPlayer();
				}
			}
		}
		this.repaint();
	}
}
