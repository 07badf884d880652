package com.peldadex.app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One text row per choice of a DropDownMenu list; the checked row is drawn in the accent colour.
 * It keeps the caller's list: addMore appends to that same list.
 */
public class ListDropDownAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    public void setList(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void addMore(List<String> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView == null ? new TextView(mContext) : (TextView) convertView;
        textView.setPadding(40, 30, 40, 30);
        textView.setText(mList.get(position));
        textView.setTextColor(position == checkItemPosition ? 0xFF2196F3 : 0xFF333333);
        return textView;
    }
}
