package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads a page's images on its own thread, then runs the cache's listener once.
 */
final class ImageLoader implements Runnable {
    private final ImageCache cache;
    private final String[] names;

    ImageLoader(ImageCache cache, String[] names) {
        this.cache = cache;
        this.names = names;
    }

    /**
     * A name that fails to load stays absent, as with ImageCache.load.
     */
    public final void run() {
        for (int i = 0; i < names.length; i++) {
            try {
                synchronized (ImageCache.getLock()) {
                    if (!ImageCache.getImages(cache).containsKey(names[i])) {
                        ImageCache.getImages(cache).put(names[i], Image.createImage(names[i]));
                        ImageCache.incrementCount(cache);
                    }
                }
            } catch (IOException e) {
                System.out.println("File not found: " + names[i]);
            }
        }
        // The listener is taken before it runs, so a later page load captures it only while this
        // one is still pending.
        Runnable listener = ImageCache.getListenerOf(cache);
        cache.setListener(null);
        if (listener != null) {
            listener.run();
        }
    }
}
