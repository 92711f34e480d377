/*
 * Static throw helpers: both methods always throw, so a call never returns normally; failState's
 * message is prefix, then obj, then suffix.
 */
package errors;

/** Throws the failures that callers report. */
public final class Failures {
    private Failures() {
    }

    public static void fail(String msg) {
        throw new IllegalArgumentException(msg);
    }

    public static void failState(Object obj, String suffix, String prefix) {
        throw new IllegalStateException(prefix + obj + suffix);
    }
}
