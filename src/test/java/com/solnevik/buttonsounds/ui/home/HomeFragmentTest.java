/*
 * Robolectric tests of HomeFragment's play button. A press starts a one-shot MediaPlayer and the
 * button animation, and vibration is running by 200 ms when it is enabled. When the 400 ms sound
 * completes, a looping player takes over until the finger lifts or the touch is cancelled; then
 * the image resets, the players are released and fresh ones are put in place. Tests send real
 * touch events to the button's centre, advance simulated time in milliseconds, and read player
 * states, the vibrator and Toasts through shadows. Every player created must end released.
 */
package com.solnevik.buttonsounds.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.solnevik.buttonsounds.MainActivity;
import com.solnevik.buttonsounds.MainActivityTest;
import com.solnevik.buttonsounds.R;
import com.solnevik.buttonsounds.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomeFragment home;
    private ImageView image;
    private Vibrator vibrator;

    @Before
    public void start() {
        // The host's part: its MediaPlayer learns the length of raw/s0_0 (0.4 s).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // Resets the static interstitial gate so earlier tests in the same JVM do not change the
        // Toast counts.
        MainActivityTest.newProcess();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Fragment navHost = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The tests read the fragment's player lists directly.
        home = (HomeFragment) navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        image = activity.findViewById(R.id.play_button_image);
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void touch(int action) {
        View button = activity.findViewById(R.id.play_button_0);
        int[] at = new int[2];
        // Window coordinates, because the event goes through the activity and reaches the button
        // by normal hit testing.
        button.getLocationInWindow(at);
        // uptimeMillis follows Robolectric's simulated clock, the same clock the looper idling
        // advances.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f, 0));
    }

    private static void wait(int millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void holdPlaysOnceThenLoopsUntilRelease() {
        // Vibration is switched on because the flavour default is off, as the last test shows.
        new SharedPreferencesUtil(activity).setVibrate(true);
        touch(MotionEvent.ACTION_DOWN);
        MediaPlayer first = home.mMediaPlayerList.get(0);
        assertEquals(State.STARTED, shadowOf(first).getState());
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
        // At 200 ms the delayed vibration has started while the sound is still playing.
        wait(200);
        assertTrue(shadowOf(vibrator).isVibrating());

        // 500 ms in total passes the 400 ms sound, so its completion has started the looping
        // player.
        wait(300);
        MediaPlayer loop = home.loopPlayerList.get(0);
        assertEquals(State.PLAYBACK_COMPLETED, shadowOf(first).getState());
        assertEquals(State.STARTED, shadowOf(loop).getState());
        assertTrue(loop.isLooping());

        // Release resets the image, moves both players to END (released), and stops the vibration.
        touch(MotionEvent.ACTION_UP);
        assertEquals(R.drawable.button_off, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(State.END, shadowOf(first).getState());
        assertEquals(State.END, shadowOf(loop).getState());
        // A new loop player replaces the released one, ready for the next press.
        assertNotSame(loop, home.loopPlayerList.get(0));
        assertFalse(shadowOf(vibrator).isVibrating());
        // The test counts Toasts as shown interstitials, so one Toast means one interstitial
        // passed during the press.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aTapShorterThanTheVibrationDelayLeavesNoVibration() {
        new SharedPreferencesUtil(activity).setVibrate(true);
        touch(MotionEvent.ACTION_DOWN);
        // The release at 0 ms comes before the 200 ms vibration delay; the wait past it shows the
        // pending vibration was dropped.
        touch(MotionEvent.ACTION_UP);
        wait(200);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void everyPlayerIsReleasedOnceReplacedAndAtCancelAndDestroy() {
        List<MediaPlayer> made = new ArrayList<>();
        // Records every MediaPlayer created, including replacements, so the END check also covers
        // players the fragment no longer holds.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
        new SharedPreferencesUtil(activity).setVibrate(true);
        touch(MotionEvent.ACTION_DOWN);
        wait(500);
        MediaPlayer loop = home.loopPlayerList.get(0);
        // CANCEL takes the same reset path as UP.
        touch(MotionEvent.ACTION_CANCEL);
        assertEquals(State.END, shadowOf(loop).getState());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(R.drawable.button_off, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Tearing the activity down must release every remaining player.
        controller.pause().stop().destroy();
        assertTrue(made.size() >= 6);
        for (MediaPlayer player : made) {
            assertEquals(State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void playClickUpPlaysOnceThenResets() {
        new SharedPreferencesUtil(activity).setVibrate(true);
        // The pressed image is set first so the reset to button_off can be seen.
        image.setImageResource(R.drawable.button_on);
        // Plays once without the hold path: after completion no loop starts, and the image and
        // vibration reset.
        home.playClickUp(activity, 0);
        assertEquals(State.STARTED, shadowOf(home.mMediaPlayerList.get(0)).getState());
        wait(200);
        assertTrue(shadowOf(vibrator).isVibrating());

        wait(300);
        assertEquals(State.PLAYBACK_COMPLETED, shadowOf(home.mMediaPlayerList.get(0)).getState());
        // The loop player exists but is never started.
        assertNotEquals(State.STARTED, shadowOf(home.loopPlayerList.get(0)).getState());
        assertEquals(R.drawable.button_off, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void vibrationFollowsTheSettingsChoiceFromTheFlavourDefault() {
        // Nothing is stored yet, so the flavour default applies and there is no vibration at 200
        // ms.
        touch(MotionEvent.ACTION_DOWN);
        wait(200);
        assertFalse(shadowOf(vibrator).isVibrating());
        touch(MotionEvent.ACTION_UP);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        ShadowLooper.idleMainLooper();
        // Ticks vibrate on in settings; up returns home, where the next press reads the new value.
        activity.findViewById(R.id.vibrate_check_box).performClick();
        activity.onSupportNavigateUp();
        ShadowLooper.idleMainLooper();

        touch(MotionEvent.ACTION_DOWN);
        wait(200);
        assertTrue(shadowOf(vibrator).isVibrating());
    }
}
