/*
 * A MIDlet that registers 21 pages with PageNavigator when constructed, each listing the images it
 * loads. On start it builds a GameScreen for the saved level. Pause and resume are passed to
 * GameScreen's static methods.
 */
package main;

import com.jarbull.efw.manager.EMidlet;

import unnamed.PageNavigator;
import unnamed.ScoreRecord;

public class Main extends EMidlet {
    /**
     * Starts at 1; start replaces it with the saved "lastlevel" setting when that parses.
     */
    int level = 1;

    /**
     * Images every level page loads besides its world's; levelComplete.png and die.png load when
     * shown.
     */
    private static final String[] LEVEL_IMAGES = {"/image/hero.png", "/image/shadow.png", "/image/fire.png",
        "/image/shield.png", "/image/bullet.png", "/image/enemyBullet.png", "/image/digits.png",
        "/image/LEDbonus.png", "/image/barBgr.png", "/image/indexHealth.png", "/image/indexBonus.png",
        "/image/bonus.png", "/image/explosionInAir.png", "/image/explosionInLand.png",
        "/image/meltingBullet.png", "/image/enemy2.png", "/image/enemy3.png", "/image/enemy4.png",
        "/image/enemy5.png", "/image/enemy6.png", "/image/enemy8.png", "/image/enemy9.png",
        "/image/enemy10.png", "/image/enemy11.png", "/image/enemy12.png", "/image/enemy14.png",
        "/image/enemy15.png", "/image/enemy16.png", "/image/bossSin.png", "/image/bossCannon.png",
        "/image/bossSideCannon.png", "/image/bossMissileShoot.png", "/image/bossFalling.png"};
    private static final String[] WORLD_IMAGES = {"sky.png", "cityBg.png", "cityFg.png", "clouds.png",
        "fog.png", "ground.png"};

    /**
     * Registers the pages once per MIDlet: page 0 is the level list, page N is level N, keyed by
     * its number.
     */
    public Main() {
        PageNavigator.getInstance().addPage(new ScoreRecord("0", new String[]{"/res/framework/images/page.png",
            "/image/level0/buttonClousedLvl.png", "/image/level0/buttonOpenLvl.png",
            "/image/level0/buttonSelectedLvl.png"}, null));
        // Each level page lists the shared images first, then its world's six images.
        for (int n = 1; n <= 20; n++) {
            String[] images = new String[LEVEL_IMAGES.length + WORLD_IMAGES.length];
            System.arraycopy(LEVEL_IMAGES, 0, images, 0, LEVEL_IMAGES.length);
            // Levels 1 to 5 use folder level1, 6 to 10 use level2, and so on. Level 7 gets
            // "/image/level2/sky.png" because (7 + 4) / 5 = 2.
            for (int i = 0; i < WORLD_IMAGES.length; i++) {
                // the world changes after every five levels, as in GameScreen
                images[LEVEL_IMAGES.length + i] = "/image/level" + (n + 4) / 5 + "/" + WORLD_IMAGES[i];
            }
            PageNavigator.getInstance().addPage(new ScoreRecord(Integer.toString(n), images, null));
        }
    }

    public void start() {
        // A missing or non-numeric setting makes parseInt throw, which is caught, so level keeps
        // its previous value.
        String lastLevel = getSettings().get("lastlevel");

        try {
            this.level = Integer.parseInt(lastLevel);
        } catch (Exception e) {
        }

        GameScreen screen;
        (screen = new GameScreen(this)).setPaintDelay(33);
        screen.setTickDelay(33);
        this.setUserCanvas(screen);
    }

    public void pause() {
        GameScreen.pauseGame();
    }

    public void resume() {
        GameScreen.resumeGame();
    }

    public void destroy() {
    }
}
