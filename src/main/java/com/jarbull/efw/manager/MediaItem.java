package com.jarbull.efw.manager;

/**
 * One item of the media service: a text (type 0, data a String) or an image (type 1, data an
 * Image), with the address it opens.
 */
public final class MediaItem {
    private int type;
    private Object data;
    private String url;

    public MediaItem(int type, Object data, String url) {
        this.type = type;
        this.data = data;
        this.url = url;
    }

    public final int getType() {
        return type;
    }

    public final Object getData() {
        return data;
    }

    public final String getUrl() {
        return url;
    }
}
