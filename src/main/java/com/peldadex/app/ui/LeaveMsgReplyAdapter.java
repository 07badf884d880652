/*
 * Drives a RecyclerView of replies to a leave message, using the same layout of optional header,
 * data rows, optional footer and one empty-view row when the list is empty. Each row shows the
 * sender's name, time, avatar and a content line built as sender, reply label, @recipient, colon
 * and message. Either side whose id matches the logged-in user, read from the NfuApplication login
 * result, is shown with a fixed label instead of a name. MyViewHolder turns on mention mode so the
 * @recipient part is coloured, and taps report the data index captured at bind time.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.R;
import com.peldadex.app.bean.RLeaveMsgReplyResult;
import com.peldadex.app.custom.MyGlideImagerLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LeaveMsgReplyAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder; header, footer and empty
     * get a plain holder, any other code inflates a layout.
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
     * Assigned only by the list constructor; getItemViewType reads its count when an empty view is
     * present.
     */
    private RecyclerView.Adapter mAdapter;

    private String sellerUserId = "";
    private List<RLeaveMsgReplyResult> mDatas;

    private LeaveMsgReplyAdapter.OnItemClickListener mOnItemClickListener = null;

    public LeaveMsgReplyAdapter() {

    }

    public LeaveMsgReplyAdapter(Context mContext) {
        super();
        this.mContext = mContext;

    }


    public LeaveMsgReplyAdapter(List<RLeaveMsgReplyResult> datas) {
        this.mDatas = datas;
        mAdapter = this;
    }

    public void setOnItemClickListener(LeaveMsgReplyAdapter.OnItemClickListener itemClickListener) {
        //为接口变量赋值
        this.mOnItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new LeaveMsgReplyAdapter.PublicViewHolder(mHeaderView);
        }

        // Fixed rows reuse the stored view with no inflation and are skipped when binding.
        if (viewType == ITEM_TYPE_EMPTY) {
            return new LeaveMsgReplyAdapter.PublicViewHolder(mEmptyView);
        }

        if (viewType == ITEM_TYPE_FOOTER) {
            return new LeaveMsgReplyAdapter.PublicViewHolder(mFooterView);
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        if (viewType == ITEM_TYPE_COVER_ONE) {
            view = inflater.inflate(R.layout.news_detail_recommend_item, parent, false);

        } else if (viewType == ITEM_TYPE_COVER_THREE) {
            view = inflater.inflate(R.layout.home_item_news_three_cover, parent, false);

        } else {
            // Type 0 falls through to the reply row layout that MyViewHolder reads.
            view = inflater.inflate(R.layout.goods_detail_leave_msg_reply_item, parent, false);
        }

        return new LeaveMsgReplyAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);
        // Fixed rows carry no reply data, and the MyViewHolder cast below would fail on them.
        if (viewType == ITEM_TYPE_HEADER || viewType == ITEM_TYPE_FOOTER || viewType == ITEM_TYPE_EMPTY) {

            return;
        }

        // With a header, adapter position 1 binds mDatas index 0.
        int realItemPosition = getRealItemPosition(position);
        final int finalPosition = realItemPosition;
        final LeaveMsgReplyAdapter.MyViewHolder myViewHolder = (LeaveMsgReplyAdapter.MyViewHolder) holder;

        String fromUserName = this.mDatas.get(realItemPosition).getFrom_user_name();
        String toUserName = this.mDatas.get(realItemPosition).getTo_user_name();


        // When no one is logged in the id stays "0", and the comparisons below match only ids
        // equal to that string.
        String userId = "0";
        if (NfuApplication.getInstance().mRLoginResult != null) {
            userId = NfuApplication.getInstance().mRLoginResult.getUser_id();
        }

        //设置item的contentTv
        if (this.mDatas.get(realItemPosition).getFrom_user_id().equals(userId)) {
            // Only the displayed content text changes; the data entry keeps its real names.
            fromUserName = "我";
        }

        if (this.mDatas.get(realItemPosition).getTo_user_id().equals(userId)) {
            toUserName = "我";
        }
        // For sender A replying to B with message hi, the text is A, the reply label, @B, a colon
        // and hi, and the @B part is what mention mode colours.
        String text = fromUserName + " 回复 @" + toUserName + ": " + this.mDatas.get(realItemPosition).getMsg();


        // The name line keeps the sender's real name even when the content line uses the label.
        myViewHolder.userNameTv.setText(this.mDatas.get(realItemPosition).getFrom_user_name());
        myViewHolder.contentTv.setAutoLinkText(text);


        myViewHolder.timeTv.setText(this.mDatas.get(realItemPosition).getAdd_time());


        // An empty avatar URL sets the default drawable explicitly, so a recycled holder does not
        // keep an earlier picture.
        if (!this.mDatas.get(realItemPosition).getFrom_user_avator().equals("")) {

            MyGlideImagerLoader.load(mContext, this.mDatas.get(realItemPosition).getFrom_user_avator(), myViewHolder.userAvatorIv, false);

        } else {
            myViewHolder.userAvatorIv.setImageResource(R.drawable.user_default);

        }

        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // finalPosition is the data index computed at bind time, with the header
                    // already subtracted.
                    mOnItemClickListener.onItemClick(view, finalPosition);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // With 4 replies and a header this returns 5; an empty list with only an empty view
        // returns 1.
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
        // Header owns position 0 and footer the last position; every other row is normal unless
        // the empty view applies.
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
            // The reply id string must parse as a long, or parseLong throws.
            id = Long.parseLong(mDatas.get(position).getId());
        }


        return id;
    }


    public RLeaveMsgReplyResult getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    public void setData(List<RLeaveMsgReplyResult> datas) {
        mDatas = datas;
    }

    public void addMoreItem(List<RLeaveMsgReplyResult> datas) {

        // A missing or empty list is replaced by the batch, otherwise the batch is appended;
        // neither path notifies, so the caller must.
        if (mDatas == null || mDatas.size() == 0) {
            setData(datas);
        } else {

            this.mDatas.addAll(datas);
        }


    }


    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces the header at position 0, after which getRealItemPosition shifts data rows by
        // one.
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
        public AutoLinkTextView contentTv;

        public TextView timeTv, creditTv, replyCountTv;

        public RelativeLayout replyRl;
        public CircleImageView userAvatorIv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = itemView;
            userNameTv = mItemView.findViewById(R.id.user_name_tv);
            contentTv = mItemView.findViewById(R.id.content_tv);

            timeTv = mItemView.findViewById(R.id.publish_time_tv);
            creditTv = mItemView.findViewById(R.id.credit_tv);

            replyCountTv = mItemView.findViewById(R.id.reply_count_tv);
            replyRl = mItemView.findViewById(R.id.reply_rl);
            // Mention mode colours the "@name" part of the content text. The colour is read
            // through the item view's own context.
            contentTv.addAutoLinkMode(AutoLinkMode.MODE_MENTION);
            contentTv.setMentionModeColor(mItemView.getContext().getColor(R.color.comment_user));
            userAvatorIv = mItemView.findViewById(R.id.user_avator_iv);


        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and the data index of its reply.
         */
        void onItemClick(View view, int position);
    }


}
