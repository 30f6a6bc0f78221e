package unnamed;

public final class CountdownTimer extends Actor {
    private int limit;
    private int timer;
    private int step;

    public CountdownTimer(final String imagePath, final int frameWidth, final int frameHeight) {
        super(imagePath, frameWidth, frameHeight);
        this.timer = 30;
        this.limit = 280;
        this.step = 2;
    }

    public final void setLimit(final int limit) {
        this.limit = limit;
    }

    /**
     * Moves down by step each update until getY reaches limit, then waits 30 more updates
     * before kill(true).
     */
    public final void update() {
        if (this.getY() < this.limit) {
            this.move(0, this.step);
        } else if (--this.timer <= 0) {
            this.kill(true);
        }
        this.nextFrame();
    }
}
