/*
 * Displays the user's sale items that have a problem, as a paged RecyclerView list with
 * pull-to-refresh and load-more. UserController fetches the pages and UserSellProblemListAdapter
 * draws them. onCreate wires the views and controller, then either requests the first page or,
 * when offline, leaves the request pending for onNetChange. Replies reach hanlerMessage as message
 * 54. handleList clears loadingMore, then replaces or appends the adapter data and advances
 * listPage only when a non-empty page succeeds. Load-more is gated by loadingMore so that only one
 * load-more request is in flight at a time.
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
import com.peldadex.app.bean.RUserSellProblemResult;
import com.peldadex.app.controller.UserController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.UserSellProblemListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class UserSellProblemActivity extends BaseActivity {
    
    private UserController mController;
    
    private RecyclerView mRecyclerView;
    
    private UserSellProblemListAdapter mAdapter;
    
    /**
     * Page to request next. It is reset to 1 by refresh and increased only after a non-empty page
     * is shown, so an empty or failed page is asked for again.
     */
    private int listPage = 1;

    /**
     * True while a load-more request is waiting for its reply.
     */
    private boolean loadingMore = false;

    /**
     * 1 only when onCreate found no network; onNetChange then sends the first request and sets it
     * back to 0.
     */
    private int noNetworkRequestId = 0;

    /**
     * Registered at most once, by the first offline check, and unregistered in onDestroy.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;

    private UserSellProblemActivity nowActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initData, initUI and the findViewById calls below
        // look up their views.
        this.setContentView(R.layout.activity_my_sell_problem);
        initData();
        initController();
        initUI();
        event = this;
        // Needs to be set before checkNetworkConnection, which shows this banner when the device
        // is offline.
        noNetworkTv = (TextView) findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }

        });
        // Refreshes the inherited networkConnected flag. If offline, the first page is deferred
        // instead of skipped.
        checkNetworkConnection();
        if (networkConnected) {
            mController.sendAsyncMessage(53, listPage);
        } else {
            noNetworkRequestId = 1;
        }
        refresh();
        goBack();
    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Only message 54 is handled; any other code is ignored.
        switch (msg.what) {
            case 54:
                handleList((RResult) msg.obj);
                break;
        }
    }
    
    /**
     * Example: at listPage 4, a success reply with 8 items is appended and listPage becomes 5. An
     * empty reply shows the no-more-data tip and listPage remains 4.
     */
    private void handleList(RResult result) {
        // Cleared here before any other check, so every reply re-enables load-more, including
        // -207, error codes and replies to refresh or initial requests.
        loadingMore = false;
        // -207 opens LoginActivity and returns; the list and listPage stay as they were.
        if (result.getCode() == -207) {
            //请求登陆
            startActivity(new Intent(UserSellProblemActivity.this, LoginActivity.class));
            return;
        }
        if(result.getCode() != 200) {
            //内部错误
            tips(result.getMsg());
        } else {
            //成功
            List<RUserSellProblemResult> showList = JSON.parseArray(result.getData(), RUserSellProblemResult.class);
            // Both the first load and a refresh come back with listPage 1, so this page replaces
            // the adapter data.
            if(listPage==1){
                //第一页
                if (showList.size() == 0){
                    // Returning skips notifyDataSetChanged and the increment, so any rows already
                    // shown stay in the adapter.
                    tips("亲，暂无数据");
                    return;
                }
                mAdapter.setData(showList);
            } else {
                if (showList.size() == 0){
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
        ((TextView)findViewById(R.id.tool_bar_title_tv)).setText("有问题的");
    }

    @Override
    protected void initController() {
        super.initController();
        mController = new UserController(UserSellProblemActivity.this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        mRecyclerView = findViewById(R.id.goods_list_rv);
        mAdapter = new UserSellProblemListAdapter(UserSellProblemActivity.this);
        Paint paint = new Paint();
        // Dividers use the inherited splitHeight as stroke width and the colorSplit color.
        // showLastDivider draws one after the last row too.
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).showLastDivider().build());

        mAdapter.setOnItemClickListener(new UserSellProblemListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RUserSellProblemResult clickItem = mAdapter.getItem(position);
                Intent intent = new Intent(UserSellProblemActivity.this, GoodsDetailActivity.class);
                // Long.parseLong throws NumberFormatException when goods_id is null or not a whole
                // number.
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
                // Refresh requests page 1 and resets listPage so that the reply replaces the list.
                // It neither checks nor sets loadingMore, and sends nothing when offline.
                checkNetworkConnection();
                if (networkConnected) {
                    mController.sendAsyncMessage(53, 1);
                    listPage = 1;
                }
                // The refresh animation is finished after 2000 ms, whether or not the reply has
                // arrived.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                // While an earlier load-more is unanswered, a second gesture sends nothing.
                // Otherwise both would ask for the same listPage and that page would be appended
                // twice.
                if (networkConnected && !loadingMore) {
                    loadingMore = true;
                    mController.sendAsyncMessage(53, listPage);
                }
                // The load-more animation is closed after 2000 ms even when the request was
                // skipped or is still pending.
                refreshlayout.finishLoadMore(2000);
            }
        });
    }
    private void checkNetworkConnection() {
        getNetworkState();
        // Registration happens only on the first offline check; later checks just show the banner,
        // which only onNetChange hides.
        if (!networkConnected) {
            // 没有网络，可能是飞行模式也可能没网络
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter mFilter = new IntentFilter();
                mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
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
        // Only the value 1 is treated as connected; other values leave the banner and flags
        // unchanged.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            // Resends only the initial request that onCreate deferred. Refresh or load-more
            // attempts made while offline are not queued, and this request leaves loadingMore
            // unset.
            if (noNetworkRequestId == 1) {
                noNetworkRequestId = 0;
                mController.sendAsyncMessage(53, listPage);
            }
        }
    }
}
