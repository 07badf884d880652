/*
 * Shows one post, chosen by the "circle_id" intent extra, with its rich-text body, author, counts,
 * an optional embedded video page and a paged comment list. It also provides like, collect, share
 * and comment-posting controls. Requests go out through CircleController.sendAsyncMessage with a
 * numeric code. hanlerMessage routes the replies by message code (136, 138, 144, 146, 148, 150),
 * each one above a request code sent here, to the handle* methods, which write into views and the
 * adapter that onCreate has already bound. Login state is read from the application object on
 * creation and again on restart. Every request first passes through checkNetworkConnection, which
 * shows an offline banner and watches for connectivity changes.
 */
package com.peldadex.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.lxj.xpopup.XPopup;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RCircleCommentResult;
import com.peldadex.app.bean.RCircleDetailResult;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RPublishCommentResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.RTopCollectionStatusResult;
import com.peldadex.app.controller.CircleController;
import com.peldadex.app.custom.BbsVideoPopup;
import com.peldadex.app.custom.Config;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.CircleCommentAdapter;
import com.peldadex.app.utils.ShareBoard;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情
 */
public class CircleDetailActivity extends BaseActivity {


    /**
     * Snapshot of the application's login result. Null means logged out, and topCollectionShare
     * and the comment bar then send taps to the login screen instead of the server.
     */
    private RLoginResult loginResult;
    /**
     * Set only by a successful handleDetail; showBroadView does nothing while it is still null.
     */
    private RCircleDetailResult detailResult;
    private CircleController mController;
    private ShareBoard mShareBoard;
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    //评论
    private CircleCommentAdapter commentAdapter;
    /**
     * Next comment page to request. It starts at 1, and handleCommentList advances it after each
     * reply, so page 1 replaces the list and later pages append to it.
     */
    private int listPage = 1;

    //是否弹键盘、是否没登陆的情况下点评论
    private boolean isShowSoft = false, firstNoLogin = false;
    /**
     * Post id taken from the intent; every request in this activity sends it as the post argument.
     */
    private String circleId;

    private LinearLayout showBoxLl, commentEditLl, titleLl, titleIconLl;
    private LinearLayout topMiddleLl;
    private EditText postEt;
    private TextView userNameTv, timeTv, topMiddleTv, noNetworkTv;
    private TextView contentTv;
    private ImageView topMiddleIv, topBottomIv, collectionIv;
    /**
     * Assigned in goBack; the back arrow and the video-popup click both use it as the popup's and
     * back action's activity.
     */
    private CircleDetailActivity nowActivity;
    private RecyclerView commentRecyclerView;
    private ProgressDialog progressDialog;
    //点赞、收藏
    private boolean isTop = false, isCollection = false;
    //视频是否观看完成
    private Boolean hasFullPlay = false;
    //视频URL
    private String videoUrl;
    private int noNetworkRequestId = 0;
    /**
     * Shows msg.obj as a toast and closes the progress dialog if it is open, so any message posted
     * here must carry a String in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String text = (String) msg.obj;
            Toast.makeText(CircleDetailActivity.this, text, Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Public entry for liking a comment. It sends request 151 with the comment id and the
     * needJumpReply flag, and does nothing beyond showing the offline banner when there is no
     * connection.
     */
    public void topCommentOrReply(String id, boolean needJumpReply) {
        checkNetworkConnection();
        if (networkConnected) {
            mController.sendAsyncMessage(151, id, needJumpReply);
        }
    }

    /**
     * Null until handleDetail loads a post whose has_video is "1".
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setHasFullPlay(Boolean hasFullPlay) {
        this.hasFullPlay = hasFullPlay;
    }

    /**
     * The order matters: the init methods must bind views, the controller and the adapter before
     * any reply can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        progressDialog = new ProgressDialog(this);
        // Must be read before topCollectionShare runs below, because that method picks its click
        // listeners by whether this is null.
        loginResult = NfuApplication.getInstance().mRLoginResult;
        initData();
        initController();
        initUI();
        event = this;
        // Found before checkNetworkConnection on the next step, which sets this banner's
        // visibility.
        noNetworkTv = (TextView) findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        checkNetworkConnection();
        if (networkConnected) {
            // 135 fetches the post itself; 137 fetches comment page listPage, which is 1 at this
            // point.
            mController.sendAsyncMessage(135, circleId);
            mController.sendAsyncMessage(137, circleId, "" + listPage);
        }
        // These bind the remaining views: commentRelative sets postEt, showBoxLl and
        // commentEditLl, and topCollectionShare sets topMiddleLl. The reply handlers and
        // onBackPressed read these fields.
        refresh();
        commentRelative();
        topCollectionShare();
        goBack();
    }

    @Override
    protected void hanlerMessage(Message msg) {
        // Codes without a case, including any reply to request 151, are ignored.
        switch (msg.what) {
            case 136:
                handleDetail((RResult) msg.obj);
                break;
            case 138:
                handleCommentList((List) msg.obj);
                break;
            case 144:
                handlePublishComment((RResult) msg.obj);
                break;
            //判断状态
            case 146:
                handleStatus((RResult) msg.obj);
                break;
            case 148:
                handleTop((RResult) msg.obj);
                break;
            case 150:
                handleCollect((RResult) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * 发表评论
     *
     * @param rr
     */
    private void handlePublishComment(RResult rr) {
        // On success a local row is built from the returned id, the current user and the text
        // still in postEt. This has to happen before postEt is cleared at the end of the method,
        // or the row would be empty.
        if (rr.getCode() == 200) {
            tips("亲，评论发表成功");
            RPublishCommentResult result = JSON.parseObject(rr.getData(), RPublishCommentResult.class);
            RCircleCommentResult commentResult = new RCircleCommentResult();
            commentResult.setId(result.getId());
            commentResult.setUser_id(NfuApplication.getInstance().mRLoginResult.getUser_id());
            commentResult.setUser_name(NfuApplication.getInstance().mRLoginResult.getUser_name());
            commentResult.setContent(postEt.getText().toString().trim());
            // Placeholder time and zero counts stand in until the list is fetched again.
            commentResult.setAdd_time("1分钟前");
            commentResult.setReply_count("0");
            // Mended: this set the reply count a second time and left the like count empty, which
            // the like button then failed to parse.
            commentResult.setTop_count("0");
            commentResult.setUser_avator("");
            ArrayList<RCircleCommentResult> commentResultList = new ArrayList<>();
            commentResultList.add(commentResult);
            // Inserted at the top of the list without refetching, so the new comment shows at
            // once.
            commentAdapter.addOneInTopItem(commentResultList);
        } else {
            tips(rr.getMsg());
        }
        // Runs for both success and failure: the editor collapses and its text is cleared, so text
        // from a failed post is not kept.
        isShowSoft = false;
        showBoxLl.setVisibility(View.VISIBLE);
        commentEditLl.setVisibility(View.GONE);
        postEt.setText("");
    }

    /**
     * 处理评论列表
     *
     * @param commentResultList
     */
    private void handleCommentList(List<RCircleCommentResult> commentResultList) {
        // Example: the first reply with 0 items clears the list and shows the "no comments" tip,
        // and listPage becomes 2. The next load-more then asks for page 2 and appends whatever
        // comes back.
        if (listPage == 1) {
            commentAdapter.setData(commentResultList);
            if (commentResultList.size() == 0) {
                tips("亲，暂无评论");
            }
        } else {
            commentAdapter.addMoreItem(commentResultList);
            if (commentResultList.size() == 0) {
                tips("亲，没有更多评论");
            }
        }
        commentAdapter.notifyDataSetChanged();
        // Advanced on every reply, including empty ones, so each later load-more asks for the page
        // after the last one requested.
        listPage++;
    }

    /**
     * 收藏
     *
     * @param rr
     */
    private void handleCollect(RResult rr) {
        // Request 149 is sent for both collecting and un-collecting. Each successful reply flips
        // the local flag and the icon; a failed reply leaves both unchanged.
        if (rr.getCode() == 200) {
            //收藏成功，设置它为选择状态，默认未选择
            if (!isCollection) {
                isCollection = true;
                collectionIv.setSelected(true);
            } else {
                isCollection = false;
                collectionIv.setSelected(false);
            }
        }

    }

    /**
     * 点赞
     *
     * @param rr
     */
    private void handleTop(RResult rr) {
        // A successful reply only ever moves to the liked state. The count is read back from the
        // shown text and incremented, e.g. "12" becomes "13"; parseInt throws if that text is not
        // an integer.
        if (rr.getCode() == 200) {
            isTop = true;
            topMiddleIv.setSelected(true);
            topMiddleTv.setSelected(true);
            topMiddleLl.setSelected(true);
            topBottomIv.setSelected(true);
            int count = Integer.parseInt(topMiddleTv.getText().toString().trim()) + 1;
            topMiddleTv.setText("" + count);
        }
    }

    /**
     * 是否点赞，是否收藏
     *
     * @param rr
     */
    private void handleStatus(RResult rr) {
        // is_top "1" selects all four like views. Any other value clears only the flag and leaves
        // the views' selected state as it was.
        if (rr.getCode() == 200) {
            RTopCollectionStatusResult topCollectionStatusResult = JSON.parseObject(rr.getData(), RTopCollectionStatusResult.class);

            //判断点赞 ，点赞成功，就是true,默认false
            if (topCollectionStatusResult.getIs_top().equals("1")) {
                isTop = true;
                topMiddleIv.setSelected(true);
                topMiddleTv.setSelected(true);
                topMiddleLl.setSelected(true);
                topBottomIv.setSelected(true);
            } else {
                isTop = false;
            }
            //判断是否收藏
            if (topCollectionStatusResult.getIs_collection().equals("1")) {
                isCollection = true;
                collectionIv.setSelected(true);
            } else {
                isCollection = false;
                collectionIv.setSelected(false);
            }
        }
    }

    /**
     * 处理帖子详情
     *
     * @param rr
     */
    private void handleDetail(RResult rr) {
        // Any non-200 reply shows the server message and closes the screen, since there is no post
        // to show.
        if (rr.getCode() != 200) {
            tips(rr.getMsg());
            finish();
            return;
        }
        //详情
        detailResult = JSON.parseObject(rr.getData(), RCircleDetailResult.class);
        //文本处理
        RichText.from(detailResult.getContent()).autoFix(false).fix(new ImageFixCallback() {

            @Override
            public void onInit(ImageHolder holder) {
            }

            @Override
            public void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder) {
            }

            @Override
            public void onImageReady(ImageHolder holder, int width, int height) {
                // Images narrower than Config.IMAGE_USE_OLD_SIZE keep their reported width and
                // height; wider ones switch to auto-fit.
                if (width < Config.IMAGE_USE_OLD_SIZE) {
                    holder.setWidth(width);
                    holder.setHeight(height);
                } else {
                    holder.setAutoFix(true);
                }
            }

            @Override
            public void onFailure(ImageHolder holder, Exception e) {
            }

            @Override
            public void onLoading(ImageHolder holder) {
            }
        }).bind(this).into(contentTv);
        userNameTv.setText(detailResult.getUser_name());
        timeTv.setText(detailResult.getAdd_time());
        TextView commentCountTv = (TextView) findViewById(R.id.comment_count_tv);
        commentCountTv.setText(detailResult.getReply_count());
        // Stored as server text; handleTop later parses this same text to add one.
        topMiddleTv.setText(detailResult.getTop_count());
        // Expects a non-null avatar string; an empty one skips loading.
        if (!detailResult.getUser_avator().equals("")) {
            CircleImageView userAvatorIv = (CircleImageView) findViewById(R.id.user_avator_iv);
            MyGlideImagerLoader.load(CircleDetailActivity.this, detailResult.getUser_avator(), userAvatorIv, false);
        }
        //处理加载视频
        if (detailResult.getHas_video().equals("1")) {
            WebView articleDetailVideoWv = (WebView) findViewById(R.id.article_detail_video_wv);
            WebSettings webSettings = articleDetailVideoWv.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true);
            webSettings.setBlockNetworkImage(false);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAppCacheEnabled(true);
            //3.设置缓存
            webSettings.setCacheMode(-1);
            //4.设置插件启用
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setAllowFileAccess(true);
            webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            webSettings.setDomStorageEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // video_html is appended to the query string as is, without encoding. The result is
            // kept in videoUrl so getVideoUrl can return it.
            videoUrl = "https://api.circle-app.example/v218/news/detail-html.html?url=" + detailResult.getVideo_html();
            articleDetailVideoWv.loadUrl(videoUrl);
            //是否完整播放视频
            TextView playFullTv = (TextView) findViewById(R.id.play_full_tv);
            RelativeLayout webviewVideoRl = (RelativeLayout) findViewById(R.id.webview_video_rl);
            webviewVideoRl.setVisibility(View.VISIBLE);
            playFullTv.setVisibility(View.VISIBLE);
            // Tapping marks the video as fully played and opens BbsVideoPopup over this activity.
            playFullTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasFullPlay = true;
                    new XPopup.Builder(nowActivity)
                            .asCustom(new BbsVideoPopup(nowActivity))
                            .show();
                }
            });


        }
    }

    /**
     * 绑定数据
     */
    @Override
    protected void initData() {
        super.initData();
        // Stays null if the launching intent has no "circle_id" extra, and that null is then sent
        // in every request.
        circleId = getIntent().getStringExtra("circle_id");
        //标题栏
        TextView titleTv = (TextView) findViewById(R.id.tool_bar_title_tv);
        titleTv.setText("帖子详情");
    }

    @Override
    protected void initController() {
        super.initController();
        // Registers this activity as the controller's mode-change listener.
        mController = new CircleController(this);
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        // Must run before handleDetail calls RichText.from, so the rich-text cache directory
        // exists first.
        RichText.initCacheDir(this);
        //内容
        contentTv = (TextView) findViewById(R.id.detail_content_tv);
        //用户昵称
        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        //时间
        timeTv = (TextView) findViewById(R.id.time_tv);
        //评论列表
        commentRecyclerView = (RecyclerView) findViewById(R.id.comment_rv);
        Paint fdp = new Paint();
        fdp.setStrokeWidth(0.1f);
        fdp.setColor(getResources().getColor(R.color.colorSplit));
        fdp.setAntiAlias(true);
        commentAdapter = new CircleCommentAdapter(CircleDetailActivity.this);
        // Opens the reply screen for the tapped comment. The post id and the comment's fields are
        // passed as extras, so that screen can show the comment without fetching it.
        commentAdapter.setOnItemClickListener(new CircleCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RCircleCommentResult rCircleCommentResult = commentAdapter.getItem(position);
                Intent intent = new Intent(CircleDetailActivity.this, CircleCommentReplyActivity.class);
                //帖子id
                intent.putExtra("detail_id", circleId);
                intent.putExtra("comment_id", rCircleCommentResult.getId());
                intent.putExtra("comment_content", rCircleCommentResult.getContent());
                intent.putExtra("comment_user_id", rCircleCommentResult.getUser_id());
                intent.putExtra("comment_user_name", rCircleCommentResult.getUser_name());
                intent.putExtra("comment_zan", rCircleCommentResult.getTop_count());
                intent.putExtra("comment_time", rCircleCommentResult.getAdd_time());
                intent.putExtra("comment_reply_count", rCircleCommentResult.getReply_count());
                intent.putExtra("comment_user_avator", rCircleCommentResult.getUser_avator());
                startActivity(intent);
            }
        });
        commentRecyclerView.setAdapter(commentAdapter);
        //布局设置
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Nested scrolling is off so the list does not scroll by itself inside the page's scroll
        // view.
        commentRecyclerView.setNestedScrollingEnabled(false);
        commentRecyclerView.setLayoutManager(linearLayoutManager);
        LinearLayout commentCountLl = (LinearLayout) findViewById(R.id.comment_count_ll);
        // Tapping the comment count jumps the page to the comment block.
        commentCountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToComment();
            }
        });
        //点赞、收藏

        topMiddleIv = (ImageView) findViewById(R.id.top_middle_iv);
        topMiddleTv = (TextView) findViewById(R.id.top_middle_tv);
        topBottomIv = (ImageView) findViewById(R.id.top_bottom_iv);
        collectionIv = (ImageView) findViewById(R.id.collection_iv);
        titleLl = (LinearLayout) findViewById(R.id.title_ll);
        titleIconLl = (LinearLayout) findViewById(R.id.title_icon_ll);
        //圈子列表
        TextView toBbsTv = (TextView) findViewById(R.id.circle_list_tv);
        toBbsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CircleDetailActivity.this, CircleListActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * 登陆回来更新数据
     */
    @Override
    protected void onRestart() {
        // Login is read again because the user may be returning from LoginActivity. Like and
        // collect are rebound only when a logged-out tap set firstNoLogin, and that rebinding also
        // queries their status.
        loginResult = NfuApplication.getInstance().mRLoginResult;
        if (loginResult != null && firstNoLogin) {
            topCollectionShare();
        }
        super.onRestart();
    }

    /**
     * 底部发表、评论
     */
    private void commentRelative() {
        LinearLayout commentShowEditLl = (LinearLayout) findViewById(R.id.comment_show_edit_ll);
        commentEditLl = (LinearLayout) findViewById(R.id.comment_post_ll);
        postEt = (EditText) findViewById(R.id.comment_post_et);
        showBoxLl = (LinearLayout) findViewById(R.id.comment_show_box_ll);
        TextView postTv = (TextView) findViewById(R.id.comment_publish_tv);
        // Fetched once here and captured by the click listener below.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        commentShowEditLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login, and firstNoLogin is set so onRestart can
                // rebind the controls afterwards.
                if (loginResult == null) {
                    //跳转到登陆界面去
                    firstNoLogin = true;
                    Intent intent = new Intent(CircleDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Swaps the placeholder bar for the edit bar and opens the keyboard. isShowSoft
                // lets onBackPressed collapse the editor first.
                showBoxLl.setVisibility(View.GONE);
                commentEditLl.setVisibility(View.VISIBLE);
                postEt.requestFocus();
                postEt.performClick();
                //打开软键盘
                imm.showSoftInput(postEt, 0);
                isShowSoft = true;
            }
        });
        //提交评论
        postTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is blank after trimming is refused before any network check.
                if (TextUtils.isEmpty(postEt.getText().toString().trim())) {
                    tips("亲，评论内容不能为空");
                    return;
                }
                checkNetworkConnection();
                if (networkConnected) {
                    // Request 143 carries the post id, the trimmed text and two "0" arguments; its
                    // reply reaches handlePublishComment.
                    mController.sendAsyncMessage(143, "" + circleId, postEt.getText().toString().trim(), "0", "0");
                }
            }
        });

    }

    /**
     * 滚动到评论区
     **/
    private void scrollToComment() {
        RelativeLayout commentRl = (RelativeLayout) findViewById(R.id.comment_rl);
        NestedScrollView commentNs = (NestedScrollView) findViewById(R.id.scroll_sc);
        // Scrolls to the comment block's top offset, which is only meaningful after layout has
        // run.
        commentNs.scrollTo(0, commentRl.getTop());//直接到评论区
    }

    /**
     * 分页
     */
    public void refresh() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refresh_comment_rf);
        //关闭下拉刷新
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载下一页评论
                checkNetworkConnection();
                if (networkConnected) {
                    // Uses listPage, which handleCommentList advances once each page arrives.
                    mController.sendAsyncMessage(137, circleId, "" + listPage);
                }
                // Ends the loading indicator after 2000 ms, whether or not the reply has arrived.
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * 返回键
     */
    private void goBack() {
        ImageView goBackIv = (ImageView) findViewById(R.id.go_back_iv);
        // Sets nowActivity, which the video popup listener in handleDetail also reads.
        nowActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowActivity.onBackPressed();
            }
        });

    }

    /**
     * 点赞、收藏
     */
    private void topCollectionShare() {
        // handleTop and handleStatus read this field. onRestart may run this method again, which
        // finds the same views and replaces their listeners.
        topMiddleLl = (LinearLayout) findViewById(R.id.top_middle_ll);
        LinearLayout topBottomLl = (LinearLayout) findViewById(R.id.top_bottom_ll);
        LinearLayout collectionLl = (LinearLayout) findViewById(R.id.collection_ll);

        //分享
        LinearLayout shareLl = (LinearLayout) findViewById(R.id.share_ll);
        shareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBroadView();
            }
        });
        //判断登陆
        if (loginResult == null) {
            topMiddleLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    canLoin();
                }
            });
            topBottomLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    canLoin();
                }
            });
            collectionLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    canLoin();
                }
            });
        } else {
            //查询点赞、收藏状态
            checkNetworkConnection();
            if (networkConnected) {
                mController.sendAsyncMessage(145, "" + circleId);
            }
            // Both like areas send the same request 147, so either one likes the post.
            topMiddleLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkConnection();
                    if (networkConnected) {
                        mController.sendAsyncMessage(147, "" + circleId);
                    }
                }
            });
            topBottomLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkConnection();
                    if (networkConnected) {
                        mController.sendAsyncMessage(147, "" + circleId);
                    }
                }
            });
            collectionLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkConnection();
                    if (networkConnected) {
                        mController.sendAsyncMessage(149, "" + circleId);
                    }
                }
            });
        }
    }

    /**
     * 判断登陆点赞
     */
    private void canLoin() {
        // Marks that login was started from here, so onRestart rebinds the buttons once login
        // succeeds.
        firstNoLogin = true;
        Intent intent = new Intent(CircleDetailActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 返回键盘时隐藏软键盘
     */
    @Override
    public void onBackPressed() {
        // With the editor open, the first back press only swaps the bars back; the second one
        // leaves the screen.
        if (isShowSoft) {
            showBoxLl.setVisibility(View.VISIBLE);
            commentEditLl.setVisibility(View.GONE);
            isShowSoft = false;
        } else {
            super.onBackPressed();
        }
    }


    /**
     * getNetworkState refreshes the inherited networkConnected flag. While offline, the banner is
     * shown and a connectivity receiver is registered, at most once, until onDestroy.
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);

            try {
                IntentFilter f = new IntentFilter();
                f.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // The null check stops the receiver from being registered again on each offline
                // request.
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if checkNetworkConnection ever registered it.
        RichText.clear(this);
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netMoblic) {
        // Only value 1 is handled: it marks the network as up and hides the banner. Any other
        // value leaves the state as it is.
        switch (netMoblic) {
            case 1:
                networkConnected = true;
                noNetworkTv.setVisibility(View.GONE);
                break;

        }
    }

    private void showBroadView() {
        // Share taps are ignored until the post detail has loaded, because the title and URL come
        // from it.
        if (detailResult == null) {
            return;
        }
        initShareView("示例玩家社区", detailResult.getShare_title(), detailResult.getShare_url());
    }
}
