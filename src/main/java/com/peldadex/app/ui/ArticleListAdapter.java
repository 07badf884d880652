/*
 * Shows a list of ArticleResult rows in a RecyclerView, with an optional header view at position
 * 0, an optional footer view at the last position and an optional empty placeholder. getItemCount
 * adds one slot for each decoration that is present. getItemViewType maps each adapter position to
 * one of eight int codes: decorations first, then by category string and image count.
 * onCreateViewHolder inflates a layout for each code, and onBindViewHolder fills it after
 * getRealItemPosition takes the header slot off the position. Clicks go to the optional
 * OnItemClickListener with the data index. setData and addMoreItem change the held list without
 * notifying RecyclerView.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.app.R;
import com.peldadex.app.bean.ArticleResult;
import com.peldadex.app.custom.MyGlideImagerLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied: every bind reads this same list, so changes made to it
     * elsewhere show up at the next bind.
     */
    private List<ArticleResult> mDatas;
    /**
     * Set only by the Context constructor and passed as the context to every image load; the other
     * constructors leave it null.
     */
    private Context mContext;
    //布局类型
    private int ITEM_TYPE_NORMAL = 0;
    /**
     * These codes come from getItemViewType and are compared in both onCreateViewHolder and
     * onBindViewHolder. Each must stay distinct, because RecyclerView keeps and reuses holders per
     * type code.
     */
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;
    private int ITEM_TYPE_BBS = 6;
    private int ITEM_TYPE_PC_ARTICLE = 7;

    //头布局
    private View mHeaderView;
    /**
     * Placed in the last slot when set; the empty view is counted only while the list holds no
     * items.
     */
    private View mFooterView;
    private View mEmptyView;

    /**
     * Points at this adapter only when the list constructor is used; getItemViewType reads its
     * count to decide on the empty type.
     */
    private RecyclerView.Adapter mAdapter;

    /**
     * Null until setOnItemClickListener is called; until then, clicks on bound rows do nothing.
     */
    private OnItemClickListener mOnItemClickListener = null;

    //define interface
    public interface OnItemClickListener {
        /**
         * The position passed is the index into the data list, already shifted for the header, not
         * the adapter position.
         */
        void onItemClick(View view, int position);
    }

    /**
     * Bound rows read this field at click time, so a new listener takes effect without rebinding.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Leaves the list, context and self-reference null; with no decorations set, getItemCount is
     * 0.
     */
    public ArticleListAdapter() {

    }

    /**
     * Keeps mContext null, so image loads in bind receive a null context unless another path sets
     * it.
     */
    public ArticleListAdapter(List<ArticleResult> mDatas) {
        this.mDatas = mDatas;
        this.mAdapter = this;
    }

    /**
     * The list stays null until setData; getItemCount treats a null list as zero items.
     */
    public ArticleListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The header, empty and footer types wrap the single stored View itself, so every holder of
     * such a type holds that same instance. Every other type inflates a fresh layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //传入对应的布局 进行创建viewholder
        if (viewType == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        }
        if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        }
        if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }

        // Inflating with the parent but not attaching lets the layout params from the item XML
        // apply, while RecyclerView adds the view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == ITEM_TYPE_BBS) {
            view = inflater.inflate(R.layout.bbs_list_item_for_home_24, parent, false);
            return new BbsViewHolder(view);
        } else if (viewType == ITEM_TYPE_PC_ARTICLE) {
            view = inflater.inflate(R.layout.home_item_article_in_app, parent, false);
            return new PcArticleViewHolder(view);
        } else {
            // NORMAL and both cover types share MyViewHolder but use three different layouts: one
            // cover, three covers, or title only.
            if (viewType == ITEM_TYPE_COVER_ONE) {
                view = inflater.inflate(R.layout.home_item_news_one_cover, parent, false);
            } else if (viewType == ITEM_TYPE_COVER_THREE) {
                view = inflater.inflate(R.layout.home_item_news_three_cover, parent, false);
            } else {
                view = inflater.inflate(R.layout.home_item_news_title, parent, false);
            }
            return new MyViewHolder(view);
        }
    }

    /**
     * The type is worked out again from the position rather than read from the holder, so it
     * follows the current data.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Decoration rows carry no data, so there is nothing to bind and no click listener is
        // attached.
        if (viewType == ITEM_TYPE_HEADER) {
            return;
        }
        if (viewType == ITEM_TYPE_FOOTER) {
            return;
        }
        if (viewType == ITEM_TYPE_EMPTY) {
            return;
        }
        //一定要获取真正的position 否则会出错
        final int finalPosition = getRealItemPosition(position);
        // BBS rows: section name, latest reply or post info, title as description, up to three
        // covers, avatar and counts.
        if (viewType == ITEM_TYPE_BBS) {
            BbsViewHolder myViewHolder = (BbsViewHolder) holder;
            // The same false flag is passed as the last loader argument for every image in this
            // branch.
            Boolean isFavorite = Boolean.valueOf(false);

            // 帖子板块名称
            myViewHolder.userNameTv.setText(mDatas.get(finalPosition).getPlate_name());
            // 是否有评论
            if ("1".equals(mDatas.get(finalPosition).getHas_comment())) {
                // Taken only when has_comment is exactly "1": the tag shows "replied at" plus the
                // last reply time, and the reply text and replier name are shown.
                myViewHolder.userTagTv.setText("回复于 " + mDatas.get(finalPosition).getComment_last_time());
                myViewHolder.commentContentTv.setVisibility(View.VISIBLE);
                myViewHolder.commentContentTv.setText(mDatas.get(finalPosition).getComment_last_content());
                myViewHolder.commentUserNameTv.setText(mDatas.get(finalPosition).getComment_last_user_name());
            } else {
                // Any other has_comment value, null included, shows "posted at" plus the creation
                // time and the author's name. The reply text view is hidden explicitly, because a
                // recycled holder may still show it from an earlier row.
                myViewHolder.userTagTv.setText("发表于 " + mDatas.get(finalPosition).getCreate_time());
                myViewHolder.commentContentTv.setVisibility(View.GONE);
                myViewHolder.commentUserNameTv.setText(mDatas.get(finalPosition).getUser_name());
            }
            // 标题
            myViewHolder.titleLl.setVisibility(View.GONE);

            // 内容
            if (mDatas.get(finalPosition).getTitle().equals("")) {
                // The title is shown in the description row. An empty title hides the row, but the
                // text is still set.
                myViewHolder.descLl.setVisibility(View.GONE);
                myViewHolder.descTv.setText(mDatas.get(finalPosition).getTitle());
            } else {
                myViewHolder.descLl.setVisibility(View.VISIBLE);
                myViewHolder.descTv.setText(mDatas.get(finalPosition).getTitle());
            }
            // 热门帖子标签
            myViewHolder.hotInContentTv.setVisibility(View.GONE);

            // 分享
            myViewHolder.shareIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // 图片
            if (mDatas.get(finalPosition).getCover_one().equals("") &&
                    mDatas.get(finalPosition).getCover_two().equals("") &&
                    mDatas.get(finalPosition).getCover_three().equals("")) {
                // The image row is hidden only when all three cover strings are empty; one
                // non-empty cover keeps it visible.
                myViewHolder.imgLl.setVisibility(View.GONE);
            } else {
                myViewHolder.imgLl.setVisibility(View.VISIBLE);
            }

            // An empty cover makes its slot INVISIBLE rather than GONE, so it keeps its space and
            // the other images do not shift. For example, covers "a", "", "c" show slots one and
            // three, with a blank gap in the middle.
            if (!mDatas.get(finalPosition).getCover_one().equals("")) {
                myViewHolder.imgOne.setVisibility(View.VISIBLE);
                MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getCover_one(), myViewHolder.imgOne, isFavorite);
            } else {
                myViewHolder.imgOne.setVisibility(View.INVISIBLE);
            }

            if (!mDatas.get(finalPosition).getCover_two().equals("")) {
                myViewHolder.imgTwo.setVisibility(View.VISIBLE);
                MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getCover_two(), myViewHolder.imgTwo, isFavorite);
            } else {
                myViewHolder.imgTwo.setVisibility(View.INVISIBLE);
            }

            if (!mDatas.get(finalPosition).getCover_three().equals("")) {
                myViewHolder.imgThree.setVisibility(View.VISIBLE);
                MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getCover_three(), myViewHolder.imgThree, isFavorite);
            } else {
                myViewHolder.imgThree.setVisibility(View.INVISIBLE);
            }
            // 头像
            if (!mDatas.get(finalPosition).getUser_avatar().equals("")) {
                // The default drawable is set explicitly for an empty avatar, so a recycled holder
                // does not keep the previous row's picture.
                MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getUser_avatar(), myViewHolder.userAvatorIv, isFavorite);
            } else {
                myViewHolder.userAvatorIv.setImageResource(R.drawable.user_default);
            }

            // 浏览数
            if ("0".equals(mDatas.get(finalPosition).getHit())) {
                // A hit value of exactly "0" shows the fixed text "10 viewed". Any other value,
                // for example "37", shows as "37 viewed".
                myViewHolder.communityHitTv.setText("10 人看过");
            } else {
                myViewHolder.communityHitTv.setText(mDatas.get(finalPosition).getHit() + " 人看过");
            }
            // 评论数
            if ("0".equals(mDatas.get(finalPosition).getComment_count())) {
                // A comment count of "0" shows only the "reply" label; "5" shows "5 reply". The
                // separate count view below is left blank for "0".
                myViewHolder.communityReplyTv.setText("回复");
            } else {
                myViewHolder.communityReplyTv.setText(mDatas.get(finalPosition).getComment_count() + " 回复");
            }
            if ("0".equals(mDatas.get(finalPosition).getComment_count())) {
                myViewHolder.commentCountTv.setText("");
            } else {
                myViewHolder.commentCountTv.setText(mDatas.get(finalPosition).getComment_count());
            }
            // The raw hit string goes here unchanged, so "0" appears as "0", unlike the viewed
            // text above.
            myViewHolder.hitCountTv.setText(mDatas.get(finalPosition).getHit());

            // The click reports the list index captured when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, finalPosition);
                    }
                }
            });
            // Returning here keeps BBS holders out of the MyViewHolder cast at the end of the
            // method.
            return;
        }
        // PC article rows bind the same fields in the same way as BBS rows, using their own
        // layout; no share listener is attached here.
        if (viewType == ITEM_TYPE_PC_ARTICLE) {
            PcArticleViewHolder myViewHolder = (PcArticleViewHolder) holder;
            Boolean isFavorite = Boolean.valueOf(false);

            // 帖子板块名称
            myViewHolder.userNameTv.setText(mDatas.get(finalPosition).getPlate_name());
            // 是否有评论
            if ("1".equals(mDatas.get(finalPosition).getHas_comment())) {
                myViewHolder.userTagTv.setText("回复于 " + mDatas.get(finalPosition).getComment_last_time());
                myViewHolder.commentContentTv.setVisibility(View.VISIBLE);
                myViewHolder.commentContentTv.setText(mDatas.get(finalPosition).getComment_last_content());
                myViewHolder.commentUserNameTv.setText(mDatas.get(finalPosition).getComment_last_user_name());
            } else {
                myViewHolder.userTagTv.setText("发表于 " + mDatas.get(finalPosition).getCreate_time());
                myViewHolder.commentContentTv.setVisibility(View.GONE);
                myViewHolder.commentUserNameTv.setText(mDatas.get(finalPosition).getUser_name());
            }

            // 标题
            myViewHolder.titleLl.setVisibility(View.GONE);

            // 内容
            if (mDatas.get(finalPosition).getTitle().equals("")) {
                myViewHolder.descLl.setVisibility(View.GONE);
                myViewHolder.descTv.setText(mDatas.get(finalPosition).getTitle());
            } else {
                myViewHolder.descLl.setVisibility(View.VISIBLE);
                myViewHolder.descTv.setText(mDatas.get(finalPosition).getTitle());
            }
            // 热门帖子标签
            myViewHolder.hotInContentTv.setVisibility(View.GONE);

            // 图片
            if (mDatas.get(finalPosition).getCover_one().equals("") &&
                    mDatas.get(finalPosition).getCover_two().equals("") &&
                    mDatas.get(finalPosition).getCover_three().equals("")) {
                myViewHolder.imgLl.setVisibility(View.GONE);
            } else {
                myViewHolder.imgLl.setVisibility(View.VISIBLE);
            }

            if (!mDatas.get(finalPosition).getCover_one().equals("")) {
                myViewHolder.imgOne.setVisibility(View.VISIBLE);
                MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getCover_one(), myViewHolder.imgOne, isFavorite);
            } else {
                myViewHolder.imgOne.setVisibility(View.INVISIBLE);
            }

            if (!mDatas.get(finalPosition).getCover_two().equals("")) {
                myViewHolder.imgTwo.setVisibility(View.VISIBLE);
                MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getCover_two(), myViewHolder.imgTwo, isFavorite);
            } else {
                myViewHolder.imgTwo.setVisibility(View.INVISIBLE);
            }

            if (!mDatas.get(finalPosition).getCover_three().equals("")) {
                myViewHolder.imgThree.setVisibility(View.VISIBLE);
                MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getCover_three(), myViewHolder.imgThree, isFavorite);
            } else {
                myViewHolder.imgThree.setVisibility(View.INVISIBLE);
            }
            // 头像
            if (!mDatas.get(finalPosition).getUser_avatar().equals("")) {
                MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getUser_avatar(), myViewHolder.userAvatorIv, isFavorite);
            } else {
                myViewHolder.userAvatorIv.setImageResource(R.drawable.user_default);
            }
            // 浏览数
            if ("0".equals(mDatas.get(finalPosition).getHit())) {
                myViewHolder.communityHitTv.setText("10 人看过");
            } else {
                myViewHolder.communityHitTv.setText(mDatas.get(finalPosition).getHit() + " 人看过");
            }
            // 评论数
            if ("0".equals(mDatas.get(finalPosition).getComment_count())) {
                myViewHolder.communityReplyTv.setText("回复");
            } else {
                myViewHolder.communityReplyTv.setText(mDatas.get(finalPosition).getComment_count() + " 回复");
            }
            if ("0".equals(mDatas.get(finalPosition).getComment_count())) {
                myViewHolder.commentCountTv.setText("");
            } else {
                myViewHolder.commentCountTv.setText(mDatas.get(finalPosition).getComment_count());
            }
            myViewHolder.hitCountTv.setText(mDatas.get(finalPosition).getHit());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, finalPosition);
                    }
                }
            });
            return;
        }
        // What remains is NORMAL, COVER_ONE or COVER_THREE, and onCreateViewHolder built a
        // MyViewHolder for each of them, so this cast holds.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.mTextView.setText((mDatas.get(finalPosition).getTitle()));
        // Same zero rule as the reply counts: "0" shows the bare "comment" label, while "4" shows
        // "4 comment".
        if ("0".equals(mDatas.get(finalPosition).getComment_count())) {
            myViewHolder.mCommentTextView.setText("评论");
        } else {
            myViewHolder.mCommentTextView.setText(mDatas.get(finalPosition).getComment_count() + " 评论");
        }
        myViewHolder.mTimeTextView.setText(mDatas.get(finalPosition).getCreate_time());
        myViewHolder.mAuthorTextView.setText(mDatas.get(finalPosition).getUser_name());
        // COVER_ONE is chosen only when imgs has length 1, and COVER_THREE only when it has length
        // 3. Indices 0 to 2 therefore exist whenever they are read; NORMAL rows load no image.
        if (viewType == ITEM_TYPE_COVER_ONE) {
            MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getImgs()[0], myViewHolder.imageViewOne, false);
        }
        if (viewType == ITEM_TYPE_COVER_THREE) {
            MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getImgs()[0], myViewHolder.imageViewOne, false);
            MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getImgs()[1], myViewHolder.imageViewTwo, false);
            MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getImgs()[2], myViewHolder.imageViewThree, false);
        }
        //加入点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, finalPosition);
                }
            }
        });

        //跟踪手指移动的touch事件 暂时用不到
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the click listener above still
                // receives the tap.
                return false;
            }
        });
    }

    /**
     * Total equals items plus one for each decoration present; the empty view counts only while
     * there are zero items. Five items with a header and a footer give 7; zero items with empty,
     * header and footer give 3.
     */
    @Override
    public int getItemCount() {
        int count = (mDatas != null) ? mDatas.size() : 0;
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

    /**
     * The checks run in order: the header at 0, the footer at the last slot, then the empty view,
     * and only then a data lookup. With a header, a footer and 2 items (count 4), position 0 is
     * the header, position 3 the footer, and positions 1 and 2 map to indices 0 and 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        }
        // The empty check uses the count reported through mAdapter, which the list constructor
        // sets to this adapter itself.
        if (mEmptyView != null && (mAdapter.getItemCount() == 0)) {
            return ITEM_TYPE_EMPTY;
        }
        // Removes the header slot so the position becomes a list index, the same shift that
        // getRealItemPosition makes in bind.
        if (mHeaderView != null) {
            position--;
        }
        // Every branch needs imgs to be non-null, so an item with null imgs is NORMAL whatever its
        // category. Category "11" is tested before "127", and both come before the image-count
        // tests, so a matching category wins even with 1 or 3 images.
        if (mDatas.get(position) != null && mDatas.get(position).getImgs() != null && mDatas.get(position).getCategory().equals("11")) {
            return ITEM_TYPE_BBS;
        } else if (mDatas.get(position) != null && mDatas.get(position).getImgs() != null && mDatas.get(position).getCategory().equals("127")) {
            return ITEM_TYPE_PC_ARTICLE;
        } else if (mDatas.get(position) != null && mDatas.get(position).getImgs() != null && 1 == mDatas.get(position).getImgs().length) {
            return ITEM_TYPE_COVER_ONE;
        } else if (mDatas.get(position) != null && mDatas.get(position).getImgs() != null && 3 == mDatas.get(position).getImgs().length) {
            return ITEM_TYPE_COVER_THREE;
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }

    /**
     * Parses article_id as a long, so a non-numeric id throws NumberFormatException. It indexes
     * the list with the position as given and returns 0 when there is no list.
     */
    @Override
    public long getItemId(int position) {
        return (mDatas != null) ? Long.parseLong(mDatas.get(position).getArticle_id()) : 0;
    }

    /**
     * Indexes the list directly with no header shift, so callers pass a data index such as the one
     * the click listener reports.
     */
    public String getDomain(int position) {
        return (mDatas != null) ? mDatas.get(position).getDomain() : "";
    }

    /**
     * Uses the same direct list index as getDomain, and returns an empty string when no list is
     * set.
     */
    public String getCategory(int position) {
        return (mDatas != null) ? mDatas.get(position).getCategory() : "";
    }

    /**
     * Returns the item itself, not a copy, or null when no list is set.
     */
    public ArticleResult getItemNow(int position) {
        return (mDatas != null) ? mDatas.get(position) : null;
    }

    /**
     * Replaces the reference only; RecyclerView is not notified, so the caller must call a notify
     * method for the change to show.
     */
    public void setData(List<ArticleResult> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Appends into the list currently held, which may be the caller's own list, so the list must
     * be non-null. No notification is sent.
     */
    public void addMoreItem(List<ArticleResult> newDatas) {
        mDatas.addAll(newDatas);
    }

    //添加头布局
    public void setHeaderView(View headerView) {
        // Setting a header shifts every data row down by one slot; notifying an insert at 0 lets
        // RecyclerView account for that shift.
        mHeaderView = headerView;
        //刷新UI的方法
        notifyItemInserted(0);
    }

    /**
     * Looks up each child view once, when the holder is created, so binding only reads these
     * fields.
     */
    class BbsViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        public TextView userNameTv;
        public TextView timeTv;
        public TextView commentCountTv;
        public TextView topCountTv;
        public TextView descTv;
        public LinearLayout descLl;
        public LinearLayout imgLl;
        public ImageView imgOne;
        public ImageView imgTwo;
        public ImageView imgThree;
        public ImageView shareIv;
        public CircleImageView userAvatorIv;
        public TextView titleTv;
        public LinearLayout titleLl;
        public TextView communityHitTv;
        public TextView communityReplyTv;
        public TextView hotTv;
        public TextView hotInContentTv;
        public TextView postTimeTv;
        public TextView userTagTv;
        public TextView commentUserNameTv;
        public TextView commentContentTv;
        public TextView hitCountTv;

        /**
         * These ids are looked up in bbs_list_item_for_home_24. The fields that bind dereferences
         * must be found there, or the bind will fail.
         */
        public BbsViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = itemView;

            userNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            commentCountTv = (TextView) itemView.findViewById(R.id.comment_count_tv);
            topCountTv = (TextView) itemView.findViewById(R.id.top_count_tv);
            descTv = (TextView) itemView.findViewById(R.id.desc_tv);
            descLl = (LinearLayout) itemView.findViewById(R.id.desc_ll);
            imgLl = (LinearLayout) itemView.findViewById(R.id.item_img_ll);
            imgOne = (ImageView) itemView.findViewById(R.id.item_img_one_iv);
            imgTwo = (ImageView) itemView.findViewById(R.id.item_img_two_iv);
            imgThree = (ImageView) itemView.findViewById(R.id.item_img_three_iv);
            shareIv = (ImageView) itemView.findViewById(R.id.share_iv);
            userAvatorIv = (CircleImageView) itemView.findViewById(R.id.user_avator_iv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            titleLl = (LinearLayout) itemView.findViewById(R.id.circle_title_ll);
            communityHitTv = (TextView) itemView.findViewById(R.id.community_hit_tv);
            communityReplyTv = (TextView) itemView.findViewById(R.id.community_reply_tv);
            hotTv = (TextView) itemView.findViewById(R.id.circle_hot_tv);
            hotInContentTv = (TextView) itemView.findViewById(R.id.circle_hot_content_tv);
            postTimeTv = (TextView) itemView.findViewById(R.id.post_time_tv);
            userTagTv = (TextView) itemView.findViewById(R.id.user_tag_tv);
            commentUserNameTv = (TextView) itemView.findViewById(R.id.last_user_name_tv);
            commentContentTv = (TextView) itemView.findViewById(R.id.last_comment_content_tv);
            hitCountTv = (TextView) itemView.findViewById(R.id.hit_count_tv);
        }

        /**
         * Returns the root item view stored at construction.
         */
        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * Uses the same ids as BbsViewHolder, looked up in home_item_article_in_app, so that layout
     * must provide the ones that binding uses.
     */
    class PcArticleViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        public TextView userNameTv;
        public TextView timeTv;
        public TextView commentCountTv;
        public TextView topCountTv;
        public TextView descTv;
        public LinearLayout descLl;
        public LinearLayout imgLl;
        public ImageView imgOne;
        public ImageView imgTwo;
        public ImageView imgThree;
        public ImageView shareIv;
        public CircleImageView userAvatorIv;
        public TextView titleTv;
        public LinearLayout titleLl;
        public TextView communityHitTv;
        public TextView communityReplyTv;
        public TextView hotTv;
        public TextView hotInContentTv;
        public TextView postTimeTv;
        public TextView userTagTv;
        public TextView commentUserNameTv;
        public TextView commentContentTv;
        public TextView hitCountTv;

        public PcArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = itemView;

            userNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            commentCountTv = (TextView) itemView.findViewById(R.id.comment_count_tv);
            topCountTv = (TextView) itemView.findViewById(R.id.top_count_tv);
            descTv = (TextView) itemView.findViewById(R.id.desc_tv);
            descLl = (LinearLayout) itemView.findViewById(R.id.desc_ll);
            imgLl = (LinearLayout) itemView.findViewById(R.id.item_img_ll);
            imgOne = (ImageView) itemView.findViewById(R.id.item_img_one_iv);
            imgTwo = (ImageView) itemView.findViewById(R.id.item_img_two_iv);
            imgThree = (ImageView) itemView.findViewById(R.id.item_img_three_iv);
            shareIv = (ImageView) itemView.findViewById(R.id.share_iv);
            userAvatorIv = (CircleImageView) itemView.findViewById(R.id.user_avator_iv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            titleLl = (LinearLayout) itemView.findViewById(R.id.circle_title_ll);
            communityHitTv = (TextView) itemView.findViewById(R.id.community_hit_tv);
            communityReplyTv = (TextView) itemView.findViewById(R.id.community_reply_tv);
            hotTv = (TextView) itemView.findViewById(R.id.circle_hot_tv);
            hotInContentTv = (TextView) itemView.findViewById(R.id.circle_hot_content_tv);
            postTimeTv = (TextView) itemView.findViewById(R.id.post_time_tv);
            userTagTv = (TextView) itemView.findViewById(R.id.user_tag_tv);
            commentUserNameTv = (TextView) itemView.findViewById(R.id.last_user_name_tv);
            commentContentTv = (TextView) itemView.findViewById(R.id.last_comment_content_tv);
            hitCountTv = (TextView) itemView.findViewById(R.id.hit_count_tv);
        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * Shared by the title-only, one-cover and three-cover layouts. NORMAL rows never touch the
     * image fields, so those lookups matter only for the cover layouts.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        public TextView mTextView;
        public TextView mCommentTextView;
        public TextView mTimeTextView;
        public TextView mAuthorTextView;
        public ImageView imageViewOne;
        public ImageView imageViewTwo;
        public ImageView imageViewThree;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_item);
            mCommentTextView = (TextView) itemView.findViewById(R.id.item_comment_tv);
            mTimeTextView = (TextView) itemView.findViewById(R.id.item_time_tv);
            mAuthorTextView = (TextView) itemView.findViewById(R.id.article_author_tv);
            imageViewOne = (ImageView) itemView.findViewById(R.id.item_img_one_iv);
            imageViewTwo = (ImageView) itemView.findViewById(R.id.item_img_two_iv);
            imageViewThree = (ImageView) itemView.findViewById(R.id.item_img_three_iv);
            mItemView = itemView;
        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * A bare holder for the header, footer and empty views; binding returns early for all three.
     */
    class PublicViewHolder extends RecyclerView.ViewHolder {
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Turns an adapter position into a list index: with a header, position 1 becomes index 0;
     * without one, the value is unchanged.
     */
    private int getRealItemPosition(int position) {
        return (mHeaderView != null) ? position - 1 : position;
    }

}
