/*
 * One-row TileMap with the given number of columns plus a public timer field; the layer and index
 * arguments are not stored.
 */
package unnamed;

public final class TimedSprite extends TileMap
{
	public int timer;

	public TimedSprite(final ScorePopups layer, final int columns, final int index, final String imageName, final int frameWidth, final int frameHeight)
	{
		super(columns, 1, imageName, frameWidth, frameHeight);
	}
}
