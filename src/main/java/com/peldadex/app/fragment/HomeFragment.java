/*
 * Runs a home screen whose article list switches among five sub-tabs. Numbered requests go to a
 * HomeController through sendAsyncMessage, and results come back to handlerMessage keyed by
 * msg.what. Startup sends settings, link-list, top-article and update-check requests, and the
 * first article page is requested when the link list or banner result arrives. Each tab's first
 * page is cached, so switching back to a tab shows it without a request. Tabs change from header
 * or toolbar labels or from horizontal flings. When offline, the skipped request kind is recorded
 * and replayed in onNetChange.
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
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.king.app.dialog.AppDialog;
import com.king.app.dialog.AppDialogConfig;
import com.king.app.updater.AppUpdater;
import com.kongzue.dialog.v3.WaitDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.activity.ArticleDetailActivity;
import com.peldadex.app.activity.BisMoreActivity;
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
import com.peldadex.app.bean.RLoginResult;
import com.peldadex.app.bean.RNewsListResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.RWebLinker;
import com.peldadex.app.bean.SystemSettingBean;
import com.peldadex.app.bean.TopArticleBean;
import com.peldadex.app.bean.UniSDKLoginPageBean;
import com.peldadex.app.bean.UpdateCheckBean;
import com.peldadex.app.controller.HomeController;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.receiver.MyNetStateBroadcastReceiver;
import com.peldadex.app.ui.ArticleListAdapter;
import com.peldadex.app.ui.ExamplePagerAdapter;
import com.peldadex.app.ui.NewsListAdapter;
import com.peldadex.app.utils.UpdateAppHttpUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vector.update_app.UpdateAppManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.dcloud.feature.sdk.DCUniMPJSCallback;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements GestureDetector.OnGestureListener itself, but these methods never change tabs. The
 * tab-switching swipe logic lives in the anonymous SimpleOnGestureListener built in onViewCreated,
 * which is fed through the listener registered with HomeActivity.
 */
public class HomeFragment extends BaseFragment implements GestureDetector.OnGestureListener{

    /**
     * Created in initController with this fragment as its listener. Every data request in the
     * class goes through its sendAsyncMessage, so it must exist before the first one.
     */
    private HomeController mController;
    private RecyclerView mRecyclerView;
    private ArticleListAdapter mAdapter;
    private NewsListAdapter mNewsListAdapter;
    /**
     * Next page number to request for the current tab. It starts at 1, handleArticleList adds 1
     * after each page it applies, and refresh or tab switching set it back to 1. So once the first
     * page has arrived it holds 2, which load-more then sends as the page to fetch.
     */
    private int listPage = 1;

    /**
     * Pinned top-article row and its text views, looked up in initUI and filled by
     * afterGetTopArticle.
     */
    LinearLayout topArticleLl;
    LinearLayout headerBarLl;
    TextView topArticleTv;
    private TextView middleCurrentTv;
    private TextView middleRecommendTv;
    private TextView middleBlueTv;
    private TextView middleVideoTv;
    private TextView middleStrategyTv;
    private TextView middlePluginTv;
    private TextView toolbarMiddleRecommendTv;
    private TextView toolbarMiddleBlueTv;
    private TextView toolbarMiddleVideoTv;
    private TextView toolbarMiddleStrategyTv;
    private TextView toolbarMiddlePluginTv;
    TextView topArticleUserTv;
    private String[] tabcardNames = {"推荐","蓝贴","视频","攻略","插件"};
    private List<String> mDataList = Arrays.asList(tabcardNames);
    private ExamplePagerAdapter mExamplePagerAdapter = new ExamplePagerAdapter(mDataList);
    private TextView noNetworkTv;
    /**
     * Index 0 to 4 of the selected sub-tab. Swiping wraps it around, so next from 4 gives 0 and
     * previous from 0 gives 4.
     */
    private int currentTabcard = 0;
    /**
     * Tab that was current when the last list request was sent. A list result in handlerMessage is
     * shown only when this still equals currentTabcard, so a slow reply for a tab the user has
     * already left is dropped.
     */
    private int requestTabcard = 0;

    /**
     * Category code sent with every list request, set in tabChange from the tab index: 0 gives 0,
     * 1 gives 10, 2 gives 4, 3 gives 2 and 4 gives 3. It starts at 0 to match tab 0.
     */
    private int typeId = 0;
    /**
     * First-page cache for each of the five tabs, null until that tab's page 1 has been applied.
     * tabChange shows a cached list at once instead of asking the controller again; only
     * pull-to-refresh replaces it.
     */
    private List<ArticleResult> tabRecommendData = null;
    private List<ArticleResult> tabBlueData = null;
    private List<ArticleResult> tabVideoData = null;
    private List<ArticleResult> tabStrategyData = null;
    private List<ArticleResult> tabPluginData = null;
    /**
     * Which request was skipped for lack of network: 0 none, 1 the startup load, 2 a
     * pull-to-refresh, 3 a load-more. onNetChange sends the matching request once the network is
     * back.
     */
    private int noNetworkRequestId = 0;

    /**
     * Set to true each time the window is switched to a transparent, full-screen status bar.
     */
    private Boolean bg2statusBar = false;

    private AppBarLayout appBar;
    CollapsingToolbarLayout appCtl;

    private List<RBannerResult> bannerDatas;
    private View header;
    private ViewPager mViewPager;

    /**
     * Titles and links for the five shortcut entries. initUI fills local defaults, and result 186
     * replaces the whole list. The shortcut labels and HomeMiddleClick read indexes 0 to 4, so any
     * replacement must hold at least five entries.
     */
    private List<RWebLinker> webLinkers;
    Boolean bgHasScroll = false;

    /**
     * Registered by checkNetworkConnection the first time the network is found down and
     * unregistered in onDestroy. The null check there keeps it from being registered twice when
     * several checks fail in a row.
     */
    private MyNetStateBroadcastReceiver netBraodcastReceiver;
    private GestureDetector mGestureDetector;
    private VelocityTracker mVelocityTracker;
    private float mPosX, mCurPosX, mPosY, mCurPosY;
    private HomeActivity.MyTouchListener myTouchListener;
    protected float startMoveX = 0;
    protected float startMoveY;
    /**
     * Time of the last onDown seen by the swipe detector. onFling divides horizontal travel by the
     * milliseconds since then to get a swipe speed.
     */
    protected long startMoveTime = System.currentTimeMillis();
    private int touchSlop = 0;
    /**
     * Minimum horizontal travel in pixels for the toast-only fling handlers to react; it never
     * switches tabs.
     */
    private static final int FLING_MIN_DISTANCE= 50;
    private static final int FLING_MIN_VELOCITY= 200;
    /**
     * Screen width in pixels, filled by getScreenSize in onViewCreated. A slow fling still changes
     * tab when its horizontal travel is more than half of this.
     */
    protected int screenWidth;
    /**
     * Vertical travel threshold in pixels used by the swipe detector's up and down branches.
     */
    protected static final float FLIP_DISTANCE = 100;

    private static final int REQUEST_CODE_SCAN = 1;
    /**
     * Request code passed with the camera and storage permission request from the scan icons, so
     * the answer can be told apart where the activity receives permission results.
     */
    public static final int DEFAULT_VIEW = 0x22;
    /**
     * Loading popup shown while a list request is out and dismissed when result 9 arrives. It is
     * built in initUI and rebuilt in onViewCreated when online, so show and dismiss have a target
     * once the view exists.
     */
    private LoadingPopupView loading;

    /**
     * Receives controller results on msg.what and casts msg.obj to the type that code carries. A
     * code not listed here is ignored.
     */
    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what){
            // Article list page. Both waiting indicators are closed whether or not the page is
            // applied, so a dropped stale page still ends the spinner.
            case 9:
                List<ArticleResult> newsListResult = (List<ArticleResult>)msg.obj;
                WaitDialog.dismiss();
                // Example: a request sent on tab 1 whose reply arrives after the user swiped to
                // tab 2 has requestTabcard 1 and currentTabcard 2, so it is discarded and the
                // cache of tab 1 is not touched.
                if (requestTabcard == currentTabcard) {
                    handleArticleList(newsListResult);
                }
                loading.dismiss();
                break;
            // Banner list; handleBannerResult stores it and also starts the first page request for
            // the current tab.
            case 7:
                List<RBannerResult> rBannerResults = (List<RBannerResult>)msg.obj;
                handleBannerResult(rBannerResults);
                break;
            // Update check through UpdateAppManager against a fixed address. On Android 10 and
            // later, MANAGE_EXTERNAL_STORAGE is asked for first, and the check runs only inside
            // onGranted when every requested permission was granted.
            case 84:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    XXPermissions.with(getActivity()).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                new UpdateAppManager.Builder().setActivity(getActivity())
                                        .setUpdateUrl("https://api.site.example/v218/update/lastest.html")
                                        .setHttpManager(new UpdateAppHttpUtil()).build().update();
                            }
                        }
                    });
                }else{
                    new UpdateAppManager.Builder().setActivity(getActivity())
                            .setUpdateUrl("https://api.site.example/v218/update/lastest.html")
                            .setHttpManager(new UpdateAppHttpUtil()).build().update();
                }
                break;
            // Server link list replaces the five defaults from initUI. requestTabcard is captured
            // before the page-1 request so the reply is matched to the tab that asked for it.
            case 186:
                webLinkers = (List<RWebLinker>)msg.obj;
                //更新列表数据
                requestTabcard = currentTabcard;
                mController.sendAsyncMessage(8,1,typeId);
                break;
            // System settings: a home_gray value of exactly "1" turns the whole window gray
            // through graySetting, and any other value leaves colors as they are.
            case 260:
                SystemSettingBean systemSettings = (SystemSettingBean)msg.obj;
                String homeGray = systemSettings.getHome_gray();
                if (homeGray.equals("1")){
                    graySetting();
                }
                break;
            // Update check result. Its data string is parsed with fastjson into UpdateCheckBean,
            // and the update dialog is shown behind the same Android 10 storage permission gate as
            // code 84.
            case 262:
                RResult checkUpdateResult = (RResult)msg.obj;
                UpdateCheckBean updateBean = JSONObject.parseObject(checkUpdateResult.getData(),UpdateCheckBean.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 申请存储权限
                    XXPermissions.with(getActivity()).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                updateApp(updateBean);
                            }
                        }
                    });
                }else{
                    updateApp(updateBean);
                }

                break;
            // Pinned top article. Only a result code of 200 is parsed and shown; any other code
            // leaves the header as it was.
            case 224:
                RResult top_row_result = (RResult)msg.obj;
                if (top_row_result.getCode() == 200){
                    String top_row_data = top_row_result.getData();
                    TopArticleBean top_article_bean = JSON.parseObject(top_row_data,TopArticleBean.class);
                    afterGetTopArticle(top_article_bean);
                }
                break;
        }
    }

    /**
     * Builds a dialog from the dialog_update layout showing the version name and change notes. Its
     * OK button starts AppUpdater on the bean's download address and then closes the dialog; there
     * is no other handler, so closing it any other way leaves the app as is.
     */
    private void updateApp(UpdateCheckBean updateBean){
        AppDialogConfig config = new AppDialogConfig(getContext(), R.layout.dialog_update);
        ((TextView)config.getView(R.id.tv_title)).setText("是否升级到"+updateBean.getVersionName()+"版本？");
        ((TextView)config.getView(R.id.tv_update_info)).setText(updateBean.getModifyContent());
        ((Button) config.getView(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AppUpdater.Builder(getContext())
                        .setUrl(updateBean.getDownloadUrl())
                        .build()
                        .start();

                AppDialog.INSTANCE.dismissDialog();
            }
        });
        AppDialog.INSTANCE.showDialog(getContext(),config);
    }

    /**
     * Last top article placed in the header, set by afterGetTopArticle.
     */
    TopArticleBean topRow;
    /**
     * Fills the pinned article header with title, author name and cover image, and sets a click
     * that opens ArticleDetailActivity with its id, domain and category. The id is parsed with
     * Long.parseLong inside the click, so a non-numeric article_id throws when tapped, not when
     * the data arrives.
     */
    private void afterGetTopArticle(TopArticleBean row){
        topRow = row;
        headerBarLl = (LinearLayout)getActivity().findViewById(R.id.header_bar_ll);
        topArticleTv.setText(row.getTitle());
        topArticleUserTv.setText(row.getUser_name());
        topArticleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long articleId = Long.parseLong(row.getArticle_id());
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                intent.putExtra("detail_id",articleId);
                intent.putExtra("domain",row.getDomain());
                intent.putExtra("category",row.getCategory());
                startActivity(intent);
            }
        });
        ImageView top_article_iv = (ImageView)getActivity().findViewById(R.id.top_article_iv);
        // Cover is loaded through MyGlideImagerLoader into top_article_iv, looked up through the
        // activity's view tree.
        MyGlideImagerLoader.load(getContext(),row.getCover(),top_article_iv,false);

    }

    /**
     * Applies one page of articles for the current tab. Page 1 stores the list in that tab's
     * cache, installs a copy in mAdapter and reattaches the adapter, click handler and a new
     * layout manager. Later pages are appended instead. listPage then goes up by one in both
     * cases.
     */
    private void handleArticleList(List<ArticleResult> data){
        // Example: after a refresh listPage is 1, so the reply replaces the list and fills the
        // cache; listPage becomes 2, the next load-more sends page 2, and that reply goes through
        // the append branch below and leaves listPage at 3.
        if(listPage == 1){
            if(currentTabcard == 0){
                tabRecommendData = data;
            }else if(currentTabcard == 1){
                tabBlueData = data;
            }else if(currentTabcard == 2){
                tabVideoData = data;
            }else if(currentTabcard == 3){
                tabStrategyData = data;
            }else if(currentTabcard == 4){
                tabPluginData = data;
            }
            mAdapter.setData(new ArrayList<>(data)); // a copy: later pages go into the adapter's list, the sub-tab keeps its first page
            mRecyclerView.setAdapter(mAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            // Routes a tap by the item's category: "127" is a tool entry handled below, "11" opens
            // circle detail, and anything else opens article detail with the item's id, domain and
            // category.
            mAdapter.setOnItemClickListener(new ArticleListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    long id = mAdapter.getItemId(position);
                    // Tool entries route on category_old: "15" opens the gear planner mini
                    // program, "6" opens the talent calculator mini program, and any other value
                    // opens the item's web_url in MyWebViewActivity.
                    if(mAdapter.getCategory(position).equals("127")){
                        Intent intent = new Intent(getActivity(), MyWebViewActivity.class);
                        ArticleResult item = mAdapter.getItemNow(position);
                        if (item.getCategory_old().equals("15")){
                            //装备模拟器 (logged in too, the gear set is id_old; the article id was sent)
                            if (item.getLevel().equals("0")){
                                try {
                                    // Path without login data; it is rebuilt with userId and token
                                    // when a login result exists. For example, level "0" with
                                    // id_old 42 and user 7 ends as
                                    // peizhuang-detail?gameLevel=60&id=42&userId=7&token= followed
                                    // by the token.
                                    String path =  "pages/tools/peizhuang-moni-60/peizhuang-detail?gameLevel=60&id="+item.getId_old();
                                    // The logged-in user is held on the application object. Null
                                    // means nobody is logged in, and the mini program is then
                                    // opened without credentials.
                                    RLoginResult mRLoginResult = ((NfuApplication) getActivity().getApplication()).mRLoginResult;
                                    if (mRLoginResult != null) {
                                        JSONObject object = new JSONObject();
                                        object.put("userId", mRLoginResult.getUser_id());
                                        object.put("token", mRLoginResult.getToken());
                                        // The same userId and token are also pushed to the mini
                                        // program as a "login" event before it starts, besides
                                        // being placed in the page query.
                                        DCUniMPSDK.getInstance().sendUniMPEvent("login", object);
                                        path = "pages/tools/peizhuang-moni-60/peizhuang-detail?gameLevel=60&id=" + item.getId_old()+ "&userId=" + mRLoginResult.getUser_id()+"&token="+mRLoginResult.getToken();
                                    }
                                    // After startApp, uniSdkLogin installs the callback that turns
                                    // a login request from the mini program into LoginActivity.
                                    // Any exception from the SDK is only printed, so a failed
                                    // launch leaves the user on this screen.
                                    DCUniMPSDK.getInstance().startApp(getActivity(),"__UNI__APPID",path);
                                    uniSdkLogin();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if (item.getLevel().equals("1")){
                                // Same steps as level "0", with the 70 planner page and
                                // gameLevel=70.
                                try {
                                    String path = "pages/tools/peizhuang-moni-70/peizhuang-detail?gameLevel=70&id="+item.getId_old();
                                    RLoginResult mRLoginResult = ((NfuApplication) getActivity().getApplication()).mRLoginResult;
                                    if (mRLoginResult != null) {
                                        JSONObject object = new JSONObject();
                                        object.put("userId", mRLoginResult.getUser_id());
                                        object.put("token", mRLoginResult.getToken());
                                        DCUniMPSDK.getInstance().sendUniMPEvent("login", object);
                                        path = "pages/tools/peizhuang-moni-70/peizhuang-detail?gameLevel=70&id=" + item.getId_old()+ "&userId=" + mRLoginResult.getUser_id()+"&token="+mRLoginResult.getToken();
                                    }
                                    DCUniMPSDK.getInstance().startApp(getActivity(),"__UNI__APPID",path);
                                    uniSdkLogin();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if (item.getLevel().equals("2")){
                                // Same steps as level "0", with the 80 planner page and
                                // gameLevel=80.
                                try {
                                    String path = "pages/tools/peizhuang-moni-80/peizhuang-detail?gameLevel=80&id="+item.getId_old();
                                    RLoginResult mRLoginResult = ((NfuApplication) getActivity().getApplication()).mRLoginResult;
                                    if (mRLoginResult != null) {
                                        JSONObject object = new JSONObject();
                                        object.put("userId", mRLoginResult.getUser_id());
                                        object.put("token", mRLoginResult.getToken());
                                        DCUniMPSDK.getInstance().sendUniMPEvent("login", object);
                                        path = "pages/tools/peizhuang-moni-80/peizhuang-detail?gameLevel=80&id=" + item.getId_old()+ "&userId=" + mRLoginResult.getUser_id()+"&token="+mRLoginResult.getToken();
                                    }
                                    System.out.println("走了小程序");
                                    DCUniMPSDK.getInstance().startApp(getActivity(),"__UNI__APPID",path);
                                    uniSdkLogin();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if (item.getLevel().equals("3")){
                                // Level "3" has no mini-program page and opens the item's web page
                                // instead.
                                intent.putExtra("web_url",item.getWeb_url());
                                intent.putExtra("web_title",item.getTitle());
                                startActivity(intent);
                            }
                        }else if (item.getCategory_old().equals("6")){
                            //天赋模拟器
                            try {
                                // Talent calculator: unlike the gear branch, the event callback is
                                // installed before launch. Levels "0", "1" and "2" append
                                // gameLevel 60, 70 or 80; any other level opens the web view and
                                // returns before the SDK is touched.
                                uniSdkLogin();
                                // Example: id_old 9 with level "2" gives
                                // pages/tools/talent-calc/detail?id=9&gameLevel=80, followed by
                                // userId and token when logged in.
                                String path = "pages/tools/talent-calc/detail?id="+item.getId_old();
                                if (item.getLevel().equals("0")){
                                    path = path+"&gameLevel=60";
                                }else if (item.getLevel().equals("1")){
                                    path = path+"&gameLevel=70";
                                }else if (item.getLevel().equals("2")){
                                    path = path+"&gameLevel=80";
                                }else{
                                    intent.putExtra("web_url",item.getWeb_url());
                                    intent.putExtra("web_title",item.getTitle());
                                    startActivity(intent);
                                    return;
                                }
                                RLoginResult mRLoginResult = ((NfuApplication) getActivity().getApplication()).mRLoginResult;
                                if(mRLoginResult!=null){
                                    JSONObject object = new JSONObject();
                                    object.put("userId",mRLoginResult.getUser_id());
                                    object.put("token",mRLoginResult.getToken());
                                    DCUniMPSDK.getInstance().sendUniMPEvent("login", object);
                                    // Credentials are appended after gameLevel, so the query
                                    // already has its level part whenever they are added.
                                    path += "&userId="+mRLoginResult.getUser_id()+"&token="+mRLoginResult.getToken();
                                }
                                DCUniMPSDK.getInstance().startApp(getActivity(),"__UNI__APPID",path);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }else{
                            // Tool entries of any other old category are plain web pages.
                            intent.putExtra("web_url",item.getWeb_url());
                            intent.putExtra("web_title",item.getTitle());
                            startActivity(intent);
                        }
                    }else{
                        // Circle posts pass their id as a string extra, while articles below pass
                        // it as a long.
                        if(mAdapter.getCategory(position).equals("11")){
                            Intent intent = new Intent(getActivity(), NfuCircleDetailActivity.class);
                            intent.putExtra("circle_id",id+"");
                            getActivity().startActivity(intent);
                        }else{
                            Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                            intent.putExtra("detail_id",id);
                            intent.putExtra("domain",mAdapter.getDomain(position));
                            intent.putExtra("category",mAdapter.getCategory(position));
                            startActivity(intent);
                        }
                    }
                }
            });
            // The layout manager is set after adapter and listener; a new LinearLayoutManager is
            // made on every first page, so scroll position starts from the top.
            mRecyclerView.setLayoutManager(manager);
        }
        // Later pages are appended to the adapter's own list, which is the copy made on page 1,
        // and notifyDataSetChanged redraws every row.
        if(listPage>1){
            mAdapter.addMoreItem(data);
            mAdapter.notifyDataSetChanged();
        }
        listPage++;
    }

    /**
     * Stores the banners, then requests page 1 of the current tab with the loading popup shown,
     * sends code 259 again, and rebinds the pull-to-refresh listeners through refreshNew.
     */
    private void handleBannerResult(List<RBannerResult> rBannerResults){
        bannerDatas = rBannerResults;
        requestTabcard = currentTabcard;
        mController.sendAsyncMessage(8,1,typeId);
        loading.show();
        mController.sendAsyncMessage(259,0);
        refreshNew();
    }


    private void handleNewsList(List<RNewsListResult> newsList){
        if(listPage == 1){
            mNewsListAdapter.setData(newsList);
            //设置头部
            View header = LayoutInflater.from(getContext()).inflate(R.layout.home_header,null);
            header.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            LinearLayout home_talent_ll = (LinearLayout)header.findViewById(R.id.home_talent_ll);
            LinearLayout home_db_ll = (LinearLayout)header.findViewById(R.id.home_db_ll);
            LinearLayout home_hong_ll = (LinearLayout)header.findViewById(R.id.home_hong_ll);
            LinearLayout home_dkp_ll = (LinearLayout)header.findViewById(R.id.home_dkp_ll);
            LinearLayout home_accelerator_ll = (LinearLayout)header.findViewById(R.id.home_accelerator_ll);
            LinearLayout home_cheat_ll = (LinearLayout)header.findViewById(R.id.home_cheat_ll);

            LinearLayout home_post_ll = (LinearLayout)header.findViewById(R.id.home_post_ll);
            HomeMiddleClick homeMiddleClick = new HomeMiddleClick(home_talent_ll);
            home_talent_ll.setOnClickListener(homeMiddleClick);
            home_db_ll.setOnClickListener(homeMiddleClick);
            home_hong_ll.setOnClickListener(homeMiddleClick);
            home_dkp_ll.setOnClickListener(homeMiddleClick);
            home_accelerator_ll.setOnClickListener(homeMiddleClick);
            home_cheat_ll.setOnClickListener(homeMiddleClick);
            home_post_ll.setOnClickListener(homeMiddleClick);
            mNewsListAdapter.setHeaderView(header);
            mRecyclerView.setAdapter(mNewsListAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    long id = mNewsListAdapter.getItemId(position);
                    Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                    intent.putExtra("detail_id",id);
                    intent.putExtra("domain","");
                    startActivity(intent);
                }
            });
            mRecyclerView.setLayoutManager(manager);
        }
        if(listPage>1){
            mNewsListAdapter.addMoreItem(newsList);
            mNewsListAdapter.notifyDataSetChanged();
        }
        listPage++;
    }

    /**
     * Before inflating, lets the layout extend under a transparent status bar so content is laid
     * out from the top edge of the screen.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            bg2statusBar = true;
        }
        return inflater.inflate(R.layout.fragment_home,container,false);
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels by resource name. getIdentifier
     * returns 0 when the name is not found, and getDimensionPixelSize then throws
     * Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Order matters here: initController must run before any request, and initUI must run before
     * checkNetworkConnection, which shows the noNetworkTv found there. When online the startup
     * requests go out and refresh listeners are bound; when offline only noNetworkRequestId is set
     * to 1 so onNetChange can send them later.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        initController();
        event = this;
        initUI();
        checkNetworkConnection();
        if(networkConnected){
            loading = new XPopup.Builder(getActivity()).asLoading("数据加载中...");
            loading.show();
            System.out.println("调用了===");
            // Startup sends codes 259, 185, 223 and 261 with argument 0. No list page is requested
            // here directly; handlerMessage sends page 1 when the 186 link list or the 7 banner
            // result comes in.
            mController.sendAsyncMessage(259,0);
            mController.sendAsyncMessage(185,0);
            mController.sendAsyncMessage(223,0);
            refreshNew();
            mController.sendAsyncMessage(261,0);
        }else{
            noNetworkRequestId = 1;
        }
        // screenWidth must be set before any swipe, since onFling's half-width test reads it.
        getScreenSize(getContext());  //获取屏幕的宽和高、单位：px
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Decides tab swipes. onDown records start position and time. onFling ignores gestures
        // that drift more than 55 px vertically, then treats a horizontal move faster than 1 px
        // per ms as a swipe, and otherwise needs it to cover more than half the screen width.
        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDown(MotionEvent e) {
                System.out.println("滑动点击了");
                startMoveX = e.getX(); //获取第一次点击的事件
                startMoveY = e.getY(); //保存为为起始事件
                startMoveTime = System.currentTimeMillis();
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
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                System.out.println("滑动判断："+touchSlop);
                System.out.print("滑动了: ");
                System.out.print("x: " + e1.getX() + " - " + e2.getX());
                System.out.println(" y: " + e1.getY() + " - " + e2.getY());
                System.out.println("滑动了: velocityX:" + velocityX + " velocityY:" + velocityY);
                // Example: a finger moving from y 400 to y 470 drifts 70 px, so the fling is
                // ignored however fast it travels sideways.
                if(Math.abs(e1.getY()-e2.getY()) > 55){
                    return false;
                }
                // 滑动速度
                float totalSpeed = Math.abs(e1.getX() - e2.getX()) / (System.currentTimeMillis()-startMoveTime);
                // totalSpeed is pixels per millisecond since onDown. 300 px covered in 200 ms
                // gives 1.5, above 1, so the tab switches; 300 px in 400 ms gives 0.75 and falls
                // through to the half-width test.
                System.out.println("滑动速度："+totalSpeed);
                // 速度足够快时视为有效的左右滑动
                if (totalSpeed > 1 ) {
                    // A finger moving left, start x greater than end x, selects the next tab and
                    // wraps 4 to 0. Moving right selects the previous tab and wraps 0 to 4.
                    // tabChange receives the new index together with its header and toolbar
                    // labels.
                    if (e1.getX()-e2.getX() > 0){
                        System.out.println("滑动了：左1");
                        currentTabcard++;
                        if (currentTabcard > 4){
                            currentTabcard = 0;
                        }
                        if (currentTabcard == 0){
                            tabChange(0,middleRecommendTv,toolbarMiddleRecommendTv);
                        }else if (currentTabcard == 1){
                            tabChange(1,middleBlueTv,toolbarMiddleBlueTv);
                        }else if (currentTabcard == 2){
                            tabChange(2,middleVideoTv,toolbarMiddleVideoTv);
                        }else if (currentTabcard == 3){
                            tabChange(3,middleStrategyTv,toolbarMiddleStrategyTv);
                        }else if (currentTabcard == 4){
                            tabChange(4,middlePluginTv,toolbarMiddlePluginTv);
                        }
                    }else if(e2.getX() - e1.getX() > 0){
                        System.out.println("滑动了：右1");
                        currentTabcard--;
                        if (currentTabcard < 0){
                            currentTabcard = 4;
                        }
                        if (currentTabcard == 0){
                            tabChange(0,middleRecommendTv,toolbarMiddleRecommendTv);
                        }else if (currentTabcard == 1){
                            tabChange(1,middleBlueTv,toolbarMiddleBlueTv);
                        }else if (currentTabcard == 2){
                            tabChange(2,middleVideoTv,toolbarMiddleVideoTv);
                        }else if (currentTabcard == 3){
                            tabChange(3,middleStrategyTv,toolbarMiddleStrategyTv);
                        }else if (currentTabcard == 4){
                            tabChange(4,middlePluginTv,toolbarMiddlePluginTv);
                        }
                    }
                    // Returns false even after switching tab.
                    return false;
                }
                // Slow flings change tab only when they travel more than half the screen; on a
                // 1080 px wide screen that means more than 540 px sideways.
                if ((e1.getX() - e2.getX()) > screenWidth / 2) {
                    // 向左滑动
                    System.out.println("滑动了：左");
                    currentTabcard++;
                    if (currentTabcard > 4){
                        currentTabcard = 0;
                    }
                    if (currentTabcard == 0){
                        tabChange(0,middleRecommendTv,toolbarMiddleRecommendTv);
                    }else if (currentTabcard == 1){
                        tabChange(1,middleBlueTv,toolbarMiddleBlueTv);
                    }else if (currentTabcard == 2){
                        tabChange(2,middleVideoTv,toolbarMiddleVideoTv);
                    }else if (currentTabcard == 3){
                        tabChange(3,middleStrategyTv,toolbarMiddleStrategyTv);
                    }else if (currentTabcard == 4){
                        tabChange(4,middlePluginTv,toolbarMiddlePluginTv);
                    }
                    return true;
                } else if ((e2.getX() - e1.getX()) > screenWidth / 2) {
                    // 向右滑动
                    System.out.println("滑动了：右");
                    currentTabcard--;
                    if (currentTabcard < 0){
                        currentTabcard = 4;
                    }
                    if (currentTabcard == 0){
                        tabChange(0,middleRecommendTv,toolbarMiddleRecommendTv);
                    }else if (currentTabcard == 1){
                        tabChange(1,middleBlueTv,toolbarMiddleBlueTv);
                    }else if (currentTabcard == 2){
                        tabChange(2,middleVideoTv,toolbarMiddleVideoTv);
                    }else if (currentTabcard == 3){
                        tabChange(3,middleStrategyTv,toolbarMiddleStrategyTv);
                    }else if (currentTabcard == 4){
                        tabChange(4,middlePluginTv,toolbarMiddlePluginTv);
                    }
                    return true;
                } else if((e1.getY()-e2.getY()) >  FLIP_DISTANCE){
                    // 向上滑动
                    System.out.println("滑动了：上");
                    mRecyclerView.requestDisallowInterceptTouchEvent(true);
                    return true;
                } else if((e2.getY()-e1.getY()) >  FLIP_DISTANCE){
                    // 向下滑动
                    System.out.println("滑动了：下");
                    mRecyclerView.requestDisallowInterceptTouchEvent(true);//解决滑动冲突
                    return true;
                }
                return false;
            }
        });

        // Listener handed to HomeActivity. Its onTouchEvent passes each event it is given to
        // mGestureDetector, which runs the tab-switching onFling. The other callbacks here only
        // print, and its own onFling only toasts once the travel passes FLING_MIN_DISTANCE.
        myTouchListener = new HomeActivity.MyTouchListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                System.out.println("滑动了：");
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                System.out.println("滑动了：");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                System.out.println("滑动了：");
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                System.out.println("滑动了：");
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                System.out.println("滑动了：");
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1.getX()-e2.getX() > FLING_MIN_DISTANCE){
                    Toast.makeText(getContext(), "左滑了1", Toast.LENGTH_SHORT).show();
                }
                if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE){
                    Toast.makeText(getContext(), "右滑了1", Toast.LENGTH_SHORT).show();
                }
                System.out.println("滑动了：");
                return false;
            }

            @Override
            public void onTouchEvent(MotionEvent motionEvent) {
                // Events are pushed into the detector directly, so onDown returning false does not
                // stop it from seeing the rest of the gesture, and onFling still fires on release.
                mGestureDetector.onTouchEvent(motionEvent);
            }
        };
        ((HomeActivity) getActivity()).registerMyTouchListener(myTouchListener);
    }

    private void dealTouchEvent(MotionEvent mMotionEvent) {
        if (mVelocityTracker == null) {
            //获得MyVelocityTracker类对象使用了一个静态方法obtain()
            mVelocityTracker = VelocityTracker.obtain();
        }
        //每次接收到触摸事件，都调用addMovement()将触摸事件添加到MyVelocityTracker类实例中去
        mVelocityTracker.addMovement(mMotionEvent);
        //为了后面计算速度，要了解速度是一个矢量，既有方向又有大小，而且有正负之分

        switch (mMotionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //手指按下时的横、纵坐标
                mPosX = mMotionEvent.getX();
                mCurPosX = mPosX;
                mPosY = mMotionEvent.getY();
                mCurPosY = mPosY;
                break;
            case MotionEvent.ACTION_MOVE:
                mCurPosX = mMotionEvent.getX();
                mCurPosY = mMotionEvent.getY();
                break;
            case MotionEvent.ACTION_UP: {
                //获得VelocityTracker类实例
                VelocityTracker velocityTracker = mVelocityTracker;
                //将该类内部维护的速度数据刷新到此刻
                velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity());
                //在计算好速度之后，获得横纵坐标上的速度

                int xVelocity = (int) velocityTracker.getXVelocity();
                int yVelocity = (int) velocityTracker.getYVelocity();

                if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    if (mCurPosX - mPosX < 0.0f && Math.abs(mCurPosX - mPosX) > FLIP_DISTANCE) {
                        currentTabcard++;
                        if (currentTabcard > 4){
                            currentTabcard = 0;
                        }
                        if (currentTabcard == 0){
                            tabChange(0,middleRecommendTv,toolbarMiddleRecommendTv);
                        }else if (currentTabcard == 1){
                            tabChange(1,middleBlueTv,toolbarMiddleBlueTv);
                        }else if (currentTabcard == 2){
                            tabChange(2,middleVideoTv,toolbarMiddleVideoTv);
                        }else if (currentTabcard == 3){
                            tabChange(3,middleStrategyTv,toolbarMiddleStrategyTv);
                        }else if (currentTabcard == 4){
                            tabChange(4,middlePluginTv,toolbarMiddlePluginTv);
                        }
                    } else if (mCurPosX - mPosX > 0.0f && Math.abs(mCurPosX - mPosX) > FLIP_DISTANCE) {
                        currentTabcard--;
                        if (currentTabcard < 0){
                            currentTabcard = 4;
                        }
                        if (currentTabcard == 0){
                            tabChange(0,middleRecommendTv,toolbarMiddleRecommendTv);
                        }else if (currentTabcard == 1){
                            tabChange(1,middleBlueTv,toolbarMiddleBlueTv);
                        }else if (currentTabcard == 2){
                            tabChange(2,middleVideoTv,toolbarMiddleVideoTv);
                        }else if (currentTabcard == 3){
                            tabChange(3,middleStrategyTv,toolbarMiddleStrategyTv);
                        }else if (currentTabcard == 4){
                            tabChange(4,middlePluginTv,toolbarMiddlePluginTv);
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Creates the controller and registers this fragment as its result listener; this must happen
     * before any sendAsyncMessage call.
     */
    @Override
    protected void initController() {
        mController = new HomeController(getActivity());
        mController.setIModeChangeListener(this);
    }

    /**
     * Binds views through the activity's view tree. Sets up the list divider, both adapters and
     * the offline banner, plus the shortcut entries and both rows of tab labels. Also wires the
     * scan icons, the toolbar as action bar and the app-bar collapse listener.
     */
    @Override
    protected void initUI() {
        topArticleTv = (TextView)getActivity().findViewById(R.id.top_article_tv);
        topArticleUserTv = (TextView)getActivity().findViewById(R.id.top_article_user_tv);

        topArticleLl = (LinearLayout)getActivity().findViewById(R.id.top_article_ll);

        //初始化
        mRecyclerView = (RecyclerView)getActivity().findViewById(R.id.home_news_list_rv);

        // Divider paint for the list: stroke width comes from splitHeight, and showLastDivider
        // draws one under the final item as well.
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(splitHeight);
        linePaint.setColor(getResources().getColor(R.color.colorSplit));
        linePaint.setAntiAlias(true);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).paint(linePaint).showLastDivider().build());

        mNewsListAdapter = new NewsListAdapter(getContext());
        mAdapter = new ArticleListAdapter(getContext());

        //没有网络的效果
        noNetworkTv = (TextView)getActivity().findViewById(R.id.net_not_working_tv);
        // Tapping the offline banner opens the system wireless settings screen.
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });

        LinearLayout home_talent_ll = (LinearLayout)getActivity().findViewById(R.id.home_talent_ll);
        LinearLayout home_db_ll = (LinearLayout)getActivity().findViewById(R.id.home_db_ll);
        LinearLayout home_hong_ll = (LinearLayout)getActivity().findViewById(R.id.home_hong_ll);
        LinearLayout home_dkp_ll = (LinearLayout)getActivity().findViewById(R.id.home_dkp_ll);
        LinearLayout home_accelerator_ll = (LinearLayout)getActivity().findViewById(R.id.home_accelerator_ll);
        LinearLayout home_cheat_ll = (LinearLayout)getActivity().findViewById(R.id.home_cheat_ll);
        LinearLayout home_gear_ll = (LinearLayout)getActivity().findViewById(R.id.home_gear_ll);

        LinearLayout home_post_ll = (LinearLayout)getActivity().findViewById(R.id.home_post_ll);
        TextView home_talent_tv = (TextView)getActivity().findViewById(R.id.home_talent_tv);
        TextView home_gear_tv = (TextView)getActivity().findViewById(R.id.home_gear_tv);
        TextView home_db_tv = (TextView)getActivity().findViewById(R.id.home_db_tv);
        TextView home_dkp_tv = (TextView)getActivity().findViewById(R.id.home_dkp_tv);
        TextView home_cheat_tv = (TextView)getActivity().findViewById(R.id.home_cheat_tv);

        // 更多工具入口
        LinearLayout more_tool_ll = (LinearLayout)getActivity().findViewById(R.id.more_tool_ll);
        TextView more_tool_tv = (TextView)getActivity().findViewById(R.id.more_tool_tv);


        // The list is freshly created, so it has fewer than five entries and the five defaults are
        // always added; the label code below needs indexes 0 to 4 to exist.
        webLinkers = new ArrayList<>();
        if(webLinkers == null || webLinkers.size()<5){
            RWebLinker talenLink1 = new RWebLinker();
            talenLink1.setTitle("天赋模拟器");
            talenLink1.setLink("http://www.site.example/talents/60/");
            webLinkers.add(talenLink1);
            RWebLinker talenLink2 = new RWebLinker();
            talenLink2.setTitle("配装模拟");
            talenLink2.setLink("http://db.site.example/60/");
            webLinkers.add(talenLink2);
            RWebLinker talenLink3 = new RWebLinker();
            talenLink3.setTitle("数据库");
            talenLink3.setLink("http://baike.site.example/index/calendar.html?type=1");
            webLinkers.add(talenLink3);
            RWebLinker talenLink4 = new RWebLinker();
            talenLink4.setTitle("BIS");
            talenLink4.setLink("http://bis.site.example/");
            webLinkers.add(talenLink4);
            RWebLinker talenLink5 = new RWebLinker();
            talenLink5.setTitle("更多");
            talenLink5.setLink("http://www.site.example/wowtoken/index.html");
            webLinkers.add(talenLink5);
        }
        // Labels take titles by position: 0 to the talent label, 1 gear, 2 db, 3 dkp and 4 cheat.
        // Result 186 later swaps the list but these labels are not set again.
        home_talent_tv.setText(webLinkers.get(0).getTitle());
        home_gear_tv.setText(webLinkers.get(1).getTitle());
        home_db_tv.setText(webLinkers.get(2).getTitle());
        home_dkp_tv.setText(webLinkers.get(3).getTitle());
        home_cheat_tv.setText(webLinkers.get(4).getTitle());

        ImageView post_thing_iv = (ImageView)getActivity().findViewById(R.id.post_thing_iv);
        ImageView post_thing_iv_black = (ImageView)getActivity().findViewById(R.id.post_thing_iv_black);

        // One HomeMiddleClick is shared by the shortcut, post, tool and tab views; it switches on
        // the clicked view's id.
        HomeMiddleClick homeMiddleClick = new HomeMiddleClick(home_talent_ll);
        home_talent_ll.setOnClickListener(homeMiddleClick);
        home_db_ll.setOnClickListener(homeMiddleClick);
        home_hong_ll.setOnClickListener(homeMiddleClick);
        home_dkp_ll.setOnClickListener(homeMiddleClick);
        home_accelerator_ll.setOnClickListener(homeMiddleClick);
        home_cheat_ll.setOnClickListener(homeMiddleClick);
        home_gear_ll.setOnClickListener(homeMiddleClick);
        home_gear_tv.setOnClickListener(homeMiddleClick);
        home_post_ll.setOnClickListener(homeMiddleClick);
        post_thing_iv.setOnClickListener(homeMiddleClick);

        more_tool_ll.setOnClickListener(homeMiddleClick);
        more_tool_tv.setOnClickListener(homeMiddleClick);

        // Header tab row. tabChange highlights middleCurrentTv together with middleRecommendTv
        // when tab 0 is chosen, and resets it for every other tab.
        middleCurrentTv = (TextView)getActivity().findViewById(R.id.middle_tab_current_tv);
        middleRecommendTv = (TextView)getActivity().findViewById(R.id.middle_tab_recommend_tv);
        middleBlueTv = (TextView)getActivity().findViewById(R.id.middle_tab_blue_tv);
        middleVideoTv = (TextView)getActivity().findViewById(R.id.middle_tab_video_tv);
        middleStrategyTv = (TextView)getActivity().findViewById(R.id.middle_tab_strategy_tv);
        middlePluginTv = (TextView)getActivity().findViewById(R.id.middle_tab_plugin_tv);

        middleRecommendTv = (TextView)getActivity().findViewById(R.id.middle_tab_recommend_tv);
        middleBlueTv = (TextView)getActivity().findViewById(R.id.middle_tab_blue_tv);
        middleVideoTv = (TextView)getActivity().findViewById(R.id.middle_tab_video_tv);
        middleStrategyTv = (TextView)getActivity().findViewById(R.id.middle_tab_strategy_tv);
        middlePluginTv = (TextView)getActivity().findViewById(R.id.middle_tab_plugin_tv);

        //工具栏上的按钮
        toolbarMiddleRecommendTv = (TextView)getActivity().findViewById(R.id.toolbar_middle_tab_current_tv);
        toolbarMiddleBlueTv = (TextView)getActivity().findViewById(R.id.toolbar_middle_tab_blue_tv);
        toolbarMiddleVideoTv = (TextView)getActivity().findViewById(R.id.toolbar_middle_tab_video_tv);
        toolbarMiddleStrategyTv = (TextView)getActivity().findViewById(R.id.toolbar_middle_tab_strategy_tv);
        toolbarMiddlePluginTv = (TextView)getActivity().findViewById(R.id.toolbar_middle_tab_plugin_tv);

        // Toolbar row shown when the app bar is collapsed. Its recommend label is the view with id
        // toolbar_middle_tab_current_tv, which HomeMiddleClick treats as tab 0 by falling through
        // to the recommend case.
        toolbarMiddleRecommendTv.setOnClickListener(homeMiddleClick);
        toolbarMiddleBlueTv.setOnClickListener(homeMiddleClick);
        toolbarMiddleVideoTv.setOnClickListener(homeMiddleClick);
        toolbarMiddleStrategyTv.setOnClickListener(homeMiddleClick);
        toolbarMiddlePluginTv.setOnClickListener(homeMiddleClick);

        middleCurrentTv.setOnClickListener(homeMiddleClick);
        middleRecommendTv.setOnClickListener(homeMiddleClick);
        middleBlueTv.setOnClickListener(homeMiddleClick);
        middleVideoTv.setOnClickListener(homeMiddleClick);
        middleStrategyTv.setOnClickListener(homeMiddleClick);
        middlePluginTv.setOnClickListener(homeMiddleClick);

        post_thing_iv_black.setOnClickListener(homeMiddleClick);


        LinearLayout toolbar_right_white_ll = (LinearLayout)getActivity().findViewById(R.id.toolbar_right_white_ll);
        LinearLayout toolbar_right_black_ll = (LinearLayout)getActivity().findViewById(R.id.toolbar_right_black_ll);

        ImageView scan_qrcode_iv = (ImageView)getActivity().findViewById(R.id.scan_qrcode);
        ImageView scan_qrcode_iv_black = (ImageView)getActivity().findViewById(R.id.scan_qrcode_iv_black);

        // Scanning needs a login; without one LoginActivity opens and nothing else happens. Logged
        // in, camera and storage permissions are requested on the activity with DEFAULT_VIEW, so
        // the answer reaches the activity's onRequestPermissionsResult. Below Android 6 nothing is
        // requested.
        scan_qrcode_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 二维码扫码
                if(((NfuApplication)HomeFragment.this.getActivity().getApplication()).mRLoginResult == null){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    System.out.println("走了大版本");
                    try {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE}, DEFAULT_VIEW);
                    }catch (Exception e){

                    }
                }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    HomeFragment.this.getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE}, DEFAULT_VIEW);

                }
            }
        });
        // Same login check and permission request as the light scan icon above.
        scan_qrcode_iv_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 二维码扫码
                if(((NfuApplication)HomeFragment.this.getActivity().getApplication()).mRLoginResult == null){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    System.out.println("走了大版本");
                    try {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE}, DEFAULT_VIEW);
                    }catch (Exception e){

                    }
                }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    HomeFragment.this.getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE}, DEFAULT_VIEW);

                }
            }
        });


        // Installs the toolbar as the support action bar and blanks its default title.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }

        LinearLayout toolbar_center_ll = (LinearLayout)getActivity().findViewById(R.id.tool_bar_center_ll);
        TextView toolbar_center_tv =  (TextView)getActivity().findViewById(R.id.toolbar_middle_tab_current_tv);
        LinearLayout btn_tab_card_ll = (LinearLayout)getActivity().findViewById(R.id.home_header_tabcard_ll);
        //加一个AppBar折叠的监听
        appBar = (AppBarLayout)getActivity().findViewById(R.id.app_bar);
        appCtl = (CollapsingToolbarLayout)getActivity().findViewById(R.id.toolbar_layout);
        // Swaps between the expanded and collapsed look as the app bar scrolls, changing
        // status-bar flags and color and which tab row and icon group are visible.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // i is the app bar's vertical offset, 0 when fully expanded and down to minus the
                // total scroll range when collapsed. With a range of 600 px, an offset of -250 is
                // within half (300) and keeps the expanded style, while -350 switches to the
                // collapsed one.
                if(Math.abs(i) <= (appBarLayout.getTotalScrollRange()/2)){
                    appCtl.setContentScrimColor(Color.WHITE);
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
                    toolbar_center_ll.setVisibility(View.GONE);
                    toolbar_center_tv.setVisibility(View.GONE);
                    btn_tab_card_ll.setVisibility(View.VISIBLE);
                    toolbar_right_white_ll.setVisibility(View.VISIBLE);
                    toolbar_right_black_ll.setVisibility(View.GONE);
                } else {
                    // Collapsed: white status bar with dark icons, and the tab row moves from the
                    // header into the toolbar.
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getActivity().getWindow().setStatusBarColor(Color.WHITE);
                    toolbar_center_ll.setVisibility(View.VISIBLE);
                    toolbar_center_tv.setVisibility(View.VISIBLE);
                    btn_tab_card_ll.setVisibility(View.GONE);
                    toolbar_right_white_ll.setVisibility(View.GONE);
                    toolbar_right_black_ll.setVisibility(View.VISIBLE);
                }
            }
        });

        float scale = getContext().getResources().getDisplayMetrics().density;
        // loading is made here as well as in onViewCreated, so it exists even when the fragment
        // starts offline and onNetChange later calls show.
        loading = new XPopup.Builder(getActivity()).asLoading("数据加载中...");
    }


    private void bgAnimate(int heightPx){
        ValueAnimator animator = ValueAnimator.ofInt(0,heightPx).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int)valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) headerBarLl.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = 660 - value;
                if (params.height < 40 + getStatusBarHeight(getContext())*2){
                    params.height = 40 + getStatusBarHeight(getContext())*2;
                }
                headerBarLl.setLayoutParams(params);
                Glide.with(getContext()).asBitmap().load(topRow.getCover()).into(new SimpleTarget<Bitmap>(headerBarLl.getWidth(),headerBarLl.getHeight()){
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // 从上面开始截取 使bg和convert一样高
                        Bitmap bitmap_cut = Bitmap.createBitmap(resource, 0, 0,
                                headerBarLl.getWidth(),
                                headerBarLl.getHeight(),
                                null, false);
                        BitmapDrawable bd_convert;
                        bd_convert = new BitmapDrawable(bitmap_cut);
                        headerBarLl.setBackground(bd_convert);
                    }
                });
            }
        });
        animator.start();
    }

    private void bgAnimateShowAll(int heightPx){
        ValueAnimator animator = ValueAnimator.ofInt(getStatusBarHeight(getContext())*2+40,heightPx).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int)valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) headerBarLl.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = value;
                headerBarLl.setLayoutParams(params);
                Glide.with(getContext()).asBitmap().load(topRow.getCover()).into(new SimpleTarget<Bitmap>(headerBarLl.getWidth(),headerBarLl.getHeight()){
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // 从上面开始截取 使bg和convert一样高
                        Bitmap bitmap_cut = Bitmap.createBitmap(resource, 0, 0,
                                headerBarLl.getWidth(),
                                headerBarLl.getHeight(),
                                null, false);
                        BitmapDrawable bd_convert;
                        bd_convert = new BitmapDrawable(bitmap_cut);
                        headerBarLl.setBackground(bd_convert);
                    }
                });
            }
        });
        animator.start();
    }

    /**
     * Binds pull-to-refresh and load-more on refreshLayout_news; calling it again just sets the
     * listeners anew. Each listener rechecks the network first, and when offline records 2 or 3 in
     * noNetworkRequestId instead of sending.
     */
    public void refreshNew() {
        RefreshLayout refreshLayout = (RefreshLayout) getActivity().findViewById(R.id.refreshLayout_news);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                checkNetworkConnection();
                if(networkConnected){
                    loading.show();
                    requestTabcard = currentTabcard;
                    mController.sendAsyncMessage(8,1,typeId);
                    // listPage goes back to 1 so the reply replaces the list and refills this
                    // tab's cache instead of being appended.
                    listPage = 1;
                }else{
                    noNetworkRequestId = 2;
                }
                // The indicator is closed after 2000 ms whether or not the request has finished or
                // was sent at all.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            //上拉加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                checkNetworkConnection();
                if(networkConnected){
                    loading.show();
                    requestTabcard = currentTabcard;
                    // listPage already holds the next page number, since handleArticleList
                    // increases it after each applied page.
                    mController.sendAsyncMessage(8,listPage,typeId);
                }else{
                    noNetworkRequestId = 3;
                }
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Shows a toast naming the direction when horizontal travel passes FLING_MIN_DISTANCE (50 px).
     * The two checks cannot both hold, so at most one toast appears. It never changes tab and
     * returns false.
     */
    @Override
    public boolean onFling(MotionEvent event, MotionEvent endEvent, float velocityX, float velocityY) {
        if (event.getX()-endEvent.getX() > FLING_MIN_DISTANCE){
            Toast.makeText(getContext(), "左滑了1", Toast.LENGTH_SHORT).show();
        }
        if (endEvent.getX() - event.getX() > FLING_MIN_DISTANCE){
            Toast.makeText(getContext(), "右滑了1", Toast.LENGTH_SHORT).show();
        }
        System.out.println("滑动了：");
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * Click handler shared by the shortcut, post, tool and tab views. Cases that return open a
     * screen or switch tab themselves; cases that break set webUrl and webTitle, which the code
     * after the switch opens in MyWebViewActivity.
     */
    private class HomeMiddleClick implements View.OnClickListener {
        private View mView;

        public HomeMiddleClick(View mView) {
            this.mView = mView;
        }

        @Override
        public void onClick(View v) {
            String webUrl = "";
            String webTitle = "";
            switch (v.getId()) {
                case R.id.home_dkp_ll:
                    webUrl = webLinkers.get(3).getLink();
                    webTitle = webLinkers.get(3).getTitle();
                    Intent intentDkp = new Intent(getActivity(), BisMoreActivity.class);
                    startActivity(intentDkp);
                    return;
                case R.id.home_db_ll:
                    Intent intentdbi = new Intent(getActivity(), DatabaseItemMoreActivity.class);
                    startActivity(intentdbi);
                    return;
                // home_hong_ll and home_accelerator_ll both open webLinkers entry 2, and
                // home_cheat_ll entry 4; these reads throw IndexOutOfBoundsException if the list
                // holds fewer entries.
                case R.id.home_hong_ll:

                    webUrl = webLinkers.get(2).getLink();
                    webTitle = webLinkers.get(2).getTitle();
                    break;
                case R.id.home_accelerator_ll:

                    webUrl = webLinkers.get(2).getLink();
                    webTitle = webLinkers.get(2).getTitle();
                    break;
                case R.id.home_cheat_ll:

                    webUrl = webLinkers.get(4).getLink();
                    webTitle = webLinkers.get(4).getTitle();
                    break;
                case R.id.home_talent_ll:
                    Intent intentHomeTalentMore = new Intent(getActivity(), TalentMoreActivity.class);
                    startActivity(intentHomeTalentMore);
                    return;
                case R.id.home_gear_ll:
                case R.id.home_gear_tv:
                    Intent intentHomeGearMore = new Intent(getActivity(), GearMoreActivity.class);
                    startActivity(intentHomeGearMore);
                    return;
                // Both post icons need a login; without one LoginActivity opens instead of
                // CirclePostActivity.
                case R.id.post_thing_iv:
                case R.id.post_thing_iv_black:
                    if(NfuApplication.getInstance().mRLoginResult == null){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    Intent intentPostThing = new Intent(getActivity(), CirclePostActivity.class);
                    startActivity(intentPostThing);
                    return;
                case R.id.home_post_ll:
                    // Same login check for the header post entry, which opens PostActivity when
                    // logged in.
                    if(NfuApplication.getInstance().mRLoginResult == null){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intentPost = new Intent(getActivity(), PostActivity.class);
                        startActivity(intentPost);
                    }
                    return;
                case R.id.tool_tv:
                    webUrl = "http://www.site.example/tool/index.html";  //工具
                    webTitle = "工具";
                    break;
                case R.id.wiki_tv:
                    webUrl = "http://baike.site.example/";      //百科
                    webTitle = "百科";
                    break;
                case R.id.more_tool_ll:
                    Intent intent = new Intent(getActivity(), ToolActivity.class);
                    startActivity(intent);
                    return;
                case R.id.more_tool_tv:
                    Intent intent3 = new Intent(getActivity(), ToolActivity.class);
                    startActivity(intent3);
                    return;
                // Falls through, so the toolbar's current label behaves like the recommend tab.
                case R.id.toolbar_middle_tab_current_tv:

                case R.id.middle_tab_recommend_tv:
                case R.id.middle_tab_current_tv:
                    tabChange(0,middleRecommendTv,toolbarMiddleRecommendTv);
                    return;
                case R.id.middle_tab_blue_tv:
                case R.id.toolbar_middle_tab_blue_tv:
                    tabChange(1,middleBlueTv,toolbarMiddleBlueTv);
                    return;
                case R.id.middle_tab_video_tv:
                case R.id.toolbar_middle_tab_video_tv:
                    tabChange(2,middleVideoTv,toolbarMiddleVideoTv);
                    return;
                case R.id.middle_tab_strategy_tv:
                case R.id.toolbar_middle_tab_strategy_tv:
                    tabChange(3,middleStrategyTv,toolbarMiddleStrategyTv);
                    return;
                case R.id.middle_tab_plugin_tv:
                case R.id.toolbar_middle_tab_plugin_tv:
                    tabChange(4,middlePluginTv,toolbarMiddlePluginTv);
                    return;
            }
            // Reached only from cases that break, each of which has set a url and title first.
            Intent intentMiddle = new Intent(getActivity(), MyWebViewActivity.class);
            intentMiddle.putExtra("web_url",webUrl);
            intentMiddle.putExtra("web_title",webTitle);
            startActivity(intentMiddle);
        }
    }

    /**
     * Selects a tab: both label rows go to 15sp gray normal text, the chosen pair to 17sp bold
     * black. currentTabcard and typeId are updated, then the tab's cached first page is shown or,
     * when online, page 1 requested. Offline without a cache, labels and tab change but the list
     * keeps the old tab's items.
     */
    private void tabChange(int tabcardId,TextView tv,TextView toolbar_tv){
        //TextView 样式修改
        middleBlueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.0f);
        middleVideoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.0f);
        middleStrategyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.0f);
        middlePluginTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.0f);
        middleCurrentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.0f);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,17.0f);
        middleBlueTv.setTextColor(changeColor(getContext(),R.color.colorGray8));
        middleVideoTv.setTextColor(changeColor(getContext(),R.color.colorGray8));
        middleStrategyTv.setTextColor(changeColor(getContext(),R.color.colorGray8));
        middlePluginTv.setTextColor(changeColor(getContext(),R.color.colorGray8));
        middleCurrentTv.setTextColor(changeColor(getContext(),R.color.colorGray8));

        middleBlueTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        middleVideoTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        middleStrategyTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        middlePluginTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        middleCurrentTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tv.setTextColor(changeColor(getContext(),R.color.colorBlack1));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        // Tab 0 highlights middleCurrentTv too and gives it and the toolbar recommend label 6dp
        // top padding, against 8dp for the other tabs; dip2px converts the dp values.
        if(tabcardId == 0){
            middleCurrentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,17.0f);
            middleCurrentTv.setTextColor(changeColor(getContext(),R.color.colorBlack1));
            middleCurrentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            middleCurrentTv.setPadding(dip2px(10),dip2px(6),dip2px(10),0);

            toolbarMiddleRecommendTv.setPadding(dip2px(10),dip2px(6),dip2px(10),0);
        }else{
            middleCurrentTv.setPadding(dip2px(10),dip2px(8),dip2px(10),0);

            toolbarMiddleRecommendTv.setPadding(dip2px(10),dip2px(8),dip2px(10),0);
        }

        toolbarMiddleBlueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.0f);
        toolbarMiddleVideoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.0f);
        toolbarMiddleStrategyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.0f);
        toolbarMiddlePluginTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.0f);
        toolbarMiddleRecommendTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.0f);

        toolbarMiddleBlueTv.setTextColor(changeColor(getContext(),R.color.colorGray8));
        toolbarMiddleVideoTv.setTextColor(changeColor(getContext(),R.color.colorGray8));
        toolbarMiddleStrategyTv.setTextColor(changeColor(getContext(),R.color.colorGray8));
        toolbarMiddlePluginTv.setTextColor(changeColor(getContext(),R.color.colorGray8));
        toolbarMiddleRecommendTv.setTextColor(changeColor(getContext(),R.color.colorGray8));

        toolbarMiddleBlueTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        toolbarMiddleVideoTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        toolbarMiddleStrategyTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        toolbarMiddlePluginTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        toolbarMiddleRecommendTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        toolbar_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,17.0f);
        toolbar_tv.setTextColor(changeColor(getContext(),R.color.colorBlack1));
        toolbar_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        currentTabcard = tabcardId;
        // Example: switching from tab 1 to tab 2 sets typeId to 4, which the next list request
        // carries.
        if(currentTabcard == 0){
            typeId = 0;
        }else if(currentTabcard == 1){
            typeId = 10;
        }else if(currentTabcard == 2){
            typeId = 4;
        }else if(currentTabcard == 3){
            typeId = 2;
        }else if(currentTabcard == 4){
            typeId = 3;
        }
        List<ArticleResult> temp = null;
        if(currentTabcard == 0){
            temp = tabRecommendData;
        }else if(currentTabcard == 1){
            temp = tabBlueData;
        }else if(currentTabcard == 2){
            temp = tabVideoData;
        }else if(currentTabcard == 3){
            temp = tabStrategyData;
        }else if(currentTabcard == 4){
            temp = tabPluginData;
        }
        // Cached case: listPage is set to 1 so handleArticleList takes the first-page branch,
        // rebuilds the adapter from a copy and leaves listPage at 2, ready for load-more.
        if(temp != null){
            listPage = 1;
            handleArticleList(temp);
            return;
        }
        // Nothing is requested offline, and noNetworkRequestId is left as it was, so reconnecting
        // does not by itself fetch this tab.
        if(networkConnected==false)return;
        // Both WaitDialog and the loading popup are shown; result 9 closes both.
        WaitDialog.show((AppCompatActivity) getActivity(), "数据获取中...");
        loading.show();
        requestTabcard = currentTabcard;
        mController.sendAsyncMessage(8,1,typeId);
        listPage = 1;
    }
    /**
     * Resolves a color resource with ContextCompat on Android 6 and later and the older Resources
     * call before that; both return a packed ARGB int.
     */
    protected int changeColor(Context context, int resId) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = ContextCompat.getColor(context, resId);
        } else {
            result = context.getResources().getColor(resId);
        }
        return result;
    }


    /**
     * Updates networkConnected through getNetworkState. When offline, shows the banner and
     * registers the connectivity receiver once. A connected result does not hide the banner here;
     * onNetChange does that.
     */
    private void checkNetworkConnection(){
        getNetworkState();
        if(networkConnected==false){
            //提示
            noNetworkTv.setVisibility(View.VISIBLE);

            //注册监听
            try{
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyNetStateBroadcastReceiver();
                    getActivity().registerReceiver(netBraodcastReceiver, filter);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters the receiver only if one was registered; unregistering one that was never
     * registered throws IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        if(netBraodcastReceiver!=null){
            getActivity().unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }


    /**
     * A value of 1 counts as connected; other values are ignored. On reconnect the banner is
     * hidden and the request lost to the outage is sent: case 1 repeats the startup load plus a
     * page-1 list request, case 2 a refresh, case 3 the pending load-more page.
     */
    @Override
    public void onNetChange(int netMobile) {
        if(netMobile==1){
            //更新UI
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            //网络恢复后按断网时的请求类型重新请求数据
            int requestId = noNetworkRequestId;
            noNetworkRequestId = 0; // sent once: every receiver and every later change would send it again, doubling the list
            switch(requestId){
                case 1:
                    loading.show();
                    requestTabcard = currentTabcard;
                    mController.sendAsyncMessage(8,1,typeId);
                    mController.sendAsyncMessage(261,0);
                    mController.sendAsyncMessage(223,0);
                    mController.sendAsyncMessage(259,0);
                    refreshNew();
                    break;
                case 2:
                    loading.show();
                    requestTabcard = currentTabcard;
                    mController.sendAsyncMessage(8,1,typeId);
                    listPage = 1;
                    break;
                case 3:
                    loading.show();
                    requestTabcard = currentTabcard;
                    mController.sendAsyncMessage(8,listPage,typeId);
                    break;
            }
        }
    }

    /**
     * Each time the fragment is shown again, defaultShow reapplies the transparent full-screen
     * status bar, since the app-bar listener changes those same window flags when the bar
     * collapses.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            defaultShow();
        }
    }

    public void defaultShow(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            bg2statusBar = true;
        }
    }

    /**
     * Converts density-independent pixels to pixels, rounded to nearest: 10dp at density 2.75
     * gives 27.5 + 0.5 = 28 after truncation.
     */
    public int dip2px(float dpValue) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding, using scaledDensity, which includes the user's font size setting.
     */
    public int sp2px(float spValue) {
        float fontScale = getActivity().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Renders the whole window in grayscale: a color matrix with saturation 0 becomes the paint of
     * the decor view's hardware layer, so every child is drawn through it.
     */
    public void graySetting(){
        // 设置画笔颜色相关
        Paint grayPaint = new Paint();
        // 创建颜色矩阵对象
        ColorMatrix colorMatrix = new ColorMatrix();
        // 设置饱和度为0, 为灰度
        colorMatrix.setSaturation(0);
        // 设置颜色过滤器
        grayPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

        // 设置当前页面的颜色转换
        getActivity().getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
    }

    /**
     * Installs the mini-program event callback. A "login" event's data is converted to
     * UniSDKLoginPageBean, and its path goes to LoginActivity as the unisdk_login extra. Other
     * event types are ignored. The data is cast to fastjson's JSONObject, so any other payload
     * type throws ClassCastException.
     */
    public void uniSdkLogin(){
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String type, Object data,DCUniMPJSCallback callback) {
                //data:uni should go to the page
                if(type.equals("login")){
                    UniSDKLoginPageBean loginPageBean = ((JSONObject)data).toJavaObject(UniSDKLoginPageBean.class);
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("unisdk_login",loginPageBean.getPath());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Reads the default display's metrics in pixels. Only the width is kept, in screenWidth; the
     * height is just printed.
     */
    public void getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        screenWidth = width;
        System.out.println("Screen Width: " + width + "px");
        System.out.println("Screen Height: " + height + "px");
    }
}
