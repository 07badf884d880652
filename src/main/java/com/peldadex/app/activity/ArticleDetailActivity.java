/*
 * Shows one article, with its rich-text body, an optional embedded video, recommendations, ads and
 * a paged comment list, and lets a logged-in user comment, like, bookmark and share it. onCreate
 * reads the article id, category and domain from the launching Intent and sends numbered async
 * requests through NewsDetailController. The answers come back to hanlerMessage, which passes each
 * one to a handle* method that fills a view or updates the isTop and isCollection flags. When the
 * network is down, noNetworkRequestId records what was not fetched, and onNetChange sends those
 * requests again once connectivity returns.
 */
package com.peldadex.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
import com.peldadex.app.bean.AdBean;
import com.peldadex.app.bean.ArticleDetailResult;
import com.peldadex.app.bean.ArticleRecommendResult;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RNewsCommentResult;
import com.peldadex.app.bean.RPublishCommentResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.RTopCollectionStatusResult;
import com.peldadex.app.controller.NewsDetailController;
import com.peldadex.app.custom.Config;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.custom.VideoPopup;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.AdAdapter;
import com.peldadex.app.ui.ArticleRecommendAdapter;
import com.peldadex.app.ui.NewsCommentAdapter;
import com.peldadex.app.ui.NewsDetailAdapter;
import com.peldadex.app.utils.NetworkUtil;
import com.peldadex.app.utils.ShareBoard;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.ig.DefaultImageDownloader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private NewsDetailAdapter mAdpter;
    private NewsCommentAdapter commentAdapter;
    private RecyclerView recommendRecyclerView;
    private ArticleRecommendAdapter recommendAdapter;
    private NewsDetailController mController;
    private long detailId;
    private String category;
    private String domain;
    /**
     * Next comment page to request, starting at 1; handleComment increments it after each non-null
     * batch, so page 1 replaces the list and later pages append.
     */
    private int listPage = 1;
    private ArticleDetailResult articleDetailResult;
    private RecyclerView commentRecyclerView;
    private RLoginResult loginResult;
      private LinearLayout commentEditLl;
      private EditText postEt;
    private LinearLayout showBoxLl;
    /**
     * True while the comment editor replaces the comment box, so the first back press closes the
     * editor instead of the screen.
     */
    private boolean isShowSoft = false;
    /**
     * Set whenever a guest is sent to LoginActivity; onRestart checks it to rebind the like and
     * bookmark buttons for the logged-in user.
     */
    private boolean firstNoLogin = false;
    private ImageView topMiddleIv;
    private ImageView topBottomIv;
    private TextView topMiddleTv;
    private LinearLayout topMiddleLl;
    /**
     * Like state of this article for the current user, set by handleStatus and handleTop.
     */
    private boolean isTop = false;
    /**
     * Bookmark state; handleCollect flips it on each successful response, so it must match the
     * server before the first click, which handleStatus ensures.
     */
    private boolean isCollection = false;
    private ImageView collectionIv;
    private LinearLayout titleLl;
    private LinearLayout titleIconLl;
    private CircleImageView userAvatorIv;
    private CircleImageView titleUserAvatorIv;
    private TextView titleUserNameTv;
    private TextView titleUserTopTv;
    private TextView contentDetailTv;
    private TextView noNetworkTv;
    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;
    private ProgressDialog progressDialog;
    /**
     * Records which load failed for lack of network: 0 none, 1 the full page load, 2 a comment
     * page, 3 the request with code 8; onNetChange replays it and resets it to 0.
     */
    private int noNetworkRequestId = 0;
    private IWXAPI api;
    private ShareBoard mShareBoard;
    /**
     * Holds this activity for anonymous listeners that need it as a Context, such as the back
     * button and the video popup.
     */
    private ArticleDetailActivity mActivity ;
    /**
     * Built in handleDetal only when the article has a video; it stays null until then and is
     * exposed through getVideoUrl.
     */
    private String videoUrl;
    public RecyclerView adRecyclerView;
    private AdAdapter adAdapter;
    /**
     * Set when the full-screen video popup opens, so the next back press only clears this flag.
     */
    private Boolean hasFullPlay = false;
    /**
     * Shows the message text as a short toast and closes the progress dialog if it is still on
     * screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String text = (String) msg.obj;
            Toast.makeText(ArticleDetailActivity.this, text, Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };
    private String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Returns null unless the loaded article has a video.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setHasFullPlay(Boolean hasFullPlay) {
        this.hasFullPlay = hasFullPlay;
    }

    /**
     * Sends code 123 with the comment id and flag, and only when checkNetworkConnection finds a
     * connection; with no network nothing is sent or queued.
     */
    public void topCommentOrReply(String commentId, boolean isTop) {
        checkNetworkConnection();
        if (networkConnected){
            mController.sendAsyncMessage(123, commentId, isTop);  //顶评论（评论帖子）或评论回复（回复评论）
        }
    }

    /**
     * Result codes are one above the request codes sent elsewhere in this class, for example 10
     * requests the detail and 11 delivers it; each obj is cast to the type its handler expects.
     */
    @Override
    protected void hanlerMessage(Message msg) {
        switch (msg.what) {
            //文章详情
            case 11:
                // A null detail still falls through, so handleDetal receives null, shows its own
                // tip and returns.
                if (msg.obj == null) {
                    tips("\u6570\u636e\u4e0d\u5b58\u5728");
                }
                articleDetailResult = (ArticleDetailResult) msg.obj;
                handleDetal(articleDetailResult);
                break;
            //评论评论
            case 110:
                RResult publishResult = (RResult) msg.obj;
                handlePublishComment(publishResult);
                break;
            //加载文章推荐
            case 158:
                List<ArticleRecommendResult> rArticleRecommendResults = (List<ArticleRecommendResult>) msg.obj;
                handleArticleRecommend(rArticleRecommendResults);
                break;
            //加载评论
            case 108:
                List<RNewsCommentResult> rNewsCommentResults = (List<RNewsCommentResult>) msg.obj;
                handleComment(rNewsCommentResults);
                break;
            //收藏
            case 120:
                RResult rResult = (RResult) msg.obj;
                handleCollect(rResult);
                break;
            //点赞
            case 118:
                RResult topResult = (RResult) msg.obj;
                handleTop(topResult);
                break;
            //获取文章点赞与收藏状态
            case 122:
                RResult statusResult = (RResult) msg.obj;
                handleStatus(statusResult);
                break;
            //广告
            case 256:
                List<AdBean> adBeans = (List<AdBean>) msg.obj;
                handleAd(adBeans);
                break;
            default:
                break;
        }
    }

    /**
     * A null list leaves the ad list unchanged; the list is only made visible when at least one ad
     * arrives, though the adapter gets the data even when it is empty.
     */
    private void handleAd(List<AdBean> adBeans) {
        if (adBeans == null) {
            return;
        }
        System.out.println("handleAd size: " + adBeans.size());
        if (adBeans.size() > 0) {
            adRecyclerView.setVisibility(View.VISIBLE);
        }
        adAdapter.setData(adBeans);
        adAdapter.notifyDataSetChanged();
    }

    /**
     * 处理帖子推荐数据
     */
    private void handleArticleRecommend(List<ArticleRecommendResult> mArticleRecommendResults) {
        if (mArticleRecommendResults == null) {
            return;
        }

        // The listener is set again on each call, so only the latest one stays active.
        recommendAdapter.setOnItemClickListener(new ArticleRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                long id = recommendAdapter.getItemId(position);
                // Category "11" opens the circle detail screen with the id as a string; any other
                // category reopens this activity for the new article and finishes the current one,
                // so the back stack holds one article screen at a time.
                if (recommendAdapter.getCategory(position).equals("11")) {
                    Intent intent = new Intent(ArticleDetailActivity.this, NfuCircleDetailActivity.class);
                    intent.putExtra("circle_id", id + "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ArticleDetailActivity.this, ArticleDetailActivity.class);
                    intent.putExtra("detail_id", id);
                    intent.putExtra("domain", recommendAdapter.getDomain(position));
                    intent.putExtra("category", recommendAdapter.getCategory(position));
                    startActivity(intent);
                    ArticleDetailActivity.this.finish();
                }
            }
        });
        recommendAdapter.setData(mArticleRecommendResults);
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * 收藏
     *
     * @param result
     */
    private void handleCollect(RResult result) {
        // Any code other than 200 leaves the flag and icon as they were. On 200 the local state
        // flips, so a successful response while not bookmarked selects the icon and the next one
        // clears it.
        if (result.getCode() == 200) {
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
     * @param result
     */
    private void handleTop(RResult result) {
        // Only marks the article as liked and never unlikes it. The shown count is read back from
        // the text view and raised by one, for example "12" becomes "13", so it relies on the text
        // being a plain integer set by handleDetal.
        if (result.getCode() == 200) {
            isTop = true;
            topMiddleIv.setSelected(true);
            topMiddleTv.setSelected(true);
            topMiddleLl.setSelected(true);
            topBottomIv.setSelected(true);
            int newTop = Integer.parseInt(topMiddleTv.getText().toString().trim()) + 1;
            topMiddleTv.setText(newTop + "");
        }
    }

    /**
     * 帖子点赞、收藏状态
     */
    private void handleStatus(RResult result) {
        if (result.getCode() == 200) {
            // The data field is a JSON string that fastjson maps onto the status object; "1" is
            // the only value read as true for both flags.
            RTopCollectionStatusResult rTopCollectionStatusResult = JSON.parseObject(result.getData(), RTopCollectionStatusResult.class);
            if (rTopCollectionStatusResult.getIs_top().equals("1")) {
                isTop = true;
                topMiddleIv.setSelected(true);
                topMiddleTv.setSelected(true);
                topMiddleLl.setSelected(true);
                topBottomIv.setSelected(true);
            } else {
                // When not liked, only the flag is cleared; the like views keep whatever selection
                // they already had.
                isTop = false;
            }

            if (rTopCollectionStatusResult.getIs_collection().equals("1")) {
                isCollection = true;
                collectionIv.setSelected(true);
            } else {
                isCollection = false;
                collectionIv.setSelected(false);
            }
        }
    }


    private void handlePublishComment(RResult rResult){
        // On success a placeholder comment is built locally and placed at the top of the list
        // instead of reloading page 1; its text is read from postEt here, before the field is
        // cleared below.
        if (rResult.getCode() == 200){  //评论成功
            RPublishCommentResult rPublishCommentResult = JSON.parseObject(rResult.getData(), RPublishCommentResult.class);

            RNewsCommentResult refresh = new RNewsCommentResult();
            refresh.setId(rPublishCommentResult.getId());
            // Author id and name come from the app-wide login result, which is non-null here
            // because the editor only opens for a logged-in user.
            refresh.setUser_id(NfuApplication.getInstance().mRLoginResult.getUser_id());
            refresh.setUser_name(NfuApplication.getInstance().mRLoginResult.getUser_name());
            refresh.setContent(postEt.getText().toString().trim());
            refresh.setAdd_time("1\u5206\u949f\u524d");
            refresh.setZan("0");
            refresh.setReply_count("0");
            refresh.setUser_avator("");
            ArrayList<RNewsCommentResult> rNewsCommentResults = new ArrayList<>();
            rNewsCommentResults.add(refresh);
            commentAdapter.addOneInTopItem(rNewsCommentResults);

            tips("\u4eb2\uff0c\u8bc4\u8bba\u53d1\u8868\u6210\u529f");
        }else{
            tips(rResult.getMsg());
        }
        // Runs on success and on failure alike: the editor closes, the comment box returns and the
        // input is cleared.
        isShowSoft = false;
        showBoxLl.setVisibility(View.VISIBLE);
        commentEditLl.setVisibility(View.GONE);
        postEt.setText("");
    }

    /**
     * 处理评论数据
     *
     * @param mNewsCommentResults
     */
    private void handleComment(List<RNewsCommentResult> mNewsCommentResults) {
        if (mNewsCommentResults == null) {
            return;
        }
        // An empty batch on any page shows the "all loaded" footer; on pages after the first it
        // also shows a tip.
        if (mNewsCommentResults.size() == 0){
            LinearLayout hasLoadAllLl = findViewById(R.id.has_load_all_ll);
            hasLoadAllLl.setVisibility(View.VISIBLE);
        }
        // Page 1 replaces the adapter data, so a first load after an earlier list drops old rows;
        // later pages append.
        if (listPage == 1) {
            commentAdapter.setData(mNewsCommentResults);
        } else {
            if (mNewsCommentResults.size() == 0) tips("\u4eb2\uff0c\u6ca1\u6709\u66f4\u591a\u8bc4\u8bba");
            commentAdapter.addMoreItem(mNewsCommentResults);
        }
        commentAdapter.notifyDataSetChanged();
        // Advances even after an empty page, so the next load-more asks for the following page
        // number.
        listPage++;
    }

    /**
     * 处理文章数据
     *
     * @param result
     */
    protected void handleDetal(ArticleDetailResult result) {
        if (result == null) {
            tips("\u4eb2\uff0c\u6587\u7ae0\u8be6\u60c5\u83b7\u53d6\u5931\u8d25");
            return;
        }
        TextView artcleTitleTv = (TextView) findViewById(R.id.artcle_title_tv);
        artcleTitleTv.setText(result.getTitle());
        ((TextView) findViewById(R.id.article_author_tv)).setText(result.getUser_name());
        ((TextView) findViewById(R.id.article_publish_time_tv)).setText(result.getCreate_time());
        ((TextView) findViewById(R.id.comment_count_tv)).setText(result.getComment_count());
        // Seeds the like counter text that handleTop later parses and increments.
        topMiddleTv.setText(result.getTop_count());
        titleUserNameTv.setText(result.getUser_name());
        titleUserTopTv.setText("\u83b7\u5f97" + result.getUser_top_count() + "\u70b9\u8d5e");
        // An empty avatar string skips loading and leaves the default images in both avatar views.
        if (!"".equals(result.getUser_avator())) {
            MyGlideImagerLoader.load(this, result.getUser_avator(), userAvatorIv, false);
        }
        if (!"".equals(result.getUser_avator())) {
            MyGlideImagerLoader.load(this, result.getUser_avator(), titleUserAvatorIv, false);
        }

        /**
         *   RichText
         */
        RichText.initCacheDir(this);

        // Renders the HTML body into the text view; images download through the default downloader
        // and are bound to this activity so onDestroy can release them with RichText.clear.
        RichText.fromHtml(result.getContent())
                .noImage(false)
                .autoFix(false)
                .fix(new ImageFixCallback(){
                    @Override
                    public void onInit(ImageHolder holder) {
                    }
                    @Override
                    public void onLoading(ImageHolder holder) {
                    }
                    @Override
                    public void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder) {
                        // Images narrower than Config.IMAGE_USE_OLD_SIZE keep their own size;
                        // wider ones are left to the library's auto-fit. onImageReady repeats the
                        // same rule once the bitmap is loaded.
                        if (imageWidth<  Config.IMAGE_USE_OLD_SIZE){
                            holder.setWidth(imageWidth);
                            holder.setHeight(imageHeight);
                        }else {
                            holder.setAutoFix(true);
                        }
                    }
                    @Override
                    public void onImageReady(ImageHolder holder, int imageWidth, int imageHeight) {
                        if (imageWidth< Config.IMAGE_USE_OLD_SIZE){
                            holder.setWidth(imageWidth);
                            holder.setHeight(imageHeight);
                        }else {
                            holder.setAutoFix(true);
                        }
                    }
                    @Override
                    public void onFailure(ImageHolder holder, Exception e) {
                    }
                })
                .imageDownloader(new DefaultImageDownloader())
                .bind(this)
                .into(contentDetailTv);

        /**
         * WebView（视频）
         */
        if (result.getHas_video().equals("1")){
            // Only articles whose has_video field equals "1" get the WebView; otherwise the video
            // block stays as laid out.
            WebView webview = (WebView) findViewById(R.id.article_detail_video_wv);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setDomStorageEnabled(true);

            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setSupportZoom(true); //设置可以支持缩放
            webview.getSettings().setBlockNetworkImage(false);
            webview.getSettings().setLoadsImagesAutomatically(true);
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webview.getSettings().setBuiltInZoomControls(true); //使用WebView内置的缩放组件
            webview.getSettings().setDisplayZoomControls(true); //显示原生的缩放控件
            webview.getSettings().setAllowFileAccess(true);
            webview.getSettings().setJavaScriptEnabled(true);//支持Js
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
            webview.getSettings().setAppCacheEnabled(true);//启用H5 (APPCache)缓存功能
            webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webview.getSettings().setPluginState(WebSettings.PluginState.ON);
            webview.getSettings().setAllowFileAccess(true);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setDomStorageEnabled(true);
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);


            // The base comes from the system property named by NetworkUtil.API_BASE, with a
            // built-in fallback; the article's video_html value is appended unencoded as the url
            // query parameter.
            videoUrl = System.getProperty(NetworkUtil.API_BASE, "https://api.app.example") + "/v218/news/detail-html.html?url=" + result.getVideo_html();
            webview.loadUrl(videoUrl);

            TextView playFullTv = (TextView)findViewById(R.id.play_full_tv);
            RelativeLayout webviewVideoRl = (RelativeLayout)findViewById(R.id.webview_video_rl);
            webviewVideoRl.setVisibility(View.VISIBLE);
            playFullTv.setVisibility(View.VISIBLE);
            playFullTv.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Marks full play before showing the popup, so onBackPressed consumes the next
                    // back press.
                    hasFullPlay = true;
                    new XPopup.Builder(mActivity)
                                .asCustom(new VideoPopup(mActivity))
                                .show();
                }
            });
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_article_detail);

        progressDialog = new ProgressDialog(this);

        ImageView goBackIv = (ImageView)findViewById(R.id.go_back_iv);
        mActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });


        initData();
        initController();
        // initUI must run before checkNetworkConnection, which shows noNetworkTv, and before
        // topCollectionShare, which reads loginResult, both assigned in initUI.
        initUI();

        event = this;

        checkNetworkConnection();
        // With a connection, the detail, recommendations, first comment page and ads are requested
        // together, and load-more is enabled; their answers arrive independently in hanlerMessage.
        if (networkConnected) {
            mController.sendAsyncMessage(10, detailId, category, domain);         //内容
            mController.sendAsyncMessage(157, 0);                     //推荐
            mController.sendAsyncMessage(107, detailId, listPage, category, domain);   //评论
            mController.sendAsyncMessage(255);  //广告
            refresh();
        } else {
            // Only the missing full load is recorded; refresh is not called, so load-more is only
            // wired when onNetChange replays this case.
            noNetworkRequestId = 1;  //内容没有取到
        }

        // These three set up listeners and views that do not depend on the network.
        commentRelative();   //评论

        topCollectionShare(); //顶、收藏、分享

        scrollShowTitle();

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra gives 0, which is treated as a missing article: a tip is shown and the
        // screen is finished.
        detailId = intent.getLongExtra("detail_id", 0);
        category = intent.getStringExtra("category");
        domain = intent.getStringExtra("domain");

        System.out.println("ID: " + detailId);
        if (detailId == 0) {
            tips("\u6570\u636e\u4e0d\u5b58\u5728");
            ArticleDetailActivity.this.finish();
        }
    }

    @Override
    protected void initController() {
        mController = new NewsDetailController(this);
        // The activity registers itself as the listener through which the controller's results
        // reach hanlerMessage.
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        //recommendRecyclerView
        recommendRecyclerView = (RecyclerView) findViewById(R.id.recommend_rc);
        recommendAdapter = new ArticleRecommendAdapter(this);
        Paint paint = new Paint();
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);
        recommendRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paint(paint)
                .showLastDivider()
                .build());
        recommendRecyclerView.setAdapter(recommendAdapter);
        // Vertical scrolling is disabled so the recommendation list grows to its full height
        // inside the page's NestedScrollView instead of scrolling on its own.
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recommendRecyclerView.setLayoutManager(layoutManager);

        //评论
        commentRecyclerView = (RecyclerView) findViewById(R.id.comment_rv);
        commentAdapter = new NewsCommentAdapter(this);
        // Opening a comment passes all its fields plus the article id, domain and category, so the
        // reply screen can show the comment without fetching it again.
        commentAdapter.setOnItemClickListener(new NewsCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RNewsCommentResult rNewsCommentResult = commentAdapter.getItem(position);

                Intent intent = new Intent(ArticleDetailActivity.this, CommentReplyActivity.class);
                intent.putExtra("detail_id", detailId);
                intent.putExtra("comment_id", rNewsCommentResult.getId());
                intent.putExtra("comment_content", rNewsCommentResult.getContent());
                intent.putExtra("comment_user_id", rNewsCommentResult.getUser_id());
                intent.putExtra("comment_user_name", rNewsCommentResult.getUser_name());
                intent.putExtra("comment_zan", rNewsCommentResult.getZan());
                intent.putExtra("comment_time", rNewsCommentResult.getAdd_time());
                intent.putExtra("comment_reply_count", rNewsCommentResult.getReply_count());
                intent.putExtra("comment_user_avator", rNewsCommentResult.getUser_avator());
                intent.putExtra("domain",domain);
                intent.putExtra("category",category);
                ArticleDetailActivity.this.startActivity(intent);
            }
        });
        commentRecyclerView.setAdapter(commentAdapter);
        RecyclerView.LayoutManager commentLayoutManager = new LinearLayoutManager(this);
        // Auto-measure and disabled nested scrolling let the comment list take its full height and
        // scroll with the outer page.
        commentLayoutManager.setAutoMeasureEnabled(true);
        commentRecyclerView.setLayoutManager(commentLayoutManager);
        commentRecyclerView.setNestedScrollingEnabled(false);

        // A snapshot of the login state taken at creation; onRestart refreshes it after the user
        // may have logged in.
        loginResult = NfuApplication.getInstance().mRLoginResult;

        LinearLayout commentCountLl = (LinearLayout) findViewById(R.id.comment_count_ll);
        commentCountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToComment();
            }
        });
        //点赞
        topMiddleIv = (ImageView) findViewById(R.id.top_middle_iv);
        topMiddleTv = (TextView) findViewById(R.id.top_middle_tv);
        topBottomIv = (ImageView) findViewById(R.id.top_bottom_iv);
        //收藏
        collectionIv = (ImageView) findViewById(R.id.collection_iv);
        //title
        titleLl = (LinearLayout) findViewById(R.id.title_ll);
        titleIconLl = (LinearLayout) findViewById(R.id.title_icon_ll);
        titleUserNameTv = (TextView) findViewById(R.id.title_user_name_tv);
        titleUserAvatorIv = (CircleImageView) findViewById(R.id.title_user_avator_iv);
        titleUserTopTv = (TextView) findViewById(R.id.title_user_top_tv);

        //文章详情
        userAvatorIv = (CircleImageView) findViewById(R.id.user_avator_iv);
        contentDetailTv = (TextView) findViewById(R.id.article_detail_content_tv);
        //没网
        noNetworkTv = (TextView) findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-network banner opens the system wireless settings.
                ArticleDetailActivity.this.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        // 推荐广告
        adRecyclerView = (RecyclerView)findViewById(R.id.article_ad);
        adAdapter = new AdAdapter(this);
        adAdapter.setOnItemClickListener(new AdAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Each ad opens in the in-app web view with its own URL and title.
                AdBean adBean = adAdapter.getItem(position);
                Intent intent = new Intent(ArticleDetailActivity.this, MyWebViewActivity.class);
                intent.putExtra("web_url", adBean.getUrl());
                intent.putExtra("web_title", adBean.getTitle());
                ArticleDetailActivity.this.startActivity(intent);
            }
        });
        adRecyclerView.setAdapter(adAdapter);
        RecyclerView.LayoutManager adLayoutManager = new LinearLayoutManager(this);
        adRecyclerView.setLayoutManager(adLayoutManager);
        adRecyclerView.setNestedScrollingEnabled(false);
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        //输入，点赞，没有登陆。登陆后，刷新点赞，收藏状态
        loginResult = NfuApplication.getInstance().mRLoginResult;

        // Only when a guest was sent to log in from here and is now logged in are the like and
        // bookmark buttons rebound, which also requests their current state.
        if (loginResult != null) {
            if (firstNoLogin) {
                topCollectionShare();
            }
        }
        super.onRestart();
    }


    public void refresh() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refresh_comment_rf);
        // Pull-to-refresh is off; only pull-up load-more is active.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {   //上拉加载时触发
                checkNetworkConnection();
                if (networkConnected) {
                    // Sends the current listPage, which handleComment has already advanced past
                    // the last loaded page.
                    mController.sendAsyncMessage(107, detailId, listPage, category, domain);
                } else {
                    noNetworkRequestId = 2; //评论没有取到
                }
                // Ends the loading indicator after 2000 ms whatever the request outcome, so it
                // never waits on the response.
                refreshlayout.finishLoadMore(2000);
            }
        });
    }


    /**
     * 评论
     */
    private void commentRelative() {
        LinearLayout commentShowLl = (LinearLayout) findViewById(R.id.comment_show_edit_ll);
        commentEditLl = (LinearLayout) findViewById(R.id.comment_post_ll);
        postEt = (EditText) findViewById(R.id.comment_post_et);
        showBoxLl = (LinearLayout) findViewById(R.id.comment_show_box_ll);
        TextView publishTv = (TextView) findViewById(R.id.comment_publish_tv);

        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        commentShowLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the loginResult field at click time, so a login picked up in onRestart
                // enables the editor without rebinding.
                if (loginResult == null) {
                    firstNoLogin = true;
                    Intent intent = new Intent(ArticleDetailActivity.this, LoginActivity.class);
                    ArticleDetailActivity.this.startActivity(intent);
                } else {
                    showBoxLl.setVisibility(View.GONE);
                    commentEditLl.setVisibility(View.VISIBLE);
                    postEt.requestFocus();
                    // Focus and a click are applied before asking the input method manager to show
                    // the keyboard for this field.
                    postEt.performClick();
                    inputManager.showSoftInput(postEt,0);
                    isShowSoft = true;
                }
            }

        });

        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = postEt.getText().toString().trim();

                // Content is trimmed first, so whitespace-only input is rejected with a tip and
                // nothing is sent.
                if (TextUtils.isEmpty(content)){
                    tips("\u4eb2\uff0c\u8bc4\u8bba\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }

                checkNetworkConnection();
                if (networkConnected){
                    // The article id is sent as a string, with "0" for the two fields after the
                    // content; the result comes back as code 110.
                    mController.sendAsyncMessage(109, detailId + "", content, "0", "0",category,domain);  //评论评论
                }
            }
        });

    }

    /**
     * 滚动到评论
     */
    private void scrollToComment() {
        RelativeLayout commentRl = (RelativeLayout) findViewById(R.id.comment_rl);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_sc);
        // Scrolls the page so the top of the comment block, measured within its parent, reaches
        // the top of the scroll view.
        scrollView.scrollTo(0, commentRl.getTop());
    }

    /**
     * 点赞，收藏
     */
    private void topCollectionShare() {
        topMiddleLl = (LinearLayout) findViewById(R.id.top_middle_ll);
        LinearLayout topBottomLl = (LinearLayout) findViewById(R.id.top_bottom_ll);
        LinearLayout collectionLl = (LinearLayout) findViewById(R.id.collection_ll);
        LinearLayout shareLl = (LinearLayout) findViewById(R.id.share_ll);

        // Sharing works logged in or not, but showBroadView does nothing until the article detail
        // has loaded.
        shareLl.setOnClickListener(new View.OnClickListener() { // 分享
            @Override
            public void onClick(View v) {
                showBroadView();
            }
        });

        // Guests have all three buttons send them to login. Logged-in users first get a status
        // request so isTop and isCollection match the server, then buttons that send requests.
        if (loginResult == null) {  //未登陆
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

        } else {    //已登陆
            checkNetworkConnection();
            if (networkConnected){
                mController.sendAsyncMessage(121, detailId + "",category,domain);  //判断是否已点赞、收藏
            }

            topMiddleLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View t) {
                    checkNetworkConnection();
                    if (networkConnected){
                        // Both like buttons send the same request, code 117.
                        mController.sendAsyncMessage(117, detailId + "",category,domain);
                    }
                }
            });
            topBottomLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkConnection();
                    if (networkConnected){
                        mController.sendAsyncMessage(117, detailId + "",category,domain);
                    }
                }
            });
            collectionLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkConnection();
                    if (networkConnected){
                        mController.sendAsyncMessage(119, detailId + "",category,domain);
                    }
                }
            });
        }
    }

    /**
     * 未登陆,跳转登陆页
     */
    private void canLoin() {
        // The flag makes onRestart rebind the buttons once the user returns logged in.
        firstNoLogin = true;
        Intent intent = new Intent(ArticleDetailActivity.this, LoginActivity.class);
        ArticleDetailActivity.this.startActivity(intent);
    }

    /**
     * 滚动显示Title
     */
    private void scrollShowTitle() {
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_sc);

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                                                 @Override
                                                 public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                                     // The full title bar shows until the page has
                                                     // scrolled more than 280 px; at 300 the compact icon
                                                     // bar replaces it, while at exactly 280 the full
                                                     // title stays.
                                                     if (scrollY > 280) {
                                                         titleLl.setVisibility(View.GONE);
                                                         titleIconLl.setVisibility(View.VISIBLE);
                                                     } else {
                                                         titleLl.setVisibility(View.VISIBLE);
                                                         titleIconLl.setVisibility(View.GONE);
                                                     }
                                                 }
                                             }
        );
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: first it clears the full-play flag, then it closes an open
        // comment editor, and only after that does it leave the screen.
        if (hasFullPlay){
            hasFullPlay = false;
        }else{  // 软键盘
            if (isShowSoft) {
                showBoxLl.setVisibility(View.VISIBLE);
                commentEditLl.setVisibility(View.GONE);
                isShowSoft = false;
            } else {
                super.onBackPressed();
            }
        }
    }

    private void checkNetworkConnection() {
        // networkConnected is read right after getNetworkState updates it.
        getNetworkState();  //判断网络
        if (!networkConnected){
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The connectivity receiver is registered once, the first time no connection is
                // found, and stays registered until onDestroy; failures to register are printed
                // and ignored.
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, for example "img" followed by the
        // millisecond digits; a null type yields the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享
     */
    private void showBroadView() {
        // Share data comes from the loaded detail, so sharing before it loads does nothing.
        if (articleDetailResult == null) {
            return;
        }
        initShareView("\u73a9\u5bb6\u793e\u533a", articleDetailResult.getShare_title(), articleDetailResult.getShare_url());
    }

    @Override
    protected void onDestroy() {
        RichText.clear(this);
        // The receiver exists only if a network loss was seen, so it is only unregistered then.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }

        super.onDestroy();
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only the value 1 counts as connected; any other value changes nothing, not even
        // networkConnected.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);

            // Case 1 replays the whole initial load and wires load-more; case 2 refetches the
            // comment page that failed; case 3 sends code 8 with the current page.
            if (noNetworkRequestId == 1) {   // 帖子详情
                mController.sendAsyncMessage(10, detailId, category, domain);
                mController.sendAsyncMessage(157, 0);
                mController.sendAsyncMessage(107, detailId, listPage, category, domain);
                mController.sendAsyncMessage(255);  //广告
                refresh();
            } else if (noNetworkRequestId == 2) {//评论
                mController.sendAsyncMessage(107, detailId, listPage, category, domain);
            } else if (noNetworkRequestId == 3) {
                mController.sendAsyncMessage(8, listPage);
            }
            // Cleared after any replay so the same request is not sent again on a later
            // connectivity change.
            noNetworkRequestId = 0;
        }
    }
}
