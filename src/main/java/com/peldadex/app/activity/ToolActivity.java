/*
 * Shows a menu of tool entries and routes each tap to one of several destinations: a share-capable
 * web view, a plain web view, a native list screen, or a mini-program page opened through the uni
 * mini-program SDK. Mini-program entries call miniLogin first. When the application holds a login
 * result, they append its userId and token to the page path. On creation the screen checks
 * connectivity, and when offline it shows a banner and registers a connectivity receiver that
 * onDestroy unregisters. uniSdkLogin installs an SDK event callback that answers "login" and
 * "get_user_token" requests from the mini program.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.UniSDKLoginPageBean;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;

import io.dcloud.feature.sdk.DCUniMPJSCallback;
import io.dcloud.feature.sdk.DCUniMPSDK;

public class ToolActivity extends BaseActivity {

    private TextView noNetworkTv;
    private int noNetworkRequestId = 0;
    /**
     * Always this activity, kept so that anonymous and inner listeners can use it as the Intent
     * context and back-press target.
     */
    private ToolActivity mActivity;
    /**
     * Non-null only after checkNetworkConnection has registered it, and onDestroy relies on
     * exactly that to decide whether to unregister.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_more);

        ImageView goBackIv = findViewById(R.id.go_back_iv);
        mActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        noNetworkTv = (TextView)findViewById(R.id.net_not_working_tv);
        // The offline banner doubles as a shortcut: tapping it opens the system wireless settings
        // screen.
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        // The connection check runs before initUI and after noNetworkTv is assigned, because it
        // may make that view visible.
        checkNetworkConnection();
        initUI();
    }

    @Override
    protected void initUI() {
        TextView titleTv = (TextView)findViewById(R.id.tool_bar_title_tv);
        titleTv.setText("工具");
        LinearLayout l1 = (LinearLayout)findViewById(R.id.tool_wow_token_ll);
        LinearLayout l2 = (LinearLayout)findViewById(R.id.tool_calendar_ll);
        LinearLayout l3 = (LinearLayout)findViewById(R.id.tool_dkp_ll);
        LinearLayout l4 = (LinearLayout)findViewById(R.id.tool_wcl_ll);
        LinearLayout l5 = (LinearLayout)findViewById(R.id.tool_census_ll);
        LinearLayout l6 = (LinearLayout)findViewById(R.id.tool_class_talent_caculater_ll);
        LinearLayout l7 = (LinearLayout)findViewById(R.id.tool_tbc_talent_caculater_ll);
        LinearLayout l8 = (LinearLayout)findViewById(R.id.tool_wlk_talent_caculater_ll);
        LinearLayout l9 = (LinearLayout)findViewById(R.id.tool_class_talent_caculater_list_ll);
        LinearLayout l10 = (LinearLayout)findViewById(R.id.tool_tbc_talent_caculater_list_ll);
        LinearLayout l11 = (LinearLayout)findViewById(R.id.tool_class_gear_ll);
        LinearLayout l12 = (LinearLayout)findViewById(R.id.tool_class_gear_list_ll);
        LinearLayout l13 = (LinearLayout)findViewById(R.id.tool_set_ll);
        LinearLayout l14 = (LinearLayout)findViewById(R.id.tool_class_item_price_ll);
        LinearLayout l15 = (LinearLayout)findViewById(R.id.tool_job_attr_caculater_ll);
        LinearLayout l16 = (LinearLayout)findViewById(R.id.tool_class_h5_database_ll);
        LinearLayout l17 = (LinearLayout)findViewById(R.id.tool_wow_bis25_ll);
        LinearLayout l18 = (LinearLayout)findViewById(R.id.tool_group_ll);
        LinearLayout l19 = (LinearLayout)findViewById(R.id.tool_tbc_gear_ll);
        LinearLayout l20 = (LinearLayout)findViewById(R.id.tool_tbc_gear_list_ll);
        LinearLayout l21 = (LinearLayout)findViewById(R.id.tool_wlk_gear_ll);
        LinearLayout l22 = (LinearLayout)findViewById(R.id.tool_wlk_gear_list_ll);
        LinearLayout l23 = (LinearLayout)findViewById(R.id.tool_wlk_talent_caculater_list_ll);
        // A single listener serves every entry and dispatches on the clicked view's id, not on the
        // view passed to its constructor. An entry whose id is found but not registered here never
        // reacts, and an id missing from the switch does nothing when tapped.
        ToolClick clickListener = new ToolClick(l1);
        l1.setOnClickListener(clickListener);
        l2.setOnClickListener(clickListener);
        l3.setOnClickListener(clickListener);
        l4.setOnClickListener(clickListener);
        l5.setOnClickListener(clickListener);
        l6.setOnClickListener(clickListener);
        l7.setOnClickListener(clickListener);
        l8.setOnClickListener(clickListener);
        l9.setOnClickListener(clickListener);
        l10.setOnClickListener(clickListener);
        l11.setOnClickListener(clickListener);
        l12.setOnClickListener(clickListener);
        l13.setOnClickListener(clickListener);
        l14.setOnClickListener(clickListener);
        l15.setOnClickListener(clickListener);
        l16.setOnClickListener(clickListener);
        l19.setOnClickListener(clickListener);
        l20.setOnClickListener(clickListener);
        l17.setOnClickListener(clickListener);
        l18.setOnClickListener(clickListener);
        l23.setOnClickListener(clickListener);
        l21.setOnClickListener(clickListener);
        l22.setOnClickListener(clickListener);
    }

    /**
     * Click dispatcher for the tool entries. Every branch launches exactly one screen or
     * mini-program page, and the ids not listed fall through with no effect.
     */
    private class ToolClick implements View.OnClickListener {
        private View mView;

        public ToolClick(View view) {
            mView = view;
        }

        @Override
        public void onClick(View v) {
            // All three intents are built on every click, but each branch starts at most one of
            // them. The web-view branches put the page address in "web_url" and the title in
            // "web_title".
            Intent viewShareIntent = new Intent(mActivity, TalentWebViewShareActivity.class);
            Intent webViewIntent = new Intent(mActivity, MyWebViewActivity.class);
            Intent talentCreateIntent = new Intent(mActivity, TalentCreateWebViewActivity.class);

            switch (v.getId()) {
                case R.id.tool_wow_token_ll:
                    viewShareIntent.putExtra("web_url", "http://baike.gamehub.example/wowtoken/classic.html");
                    viewShareIntent.putExtra("web_title", "时光徽章");
                    startActivity(viewShareIntent);
                    break;
                case R.id.tool_calendar_ll:
                    viewShareIntent.putExtra("web_url", "http://baike.gamehub.example/index/calendar.html?type=1");
                    viewShareIntent.putExtra("web_title", "日历");
                    startActivity(viewShareIntent);
                    break;
                case R.id.tool_dkp_ll:
                    viewShareIntent.putExtra("web_url", "http://m.webdkp.gamehub.example/");
                    viewShareIntent.putExtra("web_title", "DKP");
                    startActivity(viewShareIntent);
                    break;
                case R.id.tool_wcl_ll:
                    viewShareIntent.putExtra("web_url", "http://www.gamehub.example/Wcl/index.html");
                    viewShareIntent.putExtra("web_title", "WCL");
                    startActivity(viewShareIntent);
                    break;
                case R.id.tool_census_ll:
                    viewShareIntent.putExtra("web_url", "http://rk.gamehub.example/");
                    viewShareIntent.putExtra("web_title", "人口普查");
                    startActivity(viewShareIntent);
                    break;
                case R.id.tool_class_talent_caculater_ll:
                    // Any exception from login, reading the login result or opening the page is
                    // printed and swallowed, so a failure leaves the user on this screen.
                    try {
                        String path = "pages/tools/talent-calc/calc60";
                        miniLogin(mActivity);
                        // The login result is read right after miniLogin. If it is still null, the
                        // bare path without credentials is opened instead.
                        RLoginResult rLoginResult = ((NfuApplication) getApplication()).mRLoginResult;
                        if (rLoginResult != null) {
                            JSONObject loginItem = new JSONObject();
                            loginItem.put("userId", rLoginResult.getUser_id());
                            loginItem.put("token", rLoginResult.getToken());
                            // For example, user id 42 and token abc produce the path
                            // "pages/tools/talent-calc/calc60?userId=42&token=abc". The same
                            // pattern, with calc70 and calc80, is used for the next two
                            // calculators.
                            path = "pages/tools/talent-calc/calc60?userId=" + rLoginResult.getUser_id()+ "&token=" + rLoginResult.getToken();
                        }
                        miniOpenPage(mActivity, "", path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tool_class_talent_caculater_list_ll:
                    // The variable intent is declared in this case and reused by later cases,
                    // because all cases of a switch share one scope. Moving or removing this
                    // declaration would break the later assignments.
                    Intent intent = new Intent(mActivity, TalentListActivity.class);
                    intent.putExtra("type", "0");
                    intent.putExtra("title", "怀旧天赋大厅");
                    startActivity(intent);
                    break;
                case R.id.tool_tbc_talent_caculater_ll:
                    try {
                        String path = "pages/tools/talent-calc/calc70";
                        miniLogin(mActivity);
                        RLoginResult rLoginResult = ((NfuApplication) getApplication()).mRLoginResult;
                        if (rLoginResult != null) {
                            JSONObject loginItem = new JSONObject();
                            loginItem.put("userId", rLoginResult.getUser_id());
                            loginItem.put("token", rLoginResult.getToken());
                            path = "pages/tools/talent-calc/calc70?userId=" + rLoginResult.getUser_id()+ "&token=" + rLoginResult.getToken();
                        }
                        miniOpenPage(mActivity, "", path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tool_tbc_talent_caculater_list_ll:
                    intent = new Intent(mActivity, TalentListActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("title", "TBC天赋大厅");
                    startActivity(intent);
                    break;
                case R.id.tool_wlk_talent_caculater_ll:
                    try {
                        String path = "pages/tools/talent-calc/calc80";
                        miniLogin(mActivity);
                        RLoginResult rLoginResult = ((NfuApplication) getApplication()).mRLoginResult;
                        if (rLoginResult != null) {
                            JSONObject loginItem = new JSONObject();
                            loginItem.put("userId", rLoginResult.getUser_id());
                            loginItem.put("token", rLoginResult.getToken());
                            path = "pages/tools/talent-calc/calc80?userId=" + rLoginResult.getUser_id()+ "&token=" + rLoginResult.getToken();
                        }
                        miniOpenPage(mActivity, "", path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tool_wlk_talent_caculater_list_ll:
                    intent = new Intent(mActivity, TalentListActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("title", "WLK天赋大厅");
                    startActivity(intent);
                    break;
                case R.id.tool_set_ll:
                    viewShareIntent.putExtra("web_url", "http://www.gamehub.example/set/index.html");
                    viewShareIntent.putExtra("web_title", "在线组队");
                    startActivity(viewShareIntent);
                    break;
                case R.id.tool_class_item_price_ll:
                    viewShareIntent.putExtra("web_url", "http://www.gamehub.example/slot/rank.html");
                    viewShareIntent.putExtra("web_title", "物价");
                    startActivity(viewShareIntent);
                    break;
                case R.id.tool_job_attr_caculater_ll:
                    viewShareIntent.putExtra("web_url", "http://www.gamehub.example/tool/jobattr.html");
                    viewShareIntent.putExtra("web_title", "属性计算");
                    startActivity(viewShareIntent);
                    break;
                case R.id.tool_class_h5_database_ll:
                    webViewIntent.putExtra("web_url", "http://db.gamehub.example/60/");
                    webViewIntent.putExtra("web_title", "数据库");
                    startActivity(webViewIntent);
                    break;
                case R.id.tool_class_gear_ll:
                    try {
                        // This path already carries the query parameter gameLevel=60, so the
                        // credentials are joined with "&". For example, the result is
                        // "...peizhuang-moni?gameLevel=60&userId=42&token=abc". The level 70 and
                        // level 80 gear branches build their paths the same way.
                        String path = "pages/tools/peizhuang-moni-60/peizhuang-moni?gameLevel=60";
                        miniLogin(mActivity);
                        RLoginResult rLoginResult = ((NfuApplication) getApplication()).mRLoginResult;
                        if (rLoginResult != null) {
                            JSONObject loginItem = new JSONObject();
                            loginItem.put("userId", rLoginResult.getUser_id());
                            loginItem.put("token", rLoginResult.getToken());
                            path = "pages/tools/peizhuang-moni-60/peizhuang-moni?gameLevel=60&userId=" + rLoginResult.getUser_id()+ "&token=" + rLoginResult.getToken();
                        }
                        miniOpenPage(mActivity, "", path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tool_class_gear_list_ll:
                    intent = new Intent(mActivity, GearListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tool_tbc_gear_ll:
                    try {
                        String path = "pages/tools/peizhuang-moni/peizhuang-moni?gameLevel=70";
                        miniLogin(mActivity);
                        RLoginResult rLoginResult = ((NfuApplication) getApplication()).mRLoginResult;
                        if (rLoginResult != null) {
                            JSONObject loginItem = new JSONObject();
                            loginItem.put("userId", rLoginResult.getUser_id());
                            loginItem.put("token", rLoginResult.getToken());
                            path = "pages/tools/peizhuang-moni/peizhuang-moni?gameLevel=70&userId=" + rLoginResult.getUser_id()+ "&token=" + rLoginResult.getToken();
                        }
                        miniOpenPage(mActivity, "", path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tool_tbc_gear_list_ll:
                    intent = new Intent(mActivity, GearTbcListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tool_wlk_gear_ll:
                    try {
                        String path = "pages/tools/peizhuang-moni/peizhuang-moni?gameLevel=80";
                        miniLogin(mActivity);
                        RLoginResult rLoginResult = ((NfuApplication) getApplication()).mRLoginResult;
                        if (rLoginResult != null) {
                            JSONObject loginItem = new JSONObject();
                            loginItem.put("userId", rLoginResult.getUser_id());
                            loginItem.put("token", rLoginResult.getToken());
                            path = "pages/tools/peizhuang-moni/peizhuang-moni?gameLevel=80&userId=" + rLoginResult.getUser_id()+ "&token=" + rLoginResult.getToken();
                        }
                        miniOpenPage(mActivity, "", path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tool_wlk_gear_list_ll:
                    intent = new Intent(mActivity, GearWlkListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tool_wow_bis25_ll:
                    try {
                        // Unlike the other mini-program entries, this one skips miniLogin and
                        // never appends a user id or token.
                        miniOpenPage(mActivity, "", "pages/tools/bis-tuijian/bis-tuijian");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tool_group_ll:
                    // Opens the plain web view rather than the share-capable one, as the database
                    // entry does.
                    webViewIntent.putExtra("web_url", "http://bis.gamehub.example/raid-comp/m_index.html?p=00000000000000000000000000000000000000000000000000");
                    webViewIntent.putExtra("web_title", "TBC怀旧服团队搭配");
                    startActivity(webViewIntent);
                    break;
            }
        }
    }

    /**
     * Calls getNetworkState and then reads the networkConnected flag. When the device is online it
     * returns without showing the banner or registering anything. Otherwise it shows the banner
     * and registers a receiver for the connectivity-change broadcast.
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if (networkConnected) {
            return;
        }
        noNetworkTv.setVisibility(View.VISIBLE);
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // The null check ensures the receiver is created and registered only once, even if
            // this method runs again. Any failure to register is printed, and the field then stays
            // null.
            if (netBraodcastReceiver == null) {
                netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                this.registerReceiver(netBraodcastReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs one event callback on the SDK singleton, replacing any earlier callback. It handles
     * two actions; any other action is ignored. It must be called before the mini program sends
     * these events.
     */
    public void uniSdkLogin() {
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String action, Object data, DCUniMPJSCallback callback) {
                if(action.equals("login")){
                    // The event payload is expected to be a fastjson JSONObject, which is
                    // converted to a bean whose path is forwarded to LoginActivity as the
                    // "unisdk_login" extra.
                    UniSDKLoginPageBean uniSDKLoginPageBean = ((com.alibaba.fastjson.JSONObject) data).toJavaObject(UniSDKLoginPageBean.class);
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("unisdk_login", uniSDKLoginPageBean.getPath());
                    startActivity(intent);
                }
                if(action.equals("get_user_token")){
                    RLoginResult rLoginResult = ((NfuApplication) getApplication()).mRLoginResult;
                    JSONObject myUserInfo = new JSONObject();
                    if (rLoginResult != null) {
                        myUserInfo.put("userId", rLoginResult.getUser_id());
                        myUserInfo.put("token", rLoginResult.getToken());
                    }
                    // The callback is always answered. When no one is logged in, the answer is an
                    // empty object, so the mini program must handle missing userId and token
                    // fields.
                    callback.invoke(myUserInfo);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, and only when it was registered.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
