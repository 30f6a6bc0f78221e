/*
 * Reads an HTTP response body one byte at a time until end of stream, decodes it as UTF-8 and
 * passes the string to the loader's onText. It runs on the thread that fetchText starts. An
 * IOException, including an unsupported encoding, is printed. A SecurityException goes to the
 * loader's ConnectionListener when one is set. Both cases skip onText.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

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
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      String text;

      try {
         connection      = (HttpConnection)Connector.open(this.url);
         stream      = connection.openInputStream();

         int read;
         // No content length is consulted, so the whole body is read until the stream returns -1.
         while((read = stream.read()) != -1) {
            buffer.write(read);
         }
         // The body is read as UTF-8, so multi-byte characters come through intact.
         text = new String(buffer.toByteArray(), "UTF-8");
      } catch (IOException e) {
         e.printStackTrace();
         return;
      } catch (SecurityException e) {
         if(ResourceLoader.getListener(this.loader) != null) {
            ResourceLoader.getListener(this.loader).onAccessDenied();
         }
         return;
      } finally {
         // The stream is closed before the connection, and this also happens on the early returns.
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
      }

      // Reached only when the read succeeded: the early returns above skip it.
      this.loader.onText(text);
   }
}
