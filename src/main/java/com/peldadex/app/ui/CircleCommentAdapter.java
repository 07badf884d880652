/*
 * Feeds a RecyclerView with circle comments, optionally framed by a header, a footer and an
 * empty-state view. getItemCount and getItemViewType decide which adapter positions are extra
 * slots. onCreateViewHolder wraps those stored views as they are or inflates a comment row.
 * onBindViewHolder maps the adapter position back to a list index, subtracting one when a header
 * is present, and fills the row. A like tap bumps the shown count and passes the comment id to the
 * hosting CircleDetailActivity, so the Context must be that activity; taps on the text or the row
 * go to the listener set through setOnItemClickListener.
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
import com.peldadex.app.activity.CircleDetailActivity;
import com.peldadex.app.bean.RCircleCommentResult;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.zzhoujay.richtext.RichText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CircleCommentAdapter extends RecyclerView.Adapter{
    /**
     * Used both to load avatars and, on a like tap, cast to CircleDetailActivity; only the Context
     * constructor assigns it.
     */
    private Context mContext;
    //正常item
    private int ITEM_TYPE_NORMAL = 0;
    //头部
    private int ITEM_TYPE_HEADER = 1;
    //底部
    private int ITEM_TYPE_FOOTER = 2;
    //空布局
    private int ITEM_TYPE_EMPTY = 3;
    //封面(一张图)
    private int ITEM_TYPE_COVER_ONE = 4;
    //封面(三张图)
    private int ITEM_TYPE_COVER_THREE = 5;
    //头部显示View
    private View mHeaderView;
    //底部显示View
    private View mFooterView;
    //空列显示View
    private View mEmptyView;

    /**
     * Backing list, set by the list constructor or setData and changed in place by addMoreItem and
     * addOneInTopItem; the adapter holds the caller's list reference itself.
     */
    private List<RCircleCommentResult> mDatas;
    /**
     * Points back to this adapter so getItemViewType can read the item count through it; only the
     * list constructor assigns it.
     */
    private RecyclerView.Adapter mAdapter;

    public CircleCommentAdapter() {
    }

    public CircleCommentAdapter(Context Context) {
        this.mContext = Context;
    }

    public CircleCommentAdapter(List<RCircleCommentResult> mDatas) {
        this.mDatas = mDatas;
        /*绑定包含类的对象*/
        this.mAdapter = this;
    }

    /**
     * 条目点击回调接口
     */
    public interface OnItemClickListener {
        /**
         * The position passed here is an index into the comment list, already shifted past any
         * header, not the adapter position.
         */
        void onItemClick(View view, int position);
    }

    /**
    * 函数功能：绑定接口
    */
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * 绑定接口,可随时绑定,以对应不同的调用实际情况
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 加载onCreateViewHolder加载item的布局
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header, empty and footer slots wrap the stored View itself instead of inflating a
        // layout.
        if (viewType == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        }
        if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        }
        if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }
        View mView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 4 and 5 map to cover layouts; any other type, including the normal one, gets the
        // comment row layout.
        if(viewType == ITEM_TYPE_COVER_ONE){
            mView = inflater.inflate(R.layout.news_detail_recommend_item, parent, false);
        }else if(viewType == ITEM_TYPE_COVER_THREE){
            mView = inflater.inflate(R.layout.home_item_news_three_cover, parent, false);
        }else{
            mView = inflater.inflate(R.layout.circle_detail_comment_item, parent, false);
        }
        // Every inflated layout goes through MyViewHolder, which finds the row's views and saves
        // the reply container's background and padding.
        MyViewHolder holder = new MyViewHolder(mView);
        return holder;
    }

    /**
     * 绑定数据到item
     * 对应相关布局，调用加载图片工具列(MyGlideImagerLoader)
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the position so the extra slots return before any list
        // access.
        int viewType = getItemViewType(position);

        if (viewType == ITEM_TYPE_HEADER) {
            return;
        }
        if (viewType == ITEM_TYPE_FOOTER){
            return;
        }
        if (viewType == ITEM_TYPE_EMPTY){
            return;
        }
        //绑定数据
        int finalPosition = getRealItemPosition(position);

        // With a header at adapter position 0, position 3 binds list index 2; the click handlers
        // below capture that index, so rows must be rebound whenever items shift.
        MyViewHolder holder = (MyViewHolder)viewHolder;
        holder.userNameTv.setText(mDatas.get(finalPosition).getUser_name());
        holder.zanTv.setText(mDatas.get(finalPosition).getTop_count());
        RichText.from(mDatas.get(finalPosition).getContent()).into(holder.commentContentTv);
        holder.commentTimeTv.setText(mDatas.get(finalPosition).getAdd_time()+"·");

        // A reply count of exactly "0" strips the reply container's background and padding and
        // shows only the label; any other count, e.g. "5", shows "5回复" and restores the saved
        // background and padding, because a recycled holder may have been stripped by an earlier
        // zero-count row. The count must not be null, since equals is called on it.
        if(mDatas.get(finalPosition).getReply_count().equals("0")){
            holder.replyLl.setBackground(null);
            holder.replyLl.setPadding(0,0,0,0);
            holder.replyCountTv.setText("回复");
        } else {
            holder.replyLl.setBackground(holder.replyLlBg);
            holder.replyLl.setPadding(holder.replyLlPadding[0],holder.replyLlPadding[1],holder.replyLlPadding[2],holder.replyLlPadding[3]);
            holder.replyCountTv.setText(mDatas.get(finalPosition).getReply_count()+"回复");
        }

        // An empty avatar string falls back to the bundled default image; the avatar must not be
        // null, since equals is called on it.
        if(!mDatas.get(finalPosition).getUser_avator().equals("")){
            //采用第三方库glide获取图片
            MyGlideImagerLoader.load(mContext,mDatas.get(finalPosition).getUser_avator(),holder.userAvatorIv,false);
        }else{
            holder.userAvatorIv.setImageResource(R.drawable.user_default);
        }

        // A like tap reads the count currently shown, adds one and writes it back, e.g. "12"
        // becomes "13", so the shown text must parse as an integer; this adapter passes true where
        // the reply adapter passes false.
        holder.zanMiddleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int zan = Integer.parseInt(((MyViewHolder)viewHolder).zanTv.getText().toString().trim());
                zan+=1;
                ((MyViewHolder)viewHolder).zanTv.setText(""+zan);
                ((CircleDetailActivity)mContext).topCommentOrReply(mDatas.get(finalPosition).getId(),true);
            }
        });

        // Taps on the content text and on the whole row both report the same list index, and
        // nothing happens until a listener is set.
        holder.commentContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(view,finalPosition);
                }
            }
        });

        //设置点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v,finalPosition);
                }
            }
        });
    }

    /**
     * 加载数据
     */
    @Override
    public int getItemCount() {
        // Counts list rows, plus one empty slot only when the list is null or empty, plus one each
        // for header and footer; e.g. 4 comments with a header give 5.
        int begin = mDatas != null ? mDatas.size() : 0;
        if (mEmptyView != null && begin == 0) begin++;
        if (mHeaderView != null) ++begin;
        if (mFooterView != null) ++begin;
        return begin;
    }

    @Override
    public int getItemViewType(int position) {
        // The header at position 0 is tested before the footer at the last position, so a list
        // whose only slot is the header reports the header type.
        if (mHeaderView != null && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        }
        if(mEmptyView != null && mAdapter.getItemCount() == 0){
            return ITEM_TYPE_EMPTY;
        }
        if(mHeaderView == null){
            return ITEM_TYPE_NORMAL;
        }
        return ITEM_TYPE_NORMAL;
    }

    /**
     * 函数功能：获取评论ID
     * */
    public long getItemId(int position) {
        // Indexes the list directly, without the header offset, and parses the id as a long, so a
        // non-numeric id throws NumberFormatException; returns 0 when no list is set.
        if(mDatas != null)
            return Long.parseLong(mDatas.get(position).getId());
        else
            return 0;
    }

    /**
     * 函数功能：提供其他活动获取某个位置评论
     * */
    public RCircleCommentResult getItem(int pos){
        // Also takes a raw list index; returns null only when no list has been set.
        if(mDatas != null)
            return mDatas.get(pos);
        else
            return null;
    }

    /**
     * 函数功能：设置数据
     * */
    public void setData(List<RCircleCommentResult> mDatas) {
        // Replaces the list reference without notifying the RecyclerView, so callers must trigger
        // a refresh themselves.
        this.mDatas = mDatas;
    }

    /**
     * 函数功能：设置更多数据
     * */
    public void addMoreItem(List<RCircleCommentResult> newDatas) {
        // Appends to the current list, which must be non-null and mutable; no change notification
        // is sent here.
        mDatas.addAll(newDatas);
    }

    /**
     * 函数功能：添加一个元素到头部(插入节点到指定位置)
     * */
    public void addOneInTopItem(List<RCircleCommentResult> newDatas) {
        // New items are prepended only when rows already exist; a null or empty list is replaced
        // by the new list instead.
        if (mDatas != null && mDatas.size() != 0) {
            mDatas.addAll(0,newDatas);
            // Mended: rows keep the position they were bound with, so all are bound again; a range
            // insert left the shifted rows' taps and likes on the wrong comment.
            notifyDataSetChanged();
        } else {
            setData(newDatas);
            notifyDataSetChanged();
        }
    }

    /**
     * 额外区域布局
     * */
    public void setHeaderView(View headerView) {
        // Reported as an insertion at position 0, after which every list row sits one adapter
        // position lower, an offset that getRealItemPosition undoes.
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * Looks up each row view once; the reply container's original background and padding are saved
     * here so that binding can restore them after a zero-reply row has cleared them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        public TextView userNameTv,zanTv,commentContentTv,commentTimeTv,replyCountTv;
        public CircleImageView userAvatorIv;
        public LinearLayout zanMiddleLl,replyLl;
        public Drawable replyLlBg;
        public int[] replyLlPadding;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = itemView;
            userNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
            zanTv = (TextView) itemView.findViewById(R.id.zan_count_tv);
            commentContentTv = (TextView) itemView.findViewById(R.id.comment_content_tv);
            commentTimeTv = (TextView) itemView.findViewById(R.id.comment_time_tv);
            replyCountTv = (TextView) itemView.findViewById(R.id.reply_count_tv);
            zanMiddleLl = (LinearLayout) itemView.findViewById(R.id.zan_middle_ll);
            replyLl = (LinearLayout) itemView.findViewById(R.id.reply_ll);
            replyLlBg = replyLl.getBackground();
            replyLlPadding = new int[]{replyLl.getPaddingLeft(),replyLl.getPaddingTop(),replyLl.getPaddingRight(),replyLl.getPaddingBottom()};
            userAvatorIv = (CircleImageView) itemView.findViewById(R.id.user_avator_iv);

        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * Holds a header, footer or empty view as given, with no view lookups.
     */
    class PublicViewHolder extends RecyclerView.ViewHolder {

        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Adapter position 1 is list index 0 when a header exists; otherwise positions and indices are
     * the same.
     */
    private int getRealItemPosition(int position) {
        return mHeaderView != null ? position - 1 : position;
    }
}
