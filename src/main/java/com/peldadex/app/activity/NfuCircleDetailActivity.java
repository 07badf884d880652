/*
 * Shows one community post chosen by the "circle_id" intent extra: its images, rich-text body,
 * author line, an optional embedded video and a paged comment list, with actions to top, collect,
 * share and publish comments. onCreate reads the id, builds the two controllers and the views,
 * and, when online, asks for the detail and the first comment page. Replies come back through
 * hanlerMessage, which routes each message code to a handle* method that fills views and keeps the
 * isTop, isCollection and listPage state. Each request is gated by checkNetworkConnection. If the
 * first requests were skipped while offline, onNetChange resends them once connectivity is
 * reported. Actions that need a login send the user to LoginActivity, and onRestart re-binds them
 * after a successful login.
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.NfuCircleDetailResult;
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RNewsCommentResult;
import com.peldadex.app.bean.RPublishCommentResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.RTopCollectionStatusResult;
import com.peldadex.app.controller.CircleController;
import com.peldadex.app.controller.NewsDetailController;
import com.peldadex.app.custom.DynamicVideoPopup;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyActivityNetStateBroadcastReceiver;
import com.peldadex.app.ui.CircleImageAdapter;
import com.peldadex.app.ui.NfuCircleCommentAdapter;
import com.peldadex.app.utils.ShareBoard;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zzhoujay.richtext.RichText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NfuCircleDetailActivity extends BaseActivity {

    /**
     * Sends the detail request; it registers this activity as its listener in initController.
     */
    private CircleController mController;

    /**
     * Sends the comment-list, publish, status, top and collect requests, and the reply sent by
     * topCommentOrReply.
     */
    private NewsDetailController mNewsController;

    /**
     * Created in onCreate; only the handler below dismisses it, and only when it is showing.
     */
    private ProgressDialog progressDialog;

    /**
     * Parsed from the "circle_id" extra in initData. It is sent as a string for most requests but
     * as a long for the comment-list request.
     */
    private long circleId;

    private RecyclerView imageRecyclerView;

    private CircleImageAdapter imageAdapter;

    private NfuCircleCommentAdapter commentAdapter;

    /**
     * Stays null until handleDetail gets a 200 reply; showBroadView returns early on null, so
     * sharing does nothing before the detail loads.
     */
    private NfuCircleDetailResult detailResult;

    /**
     * The same array as detailResult.getImgs(), kept so MyGridViewAdapter can index into it.
     */
    private String[] images;

    private TextView contentTv;

    private LinearLayout showBoxLl;

    private LinearLayout commentEditLl;

    private EditText postEt;

    /**
     * True while the comment edit row replaces the comment box; onBackPressed reads it to close
     * that row instead of leaving the screen.
     */
    private boolean isShowSoft = false;

    private ImageView topMiddleIv;

    private TextView topMiddleTv;

    private ImageView topBottomIv;

    private ImageView collectionIv;

    /**
     * Set when the user is sent to LoginActivity. onRestart needs it to know that the action
     * buttons were bound in their logged-out form and must be re-bound. It is never reset, so
     * every later restart with a login repeats the status request.
     */
    private boolean firstNoLogin = false;

    /**
     * Login snapshot from the application, read in onCreate and again in each onRestart; null
     * means logged out, and the comment and action listeners branch on it.
     */
    private RLoginResult loginResult;

    private TextView userNameTv;

    private TextView timeTv;

    private boolean isTop = false;

    /**
     * handleStatus sets it from the server, and handleCollect flips it after each successful
     * collect reply.
     */
    private boolean isCollection = false;

    /**
     * Assigned in goBack, which onCreate calls last; the full-play click listener in handleDetail
     * uses it, and that listener only exists after an asynchronous reply, so the field is set by
     * then.
     */
    private NfuCircleDetailActivity nowActivity;

    private TextView noNetworkTv;

    private MyActivityNetStateBroadcastReceiver netBraodcastReceiver;

    private LinearLayout titleLl;

    private LinearLayout titleIconLl;

    /**
     * Returns the page address built in handleDetail; it is null before the detail arrives or when
     * the post has no video.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    private String videoUrl;

    /**
     * Together with category, it is sent with the comment, status, top and collect requests and
     * forwarded to CommentReplyActivity.
     */
    private String domain = "1";

    private String category = "11";

    /**
     * Set to 1 when the first detail and comment requests were skipped for lack of network;
     * onNetChange replays them once and resets it to 0.
     */
    private int noNetworkRequestId = 0;

    /**
     * Set to true when the full-play label is tapped; other classes can change it through
     * setHasFullPlay.
     */
    private Boolean hasFullPlay = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The cast requires msg.obj to be a String. Any message posted here is shown as a
            // short toast, and a showing progress dialog is closed.
            String tip = (String) msg.obj;
            Toast.makeText(NfuCircleDetailActivity.this, tip, Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    public void setHasFullPlay(Boolean hasFullPlay) {
        this.hasFullPlay = hasFullPlay;
    }

    /**
     * Public entry used to send a comment or reply with its content and isComment flag; when
     * offline it only shows the no-network banner and sends nothing.
     */
    public void topCommentOrReply(String content, boolean isComment) {
        checkNetworkConnection();
        if (networkConnected) {
            this.mNewsController.sendAsyncMessage(123, content, isComment);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because initData looks up the toolbar title
        // view.
        setContentView(R.layout.activity_nfucircle_detail);

        progressDialog = new ProgressDialog(this);
        // Read before topCollectionShare runs below, because that method binds logged-in or
        // logged-out listeners depending on this value.
        loginResult = NfuApplication.getInstance().mRLoginResult;
        initData();
        initController();
        initUI();
        event = this;

        // Must be looked up before the checkNetworkConnection call below, which makes this banner
        // visible when offline.
        noNetworkTv = (TextView) findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            }
        });

        checkNetworkConnection();
        if (networkConnected) {
            // 详情
            this.mController.sendAsyncMessage(159, circleId + "");
            // 评论
            this.mNewsController.sendAsyncMessage(107, circleId, listPage, category, domain);
        } else {
            // Marks that the first requests still have to be sent; onNetChange picks this up.
            noNetworkRequestId = 1;
        }

        // The listeners are wired after the requests have been queued. topCollectionShare may send
        // its own status request, and goBack sets nowActivity.
        refresh();
        commentRelative();
        topCollectionShare();
        goBack();
    }

    /**
     * Next comment page to request. It starts at 1 and handleCommentList advances it after every
     * reply, so after the first page arrives it is 2 and load-more asks for page 2.
     */
    private int listPage = 1;

    private LinearLayout topMiddleLl;

    @Override
    protected void hanlerMessage(Message msg) {
        switch (msg.what) {
            case 160: {
                handleDetail((RResult) msg.obj);
                break;
            }
            case 122: {
                handleStatus((RResult) msg.obj);
                break;
            }
            case 118: {
                handleTop((RResult) msg.obj);
                break;
            }
            case 120: {
                handleCollect((RResult) msg.obj);
                break;
            }
            case 108: {
                handleCommentList((List<RNewsCommentResult>) msg.obj);
                break;
            }
            case 110: {
                handlePublishComment((RResult) msg.obj);
                break;
            }
        }
    }

    private void handlePublishComment(RResult msg) {
        // On success it builds a local comment item from the id in the reply plus the current
        // login and the typed text. The item is put at the top of the list without refetching, so
        // postEt must still hold the text here; it is cleared only at the end.
        if (msg.getCode() == 200) {
            tips("亲，评论发表成功");
            RPublishCommentResult publishCommentResult = JSON.parseObject(msg.getData(), RPublishCommentResult.class);
            RNewsCommentResult result = new RNewsCommentResult();
            result.setId(publishCommentResult.getId());
            result.setUser_id(NfuApplication.getInstance().mRLoginResult.getUser_id());
            result.setUser_name(NfuApplication.getInstance().mRLoginResult.getUser_name());
            result.setContent(postEt.getText().toString().trim());
            // Only the id is read from the reply, so the time label and the counts start from
            // fixed placeholder values.
            result.setAdd_time("1分钟前");
            result.setReply_count("0");
            // Mended: this set the reply count a second time and left the like count empty, which
            // the like button then failed to parse.
            result.setZan("0");
            result.setUser_avator("");
            ArrayList<RNewsCommentResult> rNewsCommentResultList = new ArrayList<>();
            rNewsCommentResultList.add(result);
            commentAdapter.addOneInTopItem(rNewsCommentResultList);

        } else {
            tips(msg.getMsg());
        }
        // This runs on success and on failure alike: the edit row closes and the typed text is
        // cleared, so a failed post loses the text.
        isShowSoft = false;
        showBoxLl.setVisibility(View.VISIBLE);
        commentEditLl.setVisibility(View.GONE);
        postEt.setText("");
    }

    private void handleCommentList(List<RNewsCommentResult> rNewsCommentResults) {
        // Page 1 replaces the adapter data and later pages append to it. An empty result shows "no
        // comments" on page 1 and "no more comments" on later pages.
        if (listPage == 1) {
            commentAdapter.setData(rNewsCommentResults);
            if (rNewsCommentResults.size() == 0) {
                tips("亲，暂无评论");
            }
        } else {
            commentAdapter.addMoreItem(rNewsCommentResults);
            if (rNewsCommentResults.size() == 0) {
                tips("亲，没有更多评论");
            }
        }
        commentAdapter.notifyDataSetChanged();
        // The page advances even when the page came back empty, so the next load-more asks for the
        // following page number.
        listPage++;
    }

    private void handleCollect(RResult msg) {
        // Each successful reply flips the local state and the icon. This assumes the server
        // toggled the collection, because the reply body is not read.
        if (msg.getCode() == 200) {
            if (!isCollection) {
                isCollection = true;
                collectionIv.setSelected(true);
            } else {
                isCollection = false;
                collectionIv.setSelected(false);
            }
        }
    }

    private void handleTop(RResult msg) {
        if (msg.getCode() == 200) {
            isTop = true;
            topMiddleIv.setSelected(true);
            topMiddleTv.setSelected(true);
            topMiddleLl.setSelected(true);
            topBottomIv.setSelected(true);
            // The count is taken back from the label that handleDetail filled from getTop_count
            // and raised by one; for example "12" becomes "13". Text that is not numeric throws
            // NumberFormatException.
            int topCount = Integer.parseInt(topMiddleTv.getText().toString().trim());
            topCount++;
            topMiddleTv.setText(topCount + "");
        }
    }

    private void handleStatus(RResult msg) {
        if (msg.getCode() == 200) {
            // Both flags arrive as strings. Only "1" means set; any other non-null value counts as
            // unset.
            RTopCollectionStatusResult rTopCollectionStatusResult = JSON.parseObject(msg.getData(), RTopCollectionStatusResult.class);

            // The top branch only selects the views and never deselects them, whereas the
            // collection branch below updates the icon both ways.
            if (rTopCollectionStatusResult.getIs_top().equals("1")) {
                isTop = true;
                topMiddleIv.setSelected(true);
                topMiddleTv.setSelected(true);
                topMiddleLl.setSelected(true);
                topBottomIv.setSelected(true);
            } else {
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

    /**
     * 详情
     *
     * @param msg
     */
    private void handleDetail(RResult msg) {
        // A non-200 reply shows the server message and closes the screen. The rest of the method
        // runs only for 200.
        if (msg.getCode() == 200) {

        } else {
            tips(msg.getMsg());
            finish();
            return;
        }
        // 设置数据
        detailResult = JSON.parseObject(msg.getData(), NfuCircleDetailResult.class);
        // 设置图片
        if (detailResult.getImgs().length > 0) {
            images = detailResult.getImgs();
            LinearLayout imagesLl = (LinearLayout) findViewById(R.id.images_ll);
            for (int i = 0; i < detailResult.getImgs().length; i++) {

                String url = detailResult.getImgs()[i];
                ImageView imageView = new ImageView(this);
                MyGlideImagerLoader.load(this, url, imageView, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 10);
                imageView.setLayoutParams(layoutParams);
                imageView.setAdjustViewBounds(true);
                // A final copy of the loop index, so each click listener opens the viewer at its
                // own image.
                final int imgPosition = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the XPopup image viewer over the full URL list, starting at the
                        // tapped index. When the viewer changes page, onSrcViewUpdate points it at
                        // the child of images_ll with the same index, so the viewer's close
                        // animation returns to the matching image.
                        ArrayList imagesList = new ArrayList<>(Arrays.asList(detailResult.getImgs()));
                        new XPopup.Builder(NfuCircleDetailActivity.this)
                                .asImageViewer(imageView, imgPosition, imagesList, new OnSrcViewUpdateListener() {
                                    @Override
                                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                        popupView.updateSrcView((ImageView) imagesLl.getChildAt(position));
                                    }
                                }, new ImageLoader()).show();
                    }
                });
                imagesLl.addView(imageView);
            }
        }


        // Renders the post body as rich text into contentTv. It is bound to this activity, which
        // is what RichText.clear releases in onDestroy.
        RichText.from(detailResult.getContent()).bind(this).into(contentTv);

        userNameTv.setText(detailResult.getUser_name());
        timeTv.setText(detailResult.getAdd_time());

        TextView commentCountTv = (TextView) findViewById(R.id.comment_count_tv);
        commentCountTv.setText(detailResult.getReply_count());

        topMiddleTv.setText(detailResult.getTop_count());

        // The avatar is loaded only when the string is non-empty; otherwise the layout's image
        // stays.
        if (!detailResult.getUser_avator().equals("")) {
            CircleImageView circleImageView = (CircleImageView) findViewById(R.id.user_avator_iv);
            Glide.with(this).load(detailResult.getUser_avator()).into(circleImageView);
        }

        // The video block is shown only when has_video is "1". The WebView gets JavaScript, DOM
        // storage, zoom, caching and wide-viewport settings before loading the page.
        if (detailResult.getHas_video().equals("1")) {

            WebView webViewVideo = (WebView) findViewById(R.id.article_detail_video_wv);
            webViewVideo.getSettings().setJavaScriptEnabled(true);
            webViewVideo.getSettings().setDomStorageEnabled(true);
            webViewVideo.getSettings().setLoadWithOverviewMode(true);
            webViewVideo.getSettings().setSupportZoom(true);
            webViewVideo.getSettings().setBlockNetworkImage(false);
            webViewVideo.getSettings().setLoadsImagesAutomatically(true);
            webViewVideo.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webViewVideo.getSettings().setBuiltInZoomControls(true);
            webViewVideo.getSettings().setDisplayZoomControls(true);
            webViewVideo.getSettings().setAllowFileAccess(true);
            webViewVideo.getSettings().setJavaScriptEnabled(true);
            webViewVideo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webViewVideo.getSettings().setAppCacheEnabled(true);
            webViewVideo.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webViewVideo.getSettings().setPluginState(WebSettings.PluginState.ON);
            webViewVideo.getSettings().setAllowFileAccess(true);
            webViewVideo.getSettings().setLoadWithOverviewMode(true);
            webViewVideo.getSettings().setDomStorageEnabled(true);
            webViewVideo.getSettings().setUseWideViewPort(true);
            webViewVideo.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // The iframe value is appended as the url query parameter of a fixed page address. The
            // result is kept in videoUrl so getVideoUrl can return it.
            videoUrl = "https://api.app.example/v218/news/detail-html.html?url=" + detailResult.getVideo_iframe();
            webViewVideo.loadUrl(videoUrl);
            TextView textView = (TextView) findViewById(R.id.play_full_tv);
            RelativeLayout webvideorl = (RelativeLayout) findViewById(R.id.webview_video_rl);
            webvideorl.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks that full play was requested and opens DynamicVideoPopup on top of
                    // this activity.
                    hasFullPlay = true;
                    new XPopup.Builder(nowActivity).
                            asCustom(new DynamicVideoPopup(nowActivity)).show();
                }
            });
        }
    }


    /**
     * BaseAdapter over the images array. It shows one ImageView per URL and reuses convertView as
     * an ImageView when one is given.
     */
    class MyGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object getItem(int i) {
            return images[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            String url = images[i];
            ImageView imageView = null;
            if (convertView == null) {
                imageView = new ImageView(NfuCircleDetailActivity.this);
            } else {
                imageView = (ImageView) convertView;
            }
            MyGlideImagerLoader.load(NfuCircleDetailActivity.this, url, imageView, false);
            return imageView;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The extra must be a decimal string; if it is missing or not numeric, Long.parseLong
        // throws and the activity fails to start.
        circleId = Long.parseLong(getIntent().getStringExtra("circle_id"));
        TextView toolTv = (TextView) this.findViewById(R.id.tool_bar_title_tv);
        toolTv.setText("帖子详情");
    }

    @Override
    protected void initController() {
        super.initController();
        // Both controllers get this activity as their listener.
        this.mController = new CircleController(this);
        this.mController.setIModeChangeListener(this);
        this.mNewsController = new NewsDetailController(this);
        this.mNewsController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {
        RichText.initCacheDir(this);
        contentTv = (TextView) this.findViewById(R.id.detail_content_tv);
        userNameTv = (TextView) this.findViewById(R.id.user_name_tv);
        timeTv = (TextView) this.findViewById(R.id.time_tv);
        imageRecyclerView = (RecyclerView) this.findViewById(R.id.circle_images_rv);
        imageAdapter = new CircleImageAdapter(this);
        imageRecyclerView.setAdapter(imageAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        imageRecyclerView.setNestedScrollingEnabled(false);
        imageRecyclerView.setLayoutManager(linearLayoutManager);

        commentRecyclerView = (RecyclerView) this.findViewById(R.id.comment_rv);
        Paint paint = new Paint();
        paint.setStrokeWidth(splitHeight);
        paint.setColor(getResources().getColor(R.color.colorSplit));
        paint.setAntiAlias(true);
        commentAdapter = new NfuCircleCommentAdapter(this);
        // Tapping a comment opens CommentReplyActivity with the post id, every shown field of that
        // comment, and the domain and category values.
        commentAdapter.setOnItemClickListener(new NfuCircleCommentAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                RNewsCommentResult rNewsCommentResult = commentAdapter.getItem(position);
                Intent intent = new Intent(NfuCircleDetailActivity.this, CommentReplyActivity.class);
                intent.putExtra("detail_id", circleId);
                intent.putExtra("comment_id", rNewsCommentResult.getId());
                intent.putExtra("comment_content", rNewsCommentResult.getContent());

                intent.putExtra("comment_user_id", rNewsCommentResult.getUser_id());
                intent.putExtra("comment_user_name", rNewsCommentResult.getUser_name());
                intent.putExtra("comment_zan", rNewsCommentResult.getZan());
                intent.putExtra("comment_time", rNewsCommentResult.getAdd_time());
                intent.putExtra("comment_reply_count", rNewsCommentResult.getReply_count());
                intent.putExtra("comment_user_avator", rNewsCommentResult.getUser_avator());

                intent.putExtra("domain", domain);
                intent.putExtra("category", category);

                NfuCircleDetailActivity.this.startActivity(intent);
            }
        });

        commentRecyclerView.setAdapter(commentAdapter);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        commentRecyclerView.setNestedScrollingEnabled(false);
        commentRecyclerView.setLayoutManager(linearLayoutManager1);
        // Tapping the comment-count row scrolls the page down to the comment section.
        LinearLayout commentCountLl = (LinearLayout) findViewById(R.id.comment_count_ll);
        commentCountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToComment();
            }
        });

        topMiddleIv = (ImageView) findViewById(R.id.top_middle_iv);
        topMiddleTv = (TextView) findViewById(R.id.top_middle_tv);
        topBottomIv = (ImageView) findViewById(R.id.top_bottom_iv);
        collectionIv = (ImageView) findViewById(R.id.collection_iv);
        titleLl = (LinearLayout) findViewById(R.id.title_ll);
        titleIconLl = (LinearLayout) findViewById(R.id.title_icon_ll);
        TextView circleListTv = (TextView) findViewById(R.id.circle_list_tv);
        circleListTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NfuCircleDetailActivity.this, CircleListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        // Refreshes the login snapshot. If the user was sent to log in and now has a login,
        // topCollectionShare re-binds the buttons to their logged-in actions and requests the top
        // and collection status.
        loginResult = NfuApplication.getInstance().mRLoginResult;
        if (loginResult != null && firstNoLogin) {
            topCollectionShare();
        }
        super.onRestart();
    }

    /**
     * 评论发布
     */
    private void commentRelative() {
        LinearLayout commentShowEditLl = (LinearLayout) findViewById(R.id.comment_show_edit_ll);
        commentEditLl = (LinearLayout) findViewById(R.id.comment_post_ll);
        postEt = (EditText) findViewById(R.id.comment_post_et);
        showBoxLl = (LinearLayout) findViewById(R.id.comment_show_box_ll);
        TextView publishTv = (TextView) findViewById(R.id.comment_publish_tv);
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 显示软键盘
        commentShowEditLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loginResult is refreshed only in onRestart, so after returning from a successful
                // login the next tap opens the edit row.
                if (loginResult == null) {
                    firstNoLogin = true;
                    Intent intent = new Intent(NfuCircleDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Swaps the comment box for the edit row, focuses the field and asks the input
                    // method to show the keyboard.
                    showBoxLl.setVisibility(View.GONE);
                    commentEditLl.setVisibility(View.VISIBLE);
                    postEt.requestFocus();
                    postEt.performClick();
                    imm.showSoftInput(postEt, 0);
                    isShowSoft = true;
                }
            }
        });

        // 发表评论
        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String publishCommentStr = postEt.getText().toString().trim();
                // Text that is empty after trimming is rejected with a tip, and nothing is sent.
                if (TextUtils.isEmpty(publishCommentStr)) {
                    tips("亲，评论内容不能为空");
                    return;
                } else {
                    // 联网请求
                    checkNetworkConnection();
                    if (networkConnected) {
                        // 评论
                        NfuCircleDetailActivity.this.mNewsController.sendAsyncMessage(109, circleId + "", publishCommentStr, "0", "0", category, domain);
                    }
                }
            }
        });
    }

    private void scrollToComment() {
        RelativeLayout commentShowRl = (RelativeLayout) findViewById(R.id.comment_rl);
        NestedScrollView scroll_sc = (NestedScrollView) findViewById(R.id.scroll_sc);
        // Scrolls the NestedScrollView to the top offset of the comment section.
        scroll_sc.scrollTo(0, commentShowRl.getTop());
    }

    public void refresh() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refresh_comment_rf);
        // Pull-to-refresh is off; only load-more is active, and it requests the comment page held
        // in listPage.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 联网请求
                checkNetworkConnection();
                if (networkConnected) {
                    // 评论
                    NfuCircleDetailActivity.this.mNewsController.sendAsyncMessage(107, circleId, listPage, category, domain);
                }
                // The loading indicator stops after 2000 ms whether or not a reply has arrived,
                // and also when no request was sent.
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    private void goBack() {
        ImageView goBackIv = (ImageView) findViewById(R.id.go_back_iv);
        // Sets the field that the back button and the full-play listener use.
        nowActivity = this;
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nowActivity.onBackPressed();
            }
        });
    }

    private void topCollectionShare() {
        topMiddleLl = (LinearLayout) findViewById(R.id.top_middle_ll);
        LinearLayout topBottomLl = (LinearLayout) findViewById(R.id.top_bottom_ll);
        LinearLayout collectionLl = (LinearLayout) findViewById(R.id.collection_ll);
        LinearLayout shareTv = (LinearLayout) findViewById(R.id.share_ll);
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBroadView();
            }
        });

        // When logged out, all three action rows only send the user to log in. When logged in, the
        // status request goes out first and the rows send the real requests. Both top rows send
        // the same top request.
        if (loginResult == null) {
            topMiddleLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    canLoin();
                }
            });
            topBottomLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    canLoin();
                }
            });
            collectionLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    canLoin();
                }
            });
        } else {
            checkNetworkConnection();
            if (networkConnected) {
                // 资讯置顶收藏状态
                this.mNewsController.sendAsyncMessage(121, circleId + "", category, domain);
            }
            topMiddleLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkNetworkConnection();
                    if (networkConnected) {
                        // 置顶
                        NfuCircleDetailActivity.this.mNewsController.sendAsyncMessage(117, circleId + "", category, domain);
                    }
                }
            });
            topBottomLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkNetworkConnection();
                    if (networkConnected) {
                        // 置顶
                        NfuCircleDetailActivity.this.mNewsController.sendAsyncMessage(117, circleId + "", category, domain);
                    }
                }
            });
            collectionLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkNetworkConnection();
                    if (networkConnected) {
                        // 收藏
                        NfuCircleDetailActivity.this.mNewsController.sendAsyncMessage(119, circleId + "", category, domain);
                    }
                }
            });
        }
    }

    /**
     * Records the trip to login so that onRestart re-binds the actions afterwards.
     */
    private void canLoin() {
        firstNoLogin = true;
        Intent intent = new Intent(NfuCircleDetailActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment edit row and only finishes the activity on a second
        // press.
        if (isShowSoft) {
            showBoxLl.setVisibility(View.VISIBLE);
            commentEditLl.setVisibility(View.GONE);
            isShowSoft = false;
        } else {
            super.onBackPressed();
        }
    }

    private RecyclerView commentRecyclerView;

    /**
     * getNetworkState updates networkConnected. When offline, the banner is shown and a
     * connectivity receiver is registered; that receiver stays registered until onDestroy.
     */
    private void checkNetworkConnection() {
        getNetworkState();
        if (networkConnected == false) {
            noNetworkTv.setVisibility(View.VISIBLE);
            try {
                IntentFilter myIntentFilter = new IntentFilter();
                myIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // The null check keeps the receiver registered at most once, however many checks
                // fail.
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyActivityNetStateBroadcastReceiver();
                    registerReceiver(netBraodcastReceiver, myIntentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if checkNetworkConnection ever registered it.
        if (netBraodcastReceiver != null) {
            unregisterReceiver(netBraodcastReceiver);
        }
        RichText.clear(this);
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only a netMobile value of 1 marks the network as connected and hides the banner. Other
        // values leave the state unchanged.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            // The detail and first-page comment requests are replayed only if onCreate skipped
            // them, and then only once.
            if (noNetworkRequestId == 1) {
                // 详情
                this.mController.sendAsyncMessage(159, circleId + "");
                // 评论
                this.mNewsController.sendAsyncMessage(107, circleId, listPage, category, domain);
                noNetworkRequestId = 0;
            }
        }
    }

    /**
     * 分享板
     */
    private ShareBoard mShareBoard;

    private void showBroadView() {
        // Sharing waits until the detail has loaded, because the share title and URL come from it.
        if (detailResult == null) {
            return;
        }
        initShareView("NFU玩家社区", detailResult.getShare_title(), detailResult.getShare_url());
    }

    /**
     * Image loader for the XPopup viewer, backed by Glide.
     */
    class ImageLoader implements XPopupImageLoader {
        public void loadImage(int position, @NonNull String path, @NonNull ImageView imageView) {
            Glide.with(NfuCircleDetailActivity.this).load(path).into(imageView);
        }

        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // The uri is cast to String, so the viewer must be given string URLs, as handleDetail
            // does.
            Glide.with(NfuCircleDetailActivity.this).load((String) uri).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // Integer.MIN_VALUE is Glide's original-size value, so the file is downloaded at
                // full size. get() blocks until the download ends, and any failure is printed and
                // returns null.
                return Glide.with(context).load(uri).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
