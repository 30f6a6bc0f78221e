/*
 * An immutable key and value pair: both fields are set once by the constructor, and toString joins
 * them into the stored form.
 */
package unnamed;

/**
 * One setting; it is stored as "key|value".
 */
public final class SettingEntry {
    private String key;
    private String value;

    public SettingEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }

    public final String toString() {
        return key + "|" + value;
    }
}
