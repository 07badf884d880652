/*
 * Shows gear-list entries in a RecyclerView, with optional header, footer and empty rows placed
 * around the rows taken from mDatas. getItemCount adds one slot for each extra view,
 * getItemViewType picks a row type from the position, onCreateViewHolder either wraps an extra
 * view or inflates a data row, and onBindViewHolder shifts the adapter position past the header
 * before it reads mDatas. The click and long-click callbacks receive that shifted index into
 * mDatas, not the adapter position. The list is held by reference, so setData and addMoreItem
 * change what is shown but post no change notice; the caller must notify the adapter.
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
import com.peldadex.app.bean.GearListBean;

import java.util.List;

public class GearListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Row type codes compared by value in onCreateViewHolder and onBindViewHolder; getItemViewType
     * returns only the first four.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;

    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;
    /**
     * Set to this adapter only by the list constructor; getItemViewType reads it only after
     * finding mEmptyView non-null, because the && short-circuits.
     */
    private RecyclerView.Adapter mAdapter;
    private List<GearListBean> mDatas;

    public GearListAdapter() {

    }

    public GearListAdapter(Context context) {
        this.mContext = context;

    }

    /**
     * Only this constructor sets mDatas and mAdapter; with the other two, setData must supply a
     * list before any data row can be bound.
     */
    public GearListAdapter(List<GearListBean> datas) {
        this.mDatas = datas;
        mAdapter = this;
    }

    //点击回调接口
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    //设置监听的方法
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    // A long press opens the set's detail screen where the list sets this (classic and TBC)
    private OnItemClickListener mOnItemLongClickListener = null;

    public void setOnItemLongClickListener(OnItemClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The stored header, empty or footer View itself becomes the holder's itemView, so it must
        // not already have a parent when RecyclerView attaches it.
        if (viewType == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }
        // Every other type is a data row; passing parent with attachToRoot false gives the view
        // layout params but leaves attaching it to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gear_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int position2 = position;
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_HEADER) {
            return;
        } else if (viewType == ITEM_TYPE_EMPTY) {
            return;
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return;
        } else {
            //内部真实的position
            final int finalposition = getRealItemPosition(position2);

            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The game, category and spell names and the like count are shown bare, while the
            // other fields get a label prefix.
            myViewHolder.gameNameTv.setText(mDatas.get(finalposition).getGame_name());
            myViewHolder.categoryTv.setText(mDatas.get(finalposition).getCategory_name());
            myViewHolder.spellTv.setText(mDatas.get(finalposition).getSpell_name());
            myViewHolder.serverTv.setText("服务器：" + mDatas.get(finalposition).getServer_name());
            myViewHolder.jobTv.setText("职业：" + mDatas.get(finalposition).getJob_name());
            myViewHolder.contentTv.setText("描述：" + mDatas.get(finalposition).getContent());
            myViewHolder.publishTimeTv.setText("发布时间：" + mDatas.get(finalposition).getCreate_time());
            myViewHolder.topCountTv.setText(mDatas.get(finalposition).getZan());
            myViewHolder.scoreTv.setText("装备得分：" + mDatas.get(finalposition).getScore());
            myViewHolder.raveTv.setText("种族：" + mDatas.get(finalposition).getRace_name());

            // The listeners are replaced on every bind, so a recycled holder reports the index of
            // the item it now shows, not the one it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, finalposition);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                if (mOnItemLongClickListener != null) mOnItemLongClickListener.onItemClick(v, finalposition);
                // Returns true, which consumes the press, only when a long-click listener is set;
                // otherwise the press is left unhandled.
                return mOnItemLongClickListener != null;
            });
        }
    }

    @Override
    public int getItemCount() {
        // The empty row is counted only when mDatas is null or empty; for example, 0 items with an
        // empty view and a header gives 2, and 5 items with a header and a footer gives 7.
        int count = (mDatas != null ? mDatas.size() : 0);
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
        // The checks run in order, so position 0 is the header whenever one is set, and the footer
        // takes the last position.
        if (mHeaderView != null && position == 0) {
            return ITEM_TYPE_HEADER;
        } else if (mFooterView != null && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        } else if (mEmptyView != null && mAdapter.getItemCount() == 0) {
            return ITEM_TYPE_EMPTY;
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }

    @Override
    public long getItemId(int position) {
        // Each bean's id must parse as a decimal long, or Long.parseLong throws
        // NumberFormatException; the position is used as an mDatas index as it stands.
        return mDatas != null ? Long.parseLong(mDatas.get(position).getId()) : 0;
    }

    /**
     * Looks up each TextView once, when the holder is created, so that a bind only sets text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        public TextView gameNameTv;
        public TextView categoryTv;
        public TextView spellTv;
        public TextView serverTv;
        public TextView jobTv;
        public TextView raveTv;
        public TextView contentTv;
        public TextView publishTimeTv;
        public TextView topCountTv;
        public TextView scoreTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            gameNameTv = itemView.findViewById(R.id.gear_list_game_name_tv);
            categoryTv = itemView.findViewById(R.id.gear_list_category_tv);
            spellTv = itemView.findViewById(R.id.gear_list_spell_tv);
            serverTv = itemView.findViewById(R.id.gear_list_server_tv);
            jobTv = itemView.findViewById(R.id.gear_list_job_tv);
            raveTv = itemView.findViewById(R.id.gear_list_race_tv);
            contentTv = itemView.findViewById(R.id.gear_list_content_tv);
            publishTimeTv = itemView.findViewById(R.id.gear_list_publish_time_tv);
            topCountTv = itemView.findViewById(R.id.top_count_tv);
            scoreTv = itemView.findViewById(R.id.gear_list_score_tv);
            mItemView = itemView;
        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * Holder for header, empty and footer rows; onBindViewHolder returns before touching these
     * rows.
     */
    class PublicViewHolder extends RecyclerView.ViewHolder {
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    //添加数据
    public void setData(List<GearListBean> datas) {
        // Replaces the list reference without notifying; call notifyDataSetChanged afterwards so
        // the rows are rebuilt.
        this.mDatas = datas;
    }

    public void addMoreItem(List<GearListBean> newDatas) {
        // Appends into the current list, which must be non-null and mutable, since addAll on an
        // unmodifiable or fixed-size list throws UnsupportedOperationException.
        mDatas.addAll(newDatas);
    }

    public void setHeaderView(View headerView) {
        boolean hadHeader = mHeaderView != null;
        mHeaderView = headerView;
        // Signals the row at position 0 as inserted, removed or changed, matching the row that the
        // header adds to the count.
        if (!hadHeader && headerView != null) {
            notifyItemInserted(0);
        } else if (hadHeader && headerView == null) {
            notifyItemRemoved(0);
        } else if (hadHeader) {
            notifyItemChanged(0);
        }
    }

    /**
     * 提取内部真实的position
     */
    private int getRealItemPosition(int position) {
        // Removes the one-slot header offset that getItemCount adds, turning an adapter position
        // into an mDatas index.
        return mHeaderView != null ? position - 1 : position;
    }
}
