package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sheet of equal frames from ImageCache, cut row by row, played through a frame sequence.
 * Transforms are the MIDP drawRegion ones: 0 none, 2 mirror, 5 rotate 90.
 */
public class MovingSprite extends Layer {
    private String imageName;
    private int frameCount;
    private int[] sequence;
    private int sequenceIndex;
    private int transform;
    private int collisionX;
    private int collisionY;
    private int collisionWidth;
    private int collisionHeight;

    /**
     * One frame: the whole image.
     */
    public MovingSprite(String imageName) {
        this(imageName, ImageCache.getInstance().get(imageName).getWidth(),
                ImageCache.getInstance().get(imageName).getHeight());
    }

    public MovingSprite(String imageName, int frameWidth, int frameHeight) {
        super(frameWidth, frameHeight);
        this.imageName = imageName;
        Image image = ImageCache.getInstance().get(imageName);
        this.frameCount = (image.getWidth() / frameWidth) * (image.getHeight() / frameHeight);
        setFrameSequence(null);
        defineCollisionRectangle(0, 0, frameWidth, frameHeight);
    }

    /**
     * Null restores the order 0..frameCount-1. Either way play starts at the first entry.
     */
    public final void setFrameSequence(int[] sequence) {
        if (sequence == null) {
            sequence = new int[frameCount];
            for (int i = 0; i < frameCount; i++) {
                sequence[i] = i;
            }
        }
        this.sequence = sequence;
        this.sequenceIndex = 0;
    }

    /**
     * Steps to the next entry of the sequence, wrapping after the last.
     */
    public final void nextFrame() {
        sequenceIndex = (sequenceIndex + 1) % sequence.length;
    }

    public final void setFrame(int sequenceIndex) {
        this.sequenceIndex = sequenceIndex;
    }

    public final int getCurrentFrame() {
        return sequenceIndex;
    }

    public final int getFrameCount() {
        return sequence.length;
    }

    public final void setTransform(int transform) {
        this.transform = transform;
    }

    /**
     * The pivot of the sprite's frames. Transforms are drawn inside the sprite's own box, as a
     * transform set before setPosition is in MIDP, so the pivot moves no drawing and is not kept.
     */
    public final void defineReferencePixel(int x, int y) {
    }

    public final void defineCollisionRectangle(int x, int y, int width, int height) {
        collisionX = x;
        collisionY = y;
        collisionWidth = width;
        collisionHeight = height;
    }

    /**
     * Both sprites must be visible; their collision boxes are tested as rectangles, so
     * pixelLevel changes nothing.
     */
    public final boolean collidesWith(MovingSprite other, boolean pixelLevel) {
        if (!visible || !other.visible) {
            return false;
        }
        int left = x + collisionX;
        int top = y + collisionY;
        int otherLeft = other.x + other.collisionX;
        int otherTop = other.y + other.collisionY;
        return left < otherLeft + other.collisionWidth && otherLeft < left + collisionWidth
                && top < otherTop + other.collisionHeight && otherTop < top + collisionHeight;
    }

    public void paint(Graphics g) {
        Image image = ImageCache.getInstance().get(imageName);
        int frameWidth = width;
        int frameHeight = height;
        int columns = image.getWidth() / frameWidth;
        int frame = sequence[sequenceIndex];
        int drawTransform = transform;
        // Flipping mirrors the drawn frame left to right: none and mirror swap, as do the
        // quarter turn (5) and the mirrored three-quarter turn (4).
        if (flipped) {
            drawTransform = transform == 2 ? 0 : transform == 0 ? 2 : transform == 5 ? 4 : 5;
        }
        g.drawRegion(image, (frame % columns) * frameWidth, (frame / columns) * frameHeight,
                frameWidth, frameHeight, drawTransform, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
