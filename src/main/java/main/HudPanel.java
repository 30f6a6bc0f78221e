/*
 * Builds the bottom HUD once in the constructor and adds its sprites to the shared layer: the bar
 * backgrounds, icons, LED tile maps and digit counter, each placed relative to the others and to
 * the screen. The four gauges are not in the layer, so paint draws them itself along with the
 * "health" label. Game code then updates the HUD through updateHealth, setDigits, the bonus LED
 * calls and the returned gauge objects.
 */
package main;

import javax.microedition.lcdui.Graphics;

import unnamed.FontHelper;
import unnamed.ImageCache;
import unnamed.MovingSprite;
import unnamed.SpriteContainer;
import unnamed.TileMap;

/**
 * Bottom-of-screen HUD with a left bar holding the lives LEDs, a mirrored right bar holding
 * power-up LEDs, a health gauge, three stacked gauges and a centred five-digit counter.
 */
public final class HudPanel {
    private SpriteContainer layer;
    private LedBonusDisplay livesBar;
    private MovingSprite barBackground;
    private MovingSprite rightBarBackground;
    private TileMap bonusLeds;
    private GaugeBar healthGauge;
    private int screenWidth;
    private int[] bonusLightValues = new int[]{2, 3, 4};
    private TileMap digits;
    private GaugeBar shieldGauge;
    private int screenHeight;
    private int[] initialBonusFrames = new int[]{1};
    private MovingSprite healthIcon;
    private GaugeBar speedGauge;
    private int ledWidth;
    private MovingSprite bonusIcon;
    private GaugeBar gunGauge;
    private int ledHeight;
    private int ledColumns;
    private int ledRows;
    private int initialLives;

    public HudPanel(SpriteContainer layer, int screenWidth, int screenHeight) {
        this.layer = layer;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.initialLives = 3;
        this.ledColumns = 3;
        this.ledRows = 1;
        // The LED image holds four frames side by side, so one cell is a quarter of its width.
        this.ledWidth = ImageCache.getInstance().get("/image/LEDbonus.png").getWidth() >> 2;
        this.ledHeight = ImageCache.getInstance().get("/image/LEDbonus.png").getHeight();

        this.barBackground = new MovingSprite("/image/barBgr.png", ImageCache.getInstance().get("/image/barBgr.png").getWidth(), ImageCache.getInstance().get("/image/barBgr.png").getHeight());
        // Both bar backgrounds sit 3 px above the bottom edge and 2 px in from their side. The
        // right one is the same image mirrored.
        this.barBackground.setPosition(2, this.screenHeight - this.barBackground.getHeight() - 3);

        if (this.livesBar != null) {
            this.layer.removeSprite(this.livesBar.getSprite());
        }

        this.livesBar = new LedBonusDisplay(3, 1, this.ledWidth, this.ledHeight, this.initialLives, 0, this.initialBonusFrames);
        // Centres the three-cell lives display inside the left bar. For a bar 60 px wide and 12 px
        // cells, x is bar x + (60 - 36) / 2, which is bar x + 12; y is centred the same way.
        this.livesBar.getSprite().setPosition(this.barBackground.getX() + (this.barBackground.getWidth() - this.ledWidth * 3 >> 1), this.barBackground.getY() + (this.barBackground.getHeight() - this.ledHeight >> 1));

        this.rightBarBackground = new MovingSprite("/image/barBgr.png", ImageCache.getInstance().get("/image/barBgr.png").getWidth(), ImageCache.getInstance().get("/image/barBgr.png").getHeight());
        this.rightBarBackground.setTransform(2);
        this.rightBarBackground.setPosition(this.screenWidth - this.rightBarBackground.getWidth() - 2, this.screenHeight - this.rightBarBackground.getHeight() - 3);


        // Needs rightBarBackground already placed, because initLeds centres the bonus LEDs on it.
        this.initLeds();

        this.healthIcon = new MovingSprite("/image/indexHealth.png");
        // The health icon starts at the left bar's right edge, and the bonus icon below ends at
        // the right bar's left edge.
        this.healthIcon.setPosition(this.barBackground.getX() + this.barBackground.getWidth(), this.screenHeight - this.healthIcon.getHeight() - 3);
        this.bonusIcon = new MovingSprite("/image/indexBonus.png");
        this.bonusIcon.setPosition(this.rightBarBackground.getX() - this.bonusIcon.getWidth(), this.screenHeight - this.bonusIcon.getHeight() - 3);
        // The three bonus gauges split the bonus icon's height into thirds. With a 30 px icon they
        // are 10 px thick at y, y + 10 and y + 20.
        int gaugeHeight = this.bonusIcon.getHeight() / 3;
        // Health grows rightward over the health icon, using the icon's height as thickness and
        // its width as the full length, for a maximum of 100.
        this.healthGauge = new GaugeBar(this.healthIcon.getX(), this.healthIcon.getY(), this.healthIcon.getHeight(), this.healthIcon.getWidth(), 100, (byte) 1);
        this.healthGauge.color = 16712510;
        // Direction 0 fills leftward from the icon's right edge. Speed scales 0..1000, gun 0..1
        // and shield 0..100.
        this.speedGauge = new GaugeBar(this.bonusIcon.getX() + this.bonusIcon.getWidth(), this.bonusIcon.getY(), gaugeHeight, this.bonusIcon.getWidth(), 1000, (byte) 0);
        this.speedGauge.setValue(0);
        this.speedGauge.color = 16760576;
        this.gunGauge = new GaugeBar(this.bonusIcon.getX() + this.bonusIcon.getWidth(), this.bonusIcon.getY() + gaugeHeight, gaugeHeight, this.bonusIcon.getWidth(), 1, (byte) 0);
        this.gunGauge.setValue(0);
        this.gunGauge.color = 65407;
        this.shieldGauge = new GaugeBar(this.bonusIcon.getX() + this.bonusIcon.getWidth(), this.bonusIcon.getY() + (gaugeHeight << 1), gaugeHeight, this.bonusIcon.getWidth(), 100, (byte) 0);
        this.shieldGauge.setValue(0);
        this.shieldGauge.color = 32255;
        // Five tiles in one row, each a tenth as wide as digits.png, so the image holds ten
        // glyphs.
        this.digits = new TileMap(5, 1, "/image/digits.png", ImageCache.getInstance().get("/image/digits.png").getWidth() / 10, ImageCache.getInstance().get("/image/digits.png").getHeight());
        this.digits.setPosition(this.screenWidth - this.digits.getWidth() >> 1, this.screenHeight - this.digits.getHeight() - 3);
        this.setDigits(0);
        this.layer.addSprite(this.digits);
        layer.addSprite(this.livesBar.getSprite());
        layer.addSprite(this.bonusLeds);
        layer.addSprite(this.barBackground);
        layer.addSprite(this.rightBarBackground);
        layer.addSprite(this.healthIcon);
        layer.addSprite(this.bonusIcon);
        // paint draws its label with whatever font FontHelper holds, and this line sets it to the
        // "title" font.
        FontHelper.getInstance().setFont(FontHelper.getInstance().getFont("title"));
    }

    private void initLeds() {
        // The tile map is built only once; later calls just switch the LEDs off again.
        if (this.bonusLeds == null) {
            this.bonusLeds = new TileMap(this.ledColumns, this.ledRows, "/image/LEDbonus.png", this.ledWidth, this.ledHeight);
            this.bonusLeds.setPosition(this.rightBarBackground.getX() + (this.rightBarBackground.getWidth() - this.bonusLeds.getTileWidth() * this.ledColumns >> 1), this.rightBarBackground.getY() + (this.rightBarBackground.getHeight() - this.bonusLeds.getTileHeight() * this.ledRows >> 1));
        }

        // Sets one bonus cell per entry in bonusLightValues to tile 0.
        for (int index = this.bonusLightValues.length - 1; index >= 0; index--) {
            this.bonusLeds.setCell(index, 0, 0);
        }

    }

    /**
     * bonusType must be 2, 3 or 4, which maps to column 0, 1 or 2 lit with tile 2, 3 or 4. For
     * example, type 3 puts tile 3 in column 1.
     */
    public final void setBonusLed(int bonusType) {
        this.bonusLeds.setCell(bonusType - 2, 0, this.bonusLightValues[bonusType - 2]);
    }

    /**
     * Uses the same column mapping as setBonusLed.
     */
    public final void clearBonusLed(int bonusType) {
        this.bonusLeds.setCell(bonusType - 2, 0, 0);
    }

    public final void paint(Graphics graphics) {
        this.healthGauge.paint(graphics);
        this.speedGauge.paint(graphics);
        this.gunGauge.paint(graphics);
        this.shieldGauge.paint(graphics);
        // The label sits just above the health icon, starting at the left bar's right edge.
        FontHelper.getInstance().drawText(graphics, "health", this.barBackground.getX() + this.barBackground.getWidth(), this.healthIcon.getY() - FontHelper.getInstance().stringHeight("health"));
    }

    public final void updateHealth(int health, byte lives) {
        // Health runs 0 to 100 on the gauge and is clamped outside that range. lives lights that
        // many of the three LEDs.
        this.healthGauge.setValue(health);
        this.livesBar.setCount(lives);
    }

    public final GaugeBar getGunGauge() {
        return this.gunGauge;
    }

    public final GaugeBar getSpeedGauge() {
        return this.speedGauge;
    }

    public final GaugeBar getShieldGauge() {
        return this.shieldGauge;
    }

    /**
     * Digits are written from cell 0, so the number is left-aligned and cells past its length keep
     * what they showed before. Each digit is shifted by one to pick its tile, so 42 sets cells 0
     * and 1 to tiles 5 and 3.
     */
    public final void setDigits(int number) {
        for (int index = this.toDigits(number).length - 1; index >= 0; index--) {
            this.digits.setCell(index, 0, this.toDigits(number)[index] + 1);
        }

    }

    /**
     * Uses square and multiply. For pow(10, 3), the low bit makes result 10 and base 100, the next
     * bit makes result 1000, and 1000 is returned.
     */
    private static int pow(int base, int exponent) {
        int result;
        for (result = 1; exponent > 0; base *= base) {
            if ((exponent & 1) > 0) {
                result *= base;
            }

            exponent >>= 1;
        }

        return result;
    }

    private int[] toDigits(int number) {
        int digitCount;
        // Finds the smallest count for which 10 to that power exceeds number, so 0 and any smaller
        // number get one digit.
        for (digitCount = 1; pow(10, digitCount) <= number; ++digitCount) {
        }

        int[] result = new int[digitCount];

        // Fills the most significant digit first. 305 gets 3 digits: 305 % 1000 / 100 = 3, 305 %
        // 100 / 10 = 0 and 305 % 10 = 5, giving [3, 0, 5].
        for (int power = result.length - 1; power >= 0; power--) {
            result[result.length - 1 - power] = number % pow(10, power + 1) / pow(10, power);
        }

        return result;
    }
}
