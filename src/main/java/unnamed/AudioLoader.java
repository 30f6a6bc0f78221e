package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Creates and realizes a Player for each sound resource, on its own thread, and stores it (and its
 * VolumeControl, where the player has one) in the SoundManager under the resource name.
 */
final class AudioLoader implements Runnable {
    private final SoundManager soundManager;
    private final String[] names;

    AudioLoader(SoundManager soundManager, String[] names) {
        this.soundManager = soundManager;
        this.names = names;
    }

    /**
     * A sound that fails to load, or whose type the phone cannot play, is left out; the pending
     * count drops for every name.
     */
    public final void run() {
        for (int i = 0; i < names.length; i++) {
            try {
                synchronized (SoundManager.getLock()) {
                    if (!SoundManager.getPlayers(soundManager).containsKey(names[i])) {
                        String type = SoundManager.getMimeType(soundManager, SoundManager.extractExtension(soundManager, names[i]));
                        InputStream stream = getClass().getResourceAsStream(names[i]);
                        if (stream == null) {
                            throw new IOException("File not found: " + names[i]);
                        }
                        Player player = Manager.createPlayer(stream, type);
                        // The emulator answers an unknown type with null instead of a MediaException.
                        if (player != null) {
                            player.addPlayerListener(soundManager);
                            player.realize();
                            SoundManager.getPlayers(soundManager).put(names[i], player);
                            VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
                            if (volume != null) {
                                SoundManager.getVolumeControls(soundManager).put(names[i], volume);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (MediaException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                // The emulator throws this where the machine has no line for the sound's format.
                e.printStackTrace();
            }
            SoundManager.decrementPending(soundManager);
        }
    }
}
