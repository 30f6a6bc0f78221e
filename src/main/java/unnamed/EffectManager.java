/*
 * Shows short explosion and melting animations as sprites. spawn builds a FinishTracker from a
 * three-frame strip, centres it on the given point and registers it both in its own list and in
 * the shared SpriteContainer. update advances every tracker and drops the finished ones from both
 * places. Call update once per frame; isEmpty reports when no effect remains.
 */
package unnamed;

import java.util.Vector;

public final class EffectManager {
    /**
     * Each frame index appears twice, so each of the three strip frames stays on screen for two
     * steps of the sequence.
     */
    private final int[] airFrames;
    private final int[] landFrames;
    private final int[] meltFrames;
    private Vector effects;
    private SpriteContainer container;
    private FinishTracker current;

    public EffectManager(final SpriteContainer container) {
        this.airFrames = new int[]{0, 0, 1, 1, 2, 2};
        this.landFrames = new int[]{0, 0, 1, 1, 2, 2};
        this.meltFrames = new int[]{0, 0, 1, 1, 2, 2};
        this.effects = new Vector();
        this.container = container;
    }

    public final void spawn(final int x, final int y, final byte type) {
        switch (type) {
            case 0: {
                // The strip holds three frames side by side, so the frame width is a third of the
                // image width. The next line subtracts half the frame size, e.g. a 60-pixel frame
                // spawned at x 100 is placed at 70.
                this.current = new FinishTracker("/image/explosionInAir.png", ImageCache.getInstance().get("/image/explosionInAir.png").getWidth() / 3, ImageCache.getInstance().get("/image/explosionInAir.png").getHeight());
                this.current.setPosition(x - (this.current.getWidth() >> 1), y - (this.current.getHeight() >> 1));
                this.current.setFrameSequence(this.airFrames);
                break;
            }
            case 1: {
                this.current = new FinishTracker("/image/explosionInLand.png", ImageCache.getInstance().get("/image/explosionInLand.png").getWidth() / 3, ImageCache.getInstance().get("/image/explosionInLand.png").getHeight());
                this.current.setPosition(x - (this.current.getWidth() >> 1), y - (this.current.getHeight() >> 1));
                this.current.setFrameSequence(this.landFrames);
                break;
            }
            case 3: {
                this.current = new FinishTracker("/image/meltingBullet.png", ImageCache.getInstance().get("/image/meltingBullet.png").getWidth() / 3, ImageCache.getInstance().get("/image/meltingBullet.png").getHeight());
                this.current.setPosition(x - (this.current.getWidth() >> 1), y - (this.current.getHeight() >> 1));
                this.current.setFrameSequence(this.meltFrames);
                break;
            }
        }
        this.effects.addElement(this.current);
        this.container.addSprite(this.current);
    }

    public final void update() {
        // Walks from the end so that removing an element does not shift the ones not yet visited.
        for (int i = this.effects.size() - 1; i >= 0; --i) {
            final FinishTracker finishTracker = (FinishTracker) this.effects.elementAt(i);
            finishTracker.advance();

            if (finishTracker.isFinished()) {
                this.effects.removeElement(finishTracker);
                this.container.removeSprite(finishTracker);
            }
        }
    }

    public final boolean isEmpty() {
        return this.effects.size() == 0;
    }
}
