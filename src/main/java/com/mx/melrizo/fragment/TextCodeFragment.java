/*
 * Turns typed text into a 500 by 500 QR code with the app logo, shows it, and lets the user save
 * or share it as a JPEG. The make button stores the image in the bitmap field. Save writes that
 * field to pic/1.jpg under the app's external files directory, and share passes the same path to
 * FileUtil.shareHeader. Save and share check storage permission on API 23 and up, and when it is
 * missing they only show a request dialog.
 */
package com.mx.melrizo.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.melrizo.R;
import com.mx.melrizo.base.BaseFragment;
import com.mx.melrizo.util.EncodingUtils;
import com.mx.melrizo.util.FileUtil;
import com.mx.melrizo.widget.PremissDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TextCodeFragment extends BaseFragment implements View.OnClickListener {
    private EditText etInput;
    private ImageView ivCode;
    private TextView tvMake;
    private TextView tvSave;
    private TextView tvShare;

    /**
     * Last code made by the make button. It is null until the first make, in which case saving
     * returns false and shows the failure toast.
     */
    private Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_textcode, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        etInput = view.findViewById(R.id.et_text);
        ivCode = view.findViewById(R.id.iv_code);
        tvMake = view.findViewById(R.id.tv_make);
        tvSave = view.findViewById(R.id.tv_save);
        tvShare = view.findViewById(R.id.tv_share);

        tvMake.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_make:
                // Each make replaces the held bitmap, so a later save writes the newest code.
                bitmap = qrCode(etInput.getText().toString());
                ivCode.setImageBitmap(bitmap);
                break;
            case R.id.tv_save:
                // Saving checks storage permission only on API 23 and up. Granting it in the
                // dialog does not save by itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int isOk = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (isOk != PackageManager.PERMISSION_GRANTED) {
                        PremissDialog dialog = new PremissDialog(mContext, new PremissDialog.DialogListener() {
                            @Override
                            public void onConfirmClick(Dialog dialog) {
                                // 请求存储权限
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            }
                        });
                        dialog.setMsg("生成二维码需要存储权限，请您授予该权限");
                        dialog.show();
                    } else {
                        // The toast reports saveBitmap's result; index 1 means every save writes
                        // 1.jpg and replaces the one before.
                        Toast.makeText(mContext, saveBitmap(bitmap, 1) ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, saveBitmap(bitmap, 1) ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
                }
                break;
            // Share checks the same permission as save but neither makes nor saves the code; it
            // shares whatever 1.jpg the last save left at that path.
            case R.id.tv_share:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int isOk = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (isOk != PackageManager.PERMISSION_GRANTED) {
                        PremissDialog dialog = new PremissDialog(mContext, new PremissDialog.DialogListener() {
                            @Override
                            public void onConfirmClick(Dialog dialog) {
                                // 请求存储权限
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            }
                        });
                        dialog.setMsg("生成二维码需要存储权限，请您授予该权限");
                        dialog.show();
                    } else {
                        String localPath = getActivity().getExternalFilesDir(null) + File.separator
                                + "pic" + File.separator;
                        FileUtil.shareHeader(mContext,localPath+File.separator+"1.jpg");
                    }
                } else {
                    String localPath = getActivity().getExternalFilesDir(null) + File.separator
                            + "pic" + File.separator;
                    FileUtil.shareHeader(mContext,localPath+File.separator+"1.jpg");
                }
                break;
        }
    }

    //生成二维码
    public Bitmap qrCode(String str) {

        //生成带logo的二维码，宽高均为500
        return EncodingUtils.createQRCode(str, 500, 500,
                BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo));
    }

    /**
     * Writes a JPEG named index + ".jpg" and says whether it did. It does nothing if bitmap is null or
     * external storage is not mounted. An IOException is printed, and the log line is skipped.
     */
    public boolean saveBitmap(Bitmap bitmap, int index) {
        if (bitmap == null) {
            return false;
        }

        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 保存到应用外部存储files目录下的pic文件夹
            String saveFilePath = getActivity().getExternalFilesDir(null) + File.separator
                    + "pic" + File.separator;
            String fileName = index + ".jpg";

            // The file lives in pic under getExternalFilesDir(null), the same folder that tv_share
            // reads from.
            File file = new File(saveFilePath + fileName);
            boolean saved;
            try {
                // The parent folder and an empty file are created only on the first save. Later
                // saves open the existing file, and FileOutputStream truncates it before writing.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // try-with-resources closes the stream even when compress or flush throws. saved
                // is read only after the block completes, so an exception goes straight to the
                // catch.
                try (FileOutputStream fileOutStr = new FileOutputStream(file)) {
                    // compress writes at quality 100 and returns false if the bitmap could not be
                    // encoded, which becomes the method's result.
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutStr);
                    fileOutStr.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            Log.d("devuser", "saveBitmap: " + file.getAbsolutePath());
            return saved;
        }
        return false;
    }


}
