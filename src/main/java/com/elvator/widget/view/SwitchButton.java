package com.elvator.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮: a rounded track with a round thumb; a tap toggles it, and every change of state
 * reaches the OnCheckedChangeListener.
 */
public final class SwitchButton extends View implements View.OnClickListener {

    private static final int UNCHECKED_COLOR = 0xFFE5E5E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private boolean checked;
    private int checkedColor = 0xFF51D367;
    private int checkedBorderColor = 0xFF51D367;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec), resolveSize((int) (28 * density), heightMeasureSpec));
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    /** Colour of the track when on, and of its border. */
    public void setColor(int checkedColor, int checkedBorderColor) {
        this.checkedColor = checkedColor;
        this.checkedBorderColor = checkedBorderColor;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (isEnabled()) {
            setChecked(!checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float border = getResources().getDisplayMetrics().density;
        float height = getHeight();
        float radius = height / 2f;
        rect.set(0, 0, getWidth(), height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? checkedBorderColor : UNCHECKED_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        rect.inset(border, border);
        paint.setColor(checked ? checkedColor : 0xFFFFFFFF);
        canvas.drawRoundRect(rect, radius - border, radius - border, paint);
        paint.setColor(0xFFFFFFFF);
        float cx = checked ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2 * border, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border);
        paint.setColor(UNCHECKED_COLOR);
        canvas.drawCircle(cx, radius, radius - 2 * border, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
