package unnamed;

/**
 * The double shot: each emit fires two bullets side by side, straight up.
 */
public final class Shooter extends Emitter {

    /**
     * The bullet sheet holds six frames: 0-2 for normal shots and 3-5 for the others.
     */
    private final int frameWidth = ImageCache.getInstance().get("/image/bullet.png").getWidth() / 6;
    private final int frameHeight = ImageCache.getInstance().get("/image/bullet.png").getHeight();
    private final int[] frameIndexes = new int[]{0, 1, 2};
    private final int[] hitFrames = new int[]{3, 3, 4, 4, 5, 5};
    private int ammo;
    private boolean firing = false;

    public Shooter(SpriteContainer sprites) {
        super(sprites);
        this.setInterval(300);
        this.setPending(300);
        this.setBurstSize(30);
        this.refillBurst();
        this.setBulletRange(320);
        this.setMode(5);
    }

    public final void step() {
        for (int i = 0; i < this.getParticles().size(); ++i) {
            Bullet bullet = (Bullet) this.getParticles().elementAt(i);
            bullet.move(0, -10);
            bullet.nextFrame();
        }
    }

    protected final void emit(int x, int y) {
        // Variant 0 sits half a bullet left of x and variant 1 half a bullet right of it. Every
        // hit-frame bullet uses a shot, so one volley can use up to two.
        for (int variant = 0; variant < 2; ++variant) {
            Bullet bullet;
            if ((bullet = this.spawn("/image/bullet.png", this.frameWidth, this.frameHeight, variant)) != null) {
                // Bullets with damage 5 use the normal frames.
                if (bullet.getDamage() == 5) {
                    bullet.setFrameSequence(this.frameIndexes);
                } else {
                    bullet.setFrameSequence(this.hitFrames);
                    --this.ammo;
                    if (this.ammo <= 0) {
                        this.setMode(5);
                    }
                }

                bullet.setPosition(x + (variant == 0 ? -(this.frameWidth >> 1) : this.frameWidth >> 1), y);
            }
        }
    }

    /**
     * Mode 5 means not firing. Any other mode grants 10 shots. The mode is also passed on as the
     * bullet damage.
     */
    public final void setMode(int mode) {
        if (mode == 5) {
            this.firing = false;
        } else {
            this.ammo = 10;
            this.firing = true;
        }

        this.setBulletDamage(mode);
    }

    public final boolean isFiring() {
        return this.firing;
    }

    public final int getAmmo() {
        return this.ammo;
    }
}
