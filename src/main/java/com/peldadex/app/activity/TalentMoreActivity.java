/*
 * Hub screen of talent tools: each tappable row opens a talent calculator page in the
 * mini-program, a talent hall list, or a web page. One JumpClick listener serves every row and
 * chooses its target from the clicked view's id. Calculator rows call miniLogin, then build a page
 * path that carries the user id and token from the application's login result when there is one,
 * then call miniOpenPage. uniSdkLogin registers a mini-program event callback that turns a "login"
 * event into a LoginActivity launch. All handlers use mActivity as their Context.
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

public class TalentMoreActivity extends BaseActivity {

    /**
     * Set in onCreate before any listener can fire, and used as the Context for intents built in
     * JumpClick and in the mini-program callback.
     */
    private TalentMoreActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_more);
        ImageView goBackIv = findViewById(R.id.go_back_iv);
        mActivity = this;
        // Routes the toolbar back icon through onBackPressed, so it acts the same as the system
        // back key.
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        //初始化数据
        initData();
        //初始化界面
        initUI();
    }

    @Override
    protected void initUI() {
        // All seven rows share one JumpClick instance; onClick tells them apart only by the
        // clicked view's id, so a new row needs both a listener here and a case in the switch.
        LinearLayout toolClassTalentLl = findViewById(R.id.tool_class_talent_ll);
        LinearLayout toolTBCTalentLl = findViewById(R.id.tool_tbc_talent_ll);
        LinearLayout toolClassTalentListLl = findViewById(R.id.tool_class_talent_list_ll);
        LinearLayout toolTBCTalentListLl = findViewById(R.id.tool_tbc_talent_list_ll);
        LinearLayout toolWlkTalentLl = findViewById(R.id.tool_wlk_talent_ll);
        LinearLayout toolWlkTalentListLl = findViewById(R.id.tool_wlk_talent_list_ll);


        JumpClick jumpClick = new JumpClick(toolClassTalentLl);
        //经典旧世
        toolClassTalentLl.setOnClickListener(jumpClick);
        //燃烧的远征
        toolTBCTalentLl.setOnClickListener(jumpClick);
        //经典旧世天赋大厅
        toolClassTalentListLl.setOnClickListener(jumpClick);
        //燃烧的远征天赋大厅
        toolTBCTalentListLl.setOnClickListener(jumpClick);
        //巫妖王之怒
        toolWlkTalentLl.setOnClickListener(jumpClick);
        //巫妖王之怒天赋大厅
        toolWlkTalentListLl.setOnClickListener(jumpClick);
        //创建并发表天赋
        findViewById(R.id.tool_talent_create_ll).setOnClickListener(jumpClick);
    }


    @Override
    protected void initData() {
        TextView toolBarTitle = findViewById(R.id.tool_bar_title_tv);
        toolBarTitle.setText("天赋模拟器");
    }

    /**
     * 跳转点击事件
     */
    private class JumpClick implements View.OnClickListener {
        private View mView;

        public JumpClick(View fatherView) {
            mView = fatherView;
        }

        /**
         * Each case builds its own Intent or page path, so the cases share no state apart from
         * mActivity and the application's login result.
         */
        @Override
        public void onClick(View v) {
            Intent gearTypeIntent = null;
            // Built on every click, but it only gets extras and is started in the
            // tool_talent_create_ll case.
            Intent webViewIntent = new Intent(mActivity, TalentCreateWebViewActivity.class);
            switch (v.getId()) {
                //经典旧世天赋模拟器
                case R.id.tool_class_talent_ll:
                    // Calls miniLogin first, then opens the calc60 page. Any exception in this
                    // sequence is caught and printed, so a failure leaves this screen in place and
                    // opens nothing.
                    try {
                        miniLogin(mActivity);
                        String envVersion = "pages/tools/talent-calc/calc60";
                        // A null login result means no logged-in user, and the bare path is
                        // opened. Otherwise the user id and token are added as query parameters.
                        RLoginResult rLoginResult = ((NfuApplication) getApplication()).mRLoginResult;
                        if (rLoginResult != null) {
                            JSONObject extraData = new JSONObject();
                            extraData.put("userId", rLoginResult.getUser_id());
                            extraData.put("token", rLoginResult.getToken());
                            // Example: user id 42 and token "abc" give
                            // "pages/tools/talent-calc/calc60?userId=42&token=abc". The values are
                            // joined as they are, with no URL encoding.
                            envVersion = "pages/tools/talent-calc/calc60?userId=" + rLoginResult.getUser_id() + "&token=" + rLoginResult.getToken();
                        }
                        miniOpenPage(mActivity, "", envVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //燃烧的远征天赋模拟器
                case R.id.tool_tbc_talent_ll:
                    // Same flow as the calc60 case, but opens the calc70 page.
                    try {
                        miniLogin(mActivity);
                        String envVersion = "pages/tools/talent-calc/calc70";
                        RLoginResult rLoginResult = ((NfuApplication) getApplication()).mRLoginResult;
                        if (rLoginResult != null) {
                            JSONObject extraData = new JSONObject();
                            extraData.put("userId", rLoginResult.getUser_id());
                            extraData.put("token", rLoginResult.getToken());
                            envVersion = "pages/tools/talent-calc/calc70?userId=" + rLoginResult.getUser_id() + "&token=" + rLoginResult.getToken();
                        }
                        miniOpenPage(mActivity, "", envVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tool_wlk_talent_ll:
                    // Same flow again, for the calc80 page.
                    try {
                        miniLogin(mActivity);
                        String envVersion = "pages/tools/talent-calc/calc80";
                        RLoginResult rLoginResult = ((NfuApplication) getApplication()).mRLoginResult;
                        if (rLoginResult != null) {
                            JSONObject extraData = new JSONObject();
                            extraData.put("userId", rLoginResult.getUser_id());
                            extraData.put("token", rLoginResult.getToken());
                            envVersion = "pages/tools/talent-calc/calc80?userId=" + rLoginResult.getUser_id() + "&token=" + rLoginResult.getToken();
                        }
                        miniOpenPage(mActivity, "", envVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // webViewIntent was built and never started: this row opens the web calculator
                // (the home tab's "天赋模拟器" link), which leads on to publishing.
                case R.id.tool_talent_create_ll:
                    // TalentCreateWebViewActivity gets the page through the "web_url" and
                    // "web_title" extras.
                    webViewIntent.putExtra("web_url", "http://www.site.example/talents/60/");
                    webViewIntent.putExtra("web_title", "天赋模拟器");
                    startActivity(webViewIntent);
                    break;
                //经典旧世天赋
                case R.id.tool_class_talent_list_ll:
                    // The three hall rows open the same TalentListActivity and differ only in the
                    // "type" extra ("0", "1", "2") and the title shown.
                    gearTypeIntent = new Intent(mActivity, TalentListActivity.class);
                    gearTypeIntent.putExtra("type", "0");
                    gearTypeIntent.putExtra("title", "怀旧天赋大厅");
                    startActivity(gearTypeIntent);
                    break;
                case R.id.tool_tbc_talent_list_ll:
                    gearTypeIntent = new Intent(mActivity, TalentListActivity.class);
                    gearTypeIntent.putExtra("type", "1");
                    gearTypeIntent.putExtra("title", "TBC天赋大厅");
                    startActivity(gearTypeIntent);
                    break;
                case R.id.tool_wlk_talent_list_ll:
                    gearTypeIntent = new Intent(mActivity, TalentListActivity.class);
                    gearTypeIntent.putExtra("type", "2");
                    gearTypeIntent.putExtra("title", "WLK天赋大厅");
                    startActivity(gearTypeIntent);
                    break;
                //属性百科
                case R.id.class_database_item_ll:
                    // The database cases number their "type" from "1" to "3", unlike the hall
                    // cases, which start at "0". Titles come from string resources.
                    gearTypeIntent = new Intent(mActivity, DatabaseItemActivity.class);
                    gearTypeIntent.putExtra("type", "1");
                    gearTypeIntent.putExtra("title", mActivity.getResources().getString(R.string.class_database_item));
                    startActivity(gearTypeIntent);
                    break;
                case R.id.tbc_database_item_ll:
                    gearTypeIntent = new Intent(mActivity, DatabaseItemActivity.class);
                    gearTypeIntent.putExtra("type", "2");
                    gearTypeIntent.putExtra("title", mActivity.getResources().getString(R.string.tbc_database_item));
                    startActivity(gearTypeIntent);
                    break;
                case R.id.wlk_database_item_ll:
                    gearTypeIntent = new Intent(mActivity, DatabaseItemActivity.class);
                    gearTypeIntent.putExtra("type", "3");
                    gearTypeIntent.putExtra("title", mActivity.getResources().getString(R.string.wlk_database_item));
                    startActivity(gearTypeIntent);
                    break;
                //装备类型
                case R.id.class_gear_ll:
                    gearTypeIntent = new Intent(mActivity, ActivityGear.class);
                    gearTypeIntent.putExtra("type", "0");
                    gearTypeIntent.putExtra("title", mActivity.getResources().getString(R.string.class_gear));
                    startActivity(gearTypeIntent);
                    break;
                //装备列表
                case R.id.class_gear_list_ll:
                    // Starts GearListActivity with no extras.
                    gearTypeIntent = new Intent(mActivity, GearListActivity.class);
                    startActivity(gearTypeIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Registers a callback for mini-program events. Only the "login" event is handled, and the
     * page path it carries is forwarded to LoginActivity as the "unisdk_login" extra.
     */
    public void uniSdkLogin() {
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String event, Object data, DCUniMPJSCallback callback) {
                // event.equals is called on the incoming name, so a null event name would throw
                // here.
                if (event.equals("login")) {
                    // The payload is cast to a fastjson JSONObject. Any other payload type throws
                    // ClassCastException before LoginActivity is started.
                    JSONObject jsonData = (JSONObject) data;
                    UniSDKLoginPageBean loginPageBean = jsonData.toJavaObject(UniSDKLoginPageBean.class);
                    Intent loginPageIntent = new Intent(mActivity, LoginActivity.class);
                    loginPageIntent.putExtra("unisdk_login", loginPageBean.getPath());
                    startActivity(loginPageIntent);
                }
            }
        });
    }

}
