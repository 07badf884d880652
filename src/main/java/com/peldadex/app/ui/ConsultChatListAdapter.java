/*
 * Shows a consultation chat in a RecyclerView, with optional header, footer and empty-state rows
 * around the messages. getItemViewType picks the left-side layout when a message's is_friend is
 * "1" and the right-side layout otherwise, and onBindViewHolder fills the row by the message type
 * string: "0" and "-1" as text, "1" as an image loaded from the content URL that opens a
 * full-screen XPopup viewer on tap. Single messages are appended with addOneItem and batches
 * prepended with addMoreInTopItem, each notifying RecyclerView, while setData and addMoreItem
 * change the list silently. The inner ImageLoader gives that viewer Glide loading and file
 * download.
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
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.peldadex.app.R;
import com.peldadex.app.bean.ConsultChatListBean;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.io.File;
import java.util.List;

public class ConsultChatListAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes; ITEM_TYPE_FRIEND selects the left-side layout and every other non-extra
     * code the right-side one.
     */
    private int ITEM_TYPE_NORMAL = 0; //自己
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;
    private int ITEM_TYPE_FRIEND = 6; //朋友
    private Context mContext;
    /**
     * Set only by the list constructor, to this adapter; getItemViewType reads its count when
     * deciding on the empty view.
     */
    private RecyclerView.Adapter mAdapter;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Messages in display order, top to bottom, indexed by adapter position minus one when a
     * header is present.
     */
    private List<ConsultChatListBean> mDatas;
    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;

    public ConsultChatListAdapter() {
    }

    /**
     * Keeps the context used for Glide loads and the XPopup viewer; the list stays null, so only
     * extra views are counted.
     */
    public ConsultChatListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list itself, so later additions change that same list, and points
     * mAdapter at this adapter.
     */
    public ConsultChatListAdapter(List<ConsultChatListBean> datas) {
        mDatas = datas;
        mAdapter = this;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header, empty and footer rows each reuse their single stored view in a holder that binds
        // nothing.
        if (viewType == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        }
        if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        }
        if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        // Friend messages get the left-side layout; ITEM_TYPE_NORMAL and any other code get the
        // right-side one.
        if (viewType == ITEM_TYPE_FRIEND) {
            itemView = inflater.inflate(R.layout.item_consult_chat_list_left, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.item_consult_chat_list_right, parent, false);
        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Extra views carry no data, so binding stops here for them.
        int itemViewType = getItemViewType(position);
        if (itemViewType == ITEM_TYPE_HEADER || itemViewType == ITEM_TYPE_FOOTER || itemViewType == ITEM_TYPE_EMPTY) {
            return;
        }

        // List index captured by the click listeners; with a header, adapter position 4 maps to
        // mDatas index 3.
        final int finalPosition = getRealItemPosition(position);
        final RecyclerView.ViewHolder viewHolder = holder;
        //消息类型文字
        if (mDatas.get(finalPosition).getType().equals("0")) {
            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
            myViewHolder.contentTv.setText(mDatas.get(finalPosition).getContent());
            myViewHolder.contentTv.setVisibility(View.VISIBLE);
            // Hiding the image matters because a recycled holder may last have shown an image
            // message.
            myViewHolder.imageView.setVisibility(View.GONE);
            // An empty add_time clears the time text from the holder's previous use.
            if (!mDatas.get(finalPosition).getAdd_time().equals("")) {
                myViewHolder.chatTimeTv.setText(mDatas.get(finalPosition).getAdd_time());
            } else {
                myViewHolder.chatTimeTv.setText("");
            }
        }

        //消息类型-1,同样按文字显示
        if (mDatas.get(finalPosition).getType().equals("-1")) {
            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
            myViewHolder.contentTv.setText(mDatas.get(finalPosition).getContent());
            myViewHolder.contentTv.setVisibility(View.VISIBLE);
            myViewHolder.imageView.setVisibility(View.GONE);
            if (!mDatas.get(finalPosition).getAdd_time().equals("")) {
                myViewHolder.chatTimeTv.setText(mDatas.get(finalPosition).getAdd_time());
            } else {
                myViewHolder.chatTimeTv.setText("");
            }
        }

        //消息类型图片
        if (mDatas.get(finalPosition).getType().equals("1")) {
            //图片加载
            MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getContent(), ((MyViewHolder) viewHolder).imageView, false);
            //点击图片预览
            ((MyViewHolder) viewHolder).imageView.setOnClickListener(new View.OnClickListener() {
                // Opens XPopup's full-screen viewer, animating from this ImageView and loading the
                // content URL through the ImageLoader below.
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(mContext).asImageViewer(((MyViewHolder) viewHolder).imageView, mDatas.get(finalPosition).getContent(), new ImageLoader()).show();
                }
            });
            ((MyViewHolder) viewHolder).contentTv.setVisibility(View.GONE);
            ((MyViewHolder) viewHolder).imageView.setVisibility(View.VISIBLE);
            // An empty add_time clears any time text left from the holder's previous message.
            if (!mDatas.get(finalPosition).getAdd_time().equals("")) {
                ((MyViewHolder) viewHolder).chatTimeTv.setText(mDatas.get(finalPosition).getAdd_time());
            } else {
                ((MyViewHolder) viewHolder).chatTimeTv.setText("");
            }
        }


        //所有条目设置点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position handed to the listener is the list index, not the adapter position.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, finalPosition);
                }
            }
        });
    }

    /**
     * Called with the tapped row view and the message's list index.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // List size plus one for each extra view; the empty view counts only when there are no
        // messages. Header, footer and 10 messages give 12.
        int count = (mDatas != null) ? mDatas.size() : 0;
        if (mEmptyView != null && count == 0) {
            count++;
        }
        if (mHeaderView != null) {
            count++;
        }
        if (mFooterView != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: the header takes position 0, the footer the last position, and only
        // then is the empty case tested.
        if (mHeaderView != null && position == 0) {
            //如果是header,则第一个位置返回tpe_header
            return ITEM_TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            //如果是footer,则最后一个位置返回type_footer
            return ITEM_TYPE_FOOTER;
        }
        if (mEmptyView != null && mAdapter.getItemCount() == 0) {
            //显示空视图
            return ITEM_TYPE_EMPTY;
        }
        // Same header shift as getRealItemPosition: with a header, position 2 reads mDatas index
        // 1. getIs_friend must be non-null because equals is called on it.
        int viewPosition = (mHeaderView != null) ? position - 1 : position;
        //根据is_friend,设置不同的item type
        if (mDatas.get(viewPosition).getIs_friend().equals("1")) {
            //is_friend == 1,使用左侧布局
            return ITEM_TYPE_FRIEND;
        }
        // Any is_friend value other than "1" gives the right-side layout.
        return this.ITEM_TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position) {
        // Parses the message id string as a long, so ids must be numeric; returns 0 when no list
        // is set.
        return (mDatas != null) ? Long.parseLong(mDatas.get(position).getId()) : 0;
    }

    public void setData(List<ConsultChatListBean> datas) {
        // Swaps the list reference without notifying, so the caller has to trigger a redraw.
        mDatas = datas;
    }

    public void addMoreItem(List<ConsultChatListBean> newDatas) {
        // Appends without notifying and throws NullPointerException if no list was ever set.
        mDatas.addAll(newDatas);
    }

    public void addOneItem(ConsultChatListBean newData) {
        // Adding at index size appends at the bottom; the whole list is then redrawn and every
        // message's toString is printed to standard output on each call.
        mDatas.add(mDatas.size(), newData);
        notifyDataSetChanged();
        for (ConsultChatListBean c : mDatas) {
            System.out.println(c.toString());
        }
    }

    public void addMoreInTopItem(List<ConsultChatListBean> newDatas) {
        // Items are inserted at index 0 in their given order. The range is reported from the first
        // data position (after any header) with newDatas.size() items.
        mDatas.addAll(0, newDatas);
        notifyItemRangeInserted((mHeaderView != null) ? 1 : 0, newDatas.size());
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Every data row moves down one position; reporting an insert at 0 lets RecyclerView shift
        // the existing rows.
        notifyItemInserted(0);
    }

    //如果有头部view,实际数据显示位置比position小1
    private int getRealItemPosition(int position) {
        // With a header, adapter position 1 becomes list index 0.
        return (mHeaderView != null) ? (position - 1) : position;
    }

    /**
     * Both chat layouts are read through the same four view ids, so each must define them for the
     * casts and bindings to work.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView userAvatarView;
        public TextView contentTv;
        public TextView chatTimeTv;
        public ImageView imageView;
        private View mItemView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.consult_msg_iv);
            contentTv = (TextView) itemView.findViewById(R.id.consult_msg_tv);
            chatTimeTv = (TextView) itemView.findViewById(R.id.consult_chat_time_tv);
            userAvatarView = (ImageView) itemView.findViewById(R.id.consult_avator_civ);
            mItemView = itemView;
        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * Holder for the header, footer and empty views, which are shown as they are.
     */
    class PublicViewHolder extends RecyclerView.ViewHolder {

        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Image loading for the XPopup viewer, done with Glide against the adapter's context.
     */
    class ImageLoader implements XPopupImageLoader {

        public void loadImage(int position, @NonNull String url, @NonNull ImageView imageView) {
            Glide.with(mContext).load(url).into(imageView);
        }

        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // The uri is cast to String, so a value of any other type throws ClassCastException.
            Glide.with(mContext).load((String) uri).into(imageView);
        }

        //下载原图并返回缓存文件,失败时返回null
        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            File file = null;
            try {
                // Fetches the image at its original size; get() blocks the calling thread until
                // the download finishes or fails.
                file = Glide.with(context).load(uri).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }
    }
}
