/*
 * Feeds a RecyclerView with article recommendations and wraps the data rows with optional header,
 * footer and empty-placeholder views. getItemCount adds one slot for each extra view that is
 * present, and getItemViewType maps an adapter position to a type code. onBindViewHolder shifts
 * the position back by one when a header exists before it reads mDatas. Each data row shows the
 * article title and cover image, and a click reports the data index to the registered listener.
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
import com.peldadex.app.bean.ArticleRecommendResult;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class ArticleRecommendAdapter extends RecyclerView.Adapter {
    
    /**
     * Type codes shared by getItemViewType and onCreateViewHolder; the header, footer and empty
     * codes select the stored views, and the rest choose a row layout.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;
    
    /**
     * Rows to show; a null list counts as zero items in getItemCount.
     */
    private List<ArticleRecommendResult> mDatas;
    
    private Context mContext;
    
    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;
    
    /**
     * Set to this adapter only by the list constructor; getItemViewType reads its item count when
     * an empty view is present.
     */
    private RecyclerView.Adapter mAdapter;
    
    public ArticleRecommendAdapter() {
    }
    
    /**
     * Keeps the context that onBindViewHolder passes to the image loader; mDatas stays null until
     * setData is called.
     */
    public ArticleRecommendAdapter(Context context) {
        mContext = context;
    }
    
    /**
     * Keeps the caller's list reference, so later addMoreItem calls change that same list;
     * mContext stays null with this constructor.
     */
    public ArticleRecommendAdapter(List<ArticleRecommendResult> datas) {
        mDatas = datas;
        mAdapter = this;
    }
    
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    
    private OnItemClickListener mOnItemClickListener = null;
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        
        // Header, empty and footer rows reuse the single stored view rather than inflating a new
        // one.
        if (viewType == ITEM_TYPE_HEADER) return new PublicViewHolder(mHeaderView);
        if (viewType == ITEM_TYPE_EMPTY) return new PublicViewHolder(mEmptyView);
        if (viewType == ITEM_TYPE_FOOTER) return new PublicViewHolder(mFooterView);
        
        View inflate;
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext()); // 创建布局加载器
        
        // Picks the row layout by type; getItemViewType gives every data row ITEM_TYPE_COVER_ONE,
        // so those rows get the recommend item layout.
        if (viewType == ITEM_TYPE_COVER_ONE) {
            // 展示内容
            inflate = layoutInflater.inflate(R.layout.news_detail_recommend_item, viewGroup, false);
        } else if (viewType == ITEM_TYPE_COVER_THREE) {
            // 展示内容
            inflate = layoutInflater.inflate(R.layout.home_item_news_three_cover, viewGroup, false);
        } else {
            // 展示内容
            inflate = layoutInflater.inflate(R.layout.home_item_news_title, viewGroup, false);
        }
        // 实例化ViewHolder
        return new MyViewHolder(inflate);
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_HEADER) return;
        if (viewType == ITEM_TYPE_FOOTER) return;
        if (viewType == ITEM_TYPE_EMPTY) return;
        
        // Removes the header slot: with a header, adapter position 3 reads mDatas index 2.
        final int finalPosition = getRealItemPosition(position);
        
        // 向ViewHolder的TextView添加数据
        MyViewHolder myHolder = (MyViewHolder) viewHolder;
        myHolder.mTextView.setText(mDatas.get(finalPosition).getTitle());
    
        // Only single-cover rows load an image into imageViewOne.
        if (viewType == ITEM_TYPE_COVER_ONE) {
            // 设置图片
            MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getCover(), myHolder.imageViewOne, false);
        }
        
        // 监听事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mOnItemClickListener!=null){
                    // finalPosition is captured at bind time, so the reported index is the data
                    // index from the last bind, not the live adapter position.
                    mOnItemClickListener.onItemClick(view,finalPosition);
                }
            }
        });
    }
    
    @Override
    public int getItemCount() {
        // Example: 5 articles with a header and a footer give 7; an empty list with only an empty
        // view gives 1, and the empty slot stops counting once data exists.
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
        return ITEM_TYPE_COVER_ONE;
    }
    
    @Override
    public long getItemId(int position) {
        // Uses the parsed article id as the item id, indexing mDatas with the position unshifted;
        // a non-numeric id makes Long.parseLong throw NumberFormatException.
        return mDatas != null ? Long.parseLong(mDatas.get(position).getArticle_id()) : 0;
    }
    
    /**
     * Returns an empty string when no list is set; otherwise it reads mDatas at the given index
     * with no header shift, so callers pass a data index like the one the click listener reports.
     */
    public String getDomain(int position) {
        String domain = "";
        if (mDatas != null) {
            domain = mDatas.get(position).getDomain();
        }
        return domain;
    }
    
    /**
     * Same lookup as getDomain, for the category field.
     */
    public String getCategory(int position) {
        String category = "";
        if (mDatas != null) {
            category = mDatas.get(position).getCategory();
        }
        return category;
    }
    
    /**
     * Looks up every view id that any row layout may hold; an id missing from the inflated layout
     * leaves its field null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        public ImageView imageViewOne;
        public ImageView imageViewTwo;
        public ImageView imageViewThree;
    
        public TextView mTextView;
        public TextView mTimeTextView;
        public TextView mCommentTextView;
        
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tv_item);
            mCommentTextView = itemView.findViewById(R.id.item_comment_tv);
            mTimeTextView = itemView.findViewById(R.id.item_time_tv);
            imageViewOne = itemView.findViewById(R.id.item_img_one_iv);
            imageViewTwo = itemView.findViewById(R.id.item_img_two_iv);
            imageViewThree = itemView.findViewById(R.id.item_img_three_iv);
            mItemView = itemView;
        }
        
        public View getmMyViewHolder(){
            return mItemView;
        }
    }
    
    class PublicViewHolder extends RecyclerView.ViewHolder {
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    
    /**
     * No notify call follows, so the RecyclerView shows the new list only after a later notify.
     */
    public void setData(List<ArticleRecommendResult> datas) {
        mDatas = datas; // 更新数据
    }
    
    //把请求数据加进来
    public void addMoreItem(List<ArticleRecommendResult> newDatas) {
        // Appends in place without a notify call; if no list was ever set, this throws
        // NullPointerException.
        mDatas.addAll(newDatas);
    }
    
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces the header as a new row at position 0, which shifts every data row down by
        // one.
        notifyItemInserted(0);
    }
    
    private int getRealItemPosition(int position) {
        return mHeaderView != null ? position - 1 : position;
    }
}
