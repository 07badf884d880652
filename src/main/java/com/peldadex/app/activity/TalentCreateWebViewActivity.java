/*
 * Shows a web page named by the launching intent inside a WebView and talks to it through
 * JavaScript calls. The share icon asks the page's getAppShareUrl function for a share URL. The
 * publish button reads the page's getPublishInfo result and hands it to TalentPublishActivity.
 * Connectivity is checked once at startup: if offline, a banner is shown and a receiver is
 * registered, and onNetChange reloads the page once a connected state is reported.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.app.R;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;

public class TalentCreateWebViewActivity extends BaseActivity{

    String webUrl;
    String webTitle;
    /**
     * Set to webUrl on each share tap, then replaced by the page's answer when the script callback
     * runs.
     */
    String shareUrlNow;
    String shareTitle;
    private WebView webView;
    private Button publishBt;
    private TalentCreateWebViewActivity nowActivity;

    private TextView noNetworkTv;

    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private int noNetworkRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_for_create);
        ImageView goBackIv = findViewById(R.id.go_back_iv);

        nowActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowActivity.onBackPressed();
            }
        });

        //无网络
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        // noNetworkTv must be found before this check; initData still calls loadUrl while offline,
        // and onNetChange reloads the page later.
        checkNetworkConnection();
        initData();
        initUI();

        event = this;

        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {
        // All view setup for this screen happens here, since initUI is empty.
        super.initData();
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("web_url");
        webTitle = intent.getStringExtra("web_title");
        // Falls back to webTitle when no share_title extra was passed.
        if(intent.getStringExtra("share_title") !=null){
            shareTitle = intent.getStringExtra("share_title");
        } else{
            shareTitle = webTitle;
        }


        TextView tvToolbarTitle = (TextView) findViewById(R.id.tool_bar_title_tv);
        tvToolbarTitle.setText(webTitle);
        webView = findViewById(R.id.ad_wv);
        // JavaScript must be enabled for the getAppShareUrl and getPublishInfo calls below to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {//允许HTTPS页面加载HTTP资源
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // This setting is static and applies to every WebView in the app process.
        webView.setWebContentsDebuggingEnabled(true);
        webView.loadUrl(webUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Returning false keeps each link loading inside this WebView instead of handing it to
            // another app.
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                return false;
            }
        });

        //分享按钮
        ImageView shareIv = findViewById(R.id.talent_share_iv);
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TalentCreateWebViewActivity.this.shareUrlNow = webUrl;
                // evaluateJavascript is asynchronous, and its result arrives as JSON text, so a
                // string comes back wrapped in quotes.
                webView.evaluateJavascript("javascript:getAppShareUrl()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        TalentCreateWebViewActivity.this.shareUrlNow = value;
                    }
                });
            }
        });

        publishBt = findViewById(R.id.publish_talent_bt);
        publishBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.evaluateJavascript("javascript:getPublishInfo()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // A JSON result of null covers a function returning null or undefined, and
                        // a quoted empty string covers an empty answer; any other text is passed
                        // on unparsed as js_string.
                        if(value == null || value.equals("null") || value.equals("\"\"")){
                            tips("亲，您还没有选择天赋，请先选择！");
                        } else {
                            Intent intent = new Intent(TalentCreateWebViewActivity.this,TalentPublishActivity.class);
                            intent.putExtra("js_string",value);
                            startActivity(intent);
                        }

                    }
                });

            }
        });



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    private void checkNetworkConnection() {
        getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // 动态注册广播接收器
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, intentFilter);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
    @Override
    public void onNetChange(int netMobile) {
        if(netMobile==1){
            boolean wasOffline = !networkConnected;
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            // The page is reloaded only if this screen had last seen itself offline, so a
            // connected report while already online does not restart the page.
            if (wasOffline && webView != null) {
                webView.loadUrl(webUrl);
            }
        }
    }
}
