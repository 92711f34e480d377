/*
 * Tests WallpaperCallback in two parts. First come its static throw helpers, each of which builds
 * an exception of an exact type with a concatenated message. Then comes its per-kind behaviour:
 * kinds 10 to 15 each call one Emitter method, get() answers the API 34 check, and onErrorResponse
 * logs under the WallpaperDetail tag only for kind 7.
 */
package app.wallpaper;

import static app.wallpaper.WallpaperCallback.*;
import static org.junit.Assert.*;

import app.events.Emitter;
import app.events.Payload;
import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperCallbackTest {
  static final Class<IllegalArgumentException> IAE = IllegalArgumentException.class;

  /**
   * assertThrows also accepts subclasses, so the exact class and the message are compared
   * separately.
   */
  static void is(Class<? extends Throwable> c, String msg, ThrowingRunnable r) {
    Throwable t = assertThrows(c, r);
    assertEquals(c, t.getClass());
    assertEquals(msg, t.getMessage());
  }

  @Test
  public void throwHelpers() {
    is(AssertionError.class, "a", () -> throwAssertion("a"));
    is(IAE, "b", () -> throwIllegalArgument("b"));
    // The parts are joined in order: "index " + 5 + " of " + 3 gives "index 5 of 3".
    is(IndexOutOfBoundsException.class, "index 5 of 3", () -> throwIndexOutOfBounds("index ", 5, " of ", 3));
    is(IAE, "n=7", () -> throwIllegalArgumentLong("n=", 7));
    is(IAE, "v=x", () -> throwIllegalArgumentWithValue("v=", "x"));
    is(IAE, "o", () -> throwIllegalArgumentFor("o"));
    // A null argument ends in NullPointerException, not IllegalArgumentException.
    assertThrows(NullPointerException.class, () -> throwIllegalArgumentFor(null));
    is(NullPointerException.class, "np", () -> throwNullPointer("np"));
    is(IOException.class, "io 1", () -> throwIOException("io ", 1));
    is(IOException.class, "sneaky", () -> throwIOExceptionUnchecked("sneaky"));
    is(FileNotFoundException.class, "f x", () -> throwFileNotFound("f ", "x"));
    is(RuntimeException.class, "r", () -> throwRuntimeMessage("r"));
    is(JsonParseException.class, "j1", () -> throwJsonException("j", 1));
    IOException cause = new IOException();
    // The checked cause is wrapped as the cause of a RuntimeException and kept as the same
    // instance.
    assertSame(cause, assertThrows(RuntimeException.class, () -> throwWrapped(cause)).getCause());
  }

  @Test
  public void dispatchByKindHardwareCheckAndErrorLogging() {
    Payload pl = new Payload() {};
    List<String> calls = new ArrayList<>();
    // Records each call's method name, adding "(p)" when the first argument is the shared payload
    // and "(?)" for any other argument; both branches of the conditional return null.
    Emitter emitter = (Emitter) Proxy.newProxyInstance(Emitter.class.getClassLoader(), new Class<?>[] {Emitter.class},
        (p, m, args) -> calls.add(m.getName() + (args == null ? "" : args[0] == pl ? "(p)" : "(?)")) ? null : null);
    for (int kind = 10; kind <= 15; kind++) new WallpaperCallback(kind).dispatch(emitter, pl);
    // Kinds 10 to 15 map in order to reset, deliver, update, replace, complete and reset; only
    // deliver, update and replace receive the payload.
    assertEquals(Arrays.asList("reset", "deliver(p)", "update(p)", "replace(p)", "complete", "reset"), calls);
    assertEquals(false, new WallpaperCallback(0).get()); // not API 34: no workaround

    new WallpaperCallback(7).onErrorResponse(new VolleyError("boom"));
    assertEquals("Failed to increment download count: boom", ShadowLog.getLogsForTag("WallpaperDetail").get(0).msg);
    // Kind 8 writes nothing under the WallpaperDetail tag, so the count stays at the single entry
    // from kind 7.
    new WallpaperCallback(8).onErrorResponse(new VolleyError("down")); // others only print the trace
    assertEquals(1, ShadowLog.getLogsForTag("WallpaperDetail").size());
  }
}
