package unnamed;

/**
 * Told by the fetch threads of a ResourceLoader when the phone refuses the connection.
 */
public interface ConnectionListener {
    void onAccessDenied();
}
