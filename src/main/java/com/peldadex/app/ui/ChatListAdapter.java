/*
 * Shows chat messages in a RecyclerView, optionally framed by header, footer and empty-placeholder
 * views. getItemViewType gives a data row the left layout when its is_friend flag is "1" and the
 * right layout otherwise. onBindViewHolder fills a row as text for type "0" and as an image for
 * type "1", and hides both for any other type. Positions are shifted back by one whenever a header
 * is set, before mDatas is read. Image taps open an XPopup viewer that loads pictures through the
 * inner ImageLoader, and row taps report the current data index to the listener.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.peldadex.app.R;
import com.peldadex.app.bean.RChatListResult;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.io.File;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter {

    /**
     * Type codes shared by getItemViewType and onCreateViewHolder; ITEM_TYPE_FRIEND selects the
     * left layout, and other data rows use the right one.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;
    private int ITEM_TYPE_FRIEND = 6;

    // Empty, not null: the first message of a chat without history is added to it (addOneItem).
    private List<RChatListResult> mDatas = new java.util.ArrayList<>();

    /**
     * Filled from the parent's context on the first view-holder creation if no constructor set it;
     * used for Glide loads and the popup.
     */
    private Context mContext;

    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;

    /**
     * Set only by the list constructor; read in getItemViewType when an empty view exists.
     */
    private RecyclerView.Adapter mAdapter;

    public ChatListAdapter() {
    }

    public ChatListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the default empty list with the caller's list reference, so additions go into that
     * list.
     */
    public ChatListAdapter(List<RChatListResult> datas) {
        mDatas = datas;
        mAdapter = this;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private ChatListAdapter.OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(ChatListAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        if (viewType == ITEM_TYPE_HEADER) return new ChatListAdapter.PublicViewHolder(mHeaderView);
        if (viewType == ITEM_TYPE_EMPTY) return new ChatListAdapter.PublicViewHolder(mEmptyView);
        if (viewType == ITEM_TYPE_FOOTER) return new ChatListAdapter.PublicViewHolder(mFooterView);

        View inflate;
        // Set lazily so that adapters built without a context still have one when rows are bound.
        if (mContext == null) mContext = viewGroup.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext()); // 创建布局加载器

        // Friend messages use the left layout; all other data rows use the right one.
        if (viewType == ITEM_TYPE_FRIEND) {
            // 展示内容
            inflate = layoutInflater.inflate(R.layout.chat_list_item_left, viewGroup, false);
        } else {
            // 展示内容
            inflate = layoutInflater.inflate(R.layout.chat_list_item_right, viewGroup, false);
        }
        // 实例化ViewHolder
        return new ChatListAdapter.MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_HEADER) return;
        if (viewType == ITEM_TYPE_FOOTER) return;
        if (viewType == ITEM_TYPE_EMPTY) return;

        final int finalPosition = getRealItemPosition(position);

        // The type string selects the row content; equals is called on type and add_time, so a
        // null in either throws NullPointerException here.
        if (mDatas.get(finalPosition).getType().equals("0")) {
            // 向ViewHolder的TextView添加数据
            ChatListAdapter.MyViewHolder myHolder = (ChatListAdapter.MyViewHolder) viewHolder;
            myHolder.contentTv.setText(mDatas.get(finalPosition).getContent());
            // Visibility is set both ways because holders are recycled between text rows and image
            // rows.
            myHolder.contentTv.setVisibility(View.VISIBLE);
            myHolder.imageView.setVisibility(View.GONE);
            // An empty time clears the text from the holder's previous use.
            if (!mDatas.get(finalPosition).getAdd_time().equals("")) {
                myHolder.chatTimeTv.setText(mDatas.get(finalPosition).getAdd_time());
            } else {
                myHolder.chatTimeTv.setText("");
            }
        } else if (mDatas.get(finalPosition).getType().equals("1")) {
            // For type "1" rows, content holds the image location; it goes both to the thumbnail
            // loader and to the viewer.
            MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getContent(), ((MyViewHolder) viewHolder).imageView, false);
            ((MyViewHolder) viewHolder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finalPosition is captured at bind time, so the viewer shows the content of
                    // the message last bound to this holder.
                    new XPopup.Builder(mContext)
                            .asImageViewer(((MyViewHolder) viewHolder).imageView, mDatas.get(finalPosition).getContent(), new ImageLoader())
                            .show();
                }
            });
            ((MyViewHolder) viewHolder).contentTv.setVisibility(View.GONE);
            ((MyViewHolder) viewHolder).imageView.setVisibility(View.VISIBLE);
            if (!mDatas.get(finalPosition).getAdd_time().equals("")) {
                ((MyViewHolder) viewHolder).chatTimeTv.setText(mDatas.get(finalPosition).getAdd_time());
            } else {
                ((MyViewHolder) viewHolder).chatTimeTv.setText("");
            }
        } else {
            ((MyViewHolder) viewHolder).contentTv.setVisibility(View.GONE);
            ((MyViewHolder) viewHolder).imageView.setVisibility(View.GONE);
        }

        // 监听事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reads the position at click time, so rows inserted above since binding, e.g. by
                // addMoreInTopItem, do not skew the index; NO_POSITION, returned while the row is
                // being removed, is ignored.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    // Converted to a data index: with a header, adapter position 4 is reported as
                    // 3.
                    mOnItemClickListener.onItemClick(view, getRealItemPosition(adapterPosition));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 20 messages with a header give 21; an empty list with only an empty view gives
        // 1.
        int nItemCount = mDatas != null ? mDatas.size() : 0;
        if (mEmptyView != null && nItemCount == 0) {
            nItemCount++;
        }
        if (mHeaderView != null) {
            nItemCount++;
        }
        if (mFooterView != null) {
            nItemCount++;
        }
        return nItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 当item的类型为头部时
        if (mHeaderView != null && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        // 根据条件来改变item类型，这里设置的是当不为头部并且position等于item总数减去1表示为尾部
        if (mFooterView != null && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        }
        // 当为空时
        if (mEmptyView != null && mAdapter.getItemCount() == 0) {
            return ITEM_TYPE_EMPTY;
        }

        // Same header shift as getRealItemPosition, done here because the type depends on the
        // message's is_friend flag.
        int finalPosition = mHeaderView != null ? position - 1 : position;
        if (mDatas.get(finalPosition).getIs_friend().equals("1")) {
            return ITEM_TYPE_FRIEND;
        }
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position) {
        // Every position gets id 1 while a list is set, and 0 otherwise.
        return mDatas != null ? 1 : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        public ImageView imageView;
        public TextView contentTv;
        public TextView chatTimeTv;

        /**
         * A view id missing from the inflated left or right layout leaves its field null.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.msg_iv);
            contentTv = itemView.findViewById(R.id.msg_tv);
            chatTimeTv = itemView.findViewById(R.id.chat_time_tv);
            mItemView = itemView;
        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    class PublicViewHolder extends RecyclerView.ViewHolder {
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
            
        }
    }

    /**
     * Swaps the list reference without a notify call.
     */
    public void setData(List<RChatListResult> datas) {
        mDatas = datas; // 更新数据
    }

    //把请求数据加进来
    public void addMoreItem(List<RChatListResult> newDatas) {
        // Appends in place without notifying the RecyclerView.
        mDatas.addAll(newDatas);
    }
    
    public void addOneItem(RChatListResult result) {
        mDatas.add(result);
        // Redraws every row instead of announcing a single insertion.
        notifyDataSetChanged();
    }
    
    public void addMoreInTopItem(List<RChatListResult> newDatas) {
        // Prepends older messages; the insert notification starts after the header, e.g. 10
        // messages with a header are announced at positions 1 to 10.
        mDatas.addAll(0, newDatas);
        notifyItemRangeInserted(mHeaderView != null ? 1 : 0, newDatas.size());
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces the header as a new row at position 0, which shifts every message down by one.
        notifyItemInserted(0);
    }

    private int getRealItemPosition(int position) {
        return mHeaderView != null ? position - 1 : position;
    }

    class ImageLoader implements XPopupImageLoader {
        public void loadImage(int position, @NonNull String url, @NonNull ImageView imageView) {
            Glide.with(mContext).load(url).into(imageView);
        }

        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // Casts to String, since asImageViewer in onBindViewHolder is given the message
            // content string.
            Glide.with(mContext).load((String) uri).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            // Blocks the calling thread until the download finishes; any failure is logged and
            // null is returned.
            try {
                // Integer.MIN_VALUE requests the original image size
                return Glide.with(context).load(uri).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
