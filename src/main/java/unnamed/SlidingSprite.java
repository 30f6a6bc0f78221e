/*
 * Enemy that enters from the left and slides back and forth horizontally. step moves it by its
 * velocity and runs a flash timer of 10 flashes, one every 51 steps. It also sets the horizontal
 * speed away from an edge whenever x passes one. The sprite starts at -offset and turns at -width
 * and at offset + width, and isFlashing exposes the flash flag.
 */
package unnamed;

final public class SlidingSprite extends TimedMover
{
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
	private boolean entered;
	private boolean flashing;
	private int flashesLeft;
	private int flashCountdown;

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
		// Starts offset pixels left of 0, so it counts as entered only once x reaches -width.
		setPosition(-offset, 0);
		entered = false;
		flashesLeft = 2;
		endPosition = offset + getWidth();
		startOffset = -getWidth();
		flashesLeft = timings[0];
		flashCountdown = timings[1];
	}

	public final void step()
	{
		move(getVelocityX(), getVelocityY());

		if (flashesLeft > 0)
		{
			flashCountdown = flashCountdown <= 0 ? timings[1] : flashCountdown - 1;
			if (flashCountdown <= 0)
			{
				flashing = true;
				flashesLeft--;
			} else
			{
				flashing = false;
			}
		} else
		{
			flashing = false;
		}

		if (!entered)
		{
			if (getX() >= startOffset)
			{
				entered = true;
			} else
			{
				return;
			}
		} else
		{
			final int xpos = getX();

			// E.g. offset 100 and width 40: the sprite turns left once x exceeds 140 and turns
			// right once x drops below -40.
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
