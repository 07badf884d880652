/*
 * Collects the remaining parts of a gear build for the role picked on the previous screen and
 * submits it. Once a user is logged in and online, onCreate asks GearConditionController for the
 * selectable conditions with message 201. hanlerMessage routes code 202 to afterGetCondition,
 * which finds the role's job and builds the spec and PVP-type pickers. Code 208 goes to
 * afterPublish, and code 220 closes the screen on success. Each picker keeps both the list
 * position and the server-side id. The save button needs both ids before it sends message 207 with
 * the completed saveParams.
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
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.GearConditionBean;
import com.peldadex.app.bean.GearConditionJobBean;
import com.peldadex.app.bean.GearConditionPvpBean;
import com.peldadex.app.bean.GearConditionSpellBean;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.GearConditionController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GearSaveActivity extends BaseActivity {
    private GearSaveActivity mActivity;
    private RLoginResult loginResult;
    private GearConditionController mController;

    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;

    private int listPage = 1;
    private LinearLayout selectServerLl;

    /**
     * 1 means the conditions request is still owed because no user or no network was available in
     * onCreate. onResume and onNetChange send it and reset this to 0.
     */
    private int noNetworkRequestId = 0;

    private String gameNameString;

    /**
     * The position fields hold the picker index as a string, with -1 when nothing is picked.
     * Integer.parseInt turns them into the checked position passed to XPopup.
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
     * Public, unlike the other selection fields; afterSelectServer only changes the label and does
     * not write these.
     */
    public String serverId = "";
    public String serverName = "";

    private String campId = "-1";
    private String campName = "";

    String jobRealId = "-1";

    String raceRealId = "-1";

    /**
     * Server-side id of the picked PVP type, sent as the category parameter. While it is -1 the
     * save button refuses to submit.
     */
    private String categoryRealId = "-1";

    /**
     * Server-side id of the picked spec, sent as the type parameter. While it is -1 the save
     * button refuses to submit.
     */
    private String spellRealId = "-1";

    private HashMap<String, String> saveParams;

    /**
     * Job entries from the last conditions result. afterChangeJob indexes into it, so it has to be
     * filled first.
     */
    List<GearConditionJobBean> jobConditionArray;

    private String jumpCategory;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gear_save);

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

        // initData must fill saveParams before the save button or afterGetCondition can read it.
        // initController must run before any request is sent.
        initData();
        initUI();
        initController();

        loginResult = ((NfuApplication) getApplication()).mRLoginResult;
        // Without a login onResume, which runs next, opens the login screen and sends the
        // conditions request once the user is back logged in.
        if (loginResult == null) {
            noNetworkRequestId = 1;
            return;
        }

        // Logged in: request the conditions now if online. Otherwise defer with flag 1, which
        // onResume or onNetChange pick up.
        if (networkConnected) {
            mController.sendAsyncMessage(201, 0);
        } else {
            noNetworkRequestId = 1;
        }
    }

    /**
     * A non-200 code on 202 or 220 shows the server message and keeps the screen open. Code 208 is
     * checked inside afterPublish so the wait dialog is dismissed either way.
     */
    protected void hanlerMessage(Message msg) {
        RResult result;
        switch (msg.what) {
            case 208:
                result = (RResult) msg.obj;
                afterPublish(result);
                break;
            case 202:
                result = (RResult) msg.obj;
                if (result.getCode() != 200) {
                    tips(result.getMsg());
                    return;
                }
                afterGetCondition(result);
                break;
            case 220:
                result = (RResult) msg.obj;
                if (result.getCode() != 200) {
                    tips(result.getMsg());
                    return;
                }
                finish();
                break;
        }
    }

    public void afterSelectServer(String serverName) {
        // Updates only the label text.
        TextView selectServerTv = findViewById(R.id.select_server_tv);
        selectServerTv.setText(serverName);
    }

    private void afterPublish(RResult result) {
        // Dismissed before the code check so the wait dialog from the save button closes on
        // failure as well as success.
        WaitDialog.dismiss();
        if (result.getCode() != 200) {
            tips(result.getMsg());
            return;
        }

        // On success the server message is shown. Both the OK button and dismissing the dialog
        // close this screen and open HomeActivity with tab_card 0.
        MessageDialog.show(this, "提示", result.getMsg()).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                finish();
                Intent intent = new Intent(GearSaveActivity.this, HomeActivity.class);
                intent.putExtra("tab_card", 0);
                startActivity(intent);
                return false;
            }
        }).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
                Intent intent = new Intent(GearSaveActivity.this, HomeActivity.class);
                intent.putExtra("tab_card", 0);
                startActivity(intent);
            }
        });
    }

    private void afterGetCondition(final RResult result) {
        // The job whose id equals saveParams' job is found by walking the list with a counter, and
        // its position is given to afterChangeJob. Example: a match at the third entry gives
        // jobIndex 2. If no job matches, the spec picker never gets a click listener.
        GearConditionBean conditionBean = JSON.parseObject(result.getData(), GearConditionBean.class);

        // 专精职业
        jobConditionArray = JSON.parseArray(conditionBean.getJob(), GearConditionJobBean.class);
        int jobIndex = 0;
        for (GearConditionJobBean servers : jobConditionArray) {
            if(servers.getId().equals(saveParams.get("job"))) {
                afterChangeJob(jobIndex);
                break;
            }
            jobIndex++;
        }

        // PVP类型
        List<GearConditionPvpBean> pvpBeans = JSON.parseArray(conditionBean.getPvp_category(), GearConditionPvpBean.class);
        List<String> pvpList = new ArrayList<>();
        for (GearConditionPvpBean pvpCategory : pvpBeans) {
            pvpList.add(pvpCategory.getName());
        }
        // Names are built in the same order as pvpBeans, so a picked position indexes both lists.
        String[] pvpStringArray = (String[]) pvpList.toArray(new String[pvpList.size()]);

        final TextView selectCategoryTv = findViewById(R.id.select_category_tv);
        findViewById(R.id.select_category_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preselects the current categoryId position. A pick stores that position, the
                // type's server-side id and name, and shows the name.
                new XPopup.Builder(mActivity)
                        .asCenterList("请选择一项", pvpStringArray,
                                null, Integer.parseInt(categoryId),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        categoryId = position + "";
                                        categoryRealId = pvpBeans.get(position).getId();
                                        categoryName = pvpBeans.get(position).getName();
                                        selectCategoryTv.setText(pvpList.get(position));
                                    }
                                })
                        .show();
            }
        });

    }

    /**
     * Rebuilds the spec picker for a job index, which must be valid within jobConditionArray. It
     * clears the chosen position and name, restores the placeholder label and reads that job's
     * spell JSON for the options.
     */
    private void afterChangeJob(int job) {
        spellId = "-1";
        spellName = "";
        // 职业专精
        List<GearConditionSpellBean> spellBeans = JSON.parseArray(jobConditionArray.get(job).getSpell(), GearConditionSpellBean.class);

        LinearLayout selectTypeLl = findViewById(R.id.select_type_ll);
        final TextView selectTypeTv = findViewById(R.id.select_type_tv);
        selectTypeTv.setText("职业专精");
        final List<String> spellList = new ArrayList<>();
        for (GearConditionSpellBean servers : spellBeans) {
            spellList.add(servers.getName());
        }
        final String[] spellStringArray = (String[]) spellList.toArray(new String[spellList.size()]);
        selectTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preselects the current spellId position. A pick stores that position, the spec's
                // server-side id and name, and shows the name.
                new XPopup.Builder(mActivity)
                        .asCenterList("请选择一项", spellStringArray,
                                null, Integer.parseInt(spellId),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        spellId = position + "";
                                        spellRealId = spellBeans.get(position).getId();
                                        spellName = spellBeans.get(position).getName();
                                        selectTypeTv.setText(spellList.get(position));
                                    }
                                })
                        .show();
            }
        });
    }

    /**
     * The save handler checks the PVP type first, then the spec, and stops with a tip at the first
     * one missing. It then writes category, type and content into saveParams, sends message 207
     * with jumpCategory and shows the wait dialog that afterPublish dismisses.
     */
    protected void initUI() {
        Button saveGearBt = findViewById(R.id.gear_save_bt);
        final EditText contentEt = findViewById(R.id.gear_content_tv);

        saveGearBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (categoryRealId.equals("-1")) {
                    tips("亲，请选择配装的类型！");
                    return;
                }
                if (spellRealId.equals("-1")) {
                    tips("亲，请选择配装的职业专精！");
                    return;
                }
                saveParams.put("category", categoryRealId);
                saveParams.put("type", spellRealId);
                saveParams.put("content", contentEt.getText().toString());
                mController.sendAsyncMessage(207, saveParams, jumpCategory);

                WaitDialog.show(GearSaveActivity.this, "提交中...");
            }
        });
    }

    /**
     * The params map must already hold the role fields: afterGetCondition reads its job and the
     * save button writes into it.
     */
    protected void initData() {
        TextView toolBarTitleTv = findViewById(R.id.tool_bar_title_tv);
        toolBarTitleTv.setText("保存配装");

        Intent intent = getIntent();
        saveParams = (HashMap<String, String>) intent.getSerializableExtra("params");
        jumpCategory = intent.getStringExtra("jumpCategory");
    }

    protected void initController() {
        mController = new GearConditionController(this);
        mController.setIModeChangeListener(this);
    }

    /**
     * Returning logged in and online sends the owed conditions request, for example after
     * LoginActivity. When the flag is 0 nothing is re-sent, so picks made earlier stay in place.
     */
    protected void onResume() {
        super.onResume();
        loginResult = ((NfuApplication) getApplication()).mRLoginResult;
        if (loginResult == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (noNetworkRequestId == 1 && networkConnected) {
            noNetworkRequestId = 0;
            mController.sendAsyncMessage(201, 0);
        }
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only a value of 1 is acted on here. It hides the banner and sends the owed conditions
        // request if a user was logged in during onCreate.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            if (noNetworkRequestId == 1 && loginResult != null) {
                noNetworkRequestId = 0;
                mController.sendAsyncMessage(201, 0);
            }
        }
    }

    /**
     * 检测网络连接
     */
    private void checkNetworkConnection() {
        // getNetworkState updates networkConnected. When offline, the banner is shown and the
        // receiver is registered once, because of the null check.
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
        // A receiver exists only if onCreate found the network down, so this unregisters just what
        // was registered.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
