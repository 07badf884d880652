/*
 * A RecyclerView adapter that shows a list of ad images, optionally framed by a header, footer and
 * empty-state view. Adapter positions are turned into list indexes by subtracting one when a
 * header is set, and item clicks report that list index to an OnItemClickListener. setData and
 * addMoreItem change the list without notifying the view, while addOneInTopItem and setHeaderView
 * notify it themselves.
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
import com.peldadex.app.activity.ArticleDetailActivity;
import com.peldadex.app.bean.AdBean;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class AdAdapter extends RecyclerView.Adapter{

    /**
     * Set only by the list constructor, where it points at this adapter; getItemViewType reads the
     * item count through it.
     */
    private RecyclerView.Adapter mAdapter;
    private List<AdBean> mDatas;
    private Context mContext;
    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;
    /**
     * These are the view type codes. For the header, footer and empty codes, onCreateViewHolder
     * wraps the stored view instead of inflating ad_item.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_TWO = 6;
    private int ITEM_TYPE_COVER_THREE = 5;
    private OnItemClickListener mOnItemClickListener = null;


    public AdAdapter(){

    }

    public AdAdapter(Context context) {
        mContext = context;
    }

    public AdAdapter(List<AdBean> datas) {
        mDatas = datas;
        mAdapter = this;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == ITEM_TYPE_HEADER || viewType == ITEM_TYPE_FOOTER || viewType == ITEM_TYPE_EMPTY) {
            return;
        }else {
            // The data index is derived from the position so that clicks report the list index, not the
            // adapter position. With a header, adapter position 3 maps to item 2.
            final int finalPosition = getRealItemPosition(position);
            // The ad text click casts mContext to ArticleDetailActivity and hides its
            // adRecyclerView. The adapter must therefore have been built through the Context
            // constructor with that activity.
            Context context = mContext;
            String picUrl = mDatas.get(finalPosition).getCover();
            MyViewHolder myHolder = (MyViewHolder)holder;
            MyGlideImagerLoader.load(context, picUrl, myHolder.imgOne, false);
            myHolder.adText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   ((ArticleDetailActivity) mContext).adRecyclerView.setVisibility(View.GONE);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read when the click happens, not captured at bind time,
                        // so an item shifted by later inserts still reports its current index.
                        mOnItemClickListener.onItemClick(v, getRealItemPosition(holder.getAdapterPosition()));
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Counts the data, plus one for the empty view when there is no data, plus one each for a
        // header and a footer. Three ads with a header and a footer give 5; no ads with an empty
        // view and a header give 2.
        int itemCount = mDatas != null ? mDatas.size() : 0;
        if (mEmptyView != null && itemCount == 0) {
            itemCount++;
        }
        if (mHeaderView != null) {
            itemCount++;
        }
        if (mFooterView!= null) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order. With a header, a footer and 3 ads, position 0 is the
        // header, position 4 the footer, and positions 1 to 3 are normal items.
        if (mHeaderView != null && position == 0) {
            return ITEM_TYPE_HEADER;
        } else if (mFooterView != null && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        } else if (mEmptyView != null && mAdapter.getItemCount() == 0) {
            return ITEM_TYPE_EMPTY;
        } else if (mHeaderView != null) {
            return ITEM_TYPE_NORMAL;
        }
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position) {
        // The item's id string is parsed as a long, so ids must be numeric. With no data every id
        // is 0.
        return mDatas != null ? Long.parseLong(mDatas.get(position).getId()) : 0;
    }

    public AdBean getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    public void setData(List<AdBean> data) {
        mDatas = data;
    }

    /**
     * Appends without notifying the view, so the caller must call a notify method afterwards;
     * mDatas must already be set.
     */
    public void addMoreItem(List<AdBean> newDatas) {
        mDatas.addAll(newDatas);
    }

    public void addOneInTopItem(List<AdBean> newDatas) {
        // On an empty or unset list, the new list replaces it and the whole view refreshes.
        // Otherwise the items go in front and only that range is announced, starting after the
        // header: two new items with a header give notifyItemRangeInserted(1, 2).
        if (mDatas == null || mDatas.size() == 0) {
            setData(newDatas);
            notifyDataSetChanged();
        } else {
            mDatas.addAll(0, newDatas);
            notifyItemRangeInserted(mHeaderView != null ? 1 : 0, newDatas.size());
        }
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Converts an adapter position to a list index: one less when there is a header, unchanged
     * when there is none.
     */
    private int getRealItemPosition(int position) {
        return mHeaderView != null ? position - 1 : position;
    }

    class PublicViewHolder extends RecyclerView.ViewHolder {
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        public TextView adText;
        public ImageView imgOne;
        public MyViewHolder(@NonNull View mItemView) {
            super(mItemView);
            this.mItemView = mItemView;
            this.imgOne = mItemView.findViewById(R.id.ad_image_iv);
            this.adText = mItemView.findViewById(R.id.ad_text);
        }

        public View getmMyViewHolder(){
            return this.mItemView;
        }

    }

}
