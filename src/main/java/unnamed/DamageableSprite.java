package unnamed;

/**
 * Base for sprites with health, velocity, range and spawn values that subclasses set.
 */
public abstract class DamageableSprite extends MovingSprite
{
	private boolean dead;
    private int damageAmount;
    private int maxHealth;
    private int health;
    private int velocityX;
    private int velocityY;
   	private int rangeX;
    private int rangeY;
    private int spawnX;
    private int spawnY;

    public DamageableSprite(String imageName, int x, int y)
    {
    	super(imageName, x, y);
    }

    /**
     * Dead once health reaches 0 or below, and dead is never reset. Negative damage raises health
     * without a cap.
     */
    public final void takeDamage(int damage)
    {
    	health -= damage;
        if (health <= 0)
        {
        	dead = true;
        }
    }

    public final void setDamageAmount(int amount)
    {
    	damageAmount = amount;
    }

    /**
     * Also refills current health.
     */
    public final void setMaxHealth(int health)
    {
    	maxHealth = health;
        this.health = maxHealth;
    }

    public final void setRangeX(int rangeX)
    {
    	this.rangeX = rangeX;
    }

    public final void setRangeY(int y)
    {
    	rangeY = y;
    }

    public final void setSpawnX(int x)
    {
    	spawnX = x;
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
     * immediate is ignored.
     */
    public final void kill(boolean immediate)
    {
    	dead = true;
    }

    public final void setSpawnY(int y)
    {
    	spawnY = y;
    }

    public final int getDamageAmount()
    {
		return damageAmount;
    }

    public final int getRangeX()
    {
		return rangeX;
    }

    public final int getRangeY()
    {
    	return rangeY;
    }

    public final int getSpawnX()
    {
    	return spawnX;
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


    public final int getSpawnY()
    {
    	return spawnY;
    }
}
