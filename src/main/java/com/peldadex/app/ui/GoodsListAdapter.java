/*
 * Feeds a RecyclerView with goods rows built from a list of RGoodsListResult, with optional
 * header, footer and empty slots around them. getItemCount adds one slot for each extra view that
 * is set, and getItemViewType maps each position to a slot type. onCreateViewHolder wraps the
 * extra views or inflates a row layout, and onBindViewHolder fills a row after shifting the
 * position past the header. mDatas is held by reference and is changed through setData and
 * addMoreItem, which leave notifying the RecyclerView to the caller. Row clicks go to an optional
 * OnItemClickListener with the data index.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.bean.RGoodsListResult;
import com.peldadex.app.custom.MongoliaImageView;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Passed to MyGlideImagerLoader when a cover is loaded; only the Context constructor sets it.
     */
    private Context mContext;
    /**
     * View type codes that onCreateViewHolder compares viewType against; getItemViewType returns
     * only the header, footer, empty or normal code.
     */
    private int ITEM_TYPE_NORMAL = 0;//普通类型
    private int ITEM_TYPE_HEADER = 1;//带HeaderView布局
    private int ITEM_TYPE_FOOTER = 2;//带FooterView
    private int ITEM_TYPE_EMPTY = 3;//带EmptyView
    private int ITEM_TYPE_COVER_ONE = 4;//带单张图像视图
    private int ITEM_TYPE_COVER_THREE = 5;//带三张图像视图
    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;
    /**
     * Row data held by reference, not copied; while a header is set, a data index is the adapter
     * position minus one.
     */
    private List<RGoodsListResult> mDatas;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Points at this adapter and is set only by the list constructor; getItemViewType reads its
     * count when an empty view is set.
     */
    private RecyclerView.Adapter mAdapter;

    public GoodsListAdapter() {
    }

    /**
     * Keeps the given list as the row data and points mAdapter at this adapter; mContext stays
     * null with this constructor.
     */
    public GoodsListAdapter(List<RGoodsListResult> datas) {
        this.mDatas = datas;
        this.mAdapter = this;
    }

    /**
     * Sets only the Context; getItemCount reports no data rows until setData supplies a list.
     */
    public GoodsListAdapter(Context context) {
        this.mContext=context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header, empty and footer slots wrap the stored View itself rather than inflating a
        // layout.
        if (viewType == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        // Data rows arrive from getItemViewType as ITEM_TYPE_NORMAL, which matches neither cover
        // code and falls to the last branch, inflating trade_list_item.
        if (viewType == ITEM_TYPE_COVER_ONE) {
            itemView = inflater.inflate(R.layout.home_item_news_one_cover, parent, false);
        } else if (viewType == ITEM_TYPE_COVER_THREE) {
            itemView = inflater.inflate(R.layout.home_item_news_three_cover, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.trade_list_item, parent, false);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //判断类型
        int type = getItemViewType(position);
        // Header, footer and empty slots hold ready-made views, so there is nothing to bind.
        if (type == ITEM_TYPE_HEADER) {
            return;
        } else if (type == ITEM_TYPE_FOOTER) {
            return;
        } else if (type == ITEM_TYPE_EMPTY) {
            return;
        }
        // Turns the adapter position into an index into mDatas: with a header set, position 3
        // reads mDatas.get(2). The item's sale_status must not be null, since equals is called on
        // it.
        final int finalPosition=getRealItemPosition(position);
        // A sale_status of "1" or "2" turns on the centered label over the cover. Any other value
        // turns the label off.
        if(mDatas.get(finalPosition).getSale_status().equals("1"))
            ((MyViewHolder) holder).imageView.setCenterImgShow(true,"正在交易");

        else if(mDatas.get(finalPosition).getSale_status().equals("2"))
            ((MyViewHolder) holder).imageView.setCenterImgShow(true,"已售出");
        else
            ((MyViewHolder) holder).imageView.setCenterImgShow(false,"");

        // Loads the item's cover into the row's image view through MyGlideImagerLoader, using
        // mContext.
        MyGlideImagerLoader.load(mContext,mDatas.get(finalPosition).getCover(),((MyViewHolder) holder).imageView,false);

        ((MyViewHolder) holder).goodsNameTv.setText(mDatas.get(finalPosition).getName());
        ((MyViewHolder) holder).goodsCategoryTv.setText(mDatas.get(finalPosition).getCategory());
        ((MyViewHolder) holder).goodsOtherMoneyTv.setText(mDatas.get(finalPosition).getMoney_info());
        ((MyViewHolder) holder).goodsCompleteTv.setText(mDatas.get(finalPosition).getTransfer());
        ((MyViewHolder) holder).goodsPriceTv.setText(mDatas.get(finalPosition).getPrice());
        ((MyViewHolder) holder).goodsServer.setText(mDatas.get(finalPosition).getServer());

        // Each bind of a recycled row replaces the earlier listener. It reports finalPosition, the
        // data index captured at bind time rather than the current adapter position, so with a
        // header the row at position 1 reports 0.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, finalPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts data rows plus one slot per extra view. For example, 5 items with a header and a
        // footer give 7, and an empty list with an empty view and a header gives 2.
        int count = (mDatas != null ? mDatas.size() : 0);
        if (null != mEmptyView && count == 0) {
            count++;
        }
        if (null != mHeaderView ) {
            count++;
        }
        if (null != mFooterView) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        //HeaderView和FooterView的判断
        if (mHeaderView != null && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        }
        //EmptyView的判断
        if (mEmptyView != null && mAdapter.getItemCount() == 0) {
            return ITEM_TYPE_EMPTY;
        }
        if (mHeaderView != null) {
            return ITEM_TYPE_NORMAL;
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }

    @Override
    public long getItemId(int position) {
        // Parses the item's id string as a decimal long, so a non-numeric id throws
        // NumberFormatException; returns 0 when there is no list.
        return (mDatas!=null?Long.parseLong(mDatas.get(position).getId()):0);
    }

    /**
     * Stores the caller's list object itself and sends no notification, so the caller must call a
     * notify method afterward.
     */
    public void setData(List<RGoodsListResult> data){
        mDatas=data;
    }

    /**
     * Appends in place to the current list, which must be non-null and support addAll; like
     * setData, it sends no change notification.
     */
    public void addMoreItem(List<RGoodsListResult> newDatas) {
        mDatas.addAll(newDatas);
    }

    /**
     * notifyItemInserted(0) tells the RecyclerView that a slot was added at the top, which shifts
     * every data row down by one position.
     */
    public void setHeaderView(View headView) {
        mHeaderView = headView;
        notifyItemInserted(0);
    }

    /**
     * Subtracts one only while a header is set; without a header, adapter position 0 maps to index
     * 0.
     */
    private int getRealItemPosition(int adapterPosition) {
        return mHeaderView != null ? adapterPosition - 1 : adapterPosition;
    }



    class PublicViewHolder extends RecyclerView.ViewHolder {
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding only sets
     * values. A field is null if the inflated layout has no view with that id.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private View mItemView;
        public TextView goodsNameTv;
        public TextView goodsCategoryTv;
        public TextView goodsOtherMoneyTv;
        public TextView goodsCompleteTv;
        public TextView goodsPriceTv;
        public TextView goodsServer;
        public MongoliaImageView imageView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView=itemView.findViewById(R.id.mongolia_iv);
            goodsNameTv=itemView.findViewById(R.id.goods_name_tv);
            goodsCategoryTv=itemView.findViewById(R.id.goods_category_tv);
            goodsOtherMoneyTv=itemView.findViewById(R.id.goods_other_money_tv);
            goodsCompleteTv=itemView.findViewById(R.id.goods_complete_tv);
            goodsPriceTv=itemView.findViewById(R.id.goods_price_tv);
            goodsServer=itemView.findViewById(R.id.goods_server);

            this.mItemView = itemView;
        }

        /**
         * Returns the same view that the base class keeps in itemView.
         */
        public View getmMyViewHolder() {
            return mItemView;
        }
    }
}
