/*
 * Drives a five-tab bottom navigation bar: after inflation it wires clicks on each tab container
 * and label to onClick and selects the first tab. onClick marks the tapped tab's icon and label
 * selected and clears the others, then forwards the clicked view id to the
 * IBottomBarClickListener. mCurrentTabId holds the last forwarded id, and a repeated click on that
 * same view does nothing.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.app.R;
import com.peldadex.app.listener.IBottomBarClickListener;

public class BottomBar extends LinearLayout implements View.OnClickListener {

    private ImageView mHomeIv;
    private TextView mHomeTv;
    private ImageView mMsgIv;
    private TextView mMsgTv;
    private ImageView mTradeIv;
    private TextView mTradeTv;
    private ImageView mMeIv;
    private TextView mMeTv;
    private ImageView mCircleIv;
    private TextView mCircleTv;
    private IBottomBarClickListener mListener = null;

    /**
     * Id of the last view forwarded to the listener; it is 0 until then and is written only when a
     * listener is set.
     */
    private int mCurrentTabId;

    public void setBottomBarClickListener(IBottomBarClickListener listener) {
        mListener = listener;
    }

    /**
     * Child views are looked up in onFinishInflate, once the XML children exist, not here.
     */
    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.home_news_ll).setOnClickListener(this);
        findViewById(R.id.home_msg_ll).setOnClickListener(this);
        findViewById(R.id.home_trade_ll).setOnClickListener(this);
        findViewById(R.id.home_me_ll).setOnClickListener(this);
        findViewById(R.id.home_circle_ll).setOnClickListener(this);
        
        mHomeIv = (ImageView) findViewById(R.id.home_news_iv);
        mHomeTv = (TextView) findViewById(R.id.home_news_tv);
        mMsgIv = (ImageView) findViewById(R.id.home_msg_iv);
        mMsgTv = (TextView) findViewById(R.id.home_msg_tv);
        mTradeIv = (ImageView) findViewById(R.id.home_trade_iv);
        mTradeTv = (TextView) findViewById(R.id.home_trade_tv);
        mMeIv = (ImageView) findViewById(R.id.home_me_iv);
        mMeTv = (TextView) findViewById(R.id.home_me_tv);
        mCircleIv = (ImageView) findViewById(R.id.home_circle_iv);
        mCircleTv = (TextView) findViewById(R.id.home_circle_tv);
        
        // Labels get the same handler, so a click may arrive with either the container id or the
        // label id.
        mHomeTv.setOnClickListener(this);
        mMsgTv.setOnClickListener(this);
        mTradeTv.setOnClickListener(this);
        mMeTv.setOnClickListener(this);
        mCircleTv.setOnClickListener(this);
        
        // Runs onClick for the first tab so the bar starts with it highlighted; if no listener is
        // set yet, mCurrentTabId is not recorded.
        findViewById(R.id.home_news_ll).performClick();
    }

    @Override
    public void onClick(View v) {
        
        // The comparison is by view id, so tapping a tab's label after its container is forwarded
        // again.
        if (mCurrentTabId == v.getId()) {
            return;
        }
        
        mHomeIv.setSelected(v.getId() == R.id.home_news_ll);
        mHomeTv.setSelected(v.getId() == R.id.home_news_ll);
        mMsgIv.setSelected(v.getId() == R.id.home_msg_ll);
        mMsgTv.setSelected(v.getId() == R.id.home_msg_ll);
        mTradeIv.setSelected(v.getId() == R.id.home_trade_ll);
        mTradeTv.setSelected(v.getId() == R.id.home_trade_ll);
        mMeIv.setSelected(v.getId() == R.id.home_me_ll);
        mMeTv.setSelected(v.getId() == R.id.home_me_ll);
        mCircleIv.setSelected(v.getId() == R.id.home_circle_ll);
        mCircleTv.setSelected(v.getId() == R.id.home_circle_ll);
        
        // These assignments decide the final state: a tab is selected when either its container or
        // its label was tapped, e.g. tapping home_msg_tv selects the message icon and label and
        // deselects the other four tabs.
        mHomeIv.setSelected(v.getId() == R.id.home_news_ll || v.getId() == R.id.home_news_tv);
        mHomeTv.setSelected(v.getId() == R.id.home_news_ll || v.getId() == R.id.home_news_tv);
        mMsgIv.setSelected(v.getId() == R.id.home_msg_ll || v.getId() == R.id.home_msg_tv);
        mMsgTv.setSelected(v.getId() == R.id.home_msg_ll || v.getId() == R.id.home_msg_tv);
        mTradeIv.setSelected(v.getId() == R.id.home_trade_ll || v.getId() == R.id.home_trade_tv);
        mTradeTv.setSelected(v.getId() == R.id.home_trade_ll || v.getId() == R.id.home_trade_tv);
        mMeIv.setSelected(v.getId() == R.id.home_me_ll || v.getId() == R.id.home_me_tv);
        mMeTv.setSelected(v.getId() == R.id.home_me_ll || v.getId() == R.id.home_me_tv);
        mCircleIv.setSelected(v.getId() == R.id.home_circle_ll || v.getId() == R.id.home_circle_tv);
        mCircleTv.setSelected(v.getId() == R.id.home_circle_ll || v.getId() == R.id.home_circle_tv);
        
        if(mListener != null) {
            System.out.println("click: " + v.getId());
            mListener.onItemClick(v.getId());
            // Recorded after the callback, so the early return above only blocks clicks that were
            // already delivered.
            mCurrentTabId = v.getId();
        }
    }
}
