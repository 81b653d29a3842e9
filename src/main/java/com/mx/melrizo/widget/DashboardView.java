/*
 * Draws a speed gauge: a grey 240 degree track, a blue arc over it whose sweep is proportional to
 * the value up to 10, and the value with one decimal plus an M/s label at the centre. New readings
 * animate from the current value over 500 ms, each frame updating mValue and redrawing.
 */
package com.mx.melrizo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * 测速仪表盘：240度的弧（满刻度10M/s）和中间的网速数字
 */
public class DashboardView extends View {
    private final float density = getResources().getDisplayMetrics().density;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mValue;
    private ValueAnimator mAnimator;

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(10 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 从当前值动画过渡到新的网速（M/s）
     */
    public void setCreditValueWithAnim(float speed) {
        // Cancelling leaves mValue where the old animation stopped, so the new one starts from the
        // displayed value and two animators never write mValue at once.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mValue, speed).setDuration(500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (220 * density);
        // Prefers a 220 dp square; resolveSize keeps an exact size from the layout and caps it at
        // the parent's limit for wrap_content.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by 10 dp so the 10 dp stroke, centred on the circle, stays inside the view.
        float r = Math.min(cx, cy) - 10 * density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);
        // Canvas angles run clockwise from three o'clock, so starting at 150 and sweeping 240
        // forms an arc open at the bottom.
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, 150, 240, false, mPaint);
        mPaint.setColor(0xFF1565C0);
        // The sweep is clamped at 10: a value of 2.5 sweeps 60 degrees, while 12 fills the arc but
        // the text still reads 12.0.
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, 150, 240 * Math.min(mValue, 10f) / 10f, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFF212121);
        mPaint.setTextSize(36 * density);
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        canvas.drawText(String.format(Locale.US, "%.1f", mValue), cx, cy, mPaint);
        mPaint.setTextSize(14 * density);
        canvas.drawText("M/s", cx, cy + 24 * density, mPaint);
    }
}
