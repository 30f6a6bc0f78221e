package unnamed;

/**
 * Told by VideoPlayer when the playing video reaches its end.
 */
public interface EndListener {
    void onEndOfMedia();
}
