/*
 * Shows a game's goods market: a paged goods list, hot servers, recently chosen servers, a server
 * picker and a game switcher. Requests go out through TradeController.sendAsyncMessage with a
 * numeric code. Replies come back into hanlerMessage keyed by msg.what, which fills adapters or
 * wires click handlers once the data exists. gameId and listPage are shared by every request path,
 * so switching game, pulling to refresh and loading more all read and reset them. When the device
 * is offline, the request that could not be sent is recorded in noNetworkRequestId and replayed
 * from onNetChange once a connected state is reported.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.GameAllBean;
import com.peldadex.app.bean.HotServerResult;
import com.peldadex.app.bean.LinkedServerResult;
import com.peldadex.app.bean.RGoodsHotList;
import com.peldadex.app.controller.TradeController;
import com.peldadex.app.custom.MyGridView;
import com.peldadex.app.custom.SelectServerSave;
import com.peldadex.app.custom.ServerPopup;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.HotGoodsListAdapter;
import com.peldadex.app.ui.HotServerAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends BaseActivity {

    private RecyclerView mRecyclerView;


    private ShopActivity mActivity;
    private HotGoodsListAdapter mListAdapter;
    private TradeController mController;

    private List<GameAllBean> gameAllBeans;

    // 用于判断下拉刷新是第几次加载
    private int listPage = 1;

    /**
     * initData overwrites this with the game_id extra, which may be null; updateSelectedServer
     * skips its work in that case.
     */
    public String gameId = "";
    private String gameName;

    private LinearLayout selectServerLl;
    private TextView gameNameTv;
    private LinearLayout gameChangeLl;
    private MyGridView lastestSelectedServergv;

    private TextView noNetworkTv;

    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    /**
     * Records which request was skipped while offline: 0 none, 1 the full startup load, 2 a
     * pull-to-refresh, 3 a load-more; onNetChange replays the matching one and resets it to 0.
     */
    private int noNetworkRequestId = 0;

    @Override
    protected void hanlerMessage(Message msg) {
        // Each case casts msg.obj to the list type that reply carries: 86 goods, 170 linked
        // servers, 168 hot servers, 248 games; any other code is ignored.
        switch (msg.what) {
            case 86:
                List<RGoodsHotList> list = (List<RGoodsHotList>) msg.obj;
                handleList(list);
                break;
            case 170:
                final List<LinkedServerResult> servers = (List<LinkedServerResult>) msg.obj;
                // The server selector has no click handler until this reply arrives, and a later
                // 170 reply replaces the handler with one bound to the new list.
                selectServerLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Filtering happens at click time against the current gameId, so after a
                        // game switch the same reply list yields that game's servers; with entries
                        // of id 5 and 7 and gameId 7, only the id 7 entries are shown.
                        List<LinkedServerResult> nowGameLinkedServers = new ArrayList<>();
                        for (LinkedServerResult asi : servers) {
                            if (asi.getId().equals(gameId)) {
                                nowGameLinkedServers.add(asi);
                            }
                        }
                        new XPopup.Builder(mActivity)
                                .popupPosition(PopupPosition.Top)//手动指定弹窗的位置
                                .hasStatusBarShadow(true) //启用状态栏阴影
                                .asCustom(new ServerPopup(mActivity,nowGameLinkedServers))
                                .show();
                    }
                });
                break;
            case 168:
                // A new adapter is built and set on each reply, so repeated 168 replies replace
                // the grid content rather than adding to it.
                MyGridView hotSercerGv = findViewById(R.id.hot_server_gv);
                final HotServerAdapter hotServerAdapter = new HotServerAdapter(mActivity);
                hotServerAdapter.setData((List<HotServerResult>) msg.obj);
                hotServerAdapter.setOnItemClickListener(new HotServerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        HotServerResult newSelectedServer = hotServerAdapter.getItem(position);
                        Intent intent = new Intent(ShopActivity.this.mActivity, GoodsScreenListActivity.class);
                        // The launched list opens with category 0 and the tapped server as its
                        // filter, scoped to the current game.
                        intent.putExtra("category_id",0);
                        intent.putExtra("category_name","全部");
                        intent.putExtra("server_id", newSelectedServer.getServer_id());
                        intent.putExtra("server_name", newSelectedServer.getTitle());
                        intent.putExtra("game_id", gameId);
                        startActivity(intent);
                    }
                });
                hotSercerGv.setAdapter(hotServerAdapter);
                break;
            case 248:
                // Kept in a field because the game picker maps the chosen position back to this
                // list to read the new id.
                gameAllBeans = (List<GameAllBean>) msg.obj;
                handleGameAll();
                break;
        }
    }

    private void handleGameAll() {
        final List<String> gameNames = new ArrayList<>();

        for (GameAllBean gameAllBean : gameAllBeans) {
            gameNames.add(gameAllBean.getName());
        }

        // The array keeps the order of gameAllBeans, so a position picked in the popup indexes
        // both.
        final String[] gameStringArray = gameNames.toArray(new String[gameNames.size()]);

        gameChangeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mended: the game id was taken as the list position; the shown game is ticked.
                new XPopup.Builder(mActivity)
                        .asCenterList("", gameStringArray,null, gameNames.indexOf(gameNameTv.getText().toString()),
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // Switching game resets paging to 1 and resends only codes 167 and
                                // 85 for the new id, then rebuilds the recent-server grid for it.
                                gameNameTv.setText(gameAllBeans.get(position).getName());
                                gameId = gameAllBeans.get(position).getId();
                                //list重置
                                listPage = 1;
                                mController.sendAsyncMessage(167, gameId);
                                mController.sendAsyncMessage(85, listPage,gameId);

                                //刷新选中服务器
                                updateSelectedServer();

                            }
                        })
                        .show();
            }
        });

    }

    private void handleList(List<RGoodsHotList> list) {
        // listPage is the page this reply is taken to answer: 1 replaces the list, anything higher
        // appends; the first reply arrives with 1 and replaces, leaving 2, then a load-more asks
        // for page 2 and its reply is appended, leaving 3.
        if (listPage == 1) {
            mListAdapter.setData(list);
        } else {
            mListAdapter.addMoreItem(list);
            // The tip appears only when an appended page is empty; an empty first page simply
            // clears the list.
            if (list.size() == 0) {
                tips("亲，没有更多数据");
            }
        }
        mListAdapter.notifyDataSetChanged();
        // Incremented after every reply, even an empty one, so the next load-more asks for the
        // page after it.
        listPage++;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        ImageView goBackIv = findViewById(R.id.go_back_iv);

        mActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Order matters: initData supplies gameId and gameName, initController creates
        // mRecyclerView and the controller, initUI uses both and finds the views that
        // updateSelectedServer and checkNetworkConnection touch.
        initData();
        initController();
        initUI();
        updateSelectedServer();

        event = this;

        // Offline, none of the four requests is sent and the refresh listeners are not wired;
        // noNetworkRequestId 1 makes onNetChange do both later.
        checkNetworkConnection();
        if (networkConnected) {
            mController.sendAsyncMessage(167, gameId);
            mController.sendAsyncMessage(169, gameId);
            mController.sendAsyncMessage(85, listPage, gameId);
            mController.sendAsyncMessage(247);

            refreshTrade();
        } else {
            noNetworkRequestId = 1;
        }

        TextView wantSellTv = findViewById(R.id.want_sell_tv);
        wantSellTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null login result on the application object sends the user to the login screen
                // instead of the selling flow.
                if(((NfuApplication)getApplication()).mRLoginResult == null){
                    Intent intent = new Intent(ShopActivity.this.mActivity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ShopActivity.this.mActivity, SellFirstActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void initUI() {
        Paint paint = new Paint();
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);
        // showLastDivider also draws a divider below the final item.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .paint(paint)
                .showLastDivider()
                .build());
        //商品列表
        mListAdapter = new HotGoodsListAdapter(mActivity);
        mRecyclerView.setAdapter(mListAdapter);


        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mListAdapter.setOnItemClickListener(new HotGoodsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's item id, a long, is passed as detail_id, not the list position.
                long id = mListAdapter.getItemId(position);
                Intent intent = new Intent(ShopActivity.this.mActivity, GoodsDetailActivity.class);
                intent.putExtra("detail_id", id);
                startActivity(intent);
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(manager);

        selectServerLl = findViewById(R.id.select_server_ll);
        lastestSelectedServergv = findViewById(R.id.lastest_selected_server_gv);

        //无网络
        noNetworkTv = findViewById(R.id.trade_net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system wireless settings; the banner itself is hidden only in
                // onNetChange.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });

        gameNameTv = findViewById(R.id.shop_game_name_tv);
        gameNameTv.setText(gameName);
        gameChangeLl = findViewById(R.id.game_change_ll);


    }

    @Override
    protected void initController() {
        // mRecyclerView is looked up here rather than in initUI, so initController must run before
        // initUI.
        mRecyclerView = (RecyclerView) findViewById(R.id.trade_goods_list_rv);
        mController = new TradeController(mActivity);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        gameId = intent.getStringExtra("game_id");
        gameName = intent.getStringExtra("game_name");
    }


    public void refreshTrade() {
        // Listeners are attached each time this runs; at startup it runs only when online,
        // otherwise onNetChange calls it.
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout_trade);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if (networkConnected) {
                    // A refresh always asks for page 1 and resets listPage so the reply replaces
                    // the list instead of appending.
                    mController.sendAsyncMessage(85, 1, gameId);
                    listPage = 1;
                } else {
                    noNetworkRequestId = 2;
                }
                // The refresh indicator closes after a fixed 2000 ms delay, whether or not the
                // reply has arrived.
                refreshlayout.finishRefresh(2000);

            }
        });

        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if (networkConnected) {
                    // Asks for listPage, which handleList has already advanced past the last page
                    // it handled.
                    mController.sendAsyncMessage(85, listPage, gameId);
                } else {
                    noNetworkRequestId = 3;
                }
                refreshlayout.finishLoadMore(2000);

            }
        });
    }

    private void updateSelectedServer() {
        // gameId is null when the launching intent had no game_id extra; the recent-server grid is
        // then left unchanged.
        if (gameId==null){
            return;
        }

        //最近选择服务器更新
        final HotServerAdapter hotServerAdapter = new HotServerAdapter(mActivity);
        // Recently chosen servers are read from SelectServerSave for the current game rather than
        // requested through the controller.
        hotServerAdapter.setData(SelectServerSave.get(gameId));
        hotServerAdapter.setOnItemClickListener(new HotServerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HotServerResult newSelectedServer = hotServerAdapter.getItem(position);
                Intent intent = new Intent(ShopActivity.this.mActivity, GoodsScreenListActivity.class);
                intent.putExtra("category_id",0);
                intent.putExtra("category_name","全部");
                intent.putExtra("server_id", newSelectedServer.getServer_id());
                intent.putExtra("server_name", newSelectedServer.getTitle());
                intent.putExtra("game_id", gameId);
                startActivity(intent);
            }
        });
        lastestSelectedServergv.setAdapter(hotServerAdapter);
    }

    @Override
    public void onStart() {
        // Runs on every start so servers saved while another screen was in front show when the
        // user returns.
        updateSelectedServer();
        super.onStart();
    }

    private void checkNetworkConnection() {
        getNetworkState();
        System.out.println("network 状态："+ networkConnected);
        // The no-network banner is made visible here, and only onNetChange hides it again.
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);

            System.out.println("network 状态2："+ networkConnected);

            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // 动态注册广播接收器
                if (netBraodcastReceiver == null) {
                    // Mended: the fragments' receiver was registered here; it tells BaseFragment.event,
                    // never this screen, so the retry in onNetChange never ran.
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    // Registered at most once, on the first offline check, and kept until
                    // onDestroy, which unregisters it only if it was created.
                    registerReceiver(netBraodcastReceiver, intentFilter);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only the value 1 counts as connected; any other value leaves the banner and the pending
        // request unchanged.
        if(netMobile==1){
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            // Replays the skipped request: 1 repeats the whole startup load including wiring the
            // refresh listeners, 2 refreshes from page 1, 3 loads listPage.
            if (noNetworkRequestId == 1) {
                mController.sendAsyncMessage(167, gameId);
                mController.sendAsyncMessage(169, gameId);
                mController.sendAsyncMessage(85, listPage, gameId);
                mController.sendAsyncMessage(247);

                refreshTrade();
            } else if (noNetworkRequestId == 2) {
                mController.sendAsyncMessage(85, 1, gameId);
                listPage = 1;
            } else if (noNetworkRequestId == 3) {
                mController.sendAsyncMessage(85, listPage, gameId);
            }
            // Cleared so a later connected report does not send the same request again.
            noNetworkRequestId = 0;
        }
    }

}
