/*
 * Drives the trade home screen: a banner, four recommended game tiles, a notice row, a tree of
 * servers and a paged hot-goods list topped by a category header. Requests go out through
 * mController.sendAsyncMessage with codes 85 (with a page number), 243, 245 and 169. Results come
 * back through handlerMessage, keyed by msg.what, which hands each payload to handleList,
 * handleBanner, handleRecommendGamesAndNotice or dealLinkedServer. listPage is the paging cursor
 * shared by the refresh listeners, the category header and handleList. While offline,
 * noNetworkRequestId records which request was skipped, and onNetChange sends it once connectivity
 * returns.
 */
package com.peldadex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.activity.GoodsDetailActivity;
import com.peldadex.app.activity.GoodsScreenListActivity;
import com.peldadex.app.activity.LoginActivity;
import com.peldadex.app.activity.MyWebViewActivity;
import com.peldadex.app.activity.SellFirstActivity;
import com.peldadex.app.activity.ShopActivity;
import com.peldadex.app.bean.GameRecommendAndNoticeBean;
import com.peldadex.app.bean.GameRecommendBean;
import com.peldadex.app.bean.HotServerResult;
import com.peldadex.app.bean.LinkedServerResult;
import com.peldadex.app.bean.RGoodsHotList;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.ShopBannerBean;
import com.peldadex.app.controller.TradeController;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.peldadex.app.custom.MyGridView;
import com.peldadex.app.receiver.MyNetStateBroadcastReceiver;
import com.peldadex.app.ui.HotGoodsListAdapter;
import com.peldadex.app.ui.HotServerAdapter;
import com.peldadex.app.ui.LinkedServerAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TradeFragment extends BaseFragment {
    /**
     * Number of the next list page to request. It starts at 1, handleList advances it after each
     * reply, and a pull-down refresh or the "all" tab resets it to 1.
     */
    private int listPage = 1;
    private Boolean bg2statusBar = false;
    /**
     * Notice dialog once it has been opened. closeDialog and the lifecycle callbacks dismiss it
     * when non-null, and handleRecommendGamesAndNotice wires the "show more" link only while it is
     * still null.
     */
    public MessageDialog messageDialog;
    private MyGridView lastestSelectedServergv;
    private LinearLayout game_1_Ll;
    private LinearLayout game_2_Ll;
    private LinearLayout game_3_Ll;
    private LinearLayout game_4_Ll;
    private TextView game_1_tv, game_2_tv, game_3_tv, game_4_tv;
    private ImageView game_1_iv, game_2_iv, game_3_iv, game_4_iv;
    private LinearLayout tradeServerLl;

    private RecyclerView mRecyclerView;
    private LoadingPopupView loading;
    private HotGoodsListAdapter mListAdapter;

    private LinearLayout selectServerLl;
    private TextView noNetworkTv;
    private MyNetStateBroadcastReceiver netBraodcastReceiver;

    /**
     * Games from the last 244 reply with code 200. MyClick indexes positions 0 to 3 for the tiles
     * and ignores tile taps while this is null.
     */
    List<GameRecommendBean> recommendGames;
    /**
     * Which request was skipped while offline: 0 none, 1 the full first load, 2 a pull-down
     * refresh, 3 a load-more. onNetChange sends that request and resets this to 0.
     */
    private int noNetworkRequestId = 0;
    /**
     * Only its size is read: it stays empty until the first dealLinkedServer build, so a non-zero
     * size marks that the per-group flags already exist.
     */
    private List<String> moreStringArray = new ArrayList<>();
    /**
     * One expanded flag per top-level server group, by position. False shows at most three
     * sub-entries of the group; true shows all of them.
     */
    private List<Boolean> moreBooleanArray = new ArrayList<>();
    private View mHeader;

    @Override
    protected void handlerMessage(Message msg) {
        // Each case casts msg.obj to the type its code carries, so a code must always arrive with
        // that payload type or the cast throws ClassCastException.
        super.handlerMessage(msg);
        switch (msg.what) {
            case 168:
                // The hot-server grid gets a new adapter on every 168 message, which replaces
                // whatever it showed before.
                MyGridView gridView = getActivity().findViewById(R.id.hot_server_gv);
                HotServerAdapter adapter = new HotServerAdapter(getContext());
                adapter.setData((List<HotServerResult>) msg.obj);
                adapter.setOnItemClickListener(new HotServerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        closeDialog();
                        HotServerResult result = adapter.getItem(position);
                        Intent intent = new Intent(getActivity(), GoodsScreenListActivity.class);
                        // Category 0 named "全部", together with the tapped server's id and title,
                        // opens the goods list narrowed to that server only.
                        intent.putExtra("category_id", 0);
                        intent.putExtra("category_name", "全部");
                        intent.putExtra("server_id", result.getServer_id());
                        intent.putExtra("server_name", result.getTitle());
                        startActivity(intent);
                    }
                });
                gridView.setAdapter(adapter);
                break;
            case 170:
                List<LinkedServerResult> list = (List<LinkedServerResult>) msg.obj;
                dealLinkedServer(list, false);
                break;
            case 244:
                RResult result = (RResult) msg.obj;
                // Any code other than 200 is ignored, which leaves the tiles, the notice and
                // recommendGames as they were.
                if (result.getCode() == 200) {
                    // The data field is itself JSON, and the games inside it are another JSON
                    // string, so parsing takes two steps.
                    GameRecommendAndNoticeBean data = JSON.parseObject(result.getData(), GameRecommendAndNoticeBean.class);
                    String notice = data.getNotice();
                    recommendGames = JSON.parseArray(data.getGames(), GameRecommendBean.class);
                    handleRecommendGamesAndNotice(notice, recommendGames);
                }
                break;
            case 246:
                List<ShopBannerBean> shopBannerBeans = (List<ShopBannerBean>) msg.obj;
                handleBanner(shopBannerBeans);
                break;
            case 86:
                handleList((List<RGoodsHotList>) msg.obj);
                // The loading popup shown before each list request is dismissed only here, after
                // the page has been applied.
                loading.dismiss();
        }
    }

    /**
     * Expects data to hold at least four games, because positions 0 to 3 are read unconditionally;
     * with fewer, List.get throws IndexOutOfBoundsException. notice must be non-null, since equals
     * is called on it.
     */
    private void handleRecommendGamesAndNotice(String notice, List<GameRecommendBean> data) {
        game_1_tv.setText(data.get(0).getName());
        game_2_tv.setText(data.get(1).getName());
        game_3_tv.setText(data.get(2).getName());
        game_4_tv.setText(data.get(3).getName());

        MyGlideImagerLoader.load(getContext(), data.get(0).getCover(), game_1_iv, false);
        MyGlideImagerLoader.load(getContext(), data.get(1).getCover(), game_2_iv, false);
        MyGlideImagerLoader.load(getContext(), data.get(2).getCover(), game_3_iv, false);
        MyGlideImagerLoader.load(getContext(), data.get(3).getCover(), game_4_iv, false);

        // An empty notice hides the whole notice row. Any other text shows the row with the "公告："
        // prefix.
        if (notice.equals("")) {
            getActivity().findViewById(R.id.shop_notice_ll).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.shop_notice_ll).setVisibility(View.VISIBLE);
            TextView shopNoticeTv = getActivity().findViewById(R.id.shop_notice_tv);
            shopNoticeTv.setText("公告：" + notice);
            if (messageDialog == null) {
                // This is a global setting of the dialog library, so it applies to every dialog
                // created afterwards, not only to the notice dialog.
                DialogSettings.cancelable = false;
                // The listener captures the notice passed to this call. Because this block runs
                // only while messageDialog is null, after the dialog has been opened once, later
                // replies keep the existing listener and the text it captured.
                getActivity().findViewById(R.id.show_more_notice_tv)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The shown dialog is stored so that closeDialog, onPause,
                                // onResume and onHiddenChanged can dismiss it later.
                                messageDialog = MessageDialog.show(
                                        (AppCompatActivity) getActivity(),
                                        "公告",
                                        notice)
                                        .setOkButton(new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                baseDialog.doDismiss();
                                                return false;
                                            }
                                        })
                                        .setOtherButton(new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                baseDialog.doDismiss();
                                                return false;
                                            }
                                        });
                            }
                        });
            }
        }
    }

    private void handleBanner(List<ShopBannerBean> shopBannerBeans) {
        // Covers are collected in the same order as the beans, so the position given to
        // OnBannerClick indexes shopBannerBeans directly. For example, a tap on the second image
        // reads shopBannerBeans.get(1).
        final List<String> coverArr = new ArrayList();
        for (ShopBannerBean item : shopBannerBeans) {
            coverArr.add(item.getCover());
        }
        Banner banner = (Banner) getActivity().findViewById(R.id.shop_banner);
        // Images load through ShopBannerImageLoader, which treats each entry as a String URL.
        banner.setImageLoader(new ShopBannerImageLoader());
        banner.setImages(coverArr);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                closeDialog();
                Intent goData = new Intent(getActivity(), MyWebViewActivity.class);
                goData.putExtra("web_url", shopBannerBeans.get(position).getUrl());
                goData.putExtra("web_title", shopBannerBeans.get(position).getTitle());
                startActivity(goData);
            }
        });
        // start builds the banner from the loader, images and listener set above, so it comes
        // last.
        banner.start();
    }

    /**
     * Page 1 replaces the adapter contents, and any later page is appended. For example, the first
     * reply fills the list and moves listPage to 2; a load-more then requests page 2, appends it
     * and moves listPage to 3.
     */
    private void handleList(List<RGoodsHotList> list) {
        if (listPage == 1) {
            mListAdapter.setData(list);
        } else {
            mListAdapter.addMoreItem(list);
            // An empty later page shows a toast saying there is no more data. An empty first page
            // just leaves the list empty.
            if (list.size() == 0) {
                Toast.makeText(getContext(), "亲，没有更多数据", Toast.LENGTH_SHORT).show();
            }
        }
        mListAdapter.notifyDataSetChanged();
        // Advanced after every reply, so the next load-more asks for the following page.
        listPage++;
    }

    /**
     * Rebuilds the whole server tree under tradeServerLl from list, one block per top-level item:
     * a header row with its name and a "更多" toggle, then its sub-entries. Collapsed groups show
     * only sub-entries 0 to 2; expanded groups show all of them. A toggle flips that group's flag
     * and calls this method again with the same list, so every block is rebuilt.
     */
    private void dealLinkedServer(List<LinkedServerResult> list, boolean change) {
        // Clearing first keeps repeated builds, such as the toggle rebuilds, from stacking
        // duplicate blocks.
        tradeServerLl.removeAllViews();
        LinearLayout topLl;
        // Flags are created only on the first build. Later builds reuse them by position, so they
        // rely on list having no more items than it had on that first build.
        boolean boo = moreStringArray.size() != 0;
        for (int i = 0; i < list.size(); i++) {
            if (!boo) {
                moreStringArray.add("" + i);
                moreBooleanArray.add(false);
            }
            final Context context = getContext();
            topLl = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            topLl.setOrientation(LinearLayout.VERTICAL);
            layoutParams.setMargins(0, 0, 0, 10);
            topLl.setLayoutParams(layoutParams);

            LinearLayout ll1 = new LinearLayout(context);
            ll1.setOrientation(LinearLayout.HORIZONTAL);
            ll1.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, 0, 0, 8);
            ll1.setLayoutParams(params1);
            TextView textView = new TextView(context);
            textView.setText(list.get(i).getName());
            textView.setPadding(0, 0, 0, 10);
            textView.setTextColor(Color.BLACK);
            ll1.addView(textView);

            // The empty view with weight 1 takes the free width of the header row, which pushes
            // "更多" to the right edge.
            TextView none = new TextView(context);
            none.setText("");
            LinearLayout.LayoutParams noneParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            noneParams.weight = 1;
            none.setLayoutParams(noneParams);
            ll1.addView(none);
            TextView more = new TextView(context);
            more.setText("更多");
            more.setTextSize(12);
            more.setPadding(0, 0, 0, 10);
            more.setTextColor(0xFF666666);

            final int finalPosition = i;
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag at this group's captured position, then rebuilds with the
                    // same list so the group redraws with three or with all entries.
                    moreBooleanArray.set(finalPosition, !moreBooleanArray.get(finalPosition));
                    dealLinkedServer(list, true);
                }
            });

            ll1.addView(more);

            topLl.addView(ll1);

            // The sub field holds a JSON array of the next level, parsed here into
            // LinkedServerResult items.
            List<LinkedServerResult> itemList = JSONObject.parseArray(list.get(i).getSub(), LinkedServerResult.class);

            MyGridView viewTemp = new MyGridView(context);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            lp.setMargins(20, 0, 0, 20);
            viewTemp.setLayoutParams(lp);
            viewTemp.setHorizontalSpacing(3);
            viewTemp.setVerticalSpacing(10);
            viewTemp.setNumColumns(3);
            // The adapter is built with the group's current expanded flag. A toggle makes new
            // adapters through the rebuild rather than changing this one.
            final LinkedServerAdapter listAdapter = new LinkedServerAdapter(context, moreBooleanArray.get(i));
            viewTemp.setAdapter(listAdapter);
            listAdapter.setOnItemClickListener(new LinkedServerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    Intent intent = new Intent(context, GoodsScreenListActivity.class);
                    intent.putExtra("category_id", 0);
                    intent.putExtra("category_name", "全部");
                    intent.putExtra("server_id", listAdapter.getItem(position).getServer_id());
                    intent.putExtra("server_name", listAdapter.getItem(position).getTitle());
                    // Along with the server, the launch carries the id of the top-level group as
                    // game_id.
                    intent.putExtra("game_id", list.get(finalPosition).getId());

                    context.startActivity(intent);
                }
            });
            // stays true while no server was added directly to this level's grid
            boolean noDirectServer = true;
            for (int k = 0; k < itemList.size(); k++) {
                // k <= 2 limits a collapsed group to its first three sub-entries. For example,
                // with five entries and the flag false, k = 0, 1 and 2 are shown and 3 and 4 are
                // skipped.
                if (moreBooleanArray.get(i) || k <= 2) {
                    //三层
                    if (itemList.get(k).getHas_sub().equals("1")) {
                        TextView tv2 = new TextView(context);
                        tv2.setText(itemList.get(k).getName());
                        tv2.setPadding(20, 0, 0, 10);
                        topLl.addView(tv2);

                        List<LinkedServerResult> itemList2 = JSONObject.parseArray(itemList.get(k).getSub(), LinkedServerResult.class);
                        for (int j = 0; j < itemList2.size(); j++) {
                            //四层
                            TextView tv = new TextView(context);
                            tv.setText(itemList2.get(j).getName());
                            tv.setPadding(40, 0, 0, 10);//int left, int top, int right, int bottom
                            topLl.addView(tv);
                            List<LinkedServerResult> itemList3 = JSONObject.parseArray(itemList2.get(j).getSub(), LinkedServerResult.class);
                            MyGridView gridView = new MyGridView(context);
                            RecyclerView.LayoutParams grid = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                            grid.setMargins(60, 0, 0, 20);
                            gridView.setLayoutParams(grid);
                            gridView.setHorizontalSpacing(3);
                            gridView.setVerticalSpacing(10);
                            gridView.setNumColumns(3);
                            final HotServerAdapter hotServerAdapter = new HotServerAdapter(context);
                            gridView.setAdapter(hotServerAdapter);
                            hotServerAdapter.setOnItemClickListener(new HotServerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    Intent intent = new Intent(context, GoodsScreenListActivity.class);
                                    intent.putExtra("category_id", 0);
                                    intent.putExtra("category_name", "全部");
                                    intent.putExtra("server_id", hotServerAdapter.getItem(position).getServer_id());
                                    intent.putExtra("server_name", hotServerAdapter.getItem(position).getTitle());
                                    intent.putExtra("game_id", list.get(finalPosition).getId());

                                    context.startActivity(intent);
                                }
                            });
                            // Third-level entries become HotServerResult cells with an empty
                            // count, and each entry's id is used as the server id.
                            for (int m = 0; m < itemList3.size(); m++) {
                                HotServerResult hotServerResult = new HotServerResult();
                                hotServerResult.setServer_id(itemList3.get(m).getId());
                                hotServerResult.setTitle(itemList3.get(m).getName());
                                hotServerResult.setCount("");
                                hotServerAdapter.addMore(hotServerResult);
                            }
                            // Each nested grid is added right after its label, so nested groups
                            // appear above the grid of direct servers, which is attached last.
                            topLl.addView(gridView);
                        }
                    } else {
                        // Entries without children are servers at this level and go into the
                        // group's own grid.
                        HotServerResult hotServerResult = new HotServerResult();
                        hotServerResult.setServer_id(itemList.get(k).getId());
                        hotServerResult.setTitle(itemList.get(k).getName());
                        hotServerResult.setCount("");
                        listAdapter.addMore(hotServerResult);
                        noDirectServer = false;
                    }
                }
            }
            //最后再加到主布局里
            if (!noDirectServer) {
                topLl.addView(viewTemp);
            }
            tradeServerLl.addView(topLl);
        }
    }

    private View nowView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // setSystemUiVisibility replaces all system UI flags with just the light-status-bar flag,
        // which gives dark icons on the white bar set next. defaultShow sets both again when the
        // fragment is shown.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getActivity().getWindow().setStatusBarColor(android.graphics.Color.WHITE);
        nowView = inflater.inflate(R.layout.fragment_trade, container, false);
        return nowView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters. initController finds mRecyclerView, which initUI then configures, and
        // checkNetworkConnection uses noNetworkTv, which initUI looks up.
        initController();
        initUI();
        event = this;
        checkNetworkConnection();
        // When connected, this shows loading, requests the current list page and the three other
        // data sets, and attaches the pull listeners. When offline, it records request 1 so that
        // onNetChange does all of this on reconnect; until then the pull listeners are not
        // attached either.
        if (networkConnected) {
            loading.show();
            mController.sendAsyncMessage(85, listPage, "0");
            mController.sendAsyncMessage(243);
            mController.sendAsyncMessage(245);
            mController.sendAsyncMessage(169, 0);
            refreshTrade();
        } else {
            noNetworkRequestId = 1;
        }

        TextView wantsellTv = (TextView) getActivity().findViewById(R.id.want_sell_tv);
        wantsellTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NfuApplication myApplication = (NfuApplication) getActivity().getApplication();
                // With no login result stored on the application object, the tap opens
                // LoginActivity; otherwise it opens SellFirstActivity. Both paths close the notice
                // dialog first.
                if (myApplication.mRLoginResult == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    closeDialog();
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SellFirstActivity.class);
                    closeDialog();
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化界面.
     */
    @Override
    protected void initUI() {
        Paint dividerPaint = new Paint();
        // The divider uses the inherited splitHeight as its stroke width, and showLastDivider also
        // draws one under the final item.
        dividerPaint.setStrokeWidth(splitHeight);
        dividerPaint.setColor(getResources().getColor(R.color.colorSplit));
        dividerPaint.setAntiAlias(true);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).paint(dividerPaint).showLastDivider().build());
        mListAdapter = new HotGoodsListAdapter(getContext());
        // The header is inflated with a null parent, so explicit params make it full width with a
        // wrap-content height.
        mHeader = LayoutInflater.from(getContext()).inflate(R.layout.fragment_trade_header, null);
        mHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView goodsCategoryAllTv = (TextView) mHeader.findViewById(R.id.goods_category_all_tv);
        TextView goodsCategoryOneTv = (TextView) mHeader.findViewById(R.id.goods_category_one_tv);
        TextView goodsCategoryTwoTv = (TextView) mHeader.findViewById(R.id.goods_category_two_tv);
        TextView goodsCategoryThreeTv = (TextView) mHeader.findViewById(R.id.goods_category_three_tv);
        TextView goodsCategoryFourTv = (TextView) mHeader.findViewById(R.id.goods_category_four_tv);
        // One MyClick instance serves the five header tabs and the four game tiles, and tells them
        // apart by view id.
        MyClick myClick = new MyClick(goodsCategoryAllTv);
        goodsCategoryAllTv.setOnClickListener(myClick);
        goodsCategoryOneTv.setOnClickListener(myClick);
        goodsCategoryTwoTv.setOnClickListener(myClick);
        goodsCategoryThreeTv.setOnClickListener(myClick);
        goodsCategoryFourTv.setOnClickListener(myClick);
        // The category header was inflated but never shown: it heads the hot goods list.
        mListAdapter.setHeaderView(mHeader);
        mRecyclerView.setAdapter(mListAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mListAdapter.setOnItemClickListener(new HotGoodsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                closeDialog();
                // The adapter's item id for the tapped position is passed as detail_id to open
                // that goods item.
                long id = mListAdapter.getItemId(position);
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("detail_id", id);
                startActivity(intent);
            }
        });
        // With nested scrolling off, the list scrolls with its surrounding layout instead of on
        // its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(manager);

        //选择区服的ll
        selectServerLl = (LinearLayout) getActivity().findViewById(R.id.select_server_ll);
        lastestSelectedServergv = (MyGridView) getActivity().findViewById(R.id.lastest_selected_server_gv);
        //网络状况
        noNetworkTv = (TextView) getActivity().findViewById(R.id.trade_net_not_working_tv);
        noNetworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system wireless settings screen through its action string.
                startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
            }
        });
        //获取4个游戏
        game_1_Ll = (LinearLayout) getActivity().findViewById(R.id.game_1_ll);
        game_2_Ll = (LinearLayout) getActivity().findViewById(R.id.game_2_ll);
        game_3_Ll = (LinearLayout) getActivity().findViewById(R.id.game_3_ll);
        game_4_Ll = (LinearLayout) getActivity().findViewById(R.id.game_4_ll);
        game_1_iv = (ImageView) getActivity().findViewById(R.id.game_1_iv);
        game_2_iv = (ImageView) getActivity().findViewById(R.id.game_2_iv);
        game_3_iv = (ImageView) getActivity().findViewById(R.id.game_3_iv);
        game_4_iv = (ImageView) getActivity().findViewById(R.id.game_4_iv);
        game_1_tv = (TextView) getActivity().findViewById(R.id.game_1_tv);
        game_2_tv = (TextView) getActivity().findViewById(R.id.game_2_tv);
        game_3_tv = (TextView) getActivity().findViewById(R.id.game_3_tv);
        game_4_tv = (TextView) getActivity().findViewById(R.id.game_4_tv);
        // Tiles 1 to 4 map to recommendGames positions 0 to 3 in MyClick.
        game_1_Ll.setOnClickListener(myClick);
        game_2_Ll.setOnClickListener(myClick);
        game_3_Ll.setOnClickListener(myClick);
        game_4_Ll.setOnClickListener(myClick);

        //区服显示
        tradeServerLl = (LinearLayout) getActivity().findViewById(R.id.trade_server_ll);
        // Created last in initUI. Every call that shows it runs after initUI, and handleList
        // dismisses it.
        loading = new XPopup.Builder(getActivity()).asLoading("数据加载中...");
    }

    /**
     * Handles taps on the category header and the game tiles. categoryId starts at 6 with the name
     * "账户交易", which the first tab and any unmatched id keep.
     */
    private class MyClick implements View.OnClickListener {
        private View mView;

        public MyClick(View view) {
            mView = view;
        }

        @Override
        public void onClick(View v) {
            String categoryName = "账户交易";
            boolean isGame = false;
            int game_id = 0;
            int categoryId = 6;
            switch (v.getId()) {
                case R.id.goods_category_all_tv:
                    // The "all" tab reloads page 1 in place instead of opening a screen. listPage
                    // is reset right after sending, so when the reply reaches handleList it
                    // replaces the list.
                    loading.show();
                    mController.sendAsyncMessage(85, 1, "0");
                    listPage = 1;
                    return;
                case R.id.game_1_ll:
                    isGame = true;
                    game_id = 0;
                    break;
                case R.id.game_2_ll:
                    isGame = true;
                    game_id = 1;
                    break;
                case R.id.game_3_ll:
                    isGame = true;
                    game_id = 2;
                    break;
                case R.id.game_4_ll:
                    isGame = true;
                    game_id = 3;
                    break;
                case R.id.goods_category_one_tv:
                    // The first category keeps the default id 6 and changes only the name.
                    categoryName = "账号交易";
                    break;
                case R.id.goods_category_two_tv:
                    categoryId = 2;
                    categoryName = "游戏金币";
                    break;
                case R.id.goods_category_three_tv:
                    categoryId = 1;
                    categoryName = "游戏代练";
                    break;
                case R.id.goods_category_four_tv:
                    categoryId = 4;
                    categoryName = "装备物资";
                    break;
            }
            // Runs on every path below, including a tile tap that is then ignored because
            // recommendGames is still null.
            closeDialog();
            if (isGame) {
                if (recommendGames == null) {
                    return;
                }
                // game_id here is a position from 0 to 3 in recommendGames; the id sent to
                // ShopActivity comes from the bean at that position.
                String gameId = recommendGames.get(game_id).getId();
                Intent intent = new Intent(getActivity(), ShopActivity.class);
                intent.putExtra("game_id", gameId);
                intent.putExtra("game_name", recommendGames.get(game_id).getName());
                startActivity(intent);
                return;
            }
            Intent needData = new Intent(getActivity(), GoodsScreenListActivity.class);
            needData.putExtra("category_id", categoryId);
            needData.putExtra("category_name", categoryName);
            // Empty server id and name are passed because a category tap selects no server.
            needData.putExtra("server_id", "");
            needData.putExtra("server_name", "");
            startActivity(needData);
        }
    }

    /**
     * 状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        final Resources resources = context.getResources();
        // Looks up the platform dimension "status_bar_height" by name in the "android" package. If
        // it is absent, getIdentifier returns 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    protected void initController() {
        // The list is found through the activity rather than this fragment's view, so this must
        // run once the fragment's layout is attached, as it is in onActivityCreated.
        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.trade_goods_list_rv);
        mController = new TradeController(getContext());
        // Registers this fragment as the controller's listener.
        mController.setIModeChangeListener(this);
    }

    /**
     * 利用SmartRefreshLayout实现下拉刷新，上拉加载.
     */
    public void refreshTrade() {
        // Pull-down checks the network again before reloading page 1. Pull-up reuses the last
        // known networkConnected and requests listPage, the page after the last one applied.
        RefreshLayout refreshLayout = (RefreshLayout) getActivity().findViewById(R.id.refreshLayout_trade);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {//下拉刷新
                checkNetworkConnection();
                if (networkConnected) {
                    loading.show();
                    mController.sendAsyncMessage(85, 1, "0");
                    listPage = 1;
                } else {
                    noNetworkRequestId = 2;
                }
                // finishRefresh(2000) ends the pull animation after 2000 ms whatever state the
                // request is in. The loading popup, dismissed in handleList, follows the actual
                // reply.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//上拉加载
                if (networkConnected) {
                    loading.show();
                    mController.sendAsyncMessage(85, listPage, "0");
                } else {
                    // An offline load-more records request 3, which onNetChange later sends with
                    // the listPage current at that time.
                    noNetworkRequestId = 3;
                }
                refreshLayout.finishLoadMore(2000);//加载完成
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same cleanup as closeDialog, so a notice dialog opened before leaving the screen is gone
        // on return.
        if (messageDialog != null) {
            messageDialog.doDismiss();
        }
        BaseDialog.unload();
    }

    @Override
    public void onPause() {
        // Dismisses the notice dialog before the fragment pauses, matching closeDialog.
        if (messageDialog != null) {
            messageDialog.doDismiss();
        }
        BaseDialog.unload();
        super.onPause();
    }

    private void checkNetworkConnection() {
        // networkConnected, read right after getNetworkState, decides whether the offline handling
        // below runs.
        getNetworkState();
        System.out.println("network 状态：" + networkConnected);
        if (!networkConnected) {
            // When offline, this shows the no-network bar and registers one receiver for
            // CONNECTIVITY_ACTION. The null check keeps repeated offline checks from registering a
            // second receiver, and the receiver stays registered until onDestroy.
            noNetworkTv.setVisibility(View.VISIBLE);
            System.out.println("network 状态2：" + networkConnected);
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                if (netBraodcastReceiver == null) {
                    netBraodcastReceiver = new MyNetStateBroadcastReceiver();
                    getActivity().registerReceiver(netBraodcastReceiver, filter);
                }
            } catch (Exception e) {
                // A failed registration is printed and swallowed; the no-network bar stays
                // visible.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (netBraodcastReceiver != null) {
            // The receiver is unregistered from the same activity it was registered on. It is
            // non-null only if some check found the device offline.
            getActivity().unregisterReceiver(netBraodcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only netMobile == 1 is handled. Any other value leaves networkConnected and the
        // no-network bar unchanged.
        if (netMobile == 1) {
            networkConnected = true;
            noNetworkTv.setVisibility(View.GONE);
            // The value is copied before the reset so the branches below still see which request
            // was skipped.
            int requestId = noNetworkRequestId;
            noNetworkRequestId = 0; // sent once: every receiver and every later change would send it again, doubling the list
            // Request 1 repeats the full first load from onActivityCreated, request 2 refreshes
            // page 1, and request 3 loads the current listPage.
            if (requestId == 1) {
                loading.show();
                mController.sendAsyncMessage(85, listPage, "0");
                mController.sendAsyncMessage(243);
                mController.sendAsyncMessage(245);
                mController.sendAsyncMessage(169, 0);
                refreshTrade();
            } else if (requestId == 2) {
                loading.show();
                mController.sendAsyncMessage(85, 1, "0");
                listPage = 1;
            } else if (requestId == 3) {
                loading.show();
                mController.sendAsyncMessage(85, listPage, "0");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the white bar and dark icons are set again, because
        // the fragment draws into the activity's window. Any notice dialog is then dismissed,
        // whether the fragment is being hidden or shown.
        if (!hidden) {
            defaultShow();
        }
        if (messageDialog != null) {
            messageDialog.doDismiss();
        }
        BaseDialog.unload();
    }

    public void defaultShow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getActivity().getWindow().setStatusBarColor(android.graphics.Color.WHITE);
        }
    }

    /**
     * Called before the banner, hot-server grid, tiles, tabs, goods list and sell button open
     * another screen, so no notice dialog stays up over it.
     */
    private void closeDialog() {//跳转时关闭dialog
        if (messageDialog != null) {
            messageDialog.doDismiss();
        }
        BaseDialog.unload();
    }

    /**
     * As a non-static inner class, it can use the fragment's getContext instead of the context it
     * is given. Each entry must be a String URL, which handleBanner supplies.
     */
    public class ShopBannerImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object url, ImageView imageView) {
            MyGlideImagerLoader.load(getContext(),(String) url, imageView, false);
        }
    }
}
