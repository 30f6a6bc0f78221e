package unnamed;

import java.util.Vector;

/**
 * Score numbers shown where enemies die. Each popup is a one-row map of digit tiles that floats
 * up and is dropped after the set number of updates.
 */
public final class ScorePopups {
    private SpriteContainer container;
    private Vector popups;
    private String imageName;
    private int delay;

    public ScorePopups(SpriteContainer container) {
        this.container = container;
        this.popups = new Vector();
    }

    /**
     * The image holds ten glyphs 0..9 side by side.
     */
    public final void setImage(String imageName) {
        this.imageName = imageName;
    }

    /**
     * The number of updates a popup is shown.
     */
    public final void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Shows value centred on x with its bottom edge at y. Tile n is glyph n-1.
     */
    public final void spawnPopup(int value, int x, int y) {
        String text = Integer.toString(value);
        int tileWidth = ImageCache.getInstance().get(imageName).getWidth() / 10;
        int tileHeight = ImageCache.getInstance().get(imageName).getHeight();
        TimedSprite popup = new TimedSprite(this, text.length(), popups.size(), imageName, tileWidth, tileHeight);
        for (int i = text.length() - 1; i >= 0; i--) {
            popup.setCell(i, 0, text.charAt(i) - '0' + 1);
        }
        popup.setPosition(x - (popup.getWidth() >> 1), y - popup.getHeight());
        popup.timer = delay;
        popups.addElement(popup);
        container.addSprite(popup);
    }

    public final void floatUp() {
        for (int i = popups.size() - 1; i >= 0; i--) {
            ((TimedSprite) popups.elementAt(i)).move(0, -1);
        }
    }

    /**
     * Counts each popup down and drops those whose time is up.
     */
    public final void update() {
        for (int i = popups.size() - 1; i >= 0; i--) {
            TimedSprite popup = (TimedSprite) popups.elementAt(i);
            if (--popup.timer <= 0) {
                popups.removeElement(popup);
                container.removeSprite(popup);
            }
        }
    }
}
