package unnamed;

public final class ScrollingSprite extends TimedMover {
    private final int[] frameSequence = new int[]{0};
    private int leftBound;
    private int rightBound;
    private boolean started;

    private int remaining;

    public ScrollingSprite(String imageName, int frameWidth, int frameHeight, int areaWidth) {
        super(imageName, frameWidth, frameHeight);
        setPoints(500);
        setContactDamage(30);
        setMaxHealth(50);
        setFrameSequence(frameSequence);
        setSpeed(3);
        setVelocityY(getSpeed());
        setVelocityX(0);
        // Moves the sprite left by areaWidth before the bounds below are derived.
        move(-areaWidth, 0);
        started = false;
        remaining = 2;

        // initialise the bounds relative to the start offset
        // and the sprite's size
        this.rightBound = areaWidth+getWidth();
        this.leftBound = -getWidth();
    }

    public final void step() {
        // velocityY is applied along x and velocityX along y.
        move(getVelocityY(), getVelocityX());

        // decide if the sprite should be brought onto screen yet
        if (!started) {
            if (getX() >= leftBound) {
                started = true;
            }
        }else {
            int x;
            // Once started, leaving the range sends the sprite back toward it at full speed.
            if (((x = getX()) > rightBound) || (x < leftBound)) {
                setVelocityY(x > rightBound ? -getSpeed() : getSpeed());
                setVelocityX(0);
            }
        }
    }

    public final void onHit() {
        remaining--;
    }

    /**
     * Becomes true after two onHit calls, since remaining starts at 2.
     */
    public final boolean isFinished() {
        if (remaining <= 0) {
            return true;
        }

        return false;
    }
}
