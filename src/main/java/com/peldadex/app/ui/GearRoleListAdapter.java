/*
 * Lists a user's game roles in a RecyclerView, showing name, job, race and server, with optional
 * header, footer and empty rows around them. getItemCount adds one slot for each extra view,
 * getItemViewType picks the row type by position, and onBindViewHolder shifts past the header
 * before reading mDatas and wiring the click callback with that data index. getItem turns the
 * reported index back into the bean, and setData and addMoreItem change the list without notifying
 * the adapter.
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
import com.peldadex.app.bean.GearRoleListBean;

import java.util.List;

public class GearRoleListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Row type codes compared by value when holders are created and bound; only the first four are
     * ever returned.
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
     * Set only by the list constructor and read only when mEmptyView is non-null.
     */
    private RecyclerView.Adapter mAdapter;
    private List<GearRoleListBean> mDatas;

    public GearRoleListAdapter() {

    }

    public GearRoleListAdapter(Context context) {
        this.mContext = context;

    }

    /**
     * The only constructor that sets mDatas and mAdapter; otherwise setData must run before any
     * data row is bound.
     */
    public GearRoleListAdapter(List<GearRoleListBean> datas) {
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
        // Every type other than header, empty and footer inflates a role row, attached later by
        // RecyclerView rather than by the inflater.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gear_role_list, parent, false);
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
            // The role name comes from the bean's game name field.
            myViewHolder.roleNameTv.setText(mDatas.get(finalposition).getGame_name());
            myViewHolder.roleJobTv.setText(mDatas.get(finalposition).getJob_name());
            myViewHolder.roleRaceTv.setText(mDatas.get(finalposition).getRace_name());
            myViewHolder.roleServerTv.setText(mDatas.get(finalposition).getServer_name());

            // The listener is replaced on each bind so a recycled holder reports the mDatas index
            // of its current role, ready for getItem.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, finalposition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The empty row counts only when mDatas is null or empty; for example, 3 roles with a
        // header and a footer gives 5.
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
        // The checks run in order, so position 0 is the header whenever one is set.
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
        // NumberFormatException.
        return mDatas != null ? Long.parseLong(mDatas.get(position).getId()) : 0;
    }

    public GearRoleListBean getItem(int position) {
        // Needs a list from setData or the list constructor; takes the mDatas index that a click
        // callback reports.
        return mDatas.get(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        public TextView roleNameTv;
        public TextView roleJobTv;
        public TextView roleRaceTv;
        public TextView roleServerTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            roleNameTv = itemView.findViewById(R.id.role_name_tv);
            roleJobTv = itemView.findViewById(R.id.role_job_tv);
            roleRaceTv = itemView.findViewById(R.id.role_race_tv);
            roleServerTv = itemView.findViewById(R.id.role_server_tv);
            mItemView = itemView;
        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    class PublicViewHolder extends RecyclerView.ViewHolder {
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    //添加数据
    public void setData(List<GearRoleListBean> datas) {
        // Swaps the list reference only; call notifyDataSetChanged afterwards so the rows update.
        this.mDatas = datas;
    }

    public void addMoreItem(List<GearRoleListBean> newDatas) {
        // The current list must be non-null and mutable, and the caller must notify the adapter of
        // the appended range.
        mDatas.addAll(newDatas);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Signals an insert at position 0 on every call, whatever the header was before.
        notifyItemInserted(0);
    }

    /**
     * 提取内部真实的position
     */
    private int getRealItemPosition(int position) {
        // Removes the header's one-slot offset so the adapter position becomes an mDatas index.
        return mHeaderView != null ? position - 1 : position;
    }
}
