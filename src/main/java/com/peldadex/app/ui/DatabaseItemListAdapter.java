/*
 * Turns a list of DatabaseItemListBean records into RecyclerView rows, with optional header,
 * footer and empty-state views placed around them. getItemCount adds one slot for each extra view
 * that is present, and getItemViewType maps a position to a type: header at 0, footer at the last
 * slot, then empty, else a normal row. onCreateViewHolder wraps the supplied view for the extra
 * types and inflates the item layout for normal rows. onBindViewHolder shifts the position past
 * the header before reading data. It then fills in ID, job, levels, slot and type, loads the icon,
 * and picks a name color and icon border from the quality code. Clicks report the data index to
 * OnItemClickListener.
 */
package com.peldadex.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.bean.DatabaseItemListBean;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class DatabaseItemListAdapter extends RecyclerView.Adapter {

    /**
     * View type codes; header, empty and footer get a PublicViewHolder wrapping the matching
     * supplied view, and any other value an inflated item row.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;
    private Context mContext;
    private List<DatabaseItemListBean> mDatas;
    /**
     * Each extra view, when non-null, takes one adapter slot: the header first, the footer last,
     * and the empty view only while there is no data.
     */
    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Set to this adapter by the list constructor; getItemViewType reads its count when deciding
     * on the empty state.
     */
    private RecyclerView.Adapter mAdapter;

    public DatabaseItemListAdapter() {
    }

    /**
     * Keeps the caller's list reference itself, so addMoreItem later appends into that same list
     * object.
     */
    public DatabaseItemListAdapter(List<DatabaseItemListBean> mDatas) {
        this.mDatas = mDatas;
        this.mAdapter = this;
    }

    /**
     * The context given here is used for colors and icon loading; without it, onBindViewHolder
     * takes one from the first bound row.
     */
    public DatabaseItemListAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Return a new ViewHolder that holds a View of the given view type. A viewType is usually
     * an integer.
     * @param parent  The ViewGroup that these ViewHolders are contained within.
     * @param viewType  The view type that the new View(s) will have.
     * @return Returns a new ViewHolder that holds a View of the given view type.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 根据itemView的不同类型加载不同的布局
        if (viewType == ITEM_TYPE_HEADER) {
            // The same single view instance set on the adapter is wrapped for its slot.
            return new PublicViewHolder(mHeaderView); //返回HeaderView
        }
        if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView); //返回EmptyView
        }
        if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView); //返回FooterView
        }
        View item;
        // attachToRoot is false because RecyclerView attaches rows itself; parent is passed only
        // so the layout's XML layout params are applied.
        item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_database_item_list, parent, false);
        //通过View实例化ViewHolder，下面会有
        return new MyViewHolder(item);  //返回普通内容view
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     * @param holder The ViewHolder which should be updated to represent the contents of the item
     *               at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int originPosition = position;
        int itemViewType = getItemViewType(originPosition);
        // Extra rows carry no data, and their holder is a PublicViewHolder, so the MyViewHolder
        // cast below would fail for them.
        if(itemViewType == ITEM_TYPE_HEADER || itemViewType == ITEM_TYPE_FOOTER || itemViewType == ITEM_TYPE_EMPTY) return;
        // Example: with a header set, adapter position 3 reads mDatas index 2; without one it
        // reads index 3.
        final int finalPosition = getRealItemPosition(position);

        ////// 值预处理 //////

        String itemID = "ID：" + mDatas.get(finalPosition).getId();
        String itemJobStr = itemID;
        // The job part is appended only when non-empty, giving "ID：12 | 职业：…" or just "ID：12".
        if(!mDatas.get(finalPosition).getJob().equals("")){
            itemJobStr += " | 职业：" + mDatas.get(finalPosition).getJob();
        }

        ////// 设置值 //////
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.nameTv.setText(mDatas.get(finalPosition).getName()); //设置名称
        myViewHolder.nameEnTv.setText(mDatas.get(finalPosition).getName_en()); //设置英文名称
        myViewHolder.jobTv.setText(itemJobStr); //设置职业
        myViewHolder.itemLevelTv.setText("装等：" + mDatas.get(finalPosition).getItem_level()); //设置装等
        myViewHolder.requireLevelTv.setText("Lv. " + mDatas.get(finalPosition).getRequire_level()); //设置要求等级

        ////// 值预处理 //////
        String slotRollStr = "";
        //处理部位名称
        if(!mDatas.get(finalPosition).getSlot().equals("")){
            // A non-empty slot becomes a prefix followed by a colon; with an empty slot the text
            // is the type alone.
            slotRollStr = mDatas.get(finalPosition).getSlot() + "：";
        }
        //设置部位名称
        slotRollStr += mDatas.get(finalPosition).getType();
        myViewHolder.typeTv.setText(slotRollStr);

        //设置图标
        if (mContext == null) mContext = holder.itemView.getContext();
        Context item_context = mContext;
        String image_url = mDatas.get(finalPosition).getIcon();
        MyGlideImagerLoader.load(item_context,image_url,myViewHolder.iconIv, true);

        //根据品质颜色改变
        int quality_color = changeColor(mContext, R.color.item_quality);
        int gear_border_color = R.drawable.gear_common_border;
        switch(mDatas.get(finalPosition).getQ()){
            case "q0":
                quality_color = changeColor(mContext, R.color.item_quality0);
                gear_border_color = R.drawable.gear_item_q0_border;
                break;
            case "q1":
                quality_color = changeColor(mContext, R.color.item_quality1);
                gear_border_color = R.drawable.gear_item_q1_border;
                break;
            case "q2":
                quality_color = changeColor(mContext, R.color.item_quality2);
                gear_border_color = R.drawable.gear_item_q2_border;
                break;
            case "q3":
                quality_color = changeColor(mContext, R.color.item_quality3);
                gear_border_color = R.drawable.gear_item_q3_border;
                break;
            case "q4":
                quality_color = changeColor(mContext, R.color.item_quality4);
                gear_border_color = R.drawable.gear_item_q4_border;
                break;
            case "q5":
                quality_color = changeColor(mContext, R.color.item_quality5);
                gear_border_color = R.drawable.gear_item_q5_border;
                break;
            case "q6":
                quality_color = changeColor(mContext, R.color.item_quality6);
                gear_border_color = R.drawable.gear_item_q6_border;
                break;
            case "q7":
                quality_color = changeColor(mContext, R.color.item_quality7);
                gear_border_color = R.drawable.gear_item_q7_border;
                break;
            case "q8":
                quality_color = changeColor(mContext, R.color.item_quality8);
                gear_border_color = R.drawable.gear_item_q8_border;
                break;
            case "q9":
                quality_color = changeColor(mContext, R.color.item_quality9);
                gear_border_color = R.drawable.gear_item_q9_border;
                break;
            case "q10":
                quality_color = changeColor(mContext, R.color.item_quality10);
                gear_border_color = R.drawable.gear_item_q10_border;
                break;
            case "q13":
                quality_color = changeColor(mContext, R.color.item_quality13);
                gear_border_color = R.drawable.gear_item_q13_border;
                break;
        }
        myViewHolder.nameTv.setTextColor(quality_color); //装备名称
        myViewHolder.nameEnTv.setTextColor(quality_color); //装备英文名称
        myViewHolder.iconIv.setBackgroundResource(gear_border_color); //绘制背景框



        // A new listener is set on each bind; it captures finalPosition, so the callback gets the
        // data-list index (header excluded) as it was at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = finalPosition;
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * 改变颜色
     */
    protected int changeColor(Context context, @ColorRes int colorResId) {
        // On Android M and later ContextCompat.getColor is used, and on older versions
        // Resources.getColor; both return the resolved ARGB color int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, colorResId);
        } else {
            return context.getResources().getColor(colorResId);
        }
    }

    /**
     * 需要显示多少个子项，越多就显示越多
     * @return item总数
     */
    @Override
    public int getItemCount() {
        // Example: 10 items with a header and footer give 12; 0 items with an empty view and a
        // header give 2.
        int num = mDatas != null ? mDatas.size() : 0;
        if (mEmptyView != null && num == 0)
            num++;
        if (mHeaderView != null)
            num++;
        if (mFooterView != null)
            num++;
        return num;
    }

    /**
     * onBindViewHolder()中进行判断
     * @param position 位置
     * @return item类型
     */
    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so slot 0 is the header even when the list is empty; the
        // footer slot is derived from getItemCount.
        if (mHeaderView != null && position == 0) {
            return ITEM_TYPE_HEADER; //  header类型
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER; // footer类型
        }
        if (mEmptyView != null && mAdapter.getItemCount() == 0) {
            return ITEM_TYPE_EMPTY; // 空View类型
        }
        if(mHeaderView != null){
            int start_pos_one = 1;
            int start_pos_three = 3;
        }else{
            int start_pos_one = 0;
            int start_pos_three = 2;
        }
        return ITEM_TYPE_NORMAL; //普通类型
    }

    /**
     * item id
     * @param position 位置
     * @return ID
     */
    @Override
    public long getItemId(int position) {
        // With no list the id is 0; otherwise the item's id string is parsed as a long, so a
        // non-numeric id throws NumberFormatException.
        long id = 0;
        if (mDatas != null) {
            id = Long.parseLong(mDatas.get(position).getId());
        }
        return id;
    }

    /**
     * 添加数据（初次添加）
     * @param data 一整个List列表
     */
    public void setData(List<DatabaseItemListBean> data) {
        // Replaces the list reference without any notify call, so the caller has to tell
        // RecyclerView that the data changed.
        this.mDatas = data;
    }

    /**
     * 追加数据（添加更多item）
     * @param data mDatas列表尾后追加的列表
     */
    public void addMoreItem(List<DatabaseItemListBean> data) {
        // Appends in place, so mDatas must already be non-null from setData or the list
        // constructor; no notify call is made here either.
        this.mDatas.addAll(data);
    }

    /**
     * 添加头View
     * @param headerView 头View
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports one insert at slot 0, which shifts every existing row down by one.
        notifyItemInserted(0);
    }


    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        /**
         * position is the index into the data list as captured in onBindViewHolder.
         */
        void onItemClick(View v, int position);
    }

    /**
     * 调整index为包含头部之后的实际索引
     */
    private int getRealItemPosition(int position) {
        // Example: with a header, adapter position 1 becomes data index 0.
        return mHeaderView != null ? position-1:position;
    }


    /**
     * 自定义ViewHolder类继承RecyclerView.ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        //数据
        public ImageView iconIv; //图标图片
        public LinearLayout iconLl; //图标外部圆框

        public TextView nameTv; //装备名称
        public TextView nameEnTv; //装备英文名称
        public TextView jobTv; //职业
        public TextView itemLevelTv; //装等
        public TextView requireLevelTv; //要求等级
        public TextView typeTv; //类型

        // 记录当前item
        private View mItemView;

        /**
         * Looks up all child views once, so that binding does not repeat findViewById for every
         * row.
         */
        @SuppressLint("NewApi")
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // 绑定的控件
            iconIv = (ImageView) itemView.findViewById(R.id.item_icon_iv);
            iconLl = (LinearLayout) itemView.findViewById(R.id.item_icon_ll);

            nameTv = (TextView) itemView.findViewById(R.id.d_item_name_tv);
            nameEnTv = (TextView) itemView.findViewById(R.id.d_item_name_en_tv);
            jobTv = (TextView) itemView.findViewById(R.id.d_item_job_tv);
            itemLevelTv = (TextView) itemView.findViewById(R.id.d_item_level_tv);
            requireLevelTv = (TextView) itemView.findViewById(R.id.d_item_require_level_tv);
            typeTv = (TextView) itemView.findViewById(R.id.d_item_type_tv);
            mItemView = itemView;


        }

        // 返回当前item
        public View getmMyViewHolder() {
            // Returns the row's root view that was passed to the constructor.
            return mItemView;
        }
    }

    /**
     * 自定义ViewHolder类继承RecyclerView.ViewHolder
     * Header和Footer的ViewHolder
     */
    class PublicViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only wraps a supplied header, footer or empty view; nothing is bound into it.
         */
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
