/*
 * Builds a string by concatenating an integer onto a prefix.
 */
package util;

public final class UrlUtils {
    /**
     * Example: append(40, "...&offset=") gives "...&offset=40".
     */
    public static String append(int value, String prefix) {
        return prefix + value;
    }
}
