/*
 * Forwards the end-of-media event to its screen by calling onDismiss with 0.
 */
package unnamed;

final class ResetTrigger implements EndListener {
    private final VideoScreen target;

    ResetTrigger(VideoScreen target) {
        this.target = target;
    }

    public final void onEndOfMedia() {
        target.onDismiss(0);
    }

}
