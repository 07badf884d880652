/*
 * Payment result screen. initData reads the launching intent's extras, and initUI renders the paid
 * amount and payment method and installs one click handler. The handler routes the user onward and
 * finishes this activity. The complete and show-order buttons open UserBuyActivity, while continue
 * and back open HomeActivity on tab_card 1. initData has to run before initUI because the labels
 * are filled from the fields it sets.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Result screen shown after a payment. goods_id defaults to 0 when absent. pay_type and pay_money
 * come as strings.
 */
public class PaySuccessActivity extends BaseActivity {
    private long detailId;
    private String payType;
    private String payMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initData();
        initUI();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent mIntent = getIntent();
        detailId = mIntent.getLongExtra("goods_id", 0); // the name PayActivity sends it under
        payType = mIntent.getStringExtra("pay_type");
        payMoney = mIntent.getStringExtra("pay_money");
    }

    @Override
    protected void initUI() {
        TextView completeTv = (TextView) findViewById(R.id.complete_tv);
        TextView showOrderBt = (TextView) findViewById(R.id.show_order_bt);
        TextView continueTv = (TextView) findViewById(R.id.continue_tv);
        ImageView goBackIv = (ImageView) findViewById(R.id.go_back_iv);
        TextView payMoneyTv = (TextView) findViewById(R.id.pay_money_tv);
        CircleImageView payTypeLogoIv = (CircleImageView) findViewById(R.id.pay_type_logo_iv);
        TextView payTypeTv = (TextView) findViewById(R.id.pay_type_tv);

        // Shows the amount string with a 元 suffix, e.g. "12.5" is displayed as "12.5元".
        payMoneyTv.setText(payMoney + "元");
        // Only the value "wxpay" changes the method label and logo; any other value leaves the
        // layout's defaults in place. equals is called on payType directly, so the pay_type extra
        // has to be present.
        if (payType.equals("wxpay")) {
            payTypeTv.setText("微信支付");
            payTypeLogoIv.setImageResource(R.drawable.appwx_logo);
        }

        MyClick mClick = new MyClick(completeTv);
        completeTv.setOnClickListener(mClick);
        showOrderBt.setOnClickListener(mClick);
        continueTv.setOnClickListener(mClick);
        goBackIv.setOnClickListener(mClick);
    }

    private class MyClick implements View.OnClickListener {
        private View mView;

        public MyClick(View view) {
            mView = view;
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id; the view passed to the constructor plays no
            // part.
            int vId = view.getId();
            switch (vId) {
                case R.id.complete_tv:
                case R.id.show_order_bt:
                    // This intent carries no extras, so UserBuyActivity is opened without the
                    // goods id or the amount.
                    Intent mIntent = new Intent(PaySuccessActivity.this, UserBuyActivity.class);
                    startActivity(mIntent);
                    finish();
                    break;
                case R.id.continue_tv:
                case R.id.go_back_iv:
                    Intent intent = new Intent(PaySuccessActivity.this, HomeActivity.class);
                    intent.putExtra("tab_card",1);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
