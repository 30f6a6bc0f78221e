package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull parser over kXML 2. next() returns kXML's event numbers: 1 end of document, 2 start tag,
 * 3 end tag, 4 text.
 */
public final class XmlParser {
    private KXmlParser parser = new KXmlParser();
    /**
     * A failure of setInput, reported by the first next().
     */
    private String inputError;

    public final void setInput(Reader reader) {
        try {
            parser.setInput(reader);
            inputError = null;
        } catch (XmlPullParserException e) {
            inputError = e.getMessage();
        }
    }

    public final int next() throws IOException, XmlParseException {
        if (inputError != null) {
            throw new XmlParseException(inputError);
        }
        try {
            return parser.next();
        } catch (XmlPullParserException e) {
            throw new XmlParseException(e.getMessage());
        }
    }

    /**
     * The tag name at a start or end tag, else null.
     */
    public final String getName() {
        return parser.getName();
    }

    /**
     * The value of the attribute at index, in document order.
     */
    public final String getAttributeValue(int index) {
        return parser.getAttributeValue(index);
    }
}
