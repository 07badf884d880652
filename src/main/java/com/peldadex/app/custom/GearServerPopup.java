/*
 * Builds a bottom sheet that lays out a tree of LinkedServerResult entries as indented titles and
 * three-column grids of selectable servers. Each top-level entry's sub field is parsed from JSON
 * into its children. A child whose has_sub is "1" becomes a heading, and each of its own children
 * heads a grid filled from its parsed sub list; any other child goes straight into the top-level
 * grid. Picking any grid cell writes the server id and title into the host ActivityGearCondition,
 * calls its afterSelectServer and closes the popup, so the Context must be an
 * ActivityGearCondition.
 */
package com.peldadex.app.custom;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.peldadex.app.R;
import com.peldadex.app.activity.ActivityGearCondition;
import com.peldadex.app.bean.HotServerResult;
import com.peldadex.app.bean.LinkedServerResult;
import com.peldadex.app.ui.HotServerAdapter;

import java.util.List;

public class GearServerPopup extends BottomPopupView {

    private Context mContext;
    /**
     * Top-level tree nodes, read only in initUI; the one-argument constructor leaves this null, so
     * the popup needs the two-argument constructor.
     */
    private List<LinkedServerResult> servers;

    public GearServerPopup(@NonNull Context context) {
        super(context);
    }

    public GearServerPopup(@NonNull Context context, List<LinkedServerResult> servers) {
        super(context);
        this.servers = servers;
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initUI();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.server_popup;
    }

    // 初始化UI
    private void initUI() {
        // Each top-level entry gets its own vertical LinearLayout, added to this parent in list
        // order.
        LinearLayout serverLayout = findViewById(R.id.test_parent_ll);

        for (int i = 0; i < servers.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            TextView t = new TextView(mContext);
            t.setText(servers.get(i).getName());
            // setPadding takes pixels: title rows are indented 0, 20 and 40 px by depth, the top
            // grid sits at a 20 px left margin, and deeper grids sit at 60 px.
            t.setPadding(0, 0, 0, 10);
            linearLayout.addView(t);

            TextView t1;
            // sub holds an entry's children as a JSON array string, which fastjson parses into
            // LinkedServerResult objects at each level.
            List<LinkedServerResult> l = JSONObject.parseArray(servers.get(i).getSub(), LinkedServerResult.class);
            MyGridView gridView = new MyGridView(mContext);
            RecyclerView.LayoutParams p = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            p.setMargins(20, 0, 0, 20);
            gridView.setLayoutParams(p);
            gridView.setHorizontalSpacing(3);
            gridView.setVerticalSpacing(10);
            gridView.setNumColumns(3);
            final HotServerAdapter hotServerAdapter = new HotServerAdapter(mContext);
            gridView.setAdapter(hotServerAdapter);
            // A click in this grid maps the cell's HotServerResult back to the activity: server_id
            // becomes serverId, and title becomes both serverName and the afterSelectServer
            // argument.
            hotServerAdapter.setOnItemClickListener(new HotServerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ((ActivityGearCondition) mContext).serverId = hotServerAdapter.getItem(position).getServer_id();
                    ((ActivityGearCondition) mContext).serverName = hotServerAdapter.getItem(position).getTitle();
                    ((ActivityGearCondition) mContext).afterSelectServer(hotServerAdapter.getItem(position).getTitle());
                    System.out.println("server_id: " + hotServerAdapter.getItem(position).getServer_id());
                    dismiss();
                }
            });

            // Stays true until a child without has_sub "1" is put in the top grid, so the top grid
            // is added only when it holds at least one server, and then below all the headed
            // sections.
            boolean hasLeaf = true;
            // gridView is reused below for the deeper grids, so adding it at the end added the last deeper
            // grid twice (a crash) and lost the direct servers: the top-level grid is kept here
            final MyGridView topGridView = gridView;
            for (int j = 0; j < l.size(); j++) {
                // Only the exact string "1" marks a child with nested entries; any other value
                // treats the child as a selectable server.
                if (l.get(j).getHas_sub().equals("1")) {
                    t1 = new TextView(mContext);
                    t1.setText(l.get(j).getName());
                    t1.setPadding(20, 0, 0, 10);
                    linearLayout.addView(t1);

                    TextView t2;
                    List<LinkedServerResult> l2 = JSONObject.parseArray(l.get(j).getSub(), LinkedServerResult.class);
                    for (int k = 0; k < l2.size(); k++) {
                        t2 = new TextView(mContext);
                        t2.setText(l2.get(k).getName());
                        t2.setPadding(40, 0, 0, 10);
                        linearLayout.addView(t2);

                        // Each grandchild's sub list fills a new grid with its own adapter, so
                        // each click listener reads from the grid that was tapped.
                        List<LinkedServerResult> l3 = JSONObject.parseArray(l2.get(k).getSub(), LinkedServerResult.class);
                        gridView = new MyGridView(mContext);
                        p = new RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                        p.setMargins(60, 0, 0, 20);
                        gridView.setLayoutParams(p);
                        gridView.setHorizontalSpacing(3);
                        gridView.setVerticalSpacing(10);
                        gridView.setNumColumns(3);
                        final HotServerAdapter hotServerAdapterServer = new HotServerAdapter(mContext);
                        gridView.setAdapter(hotServerAdapterServer);
                        hotServerAdapterServer.setOnItemClickListener(new HotServerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                System.out.println(2222);
                                ((ActivityGearCondition) mContext).serverId = hotServerAdapterServer.getItem(position).getServer_id();
                                ((ActivityGearCondition) mContext).serverName = hotServerAdapterServer.getItem(position).getTitle();
                                ((ActivityGearCondition) mContext).afterSelectServer(hotServerAdapterServer.getItem(position).getTitle());
                                System.out.println("server_id: " + hotServerAdapterServer.getItem(position).getServer_id());
                                System.out.println("server_name: " + hotServerAdapterServer.getItem(position).getTitle());
                                dismiss();
                            }
                        });

                        // Tree entries become HotServerResult cells, with id as server_id, name as
                        // title and an empty count.
                        for (int h = 0; h < l3.size(); h++) {
                            HotServerResult b = new HotServerResult();
                            b.setServer_id(l3.get(h).getId());
                            b.setTitle(l3.get(h).getName());
                            b.setCount("");
                            hotServerAdapterServer.addMore(b);
                        }
                        // Each grid follows its grandchild title, so titles and grids alternate in
                        // the layout.
                        linearLayout.addView(gridView);
                    }
                } else {
                    HotServerResult b = new HotServerResult();
                    b.setServer_id(l.get(j).getId());
                    b.setTitle(l.get(j).getName());
                    b.setCount("");
                    hotServerAdapter.addMore(b);
                    hasLeaf = false;
                }
            }
            if (!hasLeaf)
                linearLayout.addView(topGridView);
            serverLayout.addView(linearLayout);
        }
    }


    /**
     * Caps the sheet at 85% of the window height, truncated to int: a 1600 px window gives 1360
     * px.
     */
    @Override
    protected int getMaxHeight() {
        // 85%的全屏高
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }
}
