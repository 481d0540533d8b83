/*
 * Checks that the manifest registers exactly one service in the app's package,
 * CustomFirebaseMessageService, for the messaging-event action. It then creates that service and
 * passes it an empty message and a token; that part passes as long as neither callback throws.
 */
package com.solnevik.buttonsounds.fcm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomFirebaseMessageServiceTest {

    @Test
    public void registeredForMessagingEventsAndHandsThemOn() {
        // Setting the package limits the lookup to services in this app.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(event, 0);
        assertEquals(1, services.size());
        assertEquals(CustomFirebaseMessageService.class.getName(), services.get(0).serviceInfo.name);

        CustomFirebaseMessageService service = Robolectric.buildService(CustomFirebaseMessageService.class).create().get();
        // An empty Bundle gives a message with no data and no notification.
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        service.onNewToken("token");
    }
}
