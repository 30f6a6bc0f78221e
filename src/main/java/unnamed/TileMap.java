package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A grid of cells filled with tiles of one image, cut row by row. Tile 0 is empty, tile n is
 * frame n-1; a negative tile is an animated tile standing for the tile it was last set to.
 */
public class TileMap extends Layer {
    private String imageName;
    private int tileWidth;
    private int tileHeight;
    private int[][] cells;
    private Vector animatedTiles = new Vector();

    public TileMap(int columns, int rows, String imageName, int tileWidth, int tileHeight) {
        super(columns * tileWidth, rows * tileHeight);
        this.imageName = imageName;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.cells = new int[rows][columns];
    }

    public final void setCell(int column, int row, int tile) {
        cells[row][column] = tile;
    }

    /**
     * Returns the new animated tile's index: -1 for the first, -2 for the second.
     */
    public final int addAnimatedTile(int tile) {
        animatedTiles.addElement(new Integer(tile));
        return -animatedTiles.size();
    }

    public final void setAnimatedTile(int index, int tile) {
        animatedTiles.setElementAt(new Integer(tile), -index - 1);
    }

    public final int getTileWidth() {
        return tileWidth;
    }

    public final int getTileHeight() {
        return tileHeight;
    }

    public void paint(Graphics g) {
        Image image = ImageCache.getInstance().get(imageName);
        int columns = image.getWidth() / tileWidth;
        for (int row = 0; row < cells.length; row++) {
            for (int column = 0; column < cells[row].length; column++) {
                int tile = cells[row][column];
                if (tile < 0) {
                    tile = ((Integer) animatedTiles.elementAt(-tile - 1)).intValue();
                }
                if (tile > 0) {
                    g.drawRegion(image, ((tile - 1) % columns) * tileWidth, ((tile - 1) / columns) * tileHeight,
                            tileWidth, tileHeight, 0, x + column * tileWidth, y + row * tileHeight,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }
}
