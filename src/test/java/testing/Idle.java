/*
 * Lets a test drive Robolectric's main looper while background threads finish, checking a
 * condition every 20 ms for at most 20 seconds.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: work on other threads (network, executors) posts back to it. */
public final class Idle {
    private Idle() {}

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling comes first, so a condition that holds after already-posted work runs returns
            // without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the main looper");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
