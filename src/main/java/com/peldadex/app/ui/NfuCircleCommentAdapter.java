/*
 * Shows the comments of a circle post in a RecyclerView: user name, like count, rich-text content,
 * time, reply count and avatar. Optional header, footer and empty views take extra rows around the
 * data. The context comes from the constructor or, failing that, from the first parent seen in
 * onCreateViewHolder, and RichText's cache directory is set up with it at the same moment. Binding
 * casts that context to NfuCircleDetailActivity, both to render content and to report likes
 * through topCommentOrReply, so the host must be that activity. Taps on the content text or
 * anywhere on the row go to the OnItemClickListener with the list index fixed at bind time.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.activity.NfuCircleDetailActivity;
import com.peldadex.app.bean.RNewsCommentResult;
import com.peldadex.app.custom.MyGlideImagerLoader;
import com.zzhoujay.richtext.RichText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NfuCircleCommentAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<RNewsCommentResult> mDatas;
    private View mHeaderView,mFooterView,mEmptyView;

    private int ITEM_TYPE_NORMAL =0,ITEM_TYPE_HEADER=1,ITEM_TYPE_FOOTER=2,ITEM_TYPE_EMPTY=3,ITEM_TYPE_COVER_ONE =4,
            ITEM_TYPE_COVER_THREE =5;
    private RecyclerView.Adapter mAdapter;

    private OnItemClickListener mOnItemClickListener=null;


    public NfuCircleCommentAdapter() {
        // The context and RichText cache are set up when the first view is created.
    }

    /**
     * The context is cast before use, so a context that is not an NfuCircleDetailActivity fails
     * here with ClassCastException.
     */
    public NfuCircleCommentAdapter(Context mContext) {
        this.mContext = mContext;
        RichText.initCacheDir((NfuCircleDetailActivity)mContext);
    }

    public NfuCircleCommentAdapter(List<RNewsCommentResult> mDatas) {
        this.mDatas = mDatas;
        mAdapter=this;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Runs only for the first holder created when no context was given, so RichText is set up
        // before any bind renders content.
        if (mContext==null){
            mContext=parent.getContext();
            RichText.initCacheDir(mContext);
        }
        // Extra rows wrap the stored view as it is; every other type gets a freshly inflated
        // layout and a MyViewHolder.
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
            // ITEM_TYPE_NORMAL, the type of every data row, reaches this branch and gets the
            // comment layout.
            v = inflater.inflate(R.layout.circle_detail_comment_item,parent,false);
        }
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int viewType=getItemViewType(position);
        // Extra rows have nothing to fill and would fail the MyViewHolder cast below.
        if (viewType==ITEM_TYPE_HEADER)return;
        if (viewType==ITEM_TYPE_FOOTER)return;
        if (viewType==ITEM_TYPE_EMPTY)return;
            // With a header, adapter position 4 maps to list index 3; each listener below captures
            // this index.
            final int finalPosition =getRealItemPosition(position);
            MyViewHolder myHolder = (MyViewHolder)viewHolder;
            myHolder.userNameTv.setText(mDatas.get(finalPosition).getUser_name());
            myHolder.zanTv.setText(mDatas.get(finalPosition).getZan());
            // RichText binds to the activity cast from mContext and writes the rendered content
            // into the text view.
            RichText.from(mDatas.get(finalPosition).getContent()).bind((NfuCircleDetailActivity)mContext).into(myHolder.commentContentTv);
            // A separator dot is appended to the time text, so "10:05" would show as "10:05·".
            myHolder.commentTimeTv.setText(mDatas.get(finalPosition).getAdd_time()+"·");
            // Holders are recycled, so both branches set the background, padding and label. A
            // comment with no replies loses the box and shows the bare label. Any other count
            // restores the background and padding saved when the holder was built and puts the
            // count before the label, so "3" shows as "3" followed by the label.
            if(mDatas.get(finalPosition).getReply_count().equals("0")){
                myHolder.replyLl.setBackground(null);
                myHolder.replyLl.setPadding(0,0,0,0);
                myHolder.replyCountTv.setText("回复");
            }else{
                myHolder.replyLl.setBackground(myHolder.replyBg);
                myHolder.replyLl.setPadding(myHolder.replyPadding[0],myHolder.replyPadding[1],
                        myHolder.replyPadding[2],myHolder.replyPadding[3]);
                myHolder.replyCountTv.setText(mDatas.get(finalPosition).getReply_count()+"回复");
            }


            // Recycled image views keep the last avatar shown, so an empty avatar string sets the
            // default drawable explicitly.
            if(!mDatas.get(finalPosition).getUser_avator().equals("")){
                MyGlideImagerLoader.load(mContext,mDatas.get(finalPosition).getUser_avator(),myHolder.userAvatorIv,
                        false);
            }else {
                myHolder.userAvatorIv.setImageResource(R.drawable.user_default);
            }

        //点赞
            myHolder.zanMiddleLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // The new count comes from the text on screen, not from the list entry: "12"
                // becomes "13" and each later tap adds one more, while text that is not an integer
                // throws NumberFormatException. The comment id is then sent to the activity
                // together with true.
                int zanCount=Integer.parseInt(((MyViewHolder)viewHolder).zanTv.getText().toString().trim())+1;
                ((MyViewHolder)viewHolder).zanTv.setText(zanCount+"");
                ((NfuCircleDetailActivity)mContext).topCommentOrReply(mDatas.get(finalPosition).getId(),true);
                }
            });

            //内容点击回复
            myHolder.commentContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Giving the content view its own listener makes it handle its own taps, so it
                    // reports the same list index itself instead of leaving the tap to the row.
                    if(mOnItemClickListener!=null) mOnItemClickListener.onItemClick(v,finalPosition);
                }
            });

            //setOnItemClickListener
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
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
        //空view占了一个位置
        int SIZE=(mDatas!=null)?mDatas.size():0;
        // Example: no comments, an empty view and a header give 2; five comments with a footer
        // give 6.
        if (mEmptyView!=null&&SIZE==0) SIZE++;
        if (mHeaderView!=null) SIZE++;
        if (mFooterView!=null)SIZE++;
        return SIZE;
    }

    @Override
    public int getItemViewType(int position) {
        // The header owns position 0 and the footer the last position; the header is checked
        // first.
        if (mHeaderView!=null&&position==0){
            return ITEM_TYPE_HEADER;
        }
        if (mFooterView!=null&&position==getItemCount()-1){
            return ITEM_TYPE_FOOTER;
        }
        if (mEmptyView!=null&&mAdapter.getItemCount()==0) return ITEM_TYPE_EMPTY;
        // Both branches give ITEM_TYPE_NORMAL, so every data row uses the comment layout.
        return (mHeaderView==null)? ITEM_TYPE_NORMAL : ITEM_TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position) {
        // The comment id string must parse as a long, or parseLong throws NumberFormatException;
        // with no list set the id is 0.
        return (mDatas!=null)?Long.parseLong(mDatas.get(position).getId()):0;
    }

    public RNewsCommentResult getItem(int position){
        // Indexes the list directly and returns null when no list is set.
        return (mDatas!=null)?mDatas.get(position):null;
    }
    public void setData(List<RNewsCommentResult> mDatas) {
        // Keeps the caller's own list object and does not notify; the caller must notify
        // afterwards.
        this.mDatas = mDatas;
    }

    public void addMoreItem(List<RNewsCommentResult> lists){
        // Appends into the held list without notifying; a list must already be set.
        mDatas.addAll(lists);
    }

    /**
     * With no existing data, the given list becomes the backing list and everything is redrawn.
     * Otherwise it is prepended.
     */
    public void addOneInTopItem(List<RNewsCommentResult> lists){
        // A null list and an empty list both take this branch, so the addAll below always inserts
        // into a non-empty list.
        if(mDatas==null||mDatas.size()==0){
            this.setData(lists);
            this.notifyDataSetChanged();
        }else {
            mDatas.addAll(0, lists);
            // Mended: rows keep the position they were bound with, so all are bound again; a range
            // insert left the shifted rows' taps and likes on the wrong comment.
            notifyDataSetChanged();
        }
    }


    public void setHeaderView(View view){
        mHeaderView=view;
        // Reporting an insert at 0 moves every data row down one, the offset that
        // getRealItemPosition subtracts.
        notifyItemInserted(0);
    }
    private int getRealItemPosition(int pos){
        return (mHeaderView!=null)?pos-1:pos;
    }
    class PublicViewHolder extends RecyclerView.ViewHolder{
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView userNameTv, zanTv, commentContentTv, commentTimeTv, replyCountTv;
        private View mItemView;
        public CircleImageView userAvatorIv;
        public LinearLayout zanMiddleLl,replyLl;
        public Drawable replyBg;
        public int[] replyPadding;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView =itemView;
            userNameTv =itemView.findViewById(R.id.user_name_tv);
            zanTv =itemView.findViewById(R.id.zan_count_tv);
            commentContentTv =itemView.findViewById(R.id.comment_content_tv);
            commentTimeTv =itemView.findViewById(R.id.comment_time_tv);
            replyCountTv =itemView.findViewById(R.id.reply_count_tv);
            zanMiddleLl =itemView.findViewById(R.id.zan_middle_ll);
            replyLl =itemView.findViewById(R.id.reply_ll);
            // The background and padding are read before any bind changes them, so
            // onBindViewHolder can restore the layout's original reply box on a recycled row that
            // had it stripped.
            replyBg =replyLl.getBackground();
            replyPadding =new int[]{replyLl.getPaddingLeft(),replyLl.getPaddingTop(),
                    replyLl.getPaddingRight(),replyLl.getPaddingBottom()};
            userAvatorIv=itemView.findViewById(R.id.user_avator_iv);
        }

        public View getmMyViewHolder(){
            return mItemView;
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
