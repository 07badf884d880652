/*
 * Drives a RecyclerView of leave messages, each row showing the author's name, credit score, text,
 * time, reply count and avatar. getItemCount and getItemViewType lay positions out as an optional
 * header at 0, then the data rows, then an optional footer at the end, with one empty-view row
 * standing in for an empty list. onCreateViewHolder turns those types into a plain holder for
 * fixed rows or a MyViewHolder for message rows. onBindViewHolder maps the adapter position back
 * to an mDatas index before filling the row, and taps reach the OnItemClickListener with that same
 * data index.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.bean.RLeaveMsgResult;
import com.peldadex.app.custom.MyGlideImagerLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LeaveMsgAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; header,
     * footer and empty codes get a plain holder, any other code inflates a layout.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;

    private Context mContext;
    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;
    /**
     * Set to this adapter only by the list constructor; getItemViewType reads its item count
     * whenever an empty view is present.
     */
    private RecyclerView.Adapter mAdapter;

    private String sellerUserId = "";
    private List<RLeaveMsgResult> mDatas;

    private OnItemClickListener mOnItemClickListener = null;

    public LeaveMsgAdapter() {

    }

    public LeaveMsgAdapter(Context mContext) {
        super();
        this.mContext = mContext;

    }

    public LeaveMsgAdapter(Context mContext, String sellerUserId) {
        super();
        this.mContext = mContext;
        this.sellerUserId = sellerUserId;

    }

    public LeaveMsgAdapter(List<RLeaveMsgResult> datas) {
        this.mDatas = datas;
        mAdapter = this;
    }

    public void setOnItemClickListener(LeaveMsgAdapter.OnItemClickListener itemClickListener) {
        //为接口变量赋值
        this.mOnItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header, empty and footer rows wrap the stored view as is, with no inflation, and
        // onBindViewHolder leaves them untouched.
        if (viewType == ITEM_TYPE_HEADER) {
            return new LeaveMsgAdapter.PublicViewHolder(mHeaderView);
        }

        if (viewType == ITEM_TYPE_EMPTY) {
            return new LeaveMsgAdapter.PublicViewHolder(mEmptyView);
        }

        if (viewType == ITEM_TYPE_FOOTER) {
            return new LeaveMsgAdapter.PublicViewHolder(mFooterView);
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        if (viewType == ITEM_TYPE_COVER_ONE) {
            view = inflater.inflate(R.layout.news_detail_recommend_item, parent, false);

        } else if (viewType == ITEM_TYPE_COVER_THREE) {
            view = inflater.inflate(R.layout.home_item_news_three_cover, parent, false);

        } else {
            // The normal type 0 lands here and uses the leave-message row layout whose ids
            // MyViewHolder looks up.
            view = inflater.inflate(R.layout.goods_detail_leave_msg_item, parent, false);
        }

        return new LeaveMsgAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);
        // Fixed rows have no data to bind, and the MyViewHolder cast below would fail on their
        // PublicViewHolder.
        if (viewType == ITEM_TYPE_HEADER || viewType == ITEM_TYPE_FOOTER || viewType == ITEM_TYPE_EMPTY) {

            return;
        }

        // Shift past the header: with a header, adapter position 3 binds mDatas index 2.
        int realItemPosition = getRealItemPosition(position);
        final int finalPosition = realItemPosition;
        final LeaveMsgAdapter.MyViewHolder myViewHolder = (LeaveMsgAdapter.MyViewHolder) holder;

        myViewHolder.userNameTv.setText(this.mDatas.get(realItemPosition).getUser_name());

        myViewHolder.creditTv.setText("交易信用 | " + this.mDatas.get(realItemPosition).getCredit_score());

        myViewHolder.contentTv.setText(this.mDatas.get(realItemPosition).getMsg());

        myViewHolder.timeTv.setText(this.mDatas.get(realItemPosition).getAdd_time());

        // The reply count arrives as text and must be a whole number, since parseInt throws on
        // anything else.
        int replyCount = Integer.parseInt(this.mDatas.get(realItemPosition).getReply_count());
        if (replyCount > 0) {
            // Holders are recycled, so the reply box's original background and padding, captured
            // in the constructor, are put back after a zero-count bind may have cleared them.
            myViewHolder.replyLl.setBackground(myViewHolder.replyLlBackground);
            myViewHolder.replyLl.setPadding(myViewHolder.replyLlPaddingLeft, myViewHolder.replyLlPaddingTop,
                    myViewHolder.replyLlPaddingRight, myViewHolder.replyLlPaddingBottom);
            myViewHolder.replyCountTv.setText(this.mDatas.get(realItemPosition).getReply_count() + "回复");
        } else {
            // With no replies the box drops its background and padding and shows only the label
            // without a number.
            myViewHolder.replyLl.setBackground(null);
            myViewHolder.replyLl.setPadding(0, 0, 0, 0);
            myViewHolder.replyCountTv.setText("回复");
        }


        // An empty avatar URL sets the default drawable explicitly, so a recycled holder does not
        // keep the previous user's picture.
        if (!this.mDatas.get(realItemPosition).getUser_avator().equals("")) {

            MyGlideImagerLoader.load(mContext, this.mDatas.get(realItemPosition).getUser_avator(), myViewHolder.userAvatorIv, false);

        } else {
            myViewHolder.userAvatorIv.setImageResource(R.drawable.user_default);

        }

        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not bind time, so rows shifted by a later
                // insert at the top report their current index; NO_POSITION means the holder no
                // longer maps to a row.
                int adapterPosition = myViewHolder.getAdapterPosition();
                if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(view, getRealItemPosition(adapterPosition));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // With 3 messages, a header and a footer this returns 5; an empty list with an empty view
        // and a header returns 2.
        int count = (mDatas == null ? 0 : mDatas.size());
        if (mEmptyView != null && count == 0) {
            count++;
        }

        if (null != mHeaderView) {
            count++;
        }
        if (null != mFooterView) {
            count++;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Header owns position 0 and footer the last one; with 3 messages plus both, positions 1
        // to 3 are normal rows.
        if (null != mHeaderView && position == 0) {
            return ITEM_TYPE_HEADER;
        }

        if (null != mFooterView && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        }

        if (mEmptyView != null && mAdapter.getItemCount() == 0) {
            return ITEM_TYPE_EMPTY;
        }

        return ITEM_TYPE_NORMAL;

    }

    @Override
    public long getItemId(int position) {

        long id = 0;
        if (mDatas != null) {
            // The message id string must parse as a long, or parseLong throws.
            id = Long.parseLong(mDatas.get(position).getId());
        }


        return id;
    }


    public RLeaveMsgResult getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    public void setData(List<RLeaveMsgResult> datas) {
        mDatas = datas;
    }

    /**
     * Appends to the held list, so mDatas must already be set; no change is announced, so the
     * caller has to notify.
     */
    public void addMoreItem(List<RLeaveMsgResult> datas) {

        mDatas.addAll(datas);
    }

    /**
     * A missing or empty list is replaced with a full refresh. Otherwise the batch goes in at
     * index 0 and is announced as a range, e.g. 2 new items give positions 0 and 1 (1 and 2 with a header).
     */
    public void addOneInTopItem(List<RLeaveMsgResult> datas) {
        //判断lists是否为空
        if (mDatas == null || mDatas.size() == 0) {
            setData(datas);
            notifyDataSetChanged();
        } else {
            //加入顶部的数据
            this.mDatas.addAll(0, datas);

            //刷新插入的数据
            notifyItemRangeInserted(null != mHeaderView ? 1 : 0, datas.size());
        }

    }


    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces the header as a new row at position 0; getRealItemPosition then shifts every
        // data row by one.
        notifyItemInserted(0);
    }

    private int getRealItemPosition(int position) {
        return null != mHeaderView ? position - 1 : position;
    }

    class PublicViewHolder extends RecyclerView.ViewHolder {

        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private View mItemView;
        public TextView userNameTv;
        public TextView contentTv;

        public TextView timeTv, creditTv, replyCountTv;

        public RelativeLayout replyRl;
        public LinearLayout replyLl;
        public CircleImageView userAvatorIv;

        /**
         * Original background and padding of the reply box, kept so onBindViewHolder can restore
         * them after clearing them for rows with no replies.
         */
        private Drawable replyLlBackground;
        private int replyLlPaddingLeft, replyLlPaddingTop, replyLlPaddingRight, replyLlPaddingBottom;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = itemView;
            userNameTv = mItemView.findViewById(R.id.user_name_tv);
            contentTv = mItemView.findViewById(R.id.content_tv);

            timeTv = mItemView.findViewById(R.id.publish_time_tv);
            creditTv = mItemView.findViewById(R.id.credit_tv);

            replyCountTv = mItemView.findViewById(R.id.reply_count_tv);
            replyRl = mItemView.findViewById(R.id.reply_rl);
            replyLl = mItemView.findViewById(R.id.reply_ll);
            userAvatorIv = mItemView.findViewById(R.id.user_avator_iv);
            // findViewById returns null when the inflated layout has no such id, and then nothing
            // is captured.
            if (replyLl != null) {
                replyLlBackground = replyLl.getBackground();
                replyLlPaddingLeft = replyLl.getPaddingLeft();
                replyLlPaddingTop = replyLl.getPaddingTop();
                replyLlPaddingRight = replyLl.getPaddingRight();
                replyLlPaddingBottom = replyLl.getPaddingBottom();
            }


        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * Receives the tapped row view and its index in mDatas, header excluded.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
