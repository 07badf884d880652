/*
 * Signs a user in with phone number and password and then leaves the screen. The click handler
 * checks the input and the agreement box, then sends request 1 through LoginController; the
 * response is handled in hanlerMessage as 2. On success the login result is stored in the
 * application, request 3 is sent, MqService is started, and, when the unisdk_login extra names a
 * page, that page is opened with the user id and token appended before the screen finishes.
 * Request 4 is sent at startup, and its answer 5 fills in an earlier login name. A connectivity
 * receiver is registered at most once when offline and removed in onDestroy.
 */
package com.peldadex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.LoginController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.service.MqService;

/**
 * 用户登录处理类
 */
public class LoginActivity extends BaseActivity {

    private LoginController mController;
    private Activity mActivity;

    private EditText loginNameEt;
    private EditText loginPwdEt;

    private Button loginBtn;
    /**
     * Page address passed in by the caller; an empty value means no page is opened after login.
     */
    private String uniSdkLoginPage = ""; // uni sdk代理配置页面
    private TextView protocolTv; // 协议文本
    private CheckBox sureProtocolCB;
    /**
     * Mirrors the checkbox; login is refused while it is false.
     */
    private Boolean isAgreeProtocol = false; // 是否同意协议
    private int noNetworkRequestId = 0; // 没有网络时发起的请求类型
    private TextView noNetworkTv; // 没有网络显示的文字
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver; // 网络监听

    @Override
    protected void hanlerMessage(Message msg) {
        switch (msg.what) {
            case 2:
                RResult rResult = (RResult)msg.obj;
                // Only code 200 counts as success; any other code shows the server's message and
                // keeps the screen open.
                if (rResult.getCode() == 200) {
                    String loginName = loginNameEt.getText().toString().trim();
                    // The data field of the result is parsed as JSON into RLoginResult.
                    RLoginResult rLoginResult = JSON.parseObject(rResult.getData(), RLoginResult.class);
                    // 共享登录用户信息
                    ((NfuApplication) getApplication()).setRLoginResult(rLoginResult);

                    // Passes the trimmed login name together with the parsed result.
                    mController.sendAsyncMessage(3, loginName, rLoginResult);

                    // 启动系统用户信息交互监听
                    try {
                        // A failure to start the service is printed and does not stop the login.
                        startService(new Intent(this, MqService.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 检测登录参数是否正确
                    ((NfuApplication)getApplication()).chekLogin();

                    if (!uniSdkLoginPage.equals("")) {
                        // 打开指定的小程序页面
                        try {
                            String destUrl = "";
                            // The separator depends on whether the page already has a query:
                            // "p?a=1" becomes "p?a=1&userId=...&token=...", while "p" becomes
                            // "p?userId=...&token=...". A '?' at index 0 is not greater than 0, so
                            // it takes the else branch.
                            if (uniSdkLoginPage.indexOf("?") > 0) {
                                destUrl = uniSdkLoginPage + "&userId=" + rLoginResult.getUser_id() + "&token=" + rLoginResult.getToken();
                            } else {
                                destUrl = uniSdkLoginPage + "?userId=" + rLoginResult.getUser_id() + "&token=" + rLoginResult.getToken();
                            }

                            JSONObject object = new JSONObject();
                            object.put("userId", rLoginResult.getUser_id());
                            object.put("token", rLoginResult.getToken());
                            miniOpenPage(mActivity, "", destUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Reached on every success, whether or not a page was opened.
                    finish(); // 结束本页


                } else {
                    tips(rResult.getMsg());
                }
                break;
            case 5:
                // 将原有登录名复制到登录文本框中
               loginNameEt.setText((String)msg.obj);
                break;
        }
    }

    /**
     * 生命周期方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginNameEt = (EditText) findViewById(R.id.login_name_et);
        loginPwdEt = (EditText) findViewById(R.id.login_pwd_et);
        // The controller must exist before initUI runs, since initUI sends request 4 through it.
        mController = new LoginController(this);
        // 监听模式改变类
        mController.setIModeChangeListener(this);
        loginNameEt.setHintTextColor(Color.BLACK);
        loginPwdEt.setHintTextColor(Color.BLACK);

        loginBtn = (Button)findViewById(R.id.login_btn);

        // 设置上下文内容，用于回话操作
        mActivity = this;
        event = this;

        noNetworkTv = (TextView)findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            }
        });

        checkNetworkConnection(); // 检查网络是否连接正常

        // 登录处理
       loginBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Checks run in order (phone number, password, agreement) and the first failure
               // shows a tip and stops; the request is sent only when online.
               String userName = loginNameEt.getText().toString().trim();
               String userPassword = loginPwdEt.getText().toString().trim();
               if (TextUtils.isEmpty(userName)) {
                   tips("亲，手机号不能为空");
                   return;
               }
               if (TextUtils.isEmpty(userPassword)) {
                   tips("亲，密码不能为空");
                   return;
               }

               if (!isAgreeProtocol) {
                   tips("亲，请仔细阅读并勾选用户协议和隐私协议！");
                   return;
               }

               checkNetworkConnection(); // 检查网络是否连接正常
               if (networkConnected) {
                   mController.sendAsyncMessage(1, userName, userPassword);
               }
           }
       });

       // 初始化其它数据
        initUI();
        // initUI, called just above, has set sureProtocolCB and protocolTv, which the code below
        // uses; initData reads the unisdk_login extra.
        initData();

        // 注册监听处理
        LinearLayout registerLl = (LinearLayout)findViewById(R.id.register_ll);
        registerLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        // 密码找回处理
        TextView forgetPwdView = (TextView)findViewById(R.id.forget_passwd_tv);
        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });
        // 隐私协议有效设置
        this.sureProtocolCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps isAgreeProtocol equal to the box's checked state.
                if (isChecked) {
                    isAgreeProtocol = true;
                } else {
                    isAgreeProtocol = false;
                }
            }
        });
        // 重置协议显示文本内容
        String showProtocolText = "我同意NFU玩家社区的《用户协议》和《隐私政策》。";
        // Both markers are 6 characters long, brackets included, which gives the + 6 span ends;
        // the first starts at index 11 and covers 11 to 17, the second starts at 18 and covers 18
        // to 24.
        int userProtocolStart = showProtocolText.indexOf("《用户协议》");
        int privaceProtocolStart = showProtocolText.indexOf("《隐私政策》");

        SpannableString spannableStringE = new SpannableString(showProtocolText);

        // 设置文字颜色
        ForegroundColorSpan fcs = new ForegroundColorSpan(this.getResources().getColor(R.color.colorBlue));
        spannableStringE.setSpan(fcs, userProtocolStart, userProtocolStart + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(this.getResources().getColor(R.color.colorBlue));
        spannableStringE.setSpan(fcs2, privaceProtocolStart, privaceProtocolStart + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置片段大小
        AbsoluteSizeSpan spansize = new AbsoluteSizeSpan(12, true);
        spannableStringE.setSpan(spansize, userProtocolStart, userProtocolStart + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan spansize2 = new AbsoluteSizeSpan(12, true);
        spannableStringE.setSpan(spansize2, privaceProtocolStart, privaceProtocolStart + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置特殊效果
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the user agreement in MyWebViewActivity, with its address and title passed
                // as extras.
                Intent intent1 = new Intent(LoginActivity.this, MyWebViewActivity.class);
                String webPage = "http://www.community.example/protocol/user.html";
                intent1.putExtra("web_url", webPage);
                intent1.putExtra("web_title", "NFU用户协议");
                // 显示协议页面
                startActivity(intent1);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false); // 此处设置是否有下划线。
                }
            };

        spannableStringE.setSpan(cs, userProtocolStart , userProtocolStart + 6, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置特殊效果
        ClickableSpan cs2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy policy the same way, with its own address and title.
                Intent intent1 = new Intent(LoginActivity.this, MyWebViewActivity.class);
                String webPage = "http://www.community.example/protocol/secret.html";
                intent1.putExtra("web_url", webPage);
                intent1.putExtra("web_title", "NFU隐私政策");
                // 显示协议页面
                startActivity(intent1);

            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 此处设置是否有下划线。
            }
        };
        spannableStringE.setSpan(cs2, privaceProtocolStart , privaceProtocolStart + 6, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        this.protocolTv.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        this.protocolTv.setText(spannableStringE);


    }

    /**
     * The controller is created in onCreate instead, so this override is left empty.
     */
    @Override
    protected void initController() {

    }

    /**
     * 初始化用户界面
     */
    @Override
    protected void initUI() {
        // Finds the name field again, then sends request 4 with argument 0; its answer is handled
        // as 5.
        loginNameEt = (EditText)findViewById(R.id.login_name_et);
        // 获取最近一次登录会话

        mController.sendAsyncMessage(4, 0);

        this.sureProtocolCB = (CheckBox)findViewById(R.id.sureProtocolCB);
        this.protocolTv = (TextView)findViewById(R.id.protocol_tv);
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

        // 检索UniSdk配置参数
        Intent intent = getIntent();
        uniSdkLoginPage = intent.getStringExtra("unisdk_login");
        // A missing extra becomes empty, which hanlerMessage treats as no page to open.
        if (uniSdkLoginPage == null) {
            uniSdkLoginPage = "";
        }

    }

    /**
     * 核查网络是否连接正常
     *
     */
    private void checkNetworkConnection() {
        // getNetworkState updates networkConnected, which the login click reads right after this
        // returns.
        getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The receiver is created and registered at most once, however often the network
                // is found down.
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
        // 注销广播监听
        if (netBraodcastReceiver != null) {
            // Unregister only when a receiver was registered, which happens only after the network
            // was found down.
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only the value 1 marks the network as back and hides the tip; other values change
        // nothing.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);

        }
    }
}
