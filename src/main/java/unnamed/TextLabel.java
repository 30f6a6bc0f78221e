package unnamed;

import com.jarbull.efw.manager.StringUtils;
import javax.microedition.lcdui.Graphics;

public final class TextLabel extends Widget {
    private String text;
    private int textX;
    private int textY;

    public TextLabel(String name) {
        super(name);
        width = 150;
        height = 150;
        x = 0;
        y = 0;
    }

    public final void setText(String text) {
        this.text = text;
    }

    /**
     * Draws relative to (x, y). Clip and colour are restored and the translation is undone before
     * returning.
     */
    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }

        g.translate(x, y);

        saveGraphicsState(g);

        g.setClip(0, 0, width, height);

        // draw the widget's background colour
        if (backgroundColor != 0xFFFFFFFF) {

            g.setColor(backgroundColor);
            g.fillRect(0, 0, width, height);
        }

        // Draw the widget's background image
        if (background != null) {
            background.paint(g);
        }

        g.setColor(textColor);

        // Text that fits on one line is centred both ways. Otherwise it is word-wrapped from the
        // left edge.
        if (FontHelper.getInstance().stringWidth(text) <= width) {
            // center the text on the widget's horizontal axis
            textX = (width - FontHelper.getInstance().stringWidth(text))/2;

            // center the text on the widget's vertical axis
            textY = (height - FontHelper.getInstance().stringHeight(text))/2;

            FontHelper.getInstance().drawText(g, text, textX, textY);
        }else {
            String[] words = StringUtils.split(text, " ");
            int lines = 0;
            int wordX = 0;
            int wordY = 0;

            // find out how many lines we will need to fit the text into the widget
            if (FontHelper.getInstance().stringWidth(text)%width == 0) {
                lines = FontHelper.getInstance().stringWidth(text)/width;
            } else {
                lines = (FontHelper.getInstance().stringWidth(text)/width)+1;
            }

            // center the text on the widget's vertical axis
            textY = (height - (lines*FontHelper.getInstance().stringHeight(text)))/2;
            textX = 0;
            wordX = textX;
            wordY = textY;

            // Wraps before a word whose width plus a trailing space would pass the right edge. A
            // word wider than the widget still gets its own line and is clipped.
            for (int i = 0; i < words.length; i++) {
                FontHelper.getInstance().drawText(g, words[i], wordX, wordY);
                wordX += FontHelper.getInstance().stringWidth(words[i] + " ");

                // check if the next word is going to fit,
                // otherwise wrap to the next line
                if (i+2 <= words.length &&
                    (wordX + FontHelper.getInstance().stringWidth(words[i+1] + " ")) > width) {
                    wordY += FontHelper.getInstance().stringHeight(" ");
                    wordX = 0;
                }
            }
        }

        // Draw the widget's overlay image
        if (overlay != null) {
            overlay.paint(g);
        }

        g.setColor(borderColor);

        // render a border around the widget
        for (int bw = 0; bw < borderWidth; bw++) {
            // Draws the border inward, one rectangle per pixel of width.
            g.drawRect(bw, bw, width-(bw*2)-1, height-(bw*2)-1);
        }

        restoreGraphicsState(g);

        g.translate(-x, -y);
    }
}
