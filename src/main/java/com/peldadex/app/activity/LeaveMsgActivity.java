/*
 * Shows the message board for one item: it loads pages of messages, lets the user post a new one,
 * and opens the replies for a chosen message. onCreate wires the views and listeners, then asks
 * LeaveMsgController for page 1 if the network is up. Results come back through hanlerMessage,
 * code 126 for a list page and 130 for a posting result. listPage is shared by the first load,
 * pull-to-refresh and load-more, and it moves forward after each list result. A failed network
 * check shows a no-network banner and registers a connectivity receiver once, which onDestroy
 * unregisters.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RLeaveMsgResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.LeaveMsgController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.LeaveMsgAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

// 用户留言
public class LeaveMsgActivity extends BaseActivity {

    private TextView noNetworkTv;// 没网的页面
    private long detailId;// 商品的id
    private String sellerUserId;// 卖家的id
    private boolean isOpenSoft = false;// 是否直接打开软键盘
    private boolean isShowSoft = false;// 是否点中输入框，弹出软键盘

    private LinearLayout showBoxLl;// 一开始显示的页面
    private LinearLayout contentPostLl;// 留言文本框
    private EditText contentPostEt;// 留言的输入框
    private TextView showTipsTv;
    private RecyclerView mRecyclerView;// 展示留言列表
    private LeaveMsgAdapter mAdapter;
    private LoadingPopupView loading;// 正在提交页面

    /**
     * Next page to request. Refresh resets it to 1 and handleMsgList adds one after each list
     * result, so once page 1 has loaded it holds 2.
     */
    private int listPage = 1;// 评论页码
    private int noNetworkRequestId = 0;

    private LeaveMsgActivity nowActivity;// 当前页面
    private InputMethodManager inputMethodManager; // 显示，隐藏输入框

    private LeaveMsgController mControllerMsg;// 数据交互类

    /**
     * Stays null until an offline check registers it, and onDestroy uses null to mean it was never
     * registered.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_msg);

        // initData must run before initUI, because initUI reads isOpenSoft and sellerUserId, which
        // initData takes from the intent extras.
        initData();
        initController();
        initUI();
        goBack();
        refresh();
        publish();

        event = this;
        noNetworkTv = this.findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });
        // This runs after noNetworkTv is assigned, because the check shows that banner when
        // offline.
        checkNetworkConnection();
        if (networkConnected) {
            // 请求留言列表
            mControllerMsg.sendAsyncMessage(125, detailId + "", listPage + "");
        }
    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Controller results are dispatched by code, and any other code is ignored.
        int code = msg.what;
        switch (code) {
            case 130:
                // 留言发布结果
                RResult rPublish = (RResult) msg.obj;
                handlePublishMsg(rPublish);
                break;
            case 126:
                // 留言列表结果
                List<RLeaveMsgResult> replies_list = (List<RLeaveMsgResult>) msg.obj;
                handleMsgList(replies_list);
                break;
            default:
                break;
        }
    }

    // 处理发布好的留言
    private void handlePublishMsg(RResult rPublish) {
        // The loading popup closes 1.2 seconds after the result arrives, whether or not posting
        // succeeded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //取消弹窗
                loading.dismiss();
            }
        }, 1200);

        // On code 200 the new message is put at the top of the list locally instead of reloading
        // it. Its id "0" lets the item click handler recognise it and refuse to open replies for
        // it.
        if (rPublish.getCode() == 200) {
            RLeaveMsgResult addMsgResult = new RLeaveMsgResult();
            addMsgResult.setId("0");
            addMsgResult.setAdd_time("1分钟前");
            addMsgResult.setUser_id(NfuApplication.getInstance().mRLoginResult.getUser_id());
            addMsgResult.setUser_name(NfuApplication.getInstance().mRLoginResult.getUser_name());
            // The input box is cleared only after this line, so it still holds the posted text.
            addMsgResult.setMsg(contentPostEt.getText().toString().trim());
            addMsgResult.setCredit_score(NfuApplication.getInstance().mRLoginResult.getCredit_info());
            addMsgResult.setUser_avator("");
            // Mended: the reply count was left null, and LeaveMsgAdapter parses it on every row.
            addMsgResult.setReply_count("0");

            ArrayList<RLeaveMsgResult> addMsgList = new ArrayList<RLeaveMsgResult>();
            addMsgList.add(addMsgResult);
            mAdapter.addOneInTopItem(addMsgList);
            contentPostEt.setText("");
        }
        // The server's message is shown as a tip for both success and failure.
        tips(rPublish.getMsg());
    }

    // 处理留言列表的数据
    private void handleMsgList(List<RLeaveMsgResult> replies_list) {
        // Page 1 replaces the adapter data and later pages are appended. An empty first page sets
        // the prompt text, and an empty later page shows a no-more-data tip.
        if (listPage == 1) {
            if (replies_list.size() == 0) {
                showTipsTv.setText("抢先留言");
            }
            mAdapter.setData(replies_list);
        } else {
            if (replies_list.size() == 0) {
                tips("亲，没有更多数据");
            }
            mAdapter.addMoreItem(replies_list);
        }
        mAdapter.notifyDataSetChanged();
        // This also advances after an empty page, so the next load-more asks for the following
        // page number.
        listPage++;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // detail_id defaults to 0 when missing. It is sent as a string with every list and post
        // request.
        detailId = intent.getLongExtra("detail_id", 0);
        isOpenSoft = intent.getBooleanExtra("is_open_soft", false);
        sellerUserId = intent.getStringExtra("sell_user_id");
        ((TextView) findViewById(R.id.tool_bar_title_tv)).setText("用户留言");
    }

    @Override
    protected void initController() {
        super.initController();
        mControllerMsg = new LeaveMsgController(this);
        // The activity registers itself as the listener, so the controller's results reach
        // hanlerMessage.
        mControllerMsg.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        // 展示留言UI
        LinearLayout showLl = findViewById(R.id.show_edit_ll);
        contentPostLl = findViewById(R.id.content_post_ll);
        showBoxLl = findViewById(R.id.show_box_ll);
        contentPostEt = findViewById(R.id.content_post_et);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 获取系统服务来控制软键盘
        // 点击输入框的事件
        showLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBoxLl.setVisibility(View.GONE);
                contentPostLl.setVisibility(View.VISIBLE);
                contentPostEt.requestFocus();// 获取焦点
                contentPostEt.performClick();// 点击事件
                inputMethodManager.showSoftInput(contentPostEt, InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);// 强制显示软键盘
                // 设置点中评论输入框标识
                isShowSoft = true;
            }
        });

        // Opened with is_open_soft, the screen starts in the same expanded state as after a tap on
        // the box.
        if (isOpenSoft) {
            //直接打开软键盘
            showBoxLl.setVisibility(View.GONE);
            contentPostLl.setVisibility(View.VISIBLE);
            contentPostEt.requestFocus();// 获取焦点
            contentPostEt.performClick();// 点击事件
            inputMethodManager.showSoftInput(contentPostEt, InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);// 强制显示软键盘
            // 设置点中评论输入框标识
            isShowSoft = true;
        }

        // 留言列表
        mRecyclerView = findViewById(R.id.content_rv);
        mAdapter = new LeaveMsgAdapter(this, sellerUserId);
        mAdapter.setOnItemClickListener(new LeaveMsgAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) {
                RLeaveMsgResult msgResult = mAdapter.getItem(pos);
                // Ids of 0 or below are skipped, which covers the locally added message. parseInt
                // needs the id to be numeric.
                if (Integer.parseInt(msgResult.getId()) <= 0) {
                    return;
                }

                String currentUserId = NfuApplication.getInstance().mRLoginResult.getUser_id();
                // 只有卖家和留言者可以查看回复
                if (msgResult.getUser_id().equals(currentUserId) || currentUserId.equals(sellerUserId)) {
                    Intent intent = new Intent(LeaveMsgActivity.this, LeaveMsgReplyActivity.class);
                    intent.putExtra("detail_id", detailId);
                    intent.putExtra("sell_user_id", sellerUserId);
                    intent.putExtra("leave_id", msgResult.getId());
                    intent.putExtra("leave_msg_content", msgResult.getMsg());
                    intent.putExtra("leave_time", msgResult.getAdd_time());
                    intent.putExtra("leave_user_id", msgResult.getUser_id());
                    intent.putExtra("leave_user_name", msgResult.getUser_name());
                    // Mended: the avatar was not passed, and LeaveMsgReplyActivity reads it unchecked.
                    intent.putExtra("leave_user_avator", msgResult.getUser_avator());
                    startActivity(intent);
                } else {
                    tips("亲，您不是卖家或留言用户，无法查看");
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LeaveMsgActivity.this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        showTipsTv = findViewById(R.id.all_tv);
    }

    // 点击默认的返回
    @Override
    public void onBackPressed() {
        // Back first collapses an open input layout, and only a second back leaves the screen.
        // This method does not hide the keyboard.
        if(isShowSoft){
            showBoxLl.setVisibility(View.VISIBLE);
            contentPostLl.setVisibility(View.GONE);
            isShowSoft = false;
        }else{
            super.onBackPressed();
        }
    }

    // 点击返回的按钮
    private void goBack() {
        ImageView backView = (ImageView) findViewById(R.id.go_back_iv);
        // The toolbar button calls the activity's own onBackPressed, so it shares the
        // collapse-then-leave behaviour.
        nowActivity = this;
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nowActivity.onBackPressed();
            }
        });
    }

    // 点击了发布按钮
    private void publish() {
        TextView mPublishTv = (TextView) findViewById(R.id.publish_tv);
        mPublishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = contentPostEt.getText().toString().trim();
                // Content is trimmed first, so text made only of spaces is rejected like empty
                // text.
                if(TextUtils.isEmpty(content)){
                    tips("亲，留言内容不能为空");
                    return;
                }

                // 检查网络链接
                checkNetworkConnection();
                // 有网才能留言
                if (networkConnected) {
                    // A new popup is built for each post, and handlePublishMsg later dismisses the
                    // one held in this field.
                    loading = new XPopup.Builder(LeaveMsgActivity.this).asLoading("留言提交中");
                    loading.show();
                    mControllerMsg.sendAsyncMessage(129, detailId + "", content);
                }
            }
        });
    }

    // 刷新加载
    public void refresh() {
        RefreshLayout mRefreshLayout = (RefreshLayout) findViewById(R.id.refresh_reply_rf);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 检查网络链接
                checkNetworkConnection();
                if (networkConnected) {
                    // Resetting the page to 1 makes handleMsgList replace the list instead of
                    // appending to it.
                    listPage = 1;
                    mControllerMsg.sendAsyncMessage(125, detailId + "", listPage + "");
                }
                // The refresh indicator closes after 2 seconds, whether or not a response has
                // arrived.
                refreshLayout.finishRefresh(2000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 检查网络链接
                checkNetworkConnection();
                if (networkConnected) {
                    // Load-more asks for the current listPage, which the last list result has
                    // already advanced.
                    mControllerMsg.sendAsyncMessage(125, detailId + "", listPage + "");
                }
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    // 监听网络连接
    private void checkNetworkConnection() {
        // This refreshes the inherited networkConnected flag that every caller checks afterwards.
        getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The null check registers at most one receiver per activity, which is the one
                // onDestroy unregisters.
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 页面销毁的时候，释放资源
    @Override
    protected void onDestroy() {
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    // 当网络状态改变的时候
    @Override
    public void onNetChange(int netMobile) {
        // Only the value 1 counts as connected. Any other value leaves the flag and the banner as
        // they are, and no list request is sent here.
        if (netMobile == 1) {
            networkConnected = true;
            //移除网络提示框
            noNetworkTv.setVisibility(View.GONE);
        }
    }

}
