/*
 * Shows the chat for one order between buyer and seller, with the order's goods in a header and a
 * text box for sending messages. onCreate reads the order id, role and push flag from the intent,
 * then asks ChatController for the first history page (22) and the goods detail (26). Replies come
 * back through hanlerMessage as 23 and 27, and after a send (24) as 25. A successful send is
 * written into the chat log content provider row for the user's role; MyContentObserver reads that
 * row back and appends its messages for the same order, so sent text reaches the list through the
 * provider rather than directly. Pull-down refresh loads older pages above the current ones, and
 * every request is gated on networkConnected.
 */
package com.peldadex.app.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.MsgCutBean;
import com.peldadex.app.bean.RChatListResult;
import com.peldadex.app.bean.RGoodsDetailResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.ChatController;
import com.peldadex.app.custom.MongoliaImageView;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.ChatListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one order's chat for its whole life: orderId and isSeller are set once in initData, and
 * the observer, receiver and click handlers all read them.
 */
public class ChatListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private ChatListAdapter mAdapter;
    private ChatController mController;

    /**
     * Besides the role, it picks which provider uri (update_buyer or update_seller) and which row
     * _id ("1" or "2") is written after a send and read back by the observer.
     */
    private int isSeller =  0; //0买家  1卖家
    /**
     * Number of the next history page to request; starts at 1 and is raised after each page
     * handled by handleList, so the first pull-down asks for page 2.
     */
    private int listPage = 1;
    /**
     * Only the value 1 changes behaviour, in onBackPressed.
     */
    private int isPush; //0应用内部跳转聊天  1 推送消息

    //留言内容
    private long orderId;
    /**
     * Cleared only after a send reply with code 200, so the text stays in the box when the server
     * rejects it.
     */
    private EditText msgEt;

    //检测网络
    private int noNetworkRequestId = 0;
    /**
     * Made visible by checkNetworkConnection when offline and hidden by onNetChange; tapping it
     * opens the system wireless settings.
     */
    private TextView noNetworkTv;
    /**
     * Created and registered at most once, the first time the network is found down, and
     * unregistered in onDestroy only if it exists.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

    //监听聊天消息的变化
    private MyContentObserver myContentObserver;
    private Uri uriCommon;

    //退出时间
    private long exitTime;

    //布局的变化
    private int screenHeight = 0;//屏幕高度
    /**
     * One third of the screen height in pixels; moves of the root layout larger than this are
     * taken as the soft keyboard opening or closing.
     */
    private int keyHeight = 0;//软件盘弹起后所占高度阀值

    private ChatListActivity nowActivity;

    /**
     * Runs on the main thread because its Handler is created in listenChatChange during onCreate,
     * so it may touch the adapter and RecyclerView directly.
     */
    private class MyContentObserver extends ContentObserver {

        public MyContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {

            Uri query_uri = Uri.parse("content://com.peldadex.chat.log.provider/query");
            Cursor cursor = null ;

            // Only the update uri for the current role is handled; any other change under the
            // provider leaves cursor null and nothing is added. A buyer reads row _id 1 and a
            // seller row _id 2, the rows handleChatResult writes.
            if(isSeller==1 && uri.toString().equals("content://com.peldadex.chat.log.provider/update_seller")){


                cursor = getContentResolver().query(query_uri, null, "_id=?", new String[]{"2"}, null);

            }

            if(isSeller==0 && uri.toString().equals("content://com.peldadex.chat.log.provider/update_buyer")){

                cursor = getContentResolver().query(query_uri, null, "_id=?", new String[]{"1"}, null);


            }

            if(cursor!=null && cursor.getCount()>0 ){

                while (cursor.moveToNext()) {

                    int order_id = cursor.getColumnIndex("order_id");
                    int msg = cursor.getColumnIndex("msg");
                    int add_time = cursor.getColumnIndex("add_time");
                    int type = cursor.getColumnIndex("type");
                    int is_friend = cursor.getColumnIndex("is_friend");

                    int orderIdReal =  cursor.getInt(order_id);
                    String msgReal =  cursor.getString(msg);
                    String addTimeReal =   cursor.getString(add_time);
                    String typeReal =   cursor.getString(type);
                    String is_friendReal =   cursor.getString(is_friend);


                    // The row holds whichever order was last written, so rows for another order
                    // are skipped; the int order_id is widened to long for the comparison.
                    if(ChatListActivity.this.orderId == orderIdReal){

                        String content_app = cursor.getString(cursor.getColumnIndex("content_app"));

                        // Without content_app the row's msg becomes one bubble. Otherwise
                        // content_app is a JSON array of MsgCutBean and each element becomes its
                        // own bubble, with content from getMsg and type from getIs_img, while time
                        // and is_friend come from the row. The array written by handleChatResult
                        // has one element with is_img "0", so one text item is appended.
                        if(content_app==null || content_app.equals("")){

                            RChatListResult item  =  new RChatListResult();
                            item.setIs_friend(is_friendReal);
                            item.setAdd_time(addTimeReal);
                            item.setContent(msgReal);
                            item.setType(typeReal);

                            mAdapter.addOneItem(item);
                            // Scrolls to the new last item so the appended message is visible.
                            mRecyclerView.scrollToPosition(mAdapter.getItemCount() -1);

                        }else {


                            List<MsgCutBean> list =  JSON.parseArray(content_app, MsgCutBean.class);

                            for(MsgCutBean item: list){

                                RChatListResult chatListResult  = new RChatListResult();

                                chatListResult.setIs_friend(is_friendReal);
                                chatListResult.setAdd_time(addTimeReal);
                                chatListResult.setContent(msgReal);
                                chatListResult.setType(typeReal);

                                chatListResult.setContent(item.getMsg());
                                chatListResult.setType(item.getIs_img());


                                mAdapter.addOneItem(chatListResult);
                                mRecyclerView.scrollToPosition(mAdapter.getItemCount() -1);
                            }



                        }


                    }
                }
            }

            if(cursor!=null){
                cursor.close();
            }

            super.onChange(selfChange, uri);
        }
    }

    /**
     * Dispatches controller replies by what: 23 carries the parsed history page, 25 the raw send
     * reply and 27 the raw goods detail reply; any other value is ignored.
     */
    @Override
    protected void hanlerMessage(Message msg) {


        switch (msg.what){

            case 23:
                List<RChatListResult>  list = ( List<RChatListResult>  )msg.obj;

                // Empty or null pages never reach handleList, so listPage is not advanced when the
                // server has no more history.
                if(list!=null && list.size() !=0){

                    handleList(list);
                }

                break;

            case 25:

                RResult result  = (RResult) msg.obj;

                handleChatResult(result);


                break;

            case 27:

                 result  = (RResult) msg.obj;

                // Only code 200 counts as success; anything else shows the server message and
                // leaves the header unfilled.
                if(result.getCode() != 200){

                     tips(result.getMsg());
                }else {
                    RGoodsDetailResult goods  = JSON.parseObject(result.getData(), RGoodsDetailResult.class);
                    handleGoods(goods);

                }

                break;

        }


    }

    /**
     * Fills the goods header from the detail reply and makes the header open GoodsDetailActivity.
     */
    private void handleGoods(final RGoodsDetailResult goods) {

        MongoliaImageView mongoliaIv = findViewById(R.id.mongolia_iv);
        TextView goodsNameTv = findViewById(R.id.goods_name_tv);
        TextView goodsCategoryTv = findViewById(R.id.goods_category_tv);
        TextView goodsOtherMoneyTv = findViewById(R.id.goods_other_money_tv);
        TextView goodsCompleteTv = findViewById(R.id.goods_complete_tv);
        TextView goodsPriceTv = findViewById(R.id.goods_price_tv);
        TextView goodsServerTv = findViewById(R.id.goods_server);


        MyGlideImagerLoader.load(this,goods.getCover(),mongoliaIv,false);

        goodsNameTv.setText(goods.getName());
        goodsCategoryTv.setText(goods.getCategory());
        goodsOtherMoneyTv.setText(goods.getMoney_info());
        goodsCompleteTv.setText(goods.getTransfer());
        goodsPriceTv.setText(goods.getPrice());
        goodsServerTv.setText(goods.getServer());

        LinearLayout linearLayout = findViewById(R.id.order_goods_ll);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(ChatListActivity.this, GoodsDetailActivity.class);
                // The goods id arrives as a string; Long.parseLong throws NumberFormatException
                // unless it is a plain decimal number.
                mIntent.putExtra("detail_id", Long.parseLong(goods.getId()));
                startActivity(mIntent);
            }
        });
    }

    /**
     * On code 200 only the first returned message (index 0) is written to the provider row for
     * this role, with is_friend 0 and a one-element content_app array. An empty list writes
     * nothing but still clears the input.
     */
    private void handleChatResult(RResult result) {

        if (result.getCode() != 200) {

            tips(result.getMsg()) ;

        } else {

            List<RChatListResult>  list =   JSON.parseArray(result.getData(),RChatListResult.class);

            if (isSeller == 0 && list.size()> 0) {

                Uri uri = Uri.parse("content://com.peldadex.chat.log.provider/update_buyer");//呼叫者

                ContentValues values = new ContentValues();//要考虑更新主键问题

                values.put("order_id",orderId);
                values.put("msg",list.get(0).getContent());
                values.put("add_time",list.get(0).getAdd_time());
                values.put("type",list.get(0).getType());
                values.put("is_friend",0);

               List<MsgCutBean> jsonList =  new ArrayList<>();

                MsgCutBean item = new MsgCutBean();
                item.setIs_img("0");
                item.setMsg(list.get(0).getContent());
                jsonList.add(item);

                values.put("content_app",JSONObject.toJSONString(jsonList));


                // Row _id 1 is the buyer row, read back by the observer when isSeller is 0.
                getContentResolver().update(uri, values, "_id=?", new String[]{"1"});
            }

            if (isSeller == 1 && list.size()> 0) {

                Uri uri = Uri.parse("content://com.peldadex.chat.log.provider/update_seller");//呼叫者
                ContentValues values = new ContentValues();//要考虑更新主键问题


                values.put("order_id",orderId);
                values.put("msg",list.get(0).getContent());
                values.put("add_time",list.get(0).getAdd_time());
                values.put("type",list.get(0).getType());
                values.put("is_friend",0);


                List<MsgCutBean> jsonList = new ArrayList<>();

                MsgCutBean item = new MsgCutBean();
                item.setIs_img("0");
                item.setMsg(list.get(0).getContent());
                jsonList.add(item);

                values.put("content_app",JSONObject.toJSONString(jsonList));

                // Row _id 2 is the seller row, read back by the observer when isSeller is 1.
                getContentResolver().update(uri, values, "_id=?", new String[]{"2"});
            }

            msgEt.setText("");
        }
    }

    /**
     * Page 1 replaces the adapter data; later pages are prepended with addMoreInTopItem so older
     * history appears above the current messages.
     */
    private void handleList(List<RChatListResult>  result) {

        if(listPage==1){
            mAdapter.setData(result);
            mAdapter.notifyDataSetChanged();

            // Scrolling to the bottom and the read-time request (28) only happen when the first
            // page has at least one item.
            if(result.size()>0){
                mRecyclerView.scrollToPosition(result.size() - 1);

                //修改为已读 时间
                mController.sendAsyncMessage(28, orderId, isSeller);
            }

            if(result == null || result.size()==0){
                tips("亲，暂无聊天内容");
            }

        }else {

            mAdapter.addMoreInTopItem(result);

            if(result == null || result.size()==0){

                tips("亲，没有更多聊天消息");
            }
        }

        // Raised after every handled page: once page 1 is loaded, listPage becomes 2 and the next
        // pull-down asks for page 2.
        listPage ++ ;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_list);
        mRecyclerView = findViewById(R.id.chat_list_rc);

        mAdapter = new ChatListAdapter(this);

        // Order matters: initData must run before the first request so orderId and isSeller are
        // set, and initUI needs mRecyclerView and mAdapter created above.
        initData();
        initController();
        initUI();

        event  = this;

        //停网网络提示语
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(mIntent);
            }
        });

        // Sets networkConnected before the first requests; when offline, neither the history
        // request nor the goods request is sent, and nothing here retries them.
        checkNetworkConnection();

        //获取聊天记录
        if(networkConnected){
            // Request 22 takes the order, the page number (1 here) and the role; the page arrives
            // as 23.
            mController.sendAsyncMessage(22,orderId,listPage,isSeller);
        }

        TextView sendTv = findViewById(R.id.chat_send_tv);
        msgEt = findViewById(R.id.msg_et);


        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenHeight = dm.heightPixels;
        // With a 1920 px tall screen, keyHeight is 640, so only a shift of more than 640 px
        // counts.
        keyHeight = screenHeight/3;


        LinearLayout mLlRypview = (LinearLayout) findViewById(R.id.root_ll);
        mLlRypview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软件盘是开启的
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
                    // Zero bottoms are ignored, which skips the first layout pass; the root
                    // shrinking by more than keyHeight means the keyboard opened, so the newest
                    // message is kept in view above it.
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                    // The opposite move, the root growing by more than keyHeight, is treated as
                    // the keyboard closing, and the list scrolls back to the newest message.
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        });

        sendTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only input is trimmed to empty and rejected with a tip.
                String msg = msgEt.getText().toString().trim();

                if(TextUtils.isEmpty(msg)){

                    tips("亲，消息内容不能为空");

                }else {

                    checkNetworkConnection();

                    if(networkConnected){
                        // Request 24 takes the order id and role as strings; the reply arrives as
                        // 25, and handleChatResult clears the box on success.
                        mController.sendAsyncMessage(24, orderId + "", isSeller + "", msg);
                    }
                }
            }
        });
        
        //监听聊天记录内容的变化
        listenChatChange();

        //下拉刷新
        refresh();

        ImageView backIv = findViewById(R.id.go_back_iv);

        // Kept for the anonymous listener so the back icon runs the same onBackPressed logic as
        // the system back key.
        nowActivity = this;

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowActivity.onBackPressed();
            }
        });

        if(networkConnected){
            // Goods detail request; the reply arrives as 27 and fills the header through
            // handleGoods.
            mController.sendAsyncMessage(26, orderId);
        }

        NfuApplication.isNeedGetNotReadCount = true;;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent mIntent = getIntent();
        // Missing extras default to 0, so an intent without order_id gives orderId 0 and a buyer
        // role.
        orderId = mIntent.getLongExtra("order_id",0);

        isSeller  =   mIntent.getIntExtra("is_seller",0); // 0 买家 ，1 卖家

        isPush  =   mIntent.getIntExtra("is_push",0); // 0 内部跳转 ，1 推送

        String title =  mIntent.getStringExtra("title");

        TextView barTitleTv  = findViewById(R.id.tool_bar_title_tv);
        barTitleTv.setText(title);


    }

    @Override
    protected void initController() {
        super.initController();
        mController = new ChatController(this);

        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {

        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Watches the whole provider authority with notifyForDescendants true, so changes reported on
     * the update_buyer and update_seller child uris reach MyContentObserver.
     */
    public void  listenChatChange(){

        //正在 呼叫的 应用向访问提供者插入数据
        //数据库发生改变 会 调用这个方法
        myContentObserver = new MyContentObserver(new Handler());
        uriCommon = Uri.parse("content://com.peldadex.chat.log.provider");

        getContentResolver().registerContentObserver(uriCommon, true, myContentObserver);
    }

    //下拉刷新
    public void refresh() {

        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                checkNetworkConnection();

                if(networkConnected){
                    mController.sendAsyncMessage(22,orderId,listPage,isSeller);
                }

                // finishRefresh(2000) closes the pull indicator after 2000 ms whether or not the
                // page has arrived; when offline no request is made, but the indicator still
                // closes.
                refreshlayout.finishRefresh(2000);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opened from a push message: goes to HomeActivity and finishes instead of returning a
        // result to a caller.
        if(isPush == 1){
            //推送消息直接跳转到主页面
            System.out.println("点击了返回");
            Intent i = new Intent(this, HomeActivity.class);
            i.putExtra("tab_card",2); // HomeActivity reads tab_card (was tab_id)
            startActivity(i);
            finish();

        }else {
            // Otherwise returns result code 1 to the caller, with the starting intent carrying
            // order_id.
            Intent mIntent = getIntent();
            orderId = mIntent.getLongExtra("order_id",0);
            mIntent.putExtra("order_id",orderId);
            setResult(1,mIntent);
            finish();
        }


    }

    @Override
    protected void onDestroy() {

        // The receiver exists only if the network was found down during this activity, hence the
        // null check; the observer is always registered in onCreate.
        if(netBraodcastReceiver != null){
            this.unregisterReceiver(netBraodcastReceiver);//销毁广播
        }
        getContentResolver().unregisterContentObserver(myContentObserver);

        super.onDestroy();
    }

    /**
     * Refreshes networkConnected through getNetworkState. When offline, it shows the banner and
     * registers a CONNECTIVITY_ACTION receiver only once, so repeated calls from send and refresh
     * do not register it again. Registration errors are printed and ignored.
     */
    private void checkNetworkConnection() {

        getNetworkState();

        if (!networkConnected) {

            noNetworkTv.setVisibility(View.VISIBLE);


            try {
                IntentFilter filter = new IntentFilter();// 创建IntentFilter对象
                /**
                 * 网络状态发生变化
                 *什么时候网络状态发生变化？
                 *1>网络状态从无到有，或者从有到无
                 *2>wifi和数据流量状态发生变化；
                 *权限：android.permission.ACCESS_NETWORK_STATE
                 */
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

                if(netBraodcastReceiver==null){
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    this.registerReceiver(netBraodcastReceiver, filter);// 注册Receiver
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onNetChange(int netMobile) {
        // Only 1 is treated as connected; other values leave networkConnected and the banner
        // unchanged, and no pending request is retried here.
        if (netMobile == 1) {

            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);

        }
    }
}
