package com.jarbull.efw.manager;

/**
 * Told when a shown screen has finished.
 */
public interface ScreenListener {
    void onFinished();
}
