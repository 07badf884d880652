/*
 * Shows an array of image addresses as RecyclerView rows, with an optional header view at position
 * 0. Each normal row inflates an image layout and loads its entry through MyGlideImagerLoader with
 * the stored Context. A row tap reports the header-adjusted array index to the listener set
 * through setOnItemClickListener.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.custom.MyGlideImagerLoader;

public class CircleImageAdapter extends RecyclerView.Adapter{
    /**
     * Passed to the image loader for every row; only the Context constructor assigns it.
     */
    private Context mContext;
    //正常item
    private int ITEM_TYPE_NORMAL = 0;
    //头部item
    private int ITEM_TYPE_HEADER = 1;
    //头部显示View
    private View mHeaderView;
    //底部显示View
    private View mFooterView;
    //空列显示View
    private View mEmptyView;

    /**
     * One image address per row, kept as the array passed in; setData swaps it without notifying
     * the view.
     */
    private String[] mDatas;
    private RecyclerView.Adapter mAdapter;

    public CircleImageAdapter() {
    }

    public CircleImageAdapter(Context Context) {
        this.mContext = Context;
    }

    public CircleImageAdapter(String[] mDatas) {
        this.mDatas = mDatas;
        /*绑定包含类的对象*/
        this.mAdapter = this;
    }

    /**
     * 条目点击回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
    * 函数功能：绑定接口
    */
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * 绑定接口,可随时绑定,以对应不同的调用实际情况
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 加载onCreateViewHolder加载item的布局
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView;
        // Only the header gets special handling; every other type inflates an image row.
        if (viewType == ITEM_TYPE_HEADER) return new PublicViewHolder(mHeaderView);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
       mView = inflater.inflate(R.layout.circle_image_list, parent, false);
        MyViewHolder holder = new MyViewHolder(mView);
        return holder;
    }

    /**
     * 绑定数据到item
     * 对应相关布局，调用加载图片工具列(MyGlideImagerLoader)
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header slots return before the array is read; other rows load the entry at the
        // header-adjusted index.
        if (getItemViewType(position) == ITEM_TYPE_HEADER) return;
        
        //绑定数据
        final int finalPosition = getRealItemPosition(position);

        MyViewHolder myViewHolder = (MyViewHolder)holder;
        MyGlideImagerLoader.load(mContext,mDatas[finalPosition],myViewHolder.imageView,false);

        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v,finalPosition);
                }
            }
        });

    }

    /**
     * 加载数据
     */
    @Override
    public int getItemCount() {
        // Array length, plus an empty slot only for a null or empty array, plus header and footer;
        // e.g. 3 images with a header give 4.
        int begin = mDatas != null ? mDatas.length : 0;
        if (mEmptyView != null && begin == 0) begin++;
        if (mHeaderView != null) ++begin;
        if (mFooterView != null) ++begin;
        return begin;
    }

    @Override
    public int getItemViewType(int position) {
        // Only two types occur: the header at position 0 and normal rows everywhere else.
        if (mHeaderView != null && position == 0) return ITEM_TYPE_HEADER;
        return ITEM_TYPE_NORMAL;
    }

    /**
     * 函数功能：设置数据
     * */
    public void setData(String[] mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * 额外区域布局
     * */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reported as an insert at position 0, so each image row moves down one adapter position.
        notifyItemInserted(0);
    }

    /**
     * Finds the row's image view once, when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        public ImageView imageView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_iv);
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

    /**
     * With a header, position 1 maps to index 0. Without one, the position is capped at
     * getItemCount, and because RecyclerView binds only positions below the count, those positions
     * pass through unchanged.
     */
    private int getRealItemPosition(int position) {
        if(mHeaderView != null){
            return position - 1;//有头部 ，显示下标-1
        }else{
            return getItemCount()<position?getItemCount():position;
        }
    }
}
