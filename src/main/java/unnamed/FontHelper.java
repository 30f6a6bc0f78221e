package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The shared font all framework text is drawn and measured with: a system Font, drawn through
 * FontUtil, or a BitmapFont, drawn glyph by glyph through TextRenderer. With no font set the
 * default system font draws.
 */
public final class FontHelper {
    private static final FontHelper INSTANCE = new FontHelper();

    // setFontSize takes 0 small, 1 medium or 2 large
    private static final int[] SIZES = { Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE };

    private Object font;
    private Object savedFont;

    public static FontHelper getInstance() {
        return INSTANCE;
    }

    private FontHelper() {
    }

    /**
     * The named system fonts of the game; any other name gives null, the default font.
     */
    public final Font getFont(String name) {
        if (name.equals("title")) {
            return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        } else if (name.equals("lvlEndScreen")) {
            return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        } else if (name.equals("pressAnyKey")) {
            return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        }
        return null;
    }

    /**
     * The current font, a Font or a BitmapFont; null until one is set.
     */
    public final Object getFont() {
        return font;
    }

    public final void setFont(Object font) {
        this.font = font;
    }

    /**
     * Replaces the current font with the system font of that size, keeping the face and style of
     * a current system font.
     */
    public final void setFontSize(int size) {
        Object current = font;
        Font base = current instanceof Font ? (Font) current : Font.getDefaultFont();
        font = Font.getFont(base.getFace(), base.getStyle(), SIZES[size]);
    }

    /**
     * Saves the current font; restoreFont brings it back. Pairs must not nest.
     */
    public final void saveFont() {
        savedFont = font;
    }

    public final void restoreFont() {
        font = savedFont;
    }

    /**
     * The drawRegion transform of a bitmap font's glyphs: 0 left to right, 3 rotated 180, 5
     * rotated 90, 6 rotated 270. System fonts draw with 0.
     */
    public final int getTransform() {
        Object current = font;
        return current instanceof BitmapFont ? ((BitmapFont) current).getTransform() : 0;
    }

    /**
     * Draws s with its top left corner at x, y, in the graphics' colour.
     */
    public final void drawText(Graphics g, String s, int x, int y) {
        Object current = font;
        if (current instanceof BitmapFont) {
            TextRenderer.getInstance().drawText(g, s, x, y, g.getColor(), (BitmapFont) current);
        } else {
            FontUtil.drawText(g, s, x, y, 0, systemFont(current));
        }
    }

    public final int stringWidth(String s) {
        Object current = font;
        if (current instanceof BitmapFont) {
            return TextRenderer.getInstance().measureWidth(s, (BitmapFont) current);
        }
        return FontUtil.textWidth(s, systemFont(current));
    }

    public final int stringHeight(String s) {
        Object current = font;
        if (current instanceof BitmapFont) {
            return TextRenderer.getInstance().measureHeight(s, (BitmapFont) current);
        }
        return FontUtil.fontHeight(systemFont(current));
    }

    // The font is read once per call: the timer thread's paints and other threads share it.
    private static Font systemFont(Object current) {
        return current == null ? Font.getDefaultFont() : (Font) current;
    }
}
