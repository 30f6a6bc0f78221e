/*
 * Boots the emulated phone and checks InputManager on the main canvas. Keypad characters map by
 * their place on the pad, and arrow and select keys map by their game action. A code with no
 * mapping passes through unchanged. Held keypad keys also appear in GameCanvas key states.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

/**
 * Raw MIDP keys become the framework's key codes.
 */
public class InputTest {
    @Test
    public void keysTranslateByKeypadPositionThenByGameAction() {
        Phone.boot();
        InputManager input = InputManager.getInstance();
        MainCanvas canvas = Phone.canvas();
        // Keypad '1'..'9' give 201..209, and '*', '0', '#' follow the pad order as 210, 211, 212.
        assertEquals(201, input.translate(canvas, '1'));
        assertEquals(205, input.translate(canvas, '5'));
        assertEquals(209, input.translate(canvas, '9'));
        assertEquals(210, input.translate(canvas, '*'));
        assertEquals(211, input.translate(canvas, '0'));
        assertEquals(212, input.translate(canvas, '#'));
        assertEquals(-203, input.translate(canvas, Phone.KEY_SOFT1));
        // The four arrows and select map by game action to 221..225.
        assertEquals(221, input.translate(canvas, Phone.KEY_UP));
        assertEquals(222, input.translate(canvas, Phone.KEY_DOWN));
        assertEquals(223, input.translate(canvas, Phone.KEY_LEFT));
        assertEquals(224, input.translate(canvas, Phone.KEY_RIGHT));
        assertEquals(225, input.translate(canvas, Phone.KEY_SELECT));
        assertEquals("a key without a code stays raw", -7, input.translate(canvas, -7));
    }

    @Test
    public void heldKeypadKeysStandForTheirPositionsGameActionUntilReleasedOrReset() {
        Phone.boot();
        Phone.stopTicks();
        MainCanvas canvas = Phone.canvas();
        // MIDP latches key states until they are read, so this first read clears presses left by
        // earlier tests.
        canvas.getKeyStates();
        Phone.press('4');
        Phone.press('2');
        assertEquals(GameCanvas.LEFT_PRESSED | GameCanvas.UP_PRESSED, canvas.getKeyStates());
        Phone.release('2');
        assertEquals(GameCanvas.LEFT_PRESSED, canvas.getKeyStates());
        // reset drops the held keypad '4' even though it was never released.
        InputManager.getInstance().reset();
        assertEquals(0, canvas.getKeyStates());
        Phone.release('4');
        // Unlike a keypad key, a held arrow is still reported after reset.
        Phone.press(Phone.KEY_RIGHT);
        InputManager.getInstance().reset();
        assertEquals("the arrow is still held", GameCanvas.RIGHT_PRESSED, canvas.getKeyStates());
        Phone.release(Phone.KEY_RIGHT);
    }
}
