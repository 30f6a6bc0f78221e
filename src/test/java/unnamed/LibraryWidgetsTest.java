package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.jarbull.efw.manager.MediaItem;
import com.jarbull.efw.manager.MediaManager;
import com.jarbull.efw.manager.ScreenListener;
import com.jarbull.efw.manager.WidgetManager;

/**
 * The widgets lay out, draw, take keys and tell their manager. Text is set in a
 * block font: every character a black 4x6 box, the space a white one.
 */
public class LibraryWidgetsTest {
    static final int BLACK = 0, WHITE = 0xFFFFFF;
    static final String WORD = "aaaaa"; // 20 pixels

    private static Object gameFont;

    @BeforeClass
    public static void boot() {
        Phone.boot();
        Phone.stopTicks();
        gameFont = FontHelper.getInstance().getFont();
    }

    @Before
    public void blockFont() {
        Image sheet = Image.createImage(8, 6);
        Graphics g = sheet.getGraphics();
        g.setColor(BLACK);
        g.fillRect(0, 0, 4, 6);
        ImageCache.getInstance().put("/libtest/block.png", sheet);
        Hashtable regions = new Hashtable();
        regions.put("?", new int[] { 0, 0, 4, 6 });
        regions.put(" ", new int[] { 4, 0, 4, 6 });
        FontHelper.getInstance().setFont(new BitmapFont("/libtest/block.png", regions, 0));
    }

    @After
    public void restoreGameFont() {
        FontHelper.getInstance().setFont(gameFont);
    }

    static String words(int n) {
        StringBuffer s = new StringBuffer(WORD);
        for (int i = 1; i < n; i++) {
            s.append(' ').append(WORD);
        }
        return s.toString();
    }

    static Image paint(Widget w) {
        Image image = Image.createImage(176, 220);
        w.paint(image.getGraphics());
        return image;
    }

    static int px(Image image, int x, int y) {
        return Phone.pixel(image, x, y);
    }

    /** Counts the runs of white pixels on row y from x0 to x1. */
    static int whiteRuns(Image image, int y, int x0, int x1) {
        int runs = 0;
        for (int x = x0; x <= x1; x++) {
            runs += px(image, x, y) == WHITE && (x == x0 || px(image, x - 1, y) != WHITE) ? 1 : 0;
        }
        return runs;
    }

    /** A menu whose onFinished count is in finished[0]. */
    static WidgetManager menu(final int[] finished) {
        WidgetManager menu = new WidgetManager("libtest");
        menu.setListener(new ScreenListener() {
            public void onFinished() {
                finished[0]++;
            }
        });
        return menu;
    }

    @Test
    public void textAreaWrapsAndAligns() {
        // 8 words (188 px, wider than the screen) wrap 4 to a line in the 100x20 box
        TextArea area = new TextArea("area", words(8));
        area.setBorderWidth(0);
        area.setPosition(10, 10);
        Image plain = paint(area);
        assertEquals(BLACK, px(plain, 10, 10));
        assertEquals(BLACK, px(plain, 10, 16));
        assertEquals(WHITE, px(plain, 10, 22));
        assertEquals(BLACK, px(plain, 10 + 91, 10));
        assertEquals(WHITE, px(plain, 10 + 92, 10));
        // centred both ways: lines end at 92, so they move (100 + 4 - 92) / 2 = 6 right and
        // (20 - 12) / 2 = 4 down
        area.setAlignment(1 | 4);
        Image centred = paint(area);
        assertEquals(WHITE, px(centred, 10 + 5, 10 + 4));
        assertEquals(BLACK, px(centred, 10 + 6, 10 + 4));
        assertEquals(BLACK, px(centred, 10 + 6, 10 + 15));
        assertEquals(WHITE, px(centred, 10 + 6, 10 + 3));
        // right aligned: 8 right
        area.setAlignment(2);
        assertEquals(BLACK, px(paint(area), 10 + 8, 10));
        assertEquals(WHITE, px(paint(area), 10 + 7, 10));
    }

    @Test
    public void textAreaScrollsByKeyAndByItselfWithItsBar() {
        // 11 words in a 100x12 box: a 10 px bar margin leaves 3 words a line, 4 lines, 2 shown
        TextArea area = new TextArea("area", words(11));
        area.setBorderWidth(0);
        area.setSize(100, 12);
        Image top = paint(area);
        assertEquals(BLACK, px(top, 50, 7));
        assertTrue(px(top, 92, 1) != 0xEDEDED); // the bar's band at the top
        area.handleKey(222);
        area.handleKey(208);
        Image bottom = paint(area);
        assertEquals(WHITE, px(bottom, 50, 7)); // the short last line is now the second
        assertEquals(BLACK, px(bottom, 26, 7));
        assertEquals(0xEDEDED, px(bottom, 92, 1));
        assertTrue(px(bottom, 92, 9) != 0xEDEDED);
        area.handleKey(221);
        area.handleKey(202);
        assertEquals(BLACK, px(paint(area), 50, 7));

        // by itself: one line every fifth paint, back to the top at the end
        area.setScrollOffset(6);
        for (int i = 0; i < 5; i++) {
            paint(area);
        }
        assertTrue(px(paint(area), 92, 5) != 0xEDEDED);
        for (int i = 0; i < 4; i++) {
            paint(area);
        }
        Image wrapped = paint(area);
        assertTrue(px(wrapped, 92, 1) != 0xEDEDED);
        assertEquals(BLACK, px(wrapped, 50, 7));

        // lower on the screen, with auto-scroll at offset 0, after a key step down and up: it
        // scrolls, wraps back to the top, and the keys then reach the bottom
        area.setPosition(0, 30);
        area.setScrollOffset(0);
        area.handleKey(222);
        area.handleKey(221);
        for (int i = 0; i < 4; i++) {
            paint(area);
        }
        assertTrue(px(paint(area), 92, 30 + 5) != 0xEDEDED);
        for (int i = 0; i < 4; i++) {
            paint(area);
        }
        area.handleKey(222);
        area.handleKey(222);
        Image end = paint(area);
        assertEquals(WHITE, px(end, 50, 30 + 7));
        assertEquals(BLACK, px(end, 26, 30 + 7));
    }

    @Test
    public void textAreaTellsItsManagerAboutScrollingAndDone() {
        int[] finished = new int[1];
        WidgetManager menu = menu(finished);
        TextArea area = new TextArea("area", words(11));
        area.setSize(100, 12);
        menu.add(area);
        area.setScrolling(true);
        menu.onDismiss(222); // the key scrolls; the menu stays
        assertEquals(0, finished[0]);
        area.setDone(true);
        assertEquals(1, finished[0]);
        area.setScrolling(false);
        menu.onDismiss(211);
        assertEquals(2, finished[0]);
    }

    @Test
    public void textLabelCentresTextThatFitsAndWrapsTheRest() {
        TextLabel label = new TextLabel("label");
        label.setBorderWidth(0);
        label.setSize(60, 30);
        label.setPosition(20, 20);
        label.setText("aa");
        Image centred = paint(label);
        assertEquals(WHITE, px(centred, 20 + 25, 20 + 12));
        assertEquals(BLACK, px(centred, 20 + 26, 20 + 12));
        assertEquals(BLACK, px(centred, 20 + 33, 20 + 17));
        assertEquals(WHITE, px(centred, 20 + 34, 20 + 17));
        assertEquals(WHITE, px(centred, 20 + 26, 20 + 18));
        // 68 px in 60: two lines from y 9, two words on the first
        label.setText(words(3));
        Image wrapped = paint(label);
        assertEquals(BLACK, px(wrapped, 20, 20 + 9));
        assertEquals(BLACK, px(wrapped, 20 + 24, 20 + 9));
        assertEquals(WHITE, px(wrapped, 20 + 48, 20 + 9));
        assertEquals(BLACK, px(wrapped, 20, 20 + 15));
        assertEquals(WHITE, px(wrapped, 20 + 24, 20 + 15));
    }

    @Test
    public void nameEntryTypesDeletesAndConfirmsAndHoldsTheFocus() {
        int[] finished = new int[1];
        WidgetManager menu = menu(finished);
        NameEntryPanel panel = new NameEntryPanel("name");
        menu.add(panel);
        panel.setSize(145, 0);
        panel.setSelected(true);
        panel.setText("JOE");
        panel.setHighlighted(true);
        menu.onDismiss(225); // select on "A" clears the preset text and types
        assertEquals("A", panel.getText());
        assertEquals(0, finished[0]);
        panel.handleKey(224);
        panel.handleKey(205);
        panel.handleKey(222); // one row down from "B" (16 columns): "R"
        panel.handleKey(225);
        assertEquals("ABR", panel.getText());
        panel.handleKey(202); // back up, then up again wraps to the last row: "8" (33)
        panel.handleKey(221);
        for (int i = 0; i < 4; i++) {
            panel.handleKey(206); // right to "c" (delete, 37)
        }
        panel.handleKey(225);
        assertEquals("AB", panel.getText());
        panel.handleKey(206); // "OK" confirms
        panel.handleKey(225);
        assertEquals("AB", panel.getText());
        assertFalse(panel.getSelected());
        panel.setMaxLength(2);
        panel.setSelected(true);
        panel.handleKey(224); // wraps to "A", which no longer fits
        panel.handleKey(-203);
        assertEquals("AB", panel.getText());
        Image drawn = paint(panel);
        // the typed text is centred over the keys, 5 px left: (145 / 2) - 4 - 5 = 63
        assertEquals(BLACK, px(drawn, 63, 1));
        assertEquals(BLACK, px(drawn, 70, 5));
        assertEquals(WHITE, px(drawn, 62, 1));
        assertEquals(WHITE, px(drawn, 71, 1));
        panel.setHighlighted(false);
        menu.onDismiss(225);
        assertEquals(1, finished[0]);
    }

    @Test
    public void shapeProgressDrawsItsBarAndArcByPercent() {
        ShapeProgress bar = new ShapeProgress("bar");
        bar.setPosition(10, 10);
        bar.setPercent(50);
        Image half = paint(bar);
        // border white, inside black, fill white over 96 * 50% = 48 px from x 2
        assertEquals(WHITE, px(half, 10, 10));
        assertEquals(BLACK, px(half, 11, 12));
        assertEquals(WHITE, px(half, 12 + 47, 13));
        assertEquals(BLACK, px(half, 12 + 48, 13));
        bar.setPercent(100);
        assertEquals(WHITE, px(paint(bar), 12 + 95, 13));

        ShapeProgress arc = new ShapeProgress("arc");
        arc.setShape(12);
        arc.setSize(40, 40);
        arc.setPercent(25);
        Image quarter = paint(arc);
        // the filled quarter runs from 3 to 12 o'clock
        assertEquals(WHITE, px(quarter, 28, 12));
        assertEquals(BLACK, px(quarter, 12, 12));
        assertEquals(BLACK, px(quarter, 28, 28));
        arc.setShape(13);
        arc.setPercent(50);
        Image outline = paint(arc);
        // the outline runs round the right half only, the inside stays empty
        assertEquals(1, whiteRuns(outline, 20, 1, 38));
        assertEquals(0, whiteRuns(outline, 20, 1, 30));
        arc.setShape(10); // image frames without a background: the overlay's first frame
        arc.setOverlay(new TileSprite("/libtest/block.png", 4, 6, 8, 6, false));
        assertEquals(BLACK, px(paint(arc), 0, 0));
    }

    @Test
    public void cyclicItemCyclesItsLabelsAndRefreshesItsParent() {
        CyclicTextItem item = new CyclicTextItem("sound");
        item.setLabels(new String[] { "off", "on" }, true);
        item.setText("gameoverscreen", true);
        String prefix = Localizer.translate("gameoverscreen") + " ";
        assertEquals(prefix + "off", ((Selectable) item).prefix);
        new WidgetManager("libtest").add(item); // the menu is the item's parent
        item.select(true);
        assertEquals(1, item.getSelectedIndex());
        assertEquals(prefix + "on", ((Selectable) item).prefix);
        item.select(true);
        assertEquals(prefix + "off", ((Selectable) item).prefix);
        item.setSize(176, 6);
        item.setPrefix("ab");
        Image drawn = paint(item);
        assertEquals(BLACK, px(drawn, 3 * 4 + 2, 2)); // "ab off"
        assertEquals(BLACK, px(drawn, 23, 2));
        assertEquals(WHITE, px(drawn, 24, 2));
    }

    @Test
    public void speechBubbleFacesTheScreenCentre() {
        FontHelper.getInstance().setFont(null);
        FontHelper.getInstance().setFontSize(2);
        int bubbleWidth = FontHelper.getInstance().stringWidth("hi") + 10;
        int bubbleHeight = FontHelper.getInstance().stringHeight("hi");
        FontHelper.getInstance().setFont(null);

        SpeechBubble bubble = new SpeechBubble("bubble");
        bubble.setSize(40, 20);
        bubble.setText("hi");
        bubble.setPosition(10, 10);
        assertEquals(WHITE, px(paint(bubble), 14, 10 + 28 + bubbleHeight / 2));
        bubble.select(true);
        Image below = paint(bubble);
        assertEquals(BLACK, px(below, 14, 10 + 28 + bubbleHeight / 2)); // under the item
        assertEquals(0xFF0000, px(below, 10, 10));

        bubble.setPosition(120, 150); // lower right: above, right edges lined up
        Image above = paint(bubble);
        assertEquals(BLACK, px(above, 120 + 40 - 3, 150 - 8 - bubbleHeight / 2));
        assertEquals(WHITE, px(above, 120 + 40 - bubbleWidth - 3, 150 - 8 - bubbleHeight / 2));
        assertEquals(WHITE, px(above, 120 + 40 - 3, 150 + 20 + 8 + bubbleHeight / 2));
    }

    @Test
    public void mediaViewDrawsTheServiceItemAndOpensItsAddress() throws Exception {
        java.lang.reflect.Field field = MediaManager.class.getDeclaredField("items");
        field.setAccessible(true);
        Vector items = (Vector) field.get(MediaManager.getInstance());
        MediaItem ad = new MediaItem(0, "ab", "http://127.0.0.1/ad");
        items.addElement(ad);
        try {
            int[] finished = new int[1];
            WidgetManager menu = menu(finished);
            MediaView view = new MediaView("media");
            menu.add(view);
            view.setBackgroundColor(WHITE);
            view.setTextColor(BLACK);
            view.setBorderWidth(0);
            Phone.lastPlatformRequest = null;
            view.activate(true); // no item yet
            assertEquals(null, Phone.lastPlatformRequest);
            paint(view); // takes the item
            FontHelper.getInstance().setFontSize(2);
            int w = FontHelper.getInstance().stringWidth("ab"), h = FontHelper.getInstance().stringHeight("ab");
            FontHelper.getInstance().setFont(null);
            view.setSelected(true);
            Image drawn = paint(view);
            int left = (150 - w) / 2, top = (150 - h) / 2;
            assertEquals(0xFF0000, px(drawn, left, top)); // the frame round the text
            assertEquals(0xFF0000, px(drawn, left + w / 2, (150 + h) / 2));
            boolean ink = false;
            for (int x = left + 1; x < left + w; x++) {
                ink |= px(drawn, x, top + h / 2) == BLACK;
            }
            assertTrue(ink);
            assertEquals(WHITE, px(drawn, left - 2, top + h / 2));
            menu.onDismiss(211); // selected, it holds the focus
            assertEquals(0, finished[0]);
            view.activate(true);
            assertEquals("http://127.0.0.1/ad", Phone.lastPlatformRequest);
            view.setSelected(false);
            menu.onDismiss(211);
            assertEquals(1, finished[0]);
        } finally {
            items.removeElement(ad);
            Phone.lastPlatformRequest = null;
        }
    }
}
