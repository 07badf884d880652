/*
 * Shows a filterable, paged list of gear sets. Four string filters (spell type, job, category,
 * sort) and listPage are sent through GearController as request 209. List replies handled under
 * message 210 either replace or extend the adapter. Request 201 loads the job and spell
 * conditions, and its reply under 202 builds the job picker; picking a job rewrites the spell
 * buttons. When the device is offline at start, both requests are skipped, a banner links to the
 * wireless settings and onNetChange sends them when called with 1.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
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
import com.peldadex.app.controller.GearController;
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

/**
 * 装备列表页
 */
public class GearListActivity extends BaseActivity {

    /**
     * Registered only while offline and at most once, guarded by the null check in
     * checkNetworkConnection; onDestroy unregisters it only when it is non-null.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;

    /**
     * Next page to request. It starts at 1, handleListData adds one after each list reply, and
     * every filter change or pull refresh puts it back to 1. Example: once the first page has
     * arrived it is 2, so load more asks for page 2.
     */
    private int listPage = 1;
    private RecyclerView mRecyclerView;
    private GearListAdapter mAdapter;
    /**
     * Marks a request skipped while offline: 1 for the two startup loads, 2 for pull refresh, 3
     * for load more; onNetChange replays and clears only 1.
     */
    private int noNetworkRequestId = 0;

    /**
     * Spell buttons 0 to 4; afterChangeJob never renames slot 0, while slots 1 to 4 take the
     * chosen job's spell names.
     */
    private LinearLayout spell0Ll;
    private LinearLayout spell1Ll;
    private LinearLayout spell2Ll;
    private LinearLayout spell3Ll;
    private LinearLayout spell4Ll;

    private TextView spell0Tv;
    private TextView spell1Tv;
    private TextView spell2Tv;
    private TextView spell3Tv;
    private TextView spell4Tv;

    private LinearLayout sort1Ll;
    private LinearLayout sort2Ll;

    private TextView sort1Tv;
    private TextView sort2Tv;

    /**
     * The four filters sent with each list request, in the order type, job, category, sort; "0" is
     * the unfiltered default. listType is set by the spell buttons through changeSpell, and
     * listJob by the job picker.
     */
    private String listType = "0";
    private String listJob = "0";
    private String listCategory = "0";
    private String listSort = "0";

    /**
     * Self-reference used by the anonymous listeners as the context for popups, colors and
     * intents.
     */
    GearListActivity mActivity;
    GearController mController;

    LinearLayout spellAllLl;

    /**
     * Checked row of the job popup as a string; "-1" means nothing is checked, and position 0 is
     * the all-jobs entry.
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

    /**
     * Jobs parsed from the condition reply; entry i matches popup position i + 1 because position
     * 0 is the added all-jobs item.
     */
    List<GearConditionJobBean> jobConditionArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gear_list);
        ImageView goBackImageView = (ImageView) findViewById(R.id.go_back_iv);
        mActivity = this;
        // The toolbar back arrow behaves like the system back button.
        goBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Banner made visible by checkNetworkConnection when offline; tapping it opens the system
        // wireless settings.
        noNetworkTv = (TextView) findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(intent);
                    }
                }
        );
        event = this;
        // The banner must be found before this call because it sets the banner's visibility, and
        // initController must run before the requests below because they go through mController.
        checkNetworkConnection();
        initData();
        initUI();
        initController();
        // While offline, both startup requests are skipped and recorded as 1, so onNetChange can
        // send them later with the then-current filters.
        if (networkConnected) {
            this.mController.sendAsyncMessage(209, this.listPage, this.listType,
                    this.listJob, this.listCategory, this.listSort);
            this.mController.sendAsyncMessage(201, 0);
        } else {
            noNetworkRequestId = 1;
        }
        // The pull and load-more listeners are installed whether or not the network is up; each
        // one checks connectivity again on its own.
        refreshData();
    }

    /**
     * Dispatches controller replies: 210 carries a JSON array of gear sets, and 202 carries the
     * job and spell conditions. Any code other than 200 only shows the server message, so the list
     * and picker stay as they were.
     */
    @Override
    protected void hanlerMessage(Message msg) {
        switch (msg.what) {
            case 210:
                RResult r = (RResult) msg.obj;
                System.out.println("获取配装列表：" + r.getData());
                if (r.getCode() != 200) {
                    tips(r.getMsg());
                    break;
                }
                // The data string is parsed as an array of GearListBean; handleListData then uses
                // listPage to decide whether it replaces or extends the list.
                List<GearListBean> list = JSON.parseArray(r.getData(), GearListBean.class);
                handleListData(list);
                break;
            case 202:
                RResult result = (RResult) msg.obj;
                if (result.getCode() != 200) {
                    tips(result.getMsg());
                    break;
                }
                afterGetCondition(result);
                break;
        }
    }

    /**
     * Page 1 replaces the adapter data and reinstalls the adapter, layout manager and click
     * listeners; later pages are appended. listPage advances after every reply, even an empty one,
     * so load more keeps asking for the following page.
     */
    private void handleListData(List<GearListBean> list) {
        if (this.listPage == 1) {
            mAdapter.setData(list);
            mRecyclerView.setAdapter(this.mAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);

            mAdapter.setOnItemClickListener(new GearListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // The adapter's item id serves as the gear set id in the mini-program page
                        // path.
                        String id = mAdapter.getItemId(position) + "";
                        String path = "pages/tools/peizhuang-moni-60/peizhuang-detail?gameLevel=60&id="+id;

                        RLoginResult mRLoginResult = ((NfuApplication) getApplication()).mRLoginResult;
                        // When logged in, the path also carries userId and token as query
                        // parameters; otherwise it holds only gameLevel and id.
                        if (mRLoginResult != null) {
                            JSONObject uniSDKResult = new JSONObject();
                            uniSDKResult.put("userId", mRLoginResult.getUser_id());
                            uniSDKResult.put("token", mRLoginResult.getToken());
                            path = "pages/tools/peizhuang-moni-60/peizhuang-detail?gameLevel=60&id="+id+"&userId=" + mRLoginResult.getUser_id() + "&token=" + mRLoginResult.getToken();
                        }

                        // Opens the page first, then calls the base login helper; any exception
                        // here is printed and the tap has no further effect.
                        miniOpenPage(mActivity, "__UNI__APPID", path);
                        miniLogin(mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // a long press opens the set's detail screen, which nothing else starts
            mAdapter.setOnItemLongClickListener((view, position) -> startActivity(
                    new Intent(mActivity, GearDetailActivity.class).putExtra("detail_id", mAdapter.getItemId(position) + "")));

            mRecyclerView.setLayoutManager(layoutManager);
        }
        // Example: with listPage 3, the reply is appended to the two pages already shown and the
        // whole list is redrawn.
        if (this.listPage > 1) {
            mAdapter.addMoreItem(list);
            mAdapter.notifyDataSetChanged();
        }
        this.listPage += 1;
    }

    /**
     * Builds the job picker from the condition reply. The popup lists "全部职业" first, followed by
     * each job name in reply order, and picking one updates the job filter and the spell buttons
     * through afterChangeJob. Nothing appears until change_job_ll is tapped.
     */
    private void afterGetCondition(RResult result) {
        GearConditionBean c = JSON.parseObject(result.getData(), GearConditionBean.class);
        jobConditionArray = JSON.parseArray(c.getJob(),
                GearConditionJobBean.class);
        List<String> list = new ArrayList<>();
        list.add("全部职业");
        for (GearConditionJobBean b : jobConditionArray) {
            list.add(b.getName());
        }

        String[] jobStringArray = list.toArray(new String[list.size()]);

        TextView selectJobTv = (TextView) findViewById(R.id.job_tv);
        findViewById(R.id.change_job_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.parseInt(jobId) gives the checked row; -1 checks none, so the first open
                // shows no selection.
                new XPopup.Builder(mActivity)
                        .asCenterList("请选择一项", jobStringArray,
                                null,
                                Integer.parseInt(jobId),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // jobId keeps the chosen position so that the next popup
                                        // opens with that row checked.
                                        jobId = position + "";
                                        // position 0 is the "all jobs" entry, so names are taken from the displayed list
                                        jobName = list.get(position);

                                        // Example: picking position 2 takes
                                        // jobConditionArray.get(1), the second job in the reply,
                                        // as the job filter.
                                        if (position > 0) {
                                            jobRealId = jobConditionArray.get(position - 1).getId();
                                            listJob = jobRealId;
                                        } else {
                                            listJob = listType = "0"; // 全部职业: every job and spell again
                                        }
                                        selectJobTv.setText(list.get(position));
                                        afterChangeJob(position);
                                    }
                                })
                        .show();
            }
        });
    }

    /**
     * Sends page 1 with the current filters and resets paging, then clears the spell choice and
     * rebuilds the spell bar. Position 0 hides the bar and unhighlights every spell; any other
     * position fills spell slots 1 to 4 from that job's spell list.
     */
    private void afterChangeJob(int position) {
        mController.sendAsyncMessage(209, 1, this.listType, this.listJob,
                this.listCategory, this.listSort);
        this.listPage = 1;

        this.spellId = "-1";
        this.spellName = "";

        if (position == 0) {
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
        } else {
            spellAllLl.setVisibility(View.VISIBLE);

            // The spells come from the chosen job's JSON string; the index is position - 1 to skip
            // the all-jobs entry.
            List<GearConditionSpellBean> spellBeanList = JSON.parseArray(this.jobConditionArray.get(position - 1).getSpell(),
                    GearConditionSpellBean.class);
            // Slot 4 is hidden first and shown only when a fourth spell exists. Example: three
            // spells fill slots 1 to 3 and leave slot 4 hidden; spells beyond the fourth are not
            // shown.
            spell4Ll.setVisibility(View.GONE);
            for (int i = 0; i < spellBeanList.size(); i++) {
                if (i == 0) {
                    spell1Tv.setText(spellBeanList.get(i).getName());
                } else if (i == 1) {
                    spell2Tv.setText(spellBeanList.get(i).getName());
                } else if (i == 2) {
                    spell3Tv.setText(spellBeanList.get(i).getName());
                } else if (i == 3) {
                    spell4Tv.setText(spellBeanList.get(i).getName());
                    spell4Ll.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void initUI() {
        // Creates mAdapter, which handleListData needs, and binds the filter views and their click
        // handlers.
        this.mRecyclerView = (RecyclerView) findViewById(R.id.data_rv);
        mAdapter = new GearListAdapter(this);
        // Divider drawn between rows and after the last one, using splitHeight from the base class
        // as the stroke width.
        Paint paint = new Paint();
        paint.setStrokeWidth(this.splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);
        this.mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .paint(paint)
                        .showLastDivider()
                        .build());

        // The gear_job_type views are the spell buttons driven by changeSpell and afterChangeJob.
        spellAllLl = (LinearLayout) findViewById(R.id.gear_job_type_all_ll);
        spell0Tv = (TextView) findViewById(R.id.gear_job_type_0_tv);
        spell1Tv = (TextView) findViewById(R.id.gear_job_type_1_tv);
        spell2Tv = (TextView) findViewById(R.id.gear_job_type_2_tv);
        spell3Tv = (TextView) findViewById(R.id.gear_job_type_3_tv);
        spell4Tv = (TextView) findViewById(R.id.gear_job_type_4_tv);

        spell0Ll = (LinearLayout) findViewById(R.id.gear_job_type_0_ll);
        spell1Ll = (LinearLayout) findViewById(R.id.gear_job_type_1_ll);
        spell2Ll = (LinearLayout) findViewById(R.id.gear_job_type_2_ll);
        spell3Ll = (LinearLayout) findViewById(R.id.gear_job_type_3_ll);
        spell4Ll = (LinearLayout) findViewById(R.id.gear_job_type_4_ll);

        sort1Ll = (LinearLayout) findViewById(R.id.gear_sort_1_ll);
        sort1Tv = (TextView) findViewById(R.id.gear_sort_1_tv);
        sort2Ll = (LinearLayout) findViewById(R.id.gear_sort_2_ll);
        sort2Tv = (TextView) findViewById(R.id.gear_sort_2_tv);

        // Category clicks are taken on the text views, while changeCategory highlights the
        // enclosing layouts.
        findViewById(R.id.gear_category_0_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCategory("0");
                    }
                }
        );
        findViewById(R.id.gear_category_1_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCategory("1");
                    }
                }
        );
        findViewById(R.id.gear_category_2_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCategory("2");
                    }
                }
        );
        findViewById(R.id.gear_category_3_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCategory("3");
                    }
                }
        );
        // Spell buttons 0 to 4 pass "0" to "4" as the type filter.
        spell0Ll.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeSpell("0");
                    }
                }
        );
        spell1Ll.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeSpell("1");
                    }
                }
        );
        spell2Ll.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeSpell("2");
                    }
                }
        );
        spell3Ll.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeSpell("3");
                    }
                }
        );
        spell4Ll.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeSpell("4");
                    }
                }
        );
        // sort1 sends sort "0" and sort2 sends "1".
        sort1Ll.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeSort("0");
                    }
                }
        );
        sort2Ll.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeSort("1");
                    }
                }
        );
    }

    /**
     * Sets the category filter, sends page 1 and resets paging, then resets all four category
     * buttons and highlights the chosen one. Callers pass only "0" to "3", the values that select
     * a button.
     */
    protected void changeCategory(String type) {
        this.listCategory = type;
        this.mController.sendAsyncMessage(209, 1, this.listType, this.listJob,
                this.listCategory, this.listSort);
        this.listPage = 1;

        LinearLayout category0Ll = (LinearLayout) findViewById(R.id.gear_category_0_ll);
        LinearLayout category1Ll = (LinearLayout) findViewById(R.id.gear_category_1_ll);
        LinearLayout category2Ll = (LinearLayout) findViewById(R.id.gear_category_2_ll);
        LinearLayout category3Ll = (LinearLayout) findViewById(R.id.gear_category_3_ll);

        TextView category0Tv = (TextView) findViewById(R.id.gear_category_0_tv);
        TextView category1Tv = (TextView) findViewById(R.id.gear_category_1_tv);
        TextView category2Tv = (TextView) findViewById(R.id.gear_category_2_tv);
        TextView category3Tv = (TextView) findViewById(R.id.gear_category_3_tv);

        LinearLayout currentLl = null;
        TextView currentTv = null;

        int value = -1;
        switch (type) {
            case "0":
                value = 0;
                break;
            case "1":
                value = 1;
                break;
            case "2":
                value = 2;
                break;
            case "3":
                value = 3;
                break;
        }

        switch (value) {
            case 0:
                currentLl = category0Ll;
                currentTv = category0Tv;
                break;
            case 1:
                currentLl = category1Ll;
                currentTv = category1Tv;
                break;
            case 2:
                currentLl = category2Ll;
                currentTv = category2Tv;
                break;
            case 3:
                currentLl = category3Ll;
                currentTv = category3Tv;
                break;
        }

        // Every button returns to the plain shape and gray text before the chosen one turns
        // selected and white, so exactly one stays highlighted.
        category0Ll.setBackgroundResource(R.drawable.shape_talent);
        category1Ll.setBackgroundResource(R.drawable.shape_talent);
        category2Ll.setBackgroundResource(R.drawable.shape_talent);
        category3Ll.setBackgroundResource(R.drawable.shape_talent);
        category0Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        category1Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        category2Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        category3Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));

        currentLl.setBackgroundResource(R.drawable.shape_talent_selected);
        currentTv.setTextColor(changeColor(mActivity, R.color.colorWhite));
    }

    /**
     * Sets listType from a spell button, sends page 1 and resets paging, then highlights that
     * button alone, in the same way as changeCategory.
     */
    protected void changeSpell(String type) {
        this.listType = type;
        this.mController.sendAsyncMessage(209, 1, this.listType, this.listJob,
                this.listCategory, this.listSort);
        this.listPage = 1;

        LinearLayout currentLl = null;
        TextView currentTv = null;

        int value = -1;
        switch (type) {
            case "0":
                value = 0;
                break;
            case "1":
                value = 1;
                break;
            case "2":
                value = 2;
                break;
            case "3":
                value = 3;
                break;
            case "4":
                value = 4;
                break;
        }

        switch (value) {
            case 0:
                currentLl = spell0Ll;
                currentTv = spell0Tv;
                break;
            case 1:
                currentLl = spell1Ll;
                currentTv = spell1Tv;
                break;
            case 2:
                currentLl = spell2Ll;
                currentTv = spell2Tv;
                break;
            case 3:
                currentLl = spell3Ll;
                currentTv = spell3Tv;
                break;
            case 4:
                currentLl = spell4Ll;
                currentTv = spell4Tv;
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

        currentLl.setBackgroundResource(R.drawable.shape_talent_selected);
        currentTv.setTextColor(changeColor(mActivity, R.color.colorWhite));
    }

    /**
     * Sets the sort filter from the two sort buttons: "0" highlights sort1 and "1" highlights
     * sort2. Page 1 is then requested, as with the other filters.
     */
    protected void changeSort(String type) {
        this.listSort = type;
        this.mController.sendAsyncMessage(209, 1, this.listType, this.listJob,
                this.listCategory, this.listSort);
        this.listPage = 1;

        LinearLayout currentLl = null;
        TextView currentTv = null;

        int value = -1;
        switch (type) {
            case "0":
                value = 0;
                break;
            case "1":
                value = 1;
                break;
        }

        switch (value) {
            case 0:
                currentLl = sort1Ll;
                currentTv = sort1Tv;
                break;
            case 1:
                currentLl = sort2Ll;
                currentTv = sort2Tv;
                break;
        }

        sort1Ll.setBackgroundResource(R.drawable.shape_talent);
        sort2Ll.setBackgroundResource(R.drawable.shape_talent);
        sort1Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        sort2Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));

        currentLl.setBackgroundResource(R.drawable.shape_talent_selected);
        currentTv.setTextColor(changeColor(mActivity, R.color.colorWhite));
    }

    /**
     * Resolves a color resource: from API 23 on through ContextCompat with this activity, and
     * below that through the given context's resources.
     */
    @Override
    protected int changeColor(Context context, @ColorRes int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(this, resId);
        } else {
            return context.getResources().getColor(resId);
        }
    }

    @Override
    protected void initController() {
        // Registers this activity as the controller's listener; this must happen before any
        // sendAsyncMessage in onCreate.
        this.mController = new GearController(this);
        this.mController.setIModeChangeListener(this);
    }

    @Override
    protected void initData() {
        // Sets the toolbar title after the base class's initialisation.
        super.initData();
        Intent intent = getIntent();
        TextView goBackTitleTextView = (TextView) findViewById(R.id.tool_bar_title_tv);
        goBackTitleTextView.setText(R.string.class_gear_list);
    }

    /**
     * Installs the pull-to-refresh and load-more handlers. Refresh sends page 1 and resets
     * listPage; load more sends the current listPage, which handleListData has already advanced.
     * When offline, each handler records its request id instead.
     */
    public void refreshData() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout_gear);
        refreshLayout.setOnRefreshListener(
                new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        checkNetworkConnection();
                        if (networkConnected) {
                            mController.sendAsyncMessage(209, 1, listType, listJob, listCategory,
                                    listSort);
                            listPage = 1;
                        } else {
                            noNetworkRequestId = 2;
                        }
                        // The refresh spinner ends after a 2000 ms delay, whether or not the
                        // request was sent.
                        refreshLayout.finishRefresh(2000);
                    }
                }
        );
        refreshLayout.setOnLoadMoreListener(
                new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        checkNetworkConnection();
                        if (networkConnected) {
                            // Example: after two pages have arrived listPage is 3, so page 3 is
                            // requested.
                            mController.sendAsyncMessage(209, listPage, listType, listJob,
                                    listCategory,
                                    listSort);
                        } else {
                            noNetworkRequestId = 3;
                        }
                        refreshLayout.finishLoadMore(2000);
                    }
                }
        );
    }

    /**
     * Reads networkConnected right after getNetworkState. When offline, it shows the banner and
     * registers the connectivity receiver once; the null check prevents a second registration on
     * later refreshes. Registration errors are printed and ignored.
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
                    this.registerReceiver(netBraodcastReceiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only 1 marks the network as up and sends the first load skipped offline; other values
        // leave networkConnected and the banner unchanged.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            // Only the skipped startup loads are replayed; id 1 is cleared first so that a later
            // callback does not send them twice.
            if (noNetworkRequestId == 1) {
                noNetworkRequestId = 0;
                mController.sendAsyncMessage(209, listPage, listType, listJob, listCategory, listSort);
                mController.sendAsyncMessage(201, 0);
            }
        }
    }

    //支持unisdk登录页面
    public void uniSdkLogin() {
        // Installs a global mini-program event callback. A "login" event opens LoginActivity with
        // the event's page path as the unisdk_login extra. A "get_user_token" event is answered
        // with userId and token, or with an empty object when nobody is logged in.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {

            @Override
            public void onUniMPEventReceive(String type, Object params, DCUniMPJSCallback callback) {
                if (type.equals("login")) {
                    // params is cast to a fastjson JSONObject, so a login event must carry an
                    // object from which UniSDKLoginPageBean reads the path.
                    JSONObject jb = (JSONObject) params;
                    UniSDKLoginPageBean uniSDKLoginPageBean = jb.toJavaObject(UniSDKLoginPageBean.class);
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("unisdk_login", uniSDKLoginPageBean.getPath());
                    startActivity(intent);
                }

                if (type.equals("get_user_token")) {
                    RLoginResult mRLoginResult = ((NfuApplication) getApplication()).mRLoginResult;
                    JSONObject uniSDKResult = new JSONObject();
                    if (mRLoginResult != null) {
                        uniSDKResult.put("userId", mRLoginResult.getUser_id());
                        uniSDKResult.put("token", mRLoginResult.getToken());
                    }
                    callback.invoke(uniSDKResult);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, and only when checkNetworkConnection registered it.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
