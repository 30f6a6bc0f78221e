package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A menu item that can be selected: an optional icon, then its prefix and text, framed while
 * selected. parent is the manager to refresh when the item changes what it shows.
 */
public abstract class Selectable extends Widget {
    String text;
    String prefix;
    boolean selected;
    TileSprite icon;

    /** The manager refreshed by items that change (set by whoever adds the item) */
    public com.jarbull.efw.manager.WidgetManager parent;

    public Selectable(String name) {
        super(name);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void select(boolean selected) {
        this.selected = selected;
    }

    /**
     * Draws relative to (x, y): background, icon, then prefix and text after the icon, centred
     * vertically, then the overlay and, while selected, the border.
     */
    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        g.translate(x, y);
        saveGraphicsState(g);
        g.setClip(0, 0, width, height);

        if (background != null) {
            background.paint(g);
        }

        int textX = 0;
        if (icon != null) {
            icon.paint(g);
            textX = icon.getX() + icon.getWidth();
        }

        String shown = (prefix == null ? "" : prefix) + (text == null ? "" : text);
        g.setColor(textColor);
        FontHelper.getInstance().drawText(g, shown, textX, (height - FontHelper.getInstance().stringHeight(shown)) / 2);

        if (overlay != null) {
            overlay.paint(g);
        }

        if (selected) {
            g.setColor(borderColor);
            for (int i = 0; i < borderWidth; i++) {
                g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);
            }
        }

        restoreGraphicsState(g);
        g.translate(-x, -y);
    }
}
