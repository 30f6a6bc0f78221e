/*
 * Drives the game with Phone key clicks and updates and checks which menu is open and which page
 * PageNavigator shows: the activation menu for a paid level without the purchase, game over, you
 * win, and the OPENURL action. Each test boots with updates stopped and lastlevel set to 20;
 * afterwards accessLevel is set back to 0 and the game restarted, so a purchase made by one test
 * does not carry into the next. Scores and settings are read through EMidlet's settings, and tests
 * delete the record keys they write.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.jarbull.efw.manager.EMidlet;
import com.jarbull.efw.manager.MediaManager;
import com.jarbull.efw.manager.UrlAction;

import unnamed.EnemySpawner;
import unnamed.PageNavigator;
import unnamed.Phone;
import unnamed.RecordStorage;
import unnamed.SettingEntry;
import unnamed.SpriteContainer;

/**
 * The activation gate, game over, you win, and the actions that open them.
 */
public class MenuTest {
    @Before
    public void boot() {
        Phone.boot();
        Phone.stopTicks();
        EMidlet.getInstance().getSettings().put(new SettingEntry("lastlevel", "20"));
    }

    @After
    public void unpaid() {
        Phone.set(MediaManager.getInstance(), "accessLevel", new Integer(0));
        Phone.restart();
    }

    private static String menu() {
        // Null when no menu is shown, otherwise the menu's name.
        return Phone.canvas().getMenu() == null ? null : Phone.canvas().getMenu().getName();
    }

    /** Counts the pixels of the shown menu that are not its black background. */
    private static int textPixels() {
        Image screen = Phone.screen();
        int[] rgb = new int[screen.getWidth() * screen.getHeight()];
        screen.getRGB(rgb, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        int count = 0;
        for (int i = 0; i < rgb.length; i++) {
            // The alpha byte is masked off, so any pixel with a non-zero colour counts as text.
            if ((rgb[i] & 0xffffff) != 0) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aPaidLevelWithoutThePurchaseOpensTheActivationMenuAndAKeyReturnsToTheList() {
        Phone.restart();
        GameScreen list = Phone.game();
        // Three presses down select the fourth row, the first paid level.
        for (int i = 0; i < 3; i++) {
            Phone.click(Phone.KEY_DOWN);
        }
        Phone.click(Phone.KEY_SELECT);
        assertEquals("activationscreen", menu());
        assertEquals(0, PageNavigator.getInstance().getCurrentIndex());
        assertTrue("the menu shows its text", textPixels() > 0);
        // The menu stays open through three updates without a key.
        Phone.tick(3);
        assertEquals("activationscreen", menu());

        // A digit key leaves the menu and the game is restarted on page 0.
        Phone.click('5');
        Phone.waitForPage();
        assertNull(menu());
        assertEquals(0, PageNavigator.getInstance().getCurrentIndex());
        assertNotSame("the game restarted", list, Phone.game());
    }

    @Test
    public void withThePurchaseAPaidLevelOpens() {
        // accessLevel 1 stands for the purchase made; it is set through reflection.
        Phone.set(MediaManager.getInstance(), "accessLevel", new Integer(1));
        Phone.startLevel(4);
        assertNull(menu());
        // The page index matches the level number, so level 4 is page 4.
        assertEquals(4, PageNavigator.getInstance().getCurrentIndex());
    }

    @Test
    public void gameOverSavesThePageScoreAndTheMenuReturnsToTheListReReadingLastLevel() {
        // Dropping BestScore1 forces the best score to be written again by this game over.
        RecordStorage.getInstance().deleteRecordsByKey("BestScore1");
        // A stored score of 120 for level 1, which this run's 500 replaces.
        EMidlet.getInstance().getSettings().put(new SettingEntry("scorelevel1", "120"));
        EMidlet.getInstance().getSettings().put(new SettingEntry("lastlevel", "2"));
        Phone.startLevel(1);
        Player2 hero = (Player2) Phone.get(Phone.game(), "hero");
        hero.addPoints(500);
        // Three hits of 100 end the game; up to 40 updates are then allowed for the game-over
        // menu.
        for (int i = 0; i < 3; i++) {
            hero.takeDamage(100);
        }
        for (int i = 0; i < 40 && menu() == null; i++) {
            Phone.tick(1);
        }
        assertEquals("gameoverscreen", menu());
        assertEquals("the level's points", "500", EMidlet.getInstance().getSettings().get("scorelevel1"));
        int total = 0;
        for (int i = 1; i <= 20; i++) {
            String score = EMidlet.getInstance().getSettings().get("scorelevel" + i);
            total += score == null ? 0 : Integer.parseInt(score);
        }
        assertTrue(total >= 120);
        // BestScore1 holds the sum of the stored scores of levels 1 to 20.
        assertEquals("the stored level scores' total", Integer.toString(total),
                EMidlet.getInstance().getSettings().get("BestScore1"));
        assertEquals("0", EMidlet.getInstance().getSettings().get("LevelStatus1"));

        // Changed before leaving the menu, so the 5 read back shows the list re-reads lastlevel.
        EMidlet.getInstance().getSettings().put(new SettingEntry("lastlevel", "5"));
        Phone.click(Phone.KEY_SELECT);
        Phone.waitForPage();
        assertNull(menu());
        assertEquals(0, PageNavigator.getInstance().getCurrentIndex());
        assertEquals(5, Phone.boot().level);
        RecordStorage.getInstance().deleteRecordsByKey("scorelevel1");
    }

    /** Ends the level being played: its spawner has nothing to spawn. */
    private static void finishLevel() {
        Vector table = new Vector();
        // One all-zero row, so the replacement spawner has nothing to spawn and two updates finish
        // the level.
        table.addElement(new int[] {0, 0, 0, 0, 0});
        Phone.set(Phone.game(), "enemySpawner", new EnemySpawner(new SpriteContainer(), 480, 220, table));
        Phone.tick(2);
    }

    @Test
    public void finishingTheThirdLevelOpensTheFourthOnlyWithThePurchase() {
        // a new run of the program: the last level is only stored
        Phone.set(Phone.game(), "maxLevelReached", new Integer(0));
        Phone.startLevel(3);
        finishLevel();
        assertTrue(((Boolean) Phone.get(Phone.game(), "levelComplete")).booleanValue());
        // '5' on a completed level moves on, here into the activation menu, since level 4 is paid.
        Phone.click('5');
        assertEquals("activationscreen", menu());
        // Stays 20 instead of being lowered to the level just finished.
        assertEquals("the stored last level stays", "20", EMidlet.getInstance().getSettings().get("lastlevel"));
        Phone.click('5');
        Phone.waitForPage();
        assertNull(menu());
        assertEquals(0, PageNavigator.getInstance().getCurrentIndex());

        Phone.set(MediaManager.getInstance(), "accessLevel", new Integer(1));
        Phone.startLevel(3);
        finishLevel();
        Phone.click('5');
        Phone.waitForPage();
        assertNull(menu());
        // With the purchase, finishing level 3 opens page 4.
        assertEquals(4, PageNavigator.getInstance().getCurrentIndex());
    }

    @Test
    public void finishingTheLastLevelOpensTheYouWinMenu() {
        Phone.set(MediaManager.getInstance(), "accessLevel", new Integer(1));
        RecordStorage.getInstance().deleteRecordsByKey("scorelevel20");
        Phone.startLevel(20);
        ((Player2) Phone.get(Phone.game(), "hero")).addPoints(700);
        finishLevel();
        assertEquals("youwinscreen", menu());
        // The level's points are saved as its score before the you-win menu opens.
        assertEquals("the level's points", "700", EMidlet.getInstance().getSettings().get("scorelevel20"));
        RecordStorage.getInstance().deleteRecordsByKey("scorelevel20");
        assertNotNull(EMidlet.getInstance().getSettings().get("BestScore20"));
        Phone.click('0');
        Phone.waitForPage();
        assertNull(menu());
    }

    @Test
    public void openUrlHandsTheAddressToThePhone() {
        // execute hands the address to the phone, which records it in lastPlatformRequest.
        new UrlAction(this, "OPENURL", "http://localhost/full-game").execute();
        assertEquals("http://localhost/full-game", Phone.lastPlatformRequest);
    }
}
