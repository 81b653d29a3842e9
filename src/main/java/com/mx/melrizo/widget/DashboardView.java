package com.mx.melrizo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * 测速页面的仪表盘，弧线和中间的数字表示当前网速（M/s）
 */
public class DashboardView extends View {

    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;
    // 刻度最大值，超过按最大值画
    private static final float MAX_VALUE = 10f;

    private float density;
    private float mValue = 0f;
    private Paint mArcPaint;
    private Paint mTextPaint;
    private RectF mRect = new RectF();
    private ValueAnimator mAnimator;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(10 * density);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 从当前值动画过渡到新的网速
     * @param speed 网速，单位M/s
     */
    public void setCreditValueWithAnim(float speed) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mValue, Math.max(0f, speed));
        mAnimator.setDuration(500);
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
        int w = resolveSize(size, widthMeasureSpec);
        int h = resolveSize(size, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mArcPaint.getStrokeWidth();
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // 背景弧
        mArcPaint.setColor(0x33FFFFFF);
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);
        // 进度弧
        float ratio = Math.min(mValue, MAX_VALUE) / MAX_VALUE;
        if (ratio > 0) {
            mArcPaint.setColor(Color.parseColor("#3ED6C4"));
            canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE * ratio, false, mArcPaint);
        }
        // 中间的数字和单位
        mTextPaint.setTextSize(36 * density);
        canvas.drawText(String.format(Locale.US, "%.1f", mValue), cx, cy, mTextPaint);
        mTextPaint.setTextSize(14 * density);
        canvas.drawText("M/s", cx, cy + 24 * density, mTextPaint);
    }
}
