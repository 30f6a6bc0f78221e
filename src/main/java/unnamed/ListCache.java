/*
 * Singleton holding one Vector of items. The private constructor creates the Vector once, and
 * clearItems empties it.
 */
package unnamed;

import java.util.Vector;

final public class ListCache
{
	private static final ListCache instance = new ListCache();
	private Vector items;

	public static ListCache getInstance()
	{
		return instance;
	}

	private ListCache()
	{
		items = new Vector();
	}
	
	public final void clearItems()
	{
		items.removeAllElements();
	}
}
