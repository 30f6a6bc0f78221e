package unnamed;

import main.RandomUtil;

/**
 * Vertical: drops straight down from the top at a random x. Reaching the ground kills it there,
 * which hasLanded() then reports (the landing shakes the camera).
 */
public final class CrawlerEnemy extends TimedMover {
    private final int[] pattern = {0, 0, 1, 1, 2, 2};
    private int limitY;
    private boolean landed;

    public CrawlerEnemy(String imageName, int frameWidth, int frameHeight, int areaWidth, int groundY) {
        super(imageName, frameWidth, frameHeight);
        setPoints(80);
        setContactDamage(15);
        setMaxHealth(5);
        setSpeed(4);
        setFrameSequence(pattern);
        setVelocityX(0);
        setVelocityY(getSpeed());
        // Reaching this y puts the sprite's bottom on the ground.
        limitY = groundY - getHeight();
        setPosition(RandomUtil.nextRandomInRange(0, areaWidth - getWidth()), -getHeight());
    }

    public final void step() {
        move(getVelocityX(), getVelocityY());
        if (getY() >= limitY) {
            landed = true;
            kill(true);
        }
        nextFrame();
    }

    /**
     * True once the sprite has reached the ground.
     */
    public final boolean hasLanded() {
        return landed;
    }
}
