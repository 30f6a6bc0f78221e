package com.jarbull.efw.manager;

import unnamed.RecordStorage;
import unnamed.SettingEntry;

/**
 * Key and value settings kept in the settings record store.
 */
public final class Settings {
    /**
     * Returns the stored value, or null when the key was never put.
     */
    public final String get(String key) {
        SettingEntry entry = RecordStorage.getInstance().findRecord(key);
        return entry == null ? null : entry.getValue();
    }

    public final void put(SettingEntry entry) {
        RecordStorage.getInstance().saveRecord(entry);
    }
}
