/*
 * Dialog whose only content is a spinning ProgressBar, styled by the theme passed in.
 */
package com.mx.melrizo.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中的转圈弹窗
 */
public class LoadingView extends Dialog {

    public LoadingView(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
    }
}
