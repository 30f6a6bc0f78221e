/*
 * Base for a bullet source that keeps a burst budget and the list of live bullets it has spawned.
 * tick calls the subclass's emit once the interval has passed, and subclasses create bullets
 * through spawn, which records each one in the list and adds it to the sprite container while the
 * current burst lasts. removeDead first runs the subclass's step, then takes dead bullets out of
 * both the list and the container. Bullets are drawn from a pending total in bursts of burstSize
 * by refillBurst.
 */
package unnamed;

import java.util.Vector;

public abstract class Emitter
{
    /**
     * Every bullet in this list was also added to the container, and removeDead takes it out of
     * both.
     */
    private Vector particles;
    private SpriteContainer container;
    /**
     * Starts at zero, so the first tick emits at once.
     */
    private long lastEmitTime;
    private int interval;
    private int pending;
    private int burstLeft;
    private int burstSize;
    private int bulletDamage;
    private int bulletRange;
    private int serial;
    private boolean pendingReset;
    
    public Emitter(final SpriteContainer container) {
        super();
        this.particles = new Vector();
        this.container = container;
        this.pendingReset = false;
    }
    
    /**
     * Returns null when imageName is null or the current burst is used up; each bullet returned uses
     * up one from burstLeft.
     */
    protected final Bullet spawn(final String imageName, final int frameWidth, final int frameHeight, final int variant) {
        if (imageName == null) {
            return null;
        }
        if (this.burstLeft > 0) {
            final Bullet bullet = new Bullet(imageName, frameWidth, frameHeight, variant, this.bulletDamage, this.bulletRange);
            this.particles.addElement(bullet);
            this.container.addSprite(bullet);
            --this.burstLeft;
            return bullet;
        }
        // An empty burst refills here only on request, and even then this call returns null; the
        // next call gets a bullet.
        if (this.pendingReset) {
            this.refillBurst();
        }
        return null;
    }
    
    public final void tick(final int x, final int y) {
        // The comparison is strict: with interval 200, a tick exactly 200 ms after the last
        // emission waits for a later one.
        if (this.lastEmitTime + this.interval < System.currentTimeMillis()) {
            this.emit(x, y);
            this.lastEmitTime = System.currentTimeMillis();
        }
    }
    
    // takes the next burst out of the pending total
    public final void refillBurst() {
        // Example: pending 7 with burstSize 3 gives bursts of 3, 3 and 1, after which both pending
        // and burstLeft stay 0.
        this.burstLeft = ((this.pending > this.burstSize) ? this.burstSize : this.pending);
        this.pending = ((this.pending > this.burstSize) ? (this.pending - this.burstSize) : 0);
    }
    
    public final void removeDead() {
        // With no bullets, the subclass's step is not run either.
        if (this.particles.size() <= 0) {
            return;
        }
        this.step();
        // Walking from the end keeps each removal from shifting elements not yet visited.
        for (int i = this.particles.size() - 1; i >= 0; --i) {
            final Bullet bullet;
            if ((bullet = (Bullet)this.particles.elementAt(i)).isDead()) {
                this.particles.removeElement(bullet);
                this.container.removeSprite(bullet);
            }
        }
    }
    
    protected abstract void emit(final int x, final int y);
    
    protected abstract void step();
    
    public final void setInterval(final int interval) {
        this.interval = interval;
    }
    
    public final void setSerial(final int serial) {
        this.serial = serial;
    }
    
    public final void requestReset(final boolean reset) {
        this.pendingReset = reset;
    }
    
    public final void setPending(final int pending) {
        this.pending = pending;
    }
    
    public final void setBurstSize(final int burstSize) {
        this.burstSize = burstSize;
    }
    
    public final void setBulletDamage(final int bulletDamage) {
        this.bulletDamage = bulletDamage;
    }
    
    public final void setBulletRange(final int bulletRange) {
        this.bulletRange = bulletRange;
    }
    
    public final boolean isBurstDone() {
        return this.burstLeft <= 0;
    }
    
    public final int getSerial() {
        return this.serial;
    }
    
    public final Vector getParticles() {
        return this.particles;
    }
}
