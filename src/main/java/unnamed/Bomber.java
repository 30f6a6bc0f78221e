package unnamed;

/**
 * A side cannon of the boss cannon. EnemySpawner places it on the cannon every step: phase 0 at
 * its left edge, phase 1 flush with its right edge.
 */
public final class Bomber extends TimedMover {
    private int phase;

    public Bomber(String imageName, int frameWidth, int frameHeight, int phase) {
        super(imageName, frameWidth, frameHeight);
        setPoints(300);
        setContactDamage(20);
        setMaxHealth(20);
        setSpeed(3);
        this.phase = phase;
    }

    public final void step() {
        nextFrame();
    }

    public final int getPhase() {
        return phase;
    }
}
