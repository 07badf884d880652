/*
 * Binds a list of RUserSellIngResult goods to RecyclerView rows showing cover, name, a combined
 * category line, price, server, an optional sale-status label and an optional status tip. A row
 * whose deal_status parses to 10 or more shows a chat button that starts ChatListActivity for the
 * row's order as seller; lower values show the cantChatTv label instead. Optional header, footer
 * and empty views each add one row, and bind positions are shifted past the header before indexing
 * mDatas. mContext comes from the constructor or, failing that, from the first parent seen in
 * onCreateViewHolder, and is used for image loading and the chat Intent.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.activity.ChatListActivity;
import com.peldadex.app.bean.RUserSellIngResult;
import com.peldadex.app.custom.MongoliaImageView;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class UserSellIngListAdapter extends RecyclerView.Adapter {
    // View Type
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;

    /**
     * Optional special rows; null means absent, and each non-null view adds one row in
     * getItemCount (the empty view only when the list is empty or null).
     */
    private View mHeaderView, mFooterView, mEmptyView;

    private OnItemClickListener mOnItemClickListener = null;

    //上下文
    private Context mContext;

    //定义数据
    private List<RUserSellIngResult> mDatas;
    /**
     * Set only by the list constructor, to this adapter; getItemViewType reads its count to decide
     * the empty row.
     */
    private RecyclerView.Adapter mAdapter;

    // region 构造方法
    public UserSellIngListAdapter() {
    }

    /**
     * mContext is set here, or from the parent when a row view is first created. Images and the
     * chat Intent depend on it.
     */
    public UserSellIngListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself and leaves mContext null; onCreateViewHolder then fills
     * mContext from the parent.
     */
    public UserSellIngListAdapter(List<RUserSellIngResult> datas) {
        mDatas = datas;
        mAdapter = this;
    }
    // endregion

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        }


        if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        }

        if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }

        View itemView = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Rows are always created before they are bound, so this fallback gives onBindViewHolder a
        // context even with the list constructor; once set it is never replaced.
        if (mContext == null) {
            mContext = parent.getContext();
        }

        if (viewType == ITEM_TYPE_COVER_ONE) {
            itemView = inflater.inflate(R.layout.home_item_news_one_cover, parent, false);
        } else if (viewType == ITEM_TYPE_COVER_THREE) {
            itemView = inflater.inflate(R.layout.home_item_news_three_cover, parent, false);
        } else {
            // Inflated without attaching so RecyclerView can add the row itself with the layout
            // params from its XML; types other than the two cover codes use
            // user_sell_list_item_ing.
            itemView = inflater.inflate(R.layout.user_sell_list_item_ing, parent, false);
        }

        //实例化viewholder
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Header, footer and empty rows return here before any mDatas access.
        int viewType = getItemViewType(position);

        if (viewType == ITEM_TYPE_HEADER || viewType == ITEM_TYPE_FOOTER || viewType == ITEM_TYPE_EMPTY) {
            return;
        }

        // With a header, position 2 becomes mDatas index 1; the listeners below capture this value
        // at bind time.
        final int finalPosition = getRealItemPosition(position);
        MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getCover(), ((MyViewHolder) holder).imageView, false);
        ((MyViewHolder) holder).goodsNameTv.setText(mDatas.get(finalPosition).getName());
        ((MyViewHolder) holder).goodsCategoryTv.setText(mDatas.get(finalPosition).getCategory() + " / " + mDatas.get(finalPosition).getTransfer() + " / " + mDatas.get(finalPosition).getMoney_info());
        ((MyViewHolder) holder).goodsPriceTv.setText(mDatas.get(finalPosition).getPrice());
        ((MyViewHolder) holder).goodsServer.setText(mDatas.get(finalPosition).getServer());

        // An empty status hides the label (GONE) and a non-empty one shows it; both branches set
        // visibility so a recycled holder never keeps another row's label. The value must not be
        // null since equals is called on it.
        if (!mDatas.get(finalPosition).getSale_status_type().equals("")) {
            ((MyViewHolder) holder).saleStatusTv.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).saleStatusTv.setText(mDatas.get(finalPosition).getSale_status_type());
        } else {
            ((MyViewHolder) holder).saleStatusTv.setVisibility(View.GONE);
        }

        // Same rule for the status tip: empty hides markTipsTv, anything else shows it, and null
        // would throw.
        if (!mDatas.get(finalPosition).getStatus_tips().equals("")) {
            ((MyViewHolder) holder).markTipsTv.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).markTipsTv.setText(mDatas.get(finalPosition).getStatus_tips());
        } else {
            ((MyViewHolder) holder).markTipsTv.setVisibility(View.GONE);
        }

        // deal_status is parsed as an int on each bind: "10" or "12" show chatTv and hide
        // cantChatTv, "9" does the reverse, and a non-numeric value throws NumberFormatException.
        if (Integer.parseInt(mDatas.get(finalPosition).getDeal_status()) >= 10) {
            ((MyViewHolder) holder).chatTv.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).cantChatTv.setVisibility(View.GONE);

            ((MyViewHolder) holder).chatTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 以卖家身份进入订单聊天
                    Intent toSellerChatIntent = new Intent(mContext, ChatListActivity.class);
                    toSellerChatIntent.putExtra("title", "卖家聊天");
                    // order_id is parsed to a long when the button is tapped, so the chat screen
                    // receives a number; a non-numeric order_id throws at that point.
                    toSellerChatIntent.putExtra("order_id", Long.parseLong(mDatas.get(finalPosition).getOrder_id()));
                    toSellerChatIntent.putExtra("is_seller", 1);     // 1 = seller
                    // Started from mContext, which is the constructor's context or the parent's.
                    mContext.startActivity(toSellerChatIntent);
                }
            });
        } else {
            ((MyViewHolder) holder).chatTv.setVisibility(View.GONE);
            ((MyViewHolder) holder).cantChatTv.setVisibility(View.VISIBLE);
        }

        //为viewholder的view对象设置监听事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the captured mDatas index, not the adapter position; a null listener
                // ignores the click.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, finalPosition);
                }
            }
        });
    }

    /**
     * Expects an mDatas index, not an adapter position.
     */
    public RUserSellIngResult getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: 4 items with a header give 5 rows; an empty list with only an empty view gives
        // 1.
        int dataCount = 0;

        if (mDatas != null) {
            dataCount = mDatas.size();
        }

        if (null != mEmptyView && dataCount == 0) {
            dataCount++;
        }

        if (null != mHeaderView) {
            dataCount++;
        }

        if (null != mFooterView) {
            dataCount++;
        }

        return dataCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Header at 0, footer at the last position, the empty row when mAdapter reports no items,
        // otherwise a normal row.
        if (null != mHeaderView && position == 0) {
            return ITEM_TYPE_HEADER;
        }

        if (null != mFooterView && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        }

        if (null != mEmptyView && mAdapter.getItemCount() == 0)//如果Adapter中的数据项为0，则显示emptyview
        {
            return ITEM_TYPE_EMPTY;
        }

        return ITEM_TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position) {
        if (mDatas != null) {
            // Uses position as an mDatas index and parses the string id; a non-numeric id throws
            // NumberFormatException.
            long id = Long.parseLong(mDatas.get(position).getId());

            return id;
        } else {
            return 0;
        }

    }

    /**
     * 列表第一次加载数据
     *
     * @param list
     */
    public void setData(List<RUserSellIngResult> list) {
        //初始化data
        mDatas = list;
    }

    /**
     * 列表加载更多时调用
     *
     * @param list
     */
    public void addMoreItem(List<RUserSellIngResult> list) {
        // Appends to the existing list, which must be non-null; the caller notifies the
        // RecyclerView of the new range.
        mDatas.addAll(list);
    }

    /**
     * 设置头部视图
     *
     * @param headerView
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces one new row at position 0 so existing rows shift down.
        notifyItemInserted(0);
    }

    /**
     * 去掉头部视图后的数据位置
     *
     * @param position
     * @return
     */
    private int getRealItemPosition(int position) {
        // Subtracts one for the header row when present, so position 1 maps to index 0.
        return mHeaderView != null ? position - 1 : position;
    }

    class PublicViewHolder extends RecyclerView.ViewHolder {
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    //拿到view对象，定义组件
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

        /**
         * Child views are found once per holder; ids absent from the inflated layout leave their
         * fields null.
         */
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

            mItemView = itemView;
        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * Callback receiving the clicked row view and its mDatas index.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
