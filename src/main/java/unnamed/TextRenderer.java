/*
 * Draws strings glyph by glyph from a bitmap font's image sheet through a shared instance. Each
 * character looks up a region holding sheet x, y, width and height in the font's table, and falls
 * back to the "?" glyph when the character is missing. The current FontHelper transform is passed
 * to drawRegion and also picks the layout direction. Transform 0 runs left to right, 3 right to
 * left, 5 downward and 6 upward, and any other value draws every glyph at x, y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TextRenderer {
   private static final TextRenderer INSTANCE = new TextRenderer();

    public static TextRenderer getInstance() {
        return INSTANCE;
    }

   final void drawText(Graphics g, String text, int x, int y, int color, BitmapFont font) {
      String[] chars = splitChars(text);
      int offset = 0;
      for(int i = 0; i < chars.length; ++i) {
         int[] region = (int[])font.getRegions().get(chars[i]);
         if(region == null) {
            region = (int[])font.getRegions().get("?");
         }

         int drawX = x;
         int drawY = y;
         switch(FontHelper.getInstance().getTransform()) {
         case 0:
            drawX = x + offset;
            offset += region[2];
            break;
         case 3:
            offset += region[2];
            // With a text width of 30 and three glyphs 10 wide, glyphs land at x+20, x+10 and x,
            // so the first character ends up rightmost.
            drawX = x + (FontHelper.getInstance().stringWidth(text) - offset);
            break;
         case 5:
            drawY = y + offset;
            offset += region[2];
            break;
         case 6:
            offset += region[2];
            // This mirrors case 3 vertically, so the first glyph sits lowest and later glyphs go
            // up.
            drawY = y + (FontHelper.getInstance().stringHeight(text) - offset);
         }

         // The sheet is loaded on first use if the cache does not hold it yet.
         if(ImageCache.getInstance().get(font.getImageName()) == null) {
             ImageCache.getInstance().load(font.getImageName());
         }

         // Anchor 0 is treated by MIDP as top-left.
         g.drawRegion(ImageCache.getInstance().get(font.getImageName()), region[0], region[1], region[2], region[3], FontHelper.getInstance().getTransform(), drawX, drawY, 0);
      }

   }

   private static String[] splitChars(String text) {
      String[] chars = new String[text.length()];

       for(int i = 0; i < text.length(); ++i) {
           // Regions are keyed by one-character Strings, so each char becomes its own String.
           chars[i] = text.substring(i, i + 1);
       }

      return chars;
   }

   // sums glyph sizes along the text direction, takes the largest one across it
   private int measure(String text, BitmapFont font, boolean horizontal) {
      String[] chars = splitChars(text);
      int size = 0;

      for(int i = 0; i < chars.length; ++i) {
         int[] region;
         if((region = (int[])font.getRegions().get(chars[i])) == null) {
            region = (int[])font.getRegions().get("?");
         }

         // For transforms 0 and 3, width sums region[2] and height takes the largest region[3].
         // For 5 and 6 the roles swap. For example, "ab" with widths 6 and 7 and heights 9 and 10
         // under transform 0 measures 13 wide and 10 high. Any other transform measures 0.
         switch(FontHelper.getInstance().getTransform()) {
         case 0:
         case 3:
            if(!horizontal) {
               if(region[3] > size) {
                  size = region[3];
               }
               continue;
            }
            break;
         case 5:
         case 6:
            if(horizontal) {
               if(region[3] > size) {
                  size = region[3];
               }
               continue;
            }
            break;
         default:
            continue;
         }

         size += region[2];
      }

      return size;
   }

   final int measureWidth(String text, BitmapFont font) {
      return this.measure(text, font, true);
   }

   final int measureHeight(String text, BitmapFont font) {
      return this.measure(text, font, false);
   }
}
