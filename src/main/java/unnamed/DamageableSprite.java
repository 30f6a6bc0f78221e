/*
 * Holds combat and motion values for a sprite as plain fields. takeDamage lowers health and sets
 * the dead flag once health reaches zero or below. The other values are stored and returned
 * unchanged. setMaxHealth also refills current health, so it must be called before any damage is
 * taken, or that damage is wiped out.
 */
package unnamed;

/**
 * Base for sprites with health, velocity, kind, points, contact damage and serial values that
 * subclasses set.
 */
public abstract class DamageableSprite extends MovingSprite
{
	private boolean dead;
    private int speed;
    private int maxHealth;
    private int health;
    private int velocityX;
    private int velocityY;
   	private int kind;
    private int points;
    private int contactDamage;
    private int serial;

    public DamageableSprite(String imageName, int frameWidth, int frameHeight)
    {
    	super(imageName, frameWidth, frameHeight);
    }

    /**
     * Health is allowed to go negative, e.g. 15 health hit for 20 leaves -5 and sets dead. The
     * dead flag is never cleared here, so a later setMaxHealth refills health without reviving the
     * sprite.
     */
    public final void takeDamage(int damage)
    {
    	health -= damage;
        if (health <= 0)
        {
        	dead = true;
        }
    }

    public final void setSpeed(int amount)
    {
    	speed = amount;
    }

    /**
     * Current health is reset to the new maximum, discarding any damage taken so far.
     */
    public final void setMaxHealth(int health)
    {
    	maxHealth = health;
        this.health = maxHealth;
    }

    public final void setKind(int kind)
    {
    	this.kind = kind;
    }

    public final void setPoints(int amount)
    {
    	points = amount;
    }

    public final void setContactDamage(int damage)
    {
    	contactDamage = damage;
    }

    public final void setVelocityX(int vx)
    {
    	velocityX = vx;
    }

    public final void setVelocityY(int vy)
    {
    	velocityY = vy;
    }

    /**
     * The argument is not read: both true and false just set the dead flag.
     */
    public final void kill(boolean immediate)
    {
    	dead = true;
    }

    public final void setSerial(int number)
    {
    	serial = number;
    }

    public final int getSpeed()
    {
		return speed;
    }

    public final int getKind()
    {
		return kind;
    }

    public final int getPoints()
    {
    	return points;
    }

    public final int getContactDamage()
    {
    	return contactDamage;
    }

    public final int getVelocityX()
    {
    	return velocityX;
    }

    public final int getVelocityY()
    {
    	return velocityY;
    }

    public final boolean isDead()
    {
    	return dead;
    }


    public final int getSerial()
    {
    	return serial;
    }
}
