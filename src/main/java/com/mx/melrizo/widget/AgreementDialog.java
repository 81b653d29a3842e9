/*
 * Shows the user agreement and privacy policy with agree and disagree choices. Agree and disagree
 * each dismiss the dialog and then call the matching listener method. The two link rows leave it
 * open and start the web page activity with a URL set earlier through setUrlAndTitle and a title
 * from string resources.
 */
package com.mx.melrizo.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mx.melrizo.R;
import com.mx.melrizo.activity.WebViewActivity;

/**
 * 首次启动时的用户协议与隐私政策弹窗
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {
    private final DialogListener listener;
    private String ruleUrl;
    private String agreeUrl;

    public interface DialogListener {
        void onConfirmClick(Dialog dialog);

        void onCancelClick(Dialog dialog);
    }

    public AgreementDialog(Context context, DialogListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // Not cancelable, so back presses and outside taps do not close it without a choice.
        setCancelable(false);
        findViewById(R.id.tv_rule).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_disagree).setOnClickListener(this);
    }

    /**
     * 设置《隐私政策》和《用户协议》两个链接打开的页面
     */
    public void setUrlAndTitle(String ruleUrl, String agreeUrl) {
        // Must be called before a link row is tapped; otherwise the page is opened with a null url
        // extra.
        this.ruleUrl = ruleUrl;
        this.agreeUrl = agreeUrl;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_rule) {
            openPage(ruleUrl, R.string.rule_title);
        } else if (v.getId() == R.id.tv_agreement) {
            openPage(agreeUrl, R.string.agree_title);
        } else if (v.getId() == R.id.tv_agree) {
            // Dismissed before the callback so the listener can show another dialog or finish the
            // activity with this one already gone.
            dismiss();
            listener.onConfirmClick(this);
        } else if (v.getId() == R.id.tv_disagree) {
            dismiss();
            listener.onCancelClick(this);
        }
    }

    private void openPage(String url, int titleId) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        // Titles come from the same string resources the about page uses for its links.
        intent.putExtra("title", getContext().getString(titleId));
        getContext().startActivity(intent);
    }
}
