/*
 * Draws and measures single bitmap-font glyphs. Each glyph string maps in the font's region table
 * to an {x, y, width, height} rectangle of the font image. That image is loaded into the shared
 * ImageCache on first use, and FontHelper's current transform decides how the region is drawn and
 * whether width and height swap when measured.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class GlyphRenderer
{
    private static final GlyphRenderer instance;
    
    static {
        instance = new GlyphRenderer();
    }
    
    // glyph regions are {x, y, width, height}; unknown glyphs fall back to "?"
    static void drawGlyph(final Graphics graphics, final String s, final int x, final int y, final int anchor, final BitmapFont font) {
        int[] region;
        if ((region = (int[])font.getRegions().get(s)) == null) {
            // The font must hold a "?" region for an unknown glyph to resolve to anything.
            region = (int[])font.getRegions().get("?");
        }
        // Loads the image on first draw, so later glyphs from the same font come from the cache.
        if (ImageCache.getInstance().get(font.getImageName()) == null) {
            ImageCache.getInstance().load(font.getImageName());
        }
        graphics.drawRegion(ImageCache.getInstance().get(font.getImageName()), region[0], region[1], region[2], region[3], FontHelper.getInstance().getTransform(), x, y, 0);
    }
    
    static int glyphWidth(final String s, final BitmapFont font) {
        int[] region;
        if ((region = (int[])font.getRegions().get(s)) == null) {
            region = (int[])font.getRegions().get("?");
        }
        // Transforms 0 and 3 report the region's width, 5 and 6 report its height instead
        // (glyphHeight does the reverse), and any other transform gives -1.
        switch (FontHelper.getInstance().getTransform()) {
            default: {
                return -1;
            }
            case 0:
            case 3: {
                return region[2];
            }
            case 5:
            case 6: {
                return region[3];
            }
        }
    }
    
    static int glyphHeight(final String s, final BitmapFont font) {
        int[] region;
        if ((region = (int[])font.getRegions().get(s)) == null) {
            region = (int[])font.getRegions().get("?");
        }
        switch (FontHelper.getInstance().getTransform()) {
            default: {
                return -1;
            }
            case 0:
            case 3: {
                return region[3];
            }
            case 5:
            case 6: {
                return region[2];
            }
        }
    }
}
