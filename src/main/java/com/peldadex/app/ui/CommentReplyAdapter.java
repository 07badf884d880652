/*
 * Feeds a RecyclerView with comment replies, optionally framed by a header, footer and empty-state
 * view. getItemCount and getItemViewType decide which positions belong to those extra views,
 * onCreateViewHolder wraps them in a bare holder or inflates a reply row, and onBindViewHolder
 * fills only reply rows, shifting the position down by one when a header is set. A reply row shows
 * name, like count, time, avatar and content, and a reply to another comment gets the quoted
 * parent appended. Tapping the like area raises the shown count and sends the reply id to
 * CommentReplyActivity.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.peldadex.app.R;
import com.peldadex.app.activity.CommentReplyActivity;
import com.peldadex.app.bean.RCommentReplyResult;
import com.peldadex.app.custom.MyGlideImagerLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentReplyAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder; header, footer and empty
     * map to stored views, while every other code picks an inflated layout.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;
    private Context mContext;
    /**
     * Set only by the list constructor, to this adapter itself; getItemViewType reads its item
     * count when deciding on the empty view.
     */
    private RecyclerView.Adapter mAdapter;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Reply list, indexed by adapter position minus one when a header is present.
     */
    private List<RCommentReplyResult> mDatas;
    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;

    public CommentReplyAdapter() {
    }

    /**
     * Keeps the context used for avatar loading and cast to CommentReplyActivity on like taps; the
     * list stays null, so getItemCount counts only extra views.
     */
    public CommentReplyAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list itself, so later addAll calls change that same list, and points
     * mAdapter at this adapter.
     */
    public CommentReplyAdapter(List<RCommentReplyResult> datas) {
        mDatas = datas;
        mAdapter = this;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header, empty and footer rows each reuse their single stored view, wrapped in a holder
        // that binds nothing.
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
        // Any other code, including ITEM_TYPE_NORMAL, falls through to the reply row layout.
        if (viewType == ITEM_TYPE_COVER_ONE) {
            itemView = inflater.inflate(R.layout.news_detail_recommend_item, parent, false);
        } else if (viewType == ITEM_TYPE_COVER_THREE) {
            itemView = inflater.inflate(R.layout.home_item_news_three_cover, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.news_detail_comment_reply_item, parent, false);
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

        // List index captured by both click listeners below; with a header, adapter position 3
        // maps to mDatas index 2.
        final int finalPosition = getRealItemPosition(position);
        final RecyclerView.ViewHolder viewHolder = holder;
        MyViewHolder myViewHolder1 = (MyViewHolder) viewHolder;

        myViewHolder1.userNameTv.setText(mDatas.get(finalPosition).getSend_user_name());
        // The like count is shown as text; the like handler later parses this text back to an int.
        myViewHolder1.zanTv.setText(mDatas.get(finalPosition).getZan());
        // The time is followed by a "·" separator.
        myViewHolder1.timeTv.setText(mDatas.get(finalPosition).getAdd_time() + "·");
        String content = mDatas.get(finalPosition).getContent();

        //当parent_id>0,进行内容拼接
        if (Integer.parseInt(mDatas.get(finalPosition).getParent_id()) > 0) {
            content = content + "  // @" + mDatas.get(finalPosition).getTo_user_name() + ": " + mDatas.get(finalPosition).getParent_content();
        }

        myViewHolder1.contentTv.setAutoLinkText(content);

        // equals is called on the avatar value, so it must be non-null; an empty string shows the
        // bundled default avatar instead of a Glide load.
        if (!mDatas.get(finalPosition).getUser_avator().equals("")) {
            MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getUser_avator(), myViewHolder1.userAvatorIv, false);
        } else {
            myViewHolder1.userAvatorIv.setImageResource(R.drawable.user_default);
        }

        // The listener is replaced on each bind, so a recycled holder always acts on the reply it
        // currently shows.
        myViewHolder1.zanMiddleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评论点赞

                //点赞+1,view数据更新
                int zanCount = Integer.parseInt(((MyViewHolder) viewHolder).zanTv.getText().toString().trim());
                // The count comes from the TextView, not the data item, so repeated taps go 5, 6,
                // 7; the item's zan value stays as it was. The reply id is then passed to
                // topCommentOrReply with false, which requires mContext to be a
                // CommentReplyActivity.
                zanCount++;
                ((MyViewHolder) viewHolder).zanTv.setText("" + zanCount);

                ((CommentReplyActivity) mContext).topCommentOrReply(mDatas.get(finalPosition).getId(), false);
            }
        });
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

    @Override
    public int getItemCount() {
        // List size plus one for each extra view; the empty view counts only when the list is
        // empty. Header, footer and 4 replies give 6; header and empty view with no replies give
        // 2.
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
        return this.ITEM_TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position) {
        // Parses the item's id string as a long, so ids must be numeric; returns 0 when no list is
        // set.
        return (mDatas != null) ? Long.parseLong(mDatas.get(position).getId()) : 0;
    }

    public RCommentReplyResult getItem(int position) {
        // Takes a list index and returns null when no list is set.
        return (mDatas != null) ? mDatas.get(position) : null;
    }

    public void setData(List<RCommentReplyResult> datas) {
        // Swaps the list reference without notifying, so the caller has to trigger a redraw.
        mDatas = datas;
    }

    public void addMoreItem(List<RCommentReplyResult> newDatas) {
        // Appends without notifying and throws NullPointerException if no list was ever set.
        mDatas.addAll(newDatas);
    }

    /**
     * A null or empty list is replaced outright with a full refresh. Otherwise the new items go to
     * the front, with a full refresh too: each row keeps the data index it was bound with.
     */
    public void addOneInTopItem(List<RCommentReplyResult> newDatas) {
        if (mDatas == null || mDatas.size() == 0) {
            setData(newDatas);
            notifyDataSetChanged();
        } else {
            // New items keep their given order ahead of the old ones: [a, b] plus [x, y] gives [x,
            // y, a, b].
            mDatas.addAll(0, newDatas);
            notifyDataSetChanged();
        }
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
     * Called with the tapped row view and the reply's list index.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView userNameTv;
        public TextView zanTv;
        public AutoLinkTextView contentTv;
        public TextView timeTv;
        public CircleImageView userAvatorIv;
        public LinearLayout zanMiddleLl;
        private View mItemView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = itemView;
            userNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
            zanTv = (TextView) itemView.findViewById(R.id.zan_count_tv);
            contentTv = (AutoLinkTextView) itemView.findViewById(R.id.content_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            // @mentions get the comment_user color, read from the item view's own context.
            contentTv.addAutoLinkMode(AutoLinkMode.MODE_MENTION);
            contentTv.setMentionModeColor(itemView.getContext().getColor(R.color.comment_user));
            zanMiddleLl = (LinearLayout) itemView.findViewById(R.id.zan_middle_ll);
            userAvatorIv = (CircleImageView) itemView.findViewById(R.id.user_avator_iv);
        }

        /**
         * Returns the row's root view as passed to the constructor.
         */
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


}
