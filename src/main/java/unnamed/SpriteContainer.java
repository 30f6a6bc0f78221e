/*
 * Keeps an ordered, growable list of layers and paints the visible ones through a viewport that
 * both offsets and clips the drawing. Adding a layer first removes any existing entry for it, so
 * each layer appears at most once and adding it again moves it to the end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteContainer {
    private Layer[] sprites;
    private int count;
    private int offsetX, offsetY;
    private int viewWidth;
    private int viewHeight;
    
    /**
     * The default viewport has no offset and maximal size, so the caller's clip is the only limit.
     */
    public SpriteContainer(){
        sprites = new Layer[4];
        setViewport(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
    
    public final void addSprite(Layer layer) {
        removeExisting(layer);

        int insertAt = count;

        // The array grows four slots at a time; because insertAt equals count, the second copy
        // moves nothing.
        if (count == sprites.length) { // create a larger array of layers and copy the data into it
            Layer[] newSprites = new Layer[count+4];
            System.arraycopy(sprites, 0, newSprites, 0, count);
            System.arraycopy(sprites, insertAt, newSprites, insertAt + 1,
                             count-insertAt);
            sprites = newSprites;
        } else { // no size change needed, just adjust the position of the data if necessary
            System.arraycopy(sprites, insertAt, sprites, insertAt + 1, count-insertAt);
        }
        sprites[insertAt] = layer;
        count++;
    }
    
    public final void removeSprite(Layer layer) {
        removeExisting(layer);
    }
    
    public final void paint(Graphics g, int width, int height) {

        int originalClipX = g.getClipX();
        int originalClipY = g.getClipY();
        int originalClipW = g.getClipWidth();
        int originalClipH = g.getClipHeight();

        // Translating by the negative offset maps viewport point (offsetX, offsetY) to the screen
        // origin, and the clip is set in those translated coordinates; both changes are undone
        // after drawing.
        g.translate(0- offsetX, 0 - offsetY);
            
        g.clipRect(offsetX, offsetY, viewWidth, viewHeight);

        // Layers are painted from last to first, so the earliest added is drawn last and ends up
        // on top.
        for (int i = count; --i >= 0;) {
            Layer layer = sprites[i];

            if (layer.visible) {
                layer.paint(g);
            }
        }

        g.translate(0+offsetX, 0+offsetY);
        g.setClip(originalClipX, originalClipY, originalClipW, originalClipH);
    }

    public final void setViewport(int x, int y, int width, int height) {
        if ((width < 0) || (height < 0)) {
            throw new IllegalArgumentException();
        }
        offsetX = x;
        offsetY = y;
        viewWidth = width;
        viewHeight = height;
    }
   
    private void removeExisting(Layer layer) {
        if (layer == null) {
            throw new NullPointerException();
        }

        for (int i = count; --i >= 0;) { // linear search
            if (sprites[i] == layer) {
                System.arraycopy(sprites, i+1, sprites, i, count-i-1);
                sprites[--count] = null; // remove reference
            }
        }
    }
}
