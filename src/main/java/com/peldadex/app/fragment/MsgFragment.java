package com.peldadex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.activity.ChatOrderListActivity;
import com.peldadex.app.activity.ConsultGoodsListActivity;
import com.peldadex.app.activity.LoginActivity;
import com.peldadex.app.activity.NotReadCommentActivity;
import com.peldadex.app.activity.NotReadCommentReplyActivity;
import com.peldadex.app.bean.RChatLastInfoResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.ChatController;
import com.peldadex.app.controller.HomeController;
import com.peldadex.app.cons.IdiyMessage;

/**
 * The message tab: order chats as buyer and as seller, consults, unread comments and replies, each
 * with its last message and unread count. Counts are fetched again whenever
 * NfuApplication.isNeedGetNotReadCount is set, and the tab's red dot shows their sum.
 */
public class MsgFragment extends BaseFragment implements View.OnClickListener {

    private HomeController homeController;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_msg, container, false);
        for (int id : new int[]{R.id.msg_buyer_ll, R.id.msg_seller_ll, R.id.msg_consult_buyer_ll, R.id.msg_consult_seller_ll, R.id.msg_comment_ll, R.id.msg_comment_reply_ll}) {
            view.findViewById(id).setOnClickListener(this);
        }
        initController();
        return view;
    }

    @Override
    protected void initController() {
        mController = new ChatController(getActivity());
        mController.setIModeChangeListener(this);
        homeController = new HomeController(getActivity());
        homeController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
    }

    // MqService sets the flag from its thread while the app is open: it is looked at every second
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            refresh(false);
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        refresh(!isHidden());
        mHandler.postDelayed(poll, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(poll);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refresh(!hidden);
    }

    private void refresh(boolean shown) {
        // homeController is null while HomeActivity hides this page before its view is made
        if (homeController != null && NfuApplication.getInstance().mRLoginResult != null && (shown || NfuApplication.isNeedGetNotReadCount)) {
            NfuApplication.isNeedGetNotReadCount = false;
            homeController.sendAsyncMessage(IdiyMessage.MSG_NOT_READ_COUNT);
            mController.sendAsyncMessage(87);
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
        if (msg.what == IdiyMessage.MSG_NOT_READ_COUNT_RESULT && msg.obj != null && ((RResult) msg.obj).getCode() == 200) {
            JSONObject counts = JSON.parseObject(((RResult) msg.obj).getData());
            NfuApplication.buyerNotReadCount = counts.getIntValue("buyer");
            NfuApplication.sellerNotReadCount = counts.getIntValue("seller");
            NfuApplication.buyerConsultNotReadCount = counts.getIntValue("consult_buyer");
            NfuApplication.sellerConsultNotReadCount = counts.getIntValue("consult_seller");
            NfuApplication.myCommentNotReadCount = counts.getIntValue("comment");
            NfuApplication.myCommentReplyNotReadCount = counts.getIntValue("comment_reply");
            showCount(R.id.msg_buyer_count_tv, NfuApplication.buyerNotReadCount);
            showCount(R.id.msg_seller_count_tv, NfuApplication.sellerNotReadCount);
            showCount(R.id.msg_consult_buyer_count_tv, NfuApplication.buyerConsultNotReadCount);
            showCount(R.id.msg_consult_seller_count_tv, NfuApplication.sellerConsultNotReadCount);
            showCount(R.id.msg_comment_count_tv, NfuApplication.myCommentNotReadCount);
            showCount(R.id.msg_comment_reply_count_tv, NfuApplication.myCommentReplyNotReadCount);
            int total = NfuApplication.buyerNotReadCount + NfuApplication.sellerNotReadCount + NfuApplication.buyerConsultNotReadCount
                    + NfuApplication.sellerConsultNotReadCount + NfuApplication.myCommentNotReadCount + NfuApplication.myCommentReplyNotReadCount;
            if (NfuApplication.ycRedDotView != null) {
                NfuApplication.ycRedDotView.setTargetView(getActivity().findViewById(R.id.home_msg_iv));
                NfuApplication.ycRedDotView.setRedHotViewGravity(Gravity.TOP);
                NfuApplication.ycRedDotView.setBadgeCount(total);
            }
        } else if (msg.what == 88 && msg.obj != null) {
            RChatLastInfoResult last = (RChatLastInfoResult) msg.obj;
            showLast(R.id.msg_buyer_tv, last.getBuyer_msg(), last.getBuyer_last_time());
            showLast(R.id.msg_seller_tv, last.getSeller_msg(), last.getSeller_last_time());
            showLast(R.id.msg_consult_buyer_tv, last.getConsult_buyer_msg(), last.getConsult_buyer_last_time());
            showLast(R.id.msg_consult_seller_tv, last.getConsult_seller_msg(), last.getConsult_seller_last_time());
        }
    }

    private void showCount(int id, int count) {
        TextView tv = view.findViewById(id);
        tv.setText(String.valueOf(count));
        tv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void showLast(int id, String msg, String time) {
        ((TextView) view.findViewById(id)).setText(msg == null ? "" : msg + "  " + (time == null ? "" : time));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (NfuApplication.getInstance().mRLoginResult == null) {
            intent = new Intent(getActivity(), LoginActivity.class);
        } else if (v.getId() == R.id.msg_comment_ll) {
            intent = new Intent(getActivity(), NotReadCommentActivity.class);
        } else if (v.getId() == R.id.msg_comment_reply_ll) {
            intent = new Intent(getActivity(), NotReadCommentReplyActivity.class);
        } else {
            boolean chat = v.getId() == R.id.msg_buyer_ll || v.getId() == R.id.msg_seller_ll;
            intent = new Intent(getActivity(), chat ? ChatOrderListActivity.class : ConsultGoodsListActivity.class);
            intent.putExtra("is_seller", v.getId() == R.id.msg_seller_ll || v.getId() == R.id.msg_consult_seller_ll ? 1 : 0);
            intent.putExtra("title", ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString());
        }
        startActivity(intent);
    }
}
