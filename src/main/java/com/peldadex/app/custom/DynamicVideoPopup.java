/*
 * Popup that plays the video of an NfuCircleDetailActivity in a WebView in landscape. Either
 * constructor switches the activity to landscape. onCreate builds a NewsDetailController with this
 * popup as its mode listener, then configures the WebView and loads the address from the
 * activity's getVideoUrl(). Mode changes from the controller are posted through mHandler to
 * hanlerMessage. On dismiss the activity returns to portrait and is told through
 * setHasFullPlay(false) that full-screen play has ended.
 */
package com.peldadex.app.custom;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.peldadex.app.R;
import com.peldadex.app.activity.NfuCircleDetailActivity;
import com.peldadex.app.bean.RNewsCommentResult;
import com.peldadex.app.controller.NewsDetailController;
import com.peldadex.app.listener.IModeChangeListener;

/*
* 自定义弹窗,横屏播放视频
* */
public class DynamicVideoPopup extends BottomPopupView  implements IModeChangeListener {

    private RNewsCommentResult commentResult;
    private LinearLayout commentEditLl;
    private LinearLayout showBoxLl;
    private EditText postEt;
    private Context context;
    private boolean isShowSoft = false;
    private InputMethodManager inputMethodManager;
    private NewsDetailController mController;


    /**
     * context must be an Activity for the orientation request made here, and an
     * NfuCircleDetailActivity, because initUI and onDismiss cast it to that type.
     */
    public DynamicVideoPopup(@NonNull Context context) {
        super(context);
        this.context = context;
        ((Activity)context).setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public DynamicVideoPopup(@NonNull Context context, RNewsCommentResult commentResult) {
        super(context);
        this.context = context;
        this.commentResult = commentResult;
        ((Activity)context).setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    @Override
    protected void onCreate() {
        super.onCreate();

        // Controller setup runs before initUI, so this popup is registered as its listener before
        // the WebView starts loading.
        initController();
        initUI();
    }

    private void initController()
    {
        mController = new NewsDetailController(context);
        mController.setIModeChangeListener(this);
    }

    private void initUI()
    {
        // The WebView comes from the activity_video layout returned by getImplLayoutId. All the
        // settings below are applied before the final loadUrl, which takes its address from the
        // hosting NfuCircleDetailActivity.
        WebView webView = findViewById(R.id.video_wv);
        //声明WebSettings子类
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webView.getSettings().setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //使用内置的缩放机制
        webSettings.setBuiltInZoomControls(true);
        //显示原生的缩放控件
        webSettings.setDisplayZoomControls(true);
        //其他细节操作
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setAppCacheEnabled(true);//开启Application Caches

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式
        webSettings.setPluginState(WebSettings.PluginState.ON);//支持插件,包括让其在一个自定义的全屏显示中支持HTML5视频

        webSettings.setAllowFileAccess(true); //设置可以访问文件

        // 缩小内容以适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 支持viewport
        webSettings.setUseWideViewPort(true);

        //缓存模式设置
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //加载资源
        webView.loadUrl(((NfuCircleDetailActivity)context).getVideoUrl());
    }

    @Override
    protected void onShow() {
        super.onShow();

    }
    /**
     * Built with the no-argument constructor, this handler is bound to the Looper of the thread
     * that constructs the popup, so messages sent from onModeChanged are handled on that thread
     * rather than the caller's.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            hanlerMessage(msg);
        }
    };
    protected void hanlerMessage(Message msg)
    {

    }
    @Override
    protected void onDismiss() {
        // Runs after the base dismissal and undoes the landscape request made in the constructor,
        // then clears the activity's full-play flag.
        super.onDismiss();

        ((Activity)context).setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((NfuCircleDetailActivity)context).setHasFullPlay(false);
    }

    // 最大高度为Window高度的82%
    @Override
    protected int getMaxHeight() {
        XPopupUtils.getStatusBarHeight();
        // Example: with a 2000 px window the cap is 1640 px; the int cast drops any fraction.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .82f);
    }
    @Override
    public void onModeChanged(int mode, Object... args) {
        // mode becomes the message's what and args[0] its obj, so a caller that passes no extra
        // argument makes this throw ArrayIndexOutOfBoundsException.
        mHandler.obtainMessage(mode, args[0]).sendToTarget();
    }
    // 返回自定义弹窗的布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_video;
    }

}
