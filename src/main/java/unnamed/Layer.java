package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of everything a SpriteContainer paints: a box at (x, y) that may be hidden or flipped.
 */
public abstract class Layer {
    int x;
    int y;
    int width;
    int height;
    boolean visible;
    boolean flipped;

    public Layer(int width, int height) {
        this.width = width;
        this.height = height;
        this.visible = true;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void move(int dx, int dy) {
        setPosition(x + dx, y + dy);
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * A flipped layer is drawn mirrored left to right.
     */
    public final void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public abstract void paint(Graphics g);
}
