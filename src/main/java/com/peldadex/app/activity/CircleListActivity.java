/*
 * Shows a paged list of circle posts and loads each page through a CircleController. The activity
 * sends message 133 with a page number as a string. Replies that arrive as message 134 go to
 * handleList, which replaces the list for page 1, appends for later pages, and advances listPage.
 * If the network is down at startup, the first load is deferred until a connectivity receiver
 * calls onNetChange, which attaches the refresh listeners and sends the pending request.
 * Pull-to-refresh restarts at page 1, while load-more asks for the current listPage.
 */
package com.peldadex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RCircleListResult;
import com.peldadex.app.controller.CircleController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.CircleAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class CircleListActivity extends BaseActivity {

    private CircleController mController;
    private RecyclerView mRecyclerView;
    private CircleAdapter mAdapter;
    private TextView noNetworkTv;
    private CircleListActivity mActivity;
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    /**
     * Holds the next page to request, starting at 1. handleList increments it after every reply,
     * so once page 1 has arrived it holds 2 and load-more asks for "2".
     */
    private int listPage = 1;
    /**
     * A value of 1 means the first load was skipped for lack of network and must be sent from
     * onNetChange; 0 means nothing is pending.
     */
    private int noNetworkRequestId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_list);
        ImageView goBackIv = (ImageView) findViewById(R.id.go_back_iv);
        mActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });
        initController();
        initUI();
        noNetworkTv = (TextView) findViewById(R.id.circle_net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });
        // event is assigned before the network check, and noNetworkTv is found just above, because
        // checkNetworkConnection shows that view when offline.
        event = this;
        checkNetworkConnection();
        // refreshCircle attaches the refresh listeners only here or later in onNetChange, so after
        // an offline start the swipe gestures have no listener until the network returns.
        if (networkConnected) {
            refreshCircle();
            mController.sendAsyncMessage(133, "" + listPage);
        } else {
            noNetworkRequestId = 1;
        }
    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Any other message code is ignored, and msg.obj is cast to the result list without a
        // check.
        if (msg.what == 134) {
            List<RCircleListResult> results = (List<RCircleListResult>) msg.obj;
            handleList(results);
        }
    }

    private void handleList(List<RCircleListResult> results) {
        // Page 1 means a fresh load or a refresh, so its data replaces the adapter contents. Later
        // pages are appended, and an empty list only adds a toast.
        if (listPage == 1) {
            if (results.size() == 0) {
                Toast.makeText(this, "亲，暂无数据", Toast.LENGTH_SHORT).show();
            }
            mAdapter.setData(results);
        } else {
            if (results.size() == 0) {
                Toast.makeText(this, "亲，没有更多数据", Toast.LENGTH_SHORT).show();
            }
            mAdapter.addMoreItem(results);
        }
        mAdapter.notifyDataSetChanged();
        // This runs after every reply, including empty ones, so the next load-more requests the
        // following page number.
        listPage++;
    }

    @Override
    protected void initController() {
        mController = new CircleController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.data_rv);
        mAdapter = new CircleAdapter(this);
        Paint paint = new Paint();
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);
        // The divider stroke width comes from splitHeight, and showLastDivider also draws a
        // divider below the final item.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paint(paint)
                .showLastDivider()
                .build());
        mAdapter.setOnItemClickListener(new CircleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String mPostId = mAdapter.getItem(position).getId();
                String category = mAdapter.getItem(position).getCategory();
                // Category "1" opens CircleDetailActivity and "0" opens NfuCircleDetailActivity,
                // both with the post id under "circle_id". Any other category makes the tap do
                // nothing.
                if ("1".equals(category)) {
                    Intent intent = new Intent(CircleListActivity.this, CircleDetailActivity.class);
                    intent.putExtra("circle_id", mPostId);
                    CircleListActivity.this.startActivity(intent);
                }
                if ("0".equals(category)) {
                    Intent intent = new Intent(CircleListActivity.this, NfuCircleDetailActivity.class);
                    intent.putExtra("circle_id", mPostId);
                    CircleListActivity.this.startActivity(intent);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        ImageView addPostIv = (ImageView) findViewById(R.id.bbs_post_thing_iv);
        addPostIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no login result is stored, the user goes to LoginActivity instead of the post
                // editor.
                if (NfuApplication.getInstance().mRLoginResult == null) {
                    Intent intent = new Intent(CircleListActivity.this, LoginActivity.class);
                    CircleListActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(CircleListActivity.this, CirclePostActivity.class);
                    CircleListActivity.this.startActivity(intent);
                }
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.tool_bar_title_tv);
        titleTv.setText("帖子列表");
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's status_bar_height dimension by name. If it is not found, the id
        // is 0 and getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public void refreshCircle() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout_circle);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                checkNetworkConnection();
                /*
                如果有网络，再重新加载页面
                 */
                if (networkConnected) {
                    // listPage is reset to 1 right after sending the "1" request, so handleList
                    // treats the reply as page 1 and replaces the list.
                    mController.sendAsyncMessage(133, "" + 1);
                    listPage = 1;
                }
                // Closes the refresh indicator after 2000 ms whether or not a request was sent.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                checkNetworkConnection();
                if (networkConnected) {
                    // listPage already points past the last loaded page, so this asks for the next
                    // one. When offline, nothing is sent and the list stays as it is.
                    mController.sendAsyncMessage(133, "" + listPage);
                }
                System.out.println("more circle: " + listPage);
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    private void checkNetworkConnection() {
        getNetworkState();
        // When offline, the no-network hint is shown and a CONNECTIVITY_ACTION receiver is
        // registered so that onNetChange can resume loading.
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
                // The null check keeps the receiver registered at most once, even though every
                // refresh or load-more repeats this check.
                if (netBraodcastReceiver == null) {
                    // Mended: the fragments' receiver was registered here, which tells
                    // BaseFragment.event, never this screen, so the retry in onNetChange never ran.
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only when a receiver exists, since one is created only after an offline
        // check. Unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * 网络状态变化时调用，网络恢复后隐藏无网络提示，并补发之前未发出的请求
     */
    @Override
    public void onNetChange(int netState) {
        // Any netState other than 1 is ignored, leaving the hint and the pending flag unchanged.
        if (netState == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            // Only the deferred startup load is replayed here, and the flag is cleared first so a
            // repeated connectivity event does not send it twice. A refresh or load-more skipped
            // while offline is not resent.
            if (noNetworkRequestId == 1) {
                noNetworkRequestId = 0;
                refreshCircle();
                mController.sendAsyncMessage(133, "" + listPage);
            }
        }
    }

}
