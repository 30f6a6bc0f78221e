/*
 * Stand-in for the JSR-135 VideoControl, which MicroEmulator lacks: a compile-time interface with
 * only the members VideoPlayer calls. No class file is built from it, so on the emulator, as on a
 * phone without video, the class is missing at run time and VideoScreen takes its no-video branch.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    Object initDisplayMode(int mode, Object arg);

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws MediaException;

    void setDisplayFullScreen(boolean fullScreenMode) throws MediaException;

    void setVisible(boolean visible);

    int getSourceWidth();

    int getSourceHeight();
}
