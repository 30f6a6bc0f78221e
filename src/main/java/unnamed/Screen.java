package unnamed;

import com.jarbull.efw.manager.ScreenListener;

import javax.microedition.lcdui.Graphics;

/**
 * A screen shown over the game, such as a menu or a video; it tells its listener when it has
 * finished.
 */
public interface Screen {
    String getName();

    void paint(Graphics g);

    void onTick(int keyStates);

    void onDismiss(int keyCode);

    void onPointerPressed(int x, int y);

    void onPointerMove(int x, int y);

    void onDrag(int x, int y);

    ScreenListener getListener();

    void setListener(ScreenListener listener);
}
