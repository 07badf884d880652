/*
 * Shows a talent detail page in a WebView above a paged comment list, lets a logged-in user post
 * comments, like the entry and share it, and copes with losing the network. onCreate reads the
 * intent, builds the views and controller, then requests the first comment page through
 * TalentController; hanlerMessage dispatches results by message code and feeds the adapter.
 * listPage is the shared page cursor: each handled comment list advances it and every page request
 * reads it. When a request is skipped offline, noNetworkRequestId records which one, and
 * onNetChange resends it once a connection returns.
 */
package com.peldadex.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RNewsCommentResult;
import com.peldadex.app.bean.RPublishCommentResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.NewsDetailController;
import com.peldadex.app.controller.TalentController;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.NewsCommentAdapter;
import com.peldadex.app.utils.ShareBoard;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class TalentDetailWebViewActivity extends BaseActivity {

    private TalentController mController;

    private long detailId;
    private RecyclerView commentRecyclerView;
    private NewsCommentAdapter commentAdapter;
    private WebView webView;
    private String webUrl;
    private String webTitle;
    private EditText postEt;
    private LinearLayout showBoxLl;
    private LinearLayout commentEditLl;
    private String shareTitle;
    /**
     * Category and domain go unchanged with every controller request here and are passed on to the
     * reply screen.
     */
    private String category = "6";
    private String domain = "1";
    private String commentCount;
    /**
     * Next comment page to request; starts at 1 and is advanced only by handleComment.
     */
    private int listPage = 1;
    private ProgressDialog progressDialog;
    private RLoginResult loginResult;
    private ImageView topBottomIv;
    /**
     * True while the comment editor replaces the comment box, so a back press first closes the
     * editor.
     */
    private boolean isShowSoft = false;
    /**
     * Set when the user is sent to LoginActivity; onRestart reads it to rebind the action
     * listeners after a login.
     */
    private boolean firstNoLogin = false;
    private TalentDetailWebViewActivity mActivity;
    private ShareBoard mShareBoard;
    private TextView noNetworkTv;
    /**
     * 0 means nothing pending, 1 means the first page load in onCreate was skipped, 2 means a
     * load-more was skipped.
     */
    private int noNetworkRequestId = 0;  //加载过程中网络中断的操作id;
    /**
     * Registered lazily by checkNetworkConnection the first time it finds no network, and
     * unregistered in onDestroy.
     */
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_for_detail);
        ImageView goBack = (ImageView) findViewById(R.id.go_back_iv);
        mActivity = this;
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // initData must run before initUI, which uses the title and URL it reads, and
        // initController must run before any sendAsyncMessage call below.
        initData();
        initUI();
        initController();

        event = this;
        noNetworkTv = (TextView) findViewById(R.id.net_not_working_tv);

        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });

        checkNetworkConnection(); // 这里会给networkConnected赋值

        if (networkConnected) {
            // Requests comment page 1, then refresh() installs the load-more listener; when
            // offline, both are deferred to onNetChange.
            mController.sendAsyncMessage(
                    107,
                    detailId,
                    listPage,
                    category,
                    domain);
            refresh();
        } else { //网络断开
            noNetworkRequestId = 1;
        }
        // commentRelative assigns postEt, showBoxLl and commentEditLl, which handlePublishComment
        // and onBackPressed later use.
        commentRelative();
        topCollectionShare();
    }


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Shows the message's string payload as a toast and closes the progress dialog if it
            // is still open.
            String obj = (String) msg.obj;
            Toast.makeText(TalentDetailWebViewActivity.this, obj, Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        }
    };


    @Override
    protected void hanlerMessage(Message msg) {
        // Dispatches controller results by message code; any other code is ignored.
        switch (msg.what) {
            case 110:
                handlePublishComment((RResult) msg.obj);
                break;
            case 108:

                handleComment((List<RNewsCommentResult>) msg.obj);
                break;

            // Result of the like request sent from the like button: the server message is always
            // shown, and the icon is marked selected only on code 200.
            case 214:
                RResult rResult = (RResult) msg.obj;
                tips(rResult.getMsg());
                if (rResult.getCode() == 200) {
                    topBottomIv.setSelected(true);
                }
                break;
            default:
                break;
        }
    }

    private void handlePublishComment(RResult rResult) {
        if (rResult.getCode() == 200) {
            //把id解析成返回对象
            RPublishCommentResult rPublishCommentResult = JSON.parseObject(rResult.getData(), RPublishCommentResult.class);
            //显示插入到头部
            RNewsCommentResult result = new RNewsCommentResult();
            // The new comment is shown at the top from local data instead of refetching the list;
            // this assumes the application still holds a login result.
            result.setId(rPublishCommentResult.getId());
            result.setUser_id(NfuApplication.getInstance().mRLoginResult.getUser_id());
            result.setUser_name(NfuApplication.getInstance().mRLoginResult.getUser_name());
            // The text is read here, before postEt is cleared at the end of this method, so the
            // entry shows what was sent.
            result.setContent(postEt.getText().toString().trim());
            result.setAdd_time("1分钟前");
            result.setZan("0");
            result.setReply_count("0");
            result.setUser_avator("");

            List<RNewsCommentResult> temp = new ArrayList<>();
            temp.add(result);
            commentAdapter.addOneInTopItem(temp);

            tips("亲，评论发表成功");
        } else {
            tips(rResult.getMsg());
        }
        // Whether or not posting succeeded, the editor closes and the input is emptied.
        isShowSoft = false;
        showBoxLl.setVisibility(View.VISIBLE);
        commentEditLl.setVisibility(View.GONE);
        postEt.setText("");
    }

    private void handleComment(List<RNewsCommentResult> results) {
        // A null list leaves the page cursor unchanged, so the same page is requested again next
        // time.
        if (results == null) {
            return;
        }
        // An empty page shows the all-loaded footer; on page 1 it also empties the adapter through
        // setData.
        if (results.size() == 0) {
            LinearLayout hasLoadLl = (LinearLayout) findViewById(R.id.has_load_all_ll);
            hasLoadLl.setVisibility(View.VISIBLE);
        }
        // Page 1 replaces the list and later pages append. Example: the first result fills the
        // adapter and listPage becomes 2; the next load-more asks for page 2, appends it and moves
        // the cursor to 3.
        if (listPage == 1) {
            commentAdapter.setData(results);
        } else {
            if (results.size() == 0) {
                tips("亲，没有更多评论");
            }
            commentAdapter.addMoreItem(results);
        }
        commentAdapter.notifyDataSetChanged();
        // Advances even after an empty page, so each empty reply moves the cursor one page
        // further.
        listPage++;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // A missing extra yields 0, which the check below treats as an invalid page.
        detailId = intent.getLongExtra("detail_id", 0);
        commentCount = intent.getStringExtra("comment_count");
        //如果id都为0,说明这个界面不合法
        if (detailId <= 0) {
            finish();
        }
        webUrl = intent.getStringExtra("web_url");
        webTitle = intent.getStringExtra("web_title");
        // share_title is optional; without it, the page title is reused for sharing.
        if (intent.getStringExtra("share_title") != null) {
            shareTitle = intent.getStringExtra("share_title");
        } else {
            shareTitle = webTitle;
        }
    }

    @Override
    protected void initUI() {
        TextView toolBarTitle = (TextView) findViewById(R.id.tool_bar_title_tv);
        toolBarTitle.setText(webTitle);
        webView = (WebView) findViewById(R.id.talent_detail_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // setMixedContentMode exists only from Lollipop, so older devices keep their default
        // handling of http content inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl(webUrl);
        // Returning false lets the WebView load every followed link itself instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        commentRecyclerView = (RecyclerView) findViewById(R.id.comment_rv);
        commentAdapter = new NewsCommentAdapter(this);
        commentAdapter.setOnItemClickListener(new NewsCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //处理详情页对评论的点击事件。
                RNewsCommentResult result = commentAdapter.getItem(position);
                // The tapped comment is passed field by field, along with this page's id, domain
                // and category, so the reply screen can show it without fetching it.
                Intent intent = new Intent(TalentDetailWebViewActivity.this, CommentReplyActivity.class);
                intent.putExtra("detail_id", detailId);
                intent.putExtra("comment_id", result.getId());
                intent.putExtra("comment_content", result.getContent());
                intent.putExtra("comment_user_id", result.getUser_id());
                intent.putExtra("comment_user_name", result.getUser_name());
                intent.putExtra("comment_zan", result.getZan());
                intent.putExtra("comment_time", result.getAdd_time());
                intent.putExtra("comment_reply_count", result.getReply_count());
                intent.putExtra("comment_user_avator", result.getUser_avator());
                intent.putExtra("domain", domain);
                intent.putExtra("category", category);
                startActivity(intent);
            }
        });
        commentRecyclerView.setAdapter(commentAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        commentRecyclerView.setLayoutManager(manager);


        // Nested scrolling is off so the list scrolls as part of the outer NestedScrollView that
        // scrollToComment moves.
        commentRecyclerView.setNestedScrollingEnabled(false);
        //获取登录结果
        loginResult = NfuApplication.getInstance().mRLoginResult;
        topBottomIv = (ImageView) findViewById(R.id.top_bottom_iv);
        //评论图标设置点击事件
        LinearLayout commentCountLl = (LinearLayout) findViewById(R.id.comment_count_ll);
        commentCountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToComment();
            }
        });
        TextView commentCountTv = (TextView) findViewById(R.id.comment_count_tv);
        commentCountTv.setText(commentCount);
//     分享链接
        ImageView shareIv = findViewById(R.id.talent_share_iv);
        progressDialog = new ProgressDialog(this);

        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBroadView();
            }
        });
    }

    /**
     * Likes a comment of this page (the comment list's like calls it); the talent controller has
     * no such request, so it goes to the news controller, which answers nothing.
     */
    public void topCommentOrReply(String commentId, boolean isTop) {
        new NewsDetailController(this).sendAsyncMessage(123, commentId, isTop);
    }

    @Override
    protected void initController() {
        super.initController();
        // Must exist before onCreate sends its first request.
        mController = new TalentController(this);
        mController.setIModeChangeListener(this);
    }

    //分享的布局视图

    private void showBroadView() {
        // Shares the page URL under shareTitle, which initData set to the web title when no share
        // title was given.
        initShareView("NFU玩家社区", shareTitle, webUrl);
    }

    /**
     * 收藏，顶踩，分享的事件都写在这个里面。
     */
    private void topCollectionShare() {
        // May run again from onRestart; each call replaces the listeners set by the previous one.
        LinearLayout topBottomLl = (LinearLayout) findViewById(R.id.top_bottom_ll);
        LinearLayout collectionLl = (LinearLayout) findViewById(R.id.collection_ll);
        LinearLayout shareLl = findViewById(R.id.share_ll);

        shareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBroadView();
            }
        });

        topBottomLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the like only when online; offline it only shows the no-network bar, and
                // nothing is recorded for resending.
                checkNetworkConnection();
                if (networkConnected) {
                    mController.sendAsyncMessage(
                            213,
                            detailId + "",
                            category,
                            domain
                    );
                }
            }
        });

        // 如果登录信息为空,那么就登录再来操作
        if (loginResult == null) {
            // Without a login, collecting opens the login screen; onRestart calls this method
            // again once a login exists.
            collectionLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    canLoin();
                }
            });
        } else {
            checkNetworkConnection();
            boolean result = networkConnected;
            collectionLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    checkNetworkConnection();
                    boolean connected = networkConnected;
                }
            });
        }
    }


    private void canLoin() {
        // Marks that login was requested so onRestart knows to rebind the listeners when the user
        // returns.
        firstNoLogin = true;
        Intent intent = new Intent(mActivity, LoginActivity.class);
        startActivity(intent);
    }

    private void commentRelative() {
        LinearLayout showEditLl = (LinearLayout) findViewById(R.id.comment_show_edit_ll);
        commentEditLl = (LinearLayout) findViewById(R.id.comment_post_ll);
        postEt = (EditText) findViewById(R.id.comment_post_et);
        showBoxLl = (LinearLayout) findViewById(R.id.comment_show_box_ll);
        TextView publishTv = (TextView) findViewById(R.id.comment_publish_tv);
//        强制弹出输入框
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        showEditLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loginResult is read at click time, so a login picked up by onRestart takes
                // effect here without rebinding.
                if (loginResult == null) {
                    firstNoLogin = true;
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Swaps the comment box for the editor, focuses the input and asks for the
                    // soft keyboard; isShowSoft lets back close the editor again.
                    showBoxLl.setVisibility(View.GONE);
                    commentEditLl.setVisibility(View.VISIBLE);
                    postEt.requestFocus();
                    postEt.performClick();
                    imm.showSoftInput(postEt, 0);
                    isShowSoft = true;
                }
            }
        });
        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = postEt.getText().toString().trim();
                // The trimmed text is checked, so input made only of spaces is rejected with a
                // tip.
                if (TextUtils.isEmpty(content)) {
                    tips("亲，评论内容不能为空");
                    return;
                } else {
                    checkNetworkConnection();
                    // Offline, the comment stays in the editor and nothing is queued for
                    // onNetChange.
                    if (networkConnected) {
                        mController.sendAsyncMessage(
                                109,
                                detailId + "",
                                content,
                                "0",
                                "0",
                                category,
                                domain
                        );
                    }
                }
            }
        });
    }

    private void scrollToComment() {
        // Scrolls the outer view by the comment block's top offset within its parent.
        final RelativeLayout commentLayout = (RelativeLayout) findViewById(R.id.comment_rl);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_sc);
        scrollView.scrollTo(0, commentLayout.getTop());
    }

    public void refresh() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refresh_comment_rf);
        // Only load-more is used; with pull-down refresh disabled, page 1 is loaded only by
        // onCreate or onNetChange.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the page held by listPage, which the last handled comment list already
                // advanced.
                checkNetworkConnection();
                if (networkConnected) {
                    mController.sendAsyncMessage(
                            107,
                            detailId,
                            listPage,
                            category,
                            domain
                    );
                } else { //网络断开
                    // Records the skipped load-more so onNetChange resends it.
                    noNetworkRequestId = 2;
                }
                // The footer stops after 2000 ms whether or not a reply has arrived.
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes the comment editor first; only a second back press leaves the page.
        if (isShowSoft) {
            showBoxLl.setVisibility(View.VISIBLE);
            commentEditLl.setVisibility(View.GONE);
            isShowSoft = false;
            return;
        }
        super.onBackPressed();
    }

    private void checkNetworkConnection() {
        // getNetworkState sets networkConnected, which callers read after this method returns.
        getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // The null check keeps the receiver registered at most once, however often the
                // network is found offline.
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    this.registerReceiver(netBraodcastReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only after an offline check, so it is unregistered only when it was
        // registered.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Reconnection hides the bar and resends a comment page request skipped while offline.
     */
    @Override
    public void onNetChange(int netWorkState) {
        // Only state 1 is acted on; other states leave the bar and the pending id unchanged.
        if (netWorkState == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            if (noNetworkRequestId != 0) {
                // After an offline start the load-more listener was never installed, so it is
                // added first. Example: being offline in onCreate sets 1; on reconnect refresh()
                // runs and page 1 is requested. A skipped load-more (2) just resends its page.
                if (noNetworkRequestId == 1) {
                    refresh();
                }
                // Cleared before resending, so a later reconnect does not request the page again.
                noNetworkRequestId = 0;
                mController.sendAsyncMessage(
                        107,
                        detailId,
                        listPage,
                        category,
                        domain);
            }
        }
    }

    @Override
    protected void onRestart() {
        // Re-reads the login because LoginActivity may have stored one while this page was
        // stopped.
        loginResult = NfuApplication.getInstance().mRLoginResult;
        // Rebinds only when the login screen was opened from here; firstNoLogin stays true, so
        // later restarts rebind again while logged in.
        if (loginResult != null && firstNoLogin) {
            topCollectionShare();
        }
        super.onRestart();
    }
}
