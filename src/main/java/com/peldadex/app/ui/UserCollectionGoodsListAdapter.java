/*
 * Shows a user's collected goods in a RecyclerView, with optional header, footer and empty rows
 * placed around the data rows. getItemCount adds those extra rows to the data size, and
 * getItemViewType sorts positions into row kinds, which onCreateViewHolder turns into holders.
 * onBindViewHolder maps the position to a data index and fills the row from the
 * RUserCollectionGoodsListResult there: cover image, name, a combined category line, price, server
 * and add time. A tap on a row goes to the optional OnItemClickListener with that data index.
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
import com.peldadex.app.bean.RUserCollectionGoodsListResult;
import com.peldadex.app.custom.MongoliaImageView;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class UserCollectionGoodsListAdapter extends RecyclerView.Adapter {
    /**
     * Each key must be unique because RecyclerView recycles holders per view type.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;


    // 上下文
    private Context mContext;

    // 数据源
    private List<RUserCollectionGoodsListResult> mDatas;

    // 头布局
    private View mHeaderView;

    // 脚步局
    private View mFooterView;

    // 空布局
    private View mEmptyView;

    // 要使用到的Adapter
    private RecyclerView.Adapter mAdapter;

    // 点击事件监听器
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Holds a single listener; a later call replaces it and null disables row clicks.
     */
    public void setOnItemClickListener(UserCollectionGoodsListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The list is kept by reference, not copied, and mAdapter is set to this adapter for the
     * empty-view check in getItemViewType.
     */
    public UserCollectionGoodsListAdapter(List<RUserCollectionGoodsListResult> datas) {
        this.mDatas = datas;
        this.mAdapter = this;
    }

    /**
     * Keeps only the context, later passed to the image loader; the data list is null until
     * setData.
     */
    public UserCollectionGoodsListAdapter(Context context) {
        this.mContext = context;
    }

    public UserCollectionGoodsListAdapter() {

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The adapter's own header, empty or footer View is wrapped directly, so each exists as
        // one view rather than one per holder.
        if (viewType == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        }

        if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        }

        if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }

        // Inflating with attachToRoot false leaves adding the row to RecyclerView while still
        // using the parent's layout params.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = null;

        if (viewType == ITEM_TYPE_COVER_ONE) {
            view = layoutInflater.inflate(R.layout.home_item_news_one_cover, parent, false);
        } else if (viewType == ITEM_TYPE_COVER_THREE) {
            view = layoutInflater.inflate(R.layout.home_item_news_three_cover, parent, false);
        } else {
            // NORMAL is the only data type getItemViewType returns here, so data rows use the
            // collection item layout.
            view = layoutInflater.inflate(R.layout.user_collection_list_item, parent, false);
        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // 注意这里处理一下头布局
        // 抓取处当前的position
        int itemType = getItemViewType(position);

        // Header, footer and empty rows are left as they are; only data rows read from mDatas.
        if (itemType == ITEM_TYPE_HEADER
                || itemType == ITEM_TYPE_FOOTER
                || itemType == ITEM_TYPE_EMPTY) {
            return;
        }
        // 抓取到真正的数据列表的position
        final int finalPosition = getRealItemPosition(position);

        // Uses the context stored on the adapter for image loading rather than the row view's
        // context.
        Context viewContext = this.mContext;
        String coverUrl = mDatas.get(finalPosition).getCover();
        MyViewHolder holderImg = (MyViewHolder) holder;

        MyGlideImagerLoader.load(viewContext, coverUrl, holderImg.imageView, false);
        // title
        holderImg.goodsNameTv.setText(mDatas.get(finalPosition).getName());

        // Builds one line from three fields separated by " / ", so "A", "B" and "C" show as "A / B
        // / C".
        holderImg.goodsCategoryTv.setText(mDatas.get(finalPosition).getCategory()
                + " / "
                + mDatas.get(finalPosition).getTransfer()
                + " / "
                + mDatas.get(finalPosition).getMoney_info());

        holderImg.goodsPriceTv.setText(mDatas.get(finalPosition).getPrice());

        holderImg.goodsServer.setText(mDatas.get(finalPosition).getServer());

        // Puts the record's add time into the view found by the collection_time_tv id.
        holderImg.collectionTv.setText(mDatas.get(finalPosition).getAdd_time());


        // 绑定点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up when the row is tapped and gets finalPosition, the
                // data index, so it can be passed to getItem.
                if (mOnItemClickListener != null) {
                    //这里利用回调来给RecyclerView的item设置点击事件
                    mOnItemClickListener.onItemClick(view, finalPosition);
                }
            }
        });
    }

    /**
     * Expects a data index, as given to OnItemClickListener, not an adapter position.
     */
    public RUserCollectionGoodsListResult getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: 2 records plus a header and a footer gives 4 rows; no records with only an
        // empty view gives 1.
        int itemCount = mDatas != null ? mDatas.size() : 0;
        if (mEmptyView != null && itemCount == 0) {
            itemCount++;
        }
        if (mHeaderView != null) {
            itemCount++;
        }
        if (mFooterView != null) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer are matched by position before the empty check, so they keep positions
        // 0 and last even when there is no data.
        if (mHeaderView != null && position == 0) {
            // header
            return ITEM_TYPE_HEADER;
        }

        if (mFooterView != null && position == (getItemCount() - 1)) {
            // footer
            return ITEM_TYPE_FOOTER;
        }

        if (mEmptyView != null && mAdapter.getItemCount() == 0) {
            // empty view
            return ITEM_TYPE_EMPTY;

        }

        return ITEM_TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position) {
        // Parses the record's id string to a long with the position used as the list index; a null
        // list gives 0. RecyclerView consults this only with stable ids on.
        return mDatas != null ? Long.parseLong(mDatas.get(position).getId()) : 0;
    }

    /**
     * Only the reference changes; no notify call is made here.
     */
    public void setData(List<RUserCollectionGoodsListResult> dataList) {
        // 需要和刷新绑定到一起
        this.mDatas = dataList;
    }

    /**
     * Mutates the current list in place; it must be non-null and support addAll, and the
     * RecyclerView is not notified.
     */
    public void addMoreItem(List<RUserCollectionGoodsListResult> moreList) {
        this.mDatas.addAll(moreList);
    }

    /**
     * Finds each child view once per holder so binding reuses the references; fields stay null for
     * ids the inflated layout lacks.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        public MongoliaImageView imageView;
        public TextView goodsNameTv, goodsCategoryTv, goodsOtherMoneyTv, goodsCompleteTv, goodsPriceTv, goodsServer, saleStatusTv, markTipsTv, chatTv, cantChatTv, collectionTv;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.mongolia_iv);
            goodsNameTv = itemView.findViewById(R.id.goods_name_tv);
            goodsCategoryTv = itemView.findViewById(R.id.goods_category_tv);
            goodsOtherMoneyTv = itemView.findViewById(R.id.goods_other_money_tv);
            goodsCompleteTv = itemView.findViewById(R.id.goods_complete_tv);
            goodsPriceTv = itemView.findViewById(R.id.goods_price_tv);
            goodsServer = itemView.findViewById(R.id.goods_server);
            saleStatusTv = itemView.findViewById(R.id.sale_status_tv);
            markTipsTv = itemView.findViewById(R.id.mark_tips_tv);
            chatTv = itemView.findViewById(R.id.chat_tv);
            cantChatTv = itemView.findViewById(R.id.cant_chat_tv);
            collectionTv = itemView.findViewById(R.id.collection_time_tv);
            mItemView = itemView;
        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * Holder without fields for the header, footer and empty rows, which are never bound.
     */
    class PublicViewHolder extends RecyclerView.ViewHolder {

        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * With a header, adapter position 2 maps to data index 1; without a header the position is
     * returned unchanged.
     */
    private int getRealItemPosition(int position) {
        return mHeaderView != null ? position - 1 : position;
    }

    /**
     * add a header view
     */
    public void setHeaderView(View headerView) {
        // Reports an insertion at position 0 on each call, so RecyclerView moves the existing rows
        // down one place.
        this.mHeaderView = headerView;
        notifyItemInserted(0);
    }
}
