package unnamed;

/**
 * Something to run once a page's resources have loaded.
 */
public interface Level {
    void run();
}
