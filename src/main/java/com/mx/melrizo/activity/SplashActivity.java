/*
 * Splash screen that, on first launch, requires accepting an agreement dialog; acceptance is
 * stored as firstRule in the wifi_data preferences, so later launches skip it. Both paths post a
 * delayed message that opens MainActivity, while declining calls finishAll.
 */
package com.mx.melrizo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mx.melrizo.MainActivity;
import com.mx.melrizo.R;
import com.mx.melrizo.base.BaseActivity;
import com.mx.melrizo.util.PreferenceHelper;
import com.mx.melrizo.widget.AgreementDialog;

public class SplashActivity extends BaseActivity {
    private static final String ruleUrl="file:///android_asset/ys.html";
    private static final String agreeUrl="file:///android_asset/yh.html";

    @Override
    protected void initView() {
        showRule();
    }

    @Override
    protected void initData() {

    }

    private void showRule() {
        // Defaults to false, so a fresh install or cleared data shows the dialog.
        boolean firstRule = PreferenceHelper.get(mContext,"wifi_data","firstRule",false);
        if(!firstRule){
            AgreementDialog agreementDialog = new AgreementDialog(mContext, new AgreementDialog.DialogListener() {
                @Override
                public void onConfirmClick(Dialog dialog) {
                    PreferenceHelper.put(mContext, "wifi_data", "firstRule", true);
                    // The flag is saved before the 2000 ms wait, so leaving during the wait still
                    // skips the dialog next time.
                    mHandler.sendEmptyMessageDelayed(1, 2000);
                }

                @Override
                public void onCancelClick(Dialog dialog) {
                    finishAll();
                }
            });
            agreementDialog.show();
            agreementDialog.setUrlAndTitle(ruleUrl,agreeUrl);
        }else{
            mHandler.sendEmptyMessageDelayed(1, 2000);
        }

    }

    private Handler mHandler = new Handler() {
        // Any message triggers the jump; the what value 1 is not checked.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Dropping pending messages stops a delayed start of MainActivity after this screen is
        // gone, for example if it closes within the 2000 ms.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_splash;
    }
}
