/*
 * Shows the trading home screen: a paged list of hot goods, a grid of hot servers, a grid of
 * recently chosen servers, a server-picker popup and category shortcuts that open a filtered goods
 * list. Requests go out through the TradeController as numbered async messages, and results come
 * back through handlerMessage: 86 fills the goods list, 168 fills the hot-server grid and 170
 * wires the server picker. listPage and noNetworkRequestId are shared by every loading path. When
 * a request can't be sent because the network is down, noNetworkRequestId remembers which one, and
 * onNetChange sends it again once the connection returns.
 */
package com.peldadex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.activity.GoodsDetailActivity;
import com.peldadex.app.activity.GoodsScreenListActivity;
import com.peldadex.app.activity.LoginActivity;
import com.peldadex.app.activity.SellFirstActivity;
import com.peldadex.app.bean.HotServerResult;
import com.peldadex.app.bean.RGoodsHotList;
import com.peldadex.app.controller.TradeController;
import com.peldadex.app.custom.MyGridView;
import com.peldadex.app.custom.SelectServerSave;
import com.peldadex.app.custom.ServerPopup;
import com.peldadex.app.receiver.MyNetStateBroadcastReceiver;
import com.peldadex.app.ui.HotGoodsListAdapter;
import com.peldadex.app.ui.HotServerAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class TradeFragment_210721 extends BaseFragment{
    private RecyclerView mRecyclerView;
    private HotGoodsListAdapter mListAdapter;
    /**
     * Next page number to request. It starts at 1, and handleList raises it after each result. For
     * example, after the first page arrives it is 2, so the next load-more asks for page 2.
     */
    private int listPage = 1;
    private View mHeader;
    private View nowView;
    private LinearLayout selectServerLl;
    private MyGridView lastestSelectedServergv;
    private TextView noNetworkTv;
    private MyNetStateBroadcastReceiver netBraodcastReceiver;

    private Boolean bg2statusBar=false;
    /**
     * Load that was skipped while offline: 0 none, 1 the full initial load, 2 a pull-to-refresh, 3
     * a load-more. onNetChange reads it and resets it to 0.
     */
    private int noNetworkRequestId = 0;

    @Override
    protected void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        switch (msg.what){
            // Goods list result. The list is cast without a check, so the controller must post a
            // List of RGoodsHotList under this code.
            case 86:
                List<RGoodsHotList> l = (List<RGoodsHotList>) msg.obj;
                handleList(l);
                break;
            case 168:
                // The grid is looked up through the activity, and a new adapter replaces the old
                // one each time this message arrives.
                MyGridView mHotServerGridView = getActivity().findViewById(R.id.hot_server_gv);

                HotServerAdapter hotServerAdapter = new HotServerAdapter(getContext());
                hotServerAdapter.setData( (List<HotServerResult>) msg.obj );
                hotServerAdapter.setOnItemClickListener(new HotServerAdapter.OnItemClickListener(){
                    @Override
                    public void onItemClick(View view, int position) {
                        HotServerResult content = hotServerAdapter.getItem(position);
                        Intent intent = new Intent(getActivity(), GoodsScreenListActivity.class);
                        // Category 0 with the name 全部 means no category filter; only the tapped
                        // server narrows the list.
                        intent.putExtra("category_id", 0);
                        intent.putExtra("category_name", "全部");
                        intent.putExtra("server_id", content.getServer_id());
                        intent.putExtra("server_name", content.getTitle());
                        startActivity(intent);
                    }
                });
                mHotServerGridView.setAdapter(hotServerAdapter);
                break;
            case 170:

                // The server list is only captured here. Each later tap on the select-server bar
                // builds a new ServerPopup from it, anchored at the top with a status-bar shadow.
                List servers = (List) msg.obj;

                selectServerLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(getContext())
                                .popupPosition(PopupPosition.Top)
                                .hasStatusBarShadow(true)
                                .asCustom(
                                        new ServerPopup(getContext(), servers)
                                )
                                .show();
                    }
                });
                break;
        }
    }

    /**
     * On page 1 the adapter's data is replaced (a pull-to-refresh or the All tab resets listPage
     * to 1 first). Later pages are appended.
     */
    private void handleList(List<RGoodsHotList>l){
        if (listPage==1){
            mListAdapter.setData(l);
        }else{
            mListAdapter.addMoreItem(l);
            // Only a later page that comes back empty shows the no-more-data toast; an empty first
            // page just clears the list.
            if(l.size()==0){
                Toast.makeText(getContext(),"亲，没有更多数据",Toast.LENGTH_SHORT).show();
            }
        }
        mListAdapter.notifyDataSetChanged();
        listPage++;
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 状态栏白底黑字
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Sets a white status bar with dark icons as soon as the view is created. defaultShow
        // applies the same style again when the fragment is shown after being hidden.
        getActivity().getWindow().setStatusBarColor(Color.WHITE);

        nowView =  inflater.inflate(R.layout.fragment_trade,container,false);
        return nowView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initController must run first, because initUI adds the divider to mRecyclerView and
        // initController is where that field is looked up. Both look views up through the
        // activity, so the fragment's layout must already be attached.
        initController();
        initUI();

        event = this;

        // Reads the network state first, so the branch below can either start all requests or just
        // record that the initial load is pending.
        checkNetworkConnection();

        // Runs after initUI, which sets lastestSelectedServergv. That field must be set before the
        // saved servers can be shown.
        updateSelectedServer();
        if(networkConnected){
            // Messages 167 and 169 both carry 0, and 85 carries the current page, which is 1 on
            // first creation.
            mController.sendAsyncMessage(167, 0);
            mController.sendAsyncMessage(169, 0);


            mController.sendAsyncMessage(85,listPage);

            // The refresh and load-more listeners are attached only when the first load was sent.
            // Otherwise onNetChange attaches them later, when it replays request 1.
            refreshTrade(); // 刷新列表
        }else{
            noNetworkRequestId = 1;
        }


        //点击跳转发布页面
        TextView w = getActivity().findViewById(R.id.want_sell_tv);
        w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a logged-in user: with no login result stored in the
                // application, the tap opens the login screen instead.
                if(((NfuApplication) getActivity().getApplication()).mRLoginResult==null){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), SellFirstActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initUI() {

        // 底色分隔线
        Paint paint = new Paint();
        // The divider thickness and colour come from splitHeight and the colorSplit resource, and
        // showLastDivider also draws a line below the final item.
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);

        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .paint(paint)
                .showLastDivider()
                .build());


        mListAdapter = new HotGoodsListAdapter(getContext());


        //Header

        /**
         * 充满
         */
        mHeader = LayoutInflater.from(getContext()).inflate(R.layout.fragment_trade_header,null);
        // The header is inflated with a null parent, so its width and height are set here by hand.
        // Its five category tabs share one MyClick listener that switches on the view id.
        mHeader.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        TextView allTv = (TextView) mHeader.findViewById(R.id.goods_category_all_tv);
        TextView oneTv = (TextView) mHeader.findViewById(R.id.goods_category_one_tv);
        TextView twoTv = (TextView) mHeader.findViewById(R.id.goods_category_two_tv);
        TextView threetv = (TextView) mHeader.findViewById(R.id.goods_category_three_tv);
        TextView fourtv = (TextView) mHeader.findViewById(R.id.goods_category_four_tv);

        MyClick click = new MyClick(allTv);

        allTv.setOnClickListener(click);
        oneTv.setOnClickListener(click);
        twoTv.setOnClickListener(click);
        threetv.setOnClickListener(click);
        fourtv.setOnClickListener(click);
        
        mRecyclerView.setAdapter(mListAdapter);
        // 线性layout
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mListAdapter.setOnItemClickListener(new HotGoodsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                long id = mListAdapter.getItemId(position);

                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("detail_id",id);
                startActivity(intent);

            }
        });

        // Nested scrolling is turned off, so the list does not scroll on its own inside the layout
        // that wraps it.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(manager);

        /**
         * 选服点击
         */
        selectServerLl = getActivity().findViewById(R.id.select_server_ll);
        lastestSelectedServergv = getActivity().findViewById(R.id.lastest_selected_server_gv);

        // 无网络按钮逻辑
        noNetworkTv = getActivity().findViewById(R.id.trade_net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-network notice opens the system wireless settings.
                Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(wifiSettingsIntent);
            }
        });


    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's status_bar_height dimension by name in the android package and
        // returns it in pixels.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }

    @Override
    protected void initController() {

        mRecyclerView = (RecyclerView)getActivity().findViewById(R.id.trade_goods_list_rv);
        mController = new TradeController(getContext());
        // The fragment registers itself as the controller's listener, which is how results reach
        // handlerMessage.
        mController.setIModeChangeListener(this);
    }


    /**
     * Refresh Layout
     */
    public void refreshTrade(){
        RefreshLayout mRefreshLayout = getActivity().findViewById(R.id.refreshLayout_trade);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                checkNetworkConnection();
                if (networkConnected){
                    // A pull-to-refresh asks for page 1 and sets listPage to 1, so the result
                    // replaces the list instead of being appended.
                    mController.sendAsyncMessage(85,1);
                    listPage = 1;
                }else{
                    noNetworkRequestId = 2;
                }

                // Both indicators close after a fixed 2000 ms delay, whether or not a response has
                // arrived.
                refreshlayout.finishRefresh(2000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // Load-more does not check the network again; it relies on the last known
                // networkConnected value.
                if(networkConnected) {
                    mController.sendAsyncMessage(85, listPage);
                } else {
                    noNetworkRequestId = 3;
                }
                System.out.println("more trade: " + listPage);
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    private void updateSelectedServer() {

        // Builds a new adapter each time it runs, so servers saved since the last call show up.
        // Tapping one opens the goods list filtered by that server, just like the hot-server grid.
        HotServerAdapter hotServerAdapter2 = new HotServerAdapter(getContext());
        List<HotServerResult> savedServers = SelectServerSave.get("");
        hotServerAdapter2.setData( savedServers );
        hotServerAdapter2.setOnItemClickListener(new HotServerAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                HotServerResult content = hotServerAdapter2.getItem(position);
                Intent intent = new Intent(getActivity(), GoodsScreenListActivity.class);
                intent.putExtra("category_id", 0);
                intent.putExtra("category_name", "全部");
                intent.putExtra("server_id", content.getServer_id());
                intent.putExtra("server_name", content.getTitle());
                startActivity(intent);
            }
        });
        lastestSelectedServergv.setAdapter(hotServerAdapter2);
    }

    /**
     * Handles the header's category tabs. The All tab reloads page 1 in place. Each other tab
     * opens the filtered list screen with its own category id and name, for example the two tab
     * sends id 2 and the name 游戏金币. The server extras are empty strings.
     */
    private class MyClick implements View.OnClickListener{
        private View mView;

        public MyClick(View mView) {
            this.mView = mView;
        }

        @Override
        public void onClick(View v) {
            // These defaults are what gets sent if the tapped view matches none of the cases
            // below.
            int categoryId = 6;
            String categoryName="账户交易";
            switch (v.getId()){
                case R.id.goods_category_all_tv:
                    mController.sendAsyncMessage(85,1);
                    listPage=1;
                    // Returns here so the All tab does not open another screen.
                    return;
                case R.id.goods_category_one_tv:
                    categoryId = 6;
                    categoryName="账号交易";
                    break;
                case R.id.goods_category_two_tv:
                    categoryId = 2;
                    categoryName="游戏金币";
                    break;
                case R.id.goods_category_three_tv:
                    categoryId = 1;
                    categoryName="游戏代练";
                    break;
                case R.id.goods_category_four_tv:
                    categoryId = 4;
                    categoryName="装备物资";
                    break;
            }
            Intent intent = new Intent(getActivity(), GoodsScreenListActivity.class);
            intent.putExtra("category_id",categoryId);
            intent.putExtra("category_name",categoryName);
            intent.putExtra("server_id","");
            intent.putExtra("server_name","");
            startActivity(intent);
        }

    }

    @Override
    public void onStart() {
        // onStart runs after onActivityCreated, so the grid field is already set. Doing this here
        // refreshes the recent servers each time the fragment starts again.
        updateSelectedServer();
        super.onStart();
    }

    private void checkNetworkConnection(){
        // 判断网络连接
        getNetworkState();

        System.out.println("network 状态：" + networkConnected);

        if(!networkConnected){
            // The notice stays visible until onNetChange hides it.
            noNetworkTv.setVisibility(View.VISIBLE);
            System.out.println("network 状态2：" + networkConnected);

            try {
                IntentFilter mFilter = new IntentFilter();
                mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The null check registers the receiver for connectivity changes only once,
                // however many times the network is found to be down. onDestroy unregisters it.
                if(netBraodcastReceiver == null){
                    netBraodcastReceiver = new MyNetStateBroadcastReceiver();
                    getActivity().registerReceiver(netBraodcastReceiver, mFilter);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        if(netBraodcastReceiver != null) {
            getActivity().unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int status) {
        // Only status 1 counts as connected. It clears the notice and replays the one pending
        // request recorded in noNetworkRequestId.
        if(status == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);

            if (noNetworkRequestId == 1) {
                mController.sendAsyncMessage(167, 0);
                mController.sendAsyncMessage(169, 0);

                mController.sendAsyncMessage(85, listPage);

                // Replaying the initial load also attaches the refresh and load-more listeners,
                // which were skipped when the fragment was created offline.
                refreshTrade(); // 刷新列表
            }
            else if (noNetworkRequestId == 2) {
                mController.sendAsyncMessage(85, 1);
                listPage = 1;
            }
            else if (noNetworkRequestId == 3) {
                mController.sendAsyncMessage(85, listPage);
            }
            // Cleared after a replay, so a later reconnect does not send the same request again.
            noNetworkRequestId = 0;
        }
    }

    /**
     * 重新显示时恢复状态栏样式
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            defaultShow();

        }
    }

    /**
     * Applies a white status bar with dark icons, the same style onCreateView sets, on devices at
     * or above the version checked here.
     */
    public void defaultShow(){

        // 全白背景字体变黑色
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置状态栏颜色
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getActivity().getWindow().setStatusBarColor(Color.WHITE);
        }
    }
}
