/*
 * Enemy that moves sideways across a strip of the given length and turns vertical at either edge
 * before heading back. step applies the current velocity, updates a flash flag on a fixed timer,
 * then switches between horizontal and vertical motion at the edges. endPosition, maxDistance and
 * direction set the shape of the patrol, and isFlashing exposes the flash flag.
 */
package unnamed;

final public class PatrolSprite extends TimedMover
{
	private final int[] pattern =
	{
		0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2
	};
	private final int[] timings =
	{
		10, 50
	};
	private int distanceTravelled;
	private int startPosition;
	private int endPosition;
	private int maxDistance;
	private int direction;
	private boolean entered;
	private boolean flashing;
	private int flashesLeft;
	private int flashCountdown;

	public PatrolSprite(String imageName, int frameWidth, int frameHeight, int length)
	{
		super(imageName, frameWidth, frameHeight);
		setPoints(150);
		setContactDamage(10);
		setMaxHealth(15);
		setFrameSequence(pattern);
		setSpeed(3);
		// Horizontal speed and the vertical step both reuse the speed, 3.
		setVelocityX(getSpeed());
		setVelocityY(0);
		entered = false;
		// The right edge is the length minus the sprite width, so the whole sprite stays inside,
		// e.g. 240 - 32 = 208.
		endPosition = length - getWidth();
		startPosition = 0;
		maxDistance = 100;
		direction = getSpeed();
		flashesLeft = timings[0];
		flashCountdown = timings[1];
	}

	public final void step()
	{
		move(getVelocityX(), getVelocityY());

		// flashCountdown counts 50 down to 0, flashes for one tick, then resets, giving one flash
		// every 51 steps. After 10 flashes it stops.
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
			if (getX() >= startPosition)
			{
				entered = true;
			}
		} else
		{
			// Only vertical motion adds to the descent count; horizontal steps add 0 because
			// velocityY is 0 then.
			final int dist = Math.abs(getVelocityY());
			distanceTravelled += dist;
			final int xpos = getX();

			if (xpos > endPosition || xpos < startPosition)
			{
				// reflect off both edges and fall down
				// screen periodically
				if (distanceTravelled < maxDistance)
				{
					setVelocityX(0);
					setVelocityY(direction);
				} else
				{
					setVelocityX(xpos > endPosition ? -getSpeed() : getSpeed());
					setVelocityY(0);
					direction = -direction;
					distanceTravelled = 0;
				}
			}
		}

		nextFrame();
	}

	public final boolean isFlashing()
	{
		return flashing;
	}
}
