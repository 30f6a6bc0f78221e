package unnamed;

import main.RandomUtil;

/**
 * Ricochet: enters from the top at a random x and bounces diagonally off the level's sides, its
 * top and the ground.
 */
public final class ZigzagEnemy extends TimedMover {
    private final int[] pattern = {0, 0, 1, 1, 2, 2};
    private int rightLimit;
    private int bottomLimit;

    public ZigzagEnemy(String imageName, int frameWidth, int frameHeight, int areaWidth, int groundY) {
        super(imageName, frameWidth, frameHeight);
        setPoints(100);
        setContactDamage(10);
        setMaxHealth(10);
        setSpeed(3);
        setFrameSequence(pattern);
        // Largest x and y that keep the whole sprite inside the level and above the ground.
        rightLimit = areaWidth - getWidth();
        bottomLimit = groundY - getHeight();
        setPosition(RandomUtil.nextRandomInRange(0, rightLimit), -getHeight());
        setVelocityX(RandomUtil.nextRandomInRange(0, 1) == 0 ? getSpeed() : -getSpeed());
        setVelocityY(getSpeed());
    }

    public final void step() {
        move(getVelocityX(), getVelocityY());

        // Each edge sends the sprite away from it, so the entry from above the top is no bounce.
        if (getX() < 0) {
            setVelocityX(getSpeed());
        } else if (getX() > rightLimit) {
            setVelocityX(-getSpeed());
        }

        if (getY() > bottomLimit) {
            setVelocityY(-getSpeed());
        } else if (getY() < 0 && getVelocityY() < 0) {
            setVelocityY(getSpeed());
        }

        nextFrame();
    }
}
