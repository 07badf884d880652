/*
 * Shows a searchable, paged list of database items of one type and opens a detail screen for a
 * tapped row. Requests go through DatabaseItemController with message 215, carrying the page, the
 * type and the search text. Replies arrive in message 216 as RResult objects, whose data string is
 * parsed as JSON into DatabaseItemListBean rows. Page 1 replaces the adapter data, later pages are
 * appended, and listPage advances after every successful reply. Search edits, pull-to-refresh and
 * load-more all use this path, and noNetworkRequestId records which request was skipped while
 * offline.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.kongzue.dialog.v3.WaitDialog;
import com.peldadex.app.R;
import com.peldadex.app.bean.DatabaseItemListBean;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.DatabaseItemController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.DatabaseItemListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class DatabaseItemActivity extends BaseActivity {
  /**
   * Stroke width of the row dividers set up in initUI.
   */
  protected float splitHeight = 1f;

  private DatabaseItemController mController;

  private DatabaseItemListAdapter mAdapter;
  private RecyclerView mRecyclerView;
  private DatabaseItemActivity mActivity;
  private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

  /**
   * Next page to request; search and refresh reset it to 1 so the next reply replaces the list.
   */
  private int listPage = 1;
  private TextView noNetworkTv;
  private String databaseType = "1";
  private String searchString = "";
  /**
   * 0 means nothing pending; 1, 2 and 3 mark a skipped initial load, refresh or load-more.
   * onNetChange resends only case 1.
   */
  private int noNetworkRequestId = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_database_item_list);
    ImageView goBackIv = findViewById(R.id.go_back_iv);
    mActivity = this;
    goBackIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mActivity.onBackPressed();
      }
    });

    noNetworkTv = findViewById(R.id.net_not_working_tv);
    noNetworkTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        startActivity(intent);
      }
    });
    event = this;
    checkNetworkConnection();
    // initUI adds a search watcher that uses mController. It only fires on text edits, by which
    // time initController has run.
    initData();
    initUI();
    initController();
    if (networkConnected) {
      mController.sendAsyncMessage(215,
          listPage,
          databaseType,
          searchString);
    } else {
      // Marks the initial load as pending, so onNetChange sends it once connectivity returns.
      noNetworkRequestId = 1;
    }
    refreshData();
  }

  @Override
  protected void hanlerMessage(android.os.Message msg) {
    switch (msg.what) {
      case 216:
        // Dismissed before the code check, so a failed reply also closes the dialog shown by a
        // search.
        WaitDialog.dismiss();
        RResult listResult = (RResult) msg.obj;
        // Any code but 200 shows the message and returns before handleListData, so listPage stays
        // unchanged.
        if (listResult.getCode() != 200) {
          tips(listResult.getMsg());
          return;
        }
        String listRStr = listResult.getData();
        List<DatabaseItemListBean> dataListBeans = JSON.parseArray(listRStr, DatabaseItemListBean.class);
        handleListData(dataListBeans);
        break;
    }
  }

  /**
   * Unlike failures, an empty page still goes through here: on page 1 it replaces the adapter
   * data, and listPage is incremented in both cases.
   */
  private void handleListData(List<DatabaseItemListBean> dataListBeans) {
    if (listPage == 1) {
      mAdapter.setData(dataListBeans);
      mRecyclerView.setAdapter(mAdapter);
      LinearLayoutManager layoutManager = new LinearLayoutManager(DatabaseItemActivity.this);
      mAdapter.setOnItemClickListener(new DatabaseItemListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          Intent newIntent = new Intent(mActivity, DatabaseItemDetailActivity.class);
          newIntent.putExtra("type", databaseType);
          // The adapter's item id is passed on as a string extra.
          newIntent.putExtra("detailId", mAdapter.getItemId(position) + "");
          startActivity(newIntent);
        }
      });
      mRecyclerView.setLayoutManager(layoutManager);
    }
    if (listPage > 1) {
      mAdapter.addMoreItem(dataListBeans);
      mAdapter.notifyDataSetChanged();
    }
    // For example, after the first page listPage is 2, which the next load-more sends.
    listPage++;
  }

  @Override
  protected void initData() {
    super.initData();
    Intent intent = getIntent();
    // Overwrites the default "1"; without the extra it becomes null and is sent as-is with every
    // request.
    databaseType = intent.getStringExtra("type");
    String titleStr = intent.getStringExtra("title");
    TextView titleTv = findViewById(R.id.tool_bar_title_tv);
    titleTv.setText(titleStr);
  }

  @Override
  protected void initController() {
    mController = new DatabaseItemController(DatabaseItemActivity.this);
    mController.setIModeChangeListener(DatabaseItemActivity.this);
  }

  @Override
  protected void initUI() {
    mRecyclerView = findViewById(R.id.data_rv);
    mAdapter = new DatabaseItemListAdapter(this);
    Paint mPaint = new Paint();
    mPaint.setStrokeWidth(splitHeight);
    mPaint.setColor(getResources().getColor(R.color.colorSplit));
    mPaint.setAntiAlias(true);
    // Added once here, so refreshes and search reloads never stack dividers.
    mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(mPaint).showLastDivider().build());
    // Reload the first page whenever the search text changes
    EditText searchEt = findViewById(R.id.database_item_search_et);
    searchEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Each edit sends page 1 directly, without a network check, and resets listPage so the
        // reply replaces the list.
        searchString = searchEt.getText().toString();
        mController.sendAsyncMessage(215, 1, databaseType, searchString);
        listPage = 1;
        // Stays up until the 216 reply is handled.
        WaitDialog.show(DatabaseItemActivity.this, "\u6570\u636e\u83b7\u53d6\u4e2d...");
      }
    });
  }

  public void refreshData() {
    RefreshLayout refreshLayout = findViewById(R.id.refreshLayout_database_item);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh always asks for page 1, and listPage is reset so the reply replaces the list;
        // the spinner closes after 2000 ms either way.
        checkNetworkConnection();
        if (networkConnected) {
          mController.sendAsyncMessage(215,
              1,
              databaseType,
              searchString);
          listPage = 1;
        } else {
          noNetworkRequestId = 2;
        }
        refreshlayout.finishRefresh(2000);
      }
    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshlayout) {
        // Load-more sends the current listPage, which the reply then advances.
        checkNetworkConnection();
        if (networkConnected) {
          mController.sendAsyncMessage(215,
              listPage,
              databaseType,
              searchString);
        } else {
          noNetworkRequestId = 3;
        }
        refreshlayout.finishLoadMore(2000);
      }
    });
  }

  private void checkNetworkConnection() {
    getNetworkState();
    // Show the hint and listen for connectivity changes while offline
    if (!networkConnected) {
      noNetworkTv.setVisibility(View.VISIBLE);
      try {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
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
  public void onNetChange(int netState) {
    if (netState == 1) {
      networkConnected = true;
      noNetworkTv.setVisibility(View.GONE);
      // Only a skipped initial load is resent, with the current listPage; refresh and load-more
      // markers stay as they are.
      if (noNetworkRequestId == 1) {
        noNetworkRequestId = 0;
        mController.sendAsyncMessage(215, listPage, databaseType, searchString);
      }
    }
  }

  @Override
  protected void onDestroy() {
    // The receiver exists only if some check found the network down.
    if (netBraodcastReceiver != null) {
      unregisterReceiver(netBraodcastReceiver);
    }
    super.onDestroy();
  }
}
