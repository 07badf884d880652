/*
 * Full-screen popup that shows one comment's author, like count, text and time, and turns into a
 * reply box when the comment is tapped. initUI reads from commentResult, so the popup has to be
 * built with the two-argument constructor. As in the video popup, onCreate wires a
 * NewsDetailController to this listener first. Its results are posted through mHandler to the
 * thread that created the popup.
 */
package com.peldadex.app.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.peldadex.app.R;
import com.peldadex.app.bean.RNewsCommentResult;
import com.peldadex.app.controller.NewsDetailController;
import com.peldadex.app.listener.IModeChangeListener;

public class CommentReplyPopup extends FullScreenPopupView implements IModeChangeListener {

    private NewsDetailController mController;
    private Context context;
    private RNewsCommentResult commentResult;
    private LinearLayout showBoxLl, commentEditLl;
    private InputMethodManager inputMethodManager;
    private EditText postEt;
    private boolean isShowSoft = false;

    public CommentReplyPopup(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public CommentReplyPopup(@NonNull Context context, RNewsCommentResult commentResult) {
        super(context);
        this.context = context;
        this.commentResult = commentResult;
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

        LinearLayout commentLl = findViewById(R.id.comment_ll);
        TextView userNameTv = findViewById(R.id.comment_user_name_tv);
        TextView zanCountTv = findViewById(R.id.comment_zan_count_tv);
        TextView contentTv = findViewById(R.id.comment_content_tv);
        TextView timeTv = findViewById(R.id.comment_time_tv);
        // 赋值
        userNameTv.setText(commentResult.getUser_name());
        zanCountTv.setText(commentResult.getZan());
        contentTv.setText(commentResult.getContent());
        timeTv.setText(commentResult.getAdd_time());

        showBoxLl = findViewById(R.id.reply_show_box_ll);
        commentEditLl = findViewById(R.id.reply_post_ll);
        postEt = findViewById(R.id.reply_post_et);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Tapping the comment hides the display box, shows the edit row, and focuses the field
        // before showSoftInput, since the input method attaches only to a focused view. isShowSoft
        // records that the keyboard was requested.
        commentLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBoxLl.setVisibility(View.GONE);
                commentEditLl.setVisibility(View.VISIBLE);
                postEt.requestFocus();
                postEt.performClick();
                inputMethodManager.showSoftInput(postEt,InputMethodManager.SHOW_IMPLICIT);
                isShowSoft = true;
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();

    }

    /**
     * Height is the window height minus the status bar. When the bar height reads 0, 60 px is
     * assumed, e.g. a 1920 px window gives 1860.
     */
    @Override
    protected int getMaxHeight() {
        int barH = XPopupUtils.getStatusBarHeight();
        if(barH == 0){
            barH = 60;
        }
        return (int) (XPopupUtils.getWindowHeight(getContext()) - barH );
    }

    @Override
    public void onModeChanged(int mode, Object... params) {
        // Only params[0] is forwarded, with the mode as the message's what.
        Message message = mHandler.obtainMessage(mode, params[0]);
        message.sendToTarget();
    }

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
        return R.layout.comment_reply_popup;
    }

    @Override
    protected void onDismiss() {
    }
}
