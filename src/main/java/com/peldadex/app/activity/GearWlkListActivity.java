/*
 * Shows a paged, filterable list of gear setups fetched through GearWlkController and opens a
 * tapped entry as a page in a uni mini-program. Requests go out as message 251 (list: page, spell
 * type, job, category, sort) and 253 (filter conditions), and hanlerMessage handles the replies as
 * 252 and 254, which feed handleListData and afterGetCondition. The four filter strings and
 * listPage are shared state. Each filter change and each online pull-to-refresh resends page 1 and
 * resets listPage to 1, and each list reply then advances listPage so that load-more asks for the
 * following page. When the activity starts offline, the first requests wait until onNetChange
 * reports a connection.
 */
package com.peldadex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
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
import com.peldadex.app.bean.GearConditionBean;
import com.peldadex.app.bean.GearConditionJobBean;
import com.peldadex.app.bean.GearConditionSpellBean;
import com.peldadex.app.bean.GearListBean;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.UniSDKLoginPageBean;
import com.peldadex.app.controller.GearWlkController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.GearListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.dcloud.feature.sdk.DCUniMPJSCallback;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.ArrayList;
import java.util.List;

public class GearWlkListActivity extends BaseActivity {

    /**
     * Alias of this, assigned in onCreate. Anonymous listeners and popups use it as their context
     * and to call onBackPressed.
     */
    GearWlkListActivity mActivity;

    /**
     * Next page to request. A value of 1 means the next reply replaces the list, and higher values
     * append to it. handleListData raises it by one after each successful reply.
     */
    private int listPage = 1;
    /**
     * Created and registered in checkNetworkConnection at most once, and only while offline. It is
     * unregistered in onDestroy.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private RecyclerView mRecyclerView;
    private GearListAdapter mAdapter;

    /**
     * Records which request was skipped while offline: 1 for the first load in onCreate, 2 for a
     * pull-to-refresh, 3 for a load-more. onNetChange replays only case 1.
     */
    private int noNetworkRequestId = 0;
    private TextView noNetworkTv;

    GearWlkController mController;
    /**
     * Job rows from the condition reply. Popup row p maps to element p-1 because row 0 is the
     * all-jobs entry.
     */
    List<GearConditionJobBean> jobConditionArray;

    /**
     * Filter values sent with every 251 request, in the order type, job, category, sort. listType
     * is the selected spell button index, listJob is the server job id, and "0" stands for no
     * filter.
     */
    private String listType = "0";
    private String listJob = "0";
    private String listCategory = "0";
    private LinearLayout spell0Ll;
    private LinearLayout spell1Ll;
    private LinearLayout spell2Ll;
    private LinearLayout spell3Ll;
    private TextView spell0Tv;
    private TextView spell1Tv;
    private TextView spell2Tv;
    private TextView spell3Tv;

    /**
     * jobId is the popup row last picked, stored as a string and parsed back to int as the popup's
     * checked row; it is -1 before any pick. jobRealId is the matching server id.
     */
    String jobId = "-1";
    String jobName = "";
    String jobRealId = "-1";
    String categoryId = "-1";
    String categoryName = "";
    String categoryRealId = "-1";
    String spellId = "-1";
    String spellName = "";
    String spellRealId = "-1";
    LinearLayout spellAllLl;
    private LinearLayout spell4Ll;
    private TextView spell4Tv;
    private String listSort = "0";
    private LinearLayout sort1Ll;
    private TextView sort1Tv;
    private LinearLayout sort2Ll;
    private TextView sort2Tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gear_list);

        ((ImageView) findViewById(R.id.go_back_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        // Must be looked up before checkNetworkConnection, which shows this banner when offline.
        // Tapping it opens the system wireless settings.
        noNetworkTv = (TextView) findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent wifiIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(wifiIntent);
            }
        });


        mActivity = this;

        event = this;
        // Sets networkConnected, which decides below whether the first requests go out now or are
        // deferred.
        checkNetworkConnection();

        initData();
        initUI();
        // The controller must exist before the requests below are sent.
        initController();

        if (networkConnected) {
            // Asks for page 1 of the list with every filter at "0", then for the filter
            // conditions.
            mController.sendAsyncMessage(251, listPage, listType, listJob, listCategory, listSort);
            mController.sendAsyncMessage(253, 0);
        }else {
            // onNetChange sends both requests once a connection is reported.
            noNetworkRequestId = 1;
        }

        // Wires pull-to-refresh and load-more on the refresh layout.
        refreshData();
    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Only list (252) and condition (254) replies are handled, and other codes are ignored. A
        // non-200 code shows the server message and leaves the list and listPage unchanged.
        switch (msg.what) {
            case 252:
                RResult result = (RResult) msg.obj;
                System.out.println("获取配装列表：" + result.getData());
                if(result.getCode()==200)
                {
                    // The data field is a JSON array string, parsed into GearListBean rows.
                    List<GearListBean> dataList = JSON.parseArray(result.getData(), GearListBean.class);
                    handleListData(dataList);
                }
                else
                {
                    tips(result.getMsg());
                }
                break;
            case 254://查询配装系统条件成功后要回调
                RResult result2 = (RResult) msg.obj;
                if(result2.getCode()!=200)
                {
                    tips(result2.getMsg());
                    return;
                }
                afterGetCondition(result2);
                break;
        }
    }

    /**
     * On page 1 the adapter's data is replaced, and the adapter, click listener and a new layout
     * manager are attached again. On later pages the rows are appended. listPage then grows by
     * one: a page-1 reply leaves it at 2, so the next load-more requests page 2, and that reply
     * leaves it at 3.
     */
    private void handleListData(List<GearListBean> dataList) {
        if (listPage == 1) {
                mAdapter.setData(dataList);
                mRecyclerView.setAdapter(mAdapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                mAdapter.setOnItemClickListener(new GearListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            // The adapter's id for the row becomes the id query parameter of the
                            // detail page.
                            String itemId = "" + mAdapter.getItemId(position);
                            String path = "pages/tools/peizhuang-moni-80/peizhuang-detail?gameLevel=80&id=" + itemId;
                            RLoginResult mRLoginResult = ((NfuApplication)getApplication()).mRLoginResult;
                            // When logged in, userId and token are appended to the page path;
                            // otherwise the path carries only gameLevel and id.
                            if(mRLoginResult!=null) {
                                JSONObject args = new JSONObject();
                                args.put("userId", mRLoginResult.getUser_id());
                                args.put("token", mRLoginResult.getToken());
                                path = "pages/tools/peizhuang-moni-80/peizhuang-detail?gameLevel=80&id=" + itemId+"&userId="+mRLoginResult.getUser_id()+"&token="+mRLoginResult.getToken();
                            }
                            // Opens the page, then calls miniLogin. Any exception is printed and
                            // the tap has no further effect.
                            miniOpenPage(mActivity, "", path);
                            miniLogin(mActivity);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                mRecyclerView.setLayoutManager(layoutManager);

        }
        // Not an else branch. The page-1 case above leaves listPage untouched until the increment
        // below, so only one branch runs per reply.
        if (listPage > 1) {
            mAdapter.addMoreItem(dataList);
            mAdapter.notifyDataSetChanged();
        }
        listPage++;
    }

    /**
     * Parses the job array from the condition reply's job field. It builds popup labels with the
     * all-jobs entry at index 0, followed by job names in reply order. The job selector gets its
     * click handler only here, after conditions arrive.
     */
    private void afterGetCondition(RResult result) {
        String data = result.getData();

        GearConditionBean gearConditionBean = JSON.parseObject(data,GearConditionBean.class);
        String jobs = gearConditionBean.getJob();

        jobConditionArray = JSON.parseArray(jobs,GearConditionJobBean.class);

        ArrayList<String> list1 = new ArrayList<>();
        list1.add("全部职业");
        for (GearConditionJobBean jobBean : jobConditionArray) {
            list1.add(jobBean.getName());
        }
        String[] jobStringArray = list1.toArray(new String[list1.size()]);

        TextView selectJobTv = (TextView)findViewById(R.id.job_tv);
        findViewById(R.id.change_job_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup preselects the row stored in jobId.
                new XPopup.Builder(mActivity)
                        .asCenterList("请选择一项", jobStringArray,
                                null, Integer.parseInt(jobId),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Example: picking row 2 stores jobId "2" and sends the id
                                        // of jobConditionArray element 1 as listJob.
                                        jobId = "" + position;
                                        jobName = list1.get(position);
                                        if (position > 0) {
                                            jobRealId = jobConditionArray.get(position-1).getId();
                                            listJob = jobRealId;
                                        } else {
                                            listJob = listType = "0"; // 全部职业: every job and spell again
                                        }
                                        selectJobTv.setText(list1.get(position));
                                        afterChangeJob(position); // 切换职业后要手动刷新一次天赋分支
                                    }
                                })
                        .show();
            }
        });
    }

    /**
     * Resends page 1 with the current filters and clears the stored spell selection. Row 0 hides
     * the spell row and grays all five spell buttons. Any other row shows the spell row and labels
     * buttons 1 to 4 with the job's spells in order; button 4 appears only for a fourth spell, and
     * spells beyond four are ignored.
     */
    private void afterChangeJob(int position) {
//        刷新配装列表
        mController.sendAsyncMessage(251, 1, listType, listJob, listCategory, listSort);
        // Reset right after sending, so the reply for this request is treated as page 1 in
        // handleListData.
        listPage = 1;

        spellId = "-1";
        spellName = "";

//        init spell state
        if (position == 0){
            // Hiding the row and graying every button clears any spell highlight. This matches
            // listType being set back to "0" in the job selector.
            spellAllLl.setVisibility(View.GONE);
            spell0Ll.setBackgroundResource(R.drawable.shape_talent);
            spell1Ll.setBackgroundResource(R.drawable.shape_talent);
            spell2Ll.setBackgroundResource(R.drawable.shape_talent);
            spell3Ll.setBackgroundResource(R.drawable.shape_talent);
            spell4Ll.setBackgroundResource(R.drawable.shape_talent);
            spell4Ll.setVisibility(View.GONE);

            spell0Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
            spell1Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
            spell2Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
            spell3Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
            spell4Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        }else {
            spellAllLl.setVisibility(View.VISIBLE);
            // The job's spell field is itself a JSON array string. position - 1 skips the all-jobs
            // row.
            List<GearConditionSpellBean> gearConditionSpellBeans = JSON.parseArray(jobConditionArray.get(position - 1).getSpell(), GearConditionSpellBean.class);
            spell4Ll.setVisibility(View.GONE);
            // Spell i labels button i+1, so a job with three spells labels buttons 1 to 3 and
            // leaves button 4 hidden.
            for (int i = 0; i < gearConditionSpellBeans.size(); i++) {
                if (i==0){
                    spell1Tv.setText(gearConditionSpellBeans.get(i).getName());
                }else if (i==1){
                    spell2Tv.setText(gearConditionSpellBeans.get(i).getName());
                }else if (i==2) {
                    spell3Tv.setText(gearConditionSpellBeans.get(i).getName());
                }else if (i==3) {
                    spell4Tv.setText(gearConditionSpellBeans.get(i).getName());
                    spell4Ll.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void initUI() {
        // mAdapter is created here but is attached to the RecyclerView only when the first page-1
        // reply arrives.
        mRecyclerView = (RecyclerView) findViewById(R.id.data_rv);
        mAdapter = new GearListAdapter(this);

        //add divider
        Paint paint = new Paint();
        // The inherited splitHeight sets the divider thickness. showLastDivider also draws a
        // divider below the final row.
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).showLastDivider().build());

        spellAllLl = findViewById(R.id.gear_job_type_all_ll);

        spell0Tv = findViewById(R.id.gear_job_type_0_tv);
        spell1Tv = findViewById(R.id.gear_job_type_1_tv);
        spell2Tv = findViewById(R.id.gear_job_type_2_tv);
        spell3Tv = findViewById(R.id.gear_job_type_3_tv);
        spell4Tv = findViewById(R.id.gear_job_type_4_tv);

        spell0Ll = findViewById(R.id.gear_job_type_0_ll);
        spell1Ll = findViewById(R.id.gear_job_type_1_ll);
        spell2Ll = findViewById(R.id.gear_job_type_2_ll);
        spell3Ll = findViewById(R.id.gear_job_type_3_ll);
        spell4Ll = findViewById(R.id.gear_job_type_4_ll);

        sort1Ll = findViewById(R.id.gear_sort_1_ll);
        sort1Tv = findViewById(R.id.gear_sort_1_tv);
        sort2Ll = findViewById(R.id.gear_sort_2_ll);
        sort2Tv = findViewById(R.id.gear_sort_2_tv);

        // Each category, spell and sort button passes its index as the filter string. Spell button
        // 0 sends "0", the same value used when no spell is chosen.
        findViewById(R.id.gear_category_0_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCategory("0");
            }
        });
        findViewById(R.id.gear_category_1_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCategory("1");
            }
        });
        findViewById(R.id.gear_category_2_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCategory("2");
            }
        });
        findViewById(R.id.gear_category_3_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCategory("3");
            }
        });

        spell0Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpell("0");
            }
        });
        spell1Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpell("1");
            }
        });
        spell2Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpell("2");
            }
        });
        spell3Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpell("3");
            }
        });
        spell4Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpell("4");
            }
        });

        sort1Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSort("0");
            }
        });
        sort2Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSort("1");
            }
        });


    }

    /**
     * Stores the category and resends page 1. It then grays all four category buttons and
     * highlights the chosen one. The views are looked up again on each call.
     */
    protected void changeCategory(String categoryType) {
        listCategory = categoryType;
        mController.sendAsyncMessage(251, 1, listType, listJob, listCategory, listSort);
        listPage = 1;

        LinearLayout category0Ll = findViewById(R.id.gear_category_0_ll);
        LinearLayout category1Ll = findViewById(R.id.gear_category_1_ll);
        LinearLayout category2Ll = findViewById(R.id.gear_category_2_ll);
        LinearLayout category3Ll = findViewById(R.id.gear_category_3_ll);

        TextView category0Tv = findViewById(R.id.gear_category_0_tv);
        TextView category1Tv = findViewById(R.id.gear_category_1_tv);
        TextView category2Tv = findViewById(R.id.gear_category_2_tv);
        TextView category3Tv = findViewById(R.id.gear_category_3_tv);

        LinearLayout actionLl = null;
        TextView actionTv = null;
        switch (categoryType){
            case "0":
                actionLl = category0Ll;
                actionTv = category0Tv;
                break;
            case "1":
                actionLl = category1Ll;
                actionTv = category1Tv;
                break;
            case "2":
                actionLl = category2Ll;
                actionTv = category2Tv;
                break;
            case "3":
                actionLl = category3Ll;
                actionTv = category3Tv;
                break;
        }

        category0Ll.setBackgroundResource(R.drawable.shape_talent);
        category1Ll.setBackgroundResource(R.drawable.shape_talent);
        category2Ll.setBackgroundResource(R.drawable.shape_talent);
        category3Ll.setBackgroundResource(R.drawable.shape_talent);

        category0Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        category1Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        category2Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        category3Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));

        // The highlight is applied after the reset, so the chosen button ends up as the only
        // selected one.
        actionLl.setBackgroundResource(R.drawable.shape_talent_selected);
        actionTv.setTextColor(changeColor(mActivity, R.color.colorWhite));
    }

    /**
     * Follows the changeCategory pattern for the five spell buttons, with the index becoming
     * listType. Only the matching slot among the local category variables is filled, and it serves
     * only to set actionLl and actionTv.
     */
    protected void changeSpell(String spellType) {
        listType = spellType;
        mController.sendAsyncMessage(251, 1, listType, listJob, listCategory, listSort);
        listPage = 1;

        LinearLayout category0Ll = null;
        LinearLayout category1Ll = null;
        LinearLayout category2Ll = null;
        LinearLayout category3Ll = null;
        LinearLayout category4Ll = null;

        TextView category0Tv = null;
        TextView category1Tv = null;
        TextView category2Tv = null;
        TextView category3Tv = null;
        TextView category4Tv = null;

        LinearLayout actionLl = null;
        TextView actionTv = null;

        switch (spellType){
            case "0":
                category0Ll = spell0Ll;
                category0Tv = spell0Tv;
                actionLl = category0Ll;
                actionTv = category0Tv;
                break;
            case "1":
                category1Ll = spell1Ll;
                category1Tv = spell1Tv;
                actionLl = category1Ll;
                actionTv = category1Tv;
                break;
            case "2":
                category2Ll = spell2Ll;
                category2Tv = spell2Tv;
                actionLl = category2Ll;
                actionTv = category2Tv;
                break;
            case "3":
                category3Ll = spell3Ll;
                category3Tv = spell3Tv;
                actionLl = category3Ll;
                actionTv = category3Tv;
                break;
            case "4":
                category4Ll = spell4Ll;
                category4Tv = spell4Tv;
                actionLl = category4Ll;
                actionTv = category4Tv;
                break;
        }

        spell0Ll.setBackgroundResource(R.drawable.shape_talent);
        spell1Ll.setBackgroundResource(R.drawable.shape_talent);
        spell2Ll.setBackgroundResource(R.drawable.shape_talent);
        spell3Ll.setBackgroundResource(R.drawable.shape_talent);
        spell4Ll.setBackgroundResource(R.drawable.shape_talent);

        spell0Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        spell1Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        spell2Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        spell3Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        spell4Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));

        actionLl.setBackgroundResource(R.drawable.shape_talent_selected);
        actionTv.setTextColor(changeColor(mActivity, R.color.colorWhite));
    }

    /**
     * Follows the same pattern for the two sort buttons: "0" highlights sort1 and "1" highlights
     * sort2.
     */
    protected void changeSort(String sortType) {
        listSort = sortType;
        mController.sendAsyncMessage(251, 1, listType, listJob, listCategory, listSort);
        listPage = 1;

        LinearLayout actionLl = null;
        TextView actionTv = null;

        switch (sortType){
            case "0":
                actionLl = sort1Ll;
                actionTv = sort1Tv;
                break;
            case "1":
                actionLl = sort2Ll;
                actionTv = sort2Tv;
                break;
        }

        sort1Ll.setBackgroundResource(R.drawable.shape_talent);
        sort2Ll.setBackgroundResource(R.drawable.shape_talent);

        sort1Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        sort2Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));

        actionLl.setBackgroundResource(R.drawable.shape_talent_selected);
        actionTv.setTextColor(changeColor(mActivity, R.color.colorWhite));
    }

    @Override
    protected int changeColor(Context context, int colorId) {
        int color = 0;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = ContextCompat.getColor(this,colorId);
        } else {
            color = context.getResources().getColor(colorId);
        }
        return color;
    }

    @Override
    protected void initController() {
        // Runs in onCreate before any request, since every sendAsyncMessage call goes through
        // mController.
        mController = new GearWlkController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        ((TextView)findViewById(R.id.tool_bar_title_tv)).setText(R.string.wlk_gear_list);
    }

    /**
     * Pull-to-refresh asks for page 1 and load-more asks for page listPage. Both send message 251
     * (mended from 233, which GearWlkController does not answer) with type, job, category and sort.
     * Each indicator closes after 2000 ms whether or not a reply has arrived.
     */
    public void refreshData() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout_gear);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Connectivity is rechecked on each pull, so a dropped connection shows the banner
                // and the request is skipped.
                checkNetworkConnection();

                if (networkConnected) {
                    mController.sendAsyncMessage(251, 1, listType, listJob, listCategory, listSort);
                    listPage = 1;
                }else {
                    noNetworkRequestId = 2;
                }

                refreshLayout.finishRefresh(2000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                checkNetworkConnection();

                if (networkConnected) {
                    // listPage already holds the next page, advanced by the last list reply, and
                    // is not changed here.
                    mController.sendAsyncMessage(251, listPage, listType, listJob, listCategory, listSort);
                }else {
                    noNetworkRequestId = 3;
                }

                refreshLayout.finishLoadMore(2000);
            }
        });

    }

    /**
     * The inherited getNetworkState sets networkConnected. When offline, this shows the banner and
     * registers a connectivity-change receiver the first time. Being online does not hide the
     * banner here; onNetChange does that.
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if(!networkConnected){
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The null check keeps the receiver from being registered twice across repeated
                // offline checks.
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, intentFilter);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only netMobile == 1 is acted on: the activity is marked online, the banner is hidden and the
     * first load skipped offline is sent. Other values leave the state unchanged.
     */
    @Override
    public void onNetChange(final int netMobile) {
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            if (noNetworkRequestId == 1) {
                noNetworkRequestId = 0;
                // Replays both deferred first-load requests with the current filters.
                mController.sendAsyncMessage(251, listPage, listType, listJob, listCategory, listSort);
                mController.sendAsyncMessage(253, 0);
            }
        }
    }


    /**
     * Installs one SDK-wide event callback. A "login" event opens LoginActivity, passing the page
     * path from the event data in the unisdk_login extra. A "get_user_token" event answers the
     * caller with userId and token, or with an empty object when no login result is stored.
     */
    public void uniSdkLogin(){

        /** UniSDK：获取页面js传来的数据，跳转到登录页面*/
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String eventName, Object data, DCUniMPJSCallback callback) {
                if (eventName.equals("login")) {
                    // The event data is cast to a fastjson JSONObject and mapped onto
                    // UniSDKLoginPageBean.
                    JSONObject json = (JSONObject) data;
                    UniSDKLoginPageBean UniSDKLoginPageBean =json.toJavaObject(UniSDKLoginPageBean.class);

                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("unisdk_login", UniSDKLoginPageBean.getPath());
                    startActivity(intent);
                }
                if (eventName.equals("get_user_token")) {
                    RLoginResult mRLoginResult = ((NfuApplication)getApplication()).mRLoginResult;
                    JSONObject args = new JSONObject();
                    if(mRLoginResult!=null) {
                        args.put("userId", mRLoginResult.getUser_id());
                        args.put("token", mRLoginResult.getToken());
                    }
                    callback.invoke(args);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only if the activity was ever found offline, so it is unregistered
        // only then, before super.onDestroy.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
