package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import com.jarbull.efw.manager.Screen;

/**
 * The one canvas. An UpdateTask ticks it at the user canvas's tick delay: each tick updates the
 * shown screen and, every paint delay, paints it. A menu screen, while open, takes the paints and
 * the keys from the user canvas.
 */
public final class MainCanvas extends GameCanvas {
    /**
     * The canvas itself while running, null while the game is paused; it starts paused, as
     * nothing is loaded yet.
     */
    MainCanvas updateListener;
    Timer timer;
    private Screen userCanvas;
    private unnamed.Screen menu;
    private int ticks;

    MainCanvas() {
        super(false);
        setFullScreenMode(true);
    }

    /**
     * The first user canvas starts the ticks at its tick delay.
     */
    public final void setUserCanvas(Screen userCanvas) {
        this.userCanvas = userCanvas;
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new UpdateTask(this), 0, userCanvas.getTickDelay());
        }
    }

    public final void setPaused(boolean paused) {
        updateListener = paused ? null : this;
    }

    public final void setMenu(unnamed.Screen menu) {
        this.menu = menu;
    }

    public final unnamed.Screen getMenu() {
        return menu;
    }

    /**
     * Runs on the timer thread. While a menu is open it is told of the held keys instead of the
     * user canvas being updated.
     */
    final void onUpdate() {
        if (menu != null) {
            menu.onTick(getKeyStates());
        } else if (userCanvas != null) {
            userCanvas.update();
        }
        // With the same delay for both, every tick paints.
        int ticksPerPaint = userCanvas == null || userCanvas.getTickDelay() == 0 ? 1
                : Math.max(1, userCanvas.getPaintDelay() / userCanvas.getTickDelay());
        if (++ticks >= ticksPerPaint) {
            ticks = 0;
            render();
        }
    }

    /**
     * Paints the open menu, or else the user canvas, and shows it.
     */
    public final void render() {
        Graphics g = getGraphics();
        if (menu != null) {
            menu.paint(g);
        } else if (userCanvas != null) {
            userCanvas.paint(g);
        }
        flushGraphics();
    }

    public final int getKeyStates() {
        return super.getKeyStates() | InputManager.getInstance().getKeyStates();
    }

    protected final void keyPressed(int keyCode) {
        InputManager.getInstance().keyPressed(keyCode);
        int code = InputManager.getInstance().translate(this, keyCode);
        if (menu != null) {
            menu.onDismiss(code);
        } else if (userCanvas != null) {
            userCanvas.keyPressed(code);
        }
    }

    /**
     * Pointer presses and drags go to the open menu; the user canvas takes none.
     */
    protected final void pointerPressed(int x, int y) {
        if (menu != null) {
            menu.onPointerPressed(x, y);
        }
    }

    protected final void pointerDragged(int x, int y) {
        if (menu != null) {
            menu.onPointerMove(x, y);
        }
    }

    protected final void keyReleased(int keyCode) {
        InputManager.getInstance().keyReleased(keyCode);
        if (menu == null && userCanvas != null) {
            userCanvas.keyReleased(InputManager.getInstance().translate(this, keyCode));
        }
    }
}
