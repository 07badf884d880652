/*
 * Shows the chat conversations of one user, one row per order, for the buyer or seller side picked
 * by the launching intent. The first page is requested through ChatController with code 20 and
 * later pages with code 103. Results come back in hanlerMessage as code 21 (replace the list) or
 * code 104 (append to it). A ContentObserver on the chat log provider updates the matching row's
 * last message, time and unread count, then swaps that row to the top. Each request is sent only
 * while online; when offline, a banner opens wireless settings and a connectivity receiver is
 * registered, whose onNetChange hides the banner again.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.bean.RChatOrderListResult;
import com.peldadex.app.controller.ChatController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.ChatOrderListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class ChatOrderListActivity extends BaseActivity {

    private ChatController mController;

    private RecyclerView mRecyclerView;

    private ChatOrderListAdapter mAdapter;

    /**
     * Rows shown by the adapter; replaced by each first-page result, extended by load-more and
     * edited in place by the observer.
     */
    private List<RChatOrderListResult> mDatas;

    private Uri uriCommon;

    private MyContentObserver myContentObserver;

    /**
     * Order id of the row last opened, as text; the observer never raises the unread count for
     * this order.
     */
    public String clickOrderId="";

    /**
     * Read from the "is_seller" extra (default 0) and sent with every list request and to the chat
     * screen.
     */
    private int isSeller=0;

    private String titleTop;

    /**
     * Page number sent with load-more; set back to 1 on refresh or restart, and raised only after
     * a non-empty extra page.
     */
    private int listPage=1;

    /**
     * Smallest order id in the latest first page, sent with load-more; ids 15, 9, 12 give 9.
     * Appended pages do not change it.
     */
    private int minId=0;


    private ChatOrderListActivity nowActivity;

    private TextView noNetworkTv;

    private int noNetworkRequestId=0;

    /**
     * Registered lazily, only once, when the device is found offline; unregistered in onDestroy.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_order_list);
        ImageView goBackIv = (ImageView) findViewById(R.id.go_back_iv);
        nowActivity=this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowActivity.onBackPressed();
            }
        });
        initData();
        initController();
        initUI();
        event=this;
        // Must be looked up before checkNetworkConnection, which shows this banner when offline.
        noNetworkTv=(TextView) findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        checkNetworkConnection();
        if(networkConnected){
            mController.sendAsyncMessage(20,isSeller);
        }
        listenChatChange();
        refresh();
    }
    @Override
    protected void onRestart() {
        // Returning to this screen reloads the first page, so a later load-more starts again from
        // page 1.
        checkNetworkConnection();
        if(networkConnected){
            mController.sendAsyncMessage(20,isSeller);
            listPage=1;
        }
        super.onRestart();
    }

    @Override
    protected void hanlerMessage(Message message) {
        super.hanlerMessage(message);
        // 21 carries the first page, 104 an extra page, and 100 asks for the first page again.
        switch (message.what){
            case 21 :
                handleChatOrderList((List)message.obj);
                break;
            case 104 :
                handleChatOrderListMore((List)message.obj);
                break;
            case 100 :
               mController.sendAsyncMessage(20,isSeller);
                break;
        }
    }

    private void handleChatOrderList(List<RChatOrderListResult> datas){
        // Order ids are parsed as int, so a non-numeric id throws here. An empty list leaves minId
        // as it was.
        for(int i=0;i<datas.size();i++){
            int orderId = Integer.parseInt(datas.get(i).getId());
            if(i==0){
                this.minId = orderId;
            }else{
                if(orderId<this.minId){
                    this.minId=orderId;
                }
            }
        }
        mRecyclerView.removeAllViews();
        // mDatas now points to the list passed in, so later appends and observer edits act on that
        // list.
        mDatas=datas;
        mAdapter.setData(mDatas);
        mAdapter.notifyDataSetChanged();

    }

    private void handleChatOrderListMore(List<RChatOrderListResult> datas){
        // An empty extra page shows a hint and keeps listPage, so the next load-more asks for the
        // same page.
        if(datas.size()==0){
            tips("亲，没有更多数据");
            return ;
        }
        // Size before appending; with 10 old rows the view scrolls to position 9, the last old
        // row.
        int datasSize=mDatas.size();
        mDatas.addAll(datas);



        mRecyclerView.removeAllViews();
        mAdapter.setData(mDatas);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(datasSize-1);
        this.listPage++;


    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent= ChatOrderListActivity.this.getIntent();
        // The same title fills the toolbar here and is passed on to the chat screen.
        titleTop=intent.getStringExtra("title");
        isSeller=intent.getIntExtra("is_seller",0);
        TextView titleTv=(TextView) findViewById(R.id.tool_bar_title_tv);
        titleTv.setText(titleTop);
    }

    @Override
    protected void initController() {
        super.initController();
        mController = new ChatController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.order_list_rc);
        mAdapter = new ChatOrderListAdapter(ChatOrderListActivity.this);

        mAdapter.setOnItemClickListener(new ChatOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's item id is used as the order id and sent as a long extra;
                // clickOrderId keeps it as text.
                long orderId =mAdapter.getItemId(position);
                clickOrderId=orderId+"";
                Intent intent = new Intent(ChatOrderListActivity.this, ChatListActivity.class);
                intent.putExtra("order_id",orderId);
                intent.putExtra("is_seller",isSeller);
                intent.putExtra("title",titleTop);
                intent.putExtra("is_push",0);
                // Request code 1; onActivityResult only checks the network again and does not
                // reload.
                startActivityForResult(intent, 1);
            }
        });




        mRecyclerView.setAdapter(mAdapter);

        // Divider line drawn with splitHeight and colorSplit; showLastDivider also draws one under
        // the last row.
        Paint paint = new Paint();
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);


        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).showLastDivider().build());


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        checkNetworkConnection();
    }
    /**
     * Descendant notification is on, so the update_seller and update_buyer child URIs reach the
     * observer.
     */
    public void listenChatChange(){
            //创建一个观察者用于监听
            myContentObserver=new MyContentObserver(new Handler());
            //创建一个Uri,通过这个Uri找到要观察的目标
            uriCommon=Uri.parse("content://com.peldadex.chat.log.provider");
            //注册观察者,注册到指定的Uri
            getContentResolver().registerContentObserver(uriCommon, true, myContentObserver);
    }

    /**
     * Built with a Handler created in onCreate, so onChange runs on the main thread and may touch
     * the adapter.
     */
    private  class MyContentObserver extends ContentObserver {
        public MyContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        //监听到数据变化时会调用此方法
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // An update_seller change reads provider row _id 2 and update_buyer reads row _id 1.
            // Any other URI leaves cursor null and returns early.
            Cursor cursor=null;
            String orderId="";
            String msg="";
            String addTime="";
            int isFriend=0;
            Uri uri3=Uri.parse("content://com.peldadex.chat.log.provider/query");

            if(uri.toString().equals("content://com.peldadex.chat.log.provider/update_seller")){
                cursor=getContentResolver().query(uri3, null,
                        "_id=?", new String[]{"2"}, null);
            }
            if(uri.toString().equals("content://com.peldadex.chat.log.provider/update_buyer")){
                cursor=getContentResolver().query(uri3, null,
                        "_id=?", new String[]{"1"}, null);
            }
            if(cursor!=null&&cursor.getCount()>0){
                // Each row overwrites the values, so only the last row in the cursor is used.
                while (cursor.moveToNext()){
                    int column_order_id=cursor.getColumnIndex("order_id");
                    int column_msg=cursor.getColumnIndex("msg");
                    int column_add_time=cursor.getColumnIndex("add_time");
                    int column_is_friend=cursor.getColumnIndex("is_friend");

                    orderId= cursor.getString(column_order_id);
                    msg= cursor.getString(column_msg);
                    addTime= cursor.getString(column_add_time);
                    isFriend=cursor.getInt(column_is_friend);
                }
                cursor.close();

                int order=-1;
                for(int i=0;mDatas!=null&&i<mDatas.size();i++){
                    if(mDatas.get(i).getId().equals(orderId)){
                        mDatas.get(i).setLast_msg(msg);
                        mDatas.get(i).setChat_time(addTime);
                        // The unread count is raised only for friend messages on orders other than
                        // the one last opened; text "3" becomes "4".
                        if(isFriend==1&&!clickOrderId.equals(orderId)){

                            mDatas.get(i).setNot_read_count((Integer.parseInt(mDatas.get(i).getNot_read_count())+1)+"");
                        }
                        order=i;
                    }
                }
                // 有新消息的订单移到列表顶部
                if(order>0){
                    RChatOrderListResult currentTempData =mDatas.get(order);
                    mDatas.set(order,mDatas.get(0));
                    mDatas.set(0,currentTempData);
                }

                // The adapter is refreshed only when the order is in the current list.
                if(order>-1){
                    mAdapter.setData(mDatas);
                    mAdapter.notifyDataSetChanged();
                }

            }else{
                if(cursor!=null){
                    cursor.close();
                }
                return ;
            }

            System.out.println("change .......");
            super.onChange(selfChange, uri);
        }
    }


    public void refresh(){

        RefreshLayout refreshLayout =(RefreshLayout)findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if(networkConnected){
                    mController.sendAsyncMessage(20,isSeller);
                    listPage=1;

                }
                // Ends the refresh animation after 2000 ms, whether or not the request has
                // answered.
                refreshlayout.finishRefresh(2000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {

                checkNetworkConnection();
                if(networkConnected){
                    // Sends listPage and minId as the paging position; the reply arrives as code
                    // 104.
                    mController.sendAsyncMessage(103,isSeller,listPage,minId);

                }
                refreshlayout.finishLoadMore(2000);
            }
        });

    }

    @Override
    protected void onDestroy() {
        if(netBraodcastReceiver!=null){
            unregisterReceiver(netBraodcastReceiver);
        }

        // The observer is always registered in onCreate, so it is always unregistered; the
        // receiver only if it was created.
        getContentResolver().unregisterContentObserver(myContentObserver);
        super.onDestroy();
    }

    private void checkNetworkConnection(){
        // networkConnected is read right after this call to decide whether to show the banner.
        getNetworkState();
        if(!networkConnected){
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter intentFilter = new IntentFilter();    //创建IntentFilter对象
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // The null check keeps the receiver from being registered twice across repeated
                // offline checks.
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onNetChange(int netMobile) {
        // Only the value 1 counts as connected; any other value leaves the state and banner as
        // they were, and no reload is started.
        if (netMobile==1) {
            networkConnected=true;
            noNetworkTv.setVisibility(View.GONE);
        }
    }

}
