/*
 * Shows RUserSellNowResult records in a RecyclerView, with optional header, footer and
 * empty-placeholder rows around the data rows. getItemCount and getItemViewType decide which
 * adapter positions are extra rows. onCreateViewHolder wraps those extra views in PublicViewHolder
 * or inflates an item layout for MyViewHolder, and onBindViewHolder converts the position to an
 * mDatas index through getRealItemPosition before filling the row. Row buttons open account,
 * confirmation and price dialogs on the hosting UserPublishActivity, and pass the chosen record to
 * that activity's mController as asynchronous messages. setData, addMoreItem and removeItem change
 * mDatas without notifying the RecyclerView.
 */
package com.peldadex.app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.peldadex.app.bean.RUserSellNowResult;
import com.peldadex.app.custom.MongoliaImageView;
import com.peldadex.app.custom.MyGlideImagerLoader;

import java.util.List;

public class UserSellNowListAdapter extends RecyclerView.Adapter {

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder: header, footer and empty
     * rows get a PublicViewHolder, while normal rows and both cover types inflate a layout for
     * MyViewHolder.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private int ITEM_TYPE_COVER_ONE = 4;
    private int ITEM_TYPE_COVER_THREE = 5;

    /**
     * Backing records. When a header is set, an index here is the adapter position minus one.
     * getItemCount and getItemId accept null, but binding, getItem, addMoreItem and removeItem
     * need a list.
     */
    private List<RUserSellNowResult> mDatas;
    /**
     * Passed to the image loader and cast to UserPublishActivity by every dialog handler, so it
     * must be that activity. Only the Context constructor sets it.
     */
    private Context mContext;
    private View mFooterView;
    private View mHeaderView;
    //空白View
    private View mEmptyView;
    /**
     * Self reference set only by the list constructor; getItemViewType reads the item count
     * through it when an empty view is present.
     */
    private RecyclerView.Adapter mAdapter;

    /**
     * Optional; row clicks do nothing while it is null.
     */
    private UserSellNowListAdapter.OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(UserSellNowListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public UserSellNowListAdapter() {

    }

    /**
     * Leaves mDatas null, so setData must run before any data row is bound.
     */
    public UserSellNowListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 初始化数据
     *
     * @param datas
     */
    public UserSellNowListAdapter(List<RUserSellNowResult> datas) {
        // Keeps the caller's list reference, so the adapter shows changes made to that list once
        // it is notified.
        mDatas = datas;
        mAdapter = this;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Extra rows wrap the stored view itself rather than inflating anything.
        if (viewType == ITEM_TYPE_HEADER) {
            return new UserSellNowListAdapter.PublicViewHolder(mHeaderView);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            return new UserSellNowListAdapter.PublicViewHolder(mEmptyView);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return new UserSellNowListAdapter.PublicViewHolder(mFooterView);
        }
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only for layout params.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = null;
        if (viewType == ITEM_TYPE_COVER_ONE) {
            view = inflater.inflate(R.layout.home_item_news_one_cover, viewGroup, false);
        } else if (viewType == ITEM_TYPE_COVER_THREE) {
            view = inflater.inflate(R.layout.home_item_news_three_cover, viewGroup, false);
        } else {
            view = inflater.inflate(R.layout.user_sell_list_item_now, viewGroup, false);
        }
        UserSellNowListAdapter.MyViewHolder holder = new UserSellNowListAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Extra rows carry no data, so binding stops here; everything below assumes a
        // MyViewHolder.
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_HEADER || viewType == ITEM_TYPE_FOOTER || viewType == ITEM_TYPE_EMPTY) {
            return;
        }
        // Converts the adapter position to an mDatas index: with a header, position 3 binds
        // mDatas.get(2); without one, it binds mDatas.get(3). It is final so that the click
        // handlers below can capture it.
        final int finalPosition = getRealItemPosition(position);
        Context context = mContext;
        String cover = mDatas.get(finalPosition).getCover();
        UserSellNowListAdapter.MyViewHolder myViewHolder = (UserSellNowListAdapter.MyViewHolder) holder;
        MyGlideImagerLoader.load(context, cover, myViewHolder.imageView, false);
        myViewHolder.goodsNameTv.setText(mDatas.get(finalPosition).getName());
        // Joins three fields with " / ", so values A, B and C show as "A / B / C".
        myViewHolder.goodsCategoryTv.setText(mDatas.get(finalPosition).getCategory() + " / " + mDatas.get(finalPosition).getTransfer() + " / " + mDatas.get(finalPosition).getMoney_info());
        myViewHolder.goodsPriceTv.setText(mDatas.get(finalPosition).getPrice());
        myViewHolder.goodsServer.setText(mDatas.get(finalPosition).getServer());
        // An empty status hides the label with GONE, so it takes no space; any other value is
        // shown. Both branches set visibility because holders are recycled between rows.
        if (!mDatas.get(finalPosition).getSale_status_type().equals("")) {
            myViewHolder.saleStatusTv.setVisibility(View.VISIBLE);
            myViewHolder.saleStatusTv.setText(mDatas.get(finalPosition).getSale_status_type());
        } else {
            myViewHolder.saleStatusTv.setVisibility(View.GONE);
        }

        // The account button appears only for this one category value; the else branch hides it
        // again on recycled holders.
        if (mDatas.get(finalPosition).getCategory().equals("账号交易")) { // the name the server and the other screens use
            myViewHolder.showAccountLl.setVisibility(View.VISIBLE);
            myViewHolder.showAccountLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Account and email go on two lines separated by CRLF, and this same string is
                    // what gets copied.
                    final String sellAccount = "账户：" + mDatas.get(finalPosition).getSell_account() + "\r\n" + "邮箱：" + mDatas.get(finalPosition).getSell_account_email();
                    MessageDialog.show(((UserPublishActivity)mContext), "查看资料", sellAccount, "复制", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // Puts the two-line text on the clipboard as plain text and confirms
                            // with a tip; returning false lets the dialog close.
                            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("copy account for peldadex", sellAccount);
                            clipboardManager.setPrimaryClip(clip);
                            ((UserPublishActivity) mContext).tips("复制成功！");
                            return false;
                        }
                    }).setOnOtherButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            baseDialog.doDismiss();
                            return false;
                        }
                    });
                }
            });
        } else {
            myViewHolder.showAccountLl.setVisibility(View.GONE);
        }

        // Shows the same confirmation as goodsDownTv below. On OK it sends message code 71 with
        // the goods id and the mDatas index to the activity's mController, then dismisses.
        myViewHolder.downGoodsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.show(((UserPublishActivity) mContext), "提示", "确认下架么？", "确定", "取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                ((UserPublishActivity) mContext).mController.sendAsyncMessage(71, mDatas.get(finalPosition).getGoods_id(), finalPosition);
                                baseDialog.doDismiss();
                                return false;
                            }
                        }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        baseDialog.doDismiss();
                        return false;
                    }
                });
            }
        });

        // cancelable is a static field of the dialog library, so this applies to every dialog
        // shown afterwards, not only to this adapter's dialogs.
        DialogSettings.cancelable = false;

        // Comparing from the literal side treats a null flag like any value other than "1": the
        // button is hidden and nothing throws.
        if ("1".equals(mDatas.get(finalPosition).getCan_down())) {
            myViewHolder.goodsDownTv.setVisibility(View.VISIBLE);
            // Same confirm-and-send flow as downGoodsLl.
            myViewHolder.goodsDownTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.show(((UserPublishActivity) mContext), "提示", "确认下架么？", "确定", "取消")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    ((UserPublishActivity) mContext).mController.sendAsyncMessage(71, mDatas.get(finalPosition).getGoods_id(), finalPosition);
                                    baseDialog.doDismiss();
                                    return false;
                                }
                            }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            baseDialog.doDismiss();
                            return false;
                        }
                    });
                }
            });
        } else {
            myViewHolder.goodsDownTv.setVisibility(View.GONE);
        }

        // Price edit: the numeric input type limits entry to digits, and the OK handler still
        // checks the value before anything is sent.
        myViewHolder.modifyPriceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set again at click time, so the value holds even if something changed it after
                // binding.
                DialogSettings.cancelable = false;
                InputDialog.show(((UserPublishActivity) mContext), "提示", "请填写修改价格", "确定", "取消")
                        .setInputInfo(new InputInfo().setInputType(InputType.TYPE_CLASS_NUMBER))
                        .setHintText("请填写修改价格")
                        .setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                                // Returning true keeps the dialog open so the user can correct the
                                // value. Only a price that passes every check reaches the false
                                // return, which closes the dialog.
                                if ("".equals(inputStr)) {
                                    ((UserPublishActivity) mContext).tips("亲，价格请填写正数");
                                    return true;
                                } else {
                                    // Input is digits only, but a value above Integer.MAX_VALUE,
                                    // such as "3000000000", makes parseInt throw
                                    // NumberFormatException, which is caught and rejected here.
                                    int money;
                                    try {
                                        money = Integer.parseInt(inputStr);
                                    } catch (NumberFormatException e) {
                                        ((UserPublishActivity) mContext).tips("亲，价格请填写正数");
                                        return true;
                                    }
                                    // Digits-only input still allows "0" or "000", which parse to
                                    // 0 and are rejected here; "150" passes.
                                    if (money <= 0) {
                                        ((UserPublishActivity) mContext).tips("亲，价格请填写正数");
                                        return true;
                                    }
                                    ((UserPublishActivity) mContext).mController.sendAsyncMessage(73, mDatas.get(finalPosition).getId(), inputStr, finalPosition);
                                    baseDialog.doDismiss();
                                    return false;
                                }
                            }
                        }).setOnCancelButtonClickListener(new OnInputDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                        baseDialog.doDismiss();
                        return false;
                    }
                }).setOnOtherButtonClickListener(new OnInputDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                        baseDialog.doDismiss();
                        return false;
                    }
                });
            }
        });

        // Reports the mDatas index captured at bind time, not the adapter position; that index
        // stays fixed until the row is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, finalPosition);
                }
            }
        });
    }

    /**
     * Takes an mDatas index, so a caller holding an adapter position must subtract one when a
     * header is set.
     */
    public RUserSellNowResult getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Changes only the list. The caller must notify the adapter, and rows bound earlier keep their
     * captured indices until they are rebound.
     */
    public void removeItem(int position) {
        mDatas.remove(position);
    }

    @Override
    public int getItemCount() {
        // Rows = records, plus one empty placeholder (only with no records and a placeholder
        // view), plus header, plus footer. A header with 3 records gives 4; a header and empty
        // view with no records gives 2.
        int itemCount = mDatas != null ? mDatas.size() : 0;
        if (mEmptyView != null && itemCount == 0) {
            itemCount++;
        }
        if (mHeaderView != null) {
            itemCount++;
        }
        if (mFooterView != null) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: header at 0, footer at the last position, then the empty
        // placeholder, and otherwise a data row.
        if (mHeaderView != null && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        // Based on getItemCount, so the footer's position moves with the data size.
        if (mFooterView != null && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        }
        if (mEmptyView != null && mAdapter.getItemCount() == 0) {
            return ITEM_TYPE_EMPTY;
        }
        // Both branches return the normal type; the header changes only the index offset, never
        // the type of a data row.
        if (mHeaderView != null) {
            return ITEM_TYPE_NORMAL;
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }

    @Override
    public long getItemId(int position) {
        // Parses the record's id string as a long, so a non-numeric id makes parseLong throw
        // NumberFormatException. Returns 0 when no list is set.
        return mDatas != null ? Long.parseLong(mDatas.get(position).getId()) : 0;
    }

    /**
     * Finds the row's views once, when it is created, so binding does not search the view tree
     * again. A layout without a given id leaves that field null.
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
        public LinearLayout showAccountLl;
        public LinearLayout downGoodsLl;
        private View mItemView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (MongoliaImageView) itemView.findViewById(R.id.mongolia_iv);
            goodsNameTv = (TextView) itemView.findViewById(R.id.goods_name_tv);
            goodsCategoryTv = (TextView) itemView.findViewById(R.id.goods_category_tv);
            goodsOtherMoneyTv = (TextView) itemView.findViewById(R.id.goods_other_money_tv);
            goodsCompleteTv = (TextView) itemView.findViewById(R.id.goods_complete_tv);
            goodsPriceTv = (TextView) itemView.findViewById(R.id.goods_price_tv);
            goodsServer = (TextView) itemView.findViewById(R.id.goods_server);
            saleStatusTv = (TextView) itemView.findViewById(R.id.sale_status_tv);
            goodsDownTv = (TextView) itemView.findViewById(R.id.goods_down_tv);
            modifyPriceTv = (TextView) itemView.findViewById(R.id.modify_price_tv);
            cantModifyPriceTv = (TextView) itemView.findViewById(R.id.cant_modify_price_tv);
            showAccountLl = (LinearLayout) itemView.findViewById(R.id.show_account_ll);
            downGoodsLl = (LinearLayout) itemView.findViewById(R.id.down_goods_ll);
            mItemView = itemView;
        }

        /**
         * Returns the same view as itemView.
         */
        public View getmMyViewHolder() {
            return mItemView;
        }
    }

    // 给RecyclerView设置Data  注意有header 但position应为 mDatas的真实position
    public void setData(List<RUserSellNowResult> datas) {
        // Swaps the list reference without notifying the RecyclerView, so a notify call must
        // follow.
        mDatas = datas;
    }

    public void addMoreItem(List<RUserSellNowResult> data) {
        // Appends in place, so mDatas must be non-null and modifiable; no notify is sent.
        mDatas.addAll(data);
    }

    public void setHeaderView(View header) {
        mHeaderView = header;
        // Tells RecyclerView that a row appeared at position 0, matching the one-position shift
        // that getRealItemPosition now applies to data rows.
        notifyItemInserted(0);
    }

    /**
     * Plain holder for header, footer and empty views; binding returns before touching it.
     */
    class PublicViewHolder extends RecyclerView.ViewHolder {

        public PublicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 获取真正的ItemPosition，去除header的位置
     *
     * @param position
     * @return
     */
    private int getRealItemPosition(int position) {
        // The header takes position 0, so every data index is one less than its position.
        if (mHeaderView != null) {
            return position - 1;
        }
        return position;
    }
}
