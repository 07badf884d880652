/*
 * Runs the deposit payment screen. It shows the deposit amount and want id from the launching
 * intent, and on submit asks the PayController for an Alipay order for that want id. The order
 * reply, handled in hanlerMessage, is paid through PayTask on a worker thread, and payHandler
 * opens PayEnsureMoneySuccessActivity when Alipay reports success. The toolbar arrow and the
 * system back key both go to HomeActivity on tab 1. Unlike item checkout, nothing is requested on
 * start, so losing the network only shows the banner.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.peldadex.app.R;
import com.peldadex.app.bean.AlipaySdkOpenBean;
import com.peldadex.app.bean.RPayGoodsDetailResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.PayController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.HttpURLConnection;
import java.util.Map;

public class PayEnsureMoneyActivity extends BaseActivity {

    private PayController mController;

    private ImageLoader imageLoaderInstance;

    private DisplayImageOptions imageOptions;

    /**
     * 当前Activity实例
     */
    private PayEnsureMoneyActivity nowActivity;

    private ImageView coverIv;

    private TextView goodsPriceTv;

    private TextView goodsNameTv;
    private TextView gameServerTv;

    private TextView jobGenderTv;


    private TextView payGoodsMoneyTv;
    private TextView payThirdScaleTv;

    private TextView payGoodsOtherMoneyTv;

    private TextView payGoodsThirdMoneyTv;

    private TextView canPayAllTv;

    private TextView countMoneyTv;

    private Button submitBt;


    private TextView categoryMoneyTv;

    private RPayGoodsDetailResult goodsDetailResult;

    private TextView noNetworkTv;

    /**
     * Both are read as strings from the intent in initData and are shown and forwarded unchanged;
     * each is null if its extra is missing.
     */
    private String ensureMoney;
    private String wantId;

    /*
接受网络状态的广播
 */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;


    private int noNetworkRequestId=0;

    /**
     * The what value that tags the Alipay result message sent from the worker thread to
     * payHandler.
     */
    private static final int SDK_PAY_FLAG = 100000;

    /**
     * Built on the main thread, so it runs on the main looper where navigation is allowed. Any
     * status other than 9000 leaves the user here to submit again.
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
                    Intent intent=new Intent(PayEnsureMoneyActivity.this,PayEnsureMoneySuccessActivity.class);
                    intent.putExtra("pay_type","alipay");
                    intent.putExtra("pay_money",ensureMoney);
                    intent.putExtra("want_id",wantId);

                    startActivity(intent);
                    finish();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ensure_money);

        initController();
        initData();
        initUI();
        event=this;

        // checkNetworkConnection uses this view, so it is assigned before the check below and
        // before any submit click can run.
        noNetworkTv=(TextView)findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        //判断网络状态
        checkNetworkConnection();



    }

    @Override
    protected void hanlerMessage(Message msg) {
        switch (msg.what){
            // Code 156 carries the Alipay order for the deposit; the order string is the response
            // field of the parsed data.
            case 156:
                final RResult result=(RResult)msg.obj;
                System.out.println("open str: "+result.getData());
                if(result.getCode()==HttpURLConnection.HTTP_OK){
                    final AlipaySdkOpenBean openBean= JSON.parseObject(result.getData(),AlipaySdkOpenBean.class);

                    // payV2 returns only when the Alipay flow ends, so it runs off the main thread
                    // and reports back through payHandler.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PayEnsureMoneyActivity.this);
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
        wantId=intent.getStringExtra("want_id");
        ensureMoney=intent.getStringExtra("ensure_money");

    }

    @Override
    protected void initUI() {
        TextView toolTitle = ((TextView) findViewById(R.id.tool_bar_title_tv));
        toolTitle.setText("保证金购买");

        coverIv=(ImageView)findViewById(R.id.cover_iv);
        goodsPriceTv=(TextView)findViewById(R.id.goods_price_tv);
        goodsNameTv=(TextView)findViewById(R.id.goods_name_tv);
        payGoodsMoneyTv=(TextView)findViewById(R.id.pay_goods_money_tv);
        canPayAllTv=(TextView)findViewById(R.id.pay_goods_all_money_tv);
        payThirdScaleTv=(TextView)findViewById(R.id.pay_third_scale_tv);
        countMoneyTv=(TextView)findViewById(R.id.pay_goods_all_money_bottom_tv);

        // The same deposit string fills all four amount views; no fee or rate is computed on this
        // screen.
        goodsPriceTv.setText(ensureMoney);

        payGoodsMoneyTv.setText(ensureMoney);


        canPayAllTv.setText(ensureMoney);

        countMoneyTv.setText(ensureMoney);


        submitBt=(Button)findViewById(R.id.btn_pay);
        submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断网络状态
                checkNetworkConnection();
                // Code 155 requests the order using only the want id. When offline, the click
                // sends nothing and only the banner appears.
                if(networkConnected){
                    mController.sendAsyncMessage(155, wantId);
                }


            }
        });

        goback();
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
    /**
     * Replaces the default back behaviour: opens HomeActivity with tab_card 1 and finishes this
     * screen. The toolbar arrow calls this too, through goback.
     */
    @Override
    public void onBackPressed() {
        //回到主页
        Intent intent=new Intent(nowActivity,HomeActivity.class);
        intent.putExtra("tab_card",1);
        startActivity(intent);
        nowActivity.finish();
    }


    /**************************************************
     * 网络状态
     **********************************************/
    private void checkNetworkConnection() {
        // When offline, shows the banner and registers the connectivity receiver only once;
        // onDestroy unregisters it.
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
        if(netBraodcastReceiver!=null){
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netMobile) {
        // A value of 1 only hides the banner. Nothing is resent, so the user has to tap submit
        // again.
        if (netMobile == 1) {
            networkConnected = true; // 监听到有广播说，有网
            noNetworkTv.setVisibility(View.GONE);

        }
    }
}
