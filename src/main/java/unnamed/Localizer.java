/*
 * Translate fills the shared table on its first call by running load, and every later call only
 * looks keys up in it; because translate is synchronized, the table is loaded only once even when
 * several threads call it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Texts by key, read once from /res/strings.txt: one "key=text" a line, in UTF-8.
 */
public final class Localizer {
    private static Hashtable strings;

    private Localizer() {
    }

    /**
     * The text for key, or the key itself when the resource has none.
     */
    public static synchronized String translate(String key) {
        if (strings == null) {
            strings = load("/res/strings.txt");
        }
        String text = (String) strings.get(key);
        return text == null ? key : text;
    }

    private static Hashtable load(String resource) {
        Hashtable table = new Hashtable();
        InputStream in = Localizer.class.getResourceAsStream(resource);
        // With no resource, the table stays empty, so every key translates to itself.
        if (in == null) {
            return table;
        }
        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            do {
                c = reader.read();
                // End of stream also ends a line, so a last entry without a final newline is kept;
                // trim drops a trailing '\r'.
                if (c == -1 || c == '\n') {
                    String entry = line.toString().trim();
                    int split = entry.indexOf('=');
                    // Lines without '=' or starting with it are skipped; "a=b=c" maps a to "b=c".
                    if (split > 0) {
                        table.put(entry.substring(0, split).trim(), entry.substring(split + 1).trim());
                    }
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            } while (c != -1);
            reader.close();
        } catch (IOException e) {
            // A read error keeps the entries read so far.
            e.printStackTrace();
        }
        return table;
    }
}
