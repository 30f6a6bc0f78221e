package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Reads a whole HTTP response on its own thread and passes it to the loader.
 */
final class TextFetcher implements Runnable {
   private final String url;
   private final ResourceLoader loader;

   TextFetcher(ResourceLoader loader, String url) {
      this.loader = loader;
      this.url = url;
   }

   public final void run() {
      HttpConnection connection = null;
      InputStream stream = null;
      StringBuffer buffer = new StringBuffer();

      try {
         String address = this.url;
         connection      = (HttpConnection)Connector.open(address);
         stream      = connection.openInputStream();

         int read;
         while((read = stream.read()) != -1) {
            // Each byte becomes one char, so only single-byte text comes through intact.
            buffer.append((char)read);
         }
      } catch (IOException e) {
         e.printStackTrace();
      } catch (SecurityException e) {
         if(ResourceLoader.getListener(this.loader) != null) {
            ResourceLoader.getListener(this.loader).onAccessDenied();
         }
         // The finally block still runs after this return, so onText is called here too.
         return;
      } finally {
         try {
            if(stream != null) {
               stream.close();
            }

            if(connection != null) {
               connection.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
         }

         // Called in every case, with partial or empty text after an error.
         this.loader.onText(buffer.toString());
      }
   }
}
