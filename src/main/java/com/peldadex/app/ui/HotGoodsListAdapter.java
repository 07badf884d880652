/*
 * Feeds a RecyclerView with hot goods rows from a list of RGoodsHotList, with optional header,
 * footer and empty slots. getItemCount adds a slot for each extra view that is set,
 * getItemViewType labels positions, and onCreateViewHolder wraps the extra views or inflates a row
 * layout. onBindViewHolder fills a row with cover, name, category, money info, transfer, price and
 * server after removing the header offset. The list is kept by reference, and setData and
 * addMoreItem change it without notifying the RecyclerView.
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
import com.peldadex.app.bean.RGoodsHotList;
import com.peldadex.app.custom.MongoliaImageView;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class HotGoodsListAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Handed to MyGlideImagerLoader for cover loading; set only by the Context constructor.
     */
    private Context mContext;
    /**
     * Codes compared in onCreateViewHolder; getItemViewType hands back only the header, footer,
     * empty or normal code.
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
     * Row data kept by reference; with a header set, the data index is the adapter position minus
     * one.
     */
    private List<RGoodsHotList> mDatas;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Set to this adapter by the list constructor only; getItemViewType reads it to check for an
     * empty list when an empty view exists.
     */
    private RecyclerView.Adapter mAdapter;

    public HotGoodsListAdapter() {
    }

    public HotGoodsListAdapter(List<RGoodsHotList> datas) {
        this.mDatas = datas;
        this.mAdapter = this;
    }

    /**
     * Only sets the Context; until setData runs, getItemCount counts no data rows.
     */
    public HotGoodsListAdapter(Context context) {
        this.mContext=context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Extra slots wrap their stored View directly instead of inflating a layout.
        if (viewType == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        // Data rows reach here as ITEM_TYPE_NORMAL, which is neither cover code, so
        // trade_list_item is inflated.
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
        // Extra slots show a prebuilt view and take no data.
        if (type == ITEM_TYPE_HEADER) {
            return;
        } else if (type == ITEM_TYPE_FOOTER) {
            return;
        } else if (type == ITEM_TYPE_EMPTY) {
            return;
        }
        // Removes the header offset: with a header, position 1 reads mDatas.get(0).
        final int finalPosition=getRealItemPosition(position);

        MyGlideImagerLoader.load(mContext,mDatas.get(finalPosition).getCover(),((MyViewHolder) holder).imageView,false);

        ((MyViewHolder) holder).goodsNameTv.setText(mDatas.get(finalPosition).getName());
        ((MyViewHolder) holder).goodsCategoryTv.setText(mDatas.get(finalPosition).getCategory());
        ((MyViewHolder) holder).goodsOtherMoneyTv.setText(mDatas.get(finalPosition).getMoney_info());
        ((MyViewHolder) holder).goodsCompleteTv.setText(mDatas.get(finalPosition).getTransfer());
        ((MyViewHolder) holder).goodsPriceTv.setText(mDatas.get(finalPosition).getPrice());
        ((MyViewHolder) holder).goodsServer.setText(mDatas.get(finalPosition).getServer());

        // Replaced on every bind of a recycled row; it passes the data index fixed at bind time,
        // not a live adapter position.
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
        // For example, 8 items with a footer only give 9, and 0 items with an empty view and no
        // header or footer give 1.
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
        // The id string is parsed as a decimal long, so a non-numeric id throws
        // NumberFormatException; returns 0 when there is no list.
        return (mDatas!=null?Long.parseLong(mDatas.get(position).getId()):0);
    }

    /**
     * Keeps the caller's list object itself; the caller has to notify the RecyclerView after the
     * change.
     */
    public void setData(List<RGoodsHotList> data){
        mDatas=data;
    }

    /**
     * Adds in place to the list currently held, which must be non-null and support addAll; no
     * change notice is sent.
     */
    public void addMoreItem(List<RGoodsHotList> newDatas) {
        mDatas.addAll(newDatas);
    }

    /**
     * Signals one inserted slot at position 0, moving every data row down by one.
     */
    public void setHeaderView(View headView) {
        mHeaderView = headView;
        notifyItemInserted(0);
    }

    /**
     * Without a header, adapter positions equal data indexes.
     */
    private int getRealItemPosition(int adapterPosition) {
        return mHeaderView != null ? adapterPosition - 1 : adapterPosition;
    }


    class PublicViewHolder extends RecyclerView.ViewHolder {
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private View mItemView;
        public TextView goodsNameTv;
        public TextView goodsCategoryTv;
        public TextView goodsOtherMoneyTv;
        public TextView goodsCompleteTv;
        public TextView goodsPriceTv;
        public TextView goodsServer;
        public MongoliaImageView imageView;
        /**
         * Finds the child views once per holder; any id missing from the inflated layout leaves
         * its field null.
         */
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
         * Gives back the item view, the same one stored in itemView.
         */
        public View getmMyViewHolder() {
            return mItemView;
        }
    }
}
