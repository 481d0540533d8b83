/*
 * Robolectric shadow for FlurryAgent's two logEvent overloads. Each call runs the real static
 * method through a @Direct reflector, then appends a line to a static list: the event name, the
 * parameter map's toString when there is one, the status Flurry returned, and whether the caller
 * ran on the main looper. Tests clear events before acting and call awaitEvents before reading,
 * because Analytics logs from background tasks.
 */
package com.solnevik.buttonsounds;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.AsyncTask;
import android.os.Looper;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Lets tests see each event that reaches the real Flurry, with Flurry's answer and the thread. */
@Implements(value = FlurryAgent.class, isInAndroidSdk = false)
public class ShadowFlurryAgent {
    /**
     * Copy-on-write because background threads append while the test thread reads.
     */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    @Implementation
    protected static FlurryEventRecordStatus logEvent(String event) {
        return record(event, reflector(FlurryAgentReflector.class).logEvent(event));
    }

    @Implementation
    protected static FlurryEventRecordStatus logEvent(String event, Map<String, String> params) {
        // Parameters are joined with Map.toString, giving strings such as Press{button=0}.
        return record(event + params, reflector(FlurryAgentReflector.class).logEvent(event, params));
    }

    private static FlurryEventRecordStatus record(String event, FlurryEventRecordStatus status) {
        // myLooper is null on a thread without a looper, which also counts as background.
        boolean main = Looper.myLooper() == Looper.getMainLooper();
        events.add(event + " " + status + (main ? " on main" : " on background"));
        return status;
    }

    /** Waits until the background tasks queued before it, as Analytics queues them, have run. */
    public static void awaitEvents() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // AsyncTask.execute runs on the serial executor, so the countdown runs only after the
        // tasks queued before it. If it never runs, await gives up after 10 s and its false result
        // is ignored.
        AsyncTask.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }

    @ForType(FlurryAgent.class)
    interface FlurryAgentReflector {
        @Static
        @Direct
        FlurryEventRecordStatus logEvent(String event);

        @Static
        @Direct
        FlurryEventRecordStatus logEvent(String event, Map<String, String> params);
    }
}
