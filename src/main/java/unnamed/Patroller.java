/*
 * Enemy that slides in from off-screen left, then sweeps back and forth across the area, moving a
 * fixed distance vertically at each edge. step applies the current velocity and, once the sprite
 * has reached x 0, uses its x and a distance counter to switch between horizontal and vertical
 * legs. The vertical direction flips after every leg, so drops and climbs alternate.
 */
package unnamed;

public final class Patroller extends TimedMover
{
    private final int[] pattern = { 0, 0, 0, 0, 1, 1, 1, 1 };
    private int phase;
    private int limit;
    private int distance;
    private int maxDistance;
    private int speedY;
    private boolean entered;
    
    public Patroller(final String imageName, final int frameWidth, final int frameHeight, final int areaWidth) {
        super(imageName, frameWidth, frameHeight);
        this.setPoints(60);
        this.setContactDamage(30);
        this.setSpeed(6);
        this.setFrameSequence(this.pattern);
        this.setMaxHealth(3);
        this.setVelocityX(this.getSpeed());
        this.setVelocityY(0);
        // Starts a full area width to the left, so at speed 6 it takes about areaWidth / 6 steps
        // to count as entered.
        this.setPosition(-areaWidth, 0);
        this.entered = false;
        this.limit = areaWidth - this.getWidth();
        this.phase = 0;
        this.maxDistance = 100;
        this.speedY = this.getSpeed();
    }
    
    @Override
    public final void step() {
        this.move(this.getVelocityX(), this.getVelocityY());
        if (!this.entered) {
            if (this.getX() >= 0) {
                this.entered = true;
            }
        }
        else {
            // Only vertical movement adds here. With speed 6 a vertical leg lasts 17 steps: the
            // count is 96 after 16 and 102 after 17, which ends it.
            this.distance += Math.abs(this.getVelocityY());
            final int x = this.getX();
            if (x > this.limit || x < 0) {
                // at an edge: move vertically for maxDistance, then reverse horizontally
                if (this.distance < this.maxDistance) {
                    this.setVelocityX(0);
                    this.setVelocityY(this.speedY);
                }
                else {
                    this.setVelocityX((x > this.limit) ? (-this.getSpeed()) : this.getSpeed());
                    this.setVelocityY(0);
                    this.speedY = -this.speedY;
                    this.distance = 0;
                }
            }
        }
        this.nextFrame();
    }
}
