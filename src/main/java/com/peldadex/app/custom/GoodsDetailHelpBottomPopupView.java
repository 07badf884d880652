/*
 * Bottom popup that picks its layout from type: 1 shows the help layout, 2 the know layout and 3
 * the service layout. Any other value, including the default 0 from the one-argument constructor,
 * falls back to help. Height is capped at 85% of the window.
 */
package com.peldadex.app.custom;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.peldadex.app.R;

public class GoodsDetailHelpBottomPopupView extends BottomPopupView {
    private int type=0;

    public GoodsDetailHelpBottomPopupView(@NonNull Context context) {
	super(context);
    }

    public GoodsDetailHelpBottomPopupView(@NonNull Context context,int type) {
        super(context);
        this.type=type;
    }



    @Override
    protected int getImplLayoutId() {
        int layoutId=R.layout.goods_detail_buy_help;
        // Starts at the help layout, so unmatched types need no default branch.
        switch (type){
            case 1:
                layoutId=R.layout.goods_detail_buy_help;
                break;
            case 2:
                layoutId=R.layout.goods_detail_buy_know;
                break;
            case 3:
                layoutId=R.layout.goods_detail_buy_service;
                break;
        }
	return layoutId;
    }


    @Override
    protected void onCreate() {
	super.onCreate();
    }

    /**
     * 描述：XPopup中XpopupView的生命周期 显示时调用
     */
    @Override
    protected void onShow(){
	super.onShow();

    }
    @Override
    protected int getMaxHeight() {
	return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }



    @Override
    protected void onDismiss() {

    }


}
