/*
 * Runs the payment requests: payability info for goods, a pre-order on either of two endpoints,
 * and a confirmation by want id. handleMessage turns the boxed Long and Integer arguments into
 * strings and replies to mListener with the next code up. Each helper posts the user id and token
 * read after setUserTokenAndId, plus its own fields, and returns the parsed RResult without
 * checking its code.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class PayController extends BaseController {
    public PayController(Context context) {
        super(context);
    }

    @Override
    protected void handleMessage(int msg, Object... data) {
        RResult payResult;
        switch (msg) {
            case 93:
                // The Long goods id becomes text by concatenation, for example 1001L gives "1001".
                payResult = getCanPayGoodsInfo((Long) data[0] + "");
                mListener.onModeChanged(94, payResult);
                break;
            case 95:
                // data[1] fills get_goods_type and data[2] fills get_goods_account; case 183 uses
                // the same layout.
                payResult = makePreOrder((Long) data[0] + "", (Integer) data[1] + "", (String) data[2]);
                mListener.onModeChanged(96, payResult);
                break;
            case 155:
                payResult = makeEnsurePreOrder((String) data[0]);
                mListener.onModeChanged(156, payResult);
                break;
            case 183:
                payResult = makePreOrderWx((Long) data[0] + "", (Integer) data[1] + "", (String) data[2]);
                mListener.onModeChanged(184, payResult);
                break;
        }
    }

    private RResult getCanPayGoodsInfo(String goodsId) {
        RResult result;
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("goods_id", goodsId);
        String res = NetworkUtil.doPost("https://api.sample.example/v218/pay/can-pay-info.html", params);
        result = JSON.parseObject(res, RResult.class);
        return result;
    }

    /**
     * The goods type and account id are sent as given, with no check on their values.
     */
    private RResult makePreOrder(String goodsId, String goodsType, String accountId) {
        RResult result;
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("goods_id", goodsId);
        params.put("get_goods_type", goodsType);
        params.put("get_goods_account", accountId);
        String res = NetworkUtil.doPost("https://api.sample.example/v218/pay/make-pre-order.html", params);
        result = JSON.parseObject(res, RResult.class);

        return result;
    }

    /**
     * Sends exactly the same fields as makePreOrder and differs only in endpoint; the raw reply is
     * also logged.
     */
    private RResult makePreOrderWx(String goodsId, String goodsType, String accountId) {
        RResult result;
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("goods_id", goodsId);
        params.put("get_goods_type", goodsType);
        params.put("get_goods_account", accountId);
        String res = NetworkUtil.doPost("https://api.sample.example/v218/pay/make-pre-order-wechat.html", params);
        System.out.println("微信支付：" + res);
        result = JSON.parseObject(res, RResult.class);
        return result;
    }

    /**
     * Takes only a want id, already a string, so no conversion happens in case 155.
     */
    private RResult makeEnsurePreOrder(String wantId) {
        RResult result;
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("want_id", wantId);
        String res = NetworkUtil.doPost("https://api.sample.example/v218/pay/make-ensure-pre-order.html", params);
        result = JSON.parseObject(res, RResult.class);
        return result;
    }
}
