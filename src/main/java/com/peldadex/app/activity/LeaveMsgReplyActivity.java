/*
 * Shows one leave message with its replies and lets the seller or the message's author post a
 * reply. The message's fields arrive as Intent extras. The reply list is fetched page by page
 * through LeaveMsgController with request 127, and a reply is posted with request 131; results are
 * handled in hanlerMessage as 128 for the list and 132 for the publish result. listPage is shared
 * by the refresh listener and the list handler and decides whether a response replaces or extends
 * the adapter's data. A connectivity receiver is registered at most once, when the network is
 * found down, and removed in onDestroy.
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
import com.peldadex.app.bean.RLeaveMsgReplyResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.LeaveMsgController;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.LeaveMsgReplyAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言回复处理类
 */

public class LeaveMsgReplyActivity extends BaseActivity {

    /**
     * Created in initController with this activity as its listener; every server request of this
     * screen is sent through it.
     */
    private LeaveMsgController mController;

    private RecyclerView mRecyclerView; // 内容列表视图
    private TextView showTipsTv; // 显示更多
    /**
     * True while the custom input panel is showing in place of the collapsed box; onBackPressed
     * reads it to close the panel before leaving the page.
     */
    private boolean isShowSoft = false; // 是否显示了输入法状态
    private InputMethodManager inputMethodManager; // 输入法操作类型
    private LinearLayout contentPostLl; // 自定义输入法布局
    private LinearLayout showBoxLl; // 显示输入框布局
    private EditText contentPostEt; // 输入内容编辑文本框
    private LeaveMsgReplyAdapter mAdapter; // 数据适配器
    /**
     * Next page to request; reset to 1 on pull-to-refresh and raised by one after each list
     * response is applied.
     */
    private int listPage = 1; // 列表页码
    /**
     * Created on each publish click and dismissed either at once when offline or 1.2 seconds after
     * the publish result arrives.
     */
    private LoadingPopupView loading; // 显示加载效果
    private LeaveMsgReplyActivity nowActivity; // 当前的活动对象
    private String sellerUserId; // 卖家id
    private String leaveId; // 留言id
    private String leaveMsgContent; // 留言文本
    private String leaveTime; // 留言时间
    private long detailId; // 详情id

    private String leaveUserId; // 留言用户id
    private String leaveUserName; // 留言用户昵称
    private String leaveUserAvator; // 留言者头像

    /**
     * Recipient of the reply being posted; chosen in publish and later copied into the locally
     * appended reply item.
     */
    private String toUserId = ""; // 回复用户id
    private int noNetworkRequestId = 0; // 没有网络时发起的请求类型
    private TextView noNetworkTv; // 没有网络显示的文字
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver; // 网络监听

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_msg_reply); // 设置内容视图
        // initData must run before initUI, since initUI writes leaveUserName, leaveMsgContent and
        // leaveUserAvator into the header views.
        initData(); // 初始化数据
        initController(); // 初始化控制器

        initUI(); // 初始化用户界面

        goBack(); // 页面返回
        refresh(); // 刷新界面
        publish(); // 发布回复

        event = this;

        // The tip view has to be found before checkNetworkConnection runs, because that method
        // shows it when offline.
        noNetworkTv = (TextView)findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            }
        });

        // Sets networkConnected; the first page is requested only when online, otherwise the list
        // stays empty until a pull-to-refresh.
        checkNetworkConnection(); // 检查网络是否连接正常


        if (networkConnected) {
            // The leave id and page number are passed as strings; listPage is 1 here, so the
            // answer replaces the adapter data.
            mController.sendAsyncMessage(127, "" + leaveId ,""+listPage);
        }
    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Results are routed by msg.what; any other code is ignored.
        switch (msg.what) {
            case 132:
                // 回复发表处理
                handleMsgReplyPublish((RResult)msg.obj);
                break;
            case 128:
                // 处理留言回复列表
                handleMsgList((List<RLeaveMsgReplyResult>)msg.obj);
                break;
        }
    }

    /**
     * 处理留言回复发表
     * @param rResult
     */
    private void handleMsgReplyPublish(RResult rResult) {
        // The loading popup stays up for 1.2 seconds after the result, whatever the outcome.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 1.2秒后关闭加载效果
                loading.dismiss();
            }
        }, 1200);
        // On success the new reply is not fetched again; it is built locally from the logged-in
        // user and the editor text and appended to the list.
        if (rResult.getCode() == 200) {
            RLeaveMsgReplyResult msgReplyResult = new RLeaveMsgReplyResult();
            msgReplyResult.setId("");
            msgReplyResult.setLeave_id(leaveId);
            msgReplyResult.setFrom_user_id(NfuApplication.getInstance().mRLoginResult.getUser_id());
            msgReplyResult.setFrom_user_name(NfuApplication.getInstance().mRLoginResult.getUser_name());
            msgReplyResult.setFrom_user_avator(NfuApplication.getInstance().mRLoginResult.getUser_avator());
            // Read before the editor is cleared further down; swapping these steps would append an
            // empty reply.
            msgReplyResult.setMsg(contentPostEt.getText().toString().trim());
            // Fixed text shown as the add time instead of a server timestamp.
            msgReplyResult.setAdd_time("1分钟前");
            // The msg field of the server result is used as the recipient's display name.
            msgReplyResult.setTo_user_name(rResult.getMsg());
            msgReplyResult.setTo_user_id(toUserId);
            msgReplyResult.setTo_user_avator("");

            List<RLeaveMsgReplyResult> appendList = new ArrayList<>();
            appendList.add(msgReplyResult);
            mAdapter.addMoreItem(appendList);
            mAdapter.notifyDataSetChanged();

            tips("亲，回复发表成功");

            contentPostEt.setText("");
        } else {
            // On failure the server message is shown and the editor keeps its text, so the user
            // can send again.
            tips(rResult.getMsg());
        }
    }

    /**
     * 处理留言回复列表
     * @param rLeaveMsgReplyResultList
     */
    private void handleMsgList(List<RLeaveMsgReplyResult> rLeaveMsgReplyResultList) {
        // Page 1 replaces the list and any later page is appended; for example after a refresh
        // listPage is 1, the response replaces the data and listPage becomes 2.
        if (this.listPage == 1){
            mAdapter.setData(rLeaveMsgReplyResultList);
        } else {
            mAdapter.addMoreItem(rLeaveMsgReplyResultList);
        }
        mAdapter.notifyDataSetChanged();
        listPage ++;
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // detail_id defaults to 0 when missing; the string extras are null when absent.
        this.detailId = intent.getLongExtra("detail_id", 0);
        this.sellerUserId = intent.getStringExtra("sell_user_id");
        this.leaveId = intent.getStringExtra("leave_id");
        this.leaveMsgContent = intent.getStringExtra("leave_msg_content");
        this.leaveTime = intent.getStringExtra("leave_time");
        this.leaveUserId = intent.getStringExtra("leave_user_id");
        this.leaveUserName = intent.getStringExtra("leave_user_name");
        this.leaveUserAvator = intent.getStringExtra("leave_user_avator");

        TextView titleTv = (TextView)findViewById(R.id.tool_bar_title_tv);
        titleTv.setText("用户回复");
    }

    @Override
    protected void initController() {
        super.initController();
        mController = new LeaveMsgController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        // 编辑显示控制
        LinearLayout showEditLl = (LinearLayout) findViewById(R.id.show_edit_ll);
        contentPostLl = (LinearLayout) findViewById(R.id.content_post_ll);
        showBoxLl = (LinearLayout) findViewById(R.id.show_box_ll);
        contentPostEt = (EditText) findViewById(R.id.content_post_et);
        inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

        // 输入框弹出事件
        showEditLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not logged in: open the login screen and leave the input panel closed.
                if (NfuApplication.getInstance().mRLoginResult == null) {
                    Intent intent = new Intent(LeaveMsgReplyActivity.this, LoginActivity.class);
                    startActivity(intent); // 显示登录界面
                    return;
                }
                // Swap the collapsed box for the input panel, focus the editor and ask for the
                // soft keyboard; isShowSoft records the state for onBackPressed.
                showBoxLl.setVisibility(View.GONE);
                contentPostLl.setVisibility(View.VISIBLE);
                contentPostEt.requestFocus();
                contentPostEt.performClick(); // 模拟点击事件
                inputMethodManager.showSoftInput(contentPostEt, InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT); // 显示键盘
                isShowSoft = true;
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.content_rv);
        mAdapter = new LeaveMsgReplyAdapter(this);
        mRecyclerView.setAdapter(mAdapter); // 设置代理适配器

        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);



        this.showTipsTv = (TextView) findViewById(R.id.all_tv);

        TextView leaveUsernameTv = (TextView)findViewById(R.id.leave_user_name_tv);
        leaveUsernameTv.setText(this.leaveUserName);
        TextView leaveContentTv = (TextView)findViewById(R.id.leave_content_tv);
        leaveContentTv.setText(this.leaveMsgContent);

        // The avatar is loaded only when the extra holds a non-empty value; otherwise the layout's
        // own image stays.
        if (!this.leaveUserAvator.equals("")) {
            CircleImageView civ = (CircleImageView) findViewById(R.id.leave_user_avator_iv);
            String avtUrl = this.leaveUserAvator;
            MyGlideImagerLoader.load(this, avtUrl, civ, false);
        }

    }

    @Override
    public void onBackPressed() {
        // With the input panel open, Back only collapses it to the box; a second Back leaves the
        // page.
        if (isShowSoft) {
            this.showBoxLl.setVisibility(View.VISIBLE);
            this.contentPostLl.setVisibility(View.GONE);
            isShowSoft = false;
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 页面退回
     */
    private void goBack() {
        ImageView goBackIv = (ImageView) findViewById(R.id.go_back_iv);
        // The reference lets the click listener route the back icon through onBackPressed, so the
        // icon also closes the input panel first.
        nowActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowActivity.onBackPressed();
            }
        });
    }



    /**
     * 发布回复处理
     */
    private void publish() {
        TextView publishView = (TextView)findViewById(R.id.publish_tv);
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: login, non-empty trimmed text, then the current user must
                // be the seller or the message author; each failure shows a tip and stops.
                if (NfuApplication.getInstance().mRLoginResult == null) {
                    Intent intent = new Intent(LeaveMsgReplyActivity.this, LoginActivity.class);
                    startActivity(intent); // 显示登录界面
                    return;
                }
                String content = contentPostEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    tips("亲，回复内容不能为空");
                    return;
                }
                // 判定是否是卖家用户或者是留言者回复
                String nowUserId = NfuApplication.getInstance().mRLoginResult.getUser_id();
                if (!nowUserId.equals(sellerUserId)
                        && !nowUserId.equals(leaveUserId)) {
                    tips("亲，您不是卖家或留言用户，不能回复");
                    return;
                }

                // The popup is shown before the network check, so the offline branch below has to
                // dismiss it itself.
                loading = new XPopup.Builder(LeaveMsgReplyActivity.this).asLoading("回复提交中");
                loading.show();

                // 判定回复类型
                if (leaveUserId.equals(nowUserId) ) {
                    // 给卖家回复
                    toUserId = sellerUserId;
                } else {
                    // 给留言用户回复
                    toUserId = leaveUserId;
                }
                // By now toUserId is the other party: the message author replies to the seller,
                // and the seller replies to the author.
                checkNetworkConnection(); // 检查网络是否连接正常
                if (networkConnected) {
                    // Sends detail id, trimmed text, leave id and recipient; the result is handled
                    // as 132.
                    mController.sendAsyncMessage(131, "" + detailId ,content, leaveId, toUserId);
                } else {
                    // Offline: close the popup at once; checkNetworkConnection has already shown
                    // the no-network tip.
                    loading.dismiss();
                }


            }
        });
    }

    /**
     * 刷新屏幕
     */
    public void refresh() {
        RefreshLayout cRefreshLayout = (RefreshLayout) findViewById(R.id.refresh_reply_rf);
        cRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                checkNetworkConnection(); // 检查网络是否连接正常
                if (networkConnected) {
                    // Back to page 1 before the request, so handleMsgList replaces the list
                    // instead of appending to it.
                    LeaveMsgReplyActivity.this.listPage = 1;

                    mController.sendAsyncMessage(127, "" + leaveId ,""+listPage);
                }
                // The refresh animation is ended after 2000 ms whether or not a request was sent.
                refreshLayout.finishRefresh(2000);
            }
        });
    }


    /**
     * 核查网络是否连接正常
     */
    private void checkNetworkConnection() {
        // getNetworkState updates networkConnected, which callers read right after this returns.
        getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The receiver is created and registered at most once per activity, however often
                // the network is found down.
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // 注销广播监听
        if (netBraodcastReceiver != null) {
            // Unregister only when a receiver was registered, which happens only after the network
            // was found down at least once.
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only the value 1 marks the network as back and hides the tip; any other value leaves the
        // state as it is, and the list is not reloaded here.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);

        }
    }
}
