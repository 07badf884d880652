/*
 * Feeds a RecyclerView with the replies under one circle comment, with the same header, footer and
 * empty-slot counting and type selection as the comment list. onBindViewHolder maps the adapter
 * position to a list index and builds each reply's HTML. A reply that has a parent gets the
 * receiver's name and the parent text appended before RichText renders it. A like tap bumps the
 * shown count and sends the reply id to the hosting CircleCommentReplyActivity, which is also the
 * object RichText is bound to, so the Context must be that activity; content and row taps go to
 * the listener set through setOnItemClickListener.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.activity.CircleCommentReplyActivity;
import com.peldadex.app.bean.RCircleCommentReplyResult;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.zzhoujay.richtext.RichText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CircleCommentReplyAdapter extends RecyclerView.Adapter{
    /**
     * Used for avatar loading, RichText binding and like callbacks, each time cast to
     * CircleCommentReplyActivity; only the Context constructor assigns it.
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
     * Backing reply list, held by reference and changed in place by addMoreItem and
     * addOneInTopItem.
     */
    private List<RCircleCommentReplyResult> mDatas;
    /**
     * Self-reference that getItemViewType reads the count through; only the list constructor
     * assigns it.
     */
    private RecyclerView.Adapter mAdapter;

    public CircleCommentReplyAdapter() {
    }

    public CircleCommentReplyAdapter(Context Context) {
        this.mContext = Context;
    }

    public CircleCommentReplyAdapter(List<RCircleCommentReplyResult> mDatas) {
        this.mDatas = mDatas;
        /*绑定包含类的对象*/
        this.mAdapter = this;
    }

    /**
     * 条目点击回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the list index of the reply, with any header offset already removed.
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
        // Extra slots reuse the stored View as the holder's item view rather than inflating
        // anything.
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
        if(viewType == ITEM_TYPE_COVER_ONE){
            mView = inflater.inflate(R.layout.news_detail_recommend_item, parent, false);
        }else if(viewType == ITEM_TYPE_COVER_THREE){
            mView = inflater.inflate(R.layout.home_item_news_three_cover, parent, false);
        }else{
            // Normal rows, and any type other than 4 or 5, use the reply row layout.
            mView = inflater.inflate(R.layout.circle_detail_comment_reply_item, parent, false);
        }
        MyViewHolder holder = new MyViewHolder(mView);
        return holder;
    }

    /**
     * 绑定数据到item
     * 对应相关布局，调用加载图片工具列(MyGlideImagerLoader)
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Header, footer and empty slots return here, before the list is indexed.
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
        final int finalPosition = getRealItemPosition(position);

        // The captured list index, e.g. 2 for adapter position 3 under a header, is reused later
        // by the click handlers.
        MyViewHolder holder = (MyViewHolder)viewHolder;
        holder.userNameTv.setText(mDatas.get(finalPosition).getSend_user_name());
        holder.zanTv.setText(mDatas.get(finalPosition).getTop_count());
        holder.timeTv.setText(mDatas.get(finalPosition).getAdd_time()+"·");

        String content = mDatas.get(finalPosition).getContent();
        // parent_id must be a decimal integer string; above 0 it appends a quote: the receiver's
        // name is HTML-escaped and wrapped in a colored @ span, followed by the parent content as
        // is. For example, a reply "ok" to user A whose parent says "hi" becomes "ok  // <span
        // ...>@A</span>: hi".
        if(Integer.parseInt(mDatas.get(finalPosition).getParent_id())>0){
            content += "  // <span style='color:"+"#3F6691"+"'>@"+TextUtils.htmlEncode(String.valueOf(mDatas.get(finalPosition).getTo_user_name()))+"</span>: "+mDatas.get(finalPosition).getParent_content();
        }
        // RichText renders the assembled HTML into the row text and is bound to the hosting
        // activity.
        RichText.from(content).bind((CircleCommentReplyActivity)mContext).into(holder.contentTv);

        // An empty avatar string shows the bundled default image; a null avatar would throw,
        // because equals is called on it.
        if(!mDatas.get(finalPosition).getUser_avator().equals("")){
            //采用第三方库glide获取图片
            MyGlideImagerLoader.load(mContext,mDatas.get(finalPosition).getUser_avator(),holder.userAvatorIv,false);
        }else{
            holder.userAvatorIv.setImageResource(R.drawable.user_default);
        }
        // Reads the shown count, adds one and writes it back before notifying the activity, so the
        // text must parse as an integer; false is passed here where the comment adapter passes
        // true.
        holder.zanMiddleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int zan = Integer.parseInt(((MyViewHolder)viewHolder).zanTv.getText().toString().trim());
                zan+=1;
                ((MyViewHolder)viewHolder).zanTv.setText(""+zan);
                ((CircleCommentReplyActivity)mContext).topCommentOrReply(mDatas.get(finalPosition).getId(),false);
            }
        });

        // Content and row taps report the same list index, and only once a listener is set.
        holder.contentTv.setOnClickListener(new View.OnClickListener() {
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
        // List size, plus an empty slot only for a null or empty list, plus header and footer;
        // e.g. 6 replies with a header and footer give 8.
        int begin = mDatas != null ? mDatas.size() : 0;
        if (mEmptyView != null && begin == 0) begin++;
        if (mHeaderView != null) ++begin;
        if (mFooterView != null) ++begin;
        return begin;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first, then the footer at the last position; the remaining
        // positions are reply rows.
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
     * 函数功能：获取回复ID
     * */
    public long getItemId(int position) {
        // Uses a raw list index and parses the reply id as a long; a non-numeric id throws
        // NumberFormatException, and a missing list yields 0.
        if(mDatas != null)
            return Long.parseLong(mDatas.get(position).getId());
        else
            return 0;
    }

    /**
     * 函数功能：提供其他活动获取某个位置回复
     * */
    public RCircleCommentReplyResult getItem(int pos){
        // Raw list index as well; null only when no list is set.
        if(mDatas != null)
            return mDatas.get(pos);
        else
            return null;
    }

    /**
     * 函数功能：设置数据
     * */
    public void setData(List<RCircleCommentReplyResult> mDatas) {
        // Swaps the list reference and sends no change notification.
        this.mDatas = mDatas;
    }

    /**
     * 函数功能：设置更多数据
     * */
    public void addMoreItem(List<RCircleCommentReplyResult> newDatas) {
        // Appends in place, so the list must already exist and accept additions; callers must
        // notify the view.
        mDatas.addAll(newDatas);
    }

    /**
     * 函数功能：添加一个元素到头部(插入节点到指定位置)
     * */
    public void addOneInTopItem(List<RCircleCommentReplyResult> newDatas) {
        // Prepends when replies exist; otherwise the new list becomes the backing list.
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
        // Reported as an insert at position 0, which shifts every reply row down one adapter
        // position.
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * Unlike the comment holder, nothing is saved here to restore on rebinding, since every field
     * is set again on each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        public TextView userNameTv,zanTv,contentTv,timeTv;
        public CircleImageView userAvatorIv;
        public LinearLayout zanMiddleLl;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = itemView;
            userNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
            zanTv = (TextView) itemView.findViewById(R.id.zan_count_tv);
            contentTv = (TextView) itemView.findViewById(R.id.content_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            userAvatorIv = (CircleImageView) itemView.findViewById(R.id.user_avator_iv);
            zanMiddleLl = (LinearLayout) itemView.findViewById(R.id.zan_middle_ll);

        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * Wraps a header, footer or empty view unchanged.
     */
    class PublicViewHolder extends RecyclerView.ViewHolder {

        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Removes the header offset: with a header, adapter position 1 maps to reply index 0.
     */
    private int getRealItemPosition(int position) {
        return mHeaderView != null ? position - 1 : position;
    }

}
