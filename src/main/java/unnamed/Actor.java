package unnamed;

/**
 * A bonus sprite: its type is the value the hero collects, and it is finished once killed.
 */
public class Actor extends MovingSprite {
    private int bonusType;
    private boolean finished;

    public Actor(String imageName, int frameWidth, int frameHeight) {
        super(imageName, frameWidth, frameHeight);
    }

    public final void setBonusType(int bonusType) {
        this.bonusType = bonusType;
    }

    public final int getValue() {
        return bonusType;
    }

    /**
     * immediate is ignored.
     */
    public final void kill(boolean immediate) {
        finished = true;
    }

    public final boolean isFinished() {
        return finished;
    }
}
