/*
 * Draws a pill-shaped toggle, amber when checked and grey otherwise, with a white knob at the
 * right or left end. A tap flips the state through setChecked and then reports the new state to
 * the listener, while setChecked alone only redraws.
 */
package com.mx.melrizo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 两种状态的开关：未选中是文本页，选中是网址页
 */
public class SwitchView extends View implements View.OnClickListener {
    private final float density = getResources().getDisplayMetrics().density;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;
    private onClickCheckedListener mListener;

    public interface onClickCheckedListener {
        void onClick(boolean isChecked);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own clicks, so another setOnClickListener call would replace
        // this toggle behaviour.
        setOnClickListener(this);
    }

    public void setOnClickCheckedListener(onClickCheckedListener listener) {
        mListener = listener;
    }

    /**
     * 只改变状态，不回调监听
     */
    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return mChecked;
    }

    // 点击切换状态并回调
    @Override
    public void onClick(View v) {
        setChecked(!mChecked);
        if (mListener != null) {
            mListener.onClick(mChecked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers 52 by 28 dp, adjusted by resolveSize to the layout's constraints.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height is both the corner radius and the knob centre offset; at 28 dp the knob
        // centre sits 14 dp from an end and its radius is 12 dp.
        float r = getHeight() / 2f;
        mPaint.setColor(mChecked ? 0xFFFFA000 : Color.GRAY);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mChecked ? getWidth() - r : r, r, r - 2 * density, mPaint);
    }
}
