/*
 * Shows one comment with its replies and lets a signed-in user reply to the comment or to a single
 * reply, like the comment, and page through replies. The comment's own fields come from the
 * launching intent. Network work goes through a NewsDetailController: requests go out with
 * sendAsyncMessage codes 111 (reply page), 109 (publish) and 123 (like), and hanlerMessage handles
 * code 112 with a reply list and code 110 with a publish result. Shared state ties the handlers
 * together. replyId, toUserId and toUserName hold the current reply target, listPage holds the
 * next page to ask for, and loginResult gates every action that opens the editor.
 */
package com.peldadex.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RCommentReplyResult;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RPublishCommentResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.controller.NewsDetailController;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.CommentReplyAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyActivity extends BaseActivity {
    /**
     * Set in goBack so the back-icon listener can call onBackPressed on this activity.
     */
    private CommentReplyActivity nowActivity;

    private LinearLayout loadAllLl, replyEditLl, showBoxLl;
    private TextView allTipTv;
    private EditText postEt;
    private RecyclerView mRecyclerView;
    private CommentReplyAdapter mAdapter;

    /**
     * Filled from intent extras in initData, so any of these is null when the launcher left its
     * extra out.
     */
    private String commentId, commentContent, commentUserId, commentUserName, commentZan, commentTime
            , commentReplyCount, commentUserAvator;
    /**
     * Reply target. replyId "0" with the comment author's id and name means a reply to the comment
     * itself. A reply item's id means a reply to that reply.
     */
    private String replyId = "0", toUserId = "", toUserName = "";
    private String domain, category;
    private RLoginResult loginResult;
    private InputMethodManager inputMethodManager;
    /**
     * isShowSoft is true while the reply editor is shown in place of the show box. onBackPressed
     * reads it to close the editor instead of leaving.
     */
    private boolean firstNoLogin = false, isShowSoft = false;
    /**
     * Next page to request. It starts at 1, is reset by pull-to-refresh, and is advanced only
     * after a non-empty page arrives.
     */
    private int listPage = 1;

    private NewsDetailController mController;
    private long detailId;
    /**
     * Holds the request id for a retry after the network returns. Nothing in this activity changes
     * it from 0.
     */
    private int noNetworkRequestId = 0;
    private TextView noNetworkTv;
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_reply);

        // initData must run before initUI, because initUI puts the intent fields into the header
        // views. The controller must exist before publish and refresh attach listeners that send
        // through it.
        initData();
        initController();
        initUI();
        publish();
        refresh();
        goBack();

        event = this;
        // Must be found before checkNetworkConnection runs below, because that method shows or
        // hides this view.
        noNetworkTv = findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**进入无线网络配置界面*/
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            }
        });

        // Loads the first page only when online. When offline, the banner is shown instead and no
        // request is sent until the user refreshes.
        checkNetworkConnection();
        if (networkConnected) {
            mController.sendAsyncMessage(111, commentId, "" + listPage);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, and that 0 would then be sent as the detail id
        // when publishing.
        detailId = intent.getLongExtra("detail_id", 0);
        commentId = intent.getStringExtra("comment_id");
        commentContent = intent.getStringExtra("comment_content");
        commentUserId = intent.getStringExtra("comment_user_id");
        commentUserName = intent.getStringExtra("comment_user_name");
        commentZan = intent.getStringExtra("comment_zan");
        commentTime = intent.getStringExtra("comment_time");
        commentReplyCount = intent.getStringExtra("comment_reply_count");
        commentUserAvator = intent.getStringExtra("comment_user_avator");
        domain = intent.getStringExtra("domain");
        category = intent.getStringExtra("category");
        // Replies start out aimed at the comment's author, matching replyId's initial "0".
        toUserId = commentUserId;
        toUserName = commentUserName;
    }

    @Override
    protected void initController() {
        mController = new NewsDetailController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        TextView userNameTv = findViewById(R.id.comment_user_name_tv);
        TextView zanCountTv = findViewById(R.id.comment_zan_count_tv);
        TextView contentTv = findViewById(R.id.comment_content_tv);
        TextView timeTv = findViewById(R.id.comment_time_tv);

        userNameTv.setText(commentUserName);
        zanCountTv.setText(commentZan);
        contentTv.setText(commentContent);
        timeTv.setText(commentTime);
        TextView titleTv = findViewById(R.id.tool_bar_title_tv);
        // Appends a fixed label to the count string from the intent, so an extra of "5" shows as
        // "5条回复".
        titleTv.setText(commentReplyCount + "条回复");

        LinearLayout commentLl = findViewById(R.id.comment_show_edit_ll);
        replyEditLl = findViewById(R.id.reply_post_ll);
        showBoxLl = findViewById(R.id.reply_show_box_ll);
        postEt = findViewById(R.id.reply_post_et);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Opens the editor for whatever target is current. A reply target chosen earlier from the
        // list is kept here, unlike the comment_ll handler below, which resets it.
        commentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login this opens LoginActivity and leaves the editor closed. onRestart
                // reloads loginResult, so a click after returning sees the new login.
                if (loginResult == null) {
                    firstNoLogin = true;
                    Intent intent = new Intent(CommentReplyActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                postEt.setText("");
                postEt.setHint("回复 " + toUserName + " :");
                showBoxLl.setVisibility(View.GONE);
                replyEditLl.setVisibility(View.VISIBLE);
                postEt.requestFocus();  //获取焦点
                postEt.performClick();
                inputMethodManager.showSoftInput(postEt, InputMethodManager.SHOW_IMPLICIT);
                isShowSoft = true;
            }
        });
        // Read only after the listeners are built. They check the field when clicked, not when
        // created, so this order is harmless.
        loginResult = NfuApplication.getInstance().mRLoginResult;
        LinearLayout commentLl_ = findViewById(R.id.comment_ll);
        commentLl_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginResult == null) {
                    firstNoLogin = true;
                    Intent intent = new Intent(CommentReplyActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                postEt.setText("");
                toUserId = commentUserId;
                toUserName = commentUserName;
                // Resets the target to the top comment. Publishing then sends "0" as the reply id.
                replyId = "0";
                postEt.setHint("回复 " + toUserName + " :");
                showBoxLl.setVisibility(View.GONE);
                replyEditLl.setVisibility(View.VISIBLE);
                postEt.requestFocus();  //获取焦点
                postEt.performClick();
                inputMethodManager.showSoftInput(postEt, InputMethodManager.SHOW_IMPLICIT);
                isShowSoft = true;
            }
        });

        mRecyclerView = findViewById(R.id.reply_rv);
        mAdapter = new CommentReplyAdapter(this);
        mAdapter.setOnItemClickListener(new CommentReplyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (loginResult == null) {
                    firstNoLogin = true;
                    Intent intent = new Intent(CommentReplyActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Aims the next reply at this item's sender, and uses the item's id as replyId so
                // the server can link the reply to its parent.
                toUserId = mAdapter.getItem(position).getSend_user_id();
                toUserName = mAdapter.getItem(position).getSend_user_name();
                replyId = mAdapter.getItem(position).getId();
                postEt.setText("");
                postEt.setHint("回复 " + toUserName + " :");
                showBoxLl.setVisibility(View.GONE);
                replyEditLl.setVisibility(View.VISIBLE);
                postEt.requestFocus();  //获取焦点
                postEt.performClick();
                inputMethodManager.showSoftInput(postEt, InputMethodManager.SHOW_IMPLICIT);
                isShowSoft = true;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        loadAllLl = findViewById(R.id.has_load_all_ll);
        allTipTv = findViewById(R.id.all_tv);

        LinearLayout zanMiddleLl = findViewById(R.id.zan_middle_ll);
        LinearLayout topbottomLl = findViewById(R.id.top_bottom_ll);
        zanMiddleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects the count text to be a whole number, as set from comment_zan in initUI.
                // The count is raised on screen only when the request can be sent.
                checkNetworkConnection();
                if (!networkConnected) {
                    return;
                }
                // Example: a count of "12" becomes 13 on screen before the like request is sent.
                int count = Integer.parseInt(zanCountTv.getText().toString().trim());
                count++;
                zanCountTv.setText("" + count);
                topCommentOrReply(commentId, true);
            }
        });
        // Same behaviour as the middle like button: a second tap area that likes the top comment,
        // not a reply.
        topbottomLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkConnection();
                if (!networkConnected) {
                    return;
                }
                int count = Integer.parseInt(zanCountTv.getText().toString().trim());
                count++;
                zanCountTv.setText("" + count);
                topCommentOrReply(commentId, true);
            }
        });

        // Loads the avatar only when the intent gave a non-empty URL. Otherwise the view keeps
        // whatever the layout sets.
        if (!commentUserAvator.equals("")) {
            CircleImageView commentAvatorIv = findViewById(R.id.comment_user_avator_iv);
            MyGlideImagerLoader.load(this, commentUserAvator, commentAvatorIv, false);
        }
    }

    private void publish() {
        TextView publishTv = findViewById(R.id.publish_tv);
        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = postEt.getText().toString().trim();
                // Content is trimmed first, so input made only of spaces counts as empty and is
                // rejected with a tip.
                if (TextUtils.isEmpty(content)) {
                    tips("亲，回复内容不能为空");
                    return;
                }
                checkNetworkConnection();
                if (networkConnected) {
                    // Sends the news id, text, comment id and current replyId, plus category and
                    // domain from the intent. The target is not reset here. That happens in
                    // handlePublishComment once the result arrives.
                    mController.sendAsyncMessage(109, "" + detailId, content, commentId, replyId, category, domain);
                }
            }
        });
    }


    public void refresh() {
        RefreshLayout refreshLayout = findViewById(R.id.refresh_reply_rf);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                checkNetworkConnection();
                if (networkConnected) {
                    // Refresh starts over from page 1, so the next result replaces the adapter
                    // data instead of appending.
                    listPage = 1;
                    mController.sendAsyncMessage(111, commentId, "" + listPage);
                }
                // Ends the refresh animation after 2000 ms whether or not a request went out.
                // Offline, the spinner still stops.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                checkNetworkConnection();
                if (networkConnected) {
                    // Load-more sends the current listPage, which the last successful page already
                    // advanced. After pages 1 and 2 load, listPage is 3.
                    mController.sendAsyncMessage(111, commentId, "" + listPage);
                }
                refreshLayout.finishLoadMore(2000);
            }
        });
    }


    @Override
    protected void hanlerMessage(Message msg) {
        switch (msg.what) {
            case 110:
                RResult rResult1 = (RResult) msg.obj;
                handlePublishComment(rResult1);
                break;
            case 112:
                List<RCommentReplyResult> list = (List<RCommentReplyResult>) msg.obj;
                // An empty page always shows the "all loaded" row, for both the first page and
                // later pages.
                if (list.size() == 0) {
                    loadAllLl.setVisibility(View.VISIBLE);
                }
                // Page 1 replaces the list and later pages append. Example: a first result of 10
                // items calls setData and listPage becomes 2. An empty second page shows a tip and
                // returns early, so listPage stays 2 and the next load-more asks for page 2 again.
                if (listPage == 1) {
                    if (list.size() == 0) {
                        // An empty first page changes the footer text and returns before the
                        // adapter is touched or listPage moves.
                        allTipTv.setText("抢先回复");
                        return;
                    }
                    mAdapter.setData(list);
                } else {
                    if (list.size() == 0) {
                        tips("亲，已加载所有数据");
                        return;
                    }
                    mAdapter.addMoreItem(list);
                }
                mAdapter.notifyDataSetChanged();
                listPage++;
                break;
        }
    }


    //发表回复
    private void handlePublishComment(RResult rResult) {
        // On any code other than 200, the server message is shown and the editor stays open with
        // its text, so the user can retry.
        if (rResult.getCode() != 200) {
            tips(rResult.getMsg());
            return;
        }
        tips("亲，发表成功");

        if (rResult.getCode() == 200) {
            // The result data is a JSON string. Fastjson maps it onto RPublishCommentResult for
            // the new id, the addressee name and the parent text.
            RPublishCommentResult publishCommentResult = JSON.parseObject(rResult.getData(), RPublishCommentResult.class);
            RCommentReplyResult commentReplyResult = new RCommentReplyResult();
            commentReplyResult.setId(publishCommentResult.getId());
            commentReplyResult.setComment_id(commentId);
            commentReplyResult.setSend_user_id(NfuApplication.getInstance().mRLoginResult.getUser_id());
            commentReplyResult.setSend_user_name(NfuApplication.getInstance().mRLoginResult.getUser_name());
            // The text is read back from the editor here, so this must happen before postEt is
            // cleared further down.
            commentReplyResult.setContent(postEt.getText().toString().trim());
            // Uses a fixed relative-time label and zero likes instead of server values, because
            // the reply is built locally.
            commentReplyResult.setAdd_time("1分钟前");
            commentReplyResult.setZan("0");
            commentReplyResult.setUser_avator("");
            // Uses the replyId still in effect. It is reset to "0" only after this entry is built.
            commentReplyResult.setParent_id(replyId);
            commentReplyResult.setTo_user_name(publishCommentResult.getTo_user_name());
            commentReplyResult.setParent_content(publishCommentResult.getParent_data());

            ArrayList<RCommentReplyResult> list = new ArrayList<RCommentReplyResult>();
            list.add(commentReplyResult);
            // Adds the new reply at the top of the list without reloading a page, so listPage is
            // unchanged.
            mAdapter.addOneInTopItem(list);
        }

        isShowSoft = false;
        // Closes the keyboard and swaps the editor back to the show box. The target then returns
        // to the top comment for the next reply.
        inputMethodManager.hideSoftInputFromWindow(postEt.getWindowToken(), 0);
        showBoxLl.setVisibility(View.VISIBLE);
        replyEditLl.setVisibility(View.GONE);
        postEt.setText("");
        toUserId = commentUserId;
        toUserName = commentUserName;
        replyId = "0";
    }


    @Override
    public void onBackPressed() {
        // While the editor is open, Back closes it and restores the default target instead of
        // finishing the activity. Any typed text stays in postEt.
        if (isShowSoft) {
            showBoxLl.setVisibility(View.VISIBLE);
            replyEditLl.setVisibility(View.GONE);

            isShowSoft = false;
            toUserId = commentUserId;
            toUserName = commentUserName;
            replyId = "0";
            return;
        }
        super.onBackPressed();
    }

    private void goBack() {
        ImageView goBackIv = findViewById(R.id.go_back_iv);
        nowActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar icon through onBackPressed, so it closes an open editor
                // first, just as the hardware Back key does.
                nowActivity.onBackPressed();
            }
        });
    }


    @Override
    protected void onRestart() {
        // Picks up a login made in LoginActivity, which the login-gated handlers started earlier.
        loginResult = NfuApplication.getInstance().mRLoginResult;
        super.onRestart();
    }


    //检查当前网络 并注册监听器
    private void checkNetworkConnection() {
        // getNetworkState, from the base activity, updates networkConnected, which every caller
        // reads right after this returns.
        getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter itFilter = new IntentFilter();
                itFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // The null check registers the connectivity receiver at most once, however many
                // times an offline check runs. Any error during registration is only printed.
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, itFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //监听器
    @Override
    public void onNetChange(int netWorkType) {
        // Only a network type of 1 marks the activity online and hides the banner. Other values
        // leave the state unchanged.
        if (netWorkType == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if an offline check registered the receiver, because unregistering a
        // receiver that was never registered throws.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    //top 评论(回复)
    public void topCommentOrReply(String oldCommentId, boolean isComment) {
        // Sent only when online.
        checkNetworkConnection();
        if (networkConnected) {
            // Sends the id and the isComment flag. Both like buttons pass the top comment's id
            // with true.
            mController.sendAsyncMessage(123, oldCommentId, isComment);
        }
    }
}
