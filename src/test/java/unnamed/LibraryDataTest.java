/*
 * Tests small library classes on one booted game shared by all the tests: XteaCipher round trips
 * and rejections, RecordStorage by key, Transform2D's turned ellipse, ImageUtils scaling and
 * rotation, and PageNavigator's score totals. The last test forces the final level and page, then
 * restarts the phone.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * XteaCipher, RecordStorage, Transform2D, ImageUtils and PageNavigator's totals
 * and reset.
 */
public class LibraryDataTest {
    static final int RED = 0xFF0000, GREEN = 0x00FF00;

    @BeforeClass
    public static void boot() {
        Phone.boot();
        Phone.stopTicks();
    }

    @Test
    public void xteaRoundTripsDataOfAnyLength() {
        XteaCipher cipher = new XteaCipher("0123456789abcdef".getBytes());
        // Eleven bytes is not a whole number of 8-byte blocks, so the padding path is exercised.
        byte[] plain = "lastlevel|7".getBytes();
        byte[] sealed = cipher.encrypt(plain);
        assertEquals(4 + 16, sealed.length); // the length word, then two whole blocks
        // The bytes after the length word must differ from the plain text, so the data really was
        // enciphered.
        assertFalse(Arrays.equals(plain, Arrays.copyOfRange(sealed, 4, 4 + plain.length)));
        assertArrayEquals(plain, cipher.decrypt(sealed));
        // A length that is already one whole block must round-trip too.
        byte[] block = "12345678".getBytes();
        assertArrayEquals(block, cipher.decrypt(cipher.encrypt(block)));
        // A different 16-byte key must not recover the plain text.
        assertFalse(Arrays.equals(plain, new XteaCipher("fedcba9876543210".getBytes()).decrypt(sealed)));
        // Inputs too short to hold a length word and a block give null rather than throwing.
        assertNull(cipher.decrypt(new byte[6]));
        assertNull(cipher.decrypt(new byte[8]));
        try {
            // A 15-byte key is refused with a runtime exception.
            new XteaCipher(new byte[15]);
            assertTrue("short key", false);
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void recordStorageSavesFindsUpdatesAndDeletesByKey() {
        RecordStorage store = RecordStorage.getInstance();
        // The store is shared, so the test counts against whatever it already holds.
        int before = store.loadRecords().length;
        store.saveRecord(new SettingEntry("libtest.key", "1"));
        assertEquals("1", store.findRecord("libtest.key").getValue());
        // Saving under an existing key replaces its value instead of adding a record, so the count
        // grows by two, not three.
        store.saveRecords(new SettingEntry[] { new SettingEntry("libtest.other", "x"), new SettingEntry("libtest.key", "2") });
        assertEquals("2", store.findRecord("libtest.key").getValue());
        assertEquals("x", store.findRecord("libtest.other").getValue());
        assertEquals(before + 2, store.loadRecords().length);
        store.deleteRecordsByKey("libtest.key");
        assertNull(store.findRecord("libtest.key"));
        assertEquals("x", store.findRecord("libtest.other").getValue());
        store.deleteRecordsByKey("libtest.other");
        assertEquals(before, store.loadRecords().length);
    }

    @Test
    public void transform2DPlacesPointsOnTheTurnedEllipse() {
        Transform2D t = new Transform2D();
        // The radii are 10 across and 5 up around (100, 50). Angle 0 lands at 100 + 10 = 110, and
        // angle 90 at 50 - 5 = 45, because screen y runs downward.
        t.setScale(10, 5);
        t.setOffset(100, 50);
        assertNear(110, t.transformX(0));
        assertNear(50, t.transformY(0));
        assertNear(100, t.transformX(90));
        assertNear(45, t.transformY(90));
        // A 90-degree turn moves the angle-0 point to 50 - 10 = 40 in y, and the angle-90 point to
        // 100 - 5 = 95 in x.
        t.setAngle(90);
        assertNear(100, t.transformX(0));
        assertNear(40, t.transformY(0));
        assertNear(95, t.transformX(90));
        assertNear(50, t.transformY(90));
    }

    /**
     * Allows one pixel either way for rounding to whole numbers.
     */
    static void assertNear(int expected, int actual) {
        assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) <= 1);
    }

    @Test
    public void imageUtilsScaleAndRotate() {
        Image source = Image.createImage(2, 1);
        Graphics g = source.getGraphics();
        g.setColor(RED);
        g.fillRect(0, 0, 1, 1);
        g.setColor(GREEN);
        g.fillRect(1, 0, 1, 1);
        // Doubling both sides makes each source pixel a 2x2 block, red over x 0..1 and green over
        // x 2..3.
        Image scaled = ImageUtils.scaleImage(source, 4, 2, true);
        assertEquals(4, scaled.getWidth());
        assertEquals(2, scaled.getHeight());
        assertEquals(RED, Phone.pixel(scaled, 1, 1));
        assertEquals(GREEN, Phone.pixel(scaled, 2, 0));
        Image clear = Image.createRGBImage(new int[] { 0xFFFF0000, 0 }, 2, 1, true);
        assertEquals(0, Phone.pixel(ImageUtils.scaleImage(clear, 4, 2, true), 3, 1)); // stays transparent
        // Without keeping transparency, the transparent source pixel comes out white.
        assertEquals(0xFFFFFF, Phone.pixel(ImageUtils.scaleImage(clear, 4, 2, false), 3, 1));

        Image square = Image.createImage(5, 5);
        g = square.getGraphics();
        g.setColor(GREEN);
        g.fillRect(0, 0, 5, 5);
        g.setColor(RED);
        g.fillRect(0, 0, 5, 1);
        Image turned = ImageUtils.rotateImage(square, 90); // the top row turns to the right
        // The red top row ends in the rightmost column, x 4, and the middles of the top and left
        // edges are green.
        assertEquals(RED, Phone.pixel(turned, 4, 2));
        assertEquals(GREEN, Phone.pixel(turned, 2, 0));
        assertEquals(GREEN, Phone.pixel(turned, 0, 2));
    }

    @Test
    public void pageTotalsSumTheScoresAndResetZeroesThem() {
        PageNavigator pages = PageNavigator.getInstance();
        pages.reset();
        assertEquals(0, pages.getTotalScore());
        assertEquals(0, pages.getTotalBestScore());
        pages.getPage(1).setCurrentScore(30);
        pages.getPage(2).setCurrentScore(12);
        assertEquals(42, pages.getTotalScore());
        pages.getPage(1).saveScores();
        pages.getPage(2).saveScores();
        // After page 2 drops to 5 and is saved, the current total is 30 + 5 = 35, while the best
        // total stays 30 + 12 = 42.
        pages.getPage(2).setCurrentScore(5);
        pages.getPage(2).saveScores(); // the best score only rises
        assertEquals(35, pages.getTotalScore());
        assertEquals(42, pages.getTotalBestScore());
        pages.reset();
        assertEquals(0, pages.getTotalScore());
        assertEquals(0, pages.getTotalBestScore());
        Phone.set(Phone.game(), "currentLevelIndex", new Integer(19)); // level 20, the last page
        Phone.canvas().setPaused(true);
        pages.goTo(20, false);
        Phone.waitForPage();
        pages.next(); // stays there
        assertEquals(20, pages.getCurrentIndex());
        Phone.restart();
    }
}
