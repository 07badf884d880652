/*
 * Application subclass that holds process-wide state: the singleton instance, the app context,
 * unread-count counters, the WeChat API handle, a shared red-dot view and the current login
 * result. onCreate only records the context and instance. The SDK setup is deferred to
 * afterAgreeProtocol, so it must be called after onCreate has run. From there chekLogin validates
 * the stored token on a worker thread and posts the outcome as message 100000 to mHandler. The
 * handler either rebuilds mRLoginResult from LoginSave and starts push and the MqService, or
 * blanks the saved credentials.
 */
package com.peldadex.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.mob.MobSDK;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.custom.Config;
import com.peldadex.app.custom.JPushHelper;
import com.peldadex.app.custom.LoginSave;
import com.peldadex.app.custom.MediaLoader;
import com.peldadex.app.custom.TTAdManagerHolder;
import com.peldadex.app.service.MqService;
import com.peldadex.app.utils.NetworkUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.ycbjie.ycreddotviewlib.YCRedDotView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zzhoujay.richtext.RichText;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.HashMap;
import java.util.Locale;

public class  NfuApplication extends Application {

    /**
     * Stays null until afterAgreeProtocol creates and registers it.
     */
    public static IWXAPI wxPayApi;

    /**
     * 各类未读消息数量
     */
    public static int myCommentNotReadCount = 0;
    public static int myCommentReplyNotReadCount = 0;
    public static int sellerNotReadCount = 0;
    public static int botNumber = 0;
    public static int buyerNotReadCount = 0;
    public static int sellerConsultNotReadCount = 0;
    public static int buyerConsultNotReadCount = 0;


    /**
     * Assigned in onCreate; getAppContext returns null before that.
     */
    private static Context sContext;
    /**
     * Created in afterAgreeProtocol from the app context, so it is null until then.
     */
    public static YCRedDotView ycRedDotView;

    /**
     * Kept static so getInstance works from anywhere once onCreate has run.
     */
    private static NfuApplication instance;


    /**
     * Set by setRLoginResult or by the handler after a successful check; the handler resets it to
     * null when the server rejects the token.
     */
    public RLoginResult mRLoginResult;
    /**
     * Becomes true only inside mHandler, once a check result arrives. If chekLogin returns early
     * (offline, or no saved uid or token) or hits an exception, no message is posted and this
     * stays false.
     */
    public boolean isCheckLogin=false;
    public boolean isLogin=false;
    /**
     * Raised by setRLoginResult so that other code knows to fetch unread counts; nothing in this
     * class clears it.
     */
    public static  boolean isNeedGetNotReadCount=false;


    public static NfuApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        // Only the first call stores the instance; a later onCreate leaves it unchanged.
        if (instance == null) {
            instance = this;
        }




    }

    public static Context getAppContext(){
        return sContext;
    }

    public void setRLoginResult(RLoginResult r){
        mRLoginResult=r;
        isNeedGetNotReadCount=true;
    }


    /**
     * Runs the whole check on a new thread because NetworkUtil.doPost blocks; results go back
     * through mHandler rather than touching fields directly from this thread.
     */
    public void chekLogin(){
        new Thread(){
            @Override
            public void run() {
                try {
                    // An active, connected network of any type counts as linked; the WiFi name is
                    // only the variable's label.
                    ConnectivityManager connMgr = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mWiFi = connMgr.getActiveNetworkInfo();
                    boolean isLink = false;
                    if (mWiFi != null && mWiFi.isConnected()) {
                        isLink = true;
                    }
                    if (isLink) {
                        HashMap<String, String> params = new HashMap<>();
                        //登录参数
                        String uid = LoginSave.getInstance().getUserId();
                        String token = LoginSave.getInstance().getToken();

                        // Null values become "" so the length checks below cannot throw on a
                        // missing uid or token.
                        if (uid == null) uid = "";
                        if (token == null) token = "";
                        params.put("user_id", uid);
                        params.put("token", token);

                        // With no saved uid or token there is nothing to validate, so the thread
                        // ends without posting a message.
                        if("".equals(token) || "".equals(uid)||uid.length()<=0||token.length()<=0) return;
                        String uri = "https://api.app-host.example/v218/user/check-login-is-expire.html";
                        // The call blocks this worker thread. Any failure here or in parsing is
                        // caught below, and then no message is posted.
                        String postResult = NetworkUtil.doPost(uri, params);
                        RResult result = JSON.parseObject(postResult, RResult.class);
                        // Code 200 means the server still accepts the token. Any other code is
                        // treated as expired and triggers the logout branch in mHandler.
                        if (result.getCode()==200) {
                            // The boolean is boxed into msg.obj; handleMessage unboxes it with a
                            // cast.
                            mHandler.obtainMessage(100000,true).sendToTarget();
                        } else {
                            mHandler.obtainMessage(100000,false).sendToTarget();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }




    @Override
    public void onTerminate() {
        //回收资源
        super.onTerminate();
        // Releases RichText's shared resources when the application object is torn down.
        RichText.recycle();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }




        /**
         * Built during Application construction, so it is bound to that thread's looper;
         * handleMessage therefore runs there, not on chekLogin's worker thread.
         */
        private Handler mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what==100000){
                    // On a valid token, the in-memory login result is rebuilt field by field from
                    // what LoginSave has stored.
                    if (((boolean)msg.obj)==true){
                        isLogin=true;
                        mRLoginResult=new RLoginResult();
                        mRLoginResult.setUser_id(LoginSave.getInstance().getUserId());
                        mRLoginResult.setToken(LoginSave.getInstance().getToken());
                        mRLoginResult.setUser_name(LoginSave.getInstance().getUserName());
                        mRLoginResult.setUser_avator(LoginSave.getInstance().getUserAvator());
                        mRLoginResult.setCredit_info(LoginSave.getInstance().getCredit_info());
                        mRLoginResult.setUser_queue(LoginSave.getInstance().getUser_queue());

                        // Push init, the long-connection service start and the push alias are
                        // grouped together. If any of them throws, the error is only printed and
                        // isCheckLogin is still set below.
                        try {
                            JPushHelper.getInstance().init(sContext);
                            JPushHelper.getInstance().setJPushDebugMode(true);
                            // 初始化长链接服务
                           Intent mqService = new Intent(getAppContext(), MqService.class);
                           getAppContext().startService(mqService);
                            // The push alias is the saved phone number, so pushes can target this
                            // user.
                            JPushHelper.getInstance().setAlias(LoginSave.getInstance().getPhone());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        // For a rejected token, each saved credential is blanked. A later
                        // chekLogin then sees an empty uid or token and returns early.
                        mRLoginResult=null;
                        LoginSave.getInstance().setUser_queue("");
                        LoginSave.getInstance().setCredit_info("");
                        LoginSave.getInstance().setToken("");
                        LoginSave.getInstance().setUserAvator("");
                        LoginSave.getInstance().setUserName("");
                        LoginSave.getInstance().setUserId("");
                    }
                    // Set in both branches, so it signals that a check finished, not that it
                    // succeeded.
                    isCheckLogin=true;
                }
            }
        };


    /**
     * Must run after onCreate, since several steps use getAppContext, which is null until then.
     * chekLogin is started from here.
     */
    public void afterAgreeProtocol(){
        System.out.println("走了同意协议");
        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(true)
                .build();
        // The pre-init callback ignores its result, so a failed mini-program SDK init is not
        // reported.
        DCUniMPSDK.getInstance().initialize(this, config, new DCUniMPSDK.IDCUNIMPPreInitCallback() {
            @Override
            public void onInitFinished(boolean b) {
            }
        });

        ycRedDotView = new YCRedDotView(getAppContext());


        //微信支付
        wxPayApi = WXAPIFactory.createWXAPI(getAppContext(), Config.WXAPPID, true);
        // Registers with the same app id used to create the API object.
        wxPayApi.registerApp(Config.WXAPPID);

        MobSDK.init(this);

        //检查登录token是否到期
        chekLogin();

        //相册
        AlbumConfig albumConfig = AlbumConfig.newBuilder(this)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build();
        // Album uses MediaLoader for images and the device's default locale.
        Album.initialize(albumConfig);

        //http初始化
        OkHttpUtils.getInstance().init(this)//初始化
                .debug(true, "okHttp")//开启log
                .timeout(10 * 60 * 1000L);//超时时长

//初始化穿山甲TTAdManagerHolder（广告SDK）
        TTAdManagerHolder.init(this);

    }

}
