/*
 * Moves an enemy sprite down the play area toward a target and animates it by bearing. track turns
 * the target's box into a bearing, picks a frame set and transform from it, and sets the velocity
 * that the next step applies. step moves by that velocity and, once the sprite reaches the bottom
 * limit, marks it caught and kills it. The sprite starts heading straight down at its speed with
 * the central-band frames, so it falls even if track is never called.
 */
package unnamed;

import java.util.Random;

public final class Chaser extends TimedMover
{
    private final Random random = new Random();
    /**
     * Frame indexes repeat so each drawn frame lasts three or four nextFrame calls, ten calls per
     * cycle.
     */
    private final int[] idleFrames = { 0, 0, 0, 1, 1, 1, 1, 2, 2, 2 };
    private final int[] leftFrames = { 3, 3, 3, 4, 4, 4, 4, 5, 5, 5 };
    private final int[] rightFrames = { 6, 6, 6, 7, 7, 7, 7, 8, 8, 8 };
    /**
     * Current mode 0 to 4 as set by selectFrames; it starts at 4 to match the idle frames set in
     * the constructor, and track compares against it so the frame sequence is replaced only when
     * the mode changes.
     */
    private int state;
    /**
     * Thousandths of horizontal offset per unit of vertical gap, kept across calls, so a target
     * that is level or higher leaves the previous bearing in charge of the frames.
     */
    private int bearing;
    private int limitY;
    private int tolerance;
    private boolean caught;
    private int spriteWidth;
    private int spriteHeight;
    
    public Chaser(final String imageName, final int frameWidth, final int frameHeight, final int areaWidth, final int areaHeight, final boolean randomStart) {
        super(imageName, frameWidth, frameHeight);
        this.setPoints(100);
        this.setContactDamage(20);
        this.setSpeed(5);
        this.setFrameSequence(this.idleFrames);
        this.setMaxHealth(3);
        this.setVelocityY(this.getSpeed());
        // The y at which the sprite's bottom edge meets the area's bottom; step ends the chase
        // there.
        this.limitY = areaHeight - this.getHeight();
        this.tolerance = 10;
        this.caught = false;
        this.state = 4;
        this.spriteWidth = this.getWidth();
        this.spriteHeight = this.getHeight();
        this.defineReferencePixel(this.getWidth() >> 1, this.getHeight() >> 1);
        if (randomStart) {
            // The unsigned shift drops the sign bit, so the remainder gives an x from 0 to
            // areaWidth - width - 1, and y of minus height starts the sprite just above the top
            // edge.
            this.setPosition((this.random.nextInt() >>> 1) % (areaWidth - this.getWidth()), -this.getHeight());
        }
    }
    
    @Override
    public final void step() {
        this.move(this.getVelocityX(), this.getVelocityY());
        // Using >= catches a move that jumps past the limit in one step.
        if (this.getY() >= this.limitY) {
            this.caught = true;
            this.kill(true);
        }
        this.nextFrame();
    }
    
    public final void track(final int targetX, final int targetY, final int targetWidth, final int targetHeight) {
        final int centerX = this.getX() + (this.spriteWidth >> 1);
        final int targetCenterX = targetX + (targetWidth >> 1);
        final int bottom = this.getY() + this.spriteHeight;
        final int targetBottom = targetY + targetHeight;
        if (targetBottom - bottom > 0) {
            // Example: a target centre 30 px right of ours with its bottom 40 px lower gives 1000
            // * 30 / 40 = 750, which selects mode 1 below.
            this.bearing = 1000 * (targetCenterX - centerX) / (targetBottom - bottom);
        }
        // Bands: within 50 either side is mode 4, 51 to 500 mode 0, above 500 mode 1, and the
        // matching negative bands modes 2 and 3.
        if (this.bearing >= -50 && this.bearing <= 50) {
            if (this.state != 4) {
                this.selectFrames(4);
            }
        }
        else if (this.bearing > 50 && this.bearing <= 500) {
            if (this.state != 0) {
                this.selectFrames(0);
            }
        }
        else if (this.bearing > 500) {
            if (this.state != 1) {
                this.selectFrames(1);
            }
        }
        else if (this.bearing < -50 && this.bearing >= -500) {
            if (this.state != 2) {
                this.selectFrames(2);
            }
        }
        else if (this.bearing < -500 && this.state != 3) {
            this.selectFrames(3);
        }
        // Stops steering within tolerance of the bottom, so the last heading is kept for the final
        // stretch, and on the target, where there is no heading to take.
        if (this.limitY - this.getY() > this.tolerance && (targetCenterX != centerX || targetBottom != bottom)) {
            final int dx = targetCenterX - centerX;
            final int dy = targetBottom - bottom;
            final int distanceSquared = dx * dx + dy * dy;
            // integer square root by Newton iteration
            int distance = distanceSquared + 1 >> 1;
            for (int i = 0; i < 8; ++i) {
                distance = (distance + distanceSquared / distance >> 1);
            }
            // With dx 30 and dy 40 the sum is 2500, the loop settles at 50, and the velocity
            // becomes 5 * 30 / 50 = 3 across and 5 * 40 / 50 = 4 down.
            this.setVelocityX(this.getSpeed() * dx / distance);
            this.setVelocityY(this.getSpeed() * dy / distance);
        }
    }
    
    /**
     * Modes 0 and 1 use transform 0, modes 2 and 3 reuse the same arrays with transform 2, and
     * mode 4 uses the idle frames; any other value changes nothing.
     */
    private void selectFrames(final int mode) {
        switch (mode) {
            case 0: {
                this.state = 0;
                this.setFrameSequence(this.leftFrames);
                this.setTransform(0);
                return;
            }
            case 1: {
                this.state = 1;
                this.setFrameSequence(this.rightFrames);
                this.setTransform(0);
                return;
            }
            case 2: {
                this.state = 2;
                this.setFrameSequence(this.leftFrames);
                this.setTransform(2);
                return;
            }
            case 3: {
                this.state = 3;
                this.setFrameSequence(this.rightFrames);
                this.setTransform(2);
                break;
            }
            case 4: {
                this.state = 4;
                this.setFrameSequence(this.idleFrames);
                this.setTransform(0);
                return;
            }
            default: {
                break;
            }
        }
    }
    
    public final boolean isCaught() {
        return this.caught;
    }
}
