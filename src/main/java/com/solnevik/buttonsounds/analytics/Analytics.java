/*
 * Logs Flurry analytics events off the calling thread. Each method wraps a FlurryAgent.logEvent
 * call in a Runnable run on AsyncTask's shared executor, and ignores any Throwable thrown while
 * scheduling it. purchaseLocation is shared static state that callers set before calling
 * PurchaseEventLog.
 */
package com.solnevik.buttonsounds.analytics;

import android.os.AsyncTask;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    /**
     * Read when the background task runs, not when PurchaseEventLog is called, so a change in
     * between is what gets logged.
     */
    public static String purchaseLocation = "";
    public static void FlurryLog(final String event, final Map<String, String> params){
        try {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    FlurryAgent.logEvent(event, params);
                }
            });
        } catch (Throwable t) {}
    }

    public static void FlurryLog(final String event){
        try {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    FlurryAgent.logEvent(event);
                }
            });
        } catch (Throwable t) {}
    }

    public static void PurchaseEventLog(final String type){
        try {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Built inside the task, so it picks up purchaseLocation at run time.
                    Map<String, String> params = new HashMap<>();
                    params.put("position", purchaseLocation);
                    params.put("type", type);
                    FlurryAgent.logEvent("Purchase", params);
                }
            });
        } catch (Throwable t) {}
    }
}
