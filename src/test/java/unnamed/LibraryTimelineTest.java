/*
 * Drives the shared AnimationTimeline singleton by calling advanceTo with chosen times, one effect
 * type at a time, and checks sprite positions, painted pixels, cached images or Graphics state.
 * The phone is booted once and its tick timer stopped, so only the test moves the clock. Before
 * each test the timeline is resumed, cleared, given a long duration and rewound to zero, so
 * effects from one test cannot act in another. The effect helper fills in and registers an Effect
 * record. The sprite helper caches one four-colour sheet that both the sprites and the
 * image-rebuilding effects read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each AnimationTimeline effect type changes its sprite, layer or graphics over
 * its time, repeats when set to, and pauses and resumes.
 */
public class LibraryTimelineTest {
    static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF, WHITE = 0xFFFFFF;
    private final AnimationTimeline timeline = AnimationTimeline.getInstance();

    @BeforeClass
    public static void boot() {
        Phone.boot();
        // With the canvas timer cancelled, advanceTo is the only thing that moves the timeline, so
        // each assertion sees a known time.
        Phone.stopTicks();
    }

    @Before
    public void freshTimeline() {
        // Resuming before clearing keeps a test that paused the timeline from leaving it paused
        // for the next.
        timeline.resume();
        timeline.clear();
        // The timeline loops over its duration (1170 acts as 170 once it is 1000), so a long one
        // keeps that wrap out of tests that don't set it.
        timeline.setDuration(100000);
        timeline.advanceTo(0);
    }

    /** A 16x4 sheet of four 4x4 frames, red, green, blue, white; "/libtest/sheet.png" too. */
    static TileSprite sprite(String name) {
        Image sheet = Image.createImage(16, 4);
        Graphics g = sheet.getGraphics();
        int[] colours = { RED, GREEN, BLUE, WHITE };
        for (int i = 0; i < 4; i++) {
            g.setColor(colours[i]);
            g.fillRect(i * 4, 0, 4, 4);
        }
        ImageCache.getInstance().put(name, sheet);
        // Also stored under the path effect() puts in originalName, so fade, rotate and scale
        // rebuild from this sheet.
        ImageCache.getInstance().put("/libtest/sheet.png", sheet);
        return new TileSprite(name, 4, 4, 16, 4, false);
    }

    Effect effect(int type, int from, int to, Animation animation, int[] params) {
        Effect e = new Effect();
        // Two effects of one type share this name, so the repeat test renames one and registers it
        // again; find("libtest1") looks effects up by it.
        e.name = "libtest" + type;
        e.enabled = true;
        e.type = type;
        e.startTime = from;
        e.endTime = to;
        e.animation = animation;
        e.params = params;
        e.originalName = "/libtest/sheet.png";
        timeline.register(e);
        return e;
    }

    /**
     * Each frame is one solid colour, so the pixel at 1,1 of a fresh paint, alpha dropped by
     * Phone.pixel, tells which frame is shown.
     */
    static int shown(TileSprite sprite, int x, int y) {
        Image image = Image.createImage(20, 20);
        sprite.paint(image.getGraphics());
        return Phone.pixel(image, x, y);
    }

    /**
     * Reads the top-left pixel of the cached image with its alpha, which the fade check needs.
     */
    static int argb(String name) {
        int[] argb = new int[1];
        ImageCache.getInstance().get(name).getRGB(argb, 0, 1, 0, 0, 1, 1);
        return argb[0];
    }

    @Test
    public void frameEffectStepsThroughTheSequence() {
        TileSprite s = sprite("/libtest/frames.png");
        // Four steps over 100: at 10 the first step, frame 3 (white); at 60 the third, frame 1
        // (green).
        effect(0, 0, 100, s, null).sequence = new int[] { 3, 2, 1, 0 };
        timeline.advanceTo(10);
        assertEquals(WHITE, shown(s, 1, 1));
        timeline.advanceTo(60);
        assertEquals(GREEN, shown(s, 1, 1));
    }

    @Test
    public void lineEllipseAndJitterMoveTheSpriteOrLayer() {
        TileSprite s = sprite("/libtest/move.png");
        // At 10 of 0..50, a fifth of the way: 0 to 100 gives 20 and 10 to 60 gives 20.
        effect(1, 0, 50, s, new int[] { 0, 100, 10, 60 });
        timeline.advanceTo(10);
        assertEquals(20, s.getX());
        assertEquals(20, s.getY());

        timeline.clear();
        TileSprite layer = sprite("/libtest/orbit.png");
        int r = FixedMath.fromInt(20);
        // Centre 50,50 with fixed-point radii 20 and 10: at angle 0 the layer sits at 70,50; the
        // one-pixel tolerances below allow for fixed-point rounding.
        effect(2, 100, 200, null, new int[] { 0, 360, 50, 50, 0, r, FixedMath.fromInt(10) }).layer = layer;
        timeline.advanceTo(100);
        assertEquals(70, layer.getX());
        assertEquals(50, layer.getY());
        timeline.advanceTo(125); // a quarter turn: the top of the ellipse
        assertTrue(Math.abs(layer.getX() - 50) <= 1);
        assertTrue(Math.abs(layer.getY() - 40) <= 1);
        timeline.clear();
        effect(2, 200, 300, null, new int[] { 90, 360, 50, 50, 0, r, FixedMath.fromInt(10) }).layer = layer;
        timeline.advanceTo(200); // the sweep starts at its from angle: the top
        assertTrue(Math.abs(layer.getX() - 50) <= 1);
        assertTrue(Math.abs(layer.getY() - 40) <= 1);

        timeline.clear();
        s.setPosition(100, 100);
        // At 205, a quarter in, the offsets are -5,-2, giving 95,98; at 215 they are +5,+2, added
        // to that, giving 100,100.
        effect(6, 200, 220, s, new int[] { 10, 4 });
        timeline.advanceTo(205); // offsets run from -10,-4 to +10,+4 and add up
        assertEquals(95, s.getX());
        assertEquals(98, s.getY());
        timeline.advanceTo(215);
        assertEquals(100, s.getX());
        assertEquals(100, s.getY());
    }

    @Test
    public void fadeRotateAndScaleRebuildTheImageFromTheOriginal() {
        TileSprite s = sprite("/libtest/image.png");
        effect(3, 0, 100, s, new int[] { 255, 55 });
        timeline.advanceTo(50);
        // Halfway from alpha 255 to 55 is 155.
        assertEquals(155 << 24 | RED, argb("/libtest/image.png")); // the colours stay
        timeline.clear();

        effect(4, 100, 200, s, new int[] { 0, 360 });
        timeline.advanceTo(150); // half a turn: the white frame comes to the left
        assertEquals(WHITE, shown(s, 1, 1));
        timeline.clear();

        effect(7, 200, 300, s, new int[] { 16, 4, 32, 8 });
        timeline.advanceTo(250);
        // Halfway from 16x4 to 32x8 is 24x6.
        assertEquals(24, ImageCache.getInstance().get("/libtest/image.png").getWidth());
        assertEquals(6, s.getHeight());
        assertEquals(24, s.getWidth());
        assertEquals(RED, shown(s, 5, 5));
    }

    @Test
    public void colourClipAndFlipWork() {
        Image image = Image.createImage(50, 50);
        Graphics g = image.getGraphics();
        effect(5, 0, 11, null, new int[] { RED, BLUE }).graphics = g;
        timeline.advanceTo(0);
        assertEquals(RED, g.getColor());
        timeline.advanceTo(10);
        assertEquals(BLUE, g.getColor());
        timeline.clear();

        // Halfway from the rectangle 0,0,10,10 to 10,20,30,40 is 5,10,20,25.
        effect(8, 100, 110, null, new int[] { 0, 0, 10, 10, 10, 20, 30, 40 }).graphics = g;
        timeline.advanceTo(105);
        assertEquals(5, g.getClipX());
        assertEquals(10, g.getClipY());
        assertEquals(20, g.getClipWidth());
        assertEquals(25, g.getClipHeight());
        timeline.clear();

        TileSprite s = sprite("/libtest/flip.png");
        // One frame as wide as the sheet, so the flip mirrors all four colours.
        s.setFrameSize("/libtest/flip.png", 16, 4);
        effect(9, 200, 300, s, new int[] { 1 });
        timeline.advanceTo(250); // mirrored: white on the left
        assertEquals(WHITE, shown(s, 1, 1));
    }

    @Test
    public void entriesRepeatWhenSetToAndStopAtTheirEndOtherwise() {
        TileSprite once = sprite("/libtest/once.png");
        TileSprite again = sprite("/libtest/again.png");
        Effect repeating = effect(1, 0, 100, again, new int[] { 0, 100, 0, 0 });
        repeating.name = "libtest-repeat";
        repeating.repeatMode = 1;
        // The repeat period is 100 plus the 50 gap, so at 180 the entry is 30 into its second run.
        repeating.repeatGap = 50;
        timeline.register(repeating);
        effect(1, 0, 100, once, new int[] { 0, 100, 0, 0 });
        timeline.advanceTo(120); // the end passed: the last step, 99
        assertEquals(99, once.getX());
        assertEquals(99, again.getX());
        timeline.advanceTo(180);
        assertEquals(99, once.getX());
        assertEquals(30, again.getX()); // 180 % 150
        // The entry that does not repeat is disabled once its end has passed.
        assertTrue(!timeline.find("libtest1").enabled);
        TileSprite late = sprite("/libtest/late.png");
        effect(1, 0, 100, late, new int[] { 0, 100, 0, 0 }); // registered past its end
        timeline.advanceTo(190);
        assertEquals(0, late.getX());

        timeline.setDuration(1000); // the timeline itself loops
        timeline.advanceTo(1170);
        // 1170 wraps to 170, and 170 % 150 leaves 20.
        assertEquals(20, again.getX());
    }

    @Test
    public void pausedTimelineHoldsItsEntriesUntilResumed() {
        TileSprite s = sprite("/libtest/pause.png");
        effect(1, 0, 100, s, new int[] { 0, 100, 0, 0 });
        timeline.advanceTo(10);
        timeline.pause();
        // A paused timeline hides its entries from find.
        assertNull(timeline.find("libtest1"));
        timeline.advanceTo(50);
        assertEquals(10, s.getX());
        timeline.resume();
        // While paused, advanceTo(50) left the sprite at 10; after resume the same call moves it
        // to 50.
        timeline.advanceTo(50);
        assertEquals(50, s.getX());
        assertEquals(50, timeline.getCurrentTime());
    }
}
