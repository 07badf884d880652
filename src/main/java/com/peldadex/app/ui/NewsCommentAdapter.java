/*
 * Shows an article's comments in a RecyclerView, with an optional header row at position 0 and an
 * optional footer row after the last comment. getItemCount adds these extra rows to the data size,
 * getItemViewType picks header, footer, empty or normal, and onBindViewHolder maps an adapter
 * position back to a data index by subtracting one when a header is set. Each comment row shows
 * the name, like count, text, time, reply count and avatar. Tapping the like area raises the shown
 * count and passes the comment id to the hosting activity. Of the data methods, only the
 * add-to-top ones call notifyDataSetChanged themselves.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.activity.ArticleDetailActivity;
import com.peldadex.app.activity.NewsDetailActivity;
import com.peldadex.app.activity.TalentDetailWebViewActivity;
import com.peldadex.app.bean.RNewsCommentResult;
import com.peldadex.app.custom.MyGlideImagerLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and read by onCreateViewHolder and
     * onBindViewHolder; header, footer and empty rows get a PublicViewHolder, all other types a
     * MyViewHolder.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;

    private Context mContext;
    /**
     * Each non-null extra view adds one row to getItemCount; the header takes position 0 and
     * shifts every data index by one.
     */
    private View mHeaderView;
    private View mFooterView;
    /**
     * When non-null and there are no comments, it counts as one extra row shown in place of the
     * comment rows.
     */
    private View mEmptyView;

    private OnItemClickListener mOnItemClickListener = null;

    //mAdapter must be initialized
    private RecyclerView.Adapter mAdapter;

    /**
     * Comment rows in display order; with a header, the adapter position is the data index plus
     * one.
     */
    private List<RNewsCommentResult> mDatas;

    /**
     * Leaves mDatas null, so getItemCount counts only the extra rows until setData is called.
     */
    public NewsCommentAdapter(){}

    /**
     * Keeps the context used for avatar loading and for the activity cast in the like handler;
     * mDatas stays null until setData.
     */
    public NewsCommentAdapter(Context context){
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference, so addMoreItem and the add-to-top methods change that
     * same list. Only this constructor sets mAdapter. Without the Context constructor, mContext
     * is taken from the parent when the first row is created.
     */
    public NewsCommentAdapter(List<RNewsCommentResult> datas){
        mDatas = datas;
        mAdapter = this;
    }

    /**
     * define interface
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The listener receives the data index of the tapped row, not its adapter position.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context on the first created row, so the like handler always
        // has a context to cast.
        if(mContext == null)
            mContext = parent.getContext();
        // Header, empty and footer rows each reuse the single view the caller supplied, wrapped in
        // a PublicViewHolder.
        if(viewType == ITEM_TYPE_HEADER)
            return new PublicViewHolder(mHeaderView);
        if(viewType == ITEM_TYPE_EMPTY){
            return new PublicViewHolder(mEmptyView);
        }
        if(viewType == ITEM_TYPE_FOOTER)
            return new PublicViewHolder(mFooterView);

        // Every other type gets an inflated layout, and MyViewHolder needs the layout to contain
        // reply_ll, because it reads that view's background and padding at once.
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if(viewType == ITEM_TYPE_COVER_ONE){
            view = layoutInflater.inflate(R.layout.news_detail_recommend_item, parent, false);
        }else
        if(viewType == ITEM_TYPE_COVER_THREE){
            view = layoutInflater.inflate(R.layout.home_item_news_three_cover, parent, false);
        }else
            view = layoutInflater.inflate(R.layout.news_detail_comment_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        // Extra rows have no comment data, so binding stops here for them.
        int itemViewType = getItemViewType(i);
        if(itemViewType == ITEM_TYPE_HEADER || itemViewType == ITEM_TYPE_FOOTER || itemViewType == ITEM_TYPE_EMPTY)
            return;
        // Data index of this row; with a header, adapter position 3 binds mDatas.get(2). Both
        // click listeners capture it, so they report the index from the most recent bind.
        final int finalPosition = getRealItemPosition(i);
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        {
                myViewHolder.userNameTv.setText(mDatas.get(finalPosition).getUser_name());
                myViewHolder.zanTv.setText(mDatas.get(finalPosition).getZan());
                myViewHolder.commentContentTv.setText(mDatas.get(finalPosition).getContent());
                // The time is followed by a middle dot that separates it from the reply label.
                myViewHolder.commentTimeTv.setText(mDatas.get(finalPosition).getAdd_time() + "·");
                // The reply count is compared as a string. For "0", the reply area loses its
                // background and padding and shows only the label. Any other value puts back the
                // background and padding saved when the holder was made. Both branches are needed
                // because recycled holders move between rows with and without replies.
                if (mDatas.get(finalPosition).getReply_count().equals("0")) {
                    // 隐藏回复图标
                    myViewHolder.replyLl.setBackground(null);
                    myViewHolder.replyLl.setPadding(0, 0,0,0);
                    myViewHolder.replyCountTv.setText("回复");
                } else {
                    myViewHolder.replyLl.setBackground(myViewHolder.replyLlBackground);
                    myViewHolder.replyLl.setPadding(myViewHolder.replyLlPadding[0], myViewHolder.replyLlPadding[1], myViewHolder.replyLlPadding[2], myViewHolder.replyLlPadding[3]);
                    myViewHolder.replyCountTv.setText(mDatas.get(finalPosition).getReply_count() + "回复");
                }
                // getUser_avator must not be null here. An empty string shows the default image,
                // which also stops a recycled holder from keeping the previous row's avatar.
                if(!mDatas.get(finalPosition).getUser_avator().equals("")){
                    MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getUser_avator(), myViewHolder.userAvatorIv,false);
                }else {
                    myViewHolder.userAvatorIv.setImageResource(R.drawable.user_default);
                }

                // A like adds one to the number currently shown, so zanTv must hold a plain
                // integer or parseInt throws NumberFormatException. The new count lives only in
                // the view, and mDatas keeps the old value. mContext must be an
                // ArticleDetailActivity, a NewsDetailActivity or a TalentDetailWebViewActivity for the cast.
                myViewHolder.zanMiddleLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int zanCount = Integer.parseInt(((MyViewHolder)viewHolder).zanTv.getText().toString().trim()) + 1;
                        ((MyViewHolder)viewHolder).zanTv.setText(zanCount + "");
                        if (mContext instanceof NewsDetailActivity) ((NewsDetailActivity) mContext).topCommentOrReply(mDatas.get(finalPosition).getId(), true);
                        else if (mContext instanceof TalentDetailWebViewActivity) ((TalentDetailWebViewActivity) mContext).topCommentOrReply(mDatas.get(finalPosition).getId(), true);
                        else ((ArticleDetailActivity)mContext).topCommentOrReply(mDatas.get(finalPosition).getId(), true);
                    }
                });


            // Row taps pass the data index to mOnItemClickListener and do nothing when no listener
            // is set.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, finalPosition);
                    }
                }
            });
        }
    }

    /**
     * 必须重写，获取数目
     */
    @Override
    public int getItemCount() {
        // Worked counts: 5 comments with a header and a footer give 7; no comments with an empty
        // view and a header give 2.
        int shortItemCount = 0;
        if(mDatas != null)
            shortItemCount = mDatas.size();
        shortItemCount += (mEmptyView != null && shortItemCount == 0) ? 1 : 0;
        shortItemCount += mHeaderView != null ? 1 : 0;
        shortItemCount += mFooterView != null ? 1 : 0;
        return shortItemCount;
    }

    /**
     * @param position
     * @return 通过判断返回item类型的方法，绑定不同的holder
     */
    @Override
    public int getItemViewType(int position) {
        // The checks run in order: header at 0, footer at the last position, then the empty row.
        // With a header, a footer and 5 comments, position 0 is the header, 6 is the footer and 1
        // to 5 are normal rows. The empty check reads mAdapter, which only the list constructor
        // sets.
        if (mHeaderView != null && position == 0)
            return ITEM_TYPE_HEADER;
        if (mFooterView != null && position == getItemCount() - 1)
            return ITEM_TYPE_FOOTER;

        if (mEmptyView != null && mAdapter.getItemCount() == 0)
            return ITEM_TYPE_EMPTY;

        int realItemPosition = getRealItemPosition(position);

        return ITEM_TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position){
        // Parses getId as a decimal long, so ids must be numeric. The position is used as a data
        // index just as given.
        return mDatas != null ? Long.parseLong(mDatas.get(position).getId()) : 0;
    }

    /**
     * The position is a data index; the result is null while no list is set.
     */
    public RNewsCommentResult getItem(int position){
        return mDatas != null ? mDatas.get(position) : null;
    }

    /**
     * Replaces the list reference without notifying, so the caller must call a notify method
     * afterwards.
     */
    public void setData(List<RNewsCommentResult> data){
        this.mDatas = data;
    }

    /**
     * Appends to the current list, which is the caller's list when it was passed in, without
     * notifying; mDatas must be non-null.
     */
    public void addMoreItem(List<RNewsCommentResult> data){
        mDatas.addAll(data);
    }

    /**
     * With no current data, the given list itself becomes mDatas and everything is redrawn.
     * Otherwise its items go to the top and everything is redrawn too, as each row keeps the data
     * index it was bound with.
     */
    public void addOneInTopItem(List<RNewsCommentResult> data){
        if(mDatas == null || mDatas.size() == 0){
            setData(data);
            notifyDataSetChanged();
            return;
        }
        mDatas.addAll(0, data);
        notifyDataSetChanged();
    }

    /**
     * With no current data, the item is wrapped in a new ArrayList, so later inserts have a
     * growable list. Otherwise it goes to index 0 of the current list.
     */
    public void addOne2Top(RNewsCommentResult item){
        if(mDatas == null || mDatas.size() == 0){
            // A fresh list replaces any empty list the caller passed, so that caller's list no
            // longer sees later additions.
            List<RNewsCommentResult> _tmp = new ArrayList<>();
            _tmp.add(item);
            setData(_tmp);
            notifyDataSetChanged();
            return;
        }
        mDatas.add(0, item);
        /* We need to call one of the notify...() methods anytime the data set behind your adapter changes,
            otherwise your data and view objects will become out of sync.*/
        notifyDataSetChanged();
    }



    /**
     * A new header pushes every data row down by one, which notifyItemInserted(0) reports to the
     * RecyclerView.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * With a header, adapter position 1 maps to data index 0; without one, positions and indexes
     * match.
     */
    private int getRealItemPosition(int position) {
        return mHeaderView != null ? position-1 : position;
    }

    /**
     * Looks up the comment row's views once for each inflated row, so binding does no view
     * searches.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private View mItemView;
        public TextView userNameTv;
        public TextView zanTv;
        public TextView commentContentTv;
        public TextView commentTimeTv;
        public TextView replyCountTv;
        public LinearLayout zanMiddleLl;
        public LinearLayout replyLl;
        public CircleImageView userAvatorIv;
        public Drawable replyLlBackground;
        public int[] replyLlPadding;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = itemView;
            userNameTv = (TextView)itemView.findViewById(R.id.user_name_tv);
            zanTv = (TextView)itemView.findViewById(R.id.zan_count_tv);
            commentContentTv = (TextView)itemView.findViewById(R.id.comment_content_tv);
            commentTimeTv = (TextView)itemView.findViewById(R.id.comment_time_tv);
            replyCountTv = (TextView)itemView.findViewById(R.id.reply_count_tv);
            zanMiddleLl = (LinearLayout)itemView.findViewById(R.id.zan_middle_ll);
            replyLl = (LinearLayout)itemView.findViewById(R.id.reply_ll);
            // Saves reply_ll's first background and padding, so onBindViewHolder can restore them
            // after a zero-reply row cleared them.
            replyLlBackground = replyLl.getBackground();
            replyLlPadding = new int[]{replyLl.getPaddingLeft(), replyLl.getPaddingTop(), replyLl.getPaddingRight(), replyLl.getPaddingBottom()};
            userAvatorIv = (CircleImageView) itemView.findViewById(R.id.user_avator_iv);
        }

        /**
         * Returns the row view passed to the constructor.
         */
        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * 头部和footerView的ViewHolder
     */
    class PublicViewHolder extends RecyclerView.ViewHolder{
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


}
