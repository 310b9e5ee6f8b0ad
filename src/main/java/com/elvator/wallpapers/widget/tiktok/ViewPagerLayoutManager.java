package com.elvator.wallpapers.widget.tiktok;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.player.listener.PlayerStateListener;

/**
 * 整页翻动的 LayoutManager（抖音式）：每次停在一页上。
 * 回调：onCompleted 第一页布局完成；onProgress(position, isBottom) 翻到并停在某页；
 * onStateChanged(isNext, position) 某页被翻走（isNext 表示向后翻）。
 */
public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PlayerStateListener playerStateListener;
    /** The last scroll distance: positive when paging forward. */
    private int drift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        this.playerStateListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || playerStateListener == null) {
            return;
        }
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        playerStateListener.onProgress(position, position == getItemCount() - 1);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        if (playerStateListener != null && getChildCount() == 1) {
            playerStateListener.onCompleted();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        if (playerStateListener != null) {
            playerStateListener.onStateChanged(drift >= 0, getPosition(view));
        }
    }
}
