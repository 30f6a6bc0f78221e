package com.jarbull.efw.manager;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.CanvasHolder;
import unnamed.PageNavigator;
import unnamed.RecordStorage;

/**
 * The framework's MIDlet: it keeps the settings store and the one canvas, and runs the game's
 * start, pause, resume and destroy hooks.
 */
public abstract class EMidlet extends MIDlet {
    private static EMidlet instance;
    private Settings settings;
    private Screen userCanvas;

    public static EMidlet getInstance() {
        return instance;
    }

    /**
     * The first call opens the settings store and the canvas, starts the game and loads page 0
     * with the game paused; later calls resume it.
     */
    protected final void startApp() {
        if (instance == this) {
            resume();
            return;
        }
        instance = this;
        RecordStorage.getInstance().openStore("settings");
        settings = new Settings();
        Display.getDisplay(this).setCurrent(CanvasHolder.getInstance().getCanvas());
        start();
        pauseGame(true);
        PageNavigator.getInstance().goTo(0, false);
    }

    protected final void pauseApp() {
        pause();
    }

    protected final void destroyApp(boolean unconditional) {
        destroy();
    }

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    public final Settings getSettings() {
        return settings;
    }

    public final void setUserCanvas(Screen userCanvas) {
        this.userCanvas = userCanvas;
        CanvasHolder.getInstance().getCanvas().setUserCanvas(userCanvas);
    }

    public final Screen getUserCanvas() {
        return userCanvas;
    }

    /**
     * While paused, the user canvas is neither updated nor painted.
     */
    public final void pauseGame(boolean paused) {
        CanvasHolder.getInstance().getCanvas().setPaused(paused);
    }
}
