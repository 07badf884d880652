/*
 * Builds a nested server picker in a bottom popup from a tree of LinkedServerResult entries whose
 * children arrive as JSON strings in sub, parsed with fastjson at each level. Each top-level entry
 * becomes a vertical section with a title. Children flagged has_sub "1" become subheadings whose
 * own children each get a label and a three-column grid of servers, while other children go into
 * one grid for the section. Tapping any server writes serverId and serverName on the hosting
 * ActivityGearCondition, calls afterSelectServer with the title and closes the popup.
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

public class GearTbcServerPopup extends BottomPopupView {
    /**
     * Top-level entries. Each entry's sub holds a JSON array that is parsed into further
     * LinkedServerResult items.
     */
    private List<LinkedServerResult> servers;

    private Context mContext;

    public GearTbcServerPopup(@NonNull Context context) {
	super(context);
    }

    public GearTbcServerPopup(@NonNull Context context,List<LinkedServerResult> list) {
	super(context);
	this.servers=list;
	// Later cast to ActivityGearCondition in every click handler, so the popup must be built with
	// that activity.
	mContext=context;
    }


    @Override
    protected void onCreate() {
	super.onCreate();
	initUI();
    }

    private void initUI() {

	//添加线性布局根容器
	LinearLayout linearLayout= findViewById(R.id.test_parent_ll);

	// One section per top-level entry, added to test_parent_ll in list order.
	for(int i=0;i<servers.size();i++) {
	    LinearLayout linearLayout2=new LinearLayout(mContext);
	    LinearLayout.LayoutParams sectionparams = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.MATCH_PARENT,
		    LinearLayout.LayoutParams.WRAP_CONTENT);

	    linearLayout2.setOrientation(LinearLayout.VERTICAL);

	    TextView textView2=new TextView(mContext);
	    textView2.setText(servers.get(i).getName());
	    textView2.setPadding(0,0,0,10);
	    linearLayout2.addView(textView2);

	    // Second level, parsed from this entry's sub JSON.
	    List<LinkedServerResult> list=JSONObject.parseArray(servers.get(i).getSub(),LinkedServerResult.class);
	    MyGridView myGridView=new MyGridView(mContext);
	    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
		    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
	    // A left margin of 20 and a bottom margin of 20 indent this grid under the section title;
	    // deeper grids use a left margin of 60.
	    params.setMargins(20,0, 0, 20);
	    myGridView.setLayoutParams(params);
	    myGridView.setHorizontalSpacing(3);
	    myGridView.setVerticalSpacing(10);
	    myGridView.setNumColumns(3);
	    //服务器列表适配器
	    HotServerAdapter hotServerAdapter=new HotServerAdapter(mContext);
	    //服务器列表添加Adapter
	    myGridView.setAdapter(hotServerAdapter);
	    //二级节点的服务器列表添加点击事件
	    hotServerAdapter.setOnItemClickListener(new HotServerAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View v, int position) {

		    ((ActivityGearCondition) mContext).serverId = hotServerAdapter.getItem(position).getServer_id();
		    ((ActivityGearCondition) mContext).serverName = hotServerAdapter.getItem(position).getTitle();
		    ((ActivityGearCondition) mContext).afterSelectServer(hotServerAdapter.getItem(position).getTitle());
		    System.out.println("server_id: " + hotServerAdapter.getItem(position).getServer_id());
		    dismiss();

		}
	    });
	    //标识二级节点是否拥有服务器列表
	    int directServerFlag=1;
	    // Sorts each child. has_sub "1" means it holds places with their own servers; anything
	    // else is itself a server for the section grid.
	    for(int j=0;j<list.size();j++){

		if(list.get(j).getHas_sub().equals("1")){
		    //当->是二级地点时、
		    TextView textView3=new TextView(mContext);
		    textView3.setText(list.get(j).getName());
		    textView3.setPadding(20,0,0,10);
		    linearLayout2.addView(textView3);

		    // Third level: each place gets a label padded 40 and its own grid, added right after
		    // the label.
		    List<LinkedServerResult> list2=JSONObject.parseArray(list.get(j).getSub(),LinkedServerResult.class);

		    for(int m=0;m<list2.size();m++){
			//添加三级地点名
			TextView textView4=new TextView(mContext);
			textView4.setText(list2.get(m).getName());
			textView4.setPadding(40,0,0,10);
			linearLayout2.addView(textView4);
			//添加三级地点的服务器列表
			List<LinkedServerResult> list3=JSONObject.parseArray(list2.get(m).getSub(),LinkedServerResult.class);
			MyGridView myGridView2=new MyGridView(mContext);
			RecyclerView.LayoutParams params2 = new RecyclerView.LayoutParams(
				RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
			params2.setMargins(60,0, 0, 20);
			myGridView2.setLayoutParams(params2);
			myGridView2.setHorizontalSpacing(3);
			myGridView2.setVerticalSpacing(10);
			myGridView2.setNumColumns(3);
			HotServerAdapter hotServerAdapterServer=new HotServerAdapter(mContext);

			myGridView2.setAdapter(hotServerAdapterServer);

			hotServerAdapterServer.setOnItemClickListener(new HotServerAdapter.OnItemClickListener() {
			    @Override
			    public void onItemClick(View v, int position) {
				System.out.println(2222);
				((ActivityGearCondition) mContext).serverId = hotServerAdapterServer.getItem(position).getServer_id();
				((ActivityGearCondition) mContext).serverName = hotServerAdapterServer.getItem(position).getTitle();
				((ActivityGearCondition) mContext).afterSelectServer(hotServerAdapterServer.getItem(position).getTitle());
				System.out.println("server_id: " + hotServerAdapterServer.getItem(position).getServer_id());
				System.out.println("server_name: " + hotServerAdapterServer.getItem(position).getTitle());
				dismiss();

			    }
			});
			// Copies id and name into the server_id and title the adapter shows; count is left
			// empty.
			for(int n=0;n<list3.size();n++){
			    HotServerResult hotServerResult =new HotServerResult();
			    hotServerResult.setServer_id(list3.get(n).getId());
			    hotServerResult.setTitle(list3.get(n).getName());
			    hotServerResult.setCount("");
			    hotServerAdapterServer.addMore(hotServerResult);
			}
			linearLayout2.addView(myGridView2);
		    }
		}else{
		    //服务器动态初始化
		    HotServerResult hotServerResult =new HotServerResult();
		    hotServerResult.setServer_id(list.get(j).getId());
		    hotServerResult.setTitle(list.get(j).getName());
		    hotServerResult.setCount("");
		    hotServerAdapter.addMore(hotServerResult);
		    // A flag of 0 records that the section has at least one direct server, so its grid
		    // gets added.
		    directServerFlag=0;
		}

	    }
	    //若无三级地点都为服务器，则直接添加到根容器
	    if(directServerFlag==0){
		// Added after all subheadings, so direct servers appear below the nested groups. For
		// example, children [server A, place group B] show the title, then B's labels and grids,
		// then the grid with A.
		linearLayout2.addView(myGridView);
	    }
	    linearLayout.addView(linearLayout2);
	}
    }

    @Override
    protected int getImplLayoutId() {
	return R.layout.server_popup;
    }



    @Override
    protected int getMaxHeight() {
	// Caps the popup at 85% of the window height, as in the other bottom popups.
	return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }
}
