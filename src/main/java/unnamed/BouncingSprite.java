package unnamed;

import main.RandomUtil;

public final class BouncingSprite extends TimedMover {
    private boolean launched;
    private final int[] frameSequence = {0, 0, 1, 1, 2, 2};
    private int maxY, maxX;

    public BouncingSprite(String gameSprite, int x, int y, int maxY, int maxX) {
        super(gameSprite, x, y);
        setBackgroundColor(100);
        setTextColor(10);
        setFrameSequence(frameSequence);
        setDelay(10);
        setSpeed(3);
        this.maxY = maxY;
        this.maxX = maxX;
    }

    /**
     * Only an axis whose velocity is currently zero gets a new random nonzero value. yDirection
     * sets the vertical sign, and horizontal velocity is always positive.
     */
    private void bounce(int yDirection) {
        while (getVelocityY() == 0) {
            setVelocityY(yDirection * Math.abs(RandomUtil.nextRandomInt(getSpeed())));
        }

        while (getVelocityX() == 0) {
            setVelocityX(Math.abs(RandomUtil.nextRandomInt(getSpeed())));
        }
    }

    public final void onHit() {
        if (getY() < 0) { // topmost boundary
            bounce(1);
        } else if (getY() > maxY) { // bottom boundary
            bounce(-1);
        }
    }

    public final void step() {
        setSize(getVelocityY(), getVelocityX());
        
        // decide if the sprite should be brought onto screen yet
        if (!launched) {
            // The sprite stays unlaunched until it is strictly between 0 and maxY. Edge reversals
            // only apply after that, so a sprite starting off screen can move in.
            if (getY() > 0 && getY() < maxY) { 
                launched = true;
            }
        }else if (launched) {
            // Reverses when the sprite's right edge passes maxX or its left edge passes 0.
            if (getX() + getSpriteWidth() > maxX || getX() < 0) {
                setVelocityX(-getVelocityX());
            }

            // now the opposite direction
            if (getY() > maxY || getY() < 0) {
                setVelocityY(-getVelocityY());
            }
        }
        nextFrame();
    }
}
