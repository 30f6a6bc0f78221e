package unnamed;

/**
 * A sprite, whose movement follows a sine wave pattern.
 */
public final class PulseSprite extends TimedMover
{
    private final int[] pattern = 
        {
            0, 0, 0, 0,
            1, 1, 1, 1, 1, 1,
            2, 2, 2, 2
        };

    private int amplitude;
    private int offset;
    private int angle;
    private int deltaAngle;
    private boolean top;
    private int rightLimit;

    public PulseSprite(String imageName, int frameWidth, int frameHeight, int rightLimit) 
    {
        super(imageName, frameWidth, frameHeight);        
        
        setPoints(20);
        setContactDamage(20);
        
        setFrameSequence(pattern);
        setSpeed(1);
        setMaxHealth(6);
        
        setVelocityX(getSpeed());
        setPosition(0, 100);
        
        amplitude = 200;
        deltaAngle = 9000;
        top = false;
        
        this.rightLimit = rightLimit;
    }
    
    public final void step() 
    {
        // At 9000 per step the angle passes 2*pi on the 46th step (46*9000 = 414000 > 411774),
        // which is clamped, and the next step starts again from 0.
        angle += deltaAngle;
        // Clamp the angle to a full period (2*pi in the 16.16 format)
        if(angle > 411774) 
        {
            angle = 411774;
            top = true;
        }
        
        // Vertical velocity is amplitude*sin(angle) in whole pixels, about -200..200; move divides it
        // by 20, so at most about 10 pixels per step.
        offset = FixedMath.mul( FixedMath.fromInt( amplitude ), FixedMath.sin( angle ) );
        setVelocityY( FixedMath.toInt( offset ) );
        move(getVelocityX(), getVelocityY() / 20);
        
        if(top) 
        {
            // Restart the sine period
            angle = 0;
            top = false;
        }
        
        // Reversing at either edge also drops the sprite 20 pixels; the left turn waits until the
        // sprite is fully off screen.
        if(getX() > rightLimit)
        {
            setVelocityX(-getSpeed());
            setPosition(getX(), getY() + 20);
        }
        else if(getX() < -getWidth())
        {
            setVelocityX(getSpeed());
            setPosition(getX(), getY() + 20);
        }
        
        nextFrame();
    }
}
