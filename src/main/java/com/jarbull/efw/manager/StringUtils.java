package com.jarbull.efw.manager;

import java.util.Vector;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Splits at every separator, keeping empty parts: "a||b" split at "|" gives "a", "" and "b".
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
