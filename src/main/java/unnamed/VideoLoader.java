package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Creates and realizes a Player and its VideoControl for each video resource, on its own thread,
 * and stores both in the VideoPlayer under the resource name.
 */
final class VideoLoader implements Runnable {
    private final VideoPlayer videoPlayer;
    private final String[] names;

    VideoLoader(VideoPlayer videoPlayer, String[] names) {
        this.videoPlayer = videoPlayer;
        this.names = names;
    }

    /**
     * A video that fails to load, or whose type the phone cannot play, is left out; the pending
     * count drops for every name.
     */
    public final void run() {
        for (int i = 0; i < names.length; i++) {
            try {
                synchronized (VideoPlayer.getLock()) {
                    if (!VideoPlayer.getPlayers(videoPlayer).containsKey(names[i])) {
                        String type = VideoPlayer.getMimeType(videoPlayer, VideoPlayer.getExtension(videoPlayer, names[i]));
                        InputStream stream = getClass().getResourceAsStream(names[i]);
                        if (stream == null) {
                            throw new IOException("File not found: " + names[i]);
                        }
                        Player player = Manager.createPlayer(stream, type);
                        // The emulator answers an unknown type with null instead of a MediaException.
                        if (player != null) {
                            player.addPlayerListener(videoPlayer);
                            player.realize();
                            VideoControl control = (VideoControl) player.getControl("VideoControl");
                            if (control != null) {
                                VideoPlayer.getPlayers(videoPlayer).put(names[i], player);
                                VideoPlayer.getControls(videoPlayer).put(names[i], control);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (MediaException e) {
                e.printStackTrace();
            }
            VideoPlayer.decrementPendingCount(videoPlayer);
        }
    }
}
