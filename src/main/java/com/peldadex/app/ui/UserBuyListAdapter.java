/*
 * Shows a user's purchase records in a RecyclerView, with optional header, footer and empty rows
 * around the data rows. getItemCount and getItemViewType decide which rows exist and what kind
 * each is, and onCreateViewHolder inflates the purchase item layout for data rows.
 * onBindViewHolder fills each row from the RUserBuyResult at the matching data index: cover image,
 * name, a combined category line, price, server, status and remark tips, order number and buy
 * time. A chat button opens ChatListActivity for orders whose deal status falls in a set range.
 * Taps on a whole row go to the optional OnItemClickListener with the data index.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.activity.ChatListActivity;
import com.peldadex.app.bean.RUserBuyResult;
import com.peldadex.app.custom.MongoliaImageView;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class UserBuyListAdapter extends RecyclerView.Adapter {
    /**
     * Distinct view-type keys; RecyclerView keeps a separate holder pool per key, so header,
     * footer and empty holders are never reused for purchase rows.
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
    private List<RUserBuyResult> mDatas;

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
     * Stores one listener, replacing any earlier one; null turns row clicks into no-ops.
     */
    public void setOnItemClickListener(UserBuyListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stores the caller's list by reference and points mAdapter at this adapter, which
     * getItemViewType asks for its count when an empty view is set.
     */
    public UserBuyListAdapter(List<RUserBuyResult> datas) {
        this.mDatas = datas;
        this.mAdapter = this;
    }

    /**
     * Stores only the context, which onBindViewHolder later hands to the image loader; the list
     * stays null until setData.
     */
    public UserBuyListAdapter(Context context) {
        this.mContext = context;
    }

    public UserBuyListAdapter() {

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header, empty and footer rows wrap the single View held by the adapter rather than a
        // freshly inflated one.
        if (viewType == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        }

        if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        }

        if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }

        // attachToRoot is false so RecyclerView, not the inflater, adds the row to the parent.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = null;

        if (viewType == ITEM_TYPE_COVER_ONE) {
            view = layoutInflater.inflate(R.layout.home_item_news_one_cover, parent, false);
        } else if (viewType == ITEM_TYPE_COVER_THREE) {
            view = layoutInflater.inflate(R.layout.home_item_news_three_cover, parent, false);
        } else {
            // NORMAL, the only data type getItemViewType returns here, gets the purchase item
            // layout.
            view = layoutInflater.inflate(R.layout.user_buy_list_item, parent, false);
        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // 注意这里处理一下头布局
        // 抓取处当前的position
        int itemType = getItemViewType(position);

        // Extra rows hold no record, so the method returns before any index into mDatas is used.
        if (itemType == ITEM_TYPE_HEADER
                || itemType == ITEM_TYPE_FOOTER
                || itemType == ITEM_TYPE_EMPTY) {
            return;
        }
        // 抓取到真正的数据列表的position
        final int finalPosition = getRealItemPosition(position);

        // The image loader receives the adapter's stored context, not the row view's context.
        Context viewContext = this.mContext;
        String coverUrl = mDatas.get(finalPosition).getCover();
        MyViewHolder holderImg = (MyViewHolder) holder;

        MyGlideImagerLoader.load(viewContext, coverUrl, holderImg.imageView, false);
        // title
        holderImg.goodsNameTv.setText(mDatas.get(finalPosition).getName());

        // Joins three fields with " / ", so category "A", transfer "B" and money info "C" show as
        // "A / B / C".
        holderImg.goodsCategoryTv.setText(mDatas.get(finalPosition).getCategory()
                + " / "
                + mDatas.get(finalPosition).getTransfer()
                + " / "
                + mDatas.get(finalPosition).getMoney_info());

        holderImg.goodsPriceTv.setText(mDatas.get(finalPosition).getPrice());

        holderImg.goodsServer.setText(mDatas.get(finalPosition).getServer());

        // The status tip view is shown only for non-empty text; getStatus_tips must not be null
        // because equals is called on it. Both branches set visibility since a recycled holder
        // keeps the previous row's state.
        if (!mDatas.get(finalPosition).getStatus_tips().equals("")) {
            holderImg.markTipsTv.setVisibility(View.VISIBLE);
            holderImg.markTipsTv.setText(mDatas.get(finalPosition).getStatus_tips());
        } else {
            holderImg.markTipsTv.setVisibility(View.GONE);
        }
        holderImg.remarkTipsTv.setText(mDatas.get(finalPosition).getMark_tips());
        holderImg.orderIdTv.setText(mDatas.get(finalPosition).getOrder_no());
        holderImg.buyTimeTv.setText(mDatas.get(finalPosition).getBuy_time());

        // The remark container is hidden when the remark text is empty; its text is still set
        // above in either case.
        if (mDatas.get(finalPosition).getMark_tips().equals("")) {
            holderImg.remarkTipsLl.setVisibility(View.GONE);
        } else {
            holderImg.remarkTipsLl.setVisibility(View.VISIBLE);
        }



        // parseInt throws NumberFormatException when the deal status is not a whole number, which
        // stops binding of this row.
        int currentStatus = Integer.parseInt(mDatas.get(finalPosition).getDeal_status());

        // 只有在此状态区间内才能聊天
        if (currentStatus >= 10 && currentStatus < 40) {
            // Status 10 or 39 shows the chat button; 9 or 40 shows the cannot-chat view instead.
            // Both views are toggled so a recycled row does not keep the other state.
            holderImg.chatTv.setVisibility(View.VISIBLE);
            holderImg.cantChatTv.setVisibility(View.GONE);
            holderImg.chatTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order id is read from mDatas and parsed as a long when the button is
                    // tapped, not when the row was bound; a non-numeric id throws
                    // NumberFormatException here.
                    Intent chatListIntent = new Intent(view.getContext(), ChatListActivity.class);
                    chatListIntent.putExtra("title", "买家聊天");
                    chatListIntent.putExtra("order_id", Long.parseLong(mDatas.get(finalPosition).getOrder_id()));
                    chatListIntent.putExtra("is_seller", 0);
                    view.getContext().startActivity(chatListIntent);
                }
            });
        } else {
            holderImg.chatTv.setVisibility(View.GONE);
            holderImg.cantChatTv.setVisibility(View.VISIBLE);
        }

        // 绑定点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still fires; it
                // receives finalPosition, a data index, not the adapter position.
                if (mOnItemClickListener != null) {
                    //这里利用回调来给RecyclerView的item设置点击事件
                    mOnItemClickListener.onItemClick(view, finalPosition);
                }
            }
        });
    }

    /**
     * Takes a data index, such as the one passed to OnItemClickListener, not an adapter position.
     */
    public RUserBuyResult getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: 4 records with a header gives 5 rows; an empty list with an empty view and a
        // footer gives 2.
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
        // Order matters: the header wins at position 0, the footer at the last position, and only
        // then is the empty case checked.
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
        // Parses the record's id string as a long, using the given position directly as the list
        // index; returns 0 when there is no list. RecyclerView only uses this when stable ids are
        // turned on.
        return mDatas != null ? Long.parseLong(mDatas.get(position).getId()) : 0;
    }

    /**
     * Swaps the reference without any notify call.
     */
    public void setData(List<RUserBuyResult> dataList) {
        // 需要和刷新绑定到一起
        this.mDatas = dataList;
    }

    /**
     * Adds the records in place to the current list, which must be non-null and mutable; no change
     * notification is sent.
     */
    public void addMoreItem(List<RUserBuyResult> moreList) {
        this.mDatas.addAll(moreList);
    }

    /**
     * Caches every child view of the purchase row once per holder; any id missing from the
     * inflated layout leaves its field null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        public MongoliaImageView imageView;
        public TextView goodsNameTv, goodsCategoryTv, goodsOtherMoneyTv, goodsCompleteTv, goodsPriceTv, goodsServer, saleStatusTv, markTipsTv, chatTv, cantChatTv, remarkTipsTv, orderIdTv, buyTimeTv;
        public LinearLayout remarkTipsLl;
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
            remarkTipsTv = itemView.findViewById(R.id.remark_tips_tv);
            orderIdTv = itemView.findViewById(R.id.order_id_tv);
            buyTimeTv = itemView.findViewById(R.id.buy_time_tv);
            remarkTipsLl = itemView.findViewById(R.id.remark_tips_ll);
            mItemView = itemView;
        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * Plain holder for the header, footer and empty rows; it has nothing to bind.
     */
    class PublicViewHolder extends RecyclerView.ViewHolder {

        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Subtracts the header slot: with a header, adapter position 1 is data index 0; without one
     * the numbers are equal.
     */
    private int getRealItemPosition(int position) {
        return mHeaderView != null ? position - 1 : position;
    }

    /**
     * add a header view
     */
    public void setHeaderView(View headerView) {
        // Stores the view and reports a row inserted at position 0 on each call, so RecyclerView
        // shifts the existing rows down by one.
        this.mHeaderView = headerView;
        notifyItemInserted(0);
    }
}
