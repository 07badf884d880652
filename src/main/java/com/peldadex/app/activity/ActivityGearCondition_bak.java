/*
 * Drives a form where the user picks a server, a category, a job with its spell and race, and a
 * gender, types a character name and a description, then opens ActivityGear with those choices as
 * Intent extras. onCreate wires the views, checks connectivity, creates a GearConditionController
 * whose replies this class handles in hanlerMessage and, when connected, sends two requests. The
 * 170 reply arms the server picker and the 202 reply builds the job and category pickers; picking
 * a job then builds the spell and race pickers from that job's nested JSON. Each choice is kept
 * twice: as a picker position string, "-1" until chosen, which the popups reopen on and the
 * next-step check tests, and as the bean's own id, which is what gets sent on.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.peldadex.app.R;
import com.peldadex.app.bean.GearConditionBean;
import com.peldadex.app.bean.GearConditionJobBean;
import com.peldadex.app.bean.GearConditionPvpBean;
import com.peldadex.app.bean.GearConditionRaceBean;
import com.peldadex.app.bean.GearConditionSpellBean;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.GearConditionController;
import com.peldadex.app.custom.GearServerPopup;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public class ActivityGearCondition_bak extends BaseActivity {

    /**
     * Holds this activity so the anonymous listeners below can hand it to XPopup and Intent.
     */
    private ActivityGearCondition_bak mActivity;
    private GearConditionController mController;

    /**
     * Job beans parsed from the 202 reply, in the same order as the job picker labels, so one
     * position indexes both; null until that reply is handled, and afterChangeJob reads it.
     */
    List<GearConditionJobBean> jobConditionArray;

    private TextView noNetworkTv;
    /**
     * Created and registered at most once, by checkNetworkConnection, and only when the activity
     * starts without a connection.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private int noNetworkRequestId = 0;

    // 表单变量
    String jobId = "-1", jobName = "";
    /**
     * Every *Id here is a picker position as a decimal string, "-1" meaning nothing chosen; it is
     * passed through Integer.parseInt as the popup's checked position, so it must always hold an
     * integer.
     */
    String spellId = "-1", spellName = "";
    String raceId = "-1", raceName = "";
    String genderId = "-1", genderName = "";
    String categoryId = "-1", categoryName = "";

    /**
     * Public, and no code in this class assigns serverId, so the next step stays blocked on the
     * server check until it is set from outside.
     */
    public String serverId = "", serverName = "";

    // 实际 id
    String jobRealId = "-1", spellRealId = "-1", raceRealId = "-1", categoryRealId = "-1";

    /**
     * Assigned in initUI; this class gives it a click listener only when a 170 reply is handled.
     */
    private LinearLayout selectServerLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or they return null.
        setContentView(R.layout.activity_gear_condition);
        ImageView goBackIv = (ImageView) findViewById(R.id.go_back_iv);
        mActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });

        noNetworkTv = (TextView) findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system wireless settings so the user can turn on a connection.
                Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });
        // Order matters: checkNetworkConnection needs noNetworkTv from above, and initUI must run
        // before the requests so selectServerLl is assigned by the time a 170 reply is handled.
        initData();
        checkNetworkConnection();
        initController();
        initUI();
        // networkConnected is read after checkNetworkConnection has called getNetworkState; when
        // offline, no request is sent and the server, job and category rows get no listeners from
        // this class.
        if (networkConnected) {
            // 加载服务器列表与配装条件
            mController.sendAsyncMessage(169, 0);
            mController.sendAsyncMessage(201, 0);
        }
    }

    @Override
    protected void initUI() {
        selectServerLl = (LinearLayout) findViewById(R.id.select_server_ll);
    }

    /**
     * Writes outMessage into the server row's label; nothing in this class calls it.
     */
    public void afterSelectServer(String outMessage) {
        TextView selectServerTv = (TextView) findViewById(R.id.select_server_tv);
        selectServerTv.setText(outMessage);
    }

    @Override
    protected void initController() {
        mController = new GearConditionController(this);
        // Registers this activity as the controller's listener; the replies this class handles
        // arrive in hanlerMessage.
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initData() {
        TextView toolBarTitleTv = (TextView) findViewById(R.id.tool_bar_title_tv);
        toolBarTitleTv.setText("我要配装");

        LinearLayout selectGenderLl = (LinearLayout) findViewById(R.id.select_gender_ll);
        TextView selectGenderTv = (TextView) findViewById(R.id.select_gender_tv);

        // Gender has no server-side id: the picked position is kept as genderId and later sent as
        // is, so "0" means 男 and "1" means 女. Example: before any pick the popup gets
        // Integer.parseInt("-1"), i.e. -1; after choosing 女 it reopens with position 1.
        selectGenderLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 性别
                new XPopup.Builder(mActivity)
                        .asCenterList(
                                "请选择一项",
                                new String[]{
                                        "男", "女"
                                },
                                null,
                                Integer.parseInt(genderId),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // 设置选择变量
                                        genderId = position + "";
                                        if (genderId.equals("0")) {
                                            selectGenderTv.setText("男");
                                            genderName = "男";
                                        } else {
                                            selectGenderTv.setText("女");
                                            genderName = "女";
                                        }
                                    }
                                }).show();
            }
        });

        Button nextStepBtn = (Button) findViewById(R.id.next_step_btn);
        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks stop at the first failure with one tip, in this order: server, category,
                // job, race, spell, gender, then the two text fields.
                if (serverId.equals("")) {
                    tips("亲，请选择服务器！");
                    return;
                }
                if (categoryId.equals("-1")) {
                    tips("亲，请选择配装类型！");
                    return;
                }
                if (jobId.equals("-1")) {
                    tips("亲，请选择配装职业！");
                    return;
                }
                if (raceId.equals("-1")) {
                    tips("亲，请选择配装种族！");
                    return;
                }
                if (spellId.equals("-1")) {
                    tips("亲，请选择配装职业专精！");
                    return;
                }
                if (genderId.equals("-1")) {
                    tips("亲，请选择配装性别！");
                    return;
                }

                EditText gameNameEt = (EditText) findViewById(R.id.game_name_et);
                String gameName = gameNameEt.getText().toString();

                EditText contentEt = (EditText) findViewById(R.id.content_et);
                String contentText = contentEt.getText().toString();

                // isEmpty rejects only a zero-length string, so a name or description of spaces
                // passes.
                if (gameName.isEmpty()) {
                    tips("亲，请填写配装角色名！");
                    return;
                }
                if (contentText.isEmpty()) {
                    tips("亲，请填写配装描述！");
                    return;
                }

                // 通过验证
                // 跳转到配装页面
                Intent intent = new Intent(mActivity, ActivityGear.class);
                // 传参数
                intent.putExtra("jobId", jobRealId);
                // Job, spell, race and category are sent as the beans' ids from the *RealId
                // fields, not as picker positions; the names go alongside.
                intent.putExtra("jobName", jobName);
                intent.putExtra("spellId", spellRealId);
                intent.putExtra("spellName", spellName);
                intent.putExtra("raceId", raceRealId);
                intent.putExtra("raceName", raceName);
                // Gender is the one selection sent as its picker position.
                intent.putExtra("genderId", genderId);
                intent.putExtra("genderName", genderName);
                intent.putExtra("categoryId", categoryRealId);
                intent.putExtra("categoryName", categoryName);

                intent.putExtra("serverId", serverId);
                intent.putExtra("serverName", serverName);

                intent.putExtra("gameName", gameName);

                intent.putExtra("contentText", contentText);

                startActivity(intent);
            }
        });

    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Only codes 170 and 202 are acted on; any other msg.what falls through untouched.
        switch (msg.what) {
            case 170:
                // The list is captured by the new listener, so each 170 reply replaces the row's
                // listener with one that shows this list in a GearServerPopup anchored at the top.
                List servers = (List) msg.obj;
                selectServerLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new XPopup.Builder(mActivity)
                                .popupPosition(PopupPosition.Top)
                                .hasStatusBarShadow(true)
                                .asCustom(new GearServerPopup(mActivity, servers))
                                .show();
                    }
                });
                break;
            case 202:
                RResult result = (RResult) msg.obj;
                // Any code other than 200 shows the reply's message and leaves the job and
                // category pickers as they were.
                if (result.getCode() != 200) {
                    tips(result.getMsg());
                    return;
                }
                afterGetCondition(result);
                break;
        }
    }

    // 获取配装条件
    private void afterGetCondition(RResult message) {
        // getData() holds the whole condition object as JSON; its job and pvp_category members are
        // themselves JSON array strings, so each is parsed a second time into a bean list.
        GearConditionBean gearConditionBean = JSON.parseObject(message.getData(), GearConditionBean.class);
        jobConditionArray = JSON.parseArray(gearConditionBean.getJob(), GearConditionJobBean.class);

        // Labels follow bean order, so picker position n is jobConditionArray.get(n); picking the
        // third label sets jobId to "2" and jobRealId to that bean's id.
        List<String> mJobList = new ArrayList<>();
        for (GearConditionJobBean jobBean : jobConditionArray) {
            mJobList.add(jobBean.getName());
        }
        String[] jobStringArray = mJobList.toArray(new String[mJobList.size()]);
        System.out.println("gear condition: " + jobStringArray);
        TextView selectJobTv = (TextView) findViewById(R.id.select_job_tv);
        LinearLayout selectJobLl = (LinearLayout) findViewById(R.id.select_job_ll);
        // setOnClickListener replaces the previous listener, so a later 202 reply swaps in the new
        // job list.
        selectJobLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new XPopup.Builder(mActivity)
                        .asCenterList(
                                "请选择一项",
                                jobStringArray,
                                null,
                                Integer.parseInt(jobId),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // 设置选择变量
                                        jobId = position + "";
                                        jobName = jobConditionArray.get(position).getName();
                                        jobRealId = jobConditionArray.get(position).getId();
                                        selectJobTv.setText(mJobList.get(position));
                                        // Rebuilds the spell and race pickers for this job on
                                        // every pick, including a repeat pick of the same job.
                                        afterChangeJob(position);
                                    }
                                }).show();
            }
        });

        // Categories follow the same scheme: position into pvpBeans for categoryId, the bean's id
        // for categoryRealId.
        List<GearConditionPvpBean> pvpBeans = JSON.parseArray(gearConditionBean.getPvp_category(), GearConditionPvpBean.class);
        List<String> mPvpList = new ArrayList<>();
        for (GearConditionPvpBean pvpBean : pvpBeans) {
            mPvpList.add(pvpBean.getName());
        }
        String[] pvpStringArray = mPvpList.toArray(new String[mPvpList.size()]);

        TextView selectCategoryTv = (TextView) findViewById(R.id.select_category_tv);
        LinearLayout selectCategoryLl = (LinearLayout) findViewById(R.id.select_category_ll);
        selectCategoryLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // category
                new XPopup.Builder(mActivity)
                        .asCenterList(
                                "请选择一项",
                                pvpStringArray,
                                null,
                                Integer.parseInt(categoryId),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // 设置选择变量
                                        categoryId = position + "";
                                        categoryRealId = pvpBeans.get(position).getId();
                                        categoryName = pvpBeans.get(position).getName();
                                        selectCategoryTv.setText(mPvpList.get(position));
                                    }
                                }).show();
            }
        });
    }

    // 当切换职业（第一级）
    private void afterChangeJob(int position) {
        // 重置其他的选项
        spellId = "-1";
        // Clearing the spell and race positions to "-1" makes the next-step check demand both
        // again from the new job's lists; spellRealId and raceRealId keep their old values until a
        // new pick overwrites them.
        spellName = "";

        raceId = "-1";
        raceName = "";
        GearConditionJobBean gearConditionJob = jobConditionArray.get(position);
        // Spell and race options come from the chosen job's own nested JSON strings, so they
        // differ per job.
        List<GearConditionSpellBean> spellBeans = JSON.parseArray(gearConditionJob.getSpell(), GearConditionSpellBean.class);
        // race
        List<GearConditionRaceBean> raceBeans = JSON.parseArray(gearConditionJob.getRace(), GearConditionRaceBean.class);

        LinearLayout selectRaceLl = (LinearLayout) findViewById(R.id.select_race_ll);
        TextView selectRaceTv = (TextView) findViewById(R.id.select_race_tv);

        LinearLayout selectTypeLl = (LinearLayout) findViewById(R.id.select_type_ll);
        TextView selectTypeTv = (TextView) findViewById(R.id.select_type_tv);

        // Both rows are shown and their labels reset to prompts, matching the positions cleared
        // above.
        selectRaceLl.setVisibility(View.VISIBLE);
        selectTypeLl.setVisibility(View.VISIBLE);
        selectRaceTv.setText("请选择配装的种族");
        selectTypeTv.setText("请选择配装的职业专精");
        List<String> mSpellList = new ArrayList<>();
        for (GearConditionSpellBean spellBean : spellBeans) {
            mSpellList.add(spellBean.getName());
        }
        String[] spellStringArray = mSpellList.toArray(new String[mSpellList.size()]);
        // This listener captures the current job's spellBeans and labels, replacing the one built
        // for the previous job, so a position always maps into the matching list.
        selectTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // spell
                new XPopup.Builder(mActivity)
                        .asCenterList(
                                "请选择一项",
                                spellStringArray,
                                null,
                                Integer.parseInt(spellId),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // 设置选择变量
                                        spellId = position + "";
                                        spellRealId = spellBeans.get(position).getId();
                                        spellName = spellBeans.get(position).getName();
                                        selectTypeTv.setText(mSpellList.get(position));
                                    }
                                }).show();
            }
        });


        List<String> mRaceList = new ArrayList<>();
        for (GearConditionRaceBean raceBean : raceBeans) {
            mRaceList.add(raceBean.getName());
        }
        String[] raceStringArray = mRaceList.toArray(new String[mRaceList.size()]);
        // Same capture as the spell picker: the listener is replaced on each job change and
        // indexes raceBeans by the picked position.
        selectRaceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // race
                new XPopup.Builder(mActivity)
                        .asCenterList(
                                "请选择一项",
                                raceStringArray,
                                null,
                                Integer.parseInt(raceId),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // 设置选择变量
                                        raceId = position + "";
                                        raceRealId = raceBeans.get(position).getId();
                                        raceName = raceBeans.get(position).getName();
                                        selectRaceTv.setText(mRaceList.get(position));
                                    }
                                }).show();
            }
        });
    }

    /**
     * Calls getNetworkState and, if networkConnected is then false, shows the no-network text and
     * registers a connectivity-change receiver; the null check keeps repeat calls from registering
     * a second one, and any exception from registration is printed and otherwise ignored.
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                // 网络未连接的情况
                IntentFilter netFilter = new IntentFilter();
                netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, netFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
