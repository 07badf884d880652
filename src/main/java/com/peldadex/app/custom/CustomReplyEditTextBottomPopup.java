/*
 * Bottom sheet that takes a reply to one comment from et_reply and passes it to the hosting
 * NotReadCommentReplyActivity. The click handler is attached in onShow. Empty text shows the
 * activity's tips message and keeps the popup open. Any other text goes to publishReply with the
 * NotReadCommentReplyResult given at construction, and then the popup dismisses.
 */
package com.peldadex.app.custom;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.peldadex.app.R;
import com.peldadex.app.activity.NotReadCommentReplyActivity;
import com.peldadex.app.bean.NotReadCommentReplyResult;

public class CustomReplyEditTextBottomPopup extends BottomPopupView {

    private Context mContext;
    private NotReadCommentReplyResult mResult;

    /**
     * context must be a NotReadCommentReplyActivity, because the click handler casts it to call
     * tips and publishReply; result is the item the reply belongs to.
     */
    public CustomReplyEditTextBottomPopup(@NonNull Context context, NotReadCommentReplyResult result) {
        super(context);
        mContext = context;
        mResult = result;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }
    @Override
    protected void onShow() {
        super.onShow();
        findViewById(R.id.btn_finish)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String comment = ((EditText) findViewById(R.id.et_reply)).getText().toString();
                        // Only an exactly empty string is rejected, so text made only of spaces is
                        // still published.
                        if("".equals(comment))
                            ((NotReadCommentReplyActivity) mContext)
                                    .tips("亲，回复内容不能为空！");
                        else {
                            ((NotReadCommentReplyActivity) mContext).publishReply(mResult, comment);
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
     * Reads the same et_reply field as the click handler, so it returns whatever is typed at the
     * moment of the call.
     */
    public String getComment() {
        return ((EditText) findViewById(R.id.et_reply)).getText().toString();
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_edittext_bottom_popup;
    }
}
