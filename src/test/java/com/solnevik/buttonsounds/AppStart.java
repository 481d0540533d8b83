/*
 * Launches MainActivity once under Robolectric with native graphics and advances the paused main
 * looper by 7 s of simulated time, so the delayed ad loads run. It then prints the toolbar,
 * play-button and banner state and renders the decor view into a PNG.
 */
package com.solnevik.buttonsounds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start, not a test: MainActivity in its host, Robolectric, launched as a phone does.
 * After 7 s (the banner loads at 3 s, the app-open ad at 6 s) it prints what the screen shows and
 * writes target/screenshot.png. Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The host's part: its MediaPlayer learns the length of the app's sound (raw/s0_0, 0.4 s).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 7 s are simulated and pass at once, running only main-looper tasks due within them.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        System.out.println("Title: " + toolbar.getTitle());
        System.out.println("Menu: " + toolbar.getMenu().size() + " items");
        System.out.println("Play button shown: " + activity.findViewById(R.id.play_button_0).isShown());
        // Prints "none" unless the container's first child is visible; that child is read as a
        // TextView, the kind of view the banner code adds.
        System.out.println("Banner: " + (banner.getChildCount() > 0 && banner.getChildAt(0).isShown()
                ? ((TextView) banner.getChildAt(0)).getText() : "none"));

        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; ARGB_8888 keeps the alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
