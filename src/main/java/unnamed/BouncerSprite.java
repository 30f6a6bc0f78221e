/*
 * An enemy sprite with fixed points, damage, health and speed that moves by its velocity on every
 * step and cycles a two-frame pattern. Edge bouncing stays off until the sprite first sits
 * strictly inside the horizontal range. After that it reverses its velocity at the top and bottom
 * and at the horizontal limits. checkBounds can redraw random velocity components when the sprite
 * is out of horizontal range.
 */
package unnamed;

import main.RandomUtil;

public final class BouncerSprite extends TimedMover
{
    private final int[] pattern = 
        {
            0, 0, 0, 0, 1, 1, 1, 1
        };

    private int rightLimit;
    private int bottomLimit;
    private int minionCount;
    private boolean started;

    public BouncerSprite(String imageName, int frameWidth, int frameHeight,
                         int rightLimit, int bottomLimit) 
    {
        super(imageName, frameWidth, frameHeight);        
        
        setPoints(100);
        setContactDamage(10);
        setMaxHealth(10);
        
        setSpeed(3);
        setFrameSequence(pattern);
        started = false;
        
        // Stored as the largest x for the left edge, so the sprite's right edge stays within the
        // given width; bottomLimit is kept as given and compared with the bottom edge in step.
        this.rightLimit = rightLimit - getWidth();
        this.bottomLimit = bottomLimit;        
        
        // A fixed count of 10 that nothing in this class changes.
        minionCount = 10;        
    }
    
    private void randomizeVelocity(int xDirection)
    { 
        // Only a zero component is redrawn; a non-zero velocity is left as it is.
        while(getVelocityX() == 0) 
        {
            // The random value is made non-negative and given the requested sign; the loop repeats
            // until the draw is non-zero.
            setVelocityX(xDirection * Math.abs(RandomUtil.nextRandomInt(getSpeed()))); 
        }
        
        while(getVelocityY() == 0) 
        {
            setVelocityY(Math.abs(RandomUtil.nextRandomInt(getSpeed())));        
        }
    }
    
    public final void checkBounds()
    {
        if(getX() < 0)
        {
            randomizeVelocity(1);       
        }
        else if(getX() > rightLimit)
        {
            randomizeVelocity(-1);
        }
    }
    
    public final void step()
    {
        move(getVelocityX(), getVelocityY());
        
        if(!started)
        {
            // Limits are strict, so a sprite exactly at 0 or rightLimit has not yet started
            // bouncing.
            if(getX() > 0 && getX() < rightLimit)
            {
                started = true;
            }
        }
        else if(started)
        {
            // Bounce off the edges only once the sprite has entered the area horizontally
            if(getY() + getHeight() > bottomLimit || getY() < 0) 
            {
                // Reversing the sign reflects the sprite; the position is not clamped back inside.
                setVelocityY(-getVelocityY());
            }
        
            if(getX() > rightLimit || getX() < 0)
            {
                setVelocityX(-getVelocityX());
            }
        }
        
        nextFrame();
    }
    
    public final int getMinionCount() 
    {
        return minionCount;
    } 
}
