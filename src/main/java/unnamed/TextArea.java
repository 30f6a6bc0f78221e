/*
 * Text box widget that lays out, wraps, aligns and scrolls words. The text, optionally translated
 * first, is split on spaces, and layoutText gives each word an x and y, wrapping at the width less
 * a right margin and treating a separate "\n" word as a line break. setText, setSize,
 * setBackground and setAlignment rerun that layout, so setStartX and setStartY take effect only at
 * the next of them. When lines overflow the height, a ProgressBar acts as scroll bar whose value
 * counts lines scrolled, and scrolling moves every word's y.
 */
package unnamed;

import com.jarbull.efw.manager.StringUtils;
import javax.microedition.lcdui.Graphics;

public final class TextArea extends Widget implements Focusable
{
    private String text;
    /**
     * Text as given to setLocalizedText before translation; set only when localize is true, while
     * text holds what is displayed.
     */
    private String rawText;
    private String[] words;
    private int textWidth;
    private int lineHeight;
    /**
     * Word positions in the widget's own coordinates, index-aligned with words; scrolling changes
     * wordY in place.
     */
    private int[] wordX;
    private int[] wordY;
    private int alignment;
    private int startY;
    private int startX;
    private ProgressBar scrollBar;
    /**
     * Width reserved on the right for the scroll bar; layoutText raises it to 10 when the text
     * looks too big, and only the constructor sets it to 0.
     */
    private int scrollMargin;
    private boolean scrolling;
    private boolean done;
    private int borderColor2;
    private int borderWidth2;
    private boolean autoScroll;
    private boolean wrapScroll;
    /**
     * Pixels per automatic scroll step; 0 means a whole line per step.
     */
    private int scrollOffset;
    /**
     * Automatic-scroll pixels gathered since the scroll bar value last advanced.
     */
    private int pixelAccumulator;
    private int frameCounter;
    /**
     * Total upward shift applied to wordY since the last wrap, added back when automatic scrolling
     * returns to the start.
     */
    private int shiftAccumulator;
    
    public TextArea(final String name, final String text) {
        super(name);
        if (text == null) {
            throw new NullPointerException();
        }
        if (text.equals("")) {
            throw new IllegalArgumentException();
        }
        this.alignment = 0;
        this.scrollMargin = 0;
        this.setBackgroundColor(16777215);
        this.setTextColor(0);
        this.borderColor2 = 16711680;
        this.setLocalizedText(text, true);
        this.setPosition(0, 0);
    }
    
    // alignment: low two bits horizontal (1 centre, 2 right), bits 4 and 8 vertical (centre, bottom)
    private void layoutText() {
        final int spaceWidth = FontHelper.getInstance().stringWidth(" ");
        final int breakWidth = FontHelper.getInstance().stringWidth(" \n ");
        this.textWidth = FontHelper.getInstance().stringWidth(this.text);
        this.lineHeight = FontHelper.getInstance().stringHeight(this.text);
        // Keeps the box at least one line tall even if it was sized smaller.
        if (this.height < this.lineHeight) {
            this.height = this.lineHeight;
        }
        // Compares the one-line text's area with the box's area as a rough overflow test; if
        // larger, 10 px are set aside for the scroll bar before wrapping.
        if (this.textWidth * this.lineHeight > this.width * this.height) {
            this.scrollMargin = 10;
        }
        // Only spaces split words, so a "\n" acts as a break only when it stands between spaces.
        this.words = StringUtils.split(this.text, " ");
        this.wordX = new int[this.words.length];
        this.wordY = new int[this.words.length];
        // index of the last word of each line
        final int[] lineEnds = new int[this.words.length];
        for (int i = this.words.length - 1; i >= 0; --i) {
            lineEnds[i] = -1;
        }
        int lines = 1;
        // Example: width 100, no margin, spaces 5 wide and three words 40 wide: the second word
        // sits at x 45 and ends at 85, the third would end at 130, so it wraps to startX one line
        // lower and lineEnds[0] becomes 1.
        for (int j = 0; j < this.words.length; ++j) {
            if (j == 0) {
                this.wordX[j] = this.startX;
                this.wordY[j] = this.startY;
            }
            else {
                this.wordX[j] = this.wordX[j - 1] + FontHelper.getInstance().stringWidth(this.words[j - 1]) + spaceWidth;
                this.wordY[j] = this.wordY[j - 1];
                if (this.wordX[j] + FontHelper.getInstance().stringWidth(this.words[j]) > this.width - this.scrollMargin || this.words[j].equals("\n")) {
                    this.wordX[j] = this.startX;
                    if (this.words[j].equals("\n")) {
                        // The next word's x is taken from this one plus its width and a space, so
                        // pulling the break word left by breakWidth carries into where the new
                        // line starts.
                        this.wordX[j] -= breakWidth;
                    }
                    lineEnds[lines - 1] = j - 1;
                    ++lines;
                    this.wordY[j] = this.wordY[j - 1] + this.lineHeight;
                }
            }
        }
        // Closes the last line; in the example above lineEnds[1] becomes 2.
        lineEnds[lines - 1] = this.words.length - 1;
        if ((this.alignment & 0x3) == 0x2 || (this.alignment & 0x3) == 0x1) {
            for (int k = lines - 1; k >= 0; --k) {
                if (lineEnds[k] != -1) {
                    int shift;
                    if ((this.alignment & 0x3) == 0x2) {
                        // Right alignment shifts by the free space after the line's last word: a
                        // line ending at 40 in width 100 moves 60 right.
                        shift = this.width - (this.wordX[lineEnds[k]] + FontHelper.getInstance().stringWidth(this.words[lineEnds[k]])) - this.scrollMargin;
                    }
                    else {
                        // Centre alignment shifts by half the free space, with one space added
                        // back when there are several words: a line ending at 85 gives (100 + 5 -
                        // 85) / 2 = 10.
                        final int gap = (this.words.length != 1) ? spaceWidth : 0;
                        shift = (this.width + gap - (this.wordX[lineEnds[k]] + FontHelper.getInstance().stringWidth(this.words[lineEnds[k]]))) / 2 - this.scrollMargin;
                    }
                    this.wordX[lineEnds[k]] += shift;
                    // Applies the same shift to the rest of the line, walking back to the previous
                    // line's last word, or down to word 0 on the first line.
                    int word = lineEnds[k] - 1;
                    if (k != 0) {
                        while (word != lineEnds[k - 1]) {
                            this.wordX[word] += shift;
                            --word;
                        }
                    }
                    else {
                        for (int l = lineEnds[0] - 1; l >= 0; --l) {
                            this.wordX[l] += shift;
                        }
                    }
                }
            }
        }
        // The last word's y marks the last line; a height of 0 never gets a scroll bar.
        if (this.wordY[this.words.length - 1] + this.lineHeight > this.height & this.height != 0) {
            this.scrollBar = new ProgressBar("scroll");
            // Shown only with wrap scrolling, except that a zero scrollOffset forces it visible.
            if (!this.wrapScroll) {
                this.scrollBar.visible = false;
            }
            if (this.scrollOffset == 0) {
                this.scrollBar.visible = true;
            }
            this.scrollBar.setSize(this.scrollMargin, this.height);
            this.scrollBar.setPosition(this.width - this.scrollBar.width, 0);
            this.scrollBar.setBackgroundColor(15592941);
            this.scrollBar.setTextColor(12500670);
            this.scrollBar.setDimmed(13158600);
            this.scrollBar.setMaxValue(lines - this.height / this.lineHeight + 1);
        }
        else {
            this.scrollBar = null;
            // Vertical alignment applies only when all lines fit: height 60 with 2 lines of 12
            // moves words down 18 for centre and 36 for bottom.
            switch (this.alignment & 0xC) {
                case 4: {
                    final int offset = (this.height - lines * this.lineHeight) / 2;
                    for (int m = 0; m < this.wordY.length; ++m) {
                        this.wordY[m] += offset;
                    }
                    break;
                }
                case 8: {
                    final int offset = this.height - lines * this.lineHeight;
                    for (int m = 0; m < this.wordY.length; ++m) {
                        this.wordY[m] += offset;
                    }
                    break;
                }
            }
        }
    }
    
    public final void setScrollOffset(final int scrollOffset) {
        // Once laid out, values above the last word's y plus a line height are clamped to that,
        // and any nonzero value turns automatic scrolling on.
        this.scrollOffset = scrollOffset;
        if (this.wordY == null) {
            return;
        }
        if (scrollOffset > this.wordY[this.words.length - 1] + FontHelper.getInstance().stringHeight(this.words[0])) {
            this.scrollOffset = this.wordY[this.words.length - 1] + FontHelper.getInstance().stringHeight(this.words[0]);
        }
        if (scrollOffset != 0) {
            this.autoScroll = true;
        }
    }
    
    @Override
    public void paint(final Graphics graphics) {
        if (!this.visible) {
            return;
        }
        // Everything below draws in the widget's own coordinates; the reverse translate at the end
        // must stay paired with this one.
        graphics.translate(this.x, this.y);
        this.saveGraphicsState(graphics);
        if (this.scrollBar != null && this.scrollBar.visible) {
            this.scrollBar.paint(graphics);
        }
        // Automatic scrolling is driven from paint, advancing on every fifth painted frame, and
        // pauses while interactive scrolling is on.
        if (this.autoScroll && !this.scrolling && this.scrollBar != null) {
            this.frameCounter++;
            if (this.frameCounter % 5 == 0) {
                this.advanceScroll(true);
            }
        }
        if (this.dirty) {
            graphics.setClip(super.dirtyX, super.dirtyY, super.dirtyWidth, super.dirtyHeight);
        }
        clipping: {
            // Only text wider than the box, in a box with both sizes nonzero, gets a clip of its
            // own, and a dirty region still takes precedence.
            if (this.textWidth <= this.width || this.height == 0 || this.width == 0) {
                break clipping;
            }
            if (this.scrollBar != null && this.scrollBar.visible) {
                if (this.dirty) {
                    graphics.setClip(super.dirtyX, super.dirtyY, super.dirtyWidth, super.dirtyHeight);
                    break clipping;
                }
                // Keeps text out of the scroll bar strip apart from its first column.
                graphics.setClip(0, 0, this.width - this.scrollMargin + 1, this.height);
                break clipping;
            }
            else {
                if (this.dirty) {
                    graphics.setClip(super.dirtyX, super.dirtyY, super.dirtyWidth, super.dirtyHeight);
                    break clipping;
                }
                graphics.setClip(0, 0, this.width, this.height);
            }
        }
        if (super.background != null) {
            super.background.paint(graphics);
        }
        else if (super.backgroundColor != -1) {
            graphics.setColor(super.backgroundColor);
            graphics.fillRect(0, 0, this.width, this.height);
        }
        if (super.overlay != null) {
            super.overlay.paint(graphics);
        }
        else {
            graphics.setColor(super.textColor);
            for (int i = 0; i < this.words.length; ++i) {
                // Break words only steer layout and are never drawn.
                if (!this.words[i].equals("\n")) {
                    FontHelper.getInstance().drawText(graphics, this.words[i], this.wordX[i], this.wordY[i]);
                }
            }
        }
        if (this.done) {
            graphics.setStrokeStyle(Graphics.DOTTED);
        }
        // While scrolling, the second border colour and width replace the normal border; done
        // makes whichever border is drawn dotted.
        if (this.scrolling) {
            if (this.borderWidth2 > 0) {
                graphics.setColor(this.borderColor2);
                for (int j = 0; j < this.borderWidth2; ++j) {
                    graphics.drawRect(j, j, this.width - j * 2 - 1, this.height - j * 2 - 1);
                }
            }
        }
        else if (super.borderWidth > 0) {
            graphics.setColor(super.borderColor);
            for (int k = 0; k < super.borderWidth; ++k) {
                graphics.drawRect(k, k, this.width - k * 2 - 1, this.height - k * 2 - 1);
            }
        }
        this.restoreGraphicsState(graphics);
        graphics.translate(-this.x, -this.y);
    }
    
    public final void setAutoScroll(final boolean autoScroll) {
        this.autoScroll = autoScroll;
    }
    
    public final void setWrapScroll(final boolean wrapScroll) {
        this.wrapScroll = wrapScroll;
        if (this.scrollBar != null) {
            this.scrollBar.visible = wrapScroll;
        }
    }
    
    // scrolls down one step; at the end the text jumps back to the start
    private boolean advanceScroll(final boolean automatic) {
        // Returns false with no scroll bar or when the bar already sits at its last step, and
        // nothing moves then.
        if (this.scrollBar == null) {
            return false;
        }
        if (this.scrollBar.getValue() < this.scrollBar.getMaxValue() - 1) {
            if (automatic) {
                this.pixelAccumulator += this.scrollOffset;
            }
            // Manual steps, a zero offset or an offset of exactly one line advance the bar on
            // every call; otherwise it waits for a full line of pixels. With offset 4 and line
            // height 12 it advances every third call while words move 4 px each time.
            if (this.scrollOffset == 0 || this.scrollOffset == FontHelper.getInstance().stringHeight(this.words[0]) || !automatic) {
                this.scrollBar.setValue(this.scrollBar.getValue() + 1);
            }
            else if (this.pixelAccumulator >= FontHelper.getInstance().stringHeight(this.words[0])) {
                this.scrollBar.setValue(this.scrollBar.getValue() + 1);
                this.pixelAccumulator = 0;
            }
            // At the last bar step, or once the last word has scrolled above the top, the recorded
            // shift is added back to every word and both counters restart, so the text returns to
            // its first line.
            if (automatic && (this.scrollBar.getValue() == this.scrollBar.getMaxValue() - 1 || this.wordY[this.words.length - 1] + FontHelper.getInstance().stringHeight(this.words[this.words.length - 1]) <= 0)) {
                if (this.scrollBar != null) {
                    for (int i = this.words.length - 1; i >= 0; --i) {
                        this.wordY[i] += this.shiftAccumulator;
                    }
                    this.scrollBar.setValue(0);
                    this.pixelAccumulator = 0;
                    this.shiftAccumulator = 0;
                }
                return true;
            }
            // Records the shift so a later wrap can undo it; manual steps record one line.
            this.shiftAccumulator += this.scrollOffset != 0 && automatic ? this.scrollOffset : FontHelper.getInstance().stringHeight(this.words[0]);
            for (int j = this.words.length - 1; j >= 0; --j) {
                if (this.scrollOffset != 0 && automatic) {
                    this.wordY[j] -= this.scrollOffset;
                }
                else {
                    this.wordY[j] -= FontHelper.getInstance().stringHeight(this.words[j]);
                }
            }
        }
        else {
            return false;
        }
        return true;
    }
    
    public final void setStartX(final int startX) {
        this.startX = startX;
    }
    
    public final void setStartY(final int startY) {
        this.startY = startY;
    }
    
    public final void setAlignment(final int alignment) {
        this.alignment = alignment;
        this.layoutText();
    }
    
    public final void setText(final String text) {
        this.text = text;
        // Widens the box to the text plus 4 px when one line would not fit but is still narrower
        // than the screen; setSize already relays out, and layoutText runs again after.
        if (FontHelper.getInstance().stringWidth(text) >= super.width && FontHelper.getInstance().stringWidth(text) < ScreenInfo.getInstance().getWidth()) {
            this.setSize(FontHelper.getInstance().stringWidth(text) + 4, super.height);
        }
        this.layoutText();
    }
    
    public final void setLocalizedText(String text, final boolean localize) {
        if (localize) {
            this.rawText = text;
            // The raw text passes through Localizer.translate and the result is displayed, while
            // getRawText keeps returning the untranslated form.
            text = Localizer.translate(this.rawText);
        }
        this.setText(text);
    }
    
    @Override
    public void setSize(final int width, final int height) {
        // Any resize rewraps the words, since the wrap points depend on width.
        super.setSize(width, height);
        this.layoutText();
    }
    
    @Override
    public void setBackground(final TileSprite tileSprite) {
        super.setBackground(tileSprite);
        this.layoutText();
    }
    
    public final void setBorderColor2(final int borderColor2) {
        this.borderColor2 = borderColor2;
    }
    
    public final void setBorderWidth2(final int borderWidth2) {
        this.borderWidth2 = borderWidth2;
    }
    
    @Override
    public void handleKey(final int keyCode) {
        // One key group scrolls up a line, one scrolls down through advanceScroll, and one only
        // clears done; any other key returns at once. A successful scroll returns early, so done
        // is cleared only when nothing moved.
        switch (keyCode) {
            case 202:
            case 221: {
                // scroll one line up
                boolean scrolled = false;
                if (this.scrollBar != null && this.scrollBar.getValue() > 0) {
                    // Moves every word down a line and takes a line off both counters, clamping
                    // pixelAccumulator at 0, so a later wrap still undoes the right amount.
                    for (int i = this.words.length - 1; i >= 0; --i) {
                        this.wordY[i] += FontHelper.getInstance().stringHeight(this.words[i]);
                    }
                    this.pixelAccumulator -= FontHelper.getInstance().stringHeight(this.words[0]);
                    if (this.pixelAccumulator < 0) {
                        this.pixelAccumulator = 0;
                    }
                    this.shiftAccumulator -= FontHelper.getInstance().stringHeight(this.words[0]);
                    this.scrollBar.setValue(this.scrollBar.getValue() - 1);
                    scrolled = true;
                }
                if (!scrolled) {
                    break;
                }
                return;
            }
            case 205:
            case 225: {
                break;
            }
            case 208:
            case 222: {
                if (!this.advanceScroll(false)) {
                    break;
                }
                return;
            }
            default: {
                return;
            }
        }
        this.setDone(false);
    }
    
    public final void setDone(final boolean done) {
        this.done = done;
        // The manager hears of completion only when done is set while scrolling.
        if (done && this.scrolling && super.manager != null) {
            super.manager.onDone();
        }
    }
    
    public final boolean isDone() {
        return this.done;
    }
    
    public final void setScrolling(final boolean scrolling) {
        // Text that fits has no scroll bar, and then this call changes nothing, the flag included.
        if (this.scrollBar != null) {
            if (super.manager != null) {
                if (scrolling) {
                    super.manager.onScrollStart();
                }
                else {
                    super.manager.onScrollEnd();
                }
            }
            this.scrolling = scrolling;
            // With automatic scrolling, the bar is visible exactly while scrolling is on.
            if (this.autoScroll) {
                this.setWrapScroll(scrolling);
            }
        }
    }
    
    public final boolean isScrolling() {
        return this.scrolling;
    }
    
    public final String getRawText() {
        return this.rawText;
    }
}
