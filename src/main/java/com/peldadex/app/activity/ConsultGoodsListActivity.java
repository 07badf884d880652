/*
 * Shows a paged list of consult conversations, each tied to goods and a user, and keeps it current
 * from a content provider. Pages are requested through ConsultController with message 237 and the
 * page number as a string. A list arriving in message 238 replaces the adapter data on page 1 or
 * is appended on later pages, and then listPage advances. Pull-to-refresh and onRestart reset
 * listPage to 1, while load-more sends the current value. A ContentObserver rereads a provider row
 * on buyer or seller updates, patches the matching entry in mDatas and moves it to the top.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.bean.ConsultGoodsAndUserListBean;
import com.peldadex.app.controller.ConsultController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.ConsultGoodsListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class ConsultGoodsListActivity extends BaseActivity {
  private ConsultController mController;
  private List<ConsultGoodsAndUserListBean> mDatas;

  private RecyclerView mRecyclerView;
  private ConsultGoodsListAdapter mAdapter;
  private String titleTop;
  private ConsultGoodsListActivity nowActivity;
  private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
  private TextView noNetworkTv;

  /**
   * @var int
   * 0:买家，1：卖家
   */
  private int isSeller = 0;

  /**
   * Holds the relation id of the last tapped row, so the observer does not raise the unread count
   * for that conversation; until a row is tapped it matches no loaded row.
   */
  public String clickRelationId = "";

  private MyContentObserver myContentObserver;
  private Uri uriCommon;

  /**
   * Next page to request, starting at 1; after pages 1 and 2 have loaded it is 3, which load-more
   * then sends.
   */
  private int listPage = 1;
  private int minId = 0;
  private int noNetworkRequestId = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_consult_goods_list);
    ImageView goBackIv = findViewById(R.id.go_back_iv);
    nowActivity = this;
    goBackIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        nowActivity.onBackPressed();
      }
    });
    // initController must run before any sendAsyncMessage below because it creates mController,
    // and initUI creates the adapter that handleGoodsList fills.
    initData();
    initController();
    initUI();

    event = this;
    noNetworkTv = findViewById(R.id.net_not_working_tv);
    noNetworkTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        startActivity(intent);
      }
    });
    // noNetworkTv has to be found before this call because checkNetworkConnection shows it when
    // offline.
    checkNetworkConnection();

    if (networkConnected) {
      // The reply is handled when message 238 reaches hanlerMessage; while offline nothing is sent
      // here.
      mController.sendAsyncMessage(237, listPage + "");
    }
    // Watch the consult log provider for new chat messages
    listenChatChange();
    refresh();
  }

  @Override
  protected void onRestart() {
    // Returning to this screen, such as after the chat screen, reloads from page 1, so the reply
    // replaces the list instead of being appended.
    checkNetworkConnection();
    if (networkConnected) {
      listPage = 1;
      mController.sendAsyncMessage(237, listPage + "");
    }
    super.onRestart();
  }

  @Override
  protected void hanlerMessage(android.os.Message msg) {
    super.hanlerMessage(msg);
    switch (msg.what) {
      case 238:
        // msg.obj must be a non-null list of beans, since handleGoodsList calls size() on it
        // straight away.
        List<ConsultGoodsAndUserListBean> goodsList = (List<ConsultGoodsAndUserListBean>) msg.obj;
        handleGoodsList(goodsList);
        break;
    }
  }

  private void handleGoodsList(List<ConsultGoodsAndUserListBean> goodsList) {
    // An empty page only shows a tip and leaves listPage unchanged, so the next load-more asks for
    // the same page again.
    if (goodsList.size() == 0) {
      tips("\u4eb2\uff0c\u5df2\u52a0\u8f7d\u6240\u6709\u6570\u636e");
    } else {
      // Page 1 resets the whole view: adapter data, click listener, divider, layout manager and
      // the mDatas list that the observer edits.
      if (listPage == 1) {
        mAdapter.setData(goodsList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ConsultGoodsListAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(View view, int position) {
            // The item id is the relation id of the row; it is stored before launching so that
            // later updates to this conversation do not count as unread.
            long relationId = mAdapter.getItemId(position);
            clickRelationId = relationId + "";
            Intent intent;
            intent = new Intent(ConsultGoodsListActivity.this, ConsultChatListActivity.class);
            intent.putExtra("relation_id", relationId);
            intent.putExtra("goods_id", mAdapter.getGoodsId(position));
            intent.putExtra("title", titleTop);
            intent.putExtra("is_push", 0);
            startActivityForResult(intent, 1);
          }
        });
        mRecyclerView.setAdapter(mAdapter);
        Paint mPaint = new Paint();
        mPaint.setStrokeWidth(splitHeight);
        mPaint.setColor(getResources().getColor(R.color.colorSplit));
        mPaint.setAntiAlias(true);
        // Page 1 is handled again on every refresh, so the count check keeps dividers from
        // stacking up.
        if (mRecyclerView.getItemDecorationCount() == 0) {
          mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(mPaint).showLastDivider().build());
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mDatas = goodsList;
      }
      // Later pages go to both the adapter and mDatas, so the observer can find conversations on
      // any loaded page.
      if (listPage > 1) {
        // Append the next page
        mAdapter.addMoreItem(goodsList);
        mAdapter.notifyDataSetChanged();
        mDatas.addAll(goodsList);
      }
      // For example, listPage 1 loads and becomes 2; load-more sends "2", and a non-empty reply
      // makes it 3.
      listPage++;
    }
  }

  @Override
  protected void initData() {
    super.initData();
    Intent intent = getIntent();
    titleTop = intent.getStringExtra("title");
    // Falls back to 0 when the extra is absent.
    isSeller = intent.getIntExtra("is_seller", 0);
    TextView titleTv = findViewById(R.id.tool_bar_title_tv);
    titleTv.setText(titleTop);
  }

  @Override
  protected void initController() {
    super.initController();
    mController = new ConsultController(ConsultGoodsListActivity.this);
    mController.setIModeChangeListener(ConsultGoodsListActivity.this);
  }

  @Override
  protected void initUI() {
    mRecyclerView = findViewById(R.id.consult_goods_list_rc);
    mAdapter = new ConsultGoodsListAdapter(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    checkNetworkConnection();
    if (networkConnected) {

    }
  }

  /**
   * notifyForDescendants is true, so changes to child URIs such as update_seller and update_buyer
   * reach the observer; it stays registered until onDestroy.
   */
  public void listenChatChange() {
    myContentObserver = new MyContentObserver(new Handler());
    String URL_CONSULT = "content://com.peldadex.consult.log.provider";
    uriCommon = Uri.parse(URL_CONSULT);
    getContentResolver().registerContentObserver(uriCommon, true, myContentObserver);
  }

  /**
   * Both listeners close the spinner after 2000 ms whether or not a request went out; refresh
   * resets listPage to 1 so the reply replaces the list.
   */
  public void refresh() {
    RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        checkNetworkConnection();
        if (networkConnected) {
          listPage = 1;
          mController.sendAsyncMessage(237, listPage + "");
        }
        refreshlayout.finishRefresh(2000);
      }
    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshlayout) {
        checkNetworkConnection();
        if (networkConnected) {
          mController.sendAsyncMessage(237, listPage + "");
        }
        refreshlayout.finishLoadMore(2000);
      }
    });
  }

  @Override
  protected void onDestroy() {
    // The receiver exists only if some earlier check found the network down. The observer is
    // always registered in onCreate, so it is always unregistered here.
    if (netBraodcastReceiver != null) {
      unregisterReceiver(netBraodcastReceiver);
    }
    getContentResolver().unregisterContentObserver(myContentObserver);
    super.onDestroy();
  }

  /**
   * getNetworkState sets networkConnected. The null check means repeated offline checks register
   * only one receiver. The hint is hidden only in onNetChange.
   */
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
    // Only state 1 is acted on. It marks the network up and hides the hint; the list reloads on
    // the next refresh, load-more or restart.
    if (netState == 1) {
      networkConnected = true;
      noNetworkTv.setVisibility(View.GONE);
    }
  }


  /**
   * Built with a Handler created in onCreate, so onChange runs on the main looper and may update
   * the adapter directly.
   */
  private class MyContentObserver extends ContentObserver {
    public MyContentObserver(Handler handler) {
      super(handler);
    }


    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
      // These stay at their defaults if the cursor has no rows, and then nothing below runs.
      String relationId = "";
      String msg = "";
      String addTime = "";

      int isFriend = 0;
      Cursor cursor = null;
      Uri uri2 = Uri.parse("content://com.peldadex.consult.log.provider/query");
      // Row 2 holds the latest seller-side message, row 1 the buyer-side one
      if (uri.toString().equals("content://com.peldadex.consult.log.provider/update_seller")) {
        cursor = getContentResolver().query(uri2, null, "_id=?",
            new String[]{"2"}, null);
      }
      if (uri.toString().equals("content://com.peldadex.consult.log.provider/update_buyer")) {
        cursor = getContentResolver().query(uri2, null, "_id=?",
            new String[]{"1"}, null);
      }
      // Any other URI leaves cursor null, so no update happens. If several rows come back, the
      // last row's values are kept because the loop overwrites them.
      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {

          int relationIdIndex = cursor.getColumnIndex("relation_id");
          int msgIndex = cursor.getColumnIndex("msg");
          int addTimeIndex = cursor.getColumnIndex("add_time");
          int is_friend = cursor.getColumnIndex("is_friend");
          relationId = cursor.getString(relationIdIndex);
          msg = cursor.getString(msgIndex);
          addTime = cursor.getString(addTimeIndex);
          isFriend = cursor.getInt(is_friend);
        }
        // -1 means no loaded conversation matched. If more than one row shares the relation id,
        // the last match is the one moved.
        int moveDatasIndex = -1;
        for (int i = 0; mDatas != null && i < mDatas.size(); i++) {
          if (mDatas.get(i).getRelation_id().equals(relationId)) {
            mDatas.get(i).setLast_msg_content(msg);
            mDatas.get(i).setUpdate_time(addTime);
            // Count as unread unless the conversation was the one opened
            if (isFriend == 1 && !clickRelationId.equals(relationId)) {
              // not_read_count must be a numeric string, or parseInt throws; for example "3"
              // becomes "4".
              String notReadCount = (Integer.parseInt(mDatas.get(i).getNot_read_count()) + 1) + "";
              mDatas.get(i).setNot_read_count(notReadCount);
            }
            moveDatasIndex = i;
          }
        }
        // Swap the updated conversation to the top of the list
        if (moveDatasIndex > 0) {
          // This is a swap, not a shift. With moveDatasIndex 3, rows 0 and 3 trade places and rows
          // 1 and 2 stay put. Index 0 is already on top.
          ConsultGoodsAndUserListBean temp = mDatas.get(moveDatasIndex);
          mDatas.set(moveDatasIndex, mDatas.get(0));
          mDatas.set(0, temp);
        }
        // The adapter is only rebuilt when some row matched.
        if (moveDatasIndex > -1) {
          mAdapter.setData(mDatas);
          mAdapter.notifyDataSetChanged();
        }
        System.out.println("change 2 .......");
        super.onChange(selfChange, uri);
      }
      // Closed on every path where a query ran, including an empty result.
      if (cursor != null) {
        cursor.close();
      }
    }
  }
}
