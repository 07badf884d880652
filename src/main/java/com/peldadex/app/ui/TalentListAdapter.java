/*
 * Lists TalentListResult entries in a RecyclerView. Each row shows a title, a category, a like
 * count, the name of the leading talent, and three talent images with their names and points. As
 * in the other adapters, getItemCount counts the extra slots, getItemViewType classifies
 * positions, and onBindViewHolder removes the header slot before reading mDatas. Tapping the like
 * count sends the entry id to the hosting TalentListActivity's controller and bumps the number on
 * screen, while tapping the row reports its list index to the click listener. Several accessors
 * read fields by list index and return fixed fallbacks when no list is set.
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
import com.peldadex.app.activity.TalentListActivity;
import com.peldadex.app.bean.TalentListResult;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class TalentListAdapter extends RecyclerView.Adapter {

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
    private List<TalentListResult> mDatas; //数据集合
    /**
     * Set to this adapter only by the list constructor; getItemViewType reads its count for the
     * empty-row check.
     */
    private RecyclerView.Adapter mAdapter; //适配器

    public TalentListAdapter() {
    }

    public TalentListAdapter(Context c) {
        mContext = c;
    }

    public TalentListAdapter(List<TalentListResult> m) {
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
        // Extra rows wrap their single stored view instead of inflating one.
        if (viewType == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // Every data row uses item_talent_list, whatever its view type.
        View rootView = inflater.inflate(R.layout.item_talent_list, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(rootView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Header, footer and empty rows are skipped, because only MyViewHolder has the fields
        // filled below.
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

        ((MyViewHolder) viewHolder).titleView.setText(mDatas.get(finalPosition).getName());

        ((MyViewHolder) viewHolder).categoryTextView.setText(mDatas.get(finalPosition).getCategory_name());
        ((MyViewHolder) viewHolder).topCountTextView.setText(mDatas.get(finalPosition).getZan());

        // getTalent_max_key picks which talent name labels the row: "0", "1" or "2" choose name 0,
        // 1 or 2, and any other key leaves the label empty.
        String talentName = "";
        if (mDatas.get(finalPosition).getTalent_max_key().equals("0")) {
            talentName = talentName + mDatas.get(finalPosition).getTalent_name_0();
        } else if (mDatas.get(finalPosition).getTalent_max_key().equals("1")) {
            talentName = talentName + mDatas.get(finalPosition).getTalent_name_1();
        } else if (mDatas.get(finalPosition).getTalent_max_key().equals("2")) {
            talentName = talentName + mDatas.get(finalPosition).getTalent_name_2();
        }

        ((MyViewHolder) viewHolder).talentCategoryTextView.setText(talentName);

        // With the list constructor no context is stored, so the first bind borrows the row view's
        // context and keeps it for later binds and for the like handler.
        if (mContext == null) {
            mContext = viewHolder.itemView.getContext();
        }
        MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getTalent_img_0(),
                ((MyViewHolder) viewHolder).talent0ImageView, true);
        MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getTalent_img_1(),
                ((MyViewHolder) viewHolder).talent1ImageView, true);
        MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getTalent_img_2(),
                ((MyViewHolder) viewHolder).talent2ImageView, true);

        ((MyViewHolder) viewHolder).talent0TextView.setText(mDatas.get(finalPosition).getTalent_name_0() + " " + mDatas.get(finalPosition).getPoint_0());
        ((MyViewHolder) viewHolder).talent1TextView.setText(mDatas.get(finalPosition).getTalent_name_1() + " " + mDatas.get(finalPosition).getPoint_1());
        ((MyViewHolder) viewHolder).talent2TextView.setText(mDatas.get(finalPosition).getTalent_name_2() + " " + mDatas.get(finalPosition).getPoint_2());

        ((MyViewHolder) viewHolder).publishTimeTextView.setText("发布时间：" + mDatas.get(finalPosition).getAdd_time());

        //点赞：通知控制器并把显示的点赞数加一
        ((MyViewHolder) viewHolder).topCountTextView.setOnClickListener(new View.OnClickListener() {
            // Casts mContext to TalentListActivity and sends message 213 with the entry id through
            // its mController; any other context type throws ClassCastException.
            @Override
            public void onClick(View v) {
                ((TalentListActivity) mContext).mController.sendAsyncMessage(213, mDatas.get(finalPosition).getId());
                // The stored count is raised by one only for display. mDatas keeps the old value,
                // so with getZan() "12" every tap shows "13" and a rebind shows "12" again. A
                // non-numeric count throws NumberFormatException.
                int topCount = Integer.parseInt(mDatas.get(finalPosition).getZan()) + 1;
                ((MyViewHolder) viewHolder).topCountTextView.setText("" + topCount);
            }
        });


        //点击回调
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports the list index captured at bind time, not the adapter position.
                    mOnItemClickListener.onItemClick(v, finalPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 10 entries with a header and a footer gives 12; an empty list with only an
        // empty view gives 1.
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


        // Order matters: the header wins at position 0, then the footer at the last position, then
        // the empty row.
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
        return ITEM_TYPE_NORMAL;

    }

    @Override
    public long getItemId(int position) {
        // Indexes mDatas by the position as given, with no header offset, and parses the id
        // string, so a non-numeric id throws NumberFormatException.
        return mDatas != null ? Long.parseLong(mDatas.get(position).getId()) : 0;
    }

    public String getItemName(int position) {
        // These accessors take a list index; with no list set they return "" for name and link, 0
        // for the id and "0" for the comment count.
        return mDatas != null ? mDatas.get(position).getName() : "";
    }

    public String getLink(int position) {
        return mDatas != null ? mDatas.get(position).getLink() : "";
    }

    public long getId(int position) {
        return mDatas != null ? Long.parseLong(mDatas.get(position).getId()) : 0;
    }

    public String getCommentCount(int position) {
        return mDatas != null ? mDatas.get(position).getComment_count() : "0";
    }

    //自定义的ViewHolder，持有每个Item的的所有控件
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView categoryTextView;
        public TextView topCountTextView;

        public TextView talentCategoryTextView;

        public ImageView talent0ImageView;
        public ImageView talent1ImageView;
        public ImageView talent2ImageView;

        public TextView talent0TextView;
        public TextView talent1TextView;
        public TextView talent2TextView;

        public TextView publishTimeTextView;

        private View mItemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.talent_list_title_tv);
            categoryTextView = itemView.findViewById(R.id.talent_list_category_tv);
            talentCategoryTextView = itemView.findViewById(R.id.talent_list_talent_category_tv);
            talent0ImageView = itemView.findViewById(R.id.talent_list_talent_0_iv);
            talent1ImageView = itemView.findViewById(R.id.talent_list_talent_1_iv);
            talent2ImageView = itemView.findViewById(R.id.talent_list_talent_2_iv);
            talent0TextView = itemView.findViewById(R.id.talent_list_talent_0_tv);
            talent1TextView = itemView.findViewById(R.id.talent_list_talent_1_tv);
            talent2TextView = itemView.findViewById(R.id.talent_list_talent_2_tv);
            publishTimeTextView = itemView.findViewById(R.id.talent_list_publish_time_tv);
            // The like count view also carries the click listener that bumps the count.
            topCountTextView = itemView.findViewById(R.id.top_count_tv);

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
    public void setData(List<TalentListResult> datas) {
        // Swaps the list without notifying; addMoreItem appends in place and also leaves notifying
        // to the caller.
        this.mDatas = datas;
    }

    public void addMoreItem(List<TalentListResult> newDatas) {
        mDatas.addAll(newDatas);
    }


    public void setHeaderView(View headerView) {
        // Announces the header at position 0; afterwards getRealItemPosition subtracts one from
        // every data position.
        this.mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * Example: with a header, adapter position 5 reads mDatas index 4; without one it reads index
     * 5.
     */
    private int getRealItemPosition(int position) {
        if (mHeaderView != null) {
            return position - 1;
        }
        return position;
    }
}
