/*
 * Feeds a RecyclerView with photo rows built from a list of SelectPhotoBean, and can wrap optional
 * header, footer and empty-state rows around the data. getItemCount and getItemViewType decide
 * what sits at each adapter position. onCreateViewHolder turns a type into either a holder around
 * a stored view or a freshly inflated row. onBindViewHolder maps the position back to a list
 * index, then loads the image and wires the click. A header shifts every data row down by one, and
 * getRealItemPosition undoes that shift; of the list-changing methods, only addMoreToTop notifies
 * the RecyclerView.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.bean.SelectPhotoBean;
import com.peldadex.app.custom.MongoliaBgImageView;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class SelectPhotoAdapter extends RecyclerView.Adapter {

    private View mHeaderView;//头部内容区域
    private View mFooterView;//底部加载更多
    private View mEmptyView;//空视图

    /**
     * Type codes shared by getItemViewType and onCreateViewHolder; they must stay distinct,
     * because onCreateViewHolder picks the layout purely by comparing against them.
     */
    private int ITEM_TYPE_NORMAL = 0;//普通视图
    private int ITEM_TYPE_HEADER = 1;//头部内容区域ID
    private int ITEM_TYPE_FOOTER = 2;//底部加载更多ID
    private int ITEM_TYPE_EMPTY = 3;//空数据
    private int ITEM_TYPE_COVER_ADD = 4;
    private int ITEM_TYPE_COVER_THREE = 5;

    private Context mContext; //上下文
    private OnItemClickListener mOnItemClickListener = null; //点击的接口
    private List<SelectPhotoBean> mDatas; //数据集合
    /**
     * Points at this adapter only when the list constructor is used; getItemViewType reads its
     * item count to decide on the empty row.
     */
    private RecyclerView.Adapter mAdapter; //适配器

    public SelectPhotoAdapter() {
    }

    public SelectPhotoAdapter(Context c){
        mContext = c;
    }

    public SelectPhotoAdapter(List<SelectPhotoBean> m) {
        mDatas = m;
        mAdapter = this;
    }

    //点击的接口
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    //暴露接口
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull  ViewGroup viewGroup, int viewType) {
        // Header, empty and footer rows each wrap the single stored view handed in from outside
        // instead of inflating a new one.
        if (viewType == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        View rootView;
        // ITEM_TYPE_COVER_ADD rows use the one-cover layout and every other data type falls back
        // to select_photo_item; MyViewHolder looks up the same ids in whichever layout is
        // inflated.
        if (viewType == ITEM_TYPE_COVER_ADD) {
            rootView = inflater.inflate(R.layout.home_item_news_one_cover, viewGroup, false);
        }else {
            rootView = inflater.inflate(R.layout.select_photo_item, viewGroup, false);
        }
        MyViewHolder viewHolder = new MyViewHolder(rootView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so header, footer and empty rows are returned
        // untouched and keep whatever their stored views show.
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_HEADER) {
            return;
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return;
        } else if (viewType == ITEM_TYPE_EMPTY) {
            return;
        }

        //处理数据
        final int finalPosition = getRealItemPosition(position);

        // Only rows whose getIsAdd() is not 1 load getContent() into the image. A row with value 1
        // shows the image its layout was inflated with.
        if (mDatas.get(finalPosition).getIsAdd() != 1) {
            // Loads getContent() through MyGlideImagerLoader. The else branch puts defaultDrawable
            // back, so a recycled holder that last showed a loaded image does not keep it.
            MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getContent(),
                    ((MyViewHolder) holder).imageView, false);
        } else {
            ((MyViewHolder) holder).imageView.setImageDrawable(((MyViewHolder) holder).defaultDrawable);
        }
        //点击回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports the list index fixed at bind time, not the adapter position; with a
                    // header, the row at adapter position 3 reports index 2.
                    mOnItemClickListener.onItemClick(v, finalPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list items plus one slot for each stored extra view, and the empty slot
        // counts only while the list is empty. Example: 5 items with a header gives 6, and an
        // empty list with a header and an empty view gives 2.
        int count = (mDatas == null ? 0 : mDatas.size());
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
        // Checks run header, footer, empty, then data, so position 0 is the header whenever one is
        // set, even when the list is empty.
        if (mHeaderView != null && position == 0) {
            //第一个item应该加载Header
            return ITEM_TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            //最后一个,应该加载Footer
            return ITEM_TYPE_FOOTER;
        }
        if (mEmptyView != null && mAdapter.getItemCount() == 0){
            return ITEM_TYPE_EMPTY;
        }
        int finalPosition = position;
        if (mHeaderView != null){
            finalPosition = position - 1;
        }
        int finalPosition1 = finalPosition;
        mDatas.get(finalPosition1).getIsAdd();
        // Every data row gets ITEM_TYPE_NORMAL whatever its getIsAdd() value, so
        // onCreateViewHolder inflates select_photo_item for all of them.
        return ITEM_TYPE_NORMAL;
    }

    //自定义的ViewHolder，持有每个Item的的所有控件
    class MyViewHolder extends RecyclerView.ViewHolder {
        public MongoliaBgImageView imageView;
        public Drawable defaultDrawable;
        public TextView goodsNameTv;
        public TextView goodsCategoryTv;
        public TextView goodsPriceTv;
        public TextView goodsCompleteTv;
        public TextView goodsOtherMoneyTv;
        public TextView goodsServer;
        private View mItemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.select_photo_iv);
            // Captured before any image load, so it is the drawable the inflated layout set;
            // onBindViewHolder restores it for rows whose getIsAdd() is 1.
            defaultDrawable = imageView.getDrawable();
            goodsNameTv = itemView.findViewById(R.id.goods_name_tv);
            goodsCategoryTv = itemView.findViewById(R.id.goods_category_tv);
            goodsOtherMoneyTv = itemView.findViewById(R.id.goods_other_money_tv);
            goodsCompleteTv = itemView.findViewById(R.id.goods_complete_tv);
            goodsPriceTv = itemView.findViewById(R.id.goods_price_tv);
            goodsServer = itemView.findViewById(R.id.goods_server);

            mItemView = itemView;
        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    //头部、底部和空视图共用的ViewHolder
    class PublicViewHolder extends RecyclerView.ViewHolder {

        public PublicViewHolder(@NonNull View view) {

            super(view);
        }
    }

    /**
     * Only swaps the list reference; the caller must call a notify method before the RecyclerView
     * shows the new data.
     */
    public void setData(List<SelectPhotoBean> datas) {
        this.mDatas = datas;
    }

    /**
     * Appends to the current list in place and, like setData and clearItems, leaves notifying to
     * the caller; it throws if no list was ever set.
     */
    public void addMoreItem(List<SelectPhotoBean> newDatas) {
        mDatas.addAll(newDatas);
    }

    public void addMoreToTop(List<SelectPhotoBean> newDatas) {
        // Inserting at index 0 shifts every existing item, so the whole data set is refreshed
        // rather than a range.
        mDatas.addAll(0,newDatas);
        notifyDataSetChanged();
    }

    public void clearItems(){
        mDatas.clear();
    }

    public void setHeaderView(View headerView) {
        // Announces the header as a new row at position 0; from then on every data index is one
        // less than its adapter position.
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * Maps an adapter position to a mDatas index by removing the header's slot. Position 0 with a
     * header would give -1, which onBindViewHolder avoids by returning on the header type first.
     */
    private int getRealItemPosition(int position) {
        if (mHeaderView != null) {
            return position - 1;
        }
        return position;
    }

    /**
     * Expects an adapter position, not the index passed to onItemClick; with a header the two
     * differ by one.
     */
    public int getItemIsAdd(int position) {
        final int finalPosition = getRealItemPosition(position);
        return mDatas.get(finalPosition).getIsAdd();
    }
}
