/*
 * Keeps key/value settings in one MIDP record store. Each record holds the bytes of a
 * SettingEntry's toString. Records are read back by splitting on '|', taking the first part as key
 * and the second as value. openStore has to succeed first, since every other method uses the open
 * store. saveRecord overwrites matching records or appends a new one; findRecord and loadRecords
 * re-read the whole store on each call; RecordStoreExceptions are printed and not rethrown.
 */
package unnamed;

import com.jarbull.efw.manager.StringUtils;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final public class RecordStorage
{
	private static final RecordStorage instance = new RecordStorage();
	private RecordStore recordStore;

	public static RecordStorage getInstance()
	{
		return instance;
	}

	private RecordStorage()
	{
	}

	public final void openStore(String storeName)
	{
		try
		{
			recordStore = RecordStore.openRecordStore(storeName, true);
		} catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
	}

	public final void closeStore()
	{
		try
		{
			recordStore.closeRecordStore();
		} catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Deletes every record whose key matches, not just the first.
	 */
	public final void deleteRecordsByKey(String key)
	{
		try
		{
			RecordEnumeration re = recordStore.enumerateRecords(null, null, false);

			while (re.hasNextElement())
			{
				final int recordId = re.nextRecordId();
				final byte[] data = recordStore.getRecord(recordId);
				final String line = new String(data);

				final String[] pair = StringUtils.split(line, "|");

				if (key.equals(pair[0]))
				{
					recordStore.deleteRecord(recordId);
				}
			}
			re.destroy();
		} catch (RecordStoreException err)
		{
			err.printStackTrace();
		}
	}

	public final void saveRecord(SettingEntry setting)
	{
		// Chooses update versus append by scanning loadRecords for the key. On an empty store the
		// array has length 0, so the setting is appended.
		boolean bSave = true;

		SettingEntry[] entries = loadRecords();

		for (int i = 0; i < entries.length; i++)
		{
			if (entries[i].getKey().equals(setting.getKey()))
			{
				bSave = false;
				break;
			}
		}

		if (!bSave)
		{
			try
			{
				RecordEnumeration re = recordStore.enumerateRecords(null, null, false);

				while (re.hasNextElement())
				{
					final int recordId = re.nextRecordId();
					final byte[] data = recordStore.getRecord(recordId);
					final String line = new String(data);

					final String[] pair = StringUtils.split(line, "|");

					// Every record carrying this key is overwritten, so duplicate keys all take
					// the new value.
					if (setting.getKey().equals(pair[0]))
					{
						byte[] tmp = setting.toString().getBytes();
						recordStore.setRecord(recordId, tmp, 0, tmp.length);
					}
				}
				re.destroy();
			} catch (RecordStoreException err)
			{
				err.printStackTrace();
			}
		} else
		{
			final byte[] data = setting.toString().getBytes();

			try
			{
				recordStore.addRecord(data, 0, data.length);
			} catch (RecordStoreException e)
			{
				e.printStackTrace();
			}
		}
	}

	public final void saveRecords(SettingEntry[] setting)
	{
		// Saves from last to first. Each saveRecord reloads the whole store, so n settings cost n
		// full reads plus the writes.
		for (int i = setting.length - 1; i >= 0; i--)
		{
			saveRecord(setting[i]);
		}
	}

	public final SettingEntry findRecord(String key)
	{
		SettingEntry entry = null;
		SettingEntry[] entries = loadRecords();

		for (int i = 0; i < entries.length; i++)
		{
			if (entries[i] != null && entries[i].getKey().equals(key))
			{
				entry = entries[i];
				break;
			}
		}

		return entry;
	}

	public final SettingEntry[] loadRecords()
	{
		int recCounter = 0;

		SettingEntry[] entries = null;

		try
		{
			final int numRecords = recordStore.getNumRecords();

			// The array is sized from getNumRecords before enumerating, so its length matches the
			// record count as long as nothing changes the store in between.
			entries = new SettingEntry[numRecords];

			RecordEnumeration re = recordStore.enumerateRecords(null, null, false);

			while (re.hasNextElement())
			{
				final int recordId = re.nextRecordId();
				final byte[] data = recordStore.getRecord(recordId);
				final String line = new String(data);

				final String[] pair = StringUtils.split(line, "|");
				// Only the first two split parts are kept, e.g. "volume|5" gives key "volume" and
				// value "5".
				entries[recCounter++] = new SettingEntry(pair[0], pair[1]);
			}
			re.destroy();
		} catch (RecordStoreException err)
		{
			err.printStackTrace();
		}

		// Returns null if getNumRecords throws, because the array is then never allocated.
		return entries;
	}
}
