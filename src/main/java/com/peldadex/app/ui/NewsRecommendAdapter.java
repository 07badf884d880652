/*
 * Shows a list of recommended news items in a RecyclerView, with optional header, footer and
 * empty-state views taking extra rows around the data. getItemCount adds a slot for each extra
 * view that is present. getItemViewType decides whether each position is one of those extras or a
 * data row, and onCreateViewHolder either wraps the extra view as it is or inflates a layout for
 * data. onBindViewHolder moves the adapter position past the header with getRealItemPosition,
 * fills the title and thumbnail from that list entry, and passes taps to the registered listener
 * with the list index.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.bean.RNewsRecommendResult;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class NewsRecommendAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<RNewsRecommendResult> mDatas;
    private View mHeaderView,mFooterView,mEmptyView;

    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; header,
     * footer and empty rows all use a PublicViewHolder around the view that was supplied.
     */
    private int ITEM_TYPE_NORMAL =0,ITEM_TYPE_HEADER=1,ITEM_TYPE_FOOTER=2,ITEM_TYPE_EMPTY=3,ITEM_TYPE_COVER_ONE =4,ITEM_TYPE_COVER_THREE =5;
    private RecyclerView.Adapter mAdapter;

    private OnItemClickListener mOnItemClickListener=null;


    public NewsRecommendAdapter() {
    }

    public NewsRecommendAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public NewsRecommendAdapter(List<RNewsRecommendResult> mDatas) {
        this.mDatas = mDatas;
        mAdapter=this;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Extra rows wrap the stored view without inflating anything.
        if (viewType==ITEM_TYPE_HEADER){
            return new PublicViewHolder(mHeaderView);
        }
        if (viewType==ITEM_TYPE_EMPTY){
            return new PublicViewHolder(mEmptyView);
        }
        if (viewType==ITEM_TYPE_FOOTER){
            return new PublicViewHolder(mFooterView);
        }

        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        View v;
        if (viewType== ITEM_TYPE_COVER_ONE){
            v = inflater.inflate(R.layout.news_detail_recommend_item,parent,false);
        }else if (viewType== ITEM_TYPE_COVER_THREE){
            v = inflater.inflate(R.layout.home_item_news_three_cover,parent,false);
        }else{
            v = inflater.inflate(R.layout.home_item_news_title,parent,false);
        }
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType=getItemViewType(position);
        // Extra rows have nothing to bind, and returning here keeps them away from the
        // MyViewHolder cast below, which only data-row holders satisfy.
        if (viewType==ITEM_TYPE_HEADER)return;
        if (viewType==ITEM_TYPE_FOOTER)return;
        if (viewType==ITEM_TYPE_EMPTY)return;
            // With a header, adapter position 3 maps to list index 2; the click listener captures
            // this index, so taps report the list index fixed at bind time.
            final int finalPosition =getRealItemPosition(position);
            MyViewHolder mMyHolder= (MyViewHolder)holder;
            mMyHolder.mTextView.setText(mDatas.get(finalPosition).getArt_title());
            if (viewType==ITEM_TYPE_COVER_ONE) {
                // Only this type loads a thumbnail, and getItemViewType returns it for every data
                // row.
                MyGlideImagerLoader.load(holder.itemView.getContext(), mDatas.get(finalPosition).getArt_thumb(), mMyHolder.imageViewOne, false);

            }

            //setOnItemClickListener
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(v,finalPosition);
                    }
                }
            });
    }

    @Override
    public int getItemCount() {
        // Example: five items plus a header and a footer give 7; no items, an empty view and a
        // header give 2.
        int SIZE=(mDatas!=null)?mDatas.size():0;
        if (mEmptyView!=null&&SIZE==0) SIZE++;
        if (mHeaderView!=null) SIZE++;
        if (mFooterView!=null)SIZE++;
        return SIZE;
    }

    @Override
    public int getItemViewType(int position) {
        // The header takes position 0 and the footer the last position; the header is tested
        // first.
        if (mHeaderView!=null&&position==0){
            return ITEM_TYPE_HEADER;
        }
        if (mFooterView!=null&&position==getItemCount()-1){
            return ITEM_TYPE_FOOTER;
        }
        if (mEmptyView!=null&&mAdapter.getItemCount()==0) return ITEM_TYPE_EMPTY;
        // Both branches give ITEM_TYPE_COVER_ONE, so every data row is inflated from
        // news_detail_recommend_item.
        return (mHeaderView==null)? ITEM_TYPE_COVER_ONE : ITEM_TYPE_COVER_ONE;
    }

    class PublicViewHolder extends RecyclerView.ViewHolder{
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView mTextView,mCommentTextView,mTimeTextView;
        public ImageView imageViewOne,imageViewTwo,imageViewThree;
        private View mItemView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // findViewById yields null for ids that the inflated layout lacks; binding touches
            // only mTextView and imageViewOne.
            mTextView=itemView.findViewById(R.id.tv_item);

            mCommentTextView=itemView.findViewById(R.id.item_comment_tv);
            mTimeTextView=itemView.findViewById(R.id.item_time_tv);

            imageViewOne =itemView.findViewById(R.id.item_img_one_iv);
            imageViewTwo =itemView.findViewById(R.id.item_img_two_iv);
            imageViewThree =itemView.findViewById(R.id.item_img_three_iv);

            mItemView =itemView;
        }

        public View getmMyViewHolder(){
            return mItemView;
        }
    }

    @Override
    public long getItemId(int position) {
        // The entry's art_id string must parse as a long, or parseLong throws
        // NumberFormatException; with no list set the id is 0.
        return (mDatas!=null)?Long.parseLong(mDatas.get(position).getArt_id()):0;
    }

    public void setData(List<RNewsRecommendResult> mDatas) {
        // Keeps the caller's own list object and sends no change notification, so the caller must
        // notify after replacing it.
        this.mDatas = mDatas;
    }

    public void addMoreItem(List<RNewsRecommendResult> lists){
        // Appends into the held list, which is the caller's list object, without notifying; a list
        // must already be set.
        mDatas.addAll(lists);
    }
    public void setHeaderView(View view){
        mHeaderView=view;
        // Reporting the header as inserted at 0 moves every data row down one, the offset that
        // getRealItemPosition removes.
        notifyItemInserted(0);
    }
    private int getRealItemPosition(int pos){
        return (mHeaderView!=null)?pos-1:pos;
    }
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
