package com.jarbull.efw.manager;

import javax.microedition.lcdui.Graphics;

/**
 * A game screen the canvas updates and paints: the delays are the milliseconds between two
 * updates and between two paints.
 */
public abstract class Screen {
    private int paintDelay;
    private int tickDelay;

    public final void setPaintDelay(int paintDelay) {
        this.paintDelay = paintDelay;
    }

    public final int getPaintDelay() {
        return paintDelay;
    }

    public final void setTickDelay(int tickDelay) {
        this.tickDelay = tickDelay;
    }

    public final int getTickDelay() {
        return tickDelay;
    }

    /**
     * Key hooks; the codes are the framework's (see unnamed.InputManager).
     */
    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public abstract void paint(Graphics g);

    public abstract void update();
}
