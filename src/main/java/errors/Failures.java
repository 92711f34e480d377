package errors;

/** Throws the argument failure that callers report. */
public final class Failures {
    private Failures() {
    }

    public static void fail(String msg) {
        throw new IllegalArgumentException(msg);
    }
}
