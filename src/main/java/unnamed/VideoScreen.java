/*
 * Screen that plays one media clip through the shared VideoPlayer. Every paint clears the canvas
 * to black, and the first also centres the video by its reported size, starts playback and applies
 * the full-screen flag. A key or pointer press stops and releases the player and tells the
 * listener the screen is finished. Where the MMAPI video control class is absent, paint reports
 * finished instead. The constructor hands a ResetTrigger for this screen to the player as its end
 * listener.
 */
package unnamed;

import com.jarbull.efw.manager.ScreenListener;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class VideoScreen implements Screen
{
    private String name;
    private String mediaUrl;
    private Canvas canvas;
    private int state;
    private boolean started;
    private EndListener endListener;
    private ScreenListener listener;
    private boolean fullScreen;
    
    public VideoScreen(final String name, final String mediaUrl, final Canvas canvas) {
        this.name = name;
        this.mediaUrl = mediaUrl;
        this.canvas = canvas;
        this.state = 0;
        this.started = false;
        this.endListener = new ResetTrigger(this);
        VideoPlayer.getInstance().setEndListener(this.endListener);
    }
    
    @Override
    public ScreenListener getListener() {
        return this.listener;
    }
    
    @Override
    public void setListener(final ScreenListener listener) {
        this.listener = listener;
    }
    
    /**
     * Read only when playback starts on the first paint, so it must be set before then.
     */
    public final void setFullScreen(final boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
    
    @Override
    public String getName() {
        return this.name;
    }
    
    @Override
    public void paint(final Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        try {
            // video playback needs the MMAPI video control
            Class.forName("javax.microedition.media.control.VideoControl");
            // started is set before the player calls, so a failure in them is not retried on later
            // paints.
            if (!this.started) {
                this.started = true;
                VideoPlayer.getInstance().setCanvas(this.canvas);
                // Example: a 240-wide canvas and a 176-wide video give x = 32.
                final int x = (this.canvas.getWidth() - VideoPlayer.getInstance().getVideoWidth(this.mediaUrl)) / 2;
                final int y = (this.canvas.getHeight() - VideoPlayer.getInstance().getVideoHeight(this.mediaUrl)) / 2;
                VideoPlayer.getInstance().setDisplayPosition(x, y);
                VideoPlayer.getInstance().play(this.mediaUrl);
                VideoPlayer.getInstance().setFullScreen(this.fullScreen);
            }
        }
        catch (final ClassNotFoundException ex) {
            // Class.forName fails before started is set, so each paint repeats this report while
            // the class is absent.
            if (this.listener != null) {
                this.listener.onFinished();
            }
        }
    }
    
    @Override
    public void onTick(final int keyStates) {
    }
    
    @Override
    public void onDismiss(final int keyCode) {
        VideoPlayer.getInstance().stop(this.mediaUrl);
        VideoPlayer.getInstance().release();
        if (this.listener != null) {
            this.listener.onFinished();
        }
    }
    
    @Override
    public void onPointerPressed(final int x, final int y) {
        // Any tap dismisses the screen, as a key press does.
        this.onDismiss(0);
    }
    
    @Override
    public void onPointerMove(final int x, final int y) {
    }
    
    @Override
    public void onDrag(final int x, final int y) {
    }
}
