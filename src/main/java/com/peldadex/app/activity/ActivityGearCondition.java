/*
 * First step of building a gear set: a form that collects server, category, job, spec, race,
 * gender, role name and description, then passes them on. If the network is up, onCreate sends two
 * async requests through GearConditionController: 169 for the server list and 201 for the
 * selection conditions. The replies arrive in hanlerMessage as 170 and 202. Each choice is kept
 * twice: as a list position string, where "-1" means none and which is used to preselect the
 * popup, and as a RealId taken from the server data, which is what the next screen receives.
 * Choosing a job rebuilds the spec and race lists from that job's nested data. The next button
 * checks every field in a fixed order before starting ActivityGear or ActivityGearTbc.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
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

/**
 * 我要配装第一步：填写基本信息界面
 */
public class ActivityGearCondition extends BaseActivity {
    /**
     * Created in initController. The network check in onCreate runs before it, but no request is
     * sent until it exists.
     */
    private GearConditionController mController;
    private LinearLayout selectServerLl;
    /**
     * Filled by afterGetCondition. The job popup and afterChangeJob both index into it by list
     * position.
     */
    List<GearConditionJobBean> jobConditionArray;

    /**
     * A popup list position as a string. "-1" is the unset marker that the next button checks, and
     * it is fed to Integer.parseInt as the popup's preselected index, so -1 preselects nothing.
     */
    String jobId="-1";
    String jobName = "";
    String spellId="-1";
    String spellName = "";
    String raceId="-1";
    String raceName = "";
    String genderId="-1";
    String genderName = "";
    String categoryId="-1";
    String categoryName = "";

    /**
     * An empty string means no server chosen yet. These fields are public and nothing in this
     * class assigns them; afterSelectServer only changes the label.
     */
    public String serverId = "";
    public String serverName = "";

    /**
     * The ids from the condition beans, which are what the intent carries. They stay "-1" until
     * the matching item is picked.
     */
    String jobRealId="-1";
    String spellRealId="-1";
    String raceRealId="-1";
    String categoryRealId="-1";

    /**
     * Registered only when the screen opens offline; stays null otherwise.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;
    private int noNetworkRequestId = 0;
    /**
     * Lets the anonymous listeners reach the activity, since this inside them refers to the
     * listener.
     */
    private ActivityGearCondition mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gear_condition);
        ImageView rl = findViewById(R.id.go_back_iv);
        mActivity = this;
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon behaves the same as the system back key.
                mActivity.onBackPressed();
            }
        });

        // The no-network banner opens the system wireless settings so the user can reconnect.
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入系统无线网络设置界面
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });

        // Order matters. initData needs the views from setContentView, checkNetworkConnection uses
        // noNetworkTv and sets networkConnected, and initController must run before the requests
        // are sent.
        initData();
        checkNetworkConnection();
        initController();
        initUI();

        // networkConnected is the flag checkNetworkConnection reads after getNetworkState. When
        // offline, nothing is requested, so the server, job and category rows get no click
        // handlers.
        if (networkConnected) {
            // Replies come back through hanlerMessage as 170 for servers and 202 for conditions.
            mController.sendAsyncMessage(169, 0); // 请求服务器列表
            mController.sendAsyncMessage(201, 0); // 请求配装条件
        }
    }

    @Override
    protected void initUI() {
        selectServerLl = (LinearLayout)findViewById(R.id.select_server_ll);
    }

    /**
     * Only the label text changes here; serverId and serverName are left as they are.
     */
    public void afterSelectServer(String serverName_){
        TextView selectServer = (TextView)findViewById(R.id.select_server_tv);
        selectServer.setText(serverName_);
    }

    @Override
    protected void initController() {
        mController = new GearConditionController(this);
        // The activity is the controller's listener, which is how replies reach hanlerMessage.
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initData() {
        TextView titleTv = findViewById(R.id.tool_bar_title_tv);
        titleTv.setText("我要配装");

        // Gender is a fixed local list: position 0 is 男 and any other position is 女. genderId is
        // sent onward as that position, since there is no separate real id.
        final String[] genderTexts = {"男", "女"};
        LinearLayout selectGender = (LinearLayout)findViewById(R.id.select_gender_ll);
        final TextView selectGenderTv = (TextView)findViewById(R.id.select_gender_tv);
        selectGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current genderId is the preselected row, so reopening the popup shows the
                // previous choice.
                new XPopup.Builder(mActivity)
                        .asCenterList("请选择一项", genderTexts, null, Integer.parseInt(genderId),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        genderId = "" + position;
                                        if (genderId.equals("0")) {
                                            selectGenderTv.setText("男");
                                            genderName = "男";
                                        } else {
                                            selectGenderTv.setText("女");
                                            genderName = "女";
                                        }
                                    }
                                })
                        .show();
            }
        });

        Button next = (Button)findViewById(R.id.next_step_btn);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run top to bottom and only the first missing field is reported. For
                // example, with no server and no job chosen, only the server tip appears.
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
                // The role name and description are read only at click time, not tracked as the
                // user types.
                EditText gameNameEt = findViewById(R.id.game_name_et);
                EditText contentEt = findViewById(R.id.content_et);
                String gameName = gameNameEt.getText().toString();
                String contentText = contentEt.getText().toString();
                // isEmpty is used, so a whitespace-only name or description passes.
                if (gameName.isEmpty()) {
                    tips("亲，请填写配装角色名！");
                    return;
                }
                if (contentText.isEmpty()) {
                    tips("亲，请填写配装描述！");
                    return;
                }

                // "type" "1" (TBC, from the gear hub) goes on to the TBC gear screen
                Intent intent = new Intent(mActivity, "1".equals(getIntent().getStringExtra("type")) ? ActivityGearTbc.class : ActivityGear.class);
                // Job, spec, race and category go out as server ids. Gender goes out as its list
                // position.
                intent.putExtra("jobId", jobRealId);
                intent.putExtra("jobName", jobName);
                intent.putExtra("spellId", spellRealId);
                intent.putExtra("spellName", spellName);
                intent.putExtra("raceId", raceRealId);
                intent.putExtra("raceName", raceName);

                // genderId has no separate real id, so its list position is sent as is.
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

    /**
     * Only 202 and 170 are handled; any other message is ignored.
     */
    @Override
    protected void hanlerMessage(Message msg) {
        RResult result;
        switch (msg.what) {
            case 202:
                result = (RResult) msg.obj;
                // On a non-200 reply the server's message is shown and afterGetCondition is
                // skipped, so the job and category rows stay unwired.
                if (result.getCode() != 200){
                    tips(result.getMsg());
                    return;
                }
                afterGetCondition(result);
                break;
            case 170:
                // The untyped list is handed to GearServerPopup unchanged. Until this reply
                // arrives the server row has no click handler.
                final List servers = (List)msg.obj;
                selectServerLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(mActivity)
                                .popupPosition(PopupPosition.Top)
                                .hasStatusBarShadow(true)//可以看到阴影
                                .asCustom(new GearServerPopup(mActivity, servers))
                                .show();
                    }
                });
                break;
        }
    }

    private void afterGetCondition(RResult result) {
        // data is a JSON string whose job and pvp_category fields are themselves JSON strings, so
        // each level is parsed separately below.
        GearConditionBean mGearConditionBean = JSON.parseObject(result.getData(), GearConditionBean.class);

        final List<GearConditionPvpBean> pvpConditionArray;
        final List<String> jobList;
        final String[] jobStringArray;

        jobConditionArray = JSON.parseArray(mGearConditionBean.getJob(), GearConditionJobBean.class);
        jobList = new ArrayList<>();
        // Names are copied in server order, so a popup position maps straight back to the same
        // index in jobConditionArray.
        for (GearConditionJobBean jobBean : jobConditionArray) {
            jobList.add(jobBean.getName());
        }
        jobStringArray = jobList.toArray(new String[jobList.size()]);
        System.out.println("gear condition: " + jobStringArray);

        final TextView selectJob = (TextView)findViewById(R.id.select_job_tv);
        LinearLayout selectJobLl = (LinearLayout)findViewById(R.id.select_job_ll);
        selectJobLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(mActivity)
                        .asCenterList("请选择一项", jobStringArray, null, Integer.parseInt(jobId),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The position becomes jobId for preselection, while
                                        // jobRealId takes the bean's id. For example, picking the
                                        // third job sets jobId to "2" and jobRealId to that bean's
                                        // getId().
                                        jobId = "" + position;
                                        jobName = jobConditionArray.get(position).getName();
                                        jobRealId = jobConditionArray.get(position).getId();
                                        selectJob.setText(jobList.get(position));
                                        // A new job invalidates the earlier spec and race, so
                                        // afterChangeJob resets and rebuilds both lists.
                                        afterChangeJob(position);
                                    }
                                })
                        .show();
            }
        });
        // The category list follows the same position-to-bean mapping as the job list.
        pvpConditionArray = JSON.parseArray(mGearConditionBean.getPvp_category(), GearConditionPvpBean.class);
        final List<String> pvpList = new ArrayList<>();
        for (GearConditionPvpBean pvpBean:pvpConditionArray) {
            pvpList.add(pvpBean.getName());
        }
        final String[] pvpStringArray = pvpList.toArray(new String[pvpList.size()]);
        final TextView selectCategoryTv = (TextView)findViewById(R.id.select_category_tv);
        LinearLayout selectCategoryLl = (LinearLayout)findViewById(R.id.select_category_ll);
        selectCategoryLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(mActivity)
                        .asCenterList("请选择一项", pvpStringArray, null, Integer.parseInt(categoryId),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // categoryId keeps the position for preselection;
                                        // categoryRealId and categoryName come from the bean at
                                        // that position.
                                        categoryId = "" + position;
                                        categoryRealId = pvpConditionArray.get(position).getId();
                                        categoryName = pvpConditionArray.get(position).getName();
                                        selectCategoryTv.setText(pvpList.get(position));
                                    }
                                })
                        .show();
            }
        });
    }

    /**
     * Resets spellId and raceId to "-1" so the next button forces a new pick. spellRealId and
     * raceRealId keep their old values until that pick is made.
     */
    private void afterChangeJob(int position) {
        spellId="-1";
        spellName = "";
        raceId="-1";
        raceName = "";

        final List<GearConditionSpellBean> spellArray;
        final List<GearConditionRaceBean> raceArray;

        // Spec and race options are nested JSON strings inside the chosen job, parsed fresh on
        // each job change.
        GearConditionJobBean job = jobConditionArray.get(position);
        spellArray = JSON.parseArray(job.getSpell(), GearConditionSpellBean.class);
        raceArray = JSON.parseArray(job.getRace(), GearConditionRaceBean.class);

        LinearLayout raceLl = (LinearLayout)findViewById(R.id.select_race_ll);
        final TextView raceTv = (TextView)findViewById(R.id.select_race_tv);

        LinearLayout spellLl = (LinearLayout)findViewById(R.id.select_type_ll);
        final TextView spellTv = (TextView)findViewById(R.id.select_type_tv);

        // The race and spec rows are shown once a job has been chosen.
        raceLl.setVisibility(View.VISIBLE);
        spellLl.setVisibility(View.VISIBLE);
        // The placeholder text is restored, so labels from the previous job do not remain.
        raceTv.setText("请选择配装的种族");
        spellTv.setText("请选择配装的职业专精");

        final List<String> spellList = new ArrayList<>();
        for (GearConditionSpellBean spellBean : spellArray) {
            spellList.add(spellBean.getName());
        }
        final String[] spellStringArray = spellList.toArray(new String[spellList.size()]);

        // The listener is replaced on each job change, so it always uses the latest spellArray.
        spellLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(mActivity)
                        .asCenterList("请选择一项", spellStringArray, null, Integer.parseInt(spellId),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Same pattern as the job list: the position is kept for
                                        // preselection, and the id and name come from the spec
                                        // bean.
                                        spellId = "" + position;
                                        spellRealId = spellArray.get(position).getId();
                                        spellName = spellArray.get(position).getName();
                                        spellTv.setText(spellList.get(position));
                                    }
                                })
                        .show();
            }
        });

        final List<String> raceList = new ArrayList<>();
        for (GearConditionRaceBean raceBean: raceArray) {
            raceList.add(raceBean.getName());
        }
        final String[] raceStringArray = raceList.toArray(new String[raceList.size()]);

        // Rebound on each job change so it captures the current raceArray.
        raceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(mActivity)
                        .asCenterList("请选择一项", raceStringArray, null, Integer.parseInt(raceId),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // raceRealId is taken from the bean at the chosen position
                                        // in this job's race list.
                                        raceId = "" + position;
                                        raceRealId = raceArray.get(position).getId();
                                        raceName = raceArray.get(position).getName();
                                        raceTv.setText(raceList.get(position));
                                    }
                                })
                        .show();
            }
        });
    }

    /**
     * Shows the banner and starts listening for connectivity changes only when offline. The null
     * check keeps the receiver from being registered twice.
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                // 检查网络状态变化
                IntentFilter myIntentFilter = new IntentFilter();
                // This is the system's connectivity-change broadcast action.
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

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws, so this only runs when the
        // offline path created one.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
