/*
 * Lists the items the user has bought, page by page, with pull-to-refresh, load-more and an
 * offline notice. onCreate sets up the title, the controller and the list, then asks for page
 * listPage with message 55 when online, or sets a flag to ask later when offline. The controller's
 * reply comes back through hanlerMessage as message 56. handleList then sends the user to
 * LoginActivity, shows the server message, or fills or extends the adapter and moves listPage on.
 * onNetChange sends the deferred request once the network returns, and onDestroy unregisters the
 * receiver that checkNetworkConnection may have registered.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.R;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.RUserBuyResult;
import com.peldadex.app.controller.UserController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.UserBuyListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class UserBuyActivity extends BaseActivity {

    /**
     * 我买到的
     */

    private UserBuyActivity nowActivity;
    private RecyclerView mRecyclerView;
    private UserBuyListAdapter mAdapter;
    /**
     * Next page to request: it starts at 1, is reset to 1 by pull-to-refresh and is raised only by
     * handleList after a non-empty page arrives, so a failed or empty reply leaves the same page
     * to be asked for again.
     */
    private int listPage = 1;// 加载更多使用

    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;
    /**
     * Set to 1 when onCreate skipped the first request for lack of network; onNetChange sends that
     * request and clears it.
     */
    private int noNetworkRequestId = 0;// 是否使用断网跳转

    private UserController mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_buy);

        initData();// 初始化数据
        initController();// 网络请求
        initUI();// 初始化资源绑定
        event = this;

        // 网络异常
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        // noNetworkTv must be looked up before checkNetworkConnection runs below, because that
        // method shows it when offline.
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用系统设置
                Intent mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(mIntent);
            }
        });

        // 判断网络状态
        checkNetworkConnection();

        if (networkConnected) {// 有网
            // Message 55 asks the controller for one page of bought items; the reply comes back as
            // message 56 in hanlerMessage.
            mController.sendAsyncMessage(55, listPage);
        } else {
            noNetworkRequestId = 1;// 从断网跳转
        }

        refresh();// 刷新动画
        goBack();// 返回
    }

    /**
     * Handler处理消息
     */
    @Override
    protected void hanlerMessage(Message msg) {
        // Only message 56 is handled; its obj is cast to RResult, so a reply of any other type
        // would throw here.
        switch (msg.what) {
            case 56:// 我买到的
                handleList((RResult) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * 我买到的
     */
    private void handleList(RResult result) {
        // Code -207 opens LoginActivity and leaves the list untouched; any other code but 200 only
        // shows the server's msg as a tip.
        if (result.getCode() == -207) {
            Intent mIntent = new Intent(UserBuyActivity.this, LoginActivity.class);
            startActivity(mIntent);
            return;
        } else if (result.getCode() != 200) {
            tips(result.getMsg());
            return;
        }

        // 获取列表
        List<RUserBuyResult> items = JSON.parseArray(result.getData(), RUserBuyResult.class);

        // Example: after page 1 loads, listPage becomes 2, so load-more asks for page 2; an empty
        // page 1 only shows a tip and keeps whatever rows were listed before.
        if (listPage == 1) {// 刷新
            if (items.size() == 0) {// 暂无数据
                tips("亲，暂无数据");
                return;
            }
            mAdapter.setData(items);
        } else {// 加载更多
            if (items.size() == 0) {// 没有更多数据
                tips("亲，没有更多数据");
                return;
            }
            mAdapter.addMoreItem(items);
        }
        mAdapter.notifyDataSetChanged();
        listPage++;// 下一页
    }

    @Override
    protected void initData() {
        super.initData();
        TextView title = findViewById(R.id.tool_bar_title_tv);
        title.setText("我买到的");
    }

    @Override
    protected void initController() {
        super.initController();
        mController = new UserController(UserBuyActivity.this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        mRecyclerView = findViewById(R.id.goods_list_rv);
        mAdapter = new UserBuyListAdapter(UserBuyActivity.this);

        // 设置分割线
        Paint paint = new Paint();
        // splitHeight is inherited; the paint gives each divider that thickness and the colorSplit
        // color, and showLastDivider also draws one under the last row.
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).paint(paint).
                        showLastDivider().build());

        // 点击事件
        mAdapter.setOnItemClickListener(new UserBuyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 通过位置获取item的值
                RUserBuyResult result = mAdapter.getItem(position);
                // 跳转（到商品详情）
                Intent intent = new Intent(UserBuyActivity.this, GoodsDetailActivity.class);
                // The id arrives as a String and is parsed to the long detail_id extra; a
                // non-numeric id throws NumberFormatException at this point.
                intent.putExtra("detail_id", Long.parseLong(result.getId()));
                startActivity(intent);
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 返回
     */
    private void goBack() {
        ImageView goBackIv = findViewById(R.id.go_back_iv);
        nowActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowActivity.onBackPressed();
            }
        });
    }

    /**
     * 刷新
     */
    public void refresh() {
        RefreshLayout mRefreshLayout = findViewById(R.id.refreshLayout);

        // 刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // 判断网络状态
                checkNetworkConnection();
                if (networkConnected) {// 有网
                    // listPage is reset alongside the request, so handleList treats the reply as
                    // page 1 and replaces the list instead of appending.
                    mController.sendAsyncMessage(55, 1);// 列表第一页
                    listPage = 1;// 重置当前列表页
                }
                // Closes the spinner after two seconds whether or not a reply has come, and also
                // when offline and nothing was sent.
                refreshLayout.finishRefresh(2000);// 两秒后关闭
            }
        });

        // 加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // 判断网络状态
                checkNetworkConnection();
                if (networkConnected) {// 有网
                    // Asks for the page held in listPage; pulling again before a reply arrives
                    // asks for that same page again.
                    mController.sendAsyncMessage(55, listPage);// 列表下一页
                }
                refreshLayout.finishLoadMore(2000);// 两秒后关闭
            }
        });
    }


    /**
     * 判断网络状态
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if (!networkConnected) {// 断网
            noNetworkTv.setVisibility(View.VISIBLE);// 提示网络异常
            // 网络状态监听
            try {
                IntentFilter myIntentFilter = new IntentFilter();
                myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                if (netBraodcastReceiver == null) {// 注册网络监听广播
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, myIntentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Stays null when every check found the device online, since no receiver was ever
        // registered then.
        if (netBraodcastReceiver != null) {// 移除网络监听广播
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * 网络状态监听
     */
    @Override
    public void onNetChange(int netMobile) {
        // Only netMobile == 1 is acted on; any other value leaves the flag and the notice as they
        // are.
        if (netMobile == 1) {// 有网
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);// 隐藏提示

            if (noNetworkRequestId == 1) {// 从断网跳转
                // The flag is cleared before sending, so later network changes do not repeat the
                // deferred request.
                noNetworkRequestId = 0;
                mController.sendAsyncMessage(55, listPage);
            }
        }
    }
}
