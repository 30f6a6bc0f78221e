/*
 * Checks FontHelper in two ways: with a tiny two-glyph BitmapFont drawn under four transforms, and
 * with system fonts when no font is set. The game's font is kept once per class. Each test starts
 * with no font, and the game font is put back after it, so the shared helper is left as the other
 * tests expect.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FontHelper draws and measures with a BitmapFont glyph by glyph in the four
 * directions, and with system fonts otherwise.
 */
public class LibraryFontTest {
    static final int RED = 0xFF0000, GREEN = 0x00FF00, WHITE = 0xFFFFFF;

    private static Object gameFont;

    @BeforeClass
    public static void boot() {
        Phone.boot();
        Phone.stopTicks();
        gameFont = FontHelper.getInstance().getFont();
    }

    @Before
    public void systemFont() {
        FontHelper.getInstance().setFont(null);
    }

    @After
    public void restoreGameFont() {
        FontHelper.getInstance().setFont(gameFont);
    }

    /** "A" is a red 6x8 glyph, "?" (and so every other character) a green 4x8 one. */
    static BitmapFont font(int transform) {
        // The sheet is put in the cache under the path the BitmapFont loads, so no resource file
        // is needed.
        Image sheet = Image.createImage(20, 8);
        Graphics g = sheet.getGraphics();
        g.setColor(RED);
        g.fillRect(0, 0, 10, 8);
        g.setColor(GREEN);
        g.fillRect(10, 0, 10, 8);
        ImageCache.getInstance().put("/libtest/font.png", sheet);
        Hashtable regions = new Hashtable();
        regions.put("A", new int[] { 0, 0, 6, 8 });
        regions.put("?", new int[] { 10, 0, 4, 8 });
        return new BitmapFont("/libtest/font.png", regions, transform);
    }

    static Image blank(int w, int h) {
        // A new mutable MIDP image starts all white, which the WHITE spots rely on.
        return Image.createImage(w, h);
    }

    /**
     * Each spot is {x, y, expected colour}. "AB" is drawn from (5, 5), and the measured width and
     * height for the transform are checked before the pixels.
     */
    private static void assertDrawn(int transform, int w, int h, int[][] spots) {
        FontHelper helper = FontHelper.getInstance();
        helper.setFont(font(transform));
        Image image = blank(40, 40);
        helper.drawText(image.getGraphics(), "AB", 5, 5);
        assertEquals("width, transform " + transform, w, helper.stringWidth("AB"));
        assertEquals("height, transform " + transform, h, helper.stringHeight("AB"));
        for (int i = 0; i < spots.length; i++) {
            assertEquals("transform " + transform + " at " + spots[i][0] + "," + spots[i][1], spots[i][2],
                    Phone.pixel(image, spots[i][0], spots[i][1]));
        }
    }

    /**
     * The transforms are MIDP's Sprite values: 0 none, 3 rotated 180, 5 rotated 90, 6 rotated 270.
     * Unturned, A fills x 5..10 and the fallback glyph x 11..14, so the width is 6 + 4 = 10 and
     * the height 8. The turned cases swap these to 8 wide and 10 tall.
     */
    @Test
    public void bitmapTextRunsInEachOfTheFourDirections() {
        // left to right: A (6 wide) then B, which has no glyph and takes "?"
        assertDrawn(0, 10, 8, new int[][] { { 5, 5, RED }, { 10, 12, RED }, { 11, 5, GREEN }, { 14, 12, GREEN },
                { 15, 5, WHITE }, { 5, 13, WHITE } });
        // rotated 180: the text runs right to left in the same box
        assertDrawn(3, 10, 8, new int[][] { { 5, 5, GREEN }, { 8, 5, GREEN }, { 9, 5, RED }, { 14, 12, RED },
                { 15, 5, WHITE } });
        // rotated 90: top to bottom, each glyph turned on its side
        assertDrawn(5, 8, 10, new int[][] { { 5, 5, RED }, { 12, 10, RED }, { 5, 11, GREEN }, { 12, 14, GREEN },
                { 5, 15, WHITE }, { 13, 5, WHITE } });
        // rotated 270: bottom to top
        assertDrawn(6, 8, 10, new int[][] { { 5, 5, GREEN }, { 5, 8, GREEN }, { 5, 9, RED }, { 12, 14, RED },
                { 5, 15, WHITE } });
    }

    @Test
    public void systemFontsDrawWithoutAFontAndSetupRestoresTheFont() {
        FontHelper helper = FontHelper.getInstance();
        assertNull(helper.getFont());
        Image image = blank(60, 40);
        Graphics g = image.getGraphics();
        g.setColor(0);
        helper.drawText(g, "W", 10, 10);
        int w = helper.stringWidth("W"), h = helper.stringHeight("W");
        // With no font set, the height is the default system font's.
        assertEquals(Font.getDefaultFont().getHeight(), h);
        boolean inside = false;
        // Every non-white pixel must lie in the measured box from (10, 10), and at least one must
        // be inked.
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 60; x++) {
                boolean in = x >= 10 && x < 10 + w && y >= 10 && y < 10 + h;
                if (Phone.pixel(image, x, y) != WHITE) {
                    assertTrue("ink outside the measured box at " + x + "," + y, in);
                    inside = true;
                }
            }
        }
        assertTrue(inside);

        Font title = helper.getFont("title");
        helper.setFont(title);
        // Changing the size after saveFont replaces the current font with another, so restoreFont
        // must return the saved title instance itself, checked by identity.
        helper.saveFont();
        helper.setFontSize(0);
        // Size 0 must give a small font that is still bold.
        assertEquals(Font.SIZE_SMALL, ((Font) helper.getFont()).getSize());
        assertEquals(Font.STYLE_BOLD, ((Font) helper.getFont()).getStyle());
        helper.restoreFont();
        assertTrue(helper.getFont() == title);
    }
}
