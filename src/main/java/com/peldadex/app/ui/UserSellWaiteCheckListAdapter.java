/*
 * Binds RUserSellWaiteCheckResult records into RecyclerView rows with optional header, footer and
 * empty-state views, and attaches a price-editing dialog to each row. getItemCount,
 * getItemViewType and getRealItemPosition together shift data indexes by one when a header is set.
 * Tapping a row's modify-price view opens a numeric input dialog. The dialog validates the entry
 * and passes the record id, the new price and the data index to the hosting UserPublishActivity's
 * controller. The adapter therefore requires mContext to be a UserPublishActivity, and list edits
 * such as removeItem leave notifying the RecyclerView to the caller.
 */
package com.peldadex.app.ui;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.v3.InputDialog;
import com.peldadex.app.R;
import com.peldadex.app.activity.UserPublishActivity;
import com.peldadex.app.bean.RUserSellWaiteCheckResult;
import com.peldadex.app.custom.MongoliaImageView;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class UserSellWaiteCheckListAdapter extends RecyclerView.Adapter {

    /**
     * Used for image loading and, cast to UserPublishActivity, as the dialog host and message
     * sender; set only by the Context constructor.
     */
    private Context mContext;
    private List<RUserSellWaiteCheckResult> mDatas;
    /**
     * Set to this only by the list constructor; getItemViewType reads its item count when an empty
     * view is present.
     */
    private RecyclerView.Adapter mAdapter;

    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder. Each must be distinct,
     * because RecyclerView pools holders by this value.
     */
    private int ITEM_TYPE_NORMAL = 0;//正常类型
    private int ITEM_TYPE_HEADER = 1;//头部类型
    private int ITEM_TYPE_FOOTER = 2;//尾部类型
    private int ITEM_TYPE_EMPTY = 3;//空类型
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;

    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;
    private OnItemClickListener mOnItemClickListener = null;

    public UserSellWaiteCheckListAdapter() {

    }


    public UserSellWaiteCheckListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Also points mAdapter at this adapter, which getItemViewType reads once mEmptyView is set.
     */
    public UserSellWaiteCheckListAdapter(List<RUserSellWaiteCheckResult> mDatas) {
        this.mDatas = mDatas;
        this.mAdapter = this;
    }

    //点击事件用的接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(UserSellWaiteCheckListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Header, empty and footer types reuse their single prebuilt view. All other types inflate a
     * new row without attaching it to the parent and wrap it in a MyViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewtype) {

        if (viewtype == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        }
        if (viewtype == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        }
        if (viewtype == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }
        View view;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (viewtype == ITEM_TYPE_COVER_ONE) {
            view = inflater.inflate(R.layout.home_item_news_one_cover, viewGroup, false);
            return new MyViewHolder(view);
        }
        if (viewtype == ITEM_TYPE_COVER_THREE) {
            view = inflater.inflate(R.layout.home_item_news_three_cover, viewGroup, false);
            return new MyViewHolder(view);
        }


        view = inflater.inflate(R.layout.user_sell_list_item_waite_check, viewGroup, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Decoration rows carry no record, so they return before mDatas is touched.
        int viewType = getItemViewType(i);
        if (viewType == ITEM_TYPE_HEADER
                || viewType == ITEM_TYPE_FOOTER
                || viewType == ITEM_TYPE_EMPTY) {
            return;
        }

        // With a header, adapter position 4 becomes data index 3; without one it is unchanged.
        final int finalPosition = getRealItemPosition(i);

        MyGlideImagerLoader.load(mContext,
                mDatas.get(finalPosition).getCover(),
                ((MyViewHolder) viewHolder).imageView,
                false);

        ((MyViewHolder) viewHolder).goodsNameTv.setText(mDatas.get(finalPosition).getName());
        ((MyViewHolder) viewHolder).goodsCategoryTv.setText(mDatas.get(finalPosition).getCategory() + " / " +
                mDatas.get(finalPosition).getTransfer() + " / " + mDatas.get(finalPosition).getMoney_info());

        ((MyViewHolder) viewHolder).goodsPriceTv.setText(mDatas.get(finalPosition).getPrice());
        ((MyViewHolder) viewHolder).goodsServer.setText(mDatas.get(finalPosition).getServer());
        // Visibility is set in both branches so that a recycled row which showed a status hides it
        // for a record with an empty status. The status must be non-null, since equals is called
        // on it.
        if (!mDatas.get(finalPosition).getSale_status_type().equals("")) {
            ((MyViewHolder) viewHolder).saleStatusTv.setText(mDatas.get(finalPosition).getSale_status_type());
            ((MyViewHolder) viewHolder).saleStatusTv.setVisibility(View.VISIBLE);
        }

        else
            ((MyViewHolder) viewHolder).saleStatusTv.setVisibility(View.GONE);

        // This is a static library setting, so it applies to dialogs created after it anywhere in
        // the app, not only this one; it is reassigned on every bind.
        DialogSettings.cancelable = false;
        ((MyViewHolder) viewHolder).modifyPriceTv.setOnClickListener(new View.OnClickListener() {
            // Each tap builds a new dialog, and the input type asks for a digit keyboard.
            @Override
            public void onClick(View v) {
                InputDialog.show(
                        (UserPublishActivity) mContext,
                        "提示",
                        "请填写修改价格",
                        "确定",
                        "取消"
                ).setInputInfo(new InputInfo().setInputType(InputType.TYPE_CLASS_NUMBER))
                        .setHintText("请填写修改价格")
                        .setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog dialog, View v, String inputStr) {
                                // Empty, non-integer and non-positive input each show the same tip
                                // and return true, so nothing is sent. For example, "0" fails the
                                // range check, while "12a" or a value above Integer.MAX_VALUE
                                // makes parseInt throw NumberFormatException.
                                if ("".equals(inputStr)) {
                                    ((UserPublishActivity) mContext).tips("亲，价格请填写正数");
                                    return true;
                                }
                                try {
                                    if (Integer.parseInt(inputStr) <= 0) {
                                        ((UserPublishActivity) mContext).tips("亲，价格请填写正数");
                                        return true;
                                    }
                                } catch (NumberFormatException e) {
                                    ((UserPublishActivity) mContext).tips("亲，价格请填写正数");
                                    return true;
                                }
                                // The position is read when OK is pressed rather than reusing
                                // finalPosition, so it matches the row's current place after
                                // inserts or removals. NO_POSITION means the holder is no longer
                                // in the list, and the dialog closes without sending.
                                int adapterPosition = viewHolder.getAdapterPosition();
                                if (adapterPosition == RecyclerView.NO_POSITION) {
                                    dialog.doDismiss();
                                    return false;
                                }
                                // The entered text is sent as typed, for example "25", together
                                // with the record id and the data index computed from the current
                                // adapter position.
                                int dataPosition = getRealItemPosition(adapterPosition);
                                ((UserPublishActivity) mContext).mController.sendAsyncMessage(73,
                                        mDatas.get(dataPosition).getId(),
                                        inputStr, dataPosition);
                                dialog.doDismiss();
                                return false;
                            }
                        })
                        .setOnCancelButtonClickListener(new OnInputDialogButtonClickListener() {
                            // Cancel closes the dialog without sending anything.
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                                baseDialog.doDismiss();
                                return false;
                            }
                        })
                        .setOnOtherButtonClickListener(new OnInputDialogButtonClickListener() {
                            // The other button likewise only closes the dialog.
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                                baseDialog.doDismiss();
                                return false;
                            }
                        });
            }
        });


        //条目点击监听
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            // Reports the data index captured at bind time, not the current adapter position,
            // unlike the price dialog above.
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, finalPosition);
                }
            }
        });
    }


    /**
     * Takes a data index, not an adapter position.
     */
    public RUserSellWaiteCheckResult getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Removes by data index without notifying. The caller converts from the adapter position and
     * notifies, e.g. notifyItemRemoved(index + 1) when a header is set.
     */
    public void removeItem(int position) {
        mDatas.remove(position);
    }

    @Override
    public int getItemCount() {
        // Example: 3 records plus a header give 4. No records with an empty view and a footer give
        // 2.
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
        if (mHeaderView != null && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        // The footer is the last position, e.g. 4 when getItemCount is 5; the header check runs
        // first.
        if (mFooterView != null && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        }
        if (mEmptyView != null && mAdapter.getItemCount() == 0) {
            return ITEM_TYPE_EMPTY;
        }
        return ITEM_TYPE_NORMAL;
    }

    /**
     * Parses the record id as a long, so a non-numeric id throws NumberFormatException; returns 0
     * with no list. The position is used directly as a data index.
     */
    public long getItemId(int position) {
        if (mDatas != null) {
            return Long.parseLong(mDatas.get(position).getId());
        }
        return 0;
    }

    /**
     * Swaps the list reference without notifying; the caller refreshes the RecyclerView.
     */
    public void setData(List<RUserSellWaiteCheckResult> data) {
        this.mDatas = data;
    }

    /**
     * Appends in place to the current list, so a list must already be set, and the caller notifies
     * the inserted range.
     */
    public void addMoreItem(List<RUserSellWaiteCheckResult> newDatas) {
        mDatas.addAll(newDatas);
    }

    /**
     * Reported as an insert at position 0, which shifts every data row down by one.
     */
    public void setHeaderView(View header) {
        mHeaderView = header;
        notifyItemInserted(0);
    }

    /**
     * Converts an adapter position to a data index. Both the binding and the price dialog rely on
     * it matching the header offset used by getItemCount.
     */
    private int getRealItemPosition(int position) {
        return mHeaderView != null ? position - 1 : position;
    }


    /**
     * Looks up every child view once, at creation. findViewById returns null for ids the layout
     * lacks, so only the fields read in onBindViewHolder must exist in the inflated layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public MongoliaImageView imageView;
        public TextView goodsNameTv;
        public TextView goodsCategoryTv;
        public TextView goodsOtherMoneyTv;
        public TextView goodsCompleteTv;
        public TextView goodsPriceTv;
        public TextView goodsServer;
        public TextView saleStatusTv;
        public TextView goodsDownTv;
        public TextView modifyPriceTv;
        public TextView cantModifyPriceTv;
        private View mItemView;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.mongolia_iv);
            goodsNameTv = itemView.findViewById(R.id.goods_name_tv);
            goodsCategoryTv = itemView.findViewById(R.id.goods_category_tv);
            goodsOtherMoneyTv = itemView.findViewById(R.id.goods_other_money_tv);
            goodsCompleteTv = itemView.findViewById(R.id.goods_complete_tv);
            goodsPriceTv = itemView.findViewById(R.id.goods_price_tv);
            goodsServer = itemView.findViewById(R.id.goods_server);
            saleStatusTv = itemView.findViewById(R.id.sale_status_tv);
            goodsDownTv = itemView.findViewById(R.id.goods_down_tv);
            modifyPriceTv = itemView.findViewById(R.id.modify_price_tv);
            cantModifyPriceTv = itemView.findViewById(R.id.cant_modify_price_tv);
            this.mItemView = itemView;
        }

        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * Holds a prebuilt header, footer or empty view that has nothing to bind.
     */
    class PublicViewHolder extends RecyclerView.ViewHolder {
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
