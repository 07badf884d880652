/*
 * Shows the user's in-progress sale items as a paged list in a RecyclerView, with pull-to-refresh
 * and load-more. UserController fetches the pages and UserSellIngListAdapter renders them.
 * onCreate builds the views and checks connectivity, then either requests page listPage at once or
 * marks that request as pending until onNetChange reports a connection. Replies arrive in
 * hanlerMessage as message 42. handleList then replaces the list for page 1 or appends to it, and
 * advances listPage only after a non-empty successful page. A network receiver registered while
 * offline stays registered until onDestroy.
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
import com.peldadex.app.bean.RUserSellIngResult;
import com.peldadex.app.controller.UserController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.UserSellIngListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class UserSellIngActivity extends BaseActivity {

    private UserController mController;

    private RecyclerView mRecyclerView;

    private UserSellIngListAdapter mAdapter;

    /**
     * Next page to request. It starts at 1, is reset to 1 by pull-to-refresh, and grows only after
     * handleList shows a non-empty page, so a failed or empty page is asked for again on the next
     * load-more.
     */
    private int listPage = 1;

    /**
     * Set to 1 only when onCreate finds no network, so that onNetChange sends the initial list
     * request once a connection appears. It goes back to 0 when that request is sent.
     */
    private int noNetworkRequestId = 0;

    /**
     * Created and registered at most once, on the first offline check, and unregistered in
     * onDestroy.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;
    private UserSellIngActivity nowActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, initUI and the findViewById calls below, because
        // they all look up views in it.
        this.setContentView(R.layout.activity_my_sell_ing);
        initData();
        initController();
        initUI();
        event = this;
        // Must be looked up before checkNetworkConnection runs, since that method shows this
        // banner when offline.
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }

        });
        // Updates the inherited networkConnected flag. When offline, the first page is deferred
        // rather than dropped.
        checkNetworkConnection();
        if (networkConnected) {
            mController.sendAsyncMessage(41, listPage);
        } else {
            noNetworkRequestId = 1;
        }
        refresh();
        goBack();
    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Only message 42 is acted on; any other code falls through and is ignored.
        switch (msg.what) {
            case 42:
                handleList((RResult) msg.obj);
                break;
        }
    }

    /**
     * Example: with listPage 3, a successful reply holding 10 items is appended and listPage
     * becomes 4. An empty reply shows the no-more-data tip and leaves listPage at 3.
     */
    private void handleList(RResult result) {
        System.out.println("get sell ing data ...");
        System.out.println(result.getData());
        // Code -207 opens LoginActivity and stops, leaving the list and listPage unchanged.
        if (result.getCode() == -207) {
            //请求登陆
            startActivity(new Intent(UserSellIngActivity.this, LoginActivity.class));
            return;
        }
        if (result.getCode() != 200) {
            //内部错误
            tips(result.getMsg());
        } else {
            //成功
            List<RUserSellIngResult> showList = JSON.parseArray(result.getData(), RUserSellIngResult.class);
            // listPage is 1 both on the first load and after a refresh, so this page replaces the
            // adapter data instead of extending it.
            if (listPage == 1) {
                //第一页
                if (showList.size() == 0) {
                    // Returning here skips notifyDataSetChanged and the page increment, so the
                    // adapter keeps whatever rows it already held.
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
        ((TextView) findViewById(R.id.tool_bar_title_tv)).setText("正在交易");
    }

    @Override
    protected void initController() {
        super.initController();
        mController = new UserController(UserSellIngActivity.this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        mRecyclerView = findViewById(R.id.goods_list_rv);
        mAdapter = new UserSellIngListAdapter(UserSellIngActivity.this);
        Paint paint = new Paint();
        // Dividers take the inherited splitHeight as stroke width and colorSplit as color.
        // showLastDivider also draws one under the final row.
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).showLastDivider().build());

        mAdapter.setOnItemClickListener(new UserSellIngListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RUserSellIngResult clickItem = mAdapter.getItem(position);
                Intent intent = new Intent(UserSellIngActivity.this, GoodsDetailActivity.class);
                // goods_id is held as a string. Long.parseLong throws NumberFormatException if it
                // is null or not a whole number.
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
                // Refresh asks for page 1 and resets listPage so that the reply is handled as a
                // first page. When offline, nothing is sent and the list keeps its content.
                checkNetworkConnection();
                if (networkConnected) {
                    mController.sendAsyncMessage(41, 1);
                    listPage = 1;
                }
                // The SmartRefresh animation is ended after a 2000 ms delay, whether or not a
                // reply has arrived by then.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if (networkConnected) {
                    // Asks for the current listPage, which handleList has already moved past the
                    // last page shown.
                    mController.sendAsyncMessage(41, listPage);
                }
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    private void checkNetworkConnection() {
        getNetworkState();
        // The receiver is registered only on the first offline check; later checks just show the
        // banner again. Only onNetChange hides it.
        if (!networkConnected) {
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
        // Only the value 1 counts as connected; any other value leaves the banner and flags as
        // they are.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            // Only the initial load deferred in onCreate is resent here. Refresh or load-more
            // attempts made while offline are not queued.
            if (noNetworkRequestId == 1) {
                noNetworkRequestId = 0;
                mController.sendAsyncMessage(41, listPage);
            }
        }
    }
}
