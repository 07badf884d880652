/*
 * Shows the user's published goods in three tabs, each a RecyclerView inside a pull-to-refresh
 * layout, and loads them page by page through UserController. Tab switches, pull-to-refresh and
 * load-more each send an async request whose code picks the list. Replies come back to
 * hanlerMessage, which routes them by code to a handler that fills, extends or edits the matching
 * adapter. One listPage counter is shared by all three tabs and is reset to 1 on every tab switch
 * or refresh, and tabNow tells handleModifyPrice which adapter to edit. When offline, the list a
 * tab wanted is remembered in noNetworkRequestId and requested from onNetChange once the network
 * comes back.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.R;
import com.peldadex.app.bean.RModifyPrice;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.RUserSellDownResult;
import com.peldadex.app.bean.RUserSellNowResult;
import com.peldadex.app.bean.RUserSellWaiteCheckResult;
import com.peldadex.app.controller.UserController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.UserSellDownListAdapter;
import com.peldadex.app.ui.UserSellNowListAdapter;
import com.peldadex.app.ui.UserSellWaiteCheckListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class UserPublishActivity extends BaseActivity {
    /**
     * Sends every list request in this activity; it is created in initController, which runs
     * before any request is made.
     */
    public UserController mController;
    private RecyclerView mRecyclerViewOne;
    private UserSellNowListAdapter mAdapterOne;
    /**
     * Divider paint built in initUI and reused by initGoodsDown and initGoodsWaiteCheck, so initUI
     * must run before them.
     */
    private Paint paint;
    /**
     * Current tab: 1 sell-now, 2 goods-down, 3 waite-check. Only the tab listener changes it, so
     * handleModifyPrice edits the first adapter until the user switches tabs.
     */
    private int tabNow = 1;
    /**
     * Next page to request, shared by all three tabs. A list handler increments it only after a
     * non-empty page is shown, so a failed or empty reply leaves it unchanged and the next
     * load-more asks for the same page again.
     */
    private int listPage = 1;

    private RecyclerView mRecyclerViewTwo;
    private UserSellDownListAdapter mAdapterTwo;


    private RecyclerView mRecyclerViewThree;
    private UserSellWaiteCheckListAdapter mAdapterThree;


    /**
     * Set in goBack so the click listener can call onBackPressed on this activity.
     */
    private UserPublishActivity nowActivity;

    private TextView noNetworkTv;
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    /**
     * 0 means no request is waiting for the network.
     */
    private int noNetworkRequestId = 0; // 1 sell_now, 2 goods_down ,3 waite check

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        // Order matters: the controller must exist before any request is sent, and initUI creates
        // the divider paint that the next two init methods reuse.
        this.initController();
        this.initData();
        this.initUI();
        this.initGoodsDown();
        this.initGoodsWaiteCheck();
        this.goBack();
        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() is required because the TabHost is looked up by id rather than hosted by a
        // TabActivity; addTab fails without it.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tab_sell_now")
                .setIndicator("出售中")
                .setContent(R.id.refresh_layout_sell_now));
        tabHost.addTab(tabHost.newTabSpec("tab_goods_down")
                .setIndicator("待上架")
                .setContent(R.id.refresh_layout_down));
        tabHost.addTab(tabHost.newTabSpec("tab_waite_check")  // 待审核
                .setIndicator("待审核")
                .setContent(R.id.refresh_layout_waite_check));

        event = this;
        //检测网络失败提示
        noNetworkTv = (TextView) this.findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the system wireless settings screen when the offline banner is tapped.
                Intent wifiSettingsIntent = new Intent("android.settings.WIRELESS_SETTINGS");
                startActivity(wifiSettingsIntent);
            }
        });
        // Runs before the first request so that networkConnected reflects the current state and
        // the banner and receiver are in place.
        this.checkNetworkConnection();

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Each tab starts again from page 1, because the single listPage counter may still
                // hold another tab's position.
                listPage = 1;
                if ("tab_sell_now".equals(tabId)){
                    tabNow = 1;
                    if(networkConnected){
                        mController.sendAsyncMessage(57,listPage);
                    }else {
                        // Offline: remember which list to load so onNetChange can send it later; a
                        // later tab switch overwrites it, so only the last chosen tab is loaded.
                        noNetworkRequestId = 1;
                    }

                }else if ("tab_goods_down".equals(tabId)){
                    tabNow = 2;
                    if(networkConnected){
                        mController.sendAsyncMessage(59,listPage);
                    }else {
                        noNetworkRequestId = 2;
                    }

                }else if("tab_waite_check".equals(tabId)){ // 待审核
                    tabNow = 3;
                    if(networkConnected){
                        mController.sendAsyncMessage(77,listPage);
                    }else {
                        noNetworkRequestId = 3;
                    }
                }
            }
        });

        // Initial load of the sell-now tab, which TabHost shows first; the tab listener was
        // attached after the tabs were added, so it did not fire for this tab.
        if(networkConnected){
            mController.sendAsyncMessage(57,listPage);
        }else {
            noNetworkRequestId = 1;
        }
        //刷新设置
        this.refreshSellNow();
        this.refreshGoodsDown();
        this.refreshWaiteCheck();

    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Routes controller replies by msg.what, and every handled case casts msg.obj to RResult.
        // Codes not listed are ignored.
        switch (msg.what) {
            case 58:
                this.handleList((RResult) msg.obj);
                break;
            case 72:
                this.handleGoodsDown((RResult) msg.obj);
                break;
            case 76:
                this.handleGoodsUp((RResult) msg.obj);
                break;
            case 60:
                this.handleDownList((RResult) msg.obj);
                break;
            case 78:
                this.handleWaiteCheckList((RResult) msg.obj);
                break;
            case 74:
                this.handleModifyPrice((RResult) msg.obj);
                break;
            default:
                break;
        }
    }

    private void handleList(RResult result) {
        // A -207 code opens LoginActivity instead of showing a message. Any code other than 200
        // shows the server message and leaves both the list and listPage untouched.
        if (result.getCode() == -207) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (result.getCode() != 200) {
            tips(result.getMsg());
            return;
        }
        List<RUserSellNowResult> list = JSON.parseArray(result.getData(), RUserSellNowResult.class);
        // Page 1 replaces the adapter contents, and later pages append. Example: a first reply
        // with 10 items calls setData and moves listPage to 2. A load-more then asks for page 2;
        // if that reply is empty, only the no-more-data tip is shown and listPage stays at 2.
        if (listPage == 1) {
            if (list.size() == 0) {
                tips("亲，暂无数据");
                return;
            }
            mAdapterOne.setData(list);
        } else {
            if (list.size() == 0) {
                tips("亲，没有更多数据");
                return;
            }
            mAdapterOne.addMoreItem(list);
        }
        mAdapterOne.notifyDataSetChanged();
        listPage++;
    }

    /**
     * On success, the data holds the new price and msg holds the item's adapter position as a
     * decimal string, which is parsed to pick the item. The adapter is chosen by tabNow, that is,
     * by the tab that is visible when the reply arrives.
     */
    private void handleModifyPrice(RResult result){
        if(result.getCode() != 200){
            tips(result.getMsg());
            return;
        }
        RModifyPrice price = JSON.parseObject(result.getData(),RModifyPrice.class);
        if(tabNow == 1){
            mAdapterOne.getItem(Integer.parseInt(result.getMsg())).setPrice(price.getPrice());
            mAdapterOne.notifyDataSetChanged();
        }else if(tabNow == 2){
            mAdapterTwo.getItem(Integer.parseInt(result.getMsg())).setPrice(price.getPrice());
            mAdapterTwo.notifyDataSetChanged();
        }else if(tabNow == 3){
            mAdapterThree.getItem(Integer.parseInt(result.getMsg())).setPrice(price.getPrice());
            mAdapterThree.notifyDataSetChanged();
        }
    }

    /**
     * On success, msg carries the position of the item in the sell-now list, and that row is
     * removed from mAdapterOne.
     */
    private void handleGoodsDown(RResult result) {
        if (result.getCode() != 200) {
            tips(result.getMsg());
            return;
        }
        mAdapterOne.removeItem(Integer.parseInt(result.getMsg()));
        mAdapterOne.notifyDataSetChanged();
    }

    /**
     * Same as handleGoodsDown, but the row is removed from the goods-down list, again using msg as
     * the position.
     */
    private void handleGoodsUp(RResult result) {
        if (result.getCode() != 200) {
            tips(result.getMsg());
            return;
        }
        mAdapterTwo.removeItem(Integer.parseInt(result.getMsg()));
        mAdapterTwo.notifyDataSetChanged();
    }

    /**
     * Same flow as handleList, applied to the goods-down tab and mAdapterTwo.
     */
    private void handleDownList(RResult result) {
        if (result.getCode() == -207) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (result.getCode() != 200) {
            tips(result.getMsg());
            return;
        }
        List<RUserSellDownResult> list = JSON.parseArray(result.getData(), RUserSellDownResult.class);
        if (listPage == 1) {
            if (list.size() == 0) {
                tips("亲，暂无数据");
                return;
            }
            mAdapterTwo.setData(list);
        } else {
            if (list.size() == 0) {
                tips("亲，没有更多数据");
                return;
            }
            mAdapterTwo.addMoreItem(list);
        }
        mAdapterTwo.notifyDataSetChanged();
        listPage++;
    }

    /**
     * Same flow as handleList, applied to the waite-check tab and mAdapterThree.
     */
    private void handleWaiteCheckList(RResult result) {
        if (result.getCode() == -207) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (result.getCode() != 200) {
            tips(result.getMsg());
            return;
        }
        List<RUserSellWaiteCheckResult> list = JSON.parseArray(result.getData(), RUserSellWaiteCheckResult.class);
        if (listPage == 1) {
            if (list.size() == 0) {
                tips("亲，暂无数据");
                return;
            }
            mAdapterThree.setData(list);
        } else {
            if (list.size() == 0) {
                tips("亲，没有更多数据");
                return;
            }
            mAdapterThree.addMoreItem(list);
        }
        mAdapterThree.notifyDataSetChanged();
        listPage++;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initController() {
        super.initController();
        mController = new UserController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        TextView titleTv = (TextView) this.findViewById(R.id.tool_bar_title_tv);
        titleTv.setText("我发布的");
    }

    @Override
    protected void initUI() {
        this.mRecyclerViewOne = (RecyclerView) this.findViewById(R.id.sell_now_goods_list_rv);
        this.mAdapterOne = new UserSellNowListAdapter(this);
        paint = new Paint();
        // splitHeight comes from the base class. This paint draws the dividers of all three lists,
        // including a divider after the last item.
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);
        this.mRecyclerViewOne.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).showLastDivider().build());
        this.mAdapterOne.setOnItemClickListener(new UserSellNowListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RUserSellNowResult result = mAdapterOne.getItem(position);
                Intent intent = new Intent(UserPublishActivity.this, GoodsDetailActivity.class);
                // goods_id arrives as a string and must parse as a long; otherwise Long.parseLong
                // throws before the detail page opens.
                intent.putExtra("detail_id", Long.parseLong(result.getGoods_id()));
                startActivity(intent);


            }
        });
        this.mRecyclerViewOne.setAdapter(mAdapterOne);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        this.mRecyclerViewOne.setLayoutManager(manager);


    }

    private void initGoodsDown() {
        this.mRecyclerViewTwo = (RecyclerView) this.findViewById(R.id.down_goods_list_rv);
        this.mAdapterTwo = new UserSellDownListAdapter(this);
        this.mRecyclerViewTwo.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).showLastDivider().build());
        this.mAdapterTwo.setOnItemClickListener(new UserSellDownListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RUserSellDownResult result = mAdapterTwo.getItem(position);
                Intent intent = new Intent(UserPublishActivity.this, GoodsDetailActivity.class);
                intent.putExtra("detail_id", Long.parseLong(result.getGoods_id()));
                startActivity(intent);


            }
        });
        this.mRecyclerViewTwo.setAdapter(mAdapterTwo);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        this.mRecyclerViewTwo.setLayoutManager(manager);


    }

    private void initGoodsWaiteCheck() {
        this.mRecyclerViewThree = (RecyclerView) this.findViewById(R.id.waite_check_goods_list_rv);
        this.mAdapterThree = new UserSellWaiteCheckListAdapter(this);
        this.mRecyclerViewThree.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).showLastDivider().build());
        // The click handler here is empty, so tapping a waite-check item does nothing.
        this.mAdapterThree.setOnItemClickListener(new UserSellWaiteCheckListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        this.mRecyclerViewThree.setAdapter(mAdapterThree);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        this.mRecyclerViewThree.setLayoutManager(manager);


    }

    /**
     * Pull-to-refresh reloads page 1 and load-more asks for listPage. Both re-check the network
     * first and simply skip the request when offline, without recording it for onNetChange.
     */
    public void refreshSellNow() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout_sell_now);
        //刷新执行事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if(networkConnected) {
                    // The literal 1 is sent, so resetting listPage after the call produces the
                    // same request as the other tabs, which reset the counter first.
                    mController.sendAsyncMessage(57, 1);
                    listPage = 1;
                }
                // The refresh spinner closes after a 2000 ms delay whether or not the reply has
                // arrived; the reply updates the list on its own later.
                refreshlayout.finishRefresh(2000);
            }
        });
        //加载事件
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if(networkConnected) {
                    mController.sendAsyncMessage(57, listPage);
                }
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * Same pattern as refreshSellNow, applied to the goods-down list with request code 59.
     */
    public void refreshGoodsDown() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout_down);
        //刷新执行事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if(networkConnected) {
                    listPage = 1;
                    mController.sendAsyncMessage(59, listPage);
                }
                refreshlayout.finishRefresh(2000);
            }
        });
        //加载事件
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if(networkConnected) {
                    mController.sendAsyncMessage(59, listPage);
                }

                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * Same pattern as refreshSellNow, applied to the waite-check list with request code 77.
     */
    public void refreshWaiteCheck() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout_waite_check);
        //刷新执行事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if(networkConnected) {
                    listPage = 1;
                    mController.sendAsyncMessage(77, listPage);
                }
                refreshlayout.finishRefresh(2000);
            }
        });
        //加载事件
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if(networkConnected) {
                    mController.sendAsyncMessage(77, listPage);
                }

                refreshlayout.finishLoadMore(2000);
            }
        });
    }


    private void goBack() {
        ImageView backIv = (ImageView) this.findViewById(R.id.go_back_iv);
        this.nowActivity = this;
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowActivity.onBackPressed();
            }
        });
    }

    //网络检测功能
    private void checkNetworkConnection() {
        // getNetworkState, from the base class, updates networkConnected before it is read below.
        this.getNetworkState();
        if (!this.networkConnected) {
            this.noNetworkTv.setVisibility(View.VISIBLE);
            //设置网络检测广播类
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The null check keeps a single receiver registered however often this runs. It is
                // registered only once the device has been seen offline, and it stays registered
                // until onDestroy.
                if (this.netBraodcastReceiver == null) {
                    this.netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    this.registerReceiver(this.netBraodcastReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Unregister only if a receiver was registered; otherwise unregisterReceiver throws
        // IllegalArgumentException.
        if (this.netBraodcastReceiver != null) {
            this.unregisterReceiver(this.netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netMobile) {
        //判断是否连接网络，若连接网络则重发断网时未发出的请求
        if (netMobile == 1) {
            this.networkConnected = true;
            //移除无网UI
            this.noNetworkTv.setVisibility(View.GONE);
            // The pending id is cleared before resending, so a second connectivity broadcast does
            // not repeat the request. The request uses the current listPage, which the tab switch
            // had already reset to 1.
            if (this.noNetworkRequestId == 1) {
                this.noNetworkRequestId = 0;
                mController.sendAsyncMessage(57, listPage);
            } else if (this.noNetworkRequestId == 2) {
                this.noNetworkRequestId = 0;
                mController.sendAsyncMessage(59, listPage);
            } else if (this.noNetworkRequestId == 3) {
                this.noNetworkRequestId = 0;
                mController.sendAsyncMessage(77, listPage);
            }
        }
    }
}
