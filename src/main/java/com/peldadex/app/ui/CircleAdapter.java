package com.peldadex.app.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.bean.RCircleListResult;

import java.util.List;

/**
 * Rows of the community feed: author, time and the post text (HTML shown as plain text).
 */
public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.MyViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context mContext;
    private List<RCircleListResult> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public CircleAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Keeps the caller's list; the caller notifies the change.
     */
    public void setData(List<RCircleListResult> data) {
        mDatas = data;
    }

    public void addMoreItem(List<RCircleListResult> moreList) {
        mDatas.addAll(moreList);
    }

    public RCircleListResult getItem(int position) {
        return mDatas.get(position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_circle_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        RCircleListResult item = mDatas.get(position);
        holder.userNameTv.setText(item.getUser_name());
        holder.addTimeTv.setText(item.getAdd_time());
        holder.contentTv.setText(Html.fromHtml(item.getContent()));
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView userNameTv, addTimeTv, contentTv;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            userNameTv = itemView.findViewById(R.id.user_name_tv);
            addTimeTv = itemView.findViewById(R.id.add_time_tv);
            contentTv = itemView.findViewById(R.id.content_tv);
        }
    }
}
