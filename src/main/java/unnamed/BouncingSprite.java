package unnamed;

import main.RandomUtil;

public final class BouncingSprite extends TimedMover {
    private boolean launched;
    private final int[] frameSequence = {0, 0, 1, 1, 2, 2};
    private int rightLimit, bottomLimit;

    public BouncingSprite(String imageName, int frameWidth, int frameHeight, int rightLimit, int bottomLimit) {
        super(imageName, frameWidth, frameHeight);
        setPoints(100);
        setContactDamage(10);
        setFrameSequence(frameSequence);
        setMaxHealth(10);
        setSpeed(3);
        this.rightLimit = rightLimit;
        this.bottomLimit = bottomLimit;
    }

    /**
     * Only an axis whose velocity is currently zero gets a new random nonzero value. yDirection
     * sets the sign of velocityY, and velocityX is always positive.
     */
    private void bounce(int yDirection) {
        while (getVelocityY() == 0) {
            setVelocityY(yDirection * Math.abs(RandomUtil.nextRandomInt(getSpeed())));
        }

        while (getVelocityX() == 0) {
            setVelocityX(Math.abs(RandomUtil.nextRandomInt(getSpeed())));
        }
    }

    public final void checkBounds() {
        if (getX() < 0) { // leftmost boundary
            bounce(1);
        } else if (getX() > rightLimit) { // rightmost boundary
            bounce(-1);
        }
    }

    public final void step() {
        // velocityY is applied along x and velocityX along y.
        move(getVelocityY(), getVelocityX());
        
        // decide if the sprite should be brought onto screen yet
        if (!launched) {
            // The sprite stays unlaunched until its x is strictly between 0 and rightLimit. Edge
            // reversals only apply after that, so a sprite starting off screen can move in.
            if (getX() > 0 && getX() < rightLimit) { 
                launched = true;
            }
        }else if (launched) {
            // Reverses when the sprite's bottom edge passes bottomLimit or its top edge passes 0.
            if (getY() + getHeight() > bottomLimit || getY() < 0) {
                setVelocityX(-getVelocityX());
            }

            // now the opposite direction
            if (getX() > rightLimit || getX() < 0) {
                setVelocityY(-getVelocityY());
            }
        }
        nextFrame();
    }
}
