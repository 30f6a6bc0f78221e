/*
 * Animated layer that cuts a cached sheet image into equal tiles and paints one tile per frame.
 * layout records the top-left corner of every tile in frameX and frameY, row by row. frameOrder
 * maps the animation position currentFrame to a tile index. It is 0 to n-1 unless setFrameOrder
 * installed a custom order. setFrameSize recuts a sheet at a new tile size. It keeps currentFrame
 * and any custom order only when the new sheet has at least as many tiles as before. The sheet
 * must already be in ImageCache before construction and painting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileSprite extends Layer implements Animation {
   private String imageName;   private int frameCount;
   private int[] frameX, frameY;
   private int frameWidth, frameHeight;
   private int[] frameOrder;
   private int currentFrame;
   private boolean customOrder;
   private int sheetWidth, sheetHeight;
    public TileSprite(String name) {
        // The whole image becomes a single tile, so there is one frame.
        super(ImageCache.getInstance().get(name).getWidth(), ImageCache.getInstance().get(name).getHeight());
        this.sheetWidth   = ImageCache.getInstance().get(name).getWidth();
        this.sheetHeight  = ImageCache.getInstance().get(name).getHeight();
        this.layout(name, this.sheetWidth, this.sheetHeight, false);
    }

    /**
     * Sheet size equals tile size here too, so the result is one frame.
     */
    public TileSprite(String name, int width, int height, boolean flag) {
        super(width, height);
        this.sheetWidth   = width;
        this.sheetHeight  = height;
        this.layout(name, width, height, false);
    }

    public TileSprite(String name, int tileWidth, int tileHeight, int sheetWidth, int sheetHeight, boolean flag) {
        super(tileWidth, tileHeight);
        this.sheetWidth   = sheetWidth;
        this.sheetHeight  = sheetHeight;
        // A 96x64 sheet with 32x32 tiles gives 3 columns and 2 rows, 6 frames. A width of 100
        // fails the divisibility test and throws.
        if(tileWidth > 0 && tileHeight > 0 && sheetWidth % tileWidth == 0 && sheetHeight % tileHeight == 0) {
            this.layout(name, tileWidth, tileHeight, false);
        } else {
            throw new IllegalArgumentException();
        }
    }

   public final String getImageName() {
        return this.imageName;
    }

   public final void setCurrentFrame(int index) {
        // The bound is the order length, not the tile count, so an 8-entry custom order over 6
        // tiles accepts 0 to 7.
        if(index >= 0 && index < this.frameOrder.length) {
            this.currentFrame = index;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

   /**
    * This counts animation steps, which can differ from the number of tiles.
    */
   public final int getFrameCount() {
        return this.frameOrder.length;
    }

   public final int getSheetWidth() {
        return this.sheetWidth;
    }

   public final int getSheetHeight() {
        return this.sheetHeight;
    }

    public final void paint(Graphics g) {
       if (g == null) {
          throw new NullPointerException();
       } else {
          // An invisible sprite draws nothing, but a null Graphics throws even then.
          if (super.visible) {
             // currentFrame indexes frameOrder, not the sheet. Transform 0 draws the frame
             // unrotated, 2 (flipped) mirrored, and anchor 20 is TOP|LEFT at x, y.
             g.drawRegion(ImageCache.getInstance().get(this.imageName), this.frameX[this.frameOrder[this.currentFrame]], this.frameY[this.frameOrder[this.currentFrame]], this.frameWidth, this.frameHeight, super.flipped ? 2 : 0, super.x, super.y, Graphics.TOP | Graphics.LEFT);
          }
       }
    }

   public final void setFrameOrder(int[] order) {
       int i;
      // Null restores the identity order over all tiles and returns to the first frame.
      if (order == null) {
         this.currentFrame = 0;
         this.customOrder = false;
         this.frameOrder = new int[this.frameCount];

         for(i = 0; i < this.frameCount; ++i) {
            this.frameOrder[i] = i;
         }

      } else if (order.length <= 0) {
         throw new IllegalArgumentException();
      } else {
         for(i = 0; i < order.length; ++i) {
            if (order[i] < 0 || order[i] >= this.frameCount) {
               throw new ArrayIndexOutOfBoundsException();
            }
         }

         this.customOrder = true;
         this.frameOrder  = new int[order.length];
         // The order is copied into a new array, so later edits to the caller's array have no
         // effect.
         System.arraycopy(order, 0, this.frameOrder, 0, order.length);
         this.currentFrame = 0;
      }
    }

   public final void setFrameSize(String name, int width, int height) {
       boolean keepFrame;
      if (width > 0 && height > 0 && ImageCache.getInstance().get(name).getWidth() % width == 0 && ImageCache.getInstance().get(name).getHeight() % height == 0) {
         // A 128x64 sheet with 32x32 tiles gives 4 * 2 = 8 tiles.
         int count = ImageCache.getInstance().get(name).getWidth() / width * (ImageCache.getInstance().get(name).getHeight() / height);
         keepFrame = true;
         // With fewer tiles, old order entries or currentFrame could point past the end, so both
         // are rebuilt from scratch.
         if (count < this.frameCount) {
            keepFrame = false;
            this.customOrder = false;
         }

          // The layer's size changes only when the tile size does.
          if (this.frameWidth != width || this.frameHeight != height) {
              this.setWidth(width);
              this.setHeight(height);
          }
         // The sheet may be another image (or a rescaled one), so layout cuts its present size.
         this.sheetWidth = ImageCache.getInstance().get(name).getWidth();
         this.sheetHeight = ImageCache.getInstance().get(name).getHeight();
         this.layout(name, width, height, keepFrame);
      } else {
         throw new IllegalArgumentException();
      }
   }

   // splits the sheet into frames, row by row
   private void layout(String name, int width, int height, boolean keepFrame) {
       // Columns and rows come from sheetWidth and sheetHeight, the sheet size. For example,
       // 96/32 = 3 columns and 32/32 = 1 row give 3 frames.
       int columns = this.sheetWidth / width;
       int rows = this.sheetHeight / height;
      this.imageName = name;
      this.frameWidth = width;
      this.frameHeight = height;
      this.frameCount = columns * rows;
      this.frameX = new int[this.frameCount];
      this.frameY = new int[this.frameCount];
      // When keepFrame is true, currentFrame stays valid because the new sheet has at least the
      // old number of tiles.
      if (!keepFrame) {
         this.currentFrame = 0;
      }

      // A kept custom order is not rechecked. Its entries stay below the old tile count, and that
      // count is no greater than the new one.
      if (!this.customOrder) {
         this.frameOrder = new int[this.frameCount];
      }

      int index = 0;

      // Index is row * columns + column. With 3 columns of 32-pixel tiles, row 1 column 2 is index
      // 5 at (64, 32).
      for(int top = 0; top < this.sheetHeight; top += height) {
         for(int left = 0; left < this.sheetWidth; left += width) {
            this.frameX[index] = left;
            this.frameY[index] = top;
            if (!this.customOrder) {
               this.frameOrder[index] = index;
            }

            ++index;
         }
      }

   }
}
