/*
 * Shows a paged, filterable list of talent builds and opens an entry either in a web detail screen
 * or as a mini-program page. Requests go through TalentController via sendAsyncMessage(189, page,
 * type, job, category), and results come back to hanlerMessage, which passes the parsed rows to
 * handleListData. The fields listPage, listType, listJob and listCategory are the shared request
 * state. The job picker, the category buttons, pull-to-refresh and load-more all rewrite this
 * state and resend. When the device is offline, a banner shows, a connectivity receiver is
 * registered, and the first load is deferred until onNetChange reports status 1.
 */
package com.peldadex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.TalentListResult;
import com.peldadex.app.bean.UniSDKLoginPageBean;
import com.peldadex.app.controller.TalentController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.TalentListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.dcloud.feature.sdk.DCUniMPJSCallback;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.Arrays;
import java.util.List;

public class TalentListActivity extends BaseActivity {

    TalentListActivity mActivity;


    private RecyclerView mRecyclerView;

    private TalentListAdapter mAdapter;

    public TalentController mController;

    /**
     * Next page to request and to apply. It starts at 1, and each applied response increments it,
     * so a value of 1 means the next response replaces the list instead of appending.
     */
    private int listPage = 1;

    /**
     * Records which request was skipped while offline: 1 is the initial load, 2 a refresh and 3 a
     * load-more, with 0 meaning none. onNetChange resends only for 1.
     */
    private int noNetworkRequestId = 0;

    /**
     * Filled from the launching intent's "type" extra in initData. It is sent with every request
     * and picks the gameLevel parameter of the detail page.
     */
    private String listType = "0";


    private TextView noNetworkTv;

    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

    /**
     * Last mini-program page path built on item click. It is only written within this class.
     */
    private String jumpPage;

    /**
     * Job filter, sent as the index of the chosen entry in the job picker; "0" is the first entry.
     */
    private String listJob="0";

    /**
     * Category filter, "0" to "6", set by changeCategory from the seven category buttons.
     */
    private String listCategory="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_talent_list);

        ImageView goBackIv = (ImageView) findViewById(R.id.go_back_iv);

        mActivity = this;

        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        // Must be looked up before checkNetworkConnection runs, because that method changes this
        // view's visibility.
        noNetworkTv = (TextView) findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);

            }
        });

        event = this;
        checkNetworkConnection();


        // The order is required. initData sets listType, initUI creates mAdapter, and
        // initController creates mController, all before the first request below uses them.
        initData();

        initUI();

        initController();

        if (networkConnected){
            // Requests page 1 with the default filters. If offline, the request is skipped and
            // flagged so onNetChange can send it later.
            mController.sendAsyncMessage(189,listPage,listType,listJob,listCategory);
        }else {
            noNetworkRequestId = 1;
        }


        // Despite its name, this only installs the pull-to-refresh and load-more listeners; it
        // sends nothing by itself.
        refreshData();



    }

    @Override
    protected void hanlerMessage(Message msg) {

        // Only messages with what == 200 are handled; others are ignored. A result whose code is
        // not 200 only shows its msg, and the list and listPage stay unchanged.
        if (msg.what == 200) {

            RResult result = (RResult) msg.obj;

            if (result.getCode() != 200) {

                tips(result.getMsg());

            } else {

                // The data field holds a JSON array, which fastjson maps row by row onto
                // TalentListResult.
                List<TalentListResult> data = JSON.parseArray(result.getData(),TalentListResult.class);

                handleListData(data);


            }
        }


    }

    /**
     * Replaces the list when listPage is 1 and appends when it is greater, then advances listPage.
     * Example: the first load applies page 1 and sets listPage to 2; a load-more then requests
     * page 2, appends it and sets listPage to 3; a refresh resets listPage to 1, so its response
     * replaces everything.
     */
    private void handleListData(List<TalentListResult> data) {

        if (listPage == 1) { // 第一页初始化页面

            if(data.size()==0){

                tips("亲，您选择的分类，暂无数据！");

            }


            // On page 1 the adapter gets the new rows, is reattached, and gets its click listener
            // and layout manager again, so every filter change rebuilds the view from scratch.
            mAdapter.setData(data);
            mRecyclerView.setAdapter(mAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);


            mAdapter.setOnItemClickListener(new TalentListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {

                        // TalentDetailWebViewActivity (the web page with comments) was started by
                        // nothing, though the adapter keeps each row's link, name and comment count
                        // for it: a row with a web link opens it.
                        if (!android.text.TextUtils.isEmpty(mAdapter.getLink(position))) {
                            Intent detail = new Intent(mActivity, TalentDetailWebViewActivity.class);
                            detail.putExtra("detail_id", mAdapter.getId(position));
                            detail.putExtra("comment_count", mAdapter.getCommentCount(position));
                            detail.putExtra("web_url", mAdapter.getLink(position));
                            detail.putExtra("web_title", mAdapter.getItemName(position));
                            startActivity(detail);
                            return;
                        }

                        // Logs in to the mini-program runtime before building the page path. Rows
                        // that have a web link return above and skip this step.
                        miniLogin(mActivity);

                        String page = "pages/tools/talent-calc/detail?id="+ mAdapter.getId(position);

                        // Maps the list type to a level parameter: "0" gives 60, "1" gives 70 and
                        // "2" gives 80; any other type adds nothing. Example: id 42 with type "1"
                        // gives "pages/tools/talent-calc/detail?id=42&gameLevel=70".
                        if (listType.equals("0")){

                            page = page + "&gameLevel=60";

                        }else   if (listType.equals("1")){

                            page = page + "&gameLevel=70";

                        }else  if (listType.equals("2")){

                            page = page + "&gameLevel=80";

                        }


                        RLoginResult mRLoginResult = ((NfuApplication)getApplication()).mRLoginResult;

                        if (mRLoginResult != null) {

                            JSONObject jsonObject = new JSONObject();

                            jsonObject.put("userId", mRLoginResult.getUser_id());
                            jsonObject.put("token", mRLoginResult.getToken());

                            // When a login result is stored on the application, the user id and
                            // token are added to the query string, so the page sees the session.
                            // Without a login the page opens anonymously.
                            page = page + "&userId=" +mRLoginResult.getUser_id()+ "&token=" +mRLoginResult.getToken();

                        }

                        jumpPage = page;

                        miniOpenPage(mActivity,"",page);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            mRecyclerView.setLayoutManager(layoutManager);
        } else if (listPage > 1) {

            // Appends and redraws the whole list. An empty later page adds nothing, but listPage
            // still advances.
            mAdapter.addMoreItem(data);

            mAdapter.notifyDataSetChanged();

        }

        listPage++;


    }

    @Override
    protected void initUI() {

        mRecyclerView = (RecyclerView) findViewById(R.id.data_rv);


        mAdapter = new TalentListAdapter(this);


        Paint lastDividerPaint = new Paint();
        lastDividerPaint.setStrokeWidth(splitHeight);
        lastDividerPaint.setColor(getResources().getColor(R.color.colorSplit));
        lastDividerPaint.setAntiAlias(true);

        // showLastDivider also draws the divider below the final row. Its thickness is splitHeight
        // from the base class.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paint(lastDividerPaint)
                .showLastDivider()
                .build());

        TextView jobTv = (TextView) findViewById(R.id.job_tv);

        LinearLayout changeJobLL = (LinearLayout) findViewById(R.id.change_job_ll);


        String[] jobStringArray = {"全部职业", "战士", "圣骑士", "猎人", "萨满", "德鲁伊", "盗贼", "法师", "术士", "牧师", "死亡骑士"};
        // Arrays.asList wraps the same array shown in the popup, so the selected position indexes
        // the label that was tapped.
        List<String> jobArray = Arrays.asList(jobStringArray);

        changeJobLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new XPopup.Builder(mActivity)
                        .asCenterList("请选择一项", jobStringArray,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {

                                        jobTv.setText(jobArray.get(position));

                                        // Picking the job that is already active sends no request.
                                        // A new pick resends page 1 with the current type and
                                        // category and resets paging.
                                        if (!listJob.equals("" +  position)){
                                            listJob = "" +  position;
                                            mController.sendAsyncMessage(189,1,listType,listJob,listCategory);
                                            listPage = 1;
                                        }
                                    }
                                })
                        .show();
            }
        });




        findViewById(R.id.talent_category_0_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeCategory("0");

            }
        });



        findViewById(R.id.talent_category_1_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeCategory("1");

            }
        });

        findViewById(R.id.talent_category_2_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeCategory("2");

            }
        });

        findViewById(R.id.talent_category_3_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeCategory("3");

            }
        });

        findViewById(R.id.talent_category_4_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeCategory("4");

            }
        });

        findViewById(R.id.talent_category_5_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeCategory("5");

            }
        });

        findViewById(R.id.talent_category_6_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeCategory("6");

            }
        });
    }

    /**
     * Sends page 1 for the new category every time, even when it is already selected, then
     * restyles the seven buttons.
     */
    protected void changeCategory(String category){

        listCategory = category;


        mController.sendAsyncMessage(189,1,listType,listJob,listCategory);
        listPage = 1;



        LinearLayout selectedLL = null;
        TextView selectedTV = null;


        LinearLayout talent_category_0_ll = (LinearLayout) findViewById(R.id.talent_category_0_ll);
        LinearLayout talent_category_1_ll = (LinearLayout) findViewById(R.id.talent_category_1_ll);

        LinearLayout talent_category_2_ll = (LinearLayout) findViewById(R.id.talent_category_2_ll);
        LinearLayout talent_category_3_ll = (LinearLayout) findViewById(R.id.talent_category_3_ll);

        LinearLayout talent_category_4_ll = (LinearLayout) findViewById(R.id.talent_category_4_ll);
        LinearLayout talent_category_5_ll = (LinearLayout) findViewById(R.id.talent_category_5_ll);

        LinearLayout talent_category_6_ll = (LinearLayout) findViewById(R.id.talent_category_6_ll);

        TextView talent_category_0_tv = (TextView) findViewById(R.id.talent_category_0_tv);
        TextView talent_category_1_tv = (TextView) findViewById(R.id.talent_category_1_tv);

        TextView talent_category_2_tv = (TextView) findViewById(R.id.talent_category_2_tv);
        TextView talent_category_3_tv = (TextView) findViewById(R.id.talent_category_3_tv);

        TextView talent_category_4_tv = (TextView) findViewById(R.id.talent_category_4_tv);
        TextView talent_category_5_tv = (TextView) findViewById(R.id.talent_category_5_tv);

        TextView talent_category_6_tv = (TextView) findViewById(R.id.talent_category_6_tv);



        // Picks the button and label for the chosen category. The callers in initUI pass only "0"
        // to "6".
        switch (category) {

            case "0":
                selectedLL = talent_category_0_ll;
                selectedTV = talent_category_0_tv;
                break;

            case "1":
                selectedLL = talent_category_1_ll;
                selectedTV = talent_category_1_tv;
                break;

            case "2":
                selectedLL = talent_category_2_ll;
                selectedTV = talent_category_2_tv;
                break;

            case "3":
                selectedLL = talent_category_3_ll;
                selectedTV = talent_category_3_tv;
                break;

            case "4":
                selectedLL = talent_category_4_ll;
                selectedTV = talent_category_4_tv;
                break;

            case "5":
                selectedLL = talent_category_5_ll;
                selectedTV = talent_category_5_tv;
                break;

            case "6":
                selectedLL = talent_category_6_ll;
                selectedTV = talent_category_6_tv;
                break;

        }

        // Every button is reset to the unselected style first, and the chosen one is highlighted
        // afterwards. Reversing the order would wipe out the highlight.
        talent_category_0_ll.setBackgroundResource(R.drawable.shape_talent);
        talent_category_1_ll.setBackgroundResource(R.drawable.shape_talent);
        talent_category_2_ll.setBackgroundResource(R.drawable.shape_talent);
        talent_category_3_ll.setBackgroundResource(R.drawable.shape_talent);
        talent_category_4_ll.setBackgroundResource(R.drawable.shape_talent);
        talent_category_5_ll.setBackgroundResource(R.drawable.shape_talent);
        talent_category_6_ll.setBackgroundResource(R.drawable.shape_talent);

        talent_category_0_tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        talent_category_1_tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        talent_category_2_tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        talent_category_3_tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        talent_category_4_tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        talent_category_5_tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        talent_category_6_tv.setTextColor(changeColor(mActivity, R.color.colorGray8));


        selectedLL.setBackgroundResource(R.drawable.shape_talent_selected);
        selectedTV.setTextColor(changeColor(mActivity, R.color.colorWhite));


    }

    @Override
    protected int changeColor(Context context, int id) {
        // On API 23 and later, the color is resolved through ContextCompat with this activity.
        // Older versions read it from the passed context's resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(this, id);
        } else {
            return context.getResources().getColor(id);
        }
    }


    @Override
    protected void initController() {

        mController = new TalentController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initData() {

        super.initData();

        Intent intent = getIntent();

        // May be null if the launching intent lacks the extra; listType is compared with equals
        // later.
        listType = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");

        ((TextView) findViewById(R.id.tool_bar_title_tv)).setText(title);

    }

    /**
     * Both listeners check the network first. When offline, they only record the skipped request
     * in noNetworkRequestId.
     */
    public void refreshData() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout_talent);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                checkNetworkConnection();
                if (networkConnected){
                    // Refresh always asks for page 1 and resets listPage, so the response replaces
                    // the list.
                    mController.sendAsyncMessage(189,1,listType,listJob,listCategory);
                    listPage = 1;
                }else {
                    noNetworkRequestId = 2;
                }
                // Ends the refresh animation after a 2000 ms delay, whether or not the request has
                // answered.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                checkNetworkConnection();
                if (networkConnected){
                    // Load-more asks for the page stored in listPage, which handleListData
                    // advanced after the previous response.
                    mController.sendAsyncMessage(189,listPage,listType,listJob,listCategory);
                }else {
                    noNetworkRequestId = 3;
                }

                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    @Override
    public void onNetChange(int netStatus) {

        // Only status 1 is handled. It hides the offline banner and sends the first load skipped
        // offline.
        if (netStatus == 1) {

            // Marks the network as up again, so later refreshes and load-mores send requests
            // instead of only recording them.
            networkConnected = true;

            noNetworkTv.setVisibility(View.GONE);

            if (noNetworkRequestId == 1) {
                noNetworkRequestId = 0;
                // Sends the deferred initial load with the current page and filters, and clears
                // the flag first so a later status change does not resend it.
                mController.sendAsyncMessage(189, listPage, listType, listJob, listCategory);
            }
        }
    }


    /**
     * Shows the offline banner and registers the connectivity receiver when no network is found.
     * The null check keeps repeated calls from registering a second receiver. The banner is not
     * hidden here when online; onNetChange does that.
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if (!networkConnected) {

            noNetworkTv.setVisibility(View.VISIBLE);

            // 注册监听网络变化
            try {
                IntentFilter myIntentFilter = new IntentFilter();
                myIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, myIntentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Installs a callback on the DCUniMPSDK singleton that answers events from the mini-program.
     * The two type checks are independent, and other event types are ignored.
     */
    public void uniSdkLogin() {

        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String type, Object options, DCUniMPJSCallback jsCallback) {

                System.out.println("收到小程序登录事件-" + type);

                if (type.equals("login")) {

                    JSONObject data = (JSONObject) options;

                    UniSDKLoginPageBean uniSDKLoginPageBean = data.toJavaObject(UniSDKLoginPageBean.class);

                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    // The mini-program's requested path is handed to LoginActivity as the
                    // "unisdk_login" extra.
                    intent.putExtra("unisdk_login", uniSDKLoginPageBean.getPath());
                    startActivity(intent);

                }

                if (type.equals("get_user_token")) {

                    RLoginResult mRLoginResult = ((NfuApplication)getApplication()).mRLoginResult;

                    JSONObject jsonObject = new JSONObject();

                    if (mRLoginResult != null){
                        jsonObject.put("userId", mRLoginResult.getUser_id());
                        jsonObject.put("token", mRLoginResult.getToken());
                    }

                    // Replies with userId and token when logged in, and with an empty JSON object
                    // otherwise.
                    jsCallback.invoke(jsonObject);

                }


            }

        });


    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if checkNetworkConnection registered it, which happens
        // only after an offline check.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
