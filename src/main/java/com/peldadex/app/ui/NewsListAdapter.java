/*
 * Shows the home news list, where each row has a title, comment count and time plus zero, one or
 * three thumbnails, chosen by the length of getArt_thumb. Optional header and footer rows are
 * counted as in the other adapters, and data indexes are adapter positions minus one when a header
 * is set. onCreateViewHolder picks the layout from the view type, and onBindViewHolder fills the
 * shared text views and then the thumbnails that type needs. Row taps report the data index to the
 * listener.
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

import com.peldadex.app.R;
import com.peldadex.app.bean.RNewsListResult;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter {

    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    /**
     * Exactly one thumbnail selects COVER_ONE and exactly three select COVER_THREE; any other
     * count, two or none included, uses the title-only layout.
     */
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;

    /**
     * Used for thumbnail loading; set from the parent's context on the first data row when no
     * Context constructor was used.
     */
    private Context mContext;
    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;

    private OnItemClickListener mOnItemClickListener = null;

    //mAdapter must be initialized
    private RecyclerView.Adapter mAdapter;

    private List<RNewsListResult> mDatas;

    public NewsListAdapter(){}

    public NewsListAdapter(Context context){
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference and sets mAdapter, which the empty-row check in
     * getItemViewType reads.
     */
    public NewsListAdapter(List<RNewsListResult> datas){
        mDatas = datas;
        mAdapter = this;
    }

    /**
     * define interface
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header, empty and footer rows reuse the single view the caller supplied.
        if(viewType == ITEM_TYPE_HEADER)
            return new PublicViewHolder(mHeaderView);
        if(viewType == ITEM_TYPE_EMPTY){
            return new PublicViewHolder(mEmptyView);
        }
        if(viewType == ITEM_TYPE_FOOTER)
            return new PublicViewHolder(mFooterView);

        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Set before any data row is bound, so the Glide loads in onBindViewHolder have a context.
        if(mContext == null)
            mContext = parent.getContext();
        if(viewType == ITEM_TYPE_COVER_ONE){
            view = layoutInflater.inflate(R.layout.home_item_news_one_cover, parent, false);
        }else
        if(viewType == ITEM_TYPE_COVER_THREE){
            view = layoutInflater.inflate(R.layout.home_item_news_three_cover, parent, false);
        }else
            view = layoutInflater.inflate(R.layout.home_item_news_title, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int i) {
        int itemViewType = getItemViewType(i);
        // Extra rows have no article data, so binding stops here for them.
        if(itemViewType == ITEM_TYPE_HEADER || itemViewType == ITEM_TYPE_FOOTER || itemViewType == ITEM_TYPE_EMPTY)
            return;
        // Data index; with a header, adapter position 1 binds mDatas.get(0). The click listener
        // captures it.
        final int finalPosition = getRealItemPosition(i);

        MyViewHolder myholder = (MyViewHolder)holder;
        // Title, comment and time are bound for every type, so all three layouts must contain
        // these views.
        myholder.mTextView.setText(mDatas.get(finalPosition).getArt_title());
        // The comment count is shown with a "评论" label after it.
        myholder.mCommentTextView.setText(mDatas.get(finalPosition).getComment_count() + "评论");
        myholder.mTimeTextView.setText(mDatas.get(finalPosition).getAdd_time());
        // getItemViewType chose this type only when the thumbnail array has length 1, so index 0
        // exists.
        if(itemViewType == ITEM_TYPE_COVER_ONE)
            MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getArt_thumb()[0], ((MyViewHolder) holder).imageViewOne,false);
        // This type means the array has exactly 3 entries, so indexes 0 to 2 are all present.
        if(itemViewType == ITEM_TYPE_COVER_THREE) {
            MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getArt_thumb()[0], ((MyViewHolder) holder).imageViewOne,false);
            MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getArt_thumb()[1], ((MyViewHolder) holder).imageViewTwo,false);
            MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getArt_thumb()[2], ((MyViewHolder) holder).imageViewThree,false);
        }

        // The listener gets the data index, not the adapter position, and nothing happens when
        // none is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, finalPosition);
                }
            }
        });
    }

    /**
     * 必须重写，获取数目
     */
    @Override
    public int getItemCount() {
        // Worked counts: 10 articles with a footer give 11; no articles with an empty view and a
        // header give 2.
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
        // Header is checked at 0, then footer at the last position, then the empty row, before the
        // thumbnail count is read. The empty check reads mAdapter, which only the list constructor
        // sets.
        if (mHeaderView != null && position == 0)
            return ITEM_TYPE_HEADER;
        if (mFooterView != null && position == getItemCount() - 1)
            return ITEM_TYPE_FOOTER;

        if (mEmptyView != null && mAdapter.getItemCount() == 0)
            return ITEM_TYPE_EMPTY;

        //realItemPosition表示去除HeaderView之后的数据的position，从真正的数据位置开始判断，绑定特殊的holder
        int realItemPosition = getRealItemPosition(position);

        // 根据type加载不同布局
        if (mDatas.get(realItemPosition) != null && mDatas.get(realItemPosition).getArt_thumb() != null){
            // Example: a thumbnail array of length 3 gives COVER_THREE, and length 2 falls through
            // to the title-only type.
            if(1 == mDatas.get(realItemPosition).getArt_thumb().length)
                return ITEM_TYPE_COVER_ONE;
            else if(3 == mDatas.get(realItemPosition).getArt_thumb().length)
                return ITEM_TYPE_COVER_THREE;
        }

        return ITEM_TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position){
        // Parses getArt_id as a decimal long, so ids must be numeric. The position is used as a
        // data index just as given.
        return mDatas != null ? Long.parseLong(mDatas.get(position).getArt_id()) : 0;
    }

    /**
     * Replaces the list reference without notifying, so the caller must call a notify method
     * afterwards.
     */
    public void setData(List<RNewsListResult> data){
        this.mDatas = data;
    }

    /**
     * Appends to the current list without notifying; mDatas must be non-null.
     */
    public void addMoreItem(List<RNewsListResult> data){
        mDatas.addAll(data);
    }







    /**
     * Adding a header shifts every data row by one, which notifyItemInserted(0) reports.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * With a header, adapter position 1 maps to data index 0; without one, they match.
     */
    private int getRealItemPosition(int position) {
        return mHeaderView != null ? position-1 : position;
    }

    /**
     * The image views are null in the title-only layout and are read only for the cover types.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView mTextView;
        public TextView mCommentTextView;
        public TextView mTimeTextView;
        public ImageView imageViewOne;
        public ImageView imageViewTwo;
        public ImageView imageViewThree;
        private View mItemView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = (TextView)itemView.findViewById(R.id.tv_item);
            mCommentTextView = (TextView)itemView.findViewById(R.id.item_comment_tv);
            mTimeTextView = (TextView)itemView.findViewById(R.id.item_time_tv);
            imageViewOne = (ImageView)itemView.findViewById(R.id.item_img_one_iv);
            imageViewTwo = (ImageView)itemView.findViewById(R.id.item_img_two_iv);
            imageViewThree = (ImageView)itemView.findViewById(R.id.item_img_three_iv);
            mItemView = itemView;
        }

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
