/*
 * Extends the JzvdStd player with its own layout, log lines for UI and lifecycle events, and its
 * own versions of reset, startVideo and onCompletion. An optional VideoPlaybackStatusListener gets
 * onStart at the end of startVideo, onPlaying from onStatePlaying, onComplete from
 * onStateAutoComplete, and onError after the base class has handled the error. Most changeUi
 * methods set control visibility directly only when screen is 0 or 1, then call updateStartImage,
 * which picks the start button image from state and honours isPlayButtonHidden. Touches are all
 * consumed, and onClick does nothing.
 */
package com.elvator.wallpapers.widget;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import app.support.log.Logger;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.elvator.wallpapers.R;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZUtils;

public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When true, every branch of updateStartImage keeps startButton invisible. The flag is read on each call, so a
     * change takes effect at the next updateStartImage.
     */
    public boolean isPlayButtonHidden = false;

    /**
     * Null until setVideoPlaybackStatusListener is called. Each callback site returns early while
     * it is null.
     */
    private VideoPlaybackStatusListener playbackListener;

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void autoFullscreen(float percent) {
        super.autoFullscreen(percent);
        Logger.log("JZVD", "auto Fullscreen");
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        Logger.log("JZVD","click blank");
    }

    @Override
    public void updateStartImage() {
        // State 8 always hides the button. States 5 and 7 show the pause or replay image unless
        // the button is hidden.
        if (state == 5) {
            if (isPlayButtonHidden) {
                startButton.setVisibility(View.INVISIBLE);
            } else {
                startButton.setVisibility(View.VISIBLE);
                startButton.setImageResource(R.drawable.jz_click_pause_selector);
            }
            replayTextView.setVisibility(View.GONE);
        } else if (state == 8) {
            startButton.setVisibility(View.INVISIBLE);
            replayTextView.setVisibility(View.GONE);
        } else if (state == 7) {
            if (isPlayButtonHidden) {
                startButton.setVisibility(View.INVISIBLE);
            } else {
                startButton.setVisibility(View.VISIBLE);
                startButton.setImageResource(R.drawable.jz_click_replay_selector);
            }
            // INVISIBLE keeps the replay text's layout space, unlike the GONE used in the other
            // branches.
            replayTextView.setVisibility(View.INVISIBLE);
        } else {
            if (isPlayButtonHidden) {
                startButton.setVisibility(View.INVISIBLE);
            } else {
                // When the button is not hidden, this branch only swaps the image, so startButton
                // keeps whatever visibility it already had.
                startButton.setImageResource(R.drawable.jz_click_play_selector);
            }
            replayTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        Logger.log("JZVD","Seek position " );
    }

    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();
        Logger.log("JZVD","goto Fullscreen");
    }

    @Override
    public void autoQuitFullscreen() {
        super.autoQuitFullscreen();
        Logger.log("JZVD","quit Fullscreen");
    }

    @Override
    public void reset() {
        Log.i("JZVD", "reset  [" + hashCode() + "] ");
        if (state == 5 || state == 6) {
            // The position is read before the teardown calls and mediaInterface.release() below. Progress is
            // only saved when state is 5 or 6.
            long position = getCurrentPositionWhenPlaying();
            // The position is stored against the current URL of the data source.
            JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), position);
        }
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateNormal();
        textureViewContainer.removeAllViews();
        AudioManager mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Gives up the audio focus that is tied to the shared Jzvd.onAudioFocusChangeListener.
        mAudioManager.abandonAudioFocus(Jzvd.onAudioFocusChangeListener);
        // Any exception while finding the activity or its window is printed and swallowed, so the
        // rest of the teardown still runs.
        try {
            JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaInterface != null) {
            mediaInterface.release();
        }
        cancelDismissControlViewTimer();
        unregisterWifiListener(getApplicationContext());
        Logger.log("JZVD","reset");
    }

    @Override
    public void startVideo() {
        Log.d("JZVD", "startVideo [" + hashCode() + "] ");
        // This view is registered as the current player before its media engine is built.
        Jzvd.setCurrentJzvd(this);
        try {
            // The engine is built by reflection and needs a public constructor on
            // mediaInterfaceClass that takes a Jzvd. If that fails, the error is only printed and
            // startup goes on with whatever mediaInterface already held.
            this.mediaInterface = (JZMediaInterface) mediaInterfaceClass.getConstructor(Jzvd.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addTextureView();
        try {
            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onStatePreparing();
        registerWifiListener(getApplicationContext());
        Logger.log("JZVD","startVideo");
        // onStart fires only after the preparing state has been entered and the Wi-Fi listener
        // registered.
        if(playbackListener == null)return;
        playbackListener.onStart();
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void onCompletion() {
        // gc() only requests a collection and does not guarantee one.
        Runtime.getRuntime().gc();
        Log.i("JZVD", "onAutoCompletion  [" + hashCode() + "] ");
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        // onStateAutoComplete() is overridden here, so the listener's onComplete fires before mediaInterface is released.
        onStateAutoComplete();
        mediaInterface.release();
        try {
            JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any saved position for this URL is overwritten with 0.
        JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), 0);
        if (screen == 1) {
            if (Jzvd.CONTAINER_LIST.size() == 0) {
                clearFloatScreen();
            } else {
                gotoNormalScreen();
            }
        }
        cancelDismissControlViewTimer();
        Logger.log("JZVD","onCompletion");
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // The listener receives the same what and extra values, and only after super.onError has
        // run.
        if(playbackListener == null)return;
        playbackListener.onError(what,extra);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what,extra);
    }

    /**
     * The empty body means click events routed to this view as a listener are dropped.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        Logger.log("JZVD","Auto complete");
        if(playbackListener == null)return;
        playbackListener.onComplete();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch without calling the base onTouch.
        return true;
    }

    @Override
    public void changeUIToPreparingChangeUrl() {
        // Control visibility only changes when screen is 0 or 1. Other values leave the controls as
        // they are.
        if (screen == 0 || screen == 1) {
            // updateStartImage runs after the batch, so its start button rules, including
            // isPlayButtonHidden, are applied last.
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
            updateStartImage();
        }
    }

    @Override
    public void changeUIToPreparingPlaying() {
        if (screen == 0 || screen == 1) {
            setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
            updateStartImage();
        }
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToPauseShow() {
        if (screen == 0 || screen == 1) {
            setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
            updateStartImage();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void changeUiToPlayingClear() {
        if (screen == 0 || screen == 1) {
            // Hides all seven controls and, unlike its siblings, does not call updateStartImage.
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        if (screen == 0 || screen == 1) {
            setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
            updateStartImage();
        }
    }

    @Override
    public void changeUiToPreparing() {
        if (screen == 0 || screen == 1) {
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
            updateStartImage();
        }
    }

    /**
     * Only one listener is held at a time, and passing null removes it.
     */
    public void setVideoPlaybackStatusListener(VideoPlaybackStatusListener listener){
        this.playbackListener = listener;
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Logger.log("JZVD","onStatePlaying");
        if(playbackListener == null)return;
        playbackListener.onPlaying();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    public interface VideoPlaybackStatusListener{
        void onPlaying();

        void onStart();

        void onComplete();

        void onError(int w,int l);
    }
}
