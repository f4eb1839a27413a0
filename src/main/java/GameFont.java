import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's text, drawn with a system font.
 */
final class GameFont
{
	private Font font;

	GameFont(Font font)
	{
		this.font = font;
	}

	public final void drawString(Graphics g, String text, int x, int y, int anchor)
	{
		g.setFont(this.font);
		g.setColor(0, 0, 0);
		g.drawString(text, x, y, anchor);
	}
}
