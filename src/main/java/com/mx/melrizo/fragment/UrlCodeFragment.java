/*
 * Builds a QR code from typed link text and shows it, with no save or share. Each tap on the make
 * button replaces the image with a new code.
 */
package com.mx.melrizo.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.melrizo.R;
import com.mx.melrizo.base.BaseFragment;
import com.mx.melrizo.util.EncodingUtils;

public class UrlCodeFragment extends BaseFragment implements View.OnClickListener {
    private EditText etInput;
    private ImageView ivCode;
    private TextView tvMake;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_urlcode, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        etInput = view.findViewById(R.id.et_text);
        ivCode = view.findViewById(R.id.iv_code);
        tvMake = view.findViewById(R.id.tv_make);

        tvMake.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_make:
                Bitmap bitmap = qrCode(etInput.getText().toString());
                ivCode.setImageBitmap(bitmap);
                break;
        }
    }

    /**
     * Produces a 500 by 500 code with the app logo, the same settings the text page uses; the
     * input is passed through as typed.
     */
    public Bitmap qrCode(String str) {
        //生成带logo的二维码，宽高均为500
        return EncodingUtils.createQRCode(str, 500, 500,
                BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo));
    }
}
