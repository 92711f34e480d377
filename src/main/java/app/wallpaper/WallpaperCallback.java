/*
 * Bundles several callback roles in one class whose integer kind picks the behaviour: Volley error
 * handling, emitter dispatch, and a supplier that probes whether hardware bitmap copies fail on
 * API 34. It also holds static helpers that build a message by concatenation and throw a chosen
 * exception, including a way to throw a checked IOException without declaring it.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calroro.background.WallpaperDetailActivity;

import java.io.FileNotFoundException;
import java.io.IOException;

import app.flags.Flag;
import app.events.Emitter;
import app.events.EmitterHandler;
import app.events.Payload;
import app.supply.ValueSupplier;

public final class WallpaperCallback implements Response.Listener, Response.ErrorListener, EmitterHandler, ValueSupplier, Flag {
    /**
     * Set at construction and never changed; onErrorResponse treats 7 specially and dispatch maps
     * 11 to 14 to emitter calls, with every other value taking each switch's default branch.
     */
    public final int kind;

    public WallpaperCallback(int kind) {
        this.kind = kind;
    }

    // Reports whether copying a bitmap into a HARDWARE bitmap fails on API 34.
    public Object get() {
        boolean copyFails = false;
        if (Build.VERSION.SDK_INT == 34) {
            // A 1x1 ALPHA_8 bitmap is the smallest possible probe; a null result from the copy to
            // HARDWARE is taken as failure.
            Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            Bitmap copy = probe.copy(Bitmap.Config.HARDWARE, false);
            probe.recycle();
            if (copy == null) {
                copyFails = true;
            }
            Log.isLoggable("GainmapWorkaroundCalc", Log.VERBOSE);
            // The probe is recycled at once, while the copy is recycled only when one was made.
            if (copy != null) {
                copy.recycle();
            }
        }
        return copyFails;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable th) throws T {
        // Because T is erased, the cast does nothing at runtime and the original throwable
        // propagates unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) th;
    }

    public WallpaperCallback(WallpaperDetailActivity wallpaperDetailActivity) {
        // The activity argument is not used; this always builds a kind 6 instance, which takes the
        // default branch in both switches.
        this(6);
    }

    public static void throwAssertion(Object obj) {
        throw new AssertionError(obj);
    }

    public static void throwIllegalArgument(String str) {
        throw new IllegalArgumentException(str);
    }

    /**
     * For example ("index ", 3, " of size ", 2) yields the message index 3 of size 2.
     */
    public static void throwIndexOutOfBounds(String str, int i, Object obj, int i2) {
        throw new IndexOutOfBoundsException(new StringBuilder(str).append(i).append(obj).append(i2).toString());
    }

    public static void throwIllegalArgumentLong(String str, long j) {
        throw new IllegalArgumentException(new StringBuilder(str).append(j).toString());
    }

    public static void throwIllegalArgumentWithValue(String str, Object obj) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwWrapped(Throwable th) {
        throw new RuntimeException(th);
    }

    public static void throwIllegalArgumentFor(Object obj) {
        throw new IllegalArgumentException(obj.toString());
    }

    public static void throwNullPointer(String str) {
        throw new NullPointerException(str);
    }

    public static void throwIOException(String str, Object obj) throws IOException {
        throw new IOException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwIOExceptionUnchecked(String str) {
        // The IOException is caught and passed to sneakyRethrow, so it escapes as itself though
        // the method declares no checked exception.
        try {
            throw new IOException(str);
        } catch (Throwable th) {
            throw sneakyRethrow(th);
        }
    }

    public static void throwFileNotFound(String str, Object obj) throws FileNotFoundException {
        throw new FileNotFoundException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwRuntimeMessage(String str) {
        throw new RuntimeException(str);
    }

    public static void throwJsonException(String str, Object obj) {
        throw new com.google.gson.JsonParseException(new StringBuilder(str).append(obj.toString()).toString());
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        switch (kind) {
            case 7:
                Log.e("WallpaperDetail", "Failed to increment download count: " + volleyError.getMessage());
                return;
            default:
                volleyError.printStackTrace();
                return;
        }
    }

    @Override
    public void onResponse(Object obj) {
    }

    @Override
    public void dispatch(Emitter emitter, Payload payload) {
        switch (kind) {
            case 11:
                emitter.deliver(payload);
                return;
            case 12:
                emitter.update(payload);
                return;
            case 13:
                emitter.replace(payload);
                return;
            case 14:
                emitter.complete();
                return;
            default:
                emitter.reset();
                return;
        }
    }
}
