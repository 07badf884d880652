package com.peldadex.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.bean.RChatOrderListResult;

import java.util.List;

/**
 * Rows of the order chat list: order, last message, its time and the unread count (hidden at
 * "0"). getItemId is the order id, which the list screen opens the chat with.
 */
public class ChatOrderListAdapter extends RecyclerView.Adapter<ChatOrderListAdapter.MyViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context mContext;
    private List<RChatOrderListResult> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public ChatOrderListAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Keeps the caller's list; the caller notifies the change.
     */
    public void setData(List<RChatOrderListResult> data) {
        mDatas = data;
    }

    @Override
    public long getItemId(int position) {
        return Long.parseLong(mDatas.get(position).getId());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        RChatOrderListResult item = mDatas.get(position);
        holder.orderIdTv.setText("订单号：" + item.getId());
        holder.lastMsgTv.setText(item.getLast_msg());
        holder.chatTimeTv.setText(item.getChat_time());
        holder.notReadCountTv.setText(item.getNot_read_count());
        holder.notReadCountTv.setVisibility("0".equals(item.getNot_read_count()) ? View.GONE : View.VISIBLE);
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
        TextView orderIdTv, lastMsgTv, chatTimeTv, notReadCountTv;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            orderIdTv = itemView.findViewById(R.id.order_id_tv);
            lastMsgTv = itemView.findViewById(R.id.last_msg_tv);
            chatTimeTv = itemView.findViewById(R.id.chat_time_tv);
            notReadCountTv = itemView.findViewById(R.id.not_read_count_tv);
        }
    }
}
