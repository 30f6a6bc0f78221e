/*
 * Abstract base for named, rectangular UI widgets: it holds position, size, colours, border,
 * flags, optional background and overlay sprites and a manager reference, and subclasses implement
 * paint. Setting a background or overlay while autoSize is on resizes the widget to the larger of
 * the two sprites in each dimension. Subclasses such as TextLabel wrap their drawing in
 * saveGraphicsState and restoreGraphicsState, so the caller's clip, colour and stroke style are
 * put back afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
    /** Name */
    String name;

    /** Position */
    int x;
    int y;

    /** Width and height */
    int height;
    int width;

    protected int dirtyX;
    protected int dirtyY;
    protected int dirtyWidth;
    protected int dirtyHeight;

    /** Is the widget enabled? */
    boolean enabled;

    /** Is the widget visibile? */
    boolean visible;

    /** Does the widget respond to input? */
    boolean touchable;

    /** Should the widget resize to fit its images? */
    boolean autoSize;

    /** Colors */
    int backgroundColor;
    int textColor;
    int borderColor;

    /** The width of the border (in pixels) */
    int borderWidth;

    /** Does the widget need to be repainted? */
    protected boolean dirty;

    /** Background image */
    TileSprite background;

    /** Overlay image */
    TileSprite overlay;

    /** The widget manager */
    com.jarbull.efw.manager.WidgetManager manager;

    // Used when the state needs to be saved or restored
    private int savedClipX;
    private int savedClipY;
    private int savedClipWidth;
    private int savedClipHeight;

    private int savedColor;
    private int savedStrokeStyle;

    /**
     * A null name throws NullPointerException and an empty one throws IllegalArgumentException. A
     * new widget is visible, enabled, touchable and auto-sized, measures 100 by 20 and has a
     * one-pixel border.
     */
    public Widget(String name) {
        if (name == null) {
            throw new NullPointerException();
        }else if (name.equals("")) {
            throw new IllegalArgumentException();
        }

        // assign a name to the widget
        this.name = name;
        visible = true;
        enabled = true;
        touchable = true;
        autoSize = true;
        borderWidth = 1;
        // All three colours start as 0xFFFFFFFF, and TextLabel skips the background fill while
        // backgroundColor still has that value.
        borderColor = 0xFFFFFFFF;
        backgroundColor = 0xFFFFFFFF;
        textColor = 0xFFFFFFFF;
        height = 20;
        width = 100;
    }

    public final com.jarbull.efw.manager.WidgetManager getManager() {
        return manager;
    }

    public final void setManager(com.jarbull.efw.manager.WidgetManager manager) {
        this.manager = manager;
    }

    public final void setTouchable(boolean touched) {
        this.touchable = touched;
    }

    public final TileSprite getBackground() {
        return background;
    }

    public void setBackground(TileSprite background) {
        this.background = background;
        if (autoSize) {
            // For example, a 40x20 background with a 30x30 overlay gives a 40x30 widget; with
            // autoSize on, passing null throws NullPointerException.
            width = overlay == null ? background.getWidth() :
                                Math.max(overlay.getWidth(), background.getWidth());
            height = overlay == null ? background.getHeight() :
                                 Math.max(overlay.getHeight(), background.getHeight());
        }
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public final void setBorderColor(int color) {
        borderColor = color;
    }

    public final void setBorderWidth(int width) {
        borderWidth = width;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final TileSprite getOverlay() {
        return overlay;
    }

    /** Sets the overlay frame object */
    public void setOverlay(TileSprite overlay) {
        this.overlay = overlay;
        if (autoSize) {
            // Mirrors setBackground, so the final size is the same whichever of the two sprites
            // was set first.
            width = background == null ? overlay.getWidth() :
                                Math.max(overlay.getWidth(), background.getWidth());
            height = background == null ? overlay.getHeight() :
                                 Math.max(overlay.getHeight(), background.getHeight());
        }
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public final String getName() {
        return name;
    }

    public final void setAutoSize(boolean autosize) {
        this.autoSize = autosize;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }


    public final int getHeight() {
        return height;
    }


    public final int getWidth() {
        return width;
    }

    /**
     * An explicit size lasts only until a later setBackground or setOverlay recomputes it while
     * autoSize is on.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void move(int dx, int dy) {
        x += dx;
        y += dy;
    }

    /**
     * Each widget has one saved slot, so every save must be followed by its restore before the
     * next save, or the earlier state is lost.
     */
    final void saveGraphicsState(Graphics g) {
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipWidth = g.getClipWidth();
        savedClipHeight = g.getClipHeight();
        savedColor = g.getColor();
        savedStrokeStyle = g.getStrokeStyle();
    }

    /**
     * Restores the clip rectangle exactly but does not undo translations, so callers such as
     * TextLabel reverse their own translate.
     */
    final void restoreGraphicsState(Graphics g) {
        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
        g.setColor(savedColor);
        g.setStrokeStyle(savedStrokeStyle);
    }

    public abstract void paint(Graphics g);
}
