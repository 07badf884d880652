/*
 * Shows a paged list of circle posts in a RecyclerView with pull-to-refresh and load-more, plus a
 * banner when the network is down. Pages are requested from a CircleController with code 133 and a
 * page number, and handlerMessage takes message 134 carrying a list, which handleList replaces or
 * appends while advancing listPage. Connectivity checks show the banner and register a broadcast
 * receiver. The fragment publishes itself in the static event field so onNetChange can hide the
 * banner and run a first load that was deferred while offline.
 */
package com.peldadex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.activity.CircleDetailActivity;
import com.peldadex.app.activity.CirclePostActivity;
import com.peldadex.app.activity.LoginActivity;
import com.peldadex.app.activity.NfuCircleDetailActivity;
import com.peldadex.app.bean.RCircleListResult;
import com.peldadex.app.controller.CircleController;
import com.peldadex.app.receiver.MyNetStateBroadcastReceiver;
import com.peldadex.app.ui.CircleAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class CircleFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private CircleAdapter mAdapter;
    /**
     * Next page to request: it starts at 1, handleList advances it and a refresh resets it to 1.
     */
    private int listPage = 1;
    private TextView noNetworkTv;
    /**
     * Set to 1 when the first load was skipped for lack of network, so that onNetChange performs
     * it once.
     */
    private int noNetworkRequestId = 0;
    /**
     * Created and registered only when offline is detected, at most once; it is unregistered in
     * onDestroy.
     */
    private MyNetStateBroadcastReceiver netBraodcastReceiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // On KITKAT and later the status bar is made translucent and white, and initUI then pushes
        // the header down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getActivity().getWindow().setStatusBarColor(Color.WHITE);
        }
        return inflater.inflate(R.layout.fragment_circle, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The controller is created first so that mController exists before the listeners set up
        // in initUI and the first load request can use it.
        initController();
        initUI();

        // Looked up before checkNetworkConnection, which sets its visibility.
        noNetworkTv = (TextView) getActivity().findViewById(R.id.circle_net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });

        // Published in the shared static field; onDestroy clears it only if it still points to
        // this instance.
        event = this;

        checkNetworkConnection();

        // When online, the refresh listeners are installed and page 1 is requested, since listPage
        // is still 1. When offline, the owed load is recorded instead.
        if (networkConnected) {
            refreshCircle();
            mController.sendAsyncMessage(133, listPage + "");
        }
        else {
            noNetworkRequestId = 1;
        }
    }

    @Override
    protected void handlerMessage(Message message) {
        // Other codes are ignored, and obj is cast unchecked to the list type.
        if (message.what == 134) {
            List<RCircleListResult> rCircleListResults = (List<RCircleListResult>) message.obj;
            handleList(rCircleListResults);
        }
    }

    private void handleList(List<RCircleListResult> rCircleListResults) {
        // Page 1 replaces the adapter data, which covers both the initial load and a refresh;
        // later pages are appended. An empty result only adds a toast.
        if (listPage == 1) {
            if (rCircleListResults.size() == 0) {
                Toast.makeText(getContext(), "亲，暂无数据", Toast.LENGTH_SHORT).show();
            }
            mAdapter.setData(rCircleListResults);
        }
        else {
            if (rCircleListResults.size() == 0) {
                Toast.makeText(getContext(), "亲，没有更多数据", Toast.LENGTH_SHORT).show();
            }
            mAdapter.addMoreItem(rCircleListResults);
        }
        // After the adapter refresh, listPage is incremented even for an empty reply. The first
        // reply for page 1 makes it 2, so the next load-more requests page 2, and that reply makes
        // it 3.
        mAdapter.notifyDataSetChanged();

        //自增
        ++listPage;
    }

    @Override
    protected void initController() {
        mController = new CircleController(getActivity());
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {

        mRecyclerView = getActivity().findViewById(R.id.data_rv);
        mAdapter = new CircleAdapter(getContext());

        Paint paint = new Paint();
        // Divider thickness comes from splitHeight, 18 px by default, and showLastDivider also
        // draws a divider under the final item.
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);

        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).
                paint(paint).showLastDivider().build());

        mAdapter.setOnItemClickListener(new CircleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String documentId = mAdapter.getItem(position).getId();
                String category = mAdapter.getItem(position).getCategory();

                // Any category other than "1" or "0" leaves the click unhandled; both detail
                // screens receive the item id as circle_id.
                if("1".equals(category)){
                    Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
                    intent.putExtra("circle_id",documentId);
                    getActivity().startActivity(intent);
                }
                if("0".equals(category)){
                    Intent intent = new Intent(getActivity(), NfuCircleDetailActivity.class);
                    intent.putExtra("circle_id",documentId);
                    getActivity().startActivity(intent);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);

        TextView publishTv = getActivity().findViewById(R.id.publish_tv);
        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null mRLoginResult means no one is logged in, so the login screen opens
                // instead of the post screen.
                if (NfuApplication.getInstance().mRLoginResult == null) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(getContext(), CirclePostActivity.class);
                startActivity(intent);
            }
        });

        ImageView postThingIv = getActivity().findViewById(R.id.bbs_post_thing_iv);
        postThingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NfuApplication.getInstance().mRLoginResult == null) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(getContext(), CirclePostActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout linearLayout = getActivity().findViewById(R.id.circle_header_ll);
        // The height of 40 is in raw pixels, and a top margin of one status bar height keeps the
        // header below the translucent status bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40);
        layoutParams.setMargins(0, getStatusBarHeight(getContext()), 0, 0);
        linearLayout.setLayoutParams(layoutParams);

    }

    public static int getStatusBarHeight(Context context)    //获取状态栏高度
    {
        Resources resources = context.getResources();
        // Reads the platform dimen status_bar_height. If it is missing, getIdentifier gives 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Installs the refresh and load-more listeners on the refresh layout; calling it again
     * replaces them.
     */
    public void refreshCircle(){
        RefreshLayout refreshLayout = (RefreshLayout)getActivity().findViewById(R.id.refreshLayout_circle);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                if (networkConnected) {
                    // Page 1 is requested and listPage is reset, so the reply replaces the list
                    // instead of being appended.
                    mController.sendAsyncMessage(133, "1");
                    listPage = 1;
                }
                // The indicator closes after 2000 ms whether or not a request went out.
                refreshlayout.finishRefresh(2000);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //加载更多:
                checkNetworkConnection();
                if (networkConnected) {
                    // Requests the page that handleList will append. When offline nothing is
                    // requested, but the indicator still closes.
                    mController.sendAsyncMessage(133, listPage + "");
                }
                System.out.println("more circle: " + listPage);
                refreshlayout.finishLoadMore(2000);
            }
        });

    }

    /**
     * Updates networkConnected, and when offline shows the banner and registers the connectivity
     * receiver; the null check limits this to one registration. It never hides the banner, which
     * onNetChange does.
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if(!networkConnected){
            noNetworkTv.setVisibility(View.VISIBLE);
            // Registration failures are only printed and swallowed.
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // 创建一个监听网络动态监测对象
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyNetStateBroadcastReceiver();
                    getActivity().registerReceiver(netBraodcastReceiver, filter);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        if (netBraodcastReceiver != null) {
            getActivity().unregisterReceiver(netBraodcastReceiver);
        }
        // Clearing the field only when it still refers to this instance keeps a newer fragment's
        // entry intact.
        if (event == this) {
            event = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netMobile) {
        if(netMobile == 1){
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            // The deferred first load runs once: the flag is cleared, the listeners are installed
            // and page listPage, still 1, is requested.
            if (noNetworkRequestId == 1) {
                noNetworkRequestId = 0;
                refreshCircle();
                mController.sendAsyncMessage(133, listPage + "");
            }
        }
    }
}
