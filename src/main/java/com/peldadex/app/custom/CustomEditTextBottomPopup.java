/*
 * Bottom popup for typing a reply to an unread comment and handing it to the hosting
 * NotReadCommentActivity, which must be the context. Tapping finish reads the text field. An empty
 * reply shows a tip on the activity and keeps the popup open. Otherwise the activity publishes the
 * reply for mResult and the popup closes.
 */
package com.peldadex.app.custom;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.peldadex.app.R;
import com.peldadex.app.activity.NotReadCommentActivity;
import com.peldadex.app.bean.NotReadCommentResult;

public class CustomEditTextBottomPopup extends BottomPopupView {

    private Context mContext;
    private NotReadCommentResult mResult;

    public CustomEditTextBottomPopup(@NonNull Context context, NotReadCommentResult result) {
        super(context);
        this.mContext = context;
        this.mResult = result;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // The click listener is set in onShow, so it is reattached every time the popup is shown.
        findViewById(R.id.btn_finish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = ((EditText)findViewById(R.id.et_reply)).getText().toString();
                // Only an exactly empty string is rejected; whitespace-only text passes.
                if("".equals(content)){
                    ((NotReadCommentActivity)mContext).tips("亲，回复内容不能为空！");
                }else{
                    ((NotReadCommentActivity)mContext).publishReply(mResult,content);
                    dismiss();
                }

            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

    }

    /**
     * Reads whatever is currently in the reply field, without the empty check the finish button
     * applies.
     */
    public String getComment(){
        return ((EditText)findViewById(R.id.et_reply)).getText().toString();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_edittext_bottom_popup;
    }
}
