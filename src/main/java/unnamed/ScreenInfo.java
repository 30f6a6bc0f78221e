package unnamed;

/**
 * The size of the canvas the game draws on.
 */
public final class ScreenInfo {
    private static final ScreenInfo instance = new ScreenInfo();

    public static ScreenInfo getInstance() {
        return instance;
    }

    private ScreenInfo() {
    }

    public final int getWidth() {
        return CanvasHolder.getInstance().getCanvas().getWidth();
    }

    public final int getHeight() {
        return CanvasHolder.getInstance().getCanvas().getHeight();
    }
}
