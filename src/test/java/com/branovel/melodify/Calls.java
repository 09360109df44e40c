/*
 * Records an API listener's callbacks and waits for them. as wraps a Calls in a dynamic proxy for
 * a listener interface, so each callback is stored as its method name followed by its arguments.
 * next takes the callbacks out in arrival order. Volley delivers replies through Robolectric's
 * paused main looper, so callbacks are recorded while until runs that looper. await polls without
 * running it, and settled combines the two so that posted work is drained only once the condition
 * holds.
 */
package com.branovel.melodify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Records the callbacks of an API listener and waits on the main looper for them. */
public class Calls {
    /**
     * Filled by the proxy when the looper runs a callback and emptied from the front by next, so
     * the order of calls is kept.
     */
    private final List<Object[]> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T as(Class<T> listener) {
        return (T) Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[]{listener}, (proxy, method, args) -> {
            // Methods of Object such as toString, equals and hashCode run on this Calls, not on
            // the proxy, and are not recorded.
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            // One array per call: the name first, then the arguments. For example, a callback
            // taking 9 arguments is stored as 10 entries, and next returns the 9 arguments, so
            // index 8 is the ninth one.
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = method.getName();
            if (args != null) System.arraycopy(args, 0, call, 1, args.length);
            calls.add(call);
            return null;
        });
    }

    /** Waits for the next callback, checks its name and returns its arguments. */
    public Object[] next(String expected) {
        until(() -> !calls.isEmpty());
        // The oldest call is removed even when its name is wrong, and the assertion message then
        // shows the whole call with its arguments.
        Object[] call = calls.remove(0);
        assertEquals(Arrays.toString(call), expected, call[0]);
        return Arrays.copyOfRange(call, 1, call.length);
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void until(BooleanSupplier done) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return done.getAsBoolean();
        });
    }

    /** Polls the condition every 10 ms, on this thread alone, until it holds, for at most 15 seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // The condition is always checked once before time is tested, so an already true
            // condition returns without sleeping.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /**
     * Waits until the condition holds without running the main looper, then runs what was posted to
     * it, and repeats until the condition still holds after: no frame moves the looper's clock (and a
     * playing song) while the machine works, however slow it is.
     */
    public static void settled(BooleanSupplier idle) {
        do {
            // The looper is not run while waiting, so no frame or clock advance happens until the
            // background work is done.
            await(idle);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!idle.getAsBoolean());
    }
}
