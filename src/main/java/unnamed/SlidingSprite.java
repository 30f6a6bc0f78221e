package unnamed;

final public class SlidingSprite extends TimedMover
{
	/**
	 * Single frame.
	 */
	private final int[] pattern =
	{
		0
	};
	private final int[] timings =
	{
		10, 50
	};
	private int startOffset;
	private int endPosition;
	private boolean reachedEnd;
	private boolean flashing;
	private int frameCounter;
	private int frameDelay;

	public SlidingSprite(String imageName, int frameWidth, int frameHeight, int offset)
	{
		super(imageName, frameWidth, frameHeight);
		setPoints(500);
		setContactDamage(30);
		setMaxHealth(50);
		setFrameSequence(pattern);
		setSpeed(3);
		setVelocityX(getSpeed());
		setVelocityY(0);
		// Starts offset px left of the origin.
		setPosition(-offset, 0);
		reachedEnd = false;
		frameCounter = 2;
		// Bounces between -width and offset + width.
		endPosition = offset + getWidth();
		startOffset = -getWidth();
		frameCounter = timings[0];
		frameDelay = timings[1];
	}

	public final void step()
	{
		move(getVelocityX(), getVelocityY());

		// Same flashing cycle as PatrolSprite: one flash every 51 steps, ten times.
		if (frameCounter > 0)
		{
			frameDelay = frameDelay <= 0 ? timings[1] : frameDelay - 1;
			if (frameDelay <= 0)
			{
				flashing = true;
				frameCounter--;
			} else
			{
				flashing = false;
			}
		} else
		{
			flashing = false;
		}

		if (!reachedEnd)
		{
			// Until x reaches -width, step returns after moving and skips the edge checks.
			if (getX() >= startOffset)
			{
				reachedEnd = true;
			} else
			{
				return;
			}
		} else
		{
			final int xpos = getX();

			if (xpos > endPosition || xpos < startOffset)
			{
				// reflect off both edges
				setVelocityX(xpos > endPosition ? -getSpeed() : getSpeed());
				setVelocityY(0);
			}
		}
	}

	public final boolean isFlashing()
	{
		return flashing;
	}
}
