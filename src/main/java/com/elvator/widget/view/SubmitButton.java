package com.elvator.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 提交按钮: a button that turns into a spinner while submitting, then shows success (a tick) or
 * an error (a cross) that resets itself after a delay.
 */
public final class SubmitButton extends AppCompatButton {

    private static final int STATE_NONE = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_SUCCEED = 2;
    private static final int STATE_ERROR = 3;

    private static final int SUCCEED_COLOR = 0xFF19BE6B;
    private static final int ERROR_COLOR = 0xFFED4014;

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF progressRect = new RectF();
    private final Runnable resetRunnable = this::reset;

    private int state = STATE_NONE;
    private CharSequence normalText;
    private int normalTextColor;
    private float progressAngle;
    private long resetAtMillis;

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2.5f);
    }

    public void showProgress() {
        if (state == STATE_PROGRESS) {
            return;
        }
        removeCallbacks(resetRunnable);
        saveNormal();
        state = STATE_PROGRESS;
        setEnabled(false);
        super.setText("", BufferType.NORMAL);
        invalidate();
    }

    public void showSucceed() {
        removeCallbacks(resetRunnable);
        saveNormal();
        state = STATE_SUCCEED;
        setEnabled(false);
        super.setText("\u2713", BufferType.NORMAL);
        setTextColor(SUCCEED_COLOR);
    }

    /** Shows the error, then goes back to the normal button after delayMillis. */
    public void showError(long delayMillis) {
        removeCallbacks(resetRunnable);
        saveNormal();
        state = STATE_ERROR;
        setEnabled(false);
        super.setText("\u2715", BufferType.NORMAL);
        setTextColor(ERROR_COLOR);
        resetAtMillis = SystemClock.uptimeMillis() + delayMillis;
        postDelayed(resetRunnable, delayMillis);
    }

    public void reset() {
        removeCallbacks(resetRunnable);
        if (state == STATE_NONE) {
            return;
        }
        state = STATE_NONE;
        setEnabled(true);
        super.setText(normalText, BufferType.NORMAL);
        setTextColor(normalTextColor);
    }

    private void saveNormal() {
        if (state == STATE_NONE) {
            normalText = getText();
            normalTextColor = getCurrentTextColor();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (state != STATE_NONE) {
            // A new label waits for the end of the current state.
            normalText = text;
            return;
        }
        super.setText(text, type);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (state == STATE_ERROR) {
            removeCallbacks(resetRunnable);
            postDelayed(resetRunnable, Math.max(0L, resetAtMillis - SystemClock.uptimeMillis()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(resetRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state != STATE_PROGRESS) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        progressRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        progressPaint.setColor(normalTextColor);
        canvas.drawArc(progressRect, progressAngle, 270, false, progressPaint);
        progressAngle = (progressAngle + 8) % 360;
        postInvalidateOnAnimation();
    }
}
