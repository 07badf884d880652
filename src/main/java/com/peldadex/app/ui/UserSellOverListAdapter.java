/*
 * Shows RUserSellOverResult records in a RecyclerView as display-only rows, with optional header,
 * footer and empty-placeholder rows around them. getItemCount and getItemViewType decide which
 * positions are extra rows. onCreateViewHolder wraps those extra views in PublicViewHolder or
 * inflates an item layout for MyViewHolder, and onBindViewHolder converts the position to an
 * mDatas index through getRealItemPosition before filling image, text and sale status. A row click
 * passes that index to the optional OnItemClickListener. Of the methods that change state, only
 * setHeaderView notifies the RecyclerView.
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
import com.peldadex.app.bean.RUserSellOverResult;
import com.peldadex.app.custom.MongoliaImageView;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class UserSellOverListAdapter extends RecyclerView.Adapter {

    /**
     * View type codes: header, footer and empty rows get a PublicViewHolder, and all other types
     * inflate a layout for MyViewHolder.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;

    /**
     * Backing records, indexed one below the adapter position when a header is set. Binding,
     * getItem and addMoreItem need it to be non-null.
     */
    private List<RUserSellOverResult> mDatas;
    private Context mContext;
    private View mFooterView;
    private View mHeaderView;
    //空白View
    private View mEmptyView;
    /**
     * Set only by the list constructor; getItemViewType reads the item count through it when an
     * empty view is present.
     */
    private RecyclerView.Adapter mAdapter;

    private UserSellOverListAdapter.OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(UserSellOverListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public UserSellOverListAdapter() {

    }

    public UserSellOverListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 初始化数据
     *
     * @param datas
     */
    public UserSellOverListAdapter(List<RUserSellOverResult> datas) {
        // Keeps the caller's list reference rather than copying it.
        mDatas = datas;
        mAdapter = this;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new UserSellOverListAdapter.PublicViewHolder(mHeaderView);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            return new UserSellOverListAdapter.PublicViewHolder(mEmptyView);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return new UserSellOverListAdapter.PublicViewHolder(mFooterView);
        }
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = null;
        if (viewType == ITEM_TYPE_COVER_ONE) {
            view = inflater.inflate(R.layout.home_item_news_one_cover, viewGroup, false);
        } else if (viewType == ITEM_TYPE_COVER_THREE) {
            view = inflater.inflate(R.layout.home_item_news_three_cover, viewGroup, false);
        } else {
            view = inflater.inflate(R.layout.user_sell_list_item_over, viewGroup, false);
        }
        UserSellOverListAdapter.MyViewHolder holder = new UserSellOverListAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Extra rows carry no data, so binding stops before the MyViewHolder cast.
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_HEADER || viewType == ITEM_TYPE_FOOTER || viewType == ITEM_TYPE_EMPTY) {
            return;
        }
        // With a header, position 3 binds mDatas.get(2); without one, it binds mDatas.get(3).
        final int finalPosition = getRealItemPosition(position);
        // Falls back to the row view's context when the adapter was built without one, so image
        // loading always gets a context.
        Context context = mContext != null ? mContext : holder.itemView.getContext();
        String cover = mDatas.get(finalPosition).getCover();
        UserSellOverListAdapter.MyViewHolder myViewHolder = (UserSellOverListAdapter.MyViewHolder) holder;
        MyGlideImagerLoader.load(context, cover, myViewHolder.imageView, false);
        myViewHolder.goodsNameTv.setText(mDatas.get(finalPosition).getName());
        myViewHolder.goodsCategoryTv.setText(mDatas.get(finalPosition).getCategory() + " / " + mDatas.get(finalPosition).getTransfer() + " / " + mDatas.get(finalPosition).getMoney_info());
        myViewHolder.goodsPriceTv.setText(mDatas.get(finalPosition).getPrice());
        myViewHolder.goodsServer.setText(mDatas.get(finalPosition).getServer());
        // An empty status hides the label with GONE; both branches set visibility because holders
        // are recycled.
        if (!mDatas.get(finalPosition).getSale_status_type().equals("")) {
            myViewHolder.saleStatusTv.setVisibility(View.VISIBLE);
            myViewHolder.saleStatusTv.setText(mDatas.get(finalPosition).getSale_status_type());
        } else {
            myViewHolder.saleStatusTv.setVisibility(View.GONE);
        }

        // Passes the mDatas index captured at bind time, not the adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, finalPosition);
                }
            }
        });
    }

    public RUserSellOverResult getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        // Rows = records, plus an empty placeholder when there are no records and a placeholder
        // view, plus header, plus footer; a header with 3 records gives 4.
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
        // Header at 0, then footer at the last position, then the empty placeholder; everything
        // else is a normal row.
        if (mHeaderView != null && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        }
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
        // Parses the id string as a long, so a non-numeric id throws NumberFormatException.
        // Returns 0 with no list.
        return mDatas != null ? Long.parseLong(mDatas.get(position).getId()) : 0;
    }

    /**
     * Finds the row's views once, when it is created; an id missing from the inflated layout
     * leaves that field null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public MongoliaImageView imageView;
        public TextView goodsNameTv;
        public TextView goodsCategoryTv;
        public TextView goodsOtherMoneyTv;
        public TextView goodsCompleteTv;
        public TextView goodsPriceTv;
        public TextView goodsServer;
        public TextView saleStatusTv;
        public TextView markTipsTv;
        public TextView chatTv;
        public TextView cantChatTv;
        private View mItemView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (MongoliaImageView) itemView.findViewById(R.id.mongolia_iv);
            goodsNameTv = (TextView) itemView.findViewById(R.id.goods_name_tv);
            goodsCategoryTv = (TextView) itemView.findViewById(R.id.goods_category_tv);
            goodsOtherMoneyTv = (TextView) itemView.findViewById(R.id.goods_other_money_tv);
            goodsCompleteTv = (TextView) itemView.findViewById(R.id.goods_complete_tv);
            goodsPriceTv = (TextView) itemView.findViewById(R.id.goods_price_tv);
            goodsServer = (TextView) itemView.findViewById(R.id.goods_server);
            saleStatusTv = (TextView) itemView.findViewById(R.id.sale_status_tv);
            markTipsTv = (TextView) itemView.findViewById(R.id.mark_tips_tv);
            chatTv = (TextView) itemView.findViewById(R.id.chat_tv);
            cantChatTv = (TextView) itemView.findViewById(R.id.cant_chat_tv);
            mItemView = itemView;
        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    // 给RecyclerView设置Data  注意有header 但position应为 mDatas的真实position
    public void setData(List<RUserSellOverResult> datas) {
        // Replaces the list reference without notifying the RecyclerView.
        mDatas = datas;
    }

    public void addMoreItem(List<RUserSellOverResult> data) {
        // Appends in place, so mDatas must be non-null and modifiable; no notify is sent.
        mDatas.addAll(data);
    }

    public void setHeaderView(View header) {
        mHeaderView = header;
        // Reports an insert at 0, matching the shift that getRealItemPosition applies to data
        // rows.
        notifyItemInserted(0);
    }

    class PublicViewHolder extends RecyclerView.ViewHolder {

        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 获取真正的ItemPosition，去除header的位置
     *
     * @param position
     * @return
     */
    private int getRealItemPosition(int position) {
        // The header takes position 0, so each data index is one less than its position.
        if (mHeaderView != null) {
            return position - 1;
        }
        return position;
    }
}
