/*
 * Runs a network speed test by downloading a file and sampling throughput while it downloads, then
 * shows and stores the result. A tap on start checks storage permission on API 23 and up and calls
 * downLoadTest, whose DownLoadManager listener starts the NetSpeedTimer, tracks isTest and posts
 * progress, success or failure codes to mHandler. The handler, which the timer also holds, gathers
 * speed samples into speeds. On success it computes the highest and average speed, appends a
 * record to a JSON history in preferences, deletes the downloaded file and sends a broadcast. The
 * timer is stopped on success, on failure and in onDestroy.
 */
package com.mx.melrizo.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mx.melrizo.R;
import com.mx.melrizo.base.BaseFragment;
import com.mx.melrizo.bean.NetBean;
import com.mx.melrizo.bean.NetInfoBean;
import com.mx.melrizo.util.BigDecimalUtil;
import com.mx.melrizo.util.DateUtil;
import com.mx.melrizo.util.DownLoadManager;
import com.mx.melrizo.util.NetSpeed;
import com.mx.melrizo.util.NetSpeedTimer;
import com.mx.melrizo.util.PreferenceHelper;
import com.mx.melrizo.widget.DashboardView;
import com.mx.melrizo.widget.PremissDialog;
import com.mx.melrizo.widget.RoundProgress;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * 测试网速的页面
 */
public class TestFragment extends BaseFragment implements View.OnClickListener {
    private DashboardView mDashboardView;

    private TextView tvNetType;
    private TextView tvMaxSpeed;
    private TextView tvAveSpeed;
    private TextView tvSpeedJump;
    private TextView tvFail;
    private TextView tvPro;
    private RoundProgress pbPro;
    private TextView tvTest;
    private RelativeLayout btnStart;
    private static final String TAG = "TestFragment";
    //用来存储测速的值
    private List<Float>speeds=new ArrayList<>();
    //测速时下载的文件地址
    // The setting melrizo.download.url points runs at another server; the fixed address stays the default.
    private static final String downLoadUrl = System.getProperty("melrizo.download.url", "https://apktxdl.vivo.com.cn/appstore/developer/apk/20211203/202112031813320lc99.apk");
    /**
     * Path of the downloaded test file under the external storage root; only the success branch of
     * the handler reads it, to delete that file after a test.
     */
    private static final String localUrl = Environment.getExternalStorageDirectory().toString() + File.separator + "testnet" + File.separator + "test.apk";
    //测试的网速的工具类
    private NetSpeedTimer mNetSpeedTimer;
    /**
     * True from the start of a download until it succeeds or fails; onClick reads it to refuse a
     * second test while one runs, showing a toast instead.
     */
    private boolean isTest=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        setStatusBarColor(view,R.id.tv_status_bar,0);
        //初始化View
        initView(view);
        return view;
    }

    private void initView(View view) {
        mDashboardView=view.findViewById(R.id.dashboard_view);
        // Starts the dial at zero so it shows no value before the first test.
        mDashboardView.setCreditValueWithAnim(0);
        tvNetType=view.findViewById(R.id.tv_net_type);
        tvMaxSpeed=view.findViewById(R.id.tv_max_speed);
        tvAveSpeed=view.findViewById(R.id.tv_ave_speed);
        tvSpeedJump=view.findViewById(R.id.tv_speed_jump);
        tvFail=view.findViewById(R.id.tv_fail);
        tvPro=view.findViewById(R.id.tv_pro);
        pbPro=view.findViewById(R.id.roundProgress);
        tvTest=view.findViewById(R.id.tv_test);
        btnStart=view.findViewById(R.id.btn_start);
        // Clicks go to onClick. The timer created next is handed mHandler, and it is started only
        // from onDownloadStart.
        btnStart.setOnClickListener(this);
        //测速的工具类
        mNetSpeedTimer =
                new NetSpeedTimer(mContext, new NetSpeed(),mHandler).setDelayTime(1000).setPeriodTime(800);
    }
    
    /**
     * 使用message传值
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message codes: 0 carries download progress as an Integer percent, 88 means the
            // download succeeded, 99 means it failed, and 101010 carries a NetBean speed sample.
            // The handler is also given to NetSpeedTimer, the only other holder of it in this
            // class; any other code is ignored.
            switch (msg.what){
                case 0:
                    // The cast unboxes the Integer that onDownloading put in obj; hiding tvFail
                    // clears an earlier failure notice once a new test is under way.
                    int pro = (int) msg.obj;
                    pbPro.setProgress(pro);
                    tvPro.setText("测速进度  " + pro + "%");
                    tvFail.setVisibility(View.GONE);
                    break;
                case 88:
                    Float max=0f;
                    Float sum=0f;
                    Float ave=0f;
                    // With no samples, max and ave stay 0, so the result shows 0 M/s and the check
                    // below picks the steady message, since 0/2 is not greater than 0.
                    if (speeds.size()>0){
                        max= Collections.max(speeds);
                        for (Float speed:speeds){
                            sum+=speed;
                        }
                        // Example: samples 1.2, 2.0 and 3.1 give sum 6.3 and 6.3/3 = 2.1.
                        ave=BigDecimalUtil.round(sum/speeds.size(),1,BigDecimal.ROUND_HALF_UP);
                    }
                    tvFail.setVisibility(View.GONE);
                    tvNetType.setVisibility(View.VISIBLE);
                    tvMaxSpeed.setVisibility(View.VISIBLE);
                    tvAveSpeed.setVisibility(View.VISIBLE);
                    tvSpeedJump.setVisibility(View.VISIBLE);
                    //显示网络类型
                    showUi();
                    tvMaxSpeed.setText("最高网速 : "+max +" M/s");
                    tvAveSpeed.setText("平均网速 : "+ave+" M/s");
                    //把本次测速结果追加到缓存的记录里
                    Gson gson=new Gson();
                    // History is a JSON array of NetInfoBean stored under key record in
                    // preferences label_data, and an empty string means no history yet. Each
                    // successful test adds one entry, and nothing here removes any.
                    String label = PreferenceHelper.get(mContext, "label_data", "record", "");
                    List<NetInfoBean>speedList;
                    if (TextUtils.isEmpty(label)){
                        speedList=new ArrayList<>();
                    }else {
                        Type type=new TypeToken<List<NetInfoBean>>(){}.getType();
                        speedList=gson.fromJson(label,type);
                    }
                    NetInfoBean info=new NetInfoBean();
                    info.setSd(max);
                    // A peak more than twice the average is reported as large fluctuation: max 6.0
                    // and ave 2.5 give 3.0 > 2.5, while max 4.0 and ave 2.5 give 2.0, which reads
                    // as steady.
                    if (max/2>ave){
                        tvSpeedJump.setText("网络波动较大");
                    }else {
                        tvSpeedJump.setText("网络波动平稳");
                    }
                    info.setMax("最高网速 : "+max +" M/s");
                    info.setPj("平均网速 : "+ave+" M/s");
                    String time = DateUtil.getDateStr("yyyy-MM-dd HH:mm", System.currentTimeMillis());
                    info.setTime(time);
                    speedList.add(info);
                    String json=gson.toJson(speedList);
                    PreferenceHelper.put(mContext,"label_data", "record",json);
                    // Removes the downloaded test file once the result is saved; nothing else in
                    // this class deletes it.
                    delete(localUrl);
                    // Sends a broadcast with a fixed action to tell receivers that a test
                    // finished; the failure branch sends none.
                    mContext.sendBroadcast(new Intent("com.sansi.netspeedtest.downloadok"));
                    break;
                case 99:
                    // On failure the result rows are hidden and the failure text is shown; the
                    // network type row keeps whatever it showed before.
                    tvMaxSpeed.setVisibility(View.GONE);
                    tvAveSpeed.setVisibility(View.GONE);
                    tvSpeedJump.setVisibility(View.GONE);
                    tvFail.setVisibility(View.VISIBLE);
                    break;
                case 101010:
                    NetBean netInfo= (NetBean) msg.obj;
                    // The raw value is divided by 1024 twice before it is shown as M/s. For
                    // example, 1,572,864 gives 1.5, and 1,600,000 gives about 1.526, which rounds
                    // half-up to 1.5.
                    float speedByTime = netInfo.getNetSpeed() /1024f /1024f;
                    speedByTime = BigDecimalUtil.round(speedByTime, 1, BigDecimal.ROUND_HALF_UP);
                    //把数据加入到集合里面，等待比较
                    speeds.add(speedByTime);
                    // Each sample both moves the dial and is kept for the max and average computed
                    // at code 88.
                    mDashboardView.setCreditValueWithAnim(speedByTime);
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_start:
                // The storage check runs only on API 23 and up. Below that the test starts at
                // once. Granting in the dialog does not start a test by itself.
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
                        dialog.setMsg("测试网速需要存储权限，请您授予该权限");
                        dialog.show();
                    } else {
                        if (!isTest)
                        downLoadTest();
                        else
                            Toast.makeText(mContext,"正在测速,请耐心等待一下吧",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!isTest)
                        downLoadTest();
                    else
                        Toast.makeText(mContext,"正在测速,请耐心等待一下吧",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 下载测试文件，下载期间采样网速
     */
    private void downLoadTest() {
        DownLoadManager.loadFile(mContext, downLoadUrl, "test.apk", new DownLoadManager.OnDownloadListener() {
            @Override
            public void onDownloadStart() {
                Log.e(TAG,"onDownloadStart");
                // isTest is set here rather than on click, so it turns true only once the download
                // reports that it has started.
                isTest=true;
                //清空集合，准备存储最新数据
                speeds.clear();
                // Sampling starts before the timer. On both success and failure, sampling is
                // stopped before the timer, so the two run as a pair.
                NetSpeed.startSampling();
                mNetSpeedTimer.startSpeedTimer();
            }

            @Override
            public void onDownloading(int progress) {
                isTest=true;
                // Progress goes through the handler instead of being set directly, so the ring and
                // label update in handleMessage under code 0.
                Message msg=new Message();
                msg.obj=progress;
                msg.what=0;
                mHandler.sendMessage(msg);

            }


            @Override
            public void onDownloadSuccess(String path) {
                Log.e(TAG,"onDownloadSuccess");
                isTest=false;
                NetSpeed.stopSampling();
                pbPro.setProgress(100);
                if (mNetSpeedTimer!=null){
                    mNetSpeedTimer.stopSpeedTimer();
                }
                // Code 88 makes the handler compute and save the result from the samples in
                // speeds.
                mHandler.sendEmptyMessage(88);
            }

            @Override
            public void onDownloadFailed() {
                Log.e(TAG,"onDownloadFailed");
                isTest=false;
                NetSpeed.stopSampling();
                // The ring is reset to 0 on failure; code 99 then swaps the result rows for the
                // failure text.
                pbPro.setProgress(0);
                if (mNetSpeedTimer!=null){
                    mNetSpeedTimer.stopSpeedTimer();
                }
                mHandler.sendEmptyMessage(99);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the speed timer when the fragment is destroyed, so it stops feeding samples to
        // mHandler once the fragment is gone.
        mNetSpeedTimer.stopSpeedTimer();
    }

    /**
     * 根据网络类型改变UI展示
     */
    private void showUi(){
        // The state code is mapped to a label: 1 is WIFI, 2 to 5 are mobile generations, and 0 or
        // any other value reads as no network.
        switch (NetSpeed.getNetworkState(mContext)){
            case 2:
                tvNetType.setText("网络类型 : 2G网络");
                break;
            case 3:
                tvNetType.setText("网络类型 : 3G网络");
                break;
            case 4:
                tvNetType.setText("网络类型 : 4G网络");
                break;
            case 5:
                tvNetType.setText("网络类型 : 5G网络");
                break;
            case 1:
                tvNetType.setText("网络类型 : WIFI");
                break;
            case 0:
                tvNetType.setText("网络类型 : 无网络");
                break;
            default:
                tvNetType.setText("网络类型 : 无网络");
                break;
        }
    }

    /**
     * Deletes path only when it names an existing regular file. Directories and missing paths are
     * left alone, and the result of delete is not reported.
     */
    public static void delete(String path) {
        File file = new File(path);
        if ((file.exists()) && (file.isFile())) {
            file.delete();
            return;
        }
    }

}
