/*
 * Shows one database item's details. onCreate reads the item id and database type from the intent,
 * checks connectivity, and sends request 217 through a DatabaseItemController, or flags it to be
 * sent once onNetChange reports a connection. When a message with what 218 arrives in
 * hanlerMessage, afterGetDetail parses its RResult into a DatabaseItemDetailBean. It then fills
 * the name, English name, id and icon views, picks a detail image and share URL by database type,
 * and tints the names and icon border by quality code.
 */
package com.peldadex.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.R;
import com.peldadex.app.bean.DatabaseItemDetailBean;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.DatabaseItemController;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.utils.ShareBoard;

public class DatabaseItemDetailActivity extends BaseActivity {

    /**
     * Chooses which of the three detail-image and share URL pairs afterGetDetail builds ("1", "2"
     * or "3"). initData overwrites this default with the "type" extra, and any other value leaves
     * both URLs empty.
     */
    private String databaseType = "1";
    /**
     * Item id from the "detailId" extra. It is sent as the request argument and appended to both
     * the detail image URL and the share URL.
     */
    private String detailId;

    private ShareBoard mShareBoard;
    /**
     * Stays null until a successful detail response sets it, together with the detail image URL.
     */
    String shareUrl;
    DatabaseItemDetailBean row;
    private ProgressDialog progressDialog;

    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;
    /**
     * A value of 1 means the detail request was skipped because the device was offline.
     * onNetChange resets it to 0 before resending, so a single reconnect triggers only one
     * request.
     */
    private int noNetworkRequestId = 0;

    private DatabaseItemDetailActivity mActivity;

    private DatabaseItemController mController;

    /**
     * Expects msg.obj to be a String, shows it as a short toast, and closes the progress dialog
     * only if it is on screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String text = (String) msg.obj;
            Toast.makeText(DatabaseItemDetailActivity.this, text, Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_item_detail);

        ImageView goBackIv = findViewById(R.id.go_back_iv);
        mActivity = this;

        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });

        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(
                        android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        event = this;
        // Runs after noNetworkTv is looked up because it may make the banner visible. It also sets
        // networkConnected, which the check below reads.
        checkNetworkConnection();

        // initData must come first so detailId and databaseType are set before the request uses
        // them. initController must run before sendAsyncMessage, because mController is null until
        // then.
        initData();
        initUI();
        initController();

        if(networkConnected){
            mController.sendAsyncMessage(217, detailId, databaseType);
        }else{
            noNetworkRequestId = 1;
        }

    }

    @Override
    protected void hanlerMessage(Message msg) {
        int id = msg.what;
        // Only what 218 is handled, and its obj is cast to RResult.
        if(id == 218){
            RResult result = (RResult) msg.obj;
            afterGetDetail(result);
        }
    }

    private void afterGetDetail(RResult result) {
        // Any code other than 200 shows the server message and closes the screen, so nothing is
        // rendered.
        if(result.getCode()!=200){
            tips(result.getMsg());
            this.finish();
        }else{
            // The payload is a JSON string mapped onto the bean's fields.
            row = JSON.parseObject(result.getData(), DatabaseItemDetailBean.class);
            ImageView iconIv = findViewById(R.id.item_icon_iv);
            TextView nameTv = findViewById(R.id.d_item_name_tv);
            TextView nameEnTv = findViewById(R.id.d_item_name_en_tv);
            TextView idTv = findViewById(R.id.item_id_tv);
            ImageView detailIv = findViewById(R.id.item_detail_iv);

            MyGlideImagerLoader.load(mActivity, row.getIcon(), iconIv, false);
            String detailUrl = "";
            shareUrl = "";
            // For example, type "2" with detailId "1234" loads 1234.jpg from the -70 image folder
            // and sets a share URL on the 70 path with item=1234.
            switch (databaseType){
                case "1":
                    detailUrl = "https://image.itemdb.example/static/item-detail-img-60/"+detailId+".jpg";
                    shareUrl = "http://db.itemdb.example/60/?item="+detailId;
                    break;
                case "2":
                    detailUrl = "https://image.itemdb.example/static/item-detail-img-70/"+detailId+".jpg";
                    shareUrl = "http://db.itemdb.example/70/?item="+detailId;
                    break;
                case "3":
                    detailUrl = "https://image.itemdb.example/static/item-detail-img/"+detailId+".jpg";
                    shareUrl = "http://db.itemdb.example/80/?item="+detailId;
                    break;
                default:
                    break;
            }
            MyGlideImagerLoader.load(mActivity, detailUrl, detailIv, false);
            nameTv.setText(row.getName());
            nameEnTv.setText(row.getName_en());
            idTv.setText("物品ID："+row.getId());
            // Starts from the generic quality colour and common border. Codes q0 to q10 and q13
            // replace both with a matching pair, for example "q4" gives item_quality4 and
            // gear_item_q4_border. Any other code keeps the defaults.
            int color = changeColor(mActivity, R.color.item_quality);
            int bgColor = R.drawable.gear_common_border;
            switch (row.getQ()){
                case "q1":
                    color = changeColor(mActivity, R.color.item_quality1);
                    bgColor = R.drawable.gear_item_q1_border;
                    break;
                case "q2":
                    color = changeColor(mActivity, R.color.item_quality2);
                    bgColor = R.drawable.gear_item_q2_border;
                    break;
                case "q3":
                    color = changeColor(mActivity, R.color.item_quality3);
                    bgColor = R.drawable.gear_item_q3_border;
                    break;
                case "q4":
                    color = changeColor(mActivity, R.color.item_quality4);
                    bgColor = R.drawable.gear_item_q4_border;
                    break;
                case "q5":
                    color = changeColor(mActivity, R.color.item_quality5);
                    bgColor = R.drawable.gear_item_q5_border;
                    break;
                case "q6":
                    color = changeColor(mActivity, R.color.item_quality6);
                    bgColor = R.drawable.gear_item_q6_border;
                    break;
                case "q7":
                    color = changeColor(mActivity, R.color.item_quality7);
                    bgColor = R.drawable.gear_item_q7_border;
                    break;
                case "q8":
                    color = changeColor(mActivity, R.color.item_quality8);
                    bgColor = R.drawable.gear_item_q8_border;
                    break;
                case "q9":
                    color = changeColor(mActivity, R.color.item_quality9);
                    bgColor = R.drawable.gear_item_q9_border;
                    break;
                case "q10":
                    color = changeColor(mActivity, R.color.item_quality10);
                    bgColor = R.drawable.gear_item_q10_border;
                    break;
                case "q13":
                    color = changeColor(mActivity, R.color.item_quality13);
                    bgColor = R.drawable.gear_item_q13_border;
                    break;
                case "q0":
                    color = changeColor(mActivity, R.color.item_quality0);
                    bgColor = R.drawable.gear_item_q0_border;
                    break;
                default:
                    break;
            }
            // Both name lines share the quality colour, and the icon gets the matching border
            // drawable.
            nameTv.setTextColor(color);
            nameEnTv.setTextColor(color);
            iconIv.setBackgroundResource(bgColor);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Both values come from the launching intent and are read before any request is sent.
        databaseType = intent.getStringExtra("type");
        detailId = intent.getStringExtra("detailId");

        TextView titleTv = findViewById(R.id.tool_bar_title_tv);
        titleTv.setText("物品详情");
    }

    @Override
    protected void initController() {
        mController = new DatabaseItemController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        ImageView databaseItemShareIv = findViewById(R.id.database_item_share_iv);
        databaseItemShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBroadView();
            }
        });
        // Created once here. The handler dismisses it only if it is showing.
        progressDialog = new ProgressDialog(this);
    }

    private void showBroadView() {

    }

    /**
     * getNetworkState refreshes networkConnected. When offline, the banner is shown and a
     * CONNECTIVITY_CHANGE receiver is registered. The null check keeps repeated calls from
     * registering a second receiver. A failure is only printed, which leaves the screen without a
     * receiver.
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try{
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                if(null == netBraodcastReceiver){
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, filter);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onNetChange(int type) {
        // Only type 1 counts as connected. Other types leave the state and banner unchanged.
        if(type==1){
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            if (noNetworkRequestId == 1) {
                noNetworkRequestId = 0;
                mController.sendAsyncMessage(217, detailId, databaseType);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters only if a receiver was registered, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }
}
