/*
 * Full-screen WebView that loads the page given by the "web_url" extra under the "web_title"
 * toolbar title. Links are loaded inside the same WebView. When the screen starts offline, a
 * banner and a connectivity receiver are set up, and the page is reloaded once the connection
 * comes back.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.app.R;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;

public class TalentWebViewActivity extends BaseActivity {


    private TalentWebViewActivity nowActivity;
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    //无网络标识
    private int noNetworkRequestId = 0;
    private TextView noNetworkTv;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain go_back_iv, tool_bar_title_tv, ad_wv and net_not_working_tv,
        // because each is looked up by id in this screen.
        setContentView(R.layout.ad);
        ImageView goBackIv = findViewById(R.id.go_back_iv);
        nowActivity = this;
        //返回上一页
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowActivity.onBackPressed();
            }
        });
        //初始化数据
        initData();
        //初始化界面
        initUI();
        //设置本页的方法调用委托类
        event = this;
        // Tapping the no-network banner opens the system wireless settings.
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        checkNetworkConnection();
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {
        super.initData();
        //链接
        String webUrl = null;
        //链接标题
        String webTitle = null;
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("web_url");
        webTitle = intent.getStringExtra("web_title");
        TextView toolBarTitle = findViewById(R.id.tool_bar_title_tv);
        toolBarTitle.setText(webTitle);
        webView = findViewById(R.id.ad_wv);
        // JavaScript and DOM storage are turned on so that script-driven pages, such as the talent
        // calculator, can run and keep local state.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // 设置 WebView 推荐使用的窗口，使 html 界面自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl(webUrl);
        // Returning false lets the WebView load every navigated URL itself, instead of passing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //检查网络连接
    private void checkNetworkConnection() {
        // 通过BaseActivity获得网络连接信息
        getNetworkState();
        // When offline at start, the banner is shown and the receiver is registered once, guarded
        // by the null check.
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                if (null == netBraodcastReceiver) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver(); //实例化广播
                    this.registerReceiver(netBraodcastReceiver, filter); //注册广播
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (null != netBraodcastReceiver) {
            this.unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netMobile) {
        if (netMobile == 1) {
            // The reload happens only on a change from offline to online: offline at start, then a
            // value of 1, reloads once, and a second 1 finds networkConnected already true and
            // does nothing.
            boolean wasOffline = !networkConnected;
            this.networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            if (wasOffline && webView != null) {
                webView.reload();
            }
        }
    }
}
