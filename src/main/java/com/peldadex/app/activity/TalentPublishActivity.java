/*
 * Form screen for publishing a talent: the user enters a name and a description and picks one of
 * six categories, and the form is sent with the "js_string" extra to TalentController as async
 * message 249. hanlerMessage handles message 250 by closing the wait dialog, showing the result
 * text and finishing the screen on code 200. A no-network banner is shown when offline, and a
 * connectivity receiver is registered at most once and unregistered in onDestroy. onNetChange
 * hides the banner.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.v3.WaitDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.peldadex.app.R;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.TalentController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public class TalentPublishActivity extends BaseActivity {
    /**
     * Assigned in goBack at the end of onCreate. The listeners set in initUI read it only when
     * clicked, which is after that assignment.
     */
    private TalentPublishActivity mActivity;
    private TalentController mController;
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    //无网络标识
    private int noNetworkRequestId = 0;
    private TextView noNetworkTv;

    private EditText nameEt;
    private EditText contentEt;
    private TextView categorySelectTv;
    private LinearLayout submitLl;
    private String jsString;

    //天赋分类id
    private String categoryId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_talent);
        //controller调用
        initController();
        //初始化数据
        initData();
        //初始化界面
        initUI();
        //设置本页的方法调用委托类
        event = this;
        //无网络界面
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        // noNetworkTv must be found before this call, because checkNetworkConnection sets its
        // visibility.
        checkNetworkConnection();
        goBack();
    }

    @Override
    protected void onRestart() {
        // Checks again when the user comes back, for example from the wireless settings screen
        // that the banner opens.
        checkNetworkConnection();
        super.onRestart();
    }

    @Override
    protected void hanlerMessage(Message info) {
        // Message 250 closes the wait dialog shown at submit and shows the result message. The
        // form closes only on code 200; any other code leaves it open so the user can resubmit.
        if (info.what == 250){
            WaitDialog.dismiss();
            RResult rResult = (RResult) info.obj;
            tips(rResult.getMsg());
            if (rResult.getCode() == 200){
                finish();
            }
        }
    }

    @Override
    protected void initController() {
        super.initController();
        //controller调用
        mController = new TalentController(this);
        // Registers this activity as the controller's listener, so its results can reach
        // hanlerMessage.
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Kept as received and sent unchanged as the last argument of message 249. It may be null
        // if the extra was not set.
        jsString = intent.getStringExtra("js_string");
        TextView titleTv = findViewById(R.id.tool_bar_title_tv);
        titleTv.setText("发表天赋");
    }

    @Override
    protected void initUI() {
        nameEt = findViewById(R.id.talent_name_et);
        contentEt = findViewById(R.id.talent_content_et);
        categorySelectTv = findViewById(R.id.talent_select_type_tv);
        // The list order defines the category ids: picking position 2 (练级) stores categoryId "2".
        List<String> jobList = new ArrayList<>();
        jobList.add("PVP");
        jobList.add("PVE");
        jobList.add("练级");
        jobList.add("打钱");
        jobList.add("单刷/刷本");
        jobList.add("其他/另类");
        String[] jobStringArray = jobList.toArray(new String[jobList.size()]);
        categorySelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.parseInt(categoryId) marks the current choice as checked in the list, so
                // a reopened picker shows the last selection.
                new XPopup.Builder(mActivity)
                        .asCenterList("请选择一项", jobStringArray,
                                null, Integer.parseInt(categoryId),
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Stores the index, not the text, which keeps categoryId
                                        // parseable for the next time the picker opens.
                                        categoryId = "" + position;
                                        categorySelectTv.setText(jobList.get(position));
                                    }
                                })
                        .show();
            }
        });

        submitLl = findViewById(R.id.talent_submit_ll);
        submitLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEt.getText().toString();
                String content = contentEt.getText().toString();
                // Only an empty string is rejected, so a name or description made only of spaces
                // passes this check.
                if (name.equals("")){
                    tips("亲，请填写天赋名称！");
                    return;
                }
                if (content.equals("")){
                    tips("亲，请填写天赋描述！");
                    return;
                }
                // The dialog stays up until hanlerMessage receives message 250.
                WaitDialog.show(mActivity, "数据提交中...");
                mController.sendAsyncMessage(249, name, content, categoryId, jsString);
            }
        });
    }

    private void goBack() {
        ImageView goBackIv = findViewById(R.id.go_back_iv);
        mActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
    }

    //检查网络连接
    private void checkNetworkConnection() {
        // 通过BaseActivity获得网络连接信息
        getNetworkState();
        // The receiver is created and registered only while offline, and the null check keeps
        // repeated calls (for example from onRestart) from registering it twice.
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                if (null == netBraodcastReceiver) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver(); //实例化广播
                    this.registerReceiver(netBraodcastReceiver, filter); //注册广播
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when a receiver was registered, because unregistering one that never
        // was would throw.
        if (null != netBraodcastReceiver) {
            this.unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only value 1 is acted on. It marks the screen as connected and hides the banner; other
        // values leave the UI unchanged.
        if (netMobile == 1) {
            this.networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
        }
    }
}
