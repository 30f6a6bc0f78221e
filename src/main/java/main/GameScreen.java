package main;

import com.jarbull.efw.manager.EMidlet;
import com.jarbull.efw.manager.MediaManager;
import com.jarbull.efw.manager.Screen;
import com.jarbull.efw.manager.Settings;
import com.jarbull.efw.manager.UrlAction;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.Actor;
import unnamed.BonusDropper;
import unnamed.Bullet;
import unnamed.CanvasHolder;
import unnamed.Chaser;
import unnamed.CrawlerEnemy;
import unnamed.Emitter;
import unnamed.EffectManager;
import unnamed.EnemySpawner;
import unnamed.FixedMath;
import unnamed.FontHelper;
import unnamed.ImageCache;
import unnamed.InputManager;
import unnamed.MovingSprite;
import unnamed.PageNavigator;
import unnamed.SceneManager;
import unnamed.ScorePopups;
import unnamed.ScreenInfo;
import unnamed.ScrollingSprite;
import unnamed.SettingEntry;
import unnamed.SpriteContainer;
import unnamed.TileMap;
import unnamed.TimedMover;
import org.xmlpull.v1.XmlPullParserException;

final public class GameScreen extends Screen {

    // Fixed-point increment added to the fog speed every frame.
    private final int fogSpeedStep =
            FixedMath.div(FixedMath.fromInt(4), FixedMath.fromInt(10));
    /**
     * Decorative background tiles (clouds layout as tile indices).
     */
    private final byte[][][] cloudMap = {
        {
            {0, 1, 2, 3, 0},
            {7, 8, 9, 10, 11}
        },
        {
            {0, 4, 5, 6, 0},
            {12, 13, 14, 15, 16}
        },
        {
            {17, 18, 19}
        },
        {
            {20, 21}
        }
    };

    /**
     * Tile indices for the background sky layer.
     */
    private final int[][] skyTileIds = {
        {1, 1, 1, 1, 1, 1, 1, 1},
        {2, 2, 2, 2, 2, 2, 2, 2},
        {3, 3, 3, 3, 3, 3, 3, 3},
        {4, 4, 4, 4, 4, 4, 4, 4},
        {5, 5, 5, 5, 5, 5, 5, 5},
        {6, 6, 6, 6, 6, 6, 6, 6},
        {7, 7, 7, 7, 7, 7, 7, 7},
        {8, 8, 8, 8, 8, 8, 8, 8}
    };

    /**
     * Tile indices for the background city layer.
     */
    private final int[][] cityBgTileIds = {
        {1, 0, 0, 0, 2, 3, 0, 4},
        {5, 6, 7, 8, 9, 10, 11, 12}
    };
    /**
     * Tile indices for the foreground city layer.
     */
    private int[][] cityFgTileIds = {
        {1, 0, 2, 0, 3, 0, 0, 4, 5},
        {6, 7, 8, 9, 10, 11, 12, 13, 14}
    };
    /**
     * Camera shake offsets, applied one per frame.
     */
    private final int[][] shakeOffsets = {
        {2, 0}, {0, 2}, {-2, 0}, {0, -2}, {-2, 0}, {0, 2}, {2, 0}, {0, -2}
    };
    /**
     * Score accumulated during the current level.
     */
    private int levelScore;
    /**
     * Zero-based index of the currently selected level.
     */
    private int currentLevelIndex;

    /**
     * Flag to indicate if the game has started.
     */
    private boolean started;
    /**
     * Highest level unlocked by the player.
     */
    private static int maxLevelReached = 0;
    /**
     * Flag to indicate if the game is paused.
     */
    private static boolean paused;
    /**
     * Flag to indicate if the game is currently active.
     */
    private static boolean playing;
    /**
     * Background sky layer. It consists of several sky images drawn in a
     * sequence.
     */
    private TileMap skyLayer;
    /**
     * City foreground layer.
     */
    private TileMap cityFgLayer;
    /**
     * City background layer.
     */
    private TileMap cityBgLayer;
    /**
     * Last cloud tile layer that was built.
     */
    private TileMap cloudLayer;
    /**
     * Shadow that tracks beneath the hero.
     */
    private MovingSprite shadowSprite;
    /**
     * Ground strip at the bottom of the screen.
     */
    private MovingSprite groundSprite;
    /**
     * Fog sprite to create an effect of scrolling background.
     */
    private MovingSprite fogSprite;
    /**
     * Reference to the hero playable character.
     */
    private Player2 hero;
    /**
     * Animated death sprite displayed when the hero dies.
     */
    private MovingSprite deathSprite;
    /**
     * Level definition: enemy groups and bonus distributions.
     */
    private LevelLoader levelData;
    /**
     * Drives enemy spawning and motion.
     */
    private EnemySpawner enemySpawner;
    /**
     * Manages regular bullet firing from the player.
     */
    private SceneManager bulletManager;
    /**
     * Manages explosions, sparks, and temporary effects.
     */
    private EffectManager effectManager;
    /**
     * Controls item drops from defeated enemies.
     */
    private BonusDropper powerUpManager;
    /**
     * Shield drawn around the hero while the shield bonus is active.
     */
    private Shield heroShield;
    /**
     * Energy, lives, score and bonus displays.
     */
    private HudPanel hud;
    /**
     * Follows the hero and provides the horizontal scroll offset.
     */
    private ScrollCamera cameraController;
    /**
     * Floating score numbers shown where enemies die.
     */
    private ScorePopups scoreDisplay;
    /**
     * Container for the sky layer.
     */
    private SpriteContainer backLayer;
    /**
     * Container for the HUD.
     */
    private SpriteContainer frontLayer;
    /**
     * Container for the foreground city layer.
     */
    private SpriteContainer cityFgContainer;
    /**
     * Container for the background city layer.
     */
    private SpriteContainer cityBgContainer;
    /**
     * Container holding the ground.
     */
    private SpriteContainer groundContainer;

    /**
     * Container for the hero, his shadow, shield and death animation.
     */
    private SpriteContainer heroContainer;
    /**
     * Container for enemies and effects.
     */
    private SpriteContainer effectContainer;

    /**
     * Container for scrolling score popups.
     */
    private SpriteContainer popupContainer;
    /**
     * Container for the hero's bullets.
     */
    private SpriteContainer bulletContainer;
    /**
     * Container responsible for bonuses.
     */
    private SpriteContainer bonusContainer;

    /**
     * Container responsible for clouds.
     */
    private SpriteContainer cloudContainer;
    /**
     * Container responsible for the fog strips.
     */
    private SpriteContainer fogContainer;
    /**
     * Scrolling clouds drawn on the city skyline.
     */
    private Vector cloudSprites;
    /**
     * Collection of fog strips scrolled across the screen.
     */
    private Vector fogSprites;

    /**
     * Screen width used for rendering.
     */
    private int screenWidth;
    /**
     * Screen height used for collision and rendering.
     */
    private int screenHeight;
    /**
     * Y coordinate of the middle of the ground strip.
     */
    private int groundY;
    /**
     * Cached width of the ground sprite in pixels.
     */
    private int groundWidth;
    /**
     * Height of the sky layer in pixels.
     */
    private int skyHeight;
    /**
     * Width of each tile in the sky layer.
     */
    private int skyTileWidth;
    /**
     * Height of each tile in the sky layer.
     */
    private int skyTileHeight;
    /**
     * Y position where the hero's shadow is drawn.
     */
    private int shadowY;
    /**
     * One-based number of the level being played.
     */
    private int levelNumber;
    /**
     * Computed world number used for background assets.
     */
    private int worldNumber;
    /**
     * Horizontal cloud movement per frame.
     */
    private byte cloudSpeed;
    /**
     * Fixed-point horizontal speed of the fog strips.
     */
    private int fogSpeed;
    /**
     * Timestamp when the current level started.
     */
    private long levelStartTime;
    /**
     * Whether the camera is currently shaking.
     */
    private boolean shaking;
    /**
     * Current index in {@link #shakeOffsets}.
     */
    private int shakeIndex;
    /**
     * Width of a single bullet frame.
     */
    private int bulletWidth;
    /**
     * Camera offset used for scrolling the layers.
     */
    private int cameraX, cameraY;
    /**
     * While set, movement keys are ignored (level start and death).
     */
    private boolean heroRespawning;
    /**
     * Countdown timer for the level banner display.
     */
    private int levelBannerTimer;
    /**
     * Indicates whether the fire button is currently held.
     */
    private boolean fireHeld;
    /**
     * True once all enemies of the level have been cleared.
     */
    private boolean levelComplete;
    /**
     * True if the player died and the game is over.
     */
    private boolean gameOver;
    /**
     * Indicates that all levels have been cleared.
     */
    private boolean gameWon;
    /**
     * Animation sequence used for the hero death effect.
     */
    private int[] deathFrames = new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,};
    /*
     * Frame sequences of the animated sky tiles.
     */
    private int[][] animatedTileFrames = new int[][]{};
    /**
     * Indices of animated tiles created in the sky layer.
     */
    private int[] animatedTileIds = new int[animatedTileFrames.length];

    /**
     * Current frame index for each animated tile.
     */
    private int[] animatedTileFrameIndex = new int[animatedTileFrames.length];
    /**
     * Vertical scroll offset of the level list.
     */
    private int menuScroll = 0;

    /**
     * The midlet argument is not kept; all state but the stored last level, which
     * maxLevelReached starts from, is set in startLevel.
     */
    public GameScreen(Main midlet) {
        super();
        maxLevelReached = midlet.level;
    }

    /**
     * Initialise player parameters and progress to the requested level.
     *
     * @param lvl level key to load. Values <= 0 are ignored.
     */
    final public void startLevel(int lvl) {
        // Screen size is read again on every start.
        screenWidth = ScreenInfo.getInstance().getWidth();
        screenHeight = ScreenInfo.getInstance().getHeight();
        paused = false;

        // Only the sign of lvl matters. The level played is currentLevelIndex + 1, as chosen in
        // the menu.
        if (lvl > 0) {
            started = true;
            levelScore = 0;
            levelNumber = currentLevelIndex + 1;

            try {
                levelComplete = false;
                gameOver = false;
                gameWon = false;
                fireHeld = false;
                levelBannerTimer = 70;
                cloudSpeed = 1;
                // The fog starts at one step and speeds up from there in update().
                fogSpeed = fogSpeedStep;

                // the world changes after every five levels
                worldNumber = (levelNumber + 4) / 5;
                // update() unlocks movement 1000 ms after this time. worldNumber above maps levels
                // 1-5 to 1, 6-10 to 2 and 20 to 4, which picks the /image/levelN/ assets.
                levelStartTime = System.currentTimeMillis();

                // SPRITE CONTAINERS CREATION
                backLayer = new SpriteContainer();
                cityBgContainer = new SpriteContainer();
                cityFgContainer = new SpriteContainer();

                groundContainer = new SpriteContainer();
                frontLayer = new SpriteContainer();
                heroContainer = new SpriteContainer();
                effectContainer = new SpriteContainer();
                popupContainer = new SpriteContainer();
                bulletContainer = new SpriteContainer();
                cloudContainer = new SpriteContainer();
                fogContainer = new SpriteContainer();
                bonusContainer = new SpriteContainer();
                cloudSprites = new Vector();
                fogSprites = new Vector();


                // LEVEL DATA LOADING
                try {
                    // A failed load is only printed. The level continues with levelData as
                    // constructed.
                    levelData = new LevelLoader();
                    levelData.loadLevel(levelNumber);
                } catch (XmlPullParserException le) {
                    le.printStackTrace();
                }


                // BACKGROUND LAYER INITIALISATION
                buildSkyLayer();

                buildCityBgLayer();
                buildCityFgLayer();

                // GROUND LAYER INITIALISATION

                groundSprite = new MovingSprite("/image/level" + worldNumber + "/ground.png");
                groundSprite.setPosition(0, screenHeight - groundSprite.getHeight());
                groundWidth = groundSprite.getWidth();
                // This needs buildSkyLayer to have run. EnemySpawner below takes this height.
                skyHeight = skyLayer.getHeight();
                // This is the middle of the ground strip; for example, screen 320 with ground 40
                // gives 300. Enemy projectiles below it turn to ash.
                groundY = screenHeight - (groundSprite.getHeight() >> 1);

                groundContainer.addSprite(groundSprite);

                // HERO INITIALISATION
                hero = new Player2("/image/hero.png", ImageCache.getInstance().
                        get("/image/hero.png").getWidth() / 17,
                        ImageCache.getInstance().get("/image/hero.png").getHeight(),
                        groundWidth, screenHeight - (groundSprite.getHeight() >> 1), heroContainer);
                // The hero image holds 17 frames side by side.
                heroContainer.addSprite(hero);
                heroShield = new Shield(heroContainer);


                // buildFog places the strips against cityFgLayer, so it must come after
                // buildCityFgLayer.
                buildClouds();
                buildFog();

                // SHADOW
                shadowSprite = new MovingSprite("/image/shadow.png",
                        (ImageCache.getInstance().get("/image/shadow.png").getWidth()) >> 2,
                        ImageCache.getInstance().get("/image/shadow.png").getHeight());

                // shadowY is fixed and does not follow jumps. The shadow overlaps the hero's
                // bottom by a quarter of its own height. The image holds 4 frames.
                shadowY = hero.getY() + hero.getHeight() - (shadowSprite.getHeight() >> 2);
                updateShadow();
                heroContainer.addSprite(shadowSprite);

                // BULLETS
                bulletWidth = ImageCache.getInstance().get("/image/bullet.png").getWidth() / 6;
                bulletManager = new SceneManager(bulletContainer);

                enemySpawner =
                        new EnemySpawner(this.effectContainer, groundWidth, skyHeight,
                        levelData.getEnemyGroups());

                enemySpawner.setGroundY(groundY);
                effectManager = new EffectManager(effectContainer);

                powerUpManager =
                        new BonusDropper(bonusContainer, levelData.getDistributions());

                // Bonuses use the hero's bottom edge as their floor.
                powerUpManager.setScreenHeight(hero.getY() + hero.getHeight());
                scoreDisplay = new ScorePopups(popupContainer);
                scoreDisplay.setImage("/image/digits.png");
                scoreDisplay.setDelay(40);

                cameraController = new ScrollCamera(hero, groundSprite, screenWidth, screenHeight);
                cameraController.update();
                hud =
                        new HudPanel(frontLayer, screenWidth, screenHeight);
                // Energy and lives are static on Player2, so they carry over from level to level.
                hud.updateHealth(Player2.getEnergy(),
                        Player2.getLives());
                playing = true;
                // Movement keys stay ignored until update() lifts this flag.
                heroRespawning = true;
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

    }

    /**
     * While the shield bonus is active, a hit drains shield power and the shield gauge, not energy.
     */
    private void hitHero(int amount) {
        if (hero.isAlive() && !hero.isShielded()) {
            hero.startBlink(true);
            hero.takeDamage(amount);
            hud.updateHealth(Player2.getEnergy(), Player2.getLives());
        }
        if (hero.isShielded()) {
            hero.drainShield(amount);
            hud.getShieldGauge().setValue(hero.getShieldPower());
        }

    }

    private void buildSkyLayer() { // (re)builds the layer
        // The sky image is 8 tiles across (>> 3), matching tile ids 1..8 in skyTileIds.
        skyTileWidth = ImageCache.getInstance().get("/image/level" + worldNumber + "/sky.png").getWidth() >> 3;
        skyTileHeight = ImageCache.getInstance().get("/image/level" + worldNumber + "/sky.png").getHeight();
        skyLayer = new TileMap(skyTileIds[0].length, skyTileIds.length, "/image/level" + Integer.toString(worldNumber) + "/sky.png", skyTileWidth, skyTileHeight);
        for (int j = skyTileIds.length - 1; j >= 0; j--) {
            for (int i = skyTileIds[j].length - 1; i >= 0; i--) {
                skyLayer.setCell(i, j, skyTileIds[j][i]);
            }
        }
        for (int i = 0; i < animatedTileIds.length; i++) {
            animatedTileIds[i] = skyLayer.addAnimatedTile(animatedTileFrames[i][0]);
        }
        updateAnimatedTiles(animatedTileIds);

        backLayer.addSprite(skyLayer);
    }

    private void buildCityBgLayer() { // (re)builds the layer
        // The back city image is 12 tiles across, matching ids up to 12.
        int tileWidth = ImageCache.getInstance().get("/image/level" + worldNumber + "/cityBg.png").getWidth() / 12;
        int tileHeight = ImageCache.getInstance().get("/image/level" + worldNumber + "/cityBg.png").getHeight();
        cityBgLayer = new TileMap(cityBgTileIds[0].length, cityBgTileIds.length, "/image/level" + worldNumber + "/cityBg.png", tileWidth, tileHeight);
        for (int j = cityBgTileIds.length - 1; j >= 0; j--) {
            for (int i = cityBgTileIds[j].length - 1; i >= 0; i--) {
                cityBgLayer.setCell(i, j, cityBgTileIds[j][i]);
            }
        }

        // The layer is centred horizontally. Its bottom sits on the ground top, raised by one tile
        // width and then lowered by 15 pixels.
        cityBgLayer.setPosition(((screenWidth - cityBgLayer.getWidth()) >> 1),
                screenHeight - ImageCache.getInstance().get("/image/level" + worldNumber + "/ground.png").getHeight() - cityBgLayer.getHeight()
                - cityBgLayer.getTileWidth() + 15);

        cityBgContainer.addSprite(cityBgLayer);
    }

    private void buildCityFgLayer() { // (re)builds the layer
        // The front city image is 14 tiles across, matching ids up to 14.
        int tileWidth = ImageCache.getInstance().get("/image/level" + worldNumber + "/cityFg.png").getWidth() / 14;
        int tileHeight = ImageCache.getInstance().get("/image/level" + worldNumber + "/cityFg.png").getHeight();
        cityFgLayer = new TileMap(cityFgTileIds[0].length, cityFgTileIds.length, "/image/level" + worldNumber + "/cityFg.png", tileWidth, tileHeight);
        for (int j = cityFgTileIds.length - 1; j >= 0; j--) {
            for (int i = cityFgTileIds[j].length - 1; i >= 0; i--) {
                cityFgLayer.setCell(i, j, cityFgTileIds[j][i]);
            }
        }
        for (int i = 0; i < animatedTileIds.length; i++) {
            animatedTileIds[i] = cityFgLayer.addAnimatedTile(animatedTileFrames[i][0]);
        }

        // The bottom sits on the ground top, lowered by half a tile width.
        cityFgLayer.setPosition(((screenWidth - cityFgLayer.getWidth()) >> 1),
                screenHeight - ImageCache.getInstance().get("/image/level" + worldNumber + "/ground.png").getHeight() - cityFgLayer.getHeight() + (tileWidth >> 1));
        updateAnimatedTiles(animatedTileIds);

        cityFgContainer.addSprite(cityFgLayer);
    }

    private void buildClouds() { //(re)builds the layer
        // the last tile index of the map is the number of tiles in the image
        byte tileCount = cloudMap[cloudMap.length - 1][cloudMap[cloudMap.length - 1].length - 1][cloudMap[cloudMap.length - 1][cloudMap[cloudMap.length - 1].length - 1].length - 1];
        int tileWidth = ImageCache.getInstance().get("/image/level" + worldNumber + "/clouds.png").getWidth() / tileCount;
        // Maps are built from the last one down. cloudSprites and the container hold them in the
        // order 3, 2, 1, 0, and cloudLayer is left pointing at map 0.
        for (int i = cloudMap.length - 1; i >= 0; i--) {
            cloudLayer = new TileMap(cloudMap[i][0].length, cloudMap[i].length, "/image/level" + worldNumber + "/clouds.png", tileWidth, tileWidth);
            for (int j = cloudMap[i].length - 1; j >= 0; j--) {
                for (int o = cloudMap[i][j].length - 1; o >= 0; o--) {
                    cloudLayer.setCell(o, j, cloudMap[i][j][o]);
                }
            }
            // This is integer division. 10 / ((i + 1) * width) is 0 for any layer wider than 10
            // pixels, so x comes out as 100 * i. Y is i * 15 + 50 / rows. Maps 0..3 have 2, 2, 1
            // and 1 rows, which gives y = 25, 40, 80 and 95.
            cloudLayer.setPosition(100 * (i + 10 / ((i + 1) * cloudLayer.getWidth())), (i * 15) + (50 / cloudMap[i].length));
            cloudSprites.addElement(cloudLayer);
            cloudContainer.addSprite(cloudLayer);
        }
    }

    private void buildFog() { // (re)builds the layer
        for (int i = 0; i < 3; i++) {
            fogSprite = new MovingSprite("/image/level" + worldNumber + "/fog.png");
            // Three strips start at x = -w-1, -1 and w-1, one width left of the screen. Their
            // bottoms line up with the front city layer's bottom.
            fogSprite.setPosition((-1 + i) * fogSprite.getWidth() - 1, cityFgLayer.getY() + cityFgLayer.getHeight() - (fogSprite.getHeight()));
            fogSprites.addElement(fogSprite);
            fogContainer.addSprite(fogSprite);
        }
    }

    /**
     * Every sky cell holding an animation's first frame is swapped for that animation's tile id.
     */
    private void updateAnimatedTiles(int[] animatedTileIds) {
        for (int i = 0; i < animatedTileIds.length; i++) {
            for (int j = 0; j < skyTileIds.length; j++) {
                for (int v = 0; v < skyTileIds[0].length; v++) {
                    if (skyTileIds[j][v] == animatedTileFrames[i][0]) {
                        skyLayer.setCell(v, j, animatedTileIds[i]);
                    }
                }
            }
        }
    }

    public final void keyPressed(int keyCode) {
        super.keyPressed(keyCode);

        // Page 0 is the level list; other pages are in-game.
        if (PageNavigator.getInstance().getCurrentIndex() == 0) {

            switch (keyCode) {
                case -203:
                case 205:
                case 225:
                    // start the selected level
                    if (currentLevelIndex > 2) {
                        if (MediaManager.getInstance().getAccessLevel() == 0) {
                            new UrlAction(this, "OPENMENU", "activationscreen").execute();

                            return;
                        }

                    }

                    UrlAction urlAction = new UrlAction(this, "SETCURRENTLEVEL", Integer.toString(currentLevelIndex + 1));
                    urlAction.execute();
                    break;
                case 202:
                case 221:
                    // previous level, wrapping to the last unlocked one
                    currentLevelIndex--;
                    if (currentLevelIndex < 0) {
                        // Main's level is the count of open levels, so wrapping lands on the last
                        // open one.
                        currentLevelIndex = ((Main) Main.getInstance()).level - 1;
                        return;
                    }
                    break;
                case 208:
                case 222:
                    // next level, wrapping to the first one
                    currentLevelIndex++;
                    if (currentLevelIndex > ((Main) Main.getInstance()).level - 1) {
                        currentLevelIndex = 0;
                        return;
                    }
                    break;
                default:
                    break;
            }
            return;
        }


        if (PageNavigator.getInstance().getCurrentIndex() != 0) {
            if (keyCode == 212) {
                fireHeld = true;
            }
            // Once the level is complete, any key continues. Key 212 also sets fireHeld first.
            if (levelComplete) //press a key to continue
            {
                InputManager.getInstance().reset();
                ImageCache.getInstance().remove("/image/levelComplete.png");
                ImageCache.getInstance().remove("/image/die.png");

                int points = hero.getPoints();
                // Negative points are stored as 0.
                levelScore = points < 0 ? 0 : points;

                // Store this level's score if it beats the previous one
                registerScore(levelNumber, levelScore);

                levelNumber++;

                // maxLevelReached only grows. It is saved under "lastlevel".
                if (maxLevelReached < levelNumber) {
                    maxLevelReached = levelNumber;
                }
                currentLevelIndex++;
                EMidlet.getInstance().getSettings().put(new SettingEntry("lastlevel", Integer.toString(maxLevelReached)));

                // As in the level list, a level past the third needs the full game.
                if (currentLevelIndex > 2 && MediaManager.getInstance().getAccessLevel() == 0) {
                    new UrlAction(this, "OPENMENU", "activationscreen").execute();
                    return;
                }
                UrlAction urlAction = new UrlAction(this, "SETCURRENTLEVEL", "next");
                urlAction.execute();
            }
        }

    }

    final public void keyReleased(int keyCode) {
        super.keyReleased(keyCode);

        if (PageNavigator.getInstance().getCurrentIndex() != 0 && keyCode == 212) {
            fireHeld = false;
        }

    }

    private void updateShadow() {
        shadowSprite.setPosition(hero.getX(), shadowY);
        // The frame is chosen by quarters of jumpHeight; with jumpHeight 40, a height of 15 gives
        // frame 1. Values exactly on 0, 10, 20 or 30 match no band and keep the previous frame.
        for (int i = 3; i >= 0; i--) {
            if (hero.heightAboveGround > ((i * hero.jumpHeight) >> 2)
                    && hero.heightAboveGround < (((i + 1) * hero.jumpHeight) >> 2)) {
                shadowSprite.setFrame(i);

            }
        }
    }

    /**
     * paused is static, so this pauses every instance.
     */
    public static void pauseGame() {
        paused = true;
    }

    public static void resumeGame() {
        paused = false;
        FontHelper.getInstance().setFont(
                FontHelper.getInstance().getFont("title"));
    }

    final public void paint(Graphics g) {

        // While paused, neither paint nor update does anything.
        if (paused) {

            return;
        }
        if (PageNavigator.getInstance().getCurrentIndex() == 0) {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            int offsetY = 0;
            int height = ImageCache.getInstance().get("/image/level0/buttonClousedLvl.png").getHeight();
            // Subtraction binds tighter than >>, so this is (screenWidth - buttonWidth) / 2, which
            // centres the column of buttons. The LEVEL banner at 818 uses the same precedence.
            int x = screenWidth - ImageCache.getInstance().get("/image/level0/buttonClousedLvl.png").getWidth() >> 1;

            // this frame is drawn with the offset before the scroll step
            int scroll = menuScroll;
            // The list scrolls 7 pixels per frame to bring the selected row near mid-screen. It
            // only scrolls up while the 20 rows still reach past the bottom. For example, with
            // rows 30 high on a 320-high screen, selecting index 8 gives 240 > 167. menuScroll
            // then steps to -77 over 11 frames.
            if (scroll + (currentLevelIndex * height) > (screenHeight >> 1) + 7
                    && scroll + (height * 20) > screenHeight) {
                menuScroll -= 7;
            } else if (scroll < 0 && scroll + (currentLevelIndex
                    * height) < (screenHeight >> 1) - 7) {
                menuScroll += 7;
            }

            g.drawImage(ImageCache.getInstance().get("/res/framework/images/page.png"), 0, 0, Graphics.TOP | Graphics.LEFT);

            for (int i = 0; i < 20; i++) {
                StringBuffer title = new StringBuffer(Integer.toString(i + 1));
                title.append("        " + "Level ");

                // There are always 20 rows. Without access, rows past index 2 show BUY in place of
                // a score.
                if (MediaManager.getInstance().getAccessLevel() == 0 && i > 2) {//restricted main function
                    title.append(" - ").append("BUY");
                } else {//show score
                    title.append(" - ").append(getLevelScore(i + 1));
                }

                Image buttonImage;

                // Rows at or beyond Main's level count are drawn closed.
                if (i >= ((Main) Main.getInstance()).level) {
                    buttonImage = ImageCache.getInstance().get("/image/level0/buttonClousedLvl.png");
                } else {
                    if (currentLevelIndex == i) {
                        buttonImage = ImageCache.getInstance().get("/image/level0/buttonSelectedLvl.png");
                    } else {
                        buttonImage = ImageCache.getInstance().get("/image/level0/buttonOpenLvl.png");
                    }
                }
                g.drawImage(buttonImage, x, scroll + offsetY, 0);
                FontHelper.getInstance().drawText(g, title.toString(), x + buttonImage.getWidth() / 10, scroll + offsetY + (buttonImage.getHeight() / 3));
                offsetY += buttonImage.getHeight();
            }
            g.setColor(0xffffff);

            return;
        }

        if (playing) {
            cameraX = cameraController.getOffsetX();
            cameraY = 0;

            if (shaking) {
                // The eight shake offsets sum to zero on both axes, so the camera ends where it
                // started. The index advances per painted frame, not per update, so the shake
                // lasts eight paints.
                cameraX += shakeOffsets[shakeIndex][0];
                cameraY += shakeOffsets[shakeIndex][1];
                shakeIndex++;

                if (shakeIndex == shakeOffsets.length) {
                    shaking = false;
                    shakeIndex = 0;
                }
            }

            backLayer.paint(g, 0, 0);
            // This is the parallax. Clouds, the front city and fog move at 1/16 of the camera
            // offset; for example, cameraX 160 shifts them by 10. The back city never scrolls.
            // Ground, popups, bonuses, enemies, bullets and the hero use the full offset.
            // Containers are painted back to front, and the HUD is painted last.
            cloudContainer.setViewport(cameraX >> 4, cameraY, screenWidth, screenHeight);
            cloudContainer.paint(g, 0, 0);
            cityBgContainer.setViewport(0, 0, screenWidth, screenHeight);
            cityBgContainer.paint(g, 0, 0);

            cityFgContainer.setViewport(cameraX >> 4, cameraY, screenWidth, screenHeight);
            cityFgContainer.paint(g, 0, 0);
            fogContainer.setViewport(cameraX >> 4, cameraY, screenWidth, screenHeight);
            fogContainer.paint(g, 0, 0);

            groundContainer.setViewport(cameraX, cameraY, screenWidth, screenHeight);
            groundContainer.paint(g, 0, 0);

            popupContainer.setViewport(cameraX, cameraY, screenWidth, screenHeight);
            popupContainer.paint(g, 0, 0);
            bonusContainer.setViewport(cameraX, cameraY, screenWidth, screenHeight);
            bonusContainer.paint(g, 0, 0);
            effectContainer.setViewport(cameraX, cameraY, screenWidth, screenHeight);
            effectContainer.paint(g, 0, 0);

            bulletContainer.setViewport(cameraX, cameraY, screenWidth, screenHeight);
            bulletContainer.paint(g, 0, 0);
            heroShield.animate();
            heroContainer.setViewport(cameraX, cameraY, screenWidth, screenHeight);
            heroContainer.paint(g, 0, 0);

            hud.paint(g);
            frontLayer.paint(g, 0, 0);

            // The banner counts down once per paint. It shows for 70 painted frames after
            // startLevel.
            if (levelBannerTimer > 0) {
                levelBannerTimer--;
                FontHelper.getInstance().drawText(g, "LEVEL" + levelNumber,
                        screenWidth
                        - FontHelper.getInstance().stringWidth("LEVEL" + levelNumber) >> 1,
                        screenHeight
                        - FontHelper.getInstance().stringHeight("LEVEL" + levelNumber) >> 1);
            }

            // The panel is hidden once levelNumber has been advanced to 21, past the 20 levels the
            // menu lists.
            if (levelComplete && levelNumber != 21) {
                // The panel image is loaded on its first frame and released again in keyPressed
                // when the player continues.
                if (ImageCache.getInstance().get("/image/levelComplete.png") == null) {
                    ImageCache.getInstance().load("/image/levelComplete.png");
                }
                g.drawImage(ImageCache.getInstance().get("/image/levelComplete.png"),
                        screenWidth >> 1,
                        screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);

                // The panel switches the shared FontHelper font. It has to be restored to "title"
                // at the end, or every later text draw would use the panel font.
                FontHelper.getInstance().setFont(
                        FontHelper.getInstance().getFont("lvlEndScreen"));

                int lineHeight = FontHelper.getInstance().stringHeight("ENEMIES KILLED");
                int shift = FontHelper.getInstance().stringWidth("ENEMIES KILLED  ");

                int height = ImageCache.getInstance().get("/image/levelComplete.png").getHeight();
                int width = ImageCache.getInstance().get("/image/levelComplete.png").getWidth();
                int x = ((screenWidth - width) >> 1) + (width / 10);
                int y = ((screenHeight - height) >> 1) + (height / 3);

                FontHelper.getInstance().drawText(g, "ENEMIES KILLED", x, y);
                FontHelper.getInstance().drawText(g, Integer.toString(hero.getKills()),
                        x + shift, y);

                FontHelper.getInstance().drawText(g, "LEVEL SCORE", x, y + (lineHeight << 1));
                FontHelper.getInstance().drawText(g, Integer.toString(hero.getPoints()),
                        x + shift, y + (lineHeight << 1));

                FontHelper.getInstance().drawText(g, "TOTAL SCORE", x, y + (lineHeight << 2));
                // This level's points are only stored on the key press that leaves the panel. They
                // are therefore added to the stored totals here.
                FontHelper.getInstance().drawText(g, Integer.toString(sumLevelScores() + hero.getPoints()),
                        x + shift, y + (lineHeight << 2));

                FontHelper.getInstance().setFont(
                        FontHelper.getInstance().getFont("pressAnyKey"));
                FontHelper.getInstance().drawText(g, "press any key", (screenWidth >> 1)
                        - (FontHelper.getInstance().stringWidth("press any key") >> 1),
                        (screenHeight + height >> 1)
                        - (FontHelper.getInstance().stringHeight("press any key") << 1));

                FontHelper.getInstance().setFont(
                        FontHelper.getInstance().getFont("title"));
            }
        }
    }

    final public void update() {
        if (paused) {

            return;
        }

        if (PageNavigator.getInstance().getCurrentIndex() != 0) {
            if (started) {
                if (playing) {
                    // Accept movement keys one second after the level started
                    if (heroRespawning && hero.isAlive() && (System.currentTimeMillis() - levelStartTime) >= 1000) {
                        heroRespawning = false;
                    }

                    enemySpawner.update();

                    enemySpawner.setTarget(hero.getX(),
                            hero.getY(),
                            hero.getWidth(),
                            hero.getHeight());

                    // Move enemies
                    enemySpawner.updateEnemies();

                    enemySpawner.updateAttachments();

                    // ENEMIES AND PLAYER
                    for (int i = enemySpawner.getEnemies().size() - 1; i >= 0; i--) {
                        TimedMover enemy = (TimedMover) enemySpawner.getEnemies().elementAt(i);

                        // Check collision with bullets
                        for (int t = bulletManager.getTracks().length - 1; t >= 0; t--) {
                            Vector track = bulletManager.getTracks()[t];
                            for (int j = track.size() - 1; j >= 0; j--) {
                                Bullet bullet = (Bullet) track.elementAt(j);
                                // An enemy that died to an earlier bullet of this update is not hit again.
                                if (!enemy.isDead() && bullet.collidesWith(enemy, true)) {
                                    bullet.kill(true);

                                    // type 17 takes damage only once both its side cannons are gone
                                    if (enemy.getKind() != 17 || ((ScrollingSprite) enemy).isFinished()) {
                                        enemy.takeDamage(bullet.getDamage());
                                    }

                                    // if enemy is dead, score and drop a bonus, else blink
                                    if (enemy.isDead()) {
                                        hero.addKill();
                                        hero.addPoints(enemy.getPoints());
                                        scoreDisplay.spawnPopup(
                                                enemy.getPoints(),
                                                enemy.getX() + (enemy.getWidth() >> 1),
                                                enemy.getY());
                                        hud.setDigits(hero.getPoints());

                                        powerUpManager.dropBonus(
                                                enemy.getSerial(),
                                                enemy.getX() + (enemy.getWidth() >> 1),
                                                enemy.getY() + (enemy.getHeight() >> 1));
                                    } else {//it didn't die
                                        enemy.startBlink(true);
                                    }
                                    bullet.kill(true);
                                }
                            }
                        }

                        // Check if enemy has collided with player
                        if (hero.collidesWith(enemy, true)) {
                            // Types 14, 15 and 19 are not killed by contact, so they deal their contact
                            // damage on every update in which they overlap the hero.
                            hitHero(enemy.getContactDamage());
                            // types 14, 15 and 19 survive touching the hero
                            if (enemy.getKind() != 14
                                    && enemy.getKind() != 15
                                    && enemy.getKind() != 19) {
                                enemy.kill(true);
                            }
                        }

                        // When a type 15 enemy dies, all type 14 enemies die with it
                        if (enemy.getKind() == 15) {
                            if (enemy.isDead()) {
                                for (int j = enemySpawner.getEnemies().size() - 1; j >= 0; j--) {
                                    TimedMover other = (TimedMover) enemySpawner.getEnemies()
                                            .elementAt(j);
                                    if (other.getKind() == 14) {
                                        other.kill(true);
                                    }
                                }
                            }
                        }

                        if (enemy.isDead()) {
                            // Type 4 must be a CrawlerEnemy and type 9 a Chaser for these casts. Those
                            // deaths shake the camera and use effect kind 1; every other death
                            // uses kind 0.
                            if ((enemy.getKind() == 4 && ((CrawlerEnemy) enemy).hasLanded())
                                    || (enemy.getKind() == 9 && ((Chaser) enemy).isCaught())) {
                                shaking = true;
                                effectManager.spawn(enemy.getX() + (enemy.getWidth() >> 1),
                                        enemy.getY() + (enemy.getHeight() >> 1), (byte) 1);

                            } else {
                                effectManager.spawn(enemy.getX() + (enemy.getWidth() >> 1),
                                        enemy.getY() + (enemy.getHeight() >> 1), (byte) 0);
                            }
                            enemySpawner.removeEnemy(enemy);
                        }
                    }

                    // ENEMY PROJECTILES
                    for (int i = enemySpawner.getAttachments().size() - 1; i >= 0; i--) {
                        Emitter attachment = (Emitter) enemySpawner.getAttachments().elementAt(i);

                        // Loop through enemy's generated projectiles
                        for (int j = attachment.getParticles().size() - 1; j >= 0; j--) {
                            Bullet shot = (Bullet) attachment.getParticles().elementAt(j);

                            // Check if the shot has collided with player
                            if (hero.collidesWith(shot, true) && !levelComplete) {
                                hitHero(shot.getDamage());
                                shot.kill(true);
                            } else // Shots reaching the ground turn to ash
                            if (shot.getY() + shot.getHeight() > groundY) {
                                effectManager.spawn(shot.getX() + (shot.getWidth() >> 1),
                                        shot.getY() + (shot.getHeight() >> 1), (byte) 3);
                                shot.kill(true);
                            }
                        }
                    }

                    effectManager.update();
                    powerUpManager.updateBonuses();

                    // Manage bonuses durations here

                    if (!bulletManager.isActiveFiring()) {
                        hud.clearBonusLed(3);
                    }

                    if (!hero.isBoosted()) {
                        hud.clearBonusLed(2);
                    } else {
                        hud.getSpeedGauge().setValue(1000 - hero.getProgress());
                    }

                    // While the shield bonus is off, shield power is refilled on every update, so
                    // the next shield pickup starts with full power.
                    if (!hero.isShielded()) {
                        hud.clearBonusLed(4);
                        heroShield.setActive(false);
                        hero.refillShield();
                    }

                    if (!bulletManager.isActiveFiring()) {
                        hud.clearBonusLed(3);
                        hud.getGunGauge().setValue(0);
                    } else {
                        hud.getGunGauge().setValue(bulletManager.getShotsLeft());
                    }

                    if (!heroRespawning) {//inactive if in respawning mode

                        int keyStates = CanvasHolder.getInstance().getCanvas().getKeyStates();

                        // key state bits: 2 = up, 4 = left, 0x20 = right
                        if ((keyStates & GameCanvas.UP_PRESSED) != 0
                                && !hero.airborne) {
                            //enter jump mode
                            hero.jump(2);
                            hero.setAirborne(true);
                        } else if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
                            hero.moveLeft();
                            cameraController.update();
                            // The camera is only re-aimed on horizontal moves. The values 4 and 32
                            // passed to the hero equal the left and right key masks.
                            hero.walkLeft(4);
                        } else if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
                            hero.moveRight();
                            cameraController.update();
                            hero.walkRight(32);
                        }
                    }
                    // hero died: play the death animation, then end the game
                    if (!hero.isAlive()) {
                        heroRespawning = true;
                        hero.startBlink(false);
                        // This block runs while isRevived() is false and calls revive(true). The
                        // death sprite must exist before 1060 reads it.
                        if (!hero.isRevived()) {
                            hero.revive(true);
                            hero.setVisible(false);
                            shadowSprite.setVisible(false);
                            ImageCache.getInstance().load("/image/die.png");
                            deathSprite = new MovingSprite("/image/die.png", ImageCache.getInstance().
                                    get("/image/die.png").getWidth() / 6,
                                    ImageCache.getInstance().get("/image/die.png").getHeight());
                            // deathFrames has 21 entries, seven of each image 0..2. The animation
                            // advances one step per update.
                            deathSprite.setFrameSequence(deathFrames);
                            heroContainer.addSprite(deathSprite);

                        }
                        if (deathSprite.getCurrentFrame()
                                != (deathSprite.getFrameCount() - 1)) {
                            deathSprite.setPosition(hero.getX(),
                                    hero.getY()
                                    + Math.abs(hero.getHeight()
                                    - deathSprite.getHeight()));
                            deathSprite.nextFrame();
                        } else {
                            // After the last frame, playing is cleared. The next update takes the
                            // else branch and opens the game-over screen.
                            playing = false;
                            gameOver = true;
                        }
                    }

                    if (hero.airborne) {
                        hero.updateFall();
                    }

                    // Check collision with bonus
                    Actor bonus;
                    for (int i = powerUpManager.getBonuses().size() - 1; i >= 0; i--) {
                        bonus = (Actor) powerUpManager.getBonuses().elementAt(i);
                        if (bonus.collidesWith(hero, true)) {
                            switch (bonus.getValue()) {
                                case 1:
                                    // Lives top out at 3 here. At 3 lives, this bonus refills
                                    // energy instead.
                                    if (Player2.getLives() == 3) {
                                        hero.refillEnergy();
                                    } else {
                                        Player2.gainLife();
                                    }
                                    hud.updateHealth(Player2.getEnergy(),
                                            Player2.getLives());
                                    break;
                                case 2:
                                    hero.activateBoost();
                                    hud.setBonusLed(2);

                                    break;
                                case 3:
                                    bulletManager.setMode(bulletManager.getPowerMode());
                                    hud.setBonusLed(3);
                                    hud.getGunGauge().setMaximum(bulletManager.getMaxShots());

                                    break;
                                case 4:
                                    hero.activateShield(true);
                                    heroShield.setActive(true);
                                    hud.setBonusLed(4);
                                    hud.getShieldGauge().setValue(100);
                                    break;
                                case 5:
                                    bulletManager.setState((byte) 1);
                                    bulletManager.refillActive();
                                    break;
                                case 6:
                                    bulletManager.setState((byte) 2);
                                    bulletManager.refillActive();
                                    break;
                                default:
                                    break;
                            }
                            bonus.kill(true);
                        }
                    }

                    hero.updateBlink();
                    heroShield.updatePosition(hero.getX(), hero.getY(), hero.getWidth(), hero.getHeight());
                    // Update shadow position & frame
                    updateShadow();

                    bulletManager.removeDead();

                    // Animate the sky tiles
                    for (int i = 0; i < animatedTileFrames.length; i++) {
                        animatedTileFrameIndex[i]++;//advance frames by 1
                        if (animatedTileFrameIndex[i] > animatedTileFrames[i].length - 1) {
                            animatedTileFrameIndex[i] = 0;//reset if needed
                        }
                        skyLayer.setAnimatedTile(animatedTileIds[i],
                                animatedTileFrames[i][animatedTileFrameIndex[i]]);

                    }
                    scoreDisplay.floatUp();
                    scoreDisplay.update();

                    if (fireHeld && hero.isAlive()) {
                        hero.startFire();
                        // 1 fires from the hero's right edge, anything else from the left
                        if (hero.getFacing() == 1) {
                            bulletManager.update(
                                    hero.getX()
                                    + hero.getWidth()
                                    - bulletWidth - 5,
                                    hero.getY());
                        } else {
                            bulletManager.update(
                                    hero.getX()
                                    + 5,
                                    hero.getY());
                        }
                    } else {
                        hero.stopFire();
                    }

                    // A cloud whose left edge passes the right end of the ground is placed so its
                    // right edge meets the ground's left end. Clouds move cloudSpeed pixels per
                    // update.
                    for (int i = cloudSprites.size() - 1; i >= 0; i--) {
                        // Reset position once past the right end of the ground
                        TileMap cloud = (TileMap) cloudSprites.elementAt(i);
                        cloud.move(this.cloudSpeed, 0);

                        if (cloud.getX() > (groundSprite.getX() + groundSprite.getWidth())) {
                            cloud.setPosition(groundSprite.getX() - cloud.getWidth(), cloud.getY());
                        }
                    }


                    // The fog speed is held in a band. Once its whole part passes the threshold,
                    // it drops by one unit and loses its fraction, and then fogSpeedStep is added
                    // again. The shift per frame therefore cycles instead of growing on every
                    // update.
                    if (FixedMath.toInt(fogSpeed) > FixedMath.toInt(1)) {
                        fogSpeed = FixedMath.fromInt(FixedMath.toInt(fogSpeed) - 1);
                    }
                    fogSpeed += fogSpeedStep;

                    for (int i = fogSprites.size() - 1; i >= 0; i--) {
                        // Reset position once past the right end of the ground
                        MovingSprite fog = (MovingSprite) fogSprites.elementAt(i);
                        // Only the whole part moves the strip. The fraction keeps building across
                        // frames, so a speed below one pixel still moves the strip every few
                        // updates.
                        int x = FixedMath.toInt(fogSpeed);
                        fog.move(x, 0);

                        // The fog test uses >=, so a strip exactly at the edge also wraps.
                        if (fog.getX() >= (groundSprite.getX() + groundSprite.getWidth())) {
                            fog.setPosition(groundSprite.getX() - fog.getWidth(), fog.getY());
                        }
                    }

                    // A level ends only after the spawner is finished and every effect has played
                    // out.
                    if (enemySpawner.isFinished() && effectManager.isEmpty()) {
                        // If levelNumber equals getLastLevel, the run is won. Otherwise the
                        // level-complete panel is shown.
                        if (levelNumber != levelData.getLastLevel()) {
                            levelComplete = true;

                        } else {
                            playing = false;
                            gameWon = true;
                        }
                    }
                } else {
                    // This branch is reached once playing is false, either after the death
                    // animation or after a win.
                    if (gameWon) {

                        int currentPageIndex = PageNavigator.getInstance().getCurrentIndex();
                        registerScore(levelNumber, hero.getPoints());

                        PageNavigator.getInstance().getPage(currentPageIndex).setCurrentScore(sumLevelScores());
                        PageNavigator.getInstance().getPage(currentPageIndex).saveScores();
                        UrlAction urlAction = new UrlAction(GameScreen.this, "OPENMENU", "youwinscreen");
                        urlAction.execute();

                    }

                    if (gameOver) {
                        int currentPageIndex = PageNavigator.getInstance().getCurrentIndex();
                        registerScore(levelNumber, hero.getPoints());

                        PageNavigator.getInstance().getPage(currentPageIndex).setCurrentScore(sumLevelScores());
                        PageNavigator.getInstance().getPage(currentPageIndex).saveScores();
                        UrlAction urlAction = new UrlAction(GameScreen.this, "OPENMENU", "gameoverscreen");
                        urlAction.execute();

                    }
                }
            }
        }
    }


    /**
     * A missing or unreadable entry counts as 0. Only a higher score is written, so a score of 0
     * is never stored.
     */
    private static void registerScore(int level, int score) {
        Settings settings = EMidlet.getInstance().getSettings();

        String scoreKey = "scorelevel" + level;

        int current = 0;
        try {
            current = Integer.parseInt(settings.get(scoreKey));
        } catch (Exception e) {
        }

        if (score > current) {
            settings.put(new SettingEntry(scoreKey, Integer.toString(score)));
        }
    }

    private static int getLevelScore(int level) {
        int currentScore = 0;
        try {
            currentScore = Integer.parseInt(EMidlet.getInstance().getSettings()
                    .get("scorelevel" + level));
        } catch (Exception e) {
        }
        return currentScore;
    }

    /**
     * This sums levels 1..20. Unreadable entries add 0.
     */
    private static int sumLevelScores() {
        Settings settings = EMidlet.getInstance().getSettings();

        int total = 0;
        for (int i = 1; i <= 20; i++) {
            try {
                total += Integer.parseInt(settings.get("scorelevel" + i));
            } catch (Exception e) {
            }
        }

        return total;
    }
}
