package unnamed;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.jarbull.efw.manager.EMidlet;

import main.GameScreen;
import main.Main;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test harness: boots the real MIDlet main.Main in MicroEmulator, in this JVM, once, as
 * org.microemu.app.Headless does, and drives it the way the phone does.
 */
public final class Phone {
    public static final int KEY_UP = -1, KEY_DOWN = -2, KEY_LEFT = -3, KEY_RIGHT = -4, KEY_SELECT = -5,
            KEY_SOFT1 = -6;
    private static Main midlet;

    private Phone() {
    }

    /**
     * Starts the MIDlet on the first call and waits until the level list has loaded.
     */
    public static synchronized Main boot() {
        if (midlet == null) {
            EmulatorContext context = new EmulatorContext() {
                private DisplayComponent displayComponent = new NoUiDisplayComponent();
                private InputMethod inputMethod = new J2SEInputMethod();
                private DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                private FontManager fontManager = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() {
                    return displayComponent;
                }

                public InputMethod getDeviceInputMethod() {
                    return inputMethod;
                }

                public DeviceDisplay getDeviceDisplay() {
                    return deviceDisplay;
                }

                public FontManager getDeviceFontManager() {
                    return fontManager;
                }

                public InputStream getResourceAsStream(String name) {
                    return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
                }

                public boolean platformRequest(String url) {
                    lastPlatformRequest = url;
                    return false;
                }
            };
            Common emulator = new Common(context);
            ArrayList params = new ArrayList();
            params.add("--rms");
            params.add("memory");
            params.add("--appclassloader");
            params.add("system");
            params.add("main.Main");
            emulator.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true,
                    false), J2SEDevice.class);
            emulator.initMIDlet(true);
            midlet = (Main) MIDletBridge.getCurrentMIDlet();
            waitForPage();
        }
        return midlet;
    }

    /** The address last handed to the phone by MIDlet.platformRequest. */
    public static String lastPlatformRequest;

    /**
     * Closes any menu and opens the level list again with the game restarted, as a finished menu
     * does.
     */
    public static void restart() {
        canvas().setMenu(null);
        EMidlet.getInstance().pauseGame(true);
        PageNavigator.getInstance().goTo(0, true);
        waitForPage();
    }

    /**
     * Opens level n from a restarted level list with the program's keys.
     */
    public static void startLevel(int n) {
        restart();
        for (int i = 1; i < n; i++) {
            click(KEY_DOWN);
        }
        click(KEY_SELECT);
        waitForPage();
    }

    /** Reads a private field, for jobs with no other observable surface. */
    public static Object get(Object owner, String name) {
        try {
            Field field = findField(owner.getClass(), name);
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        try {
            findField(owner.getClass(), name).set(owner, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field findField(Class type, String name) {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static MainCanvas canvas() {
        return CanvasHolder.getInstance().getCanvas();
    }

    public static GameScreen game() {
        return (GameScreen) midlet.getUserCanvas();
    }

    /**
     * Waits until the page being loaded has run its resume action and unpaused the game.
     */
    public static void waitForPage() {
        long end = System.currentTimeMillis() + 20000;
        while (ImageCache.getInstance().getListener() != null || canvas().updateListener == null) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("page did not load");
            }
            sleep(5);
        }
    }

    /**
     * Stops the canvas's timer so that the test runs the ticks itself with tick().
     */
    public static void stopTicks() {
        if (canvas().timer != null) {
            canvas().timer.cancel();
        }
    }

    /**
     * Runs n ticks as the canvas's UpdateTask does.
     */
    public static void tick(int n) {
        UpdateTask task = new UpdateTask(canvas());
        for (int i = 0; i < n; i++) {
            task.run();
        }
    }

    /**
     * A raw key press as the phone reports it; returns once the canvas has handled it.
     */
    public static void press(int rawKey) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(rawKey);
        flushEvents();
    }

    public static void release(int rawKey) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(rawKey);
        flushEvents();
    }

    public static void click(int rawKey) {
        press(rawKey);
        release(rawKey);
    }

    /** A pointer press as a touch phone reports it; returns once the canvas has handled it. */
    public static void touch(int x, int y) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(x, y);
        flushEvents();
    }

    private static void flushEvents() {
        final Object done = new Object();
        final boolean[] ran = new boolean[1];
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                synchronized (done) {
                    ran[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 10000;
            while (!ran[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(100);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Paints what the canvas shows (the open menu, else the game) into a new image.
     */
    public static Image screen() {
        Image image = Image.createImage(canvas().getWidth(), canvas().getHeight());
        Graphics g = image.getGraphics();
        if (canvas().getMenu() != null) {
            canvas().getMenu().paint(g);
        } else {
            game().paint(g);
        }
        return image;
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
