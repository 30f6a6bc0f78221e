/*
 * Boots the MIDlet through Phone and checks what the level list paints by sampling pixels: the
 * button colour of each row, and text areas compared before and after a change. openLevels stores
 * or deletes lastlevel and restarts, which sets how many rows are open. Other tests cover key
 * navigation with wrapping and scrolling, starting a level, pausing and resuming through
 * MIDletBridge, and settings surviving a close and reopen of the store.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.jarbull.efw.manager.EMidlet;
import com.jarbull.efw.manager.Settings;

import unnamed.FontHelper;
import unnamed.ImageCache;
import unnamed.PageNavigator;
import unnamed.Phone;
import unnamed.RecordStorage;
import unnamed.SettingEntry;

/**
 * The MIDlet opens, shows the level list, keeps settings, pauses and resumes.
 */
public class StartTest {
    /**
     * Button colours for the selected row, an open row and a closed row.
     */
    private static final int SELECTED = 0xdcb428, OPEN = 0x288c3c, CLOSED = 0x5a5a5a;

    @Before
    public void boot() {
        Phone.boot();
        Phone.stopTicks();
    }

    private static void openLevels(String lastLevel) {
        if (lastLevel == null) {
            // as a new MIDlet finds it
            RecordStorage.getInstance().deleteRecordsByKey("lastlevel");
            // Without a stored lastlevel the list opens only level 1.
            Phone.boot().level = 1;
        } else {
            EMidlet.getInstance().getSettings().put(new SettingEntry("lastlevel", lastLevel));
        }
        Phone.restart();
    }

    /** The colour of the button of row i of the list, as painted now. */
    private static int row(Image screen, int i) {
        // Rows are 24 pixels apart, sampled at x 10 and 2 below the row's top: row 3 is read at y
        // 74.
        return Phone.pixel(screen, 10, 24 * i + 2);
    }

    /** The pixels of row i's text area. */
    private static int[] rowText(int i) {
        Image screen = Phone.screen();
        // A 140 by 16 area starting at x 20 and 4 pixels below the row's top.
        int[] rgb = new int[140 * 16];
        screen.getRGB(rgb, 0, 140, 20, 24 * i + 4, 140, 16);
        return rgb;
    }

    @Test
    public void startLoadsPageZeroAndShowsTheLevelListFromLastLevel() {
        openLevels(null);
        assertEquals(0, PageNavigator.getInstance().getCurrentIndex());
        assertNotNull(ImageCache.getInstance().get("/res/framework/images/page.png"));
        Image screen = Phone.screen();
        assertEquals("one open level when nothing is stored", SELECTED, row(screen, 0));
        assertEquals(CLOSED, row(screen, 1));

        openLevels("3");
        screen = Phone.screen();
        assertEquals(SELECTED, row(screen, 0));
        assertEquals(OPEN, row(screen, 1));
        assertEquals(OPEN, row(screen, 2));
        assertEquals(CLOSED, row(screen, 3));
    }

    @Test
    public void rowsPastTheThirdShowBuyUntilThePurchaseIsMade() throws Exception {
        openLevels("1");
        // Row index 3 is the fourth row, the first paid one; index 2 is the last free one.
        int[] unpaid = rowText(3);
        int[] free = rowText(2);
        Object billing = com.jarbull.efw.manager.MediaManager.getInstance();
        Phone.set(billing, "accessLevel", new Integer(1));
        try {
            assertFalse("row 4 shows BUY, not its score", Arrays.equals(unpaid, rowText(3)));
            assertTrue("row 3 shows its score either way", Arrays.equals(free, rowText(2)));
        } finally {
            // Restored even on failure, so later tests run without the purchase.
            Phone.set(billing, "accessLevel", new Integer(0));
        }
    }

    @Test
    public void upAndDownMoveTheSelectionWrappingWithinTheOpenLevels() {
        openLevels("3");
        Phone.click(Phone.KEY_DOWN);
        assertEquals(SELECTED, row(Phone.screen(), 1));
        // '8' moves down like the arrow key, and '2' moves up.
        Phone.click('8');
        assertEquals(SELECTED, row(Phone.screen(), 2));
        Phone.click(Phone.KEY_DOWN);
        // With three open levels, down from the third wraps to the first.
        assertEquals("past the last open level back to the first", SELECTED, row(Phone.screen(), 0));
        Phone.click('2');
        Image screen = Phone.screen();
        assertEquals("up from the first to the last open level", SELECTED, row(screen, 2));
        assertEquals(OPEN, row(screen, 0));
        Phone.click(Phone.KEY_UP);
        assertEquals(SELECTED, row(Phone.screen(), 1));
    }

    @Test
    public void theListScrollsToKeepTheSelectionNearMidScreen() {
        openLevels("20");
        for (int i = 0; i < 10; i++) {
            Phone.click(Phone.KEY_DOWN);
        }
        Image screen = null;
        // Repeated paints let the scrolling list reach its resting place.
        for (int i = 0; i < 30; i++) {
            screen = Phone.screen();
        }
        // 7 pixels a paint until row 10 (at 240) is within 7 of mid-screen: 18 steps, -126.
        assertEquals(SELECTED, Phone.pixel(screen, 10, 240 - 126 + 2));
        // The row above the selection, row 9, paints as open.
        assertEquals(OPEN, Phone.pixel(screen, 10, 240 - 126 - 24 + 2));
        for (int i = 0; i < 10; i++) {
            Phone.click(Phone.KEY_UP);
        }
        for (int i = 0; i < 30; i++) {
            screen = Phone.screen();
        }
        assertEquals("back at the top", SELECTED, row(screen, 0));
    }

    @Test
    public void selectOnAnOpenFreeLevelLoadsAndStartsIt() {
        openLevels("3");
        Phone.click(Phone.KEY_DOWN);
        // Down selects row 1, level 2; SOFT1 then starts it on page 2.
        Phone.click(Phone.KEY_SOFT1);
        Phone.waitForPage();
        assertEquals(2, PageNavigator.getInstance().getCurrentIndex());
        assertNotNull(ImageCache.getInstance().get("/image/level1/ground.png"));
        Phone.tick(1);
        assertEquals("the level's sky", 0x64a0e6, Phone.pixel(Phone.screen(), 1, 1));
    }

    @Test
    public void pausedNeitherUpdatesNorPaintsAndResumeGoesOnWithTheTitleFont() throws Exception {
        Phone.startLevel(1);
        Phone.set(Phone.game(), "levelStartTime", new Long(0));
        Phone.tick(2);
        MIDletBridge.getMIDletAccess().pauseApp();
        Object hero = Phone.get(Phone.game(), "hero");
        int x = ((Player2) hero).getX();
        // Holding '6' moves the hero right once the game runs again.
        Phone.press('6');
        Phone.tick(5);
        assertEquals("no update while paused", x, ((Player2) hero).getX());
        Image screen = Phone.screen();
        // A white pixel shows that nothing was painted while paused.
        assertEquals("no paint while paused", 0xffffff, Phone.pixel(screen, 1, 1));

        // The font is cleared so that only the resume can set it back to the title font.
        FontHelper.getInstance().setFont(null);
        MIDletBridge.getMIDletAccess().startApp();
        Phone.tick(5);
        Phone.release('6');
        assertTrue(((Player2) hero).getX() > x);
        assertSame(FontHelper.getInstance().getFont("title"), FontHelper.getInstance().getFont());
        assertEquals(0x64a0e6, Phone.pixel(Phone.screen(), 1, 1));
    }

    @Test
    public void storedScoresAndLastLevelSurviveARestart() {
        Settings settings = EMidlet.getInstance().getSettings();
        RecordStorage.getInstance().deleteRecordsByKey("scorelevel2");
        openLevels("2");
        int[] noScore = rowText(1);
        settings.put(new SettingEntry("scorelevel2", "4321"));
        // Closing and reopening the store makes the restart read its values back from storage.
        RecordStorage.getInstance().closeStore();
        RecordStorage.getInstance().openStore("settings");
        Phone.restart();
        assertEquals("4321", settings.get("scorelevel2"));
        assertEquals(OPEN, row(Phone.screen(), 1));
        // Row 2's text area changes once a score is stored for it.
        assertFalse("row 2 shows the stored score", Arrays.equals(noScore, rowText(1)));
        RecordStorage.getInstance().deleteRecordsByKey("scorelevel2");
    }
}
