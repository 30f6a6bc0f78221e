/*
 * Manages one video Player and VideoControl per URL as a shared instance. preload starts a
 * VideoLoader thread; play stops every running video, then shows and starts the requested one on
 * the canvas; stop rewinds and hides one. setCanvas must be called before play, and the display
 * position and full-screen flag set beforehand are applied when play runs. The package-level
 * static accessors expose the lock, the tables, the MIME map and the pending counter to other
 * classes of the package. playerUpdate forwards end of media to the EndListener and stops or
 * restarts a player when the device is lost or regained.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public final class VideoPlayer implements PlayerListener {
    private static final VideoPlayer instance;
    private static final Object lock;

    static {
        instance = new VideoPlayer();
        lock = new Object();
    }

    /**
     * players and controls are keyed by the same video URL; play, stop and setFullScreen look up
     * both with one key.
     */
    private Hashtable players;
    private Hashtable controls;
    /**
     * Maps a file extension to a MIME type; only 3gp and mp4 have entries.
     */
    private Hashtable mimeTypes;
    private EndListener endListener;
    private int pendingCount;
    private int displayX;
    private int displayY;
    private int spareA;
    private int spareB;
    private boolean fullScreen;
    private Canvas canvas;

    public static VideoPlayer getInstance() {
        return instance;
    }

    private VideoPlayer() {
        this.players = new Hashtable();
        this.controls = new Hashtable();
        this.pendingCount = 0;
        this.displayX = 0;
        this.displayY = 0;
        this.spareA = 0;
        this.spareB = 0;
        this.fullScreen = false;
        this.mimeTypes = new Hashtable();
        this.mimeTypes.put("3gp", "video/3gpp");
        this.mimeTypes.put("mp4", "video/mpeg4");
    }

    public final void setEndListener(final EndListener endListener) {
        this.endListener = endListener;
    }

    /**
     * pendingCount grows by the number of URLs before the loading thread starts;
     * decrementPendingCount lowers it one at a time.
     */
    public final void preload(final String[] videoUrls) {
        this.pendingCount += videoUrls.length;
        final Thread thread = new Thread(new VideoLoader(this, videoUrls));
        thread.start();
    }

    public final void setCanvas(final Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Closes every player and empties both tables. play then throws IllegalStateException until
     * setCanvas is called again.
     */
    public final void release() {
        for (final Enumeration elements = this.players.elements(); elements.hasMoreElements(); ) {
            ((Player) elements.nextElement()).close();
        }
        this.players.clear();
        this.controls.clear();
        this.pendingCount = 0;
        this.canvas = null;
    }

    public final void setFullScreen(final boolean fullScreen) {
        this.fullScreen = fullScreen;
        final Enumeration keys = this.players.keys();

        while (keys.hasMoreElements()) {
            final String key = (String) keys.nextElement();
            final Player player = (Player) this.players.get(key);

            // Only playing videos switch now; the others pick up the flag
            // in play().
            if (player.getState() == Player.STARTED) {
                try {
                    ((VideoControl) this.controls.get(key)).setDisplayFullScreen(fullScreen);
                } catch (final MediaException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public final void setDisplayPosition(final int displayX, final int displayY) {
        this.displayX = displayX;
        this.displayY = displayY;
    }

    /**
     * Returns 0 for a URL with no loaded control; otherwise returns the source width reported by
     * its VideoControl.
     */
    public final int getVideoWidth(final String url) {
        int sourceWidth;

        if (!this.controls.containsKey(url)) {
            sourceWidth = 0;
        } else {
            sourceWidth = ((VideoControl) this.controls.get(url)).getSourceWidth();
        }
        return sourceWidth;
    }

    public final int getVideoHeight(final String url) {
        int sourceHeight;

        if (!this.controls.containsKey(url)) {
            sourceHeight = 0;
        } else {
            sourceHeight = ((VideoControl) this.controls.get(url)).getSourceHeight();
        }
        return sourceHeight;
    }

    public final void play(final String url) {
        final Enumeration keys = this.players.keys();

        while (keys.hasMoreElements()) {
            final String key = (String) keys.nextElement();
            final Player player = (Player) this.players.get(key);
            final VideoControl videoControl = (VideoControl) this.controls.get(key);

            // Every started player is stopped, rewound to 0 and hidden. This runs even when the
            // canvas check below then throws.
            if (player.getState() == Player.STARTED) {
                try {
                    player.stop();
                    player.setMediaTime(0L);
                } catch (final MediaException ex) {
                    ex.printStackTrace();
                }
                videoControl.setVisible(false);
            }
        }
        if (this.canvas == null) {
            throw new IllegalStateException("Videos are not initialized yet.");
        }

        // An unknown URL returns quietly, after the running videos have already been stopped.
        if (!this.players.containsKey(url)) {
            return;
        }

        final VideoControl control = (VideoControl) this.controls.get(url);

        try {
            // Mode 1 is VideoControl.USE_DIRECT_VIDEO, which draws straight onto the canvas. A
            // control accepts initDisplayMode only once and throws IllegalStateException on later
            // calls, so replaying a URL ends in the empty catch and keeps the first setup.
            control.initDisplayMode(1, this.canvas);
        } catch (final Exception ex) {
        }

        try {
            control.setDisplayFullScreen(this.fullScreen);
        } catch (final MediaException ex) {
            ex.printStackTrace();
        }
        control.setDisplayLocation(this.displayX, this.displayY);

        try {
            // The display size equals the source size, so the video is shown at its native
            // resolution at displayX, displayY.
            control.setDisplaySize(control.getSourceWidth(), control.getSourceHeight());
        } catch (final MediaException ex) {
            ex.printStackTrace();
        }
        control.setVisible(true);

        final Player player = (Player) this.players.get(url);

        try {
            player.start();
        } catch (final MediaException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing for an unknown URL. Otherwise it stops, rewinds to 0 and hides the video, so a
     * later play starts from the beginning.
     */
    public final void stop(final String url) {
        if (!this.players.containsKey(url)) {
            return;
        }

        final Player player = (Player) this.players.get(url);

        try {
            player.stop();
            player.setMediaTime(0L);
        } catch (final MediaException ex) {
            ex.printStackTrace();
        }
        ((VideoControl) this.controls.get(url)).setVisible(false);
    }

    @Override
    public final void playerUpdate(final Player player, final String event, final Object eventData) {
        try {
            // End of media goes to the EndListener when one is set; losing the device stops the
            // player and regaining it starts it again.
            if (event.equals(PlayerListener.END_OF_MEDIA)) {
                if (this.endListener == null) {
                    return;
                }
                this.endListener.onEndOfMedia();
            } else {
                if (event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
                    player.stop();
                    return;
                }
                if (event.equals(PlayerListener.DEVICE_AVAILABLE)) {
                    player.start();
                }
            }
        } catch (final MediaException ex) {
            ex.printStackTrace();
        }
    }

    static Object getLock() {
        return VideoPlayer.lock;
    }

    static String getExtension(final VideoPlayer videoPlayer, final String name) {
        // Example: "clip.3gp" gives "3gp". A name without a dot is returned whole,
        // because lastIndexOf returns -1.
        return name.substring(name.lastIndexOf('.') + 1, name.length());
    }

    /**
     * Returns null for an extension without an entry.
     */
    static String getMimeType(final VideoPlayer videoPlayer, final String extension) {
        return (String) videoPlayer.mimeTypes.get(extension);
    }

    static VideoPlayer getDefault() {
        return VideoPlayer.instance;
    }

    static Hashtable getPlayers(final VideoPlayer videoPlayer) {
        return videoPlayer.players;
    }

    static Hashtable getControls(final VideoPlayer videoPlayer) {
        return videoPlayer.controls;
    }

    /**
     * Post-decrement: returns the count before lowering it, e.g. 2 gives back 2 and leaves 1.
     */
    static int decrementPendingCount(final VideoPlayer videoPlayer) {
        return videoPlayer.pendingCount--;
    }
}
