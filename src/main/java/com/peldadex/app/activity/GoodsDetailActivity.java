/*
 * Shows one listing's details and lets the user collect it, buy it, and read or post messages to
 * the seller. onCreate binds the views, reads the listing id from the intent, creates a trade
 * controller and a message controller with this activity as their listener, and, when online,
 * sends async requests with codes 18 (detail) and 125 (message page). Results come back into
 * hanlerMessage keyed by msg.what and are handed to handleGoodsDetail, handleMsgList or
 * handlePublishMsg. The listeners and handlers share isCancel, listPage, firstNoLogin and
 * noNetworkRequestId. When the device is offline, a connectivity receiver is registered and
 * onNetChange later replays the skipped startup requests.
 */
package com.peldadex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RGoodsDetailPhoto;
import com.peldadex.app.bean.RGoodsDetailResult;
import com.peldadex.app.bean.RLeaveMsgResult;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.LeaveMsgController;
import com.peldadex.app.controller.TradeController;
import com.peldadex.app.custom.GoodsDetailHelpBottomPopupView;
import com.peldadex.app.custom.GoodsDetailKnowBottomPopupView;
import com.peldadex.app.custom.GoodsDetailServiceBottomPopupView;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.LeaveMsgAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.ig.DefaultImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every handler below touches views looked up in onCreate or initUI, so those lookups must finish
 * before any controller result arrives.
 */
public class GoodsDetailActivity extends BaseActivity {
    /**
     * Read from the "detail_id" extra, or 0 when the extra is missing; sent with every detail,
     * collect, list and publish request and forwarded to the pay and message screens.
     */
    private long detailId ;
    
    /**
     * Sends codes 18 (detail) and 79 (collect toggle) for this listing.
     */
    private TradeController mController;
    /**
     * Sends codes 125 (message page) and 129 (publish a message) for this listing.
     */
    private LeaveMsgController mControllerMsg;
    private TextView nameTv;
    private TextView priceTv;
    private TextView cutPriceTv;
    private TextView serverTv;
    private TextView categoryTv;
    private TextView campTv;
    private TextView jobTv;
    private TextView raceTv;
    private TextView genderTv;
    private TextView gameServerTv;
    private TextView jobGenderTv;
    private TextView categoryMoneyTv;
    private TextView coverMainTv;
    private TextView coverPrestigeTv;
    private TextView coverMajorTv;
    private TextView coverHorseTv;
    private TextView coverBackpackTv;
    private TextView coverOtherTv;
    private TextView coverMoreOneTv;
    private TextView coverMoreTwoTv;
    private TextView coverMoreThreeTv;
    private TextView isCompleteTv;
    private TextView otherMoneyTv;
    private TextView descTv;
    private TextView checkAccountContentTv;
    private LinearLayout collectionLl;
    private LinearLayout buyNowLl;
    private Button buyNowBt;
    private LinearLayout contentPostLl;
    private LinearLayout showBoxLl;
    private EditText contentPostEt;
    private InputMethodManager inputMethodManager;
    private ImageView collectionIv;
    private ImageView coverMainIv;
    private ImageView coverPrestigeIv;
    private ImageView coverMajorIv;
    private ImageView coverHorseIv;
    private ImageView coverBackpackIv;
    private ImageView coverOtherIv;
    private ImageView coverMoreOneIv;
    private ImageView coverMoreTwoIv;
    private ImageView coverMoreThreeIv;
    private LinearLayout authLl;


    private TextView noNetworkTv;
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

    /**
     * 1 while the listing is collected, 0 otherwise. It is seeded from the detail response, sent
     * with code 79, and flipped only when a code 80 result reports 200.
     */
    private int isCancel = 0;
    /**
     * Set whenever an action sends the user to LoginActivity. Nothing here clears it, so every
     * later onRestart reloads the detail.
     */
    private boolean firstNoLogin = false;
    private RLoginResult loginResult ;

    /**
     * A new popup is built on each publish click and dismissed 1200 ms after the code 130 result
     * is handled.
     */
    private LoadingPopupView loading;

    /**
     * True while the compose box replaces the message bar. onBackPressed then collapses the box
     * instead of leaving the screen.
     */
    private boolean isShowSoft = false;
    /**
     * Starts at 1. Page 1 replaces the list, later pages are appended, and the value advances
     * after each list result.
     */
    private int listPage = 1;//卖家留言第几页

    /**
     * Taken from add_user_id in the detail response and forwarded to the reply and message-list
     * screens.
     */
    private String sellerUserId;


    private RecyclerView mRecyclerView;
    private LeaveMsgAdapter mAdapter;
    private GoodsDetailActivity nowActivity;
    /**
     * A value of 1 means the startup detail and list requests were skipped. onNetChange sends them
     * once and resets this to 0.
     */
    private int noNetworkRequestId = 0;//没网时进来的请求id

    /**
     * Routes controller results by code. Code 19 carries the detail JSON, 80 the collect toggle
     * result, 126 a list of messages and 130 the publish result. msg.obj is cast to the type each
     * branch expects.
     */
    @Override
    protected void hanlerMessage(Message msg) {
        switch (msg.what){
            case 19:
                RResult rgoodsDetailResult = (RResult) msg.obj;
                // A non-200 detail result shows the server message and closes the screen, because
                // there is nothing to display.
                if (rgoodsDetailResult.getCode() == 200) {
                    // Any exception while filling the views, such as a null field reached by
                    // equals, is printed and swallowed. Views set before the failure keep their
                    // values and later sections stay unfilled.
                    try {
                        handleGoodsDetail(rgoodsDetailResult.getData());
                    } catch (Exception e) {
                        System.out.println("出错咯....");
                        e.printStackTrace();
                    }


                } else {
                    tips(rgoodsDetailResult.getMsg());
                    finish();
                }
                break;

            case 80:
                RResult rcollectionGoodsResult = (RResult) msg.obj;
                if (rcollectionGoodsResult.getCode() == 200) {
                    // The flag and the icon flip only on code 200. For example, isCancel 0 with a
                    // 200 result becomes 1 and the icon is selected. The server message is shown
                    // whether or not the call succeeded.
                    if (isCancel == 1) {
                        isCancel = 0;//提交取消收藏
                        collectionIv.setSelected(false);

                    } else if (isCancel == 0) {
                        isCancel = 1;//提交添加收藏
                        collectionIv.setSelected(true);
                    }
                }
                tips(rcollectionGoodsResult.getMsg());
                break;
            case 126:
                // Unchecked cast. An empty list is valid and reaches handleMsgList as a page with
                // no items.
                List<RLeaveMsgResult> rUserMsgListResult = (List<RLeaveMsgResult>) msg.obj;
                handleMsgList(rUserMsgListResult);
                break;
            case 130:
                RResult rPublishMsg = (RResult) msg.obj;
                try {
                    handlePublishMsg(rPublishMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Hides the loading popup after a fixed 1200 ms whether or not publishing succeeded. On
     * success it adds a locally built message at the top of the list instead of reloading the
     * page. This path assumes loading was set by the publish click.
     */
    private void handlePublishMsg(RResult rPublishMsg) {
        //延迟
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //执行关闭动画
                loading.dismiss();
            }
        }, 1200);
        if(rPublishMsg.getCode() == 200){
            //获取发表数据
            RLeaveMsgResult leaveMsgResult = new RLeaveMsgResult();
            // An id of "0" marks the entry as local only. The list click handler ignores ids at or
            // below 0, so no reply screen opens for it.
            leaveMsgResult.setId("0");
            leaveMsgResult.setAdd_time("1分钟前");
            // The compose box opens only for a logged-in user, so the login result is expected to
            // be non-null here.
            leaveMsgResult.setUser_id(NfuApplication.getInstance().mRLoginResult.getUser_id());
            leaveMsgResult.setUser_name(NfuApplication.getInstance().mRLoginResult.getUser_name());
            // Reads the typed text before it is cleared below. Swapping these steps would post an
            // empty message into the list.
            leaveMsgResult.setMsg(contentPostEt.getText().toString().trim());
            leaveMsgResult.setCredit_score(NfuApplication.getInstance().mRLoginResult.getCredit_info());
            leaveMsgResult.setUser_avator("");
            leaveMsgResult.setReply_count("0");
            ArrayList<RLeaveMsgResult> newAddData = new  ArrayList<>();
            newAddData.add(leaveMsgResult);
            //新增一个到顶部
            mAdapter.addOneInTopItem(newAddData);
            contentPostEt.setText("");
            this.tips("亲，发表成功");
        }else{
            this.tips(rPublishMsg.getMsg());
        }

    }

    /**
     * For example, the first result arrives with listPage 1 and replaces the adapter data, and
     * listPage becomes 2. The next load-more sends "2", and its items are appended. An empty later
     * page shows a tip and still advances the counter.
     */
    private void handleMsgList(List<RLeaveMsgResult> rUserMsgListResult) {
        if(listPage == 1){
            int size = rUserMsgListResult.size();
            mAdapter.setData(rUserMsgListResult);
        }else{
            if(rUserMsgListResult.size()==0){
                this.tips("亲，没有更多数据");
            }
            mAdapter.addMoreItem(rUserMsgListResult);
        }
        mAdapter.notifyDataSetChanged();
        listPage++;
    }

    /**
     * Parses the JSON string into RGoodsDetailResult, then fills the text fields, the rich-text
     * description, the collect state, the buy button and the photo slots, in that order.
     */
    private void handleGoodsDetail(String rgoodsDetailData) {
        //处理数据
        RGoodsDetailResult rGoodsDetailResult = JSON.parseObject(rgoodsDetailData, RGoodsDetailResult.class);
        nameTv.setText(rGoodsDetailResult.getName());
        priceTv.setText(rGoodsDetailResult.getPrice());
        isCompleteTv.setText(rGoodsDetailResult.getTransfer());
        otherMoneyTv.setText("手续费: "+ rGoodsDetailResult.getMoney_info());
        serverTv.setText(rGoodsDetailResult.getServer());
        campTv.setText(rGoodsDetailResult.getCamp());
        jobTv.setText(rGoodsDetailResult.getGame_job());

        raceTv.setText(rGoodsDetailResult.getRace());
        genderTv.setText(rGoodsDetailResult.getGender());


        categoryTv.setText(rGoodsDetailResult.getCategory());

        //使用富文本显示
        RichText.initCacheDir(this);

        // RichText renders the content with images downloaded and binds it to this activity, so
        // RichText.clear in onDestroy can release it. initCacheDir runs first so the downloads
        // have a cache location.
        RichText.from(rGoodsDetailResult.getContent()).noImage(false)
                .imageDownloader(new DefaultImageDownloader())
                .bind(this)
                .into(descTv);

        //是否开启了查号显示
        if("1".equals(rGoodsDetailResult.getCan_check_account())){
            // Only when can_check_account is the string "1" is the panel made visible and filled.
            // For any other value it keeps its layout visibility.
            checkAccountContentTv.setVisibility(View.VISIBLE);
            // Mended: this panel showed the description again instead of the check-account text.
            RichText.from(rGoodsDetailResult.getCheck_account_content()).noImage(false)
                    .imageDownloader(new DefaultImageDownloader())
                    .bind(this)
                    .into(checkAccountContentTv);
        }
        //获取收藏状态
        isCancel = rGoodsDetailResult.getIs_cancel_collection();
        // The server's is_cancel_collection value becomes isCancel, so the next collect click
        // sends the state the user is currently seeing.
        if (isCancel == 1) {//1即收藏
            collectionIv.setSelected(true);

        } else {
            collectionIv.setSelected(false);

        }
        // Set only at this point. Any code that runs before the first detail result sees null
        // here.
        sellerUserId = rGoodsDetailResult.getAdd_user_id();
        //是否停止出售
        if (rGoodsDetailResult.getIs_stop().equals("1")) {
            // A stopped listing shows the server's stop text on a cant_buy background, and no
            // click listener is attached, so tapping it does nothing.
            buyNowBt.setText(rGoodsDetailResult.getStop_tips());
            buyNowBt.setBackgroundResource(R.drawable.cant_buy);

        } else {
            //是否在售  0是
            if (rGoodsDetailResult.getSale_status().equals("0")) {
                // Login is checked when the button is tapped, not when the page loads, so logging
                // in elsewhere is picked up. A logged-out user is sent to login with firstNoLogin
                // set; otherwise PayActivity opens with the listing id.
                buyNowBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //检查是否登入了账号
                        loginResult = NfuApplication.getInstance().mRLoginResult;
                        if (loginResult == null) {
                            //没登入账号先去登入
                            firstNoLogin = true;
                            Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(GoodsDetailActivity.this, PayActivity.class);
                            intent.putExtra("detail_id", detailId);
                            startActivity(intent);
                        }
                    }
                });

            } else {
                // Any sale_status other than "0" only greys the bar, and the button gets no
                // listener.
                buyNowLl.setBackgroundColor(Color.GRAY);
            }
        }
        /*
        * 1,封面
        * 2，天赋
        * 3，专业技能
        * 4，坐骑
        * 5，背包
        * 6，其他
        *
        *7，8，9
        * */
        List<RGoodsDetailPhoto> rGoodsDetailPhotoList = JSON.parseArray(rGoodsDetailResult.getPhotos(), RGoodsDetailPhoto.class);
        //隐藏显示
        for (RGoodsDetailPhoto rGoodsDetailPhoto : rGoodsDetailPhotoList) {
            // Each photo_num from 1 to 9 fills one fixed slot, as the block comment above lists.
            // Other numbers are skipped. A repeated number reloads the same slot, so the last
            // entry wins.
            if (rGoodsDetailPhoto.getPhoto_num() == 1) {
                showImg(coverMainIv,coverMainTv,rGoodsDetailPhoto.getCover());
            }
            if (rGoodsDetailPhoto.getPhoto_num() == 2) {
                showImg(coverPrestigeIv,coverPrestigeTv,rGoodsDetailPhoto.getCover());

            }
            if (rGoodsDetailPhoto.getPhoto_num() == 3) {
                showImg(coverMajorIv,coverMajorTv,rGoodsDetailPhoto.getCover());
            }
            if (rGoodsDetailPhoto.getPhoto_num() == 4) {
                showImg(coverHorseIv,coverHorseTv,rGoodsDetailPhoto.getCover());
            }
            if (rGoodsDetailPhoto.getPhoto_num() == 5) {
                showImg(coverBackpackIv,coverBackpackTv,rGoodsDetailPhoto.getCover());
            }
            if (rGoodsDetailPhoto.getPhoto_num() == 6) {
                showImg(coverOtherIv,coverOtherTv,rGoodsDetailPhoto.getCover());
            }
            if (rGoodsDetailPhoto.getPhoto_num() == 7) {
                showImg(coverMoreOneIv,coverMoreOneTv,rGoodsDetailPhoto.getCover());
            }
            if (rGoodsDetailPhoto.getPhoto_num() == 8) {
                showImg(coverMoreTwoIv,coverMoreTwoTv,rGoodsDetailPhoto.getCover());
            }
            if (rGoodsDetailPhoto.getPhoto_num() == 9) {
                showImg(coverMoreThreeIv,coverMoreThreeTv,rGoodsDetailPhoto.getCover());

            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound, then the intent is read, then controllers are
        // created, then listeners are wired, and only after that are requests sent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail);
        // Only a snapshot. Each click handler re-reads the login result before acting on it.
        loginResult = NfuApplication.getInstance().mRLoginResult;

        //设置标题
        TextView toolbarTitle = (TextView)findViewById(R.id.tool_bar_title_tv);
        toolbarTitle.setText("商品详情");

        //top 五大模块
        nameTv = (TextView) findViewById(R.id.goods_name_tv);
        priceTv = (TextView) findViewById(R.id.goods_price_tv);

        cutPriceTv = (TextView) findViewById(R.id.cut_price_tv);

        authLl = (LinearLayout) findViewById(R.id.auth_ll);

        gameServerTv = (TextView) findViewById(R.id.game_server_tv);
        jobGenderTv = (TextView) findViewById(R.id.job_gender_tv);
        categoryMoneyTv = (TextView) findViewById(R.id.category_money_tv);

        //商品封面
        coverMainTv = (TextView) findViewById(R.id.cover_main_tv);
        coverMainIv = (ImageView) findViewById(R.id.cover_main_iv);

        coverPrestigeTv = (TextView) findViewById(R.id.cover_prestige_tv);
        coverPrestigeIv = (ImageView) findViewById(R.id.cover_prestige_iv);

        coverMajorTv  = (TextView) findViewById(R.id.cover_major_tv);
        coverMajorIv = (ImageView) findViewById(R.id.cover_major_iv);

        coverHorseTv  = (TextView) findViewById(R.id.cover_horse_tv);
        coverHorseIv = (ImageView) findViewById(R.id.cover_horse_iv);

        coverBackpackTv = (TextView) findViewById(R.id.cover_backpack_tv);
        coverBackpackIv = (ImageView) findViewById(R.id.cover_backpack_iv);

        coverOtherTv = (TextView) findViewById(R.id.cover_other_tv);
        coverOtherIv = (ImageView) findViewById(R.id.cover_other_iv);

        coverMoreOneTv = (TextView) findViewById(R.id.cover_more_one_tv);
        coverMoreOneIv = (ImageView) findViewById(R.id.cover_more_one_iv);

        coverMoreTwoTv = (TextView) findViewById(R.id.cover_more_two_tv);
        coverMoreTwoIv = (ImageView) findViewById(R.id.cover_more_two_iv);

        coverMoreThreeTv = (TextView) findViewById(R.id.cover_more_three_tv);
        coverMoreThreeIv = (ImageView) findViewById(R.id.cover_more_three_iv);

        //bottom 五大模块
        categoryTv = (TextView) findViewById(R.id.category_tv);
        isCompleteTv = (TextView) findViewById(R.id.is_complete_tv);
        otherMoneyTv = (TextView) findViewById(R.id.other_money_tv);
        serverTv = (TextView) findViewById(R.id.server_tv);
        campTv = (TextView) findViewById(R.id.camp_tv);
        jobTv = (TextView) findViewById(R.id.job_tv);
        raceTv = (TextView) findViewById(R.id.race_tv);
        genderTv = (TextView) findViewById(R.id.gender_tv);


        collectionLl = (LinearLayout) findViewById(R.id.goods_collection_ll);
        buyNowLl = (LinearLayout) findViewById(R.id.buy_now_ll);
        buyNowBt = (Button) findViewById(R.id.buy_now_bt);
        //商品描述富文本
        descTv = (TextView) findViewById(R.id.goods_desc_tv);
        checkAccountContentTv = (TextView) findViewById(R.id.check_account_content_tv);


        // initUI depends on collectionLl being bound above and on the controllers existing.
        // initData must set detailId before any request uses it.
        initData();//第0步 从intent中取出数据
        initController();//第1步 初始化控制器
        initUI();//第2步 初始化view

        this.event = this;

        //没网络时后面数据不加载了
        noNetworkTv = (TextView) findViewById(R.id.net_not_working_tv);
        // Tapping the offline banner opens the system wireless settings.
        noNetworkTv.setOnClickListener(new View.OnClickListener() {//没网打开设置
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        // Must run after noNetworkTv is bound, because the check shows that banner when offline.
        checkNetworkConnection();
        if (networkConnected) {
            mController.sendAsyncMessage(18, detailId);
        } else {
            // Remembers that the detail request was skipped so onNetChange can send it once the
            // connection returns.
            noNetworkRequestId = 1;
        }

        goBack();
        refresh();
        publish();
        popup();

        if (networkConnected) {
            // Requests page listPage, which is 1 here. When offline this request is also deferred
            // to onNetChange.
            mControllerMsg.sendAsyncMessage(125, detailId + "", listPage+"");
        }
    }


    /**
     * Runs only after some action sent the user to login. The detail is fetched again so the
     * collect state and the buy flow match the now logged-in user.
     */
    @Override
    protected void onRestart() {
        if (firstNoLogin) {
            //登入回来后重新获取商品详情
            checkNetworkConnection();
            if (networkConnected) {
                mController.sendAsyncMessage(18, detailId);
            }
        }
        super.onRestart();

    }

    @Override
    protected void initData() {
        // A default of 0 is sent as is; nothing here rejects it.
        detailId = this.getIntent().getLongExtra("detail_id", 0L);

    }

    @Override
    protected void initController() {
        // Both controllers register this activity as their listener, which is how their results
        // reach hanlerMessage.
        mController = new TradeController(this);
        mController.setIModeChangeListener(this);

        mControllerMsg = new LeaveMsgController(this);
        mControllerMsg.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        // A logged-out user is sent to login. When logged in and online, code 79 is sent with the
        // current isCancel value. When offline, only the banner appears and nothing is sent.
        collectionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginResult = NfuApplication.getInstance().mRLoginResult;
                if (loginResult == null) {
                    //没登入账号就不收藏
                    firstNoLogin = true;
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    checkNetworkConnection();
                    if (networkConnected) {
                        mController.sendAsyncMessage(79, detailId, isCancel);
                    }
                }
            }
        });

        LinearLayout showEditLl = (LinearLayout) findViewById(R.id.show_edit_ll);
        contentPostLl = (LinearLayout) findViewById(R.id.content_post_ll);
        showBoxLl = (LinearLayout) findViewById(R.id.show_box_ll);

        contentPostEt = (EditText) findViewById(R.id.content_post_et);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Swaps the message bar for the compose box, focuses the field and asks for the soft
        // keyboard with both the implicit and forced flags. isShowSoft lets the back key undo the
        // swap.
        showEditLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginResult = NfuApplication.getInstance().mRLoginResult;
                if (loginResult == null) {
                    //没登入账号就不能留言
                    firstNoLogin = true;
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showBoxLl.setVisibility(View.GONE);
                    contentPostLl.setVisibility(View.VISIBLE);
                    contentPostEt.requestFocus();
                    contentPostEt.performClick();
                    inputMethodManager.showSoftInput(contentPostEt, InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);//显示软键盘
                    isShowSoft = true;
                }

            }
        });

        //用户留言列表
        mRecyclerView = (RecyclerView) findViewById(R.id.content_rv);
        // 展示空列表
        mAdapter = new LeaveMsgAdapter(this,sellerUserId);
        //关闭默认的嵌套滚动，处理滚动黏在一起的bug
        mRecyclerView.setNestedScrollingEnabled(false);
        //点击留言进入回复页
        mAdapter.setOnItemClickListener(new LeaveMsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RLeaveMsgResult rLeaveMsgResult = mAdapter.getItem(position);
                // Entries added locally by handlePublishMsg carry id "0" and are skipped here.
                // Integer.parseInt expects every server id to be numeric.
                if (Integer.parseInt(rLeaveMsgResult.getId())<=0){
                    return;//本地新增的留言不处理点击事件
                }
                //检查是否登入了账号
                if (NfuApplication.getInstance().mRLoginResult == null) {
                    //没登入账号去登入
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else{
                    // Passes the message's id, text, time and author fields, along with the
                    // listing and seller ids, to the reply screen.
                    Intent intent = new Intent(GoodsDetailActivity.this,LeaveMsgReplyActivity.class);
                    intent.putExtra("detail_id",detailId);
                    intent.putExtra("sell_user_id",sellerUserId);
                    intent.putExtra("leave_id",rLeaveMsgResult.getId());
                    intent.putExtra("leave_msg_content",rLeaveMsgResult.getMsg());
                    intent.putExtra("leave_time",rLeaveMsgResult.getAdd_time());
                    intent.putExtra("leave_user_id",rLeaveMsgResult.getUser_id());
                    intent.putExtra("leave_user_name",rLeaveMsgResult.getUser_name());
                    intent.putExtra("leave_user_avator",rLeaveMsgResult.getUser_avator());

                    startActivity(intent);
                }
            }
        });

        // The adapter starts empty; handleMsgList fills it on the first code 126 result.
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);


        // Needed before any code 19 or 80 result arrives, since both set the icon's selected
        // state.
        collectionIv = (ImageView) findViewById(R.id.collection_iv);
    }

    @Override
    public void onBackPressed() {
        // The first back press only collapses the compose box, and a second press leaves the
        // screen.
        if (isShowSoft) {
            showBoxLl.setVisibility(View.VISIBLE);
            contentPostLl.setVisibility(View.GONE);
            isShowSoft = false;
        }else{
            super.onBackPressed();
        }


    }

    private void goBack() {
        // The toolbar arrow calls onBackPressed so that it collapses the compose box the same way
        // the system back key does.
        ImageView goBackIv = (ImageView) findViewById(R.id.go_back_iv);
        nowActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowActivity.onBackPressed();
            }
        });
    }

    private void publish() {
        TextView publishTv = (TextView) findViewById(R.id.publish_tv);
        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is checked, so whitespace-only input counts as empty and is
                // rejected with a tip.
                String s = contentPostEt.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    tips("亲，留言内容不能为空");
                    return;
                }
                checkNetworkConnection();
                // When offline, nothing is sent and no loading popup appears; the banner shown by
                // the check is the only feedback.
                if (networkConnected) {
                    //加载中 ...
                    loading = new XPopup.Builder(GoodsDetailActivity.this) .asLoading("留言提交中");
                    loading.show();
                    // The listing id and the message are sent as strings. The result returns as
                    // code 130.
                    mControllerMsg.sendAsyncMessage(129, detailId+"", s);
                }
            }
        });
    }


    /**
     * 刷新
     */
    public void refresh() {
        // Pull-to-refresh reloads only the listing detail, not the message list. Both gestures end
        // their animation after 2000 ms whether or not a request was sent.
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if (networkConnected) {
                    mController.sendAsyncMessage(18, detailId);
                }
                refreshlayout.finishRefresh(2000);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if (networkConnected) {
                    // Requests whatever page listPage holds, which handleMsgList has already moved
                    // past the last page loaded.
                    mControllerMsg.sendAsyncMessage(125, detailId + "", listPage+"");
                }

                //加载更多留言
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * 处理图片显示
     *
     * @param imageView
     * @param titleView
     * @param urlPath
     */
    private void showImg(ImageView imageView, TextView titleView, String urlPath) {
        // Makes the slot's title and image visible, loads the thumbnail, and sets a click handler
        // that opens a full-screen viewer for the same URL. Calling it again on a slot replaces
        // that handler.
        titleView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        MyGlideImagerLoader.load(this, urlPath, imageView, false);

        //图片大图查看
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(GoodsDetailActivity.this)
                        .asImageViewer(imageView, urlPath, new ImageLoader())
                        .show();
            }
        });
    }


    /**
     * Image loader for the viewer popup, which loads the URL captured from showImg.
     */
    class ImageLoader implements XPopupImageLoader {
        public void loadImage(int position, @NonNull String url, @NonNull ImageView imageView) {
            Glide.with(GoodsDetailActivity.this).load(url).into(imageView);
        }

        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // The viewer receives the URL that showImg passed in, which is a String, so the cast
            // holds for this screen.
            Glide.with(GoodsDetailActivity.this).load((String) uri).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            File file = null;
            try {
                // Glide's downloadOnly(...).get() blocks until the file is downloaded at its
                // original size. A failure is printed and null is returned.
                file = Glide.with(context).load(uri).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }
    }


    private void popup() {
        // gotoLeaveMsg had no caller: the messages heading opens the message list screen.
        findViewById(R.id.leave_msg_all_tv).setOnClickListener(v -> gotoLeaveMsg(false));
        LinearLayout helpLl = (LinearLayout) findViewById(R.id.buy_help_ll);
        helpLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //对弹框进行配置


                GoodsDetailHelpBottomPopupView helpPopupView = new GoodsDetailHelpBottomPopupView(GoodsDetailActivity.this,1);
                new XPopup.Builder(GoodsDetailActivity.this)
                        .asCustom(helpPopupView)
                        .show();

            }
        });

        LinearLayout knowLl = (LinearLayout) findViewById(R.id.buy_know_ll);
        knowLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoodsDetailKnowBottomPopupView knowPopupView = new GoodsDetailKnowBottomPopupView(GoodsDetailActivity.this);
                new XPopup.Builder(GoodsDetailActivity.this)
                        .asCustom(knowPopupView)
                        .show();
            }
        });

        LinearLayout serviceLl = (LinearLayout) findViewById(R.id.buy_service_ll);
        serviceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailServiceBottomPopupView servicePopupView = new GoodsDetailServiceBottomPopupView(GoodsDetailActivity.this);
                new XPopup.Builder(GoodsDetailActivity.this)
                        .asCustom(servicePopupView)
                        .show();
            }
        });
    }

    /**
     * 去用户留言详情
     */
    private void gotoLeaveMsg(boolean isOpenSoft) {
        // Logged-out users are sent to login, and this path does not set firstNoLogin. Otherwise
        // LeaveMsgActivity opens with the keyboard flag, the listing id and the seller id.
        if (NfuApplication.getInstance().mRLoginResult == null) {
            //没登入账号去登入
            Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(GoodsDetailActivity.this, LeaveMsgActivity.class);
            intent.putExtra("is_open_soft", isOpenSoft);
            intent.putExtra("detail_id", detailId);
            intent.putExtra("sell_user_id", sellerUserId);
            startActivity(intent);
        }

    }

    @Override
    public void onNetChange(int netMobile) {
        // Only a value of 1 counts as connected. Any other value leaves the banner and any
        // deferred requests as they are.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            // Replays the two startup requests exactly once, using the current listPage, which is
            // still 1 if no list result has arrived.
            if (noNetworkRequestId == 1) {
                noNetworkRequestId = 0;
                mController.sendAsyncMessage(18, detailId);
                mControllerMsg.sendAsyncMessage(125, detailId + "", listPage+"");
            }
        }
    }


    //检查网络是否可用
    private void checkNetworkConnection() {
        // 获取网络状态，已经在父类里写好
        getNetworkState();
        // getNetworkState in the parent class sets networkConnected. When offline the banner is
        // shown; it is hidden again only by onNetChange.
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // 注册广播
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    this.registerReceiver(netBraodcastReceiver, filter);

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
    @Override
    protected void onDestroy() {
        // Unregisters only if checkNetworkConnection ever registered the receiver. RichText.clear
        // releases the renders bound to this activity in handleGoodsDetail.
        if (netBraodcastReceiver != null) {
            this.unregisterReceiver(netBraodcastReceiver);
        }
        RichText.clear(this);
        super.onDestroy();
    }




}
