/*
 * Shows one news article chosen by id: a header and parsed content items in a list, a web view of
 * the same article, a recommendation list, and a paged comment list with its own composer, plus
 * top, collect and share controls. onCreate wires the views and then sends asynchronous requests
 * through NewsDetailController. hanlerMessage dispatches the results by message code to the handle
 * methods, which fill the adapters and update the views. Shared state includes detailId, the
 * comment page counter listPage, the cached loginResult and the isShowSoft, isTop and isCollection
 * flags. Login-gated actions set firstNoLogin before opening LoginActivity, so that onRestart can
 * rebind the top and collection controls once a login exists.
 */
package com.peldadex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.XPopup;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RNewsCommentResult;
import com.peldadex.app.bean.RNewsDetailItem;
import com.peldadex.app.bean.RNewsDetailResult;
import com.peldadex.app.bean.RNewsRecommendResult;
import com.peldadex.app.bean.RPublishCommentResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.RTopCollectionStatusResult;
import com.peldadex.app.controller.NewsDetailController;
import com.peldadex.app.custom.MyImageLoaderConfigure;
import com.peldadex.app.custom.VideoPopup;
import com.peldadex.app.ui.NewsCommentAdapter;
import com.peldadex.app.ui.NewsDetailAdapter;
import com.peldadex.app.ui.NewsRecommendAdapter;
import com.peldadex.app.utils.NetworkUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseActivity and overrides its initData, initController, initUI and hanlerMessage hooks;
 * tips and splitHeight also come from BaseActivity.
 */
public class NewsDetailActivity extends BaseActivity
{
    private RecyclerView mRecyclerView;
    private NewsDetailAdapter mAdpter;
    private NewsDetailController mController;
    private NewsDetailActivity mNewsDetailActivity;
    /**
     * Article id from the detail_id extra, where 0 means missing. The recommendation click also
     * overwrites it just before relaunching this activity.
     */
    private long detailId;
    private RecyclerView recommendRecyclerView;
    private NewsRecommendAdapter recommendAdapter;
    private RecyclerView commentRecyclerView;
    private NewsCommentAdapter commentAdapter;
    /**
     * Next comment page to request, starting at 1. It is sent with every 107 request, and
     * handleComment advances it after each non-null result, so page 1 replaces the list and later
     * pages append to it.
     */
    private int listPage = 1;
    private EditText postEt;
    private LinearLayout showBoxLl;
    /**
     * True while the comment editor row is shown in place of the placeholder box. onBackPressed
     * spends one back press to close the editor, and handlePublishComment clears the flag.
     */
    private boolean isShowSoft = false;
    private LinearLayout commentEditLl;
    /**
     * Set when a gated action sent the user to LoginActivity; onRestart checks it to rebind the
     * top and collection listeners. Nothing here resets it, so every later restart while logged in
     * rebinds them again.
     */
    private boolean firstNoLogin = false;
    private ImageView topMiddleIv;
    private TextView topMiddleTv;
    private ImageView topBottomIv;
    private boolean isTop = false;
    /**
     * Local view of the collect state. handleCollect toggles it on every successful reply, so it
     * has to match the server value that handleStatus loads before the first tap.
     */
    private boolean isCollection = false;
    private ImageView collectionIv;
    private LinearLayout topMiddleLl;
    private LinearLayout titleLl;
    private LinearLayout titleIconLl;
    ImageLoader imageLoaderInstance;
    DisplayImageOptions options = MyImageLoaderConfigure.getOptions();
    /**
     * Snapshot of NfuApplication's login, taken in initUI and refreshed in onRestart. It decides
     * whether the controls prompt for login or call the server.
     */
    private RLoginResult loginResult;
    private WebView newsDetailWv;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_detail);

        imageLoaderInstance = MyImageLoaderConfigure.getInstance(this);

        ImageView goBackIv = (ImageView)findViewById(R.id.go_back_iv);
        mNewsDetailActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mNewsDetailActivity.onBackPressed();
            }
        });
        // Order matters. initData sets detailId before initUI builds the web view URL and before
        // the requests below, and initUI assigns loginResult, which topCollectionShare then reads.
        initData();
        initController();
        initUI();
        refresh();
        commentRelative();
        topCollectionShare();
        scrollShowTitle();

        // Requests the article detail, the recommendations and the first comment page.
        // hanlerMessage takes their results as RNewsDetailResult, a recommendation list and a
        // comment list under codes -11, 106 and 108.
        mController.sendAsyncMessage(-10, detailId);
        mController.sendAsyncMessage(105, 0); //获取推荐
        // The load-more listener in refresh repeats this exact call once listPage has advanced.
        mController.sendAsyncMessage(107, detailId, listPage, "", "");

    }
    @Override
    protected void initData()
    {
        // A missing extra defaults to 0, which is treated as "no article": a tip is shown and the
        // activity finishes.
        detailId = this.getIntent().getLongExtra("detail_id",0);
        if(detailId == 0)
        {
            tips("数据不存在");
            finish();
        }
        System.out.println("news detail id: " + detailId);
    }
    @Override
    protected void initController()
    {
        mController = new NewsDetailController(this);
        // Registers this activity as the controller's listener.
        mController.setIModeChangeListener(this);
    }
    @Override
    protected void initUI()
    {
        mRecyclerView = (RecyclerView)findViewById(R.id.news_detail_rv);
        mAdpter = new NewsDetailAdapter(this);

        recommendRecyclerView = (RecyclerView)findViewById(R.id.recommend_rc);
        recommendAdapter = new NewsRecommendAdapter(this);
        recommendAdapter.setOnItemClickListener(new NewsRecommendAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View v, int position)
            {
                // Opens the tapped recommendation in a new instance of this activity and finishes
                // this one, so back navigation skips the previous article. detailId is overwritten
                // first so that the extra carries the new id.
                detailId = recommendAdapter.getItemId(position);
                Intent recommendIntent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
                recommendIntent.putExtra("detail_id", detailId);
                startActivity(recommendIntent);
                finish();
            }
        });
        // Divider paint for the recommendation list, using the stroke width from splitHeight and
        // the colorSplit colour. showLastDivider also draws a divider below the final row.
        Paint mPain = new Paint();
        mPain.setStrokeWidth(splitHeight);
        mPain.setColor(getResources().getColor(R.color.colorSplit));
        mPain.setAntiAlias(true);
        recommendRecyclerView.addItemDecoration( new HorizontalDividerItemDecoration.Builder(this).paint(mPain).showLastDivider().build());

        recommendRecyclerView.setAdapter(recommendAdapter);
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(this);
        recommendRecyclerView.setLayoutManager(recommendLayoutManager);
        commentRecyclerView = (RecyclerView)findViewById(R.id.comment_rv);
        commentAdapter = new NewsCommentAdapter(this);
        commentAdapter.setOnItemClickListener(new NewsCommentAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View v, int position)
            {
                // Hands the tapped comment's fields to CommentReplyActivity as extras so the reply
                // screen can show the parent comment. detailId ties the reply to this article.
                RNewsCommentResult commentItem = commentAdapter.getItem(position);
                Intent commentIntent = new Intent(NewsDetailActivity.this, CommentReplyActivity.class);
                commentIntent.putExtra("detail_id", detailId);
                commentIntent.putExtra("comment_id", commentItem.getId());
                commentIntent.putExtra("comment_content", commentItem.getContent());
                commentIntent.putExtra("comment_user_id", commentItem.getUser_id());
                commentIntent.putExtra("comment_user_name", commentItem.getUser_name());
                commentIntent.putExtra("comment_zan", commentItem.getZan());
                commentIntent.putExtra("comment_time", commentItem.getAdd_time());
                commentIntent.putExtra("comment_reply_count", commentItem.getReply_count());
                commentIntent.putExtra("comment_user_avator", commentItem.getUser_avator());

                startActivity(commentIntent);
            }
        });
        commentRecyclerView.setAdapter(commentAdapter);
        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(this);
        commentRecyclerView.setLayoutManager(commentLayoutManager);
        // Reads the global login once here; the comment box listener checks this field at click
        // time.
        loginResult = NfuApplication.getInstance().mRLoginResult;
        LinearLayout commentCountLl = (LinearLayout)findViewById(R.id.comment_count_ll);
        commentCountLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                scrollToComment();
            }
        });
        topMiddleIv = (ImageView)findViewById(R.id.top_middle_iv);
        topMiddleTv = (TextView)findViewById(R.id.top_middle_tv);
        topBottomIv = (ImageView)findViewById(R.id.top_bottom_iv);
        collectionIv = (ImageView)findViewById(R.id.collection_iv);
        titleLl = (LinearLayout)findViewById(R.id.title_ll);
        titleIconLl = (LinearLayout)findViewById(R.id.title_icon_ll);

        // The web view gets JavaScript, DOM storage, a wide viewport with overview fit and zoom
        // controls, and file access turned off. Some settings are set more than once with the same
        // value, and the last call is the one that counts.
        WebView wb = findViewById(R.id.test_wv);
        //支持javascript
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setDomStorageEnabled(true);
        wb.getSettings().setLoadWithOverviewMode(true);
        // 设置可以支持缩放
        wb.getSettings().setSupportZoom(true);
        wb.getSettings().setBlockNetworkImage(false);
        wb.getSettings().setLoadsImagesAutomatically(true);
        wb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置出现缩放工具
        wb.getSettings().setBuiltInZoomControls(true);
        wb.getSettings().setDisplayZoomControls(true);
        wb.getSettings().setAllowFileAccess(false);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        wb.getSettings().setAppCacheEnabled(true);
        wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        wb.getSettings().setPluginState(WebSettings.PluginState.ON);
        wb.getSettings().setAllowFileAccess(false);
        wb.getSettings().setLoadWithOverviewMode(true);
        wb.getSettings().setDomStorageEnabled(true);
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //加载需要显示的网页
        wb.loadUrl(System.getProperty(NetworkUtil.API_BASE, "http://192.168.0.103") + "/v1/news/detail-html.html?id=" + detailId);
        TextView playTv = findViewById(R.id.play_tv);
        playTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Play opens a VideoPopup through XPopup; no article data is passed to it here.
                XPopup.Builder builder = new XPopup.Builder(mNewsDetailActivity);
                builder.asCustom(new VideoPopup(mNewsDetailActivity))
                        .show();
            }
        });
    }
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    @Override
    protected void onRestart()
    {
        // Re-reads the global login, because the user may have just logged in on LoginActivity.
        // topCollectionShare is rerun only when a gated action was tried and a login now exists;
        // it then fetches the status (121) and replaces the login-prompt listeners with server
        // calls.
        loginResult = NfuApplication.getInstance().mRLoginResult;
        if(loginResult != null)
        {
            if(firstNoLogin)
            {
                topCollectionShare();
            }
        }
        super.onRestart();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    public void refresh()
    {
        // Only load-more is enabled on the comment layout. Each load-more sends the comment
        // request for the current listPage, and finishLoadMore(2000) ends the indicator after 2000
        // ms whether or not the response has arrived.
        RefreshLayout rf = (RefreshLayout)findViewById(R.id.refresh_comment_rf);
        rf.setEnableRefresh(false);
        rf.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout)
            {
                mController.sendAsyncMessage(107, detailId, listPage, "", "");
                refreshlayout.finishLoadMore(2000);
            }
        });
    }
    private void commentRelative()
    {
        LinearLayout showEditLl = (LinearLayout)findViewById(R.id.comment_show_edit_ll);
        commentEditLl = (LinearLayout)findViewById(R.id.comment_post_ll);
        postEt = (EditText)findViewById(R.id.comment_post_et);
        showBoxLl = (LinearLayout)findViewById(R.id.comment_show_box_ll);
        TextView publishTv = (TextView)findViewById(R.id.comment_publish_tv);
        // The input method manager is captured once for the click listener below.
        final InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        showEditLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // loginResult is read when the box is tapped, so a login picked up in onRestart
                // takes effect without rebinding this listener.
                if(loginResult == null)
                {
                    firstNoLogin = true;
                    //说明还没有登录
                    Intent intentLogin = new Intent(NewsDetailActivity.this, LoginActivity.class);
                    startActivity(intentLogin);
                }
                else
                {
                    // Swaps the placeholder box for the editor, focuses the field and asks for the
                    // keyboard. isShowSoft lets a back press undo this swap.
                    showBoxLl.setVisibility(View.GONE);
                    commentEditLl.setVisibility(View.VISIBLE);
                    postEt.requestFocus();
                    postEt.performClick();
                    m.showSoftInput(postEt, 0);
                    isShowSoft = true;
                }
            }
        });
        publishTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The content is trimmed, so whitespace-only input counts as empty and is rejected
                // before any request is sent.
                String content = postEt.getText().toString().trim();
                if(TextUtils.isEmpty(content))
                {
                    tips("亲，评论内容不能为空");
                    return;
                }
                // Publish request with the article id as text, the content, and fixed values for
                // the remaining fields. The result comes back under 110 to handlePublishComment,
                // which reads postEt again, so the field must not be cleared before then.
                mController.sendAsyncMessage(109, detailId + "",
                        content, "0", "0", "", "");

            }
        });
    }
    private void scrollToComment()
    {
        // Scrolls the outer NestedScrollView to the comment section's top edge. getTop is measured
        // from the section's direct parent, so the offset matches only while that parent starts at
        // the top of the scroll content.
        RelativeLayout commentRl = (RelativeLayout)findViewById(R.id.comment_rl);
        NestedScrollView scrollView = (NestedScrollView)findViewById(R.id.scroll_sc);
        scrollView.scrollTo(0, commentRl.getTop());
    }
    private void topCollectionShare()
    {
        // Binds the top, collection and share controls. It is called from onCreate and again from
        // onRestart, and each call replaces the previous listeners. Share only shows an "in
        // development" tip.
        topMiddleLl = (LinearLayout)findViewById(R.id.top_middle_ll);
        LinearLayout topBottomLl = (LinearLayout)findViewById(R.id.top_bottom_ll);
        LinearLayout collectionLl = (LinearLayout)findViewById(R.id.collection_ll);
        LinearLayout shareLl = (LinearLayout)findViewById(R.id.share_ll);
        shareLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tips("努力研发中...");
            }
        });
        // Logged out: all three controls go to canLoin, which sets firstNoLogin so that onRestart
        // can rebind them after login.
        if(loginResult == null)
        {
            topMiddleLl.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NewsDetailActivity.this.canLoin();
                }
            });
            topBottomLl.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NewsDetailActivity.this.canLoin();
                }
            });
            collectionLl.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NewsDetailActivity.this.canLoin();
                }
            });
        }
        else
        {
            // Logged in: the current status is fetched first and arrives under 122 for
            // handleStatus. Both top controls send 117, answered under 118; the collect control
            // sends 119, answered under 120.
            mController.sendAsyncMessage(121, "" + detailId, "", "");
            topMiddleLl.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mController.sendAsyncMessage(117, "" + detailId, "", "");
                }
            });
            topBottomLl.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mController.sendAsyncMessage(117, "" + detailId, "", "");
                }
            });
            collectionLl.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mController.sendAsyncMessage(119, "" + detailId, "", "");
                }
            });
        }
    }
    private void canLoin()
    {
        // Remembers that login was requested, so onRestart knows to refresh the gated controls.
        firstNoLogin = true;
        //说明还没有登录
        Intent intentLogin = new Intent(NewsDetailActivity.this, LoginActivity.class);
        startActivity(intentLogin);
    }
    private void scrollShowTitle()
    {
        NestedScrollView scrollView = (NestedScrollView)findViewById(R.id.scroll_sc);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener()
        {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
            {
                // Past 280 px of vertical scroll, the text title row is hidden and the icon row
                // shown. For example, scrollY 300 shows the icons, and scrolling back to 200
                // restores the title. Visibility is set again on every scroll change.
                if(scrollY > 280)
                {
                    titleLl.setVisibility(View.GONE);
                    titleIconLl.setVisibility(View.VISIBLE);
                }
                else
                {
                    titleLl.setVisibility(View.VISIBLE);
                    titleIconLl.setVisibility(View.GONE);
                }
            }
        });
    }
    @Override
    public void onBackPressed()
    {
        // If the comment editor is open, the first back press closes it and restores the
        // placeholder instead of leaving the screen.
        if(isShowSoft)
        {
            showBoxLl.setVisibility(View.VISIBLE);
            commentEditLl.setVisibility(View.GONE);
            isShowSoft = false;
            return;
        }
        super.onBackPressed();
    }
    protected void handleDetal(RNewsDetailResult result)
    {
        // A null result only shows a failure tip and leaves the list empty.
        if(result == null)
        {
            tips("亲，文章详情获取失败");
            return;
        }
        //设置顶部头
        View headView = LayoutInflater.from(this).inflate(R.layout.news_detail_header, null);
        headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView artcleTitleTv = (TextView)headView.findViewById(R.id.artcle_title_tv);
        artcleTitleTv.setText(result.getArt_title());
        TextView articleAuthorTv= (TextView)headView.findViewById(R.id.article_author_tv);
        articleAuthorTv.setText(result.getArt_author());
        TextView articlePublishTv = (TextView)headView.findViewById(R.id.article_publish_time_tv);
        articlePublishTv.setText(result.getAdd_time());
        TextView commentCountTv = (TextView) findViewById(R.id.comment_count_tv);
        commentCountTv.setText(result.getComment_count());
        // Holds the raw top count text; handleTop later parses it as an integer to add one.
        topMiddleTv.setText(result.getTop_count());

        mAdpter.setHeaderView(headView);
        // art_content holds a JSON array, which fastjson parses into RNewsDetailItem objects for
        // the body rows.
        List<RNewsDetailItem> list = JSON.parseArray(result.getArt_content(), RNewsDetailItem.class);

        mAdpter.setData(list);
        // The adapter and layout manager are attached only once the detail arrives, so the body
        // list stays empty until then.
        mRecyclerView.setAdapter(mAdpter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }
    private void handleRecommend(List<RNewsRecommendResult> list)
    {
        // A null list keeps whatever recommendations are already shown.
        if(list == null)
        {
            return;
        }
        recommendAdapter.setData(list);
        recommendAdapter.notifyDataSetChanged();
    }
    private void handleComment(List<RNewsCommentResult> list)
    {
        // An empty, non-null page shows the "all loaded" footer. A null result returns before
        // listPage changes, so the next load-more asks for the same page again.
        if(list != null && list.size() == 0)
        {
            LinearLayout hasLoadAllLl = (LinearLayout)findViewById(R.id.has_load_all_ll);
            hasLoadAllLl.setVisibility(View.VISIBLE);
        }
        if(list == null)
        {
            return;
        }
        // Page 1 replaces the data, and later pages append. listPage advances even on an empty
        // page: if pages 1 and 2 load and page 3 comes back empty, listPage becomes 4.
        if(listPage == 1)
        {
            commentAdapter.setData(list);
        }
        else
        {
            if(list.size() == 0)
            {
                tips("亲，没有更多评论");
            }
            commentAdapter.addMoreItem(list);
        }
        commentAdapter.notifyDataSetChanged();
        listPage++;
    }
    private void handlePublishComment(RResult result)
    {
        // On 200, the response data is parsed for the new comment's id. A local item is built from
        // the logged-in user and the editor text, which is still filled in, with zero likes and
        // replies and an empty avatar. It is inserted at the top without reloading the list.
        if(result.getCode() == 200)
        {
            tips("亲，评论发表成功");
            RPublishCommentResult publishCommentResult = JSON.parseObject(result.getData(), RPublishCommentResult.class);
            //同时要刷新增加刚刚发表的评论
            RNewsCommentResult item = new RNewsCommentResult();
            item.setId(publishCommentResult.getId()); //设置id
            // The login is not null here, because the editor only opens when loginResult is set.
            item.setUser_id(NfuApplication.getInstance().mRLoginResult.getUser_id());
            item.setUser_name(NfuApplication.getInstance().mRLoginResult.getUser_name());
            item.setContent(postEt.getText().toString().trim());
            // The display time is a fixed "one minute ago" label, not the server time.
            item.setAdd_time("1分钟前");
            item.setZan("0");
            item.setReply_count("0");
            item.setUser_avator("");
            List<RNewsCommentResult> addItemList = new ArrayList<>(); //只包含1个评论
            addItemList.add(item);
            commentAdapter.addOneInTopItem(addItemList);
        }
        else
        {
            tips(result.getMsg());
        }
        // Runs on both success and failure: it restores the placeholder, hides the editor and
        // clears the text. Clearing has to come after the item is built, since building it reads
        // postEt.
        isShowSoft = false;
        showBoxLl.setVisibility(View.VISIBLE);
        commentEditLl.setVisibility(View.GONE);
        postEt.setText("");
    }
    private void handleStatus(RResult result)
    {
        if(result.getCode() == 200)
        {
            // is_top and is_collection are compared with "1", and any other value counts as not
            // set. A set top selects the top icon, count text, container and bottom icon together.
            RTopCollectionStatusResult status = JSON.parseObject(result.getData(), RTopCollectionStatusResult.class);
            if(status.getIs_top().equals("1"))
            {
                //说明已经顶了
                isTop = true;
                topMiddleIv.setSelected(true);
                topMiddleTv.setSelected(true);
                topMiddleLl.setSelected(true);
                topBottomIv.setSelected(true);

            }
            else
            {
                isTop = false;
            }
            //是否收藏status
            if(status.getIs_collection().equals("1"))
            {
                //说明已经收藏了
                isCollection = true;
                collectionIv.setSelected(true);
            }
            else
            {
                isCollection = false;
                collectionIv.setSelected(false);
            }
        }
    }
    private void handleTop(RResult result)
    {
        if(result.getCode() == 200)
        {
            isTop = true;
            topMiddleIv.setSelected(true);
            topMiddleTv.setSelected(true);
            topMiddleLl.setSelected(true);
            topBottomIv.setSelected(true);
            // Increments the shown count locally instead of fetching it again; for example, "12"
            // becomes "13". This works only while the text is a plain integer, as set by
            // handleDetal.
            int currentCount = Integer.parseInt(topMiddleTv.getText().toString().trim());
            currentCount++;
            topMiddleTv.setText(currentCount + "");
        }
    }
    private void handleCollect(RResult result)
    {
        if(result.getCode() == 200)
        {
            // The reply carries no state, so the local flag is toggled. A 200 on an uncollected
            // article selects the icon, and the next 200 deselects it.
            if(!isCollection)
            {
                isCollection = true;
                collectionIv.setSelected(true);
            }
            else
            {
                isCollection = false;
                collectionIv.setSelected(false);
            }
        }
    }
    public void topCommentOrReply(String content, boolean isTop)
    {
        // Public, so code that holds this activity can send a top request (123) for a comment or
        // reply. The content and isTop are passed through unchanged.
        mController.sendAsyncMessage(123, content, isTop);
    }
    @Override
    protected void hanlerMessage(Message msg)
    {
        // Dispatches controller results by msg.what. Each case casts msg.obj to the type its
        // handler expects, so these codes must carry exactly those types. Unknown codes are
        // ignored.
        switch (msg.what)
        {
            case -11:
            {
                if(msg.obj == null)
                {
                    tips("数据不存在");
                }
                RNewsDetailResult mNewsDetailResult = (RNewsDetailResult)msg.obj;
                handleDetal(mNewsDetailResult);
                break;
            }
            case 106:
            {
                List<RNewsRecommendResult> resultList = (List<RNewsRecommendResult>)msg.obj;
                handleRecommend(resultList);
                break;
            }
            case 108:
            {
                List<RNewsCommentResult> commentList = (List<RNewsCommentResult>)msg.obj;
                handleComment(commentList);
                break;
            }
            case 110:
            {
                RResult mResult = (RResult)msg.obj;
                handlePublishComment(mResult);
                break;
            }
            case 118:
            {
                RResult mResult = (RResult)msg.obj;
                handleTop(mResult);
                break;
            }
            case 122:
            {
                RResult mResult = (RResult)msg.obj;
                handleStatus(mResult);
                break;
            }
            case 120:
            {
                RResult mResult = (RResult)msg.obj;
                handleCollect(mResult);
                break;
            }
            default:
                break;
        }
    }
}
