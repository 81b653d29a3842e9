/*
 * Feedback screen: the send button shows a thank-you toast ("thanks for your valuable feedback")
 * and closes the screen, while the back arrow just closes it.
 */
package com.mx.melrizo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.melrizo.R;
import com.mx.melrizo.base.BaseActivity;

public class OpinBackActivity extends BaseActivity implements View.OnClickListener {
    private TextView btnSend;
    private ImageView ivBack;

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar,0);
        btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_opin;
    }

    @Override
    public void onClick(View v) {
        // Nothing from the form is read here before the toast is shown.
        if(v.getId() == R.id.btn_send){
            Toast.makeText(mContext, "感谢您的宝贵意见", Toast.LENGTH_SHORT).show();
            finish();
        }else if(v.getId() == R.id.iv_back){
            finish();
        }
    }
}
