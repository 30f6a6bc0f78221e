/*
 * Singleton that owns MIDP Players keyed by resource name and plays one sound at a time. preload
 * raises a pending counter and hands the file list to an AudioLoader thread. The static helpers at
 * the end give package code access to the tables, the MIME map, the counter and the lock. play
 * resets any started player and then starts the requested one if it is loaded; setEnabled(false)
 * resets every player. As a PlayerListener it resets players at end of media and stops or starts
 * them on device loss or return.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

final public class SoundManager implements PlayerListener
{
	private static final SoundManager instance = new SoundManager();
	private static final Object lock = new Object();
	private Hashtable players;
	private Hashtable volumeControls;
	/**
	 * Extension-to-MIME lookup served by getMimeType; an extension not listed maps to null.
	 */
	private Hashtable mimeTypes;
	private int pendingCount;
	private int totalBytes = 0;
	private boolean enabled = true;
	private boolean playing;
	private String currentSound;

	public static SoundManager getInstance()
	{
		return instance;
	}

	private SoundManager()
	{
		players = new Hashtable();
		volumeControls = new Hashtable();
		mimeTypes = new Hashtable();

		mimeTypes.put("mid", "audio/midi");
		mimeTypes.put("midi", "audio/midi");
		mimeTypes.put("wav", "audio/x-wav");
		mimeTypes.put("mp3", "audio/mpeg");
		mimeTypes.put("au", "audio/basic");
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;

		if (!enabled)
		{
			Enumeration e = players.keys();

			while (e.hasMoreElements())
			{
				String name = (String) e.nextElement();

				if (players.containsKey(name))
				{
					final Player player = (Player) players.get(name);
					// deallocate stops a started player and drops it back to REALIZED, and realize
					// leaves it ready to be started again.
					player.deallocate();
					playing = false;
					try
					{
						player.realize();
					} catch (MediaException e1)
					{
						e1.printStackTrace();
					}
					currentSound = null;
				}
			}
		}
	}

	public final String getCurrentSound()
	{
		return currentSound;
	}

	public final boolean isPlaying()
	{
		return playing;
	}

	public final void preload(String[] soundFiles)
	{
		synchronized (this)
		{
			// The counter is raised before the loader thread starts, under the same monitor
			// decrementPending uses, so the increment and the decrements cannot interleave.
			pendingCount += soundFiles.length;
		}
		Runnable r = new AudioLoader(this, soundFiles);
		Thread t = new Thread(r);
		t.start();
	}

	/**
	 * Closes every player and clears the player and volume tables. The MIME map is kept, so
	 * preload can run again afterwards.
	 */
	public final void releaseAll()
	{
		Enumeration e = players.elements();

		while (e.hasMoreElements())
		{
			Player player = (Player) e.nextElement();
			player.close();
		}

		volumeControls.clear();
		players.clear();

		pendingCount = 0;
		playing = false;
	}

	/**
	 * The level goes to each VolumeControl unchanged; MIDP volume controls use 0 to 100 and clamp
	 * values outside that range.
	 */
	public final void setVolume(final int nLevel)
	{
		Enumeration e = volumeControls.elements();

		while (e.hasMoreElements())
		{
			VolumeControl v = (VolumeControl) e.nextElement();
			v.setLevel(nLevel);
		}
	}

	public final void play(final String resourceName)
	{
		if (!enabled) return;

		Enumeration e = players.elements();

		while (e.hasMoreElements())
		{
			Player player = (Player) e.nextElement();

			// Only STARTED players are reset, so stopped or prefetched ones keep their state.
			if (player.getState() == Player.STARTED)
			{
				player.deallocate();
				playing = false;
				try
				{
					player.realize();
				} catch (MediaException e1)
				{
					e1.printStackTrace();
				}
				currentSound = null;
			}
		}

		// An unknown or not yet loaded name returns here, after the loop above has already stopped
		// whatever was playing.
		if (!players.containsKey(resourceName)) return;

		Player player = (Player) players.get(resourceName);

		try
		{
			player.start();
			playing = true;
		} catch (MediaException err)
		{
			err.printStackTrace();
		}

		// currentSound is set even when start throws, while playing stays as the loop above left
		// it.
		currentSound = resourceName;
	}

	public final void stop(final String resourceName)
	{
		if (!players.containsKey(resourceName)) return;

		Player player = (Player) players.get(resourceName);

		try
		{
			player.stop();
			// playing is cleared only when the stopped name is the current sound; stopping any
			// other player leaves it unchanged.
			if (resourceName.equals(currentSound)) playing = false;
		} catch (MediaException err)
		{
			err.printStackTrace();
		}
	}

	public final void playerUpdate(final Player player, final String event, final Object eventData)
	{
		try
		{
			if (event.equals(PlayerListener.END_OF_MEDIA))
			{
				player.deallocate();
				playing = false;
				player.realize();
			} else if (event.equals(PlayerListener.DEVICE_UNAVAILABLE))
			{
				player.stop();
			} else if (event.equals(PlayerListener.DEVICE_AVAILABLE))
			{
				player.start();
			}
		} catch (MediaException err)
		{
			err.printStackTrace();
		}
	}

	static Object getLock()
	{
		return lock;
	}

	static String extractExtension(SoundManager soundManager, final String resourceName)
	{
		// Takes the text after the last dot, e.g. "/sound/hit.wav" gives "wav". With no dot,
		// lastIndexOf returns -1 and the whole name comes back.
		return resourceName.substring(resourceName.lastIndexOf('.') + 1, resourceName.length());
	}

	static String getMimeType(SoundManager soundManager, final String extension)
	{
		return (String) soundManager.mimeTypes.get(extension);
	}

	static SoundManager getSingleton()
	{
		return instance;
	}

	static Hashtable getPlayers(SoundManager soundManager)
	{
		return soundManager.players;
	}

	static Hashtable getVolumeControls(SoundManager soundManager)
	{
		return soundManager.volumeControls;
	}

	static int decrementPending(SoundManager soundManager)
	{
		synchronized (soundManager)
		{
			// Post-decrement returns the count before it drops, e.g. 3 is returned and 2 is left.
			return soundManager.pendingCount--;
		}
	}

	static Runnable getListener(SoundManager soundManager)
	{
		return null;
	}

}
