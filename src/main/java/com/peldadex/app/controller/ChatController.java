/*
 * Turns numbered chat actions into POST requests and reports each reply to the listener under a
 * paired result code. sendAsyncMessage in BaseController runs handleMessage on a new thread, so
 * each request and each onModeChanged call happens off the caller's thread. All methods except
 * loadOrderGoodsDetail first call setUserTokenAndId. That call refreshes mUserId and mUserToken
 * from the application's login result, or blanks them, before the action's own fields are added.
 * The list loaders return an empty list unless the code is 200, loadOrderGoodsDetail and
 * getLastMsg return null in that case, and postChat passes the parsed reply through whatever its
 * code.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.RChatLastInfoResult;
import com.peldadex.app.bean.RChatListResult;
import com.peldadex.app.bean.RChatOrderListResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatController extends BaseController {


    public ChatController(Context context){
        super(context);
    }


    /**
     * Each case reads its arguments by position and casts them. A wrong type throws
     * ClassCastException, which sendAsyncMessage catches and logs, so the listener gets no reply
     * for that action.
     */
    @Override
    protected void handleMessage(int action, Object... params) {
        switch (action) {

            // params[0] must be an Integer; it is sent as the is_seller text, so 1 becomes "1",
            // and the order list comes back as 21.
            case 20:

                List<RChatOrderListResult> l = loadChatOrderList(""+(int)params[0]);
                mListener.onModeChanged(21, l);
                break;

            // params[0] must be boxed as a Long, because an Integer order id fails this cast;
            // params[1] is the page and params[2] the seller flag, both Integers.
            case 22:

                List<RChatListResult> result = loadChatLogList((Long)params[0], (int)params[1], (int)params[2]);
                mListener.onModeChanged(23, result);
                break;

            // Any object is accepted, since concatenation turns it into text; a null argument
            // would be sent as "null".
            case 26:

                RResult result1 = loadOrderGoodsDetail("" + params[0]);
                mListener.onModeChanged(27, result1);
                break;

            // Marks the conversation read and reports nothing to the listener.
            case 28:

                readMark("" + params[0], "" + params[1]);
                break;


            // Sends the same read-mark request as 28, then reports 100 with a fixed 0 once the
            // request has returned.
            case 99:

                readMark("" + params[0], "" + params[1]);
                mListener.onModeChanged(100, 0);
                break;

            // Takes no arguments; the listener receives null for 88 when the reply is missing or
            // its code isn't 200.
            case 87:

                RChatLastInfoResult result2 = getLastMsg();
                mListener.onModeChanged(88, result2);
                break;

            // The three Integer arguments are the seller flag, the page and min_id, in that order,
            // matching getMoreOrderList's parameters.
            case 103:

                List<RChatOrderListResult> results2 = getMoreOrderList(
                        "" + (int) params[0],
                        "" + (int) params[1],
                        "" + (int)params[2]
                );
                mListener.onModeChanged(104, results2);
                break;

            // Expects three Strings: order id, seller flag and message text; the parsed reply is
            // reported as 25 whatever its code.
            case 24:

                RResult result3 = postChat((String)params[0], (String)params[1], (String)params[2]);
                mListener.onModeChanged(25,result3);
                break;
        }
    }


    /**
     * Sends one message for an order; no success test is made here, so the 25 listener must check
     * the code itself.
     */
    private RResult postChat(String orderId, String isSeller, String msg){
        HashMap<String, String> params = new HashMap<String, String>();

        // Called before params are filled so the current login is used; with no login, user_id and
        // token go out as empty strings.
        setUserTokenAndId();

        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("order_id", orderId);
        params.put("is_seller", isSeller);
        params.put("msg", msg);

        String result = NetworkUtil
                .doPost("https://api.app.example/v218/chat/chat.html", params);

        RResult re = JSON.parseObject(result,RResult.class);

        return re;
    }


    /**
     * Same request shape as loadChatOrderList plus p and min_id; the result starts as an empty
     * list and is only replaced when the code is 200.
     */
    private List<RChatOrderListResult> getMoreOrderList(String isSeller, String p, String minId){

        List<RChatOrderListResult> list = new ArrayList<RChatOrderListResult>();
        HashMap<String, String> params = new HashMap<String, String>();

        setUserTokenAndId();

        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("is_seller", isSeller);
        params.put("p", p);
        params.put("min_id", minId);

        String result = NetworkUtil
                .doPost("https://api.app.example/v218/chat/chat-order-more-list.html", params);

        RResult re = JSON.parseObject(result,RResult.class);
        if(re!=null&&re.getCode()==200){
            list = JSON.parseArray(re.getData(), RChatOrderListResult.class);
        }
        return list;
    }


    /**
     * Returns the initial empty list when the reply is missing or its code isn't 200.
     */
    private List<RChatOrderListResult> loadChatOrderList(String isSeller){

        List<RChatOrderListResult> list = new ArrayList<RChatOrderListResult>();
        HashMap<String, String> params = new HashMap<String, String>();

        setUserTokenAndId();

        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("is_seller", isSeller);

        String result = NetworkUtil
                .doPost("https://api.app.example/v218/chat/chat-order-list.html", params);

        RResult re = JSON.parseObject(result,RResult.class);
        if(re!=null&&re.getCode()==200){
            list = JSON.parseArray(re.getData(), RChatOrderListResult.class);
        }
        return list;
    }


    /**
     * Numbers are turned into text by concatenation; for example orderId 5, p 2 and isSeller 0
     * send "5", "2" and "0".
     */
    private List<RChatListResult> loadChatLogList(long orderId, int p, int isSeller){

        List<RChatListResult> list = new ArrayList<RChatListResult>();
        HashMap<String, String> params = new HashMap<String, String>();

        setUserTokenAndId();

        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("order_id", "" + orderId);
        params.put("p", ""+p);
        params.put("is_seller", "" + isSeller);

        String result = NetworkUtil
                .doPost("https://api.app.example/v218/chat/chat-list.html", params);

        RResult re = JSON.parseObject(result, RResult.class);
        System.out.println(re != null ? re.getData() : null);
        if(re!=null&&re.getCode()==200){
            list = JSON.parseArray(re.getData(), RChatListResult.class);
        }
        return list;
    }


    /**
     * Sends only the order id, with no user_id or token. On code 200 it returns the whole RResult,
     * so the 27 listener parses data itself; any other outcome yields null.
     */
    private RResult loadOrderGoodsDetail(String orderId){

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("id", orderId);

        String result = NetworkUtil
                .doPost("https://api.app.example/v218/goods/detail-by-order.html", params);

        RResult re = JSON.parseObject(result,RResult.class);

        if(re!=null&&re.getCode()==200){
            return re;
        }else{
            return null;
        }
    }


    /**
     * The reply is not parsed, only printed, so a failed read mark goes unnoticed by the caller.
     */
    private void readMark(String orderId, String isSeller){
        HashMap<String, String> params = new HashMap<String, String>();

        setUserTokenAndId();

        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("order_id", orderId);
        params.put("is_seller", isSeller);

        String result = NetworkUtil
                .doPost("https://api.app.example/v218/chat/read-mark.html", params);
        System.out.println("------------ 标记 已读---------------"+orderId+"  "+isSeller);
        System.out.println(result);
    }


    /**
     * Parses the data field of a 200 reply into one RChatLastInfoResult; it returns null
     * otherwise.
     */
    private RChatLastInfoResult getLastMsg(){
        HashMap<String, String> params = new HashMap<String, String>();

        setUserTokenAndId();

        params.put("user_id", mUserId);
        params.put("token", mUserToken);

        String result = NetworkUtil
                .doPost("https://api.app.example/v218/chat/chat-last.html", params);
        RResult re = JSON.parseObject(result, RResult.class);
        if(re!=null&&re.getCode()==200){
            RChatLastInfoResult rr = JSON.parseObject(re.getData(), RChatLastInfoResult.class);
            return rr;
        }else{
            return null;
        }
    }

}
