/*
 * Supplies a common base for the app's screens: portrait windows without a title, a Handler that
 * turns mode-change callbacks into messages, a network flag, a double-press exit, and hooks for
 * sharing and for uni mini-programs. Intent extras land in the bundle field on creation and on
 * each new intent. Sharing runs in a fixed order. initShareView or miniWxShare fill the share
 * fields, then shareRegister creates the WeChat and QQ clients, and only then can wxShare, qqShare
 * or qqZoneShare send. miniLogin installs one event callback on the shared DCUniMPSDK instance and
 * records it in a static field. onDestroy removes that callback only while it is still the
 * recorded one.
 */
package com.peldadex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.UniSDKLoginPageBean;
import com.peldadex.app.bean.UniSDKShareBean;
import com.peldadex.app.custom.Config;
import com.peldadex.app.listener.IModeChangeListener;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.utils.SimpleShareHelper;
import com.peldadex.app.utils.WxShareUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zzhoujay.richtext.RichText;

import io.dcloud.feature.sdk.DCUniMPJSCallback;
import io.dcloud.feature.sdk.DCUniMPSDK;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Subclasses must implement initUI; initData and initController are empty hooks they may override,
 * and the base onCreate calls none of them.
 */
public abstract class BaseActivity extends AppCompatActivity implements IModeChangeListener, MyActivityNetStateBroadcastReceiver.NetEvent {
    protected abstract void initUI();

    public static MyActivityNetStateBroadcastReceiver.NetEvent event;//网络变化

    /**
     * Starts true and changes only through onNetChange or getNetworkState, so it reads true until
     * the first change event arrives.
     */
    protected boolean networkConnected = true;

    /**
     * Extras of the intent that started or last re-delivered this activity; null when that intent
     * carried no extras.
     */
    protected Bundle bundle;
    private Handler mHandler;
    protected float splitHeight = 18f;
    /**
     * Time in milliseconds of the last first press in exit(); it starts at zero, so the very first
     * call always takes the toast branch.
     */
    private long exitTime = 0;

    protected IWXAPI iwxapi;
    protected SimpleShareHelper shareHelper;
    /**
     * The Handler is built without a Looper, so it binds to the thread that constructs the
     * activity, which is the main thread for framework-created activities; every message it
     * receives is passed to hanlerMessage.
     */
    public BaseActivity() {

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                hanlerMessage(msg);
            }
        };
    }

    /**
     * Empty hook for subclasses; messages from onModeChanged arrive with the mode in msg.what and
     * the first extra parameter in msg.obj.
     */
    protected void hanlerMessage(Message msg) {
    }

    protected void initData() {
    }

    protected void initController() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before any content view exists, which holds as
        // long as subclasses call setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bundle = getIntent().getExtras();
    }

    @Override
    public void onNewIntent(Intent i) {
        super.onNewIntent(i);
        // Only the bundle field is refreshed; getIntent() still returns the original intent
        // because setIntent is not called here.
        bundle = i.getExtras();
    }

    public void tips(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onModeChanged(int mode, Object... params) {
        // Queues a message instead of handling it inline, so hanlerMessage runs later on the
        // handler's thread; calling with no extra parameters throws
        // ArrayIndexOutOfBoundsException.
        mHandler.obtainMessage(mode, params[0]).sendToTarget();
    }

    @Override
    public void onNetChange(int state) {
        // State 1 sets the flag directly; any other state re-reads the connectivity through
        // getNetworkState.
        if (state==1){
            networkConnected = true;
        } else {
            getNetworkState();
        }
    }

    /**
     * Meant for back presses. A call more than 2000 ms after the last recorded press shows a toast
     * and restarts the window. A call within the window (exactly 2000 ms included) frees RichText
     * caches and sends the whole task to the back instead of finishing it. Example: presses at
     * 10000 and 11500 ms are 1500 apart, so the second one backgrounds the task.
     */
    public void exit() {

        if ((System.currentTimeMillis() - exitTime) > 2000) {

            Toast.makeText(getApplicationContext(), R.string.twice_click_exit,
                    Toast.LENGTH_SHORT).show();

            exitTime = System.currentTimeMillis();

        } else {

            RichText.recycle();
            moveTaskToBack(true);

        }

    }

    @Override
    protected void onRestart() {
        // Returning to a stopped screen resets the app-wide counter and clears the launcher badge
        // before the framework's onRestart runs.
        NfuApplication.botNumber = 0;
        ShortcutBadger.removeCount(getApplicationContext());
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Clears the SDK callback only if this instance's callback is still the one recorded in
        // the static field, so a later screen that installed its own callback keeps it when an
        // older screen is destroyed.
        if (miniEventCallBack != null && sMiniEventCallBack == miniEventCallBack) {
            DCUniMPSDK.getInstance().setOnUniMPEventCallBack(null);
            sMiniEventCallBack = null;
        }
        // The anonymous callback holds a reference to this activity, so the instance field is
        // dropped either way.
        miniEventCallBack = null;
        super.onDestroy();
    }

    /**
     * 查看手机网络状态
     */
    protected void getNetworkState() {
        // The result is true only when an active network exists and reports connected; no active
        // network at all yields false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            networkConnected = true;
        } else {
            networkConnected = false;
        }
    }

    /**
     * 切换自适应颜色
     */
    protected int changeColor(Context context,int color){
        // From API 23 the compat call is used, which resolves against the context's theme; older
        // versions fall back to Resources.getColor, which takes only the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context,color);
        } else {
            return context.getResources().getColor(color);
        }
    }

    /**
     * Default title used until initShareView or miniWxShare replaces it; shareDescription and
     * shareUrl stay null until then and are passed on as they are.
     */
    protected String shareTitle = "NFU玩家社区";
    protected String shareDescription;
    protected String shareUrl;
    /**
     * 分享界面调用
     * @param title 分享标题
     * @param description 分享内容
     * @param url 分享链接
     */
    protected void initShareView(String title,String description,String url){
        // Stores the share content, shows the panel with platforms 0 to 3 and creates the SDK
        // clients before any item can be tapped. Positions map to a WeChat chat (0), the WeChat
        // timeline (1), QQ (2) and Qzone (3); any other position is only logged.
        shareTitle = title;
        shareDescription = description;
        shareUrl = url;
        shareHelper = new SimpleShareHelper(this);
        shareHelper.setEnabledPlatforms(0,1,2,3);
        shareHelper.show();
        // Must come before any click reaches wxShare, qqShare or qqZoneShare, since they use
        // iwxapi and mTencent, which this call creates.
        shareRegister();
        shareHelper.setOnShareItemClickListener((position, name) -> {
            switch (position){
                case 0:
                    wxShareIsFriend = true;
                    wxShare();
                    break;
                case 1:
                    wxShareIsFriend = false;
                    wxShare();
                    break;
                case 2:
                    qqShare();
                    break;
                case 3:
                    qqZoneShare();
                    break;
            }
            System.out.println("点击了分享："+name);
        });
    }

    /**
     * 注册分享
     */
    protected void shareRegister(){
        // Each call builds new WeChat and QQ client objects and a new listener, replacing the
        // previous ones; the WeChat client is created with signature checking on and registered
        // under the configured app id.
        iwxapi = WXAPIFactory.createWXAPI(this, Config.SHARE_WX_APP_ID, true);
        iwxapi.registerApp(Config.SHARE_WX_APP_ID);
        // The permission flag is set in the Tencent SDK, with the device model, before the QQ
        // instance is created.
        Tencent.setIsPermissionGranted(true, Build.MODEL);
        mTencent = Tencent.createInstance(Config.SHARE_QQ_APP_ID, this);
        // All four callbacks are empty, so QQ and Qzone share outcomes are not reported back to
        // the screen.
        qqSharelistener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError e) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int i) {
            }
        };
    }

    /**
     * Read by wxShare: true sends to a WeChat chat, false asks for the timeline; a null value
     * would throw on unboxing there.
     */
    protected Boolean wxShareIsFriend = true;
    /**
     * Edge length in pixels of the square thumbnail attached to WeChat shares.
     */
    private final int THUMB_SIZE = 150;
    /**
     * 微信分享
     */
    protected void wxShare(){
        // Builds a webpage message from the share fields, with the app icon as thumbnail, and
        // sends it through iwxapi; shareRegister must have run first or iwxapi is null.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareDescription;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        // The icon is scaled to 150 by 150 with filtering, and the decoded full-size bitmap is
        // recycled at once because only the scaled copy is sent.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        thumb.recycle();
        msg.thumbData = WxShareUtil.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A unique transaction string, such as "webpage" followed by the current millisecond
        // count, lets a reply be matched to this request.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The timeline is chosen only when wxShareIsFriend is false and the installed WeChat
        // reports an API level at or above the timeline minimum; otherwise, including on an older
        // WeChat, the share goes to a chat session.
        boolean isScene = !wxShareIsFriend;
        if (isScene && iwxapi.getWXAppSupportAPI()
                >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            System.out.println("分享到朋友圈");
        }else{
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        iwxapi.sendReq(req);
    }

    protected IUiListener qqSharelistener;
    protected Tencent mTencent;
    /**
     * QQ分享
     */
    protected void qqShare(){
        // Sends a default image-and-text message to QQ with a fixed logo image and app name; the
        // local bundle hides the activity's bundle field, which stays untouched.
        Bundle bundle = new Bundle();
        //这条分享消息被好友点击后的跳转URL。
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
        //分享的标题。
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
        //分享的图片URL
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "https://image.gamecommunity.example/app/app-logo.png");
        //分享的消息摘要
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareDescription);
        //分享类型
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        //来源应用名称
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "NFU玩家社区");
        mTencent.shareToQQ(this, bundle, qqSharelistener);
    }

    /**
     * QQ空间分享
     */
    protected void qqZoneShare(){
        // Sends the same content as qqShare to Qzone, with the type given as the string form of
        // the image-text constant; it needs mTencent and qqSharelistener from shareRegister.
        Bundle bundle = new Bundle();
        //分享类型
        bundle.putString(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, String.valueOf(QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT));
        bundle.putString(QzoneShare.SHARE_TO_QQ_TITLE, shareTitle);
        bundle.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, shareDescription);
        bundle.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
        bundle.putString(QzoneShare.SHARE_TO_QQ_IMAGE_URL, "https://image.gamecommunity.example/app/app-logo.png");
        mTencent.shareToQzone(this, bundle, qqSharelistener);
    }

    //调用小程序分享
    protected void miniWxShare(String title,String description,String url){
        // Loads the given content and shares it straight to a WeChat chat, skipping the panel;
        // iwxapi must already exist, which the share_web_page branch of miniLogin ensures by
        // calling shareRegister first.
        shareTitle = title;
        shareDescription = description;
        shareUrl = url;
        wxShareIsFriend = true;
        wxShare();
    }

    //打开小程序界面
    protected void miniOpenPage(Activity mContext, String miniProgramAppId,String miniProgramPath){
        try {
            // An empty id falls back to the fixed default id; a null id throws inside the try, so
            // nothing opens and only the stack trace is printed.
            String miniProgramAppIdToOpen = miniProgramAppId.equals("") ? "__UNI__YOUR_APPID" : miniProgramAppId;
            DCUniMPSDK.getInstance().startApp(mContext, miniProgramAppIdToOpen, miniProgramPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so that onDestroy in any instance can tell whether its own callback is still the
     * latest one installed by miniLogin.
     */
    private static DCUniMPSDK.IOnUniMPEventCallBack sMiniEventCallBack;
    /**
     * This instance's callback, kept so onDestroy can compare it with the static one.
     */
    private DCUniMPSDK.IOnUniMPEventCallBack miniEventCallBack;

    //小程序登录
    protected void miniLogin(Activity mContext){
        // The new callback replaces whatever the SDK held before. login opens LoginActivity with
        // the page path. get_user_token replies with the stored user id and token. share_web_page
        // shares to WeChat and replies with an empty object. Other types are only logged.
        miniEventCallBack = new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String type, Object data, DCUniMPJSCallback mUniJSCallback) {
                System.out.println("收到小程序事件-" + type);
                if (type.equals("login")){
                    // data is cast to a fastjson JSONObject, so any other payload type throws
                    // ClassCastException inside the callback.
                    UniSDKLoginPageBean mUniSDKLoginPageBean = ((JSONObject)data).toJavaObject(UniSDKLoginPageBean.class);
                    Intent loginIntent = new Intent(mContext,LoginActivity.class);
                    // The mini-program path travels to LoginActivity in the unisdk_login extra.
                    loginIntent.putExtra("unisdk_login",mUniSDKLoginPageBean.getPath());
                    startActivity(loginIntent);
                }
                if (type.equals("get_user_token")){
                    RLoginResult mRLoginResult = ((NfuApplication)getApplication()).mRLoginResult;
                    System.out.println("小程序走了获取用户信息");
                    JSONObject mJSONObject = new JSONObject();
                    if (mRLoginResult!=null) {
                        mJSONObject.put("userId", mRLoginResult.getUser_id());
                        mJSONObject.put("token", mRLoginResult.getToken());
                    }
                    // The reply is always sent, as an empty object when nobody is logged in.
                    mUniJSCallback.invoke(mJSONObject);
                }
                if (type.equals("share_web_page")){
                    // The clients are recreated here because this screen may never have opened the
                    // share panel.
                    shareRegister();
                    UniSDKShareBean mUniSDKShareBean = ((JSONObject)data).toJavaObject(UniSDKShareBean.class);
                    // The fixed community title becomes the message title, while the
                    // mini-program's title goes in as the description and its url as the link.
                    miniWxShare("NFU玩家社区",mUniSDKShareBean.getTitle(),mUniSDKShareBean.getUrl());
                    mUniJSCallback.invoke(new JSONObject());
                }
            }
        };
        // Recorded before registering so onDestroy can later recognise this callback.
        sMiniEventCallBack = miniEventCallBack;
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(miniEventCallBack);
    }
    /**
     * Appends the current time in milliseconds to the type, so "webpage" at 12345 gives
     * "webpage12345"; a null type yields the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
