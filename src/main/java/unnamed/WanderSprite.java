package unnamed;

import main.RandomUtil;

/**
 * A sprite that enters from a random side, moves down to its turn point
 * and then wanders horizontally until it leaves the area.
 */
public final class WanderSprite extends TimedMover 
{
    private final int[] pattern = {
        0, 0, 1, 1, 2, 2
    };
    private final int[] altPattern = {
        3, 3, 4, 4, 5, 5
    };
    private int turnPoint;
    private int velocity;
    private boolean turning;
    private int bound;
    
    public WanderSprite(String imageName, int frameWidth, int frameHeight, int areaWidth, int groundY) 
    {    
        super(imageName, frameWidth, frameHeight);
    
        setPoints(60);
        setContactDamage(5);
        
        setFrameSequence(pattern);        
        setMaxHealth(3);
        setSpeed(4);
        
        setVelocityY(0);
        
        turnPoint = groundY - getHeight();        
        bound = areaWidth;
        
        // The later horizontal direction is drawn independently of the entry side.
        velocity = RandomUtil.nextRandomInRange(0, 1) == 0 ? getSpeed() : -getSpeed();
        
        final int random = RandomUtil.nextRandomInRange(0, 1);
        // Starts just off the left edge moving right, or at bound moving left; y always starts at
        // 0.
        if(random == 0) 
        {
            setVelocityX(getSpeed());
            setPosition(-getWidth(), 0);
        }
        else
        {
            setVelocityX(-getSpeed());
            setPosition(bound, 0);
        }
    }
    
    public final void step() 
    {
        move(getVelocityX(), getVelocityY());
        
        // Move down until the turn point is reached, then move horizontally
        // with the alternative image sequence
        if(!turning && getY() < turnPoint) 
        {
            turning = true;
            setVelocityX(0);
            setVelocityY(getSpeed());
        }
        else if(turning && getY() >= turnPoint) 
        {
            turning = false;
            setFrameSequence(altPattern);
            setVelocityY(0);
            setVelocityX(velocity);
        }
            
        // areaWidth acts as the right-hand exit; the check is strict, so a sprite starting exactly
        // at bound does not expire.
        if(getX() < -getWidth() || getX() > bound)
        {
            kill(true);
        }

        nextFrame();
    } 
}
