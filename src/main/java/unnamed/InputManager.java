package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Turns raw MIDP keys into the framework's key codes: the keypad by position, '1'..'9' to
 * 201..209, '*' 210, '0' 211 and '#' 212; other keys by game action, UP 221, DOWN 222, LEFT 223,
 * RIGHT 224 and FIRE 225; the left soft key to -203. Keypad keys also stand for the game action of
 * their position (2 up, 4 left, 5 fire, 6 right, 8 down) in the canvas's key states while held.
 */
public final class InputManager {
    private static final InputManager instance = new InputManager();
    private static final int LEFT_SOFT_KEY = -6;
    private static final int[] KEYPAD_STATES = {0, 0, GameCanvas.UP_PRESSED, 0, GameCanvas.LEFT_PRESSED,
        GameCanvas.FIRE_PRESSED, GameCanvas.RIGHT_PRESSED, 0, GameCanvas.DOWN_PRESSED, 0};
    private int keyStates;

    public static InputManager getInstance() {
        return instance;
    }

    private InputManager() {
    }

    /**
     * Unknown keys keep their raw code.
     */
    final int translate(Canvas canvas, int keyCode) {
        if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
            return 200 + keyCode - Canvas.KEY_NUM0;
        }
        switch (keyCode) {
            case Canvas.KEY_STAR:
                return 210;
            case Canvas.KEY_NUM0:
                return 211;
            case Canvas.KEY_POUND:
                return 212;
            case LEFT_SOFT_KEY:
                return -203;
            default:
                break;
        }
        switch (canvas.getGameAction(keyCode)) {
            case Canvas.UP:
                return 221;
            case Canvas.DOWN:
                return 222;
            case Canvas.LEFT:
                return 223;
            case Canvas.RIGHT:
                return 224;
            case Canvas.FIRE:
                return 225;
            default:
                return keyCode;
        }
    }

    final void keyPressed(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            keyStates |= KEYPAD_STATES[keyCode - Canvas.KEY_NUM0];
        }
    }

    final void keyReleased(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            keyStates &= ~KEYPAD_STATES[keyCode - Canvas.KEY_NUM0];
        }
    }

    final int getKeyStates() {
        return keyStates;
    }

    /**
     * Forgets the keys held and the presses the canvas has latched, so none of them reaches the
     * next page.
     */
    public final void reset() {
        keyStates = 0;
        CanvasHolder.getInstance().getCanvas().getKeyStates();
    }
}
