/*
 * Confirmation screen shown after a deposit payment. initData copies three string extras from the
 * launching intent, and initUI shows the amount and attaches one shared click handler. onCreate
 * must call initData before initUI because the amount text is built from payMoney. Every exit
 * opens HomeActivity with tab_card 1 and finishes this screen, so it does not stay on the back
 * stack.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.app.R;

public class PayEnsureMoneySuccessActivity extends BaseActivity{
    private PayEnsureMoneySuccessActivity nowActivity;
    private String wantId;
    private String payType;
    private String payMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ensure_money_success);
        initData();
        initUI();
        nowActivity = this;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent mIntent = getIntent();
        // want_id and pay_type are stored, but only pay_money reaches the screen; any absent extra
        // stays null.
        wantId = mIntent.getStringExtra("want_id");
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

        // The amount string is shown as received plus a 元 suffix, e.g. "50.00" becomes "50.00元"; a
        // missing extra would show as "null元" through string concatenation.
        payMoneyTv.setText(payMoney+"元");

        // One listener serves all four views; onClick dispatches on the clicked view's id, not on
        // the view given to the constructor.
        MyClick mClick = new MyClick(completeTv);
        completeTv.setOnClickListener(mClick);
        showOrderBt.setOnClickListener(mClick);
        continueTv.setOnClickListener(mClick);
        goBackIv.setOnClickListener(mClick);
    }

    private class MyClick implements View.OnClickListener{
        private View mView;
        public MyClick(View view) {
            mView = view;
        }

        @Override
        public void onClick(View view) {
            int vId = view.getId();
            switch (vId){
                // All four ids fall through to one branch, so the complete, continue, back and
                // show-order controls behave identically.
                case R.id.complete_tv:
                case R.id.continue_tv:
                case R.id.go_back_iv:
                case R.id.show_order_bt:
                    Intent mIntent = new Intent(PayEnsureMoneySuccessActivity.this, HomeActivity.class);
                    mIntent.putExtra("tab_card",1);
                    startActivity(mIntent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
