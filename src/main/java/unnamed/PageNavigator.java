/*
 * Keeps the game's ScoreRecord pages in insertion order, together with the index of the current
 * one, as a single shared instance. goTo switches pages by clearing the image, sound, input and
 * list caches, installing a ResumeAction as the ImageCache listener and then asking the new page
 * to load its resources; next moves forward through goTo. The score methods add up values across
 * every page, and reset zeroes and saves them all.
 */
package unnamed;

import java.util.Vector;

public final class PageNavigator {
    private static final PageNavigator instance;
    private int currentIndex;
    private Vector pages;

    public static PageNavigator getInstance() {
        return PageNavigator.instance;
    }

    private PageNavigator() {
        this.pages = new Vector();
    }

    /**
     * Sums getCurrentScore over all pages; gives 0 when none were added.
     */
    public final int getTotalScore() {
        int total = 0;

        for (int i = 0; i < this.pages.size(); ++i) {
            total += ((ScoreRecord) this.pages.elementAt(i)).getCurrentScore();
        }
        return total;
    }

    public final int getTotalBestScore() {
        int total = 0;

        for (int i = 0; i < this.pages.size(); ++i) {
            total += ((ScoreRecord) this.pages.elementAt(i)).loadBestScore();
        }
        return total;
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * With three pages and currentIndex 2, nothing changes and 3 is returned. Moving on uses goTo
     * without the restart flag.
     */
    public final int next() {
        // Advances only while currentIndex is below the last page, and returns the new index plus
        // one.
        if (this.currentIndex < this.pages.size() - 1) {
            this.goTo(this.currentIndex + 1, false);
        }
        return this.currentIndex + 1;
    }

    public final ScoreRecord getPage(final int index) {
        return (ScoreRecord) this.pages.elementAt(index);
    }

    public final void goTo(final int currentIndex, final boolean restart) {
        // The shared caches are cleared only once pages exist. The new index is stored before the
        // listener is built and the page loads.
        if (!this.pages.isEmpty()) {
            this.pages.elementAt(this.currentIndex);
            ImageCache.getInstance().clear();
            SoundManager.getInstance().releaseAll();
            InputManager.getInstance().reset();
            ListCache.getInstance().clearItems();
        }
        this.currentIndex = currentIndex;
        final Runnable pendingAction = ImageCache.getInstance().getListener();
        // The resume action captures the target index, the flag and the action of a page load still
        // pending (null once it has run) before the new page loads its resources.
        ImageCache.getInstance().setListener(new ResumeAction(this, restart, currentIndex, pendingAction));
        ((ScoreRecord) this.pages.elementAt(this.currentIndex)).loadResources();
    }

    public final void addPage(final ScoreRecord scoreRecord) {
        this.pages.addElement(scoreRecord);
    }

    /**
     * Zeroes the current score, best score and level status on every page, then saves every page,
     * pausing 50 ms after each pass; an interrupt is printed and the method goes on.
     */
    public final void reset() {
        for (int i = 0; i < this.pages.size(); ++i) {
            final ScoreRecord scoreRecord = (ScoreRecord) this.pages.elementAt(i);
            scoreRecord.setCurrentScore(0);
            scoreRecord.resetBestScore(0);
            scoreRecord.resetLevelStatus(0);
        }
        try {
            Thread.sleep(50L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        for (int j = 0; j < this.pages.size(); ++j) {
            ((ScoreRecord) this.pages.elementAt(j)).saveScores();
        }
        try {
            Thread.sleep(50L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    static {
        instance = new PageNavigator();
    }
}
