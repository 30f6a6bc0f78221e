/*
 * Fires enemy bullets downward. Through emit, the Emitter base spawns a pair of bullets 20 pixels
 * to each side of the firing point, raised by one bullet height. step moves each live particle
 * downSpeed (3) pixels down and advances its animation. The constructor sets the emitter's
 * interval, burst, range and damage values.
 */
package unnamed;

final public class EnemyBulletWeapon extends Emitter
{
	/**
	 * The bullet sheet is one row cut into 3 frames, and frameIndexes shows each frame for two
	 * ticks.
	 */
	private final int frameWidth = ImageCache.getInstance().get("/image/enemyBullet.png").getWidth() / 3;
	private final int frameHeight = ImageCache.getInstance().get("/image/enemyBullet.png").getHeight();
	private final int frameIndexes[] = {0, 0, 1, 1, 2, 2};
	private int downSpeed;

	public EnemyBulletWeapon(SpriteContainer gameParent)
	{
		super(gameParent);

		setInterval(1000);
		requestReset(true);
		setPending(1000000);
		setBurstSize(300);
		refillBurst();
		setBulletRange(300);
		setBulletDamage(10);

		downSpeed = 3;
	}

	public final void step()
	{
		Bullet p;

		for (int i = 0; i < getParticles().size(); i++)
		{
			p = (Bullet) getParticles().elementAt(i);

			p.move(0, downSpeed);
			p.nextFrame();
		}
	}

	protected final void emit(int x, int y)
	{
		Bullet bullet;
		// two bullets, one on each side of the emitter
		for (int i = 0; i < 2; i++)
		{
			bullet = spawn("/image/enemyBullet.png", frameWidth, frameHeight, 0);

			if (bullet != null)
			{
				bullet.setFrameSequence(frameIndexes);

				if (i == 1)
				{
					bullet.setPosition(x - 20, y - bullet.getHeight());
				} else
				{
					bullet.setPosition(x + 20, y - bullet.getHeight());
				}
			}
		}
	}
}
