/*
 * Shows a video page in a WebView inside a bottom popup. The host activity switches to landscape
 * as soon as the popup is constructed and back to portrait when it is dismissed. The host must be
 * a CircleDetailActivity, because the video URL is read from it when the popup is created and its
 * full-play flag is cleared on dismiss. onCreate builds a NewsDetailController with this popup as
 * listener before the views are set up. Controller results are relayed through mHandler onto the
 * thread that built the popup.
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
import com.peldadex.app.activity.CircleDetailActivity;
import com.peldadex.app.bean.RNewsCommentResult;
import com.peldadex.app.controller.NewsDetailController;
import com.peldadex.app.listener.IModeChangeListener;

public class BbsVideoPopup extends BottomPopupView implements IModeChangeListener {

    private NewsDetailController mController;
    private Context context;
    private RNewsCommentResult commentResult;
    private LinearLayout showBoxLl, commentEditLl;
    private InputMethodManager inputMethodManager;
    private EditText postEt;
    private boolean isShowSoft = false;

    /**
     * Orientation changes at construction, before the popup is shown, so it lays out in landscape;
     * the context must be an Activity or the cast throws.
     */
    public BbsVideoPopup(@NonNull Context context) {
        super(context);
        this.context = context;
        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Same as the one-argument constructor, but it also keeps the comment.
     */
    public BbsVideoPopup(@NonNull Context context, RNewsCommentResult commentResult) {
        super(context);
        this.context = context;
        this.commentResult = commentResult;
        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initController();
        initUI();
    }

    /**
     * Registering this popup as listener is what routes controller results into onModeChanged.
     */
    private void initController() {
        mController = new NewsDetailController(context);
        mController.setIModeChangeListener(this);
    }

    private void initUI() {

        // Settings are applied before loadUrl, so the first page load already has JavaScript, DOM
        // storage and caching enabled.
        WebView webView = findViewById(R.id.video_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);//设置webView自适应手机屏幕
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBlockNetworkImage(false);//解决图片不显示
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setBuiltInZoomControls(true);//原网页基础上缩放
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);//设置webView支持JavaScript
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);//设置webView自适应手机屏幕
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        // 缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//是否使用缓存
        // The URL is read from the host activity each time the popup is created.
        webView.loadUrl(((CircleDetailActivity)context).getVideoUrl());

    }

    @Override
    protected void onShow() {
        super.onShow();

    }

    /**
     * Undoes the constructor's landscape request and clears the activity's full-play flag, so both
     * stay paired with one popup lifetime.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((CircleDetailActivity)context).setHasFullPlay(false);
    }

    /**
     * The popup is capped at 82% of the window height, e.g. a 2000 px window gives 1640 px.
     */
    @Override
    protected int getMaxHeight() {
        int barH = XPopupUtils.getStatusBarHeight();
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .82f);
    }

    /**
     * mode becomes the message's what and only params[0] travels as obj; a call with no params
     * throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void onModeChanged(int mode, Object... params) {
        Message message = mHandler.obtainMessage(mode, params[0]);
        message.sendToTarget();
    }

    /**
     * Created with the no-argument Handler constructor during field initialization, so it binds to
     * the looper of the thread that constructs the popup.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hanlerMessage(msg);
        }
    };

    protected void hanlerMessage(Message message) {
        switch (message.what) {
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_video;
    }
}
