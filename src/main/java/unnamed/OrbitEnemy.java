package unnamed;

/**
 * Archimedean spiral: circles the point a third of the way down the middle of the level while
 * its radius grows by one pixel per step out to a third of the ground height, then shrinks back
 * to the centre, and so on.
 */
public final class OrbitEnemy extends TimedMover {
    private final int[] pattern = {0, 0, 1, 1, 2, 2};
    private final Transform2D transform = new Transform2D();
    private int angle;
    private int radius;
    private int radiusStep;
    private int maxRadius;

    public OrbitEnemy(String imageName, int frameWidth, int frameHeight, int areaWidth, int groundY) {
        super(imageName, frameWidth, frameHeight);
        setPoints(200);
        setContactDamage(10);
        setMaxHealth(15);
        setSpeed(3);
        setFrameSequence(pattern);
        maxRadius = groundY / 3;
        radiusStep = 1;
        // The sprite's centre follows the spiral.
        transform.setOffset((areaWidth - getWidth()) >> 1, (groundY / 3) - (getHeight() >> 1));
        transform.setAngle(0);
        place();
    }

    public final void step() {
        // Three degrees per unit of speed, so one turn at speed 3 takes 40 steps.
        angle = (angle + 3 * getSpeed()) % 360;
        radius += radiusStep;
        if (radius >= maxRadius || radius <= 0) {
            radiusStep = -radiusStep;
        }
        place();
        nextFrame();
    }

    private void place() {
        transform.setScale(radius, radius);
        // Transform2D negates the angle it is given and FixedMath's sine and cosine take 0..2*pi,
        // so the angle goes in negated.
        setPosition(transform.transformX(-angle), transform.transformY(-angle));
    }
}
