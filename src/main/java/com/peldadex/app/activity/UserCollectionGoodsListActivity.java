/*
 * Lists the user's collected items, page by page, with pull-to-refresh, load-more and an offline
 * notice. onCreate sets the title, the controller and the list, then asks for page listPage with
 * message 81 when online, or sets a flag so the request waits for the network. The controller's
 * reply comes back through hanlerMessage as message 82. handleList either opens LoginActivity,
 * shows the server message, or replaces or extends the adapter contents and moves listPage on.
 * onNetChange sends the deferred request once connectivity returns, and onDestroy unregisters the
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
import com.peldadex.app.bean.RUserCollectionGoodsListResult;
import com.peldadex.app.controller.UserController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.UserCollectionGoodsListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class UserCollectionGoodsListActivity extends BaseActivity {

    /**
     * 我的收藏物品
     */

    private UserCollectionGoodsListActivity nowActivity;
    private RecyclerView mRecyclerView;
    private UserCollectionGoodsListAdapter mAdapter;
    /**
     * Next page to request: it starts at 1, pull-to-refresh sets it back to 1, and only a
     * non-empty reply in handleList raises it, so a failed or empty load is asked for again next
     * time.
     */
    private int listPage = 1;// 加载更多使用

    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;
    /**
     * Set to 1 only in onCreate, when the first request was skipped while offline; onNetChange
     * sends the request and clears it.
     */
    private int noNetworkRequestId = 0;// 是否使用断网跳转

    private UserController mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        initData();// 初始化数据
        initController();// 网络请求
        initUI();// 初始化资源绑定
        event = this;

        // 网络异常
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        // The notice must be found before checkNetworkConnection below, which makes it visible
        // when the device is offline.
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
            // Message 81 asks the controller for one page of collected items; the reply arrives as
            // message 82 in hanlerMessage.
            mController.sendAsyncMessage(81, listPage);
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
        // Only message 82 is handled, and its obj is cast to RResult, so a reply of another type
        // would throw here.
        switch (msg.what) {
            case 82:// 我的收藏物品
                handleList((RResult) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * 我的收藏物品
     */
    private void handleList(RResult result) {
        // Code -207 opens LoginActivity without touching the list; any other code but 200 just
        // shows the server's msg as a tip.
        if (result.getCode() == -207) {
            Intent mIntent = new Intent(UserCollectionGoodsListActivity.this, LoginActivity.class);
            startActivity(mIntent);
            return;
        } else if (result.getCode() != 200) {
            tips(result.getMsg());
            return;
        }

        // 获取列表
        List<RUserCollectionGoodsListResult> items = JSON.parseArray(result.getData(), RUserCollectionGoodsListResult.class);

        // Page 1 replaces the adapter contents and later pages are appended. An empty page 1
        // empties the list, and an empty later page only shows a tip and keeps what is listed.
        if (listPage == 1) {// 刷新
            if (items.size() == 0) {// 暂无数据
                mAdapter.setData(items);
                mAdapter.notifyDataSetChanged();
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
        // Example: a non-empty page 1 makes listPage 2, and a non-empty load-more makes it 3; a
        // load-more that returns nothing leaves it at 2, so the next pull asks for page 2 again.
        listPage++;// 下一页
    }

    @Override
    protected void initData() {
        super.initData();
        TextView title = findViewById(R.id.tool_bar_title_tv);
        title.setText("我的收藏");
    }

    @Override
    protected void initController() {
        super.initController();
        mController = new UserController(UserCollectionGoodsListActivity.this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        mRecyclerView = findViewById(R.id.goods_list_rv);
        mAdapter = new UserCollectionGoodsListAdapter(UserCollectionGoodsListActivity.this);

        // 设置分割线
        Paint paint = new Paint();
        // splitHeight comes from the base class; each divider gets that thickness and the
        // colorSplit color, and showLastDivider adds one below the final row.
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).paint(paint).
                        showLastDivider().build());

        // 点击事件
        mAdapter.setOnItemClickListener(new UserCollectionGoodsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 通过位置获取item的值
                RUserCollectionGoodsListResult result = mAdapter.getItem(position);
                // 跳转（到商品详情）
                Intent intent = new Intent(UserCollectionGoodsListActivity.this, GoodsDetailActivity.class);
                // getId returns a String that is parsed into the long detail_id extra; a
                // non-numeric id throws NumberFormatException here.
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
        final RefreshLayout mRefreshLayout = findViewById(R.id.refreshLayout);

        // 刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // 判断网络状态
                checkNetworkConnection();
                if (networkConnected) {// 有网
                    // Resetting listPage together with the request makes handleList treat the
                    // reply as page 1, so the list is replaced and not appended to.
                    mController.sendAsyncMessage(81, 1);// 列表第一页
                    listPage = 1;// 重置当前列表页
                }
                // Closes the spinner after two seconds whether a reply has come or not, and also
                // when offline and no request was sent.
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
                    // Requests the page held in listPage; a second pull before the reply arrives
                    // asks for that same page again.
                    mController.sendAsyncMessage(81, listPage);// 列表下一页
                }
                // The load-more spinner closes on the same two-second timer, independent of the
                // reply.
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
        // Null here means each connectivity check found the device online, so no receiver was ever
        // registered.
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
        // Only netMobile == 1 is handled; other values leave networkConnected and the notice
        // unchanged.
        if (netMobile == 1) {// 有网
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);// 隐藏提示

            if (noNetworkRequestId == 1) {// 从断网跳转
                // The flag is cleared before the request goes out, so a later network change does
                // not send it again.
                noNetworkRequestId = 0;
                mController.sendAsyncMessage(81, listPage);
            }
        }
    }
}
