/*
 * Checks that after MainActivity setup, Analytics events reach FlurryAgent on a background thread
 * in the order they were called, with parameter maps attached and with the purchase location and
 * type put into the purchase event.
 */
package com.solnevik.buttonsounds.analytics;

import static org.junit.Assert.assertEquals;

import com.solnevik.buttonsounds.MainActivity;
import com.solnevik.buttonsounds.ShadowFlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFlurryAgent.class)
public class AnalyticsTest {

    @Test
    public void eventsReachStartedFlurryOnBackgroundThread() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clears the events logged during startup so only the three below are compared.
        ShadowFlurryAgent.events.clear();

        Analytics.FlurryLog("Start");
        Analytics.FlurryLog("Press", Collections.singletonMap("button", "0"));
        // The location is a static value that the purchase event picks up, so it must be set
        // before the call.
        Analytics.purchaseLocation = "menu";
        Analytics.PurchaseEventLog("article_id");
        // Waits for the queued background logging before comparing.
        ShadowFlurryAgent.awaitEvents();

        assertEquals(Arrays.asList("Start kFlurryEventRecorded on background",
                "Press{button=0} kFlurryEventRecorded on background",
                "Purchase{position=menu, type=article_id} kFlurryEventRecorded on background"),
                ShadowFlurryAgent.events);
    }
}
