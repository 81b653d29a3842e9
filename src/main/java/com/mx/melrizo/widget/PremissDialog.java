/*
 * Shows a message explaining a permission with confirm and cancel buttons; either one dismisses
 * the dialog, and only confirm calls the listener.
 */
package com.mx.melrizo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mx.melrizo.R;

/**
 * 说明为什么需要某个权限的弹窗
 */
public class PremissDialog extends Dialog implements View.OnClickListener {
    private final DialogListener listener;
    private String msg;

    public interface DialogListener {
        void onConfirmClick(Dialog dialog);
    }

    public PremissDialog(Context context, DialogListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_premiss);
        ((TextView) findViewById(R.id.tv_msg)).setText(msg);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means cancel simply closes the dialog without telling the listener.
        dismiss();
        if (v.getId() == R.id.tv_confirm) {
            listener.onConfirmClick(this);
        }
    }
}
