/*
 * Builds a nested server picker for GearRoleCreateActivity from a tree of LinkedServerResult
 * entries, where each entry's children arrive as JSON text in its sub field. onCreate calls
 * initUI, which adds one vertical block per top-level entry to test_parent_ll. Each block holds a
 * title, then indented titles and three-column grids for nested groups, then a grid of the entry's
 * own direct servers. Every grid has its own HotServerAdapter filled with HotServerResult items.
 * Tapping any item writes the chosen id and title into the activity's serverId and serverName,
 * calls afterSelectServer and dismisses the popup.
 */
package com.peldadex.app.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.peldadex.app.R;
import com.peldadex.app.activity.GearRoleCreateActivity;
import com.peldadex.app.bean.HotServerResult;
import com.peldadex.app.bean.LinkedServerResult;
import com.peldadex.app.ui.HotServerAdapter;

import java.util.List;

/**
* for GearRoleCreateActivity
* 在岩/观云，北国/甘露
* -> <在岩>观云/甘露
* */
public class GearRoleServerPopup extends BottomPopupView {
    // 服务器数据
    private List<LinkedServerResult> servers;
    private Context mContext;

    /**
     * Leaves servers and mContext unset, while initUI reads servers.size(), so only the
     * two-argument constructor supplies what onCreate needs.
     */
    public GearRoleServerPopup(@NonNull Context context) {
        super(context);

    }

    /**
     * context must be a GearRoleCreateActivity, because the item click handlers cast it to write
     * the selection back.
     */
    public GearRoleServerPopup(@NonNull Context context, List<LinkedServerResult> servers) {
        super(context);
        this.servers = servers;
        mContext = context;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        initUI();
    }
    private void initUI()
    {
        // Each pass of the loop below builds one complete block and appends it here, in the order
        // of the servers list.
        LinearLayout parentLl = findViewById(R.id.test_parent_ll);

        // 根节点
        for(int i = 0; i < servers.size(); i++)
        {
            // 父布局
            LinearLayout realParent = new LinearLayout(mContext);
            LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            realParent.setOrientation(LinearLayout.VERTICAL);
            // 根-GroupName
            TextView groupName = new TextView(mContext);
            groupName.setText(servers.get(i).getName());
            // Titles are indented by left padding in pixels: 0 here, 20 for second-level names and
            // 40 for third-level names. Grids get left margins of 20 and 60, so depth is shown
            // only by indentation.
            groupName.setPadding(0, 0, 0, 10);
            realParent.addView(groupName);

            // 根->解析得到下级
            List<LinkedServerResult> levelTwoDatas = JSONObject.parseArray(servers.get(i).getSub(), LinkedServerResult.class);
            // 根->这个单个的Gridview
            MyGridView gridView = new MyGridView(mContext);
            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            );
            ((RecyclerView.LayoutParams) layoutParams).setMargins(20, 0, 0, 20);
            gridView.setLayoutParams(layoutParams);
            gridView.setHorizontalSpacing(3);
            gridView.setVerticalSpacing(10);
            // Three columns with 3 px horizontal and 10 px vertical gaps; the nested grids below
            // use the same values.
            gridView.setNumColumns(3);
            // 根->这个单个的Gridview->添加Adapter
            HotServerAdapter hotServerAdapter = new HotServerAdapter(mContext);
            gridView.setAdapter(hotServerAdapter);
            // 根->这个单个的Gridview->设置点击相关
            hotServerAdapter.setOnItemClickListener(new HotServerAdapter.OnItemClickListener() {
                // position indexes this grid's own adapter. serverId and serverName are set before
                // afterSelectServer runs, and the popup dismisses only after all three steps.
                @Override
                public void onItemClick(View v, int position) {
                    ((GearRoleCreateActivity) mContext).serverId = hotServerAdapter.getItem(position).getServer_id();
                    ((GearRoleCreateActivity) mContext).serverName = hotServerAdapter.getItem(position).getTitle();
                    ((GearRoleCreateActivity) mContext).afterSelectServer(hotServerAdapter.getItem(position).getTitle());
                    System.out.println("server_id: " + hotServerAdapter.getItem(position).getServer_id());
                    dismiss();

                }
            });
            // Starts true and is cleared when the first leaf is added, so it records whether the
            // root grid received any items.
            boolean hasNoLeaf = true;

            // 第二层
            for(int j = 0; j < levelTwoDatas.size(); j++)
            {
                // 是否为叶子
                if(!levelTwoDatas.get(j).getHas_sub().equals("1"))
                {
                    // Any has_sub value other than "1" counts as a leaf and is copied into the
                    // root grid: id becomes server_id, name becomes title, and count is left
                    // empty.
                    HotServerResult hotServerResult = new HotServerResult();
                    hotServerResult.setServer_id(levelTwoDatas.get(j).getId());
                    hotServerResult.setTitle(levelTwoDatas.get(j).getName());
                    hotServerResult.setCount("");
                    hotServerAdapter.addMore(hotServerResult);
                    hasNoLeaf = false;
                }
                else
                {
                    // 第二层->group name2
                    TextView groupName2 = new TextView(mContext);
                    // A second-level group gets no grid of its own. Only its title is shown, and
                    // its children become further titled subgroups.
                    groupName2.setText(levelTwoDatas.get(j).getName());
                    groupName2.setPadding(20, 0, 0, 10);
                    realParent.addView(groupName2);

                    // 用作第三层的数据
                    List<LinkedServerResult> levelThreeDatas = JSONObject.parseArray(levelTwoDatas.get(j).getSub(), LinkedServerResult.class);
                    // 第三
                    for(int k = 0; k < levelThreeDatas.size(); k++)
                    {
                        // 第三->group name3
                        TextView groupName3 = new TextView(mContext);
                        // Each third-level entry gets its title and its own grid. Its sub list is
                        // read as the fourth level without checking has_sub, so every fourth-level
                        // entry is treated as a selectable server.
                        groupName3.setText(levelThreeDatas.get(k).getName());
                        groupName3.setPadding(40, 0, 0, 10);
                        realParent.addView(groupName3);

                        // 用作第四层的数据
                        List<LinkedServerResult> levelFourDatas = JSONObject.parseArray(levelThreeDatas.get(k).getSub(), LinkedServerResult.class);

                        // 第三->这个单个的Gridview
                        MyGridView grandGridView = new MyGridView(mContext);
                        ViewGroup.LayoutParams grandLayoutParams = new RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT
                        );
                        ((RecyclerView.LayoutParams) grandLayoutParams).setMargins(60, 0, 0, 20);
                        grandGridView.setLayoutParams(grandLayoutParams);
                        grandGridView.setHorizontalSpacing(3);
                        grandGridView.setVerticalSpacing(10);
                        grandGridView.setNumColumns(3);
                        // 第三->这个单个的Gridview->添加Adapter
                        HotServerAdapter hotServerAdapterServer = new HotServerAdapter(mContext);
                        grandGridView.setAdapter(hotServerAdapterServer);
                        // 第三->这个单个的Gridview->设置点击相关
                        hotServerAdapterServer.setOnItemClickListener(new HotServerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // Same write-back as the root grid, but read from this subgroup's
                                // adapter. Each iteration creates and captures a new adapter, so a
                                // click always resolves against the grid that was tapped.
                                System.out.println(2222);
                                ((GearRoleCreateActivity) mContext).serverId = hotServerAdapterServer.getItem(position).getServer_id();
                                ((GearRoleCreateActivity) mContext).serverName = hotServerAdapterServer.getItem(position).getTitle();
                                ((GearRoleCreateActivity) mContext).afterSelectServer(hotServerAdapterServer.getItem(position).getTitle());
                                System.out.println("server_id: " + hotServerAdapterServer.getItem(position).getServer_id());
                                System.out.println("server_name: " + hotServerAdapterServer.getItem(position).getTitle());

                                dismiss();
                            }
                        });

                        // 第四
                        for (int h = 0; h < levelFourDatas.size(); h++)
                        {
                            HotServerResult hotServerResult = new HotServerResult();
                            hotServerResult.setServer_id(levelFourDatas.get(h).getId());
                            hotServerResult.setTitle(levelFourDatas.get(h).getName());
                            hotServerResult.setCount("");
                            hotServerAdapterServer.addMore(hotServerResult);
                        }
                        // The grid is attached only after it has been filled, directly under its
                        // third-level title, even when the fourth-level list is empty.
                        realParent.addView(grandGridView);
                    }
                }
            }
            // 有直接的服务器时才显示根的Gridview
            if(!hasNoLeaf)
            {
                // Attached last. For a block whose children are A as a leaf and B as a group
                // holding C with servers x and y, the order is root title, B, C, the grid of x and
                // y, then the grid holding A.
                realParent.addView(gridView);
            }
            parentLl.addView(realParent);
        }
    }
    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 85% of the window height; for example, a 2000 px window gives 1700 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.server_popup;
    }

}
