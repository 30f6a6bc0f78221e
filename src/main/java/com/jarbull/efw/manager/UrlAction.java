package com.jarbull.efw.manager;

import javax.microedition.io.ConnectionNotFoundException;

import unnamed.CanvasHolder;
import unnamed.Localizer;
import unnamed.PageNavigator;
import unnamed.ScreenInfo;
import unnamed.TextLabel;

/**
 * An action named by a string: "OPENMENU name" shows that menu, "SETCURRENTLEVEL n" (or "next")
 * opens page n (or the following page), "OPENURL url" hands the address to the phone.
 */
public final class UrlAction {
    private Object source;
    private String action;
    private String arg;

    public UrlAction(Object source, String action, String arg) {
        this.source = source;
        this.action = action;
        this.arg = arg;
    }

    /**
     * Unknown actions do nothing.
     */
    public final void execute() {
        if (action.equals("OPENMENU")) {
            openMenu();
        } else if (action.equals("SETCURRENTLEVEL")) {
            EMidlet.getInstance().pauseGame(true);
            if (arg.equals("next")) {
                PageNavigator.getInstance().next();
            } else {
                PageNavigator.getInstance().goTo(Integer.parseInt(arg), false);
            }
        } else if (action.equals("OPENURL")) {
            try {
                EMidlet.getInstance().platformRequest(arg);
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The menu shows its localized text; when it finishes, the level list opens again with the
     * game restarted.
     */
    private void openMenu() {
        final WidgetManager menu = new WidgetManager(arg);
        TextLabel label = new TextLabel(arg);
        label.setSize(ScreenInfo.getInstance().getWidth(), ScreenInfo.getInstance().getHeight());
        label.setText(Localizer.translate(arg));
        menu.add(label);
        menu.setListener(new ScreenListener() {
            public void onFinished() {
                CanvasHolder.getInstance().getCanvas().setMenu(null);
                EMidlet.getInstance().pauseGame(true);
                PageNavigator.getInstance().goTo(0, true);
            }
        });
        CanvasHolder.getInstance().getCanvas().setMenu(menu);
    }
}
