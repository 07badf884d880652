/*
 * Runs the checkout screen for one listed item. It reads the item id from the launching intent,
 * asks the PayController for the item's payment details, fills the price and item views from the
 * reply, and lets the user pick Alipay or WeChat Pay before submitting. Controller replies arrive
 * in hanlerMessage, keyed by message code. An Alipay order string goes to PayTask on a worker
 * thread, and the result comes back through payHandler. A WeChat order becomes a PayReq, and its
 * outcome arrives through the static callback set on WXPayEntryActivity. Either success opens
 * PaySuccessActivity and finishes this screen.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.AlipaySdkOpenBean;
import com.peldadex.app.bean.RPayGoodsDetailResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.WechatPreOrderResult;
import com.peldadex.app.controller.PayController;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.custom.WxPayCallBackListener;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.net.HttpURLConnection;
import java.util.Map;

public class PayActivity extends BaseActivity {

    private PayController mController;

    /**
     * 当前Activity实例
     */
    private PayActivity nowActivity;

    private ImageView coverIv;

    private TextView goodsPriceTv;

    private TextView goodsNameTv;

    private TextView gameServerTv;

    private TextView jobGenderTv;

    private TextView categoryMoneyTv;

    private TextView payGoodsMoneyTv;

    private TextView payThirdScaleTv;

    private TextView payGoodsOtherMoneyTv;

    private TextView payGoodsThirdMoneyTv;

    private TextView canPayAllTv;

    private TextView countMoneyTv;

    private Button submitBt;


    private RelativeLayout wxRl;

    private RelativeLayout alipayRl;

    private ImageView wxSelectedIv;

    private ImageView alipaySelectedIv;

    private LinearLayout getGoodsTypeLl;

    private TextView getGoodsTypeTv;

    private TextView userGetGoodsAccountNameTv;

    private LinearLayout getTypeLl;


    /**
     * Item id from the "detail_id" extra, 0 when the extra is absent; it goes with every
     * controller request and is passed on to the success screen.
     */
    private long detailId;

    /**
     * Stays null until a successful details reply is parsed. The payment-row click handlers return
     * early while it is null.
     */
    private RPayGoodsDetailResult goodsDetailResult;

    private TextView noNetworkTv;
    /*
    接受网络状态的广播
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    /**
     * Delivery choice: -1 means nothing chosen, and 0 and 1 match the two entries of the delivery
     * popup. Submit turns -1 into 0 before sending.
     */
    private int getGoodsType=-1;

    /*
    标记是否正在等待网络
     */
    private int noNetworkRequestId=0;


    /**
     * Selected payment method: 1 is Alipay (the default, also set by the Alipay row) and 2 is
     * WeChat Pay. Submit picks the request code from this value.
     */
    private int payType=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_info);

        // The controller must exist and detailId must be read before the details request further
        // down uses them, so these calls keep this order.
        initController();
        initData();
        initUI();
        event=this;



        // Assigned before checkNetworkConnection below, which shows or hides this view.
        noNetworkTv=(TextView)findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            }
        });

        //判断网络状态
        checkNetworkConnection();

        // When offline, the details request is deferred: noNetworkRequestId=1 tells onNetChange to
        // send it once the network returns.
        if(networkConnected){
            mController.sendAsyncMessage(93,detailId);
        }else{
            noNetworkRequestId=1;
        }



    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Code 94 carries item details, 96 an Alipay order and 184 a WeChat prepay order; any
        // other code is ignored.
        switch (msg.what){
            case 94:
                handleShowCanPayInfo((RResult) msg.obj);
                break;
            case 96:
                final RResult result=(RResult)msg.obj;
                if(result.getCode()==HttpURLConnection.HTTP_OK){
                    // The order string handed to the Alipay SDK is the response field of the
                    // parsed reply data.
                    final AlipaySdkOpenBean openBean=JSON.parseObject(result.getData(),AlipaySdkOpenBean.class);

                    // payV2 returns only when the Alipay flow ends, so it runs on its own thread
                    // and posts the result map to payHandler instead of touching views.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PayActivity.this);
                            Map<String, String> result = alipay.payV2(openBean.getResponse(), true);
                            Log.i("msp", result.toString());

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                }else{
                    tips(result.getMsg());
                }
                break;
            case 184:
                RResult responseWxPay=(RResult)msg.obj;
                handleSend2Wechat(responseWxPay);
                break;

        }

    }
    /**
     * The what value that tags the Alipay result message passed from the worker thread to
     * payHandler.
     */
    private static final int SDK_PAY_FLAG = 100000;

    /**
     * Built with the no-argument constructor on the main thread, so it is bound to the main looper
     * and can safely update views and start activities. A status other than 9000 does nothing,
     * leaving the user on this screen.
     */
    @SuppressWarnings("unused")
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Intent intent=new Intent(PayActivity.this,PaySuccessActivity.class);
                    intent.putExtra("pay_type","alipay");
                    // Passes the Alipay amount shown by the Alipay row; the WeChat path sends
                    // pay_money_wx instead.
                    intent.putExtra("pay_money",goodsDetailResult.getPay_money());

                    intent.putExtra("goods_id",detailId);

                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    /**
     * Builds a PayReq from a successful WeChat prepay reply and hands it to the app-wide API in
     * NfuApplication. The payment outcome is not handled here; it arrives later through the
     * WXPayEntryActivity callback set in initUI. A false return and a thrown exception from
     * sendReq show the same retry tip.
     */
    private void handleSend2Wechat(RResult resultWxPay) {
        if(resultWxPay.getCode()==HttpURLConnection.HTTP_OK){
            // Checked before parsing, so nothing is built when WeChat is not installed.
            if(!NfuApplication.wxPayApi.isWXAppInstalled()){
                tips("亲，您还没有安装微信，请先安装！");
                return;
            }

            WechatPreOrderResult wechatPreOrderResult= JSONObject.parseObject(resultWxPay.getData(),WechatPreOrderResult.class);
            PayReq payReq = new PayReq();
            payReq.appId = wechatPreOrderResult.getAppid();
            payReq.partnerId = wechatPreOrderResult.getPartnerid();
            payReq.prepayId = wechatPreOrderResult.getPrepayid();
            payReq.nonceStr = wechatPreOrderResult.getNoncestr();
            payReq.timeStamp = wechatPreOrderResult.getTimestamp();
            payReq.packageValue = wechatPreOrderResult.getPackage_value();
            payReq.sign = wechatPreOrderResult.getSign();

            try{
                Boolean ret = NfuApplication.wxPayApi.sendReq(payReq);
                if(!ret){
                    tips("调起微信支付失败，请重试");
                }
            }catch (Exception e){
                e.printStackTrace();
                tips("调起微信支付失败，请重试");
            }


        }else{
            tips(resultWxPay.getMsg());
        }
    }

    /**
     * Fills the summary from a successful details reply and wires the submit button and the
     * delivery-type controls. A non-200 code only shows the server message and leaves
     * goodsDetailResult unchanged. The totals start with the Alipay amounts because payType starts
     * at 1.
     */
    private void handleShowCanPayInfo(RResult result) {

        if(result.getCode()!=HttpURLConnection.HTTP_OK){
            tips(result.getMsg());
            return;
        }

        goodsDetailResult= JSON.parseObject(result.getData(),RPayGoodsDetailResult.class);
        MyGlideImagerLoader.load(this,goodsDetailResult.getCover(),coverIv,false);
        goodsPriceTv.setText(goodsDetailResult.getPrice());
        goodsNameTv.setText(goodsDetailResult.getName());
        gameServerTv.setText("魔兽世界/"+goodsDetailResult.getServer()+"/"+goodsDetailResult.getCamp());
        jobGenderTv.setText(goodsDetailResult.getGame_job()+"/"+goodsDetailResult.getRace()+"/"+goodsDetailResult.getGender());
        categoryMoneyTv.setText(goodsDetailResult.getCategory()+"/"+goodsDetailResult.getTransfer()+"/"+goodsDetailResult.getMoney_info());

        payGoodsMoneyTv.setText(goodsDetailResult.getPrice());
        payGoodsOtherMoneyTv.setText(goodsDetailResult.getPost_fee());
        payGoodsThirdMoneyTv.setText(goodsDetailResult.getPay_other());
        canPayAllTv.setText(goodsDetailResult.getPay_money());
        countMoneyTv.setText(goodsDetailResult.getPay_money());

        payThirdScaleTv.setText(goodsDetailResult.getPay_third_scale());

        // When is_stop is "1", the button shows the server's stop text on a grey background and
        // gets no click listener here, so tapping it does nothing.
        if(goodsDetailResult.getIs_stop().equals("1")){//表示不可以交易了
            submitBt.setText(goodsDetailResult.getStop_tips());
            submitBt.setBackgroundColor(Color.GRAY);
        }else{
            submitBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String userGetGoodsAccountName = "";
                    //表示需要选择收货类型并且填写name
                    if ("2".equals(goodsDetailResult.getCategory_id()) || "4".equals(goodsDetailResult.getCategory_id())) {
                        // For category ids "2" and "4", a delivery type of 0 or 1 and a non-empty
                        // trimmed role name are both required. For example, with getGoodsType
                        // still -1, the tip is shown and nothing is sent.
                        if(getGoodsType==0||getGoodsType==1){

                        }else{
                            tips("亲，请选择收货类型");
                            return;
                        }
                        userGetGoodsAccountName = userGetGoodsAccountNameTv.getText().toString().trim();
                        if (TextUtils.isEmpty(userGetGoodsAccountName)) {
                            tips("亲，请填写您的收货角色名字");
                            return;
                        }

                    }


                    // Other categories skip these checks, so an unset type is sent as 0 with an
                    // empty name; category "1", for example, sends (detailId, 0, "").
                    if(getGoodsType==-1){
                        getGoodsType=0;
                    }

                    // Connectivity is checked again at click time. When offline, only the banner
                    // shows and the payment request is not queued for later, unlike the initial
                    // details request.
                    checkNetworkConnection();
                    if(networkConnected){

                        // Code 183 requests a WeChat order and code 95 an Alipay order, both with
                        // the same arguments.
                        if(payType==2){
                            mController.sendAsyncMessage(183,detailId,getGoodsType,userGetGoodsAccountName);
                        }
                        if(payType==1){
                            mController.sendAsyncMessage(95, detailId,getGoodsType,userGetGoodsAccountName);
                        }
                    }



                }
            });

        }




        // The delivery-type row appears only for the same two categories that submit validates.
        if ("2".equals(goodsDetailResult.getCategory_id())||"4".equals(goodsDetailResult.getCategory_id()) ) {
            getGoodsTypeLl.setVisibility(View.VISIBLE);
            getTypeLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出弹窗，让用户选择是否上线收货
                    new XPopup.Builder(PayActivity.this).asCenterList("请选择", new String[]{"自己上线收货", "离线收货"},
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    // The choice is matched on the item text, so these strings
                                    // must equal the ones in the array above.
                                    if(text.equals("自己上线收货")){
                                        getGoodsType=0;
                                        getGoodsTypeTv.setText("自己上线收货");
                                    }
                                    if(text.equals("离线收货")){
                                        getGoodsType=1;
                                        getGoodsTypeTv.setText("离线收货");
                                    }
                                }
                            })
                            .show();
                }
            });
        }else{
            getGoodsTypeLl.setVisibility(View.GONE);

        }


    }

    @Override
    protected void initController() {
        super.initController();
        mController = new PayController(this);
        mController.setIModeChangeListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent=getIntent();
        detailId=intent.getLongExtra("detail_id",0);
    }

    @Override
    protected void initUI() {
        TextView toolTitle = ((TextView) findViewById(R.id.tool_bar_title_tv));
        toolTitle.setText("我要购买");

        coverIv=(ImageView)findViewById(R.id.cover_iv);
        goodsPriceTv=(TextView)findViewById(R.id.goods_price_tv);
        goodsNameTv=(TextView)findViewById(R.id.goods_name_tv);
        gameServerTv=(TextView)findViewById(R.id.game_server_tv);
        jobGenderTv=(TextView)findViewById(R.id.job_gender_tv);
        categoryMoneyTv=(TextView)findViewById(R.id.category_money_tv);
        payGoodsMoneyTv=(TextView)findViewById(R.id.pay_goods_money_tv);
        payGoodsOtherMoneyTv=(TextView)findViewById(R.id.pay_goods_other_money_tv);
        payGoodsThirdMoneyTv=(TextView)findViewById(R.id.pay_goods_third_money_tv);
        canPayAllTv=(TextView)findViewById(R.id.pay_goods_all_money_tv);
        payThirdScaleTv=(TextView)findViewById(R.id.pay_third_scale_tv);
        submitBt=(Button)findViewById(R.id.btn_pay);
        countMoneyTv=(TextView)findViewById(R.id.pay_goods_all_money_bottom_tv);

        getGoodsTypeLl=(LinearLayout)findViewById(R.id.get_goods_type_ll);
        getTypeLl=(LinearLayout)findViewById(R.id.get_type_ll);
        getGoodsTypeTv=(TextView)findViewById(R.id.get_type_select_tv);
        userGetGoodsAccountNameTv=(TextView)findViewById(R.id.user_account_name_tv);
        alipaySelectedIv=(ImageView)findViewById(R.id.iv_aliPay);
        wxSelectedIv=(ImageView)findViewById(R.id.iv_weixinPay);

        alipayRl=(RelativeLayout)findViewById(R.id.rl_aliPay);
        // Selecting Alipay shows the fee, total and rate again from the Alipay fields. Clicks made
        // before the details arrive are ignored.
        alipayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(goodsDetailResult==null){
                    return;
                }
                payType=1;

                payGoodsThirdMoneyTv.setText(goodsDetailResult.getPay_other());
                canPayAllTv.setText(goodsDetailResult.getPay_money());
                countMoneyTv.setText(goodsDetailResult.getPay_money());
                payThirdScaleTv.setText(goodsDetailResult.getPay_third_scale());

                alipaySelectedIv.setImageResource(R.drawable.choosed);
                wxSelectedIv.setImageResource(R.drawable.unchoosed);
            }
        });



        wxRl=(RelativeLayout)findViewById(R.id.rl_weixinPay);
        wxRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(goodsDetailResult==null){
                    return;
                }
                payType=2;

                // WeChat amounts come from separate *_wx fields, so the totals can differ between
                // the two methods.
                payGoodsThirdMoneyTv.setText(goodsDetailResult.getPay_other_wx());
                canPayAllTv.setText(goodsDetailResult.getPay_money_wx());
                countMoneyTv.setText(goodsDetailResult.getPay_money_wx());

                payThirdScaleTv.setText(goodsDetailResult.getPay_third_scale_wx());


                wxSelectedIv.setImageResource(R.drawable.choosed);
                alipaySelectedIv.setImageResource(R.drawable.unchoosed);
            }
        });

        goback();

        // Registered as a static callback on WXPayEntryActivity. Only errorCode 0 counts as
        // success; any other code leaves this screen open.
        WXPayEntryActivity.setOnPaySuccessCallBack(new WxPayCallBackListener() {
            @Override
            public void wxPayCallBack(int errorCode) {
                if(errorCode==0){
                    Intent intent=new Intent(PayActivity.this,PaySuccessActivity.class);
                    intent.putExtra("pay_type","wxpay");
                    intent.putExtra("pay_money",goodsDetailResult.getPay_money_wx());

                    intent.putExtra("goods_id",detailId);

                    startActivity(intent);
                    finish();

                }
            }
        });

    }

    /**
     * goback按钮设置
     */
    private void goback() {
        ImageView goback = (ImageView) this.findViewById(R.id.go_back_iv);
        nowActivity = this;
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowActivity.onBackPressed();
            }
        });
    }

    /**************************************************
     * 网络状态
     **********************************************/
    private void checkNetworkConnection() {
        // Refreshes networkConnected through getNetworkState. When offline, it shows the banner
        // and registers the connectivity receiver; the null check keeps a second call from
        // registering it again.
        getNetworkState();

        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);

            try {
                IntentFilter filter = new IntentFilter();
                //正如字面意思，网络状态发生了改变
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                if(netBraodcastReceiver==null){
                    netBraodcastReceiver=new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when a receiver was registered, since unregistering one that was never
        // registered throws.
        if(netBraodcastReceiver!=null){
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only the value 1 counts as connected. Other values change nothing, so the banner stays
        // until a 1 arrives.
        if (netMobile == 1) {
            networkConnected = true; // 监听到有广播说，有网
            noNetworkTv.setVisibility(View.GONE);
            // Reset before sending, so the deferred details request goes out once even if more
            // connectivity broadcasts follow.
            if(noNetworkRequestId==1){
                noNetworkRequestId=0;
                mController.sendAsyncMessage(93,detailId);
            }

        }
    }
}
