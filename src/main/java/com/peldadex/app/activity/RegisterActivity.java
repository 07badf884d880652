/*
 * Two-step phone registration. Step one takes the phone number and protocol consent, then runs a
 * GT3 captcha whose requests go through a RegisterController; a 200 or 201 reply switches the
 * layout to step two. Step two collects the verification code and a password and submits them with
 * the stored mobile. A successful reply stores the returned login result on the application, opens
 * HomeActivity and starts MqService. Controller replies come back as numbered messages in
 * hanlerMessage, and a connectivity receiver is registered when the device is found offline.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.geetest.sdk.views.GT3GeetestButton;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.RegisterController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.service.MqService;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private EditText registerPhoneEt;
    private EditText registerCodeEt;
    private EditText registerPwdEt;

    private LinearLayout registerPhoneLl;
    private LinearLayout registerCodeLl;
    private LinearLayout registerPwdLl;
    private LinearLayout registerProtocolLl;
    private Button continuBt;
    private Button submitBt;
    private LinearLayout loginLl;
    private RelativeLayout goBackRl;
    private CheckBox sureProtocolCB;
    private TextView protocolTv;
    private RegisterController mController;//控制器对象
    private int step = 1; //手机注册步骤,如果为1,第一步，为2，第2步
    private String mobile;
    /**
     * Mirrors the protocol checkbox; step one refuses to start the captcha while it is false.
     */
    private Boolean isAgreeProtocol = false;

    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private int noNetworkRequestId = 0;
    /**
     * Offline banner; it must be looked up before the first checkNetworkConnection, which makes it
     * visible when offline.
     */
    private TextView noNetworkTv;

    /**
     * Created once in onCreate by geetest(); geetestConfig, hanlerMessage and onDestroy all use
     * it.
     */
    private GT3GeetestUtils gt3GeetestUtils;
    /**
     * Rebuilt on every tap of the continue button; case 164 writes into it, so that message can
     * only be handled after geetestConfig has run.
     */
    private GT3ConfigBean gt3ConfigBean;
    //验证服务器地址
    private static final String captchaURL = "https://api.portal.example/v218/send-code/before-send.html";
    private static final String validateURL = "https://api.portal.example/v218/send-code/before-send.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        /**绑定控件*/
        registerPhoneEt = (EditText) findViewById(R.id.register_phone_et);
        registerCodeEt = (EditText) findViewById(R.id.register_code_et);
        registerPwdEt = (EditText) findViewById(R.id.register_pwd_et);
        registerPhoneLl = (LinearLayout) findViewById(R.id.register_phone_ll);
        registerCodeLl = (LinearLayout) findViewById(R.id.register_code_ll);
        registerProtocolLl = (LinearLayout) findViewById(R.id.protocol_ll);
        registerPwdLl = (LinearLayout) findViewById(R.id.register_pwd_ll);
        continuBt = (Button) findViewById(R.id.register_step_one_btn);
        submitBt = (Button) findViewById(R.id.register_submit_btn);
        loginLl = (LinearLayout) findViewById(R.id.login_ll);

        //loginLl按钮
        loginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen without finishing this one.
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        // initUI must run here, before the checkbox listener and protocol text are set further
        // down, because it looks up sureProtocolCB and protocolTv.
        initController();
        initUI();
        event = this;

        noNetworkTv = (TextView) findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        // Runs after noNetworkTv is found, since an offline result makes the banner visible.
        checkNetworkConnection();

        //设置极验验证码GT3Geetest
        geetest();

        //continuBt按钮
        continuBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is only checked for being blank after trimming; its format is not
                // checked here.
                if (TextUtils.isEmpty(registerPhoneEt.getText().toString().trim())) {
                    tips("亲，手机号不能为空");
                } else if (isAgreeProtocol == false) {
                    tips("亲，请仔细阅读并勾选用户协议和隐私协议！");
                } else {
                    // Both checks passed: builds a fresh captcha config and starts the custom
                    // flow.
                    geetestConfig();
                }
            }
        });

        submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = registerCodeEt.getText().toString().trim();
                String pwd = registerPwdEt.getText().toString().trim();
                // The checks run in order and stop at the first empty field, so each tap shows
                // only one hint.
                if (TextUtils.isEmpty(code)) {
                    tips("亲，验证码不能为空");
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    tips("亲，密码不能为空");
                    return;
                }
                // Refreshes the network state; when offline the banner appears and nothing is
                // sent.
                checkNetworkConnection();
                if (networkConnected == true) {
                    // Uses mobile as captured when the code request succeeded, not the current
                    // field text; the phone field is hidden during step two.
                    mController.sendAsyncMessage(45, mobile, code, pwd);
                }
            }
        });

        goBackRl = (RelativeLayout) findViewById(R.id.go_back_rl);
        ImageView goBackIv = (ImageView) findViewById(R.id.go_back_iv);
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to step one, undoing the layout switch in handleRegisterCode: the phone,
                // protocol and continue views reappear and the step-two views are hidden.
                step = 1;
                // Re-reads the phone field so mobile matches what step one now shows.
                mobile = registerPhoneEt.getText().toString().trim();

                registerPhoneLl.setVisibility(View.VISIBLE);
                registerProtocolLl.setVisibility(View.VISIBLE);
                continuBt.setVisibility(View.VISIBLE);
                goBackRl.setVisibility(View.GONE);
                registerCodeLl.setVisibility(View.GONE);
                registerPwdLl.setVisibility(View.GONE);
                submitBt.setVisibility(View.GONE);
            }
        });

        sureProtocolCB.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isAgreeProtocol = true;
                } else {
                    isAgreeProtocol = false;
                }
            }
        });

        //设置协议
        int yyStart = "我同意NFU玩家社区的《用户协议》和《隐私政策》。".indexOf("《用户协议》");
        // The span offsets come from the same literal that is displayed. 《用户协议》 starts at index 11
        // and 《隐私政策》 at index 18, and each is six characters long, so the spans cover 11 to 17 and
        // 18 to 24 of the 25-character sentence.
        int ysStart = "我同意NFU玩家社区的《用户协议》和《隐私政策》。".indexOf("《隐私政策》");
        SpannableString yyOld = new SpannableString("我同意NFU玩家社区的《用户协议》和《隐私政策》。");
        ForegroundColorSpan yyColor = new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        // SPAN_EXCLUSIVE_INCLUSIVE only matters if text were inserted at a span's end; this
        // sentence never changes.
        yyOld.setSpan(yyColor, yyStart, yyStart + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan ysColor = new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        yyOld.setSpan(ysColor, ysStart, ysStart + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Passing true makes the 12 density-independent pixels, so both link titles get the same
        // size on any screen density.
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(12, true);
        yyOld.setSpan(sizeSpan1, yyStart, yyStart + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(12, true);
        yyOld.setSpan(sizeSpan2, ysStart, ysStart + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Each title gets its own ClickableSpan that opens MyWebViewActivity with a page URL and a
        // title; updateDrawState drops the default underline, so only the blue color marks the
        // link.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //跳转到用户协议
                Intent mIntent = new Intent(RegisterActivity.this, MyWebViewActivity.class);
                mIntent.putExtra("web_url", "http://www.portal.example/protocol/user.html");
                mIntent.putExtra("web_title", "NFU用户协议");
                startActivity(mIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        yyOld.setSpan(clickSpan, yyStart, yyStart + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //跳转到隐私政策
                Intent mIntent = new Intent(RegisterActivity.this, MyWebViewActivity.class);
                mIntent.putExtra("web_url", "http://www.portal.example/protocol/secret.html");
                mIntent.putExtra("web_title", "NFU隐私政策");
                startActivity(mIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        yyOld.setSpan(clickSpan2, ysStart, ysStart + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod lets the TextView pass taps to the clickable spans; without it the
        // titles would not respond.
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        protocolTv.setText(yyOld);
    }

    @Override
    protected void hanlerMessage(Message msg) {
        switch (msg.what) {
            // Carries an RResult and goes through the same handleRegisterCode path as the
            // captcha-validated reply in case 166.
            case 44:
                RResult result = (RResult) msg.obj;
                handleRegisterCode(result);
                break;
            // Reply to the final submission of code and password.
            case 46:
                RResult result2 = (RResult) msg.obj;
                handleUserRegister(result2);
                break;
            // The string payload is parsed as JSON and handed to the captcha config before
            // getGeetest continues the flow; if parsing fails, the stack trace is printed and null
            // is passed on.
            case 164:
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject((String) msg.obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                gt3ConfigBean.setApi1Json(jsonObject);
                gt3GeetestUtils.getGeetest();
                break;
            // Both 200 and 201 count as passing: the captcha shows its success dialog and
            // handleRegisterCode moves to step two. Any other code shows the failure dialog and
            // the server's message.
            case 166:
                RResult result3 = (RResult) msg.obj;
                if (result3.getCode() == 200 || result3.getCode() == 201) {
                    gt3GeetestUtils.showSuccessDialog();
                } else {
                    gt3GeetestUtils.showFailedDialog();
                }
                handleRegisterCode(result3);
                break;
            default:
                break;
        }
    }

    private void handleUserRegister(RResult result) {
        // Any code other than 200 only shows the server's message and leaves the user on step two.
        if (result.getCode() != 200) {
            tips(result.getMsg());
        } else {
            // The reply's data field is parsed into RLoginResult with fastjson and stored on the
            // application before chekLogin runs.
            RLoginResult mRLoginResult = JSON.parseObject(result.getData(), RLoginResult.class);
            ((NfuApplication) getApplication()).setRLoginResult(mRLoginResult);
            // Passes the mobile and the parsed login result to the controller as request 3.
            mController.sendAsyncMessage(3, mobile, mRLoginResult);
            //更新登录信息
            ((NfuApplication) getApplication()).chekLogin();
            Intent mIntent = new Intent(this, HomeActivity.class);
            mIntent.putExtra("tab_card", 3);
            startActivity(mIntent);
            // Starting MqService is wrapped so that a failure there is only printed and finish()
            // still runs.
            try {
                Intent mqIntent = new Intent(RegisterActivity.this, MqService.class);
                startService(mqIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            finish();
        }
    }

    private void handleRegisterCode(RResult result) {
        // 200 shows a fixed success hint while 201 shows the server's own message; both then
        // switch the layout to step two.
        if (result.getCode() == 200) {
            tips("亲，验证码获取成功");
        }
        if (result.getCode() == 201) {
            tips(result.getMsg());
        }
        if (result.getCode() == 200 || result.getCode() == 201) {
            step = 2;
            //手机号等使用中的各项信息初始化，如果需要还原密码或修改，不用的地方要设为空字符串
            mobile = registerPhoneEt.getText().toString().trim();

            registerPhoneLl.setVisibility(View.GONE);
            registerProtocolLl.setVisibility(View.GONE);
            continuBt.setVisibility(View.GONE);
            goBackRl.setVisibility(View.VISIBLE);
            registerCodeLl.setVisibility(View.VISIBLE);
            registerPwdLl.setVisibility(View.VISIBLE);
            submitBt.setVisibility(View.VISIBLE);

            // Clears the code and password fields so that returning to step two never reuses
            // earlier input.
            registerCodeEt.setText("");
            registerPwdEt.setText("");
        } else {
            // Any other code shows the server's message and leaves the layout on step one.
            if (result.getCode() != 200) {
                tips(result.getMsg());
            }
        }
    }

    @Override
    protected void initController() {
        super.initController();
        mController = new RegisterController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        sureProtocolCB = (CheckBox) findViewById(R.id.sureProtocolCB);
        protocolTv = (TextView) findViewById(R.id.protocol_tv);
    }

    /**
     * Creates the captcha helper once, so that later calls only need to configure it.
     */
    private void geetest() {
        //自定义GT3Button的区域——手动触发(根据类名生成)
        GT3GeetestButton gt3Button = (GT3GeetestButton) findViewById(R.id.btn_geetest);
        //实例化验证管理类
        gt3GeetestUtils = new GT3GeetestUtils(this);
    }

    /**
     * Each call builds a new config, binds the listener and starts the custom flow, so every tap
     * of continue restarts verification.
     */
    private void geetestConfig() {
        //配置验证控件信息
        gt3ConfigBean = new GT3ConfigBean();
        //设置验证模式，1：bind，2：unbind
        gt3ConfigBean.setPattern(1);
        //设置点击灰色区域是否消失，默认不消失
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        //设置语言，如果为null则使用系统默认语言
        gt3ConfigBean.setLang(null);
        //设置webview加载的超时时间
        gt3ConfigBean.setTimeout(10000);
        //设置webview等待响应超时时间
        gt3ConfigBean.setWebviewTimeout(10000);
        //设置回调监听
        gt3ConfigBean.setListener(new GT3Listener() {
            @Override
            public void onApi1Result(String result) {
            }

            @Override
            public void onDialogReady(String result) {
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailed(GT3ErrorBean gt3ErrorBean) {
            }

            // Receives the captcha result string and, if online, sends it with the trimmed phone
            // number as request 165.
            @Override
            public void onDialogResult(String validate) {
                checkNetworkConnection();
                if (networkConnected == true) {
                    mController.sendAsyncMessage(165, validate, registerPhoneEt.getText().toString().trim());
                }
            }

            @Override
            public void onClosed(int status) {
            }

            // Runs on the custom-button trigger; if online, it sends request 163 with argument 0,
            // and case 164 in hanlerMessage later feeds a JSON string into the config.
            @Override
            public void onButtonClick() {//点击自定义按钮回调
                checkNetworkConnection();
                if (networkConnected == true) {
                    mController.sendAsyncMessage(163, 0);
                }
            }

            /**
             * 数据统计信息接口
             * @param result
             *   1.点击验证码响应时
             *   2.ajax接口、json接口、JAVA接口请求耗时
             *   3.安全验证通过或失败状态反馈
             *   4.弹出验证框时
             *   5.验证框加载完成
             *   6.验证成功关闭验证框
             *   7.验证失败关闭验证框
             *   8.主动关闭验证框
             */
            @Override
            public void onStatistics(String result) {
            }
        });
        // init receives the complete config, listener included, before startCustomFlow begins
        // verification.
        gt3GeetestUtils.init(gt3ConfigBean);
        //开始按钮直接自定义区域触发验证
        gt3GeetestUtils.startCustomFlow();
    }

    /**
     * When offline, shows the banner and registers a connectivity receiver at most once, so calls
     * from the submit button and the captcha callbacks never register it twice. When online, it
     * changes nothing and leaves the banner as it is.
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if (networkConnected == false) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//添加一个网络状态改变的广播消息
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
        // Unregisters only if a receiver was ever registered; the captcha helper is destroyed
        // afterwards and always exists once onCreate has run.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        gt3GeetestUtils.destory();
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netId) {
        // Only netId 1 counts as connected: it sets networkConnected and hides the banner, while
        // any other value leaves both unchanged.
        if (netId == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
        }
    }
}
