/*
 * Static helpers that set a font on a Graphics and draw a string, or measure a string's width or a
 * font's height. The attribs argument is not read, and drawString is given anchor 0.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class FontUtil
{
	private static final FontUtil instance = new FontUtil();

	static void drawText(Graphics graphics, String text, int x, int y, int attribs, Font font)
	{
		graphics.setFont(font);
		graphics.drawString(text, x, y, 0);
	}

	static int textWidth(String text, Font font)
	{
		return font.stringWidth(text);
	}

	static int fontHeight(Font font)
	{
		return font.getHeight();
	}
}
