package unnamed;

/**
 * One shot of an Emitter. It deals its damage on a hit; it dies once it has gone range pixels
 * along either axis from where it was first placed, so spent shots leave their gun's list.
 */
public final class Bullet extends MovingSprite {
    private int variant;
    private int damage;
    private int range;
    private int speedX;
    private int speedY;
    private boolean dead;
    private boolean placed;
    private int startX;
    private int startY;

    public Bullet(String imageName, int frameWidth, int frameHeight, int variant, int damage, int range) {
        super(imageName, frameWidth, frameHeight);
        this.variant = variant;
        this.damage = damage;
        this.range = range;
    }

    /**
     * The first call places the bullet; later calls (every move) measure the distance from there.
     */
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        if (!placed) {
            placed = true;
            startX = x;
            startY = y;
        } else if (Math.abs(x - startX) > range || Math.abs(y - startY) > range) {
            dead = true;
        }
    }

    public final int getDamage() {
        return damage;
    }

    public final int getVariant() {
        return variant;
    }

    public final void setSpeedX(int speedX) {
        this.speedX = speedX;
    }

    public final int getSpeedX() {
        return speedX;
    }

    public final void setSpeedY(int speedY) {
        this.speedY = speedY;
    }

    public final int getSpeedY() {
        return speedY;
    }

    /**
     * immediate is ignored.
     */
    public final void kill(boolean immediate) {
        dead = true;
    }

    public final boolean isDead() {
        return dead;
    }
}
