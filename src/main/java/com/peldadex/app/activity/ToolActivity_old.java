/*
 * Builds a tools menu whose ten rows each open another screen, and shows a notice that opens the
 * system wireless settings when the device is offline. onCreate sets the layout, wires the back
 * arrow and the notice, checks connectivity and then calls initUI, which gives one shared
 * ToolClick listener to every row. ToolClick picks the target from the tapped view's id. Three
 * rows open TalentWebViewShareActivity with a page address and a title, and the others open list,
 * gear or item-database screens, most with a string type code and a title. checkNetworkConnection
 * reads the flag that getNetworkState sets and, when offline, registers a connectivity receiver
 * once.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.app.R;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;

public class ToolActivity_old extends BaseActivity {

    /**
     * 工具二级菜单
     */

    private ToolActivity_old mActivity;

    /**
     * Stays null until the first check that finds the device offline; the null test in
     * checkNetworkConnection then keeps it from being registered a second time.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;
    private int noNetworkRequestId = 0;// 是否使用断网跳转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);

        ImageView goBackIv = findViewById(R.id.go_back_iv);
        // Must be set before any tap, because the back arrow's listener and every ToolClick case
        // reach the activity through this field.
        mActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        // 网络异常
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        // noNetworkTv has to be found before checkNetworkConnection runs below, since that method
        // makes it visible when the device is offline.
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用系统设置
                Intent mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(mIntent);
            }
        });

        // 判断网络状态
        checkNetworkConnection();

        initUI();// 初始化资源绑定
    }

    @Override
    protected void initUI() {
        TextView title = findViewById(R.id.tool_bar_title_tv);
        title.setText("工具");

        LinearLayout classTalentCalculatorLl = findViewById(R.id.class_talent_calculator_ll);
        LinearLayout tbcTalentCalculatorLl = findViewById(R.id.tbc_talent_calculator_ll);
        LinearLayout wlkTalentCalculatorLl = findViewById(R.id.wlk_talent_calculator_ll);
        LinearLayout classTalentListLl = findViewById(R.id.class_talent_list_ll);
        LinearLayout tbcTalentListLl = findViewById(R.id.tbc_talent_list_ll);
        LinearLayout classGearLl = findViewById(R.id.class_gear_ll);
        LinearLayout classGearListLl = findViewById(R.id.class_gear_list_ll);
        LinearLayout classDatabaseItemLl = findViewById(R.id.class_database_item_ll);
        LinearLayout tbcDatabaseItemLl = findViewById(R.id.tbc_database_item_ll);
        LinearLayout wlkDatabaseItemLl = findViewById(R.id.wlk_database_item_ll);

        // A single listener serves all ten rows; onClick tells them apart by v.getId(), so the
        // view passed to the constructor does not choose the target.
        ToolClick toolClick = new ToolClick(classTalentCalculatorLl);
        classTalentCalculatorLl.setOnClickListener(toolClick);
        tbcTalentCalculatorLl.setOnClickListener(toolClick);
        wlkTalentCalculatorLl.setOnClickListener(toolClick);
        classTalentListLl.setOnClickListener(toolClick);
        tbcTalentListLl.setOnClickListener(toolClick);
        classGearLl.setOnClickListener(toolClick);
        classGearListLl.setOnClickListener(toolClick);
        classDatabaseItemLl.setOnClickListener(toolClick);
        tbcDatabaseItemLl.setOnClickListener(toolClick);
        wlkDatabaseItemLl.setOnClickListener(toolClick);
    }

    /**
     * 点击事件
     */
    private class ToolClick implements View.OnClickListener {

        private View mView;

        public ToolClick(View view) {
            mView = view;
        }

        @Override
        public void onClick(View v) {
            Intent mIntent;// 跳转
            // Only the three web-page cases use this intent; every other case builds its own
            // mIntent.
            Intent intent = new Intent(mActivity, TalentWebViewShareActivity.class);

            switch (v.getId()) {
                // class天赋计算器
                case R.id.class_talent_calculator_ll:
                    // TalentWebViewShareActivity gets the page to load as web_url and its heading
                    // as web_title; this case passes a literal title, while the next two read
                    // theirs from string resources.
                    intent.putExtra("web_url", "http://www.peldadex.com/AppTalentClass/talent.html");
                    intent.putExtra("web_title", "经典天赋模拟器");
                    startActivity(intent);
                    break;
                // tbc天赋计算器
                case R.id.tbc_talent_calculator_ll:
                    intent.putExtra("web_url", "http://www.peldadex.com/AppTalentTbc/talent.html");
                    intent.putExtra("web_title",
                            mActivity.getResources().getString(R.string.tbc_talent_calculator));
                    startActivity(intent);
                    break;
                // wlk天赋计算器
                case R.id.wlk_talent_calculator_ll:
                    intent.putExtra("web_url", "http://www.peldadex.com/AppTalentWlk/talent.html");
                    intent.putExtra("web_title",
                            mActivity.getResources().getString(R.string.wlk_talent_calculator));
                    startActivity(intent);
                    break;
                // class天赋列表
                case R.id.class_talent_list_ll:
                    // type is put as a String, "0" here and "1" for the next row, so the receiving
                    // screen has to read it back as a String.
                    mIntent = new Intent(mActivity, TalentListActivity.class);
                    mIntent.putExtra("type", "0");
                    mIntent.putExtra("title", "怀旧天赋大厅");
                    startActivity(mIntent);
                    break;
                // tbc天赋列表
                case R.id.tbc_talent_list_ll:
                    mIntent = new Intent(mActivity, TalentListActivity.class);
                    mIntent.putExtra("type", "1");
                    mIntent.putExtra("title", "TBC天赋大厅");
                    startActivity(mIntent);
                    break;
                // class装备
                case R.id.class_gear_ll:
                    // Gear screen takes the same type and title extras as the talent lists.
                    mIntent = new Intent(mActivity, ActivityGear.class);
                    mIntent.putExtra("type", "0");
                    mIntent.putExtra("title",
                            mActivity.getResources().getString(R.string.class_gear));
                    startActivity(mIntent);
                    break;
                // 装备列表
                case R.id.class_gear_list_ll:
                    // GearListActivity is started with no extras at all.
                    mIntent = new Intent(mActivity, GearListActivity.class);
                    startActivity(mIntent);
                    break;
                // class数据库物品
                case R.id.class_database_item_ll:
                    mIntent = new Intent(mActivity, DatabaseItemActivity.class);
                    // Three item-database rows share DatabaseItemActivity and differ only by type
                    // "1", "2" or "3" and the title resource.
                    mIntent.putExtra("type", "1");
                    mIntent.putExtra("title",
                            mActivity.getResources().getString(R.string.class_database_item));
                    startActivity(mIntent);
                    break;
                // tbc数据库物品
                case R.id.tbc_database_item_ll:
                    mIntent = new Intent(mActivity, DatabaseItemActivity.class);
                    mIntent.putExtra("type", "2");
                    mIntent.putExtra("title",
                            mActivity.getResources().getString(R.string.tbc_database_item));
                    startActivity(mIntent);
                    break;
                // wlk数据库物品
                case R.id.wlk_database_item_ll:
                    mIntent = new Intent(mActivity, DatabaseItemActivity.class);
                    mIntent.putExtra("type", "3");
                    mIntent.putExtra("title",
                            mActivity.getResources().getString(R.string.wlk_database_item));
                    startActivity(mIntent);
                    break;
                // Any id not listed above is ignored and nothing starts.
                default:
                    break;
            }
        }
    }


    /**
     * 判断网络状态
     */
    private void checkNetworkConnection() {
        // getNetworkState refreshes the inherited networkConnected flag that the next line reads.
        getNetworkState();
        if (!networkConnected) {// 断网
            noNetworkTv.setVisibility(View.VISIBLE);// 提示网络异常
            // 网络状态监听
            try {
                IntentFilter myIntentFilter = new IntentFilter();
                myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // Registration happens only while offline and only once: a later offline check
                // finds the field set and skips it.
                if (netBraodcastReceiver == null) {// 注册网络监听广播
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, myIntentFilter);
                }
            } catch (Exception e) {
                // A failed registration is only logged; the notice was already made visible before
                // the try block.
                e.printStackTrace();
            }
        }
    }

}
