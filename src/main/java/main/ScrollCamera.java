/*
 * Keeps a horizontal scroll offset that centres a followed sprite in the view, clamped to the ends
 * of the map, and offers a colour-blending helper.
 */
package main;

import unnamed.MovingSprite;

public class ScrollCamera {
    private MovingSprite target;
    private int offsetX;
    private int viewWidth;
    private int viewHeight;
    private int targetX;
    private int targetY;
    private int targetWidth;
    private int targetHeight;
    private int mapWidth;
    private int mapHeight;

    public ScrollCamera(MovingSprite target, MovingSprite map, int viewWidth, int viewHeight) {
        this.target = target;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.mapWidth = map.getWidth();
        this.mapHeight = map.getHeight();
        this.targetWidth = target.getWidth();
        this.targetHeight = target.getHeight();
    }

    public final void update() {
        this.targetX = this.target.getX();
        this.targetY = this.target.getY();
        // Example: view 240, map 960, sprite x 500 and width 30 give centre 515 and offset 515 -
        // 120 = 395. A centre exactly at 120 or 840 matches none of the three tests and keeps the
        // previous offset.
        if (this.targetX + this.targetWidth / 2 > this.viewWidth / 2 && this.targetX + this.targetWidth / 2 < this.mapWidth - this.viewWidth / 2) {
            this.offsetX = this.targetX + this.targetWidth / 2 - this.viewWidth / 2;
        }

        if (this.targetX + this.targetWidth / 2 < this.viewWidth / 2) {
            this.offsetX = 0;
        }

        if (this.targetX + this.targetWidth / 2 > this.mapWidth - this.viewWidth / 2) {
            this.offsetX = this.mapWidth - this.viewWidth;
        }
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    private ScrollCamera() {
    }

    public static int blendColor(int color1, int color2, int weight, int total) {
        // Mixes each 8-bit channel separately, taking weight/total of color1. Blending 0xFF0000
        // with 0x0000FF at 1 of 4 gives red 63 and blue 191. Any alpha byte is dropped.
        int red = ((color1 >> 16 & 255) * weight + (color2 >> 16 & 255) * (total - weight)) / total;
        int green = ((color1 >> 8 & 255) * weight + (color2 >> 8 & 255) * (total - weight)) / total;
        int blue = ((color1 & 255) * weight + (color2 & 255) * (total - weight)) / total;
        return red << 16 | green << 8 | blue;
    }
}
