/*
 * A single image store for the whole process, keyed by resource name and built in the static
 * initializer. load creates an image from the resource path while holding the shared lock, and
 * only when the name is absent. preload passes a name list to an ImageLoader on a new thread. The
 * package-level static accessors give other classes the table, counter, lock and listener. count
 * is kept by load, put, remove and clear, and incrementCount can also raise it.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache {
   private static final ImageCache INSTANCE;
   private static final Object     lock     = new Object();
   private Hashtable images;
   private int count;
   private Runnable listener;

    public static ImageCache getInstance() {
        return INSTANCE;
    }

   private ImageCache() {
      this.images = new Hashtable();
      this.count = 0;
   }

   public final Runnable getListener() {
      return this.listener;
   }

   public final void setListener(Runnable listener) {
      this.listener = listener;
   }

      public final void preload(String[] names) {
      new Thread(new ImageLoader(this, names)).start();
   }

   public final void load(String name) {
      try {
         synchronized(lock) {
            // A repeated name keeps the stored Image and is counted only once.
            if (!this.images.containsKey(name)) {
               this.images.put(name, Image.createImage(name));
               ++this.count;
            }
         }
      } catch (IOException e) {
          // A missing resource adds no entry and leaves count unchanged.
          System.out.println("File not found: " + name);
      }
   }

   public final void clear() {
      this.images.clear();
      this.count = 0;
   }

   public final void remove(String name) {
      if (this.images.containsKey(name)) {
         this.images.remove(name);
         --this.count;
      }
   }

   /**
    * put replaces the image for a name already present but counts that name only the first time.
    */
   final void put(String name, Image image) {
      if (!this.images.containsKey(name)) {
         ++this.count;
      }

      this.images.put(name, image);
   }

    public final Image get(String name) {
        return (Image)this.images.get(name);
    }

    public final int size() {
       synchronized(lock) {
          return this.images.size();
       }
    }

    public final int getCount() {
        return this.count;
    }

   /**
    * This returns the same lock that load and size use, so other package code can coordinate with
    * them.
    */
   static Object getLock() {
      return lock;
   }

    static Hashtable getImages(ImageCache cache) {
        return cache.images;
    }


   static int incrementCount(ImageCache cache) {
      // Post-increment returns the old value, so a count of 4 returns 4 and leaves 5.
      return cache.count++;
   }

    static Runnable getListenerOf(ImageCache cache) {
        return cache.listener;
    }

   static {
      INSTANCE = new ImageCache();
   }
}
