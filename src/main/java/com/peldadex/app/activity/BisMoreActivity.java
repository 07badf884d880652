/*
 * Shows a page of BIS recommendation tiles and routes each tap by view id. Web tiles open
 * TalentWebViewActivity with a fixed address in web_url and a title from string resources in
 * web_title. The four mini-program tiles build a uni page path with a game level and append the
 * stored user id and token when a login result exists. They then open the page through
 * miniOpenPage with the default app id and install the event callback with miniLogin. uniSdkLogin
 * offers a narrower callback that handles only login and token requests.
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

public class BisMoreActivity extends BaseActivity {
    /**
     * Holds this activity for the inner listeners; it is set in onCreate before any listener can
     * fire.
     */
    private BisMoreActivity mActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initData and initUI look up their views; this class calls
        // both itself because the base onCreate does not.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bis_more);
        ImageView Back_Iv = findViewById(R.id.go_back_iv);
        mActivity = this;
        Back_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon behaves like the system back key.
                mActivity.onBackPressed();
            }
        });
        initData();
        initUI();
    }

    @Override
    protected void initUI() {
        LinearLayout u19_ll = findViewById(R.id.tool_u19_bis_ll);
        LinearLayout u29_ll = findViewById(R.id.tool_u29_bis_ll);
        LinearLayout u39_ll = findViewById(R.id.tool_u39_bis_ll);
        LinearLayout u49_ll = findViewById(R.id.tool_u49_bis_ll);
        LinearLayout u60_ll = findViewById(R.id.tool_u60_bis_ll);
        LinearLayout u70_ll = findViewById(R.id.tool_u70_bis_ll);
        LinearLayout u70_old_ll = findViewById(R.id.tool_u70_old_bis_ll);
        LinearLayout recommend_ll = findViewById(R.id.tool_recommend_bis_list_ll);
        LinearLayout tool60_ll = findViewById(R.id.tool_60_bis_ll);
        LinearLayout tool70_ll = findViewById(R.id.tool_70_bis_ll);
        LinearLayout tool80_ll = findViewById(R.id.tool_80_bis_ll);
        // One JumpClick instance serves all eleven tiles, since it branches on the clicked view's
        // id.
        JumpClick jumpClick = new JumpClick(u70_ll);
        u19_ll.setOnClickListener(jumpClick);
        u29_ll.setOnClickListener(jumpClick);
        u39_ll.setOnClickListener(jumpClick);
        u49_ll.setOnClickListener(jumpClick);
        u60_ll.setOnClickListener(jumpClick);
        u70_ll.setOnClickListener(jumpClick);
        u70_old_ll.setOnClickListener(jumpClick);
        recommend_ll.setOnClickListener(jumpClick);
        tool60_ll.setOnClickListener(jumpClick);
        tool70_ll.setOnClickListener(jumpClick);
        tool80_ll.setOnClickListener(jumpClick);
    }

    @Override
    protected void initData() {
        TextView toolBarTitle = findViewById(R.id.tool_bar_title_tv);
        // A fixed literal title rather than a string resource.
        toolBarTitle.setText("BIS推荐");
    }

    /**
     * Click router shared by every tile; the view passed to the constructor is stored, but the
     * branch is chosen from the clicked view's id.
     */
    private class JumpClick implements View.OnClickListener{
        private View mView;
        public JumpClick(View view){
            mView = view;
        }
        @Override
        public void onClick(View view) {
            // Created on every tap, but only the web branches fill and start it; the mini-program
            // branches never start it.
            Intent jumpIntent = new Intent(mActivity, TalentWebViewActivity.class);
            switch (view.getId()){
                case R.id.tool_u19_bis_ll:
                    // Each web branch sets the address and a localized title, then starts the
                    // screen at once.
                    jumpIntent.putExtra("web_url","http://bis.gamecommunity.example/other/?level=19&job=warrior&faction=alliance&tier=1");
                    jumpIntent.putExtra("web_title",mActivity.getResources().getString(R.string.bis_u19));
                    startActivity(jumpIntent);
                    break;
                case R.id.tool_u29_bis_ll:
                    jumpIntent.putExtra("web_url","http://bis.gamecommunity.example/other/?level=29&job=warrior&faction=alliance&tier=1");
                    jumpIntent.putExtra("web_title",mActivity.getResources().getString(R.string.bis_u29));
                    startActivity(jumpIntent);
                    break;
                case R.id.tool_u39_bis_ll:
                    jumpIntent.putExtra("web_url","http://bis.gamecommunity.example/other/?level=39&job=warrior&faction=alliance&tier=1");
                    jumpIntent.putExtra("web_title",mActivity.getResources().getString(R.string.bis_u39));
                    startActivity(jumpIntent);
                    break;
                case R.id.tool_u49_bis_ll:
                    jumpIntent.putExtra("web_url","http://bis.gamecommunity.example/other/?level=49&job=warrior&faction=alliance&tier=1");
                    jumpIntent.putExtra("web_title",mActivity.getResources().getString(R.string.bis_u49));
                    startActivity(jumpIntent);
                    break;
                case R.id.tool_u60_bis_ll:
                    // This tile opens the site root rather than a level-specific query.
                    jumpIntent.putExtra("web_url","http://bis.gamecommunity.example/");
                    jumpIntent.putExtra("web_title",mActivity.getResources().getString(R.string.bis_u60));
                    startActivity(jumpIntent);
                    break;
                case R.id.tool_u70_bis_ll:
                    // Any failure in this branch, such as the application object not being an
                    // NfuApplication, prints a stack trace and ends the click without opening
                    // anything.
                    try {
                        // Path without credentials, used as is when no login result is stored.
                        String miniProgramPath = "pages/tools/bis/bis-251?gameLevel=70";
                        RLoginResult mRLoginResult = ((NfuApplication)getApplication()).mRLoginResult;
                        if (mRLoginResult!=null) {
                            JSONObject mJSONObject = new JSONObject();
                            mJSONObject.put("userId", mRLoginResult.getUser_id());
                            mJSONObject.put("token", mRLoginResult.getToken());
                            // With a login result, the id and token are appended as query
                            // parameters; for example, user id 42 and token abc give
                            // pages/tools/bis/bis-251?gameLevel=70&userId=42&token=abc.
                            miniProgramPath = "pages/tools/bis/bis-251?gameLevel=70&userId="
                                    +mRLoginResult.getUser_id()+"&token="+mRLoginResult.getToken();
                        }
                        // An empty app id makes miniOpenPage fall back to its default id;
                        // miniLogin then installs the event callback, replacing any earlier one.
                        miniOpenPage(mActivity,"",miniProgramPath);
                        miniLogin(mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tool_u70_old_bis_ll:
                    // Older level-70 page, whose query holds only job and level.
                    jumpIntent.putExtra("web_url","http://bis.gamecommunity.example/tbc/?job=warrior&level=1");
                    jumpIntent.putExtra("web_title",mActivity.getResources().getString(R.string.bis_u70_old));
                    startActivity(jumpIntent);
                    break;
                case R.id.tool_recommend_bis_list_ll:
                    jumpIntent.putExtra("web_url","http://www.gamecommunity.example/bis/index.html");
                    jumpIntent.putExtra("web_title",mActivity.getResources().getString(R.string.bis_recommend_list));
                    startActivity(jumpIntent);
                    break;
                case R.id.tool_60_bis_ll:
                    try {
                        // Same flow as the first level-70 tile, but for the level-60 page.
                        String miniProgramPath = "pages/tools/bis/bis-112?gameLevel=60";
                        RLoginResult mRLoginResult = ((NfuApplication)getApplication()).mRLoginResult;
                        if (mRLoginResult!=null) {
                            JSONObject mJSONObject = new JSONObject();
                            mJSONObject.put("userId", mRLoginResult.getUser_id());
                            mJSONObject.put("token", mRLoginResult.getToken());
                            miniProgramPath = "pages/tools/bis/bis-112?gameLevel=60&userId="
                                    +mRLoginResult.getUser_id()+"&token="+mRLoginResult.getToken();
                        }
                        miniOpenPage(mActivity,"",miniProgramPath);
                        miniLogin(mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tool_70_bis_ll:
                    try {
                        // Same flow with a second level-70 page, separate from the bis-251 tile.
                        String miniProgramPath = "pages/tools/bis/bis-243?gameLevel=70";
                        RLoginResult mRLoginResult = ((NfuApplication)getApplication()).mRLoginResult;
                        if (mRLoginResult!=null) {
                            JSONObject mJSONObject = new JSONObject();
                            mJSONObject.put("userId", mRLoginResult.getUser_id());
                            mJSONObject.put("token", mRLoginResult.getToken());
                            miniProgramPath = "pages/tools/bis/bis-243?gameLevel=70&userId="
                                    +mRLoginResult.getUser_id()+"&token="+mRLoginResult.getToken();
                        }
                        miniOpenPage(mActivity,"",miniProgramPath);
                        miniLogin(mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tool_80_bis_ll:
                    try {
                        // Same flow with the level-80 page.
                        String miniProgramPath = "pages/tools/bis/bis-335?gameLevel=80";
                        RLoginResult mRLoginResult = ((NfuApplication)getApplication()).mRLoginResult;
                        if (mRLoginResult!=null) {
                            JSONObject mJSONObject = new JSONObject();
                            mJSONObject.put("userId", mRLoginResult.getUser_id());
                            mJSONObject.put("token", mRLoginResult.getToken());
                            miniProgramPath = "pages/tools/bis/bis-335?gameLevel=80&userId="
                                    +mRLoginResult.getUser_id()+"&token="+mRLoginResult.getToken();
                        }
                        miniOpenPage(mActivity,"",miniProgramPath);
                        miniLogin(mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
    //小程序登录
    public void uniSdkLogin(){
        // Handles only login and get_user_token, so share_web_page events get no reply here. The
        // callback goes straight to the SDK without being recorded in the base class's static
        // field, so BaseActivity.onDestroy does not remove it.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String type, Object data, DCUniMPJSCallback mUniJSCallback) {
                if (type.equals("login")){
                    // data must be a fastjson JSONObject or the cast throws.
                    UniSDKLoginPageBean mUniSDKLoginPageBean = ((JSONObject)data).toJavaObject(UniSDKLoginPageBean.class);
                    Intent loginIntent = new Intent(mActivity,LoginActivity.class);
                    loginIntent.putExtra("unisdk_login",mUniSDKLoginPageBean.getPath());
                    startActivity(loginIntent);
                }
                if (type.equals("get_user_token")){
                    RLoginResult mRLoginResult = ((NfuApplication)getApplication()).mRLoginResult;
                    JSONObject mJSONObject = new JSONObject();
                    if (mRLoginResult!=null) {
                        mJSONObject.put("userId", mRLoginResult.getUser_id());
                        mJSONObject.put("token", mRLoginResult.getToken());
                    }
                    // Replies even when nobody is logged in, with an empty object.
                    mUniJSCallback.invoke(mJSONObject);
                }
            }
        });
    }

}
