/*
 * Shows a paged goods list with a header of category tabs and opens goods detail, filtered-list,
 * login or publishing screens from taps. Pages are requested from the TradeController with message
 * 12 and the current page number, and results come back through handlerMessage as message 13.
 * listPage is shared by the first load, pull-to-refresh, load-more and the All tab: resetting it
 * to 1 makes the next result replace the list, and any other value makes it append. There is no
 * network check, so requests are always sent.
 */
package com.peldadex.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.activity.GoodsDetailActivity;
import com.peldadex.app.activity.GoodsScreenListActivity;
import com.peldadex.app.activity.LoginActivity;
import com.peldadex.app.activity.SellFirstActivity;
import com.peldadex.app.bean.RGoodsListResult;
import com.peldadex.app.controller.TradeController;
import com.peldadex.app.ui.GoodsListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class TradeFragment_bak0612 extends BaseFragment{
    private RecyclerView mRecyclerView;
    private GoodsListAdapter mListAdapter;
    private int listPage = 1;
    private View mHeader;
    private View nowView;
    @Override
    protected void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        switch (msg.what){
            case 13:
                List<RGoodsListResult> l = (List<RGoodsListResult>) msg.obj;
                handleList(l);
                break;
        }
    }

    /**
     * Page 1 replaces the adapter's data and later pages are appended. listPage then moves on by
     * one, so load-more asks for the following page.
     */
    private void handleList(List<RGoodsListResult>l){
        if (listPage==1){
            mListAdapter.setData(l);
        }else{
            mListAdapter.addMoreItem(l);
        }
        mListAdapter.notifyDataSetChanged();
        listPage++;
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        nowView =  inflater.inflate(R.layout.fragment_trade,container,false);
        return nowView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initController must come first, because it looks up mRecyclerView, which initUI then
        // configures. Both look views up through the activity.
        initController();
        initUI();

        mController.sendAsyncMessage(12,listPage);

        refresh();
        //点击跳转发布
        TextView w = getActivity().findViewById(R.id.want_sell_tv);
        w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((NfuApplication) getActivity().getApplication()).mRLoginResult==null){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), SellFirstActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initUI() {
        //分隔线
        Paint paint = new Paint();
        // Draws a thin black 0.2-pixel line between rows, and also below the last row.
        paint.setStrokeWidth(0.2f);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .paint(paint)
                .showLastDivider()
                .build());

        mListAdapter = new GoodsListAdapter(getContext());


        //添加Header
        mHeader = LayoutInflater.from(getContext()).inflate(R.layout.fragment_trade_header,null);
        // The header is inflated with a null parent, so its layout params are set by hand before
        // it is passed to the adapter as its header view.
        mHeader.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        TextView allTv = (TextView) mHeader.findViewById(R.id.goods_category_all_tv);
        TextView oneTv = (TextView) mHeader.findViewById(R.id.goods_category_one_tv);
        TextView twoTv = (TextView) mHeader.findViewById(R.id.goods_category_two_tv);
        TextView threetv = (TextView) mHeader.findViewById(R.id.goods_category_three_tv);
        TextView fourtv = (TextView) mHeader.findViewById(R.id.goods_category_four_tv);

        MyClick click = new MyClick(allTv);

        allTv.setOnClickListener(click);
        oneTv.setOnClickListener(click);
        twoTv.setOnClickListener(click);
        threetv.setOnClickListener(click);
        fourtv.setOnClickListener(click);

        mListAdapter.setHeaderView(mHeader);
        mRecyclerView.setAdapter(mListAdapter);


        LinearLayoutManager  manager=new LinearLayoutManager(getContext());

        mListAdapter.setOnItemClickListener(new GoodsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked row's item id is passed on as the detail id.
                long id = mListAdapter.getItemId(position);
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("detail_id",id);
                startActivity(intent);
            }
        });

        mRecyclerView.setLayoutManager(manager);

    }

    @Override
    protected void initController() {
        mRecyclerView = (RecyclerView)getActivity().findViewById(R.id.trade_goods_list_rv);
        mController = new TradeController(getContext());
        mController.setIModeChangeListener(this);
    }

    public void refresh(){
        // Uses the refreshLayout id from the activity's layout. A pull-to-refresh asks for page 1
        // and resets listPage so the result replaces the list.
        RefreshLayout mRefreshLayout = getActivity().findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                    mController.sendAsyncMessage(12,1);
                    listPage = 1;

                refreshlayout.finishRefresh(2000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                    // Requests the page stored in listPage, which handleList has already moved
                    // past the last page received.
                    mController.sendAsyncMessage(12,listPage);

                // Both indicators close after a fixed 2000 ms delay, whether or not a response has
                // arrived.
                refreshlayout.finishLoadMore(2000);
            }
        });
    }
    /**
     * Handles all five header tabs through one listener. The All tab reloads page 1 in place and
     * returns. Each other tab opens the filtered list screen with its own category id and name,
     * for example the three tab sends id 1 and the name 游戏代练. No server is sent.
     */
    private class MyClick implements View.OnClickListener{
        private View mView;

        public MyClick(View mView) {
            this.mView = mView;
        }

        @Override
        public void onClick(View v) {
            // These defaults are what gets sent if the tapped view matches none of the cases
            // below.
            int categoryId = 6;
            String categoryName="账户交易";
            switch (v.getId()){
                case R.id.goods_category_all_tv:
                    mController.sendAsyncMessage(12,1);
                    listPage=1;
                    return;
                case R.id.goods_category_one_tv:
                    categoryId = 6;
                    categoryName="账号交易";
                    break;
                case R.id.goods_category_two_tv:
                    categoryId = 2;
                    categoryName="游戏金币";
                    break;
                case R.id.goods_category_three_tv:
                    categoryId = 1;
                    categoryName="游戏代练";
                    break;
                case R.id.goods_category_four_tv:
                    categoryId = 4;
                    categoryName="装备物资";
                    break;
            }
            Intent intent = new Intent(getActivity(), GoodsScreenListActivity.class);
            intent.putExtra("category_id",categoryId);
            intent.putExtra("category_name",categoryName);
            startActivity(intent);
        }

    }

}
