/*
 * Lists gear items with quality-coloured text and icon borders and a single-choice selection mark,
 * with optional header, footer and empty rows around them. onBindViewHolder maps the adapter
 * position to an mDatas index, picks a text colour and a border drawable from the item's quality
 * string, loads the icon through MyGlideImagerLoader, and shows the selected or unselected marker
 * by comparing that index with selectedItemId. setSelectedItemId toggles the stored index but does
 * not refresh any rows, so the caller must notify the adapter before the marker changes. mContext,
 * used for colours and image loading, comes from the Context constructor or else from the parent
 * of the first data row created.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.bean.GearPositionBean;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class GearPositionAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Row type codes compared by value when creating and binding holders; getItemViewType returns
     * only the first four.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;

    /**
     * The mDatas index of the chosen item, or -1 for none; it is compared against the
     * header-adjusted index during binding, not the adapter position.
     */
    private int selectedItemId = -1;

    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;
    /**
     * Set only by the list constructor; getItemViewType reads it only after finding mEmptyView
     * non-null.
     */
    private RecyclerView.Adapter mAdapter;
    private List<GearPositionBean> mDatas;

    public GearPositionAdapter() {

    }

    public GearPositionAdapter(Context context) {
        this.mContext = context;

    }

    /**
     * Sets the list and mAdapter but leaves mContext null until onCreateViewHolder fills it from
     * the parent.
     */
    public GearPositionAdapter(List<GearPositionBean> datas) {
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
        // Fills mContext before any data row is bound, because changeColor and the icon load in
        // onBindViewHolder need it; a Context given to the constructor is kept.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gear_position_list, parent, false);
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
            // Starts from item_quality and the common border; the switch overrides both only for
            // the quality strings "0" to "10" and "13", so any other value, such as "11", keeps
            // these defaults.
            int colorId = changeColor(mContext, R.color.item_quality);
            int itemBg = R.drawable.gear_common_border;
            // A switch on a String throws NullPointerException when the value is null, so
            // getQuality must return non-null for every item.
            switch (mDatas.get(finalposition).getQuality()) {
                case "0":
                    colorId = changeColor(mContext, R.color.item_quality0);
                    itemBg = R.drawable.gear_item_q0_border;
                    break;
                case "1":
                    colorId = changeColor(mContext, R.color.item_quality1);
                    itemBg = R.drawable.gear_item_q1_border;
                    break;
                case "2":
                    colorId = changeColor(mContext, R.color.item_quality2);
                    itemBg = R.drawable.gear_item_q2_border;
                    break;
                case "3":
                    colorId = changeColor(mContext, R.color.item_quality3);
                    itemBg = R.drawable.gear_item_q3_border;
                    break;
                case "4":
                    colorId = changeColor(mContext, R.color.item_quality4);
                    itemBg = R.drawable.gear_item_q4_border;
                    break;
                case "5":
                    colorId = changeColor(mContext, R.color.item_quality5);
                    itemBg = R.drawable.gear_item_q5_border;
                    break;
                case "6":
                    colorId = changeColor(mContext, R.color.item_quality6);
                    itemBg = R.drawable.gear_item_q6_border;
                    break;
                case "7":
                    colorId = changeColor(mContext, R.color.item_quality7);
                    itemBg = R.drawable.gear_item_q7_border;
                    break;
                case "8":
                    colorId = changeColor(mContext, R.color.item_quality8);
                    itemBg = R.drawable.gear_item_q8_border;
                    break;
                case "9":
                    colorId = changeColor(mContext, R.color.item_quality9);
                    itemBg = R.drawable.gear_item_q9_border;
                    break;
                case "10":
                    colorId = changeColor(mContext, R.color.item_quality10);
                    itemBg = R.drawable.gear_item_q10_border;
                    break;
                case "13":
                    colorId = changeColor(mContext, R.color.item_quality13);
                    itemBg = R.drawable.gear_item_q13_border;
                    break;
                default:
                    break;
            }
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.nameCnTv.setText(mDatas.get(finalposition).getName());
            // The same quality colour is applied to both names and to the id line, so all three
            // match the border.
            myViewHolder.nameCnTv.setTextColor(colorId);
            myViewHolder.nameEnTv.setText(mDatas.get(finalposition).getName_en());
            myViewHolder.nameEnTv.setTextColor(colorId);
            myViewHolder.idTv.setText("ID: " + mDatas.get(finalposition).getId());
            myViewHolder.idTv.setTextColor(colorId);

            MyGlideImagerLoader.load(mContext, mDatas.get(finalposition).getIconname(), myViewHolder.coverIv, true);
            // The border drawable is set as the icon view's background, so it is drawn behind the
            // loaded image.
            myViewHolder.coverIv.setBackgroundResource(itemBg);
            System.out.println("背景默认色：" + R.drawable.gear_common_border);
            System.out.println("背景色：" + itemBg);

            // Both markers are set on every bind because holders are recycled; for example, with
            // selectedItemId 2 only the row for mDatas index 2, which is adapter position 3 when a
            // header is set, shows selectedIv.
            if ((finalposition == selectedItemId)) {
                myViewHolder.selectedIv.setVisibility(View.VISIBLE);
                myViewHolder.notSelectedIv.setVisibility(View.GONE);
            } else {
                myViewHolder.selectedIv.setVisibility(View.GONE);
                myViewHolder.notSelectedIv.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on each bind and reports the mDatas index, which a caller
            // can pass straight to getItem or setSelectedItemId.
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

    /**
     * Resolves a colour resource to a packed ARGB int. From API 23 it uses ContextCompat; below
     * that it uses Resources.getColor, which applies no theme. It needs a non-null context, and
     * mContext is set by the Context constructor or else from the parent when a data row is created.
     */
    @ColorInt
    protected int changeColor(final Context context, final int colorId) {

        // 判断系统版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 使用ContextCompat解决颜色适配问题
            return ContextCompat.getColor(context, colorId);
        } else {
            return context.getResources().getColor(colorId);
        }
    }

    @Override
    public int getItemCount() {
        // The empty row counts only when mDatas is null or empty; for example, 4 items with a
        // header and no footer gives 5.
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
        // The checks run in order, so position 0 is always the header when one is set, and the
        // footer takes the last position.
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
        // Each bean's id must be a decimal string, or Long.parseLong throws NumberFormatException.
        return mDatas != null ? Long.parseLong(mDatas.get(position).getId()) : 0;
    }

    public GearPositionBean getItem(int position) {
        // Returns null when no list is set; the position is used directly as an mDatas index.
        return mDatas != null ? mDatas.get(position) : null;
    }

    public void setSelectedItemId(int selectedItemId) {
        // Choosing the index that is already selected clears it to -1, so a second click
        // deselects; for example, 2 then 2 leaves -1, and 2 then 4 leaves 4.
        if (this.selectedItemId == selectedItemId) {
            //反选
            this.selectedItemId = -1;
        } else {
            //正选
            this.selectedItemId = selectedItemId;
        }
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    /**
     * Finds the markers, icon and text views once per holder so that each bind only updates them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        public ImageView selectedIv;
        public ImageView notSelectedIv;
        public LinearLayout coverLl;
        public ImageView coverIv;
        public TextView nameCnTv;
        public TextView nameEnTv;
        public TextView idTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameCnTv = itemView.findViewById(R.id.item_name_zh_tv);
            nameEnTv = itemView.findViewById(R.id.item_name_en_tv);
            idTv = itemView.findViewById(R.id.item_id_tv);
            coverIv = itemView.findViewById(R.id.item_cover_iv);
            coverLl = itemView.findViewById(R.id.item_cover_ll);
            notSelectedIv = itemView.findViewById(R.id.button_not_selected_iv);
            selectedIv = itemView.findViewById(R.id.button_selected_iv);
            mItemView = itemView;
        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * Holder for header, empty and footer rows, which onBindViewHolder leaves untouched.
     */
    class PublicViewHolder extends RecyclerView.ViewHolder {
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    //添加数据
    public void setData(List<GearPositionBean> datas) {
        // Replaces the list reference and does not reset selectedItemId, so a stored index then
        // refers to whatever item sits at that place in the new list.
        this.mDatas = datas;
    }

    public void addMoreItem(List<GearPositionBean> newDatas) {
        // The current list must be non-null and mutable; no change notice is posted, so the caller
        // must notify the adapter.
        mDatas.addAll(newDatas);
    }

    public void setHeaderView(View headerView) {
        // Signals an insert at position 0 on every call, whether or not a header was already set.
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * 提取内部真实的position
     */
    private int getRealItemPosition(int position) {
        // Removes the header's one-slot offset, turning an adapter position into an mDatas index.
        return mHeaderView != null ? position - 1 : position;
    }
}
