package unnamed;

/**
 * A widget that takes key presses while its manager gives it the focus.
 */
public interface Focusable {
    void handleKey(int keyCode);
}
