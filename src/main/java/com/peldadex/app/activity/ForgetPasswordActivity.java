/*
 * Resets a password in two steps by toggling which views are visible. In step 1 the user enters a
 * phone number, sent as request 47. A what 48 reply goes to handleCode, which on code 200 or 201
 * records the number in mobile and shows the code and password fields. In step 2, request 49 sends
 * mobile, the code and the new password. A what 50 reply with code 200 stores the parsed login
 * result in the application, sends message 3, opens HomeActivity on tab 3, starts MqService and
 * closes this screen. The back arrow restores the step 1 layout.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.RegisterController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.service.MqService;

public class ForgetPasswordActivity  extends BaseActivity {
    private int step = 1; //1:输入手机号码 2:输入验证码、密码
    private EditText registerPhoneEt;
    private EditText registerCodeEt;
    private EditText registerPwdEt;
    private LinearLayout registerPhoneLl;
    private LinearLayout registerCodeLl;
    private LinearLayout registerProtocolLl;
    private LinearLayout registerPwdLl;
    private Button continuBt;
    private Button submitBt;
    private LinearLayout loginLl;
    private RelativeLayout goBackRl;
    
    private RegisterController mController;
    /**
     * Captured from the phone field when step 2 begins, so editing that field later does not
     * change the number sent with request 49.
     */
    private String mobile;

    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;
    private int noNetworkRequestId = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        registerPhoneEt = findViewById(R.id.register_phone_et);
        registerCodeEt = findViewById(R.id.register_code_et);
        registerPwdEt = findViewById(R.id.register_pwd_et);

        registerPhoneLl = findViewById(R.id.register_phone_ll);
        registerCodeLl = findViewById(R.id.register_code_ll);
        registerProtocolLl = findViewById(R.id.protocol_ll);
        registerPwdLl = findViewById(R.id.register_pwd_ll);
        continuBt = findViewById(R.id.register_step_one_btn);
        submitBt = findViewById(R.id.register_submit_btn);
        loginLl = findViewById(R.id.login_ll);
        loginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForgetPasswordActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        });

        // The controller must exist before the click listeners below can call sendAsyncMessage.
        initController();
        initUI();

        event = this;
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(
                        android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        // Shows the offline banner and registers the connectivity receiver if there is no network
        // at startup.
        checkNetworkConnection();

        continuBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = registerPhoneEt.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    tips("亲，手机号不能为空");
                }else{
                    // Rechecks the network on each tap. When offline, nothing is sent and the user
                    // must tap again after reconnecting, because onNetChange does not resend.
                    checkNetworkConnection();
                    if(networkConnected){
                        mController.sendAsyncMessage(47, registerPhoneEt.getText().toString().trim());
                    }
                }
            }
        });
        submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = registerCodeEt.getText().toString().trim();
                String pwd = registerPwdEt.getText().toString().trim();
                if(TextUtils.isEmpty(code)){
                    tips("亲，验证码不能为空");
                }else if(TextUtils.isEmpty(pwd)){
                    tips("亲，密码不能为空");
                }else{
                    // Sends the stored mobile rather than the current phone field, and does not
                    // recheck connectivity first.
                    mController.sendAsyncMessage(49, mobile, code, pwd);
                }
            }
        });
        goBackRl = findViewById(R.id.go_back_rl);
        ImageView goBackIv = findViewById(R.id.go_back_iv);
        // goBackRl is visible only during step 2. This resets step to 1, rereads the phone field,
        // and swaps the visible views back to the step 1 layout.
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                step = 1;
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
    }

    @Override
    protected void hanlerMessage(Message msg) {
        int id = msg.what;
        // Only replies 48 and 50 are handled, each carrying an RResult in obj.
        if(id == 48){
            RResult result = (RResult) msg.obj;
            handleCode(result);
        }else if(id == 50){
            RResult result = (RResult) msg.obj;
            handleUserForgetPassword(result);
        }
    }
    private void handleUserForgetPassword(RResult result) {
        // On failure, shows the server message and stays on step 2 so the user can retry.
        if(result.getCode()!=200){
            tips(result.getMsg());
        }else{
            // The payload JSON becomes an RLoginResult, stored in NfuApplication before the home
            // screen opens.
            RLoginResult loginResult = JSON.parseObject(result.getData(), RLoginResult.class);
            NfuApplication app = (NfuApplication) getApplication();
            app.setRLoginResult(loginResult);
            mController.sendAsyncMessage(3, mobile,loginResult);
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("tab_card",3);
            startActivity(intent);
            // A failure to start MqService is only printed and does not block closing this screen.
            try {
                startService(new Intent(this, MqService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }
    private void handleCode(RResult result) {
        // Code 200 shows a fixed success tip and code 201 shows the server's message. Both then
        // move to step 2, and any other code shows the server message and stays on step 1.
        if(result.getCode() == 200){
            tips("亲，验证码获取成功");
        }
        if(result.getCode() == 201){
            tips(result.getMsg());
        }
        if((result.getCode() == 200 || result.getCode() == 201)){
            step = 2;
            mobile = registerPhoneEt.getText().toString().trim();
            registerPhoneLl.setVisibility(View.GONE);
            registerProtocolLl.setVisibility(View.GONE);
            continuBt.setVisibility(View.GONE);

            goBackRl.setVisibility(View.VISIBLE);
            registerCodeLl.setVisibility(View.VISIBLE);
            registerPwdLl.setVisibility(View.VISIBLE);
            submitBt.setVisibility(View.VISIBLE);
            // Clears both fields so a code or password from an earlier attempt is not resubmitted.
            registerCodeEt.setText("");
            registerPwdEt.setText("");
        }else if(result.getCode() != 200){
            tips(result.getMsg());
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

    }

    /**
     * getNetworkState updates networkConnected. When offline, shows the banner and registers the
     * connectivity receiver once, guarded by the null check. Registration errors are only printed.
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try{
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                if(null == netBraodcastReceiver){
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, filter);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onNetChange(int type) {
        // Type 1 hides the banner, but no pending request is resent.
        if(type==1){
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        // Skips unregistering when no receiver was registered, which avoids the
        // IllegalArgumentException unregisterReceiver would throw.
        if (null != netBraodcastReceiver) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
