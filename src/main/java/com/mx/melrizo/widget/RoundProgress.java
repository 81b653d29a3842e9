/*
 * Draws a grey full ring and a blue arc over it whose sweep is 3.6 degrees per percent.
 */
package com.mx.melrizo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，从顶部开始顺时针画
 */
public class RoundProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public RoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * 设置进度（0-100），可以在子线程调用
     */
    public void setProgress(int percent) {
        // Not clamped; a sweep of 360 or more draws the whole ring.
        mProgress = percent;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke width so the stroke, centred on the oval, is not clipped at the
        // view edges.
        float half = mPaint.getStrokeWidth() / 2;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawOval(half, half, getWidth() - half, getHeight() - half, mPaint);
        mPaint.setColor(0xFF1565C0);
        // -90 is twelve o'clock; 25 percent sweeps 90 degrees to three o'clock.
        canvas.drawArc(half, half, getWidth() - half, getHeight() - half, -90, mProgress * 3.6f, false, mPaint);
    }
}
