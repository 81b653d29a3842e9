/*
 * Shows a web page whose title and address come from the launching intent's title and url extras,
 * with a back arrow that closes the screen. initView binds the views and builds a loading dialog;
 * initData reads the extras and then calls initWebView, so it needs initView to have run first.
 * initWebView enables JavaScript, zoom, geolocation and DOM storage, installs a client that routes
 * links and dismisses the loading dialog when a load ends, fails or hits a certificate error, then
 * loads the address.
 */
package com.mx.melrizo.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.melrizo.R;
import com.mx.melrizo.base.BaseActivity;
import com.mx.melrizo.widget.LoadingView;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvNoNet;
    private LoadingView loadingView;
    private String url = "";
    private int type;

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar,0);
        tvTitle = findViewById(R.id.tv_title);
        tvNoNet = findViewById(R.id.tv_no_net);
        ivBack = findViewById(R.id.iv_back);
        loadingView = new LoadingView(this, R.style.CustomDialog);
        ivBack.setOnClickListener(this);
        mWebView = findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent != null){
            String title = intent.getStringExtra("title");
            tvTitle.setText(title);
            url = intent.getStringExtra("url");
            type = intent.getIntExtra("type", 0);
        }
        //webview里面显示网页
        initWebView();
    }

    private void initWebView() {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        mWebSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        mWebSettings.setSavePassword(true);
        mWebSettings.setSaveFormData(true);
        mWebSettings.setJavaScriptEnabled(true);
        // 启用地理定位
        mWebSettings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        mWebSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        // 开启 DOM storage API 功能
        mWebSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the page instead of proceeding past the bad certificate; the
                // dialog is dismissed too so it does not stay up after the aborted load.
                handler.cancel();  //证书无效时中止加载
                if(loadingView != null){
                    loadingView.dismiss();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(loadingView != null){
                    loadingView.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if(loadingView != null){
                    loadingView.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this same WebView, and any other scheme, such as
                // tel: or mailto:, goes to the system as an ACTION_VIEW intent. Returning true
                // marks the link as handled; if startActivity throws because no app can open it,
                // false lets the WebView handle the link itself.
                try {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        // An instance of JsInteration is exposed to page scripts under the name control.
        mWebView.addJavascriptInterface(new JsInteration(), "control");
        mWebView.loadUrl(url);
        // The no-network text is hidden once the load has been started, without any connectivity
        // check.
        tvNoNet.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        }

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_webview;
    }

    public class JsInteration {
    }

}
