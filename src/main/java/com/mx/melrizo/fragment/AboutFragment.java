/*
 * Builds the about page: it inflates the layout, makes the status bar placeholder transparent,
 * shows the app name with the installed versionName, and routes three rows to other screens. The
 * feedback row starts the feedback activity, while the privacy and user agreement rows go through
 * openPage, which starts the web page activity with a title and a bundled asset URL.
 */
package com.mx.melrizo.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.melrizo.R;
import com.mx.melrizo.activity.OpinBackActivity;
import com.mx.melrizo.activity.WebViewActivity;
import com.mx.melrizo.base.BaseFragment;

/**
 * 关于页面：应用名和版本，意见反馈、隐私政策、用户协议
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Colour 0 is fully transparent in ARGB, so only the height of the placeholder changes.
        setStatusBarColor(view, R.id.tv_status_bar, 0);
        TextView tvVersion = view.findViewById(R.id.tv_version);
        try {
            // The version is read from the package manager for this app's own package; if that
            // lookup throws, the stack trace is printed and the text view keeps its layout text.
            tvVersion.setText(getString(R.string.app_name) + " 版本 " + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        view.findViewById(R.id.tv_feedback).setOnClickListener(this);
        view.findViewById(R.id.tv_rule).setOnClickListener(this);
        view.findViewById(R.id.tv_agree).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the three ids registered above reach this listener; any other id falls through
        // without action.
        switch (v.getId()) {
            case R.id.tv_feedback:
                startActivity(new Intent(mContext, OpinBackActivity.class));
                break;
            case R.id.tv_rule:
                openPage(getString(R.string.rule_title), "file:///android_asset/ys.html");
                break;
            case R.id.tv_agree:
                openPage(getString(R.string.agree_title), "file:///android_asset/yh.html");
                break;
        }
    }

    /**
     * The extras are keyed "title" and "url", the same keys the agreement dialog uses when it
     * opens the web page activity.
     */
    private void openPage(String title, String url) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
