/*
 * Bottom popup that plays an article video in a WebView while the screen is held in landscape. The
 * constructors switch the hosting activity to landscape. onCreate wires a NewsDetailController
 * that reports back through onModeChanged, then loads the URL taken from ArticleDetailActivity.
 * onDismiss switches back to portrait and clears that activity's full-play flag. The context must
 * be an ArticleDetailActivity, because it is cast to one when loading and when dismissing.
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
import com.peldadex.app.activity.ArticleDetailActivity;
import com.peldadex.app.bean.RNewsCommentResult;
import com.peldadex.app.controller.NewsDetailController;
import com.peldadex.app.listener.IModeChangeListener;

public class VideoPopup extends BottomPopupView implements IModeChangeListener {
    private boolean isShowSoft = false;
    private Context context;
    private InputMethodManager inputMethodManager;
    private LinearLayout showBoxLl;
    private LinearLayout commentEditLl;
    private EditText postEt;
    private NewsDetailController mController;
    private RNewsCommentResult commentResult;

    /**
     * Built without a Looper argument, the handler binds to the looper of the thread that creates
     * the popup, so mode changes are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hanlerMessage(msg);
        }
    };

    /**
     * Empty hook that receives every forwarded mode change; subclasses can override it to react.
     */
    protected void hanlerMessage(Message msg) {

    }
    public VideoPopup(@NonNull Context context) {
        super(context);
        this.context = context;
        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public VideoPopup(@NonNull Context context,RNewsCommentResult commentResult) {
        super(context);
        this.context = context;
        this.commentResult=commentResult;
        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initController();
        initUI();
    }
    private void initController() {
        mController = new NewsDetailController(context);
        mController.setIModeChangeListener(this);
    }
    private void initUI() {
        WebView video_wv = findViewById(R.id.video_wv);
        // Enables JavaScript, DOM storage, zoom and file access on the WebView; the page is loaded
        // only at the end of this method, after every setting is applied.
        video_wv.getSettings().setJavaScriptEnabled(true);
        video_wv.getSettings().setDomStorageEnabled(true);
        video_wv.getSettings().setLoadWithOverviewMode(true);
        video_wv.getSettings().setSupportZoom(true);
        video_wv.getSettings().setBlockNetworkImage(false);
        video_wv.getSettings().setLoadsImagesAutomatically(true);
        video_wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置是否应使用其屏幕放大控件为true
        video_wv.getSettings().setBuiltInZoomControls(true);



        video_wv.getSettings().setDisplayZoomControls(true);
        video_wv.getSettings().setAllowFileAccess(true);
        video_wv.getSettings().setJavaScriptEnabled(true);
        //是否允许通过js脚本代开新的窗口
        video_wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 是否启用应用程序缓存API。
        video_wv.getSettings().setAppCacheEnabled(true);

        video_wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置能否加载网页视频
        video_wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 设置是否允许webview使用File协议
        video_wv.getSettings().setAllowFileAccess(true);
        // Overview mode together with the wide viewport set below fits the page width to the
        // WebView.
        video_wv.getSettings().setLoadWithOverviewMode(true);
        video_wv.getSettings().setDomStorageEnabled(true);
        // 自适应屏幕
        video_wv.getSettings().setUseWideViewPort(true);

        video_wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The URL is read from the activity once, at creation; a later change in the activity does
        // not reload the popup.
        video_wv.loadUrl(((ArticleDetailActivity)context).getVideoUrl());
    }
    @Override
    protected void onShow() {
        super.onShow();
    }

    /**
     * Portrait is set unconditionally, whatever orientation the activity had before the popup was
     * built.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((ArticleDetailActivity)context).setHasFullPlay(false);
    }





    @Override
    protected int getMaxHeight() {
        //XPopup的getMaxWidth()和getMaxHeight()方法返回popupview RootView的限制尺寸。
        int statusHeight = XPopupUtils.getStatusBarHeight();
        // Caps the popup at 82% of the window height; a 1080 px tall landscape window gives 885 px
        // after truncation.
        return (int) (XPopupUtils.getWindowHeight(getContext()) *0.82f);

    }

    @Override
    public void onModeChanged(int mode, Object... objects) {
        // Only the first extra argument is forwarded, so callers must pass at least one; the mode
        // becomes the message's what code.
        mHandler.obtainMessage(mode, objects[0]).sendToTarget();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_video;
    }
}
