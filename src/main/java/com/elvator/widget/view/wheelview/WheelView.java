package com.elvator.widget.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.wheel.SelectionNotifier;
import app.wheel.WheelFlingTask;
import app.wheel.WheelGestureListener;
import app.wheel.WheelHandler;
import app.wheel.WheelScrollTask;

/**
 * 滚轮选择器: a vertical wheel of text items, dragged or flung, that settles on the item in the
 * middle and reports it. Its scroll and fling steps run in app.wheel.
 */
public final class WheelView extends View {

    public enum ScrollAction {
        CLICK, FLING, DAGGLE
    }

    private static final int VISIBLE_ITEMS = 7;

    public final WheelHandler handler = new WheelHandler(this);
    public OnItemSelectedListener onItemSelectedListener;
    public List<?> items = new ArrayList<>();
    public boolean isLoop;
    public float itemHeight;
    public int initPosition;
    public int totalScrollY;

    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedPosition;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFFAFAFAF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(0xFF313131);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = textSize * 2.4f;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public Object getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedPosition);
    }

    /** Moves by the rest of a row so that an item sits in the middle. */
    public void smoothScroll(ScrollAction action) {
        cancelTask();
        // A fling's last message can arrive after detach has shut the executor down.
        if (executor.isShutdown()) return;
        if (action == ScrollAction.FLING || action == ScrollAction.DAGGLE) {
            float offset = (totalScrollY % itemHeight + itemHeight) % itemHeight;
            offset = offset > itemHeight / 2 ? itemHeight - offset : -offset;
            future = executor.scheduleWithFixedDelay(new WheelScrollTask(this, (int) offset), 0, 10, TimeUnit.MILLISECONDS);
        }
    }

    public void startFling(float velocityY) {
        cancelTask();
        future = executor.scheduleWithFixedDelay(new WheelFlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    public void cancelTask() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** The wheel has settled: the listener hears the middle item a moment later. */
    public void onScrollFinished() {
        if (onItemSelectedListener != null) {
            postDelayed(new SelectionNotifier(this), 200L);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        int change = (int) (totalScrollY / itemHeight);
        int center = initPosition + change;
        selectedPosition = isLoop ? ((center % size) + size) % size : Math.max(0, Math.min(size - 1, center));
        float scrollOffset = totalScrollY % itemHeight;
        float middle = getHeight() / 2f;
        float baseline = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = center + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = middle + i * itemHeight - scrollOffset;
            Paint paint = Math.abs(y - middle) < itemHeight / 2 ? centerPaint : textPaint;
            canvas.drawText(String.valueOf(items.get(index)), getWidth() / 2f, y - baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelTask();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += (int) dy;
                if (!isLoop) {
                    float top = -initPosition * itemHeight;
                    float bottom = (items.size() - 1 - initPosition) * itemHeight;
                    totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                smoothScroll(ScrollAction.DAGGLE);
                break;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTask();
        executor.shutdownNow();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, Object item);
    }
}
