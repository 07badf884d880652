/*
 * Lets a logged-in user create a gear role in two steps: step one picks server, camp, job and
 * race, and step two takes a character name and submits. When a user is logged in and the network
 * is up, onCreate sends requests 169 and 201. Their replies reach hanlerMessage as 170, a server
 * list that enables the server picker, and 202, the conditions that fill the job picker, whose
 * choice in turn builds the race picker. Submitting sends 219 with the chosen ids and name, and a
 * 220 reply with code 200 closes the screen. If the first requests were skipped, onResume or
 * onNetChange sends them once login and network are both present.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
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
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.GearConditionBean;
import com.peldadex.app.bean.GearConditionJobBean;
import com.peldadex.app.bean.GearConditionRaceBean;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.GearConditionController;
import com.peldadex.app.custom.GearRoleServerPopup;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GearRoleCreateActivity extends BaseActivity {

    private LinearLayout selectServerLl;
    private GearRoleCreateActivity mActivity;

    private GearConditionController mController;

    private int listPage = 1;
    private String gameNameString;

    private RLoginResult loginResult;

    /**
     * Registered only by checkNetworkConnection when the network is down at start, and
     * unregistered in onDestroy.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;
    /**
     * Set to 1 in onCreate when the initial requests could not be sent because the network was
     * down or no user was logged in; 0 means nothing was skipped.
     */
    private int noNetworkRequestId = 0;

    /**
     * Job entries from the last 202 reply; picker positions index into it, and it stays null until
     * that reply arrives.
     */
    List<GearConditionJobBean> jobConditionArray;

    /**
     * The *Id fields hold a picker position as text, with "-1" meaning nothing chosen; they pass
     * through Integer.parseInt as the popup's checked position, so they must stay numeric.
     */
    String jobId = "-1";
    String jobName = "";
    String spellId = "-1";
    String spellName = "";
    String raceId = "-1";
    String raceName = "";
    String genderId = "-1";
    String genderName = "";
    String categoryId = "-1";
    String categoryName = "";
    /**
     * "" means no server chosen; unlike the other selections these are public, and this class only
     * reads serverId, in the step checks.
     */
    public String serverId = "";
    public String serverName = "";
    /**
     * Picker position: "0" for 联盟 and "1" for 部落; this position, not a looked-up id, is what the
     * save request sends.
     */
    private String campId = "-1";
    private String campName = "";

    /**
     * Ids taken from the condition beans; the save request sends these, while jobId and raceId are
     * only positions in the picker lists.
     */
    String jobRealId = "-1";
    String raceRealId = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gear_role_create);

        ImageView gobackIv = findViewById(R.id.go_back_iv);
        mActivity = this;
        gobackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });

        event = this;
        // Must run before the request block below, because it sets networkConnected, which decides
        // whether the requests are sent now or deferred.
        checkNetworkConnection();

        initData();
        initUI();

        // The controller must exist before any sendAsyncMessage call here, in onResume or in
        // onNetChange.
        initController();

        loginResult = ((NfuApplication)getApplication()).mRLoginResult;
        // Without a login no condition requests are sent yet: onResume, which runs next, opens the
        // login screen and sends them once the user is back logged in.
        if (loginResult == null) {
            noNetworkRequestId = 1;
        } else {
            if (networkConnected) {
                mController.sendAsyncMessage(169, 0);
                mController.sendAsyncMessage(201, 0);
            } else {
                noNetworkRequestId = 1;
            }
        }

    }

    /**
     * Dispatches controller replies by code: 170 carries a raw server list, while 202 and 220
     * carry an RResult whose code must be 200 or its msg is shown and handling stops.
     */
    protected void hanlerMessage(Message msg) {
        switch (msg.what) {
            case 170:
                List servers = (List) msg.obj;
                // Until a 170 reply arrives the server row has no listener, so tapping it does
                // nothing; each reply installs a popup over the newly received list.
                selectServerLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(mActivity)
                                .popupPosition(PopupPosition.Top)
                                .hasStatusBarShadow(true)
                                .asCustom(new GearRoleServerPopup(mActivity, servers))
                                .show();
                    }
                });
                break;
            case 202:
                RResult result = (RResult) msg.obj;
                if (result.getCode() != 200) {
                    tips(result.getMsg());
                    return;
                }
                afterGetCondition(result);
                break;
            case 220:
                RResult saveRlt = (RResult) msg.obj;
                if (saveRlt.getCode() != 200) {
                    tips(saveRlt.getMsg());
                    return;
                }
                // Only a successful save closes the screen; a failed one keeps the form and its
                // entries.
                finish();
                break;
        }
    }

    /**
     * Sets the visible label only; the step checks read serverId, so that field must be set
     * separately for a choice to count.
     */
    public void afterSelectServer(String serverName) {
        TextView showServerTv = findViewById(R.id.select_server_tv);
        showServerTv.setText(serverName);
    }

    private void afterGetCondition(RResult result) {
        // Parsing happens at two levels: data becomes a GearConditionBean, whose job field is
        // itself a JSON array string parsed into job beans; each job's race string is parsed the
        // same way in afterChangeJob.
        GearConditionBean gearConditionBean = JSON.parseObject(result.getData(), GearConditionBean.class);
        jobConditionArray = JSON.parseArray(gearConditionBean.getJob(), GearConditionJobBean.class);
        List<String> jobList = new ArrayList<>();
        for (GearConditionJobBean jobItem : jobConditionArray) {
            jobList.add(jobItem.getName());
        }
        // Built in the same order as jobConditionArray, so a picker position indexes both, e.g.
        // position 2 is both the third name and the third bean.
        final String[] jobStringArray = jobList.toArray(new String[jobList.size()]);
        System.out.println("gear condition: " + jobStringArray);
        final TextView selectJobTv = findViewById(R.id.select_job_tv);
        findViewById(R.id.select_job_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(mActivity)
                        .asCenterList("请选择一项", jobStringArray, null,
                                Integer.parseInt(jobId), new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        jobId = position + "";
                                        jobName = jobConditionArray.get(position).getName();
                                        jobRealId = jobConditionArray.get(position).getId();
                                        selectJobTv.setText(jobList.get(position));
                                        // A new job rebuilds the race picker, because the race
                                        // list comes from the chosen job's bean.
                                        afterChangeJob(position);
                                    }
                                })
                        .show();
            }
        });
    }

    /**
     * Clears the spell and race positions and names and resets the label to "种族", so the race
     * check fails until a race is picked from the new job's list.
     */
    private void afterChangeJob(int jobPosition) {
        spellId = "-1";
        spellName = "";
        raceId = "-1";
        raceName = "";
        List<GearConditionRaceBean> raceList = JSON.parseArray(jobConditionArray.get(jobPosition).getRace(), GearConditionRaceBean.class);
        final LinearLayout selectRaceLl = findViewById(R.id.select_race_ll);
        final TextView selectRaceTv = findViewById(R.id.select_race_tv);
        selectRaceTv.setText("种族");
        List<String> raceArrayList = new ArrayList<>();
        for (GearConditionRaceBean raceItem : raceList) {
            raceArrayList.add(raceItem.getName());
        }
        final String[] raceStringArray = raceArrayList.toArray(new String[raceArrayList.size()]);
        // Replaces any race listener from an earlier job, so the popup always shows the current
        // job's races.
        selectRaceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(mActivity)
                        .asCenterList("请选择一项", raceStringArray, null,
                                Integer.parseInt(raceId), new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        raceId = position + "";
                                        raceName = raceList.get(position).getName();
                                        raceRealId = raceList.get(position).getId();
                                        selectRaceTv.setText(raceArrayList.get(position));
                                    }
                                })
                        .show();
            }
        });
    }

    protected void initUI() {
        selectServerLl = findViewById(R.id.select_server_ll);

        //选择阵营
        final TextView selectCampTv = findViewById(R.id.select_camp_tv);
        // Example: choosing 部落 sets campId to "1" and campName to 部落, and the next popup opens
        // with position 1 checked.
        LinearLayout selectCampLl = findViewById(R.id.select_camp_ll);
        final String[] campStringArray = {"联盟", "部落"};
        selectCampLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(mActivity)
                        .asCenterList("请选择一项", campStringArray, null,
                                Integer.parseInt(campId), new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        campId = position + "";
                                        if (position == 0) {
                                            campName = "联盟";
                                        } else {
                                            campName = "部落";
                                        }
                                        selectCampTv.setText(campName);
                                    }
                                })
                        .show();
            }
        });

        final LinearLayout stepOneLl = findViewById(R.id.gear_role_create_one_ll);
        final LinearLayout stepTwoLl = findViewById(R.id.gear_role_create_two_ll);
        Button completeBt = findViewById(R.id.gear_role_complete_bt);
        Button nextBt = findViewById(R.id.gear_role_next_bt);
        // Checks server, camp, job and race in that order and shows a tip only for the first one
        // missing; step two appears only when all four are set.
        nextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serverId.equals("")) {
                    tips("亲，请选择角色所属服务器！");
                    return;
                }
                if (campId.equals("-1")) {
                    tips("亲，请选择角色所属阵营！");
                    return;
                }
                if (jobId.equals("-1")) {
                    tips("亲，请选择角色所属职业！");
                    return;
                }
                if (raceId.equals("-1")) {
                    tips("亲，请选择角色所属种族！");
                    return;
                }
                stepOneLl.setVisibility(View.GONE);
                stepTwoLl.setVisibility(View.VISIBLE);
            }
        });
        final EditText gameNameEt = findViewById(R.id.game_name_et);
        // Repeats the step-one checks and on a miss switches back to step one; an empty name shows
        // a tip but keeps step two visible.
        completeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serverId.equals("")) {
                    tips("亲，请选择角色所属服务器！");
                    stepOneLl.setVisibility(View.VISIBLE);
                    stepTwoLl.setVisibility(View.GONE);
                    return;
                }
                if (campId.equals("-1")) {
                    tips("亲，请选择角色所属阵营！");
                    stepOneLl.setVisibility(View.VISIBLE);
                    stepTwoLl.setVisibility(View.GONE);
                    return;
                }
                if (jobId.equals("-1")) {
                    tips("亲，请选择角色所属职业！");
                    stepOneLl.setVisibility(View.VISIBLE);
                    stepTwoLl.setVisibility(View.GONE);
                    return;
                }
                if (raceId.equals("-1")) {
                    tips("亲，请选择角色所属种族！");
                    stepOneLl.setVisibility(View.VISIBLE);
                    stepTwoLl.setVisibility(View.GONE);
                    return;
                }
                gameNameString = gameNameEt.getText().toString();
                if (gameNameString.isEmpty()) {
                    tips("亲，请填写您的角色名！");
                    return;
                }
                // job and race carry the beans' real ids, while camp carries the picker position.
                Map<String, String> infoMap = new HashMap<>();
                infoMap.put("server_id", serverId);
                infoMap.put("job", jobRealId);
                infoMap.put("race", raceRealId);
                infoMap.put("camp", campId);
                infoMap.put("game_name", gameNameString);
                // The reply comes back to hanlerMessage as 220.
                mController.sendAsyncMessage(219, infoMap);
            }
        });
    }

    protected void initData() {
        TextView titleTv = findViewById(R.id.tool_bar_title_tv);
        titleTv.setText("新建配装角色");
    }

    protected void initController() {
        mController = new GearConditionController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns, so coming back from LoginActivity without logging in
        // opens it again, and coming back logged in sends the requests that waited for it.
        loginResult = ((NfuApplication) getApplication()).mRLoginResult;
        // Without a login result the login screen opens on every resume; pending requests wait
        // until a later resume or network change finds a user.
        if (loginResult == null) {
            Intent intent = new Intent(GearRoleCreateActivity.this, LoginActivity.class);
            startActivity(intent);
        } else if (noNetworkRequestId == 1 && networkConnected) {
            noNetworkRequestId = 0;
            mController.sendAsyncMessage(169, 0);
            mController.sendAsyncMessage(201, 0);
        }
    }

    /**
     * Only the value 1 is handled; any other value leaves networkConnected and the banner as they
     * are. Pending requests are resent only if loginResult, last read in onCreate or onResume, is
     * set.
     */
    @Override
    public void onNetChange(int netMobile) {
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            if (noNetworkRequestId == 1 && loginResult != null) {
                noNetworkRequestId = 0;
                mController.sendAsyncMessage(169, 0);
                mController.sendAsyncMessage(201, 0);
            }
        }
    }

    /**
     * getNetworkState fills networkConnected. When it is false, the banner is shown and the
     * receiver is registered at most once, guarded by the null check; if the network is up at
     * start, no receiver is registered and later changes are not reported to this screen.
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
        // The null check keeps unregisterReceiver from running when no receiver was registered.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
