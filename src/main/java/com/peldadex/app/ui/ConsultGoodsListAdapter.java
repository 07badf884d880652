package com.peldadex.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.bean.ConsultGoodsAndUserListBean;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.ycbjie.ycreddotviewlib.YCRedDotView;

import java.util.List;

/**
 * 我的咨询商品列表
 */
public class ConsultGoodsListAdapter extends RecyclerView.Adapter {

    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;
    private Context mContext;
    private List<ConsultGoodsAndUserListBean> mDatas;
    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;
    private OnItemClickListener mOnItemClickListener = null;
    private RecyclerView.Adapter mAdapter;

    public ConsultGoodsListAdapter() {
    }

    public ConsultGoodsListAdapter(List<ConsultGoodsAndUserListBean> mDatas) {
        this.mDatas = mDatas;
        this.mAdapter = this;
    }

    public ConsultGoodsListAdapter(Context context) {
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
            // Header, empty and footer each wrap one shared view, and each type appears in at most
            // one row.
            return new PublicViewHolder(mHeaderView); //返回HeaderView
        }
        if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView); //返回EmptyView
        }
        if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView); //返回FooterView
        }
        View item;
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the layout params from the XML apply.
        item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult_goods_list, parent, false);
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
        // Header, footer and empty rows have no bean behind them, so they return here before
        // mDatas is indexed.
        int itemViewType = getItemViewType(originPosition);
        if(itemViewType == ITEM_TYPE_HEADER || itemViewType == ITEM_TYPE_FOOTER || itemViewType == ITEM_TYPE_EMPTY) return;
        // This is the adapter position minus one when a header is shown. For example, with a
        // header, adapter position 1 maps to mDatas index 0.
        final int finalPosition = getRealItemPosition(position);

        Context item_context = mContext;
        String image_url = mDatas.get(finalPosition).getGoods_cover();
        // Only normal rows get this far, and onCreateViewHolder builds a MyViewHolder for exactly
        // those rows.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        MyGlideImagerLoader.load(item_context,image_url,myViewHolder.goodsCoverImageView, false);
        MyGlideImagerLoader.load(item_context,mDatas.get(finalPosition).getUser_avator(),myViewHolder.userAvatarIv, false);
        myViewHolder.goodsNameTv.setText(mDatas.get(finalPosition).getGoods_name());
        myViewHolder.goodsPublishTimeTv.setText(mDatas.get(finalPosition).getGoods_publish_time());
        myViewHolder.goodsPriceTv.setText(mDatas.get(finalPosition).getGoods_price());
        myViewHolder.userNameTv.setText(mDatas.get(finalPosition).getUser_name());
        // An empty message hides the view with INVISIBLE, so it keeps its space in the row. The
        // else branch must set VISIBLE again because recycled holders may still be hidden from an
        // earlier bind.
        if(mDatas.get(finalPosition).getLast_msg_content().equals("")){
            myViewHolder.consultLastMsgTv.setVisibility(View.INVISIBLE);
        }else{
            myViewHolder.consultLastMsgTv.setText(mDatas.get(finalPosition).getLast_msg_content());
            myViewHolder.consultLastMsgTv.setVisibility(View.VISIBLE);
        }
        // Works the same way as the last message: an empty update_time hides the view, and a
        // non-empty one re-shows it on a recycled holder.
        if(mDatas.get(finalPosition).getUpdate_time().equals("")){
            myViewHolder.consultLastTimeTv.setVisibility(View.INVISIBLE);
        }else{
            myViewHolder.consultLastTimeTv.setText(mDatas.get(finalPosition).getUpdate_time());
            myViewHolder.consultLastTimeTv.setVisibility(View.VISIBLE);
        }
        // not_read_count must hold a decimal integer, or parseInt throws NumberFormatException.
        // Zero or a negative count hides the badge.
        if(Integer.parseInt(mDatas.get(finalPosition).getNot_read_count()) <= 0){
            myViewHolder.consultUnreadTv.setVisibility(View.INVISIBLE);
        }else{
            myViewHolder.consultUnreadTv.setVisibility(View.VISIBLE);
            setNotReadMark(Integer.parseInt(mDatas.get(finalPosition).getNot_read_count()),myViewHolder.consultUnreadTv);
        }

        // A new listener replaces the one from the holder's previous bind. It reports the data
        // index captured at bind time, not the adapter position.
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
     * 需要显示多少个子项，越多就显示越多
     * @return item总数
     */
    @Override
    public int getItemCount() {
        // Total is the data size, plus one empty row only when there is no data, plus header, plus
        // footer. For example, 5 beans with a header and a footer gives 7.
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
        if (mHeaderView != null && position == 0) {
            return ITEM_TYPE_HEADER; //  header类型
        }
        // The footer is always the last position. It is checked after the header, so a list
        // holding only a header and a footer shows the header at 0 and the footer at 1.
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
        // position is a data index here, not an adapter position. relation_id must be a numeric
        // string for parseLong. With no list, the id is 0.
        long id = 0;
        if (mDatas != null) {
            id = Long.parseLong(mDatas.get(position).getRelation_id());
        }
        return id;
    }

    /**
     * 返回Goods ID
     * @param position 位置
     * @return ID
     */
    public String getGoodsId(int position) {
        // position is a data index. "0" is returned when no list has been set.
        String id = "0";
        if (mDatas != null) {
            id = mDatas.get(position).getGoods_id();
        }
        return id;
    }

    /**
     * 添加数据（初次添加）
     * @param data 一整个List列表
     */
    public void setData(List<ConsultGoodsAndUserListBean> data) {
        // Replaces the list reference only. The caller must notify the RecyclerView to refresh.
        this.mDatas = data;
    }

    /**
     * 追加数据（添加更多item）
     * @param data mDatas列表尾后追加的列表
     */
    public void addMoreItem(List<ConsultGoodsAndUserListBean> data) {
        // Appends to the current list in place, so it must already be set and be mutable. The
        // caller notifies the RecyclerView.
        this.mDatas.addAll(data);
    }

    /**
     * 添加头View
     * @param headerView 头View
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces the new header row at adapter position 0, which shifts every data row down by
        // one.
        notifyItemInserted(0);
    }


    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * 调整index为包含头部之后的实际索引
     */
    private int getRealItemPosition(int position) {
        // Maps an adapter position to an mDatas index by skipping the header row when one is set.
        return mHeaderView != null ? position-1:position;
    }

    /**
     * 新消息角标
     */
    private void setNotReadMark(int mark_num, TextView targetView){
        // Each call builds a new badge view and attaches it to targetView, with the count from
        // not_read_count.
        YCRedDotView ycRedDotView = new YCRedDotView(mContext);
        ycRedDotView.setTargetView(targetView);
        ycRedDotView.setBadgeCount(mark_num);
        ycRedDotView.setRedHotViewGravity(Gravity.TOP);
        ycRedDotView.getBadgeCount();
        ycRedDotView.setBadgeMargin(15,0,0,0);
    }


    /**
     * 自定义ViewHolder类继承RecyclerView.ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        // 声明ImageView对象
        public ImageView goodsCoverImageView;
        public ImageView userAvatarIv;
        // 声明TextView对象
        public TextView goodsNameTv;
        public TextView goodsPublishTimeTv;
        public TextView goodsPriceTv;
        public TextView userNameTv;
        public TextView consultLastTimeTv;
        public TextView consultLastMsgTv;
        public TextView consultUnreadTv;

        // 记录当前item
        private View mItemView;

        @SuppressLint("NewApi")
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // 为ImageView指定布局
            goodsCoverImageView = (ImageView) itemView.findViewById(R.id.goods_cover_iv);
            goodsNameTv = (TextView) itemView.findViewById(R.id.goods_name_tv);
            goodsPublishTimeTv = (TextView) itemView.findViewById(R.id.publish_time_tv);
            goodsPriceTv = (TextView) itemView.findViewById(R.id.goods_price_tv);
            userAvatarIv = (ImageView) itemView.findViewById(R.id.user_avatar_iv);
            userNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
            consultLastTimeTv = (TextView) itemView.findViewById(R.id.consult_last_time_tv);
            consultLastMsgTv = (TextView) itemView.findViewById(R.id.consult_last_msg_tv);
            consultUnreadTv = (TextView) itemView.findViewById(R.id.consult_unread_count_tv);

            mItemView = itemView;
        }

        // 返回当前item
        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * 自定义ViewHolder类继承RecyclerView.ViewHolder
     * Header和Footer的ViewHolder
     */
    class PublicViewHolder extends RecyclerView.ViewHolder {
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
