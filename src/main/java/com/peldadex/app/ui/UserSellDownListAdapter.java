/*
 * Binds a list of RUserSellDownResult goods to RecyclerView rows, each showing a cover image,
 * name, a combined category line, price, server and an optional sale-status label. Rows whose
 * can_down is "0" get a button that, after a confirmation dialog, sends controller message 75 with
 * the goods id. Every goods row gets a price button that opens a numeric input dialog and sends
 * message 73 with the row id and the typed price. Both dialogs cast mContext to
 * UserPublishActivity and use its mController and tips. Optional header, footer and empty views
 * each add one row to the count, and bind positions are shifted past the header before indexing
 * mDatas. setData, addMoreItem and removeItem change only the list, so the caller must notify the
 * RecyclerView afterwards.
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

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.peldadex.app.R;
import com.peldadex.app.activity.UserPublishActivity;
import com.peldadex.app.bean.RUserSellDownResult;
import com.peldadex.app.custom.MongoliaImageView;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class UserSellDownListAdapter extends RecyclerView.Adapter {
    // View Type
    private int ITEM_TYPE_NORMAL = 0;
    /**
     * View-type codes compared in onCreateViewHolder and onBindViewHolder; header, footer and
     * empty rows wrap stored views, COVER_ONE and COVER_THREE select other layouts, and every
     * other code uses the user_sell_list_item_down layout.
     */
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;

    /**
     * Optional special rows; null means the row is absent, and each non-null view adds one to
     * getItemCount (the empty view only when mDatas is empty or null).
     */
    private View mHeaderView, mFooterView, mEmptyView;

    /**
     * Receives whole-row clicks with the mDatas index; while it is null, row clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener = null;

    //上下文
    private Context mContext;

    //定义数据
    private List<RUserSellDownResult> mDatas;
    /**
     * Only the list constructor sets this, to the adapter itself; getItemViewType reads its item
     * count to decide whether to show the empty row.
     */
    private RecyclerView.Adapter mAdapter;

    // region 构造方法
    public UserSellDownListAdapter() {
    }

    /**
     * Sets only the context, so data has to come later through setData. The dialogs cast this
     * context to UserPublishActivity, so passing any other Context makes those button clicks throw
     * ClassCastException.
     */
    public UserSellDownListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list itself, so later additions and removals through this adapter change
     * that same list; mContext stays null with this constructor.
     */
    public UserSellDownListAdapter(List<RUserSellDownResult> datas) {
        mDatas = datas;
        mAdapter = this;
    }
    // endregion

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header, empty and footer rows wrap the stored View instance itself rather than inflating
        // a new one.
        if (viewType == ITEM_TYPE_HEADER) {
            return new PublicViewHolder(mHeaderView);
        }


        if (viewType == ITEM_TYPE_EMPTY) {
            return new PublicViewHolder(mEmptyView);
        }

        if (viewType == ITEM_TYPE_FOOTER) {
            return new PublicViewHolder(mFooterView);
        }

        View itemView = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Each layout is inflated against parent without attaching (false), so the row keeps the
        // layout params from its XML while RecyclerView adds it itself.
        if (viewType == ITEM_TYPE_COVER_ONE) {
            itemView = inflater.inflate(R.layout.home_item_news_one_cover, parent, false);
        } else if (viewType == ITEM_TYPE_COVER_THREE) {
            itemView = inflater.inflate(R.layout.home_item_news_three_cover, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.user_sell_list_item_down, parent, false);
        }

        //实例化viewholder
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from position so header, footer and empty rows return before any
        // mDatas access.
        int viewType = getItemViewType(position);

        if (viewType == ITEM_TYPE_HEADER || viewType == ITEM_TYPE_FOOTER || viewType == ITEM_TYPE_EMPTY) {
            return;
        }

        // Converts the adapter position to a data index; with a header, position 3 maps to mDatas
        // index 2. The final copy is captured by the click listeners below, so they act on the
        // index current when the row was bound.
        final int finalPosition = getRealItemPosition(position);
        // The cover goes through MyGlideImagerLoader with mContext; the category line below joins
        // three fields with slashes, e.g. category A, transfer B and money info C give "A / B /
        // C".
        MyGlideImagerLoader.load(mContext, mDatas.get(finalPosition).getCover(), ((MyViewHolder) holder).imageView, false);
        ((MyViewHolder) holder).goodsNameTv.setText(mDatas.get(finalPosition).getName());
        ((MyViewHolder) holder).goodsCategoryTv.setText(mDatas.get(finalPosition).getCategory() + " / " + mDatas.get(finalPosition).getTransfer() + " / " + mDatas.get(finalPosition).getMoney_info());
        ((MyViewHolder) holder).goodsPriceTv.setText(mDatas.get(finalPosition).getPrice());
        ((MyViewHolder) holder).goodsServer.setText(mDatas.get(finalPosition).getServer());

        // An empty sale status hides the label (GONE, so it takes no space) and a non-empty one
        // shows it; the value must not be null because equals is called on it. Both branches set
        // visibility, because holders are recycled and could otherwise keep another row's state.
        if (!mDatas.get(finalPosition).getSale_status_type().equals("")) {
            ((MyViewHolder) holder).saleStatusTv.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).saleStatusTv.setText(mDatas.get(finalPosition).getSale_status_type());
        } else {
            ((MyViewHolder) holder).saleStatusTv.setVisibility(View.GONE);
        }

        // Sets the dialog library's global cancelable default to false, so the dialogs opened from
        // this row, and any dialog shown afterwards, cannot be dismissed by touching outside them
        // or pressing back.
        DialogSettings.cancelable = false;

        // The literal is on the left, so a null can_down simply hides the button; only exactly "0"
        // shows it, and the else branch hides it again on recycled holders.
        if ("0".equals(mDatas.get(finalPosition).getCan_down())) {
            ((MyViewHolder) holder).goodsDownTv.setVisibility(View.VISIBLE);

            ((MyViewHolder) holder).goodsDownTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog asks for confirmation with OK and cancel buttons; its owner is
                    // mContext cast to UserPublishActivity.
                    MessageDialog.show(((UserPublishActivity)mContext), "提示", "确认上架么？", "确定", "取消")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // 确定按钮点击事件
                                    ((UserPublishActivity) mContext).mController.sendAsyncMessage(75, mDatas.get(finalPosition).getGoods_id(), finalPosition);

                                    // Runs after message 75 with goods_id and the data index has
                                    // been handed to the activity's controller; the dialog is
                                    // closed explicitly here, and returning false lets the library
                                    // carry on with its normal close as well.
                                    baseDialog.doDismiss();

                                    return false;
                                }})
                            .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog dialog, View v) {
                                    dialog.doDismiss();
                                    return false;
                                }
                            });
                }
            });
        } else {
            ((MyViewHolder) holder).goodsDownTv.setVisibility(View.GONE);
        }

        ((MyViewHolder) holder).modifyPriceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Numeric input dialog for a new price; TYPE_CLASS_NUMBER brings up a digits-only
                // keyboard, so a sign or decimal point cannot normally be typed.
                InputDialog.show(((UserPublishActivity)mContext), "提示", "请填写修改价格", "确定", "取消")
                        .setInputInfo(new InputInfo().setInputType(InputType.TYPE_CLASS_NUMBER))
                        .setHintText("请填写修改价格")
                        .setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                                // Empty input shows a tip and returns true, which keeps the dialog
                                // open for another try instead of closing it.
                                if ("".equals(inputStr)) {
                                    ((UserPublishActivity)mContext).tips("亲，价格请填写正数");
                                    return true;
                                } else {
                                    // "0" and "000" both parse to 0 and are refused. Digits beyond
                                    // int range are refused as well.
                                    int price;
                                    try {
                                        price = Integer.parseInt(inputStr);
                                    } catch (NumberFormatException e) {
                                        price = 0;
                                    }
                                    // Example: "150" parses to 150 and goes on to be sent, while
                                    // "0" or "99999999999" end here with the same tip and the
                                    // dialog left open.
                                    if (price <= 0) {
                                        ((UserPublishActivity)mContext).tips("亲，价格请填写正数");
                                        return true;
                                    } else {
                                        ((UserPublishActivity) mContext).mController.sendAsyncMessage(73, mDatas.get(finalPosition).getId(), inputStr, finalPosition);
                                    }
                                }
                                // Reached only after message 73 was sent with the row id, the raw
                                // input string and the data index; the string goes out as typed,
                                // so "0150" is sent as "0150" even though it was checked as 150.
                                baseDialog.doDismiss();

                                return false;
                            }})
                        .setOnCancelButtonClickListener(new OnInputDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog dialog, View v, String inputStr) {
                                // Cancel and the other button only close the dialog; nothing is
                                // sent.
                                dialog.doDismiss();
                                return false;
                            }
                        })
                        .setOnOtherButtonClickListener(new OnInputDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog dialog, View v, String inputStr) {
                                dialog.doDismiss();
                                return false;
                            }
                        });
            }
        });

        //为viewholder的view对象设置监听事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the mDatas index captured at bind time, not the adapter
                // position, so a header does not shift it.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, finalPosition);
                }
            }
        });
    }

    /**
     * Indexes mDatas directly, so callers pass a data index such as the one given to onItemClick,
     * not an adapter position.
     */
    public RUserSellDownResult getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * 删除挂单项目
     *
     * @param position
     */
    public void removeItem(int position) {
        // Only shrinks the list; the caller must notify the RecyclerView, and indexes captured by
        // other rows' listeners stay as they were until those rows are rebound.
        mDatas.remove(position);
    }

    @Override
    public int getItemCount() {
        // Example: 5 goods with header and footer give 7 rows; an empty or null list with an empty
        // view and a header gives 2.
        int dataCount = 0;

        if (mDatas != null) {
            dataCount = mDatas.size();
        }

        if (null != mEmptyView && dataCount == 0) {
            dataCount++;
        }

        if (null != mHeaderView) {
            dataCount++;
        }

        if (null != mFooterView) {
            dataCount++;
        }

        return dataCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Header takes position 0 and footer the last position; the empty row is chosen from
        // mAdapter's full count, and everything else is a normal row.
        if (null != mHeaderView && position == 0) {
            return ITEM_TYPE_HEADER;
        }

        if (null != mFooterView && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        }

        if (null != mEmptyView && mAdapter.getItemCount() == 0)//如果Adapter中的数据项为0，则显示emptyview
        {
            return ITEM_TYPE_EMPTY;
        }

        return ITEM_TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position) {
        if (mDatas != null) {
            // Treats position as an mDatas index and parses the string id, so a non-numeric id
            // throws NumberFormatException.
            long id = Long.parseLong(mDatas.get(position).getId());

            return id;
        } else {
            return 0;
        }

    }

    /**
     * 列表第一次加载数据
     *
     * @param list
     */
    public void setData(List<RUserSellDownResult> list) {
        //初始化data
        mDatas = list;
    }

    /**
     * 列表加载更多时调用
     *
     * @param list
     */
    public void addMoreItem(List<RUserSellDownResult> list) {
        // Appends to the current list, which must already be set (a null list throws
        // NullPointerException); the caller must notify the inserted range.
        mDatas.addAll(list);
    }

    /**
     * 设置头部视图
     *
     * @param headerView
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Tells RecyclerView a row appeared at position 0 so existing rows shift down by one.
        notifyItemInserted(0);
    }

    /**
     * 去掉头部视图后的数据位置
     *
     * @param position
     * @return
     */
    private int getRealItemPosition(int position) {
        // Example: with a header, adapter position 1 is mDatas index 0; without one, positions and
        // indexes match.
        return mHeaderView != null ? position - 1 : position;
    }

    /**
     * Holder for header, footer and empty rows; it carries no bound data.
     */
    class PublicViewHolder extends RecyclerView.ViewHolder {
        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    //拿到view对象，定义组件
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

        /**
         * Looks up every child view once per holder so binding only sets values; fields for ids
         * the inflated layout lacks are left null by findViewById.
         */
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

            mItemView = itemView;
        }

        /**
         * Returns the same root view that RecyclerView stores in itemView.
         */
        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    /**
     * Receives the clicked row view and its mDatas index.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
