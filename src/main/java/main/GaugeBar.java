/*
 * Draws a solid bar whose length follows a value between 0 and a maximum. setMaximum makes scale
 * equal to fullLength divided by the maximum through FixedMath. setValue multiplies an amount by
 * that scale and clamps it into value, and paint fills a rectangle of that length from the anchor
 * in one of four directions. Both lengths stay in FixedMath's form and become pixels only inside
 * paint.
 */
package main;

import javax.microedition.lcdui.Graphics;

import unnamed.FixedMath;

public final class GaugeBar {
    private int x;
    private int y;
    private int thickness;
    private int fullLength;
    private int value;
    private int scale;
    public int color;
    private byte direction;

    /**
     * thickness and length are in pixels, length being the full size. The gauge starts full.
     */
    public GaugeBar(int x, int y, int thickness, int length, int maximum, byte direction) {
        this.x = x;
        this.y = y;
        this.thickness = thickness;
        this.fullLength = FixedMath.fromInt(length);
        this.value = this.fullLength;
        this.direction = direction;
        this.setMaximum(maximum);
        this.color = 16777215;
    }

    /**
     * Only scale changes here; value keeps its old length until setValue runs again.
     */
    public final void setMaximum(int maximum) {
        this.scale = FixedMath.div(this.fullLength, FixedMath.fromInt(maximum));
    }

    /**
     * Example: length 40 and maximum 100 give about 20 px at amount 50. Amounts above 100 stay at
     * the full 40 px, and negative amounts give 0.
     */
    public final void setValue(int amount) {
        int scaled;
        if ((scaled = FixedMath.mul(FixedMath.fromInt(amount), this.scale)) > this.fullLength) {
            this.value = this.fullLength;
        } else if (scaled < 0) {
            this.value = 0;
        } else {
            this.value = scaled;
        }

    }

    public final void paint(Graphics graphics) {
        // x, y is the anchor the bar grows from: 0 grows left, 1 right, 2 down and 3 up. Any other
        // direction draws nothing.
        switch (this.direction) {
            case 0:
                graphics.setColor(this.color);
                graphics.fillRect(this.x - FixedMath.toInt(this.value), this.y, FixedMath.toInt(this.value), this.thickness);
                break;
            case 1:
                graphics.setColor(this.color);
                graphics.fillRect(this.x, this.y, FixedMath.toInt(this.value), this.thickness);
                break;
            case 2:
                graphics.setColor(this.color);
                graphics.fillRect(this.x, this.y, this.thickness, FixedMath.toInt(this.value));
                break;
            case 3:
                graphics.setColor(this.color);
                graphics.fillRect(this.x, this.y - FixedMath.toInt(this.value), this.thickness, FixedMath.toInt(this.value));
                break;
            default:
                break;
        }
    }
}
