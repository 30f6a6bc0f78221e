/*
 * STAND-IN. The real MediaManager is the client of the maker's ad and billing service, which is
 * not available here. This plain stand-in lets the game run without it: it has never bought
 * anything, so the access level is always 0 (unpaid) and levels 4 to 20 stay locked, and it has
 * fetched no ads, so it holds no media items. Nothing in the program can change either.
 */
package com.jarbull.efw.manager;

import java.util.Vector;

public final class MediaManager {
    private static final MediaManager instance = new MediaManager();
    /** 0: not paid. */
    private int accessLevel;
    /** 0: idle, nothing is being fetched. */
    private int state;
    /** The items in rotation. */
    private Vector items = new Vector();

    public static MediaManager getInstance() {
        return instance;
    }

    private MediaManager() {
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public int getState() {
        return state;
    }

    /**
     * The next item in rotation, or null when there is none.
     */
    public MediaItem getNextItem() {
        if (items.isEmpty()) {
            return null;
        }
        MediaItem item = (MediaItem) items.elementAt(0);
        items.removeElementAt(0);
        items.addElement(item);
        return item;
    }

    /**
     * An item stays valid while it is in rotation.
     */
    public boolean isValid(MediaItem item) {
        return items.contains(item);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
