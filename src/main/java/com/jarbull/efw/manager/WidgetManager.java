package com.jarbull.efw.manager;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.CanvasHolder;
import unnamed.Focusable;
import unnamed.Screen;
import unnamed.Selectable;
import unnamed.Widget;

/**
 * A menu screen: it paints its widgets over a black screen and hands them the keys. A key
 * dismisses it unless a widget holds the focus or is scrolling; a widget that is done finishes it.
 */
public class WidgetManager implements Screen {
    private String name;
    private Vector widgets = new Vector();
    private ScreenListener listener;
    private boolean focused;
    private boolean scrolling;

    public WidgetManager(String name) {
        this.name = name;
    }

    /**
     * The widget reports to this manager; a Selectable also refreshes it.
     */
    public final void add(Widget widget) {
        widget.setManager(this);
        if (widget instanceof Selectable) {
            ((Selectable) widget).parent = this;
        }
        widgets.addElement(widget);
    }

    public String getName() {
        return name;
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        for (int i = 0; i < widgets.size(); i++) {
            ((Widget) widgets.elementAt(i)).paint(g);
        }
    }

    public void onTick(int keyStates) {
    }

    public void onDismiss(int keyCode) {
        for (int i = 0; i < widgets.size(); i++) {
            if (widgets.elementAt(i) instanceof Focusable) {
                ((Focusable) widgets.elementAt(i)).handleKey(keyCode);
            }
        }
        if (!focused && !scrolling) {
            finish();
        }
    }

    public void onPointerPressed(int x, int y) {
    }

    public void onPointerMove(int x, int y) {
    }

    public void onDrag(int x, int y) {
    }

    public ScreenListener getListener() {
        return listener;
    }

    public void setListener(ScreenListener listener) {
        this.listener = listener;
    }

    /**
     * A widget has shown all it had to show.
     */
    public final void onDone() {
        finish();
    }

    public final void onScrollStart() {
        scrolling = true;
    }

    public final void onScrollEnd() {
        scrolling = false;
    }

    public final void acquireFocus() {
        focused = true;
    }

    public final void releaseFocus() {
        focused = false;
    }

    /**
     * Paints the menu again at once.
     */
    public final void refresh() {
        CanvasHolder.getInstance().getCanvas().render();
    }

    private void finish() {
        if (listener != null) {
            listener.onFinished();
        }
    }
}
