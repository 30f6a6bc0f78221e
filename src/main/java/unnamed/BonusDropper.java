/*
 * Turns an enemy's death position into bonus pickups. dropBonus scans a shared list of int pairs
 * for the enemy's serial and builds one CountdownTimer sprite for each matching pair. Each sprite
 * goes into the local list and into the SpriteContainer. updateBonuses advances each tracked bonus
 * once per call and removes finished ones from both places, which keeps the two collections in
 * step. The screen height is read when each bonus is spawned, so setScreenHeight has to run before
 * any drop.
 */
package unnamed;

import java.util.Vector;

/**
 * Spawns bonus sprites for matching distributions and tracks them until they finish.
 */
final public class BonusDropper
{
	/**
	 * Each sequence shows one column of the bonus sheet for four ticks per row. The indices step
	 * by 6, the column count dropBonus cuts the sheet into, so speed shows frames 0, 6 and 12.
	 */
	private final int[] speedFrames =
	{
		0, 0, 0, 0, 6, 6, 6, 6, 12, 12, 12, 12
	};
	private final int[] damageFrames =
	{
		1, 1, 1, 1, 7, 7, 7, 7, 13, 13, 13, 13
	};
	private final int[] shieldFrames =
	{
		2, 2, 2, 2, 8, 8, 8, 8, 14, 14, 14, 14
	};
	private final int[] lifeFrames =
	{
		3, 3, 3, 3, 9, 9, 9, 9, 15, 15, 15, 15
	};
	private final int[] doubleShootFrames =
	{
		4, 4, 4, 4, 10, 10, 10, 10, 16, 16, 16, 16
	};
	private final int[] tripleShootFrames =
	{
		5, 5, 5, 5, 11, 11, 11, 11, 17, 17, 17, 17
	};
	private SpriteContainer container;
	private CountdownTimer currentBonus;
	private Vector bonusSprites;
	private Vector distributions;
	private int screenHeight;

	public BonusDropper(SpriteContainer sprites, Vector distributions)
	{
		container = sprites;
		bonusSprites = new Vector();
		this.distributions = distributions;
	}

	public final void setScreenHeight(int screenHeight)
	{
		this.screenHeight = screenHeight;
	}

	public final void dropBonus(int enemySerial, int x, int y)
	{
		int bonusId = -1;

		// Walks distributions front to back. Entry [0] is the enemy serial and [1] the bonus type.
		// Every matching entry spawns its own bonus.
		for (int i = distributions.size() - 1; i >= 0; i--)
		{
			final int[] distribution = (int[]) distributions.elementAt(distributions.size() - 1 - i);

			if (enemySerial == distribution[0])
			{
				bonusId = distribution[1];
				// The frame size is the bonus sheet split into 6 columns and 3 rows, which is the
				// grid the frame tables index into.
				currentBonus = new CountdownTimer("/image/bonus.png",
						ImageCache.getInstance().get("/image/bonus.png").getWidth() / 6,
						ImageCache.getInstance().get("/image/bonus.png").getHeight() / 3);

				// The limit is screenHeight minus the bonus height, e.g. 320 - 16 = 304. If
				// setScreenHeight has not run yet, it is computed from 0.
				currentBonus.setLimit(this.screenHeight - currentBonus.getHeight());
				// Centres the bonus on the drop point by subtracting half its size, e.g. a 16x16
				// frame dropped at (100, 50) is placed at (92, 42).
				currentBonus.setPosition(x - (currentBonus.getWidth() >> 1), y - (currentBonus.getHeight() >> 1));

				currentBonus.setBonusType(bonusId);

				// Ids outside 1..6 leave the frames unset.
				switch (bonusId)
				{
				case 1:
					currentBonus.setFrameSequence(lifeFrames);
					break;
				case 2:
					currentBonus.setFrameSequence(speedFrames);
					break;
				case 3:
					currentBonus.setFrameSequence(damageFrames);
					break;
				case 4:
					currentBonus.setFrameSequence(shieldFrames);
					break;
				case 5:
					currentBonus.setFrameSequence(doubleShootFrames);
					break;
				case 6:
					currentBonus.setFrameSequence(tripleShootFrames);
					break;
				}

				bonusSprites.addElement(currentBonus);
				container.addSprite(currentBonus);
			}
		}
	}

	public final void updateBonuses()
	{
		// update the bonuses and remove the finished ones
		CountdownTimer bonus;

		// The walk runs backwards so that removing the current element does not shift the ones
		// still to be visited.
		for (int i = bonusSprites.size() - 1; i >= 0; i--)
		{
			bonus = (CountdownTimer) bonusSprites.elementAt(i);
			bonus.update();

			if (bonus.isFinished())
			{
				// The bonus is removed from both the local list and the container, so the
				// container no longer holds a sprite that updateBonuses has stopped tracking.
				bonusSprites.removeElement(bonus);
				container.removeSprite(bonus);
			}
		}
	}

	/**
	 * Returns the live list, not a copy, so any removal by a caller changes what updateBonuses
	 * walks.
	 */
	public final Vector getBonuses()
	{
		return bonusSprites;
	}
}
