package unnamed;

/**
 * Holds the one canvas of the MIDlet, made on first use.
 */
public final class CanvasHolder {
    private static final CanvasHolder instance = new CanvasHolder();
    private MainCanvas canvas;

    public static CanvasHolder getInstance() {
        return instance;
    }

    private CanvasHolder() {
    }

    public final synchronized MainCanvas getCanvas() {
        if (canvas == null) {
            canvas = new MainCanvas();
        }
        return canvas;
    }
}
