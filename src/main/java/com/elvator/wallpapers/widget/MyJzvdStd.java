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

import video.player.MediaInterface;
import video.player.PlayerUtils;

/**
 * Player view that can keep the play button hidden, forwards playback events to an optional
 * listener and logs each event.
 */
public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When true, every branch of Q0 keeps R_2 invisible. The flag is read on each call, so a
     * change takes effect at the next Q0.
     */
    public boolean isPlayButtonHidden = false;

    private VideoPlaybackStatusListener playbackListener;

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void b(float percent) {
        super.b(percent);
        Logger.log("JZVD", "auto Fullscreen");
    }

    @Override
    public void J0() {
        super.J0();
        Logger.log("JZVD","click blank");
    }

    @Override
    public void Q0() {
        if (G == 5) {
            if (isPlayButtonHidden) {
                R_2.setVisibility(View.INVISIBLE);
            } else {
                R_2.setVisibility(View.VISIBLE);
                R_2.setImageResource(R.drawable.jz_click_pause_selector);
            }
            Z0.setVisibility(View.GONE);
        } else if (G == 8) {
            R_2.setVisibility(View.INVISIBLE);
            Z0.setVisibility(View.GONE);
        } else if (G == 7) {
            if (isPlayButtonHidden) {
                R_2.setVisibility(View.INVISIBLE);
            } else {
                R_2.setVisibility(View.VISIBLE);
                R_2.setImageResource(R.drawable.jz_click_replay_selector);
            }
            Z0.setVisibility(View.INVISIBLE);
        } else {
            if (isPlayButtonHidden) {
                R_2.setVisibility(View.INVISIBLE);
            } else {
                R_2.setImageResource(R.drawable.jz_click_play_selector);
            }
            Z0.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        Logger.log("JZVD","Seek position " );
    }

    @Override
    public void p() {
        super.p();
        Logger.log("JZVD","goto Fullscreen");
    }

    @Override
    public void r() {
        super.r();
        Logger.log("JZVD","quit Fullscreen");
    }

    @Override
    public void J() {
        Log.i("JZVD", "reset  [" + hashCode() + "] ");
        if (G == 5 || G == 6) {
            // The position is read before the teardown calls and M.release() below. Progress is
            // only saved when G is 5 or 6.
            long position = getCurrentPositionWhenPlaying();
            PlayerUtils.saveProgress(getContext(), I.d(), position);
        }
        e();
        k();
        l();
        m();
        B();
        W.removeAllViews();
        AudioManager mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Focus is abandoned with the same listener object it was requested with, which
        // AudioManager requires.
        mAudioManager.abandonAudioFocus(Jzvd.F);
        try {
            // A failure here is only logged, so teardown continues. This clears the flag that b0
            // adds.
            PlayerUtils.findActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // M can be null if the reflective construction in b0 failed.
        if (M != null) {
            M.release();
        }
        g0();
        P0(getApplicationContext());
        Logger.log("JZVD","reset");
    }

    @Override
    public void b0() {
        Log.d("JZVD", "startVideo [" + hashCode() + "] ");
        Jzvd.setCurrentJzvd(this);
        try {
            // L must have a public constructor taking a Jzvd. On failure this is only logged and M
            // keeps its previous value.
            this.M = (MediaInterface) L.getConstructor(Jzvd.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        a();
        try {
            PlayerUtils.findActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
        E();
        K0(getApplicationContext());
        Logger.log("JZVD","startVideo");
        // The listener is optional. onStart fires only after all setup calls.
        if(playbackListener == null)return;
        playbackListener.onStart();
    }

    @Override
    public void s(Context context) {
        super.s(context);
    }

    @Override
    public void t() {
        Runtime.getRuntime().gc();
        Log.i("JZVD", "onAutoCompletion  [" + hashCode() + "] ");
        e();
        k();
        l();
        m();
        // z() is overridden here, so the listener's onComplete fires before M is released.
        z();
        M.release();
        try {
            PlayerUtils.findActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On completion the stored progress is overwritten with 0, whereas J stores the current
        // position.
        PlayerUtils.saveProgress(getContext(), I.d(), 0);
        if (H == 1) {
            if (Jzvd.u.size() == 0) {
                g();
            } else {
                q();
            }
        }
        g0();
        Logger.log("JZVD","onCompletion");
    }

    @Override
    public void u(int what, int extra) {
        // super runs first, then the listener receives the same what and extra.
        super.u(what, extra);
        if(playbackListener == null)return;
        playbackListener.onError(what,extra);
    }

    @Override
    public void x(int progress, long position, long duration) {
        super.x(progress, position, duration);
    }

    @Override
    public void v(int what, int extra) {
        super.v(what,extra);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void z() {
        super.z();
        Logger.log("JZVD","Auto complete");
        if(playbackListener == null)return;
        playbackListener.onComplete();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, and super is not called, so the base class never
        // handles touches on this view.
        return true;
    }

    @Override
    public void i0() {
        // Control visibility only changes when H is 0 or 1. Other values leave the controls as
        // they are.
        if (H == 0 || H == 1) {
            L0(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
            Q0();
        }
    }

    @Override
    public void j0() {
        if (H == 0 || H == 1) {
            L0(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
            Q0();
        }
    }

    @Override
    public void k0() {
        super.k0();
    }

    @Override
    public void l0() {
        super.l0();
    }

    @Override
    public void m0() {
        super.m0();
    }

    @Override
    public void n0() {
        super.n0();
    }

    @Override
    public void o0() {
        if (H == 0 || H == 1) {
            L0(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
            Q0();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void p0() {
        if (H == 0 || H == 1) {
            // Hides all seven controls and, unlike its siblings, does not call Q0.
            L0(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        }
    }

    @Override
    public void q0() {
        if (H == 0 || H == 1) {
            L0(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
            Q0();
        }
    }

    @Override
    public void r0() {
        if (H == 0 || H == 1) {
            L0(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
            Q0();
        }
    }

    public void setVideoPlaybackStatusListener(VideoPlaybackStatusListener listener){
        this.playbackListener = listener;
    }

    @Override
    public void B() {
        super.B();
    }

    @Override
    public void D() {
        super.D();
        Logger.log("JZVD","onStatePlaying");
        if(playbackListener == null)return;
        playbackListener.onPlaying();
    }

    @Override
    public void E() {
        super.E();
    }

    public interface VideoPlaybackStatusListener{
        void onPlaying();

        void onStart();

        void onComplete();

        void onError(int w,int l);
    }
}
