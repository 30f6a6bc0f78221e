/*
 * Base for callers that fetch text or images over HTTP. Each fetch runs a TextFetcher or
 * ImageFetcher on a new thread, which calls onText or onImage on that thread when it succeeds.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public abstract class ResourceLoader {
   private ConnectionListener listener;

   public final void setListener(ConnectionListener listener) {
      this.listener = listener;
   }

   public abstract void onText(String text);

   public abstract void onImage(Image image);

   public final void fetchText(String url) {
      new Thread(new TextFetcher(this, url)).start();
   }

   public final void fetchImage(String url) {
      new Thread(new ImageFetcher(this, url)).start();
   }

   static ConnectionListener getListener(ResourceLoader loader) {
        return loader.listener;
    }
}
