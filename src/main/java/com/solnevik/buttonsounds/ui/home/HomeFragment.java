/*
 * Plays a sound for each on-screen button while it is held, with optional vibration. Button index
 * i has two MediaPlayers made from raw resource "s<i>_0": one for the single play and one for the
 * loop. On press, play calls stop, which releases every player and rebuilds both lists, then
 * advances that button's variant counter, plays "s<i>_<n>" and loops the same variant once it
 * completes. On release or cancel, stop silences everything again. lastPlayedSoundPositions lasts
 * across presses, and onDestroy releases the players without rebuilding them.
 */
package com.solnevik.buttonsounds.ui.home;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.solnevik.buttonsounds.BaseFragment;
import com.solnevik.buttonsounds.BuildConfig;
import com.solnevik.buttonsounds.R;
import com.solnevik.buttonsounds.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    /**
     * Index of the last variant played for each button, or -1 before the first press. Starting at
     * -1 means the first press plays variant 0.
     */
    int[] lastPlayedSoundPositions;
    /**
     * Indexed by button. Entries are replaced in place, so the list size stays at button_count.
     */
    List<MediaPlayer> mMediaPlayerList;
    List<MediaPlayer> loopPlayerList;
    private Vibrator vibrator;
    private final Handler vibrateHandler = new Handler();
    AnimationDrawable buttonAnimation;
    private ImageView play_button_image;
    List<View> playButtons;
    private SharedPreferencesUtil sharedPreferencesUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment attached, because prepareSound calls getResources and getActivity.
        prepareSound();

        // Example with sounds_per_button_count 3: the counter starts at -1 and successive presses
        // play variants 0, 1, 2, 0.
        lastPlayedSoundPositions = new int[BuildConfig.button_count];
        for(int i = 0; i < BuildConfig.button_count; i++) {
            lastPlayedSoundPositions[i] = -1;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        showBanner();

        play_button_image = root.findViewById(R.id.play_button_image);

        playButtons = new ArrayList<>();
        for(int i = 0; i < BuildConfig.button_count; i++) {
            // The layout must define ids play_button_0 up to play_button_<button_count-1>.
            // getIdentifier returns 0 for a name that isn't found.
            View button = root.findViewById(getResources().getIdentifier("play_button_" + i, "id", getContext().getPackageName()));
            playButtons.add(button);
        }

        sharedPreferencesUtil = new SharedPreferencesUtil(getActivity());

        setPlayButton(root);

        return root;
    }

    public void prepareSound() {
        mMediaPlayerList = new ArrayList<MediaPlayer>();
        loopPlayerList = new ArrayList<MediaPlayer>();
        for(int i = 0; i < BuildConfig.button_count; i++) {
            // Both players start on variant 0. play swaps in the right variant when a button is
            // pressed.
            int soundID = getResources().getIdentifier("s" + i + "_" + 0, "raw", getActivity().getPackageName());
            MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), soundID);

            try {
                // A failure here, including a null from create, is printed and the loop carries
                // on. The entry is still added, which is why stop and onDestroy check for null.
                mediaPlayer.prepareAsync();
            }
            catch (Throwable t) {
                t.printStackTrace();
            }

            MediaPlayer loopPlayer = MediaPlayer.create(getContext(), soundID);

            try {
                loopPlayer.prepareAsync();
            }
            catch (Throwable t) {
                t.printStackTrace();
            }

            mMediaPlayerList.add(mediaPlayer);
            loopPlayerList.add(loopPlayer);
        }

    }

    private void setPlayButton(View root) {
        for(int i = 0; i < BuildConfig.button_count; i++) {
            // Copied into a final local so each listener keeps its own button index.
            final int position = i;
            playButtons.get(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Release stops the sound and animation and shows an interstitial. A cancel
                    // only resets the image and stops the sound.
                    if (event.getAction() == MotionEvent.ACTION_UP){
                        play_button_image.setImageResource(R.drawable.button_off);
                        stop();
                        if(buttonAnimation != null){
                            buttonAnimation.stop();
                        }
                        showInterstitial();
                    }else if (event.getAction() == MotionEvent.ACTION_CANCEL){
                        play_button_image.setImageResource(R.drawable.button_off);
                        stop();
                    }else if (event.getAction() == MotionEvent.ACTION_DOWN){
                        play(getActivity(),position);
                        play_button_image.setImageResource(R.drawable.button_on);
                        try {
                            // The catch covers a drawable that is not an AnimationDrawable, so the
                            // press still plays.
                            buttonAnimation = (AnimationDrawable)play_button_image.getDrawable();
                            if(buttonAnimation != null) {
                                buttonAnimation.start();
                            }
                        }catch (Throwable t){

                        }
                    }
                    // Returns false so this listener does not mark the event as consumed.
                    return false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the players for good, where stop() would prepare new ones.
        for (int i = 0; i < BuildConfig.button_count; i++) {
            if(mMediaPlayerList.get(i) != null) {
                mMediaPlayerList.get(i).release();
            }
            if(loopPlayerList.get(i) != null) {
                loopPlayerList.get(i).release();
            }
        }
        stopVibrate();
    }

    /**
     * Leaves fresh players behind through prepareSound, so the next play or playLoop has entries
     * to release and replace.
     */
    public void stop() {
        for (int i = 0; i < BuildConfig.button_count; i++) {
            if(mMediaPlayerList.get(i) != null) {
                mMediaPlayerList.get(i).release();
            }
            if(loopPlayerList.get(i) != null) {
                loopPlayerList.get(i).release();
            }
        }

        stopVibrate();

        prepareSound();
    }

    public void play(final Context context, final int position) {
        // Silences any button already sounding and cancels its vibration before this one starts.
        stop();

        // Moves to the next variant, wrapping back to 0 after the last; with one variant it is
        // always 0.
        lastPlayedSoundPositions[position]++;
        if(lastPlayedSoundPositions[position] >= BuildConfig.sounds_per_button_count){
            lastPlayedSoundPositions[position] = 0;
        }
        // Example: button 2 on its second press plays resource "s2_1".
        int soundID = getResources().getIdentifier("s" + position + "_" + lastPlayedSoundPositions[position], "raw", getActivity().getPackageName());
        // The player just prepared by stop holds variant 0, so it is released and replaced with
        // the chosen variant.
        mMediaPlayerList.get(position).release();
        mMediaPlayerList.set(position, MediaPlayer.create(context, soundID));

        // When the single play ends, the loop player takes over with the same variant.
        mMediaPlayerList.get(position).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playLoop(context, position);
            }

        });

        mMediaPlayerList.get(position).start();

        playVibrate();
    }

    /**
     * Plays the next variant once without looping. When it ends, it resets the button image and
     * animation, stops vibration and shows an interstitial. Here vibration is scheduled before the
     * sound starts.
     */
    public void playClickUp(final Context context, final int position) {
        stop();

        playVibrate();

        lastPlayedSoundPositions[position]++;
        if(lastPlayedSoundPositions[position] >= BuildConfig.sounds_per_button_count){
            lastPlayedSoundPositions[position] = 0;
        }
        int soundID = getResources().getIdentifier("s" + position + "_" + lastPlayedSoundPositions[position], "raw", getActivity().getPackageName());
        mMediaPlayerList.get(position).release();
        mMediaPlayerList.set(position, MediaPlayer.create(context, soundID));

        mMediaPlayerList.get(position).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if(buttonAnimation != null){
                    buttonAnimation.stop();
                }
                play_button_image.setImageResource(R.drawable.button_off);
                stopVibrate();
                showInterstitial();
            }

        });

        mMediaPlayerList.get(position).start();
    }

    /**
     * Uses the variant counter already advanced by play, so the loop repeats the variant that just
     * finished. Any failure, such as the fragment having detached, is swallowed.
     */
    public void playLoop(Context context, int position) {
        try {
            int soundID = getResources().getIdentifier("s" + position + "_" + lastPlayedSoundPositions[position], "raw", getActivity().getPackageName());
            loopPlayerList.get(position).release();
            loopPlayerList.set(position, MediaPlayer.create(context, soundID));
            loopPlayerList.get(position).setLooping(true);
            loopPlayerList.get(position).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                }
            });

            loopPlayerList.get(position).start();
            loopPlayerList.get(position).setLooping(true);
        }catch (Throwable t){

        }
    }

    /**
     * Runs only when the vibrate setting is on. The Vibrator is stored in a field so stopVibrate
     * can cancel it.
     */
    private void playVibrate(){
        if(sharedPreferencesUtil.isVibrate()){
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrateHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Repeating from index 0 gives 100 ms on and 0 ms off over and over, so it
                    // buzzes without a break until stopVibrate cancels it. It starts 100 ms after
                    // the press.
                    long[] pattern = {0, 100, 0};
                    vibrator.vibrate(pattern, 0);
                }
            }, 100);
        }
    }

    private void stopVibrate(){
        // A vibration still waiting for its delay never starts. vibrator is set only after a
        // vibrating press, so stopping before then does nothing.
        vibrateHandler.removeCallbacksAndMessages(null);
        if(vibrator != null){
            vibrator.cancel();
        }
    }

}
