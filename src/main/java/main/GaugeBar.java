package main;

import javax.microedition.lcdui.Graphics;

import unnamed.FixedMath;

/**
 * Filled bar whose value is held in FixedMath units, scaled so a full gauge equals its length in
 * pixels.
 */
public final class GaugeBar {
    private int x;
    private int y;
    private int width;
    private int maxValue;
    private int value;
    private int targetValue;
    public int color;
    private byte direction;

    /**
     * width is the bar's thickness and length its full size in pixels. The gauge starts full.
     */
    public GaugeBar(int x, int y, int width, int length, int maximum, byte direction) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.maxValue = FixedMath.fromInt(length);
        this.value = this.maxValue;
        this.direction = direction;
        this.setTarget(maximum);
        this.color = 16777215;
    }

    /**
     * Pixels per unit. Example: length 40 with maximum 100 gives 0.4 px per unit.
     */
    public final void setTarget(int maximum) {
        this.targetValue = FixedMath.div(this.maxValue, FixedMath.fromInt(maximum));
    }

    /**
     * Clamped to 0..length, so on that gauge 50 draws 20 px and 150 draws 40.
     */
    public final void setValue(int amount) {
        int scaled;
        if ((scaled = FixedMath.mul(FixedMath.fromInt(amount), this.targetValue)) > this.maxValue) {
            this.value = this.maxValue;
        } else if (scaled < 0) {
            this.value = 0;
        } else {
            this.value = scaled;
        }

    }

    /**
     * Direction 0 grows left from x, 1 grows right, 2 grows down and 3 grows up from y. Any other
     * value draws nothing.
     */
    public final void paint(Graphics graphics) {
        switch (this.direction) {
            case 0:
                graphics.setColor(this.color);
                graphics.fillRect(this.x - FixedMath.toInt(this.value), this.y, FixedMath.toInt(this.value), this.width);
                break;
            case 1:
                graphics.setColor(this.color);
                graphics.fillRect(this.x, this.y, FixedMath.toInt(this.value), this.width);
                break;
            case 2:
                graphics.setColor(this.color);
                graphics.fillRect(this.x, this.y, this.width, FixedMath.toInt(this.value));
                break;
            case 3:
                graphics.setColor(this.color);
                graphics.fillRect(this.x, this.y - FixedMath.toInt(this.value), this.width, FixedMath.toInt(this.value));
                break;
            default:
                break;
        }
    }
}
