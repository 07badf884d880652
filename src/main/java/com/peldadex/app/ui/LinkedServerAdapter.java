/*
 * Fills a list view from HotServerResult entries, with one row per entry showing its title.
 * getView reuses a recycled row when given one and forwards taps to an optional
 * OnItemClickListener with the row's position.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldadex.app.R;
import com.peldadex.app.bean.HotServerResult;

import java.util.ArrayList;
import java.util.List;

public class LinkedServerAdapter extends BaseAdapter {

    private Context mContext;

    private boolean isShowAll = false;

    /**
     * Starts as an empty list so getCount works before setData; setData swaps in the caller's list
     * and addMore appends to whichever list is held.
     */
    private List<HotServerResult> mDatas = new ArrayList<>();


    //声明接口对象
    private OnItemClickListener mOnItemClickListener = null;

    public LinkedServerAdapter(Context mContext, boolean isShowAll) {
        super();
        this.mContext = mContext;
        this.isShowAll = isShowAll;
    }

    public void setData(List<HotServerResult> mDatas1) {
        this.mDatas = mDatas1;
    }

    public void addMore(HotServerResult datas) {
        this.mDatas.add(datas);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public HotServerResult getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        long id = 0;
        if (mDatas != null) {
            // The server id string must parse as a long, or parseLong throws.
            id = Long.parseLong(mDatas.get(position).getServer_id());
        }


        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = convertView;
        // A recycled convertView is reused as is; inflation happens only when none is supplied.
        if (view == null) {

            view = inflater.inflate(R.layout.hot_server_item, parent, false);
        }

        TextView serverNameTv = view.findViewById(R.id.server_tv);

        serverNameTv.setText(mDatas.get(position).getTitle());


        // The listener is set again on every call, so a recycled row reports the position it now
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View itemView) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(itemView, position);
                }
            }
        });

        return view;

    }


    //创建一个接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        //为接口变量赋值
        this.mOnItemClickListener = itemClickListener;
    }
}
