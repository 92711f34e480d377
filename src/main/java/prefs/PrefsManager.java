/*
 * Wraps the SharedPreferences that hold the launcher list cache and supplies its two fixed key
 * names as static methods, so the code that writes the cache and the code that reads it use the
 * same keys.
 */
package prefs;

import android.content.SharedPreferences;

/**
 * Holds the launcher list cache: the last API response under dataKey() and the time it was
 * received, in milliseconds, under timestampKey().
 */
public final class PrefsManager {
    public final SharedPreferences preferences;

    public PrefsManager(SharedPreferences preferences) { this.preferences = preferences; }

    public static String dataKey() { return "launcher_data"; }

    public static String timestampKey() { return "launcher_timestamp"; }
}
