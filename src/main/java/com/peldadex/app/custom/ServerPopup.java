/*
 * Bottom popup that renders a server tree of up to three levels from LinkedServerResult data,
 * whose sub fields hold nested JSON arrays. Each top-level entry gets a label. Each child then
 * becomes either an indented section, when it has sub-entries, or an item in a shared grid. Within
 * a section, each grandchild gets its own label and a grid of its sub-entries. Tapping any grid
 * item opens GoodsScreenListActivity for that server and the hosting activity's game.
 */
package com.peldadex.app.custom;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.peldadex.app.R;
import com.peldadex.app.activity.GoodsScreenListActivity;
import com.peldadex.app.activity.ShopActivity;
import com.peldadex.app.bean.HotServerResult;
import com.peldadex.app.bean.LinkedServerResult;
import com.peldadex.app.ui.HotServerAdapter;

import java.util.List;

public class ServerPopup extends BottomPopupView {
    /**
     * initUI reads both this list and mContext, which only the two-argument constructor sets.
     */
    private List<LinkedServerResult> servers;
    private Context mContext;

    public ServerPopup(@NonNull Context context) {
        super(context);

    }

    public ServerPopup(@NonNull Context context, List<LinkedServerResult> servers) {
        super(context);
        this.servers = servers;
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initUI();
    }

    private void initUI() {
        LinearLayout parent_ll = findViewById(R.id.test_parent_ll);
        // Each top-level server becomes one vertical block, appended to parent_ll in list order.
        for (int i = 0; i < servers.size(); i++) {
            LinearLayout items_ll = new LinearLayout(mContext);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            items_ll.setOrientation(LinearLayout.VERTICAL);
            TextView name_tv = new TextView(mContext);
            name_tv.setText(servers.get(i).getName());
            name_tv.setPadding(0, 0, 0, 10);
            items_ll.addView(name_tv);
            // sub is parsed as a JSON array of the same type, and its entries are split below by
            // has_sub.
            List<LinkedServerResult> list = JSONObject.parseArray(servers.get(i).getSub(), LinkedServerResult.class);
            // MyGridView makes each grid measure all its rows inside the scrolling popup instead
            // of collapsing.
            MyGridView myGridView = new MyGridView(mContext);
            RecyclerView.LayoutParams myGridViewParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            // Left margins of 20 and 60, with text paddings of 0, 20 and 40, indent each level of
            // the tree.
            myGridViewParams.setMargins(20, 0, 0, 20);
            myGridView.setLayoutParams(myGridViewParams);
            myGridView.setHorizontalSpacing(3);
            myGridView.setVerticalSpacing(10);
            myGridView.setNumColumns(3);
            // Each grid has its own adapter; leaf items are appended to it with addMore as the
            // children are scanned.
            HotServerAdapter hotServerAdapter = new HotServerAdapter(mContext);
            myGridView.setAdapter(hotServerAdapter);
            hotServerAdapter.setOnItemClickListener(new HotServerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(mContext, GoodsScreenListActivity.class);
                    intent.putExtra("category_id", 0);
                    intent.putExtra("category_name", "全部");
                    intent.putExtra("server_id", hotServerAdapter.getItem(position).getServer_id());
                    intent.putExtra("server_name", hotServerAdapter.getItem(position).getTitle());
                    // The popup's context is cast to ShopActivity here, so the popup must be shown
                    // from that activity or the tap throws ClassCastException.
                    intent.putExtra("game_id", ((ShopActivity) mContext).gameId);
                    mContext.startActivity(intent);
                }
            });
            boolean have_more = false;
            for (int j = 0; j < list.size(); j++) {

                // has_sub must not be null. Only the exact string "1" marks a child with its own
                // sub-entries; any other value is treated as a leaf.
                if (list.get(j).getHas_sub().equals("1")) {
                    TextView name_tv2 = new TextView(mContext);
                    name_tv2.setText(list.get(j).getName());
                    name_tv2.setPadding(20, 0, 0, 10);
                    items_ll.addView(name_tv2);
                    List<LinkedServerResult> list2 = JSONObject.parseArray(list.get(j).getSub(), LinkedServerResult.class);
                    for (int k = 0; k < list2.size(); k++) {
                        TextView name_tv3 = new TextView(mContext);
                        name_tv3.setText(list2.get(k).getName());
                        name_tv3.setPadding(40, 0, 0, 10);
                        items_ll.addView(name_tv3);
                        // The third level's entries are shown only as grid items; their own sub
                        // fields are not read.
                        List<LinkedServerResult> list3 = JSONObject.parseArray(list2.get(k).getSub(), LinkedServerResult.class);
                        MyGridView myGridView2 = new MyGridView(mContext);
                        RecyclerView.LayoutParams myGridViewParams2 = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                        myGridViewParams2.setMargins(60, 0, 0, 20);
                        myGridView2.setLayoutParams(myGridViewParams2);
                        myGridView2.setHorizontalSpacing(3);
                        myGridView2.setVerticalSpacing(10);
                        myGridView2.setNumColumns(3);
                        HotServerAdapter hotServerAdapter2 = new HotServerAdapter(mContext);
                        myGridView2.setAdapter(hotServerAdapter2);
                        hotServerAdapter2.setOnItemClickListener(new HotServerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(mContext, GoodsScreenListActivity.class);
                                intent.putExtra("category_id", 0);
                                intent.putExtra("category_name", "全部");
                                intent.putExtra("server_id", hotServerAdapter2.getItem(position).getServer_id());
                                intent.putExtra("server_name", hotServerAdapter2.getItem(position).getTitle());
                                intent.putExtra("game_id", ((ShopActivity) mContext).gameId);
                                mContext.startActivity(intent);
                            }
                        });
                        for (int l = 0; l < list3.size(); l++) {
                            HotServerResult hotServerResult = new HotServerResult();
                            hotServerResult.setServer_id(list3.get(l).getId());
                            hotServerResult.setTitle(list3.get(l).getName());
                            hotServerResult.setCount("");
                            // Grandchildren get an empty count and no game id; the click listener
                            // takes the game from the hosting activity instead.
                            hotServerAdapter2.addMore(hotServerResult);
                        }
                        items_ll.addView(myGridView2);
                    }

                } else {
                    // Records that at least one leaf went into the shared grid, so an empty grid
                    // is never added.
                    have_more = true;
                    HotServerResult hotServerResult = new HotServerResult();
                    hotServerResult.setServer_id(list.get(j).getId());
                    hotServerResult.setTitle(list.get(j).getName());
                    hotServerResult.setCount("");
                    hotServerAdapter.addMore(hotServerResult);
                }
            }
            // The shared grid is added after all nested sections, so leaf children appear below
            // them even if listed first. Example: children [L1 leaf, N nested, L2 leaf] render as
            // N's label and grids, then one grid holding L1 and L2.
            if (have_more) {
                items_ll.addView(myGridView);
            }
            parent_ll.addView(items_ll);
        }
    }

    /**
     * Caps the popup at 85% of the window height; a 2000 px window gives 1700 px.
     */
    @Override
    protected int getMaxHeight() {
        //XPopup的getMaxWidth()和getMaxHeight()方法返回popupviewRootView的限制尺寸。如果超过这个尺寸，内容会被滚动。
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.server_popup;
    }
}
