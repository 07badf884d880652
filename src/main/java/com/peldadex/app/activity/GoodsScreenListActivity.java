/*
 * Shows a paged list of trade goods under a six-tab drop-down filter (category, server, camp,
 * price, job, level) and reloads the list when a filter changes. onCreate reads the launch intent
 * into a RequestGoodsFilterCondition, builds one ListView per tab, and asks TradeController for
 * the game's filter options (message 14) and the first page (message 16). Replies arrive in
 * hanlerMessage: 15 carries the filter JSON that fills the server, price, job and level lists, and
 * 17 carries a page of items. conditionChange writes the picked option's id into the shared
 * condition bean and restarts at page 1, while listPage tracks the next page to ask for.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RIdName;
import com.peldadex.app.bean.RScreenResult;
import com.peldadex.app.bean.RScreenServer;
import com.peldadex.app.bean.RequestGoodsFilterCondition;
import com.peldadex.app.controller.TradeController;
import com.peldadex.app.custom.DropDownMenu;
import com.peldadex.app.custom.SelectServerSave;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.GoodsListAdapter;
import com.peldadex.app.ui.ListDropDownAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsScreenListActivity extends BaseActivity{

    private RecyclerView mRecyclerView;

    @Override
    protected void hanlerMessage(Message message) {
        List temp;
        switch (message.what) {
            // 筛选条件返回
            case 15:
                handleScreenCondition((String) message.obj);
                break;
            // 列表数据返回
            case 17:
                temp = (List) message.obj;

                // Page 1 replaces the adapter data and later pages append. Example: a refresh sets
                // listPage to 1, the reply replaces the list and listPage becomes 2, so the next
                // load-more asks for page 2.
                if (listPage == 1) {
                    mRecyclerView.removeAllViews();
                    mListAdapter.setData((List) message.obj);
                }else{
                    mListAdapter.addMoreItem((List) message.obj);
                }

                mListAdapter.notifyDataSetChanged();
                // listPage advances even when the page came back empty, so each further load-more
                // asks for a higher page number.
                listPage++;
                if(temp.size() == 0){
                    tips("亲，没有更多数据");
                }
                break;
            // 刷新列表
            case 13:
                // Replaces the whole list without touching listPage.
                mListAdapter.setData((List) message.obj);
                mListAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Fills the filter drop-downs from the JSON in message 15. The server field is itself a JSON
     * array string; names equal to 全部 are skipped because each list already starts with its own 全部
     * entry. If a server id is already set, that server's levels are loaded too. The local servers
     * list shadows the field of the same name.
     */
    private void handleScreenCondition(String objString){
        List<String> servers = new ArrayList<>();

        RScreenResult screenResult = JSON.parseObject(objString, RScreenResult.class);

        serversConditionList = JSON.parseArray(screenResult.getServer(), RScreenServer.class);

        RScreenServer defaultServer = null;
        for(int i = 0 ; i < serversConditionList.size() ; i++){
            if(!serversConditionList.get(i).getName().equals("全部")){
                servers.add(serversConditionList.get(i).getName());

                // 判断是否已经选择过服务器，如果选择了，那么等级也要匹配
                if(serverId != null && !"".equals(serverId) && serverId.equals(serversConditionList.get(i).getId())){
                    List<String> data = new ArrayList<>();
                    levelsConditionList = JSON.parseArray(serversConditionList.get(i).getLevel(), RIdName.class);
                    for (RIdName levelTemp : levelsConditionList){
                        data.add(levelTemp.getName());
                        if(!levelTemp.getName().equals("全部")){
                            levelsList.add(levelTemp.getName());
                        }
                    }
                    // The adapter gets every level name, including any 全部 entries, while
                    // levelsList skips them.
                    levelsAdapter.setList(data);
                    levelsAdapter.notifyDataSetChanged();
                    // 激活等级按钮
                    mDropDownMenu.showTab(6);
                }

                // Remembers the first server that isn't 全部; its job list feeds the job filter
                // below.
                if(defaultServer == null){
                    defaultServer = serversConditionList.get(i);
                }
            }
        }

        if(servers.size() > 0){
            // Server names are appended only when at least one real server came back.
            serverAdapter.addMore(servers);
        }

        List<String> jobs2 = new ArrayList<>();

        // Job options come from defaultServer, the first server that isn't "全部". Without such a
        // server defaultServer is still null here, and the job list stays empty.
        jobsConditionList = defaultServer == null ? new ArrayList<RIdName>() : JSON.parseArray(defaultServer.getJob(), RIdName.class);

        List<String> prices = new ArrayList<>();

        // Prices are read from the top-level price field, not from any server.
        pricesConditionList = JSON.parseArray(screenResult.getPrice(), RIdName.class);

        for (RIdName temp : jobsConditionList){
            if(!temp.getName().equals("全部")){
                jobs2.add(temp.getName());
            }
        }

        for (RIdName temp : pricesConditionList){
            if(!temp.getName().equals("全部")){
                prices.add(temp.getName());
            }
        }

        // Both adapters receive only names other than 全部, after the fixed 全部 entry each list got
        // in onCreate.
        jobsAdapter.addMore(jobs2);
        priceAdapter.addMore(prices);

        // 如果来源是帐号列表，那么就应该展示全部的条件
        if(categoryId == 6){
            // categoryId 6 is the id conditionChange assigns to 账号交易.
            mDropDownMenu.showTab(5);
            mDropDownMenu.showTab(4);
        }
    }

    private TradeController mController;

    /**
     * Held so the back-button listener in initUI can call onBackPressed on this activity.
     */
    private GoodsScreenListActivity nowActivity = null;

    private ListDropDownAdapter categoryAdapter;        // 分类
    private ListDropDownAdapter serverAdapter;          // 服务器
    private ListDropDownAdapter campAdapter;            // 阵营
    private ListDropDownAdapter priceAdapter;           // 价格
    private ListDropDownAdapter jobsAdapter;            // 职业
    private ListDropDownAdapter levelsAdapter;          // 等级
    private ListDropDownAdapter jobAdapter;

    private GoodsListAdapter mListAdapter;

    /**
     * headers keeps the default tab titles and is read when 全部 is picked to restore a tab's title;
     * headersChange starts equal, but initData overwrites its first two entries with the intent's
     * category and server names before it seeds the menu.
     */
    private List<String> headers = new ArrayList<>();
    private List<String> headersChange = new ArrayList<>();
    private List<String> categories = new ArrayList<>();
    private List<String> camps = new ArrayList<>();
    private List<String> servers = new ArrayList<>();

    private List<String> pricesList = new ArrayList<>();
    private List<RIdName> pricesConditionList;
    /**
     * priceId, jobId, levelId and campId hold the ids chosen in conditionChange; the text 0 stands
     * for 全部.
     */
    private String priceId;

    private List<String> jobsList = new ArrayList<>();
    private List<RIdName> jobsConditionList;
    private String jobId;

    private List<String> levelsList = new ArrayList<>();
    private List<RIdName> levelsConditionList;
    private String levelId;

    private List<RScreenServer> serversConditionList;
    private String serverId;

    private String campId;

    private DropDownMenu mDropDownMenu;
    private List<View> popupViews = new ArrayList<>();

    private int categoryId;
    private String categoryName;
    private String gameId;

    /**
     * One request object shared by every list request; filters accumulate in it, so each pick
     * keeps the others already chosen.
     */
    private RequestGoodsFilterCondition conditionBean;
    private int actionId;
    private int actionResultId;

    /**
     * Next page number to request; reset to 1 on refresh or on any filter change and incremented
     * by each list reply.
     */
    private int listPage = 1;

    private Handler handle;

    private TextView noNetworkTv;           // 通知用户打开网络连接的控件
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private int noNetworkRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_screen_list);

        // Tab order must match popupViews and the tabId each listener passes to conditionChange:
        // 分类 1, 服务器 2, 阵营 3, 价格 4, 职业 5, 等级 6.
        headers.add("分类");
        headers.add("服务器");
        headers.add("阵营");
        headers.add("价格");
        headers.add("职业");
        headers.add("等级");

        headersChange.add("分类");
        headersChange.add("服务器");
        headersChange.add("阵营");
        headersChange.add("价格");
        headersChange.add("职业");
        headersChange.add("等级");

        mDropDownMenu = (DropDownMenu)findViewById(R.id.drop_down_category);

        // 选种分类
        categories.addAll(Arrays.asList("全部", "账号交易", "游戏金币", "游戏代练", "装备物资"));
        ListView categoryView = new ListView(this);
        categoryView.setDividerHeight(0);
        categoryAdapter = new ListDropDownAdapter(this, categories);
        categoryView.setAdapter(categoryAdapter);
        categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                categoryAdapter.setCheckItem(position);
                // Position 0 is 全部, so the tab falls back to its default title from headers
                // instead of showing 全部.
                mDropDownMenu.setTabText(position == 0 ? headers.get(0) : categories.get(position));
                mDropDownMenu.closeMenu();

                conditionChange(1, categories.get(position));
            }
        });

        // 选择服务器
        servers.add("全部");
        ListView serverView = new ListView(this);
        serverView.setDividerHeight(0);
        serverAdapter = new ListDropDownAdapter(this, servers);
        serverView.setAdapter(serverAdapter);
        serverView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                serverAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers.get(1) : servers.get(position));
                mDropDownMenu.closeMenu();

                conditionChange(2, servers.get(position));
            }
        });

        // 阵营
        camps.add("全部");
        camps.add("联盟");
        camps.add("部落");

        ListView campView = new ListView(this);
        campView.setDividerHeight(0);
        campAdapter = new ListDropDownAdapter(this, camps);
        campView.setAdapter(campAdapter);
        campView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                campAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers.get(2) : camps.get(position));
                mDropDownMenu.closeMenu();

                conditionChange(3, camps.get(position));
            }
        });

        // 构造价格条件列表，动态的
        pricesList.add("全部");
        // Starts with only 全部; the real price names are appended by handleScreenCondition once
        // message 15 arrives.
        ListView priceView = new ListView(this);
        priceView.setDividerHeight(0);
        priceAdapter = new ListDropDownAdapter(this, pricesList);
        priceView.setAdapter(priceAdapter);
        priceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                priceAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers.get(3) : pricesList.get(position));
                mDropDownMenu.closeMenu();

                conditionChange(4, pricesList.get(position));
            }
        });

        // 构造职业条件列表
        jobsList.add("全部");
        ListView jobView = new ListView(this);
        jobView.setDividerHeight(0);
        jobsAdapter = new ListDropDownAdapter(this, jobsList);
        jobView.setAdapter(jobsAdapter);
        jobView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jobsAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers.get(4) : jobsList.get(position));
                mDropDownMenu.closeMenu();

                conditionChange(5, jobsList.get(position));
            }
        });

        // 构造等级列表
        levelsList.add("全部");
        ListView levelView = new ListView(this);
        levelView.setDividerHeight(0);
        levelsAdapter = new ListDropDownAdapter(this, levelsList);
        levelView.setAdapter(levelsAdapter);
        levelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("headers_size: " + headers.size());
                levelsAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers.get(5) : levelsList.get(position));
                mDropDownMenu.closeMenu();

                conditionChange(6, levelsList.get(position));
            }
        });

        popupViews.add(categoryView);
        popupViews.add(serverView);
        popupViews.add(campView);
        popupViews.add(priceView);
        popupViews.add(jobView);
        popupViews.add(levelView);

        // 构造RecyclerView
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListAdapter = new GoodsListAdapter(this);
        mRecyclerView.setAdapter(mListAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setPadding(5,0,5,0);


        mListAdapter.setOnItemClickListener(new GoodsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The adapter's item id goes to the detail screen as a long detail_id extra.
                long itemId = mListAdapter.getItemId(postion);
                Intent intent = new Intent(GoodsScreenListActivity.this, GoodsDetailActivity.class);
                intent.putExtra("detail_id", itemId);
                startActivity(intent);
            }
        });

        Paint paint = new Paint();
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).showLastDivider().build());


        // 创建筛选数据对象
        conditionBean = new RequestGoodsFilterCondition();

        // conditionBean must exist before initData, which writes the category and server into it,
        // and categoryAdapter must exist because initData marks the preset category as checked.
        initController();
        initData();
        initUI();

        actionId = conditionBean.getActionId();
        actionResultId = conditionBean.getActionResultId();

        SmartRefreshLayout refreshLayout = new SmartRefreshLayout(this);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        
         // Refresh always asks for page 1 and resets listPage, so the reply replaces the list.
         // finishRefresh(2000) ends the header animation after two seconds whether or not a
         // request was sent.
         refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                checkNetworkConnection();
                if (networkConnected) {
                     mController.sendAsyncMessage(16, 1, conditionBean); // 请求数据
                     listPage = 1;
                }

                 refreshLayout.finishRefresh(2000);
            }
        });
         refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
             @Override
             public void onLoadMore(RefreshLayout refreshLayout) {
                 System.out.println("loadmore........");
                 checkNetworkConnection();
                 if (networkConnected) {
                     // Load-more asks for listPage, which already points one past the last page
                     // received.
                     mController.sendAsyncMessage(16, listPage, conditionBean);
                 }
                 refreshLayout.finishLoadMore(2000);
             }
         });

        // The recycler view sits inside the refresh layout, which becomes the menu's content view
        // below.
        refreshLayout.addView(mRecyclerView);

        event = this;

        // 设置通知用户打开网络的文字控件
        noNetworkTv = (TextView)findViewById(R.id.net_not_working_tv);
        // Tapping the no-network notice opens the system wireless settings.
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });

        // Filter options (14) and the first page (16) are requested only when connected; otherwise
        // nothing is fetched until a refresh or a filter change finds the network up.
        checkNetworkConnection();
        if (networkConnected) {
            mController.sendAsyncMessage(14, gameId);
        }

        actionId = conditionBean.getActionId();
        actionResultId = conditionBean.getActionResultId();

        if (networkConnected) {
            mController.sendAsyncMessage(16, listPage, conditionBean);
        }

        // headersChange supplies the initial titles, so the intent's category and server names
        // show at once.
        mDropDownMenu.setDropDownMenu(headersChange, popupViews, refreshLayout);
        // Tabs 4 and 5 start hidden and are shown by handleScreenCondition or showAccountTab for
        // the account category (id 6).
        mDropDownMenu.hideTab(4);
        mDropDownMenu.hideTab(5);

        // 如果是从某个具体服务器进来的，那么就要激活等级按钮
        if(serverId == null || "".equals(serverId)){
            mDropDownMenu.hideTab(6);
        }else {
            mDropDownMenu.showTab(6);
        }
    }

    @Override
    protected void initData() {
        // Reads the launch extras; category_id defaults to 0 when absent.
        Intent intent = getIntent();

        categoryId = intent.getIntExtra("category_id", 0);
        categoryName = intent.getStringExtra("category_name");
        serverId = intent.getStringExtra("server_id");
        String serverName = intent.getStringExtra("server_name");
        gameId = intent.getStringExtra("game_id");

        conditionBean.setCategory_id(categoryId);
        // A non-empty server id presets the server filter, replaces the server tab title and is
        // saved through SelectServerSave with its name and game.
        if(serverId != null && !"".equals(serverId)){
            conditionBean.setServer_id(serverId);
            headersChange.set(1, serverName);

            SelectServerSave.save(serverId, serverName, gameId);
        }

        TextView title = (TextView) findViewById(R.id.tool_bar_title_tv);
        title.setText(categoryName);

        // 设置默认条目
        for (int i=0; i<categories.size(); i++){
            if(categories.get(i).equals(categoryName)){
               categoryAdapter.setCheckItem(i);
            }
        }

        // The category tab shows the intent's name even when it matches no entry.
        headersChange.set(0, categoryName);

    }

    @Override
    protected void initUI() {
        ImageView goBack = (ImageView) findViewById(R.id.go_back_iv);

        nowActivity = this;

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowActivity.onBackPressed();
            }
        });

        TextView wantSellTv = (TextView) findViewById(R.id.want_sell_tv);

        wantSellTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // 判断此时是否已经登录
                    if(((NfuApplication)getApplication()).mRLoginResult == null){
                        Intent intent = new Intent(GoodsScreenListActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(GoodsScreenListActivity.this, SellFirstActivity.class);
                        startActivity(intent);
                    }
            }
        });
    }

    @Override
    protected void initController() {
        mController = new TradeController(this);

        // initController runs before the first sendAsyncMessage call in onCreate, so the
        // controller exists for every request.
        mController.setIModeChangeListener(this);
    }

    /**
     * 根据选中的tab和条目名称更新筛选条件，并重新请求第一页列表
     * @param tabId
     * @param tabName
     */
    private void conditionChange(int tabId, String tabName){
        System.out.println("tab_id: " + tabId + " tab_name: " + tabName);

        // Each tab id updates one field of conditionBean; every branch then reaches the shared
        // tail that restarts at page 1.
        switch (tabId){
            case 1:
                int index = -1;
                // Names map to a menu index first, then the index to the category id sent in the
                // request. Example: 游戏代练 gives index 3 and categoryId 1; 账号交易 gives index 1 and
                // categoryId 6. An unlisted name keeps index -1 and leaves categoryId unchanged.
                switch (tabName){
                    case "全部":
                        index = 0;
                        break;
                    case "游戏代练":
                        index = 3;
                        break;
                    case "账号交易":
                        index = 1;
                        break;
                    case "游戏金币":
                        index = 2;
                        break;
                    case "装备物资":
                        index = 4;
                        break;
                }

                switch (index){
                    // 全部
                    case 0:
                        categoryId = 0;
                        hideNotAccount();
                        break;
                    // 账号交易
                    case 1:
                        // Only the account category reveals tabs 4 and 5 (and 6 when a server is
                        // chosen); every other category hides all three.
                        categoryId = 6;
                        showAccountTab();
                        break;
                    // 游戏金币
                    case 2:
                        categoryId = 2;
                        hideNotAccount();
                        break;
                    // 游戏代练
                    case 3:
                        categoryId = 1;
                        hideNotAccount();
                        break;
                    // 装备物资
                    case 4:
                        categoryId = 4;
                        hideNotAccount();
                        break;
                }

                conditionBean.setCategory_id(categoryId);
                break;

            case 2:         // 服务器发生了改变
                // 全部 sends server id 0 and hides tab 6, since the level list belongs to one
                // specific server.
                if(tabName.equals("全部")){
                    mDropDownMenu.hideTab(6);
                    this.serverId = "0";
                }else{
                    // Looks up the picked name in the server list from message 15; if no name
                    // matches, serverId keeps its old value and is sent again.
                    for (int i=0 ; i<serversConditionList.size() ; i++){
                        if(serversConditionList.get(i).getName().equals(tabName)){
                            this.serverId = serversConditionList.get(i).getId();
                            SelectServerSave.save(this.serverId, tabName, this.gameId);

                            List<String> levelTempList = new ArrayList<>();
                            levelsConditionList = JSON.parseArray(serversConditionList.get(i).getLevel(), RIdName.class);
                            // 重新构造等级列表，避免保留上一个服务器的等级
                            levelsList.clear();
                            levelsList.add("全部");
                            for (RIdName levelTemp : levelsConditionList){
                                levelTempList.add(levelTemp.getName());
                                if(!levelTemp.getName().equals("全部")){
                                    levelsList.add(levelTemp.getName());
                                }
                            }

                            levelsAdapter.setList(levelTempList);

                            // 激活等级按钮
                            mDropDownMenu.showTab(6);
                            // Stops at the first server with that name.
                            break;
                        }
                    }
                }
                conditionBean.setServer_id(this.serverId);

                break;
            case 3:
                // Camp names map to fixed ids: 联盟 2, 部落 1, 全部 0.
                switch (tabName){
                    case "联盟":
                        campId = "2";
                        break;
                    case "部落":
                        campId = "1";
                        break;
                    case "全部":
                        campId = "0";
                        break;
                }

                conditionBean.setCamp_id(campId);
                break;
            case 4:
                if(tabName.equals("全部")){
                    priceId = "0";
                }else {
                    // The loop doesn't break, so when two prices share a name the last id wins; an
                    // unmatched name keeps the previous priceId.
                    for (RIdName temp : pricesConditionList) {
                        if (temp.getName().equals(tabName)) {
                            priceId = temp.getId();
                        }
                    }
                }

                conditionBean.setPrice(priceId);
                break;
            case 5:
                if(tabName.equals("全部")){
                    jobId = "0";
                }else {
                    // Same lookup as for prices: the last matching job id wins, and no match keeps
                    // the previous jobId.
                    for (RIdName temp : jobsConditionList) {
                        if (temp.getName().equals(tabName)) {
                            jobId = temp.getId();
                        }
                    }
                }

                conditionBean.setJob_id(jobId);
                break;
            case 6:
                if(tabName.equals("全部")){
                    levelId = "0";
                }else {
                    // Level names are looked up in the list of the server picked last, since
                    // levelsConditionList is rebuilt on each server pick.
                    for (RIdName temp : levelsConditionList) {
                        if (temp.getName().equals(tabName)) {
                            levelId = temp.getId();
                        }
                    }
                }

                conditionBean.setAccount_level_id(levelId);
                break;
        }

        this.actionId = conditionBean.getActionId();
        this.actionResultId = conditionBean.getActionResultId();
        // Any filter change restarts paging, so the reply for page 1 replaces the current list.
        listPage = 1;

        checkNetworkConnection();
        // Without a connection the bean still holds the new filter, and the next refresh sends it.
        if(networkConnected) {
            mController.sendAsyncMessage(16, listPage, conditionBean);
        }
    }

    /**
     * Hides tabs 4, 5 and 6 for every category other than accounts.
     */
    private void hideNotAccount(){
        mDropDownMenu.hideTab(4);
        mDropDownMenu.hideTab(5);
        mDropDownMenu.hideTab(6);
    }

    /**
     * Tab 6 appears only for a server id above 0, so the 0 stored for 全部 keeps it hidden; serverId
     * must hold digits here because parseInt throws NumberFormatException otherwise.
     */
    private void showAccountTab(){
        mDropDownMenu.showTab(4);
        mDropDownMenu.showTab(5);
        if(serverId != null && !"".equals(serverId)){
            if(Integer.parseInt(serverId) > 0){
                mDropDownMenu.showTab(6);
            }
        }
    }

    // 检查网络连接情况
    private void checkNetworkConnection(){
        // networkConnected is read after getNetworkState(); when it is false the notice is shown
        // and a connectivity receiver is registered.
        getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);

            try{
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The null check registers the receiver at most once, so repeated offline checks
                // don't stack registrations; onDestroy unregisters it.
                if(netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, filter);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only value 1 marks the network as up and hides the notice; other values change nothing,
        // and no request is resent here.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if checkNetworkConnection registered it, since unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        if(netBraodcastReceiver != null){
            unregisterReceiver(netBraodcastReceiver);
        }

        super.onDestroy();
    }
}
