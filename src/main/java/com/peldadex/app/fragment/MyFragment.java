/*
 * Builds the user-centre screen: it inflates the layout, finds its views through the host
 * activity, and fills the name, credit line and avatar from the login result held on the
 * application object. It refreshes that on start, on resume and whenever the fragment is shown
 * again. One shared click listener routes each entry to a screen, but sends the user to login
 * first when nobody is logged in. Three entries open a uni mini program with the user id and token
 * both in the page path and in a "login" event. Connectivity is checked once after the activity is
 * created: if offline, a banner shows and a network receiver is registered, and onNetChange hides
 * the banner when it reports a connection.
 */
package com.peldadex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.activity.LoginActivity;
import com.peldadex.app.activity.MyWebViewActivity;
import com.peldadex.app.activity.UserBuyActivity;
import com.peldadex.app.activity.UserCollectionGoodsListActivity;
import com.peldadex.app.activity.UserInfoActivity;
import com.peldadex.app.activity.UserPublishActivity;
import com.peldadex.app.activity.UserSellIngActivity;
import com.peldadex.app.activity.UserSellOverActivity;
import com.peldadex.app.activity.UserSellProblemActivity;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.UniSDKLoginPageBean;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyNetStateBroadcastReceiver;

import de.hdodenhof.circleimageview.CircleImageView;

import io.dcloud.feature.sdk.DCUniMPJSCallback;
import io.dcloud.feature.sdk.DCUniMPSDK;

/**
 * Relies on members it does not declare (networkConnected, getNetworkState, event and the
 * overridden initUI and onNetChange), which come from BaseFragment or its supertypes.
 */
public class MyFragment extends BaseFragment {

    private LinearLayout creditLl;
    private LinearLayout sellLl;
    private LinearLayout sellIngLl;
    private LinearLayout sellOverLl;
    private LinearLayout sellProbelmLl;
    private LinearLayout buyLl;
    private LinearLayout collectionLl;
    private LinearLayout userInfoLl;
    private LinearLayout settingLl;
    private LinearLayout feedbackLl;
    private LinearLayout slotLl;
    private LinearLayout collectSlotLl;
    private LinearLayout collectTalentLl;
    private TextView userNameTv;
    private TextView creditTv;
    private TextView noNetworkTv;
    private ImageView avatorIv;
    private int noNetworkRequestId = 0;
    /**
     * Stays null unless the fragment was offline when checkNetworkConnection ran; onDestroy uses
     * that null to decide whether to unregister.
     */
    private MyNetStateBroadcastReceiver netBraodcastReceiver;
    /**
     * Snapshot taken by each loginDeal call; the "log in now" click listener reads this field at
     * click time rather than the application object.
     */
    private RLoginResult loginResult;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The light-status-bar flag makes the bar's icons dark so they stay visible on the white
        // bar set next; defaultShow repeats the same two calls.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getActivity().getWindow().setStatusBarColor(0xffffffff);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, not the fragment's own view, so these ids must
        // be unique across the whole activity layout; the fragment view is attached by the time
        // onActivityCreated runs.
        creditLl = getActivity().findViewById(R.id.user_credit_ll);
        userNameTv = getActivity().findViewById(R.id.user_center_name_tv);
        creditTv = getActivity().findViewById(R.id.user_credit_tv);
        // Runs before the remaining lookups because it needs only the three views found just
        // above.
        loginDeal();

        sellLl = getActivity().findViewById(R.id.sell_ll);
        sellIngLl = getActivity().findViewById(R.id.sell_ing_ll);
        sellOverLl = getActivity().findViewById(R.id.sell_over_ll);
        sellProbelmLl = getActivity().findViewById(R.id.sell_problem_ll);
        buyLl = getActivity().findViewById(R.id.buy_ll);
        collectionLl = getActivity().findViewById(R.id.collection_ll);
        avatorIv = getActivity().findViewById(R.id.user_center_avator_iv);
        userInfoLl = getActivity().findViewById(R.id.user_ll);
        settingLl = getActivity().findViewById(R.id.setting_ll);
        feedbackLl = getActivity().findViewById(R.id.feedback_ll);
        slotLl = getActivity().findViewById(R.id.slot_ll);
        collectSlotLl = getActivity().findViewById(R.id.collect_slot_ll);
        collectTalentLl = getActivity().findViewById(R.id.collect_talent_ll);

        // A single listener serves every entry; the view passed in is stored but unused for
        // dispatch, which switches on the clicked view's id.
        MyClick click = new MyClick(sellLl);
        sellLl.setOnClickListener(click);
        sellIngLl.setOnClickListener(click);
        sellOverLl.setOnClickListener(click);
        sellProbelmLl.setOnClickListener(click);
        buyLl.setOnClickListener(click);
        collectionLl.setOnClickListener(click);
        avatorIv.setOnClickListener(click);
        userInfoLl.setOnClickListener(click);
        settingLl.setOnClickListener(click);
        feedbackLl.setOnClickListener(click);
        slotLl.setOnClickListener(click);
        collectSlotLl.setOnClickListener(click);
        collectTalentLl.setOnClickListener(click);

        noNetworkTv = getActivity().findViewById(R.id.my_net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system wireless settings so the user can turn networking on.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });

        event = this;
        // Called last because it may make noNetworkTv visible, which must already have been looked
        // up.
        checkNetworkConnection();
    }

    /**
     * Resolves the framework dimension "status_bar_height" by name; if it is missing,
     * getIdentifier returns 0 and getDimensionPixelSize then throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context ctx) {
        Resources resources = ctx.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    @Override
    public void onStart() {
        // Refreshing in both onStart and onResume means a login completed in another activity
        // shows as soon as the user returns here.
        loginDeal();
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        loginDeal();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A fragment shown again with show/hide gets no onResume, so the status bar style and
        // login state are reapplied here when it becomes visible.
        if (!hidden) {
            defaultShow();
        }
        if (!hidden) {
            loginDeal();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 登录后与未登录的界面处理
     */
    private void loginDeal() {
        // Read afresh on every call, so a login stored on the application since the last refresh
        // is picked up.
        loginResult = NfuApplication.getInstance().mRLoginResult;
        if (loginResult != null) {
            userNameTv.setText(loginResult.getUser_name());
            creditTv.setText("交易信用 | " + loginResult.getCredit_info());
            creditLl.setVisibility(View.VISIBLE);
            // An empty avatar URL leaves the image view as it is; getUser_avator must not return
            // null here, since equals is called on it.
            if (!loginResult.getUser_avator().equals("")) {
                // This is the same view as avatorIv, typed as CircleImageView for the image
                // loader.
                CircleImageView imageView = getActivity().findViewById(R.id.user_center_avator_iv);
                MyGlideImagerLoader.load(getContext(), ((RLoginResult) loginResult).getUser_avator(), imageView, false);
            }
        } else {
            creditLl.setVisibility(View.GONE);
            userNameTv.setText("立即登录");
            // The listener stays attached after a later login, but it checks the loginResult
            // field, so once loginDeal has seen a login, tapping the name does nothing.
            userNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (loginResult == null) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            });
        }
    }

    private void checkNetworkConnection() {
        // Updates the inherited networkConnected flag that the next line tests.
        getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The null check keeps the receiver registered at most once for this fragment.
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyNetStateBroadcastReceiver();
                    getActivity().registerReceiver(netBraodcastReceiver, filter);
                }
            } catch (Exception e) {
                // A registration failure is only printed; the banner stays visible and nothing
                // will hide it automatically.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (netBraodcastReceiver != null) {
            // Runs only when checkNetworkConnection actually registered the receiver.
            getActivity().unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void initUI() {

    }

    @Override
    public void onNetChange(int netMobile) {
        // Only the value 1 marks the network as back; any other value leaves networkConnected and
        // the banner as they are.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
        }
    }

    /**
     * 默认白色状态栏、深色图标
     */
    public void defaultShow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以后动态改变状态栏颜色
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getActivity().getWindow().setStatusBarColor(0xffffffff);
        }
    }

    /**
     * Every click first re-reads the login state from the application, then opens the screen
     * chosen by the clicked view's id.
     */
    private class MyClick implements View.OnClickListener {
        private View mView;

        public MyClick(View view) {
            mView = view;
        }

        @Override
        public void onClick(View v) {
            // Reads the application's login result at click time rather than the field cached by
            // loginDeal, so it reflects any login since the last refresh.
            RLoginResult result = ((NfuApplication)getActivity().getApplication()).mRLoginResult;
            // When logged out, every entry just opens the login screen and stops here.
            if (result == null) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                return;
            }
            switch (v.getId()) {
                // The avatar, the settings row and the user row all lead to the same profile
                // screen.
                case R.id.user_center_avator_iv:
                case R.id.setting_ll:
                case R.id.user_ll:
                    Intent intent5 = new Intent(getContext(), UserInfoActivity.class);
                    startActivity(intent5);
                    break;
                case R.id.buy_ll:
                    Intent intent3 = new Intent(getContext(), UserBuyActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.collection_ll:
                    Intent intent4 = new Intent(getContext(), UserCollectionGoodsListActivity.class);
                    startActivity(intent4);
                    break;
                case R.id.sell_ll:
                    Intent intent = new Intent(getContext(), UserPublishActivity.class);
                    startActivity(intent);
                    break;
                case R.id.sell_ing_ll:
                    Intent intent2 = new Intent(getContext(), UserSellIngActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.sell_over_ll:
                    Intent intent6 = new Intent(getContext(), UserSellOverActivity.class);
                    startActivity(intent6);
                    break;
                case R.id.sell_problem_ll:
                    Intent intent7 = new Intent(getContext(), UserSellProblemActivity.class);
                    startActivity(intent7);
                    break;
                case R.id.feedback_ll:
                    // Opens the in-app web view on a fixed survey page, passing the address and
                    // title under the "web_url" and "web_title" extras.
                    Intent intent8 = new Intent(getActivity(), MyWebViewActivity.class);
                    intent8.putExtra("web_url", "https://www.wenjuan.com/s/iURjee5/#");
                    intent8.putExtra("web_title", "意见与建议");
                    startActivity(intent8);
                    break;
                case R.id.slot_ll:
                    try {
                        String miniUrl = "pages/my/slot";
                        // Example: user id 42 and token abc give
                        // "pages/my/slot?userId=42&token=abc"; the values are appended as they
                        // are, without encoding.
                        if (result != null) {
                            miniUrl += "?userId=" + result.getUser_id();
                            miniUrl += ("&token=" + result.getToken());
                        }
                        // In this branch the login event is sent after startApp as a JSON object.
                        // The two branches below send it before startApp.
                        DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__7756ADE", miniUrl);
                        //统一登录
                        if (result != null) {
                            JSONObject data = new JSONObject();
                            data.put("userId", result.getUser_id());
                            data.put("token", result.getToken());
                            DCUniMPSDK.getInstance().sendUniMPEvent("login", data);
                        }
                        // Installs the event handler after each launch, so mini program login and
                        // token requests are answered by uniSdkLogin's callback.
                        uniSdkLogin();
                    } catch (Exception e) {
                        // Any SDK failure is only printed; the click then has no visible effect.
                        e.printStackTrace();
                    }
                    break;
                case R.id.collect_slot_ll:
                    try {
                        String miniUrl = "pages/my/collect_slot";
                        if (result != null) {
                            //统一登录
                            JSONObject data = new JSONObject();
                            data.put("userId", result.getUser_id());
                            data.put("token", result.getToken());
                            DCUniMPSDK.getInstance().sendUniMPEvent("login", data);

                            miniUrl += "?userId=" + result.getUser_id();
                            miniUrl += ("&token=" + result.getToken());
                        }
                        //启动小程序
                        DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__7756ADE", miniUrl);
                        uniSdkLogin();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.collect_talent_ll:
                    try {
                        String miniUrl = "pages/my/collect_talent";
                        if (result != null) {
                            //统一登录
                            JSONObject data = new JSONObject();
                            data.put("userId", result.getUser_id());
                            data.put("token", result.getToken());
                            DCUniMPSDK.getInstance().sendUniMPEvent("login", data);

                            miniUrl += "?userId=" + result.getUser_id();
                            miniUrl += ("&token=" + result.getToken());
                        }
                        //启动小程序
                        DCUniMPSDK.getInstance().startApp(getActivity(), "__UNI__7756ADE", miniUrl);
                        uniSdkLogin();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    //uniSDK登录
    public void uniSdkLogin() {
        // uniSdkLogin and uniGetUidAndToken install their handlers through the same setter, so
        // whichever ran last receives the events.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String eventName, Object data, DCUniMPJSCallback jsCallback) {
                //小程序请求登录
                if (eventName.equals("login")) {
                    // The event payload is cast to a fastjson JSONObject and mapped to the bean;
                    // its path goes to LoginActivity as the "unisdk_login" extra.
                    UniSDKLoginPageBean uniSDKLoginPageBean = ((JSONObject) data).toJavaObject(UniSDKLoginPageBean.class);
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("unisdk_login", uniSDKLoginPageBean.getPath());
                    startActivity(intent);
                }
                //小程序获取用户Token
                if (eventName.equals("get_user_token")) {
                    // Read when the event arrives; if nobody is logged in, the mini program
                    // receives an empty object.
                    RLoginResult result = ((NfuApplication)getActivity().getApplication()).mRLoginResult;
                    JSONObject o = new JSONObject();
                    if (result != null) {
                        o.put("userId", result.getUser_id());
                        o.put("token", result.getToken());
                    }
                    // Invoking jsCallback is what returns the answer to the mini program that
                    // raised the event.
                    jsCallback.invoke(o);
                }
            }
        });
    }

    //小程序获取用户Token回调
    public void uniGetUidAndToken() {
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String eventName, Object data, DCUniMPJSCallback jsCallback) {
                // Prints every event name and payload; only "get_user_token" is answered.
                System.out.println("收到小程序事件-" + eventName);
                System.out.println("收到小程序事件-" + data.toString());
                //小程序获取用户Token
                if (eventName.equals("get_user_token")) {
                    RLoginResult result = ((NfuApplication)getActivity().getApplication()).mRLoginResult;
                    JSONObject o = new JSONObject();
                    // Answers with the same userId and token fields as the handler in uniSdkLogin.
                    o.put("userId", result.getUser_id());
                    o.put("token", result.getToken());
                    jsCallback.invoke(o);
                }
            }
        });
    }
}
