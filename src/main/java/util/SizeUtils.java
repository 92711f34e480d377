/*
 * Formats a byte count with one decimal place in binary units, using Locale.US so the decimal
 * separator is always a dot.
 */
package util;

import java.util.Locale;

/**
 * Readable file sizes for the stats line.
 */
public final class SizeUtils {
    /**
     * Example: 512 gives "512 B", 1572864 gives "1.5 MB".
     */
    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The unit index is the floor of log base 1024; for example, 1024 gives 1, so 'K' and "1.0
        // KB". Anything under 1024, negatives included, took the byte branch.
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }
}
