/*
 * Shows the logged-in user's saved gear roles in a pull-to-refresh RecyclerView and passes the
 * chosen role on to GearSaveActivity. onCreate wires the views, reads the incoming save parameters
 * and attaches the refresh listeners. onResume, onNetChange and the refresh and load-more
 * listeners ask GearRoleController for a page with message 221. hanlerMessage turns a code 222
 * result into beans for afterGetListData. listPage is shared by all of these: it is reset to 1 for
 * a fresh list and goes up by one each time a page is applied. A connectivity receiver is
 * registered the first time the network is found down and is released in onDestroy.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.GearRoleListBean;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.GearRoleController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.GearRoleListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;

public class GearRoleListActivity extends BaseActivity {
    /**
     * Used inside the anonymous listeners to reach this activity; it is set in onCreate before any
     * listener is attached.
     */
    private GearRoleListActivity mActivity;
    private RLoginResult loginResult;
    private GearRoleController mController;
    private GearRoleListAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Page the next result counts as. 1 means the result replaces the list. After page 1 is
     * applied this becomes 2, so the next load-more sends 2.
     */
    private int listPage = 1;

    private TextView noNetworkTv;
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

    protected float splitHeight = 1;

    /**
     * Records which request was skipped while offline: 1 for the initial load, 2 for refresh, 3
     * for load-more. onNetChange re-sends only for 1.
     */
    private int noNetworkRequestId = 0;

    /**
     * Map received from the caller. The item click writes the picked role's fields into it without
     * a null check, so the intent must carry it.
     */
    HashMap<String, String> saveParams;

    /**
     * Passed through unchanged to GearSaveActivity.
     */
    private String jumpCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gear_role_list);

        ImageView goBackIv = findViewById(R.id.go_back_iv);
        mActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });

        // 无网络逻辑
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        // Set before checkNetworkConnection, which may register the connectivity receiver, so this
        // activity is already the inherited event target.
        event = this;
        checkNetworkConnection();

        // initData fills saveParams before any row can be clicked. initController must run before
        // onResume and the refresh listeners, all of which send through mController.
        initData();
        initUI();
        initController();

        // Without a logged-in user onResume, which runs next, opens the login screen and asks for
        // the list once the user is back logged in.
        loginResult = ((NfuApplication) getApplication()).mRLoginResult;

        // Marks the initial load as owed, so onNetChange requests page 1 when the connection comes
        // back.
        if (!networkConnected) {
            noNetworkRequestId = 1;
        }

        // Only attaches listeners and sends no request. The first page is requested by onResume,
        // which runs right after onCreate.
        refreshData();
    }

    /**
     * Handles only code 222. Its data string is parsed as a JSON array of GearRoleListBean and
     * applied according to the current listPage.
     */
    protected void hanlerMessage(Message msg) {
        switch (msg.what) {
            case 222:
                RResult gearListResult = (RResult) msg.obj;
                System.out.println("角色列表; "+gearListResult.getData());
                afterGetListData(JSON.parseArray(gearListResult.getData(), GearRoleListBean.class));
                break;
        }
    }

    /**
     * On page 1 the adapter is given the new list, and the adapter, click listener and a fresh
     * layout manager are attached again. On later pages an empty result shows the end-of-data tip
     * and returns before listPage moves; otherwise the rows are appended. Example: applying page 1
     * makes listPage 2, and a non-empty page 2 makes it 3.
     */
    private void afterGetListData(List<GearRoleListBean> data) {
        if (listPage == 1) {
            mAdapter.setData(data);
            mRecyclerView.setAdapter(mAdapter);

            //设置布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mAdapter.setOnItemClickListener(new GearRoleListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The role's job, race, gender, server, game and camp go both into intent
                    // extras for display and into saveParams for submission. Spec, category and
                    // content are sent blank because GearSaveActivity collects them.
                    GearRoleListBean clickItem = mAdapter.getItem(position);

                    Intent intent = new Intent(mActivity, GearSaveActivity.class);

                    //职业
                    intent.putExtra("jobId", clickItem.getJob());
                    intent.putExtra("jobName", clickItem.getJob_name());

                    //专精
                    intent.putExtra("spellId", "");
                    intent.putExtra("spellName", "");

                    //种族
                    intent.putExtra("raceId", clickItem.getRace());
                    intent.putExtra("raceName", clickItem.getRace_name());

                    //性别
                    intent.putExtra("genderId", clickItem.getGender());
                    intent.putExtra("genderName", clickItem.getGender_name());

                    //PVP
                    intent.putExtra("categoryId", "");
                    intent.putExtra("categoryName", "");

                    //服务器
                    intent.putExtra("serverId", clickItem.getServer_id());
                    intent.putExtra("serverName", clickItem.getServer_name());

                    //游戏版本
                    intent.putExtra("gameName", clickItem.getGame_name());

                    //备注
                    intent.putExtra("contentText", "");

                    //阵营
                    intent.putExtra("campId", clickItem.getCamp());
                    intent.putExtra("campName", clickItem.getCamp_name());

                    saveParams.put("category", "");
                    saveParams.put("job", clickItem.getJob());
                    saveParams.put("race", clickItem.getRace());
                    saveParams.put("type", "");
                    saveParams.put("game_name", clickItem.getGame_name());
                    saveParams.put("content", "");
                    saveParams.put("server_id", clickItem.getServer_id());
                    saveParams.put("camp", clickItem.getCamp());
                    saveParams.put("trans", "0");
                    intent.putExtra("params", saveParams);

                    intent.putExtra("jumpCategory", jumpCategory);

                    startActivity(intent);
                }
            });
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter.notifyDataSetChanged();
        }
        if (listPage > 1) {
            if (data.size() == 0) {
                tips("亲，已加载完所有数据！");
                return;
            }
            mAdapter.addMoreItem(data);
            mAdapter.notifyDataSetChanged();
        }
        // Reached only when data was applied, so the end-of-data return leaves the page number
        // unchanged for the next attempt.
        listPage++;
    }

    protected void initUI() {
        Button gearRoleCreateBt = findViewById(R.id.gear_role_create_bt);
        gearRoleCreateBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GearRoleListActivity.this, GearRoleCreateActivity.class);
                startActivity(intent);
            }
        });

        mRecyclerView = findViewById(R.id.data_rv);
        mAdapter = new GearRoleListAdapter(this);

        // Divider of splitHeight pixels (1 by default) in colorSplit, drawn under every row
        // including the last.
        Paint lastPaint = new Paint();
        lastPaint.setStrokeWidth(splitHeight);
        lastPaint.setColor(getResources().getColor(R.color.colorSplit));
        lastPaint.setAntiAlias(true);
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .paint(lastPaint)
                        .showLastDivider() //显示最后一根分割线
                        .build()
        );
    }

    protected void initData() {
        TextView toolBarTitleTv = findViewById(R.id.tool_bar_title_tv);
        toolBarTitleTv.setText("选择配装角色");

        Intent intent = getIntent();
        saveParams = (HashMap<String, String>) intent.getSerializableExtra("params");
        jumpCategory = intent.getStringExtra("jumpCategory");
    }

    protected void initController() {
        mController = new GearRoleController(this);
        mController.setIModeChangeListener(this);
    }

    /**
     * Runs after onCreate and on every return to this screen, for example from login or from role
     * creation. Without a login it opens LoginActivity and sends nothing. Otherwise it reloads
     * page 1, and listPage is reset so hanlerMessage replaces the list.
     */
    protected void onResume() {
        super.onResume();
        loginResult = ((NfuApplication) getApplication()).mRLoginResult;
        if (loginResult == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        mController.sendAsyncMessage(221, 1);
        listPage = 1;
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only a value of 1 is acted on here. It hides the banner and, if the initial load was
        // deferred and a user is logged in, requests page 1.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            if (noNetworkRequestId == 1 && loginResult != null) {
                noNetworkRequestId = 0;
                mController.sendAsyncMessage(221, 1);
                listPage = 1;
            }
        }
    }

    /**
     * Each listener re-checks the network and, when offline, only records the skipped request.
     * Both close their indicator after 2000 ms, whether or not data has arrived.
     */
    public void refreshData() {
        RefreshLayout refreshLayout =(RefreshLayout)findViewById(R.id.refreshLayout_gear_role);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if (networkConnected) {
                    mController.sendAsyncMessage(221, 1);
                    listPage = 1;
                } else {
                    noNetworkRequestId = 2;
                }
                refreshlayout.finishRefresh(2000);
            }
        });

        //加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if (networkConnected) {
                    // listPage already points at the next page not yet loaded, because
                    // afterGetListData advanced it.
                    mController.sendAsyncMessage(221, listPage);
                } else {
                    noNetworkRequestId = 3;
                }
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * 检测网络连接
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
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
        // A receiver exists only if the network was found down at least once, so this unregisters
        // just what was registered.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
