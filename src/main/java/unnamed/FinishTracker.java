/*
 * Plays a sprite's frames one per advance call and latches a finished flag once the last frame is
 * shown; the flag is never cleared afterwards.
 */
package unnamed;

public final class FinishTracker extends MovingSprite
{
    private boolean reachedEnd;
    
    public FinishTracker(final String imageName, final int frameWidth, final int frameHeight) {
        super(imageName, frameWidth, frameHeight);
        this.reachedEnd = false;
    }
    
    public final void advance() {
        this.nextFrame();
        if (this.getCurrentFrame() == this.getFrameCount() - 1) {
            this.reachedEnd = true;
        }
    }
    
    public final boolean isFinished() {
        return this.reachedEnd;
    }
}
