/*
 * Adapts a list of strings to a RecyclerView that can also show an optional header row at the top,
 * a footer row at the bottom and an empty row when there is no data. getItemCount sizes the list
 * from the data plus those extra rows, and getItemViewType maps each position to a row kind.
 * onCreateViewHolder builds a holder for that kind, and onBindViewHolder turns an adapter position
 * back into a data index. The header, footer and empty rows are single View instances held by the
 * adapter and wrapped as they are. Data rows alternate between two view types by index but get the
 * same inflated item layout.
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
import com.peldadex.app.custom.MongoliaImageView;

import java.util.List;

public class TestListAdapter extends RecyclerView.Adapter {
    /**
     * These ints are the view-type keys returned by getItemViewType; RecyclerView pools holders by
     * this key, so each must differ or a header holder could be handed to a data row.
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
    private List<String> mDatas;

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
     * Keeps one listener, replacing any earlier one; passing null clears it.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here; mAdapter
     * points at this adapter so the empty-view check in getItemViewType reads this adapter's own
     * count.
     */
    public TestListAdapter(List<String> datas) {
        this.mDatas = datas;
        this.mAdapter = this;
    }

    /**
     * Only the context is stored; the data list stays null, so getItemCount counts zero data rows
     * until setData is called.
     */
    public TestListAdapter(Context context) {
        this.mContext = context;
    }

    public TestListAdapter() {

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header, empty and footer rows wrap the one View stored in the adapter instead of
        // inflating a new one, and a View can have only one parent at a time.
        if (viewType == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        }

        if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        }

        if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }

        // Inflates with the parent's context and attachToRoot false, so the parent's layout params
        // apply but RecyclerView adds the view itself.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View coverView;

        if (viewType == ITEM_TYPE_COVER_ONE) {
            coverView = layoutInflater.inflate(R.layout.home_item_news_one_cover, parent, false);
        } else if (viewType == ITEM_TYPE_COVER_THREE) {
            coverView = layoutInflater.inflate(R.layout.chat_test_right, parent, false);
        } else {
            coverView = layoutInflater.inflate(R.layout.chat_test, parent, false);
        }

        // Both data view types, COVER_THREE and NORMAL, end up as a MyViewHolder around this same
        // item layout.
        View view = layoutInflater.inflate(R.layout.chat_order_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // 注意这里处理一下头布局
        // 抓取处当前的position
        int itemType = getItemViewType(position);

        if (itemType == ITEM_TYPE_HEADER
                || itemType == ITEM_TYPE_FOOTER
                || itemType == ITEM_TYPE_EMPTY) {
            // Extra rows carry no data, so binding stops before any index into the list is worked
            // out.
            return;
        }
        // 抓取到真正的数据列表的position
        final int finalPosition = getRealItemPosition(position);

    }

    @Override
    public int getItemCount() {
        // Example: 3 strings with a header and a footer gives 5 rows; no data with an empty view
        // and a header gives 2.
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
        // The checks run header, then footer, then empty, so with a header, a footer and 2 rows in
        // all, position 0 is the header and position 1 the footer.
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

        // Removes the header's slot so the first data row has index 0; with a header, position 1
        // gives 0 and COVER_THREE, position 2 gives 1 and NORMAL.
        int realPosition = mHeaderView != null ? position - 1 : position;

        if (realPosition % 2 == 0) {
            return  ITEM_TYPE_COVER_THREE;
        }

        return ITEM_TYPE_NORMAL;
    }

    /**
     * Replaces the reference only and sends no change notification to the RecyclerView.
     */
    public void setData(List<String> dataList) {
        // 需要和刷新绑定到一起
        this.mDatas = dataList;
    }

    /**
     * Appends in place to the current list, which is the caller's own list when it came from the
     * constructor or setData; mDatas must be non-null and mutable, and nothing is notified.
     */
    public void addMoreItem(List<String> moreList) {
        this.mDatas.addAll(moreList);
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding can reuse them;
     * a field is null when the inflated layout has no view with that id.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        public MongoliaImageView imageView;
        public TextView goodsNameTv, goodsCategoryTv, goodsOtherMoneyTv, goodsCompleteTv, goodsPriceTv, goodsServer;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.mongolia_iv);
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

    /**
     * Holder with no fields, used for the header, footer and empty rows, which the adapter never
     * binds.
     */
    class PublicViewHolder extends RecyclerView.ViewHolder {

        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Converts an adapter position to a data index; with a header, position 3 becomes index 2. The
     * footer needs no adjustment because it comes after every data row.
     */
    private int getRealItemPosition(int position) {
        return mHeaderView != null ? position - 1 : position;
    }

    /**
     * add a header view
     */
    public void setHeaderView(View headerView) {
        // Reads the old state before overwriting it so the notify call below matches the kind of
        // change.
        boolean hadHeader = this.mHeaderView != null;
        this.mHeaderView = headerView;
        // A new header announces a row at 0, so the RecyclerView shifts every existing row down by
        // one; a removed header takes that row away, and a replaced one redraws it.
        if (!hadHeader && headerView != null) {
            notifyItemInserted(0);
        } else if (hadHeader && headerView == null) {
            notifyItemRemoved(0);
        } else if (hadHeader) {
            notifyItemChanged(0);
        }
    }
}
