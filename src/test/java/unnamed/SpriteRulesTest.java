/*
 * Tests sprite and tile-map behaviour by painting onto a blank image and reading pixels back as
 * frame numbers. drawn does the painting and decoding for any layer, and frame reads a single
 * pixel of a sprite placed at the origin. boot runs once before every test, so all sprites and
 * maps here read the same prepared sheet at SHEET.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The sprite rules the level rests on: frames, transforms, collision boxes, tile cells. The sheet
 * holds four 4x4 frames, two a row; a frame shows as colour 0x400000 + its number.
 */
public class SpriteRulesTest {
    static final String SHEET = "/test/sheet.png";

    @BeforeClass
    public static void boot() {
        Phone.boot();
        LevelSpritesTest.sheet(SHEET, 2, 2, 4, 4);
    }

    /** Paints the layer on a blank 12x8 image; frames seen at the given points (-1 blank). */
    static int[] drawn(Layer layer, int[] points) {
        Image image = Image.createImage(12, 8);
        layer.paint(image.getGraphics());
        int[] seen = new int[points.length / 2];
        for (int i = 0; i < seen.length; i++) {
            int rgb = Phone.pixel(image, points[2 * i], points[2 * i + 1]);
            // White is read as blank; any other colour minus the base gives the frame, so 0x400003
            // reads as 3.
            seen[i] = rgb == 0xffffff ? -1 : rgb - 0x400000;
        }
        return seen;
    }

    static int frame(MovingSprite sprite) {
        // Pixel (1,1) lies inside the 4x4 frame drawn at the origin.
        return drawn(sprite, new int[]{1, 1})[0];
    }

    @Test
    public void framesAreCutRowByRowAndPlayedInSequenceWithWrap() {
        MovingSprite sprite = new MovingSprite(SHEET, 4, 4);
        for (int i = 0; i < 4; i++) {
            assertEquals(i, frame(sprite));
            sprite.nextFrame();
        }
        // Four nextFrame calls from frame 0 bring the index back to 0.
        assertEquals("wraps", 0, frame(sprite));
        sprite.setFrameSequence(new int[]{3, 2});
        assertEquals(2, sprite.getFrameCount());
        assertEquals(3, frame(sprite));
        sprite.nextFrame();
        assertEquals(2, frame(sprite));
        sprite.nextFrame();
        assertEquals(3, frame(sprite));
        // setFrame and getCurrentFrame speak of the place in the sequence
        sprite.setFrame(1);
        assertEquals(1, sprite.getCurrentFrame());
        assertEquals(2, frame(sprite));
        // A null sequence brings back the default order 0 to 3 and starts again at frame 0.
        sprite.setFrameSequence(null);
        assertEquals(4, sprite.getFrameCount());
        assertEquals(0, frame(sprite));
    }

    @Test
    public void paintHonoursMirrorQuarterTurnAndFlip() {
        // the whole 8x8 sheet as one frame; corners top-left, top-right, bottom-left, bottom-right
        MovingSprite sprite = new MovingSprite(SHEET);
        // These are x,y pairs, one point near each corner of the 8x8 frame.
        int[] corners = {1, 1, 6, 1, 1, 6, 6, 6};
        assertEquals("[0, 1, 2, 3]", Arrays.toString(drawn(sprite, corners)));
        // Transform 2 swaps left and right, so the two columns trade places.
        sprite.setTransform(2);
        assertEquals("[1, 0, 3, 2]", Arrays.toString(drawn(sprite, corners)));
        sprite.setFlipped(true);
        // Flipping a mirrored sprite cancels the mirror.
        assertEquals("[0, 1, 2, 3]", Arrays.toString(drawn(sprite, corners)));
        sprite.setTransform(0);
        assertEquals("[1, 0, 3, 2]", Arrays.toString(drawn(sprite, corners)));
        sprite.setFlipped(false);
        sprite.setTransform(5);
        // After a clockwise turn, the bottom-left quarter (2) is at the top left.
        assertEquals("turned clockwise", "[2, 0, 3, 1]", Arrays.toString(drawn(sprite, corners)));
        sprite.setFlipped(true);
        assertEquals("turned, then mirrored left to right", "[0, 2, 1, 3]",
                Arrays.toString(drawn(sprite, corners)));
    }

    @Test
    public void collisionUsesDefinedBoxesOfVisibleSprites() {
        MovingSprite a = new MovingSprite(SHEET, 4, 4);
        MovingSprite b = new MovingSprite(SHEET, 4, 4);
        // a's box spans x 1 to 4 and y 2 to 4. b at (0,-2) covers y -2 to 2, so it stops where the
        // box starts.
        a.defineCollisionRectangle(1, 2, 3, 2);
        b.setPosition(0, -2);
        assertFalse("frames overlap, boxes do not", a.collidesWith(b, true));
        assertFalse(b.collidesWith(a, true));
        // b now covers x 3 to 7 and y -1 to 3, which overlaps the box at x 3 and y 2.
        b.setPosition(3, -1);
        assertTrue(a.collidesWith(b, false));
        assertTrue(b.collidesWith(a, true));
        b.setPosition(-3, -1);
        assertFalse("frames overlap, box edges touch", a.collidesWith(b, true));
        b.setPosition(3, -1);
        // Once b is hidden, neither direction reports a hit.
        b.setVisible(false);
        assertFalse(a.collidesWith(b, true));
        assertFalse(b.collidesWith(a, true));
    }

    @Test
    public void tileCellsDrawTileMinusOneLeaveZeroEmptyAndFollowAnimatedTiles() {
        TileMap map = new TileMap(3, 2, SHEET, 4, 4);
        map.setCell(0, 0, 4);
        map.setCell(2, 1, 1);
        // Animated tiles are numbered -1, -2 and so on, in the order they are added.
        assertEquals(-1, map.addAnimatedTile(2));
        int animated = map.addAnimatedTile(3);
        assertEquals(-2, animated);
        map.setCell(1, 0, animated);
        // These are cell centres, x 1, 5, 9 and y 1, 5. Cell 4 draws frame 3, cell -2 draws tile 3
        // as frame 2, cell 0 stays blank and cell 1 draws frame 0.
        int[] cells = {1, 1, 5, 1, 9, 1, 1, 5, 5, 5, 9, 5};
        assertEquals("[3, 2, -1, -1, -1, 0]", Arrays.toString(drawn(map, cells)));
        // Pointing the animated tile at tile 1 makes its cell draw frame 0.
        map.setAnimatedTile(animated, 1);
        assertEquals(0, drawn(map, cells)[1]);
    }
}
