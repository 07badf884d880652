/*
 * Lists the items the user has sold, page by page, in a RecyclerView backed by
 * UserSellOverListAdapter, with pull-to-refresh and load-more. onCreate sets up the views and
 * controller, then checks the network. It either asks UserController for page listPage or flags
 * the request so that onNetChange sends it once the device reconnects. The reply is handled in
 * hanlerMessage under message 52. handleList then either replaces or extends the adapter data and
 * moves listPage forward only for a non-empty success. Tapping a row opens GoodsDetailActivity
 * with the item's numeric goods id.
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
import com.peldadex.app.bean.RUserSellOverResult;
import com.peldadex.app.controller.UserController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.UserSellOverListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class UserSellOverActivity extends BaseActivity {

    private UserController mController;

    private RecyclerView mRecyclerView;

    private UserSellOverListAdapter mAdapter;

    /**
     * Page number for the next request. Pull-to-refresh resets it to 1, and handleList increments
     * it only after adding a non-empty page, so an empty or failed page is requested again next
     * time.
     */
    private int listPage = 1;

    /**
     * Becomes 1 only in onCreate when there is no network, and goes back to 0 once onNetChange has
     * sent the deferred first request.
     */
    private int noNetworkRequestId = 0;

    /**
     * Registered lazily by checkNetworkConnection, at most once, and released in onDestroy.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;
    private UserSellOverActivity nowActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views used by initData, initUI and the lookups below exist only after this layout is
        // set.
        this.setContentView(R.layout.activity_my_sell_over);
        initData();
        initController();
        initUI();
        event = this;
        // Assigned before checkNetworkConnection, which makes this banner visible when the device
        // is offline.
        noNetworkTv = (TextView) findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }

        });
        // Refreshes the inherited networkConnected flag. Without a connection, the first page
        // request is postponed rather than lost.
        checkNetworkConnection();
        if (networkConnected) {
            mController.sendAsyncMessage(51, listPage);
        } else {
            noNetworkRequestId = 1;
        }
        refresh();
        goBack();
    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Message 52 is the only case handled; other message codes are ignored.
        switch (msg.what) {
            case 52:
                handleList((RResult) msg.obj);
                break;
        }
    }

    /**
     * Example: at listPage 2, a success reply with 5 items is appended and listPage becomes 3. If
     * the reply is empty, the no-more-data tip is shown and listPage stays at 2.
     */
    private void handleList(RResult result) {
        // -207 sends the user to LoginActivity and returns without touching the list or listPage.
        if (result.getCode() == -207) {
            //请求登陆
            startActivity(new Intent(UserSellOverActivity.this, LoginActivity.class));
            return;
        }
        if (result.getCode() != 200) {
            //内部错误
            tips(result.getMsg());
        } else {
            //成功
            List<RUserSellOverResult> showList = JSON.parseArray(result.getData(), RUserSellOverResult.class);
            // Both the first load and a refresh arrive with listPage 1, so the adapter data is
            // replaced here rather than extended.
            if (listPage == 1) {
                //第一页
                if (showList.size() == 0) {
                    // Returning early skips notifyDataSetChanged and the increment, so rows
                    // already in the adapter remain on screen.
                    tips("亲，暂无数据");
                    return;
                }
                mAdapter.setData(showList);
            } else {
                if (showList.size() == 0) {
                    tips("亲，没有更多数据");
                    return;
                }
                mAdapter.addMoreItem(showList);
            }
            mAdapter.notifyDataSetChanged();
            listPage++;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        ((TextView) findViewById(R.id.tool_bar_title_tv)).setText("我卖出的");
    }

    @Override
    protected void initController() {
        super.initController();
        mController = new UserController(UserSellOverActivity.this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        mRecyclerView = findViewById(R.id.goods_list_rv);
        mAdapter = new UserSellOverListAdapter(UserSellOverActivity.this);
        Paint paint = new Paint();
        // The divider stroke uses the inherited splitHeight and the colorSplit color.
        // showLastDivider adds a divider below the last row as well.
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).showLastDivider().build());

        mAdapter.setOnItemClickListener(new UserSellOverListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RUserSellOverResult clickItem = mAdapter.getItem(position);
                Intent intent = new Intent(UserSellOverActivity.this, GoodsDetailActivity.class);
                // Long.parseLong throws NumberFormatException if goods_id is null or not a whole
                // number, so the item id must be numeric text.
                intent.putExtra("detail_id", Long.parseLong(clickItem.getGoods_id()));
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
    }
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
    public void refresh() {
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh requests page 1 and resets listPage so that its reply replaces the
                // list. When offline, no request is sent and the list is left as it was.
                checkNetworkConnection();
                if (networkConnected) {
                    mController.sendAsyncMessage(51, 1);
                    listPage = 1;
                }
                // Ends the refresh animation after a fixed 2000 ms delay, independent of when the
                // reply arrives.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if (networkConnected) {
                    // Sends the current listPage, which already points one past the last page that
                    // was displayed.
                    mController.sendAsyncMessage(51, listPage);
                }
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    private void checkNetworkConnection() {
        getNetworkState();
        if (!networkConnected) {
            // 没有网络，可能是飞行模式也可能没网络
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter mFilter = new IntentFilter();
                mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // Only the first offline check registers the receiver; later ones just show the
                // banner. The banner is hidden only in onNetChange.
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, mFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (netBraodcastReceiver != null) {
            this.unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netMobile) {
        // A value of 1 is the only one treated as connected; any other value changes nothing.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            // Only the initial request deferred by onCreate is resent. Refresh or load-more
            // gestures made while offline are not remembered.
            if (noNetworkRequestId == 1) {
                noNetworkRequestId = 0;
                mController.sendAsyncMessage(51, listPage);
            }
        }
    }
}
