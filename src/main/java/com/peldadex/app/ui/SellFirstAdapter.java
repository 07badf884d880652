/*
 * Shows RSellFirstCategory entries as text rows in a RecyclerView, with optional header, footer
 * and empty rows. getItemCount adds a slot for each extra view, getItemViewType classifies
 * positions, and onBindViewHolder strips the header slot before reading the list. Each bound row
 * shows the entry name and reports its list index to the registered click listener. The lookup
 * helpers getItemId and getItem index mDatas directly, without the header offset.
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
import com.peldadex.app.bean.RSellFirstCategory;

import java.util.List;

public class SellFirstAdapter extends RecyclerView.Adapter {

    private View mHeaderView;//头部内容区域
    private View mFooterView;//底部加载更多
    private View mEmptyView;//空视图

    private int ITEM_TYPE_NORMAL = 0;//普通视图
    private int ITEM_TYPE_HEADER = 1;//头部内容区域ID
    private int ITEM_TYPE_FOOTER = 2;//底部加载更多ID
    private int ITEM_TYPE_EMPTY = 3;//空数据
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;

    private Context mContext; //上下文
    private OnItemClickListener mOnItemClickListener = null; //点击的接口
    private List<RSellFirstCategory> mDatas; //数据集合
    /**
     * Set to this adapter only by the list constructor; getItemViewType asks it for the item count
     * when checking for the empty row.
     */
    private RecyclerView.Adapter mAdapter; //适配器

    public SellFirstAdapter() {
    }

    public SellFirstAdapter(Context c) {
        mContext = c;
    }

    public SellFirstAdapter(List<RSellFirstCategory> m) {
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
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Extra rows reuse the one stored view given from outside rather than inflating.
        if (viewType == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        View rootView;
        // The cover types pick the one- or three-cover layouts; MyViewHolder still looks for
        // sell_first_cate_tv in whichever layout is inflated.
        if (viewType == ITEM_TYPE_COVER_ONE) {
            rootView = inflater.inflate(R.layout.home_item_news_one_cover, viewGroup, false);
        } else if (viewType == ITEM_TYPE_COVER_THREE) {
            rootView = inflater.inflate(R.layout.home_item_news_three_cover, viewGroup, false);
        } else {
            rootView = inflater.inflate(R.layout.sell_first_item, viewGroup, false);
        }
        MyViewHolder viewHolder = new MyViewHolder(rootView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header, footer and empty rows return here unbound, because their stored views carry
        // their own content.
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

        ((MyViewHolder)holder).nameTv.setText(mDatas.get(finalPosition).getName());
        //点击回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Passes the list index captured at bind time; with a header this is one less
                    // than the adapter position.
                    mOnItemClickListener.onItemClick(v, finalPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One slot per entry, plus one each for a set header and footer, plus the empty slot only
        // when the list is empty. Example: 4 entries with a footer gives 5.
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


        // Header is tested before footer, so with both set and nothing else, position 0 is the
        // header and position 1 is the footer.
        if (this.mHeaderView != null && position == 0) {
            //第一个item应该加载Header
            return ITEM_TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            //最后一个,应该加载Footer
            return ITEM_TYPE_FOOTER;
        }
        if (mEmptyView != null && mAdapter.getItemCount() == 0) {
            return ITEM_TYPE_EMPTY;
        }
        // Any position that is not an extra row is ITEM_TYPE_NORMAL, so data rows always inflate
        // sell_first_item.
        return ITEM_TYPE_NORMAL;

    }

    @Override
    public long getItemId(int position) {
        // Parses the entry's id string as a long and uses the position as a list index, with no
        // header offset. A non-numeric id throws NumberFormatException, and with no list the id is
        // 0.
        return mDatas != null ? Long.parseLong(mDatas.get(position).getId()) : 0;
    }

    //自定义的ViewHolder，持有每个Item的的所有控件
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;
        private View mItemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.sell_first_cate_tv);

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

    //    添加数据，传递一个list类型的数据进来
    public void setData(List<RSellFirstCategory> datas) {
        // Replaces the list reference without notifying the RecyclerView; addMoreItem likewise
        // appends in place and leaves notifying to the caller.
        this.mDatas = datas;
    }

    public void addMoreItem(List<RSellFirstCategory> newDatas) {
        mDatas.addAll(newDatas);
    }


    public void setHeaderView(View headerView) {
        // The header takes adapter position 0 and shifts every data row down by one.
        this.mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public RSellFirstCategory getItem(int position) {
        // Returns null only when no list is set; an index outside the list still throws.
        return mDatas != null ? mDatas.get(position) : null;
    }

    /**
     * Example: with a header, adapter position 1 maps to list index 0.
     */
    private int getRealItemPosition(int position) {
        if (mHeaderView != null) {
            return position - 1;
        }
        return position;
    }
}
