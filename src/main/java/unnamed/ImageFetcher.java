/*
 * Downloads the body of a URL over HTTP and passes the decoded image to the loader's onImage, on
 * the thread that fetchImage starts. A SecurityException calls onAccessDenied on the loader's
 * ConnectionListener when one is set. An IOException is printed. Both cases return without calling
 * onImage, and the finally block closes the connection and the stream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

final class ImageFetcher implements Runnable {
   private final String url;
   private final ResourceLoader loader;

   ImageFetcher(ResourceLoader loader, String url) {
      this.loader = loader;
      this.url = url;
   }

   public final void run() {
      HttpConnection connection = null;
      byte[] data = null;
      DataInputStream stream = null;

      try {
         connection      = (HttpConnection)Connector.open(this.url);
         // getLength gives -1 when the server declares no length, and that selects the read-to-end
         // branch below.
         int length  = (int)connection.getLength();
         stream      = new DataInputStream(connection.openInputStream());
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] chunk = new byte[1024];
         int read;
         // With a known length each read asks only for the rest, so 2500 bytes arrive as 1024,
         // 1024 and 452. With no known length the loop reads 1024-byte chunks until end of stream.
         while((length < 0 || out.size() < length)
               && (read = stream.read(chunk, 0, length < 0 ? chunk.length : Math.min(chunk.length, length - out.size()))) != -1) {
            out.write(chunk, 0, read);
         }
         data      = out.toByteArray();
         // A body shorter than its declared length becomes an EOFException, which the IOException
         // handler then catches.
         if(length >= 0 && data.length < length) {
            throw new EOFException();
         }
      } catch (SecurityException e) {
         if(ResourceLoader.getListener(this.loader) != null) {
            ResourceLoader.getListener(this.loader).onAccessDenied();
         }
         return;
      } catch (IOException e) {
         e.printStackTrace();
         return;
      } finally {
         // This also runs on the early returns, so the connection is closed on every path.
         try {
            if(connection != null) {
               connection.close();
            }

            if(stream != null) {
               stream.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      // Reached only when the read succeeded: the early returns above skip it.
      this.loader.onImage(Image.createImage(data, 0, data.length));
   }
}
