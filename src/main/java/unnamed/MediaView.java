/*
 * Shows the media items served by MediaManager inside a 150 by 150 widget. Each paint either
 * fetches the next item, drops one the manager no longer accepts, or draws the current image or
 * text, then paints the overlay, the border and, when selected, a red outline. The bound fields
 * carry the rectangle of the last drawn content from paint to that outline. Nothing is drawn and
 * selection is refused unless the manager's state is 0 or 2. Activating opens the current item's
 * URL.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.jarbull.efw.manager.MediaItem;
import com.jarbull.efw.manager.MediaManager;
import com.jarbull.efw.manager.StringUtils;
import com.jarbull.efw.manager.UrlAction;

public final class MediaView extends Widget implements Focusable {
    private boolean selected = false;
    private MediaItem item;
    private int boundLeft;
    private int boundTop;
    private int boundRight;
    private int boundBottom;

    public MediaView(final String name) {
        super(name);

        this.width = 150;
        this.height = 150;
        this.x = 0;
        this.y = 0;
    }

    /**
     * A null argument keeps the current item, so when the manager has nothing to give, the view
     * stays empty and tries again on the next paint.
     */
    private void setItem(final MediaItem item) {
        if (null == item) {
            return;
        }
        this.item = item;
    }

    public final void paint(final Graphics g) {
        if (visible) {
            if (MediaManager.getInstance().getState() == 2 ||
                    MediaManager.getInstance().getState() == 0) {
                // Drawing below uses widget-local coordinates; the translation is undone at the
                // end of paint, after the graphics state is restored.
                g.translate(x, y);
                saveGraphicsState(g);

                // When dirty, only the dirty region is repainted; otherwise the whole widget
                // area is.
                if (dirty) {
                    g.setClip(dirtyX, dirtyY, dirtyWidth, dirtyHeight);
                } else {
                    g.setClip(0, 0, width, height);
                }

                if (backgroundColor != -1) {
                    g.setColor(backgroundColor);
                    g.fillRect(0, 0, width, height);
                }

                if (null != background) {
                    background.paint(g);
                }

                // A fresh item is only fetched here and is first drawn on the following paint;
                // meanwhile the zeroed bounds collapse the selection outline to the top-left
                // corner.
                if (null == item) {
                    // no item
                    boundLeft = 0;
                    boundTop = 0;
                    boundRight = 0;
                    boundBottom = 0;

                    setItem(MediaManager.getInstance().getNextItem());
                } else if (!MediaManager.getInstance().isValid(item)) {
                    // item is no longer valid
                    item = null;

                    if (!MediaManager.getInstance().isEmpty()) {
                        setItem(MediaManager.getInstance().getNextItem());
                    }
                } else if (item.getType() == 1) {
                    // image item
                    final Image currentImage = (Image) item.getData();

                    // Example: a view 150 wide and an image 100 wide give boundLeft 25 and
                    // boundRight 125. A wider image is drawn from the left edge and the clip cuts
                    // off the rest.
                    if (currentImage.getWidth() > width) {
                        // image wider than the view
                        boundLeft = 0;
                        boundRight = width;
                    } else {
                        // center image
                        boundLeft = (width - currentImage.getWidth()) / 2;
                        boundRight = (width + currentImage.getWidth()) / 2;
                    }

                    if (currentImage.getHeight() > height) {
                        // image taller than the view
                        boundTop = 0;
                        boundBottom = height;
                    } else {
                        // center image
                        boundTop = (height - currentImage.getHeight()) / 2;
                        boundBottom = (height + currentImage.getHeight()) / 2;
                    }

                    // Anchor 0 is treated as TOP|LEFT in MIDP, so the image's top-left corner
                    // lands on the computed bounds.
                    g.drawImage(currentImage, boundLeft, boundTop, 0);
                } else if (item.getType() == 0) {
                    // text item
                    FontHelper.getInstance().saveFont();
                    FontHelper.getInstance().setFontSize(2);
                    g.setColor(textColor);

                    final String txt = (String) item.getData();
                    final int txtWidth = FontHelper.getInstance().stringWidth(txt);
                    final int txtHeight = FontHelper.getInstance().stringHeight(txt);

                    if (txtWidth <= width) {
                        // center horizontal and vertical
                        boundLeft = (width - txtWidth) / 2;
                        boundTop = (height - txtHeight) / 2;

                        boundRight = (width + txtWidth) / 2;
                        boundBottom = (height + txtHeight) / 2;

                        FontHelper.getInstance().drawText(g, txt, boundLeft, boundTop);
                    } else {
                        // wrap words over several lines
                        final String[] words = StringUtils.split(txt, " ");
                        int lines = 0;

                        // The line count is txtWidth divided by width, rounded up. For 320 pixels
                        // of text in a 150-pixel view that is 2 with remainder 20, so 3 lines;
                        // with 15-pixel lines boundTop is (150 - 45) / 2 = 52.
                        if (0 == txtWidth % width) {
                            lines = txtWidth / width;
                        } else {
                            lines = (txtWidth / width) + 1;
                        }
                        int horizontal = 0;

                        boundLeft = 0;
                        boundRight = width;
                        boundTop = (height - (lines * txtHeight)) / 2;
                        boundBottom = (height + (lines * txtHeight)) / 2;

                        int vertical = boundTop;

                        for (int i = 0; i < words.length; i++) {
                            FontHelper.getInstance().drawText(g, words[i], horizontal, vertical);
                            // The advance includes a trailing space so consecutive words stay
                            // separated.
                            horizontal += FontHelper.getInstance().stringWidth(words[i] + " ");

                            // The i + 2 <= words.length test keeps words[i + 1] in range. A word that
                            // would overflow starts a new line, but a single word wider than the
                            // view is still drawn on one line.
                            if (i + 2 <= words.length &&
                                    horizontal + FontHelper.getInstance().stringWidth(words[i + 1] + " ") > width) {
                                vertical += FontHelper.getInstance().stringHeight(" ");
                                horizontal = 0;
                            }
                        }
                    }

                    FontHelper.getInstance().restoreFont();
                }

                if (null != overlay) {
                    overlay.paint(g);
                }

                g.setColor(borderColor);

                // Draws borderWidth nested rectangles, each one pixel further in. The -1 keeps the
                // outermost one inside the widget, e.g. width 150 covers x 0 to 149.
                for (int i = 0; i < borderWidth; i++) {
                    g.drawRect(i, i, width - (2 * i) - 1, height - (2 * i) - 1);
                }

                if (selected) {
                    g.setColor(0xFF, 0, 0);
                    g.drawRect(boundLeft, boundTop, boundRight - boundLeft, boundBottom - boundTop);
                }

                restoreGraphicsState(g);
                g.translate(-x, -y);
            }
        }
    }

    /**
     * Opens the item only when repeat is true, the widget is enabled and an item is held; the URL
     * action is built with this widget as its source.
     */
    public final void activate(final boolean repeat) {
        if (repeat && enabled && null != item) {
            final UrlAction action = new UrlAction(this, "OPENURL", item.getUrl());
            action.execute();
        }
    }

    public final void handleKey(final int key) {

    }

    /**
     * Returns false regardless of state.
     */
    public final boolean isSelectable() {
        return false;
    }

    /**
     * Outside manager states 0 and 2, the flag is forced to false without notifying the manager.
     */
    public final void setSelected(final boolean selected) {
        if (MediaManager.getInstance().getState() != 2 &&
                MediaManager.getInstance().getState() != 0) {
            this.selected = false;
            return;
        }

        // The manager is called only when the selection actually changes: acquireFocus() on
        // select, releaseFocus() on deselect.
        if (null != manager && this.selected != selected) {
            if (selected) {
                manager.acquireFocus();
            } else {
                manager.releaseFocus();
            }
        }
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }
}
