package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.HudPanel;
import main.Player2;
import main.ScrollCamera;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Level 1 started from the level list, played through GameScreen and its keys.
 * Screen 176x220; the camera starts at 152 (hero x 224 centred on the 480 px ground).
 */
public class LevelSpritesTest {
    static final int SKY = 0x64a0e6, CLOUD = 0xebebeb, CITY_BG = 0x325073, CITY_FG = 0x21354c, HERO = 0x3c78dc,
            FIRE = 0xff8c00, BULLET = 0xffff78;

    /** Opens level 1 from a fresh level list with the OK key. */
    static void startLevel() {
        Phone.boot();
        Phone.stopTicks();
        PageNavigator.getInstance().goTo(0, true);
        Phone.waitForPage();
        Phone.click(Phone.KEY_SELECT);
        Phone.waitForPage();
    }

    @AfterClass
    public static void backToList() {
        PageNavigator.getInstance().goTo(0, true);
        Phone.waitForPage();
    }

    static Object get(String name) throws Exception {
        Field f = Phone.game().getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(Phone.game());
    }

    /** Dates the level's start ago ms back; movement keys count from 1000 ms on. */
    static void startedAgo(long ago) throws Exception {
        Field f = Phone.game().getClass().getDeclaredField("levelStartTime");
        f.setAccessible(true);
        f.setLong(Phone.game(), System.currentTimeMillis() - ago);
    }

    /** Caches, under name, a sheet of cols x rows frames of w x h: frame f is coloured 0x400000 + f. */
    static void sheet(String name, int cols, int rows, int w, int h) {
        Image image = Image.createImage(cols * w, rows * h);
        Graphics g = image.getGraphics();
        for (int f = 0; f < cols * rows; f++) {
            g.setColor(0x400000 + f);
            g.fillRect(f % cols * w, f / cols * h, w, h);
        }
        ImageCache.getInstance().put(name, image);
    }

    /** The frame of a sheet() image seen at (x, y). */
    static int frame(Image screen, int x, int y) {
        return Phone.pixel(screen, x, y) - 0x400000;
    }

    @Test
    public void levelStartDrawsBannerWorldHeroAndHud() throws Exception {
        startLevel();
        sheet("/image/level1/ground.png", 30, 1, 16, 40);
        sheet("/image/level1/fog.png", 11, 1, 16, 20);
        sheet("/image/digits.png", 10, 1, 8, 12);
        // see-through icons, so that the gauges drawn under them show
        ImageCache.getInstance().put("/image/indexHealth.png", Image.createRGBImage(new int[288], 24, 12, true));
        ImageCache.getInstance().put("/image/indexBonus.png", Image.createRGBImage(new int[288], 24, 12, true));
        Image shown = null;
        for (int i = 0; i < 70; i++) {
            shown = Phone.screen();
        }
        Image gone = Phone.screen();
        FontHelper font = FontHelper.getInstance();
        int w = font.stringWidth("LEVEL1"), h = font.stringHeight("LEVEL1"), bx = 176 - w >> 1, by = 220 - h >> 1;
        int inside = 0;
        for (int x = 0; x < 176; x++) {
            for (int y = 0; y < 220; y++) {
                if (Phone.pixel(shown, x, y) != Phone.pixel(gone, x, y)) {
                    assertTrue(x >= bx && x < bx + w && y >= by && y < by + h);
                    inside++;
                }
            }
        }
        assertTrue("banner drawn for 70 paints", inside > 0);
        assertEquals("banner gone", Phone.pixel(gone, bx + w / 2, by + h / 2),
                Phone.pixel(Phone.screen(), bx + w / 2, by + h / 2));

        // sky; clouds (map 0, world x 0..80) and front city shifted by 152 >> 4 = 9
        assertEquals(SKY, Phone.pixel(gone, 88, 10));
        assertEquals(CLOUD, Phone.pixel(gone, 70, 50));
        assertEquals(SKY, Phone.pixel(gone, 71, 50));
        // back city, 160 wide, centred and never scrolled
        assertEquals(SKY, Phone.pixel(gone, 7, 120));
        assertEquals(CITY_BG, Phone.pixel(gone, 8, 120));
        // front city at x -20 - 9: its third top tile spans 19..42, over the back city
        assertEquals(CITY_BG, Phone.pixel(gone, 18, 140));
        assertEquals(CITY_FG, Phone.pixel(gone, 19, 140));
        assertEquals(CITY_FG, Phone.pixel(gone, 42, 140));
        assertEquals(SKY, Phone.pixel(gone, 43, 140));
        // fog strip from x -1, shifted 9, over the front city
        assertEquals(0, frame(gone, 5, 175));
        assertEquals(1, frame(gone, 6, 175));
        // ground at the full offset, over the fog: world x 160 is screen x 8
        assertEquals(9, frame(gone, 7, 190));
        assertEquals(10, frame(gone, 8, 190));
        // hero standing on the middle of the ground, his shadow under his feet
        assertEquals(HERO, Phone.pixel(gone, 88, 160));
        assertEquals(HERO, Phone.pixel(gone, 88, 199));
        assertEquals(0x1e1e1e, Phone.pixel(gone, 100, 202));

        // HUD: full health bar, three lives lit, power-up LEDs off, the score's first digit
        assertEquals(0xff033e, Phone.pixel(gone, 38, 216));
        assertEquals(0xff033e, Phone.pixel(gone, 59, 216));
        assertEquals(0x00ff00, Phone.pixel(gone, 25, 210));
        assertEquals(0x464646, Phone.pixel(gone, 150, 210));
        assertEquals(0, frame(gone, 70, 210));
        HudPanel hud = (HudPanel) get("hud");
        hud.getSpeedGauge().setValue(1000);
        hud.getGunGauge().setValue(1);
        hud.getShieldGauge().setValue(100);
        hud.setDigits(40719);
        Image hudShown = Phone.screen();
        assertEquals(0xffbf00, Phone.pixel(hudShown, 115, 206));
        assertEquals(0x00ff7f, Phone.pixel(hudShown, 115, 210));
        assertEquals(0x007dff, Phone.pixel(hudShown, 115, 214));
        int[] digits = {4, 0, 7, 1, 9};
        for (int i = 0; i < 5; i++) {
            assertEquals(digits[i], frame(hudShown, 70 + 8 * i, 210));
        }
    }

    @Test
    public void heroWalksInsideLevelAfterOneSecondAndCameraFollows() throws Exception {
        startLevel();
        sheet("/image/hero.png", 17, 1, 32, 48);
        Player2 hero = (Player2) get("hero");
        ScrollCamera camera = (ScrollCamera) get("cameraController");
        startedAgo(900);
        Phone.press('6');
        Phone.tick(3);
        assertEquals("keys wait a second", 224, hero.getX());
        startedAgo(1000);
        Phone.tick(1);
        assertEquals(227, hero.getX());
        assertEquals(227 + 16 - 88, camera.getOffsetX());
        assertEquals("right-hand walk frames 7..12", 8, frame(Phone.screen(), 88, 170));
        hero.setPosition(434, hero.getY());
        Phone.tick(5);
        assertEquals("stops at the level's right end", 443, hero.getX());
        assertEquals(480 - 176, camera.getOffsetX());
        Phone.release('6');
        Phone.press(Phone.KEY_LEFT);
        Phone.tick(1);
        assertEquals(440, hero.getX());
        assertEquals("left-hand walk frames 0..5", 1, frame(Phone.screen(), 440 - 304 + 16, 170));
        hero.setPosition(14, hero.getY());
        Phone.tick(6);
        Phone.release(Phone.KEY_LEFT);
        assertEquals("stops at the level's left end", 2, hero.getX());
        assertEquals(0, camera.getOffsetX());
    }

    @Test
    public void heroJumpsAndLandsWhileShadowFollowsHeight() throws Exception {
        startLevel();
        sheet("/image/shadow.png", 4, 1, 32, 8);
        startedAgo(1000);
        Player2 hero = (Player2) get("hero");
        int ground = hero.getY();
        Phone.press(Phone.KEY_UP);
        Phone.tick(1);
        Phone.release(Phone.KEY_UP);
        assertEquals(ground - 11, hero.getY());
        // shadow frame by quarters of the 66 px jump height
        int[] shadowFrames = {0, 1, 1, 2, 2, 3};
        for (int i = 0; i < shadowFrames.length; i++) {
            if (i > 0) {
                Phone.tick(1);
            }
            assertEquals(shadowFrames[i], frame(Phone.screen(), 88, 203));
        }
        assertEquals(ground - 51, hero.getY());
        Phone.tick(17);
        assertEquals("landed", ground, hero.getY());
        assertEquals(0, frame(Phone.screen(), 88, 203));
        Phone.tick(2);
        assertEquals(ground, hero.getY());
    }

    @Test
    public void holdingFireShowsMuzzleFireAndFiresUpFromFacedSide() throws Exception {
        startLevel();
        Player2 hero = (Player2) get("hero");
        Vector shots = ((SceneManager) get("bulletManager")).getTracks()[0];
        int top = hero.getY();
        Phone.press('#');
        Phone.tick(4);
        Image s = Phone.screen();
        // facing left: fire over his left side, a column of bullets from x + 5 rising 8 px a tick
        assertEquals(FIRE, Phone.pixel(s, 72 + 8, top - 8));
        assertEquals(4, shots.size());
        assertEquals(BULLET, Phone.pixel(s, 72 + 8, top - 24));
        assertNotEquals(BULLET, Phone.pixel(s, 72 + 8, top - 25));
        assertNotEquals(BULLET, Phone.pixel(s, 72 + 24, top - 20));
        startedAgo(1000);
        Phone.press('6');
        Phone.tick(1);
        Phone.release('6');
        Phone.tick(3);
        s = Phone.screen();
        // facing right: fire and new bullets from his right side (x + 32 - 6 - 5)
        assertEquals(FIRE, Phone.pixel(s, 72 + 24, top - 8));
        assertEquals(BULLET, Phone.pixel(s, 72 + 24, top - 20));
        Phone.release('#');
        Phone.tick(1);
        int fired = shots.size();
        Phone.tick(2);
        assertEquals("no more bullets", fired, shots.size());
        assertNotEquals(FIRE, Phone.pixel(Phone.screen(), 72 + 24, top - 8));
    }

    @Test
    public void cloudsAndFogDriftRightAndWrapRoundGround() throws Exception {
        startLevel();
        Vector clouds = (Vector) get("cloudSprites");
        Vector fog = (Vector) get("fogSprites");
        Phone.tick(10);
        for (int i = 0; i < 4; i++) {
            assertEquals(100 * (3 - i) + 10, ((Layer) clouds.elementAt(i)).getX());
        }
        // cloud map 0 (0..80, shifted 9 by the parallax) now ends at screen x 81
        assertEquals(CLOUD, Phone.pixel(Phone.screen(), 80, 50));
        int drift = ((Layer) fog.elementAt(0)).getX() + 177;
        assertTrue(drift > 0);
        for (int i = 0; i < 3; i++) {
            assertEquals(176 * (i - 1) - 1 + drift, ((Layer) fog.elementAt(i)).getX());
        }
        Layer cloud = (Layer) clouds.elementAt(3);
        cloud.setPosition(480, cloud.getY());
        Phone.tick(1);
        assertEquals(-80, cloud.getX());
        Layer strip = (Layer) fog.elementAt(2);
        strip.setPosition(479, strip.getY());
        for (int i = 0; i < 3 && strip.getX() > 0; i++) {
            Phone.tick(1);
        }
        assertEquals(-176, strip.getX());
    }
}
