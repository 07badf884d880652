/*
 * Supplies an AdapterView with one row per HotServerResult, each showing the item's title in
 * server_tv. The list starts empty and can be replaced by setData or grown one item at a time by
 * addMore. getView reuses a recycled row when one is passed in and reports clicks to an optional
 * listener with the row position.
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

public class HotServerAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context mContext;

    private List<HotServerResult> mDatas=new ArrayList<>();

    private OnItemClickListener mOnItemClickListener = null;

    public HotServerAdapter(Context context) {
        this.mContext=context;
    }

    /**
     * Takes the caller's list itself, which must be non-null because getCount calls size on it;
     * neither this method nor addMore notifies the view.
     */
    public void setData(List<HotServerResult> data){
        mDatas=data;
    }

    public void addMore(HotServerResult data){
        mDatas.add(data);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public HotServerResult getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // server_id must parse as a decimal long, or NumberFormatException is thrown.
        return (mDatas!=null?Long.parseLong(mDatas.get(i).getServer_id()):0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());//对item布局进行实例化
        // A recycled row is reused as it is, so the title and click listener are set again on
        // every call to overwrite the previous item's.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.hot_server_item, parent, false);
        }
        TextView serverTv=convertView.findViewById(R.id.server_tv);
        serverTv.setText(mDatas.get(position).getTitle());


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
        return convertView;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
