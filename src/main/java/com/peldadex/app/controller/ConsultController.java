/*
 * Handles pre-sale consultation. It loads the seller's list of consulted goods, one consulted
 * item's detail and a paged chat history for a goods item and counterpart, and it sends a consult
 * message. Every request is a POST that first calls setUserTokenAndId, so the user id and token
 * come from the current login or are empty strings. handleMessage runs on the background thread
 * from sendAsyncMessage and passes each result straight to onModeChanged.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.ConsultChatListBean;
import com.peldadex.app.bean.ConsultGoodsAndUserListBean;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pre-sale consultation actions. 237, 239, 241 and 24 are answered with 238, 240, 242 and 25.
 */
public class ConsultController extends BaseController {


    public ConsultController(Context context){
        super(context);
    }


    /**
     * Every argument is cast to String. Passing another type throws ClassCastException, which
     * sendAsyncMessage logs, and no result code is sent.
     */
    @Override
    protected void handleMessage(int action, Object... params) {
        switch (action) {

            case 237:

                List<ConsultGoodsAndUserListBean> resultList1 = getSellerConsultGoodsList((String)params[0]);
                mListener.onModeChanged(238, resultList1);
                break;

            case 239:

                RResult re2 = getConsultGoodsDetail((String) params[0]);
                mListener.onModeChanged(240, re2);
                break;

            // Expects goods id, counterpart id and page in that order; the counterpart is sent as
            // relation_id.
            case 241:

                List<ConsultChatListBean> resultList2 = getConsultChatList(
                        (String) params[0],
                        (String) params[1],
                        (String) params[2]);
                mListener.onModeChanged(242,resultList2);
                break;

            case 24:

                // The consult chat sends its message as 24 (relation id, is_seller, text), which no
                // case here handled, so nothing was sent; it is posted like the order chat's and
                // answered with 25.
                mListener.onModeChanged(25, postConsult((String) params[0], (String) params[1], (String) params[2]));
                break;

        }
    }


    /**
     * Sends the same fields as the order chat post but keyed by relation_id instead of order_id;
     * the reply is returned without a code check.
     */
    private RResult postConsult(String relationId, String isSeller, String msg){

        HashMap<String, String> params = new HashMap<String, String>();

        setUserTokenAndId();

        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("relation_id", relationId);
        params.put("is_seller", isSeller);
        params.put("msg", msg);

        String result = NetworkUtil
                .doPost("https://api.app.example/v218/consult/chat.html", params);

        return JSON.parseObject(result,RResult.class);
    }


    /**
     * Starts from an empty list and replaces it only on code 200, so a failed request is reported
     * to 242 as an empty list.
     */
    private List<ConsultChatListBean> getConsultChatList(String goodId, String userId, String page){

        HashMap<String, String> params = new HashMap<String, String>();

        setUserTokenAndId();

        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("goods_id", goodId);
        params.put("relation_id", userId);
        params.put("p", page);

        String result = NetworkUtil
                .doPost("https://api.app.example/v218/consult/get-list.html", params);
        System.out.println("goods_id: " +goodId);
        System.out.println("relation_id: " +userId);
        System.out.println("售前咨询聊天列表：" +result);
        RResult re = JSON.parseObject(result,RResult.class);

        List<ConsultChatListBean> list = new ArrayList<ConsultChatListBean>();

        if(re!=null&&re.getCode()==200){
            list = JSON.parseArray(re.getData(), ConsultChatListBean.class);
            return list;
        }else {
            return list;
        }
    }


    /**
     * Returns the parsed reply without checking its code, leaving that test to the 240 listener.
     */
    private RResult getConsultGoodsDetail(String goodId){

        HashMap<String, String> params = new HashMap<String, String>();

        setUserTokenAndId();

        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("id", goodId);

        String result = NetworkUtil
                .doPost("https://api.app.example/v218/consult/goods-detail.html", params);

        RResult re = JSON.parseObject(result,RResult.class);

        return re;
    }


    /**
     * Parses the data field of the reply into the list whatever its code.
     */
    private List<ConsultGoodsAndUserListBean> getSellerConsultGoodsList(String page){

        HashMap<String, String> params = new HashMap<String, String>();

        setUserTokenAndId();

        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("p", page);

        String result = NetworkUtil
                .doPost("https://api.app.example/v218/consult/consult-me-list.html", params);

        RResult re = JSON.parseObject(result,RResult.class);

        List<ConsultGoodsAndUserListBean> list = JSON.parseArray(re.getData(), ConsultGoodsAndUserListBean.class);
        return list;
    }


}
