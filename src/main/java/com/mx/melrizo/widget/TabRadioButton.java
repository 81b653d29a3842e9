/*
 * RadioButton for the bottom tabs with no behaviour beyond the standard one.
 */
package com.mx.melrizo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 底部的tab按钮
 */
public class TabRadioButton extends RadioButton {

    public TabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
