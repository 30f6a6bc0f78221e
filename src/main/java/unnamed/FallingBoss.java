package unnamed;

import main.RandomUtil;

/**
 * Falling boss: patrols the top of the level from side to side and every so often falls to the
 * ground, then climbs back up and patrols on.
 */
public final class FallingBoss extends TimedMover {
    private final int[] pattern = {0, 0, 0, 1, 1, 1, 2, 2, 2};
    private int rightLimit;
    private int bottomLimit;
    private int patrolTime;
    private int timer;
    private boolean falling;
    private boolean rising;

    public FallingBoss(String imageName, int frameWidth, int frameHeight, int areaWidth, int groundY) {
        super(imageName, frameWidth, frameHeight);
        setPoints(1000);
        setContactDamage(2);
        setMaxHealth(100);
        setSpeed(3);
        setFrameSequence(pattern);
        rightLimit = areaWidth - getWidth();
        bottomLimit = groundY - getHeight();
        patrolTime = 60;
        timer = patrolTime;
        setPosition(RandomUtil.nextRandomInRange(0, rightLimit), 0);
        setVelocityX(getSpeed());
        setVelocityY(0);
    }

    public final void step() {
        move(getVelocityX(), getVelocityY());

        if (falling) {
            // Falls at three times its speed until its bottom is on the ground.
            if (getY() >= bottomLimit) {
                setPosition(getX(), bottomLimit);
                falling = false;
                rising = true;
                setVelocityY(-getSpeed());
            }
        } else if (rising) {
            if (getY() <= 0) {
                setPosition(getX(), 0);
                rising = false;
                timer = patrolTime;
                setVelocityX(getSpeed());
                setVelocityY(0);
            }
        } else {
            if (getX() < 0 || getX() > rightLimit) {
                setVelocityX(getX() < 0 ? getSpeed() : -getSpeed());
            }
            // After patrolTime steps along the top it stops and falls.
            if (--timer <= 0) {
                falling = true;
                setVelocityX(0);
                setVelocityY(3 * getSpeed());
            }
        }

        nextFrame();
    }
}
