/*
 * Bottom popup that always inflates goods_detail_buy_service, whatever type is passed, with height
 * capped at 85% of the window.
 */
package com.peldadex.app.custom;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.peldadex.app.R;

public class GoodsDetailServiceBottomPopupView extends BottomPopupView {
    private int type=0;

    public GoodsDetailServiceBottomPopupView(@NonNull Context context) {
	super(context);
    }

    public GoodsDetailServiceBottomPopupView(@NonNull Context context,int type) {
        super(context);
        this.type=type;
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
	// The int cast truncates the product; for example, 1333 px × 0.85 = 1133.05 gives 1133.
	return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    @Override
    protected int getImplLayoutId() {

        return R.layout.goods_detail_buy_service;
    }

    @Override
    protected void onDismiss() {

    }


}
