package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One entry of the AnimationTimeline: it runs from time startTime to time endTime on its
 * animation, layer or graphics. type picks the effect (0 frame, 1 line, 2 ellipse, 3 fade,
 * 4 rotate, 5 colour, 6 jitter, 7 scale, 8 clip, 9 flip) and params holds its values. With
 * repeatMode 1 it repeats, with a gap of repeatGap after each run.
 */
public class Effect {
    public String name;
    public boolean enabled;
    public int startTime;
    public int endTime;
    public int repeatGap;
    public int repeatMode;
    public int type;
    public Animation animation;
    public int[] sequence;
    public int[] params;
    public Layer layer;
    public String originalName;
    public Graphics graphics;

    /**
     * Called when the timeline passes the entry's end. An entry that does not repeat stops there,
     * after its last step.
     */
    public void update() {
        if (repeatMode != 1) {
            enabled = false;
        }
    }
}
