/*
 * Shows the chat for one goods consultation, identified by relation_id and goods_id from the
 * launching intent, with the goods summary on top and a paged message list below. onCreate reads
 * the extras, checks the network and asks the controller for the first chat page and the goods
 * detail. Results reach hanlerMessage under their own codes: 242 carries a chat page, 240 the
 * goods detail and 25 the result of a send. The goods result decides isSeller and only then starts
 * a content observer. After a successful send, the newest message is written to provider row 1
 * (buyer) or 2 (seller); when that row's change URI is reported, the observer reads the row back
 * and appends it.
 */
package com.peldadex.app.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.ConsultChatListBean;
import com.peldadex.app.bean.ConsultGoodsDetailBean;
import com.peldadex.app.bean.RChatListResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.ConsultController;
import com.peldadex.app.custom.MongoliaImageView;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.ConsultChatListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ConsultChatListActivity extends BaseActivity {
    private ConsultController mController;

    private RecyclerView mRecyclerView;
    private ConsultChatListAdapter mAdapter;

    private MyContentObserver myContentObserver;
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private Uri uriCommon;
    private EditText msgEt;

    // 是否是卖家,0 不是，1 是
    private int isSeller = 0;
    private int toSeller = -1;
    private long exitTime;
    /**
     * Filled from the display metrics in onCreate and used only to derive keyHeight.
     */
    private int screenHeight;
    private int keyHeight; // 软件盘弹起后所占高度阀值
    // 当前Activity
    private ConsultChatListActivity nowActivity;
    private TextView noNetworkTv;

    // 分页
    private int listPage = 1;
    /**
     * Mirrors what the adapter holds: page 1 replaces it, and each later page is inserted at index
     * 0.
     */
    private List<ConsultChatListBean> listDatas = new ArrayList<ConsultChatListBean>();

    //  是否是推送进入
    private int isPush;

    // 关联id
    private long relationId;
    private String goodsId;

    private int noNetworkRequestId = 0;

    @Override
    protected void hanlerMessage(Message msg) {
        switch (msg.what) {
            case 242:
                List<ConsultChatListBean> datas = (List<ConsultChatListBean>) msg.obj;
                // An empty or null page is dropped here, so handleList does not run and listPage
                // stays the same; the next refresh asks for that page again.
                if (datas == null || datas.size() == 0) {
                    break;
                }
                handleList(datas);
                break;

            case 25:
                RResult rResult = (RResult) msg.obj;
                handleChatResult(rResult);
                break;

            case 240:
                RResult res = (RResult) msg.obj;
                // On any code other than 200 the server message is shown and the data string is
                // never parsed.
                if (res.getCode() != 200) {
                    tips(res.getMsg());
                    break;
                }

                // The data field is a JSON string that fastjson maps onto the goods bean.
                ConsultGoodsDetailBean goodsDetail = JSON.parseObject(res.getData(), ConsultGoodsDetailBean.class);
                handleGoods(goodsDetail);
                break;
        }
    }

    /**
     * 加载商品信息
     *
     * @param goodsDetail
     */
    private void handleGoods(final ConsultGoodsDetailBean goodsDetail) {
        // 商品页的信息
        MongoliaImageView mongoliaIv = (MongoliaImageView) this.findViewById(R.id.mongolia_iv);
        TextView goodsNameTv = (TextView) this.findViewById(R.id.goods_name_tv);
        TextView goodsCategoryTv = (TextView) this.findViewById(R.id.goods_category_tv);
        TextView goodsOtherMoneyTv = (TextView) this.findViewById(R.id.goods_other_money_tv);
        TextView goodsCompleteTv = (TextView) this.findViewById(R.id.goods_complete_tv);
        TextView goodsPriceTv = (TextView) this.findViewById(R.id.goods_price_tv);
        TextView goodsServer = (TextView) this.findViewById(R.id.goods_server);

        MyGlideImagerLoader.load(this, goodsDetail.getCover(), mongoliaIv, false);
        goodsNameTv.setText(goodsDetail.getName());
        goodsCategoryTv.setText(goodsDetail.getCategory());
        goodsOtherMoneyTv.setText(goodsDetail.getMoney_info());
        goodsCompleteTv.setText(goodsDetail.getTransfer());
        goodsPriceTv.setText(goodsDetail.getPrice());
        goodsServer.setText(goodsDetail.getServer());

        // 判断是否是卖家
        String user_id = ((NfuApplication) this.getApplication()).mRLoginResult.getUser_id();
        // The viewer counts as seller when the logged-in user added the goods. This flag picks
        // which provider row a send writes, which change URI the observer reacts to, and the role
        // value sent with each message.
        if (goodsDetail.getAdd_user_id().equals(user_id)) {
            isSeller = 1;
        } else {
            isSeller = 0;
        }

        // 所有数据都加载完成，开启数据库变化监听
        listenChatChange();

        LinearLayout orderGoodsLl = (LinearLayout) this.findViewById(R.id.order_goods_ll);

        // 跳转商品页
        orderGoodsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConsultChatListActivity.this, GoodsDetailActivity.class);
                // GoodsDetailActivity receives detail_id as a long, so the goods id must be
                // numeric text or parseLong throws.
                intent.putExtra("detail_id", Long.parseLong(goodsDetail.getId()));
                startActivity(intent);
            }
        });
    }

    /**
     * 发送聊天消息
     *
     * @param rResult
     */
    private void handleChatResult(RResult rResult) {
        // On failure the typed text stays in the input so the user can send again.
        if (rResult.getCode() != 200) {
            tips(rResult.getMsg());
            return;
        }

        // This local list hides the field of the same name, and only its first element is used
        // below.
        List<RChatListResult> listDatas = JSON.parseArray(rResult.getData(), RChatListResult.class);

        // 买家发消息后修改买家id为1的数据为刚发出的消息内容
        if (isSeller == 0) {
            if (listDatas.size() > 0) {
                Uri uri = Uri.parse("content://com.peldadex.consult.log.provider/update_buyer");
                ContentValues values = new ContentValues();
                values.put("relation_id", relationId); // was written as order_id, which no reader of the row reads
                values.put("msg", listDatas.get(0).getContent());
                values.put("add_time", listDatas.get(0).getAdd_time());
                values.put("type", listDatas.get(0).getType());
                values.put("is_friend", 0);
                getContentResolver().update(uri, values, "_id=?", new String[]{"1"});
            }
        }

        // 卖家发消息后修改卖家id为2的数据为刚发出的消息内容
        if (isSeller == 1) {
            if (listDatas.size() > 0) {
                Uri uri = Uri.parse("content://com.peldadex.consult.log.provider/update_seller");
                ContentValues values = new ContentValues();
                values.put("relation_id", relationId); // was written as order_id, which no reader of the row reads
                values.put("msg", listDatas.get(0).getContent());
                values.put("add_time", listDatas.get(0).getAdd_time());
                values.put("type", listDatas.get(0).getType());
                values.put("is_friend", 0);
                getContentResolver().update(uri, values, "_id=?", new String[]{"2"});
            }
        }

        // The input is cleared only after a 200 result.
        msgEt.setText("");
    }

    /**
     * 加载数据
     *
     * @param datas
     */
    private void handleList(List<ConsultChatListBean> datas) {
        // Page 1 replaces the adapter data and scrolls to the newest item; every later page is
        // placed above the items already shown.
        if (listPage == 1) {
            mAdapter.setData(datas);
            mAdapter.notifyDataSetChanged();

            this.listDatas = datas;

            // 进页面时寻到底部
            if (datas.size() > 1) {
                mRecyclerView.scrollToPosition(datas.size() - 1);
            }

            if (datas == null || datas.size() == 0) {
                tips("亲，暂无聊天内容");
            }
        } else {
            mAdapter.addMoreInTopItem(datas);
            this.listDatas.addAll(0, datas);

            if (datas == null || datas.size() == 0) {
                tips("亲，没有更多聊天消息");
            }
        }

        // Incremented after each page that reaches this method, so the next request, for example
        // page 2 after page 1, asks for the following page.
        listPage++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_chat_list);

        // view
        mRecyclerView = (RecyclerView) this.findViewById(R.id.consult_chat_list_rc);
        // adapter
        mAdapter = new ConsultChatListAdapter(this);

        // initData must run first because it sets goodsId and relationId, which the first requests
        // below send; the controller must exist before sendAsyncMessage is called.
        initData();
        initController();
        initUI();

        event = this;

        noNetworkTv = (TextView) this.findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system wireless settings screen when the no-network banner is tapped.
                startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
            }
        });

        // Sets networkConnected and, when offline, shows the banner and registers the connectivity
        // receiver.
        checkNetworkConnection();
        if (networkConnected) {
            // 聊天列表第一页
            mController.sendAsyncMessage(241, goodsId, relationId + "", listPage + "");
        }

        // 发送聊天消息
        TextView chatSendTv = (TextView) this.findViewById(R.id.chat_send_tv);
        msgEt = (EditText) this.findViewById(R.id.msg_et);

        // 判断软件盘是否弹起
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenHeight = metric.heightPixels;     // 屏幕高度（像素）
        // A third of the screen height is the threshold for a keyboard change: on a 1920-pixel
        // screen keyHeight is 640, so the root's bottom must move by more than 640 pixels to
        // count.
        keyHeight = screenHeight / 3;

        LinearLayout rootLl = (LinearLayout) this.findViewById(R.id.root_ll);
        rootLl.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A bottom that shrinks by more than keyHeight means the keyboard opened, and one
                // that grows by more means it closed; both keep the newest message in view. The
                // zero checks skip layouts where either bottom is still 0.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                    // 软件盘收起
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        });

        chatSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces is rejected as empty.
                String content = msgEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    tips("亲，消息内容不能为空");
                    return;
                }

                // 判断是否有网
                checkNetworkConnection();

                if (networkConnected) {
                    // Sends relation id, role and text; nothing is added to the list here, since
                    // the message appears through the send result and the observer.
                    mController.sendAsyncMessage(24, relationId + "", isSeller + "", content);
                }
            }
        });

        // Only attaches the pull-to-refresh listener; no page is loaded at this point.
        refresh();

        // 返回键
        ImageView goBackIv = (ImageView) this.findViewById(R.id.go_back_iv);

        nowActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowActivity.onBackPressed();
            }
        });


        // Reuses the network state from the check made earlier in onCreate.
        if (networkConnected) {
            // 买家卖家消息对应的商品信息
            mController.sendAsyncMessage(239, goodsId, "" + relationId);
        }

        // 允许重新获取聊天列表的未读总数
        NfuApplication.isNeedGetNotReadCount = true;
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // relationId falls back to 0 when the extra is absent.
        relationId = intent.getLongExtra("relation_id", 0);
        goodsId = intent.getStringExtra("goods_id");
        isPush = intent.getIntExtra("is_push", 0);

        String title = intent.getStringExtra("title");
        // 标题
        TextView titleTv = (TextView) this.findViewById(R.id.tool_bar_title_tv);
        titleTv.setText(title);
    }

    @Override
    protected void initController() {
        super.initController();
        mController = new ConsultController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

    }

    /**
     * 开启消息监听
     */
    public void listenChatChange() {
        // new Handler() binds to the looper of the calling thread, so onChange runs on that
        // thread.
        myContentObserver = new MyContentObserver(new Handler());

        uriCommon = Uri.parse("content://com.peldadex.consult.log.provider");
        // Passing true also reports changes to descendant URIs, so updates under update_buyer and
        // update_seller arrive with their own URI.
        getContentResolver().registerContentObserver(uriCommon, true, myContentObserver);
    }

    /**
     * 查询数据库
     */
    private class MyContentObserver extends ContentObserver {

        public MyContentObserver(Handler handler) {
            super(handler);
        }

        /**
         * The single-argument callback does nothing; the two-argument override below does the
         * work.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            Uri uriQuery = Uri.parse("content://com.peldadex.consult.log.provider/query");
            Cursor cursor = null;

            // 接收消息属于自己
            if (isSeller == 1 && uri.toString().equals("content://com.peldadex.consult.log.provider/update_seller")) {
                // 卖家聊天内容，查询对应消息卖家id为2
                cursor = getContentResolver().query(uriQuery, null, "_id=?", new String[]{"2"}, null);
            }

            if (isSeller == 0 && uri.toString().equals("content://com.peldadex.consult.log.provider/update_buyer")) {
                // 买家聊天内容，查询对应消息id为1
                cursor = getContentResolver().query(uriQuery, null, "_id=?", new String[]{"1"}, null);
            }

            // Each returned row is turned into one chat item; columns are looked up by name.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int relationIdColumn = cursor.getColumnIndex("relation_id");
                    int messageColumn = cursor.getColumnIndex("msg");
                    int addTimeColumn = cursor.getColumnIndex("add_time");
                    int typeColumn = cursor.getColumnIndex("type");
                    int isFriendColumn = cursor.getColumnIndex("is_friend");
                    int userAvatarColumn = cursor.getColumnIndex("user_avatar");
                    int msgIdColumn = cursor.getColumnIndex("msg_id");
                    int userIdColumn = cursor.getColumnIndex("send_user_id");
                    int toUserIdColumn = cursor.getColumnIndex("to_user_id");

                    // 关联id
                    int relationId = cursor.getInt(relationIdColumn);
                    // 消息内容
                    String message = cursor.getString(messageColumn);
                    // 发送时间
                    String addTime = cursor.getString(addTimeColumn);
                    // 消息类型
                    String type = cursor.getString(typeColumn);
                    // 是否好友
                    String isFriend = cursor.getString(isFriendColumn);
                    // 用户图像
                    String userAvatar = cursor.getString(userAvatarColumn);
                    // 消息 id
                    String msgId = cursor.getString(msgIdColumn);
                    // 发送ID
                    String fromUserId = cursor.getString(userIdColumn);
                    // 收信id
                    String toUserId = cursor.getString(toUserIdColumn);

                    // 判断添加到自己
                    if (ConsultChatListActivity.this.relationId == relationId) {
                        ConsultChatListBean consultChatListBean = new ConsultChatListBean();
                        consultChatListBean.setId(msgId);
                        consultChatListBean.setIs_friend(isFriend);
                        consultChatListBean.setAdd_time(addTime);
                        consultChatListBean.setContent(message);
                        consultChatListBean.setType(type);
                        consultChatListBean.setFrom_user_avatar(userAvatar);
                        consultChatListBean.setFrom_user_id(fromUserId);
                        consultChatListBean.setTo_user_id(toUserId);

                        System.out.println("收到售前消息：" + consultChatListBean.getContent());
                        System.out.println(consultChatListBean.getAdd_time());
                        System.out.println(consultChatListBean.getId());

                        // The item goes to the end of the adapter's list, the newest position.
                        mAdapter.addOneItem(consultChatListBean);

                        // 滚动到最低部
                        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                    }
                }
            }

            // The cursor is closed whenever a query ran, including when it had no rows.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 下拉刷新
     */
    public void refresh() {
        RefreshLayout refreshLayout = (RefreshLayout) this.findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 判断是否有网
                checkNetworkConnection();

                if (networkConnected) {
                    // 加载下一页聊天记录
                    mController.sendAsyncMessage(241, goodsId, relationId + "", listPage + "");
                }

                // The refresh indicator closes after a 2000 ms delay, whether or not a request was
                // sent.
                refreshLayout.finishRefresh(2000);
            }
        });
    }

    /**
     * 返回返回键
     */
    @Override
    public void onBackPressed() {
        // When opened from a push (is_push 1), back opens HomeActivity on tab 2 and then closes
        // this screen.
        if (isPush == 1) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("tab_card", 2); // HomeActivity reads tab_card (was tab_id)
            startActivity(intent);

            ConsultChatListActivity.this.finish();
        } else {
            // Otherwise the starting intent is returned with result code 1 and the relation_id
            // extra, read back from that same intent.
            Intent intent = getIntent();
            relationId = intent.getLongExtra("relation_id", 0);
            intent.putExtra("relation_id", relationId);
            setResult(1, intent);

            finish();
        }
    }

    /**
     * 注销广播和数据库监听
     */
    @Override
    protected void onDestroy() {
        // Both the receiver and the observer are created lazily, so each is unregistered only if
        // it was set up.
        if (netBraodcastReceiver != null) {
            this.unregisterReceiver(netBraodcastReceiver);
        }

        if (myContentObserver != null) {
            getContentResolver().unregisterContentObserver(myContentObserver);
        }

        super.onDestroy();
    }

    /**
     * 监听网络连接状况
     */
    private void checkNetworkConnection() {
        // Updates the inherited networkConnected flag before it is tested.
        getNetworkState();
        if (networkConnected == false) {
            noNetworkTv.setVisibility(View.VISIBLE);

            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // 广播要在此刻重新注册一下
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();

                    // 注册广播
                    this.registerReceiver(netBraodcastReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广播接收
     *
     * @param netState
     */
    @Override
    public void onNetChange(int netState) {
        // Only state 1 marks the network as connected and hides the banner; other states leave
        // both as they are.
        if (netState == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
        }
    }
}
