package main;

import unnamed.TileMap;

/**
 * Row of three LED cells from LEDbonus.png that shows a count by lighting cells left to right.
 */
public final class LedBonusDisplay {
    private TileMap ledSprite;
    private int currentState;
    private int remaining;
    private int[] frames;
    private int offValue;
    private int cellWidth;
    private int cellHeight;
    private int columns;
    private int rows;
    private int initialCount;

    public LedBonusDisplay(int columnCount, int rowCount, int cellWidth, int cellHeight, int initialCount, int offset, int[] frames) {
        this.initialCount = initialCount;
        this.columns = 3;
        this.rows = 1;
        this.cellWidth = cellWidth;
        this.offValue = 0;
        this.cellHeight = cellHeight;
        this.frames = frames;
        this.currentState = this.offValue;
    }

    /**
     * The tile map is built on the first call. setCount writes into it, so getSprite must run
     * before any direct setCount.
     */
    public final TileMap getSprite() {
        if (this.ledSprite == null) {
            this.ledSprite = new TileMap(this.columns, this.rows, "/image/LEDbonus.png", this.cellWidth, this.cellHeight);
            this.ledSprite.addAnimatedTile(this.frames[0]);
            this.setCount(this.initialCount);
        }

        return this.ledSprite;
    }

    /**
     * Lights the first count cells with tile 1 and sets the rest to offValue. Example: 2 gives
     * lit, lit, off. Zero or less lights none, and 3 or more lights all.
     */
    public final void setCount(int count) {
        this.remaining = count;

        for (int row = this.rows - 1; row >= 0; row--) {
            for (int col = this.columns - 1; col >= 0; col--) {
                if (this.remaining > 0) {
                    currentState = 1;
                    this.remaining--;
                } else {
                    currentState = this.offValue;
                }
                this.ledSprite.setCell(this.columns - 1 - col, row, currentState);
            }
        }

    }
}
