/*
 * Drives a home screen that shows a paged article list in a RecyclerView under an inflated header
 * of shortcut buttons and five category tabs. It also shows a top-article banner whose cover
 * bitmap is cropped to a header bar that shrinks as the list scrolls. Work is requested from
 * HomeController with sendAsyncMessage, and results are handled in handlerMessage by msg.what,
 * which hands them to handleArticleList, afterGetTopArticle and the other handlers. listPage,
 * currentTabcard, typeId and one cached first page per tab are shared by these paths, so switching
 * tabs by tap or horizontal swipe can reuse data instead of fetching again. While offline,
 * noNetworkRequestId records which request was skipped, and onNetChange replays it once a
 * connection returns.
 */
package com.peldadex.app.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.kongzue.dialog.v3.WaitDialog;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.activity.ArticleDetailActivity;
import com.peldadex.app.activity.CirclePostActivity;
import com.peldadex.app.activity.DatabaseItemMoreActivity;
import com.peldadex.app.activity.GearMoreActivity;
import com.peldadex.app.activity.HomeActivity;
import com.peldadex.app.activity.LoginActivity;
import com.peldadex.app.activity.MyWebViewActivity;
import com.peldadex.app.activity.NfuCircleDetailActivity;
import com.peldadex.app.activity.PostActivity;
import com.peldadex.app.activity.TalentMoreActivity;
import com.peldadex.app.activity.ToolActivity;
import com.peldadex.app.bean.ArticleResult;
import com.peldadex.app.bean.RBannerResult;
import com.peldadex.app.bean.RNewsListResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.RWebLinker;
import com.peldadex.app.bean.TopArticleBean;
import com.peldadex.app.controller.HomeController;
import com.peldadex.app.receiver.MyNetStateBroadcastReceiver;
import com.peldadex.app.ui.ArticleListAdapter;
import com.peldadex.app.ui.NewsListAdapter;
import com.peldadex.app.utils.UpdateAppHttpUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vector.update_app.UpdateAppManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements GestureDetector.OnGestureListener, but of those callbacks only onFling does anything,
 * and it only shows toasts. Tab swipes are detected separately in dealTouchEvent, from the events
 * delivered through the listener registered with HomeActivity.
 */
public class HomeFragment_old extends BaseFragment implements GestureDetector.OnGestureListener {

    /**
     * Banner entries from the code 7 result. handleBannerResult stores them and then requests the
     * first article page and binds the refresh listeners again.
     */
    private List<RBannerResult> bannerDatas;
    /**
     * Shortcut titles and links for the header. handleArticleList replaces this list with five
     * built-in entries when it is null or shorter than five, and after that check the header and
     * HomeMiddleClick read indexes 0 to 4 by position.
     */
    private List<RWebLinker> webLinkers;
    /**
     * Adapter used only by the news-list path. The article tabs use mAdapter, which also carries
     * the shared header.
     */
    private NewsListAdapter mNewsListAdapter;
    private ArticleListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Created in initController before initUI or any request runs. Every fetch in this class goes
     * through it.
     */
    private HomeController mController;
    /**
     * Request code passed to requestPermissions when a logged-in user taps the scan icon.
     */
    public static final int DEFAULT_VIEW = 0x22;
    private static final int REQUEST_CODE_SCAN = 0x01;
    //最小识别距离（X轴），用于识别手势
    private static final int FLING_MIN_DISTANCE = 20;
    //最小识别速度，用于识别手势
    private static final int FLING_MIN_VELOCITY = 200;
    /**
     * Next page number to request. handleArticleList treats 1 as a full replace and anything
     * higher as an append, then increments it. Example: after a page-1 result it is 2, so
     * load-more asks for page 2, and that result makes it 3.
     */
    private int listPage = 1;
    /**
     * Registered with HomeActivity in onActivityCreated so raw touch events reach dealTouchEvent.
     */
    private HomeActivity.MyTouchListener myTouchListener;
    /**
     * Touch-down position. mCurPosX and mCurPosY track the latest move, and on ACTION_UP the X
     * difference between the two decides whether the tabs change.
     */
    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;
    private TextView middleCurrentTv;

    //滑动速度变量
    private VelocityTracker mVelocityTracker;

    /**
     * Labels in the same order as tab indexes 0 to 4 held by currentTabcard.
     */
    private String[] tabcardNames = {"推荐", "蓝贴", "视频", "攻略", "插件"};
    /**
     * Selected tab index, 0 to 4. Swipes wrap it around at both ends, and tabChange sets it
     * directly.
     */
    private int currentTabcard = 0;
    /**
     * Category value sent with every article request. tabChange maps tabs 0 to 4 onto 0, 10, 4, 2
     * and 3.
     */
    private int typeId = 0;
    private TextView middleRecommendTv;
    private TextView middleBlueTv;
    private TextView middleVideoTv;
    private TextView middleStrategyTv;
    private TextView middlePluginTv;
    /**
     * First-page results cached per tab by handleArticleList. A null entry makes tabChange fetch
     * from the controller, while a non-null one is shown again without a request. Pages after the
     * first are not cached.
     */
    private List<ArticleResult> tabRecommendData = null;
    private List<ArticleResult> tabBlueData = null;
    private List<ArticleResult> tabVideoData = null;
    private List<ArticleResult> tabStrategyData = null;
    private List<ArticleResult> tabPluginData = null;
    /**
     * Request skipped while offline: 0 none, 1 the initial loads, 2 pull-to-refresh, 3 load-more.
     * onNetChange replays it and resets the value to 0.
     */
    private int noNetworkRequestId = 0;
    /**
     * Created and registered at most once by checkNetworkConnection, and unregistered in
     * onDestroy.
     */
    private MyNetStateBroadcastReceiver netBraodcastReceiver;
    private TextView noNetworkTv;
    /**
     * Assigned only in initUI when bg2statusBar is true. afterGetTopArticle writes to it.
     */
    TextView topArticleTv;
    /**
     * Inflated once, on the first page-1 article result. Until it exists the tab views are null,
     * so dealTouchEvent ignores swipes while it is null.
     */
    private View header;
    /**
     * Latest top article. The scroll listener needs it to reload the cover after resizing the bar.
     */
    TopArticleBean topRow;
    LinearLayout headerBarLl;
    /**
     * Set in onCreateView when the layout is drawn under a transparent status bar. Because
     * onCreateView runs before onActivityCreated, initUI sees the final value when it decides
     * whether to add status-bar padding.
     */
    private Boolean bg2statusBar = false;
    Boolean bgHasScroll = false;

    /**
     * Dispatches results by msg.what and casts msg.obj to the type each case expects, so each code
     * must arrive with that payload. Codes not listed are ignored.
     */
    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            case 7:
                handleBannerResult((List<RBannerResult>) msg.obj);
                break;
            case 186:
                // Stores the shortcut links before asking for page 1 of the current tab, so they
                // are already in place if that result is the one that first builds the header.
                webLinkers = (List<RWebLinker>) msg.obj;
                mController.sendAsyncMessage(8, 1, typeId);
                break;
            case 84:
                // Builds an app-update check that uses UpdateAppHttpUtil for its HTTP calls
                // against a fixed endpoint, and starts it immediately.
                UpdateAppManager.Builder builder = new UpdateAppManager.Builder()
                        .setActivity(getActivity())
                        .setUpdateUrl("https://api.portal.example/v218/update/lastest.html")
                        .setHttpManager(new UpdateAppHttpUtil());
                builder.build().update();
                break;
            case 9:
                // Closes the wait dialog that tabChange opens before fetching a tab that has no
                // cache. Every list result closes it, whether or not a dialog is showing.
                WaitDialog.dismiss();
                handleArticleList((List<ArticleResult>) msg.obj);
                break;
            case 224:
                RResult objTopArticle = (RResult) msg.obj;
                // Only a result code of 200 is used. Its data string is parsed with fastjson into
                // a TopArticleBean; any other code leaves the banner unchanged.
                if (objTopArticle.getCode() == 200) {
                    afterGetTopArticle(JSON.parseObject(objTopArticle.getData(), TopArticleBean.class));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Saves the row for the scroll listener, loads its cover as a bitmap sized to the header bar's
     * current width and height, and makes the title open the article detail.
     */
    private void afterGetTopArticle(TopArticleBean row) {
        topRow = row;
        headerBarLl = getActivity().findViewById(R.id.header_bar_ll);
        Glide.with(this.getContext()).asBitmap().load(row.getCover()).into(new SimpleTarget<Bitmap>(headerBarLl.getWidth(), headerBarLl.getHeight()) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Crops from the top-left corner of the loaded image to the bar's size at the
                // moment the image arrives, so the background matches the bar instead of being
                // stretched over it.
                Bitmap newBitmap = Bitmap.createBitmap(resource, 0, 0, headerBarLl.getWidth(), headerBarLl.getHeight(), null, false);
                BitmapDrawable bd = new BitmapDrawable(newBitmap);
                headerBarLl.setBackground(bd);
            }
        });

        topArticleTv.setText(row.getTitle());
        topArticleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // article_id is stored as a string and parsed to long only when tapped, so
                // ArticleDetailActivity gets detail_id as a long, the same extra type the list
                // click sends. A non-numeric id throws NumberFormatException at that tap.
                long articleId = Long.parseLong(row.getArticle_id());
                Intent intent = new Intent(HomeFragment_old.this.getActivity(), ArticleDetailActivity.class);
                intent.putExtra("detail_id", articleId);
                intent.putExtra("domain", row.getDomain());
                intent.putExtra("category", row.getCategory());
                startActivity(intent);
            }
        });
    }

    /**
     * Shows one page of articles for the current tab. On page 1 it caches the data for that tab,
     * builds the header once, replaces the adapter data and attaches the adapter, item click and a
     * new layout manager again. On later pages it appends and notifies. Both cases advance
     * listPage.
     */
    private void handleArticleList(List<ArticleResult> data) {
        // currentTabcard selects the cache slot, so the tab must be set before the page-1 result
        // is handled, as tabChange does.
        if (listPage == 1) {
            if (currentTabcard == 0) {
                this.tabRecommendData = data;
            } else if (currentTabcard == 1) {
                this.tabBlueData = data;
            } else if (currentTabcard == 2) {
                this.tabVideoData = data;
            } else if (currentTabcard == 3) {
                this.tabStrategyData = data;
            } else if (currentTabcard == 4) {
                this.tabPluginData = data;
            }
            // The header is built once and reused for every tab, so its click wiring and the tab
            // view fields are set only here.
            if (header == null) {
                // Inflated without a parent, so its layout params are set explicitly: full width,
                // height wrapping its content.
                header = LayoutInflater.from(getContext()).inflate(R.layout.home_header, null);
                header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                LinearLayout hTalentLl = header.findViewById(R.id.home_talent_ll);
                LinearLayout hDbLl = header.findViewById(R.id.home_db_ll);
                LinearLayout hHongLl = header.findViewById(R.id.home_hong_ll);
                LinearLayout hDkpLl = header.findViewById(R.id.home_dkp_ll);
                LinearLayout hAcceleratorLl = header.findViewById(R.id.home_accelerator_ll);
                LinearLayout hCheatLl = header.findViewById(R.id.home_cheat_ll);
                LinearLayout hGearLl = header.findViewById(R.id.home_gear_ll);
                LinearLayout hPostLl = header.findViewById(R.id.home_post_ll);
                TextView homeTalentTv = header.findViewById(R.id.home_talent_tv);
                TextView homeGearTv = header.findViewById(R.id.home_gear_tv);
                TextView homeDbTv = header.findViewById(R.id.home_db_tv);
                TextView homeDkpTv = header.findViewById(R.id.home_dkp_tv);
                TextView homeCheatTv = header.findViewById(R.id.home_cheat_tv);
                LinearLayout moreToolLl = header.findViewById(R.id.more_tool_ll);
                TextView moreToolTv = header.findViewById(R.id.more_tool_tv);

                // Falls back to five built-in shortcuts when the server list is missing or shorter
                // than five, because the code below reads indexes 0 to 4 without checks. A list of
                // five or more is kept, and entries past index 4 are not shown.
                if (webLinkers == null || webLinkers.size() < 5) {
                    webLinkers = new ArrayList<>();
                    RWebLinker webLinker0 = new RWebLinker();
                    webLinker0.setTitle("天赋模拟器");
                    webLinker0.setLink("http://www.portal.example/talents/60/");
                    webLinkers.add(webLinker0);

                    RWebLinker webLinker1 = new RWebLinker();
                    webLinker1.setTitle("配装模拟");
                    webLinker1.setLink("http://db.portal.example/60/");
                    webLinkers.add(webLinker1);

                    RWebLinker webLinker2 = new RWebLinker();
                    webLinker2.setTitle("数据库");
                    webLinker2.setLink("http://baike.portal.example/index/calendar.html?type=1");
                    webLinkers.add(webLinker2);

                    RWebLinker webLinker3 = new RWebLinker();
                    webLinker3.setTitle("BIS");
                    webLinker3.setLink("http://bis.portal.example/");
                    webLinkers.add(webLinker3);

                    RWebLinker webLinker4 = new RWebLinker();
                    webLinker4.setTitle("更多");
                    webLinker4.setLink("http://www.portal.example/wowtoken/index.html");
                    webLinkers.add(webLinker4);
                }

                // Titles are filled from indexes 0 to 4 in this fixed order. HomeMiddleClick reads
                // links by index too, so the two mappings must be changed together.
                homeTalentTv.setText(webLinkers.get(0).getTitle());
                homeGearTv.setText(webLinkers.get(1).getTitle());
                homeDbTv.setText(webLinkers.get(2).getTitle());
                homeDkpTv.setText(webLinkers.get(3).getTitle());
                homeCheatTv.setText(webLinkers.get(4).getTitle());

                // These three views belong to the activity's layout, not the header. They get the
                // shared click handler here, once, when the header is first built.
                ImageView floatImg = getActivity().findViewById(R.id.post_thing_iv);
                TextView wikiTv = getActivity().findViewById(R.id.wiki_tv);
                TextView toolTv = getActivity().findViewById(R.id.tool_tv);

                // One HomeMiddleClick instance serves every shortcut and tab view. It branches on
                // the clicked view's id, so the view passed to its constructor takes no part in
                // routing.
                HomeMiddleClick homeMiddleClick = new HomeMiddleClick(hTalentLl);
                hTalentLl.setOnClickListener(homeMiddleClick);
                hDbLl.setOnClickListener(homeMiddleClick);
                hHongLl.setOnClickListener(homeMiddleClick);
                hDkpLl.setOnClickListener(homeMiddleClick);
                hAcceleratorLl.setOnClickListener(homeMiddleClick);
                hCheatLl.setOnClickListener(homeMiddleClick);
                hGearLl.setOnClickListener(homeMiddleClick);
                homeGearTv.setOnClickListener(homeMiddleClick);
                hPostLl.setOnClickListener(homeMiddleClick);
                floatImg.setOnClickListener(homeMiddleClick);
                wikiTv.setOnClickListener(homeMiddleClick);
                toolTv.setOnClickListener(homeMiddleClick);
                moreToolLl.setOnClickListener(homeMiddleClick);
                moreToolTv.setOnClickListener(homeMiddleClick);


                // tabChange and dealTouchEvent use these fields, so they must not run before this
                // block. dealTouchEvent checks header first for that reason.
                this.middleCurrentTv = header.findViewById(R.id.middle_tab_current_tv);
                this.middleRecommendTv = header.findViewById(R.id.middle_tab_recommend_tv);
                this.middleBlueTv = header.findViewById(R.id.middle_tab_blue_tv);
                this.middleVideoTv = header.findViewById(R.id.middle_tab_video_tv);
                this.middleStrategyTv = header.findViewById(R.id.middle_tab_strategy_tv);
                this.middlePluginTv = header.findViewById(R.id.middle_tab_plugin_tv);
                this.middleRecommendTv.setOnClickListener(homeMiddleClick);
                this.middleBlueTv.setOnClickListener(homeMiddleClick);
                this.middleVideoTv.setOnClickListener(homeMiddleClick);
                this.middleStrategyTv.setOnClickListener(homeMiddleClick);
                this.middlePluginTv.setOnClickListener(homeMiddleClick);

                // Attached to the adapter once. Later page-1 results replace only the data rows
                // below it.
                mAdapter.setHeaderView(header);
            }
            // setAdapter runs again on every page-1 result, including cached ones shown by
            // tabChange, which rebinds the whole list.
            mAdapter.setData(data);
            mRecyclerView.setAdapter(mAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            mAdapter.setOnItemClickListener(new ArticleListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Category "11" opens the circle detail with the id as a string extra. Any
                    // other category opens the article detail with the id as a long, plus domain
                    // and category.
                    long id = mAdapter.getItemId(position);
                    String category = mAdapter.getCategory(position);
                    if (category.equals("11")) {//圈子
                        Intent intent = new Intent(HomeFragment_old.this.getActivity(), NfuCircleDetailActivity.class);
                        intent.putExtra("circle_id", id + "");
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(HomeFragment_old.this.getActivity(), ArticleDetailActivity.class);
                        intent.putExtra("detail_id", id);
                        intent.putExtra("domain", mAdapter.getDomain(position));
                        intent.putExtra("category", mAdapter.getCategory(position));
                        startActivity(intent);
                    }
                }
            });
            mRecyclerView.setLayoutManager(manager);
        }
        // Pages after the first are appended, and notifyDataSetChanged redraws the whole list
        // rather than only the new rows.
        if (listPage > 1) {
            mAdapter.addMoreItem(data);
            mAdapter.notifyDataSetChanged();
        }
        // Runs for both branches. Example: a page-1 result moves listPage from 1 to 2, and the
        // next load-more result moves it to 3.
        listPage++;
    }

    /**
     * Keeps the banner data, then requests page 1 of the current tab and binds the refresh
     * listeners through refreshNew.
     */
    private void handleBannerResult(List<RBannerResult> data) {
        this.bannerDatas = data;
        mController.sendAsyncMessage(8, 1, typeId);
        refreshNew();
    }


    /**
     * News-list counterpart of handleArticleList. It inflates and wires a fresh header on every
     * page-1 result, and its items open the article detail with an empty domain. It shares
     * listPage with the article path.
     */
    private void handleNewsList(List<RNewsListResult> data) {
        if (listPage == 1) {
            mNewsListAdapter.setData(data);
            View header = LayoutInflater.from(getContext()).inflate(R.layout.home_header, null);
            header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout hTalentLl = header.findViewById(R.id.home_talent_ll);
            LinearLayout hDbLl = header.findViewById(R.id.home_db_ll);
            LinearLayout hHongLl = header.findViewById(R.id.home_hong_ll);
            LinearLayout hDkpLl = header.findViewById(R.id.home_dkp_ll);
            LinearLayout hAcceleratorLl = header.findViewById(R.id.home_accelerator_ll);
            LinearLayout hCheatLl = header.findViewById(R.id.home_cheat_ll);
            LinearLayout hPostLl = header.findViewById(R.id.home_post_ll);

            HomeMiddleClick homeMiddleClick = new HomeMiddleClick(hTalentLl);
            hTalentLl.setOnClickListener(homeMiddleClick);
            hDbLl.setOnClickListener(homeMiddleClick);
            hHongLl.setOnClickListener(homeMiddleClick);
            hDkpLl.setOnClickListener(homeMiddleClick);
            hAcceleratorLl.setOnClickListener(homeMiddleClick);
            hCheatLl.setOnClickListener(homeMiddleClick);
            hPostLl.setOnClickListener(homeMiddleClick);

            mNewsListAdapter.setHeaderView(header);
            mRecyclerView.setAdapter(mNewsListAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    long id = mNewsListAdapter.getItemId(position);

                    Intent intent = new Intent(HomeFragment_old.this.getActivity(), ArticleDetailActivity.class);
                    intent.putExtra("detail_id", id);
                    intent.putExtra("domain", "");
                    startActivity(intent);
                }
            });
            mRecyclerView.setLayoutManager(manager);
        }
        if (listPage > 1) {
            mNewsListAdapter.addMoreItem(data);
            mNewsListAdapter.notifyDataSetChanged();
        }
        listPage++;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On KitKat and later the content is laid out behind a transparent status bar, and
        // bg2statusBar records that so initUI can push the header views below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //获取当前页面视图DecorView
            View decorView = getActivity().getWindow().getDecorView();
            //让布局显示到状态栏上
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            //设置状态栏颜色
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            bg2statusBar = true;
        }

        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's status_bar_height dimension by name and returns it in pixels.
        // Every minimum header height in this class is built from it. If the lookup finds no
        // resource, the id is 0 and getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: the controller must exist before initUI and before any request, and
        // initUI must find the no-network view before checkNetworkConnection can show it.
        super.onActivityCreated(savedInstanceState);

        initController();
        initUI();
        event = this;

        checkNetworkConnection();
        // With a connection, three requests go out and the refresh listeners are bound. Without
        // one, noNetworkRequestId 1 lets onNetChange replay these initial loads later.
        if (networkConnected) {
            mController.sendAsyncMessage(185, 0);
            mController.sendAsyncMessage(223, 0);
            refreshNew();
            mController.sendAsyncMessage(83, 0);
        } else {
            noNetworkRequestId = 1;
        }

        //自定义滑动监听接口 TouchListener
        myTouchListener = new HomeActivity.MyTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                HomeFragment_old.this.dealTouchEvent(event);
            }
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
            @Override
            public void onShowPress(MotionEvent e) {

            }
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }
            @Override
            public void onLongPress(MotionEvent e) {

            }
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
                return false;
            }
        };
        ((HomeActivity) getActivity()).registerMyTouchListener(myTouchListener);
    }


    /**
     * Turns a horizontal drag of more than 300 px between ACTION_DOWN and ACTION_UP into a tab
     * change, wrapping between tabs 0 and 4. Example: down at x=100 and up after moving to x=450
     * gives +350, so tab 4 becomes tab 0. A 200 px drag changes nothing.
     */
    private void dealTouchEvent(MotionEvent event) {
        if (this.mVelocityTracker == null) {
            // Obtained on the first event and then kept for all later gestures.
            this.mVelocityTracker = VelocityTracker.obtain();
        }
        this.mVelocityTracker.addMovement(event);

        switch (event.getAction()) {
            //ACTION_DOWN
            case MotionEvent.ACTION_DOWN:
                mPosX = event.getX();
                // The current position starts equal to the down position, so a tap with no move
                // gives a difference of 0 and no tab change.
                mCurPosX = mPosX;
                mPosY = event.getY();
                mCurPosY = mPosY;
                break;
            //ACTION_MOVE
            case MotionEvent.ACTION_MOVE:
                mCurPosX = event.getX();
                mCurPosY = event.getY();

                break;
            //ACTION_UP
            case MotionEvent.ACTION_UP:
                VelocityTracker velocityTracker = mVelocityTracker;
                // Velocities are in pixels per second and capped at the system's maximum fling
                // velocity. The branches below still decide by distance alone.
                velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity());
                int xVelocity = (int) velocityTracker.getXVelocity();
                int yVelocity = (int) velocityTracker.getYVelocity();
                // Without the header the tab views are still null, so the gesture is dropped.
                if (header == null) {
                    break;
                }
                // A rightward drag moves to the next tab, wrapping from 4 back to 0.
                if (mCurPosX - mPosX > 0 && (Math.abs(mCurPosX - mPosX) > 300)) {
                    //向右滑
                    currentTabcard += 1;
                    if (currentTabcard > 4) {
                        currentTabcard = 0;
                    }
                    if (currentTabcard == 0) {
                        tabChange(0, this.middleRecommendTv);
                    } else if (currentTabcard == 1) {
                        tabChange(1, this.middleBlueTv);
                    } else if (currentTabcard == 2) {
                        tabChange(2, this.middleVideoTv);
                    } else if (currentTabcard == 3) {
                        tabChange(3, this.middleStrategyTv);
                    } else if (currentTabcard == 4) {
                        tabChange(4, this.middlePluginTv);
                    }
                } else if (mCurPosX - mPosX < 0 && (Math.abs(mCurPosX - mPosX) > 300)) {
                    //向左滑
                    currentTabcard -= 1;
                    if (currentTabcard < 0) {
                        currentTabcard = 4;
                    }
                    if (currentTabcard == 0) {
                        tabChange(0, this.middleRecommendTv);
                    } else if (currentTabcard == 1) {
                        tabChange(1, this.middleBlueTv);
                    } else if (currentTabcard == 2) {
                        tabChange(2, this.middleVideoTv);
                    } else if (currentTabcard == 3) {
                        tabChange(3, this.middleStrategyTv);
                    } else if (currentTabcard == 4) {
                        tabChange(4, this.middlePluginTv);
                    }
                }
                break;
        }
    }

    @Override
    protected void initController() {
        // Registers this fragment as the controller's listener. This must happen before any
        // sendAsyncMessage call.
        mController = new HomeController(getActivity());
        mController.setIModeChangeListener(this);
    }

    @Override
    protected void initUI() {

        // Top padding of one status-bar height keeps the scan row clear of the bar, and the
        // article title gets two heights at the bottom. With a 72 px bar, that is 72 px on top and
        // 144 px below.
        if (bg2statusBar) {
            LinearLayout headerLl = getActivity().findViewById(R.id.header_scan_ll);
            headerLl.setPadding(0, getStatusBarHeight(getContext()), 0, 0);
            topArticleTv = getActivity().findViewById(R.id.top_article_tv);
            topArticleTv.setPadding(0, 0, 0, getStatusBarHeight(getContext()) * 2);
        }

        mRecyclerView = getActivity().findViewById(R.id.home_news_list_rv);
        Paint splitPaint = new Paint();
        // The divider's thickness comes from splitHeight, and showLastDivider draws one after the
        // last item as well.
        splitPaint.setStrokeWidth((float) splitHeight);
        splitPaint.setColor(getResources().getColor(R.color.colorSplit));
        splitPaint.setAntiAlias(true);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .paint(splitPaint)
                .showLastDivider()
                .build());
        // Both adapters must exist before any list result arrives, because the handlers use them
        // without null checks.
        mNewsListAdapter = new NewsListAdapter(getContext());
        mAdapter = new ArticleListAdapter(getContext());
        noNetworkTv = getActivity().findViewById(R.id.net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system wireless settings through their action string so the user can
                // reconnect.
                Intent wifiSettingsIntent = new Intent("android.settings.WIRELESS_SETTINGS");
                startActivity(wifiSettingsIntent);
            }
        });
        ImageView scanImg = getActivity().findViewById(R.id.scan_qrcode);
        scanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null login result means no user is logged in, so the login screen opens. A
                // logged-in user on Android M or later is asked for camera and storage permissions
                // with DEFAULT_VIEW; below M the tap does nothing.
                if (((NfuApplication) getActivity().getApplication()).mRLoginResult == null) {
                    //未登录，请登录
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //二维码扫描
                        getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, DEFAULT_VIEW);
                    }
                }
            }
        });

        // Pixels per dp, used to turn the 220 dp base height into pixels in the scroll listener.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Header height is 220 dp minus the list's total scroll offset, but never less
                // than twice the status bar plus 40 px. For example, at density 3: 660 px minus a
                // 500 px scroll gives 160, and with a 72 px bar the floor of 184 applies. Skipped
                // until afterGetTopArticle sets headerBarLl and topRow.
                if (headerBarLl == null || topRow == null) {
                    return;
                }
                // The same params object is changed and set again on every scroll callback, which
                // requests a new layout each time.
                ViewGroup.LayoutParams params = headerBarLl.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = 220;
                params.height = (int) (params.height * scale + 0.5f);
                // Total vertical offset of the list from its top, not the delta of this callback,
                // so the height always follows the absolute scroll position.
                int mmmmscroll = mRecyclerView.computeVerticalScrollOffset();
                params.height = params.height - mmmmscroll;
                System.out.println("Y: " + mRecyclerView.getY());
                if (params.height < getStatusBarHeight(getContext()) * 2 + 40) {
                    params.height = getStatusBarHeight(getContext()) * 2 + 40;
                }

                headerBarLl.setLayoutParams(params);
                // The cover is reloaded and cropped again on each scroll callback so the
                // background follows the new height. The width and height passed are the bar's
                // current laid-out size, which may still be the size before these params take
                // effect.
                Glide.with(HomeFragment_old.this.getContext()).asBitmap().load(topRow.getCover()).into(new SimpleTarget<Bitmap>(headerBarLl.getWidth(), headerBarLl.getHeight()) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Bitmap newBitmap = Bitmap.createBitmap(resource, 0, 0, headerBarLl.getWidth(), headerBarLl.getHeight(), null, false);
                        BitmapDrawable bd = new BitmapDrawable(newBitmap);
                        headerBarLl.setBackground(bd);
                    }
                });
            }
        });
    }


    /**
     * Shrinks the bar from a fixed 660 px by an animated 0 to scroll over one second, with a floor
     * of twice the status bar plus 40. Example: scroll 500 ends at 160, raised to 184 with a 72 px
     * bar. It needs headerBarLl and topRow to be set.
     */
    private void bgAnimate(int scroll) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, scroll).setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                ViewGroup.LayoutParams params = headerBarLl.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = 660;
                params.height -= (int) animation.getAnimatedValue();

                if (params.height < getStatusBarHeight(getContext()) * 2 + 40) {
                    params.height = getStatusBarHeight(getContext()) * 2 + 40;
                }

                headerBarLl.setLayoutParams(params);

                Glide.with(HomeFragment_old.this.getContext()).asBitmap().load(topRow.getCover()).into(new SimpleTarget<Bitmap>(headerBarLl.getWidth(), headerBarLl.getHeight()) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Bitmap newBitmap = Bitmap.createBitmap(resource, 0, 0, headerBarLl.getWidth(), headerBarLl.getHeight(), null, false);
                        BitmapDrawable bd = new BitmapDrawable(newBitmap);
                        headerBarLl.setBackground(bd);
                    }
                });
            }
        });
        valueAnimator.start();
    }

    private void bgAnimateShowAll(int filled) {
        // Grows the bar over one second from the collapsed floor to filled pixels, reloading the
        // cropped cover on each frame. It needs headerBarLl and topRow to be set.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getStatusBarHeight(getContext()) * 2 + 40, filled).setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = headerBarLl.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = (int) animation.getAnimatedValue();
                headerBarLl.setLayoutParams(params);
                Glide.with(HomeFragment_old.this.getContext()).asBitmap().load(topRow.getCover()).into(new SimpleTarget<Bitmap>(headerBarLl.getWidth(), headerBarLl.getHeight()) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Bitmap newBitmap = Bitmap.createBitmap(resource, 0, 0, headerBarLl.getWidth(), headerBarLl.getHeight(), null, false);
                        BitmapDrawable bd = new BitmapDrawable(newBitmap);
                        headerBarLl.setBackground(bd);
                    }
                });
            }
        });
        valueAnimator.start();
    }

    /**
     * Binds pull-to-refresh and load-more on the activity's refresh layout. It is called from
     * several paths, and each call sets both listeners anew.
     */
    public void refreshNew() {
        RefreshLayout refreshLayout = getActivity().findViewById(R.id.refreshLayout_news);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                checkNetworkConnection();
                // Pull-to-refresh asks for page 1 and resets listPage so the result replaces the
                // list. Offline it records 2 for onNetChange. The spinner closes after 2000 ms
                // whether or not data arrived.
                if (networkConnected) {
                    mController.sendAsyncMessage(8, 1, typeId);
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
                checkNetworkConnection();
                if (networkConnected) {
                    // Sends listPage unchanged because handleArticleList has already advanced it
                    // past the last page shown. Offline it records 3 so the same page is asked for
                    // later.
                    mController.sendAsyncMessage(8, listPage, typeId);
                } else {
                    noNetworkRequestId = 3;
                }
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // This and the other gesture callbacks below return false and have no effect.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    //e1第1个ACTION_DOWN MotionEvent
    //e2最后一个ACTION_MOVE MotionEvent
    //velocityX X轴上的移动速度，像素/秒
    //velocityY Y轴上的移动速度，像素/秒
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // FLING_MIN_DISTANCE is compared with the X distance only. Example: from x=300 to x=250 is
        // 50 > 20, so the left toast shows; a move under 20 px either way shows nothing. The
        // method always returns false.
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
            Toast.makeText(getContext(), "左滑了" + 1, Toast.LENGTH_SHORT).show();
        }
        if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
            Toast.makeText(getContext(), "右滑了" + 1, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Routes clicks by view id. Some ids open native screens and return early; the rest set url
     * and title and fall through to MyWebViewActivity. An id that matches no case also reaches the
     * web view, with an empty url and title.
     */
    private class HomeMiddleClick implements View.OnClickListener {
        private View mView;

        public HomeMiddleClick(View view) {
            this.mView = view;
        }

        @Override
        public void onClick(View v) {
            String url = "";
            String title = "";
            Intent webviewIntent;
            switch (v.getId()) {
                case R.id.home_talent_ll://天赋
                    Intent talentIntent = new Intent(HomeFragment_old.this.getActivity(), TalentMoreActivity.class);
                    startActivity(talentIntent);
                    return;
                case R.id.home_db_ll://数据库
                    Intent dbIntent = new Intent(HomeFragment_old.this.getActivity(), DatabaseItemMoreActivity.class);
                    startActivity(dbIntent);
                    return;
                case R.id.home_dkp_ll:
                    // These shortcuts take links from webLinkers by fixed index, in the order the
                    // header titles were filled.
                    url = webLinkers.get(3).getLink();
                    title = webLinkers.get(3).getTitle();
                    break;
                case R.id.home_hong_ll:
                    url = webLinkers.get(2).getLink();
                    title = webLinkers.get(2).getTitle();
                    break;
                case R.id.home_cheat_ll:
                    url = webLinkers.get(4).getLink();
                    title = webLinkers.get(4).getTitle();
                    break;
                case R.id.home_accelerator_ll:
                    url = webLinkers.get(2).getLink();
                    title = webLinkers.get(2).getTitle();
                    break;
                case R.id.home_gear_ll://装备库
                    Intent gearIntent = new Intent(HomeFragment_old.this.getActivity(), GearMoreActivity.class);
                    startActivity(gearIntent);
                    return;
                case R.id.home_post_ll://我要发帖
                    // Posting needs a login, so a null login result opens the login screen instead
                    // of the editor.
                    if (NfuApplication.getInstance().mRLoginResult == null) {
                        //未登录，请登录
                        Intent intent = new Intent(HomeFragment_old.this.getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(HomeFragment_old.this.getActivity(), PostActivity.class);
                        startActivity(intent);
                    }
                    return;
                case R.id.post_thing_iv:
                    if (NfuApplication.getInstance().mRLoginResult == null) {
                        //未登录，请登录
                        Intent intent = new Intent(HomeFragment_old.this.getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(HomeFragment_old.this.getActivity(), CirclePostActivity.class);
                        startActivity(intent);
                    }
                    return;
                // Tab taps go through tabChange, the same path a swipe uses.
                case R.id.middle_tab_recommend_tv://推荐
                    tabChange(0, HomeFragment_old.this.middleRecommendTv);
                    return;
                case R.id.middle_tab_blue_tv://蓝帖
                    tabChange(1, HomeFragment_old.this.middleBlueTv);
                    return;
                case R.id.middle_tab_video_tv://视频
                    tabChange(2, HomeFragment_old.this.middleVideoTv);
                    return;
                case R.id.middle_tab_strategy_tv://攻略
                    tabChange(3, HomeFragment_old.this.middleStrategyTv);
                    return;
                case R.id.middle_tab_plugin_tv://插件
                    tabChange(4, HomeFragment_old.this.middlePluginTv);
                    return;
                case R.id.wiki_tv://百科
                    // Fixed links set here rather than taken from webLinkers, so a server list
                    // does not change them.
                    url = "http://baike.portal.example/";
                    title = "百科";
                    break;
                case R.id.tool_tv://工具
                    url = "http://www.portal.example/tool/index.html";
                    title = "工具";
                    break;
                case R.id.more_tool_ll:
                    Intent toolIntent = new Intent(HomeFragment_old.this.getActivity(), ToolActivity.class);
                    startActivity(toolIntent);
                    return;
                case R.id.more_tool_tv:
                    Intent toolIntent2 = new Intent(HomeFragment_old.this.getActivity(), ToolActivity.class);
                    startActivity(toolIntent2);
                    return;
            }

            webviewIntent = new Intent(HomeFragment_old.this.getActivity(), MyWebViewActivity.class);
            webviewIntent.putExtra("web_url", url);
            webviewIntent.putExtra("web_title", title);
            startActivity(webviewIntent);
        }
    }


    /**
     * Resets every tab to 15 sp, gray and normal, then makes the chosen view 16 sp, black and
     * bold. After that it sets currentTabcard and typeId and either shows the cached first page
     * again or shows a wait dialog and requests page 1.
     */
    private void tabChange(int tabId, TextView view) {
        middleRecommendTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        middleBlueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        middleVideoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        middleStrategyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        middlePluginTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        middleCurrentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);

        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

        middleRecommendTv.setTextColor(changeColor(getContext(), R.color.colorGray8));
        middleBlueTv.setTextColor(changeColor(getContext(), R.color.colorGray8));
        middleVideoTv.setTextColor(changeColor(getContext(), R.color.colorGray8));
        middleStrategyTv.setTextColor(changeColor(getContext(), R.color.colorGray8));
        middlePluginTv.setTextColor(changeColor(getContext(), R.color.colorGray8));
        middleCurrentTv.setTextColor(changeColor(getContext(), R.color.colorGray8));

        middleRecommendTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        middleBlueTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        middleVideoTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        middleStrategyTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        middlePluginTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        middleCurrentTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        view.setTextColor(changeColor(getContext(), R.color.colorBlack1));
        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // middleCurrentTv shares the selected style only for tab 0. For other tabs it stays in the
        // reset style.
        if (tabId == 0) {
            middleCurrentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            middleCurrentTv.setTextColor(changeColor(getContext(), R.color.colorBlack1));
            middleCurrentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        currentTabcard = tabId;
        // Tab index to request category. Example: tab 2 sends typeId 4 with every later request
        // until the tab changes.
        if (currentTabcard == 0) {//推荐
            typeId = 0;
        } else if (currentTabcard == 1) {//蓝帖
            typeId = 10;
        } else if (currentTabcard == 2) {//视频
            typeId = 4;
        } else if (currentTabcard == 3) {//攻略
            typeId = 2;
        } else if (currentTabcard == 4) {//插件
            typeId = 3;
        }
        List<ArticleResult> currentData = null;

        if (currentTabcard == 0) {//推荐
            currentData = this.tabRecommendData;
            if (currentData == null) {
                currentData = null;
            }
        } else if (currentTabcard == 1) {//蓝帖
            currentData = this.tabBlueData;
            if (currentData == null) {
                currentData = null;
            }
        } else if (currentTabcard == 2) {//视频
            currentData = this.tabVideoData;
            if (currentData == null) {
                currentData = null;
            }
        } else if (currentTabcard == 3) {//攻略
            currentData = this.tabStrategyData;
            if (currentData == null) {
                currentData = null;
            }
        } else if (currentTabcard == 4) {//插件
            currentData = this.tabPluginData;
            if (currentData == null) {
                currentData = null;
            }
        }
        // Both branches set listPage to 1 so the result is handled as a fresh first page. A cached
        // tab is shown at once and listPage moves to 2, so load-more then fetches page 2 of that
        // tab.
        if (currentData == null) {
            WaitDialog.show((AppCompatActivity) getActivity(), "数据获取中...");
            mController.sendAsyncMessage(8, 1, typeId);
            listPage = 1;
        } else {
            listPage = 1;
            handleArticleList(currentData);
        }


    }

    protected int changeColor(Context context, int currentid) {
        // Uses ContextCompat.getColor on M and later and Resources.getColor below it. Both return
        // a resolved color int for setTextColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, currentid);
        } else {
            return context.getResources().getColor(currentid);
        }
    }

    private void checkNetworkConnection() {
        // Updates networkConnected through getNetworkState. When offline it shows the no-network
        // banner and registers a connectivity receiver once; only onNetChange hides the banner
        // again.
        this.getNetworkState();
        if (!networkConnected) {
            noNetworkTv.setVisibility(View.VISIBLE);
            // A registration failure is printed and otherwise ignored. The field was set before
            // the call, so no second registration is tried.
            try {
                IntentFilter mFilter = new IntentFilter();
                mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyNetStateBroadcastReceiver();
                    getActivity().registerReceiver(netBraodcastReceiver, mFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, while getActivity still returns the activity the
        // receiver was registered on.
        if (netBraodcastReceiver != null) {
            getActivity().unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int networkState) {
        // Only state 1 counts as connected. Other values change nothing here and leave the pending
        // request in place.
        if (networkState == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);

            // Replays all of the initial loads that onActivityCreated skipped while offline.
            if (noNetworkRequestId == 1) {
                //初始请求
                mController.sendAsyncMessage(8, 1, typeId);
                mController.sendAsyncMessage(83, 0);
                mController.sendAsyncMessage(223, 0);
                refreshNew();
            } else if (noNetworkRequestId == 2) {
                mController.sendAsyncMessage(8, 1, typeId);
                listPage = 1;
            } else if (noNetworkRequestId == 3) {
                // Replays load-more with the current listPage, which no result has advanced since
                // the skipped attempt.
                mController.sendAsyncMessage(8, listPage, typeId);
            }
            // Cleared after one replay, so a later reconnect does nothing unless another request
            // was skipped.
            noNetworkRequestId = 0;

        }
    }
}
