/*
 * Shows the gear-simulation hub: it sets the title and routes taps on its tool rows through one
 * shared click listener that picks the action by view id. Simulator rows call miniLogin and then
 * open a mini-program page for level 60, 70 or 80. List rows start a list screen, publish rows
 * start ActivityGearCondition with a version flag, and the recommendation row opens a web view.
 * uniSdkLogin registers a DCUniMPSDK event callback that answers "login" by opening LoginActivity
 * and "get_user_token" with the application's current login result.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.UniSDKLoginPageBean;

import io.dcloud.feature.sdk.DCUniMPJSCallback;
import io.dcloud.feature.sdk.DCUniMPSDK;

public class GearMoreActivity extends BaseActivity {

    /**
     * Set in onCreate before any listener is attached; the inner listeners use it as the Context
     * for intents and pop-ups.
     */
    private GearMoreActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gear_more);

        ImageView gobackIv = findViewById(R.id.go_back_iv);
        mActivity = this;
        gobackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        // initData and initUI both call findViewById, so they must run after setContentView above.
        initData();
        initUI();

    }


    /**
     * Every row gets the same JumpClick instance, so adding a row means attaching it here and
     * adding a matching case in JumpClick.onClick.
     */
    protected void initUI() {
        LinearLayout classGearLL = findViewById(R.id.tool_class_gear_ll);
        LinearLayout classGearListLL = findViewById(R.id.tool_class_gear_list_ll);
        LinearLayout tbcGearLL = findViewById(R.id.tool_tbc_gear_ll);
        LinearLayout tbcGearListLL = findViewById(R.id.tool_tbc_gear_list_ll);
        LinearLayout wlkGearLL = findViewById(R.id.tool_wlk_gear_ll);
        LinearLayout wlkGearListLL = findViewById(R.id.tool_wlk_gear_list_ll);
        LinearLayout recommendBisListLL = findViewById(R.id.tool_recommend_bis_list_ll);
        JumpClick jumpClick = new JumpClick(classGearLL);
        classGearLL.setOnClickListener(jumpClick);
        classGearListLL.setOnClickListener(jumpClick);
        tbcGearLL.setOnClickListener(jumpClick);
        tbcGearListLL.setOnClickListener(jumpClick);
        wlkGearLL.setOnClickListener(jumpClick);
        wlkGearListLL.setOnClickListener(jumpClick);
        recommendBisListLL.setOnClickListener(jumpClick);
        // 我要配装 (classic, TBC): the publish flow's first step, which nothing else starts
        findViewById(R.id.tool_class_gear_publish_ll).setOnClickListener(jumpClick);
        findViewById(R.id.tool_tbc_gear_publish_ll).setOnClickListener(jumpClick);
    }

    protected void initData() {
        TextView titleTv = findViewById(R.id.tool_bar_title_tv);
        titleTv.setText("配装模拟");
    }

    /**
     * Acts only on the id of the view passed to onClick; an id with no case does nothing.
     */
    private class JumpClick implements View.OnClickListener {

        private View mView;

        public JumpClick(View view) {
            mView = view;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.tool_class_gear_ll:
                    // Any exception from miniLogin or miniOpenPage is caught and printed, which
                    // leaves the user on this screen.
                    try {
                        miniLogin(mActivity);
                        // The path starts with only gameLevel; with a login result it is rebuilt
                        // with both values appended, e.g.
                        // "...peizhuang-moni?gameLevel=60&userId=U&token=T"; with none the bare
                        // path is opened.
                        String miniPath = "pages/tools/peizhuang-moni-60/peizhuang-moni?gameLevel=60";
                        RLoginResult result = ((NfuApplication)getApplication()).mRLoginResult;
                        if (result != null) {
                            JSONObject initParam = new JSONObject();
                            initParam.put("userId", result.getUser_id());
                            initParam.put("token", result.getToken());
                            miniPath = "pages/tools/peizhuang-moni-60/peizhuang-moni?gameLevel=60&userId=" + result.getUser_id() + "&token=" + result.getToken();
                        }
                        miniOpenPage(mActivity, "", miniPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Same steps as the level-60 case, with the level-70 page and gameLevel=70.
                case R.id.tool_tbc_gear_ll:
                    try {
                        miniLogin(mActivity);
                        String miniPath = "pages/tools/peizhuang-moni-70/peizhuang-moni?gameLevel=70";
                        RLoginResult result = ((NfuApplication)getApplication()).mRLoginResult;
                        if (result != null) {
                            JSONObject initParam = new JSONObject();
                            initParam.put("userId", result.getUser_id());
                            initParam.put("token", result.getToken());
                            miniPath = "pages/tools/peizhuang-moni-70/peizhuang-moni?gameLevel=70&userId=" + result.getUser_id() + "&token=" + result.getToken();
                        }
                        miniOpenPage(mActivity, "", miniPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Same steps as the level-60 case, with the level-80 page and gameLevel=80.
                case R.id.tool_wlk_gear_ll:
                    try {
                        miniLogin(mActivity);
                        String miniPath = "pages/tools/peizhuang-moni-80/peizhuang-moni?gameLevel=80";
                        RLoginResult result = ((NfuApplication)getApplication()).mRLoginResult;
                        if (result != null) {
                            JSONObject initParam = new JSONObject();
                            initParam.put("userId", result.getUser_id());
                            initParam.put("token", result.getToken());
                            miniPath = "pages/tools/peizhuang-moni-80/peizhuang-moni?gameLevel=80&userId=" + result.getUser_id() + "&token=" + result.getToken();
                        }
                        miniOpenPage(mActivity, "", miniPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Each list row opens its own list activity with no extras.
                case R.id.tool_class_gear_list_ll:
                    intent = new Intent(mActivity, GearListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tool_tbc_gear_list_ll:
                    intent = new Intent(mActivity, GearTbcListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tool_wlk_gear_list_ll:
                    intent = new Intent(mActivity, GearWlkListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tool_class_gear_publish_ll:
                case R.id.tool_tbc_gear_publish_ll:
                    // "type" as the talent hub passes it to the gear screen: "0" classic, "1" TBC
                    intent = new Intent(mActivity, ActivityGearCondition.class);
                    // Only the TBC publish row's id yields "1"; the classic publish row, the other
                    // id reaching this case, yields "0".
                    intent.putExtra("type", v.getId() == R.id.tool_tbc_gear_publish_ll ? "1" : "0");
                    startActivity(intent);
                    break;
                case R.id.tool_recommend_bis_list_ll:
                    // The URL and title go to TalentWebViewActivity under the keys "web_url" and
                    // "web_title"; the title comes from string resources.
                    intent = new Intent(mActivity, TalentWebViewActivity.class);
                    intent.putExtra("web_url", "http://www.gear-site.example/bis/index.html");
                    intent.putExtra("web_title", mActivity.getResources().getString(R.string.bis_recommend_list));
                    startActivity(intent);
                    break;
            }
        }

    }

    /**
     * 设置回调值
     */
    public void uniSdkLogin() {
        // Events are matched by name; any event other than "login" or "get_user_token" is ignored.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String event, Object data, DCUniMPJSCallback callback) {
                if (event.equals("login")) {
                    // The payload is cast to a fastjson JSONObject and mapped to
                    // UniSDKLoginPageBean; only its path is forwarded, under "unisdk_login".
                    UniSDKLoginPageBean unisdkLoginBean = ((JSONObject) data).toJavaObject(UniSDKLoginPageBean.class);
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("unisdk_login", unisdkLoginBean.getPath());
                    startActivity(intent);
                }
                if (event.equals("get_user_token")) {
                    RLoginResult result = ((NfuApplication)getApplication()).mRLoginResult;
                    // The object is built and returned even without a login, so the mini-program
                    // always gets a reply, empty when no user is logged in.
                    JSONObject jsonObject = new JSONObject();
                    if (result != null) {
                        jsonObject.put("userId", result.getUser_id());
                        jsonObject.put("token", result.getToken());
                    }
                    callback.invoke(jsonObject);
                }
            }
        });
    }
}
