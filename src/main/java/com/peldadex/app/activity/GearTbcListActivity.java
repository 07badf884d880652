/*
 * Shows a paged list of gear sets filtered by spell type, job, category and sort order, requesting
 * pages through GearTbcController and rendering the replies that arrive in hanlerMessage. onCreate
 * wires the views, then asks for the list and for the filter conditions; the conditions reply
 * builds the job picker. Each filter tap stores its value, requests page 1 again and restyles its
 * button group. listPage is shared by every request path: handleListData replaces the adapter data
 * on page 1, appends on later pages, and then advances it. Starting offline shows a banner and
 * registers a connectivity receiver, and onNetChange resends the skipped first load.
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
import com.peldadex.app.bean.GearConditionBean;
import com.peldadex.app.bean.GearConditionJobBean;
import com.peldadex.app.bean.GearConditionSpellBean;
import com.peldadex.app.bean.GearListBean;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.UniSDKLoginPageBean;
import com.peldadex.app.controller.GearTbcController;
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

public class GearTbcListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private GearListAdapter mAdapter;
    GearTbcController mController;
    GearTbcListActivity mActivity;
    /**
     * Next page to request, starting at 1. handleListData advances it after each list reply, and
     * every filter change or pull-to-refresh puts it back to 1.
     */
    private int listPage = 1;

    //搜索类型失败后重新再发送的标识
    private int noNetworkRequestId = 0;

    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;

    /**
     * Filter values passed with every list request, in the order listType, listJob, listCategory,
     * listSort. listType holds the tapped spell button index "0" to "4", not a spell id;
     * listCategory holds "0" to "3". "0" is the starting value of each.
     */
    private String listType = "0";
    private String listJob = "0";
    private String listCategory = "0";
    /**
     * Jobs from the conditions reply; the job at index i is picker position i + 1, because
     * position 0 is the "all jobs" entry.
     */
    List<GearConditionJobBean> jobConditionArray;
    /**
     * Picker position as a string, parsed back as the pre-checked row when the picker opens; "-1"
     * until a job is chosen.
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
    private TextView spell0Tv;
    private TextView spell1Tv;
    private TextView spell2Tv;
    private TextView spell3Tv;
    private TextView spell4Tv;
    private LinearLayout spell0Ll;
    private LinearLayout spell1Ll;
    private LinearLayout spell2Ll;
    private LinearLayout spell3Ll;
    private LinearLayout spell4Ll;

    /**
     * "0" or "1", set by the two sort buttons.
     */
    private String listSort = "0";
    private LinearLayout sort1Ll;
    private TextView sort1Tv;
    private LinearLayout sort2Ll;
    private TextView sort2Tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gear_list);

        ImageView goBackIv = findViewById(R.id.go_back_iv);
        mActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });

        event = this;
        // Must run after noNetworkTv is looked up, since it may show that view; it also sets
        // networkConnected, which the branch below reads.
        checkNetworkConnection();

        // initController has to run before any sendAsyncMessage call, because mController is null
        // until then.
        initData ();
        initUI ();
        initController ();

        if(networkConnected) {
            //获取配装列表
            mController.sendAsyncMessage(233, listPage, listType, listJob, listCategory, listSort);
            //获取配装各条件
            mController.sendAsyncMessage(225, 0);
        } else {
            // Marks the first load as skipped; onNetChange checks for 1 and then sends both
            // requests once a connection is reported.
            noNetworkRequestId = 1;
        }
        // The refresh and load-more listeners are attached whether or not the first load was sent.
        refreshData();
    }


    @Override
    protected void hanlerMessage(Message msg) {
        RResult rResult;
        switch (msg.what) {
            // List reply. On a non-200 code only the message is shown, so listPage does not
            // advance.
            case 234:
                rResult = (RResult) msg.obj;
                System.out.println("获取配装列表：" + rResult.getData());
                if (rResult.getCode() != 200) {
                    tips(rResult.getMsg());
                } else {
                    // The data field is a JSON array string, parsed straight into GearListBean
                    // objects.
                    List<GearListBean> mGearListData = JSON.parseArray(rResult.getData(), GearListBean.class);
                    handleListData(mGearListData);
                }
                break;
            case 226:
                rResult = (RResult) msg.obj;
                if (rResult.getCode() != 200) {
                    tips(rResult.getMsg());
                } else {
                    afterGetCondition (rResult);
                }
                break;
        }
    }

    private void handleListData(List<GearListBean> data) {
        // Page 1 replaces the adapter contents and reattaches the adapter, both click listeners
        // and a new layout manager; this happens on every page-1 reply, including after each
        // filter change.
        if (listPage == 1) {
            mAdapter.setData(data);
            mRecyclerView.setAdapter(mAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mAdapter.setOnItemClickListener(new GearListAdapter.OnItemClickListener() {
                @Override public void onItemClick(View view, int postion) {
                    try {
                        String sid =  mAdapter.getItemId(postion) + "";
                        // For an item whose id is 15 this gives
                        // "pages/tools/peizhuang-moni-70/peizhuang-detail?gameLevel=70&id=15".
                        String path = "pages/tools/peizhuang-moni-70/peizhuang-detail" + "?gameLevel=70" + "&id=" + sid;
                        RLoginResult mRLoginResult = ((NfuApplication)getApplication()).mRLoginResult;
                        // When a login result is held on the application, the path is rebuilt with
                        // userId and token appended as query parameters; without one, the page
                        // opens with only gameLevel and id.
                        if (mRLoginResult != null) {
                            JSONObject params = new JSONObject();
                            params.put("userId", mRLoginResult.getUser_id());
                            params.put("token", mRLoginResult.getToken());
                            path = "pages/tools/peizhuang-moni-70/peizhuang-detail" + "?gameLevel=70" + "&id=" + sid + "&userId=" + mRLoginResult.getUser_id() + "&token=" + mRLoginResult.getToken();
                        }
                        miniOpenPage(mActivity, "", path);
                        miniLogin(mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // a long press opens the set's detail screen, which nothing else starts
            mAdapter.setOnItemLongClickListener((view, position) -> startActivity(
                    new Intent(mActivity, GearTbcDetailActivity.class).putExtra("detail_id", mAdapter.getItemId(position) + "")));
            mRecyclerView.setLayoutManager(layoutManager);
        }
        // Later pages are appended and the whole list is redrawn.
        if (listPage > 1) {
            mAdapter.addMoreItem(data);
            mAdapter.notifyDataSetChanged();
        }
        // Runs after every successful reply, even an empty one. Example: the page-1 reply moves
        // listPage to 2, load-more then sends 2, and its reply appends and moves it to 3.
        listPage++;
    }

    /**
     * The job field of the conditions object is itself a JSON array string. The picker options are
     * "全部职业" followed by each job name in order, so jobs [A, B] give ["全部职业", "A", "B"].
     */
    private void afterGetCondition(RResult rResult) {
        GearConditionBean condition = JSON.parseObject(rResult.getData(), GearConditionBean.class);
        jobConditionArray = JSON.parseArray(condition.getJob(), GearConditionJobBean.class);
        List list1  = new ArrayList<>();
        list1.add ("全部职业");
        for (GearConditionJobBean j: jobConditionArray) {
            list1.add (j.getName());
        }
        String[] jobStringArray = (String[]) list1.toArray(new String[list1.size()]);

        TextView selectJobTv = findViewById(R.id.job_tv);
        LinearLayout selectJobLl = findViewById(R.id.change_job_ll);

        selectJobLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a centered single-choice list with the previously chosen position checked.
                new XPopup.Builder(mActivity).asCenterList(
                        "请选择一项",
                        jobStringArray,
                        null,
                        Integer.parseInt(jobId),
                        new OnSelectListener() {
                            @Override public void onSelect(int position, String text) {
                                jobId = position + "";
                                // list1 has the "all jobs" entry in front, so it lines up with position
                                jobName = (String) list1.get(position);
                                // Position 2 selects jobConditionArray.get(1), and that job's id
                                // is stored in both listJob and jobRealId.
                                if (position > 0) {
                                    listJob = jobRealId = jobConditionArray.get(position-1).getId();
                                } else {
                                    listJob = listType = "0"; // 全部职业: every job and spell again
                                }
                                selectJobTv.setText((CharSequence) list1.get(position));
                                afterChangeJob (position);
                            }
                        }
                ).show();
            }
        });
    }

    private  void afterChangeJob(int position) {
        //切换职业后重新拉列表
        mController.sendAsyncMessage(233, 1, listType, listJob, listCategory, listSort);
        listPage = 1;
        spellId = "-1";
        spellName = "";

        // "All jobs" hides the spell row and returns every spell button to the unselected style.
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
            // The chosen job's spell field is another JSON array string. The first four names fill
            // spell1Tv to spell4Tv, and spell0Tv keeps its text. Names past the fourth are
            // ignored, and spell4Ll is shown only when a fourth spell exists. For example, three
            // spells fill spell1Tv to spell3Tv and leave spell4Ll hidden.
            List<GearConditionSpellBean> spells = JSON.parseArray(jobConditionArray.get(position - 1).getSpell(), GearConditionSpellBean.class);
            spell4Ll.setVisibility(View.GONE);
            for(int i=0; i<spells.size(); i++) {
                if (i==0) {
                    spell1Tv.setText (spells.get(i).getName());
                } else if (i == 1) {
                    spell2Tv.setText (spells.get(i).getName());
                } else if (i == 2) {
                    spell3Tv.setText (spells.get(i).getName());
                } else if (i == 3) {
                    spell4Tv.setText (spells.get(i).getName());
                    spell4Ll.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void initUI() {
        mRecyclerView = findViewById(R.id.data_rv);
        mAdapter = new GearListAdapter(this);
        // Paint for the row dividers, as thick as the inherited splitHeight; showLastDivider also
        // draws one under the final row.
        Paint p = new Paint();
        p.setStrokeWidth (splitHeight);
        p.setColor(getResources().getColor(R.color.colorSplit));
        p.setAntiAlias(true);
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .paint(p)
                        .showLastDivider()
                        .build());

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

        // The four category buttons pass "0" to "3", the five spell buttons "0" to "4", and the
        // two sort buttons "0" and "1".
        findViewById (R.id.gear_category_0_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCategory ("0");
            }
        });
        findViewById (R.id.gear_category_1_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCategory ("1");
            }
        });
        findViewById (R.id.gear_category_2_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCategory ("2");
            }
        });
        findViewById (R.id.gear_category_3_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCategory ("3");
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
     * newId must be "0" to "3", because any other value leaves btn and tv null when they are
     * styled below. The list is requested for page 1 before listPage is reset, as in
     * afterChangeJob.
     */
    protected void changeCategory(String newId) {
        listCategory = newId;
        mController.sendAsyncMessage(233, 1, listType, listJob, listCategory, listSort);
        listPage = 1;
        LinearLayout btn = null;
        TextView tv = null;
        LinearLayout btn0 = findViewById (R.id.gear_category_0_ll);
        LinearLayout btn1 = findViewById (R.id.gear_category_1_ll);
        LinearLayout btn2 = findViewById (R.id.gear_category_2_ll);
        LinearLayout btn3 = findViewById (R.id.gear_category_3_ll);
        TextView tv0 = findViewById (R.id.gear_category_0_tv);
        TextView tv1 = findViewById (R.id.gear_category_1_tv);
        TextView tv2 = findViewById (R.id.gear_category_2_tv);
        TextView tv3 = findViewById (R.id.gear_category_3_tv);


        switch(newId) {
            case "0":
                btn = btn0;
                tv = tv0;
                break;
            case "1":
                btn = btn1;
                tv = tv1;
                break;
            case "2":
                btn = btn2;
                tv = tv2;
                break;
            case "3":
                btn = btn3;
                tv = tv3;
                break;
        }

        // Every button is reset before the chosen one is highlighted, so the highlight is not
        // overwritten.
        btn0.setBackgroundResource(R.drawable.shape_talent);
        btn1.setBackgroundResource(R.drawable.shape_talent);
        btn2.setBackgroundResource(R.drawable.shape_talent);
        btn3.setBackgroundResource(R.drawable.shape_talent);
        tv0.setTextColor(changeColor(mActivity, R.color.colorGray8));
        tv1.setTextColor(changeColor(mActivity, R.color.colorGray8));
        tv2.setTextColor(changeColor(mActivity, R.color.colorGray8));
        tv3.setTextColor(changeColor(mActivity, R.color.colorGray8));

        btn.setBackgroundResource(R.drawable.shape_talent_selected);
        tv.setTextColor(changeColor(mActivity, R.color.colorWhite));
    }

    /**
     * Stores the tapped button index, not a spell id, as listType; newId must be "0" to "4" for
     * btn and tv to be set.
     */
    protected void changeSpell(String newId) {
        listType = newId;
        mController.sendAsyncMessage(233, 1, listType, listJob, listCategory, listSort);
        listPage = 1;
        LinearLayout btn = null;
        TextView tv = null;

        switch(newId) {
            case "0":
                btn = spell0Ll;
                tv = spell0Tv;
                break;
            case "1":
                btn = spell1Ll;
                tv = spell1Tv;
                break;
            case "2":
                btn = spell2Ll;
                tv = spell2Tv;
                break;
            case "3":
                btn = spell3Ll;
                tv = spell3Tv;
                break;
            case "4":
                btn = spell4Ll;
                tv = spell4Tv;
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

        btn.setBackgroundResource(R.drawable.shape_talent_selected);
        tv.setTextColor(changeColor(mActivity, R.color.colorWhite));
    }

    /**
     * newId must be "0" or "1"; "0" maps to the first sort button and "1" to the second.
     */
    protected void changeSort(String newId) {
        listSort = newId;
        mController.sendAsyncMessage(233, 1, listType, listJob, listCategory, listSort);
        listPage = 1;
        LinearLayout btn = null;
        TextView tv = null;

        switch(newId) {
            case "0":
                btn = sort1Ll;
                tv = sort1Tv;
                break;
            case "1":
                btn = sort2Ll;
                tv = sort2Tv;
                break;
        }

        sort1Ll.setBackgroundResource(R.drawable.shape_talent);
        sort2Ll.setBackgroundResource(R.drawable.shape_talent);
        sort1Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));
        sort2Tv.setTextColor(changeColor(mActivity, R.color.colorGray8));

        btn.setBackgroundResource(R.drawable.shape_talent_selected);
        tv.setTextColor(changeColor(mActivity, R.color.colorWhite));

    }

    @Override
    protected int changeColor(Context context, int id) {
        // On API 23 and above the color is read through ContextCompat with this activity; below
        // that, the resources of the passed context are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(this, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    @Override
    protected void initController() {
        mController = new GearTbcController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initData () {
        super.initData();
        getIntent();
        TextView titleTv = findViewById(R.id.tool_bar_title_tv);
        titleTv.setText(R.string.tbc_gear_list);
    }

    public void refreshData() {
        // Pull-to-refresh reloads page 1. Load-more requests listPage, which after the last reply
        // already holds the next page number.
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout_gear);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                checkNetworkConnection();
                if(networkConnected) {
                    mController.sendAsyncMessage(233, 1, listType, listJob, listCategory, listSort);
                    listPage = 1;
                } else {
                    // 2 and 3 record a refresh or load-more skipped offline; onNetChange acts only
                    // on 1.
                    noNetworkRequestId = 2;
                }
                // Closes the refresh indicator after a 2000 ms delay, whether or not the reply has
                // arrived.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                checkNetworkConnection();
                if(networkConnected) {
                    mController.sendAsyncMessage(233, listPage, listType, listJob, listCategory, listSort);
                } else {
                    noNetworkRequestId = 3;
                }
                // Closes the load-more indicator after a 2000 ms delay, the same as for refresh.
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    private void checkNetworkConnection() {
        // Updates the inherited networkConnected flag, which callers read right after this method
        // returns.
        getNetworkState();
        if (!networkConnected) {
            // The banner is shown on each offline check but is hidden only in onNetChange.
            noNetworkTv.setVisibility(View.VISIBLE);

            //获取网络变化广播
            try {
                IntentFilter filter=new IntentFilter ();
                filter.addAction ("android.net.conn.CONNECTIVITY_CHANGE");
                // The null check keeps the receiver registered at most once for this activity; it
                // is registered only on the first offline check.
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver ();
                    registerReceiver(netBraodcastReceiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace ();
            }
        }
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only the value 1 counts as connected; then the first load skipped offline is sent. Any
        // other value leaves networkConnected and the banner as they are.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            if (noNetworkRequestId == 1) {
                noNetworkRequestId = 0;
                // Sends the list request with the current listPage and the conditions request,
                // then clears the flag so a later connection report does not send them again.
                mController.sendAsyncMessage(233, listPage, listType, listJob, listCategory, listSort);
                mController.sendAsyncMessage(225, 0);
            }
        }
    }

    /**
     * Registers a handler for events from the uni mini-program. "login" opens LoginActivity with
     * the page path from the event, and "get_user_token" answers with the stored userId and token.
     */
    public void uniSdkLogin () {
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String event, Object data, DCUniMPJSCallback callback) {
                if(event.equals("login")) {
                    // The event data is cast to a fastjson JSONObject before it is mapped onto
                    // UniSDKLoginPageBean.
                    JSONObject json = (JSONObject)data;
                    UniSDKLoginPageBean params = json.toJavaObject(UniSDKLoginPageBean.class);
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("unisdk_login", params.getPath());
                    startActivity(intent);
                }
                if(event.equals("get_user_token")) {
                    RLoginResult mRLoginResult = ((NfuApplication)getApplication()).mRLoginResult;
                    JSONObject o = new JSONObject();
                    if (mRLoginResult != null) {
                        o.put("userId", mRLoginResult.getUser_id());
                        o.put("token", mRLoginResult.getToken());
                    }
                    // When no login result is held, the callback receives an empty object.
                    callback.invoke(o);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if a receiver was registered, since Android throws
        // IllegalArgumentException when an unregistered receiver is removed.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
