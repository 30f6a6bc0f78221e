/*
 * Shows an animated shield around a box as three sprites cut from the three frames of shield.png:
 * one on each side and a centred piece. setActive shows or hides all three together, and animate
 * advances them only while active. updatePosition places them from the box each time it moves.
 */
package main;

import unnamed.ImageCache;
import unnamed.MovingSprite;
import unnamed.SpriteContainer;

public final class Shield {
    private MovingSprite leftShield;
    private MovingSprite rightShield;
    private MovingSprite centerShield;
    private SpriteContainer layer;
    private short offsetX;
    private short offsetY;
    private boolean active;
    /**
     * Each frame repeats for two animate calls.
     */
    private int[] frameSequence = new int[]{0, 0, 1, 1, 2, 2};

    public Shield(SpriteContainer layer) {
        this.layer = layer;
        this.leftShield = new MovingSprite("/image/shield.png", ImageCache.getInstance().get("/image/shield.png").getWidth() / 3, ImageCache.getInstance().get("/image/shield.png").getHeight());
        this.leftShield.setFrameSequence(this.frameSequence);
        this.layer.addSprite(this.leftShield);
        this.rightShield = new MovingSprite("/image/shield.png", ImageCache.getInstance().get("/image/shield.png").getWidth() / 3, ImageCache.getInstance().get("/image/shield.png").getHeight());
        this.rightShield.setTransform(2);
        this.rightShield.setFrameSequence(this.frameSequence);
        this.layer.addSprite(this.rightShield);
        this.centerShield = new MovingSprite("/image/shield.png", ImageCache.getInstance().get("/image/shield.png").getWidth() / 3, ImageCache.getInstance().get("/image/shield.png").getHeight());
        this.centerShield.setTransform(5);
        this.centerShield.setFrameSequence(this.frameSequence);
        this.layer.addSprite(this.centerShield);
        // The offsets are one shield frame's size and set how far the side pieces sit from the
        // box.
        this.offsetX = (short) this.leftShield.getWidth();
        this.offsetY = (short) this.leftShield.getHeight();
        // Starts hidden and still until setActive(true).
        this.setActive(false);
    }

    public final void animate() {
        if (this.active) {
            this.leftShield.nextFrame();
            this.rightShield.nextFrame();
            this.centerShield.nextFrame();
        }

    }

    public final void setActive(boolean active) {
        this.active = active;
        this.leftShield.setVisible(active);
        this.rightShield.setVisible(active);
        this.centerShield.setVisible(active);
    }

    public final void updatePosition(int x, int y, int width, int height) {
        // The left piece must be placed first, because the centre piece takes its y from it.
        // Example with a box at 100, 200 sized 30 by 40 and 20 by 24 frames: left at 80, 216,
        // right at 130, 216, centre at 105, 206.
        this.leftShield.setPosition(x - this.offsetX, y + height - this.offsetY);
        this.rightShield.setPosition(x + width, y + height - this.offsetY);
        this.centerShield.setPosition(x - (width - this.offsetX >> 1) + (this.leftShield.getWidth() >> 1), this.leftShield.getY() - (this.leftShield.getWidth() >> 1));
    }
}
