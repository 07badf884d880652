/*
 * Confirms a login that was started by scanning a QR code. The scanned query string arrives as the
 * "queryString" extra, and the signed-in user's data comes from the application singleton.
 * onCreate runs initData, initController and initUI before checking the network, because the
 * offline banner is looked up in initUI. The login button hands the query string to a
 * UserController as request 187, and hanlerMessage reacts to message 188 by showing its text and
 * closing. When the device is offline, a connectivity receiver is registered once and released in
 * onDestroy.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.UserController;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;

public class QrloginActivity extends BaseActivity {
    private QrloginActivity mActivity;
    private UserController mController;
    private RLoginResult loginResult;
    private String queryString = "";
    private TextView noNetworkTv;
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private int noNetworkRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrlogin);

        ImageView goBackIv = (ImageView) findViewById(R.id.go_back_iv);
        mActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through onBackPressed, so it behaves like the system back
                // key.
                mActivity.onBackPressed();
            }
        });
        initData();
        initController();
        initUI();
        event = this;
        checkNetworkConnection();
        // Records that the screen opened offline, using the networkConnected value left by
        // checkNetworkConnection just above.
        if (networkConnected == false) {
            noNetworkRequestId = 1;
        }
    }

    @Override
    protected void hanlerMessage(Message msg) {
        switch (msg.what) {
            // Any result closes the screen after showing the server's message, whether or not the
            // login was accepted.
            case 188:
                RResult result = (RResult) msg.obj;
                tips(result.getMsg());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        queryString = getIntent().getStringExtra("queryString");
        // Only query strings containing action=qrlogin&key= are accepted; any other scanned code
        // shows a hint and closes the screen.
        if (queryString.indexOf("action=qrlogin&key=") == -1) {
            tips("亲，请扫描NFU玩家社区登录专用二维码！");
            // finish() only schedules closing, so the rest of initData, initController and initUI
            // still run afterwards.
            finish();
        }
        TextView toolbarTitleTv = (TextView) findViewById(R.id.tool_bar_title_tv);
        toolbarTitleTv.setText("扫码登录授权");

        // Takes the logged-in user's result stored on the application; null means nobody is signed
        // in.
        loginResult = NfuApplication.getInstance().mRLoginResult;
        if (loginResult == null) {
            tips("亲，请先登录！");
            finish();
        }
    }

    @Override
    protected void initController() {
        super.initController();
        mController = new UserController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        noNetworkTv = (TextView) findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the offline banner opens the system wireless settings.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });

        ImageView userAvatorIv = (ImageView) findViewById(R.id.qrcode_user_avator_iv);
        // not logged in: the activity is already finishing
        if (loginResult != null) {
            MyGlideImagerLoader.load(this, loginResult.getUser_avator(), userAvatorIv, false);
        }
        Button loginBt = (Button) findViewById(R.id.qrcode_login_bt);
        loginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the whole scanned query string, not just the key, with request code 187.
                mController.sendAsyncMessage(187, queryString);
            }
        });
    }

    private void checkNetworkConnection() {
        getNetworkState();
        if (networkConnected == false) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The null check keeps the receiver registered at most once, even if this method
                // runs again.
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when a receiver exists, which happens only if the screen was found
        // offline at some point.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
