/*
 * Handles comments left on a goods item and replies to those comments. handleMessage maps 125,
 * 129, 131 and 127 to the comment list, post, reply and reply-list calls and reports under 126,
 * 130, 132 and 128. The two list reads use GET with the page and an id in the query string, and
 * fall back to an empty list unless the reply is non-null with code 200. The two writes post a
 * form that carries user_id and token with the message. All arguments must arrive as Strings.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.RLeaveMsgReplyResult;
import com.peldadex.app.bean.RLeaveMsgResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveMsgController extends BaseController{

    public LeaveMsgController(Context mContext) {
        super(mContext);
    }

    @Override
    protected void handleMessage(int arg, Object... obj) {
        switch (arg){
            case 125:
                // obj[0] is the goods id and obj[1] the page, matching getMsgList's parameter
                // order.
                List<RLeaveMsgResult> msgResults=getMsgList((String)obj[0],(String)obj[1]);
                mListener.onModeChanged(126,msgResults);
                break;
            case 129:
                RResult publishResult=publishMsg((String)obj[0],(String)obj[1]);
                mListener.onModeChanged(130,publishResult);
                break;
            case 131:
                // Arguments arrive in the order goods id, message text, leave id, target user id.
                // This matches publishMsgReply's parameters.
                RResult publishReplyResult=publishMsgReply((String)obj[0],(String)obj[1],(String)obj[2],(String)obj[3]);
                mListener.onModeChanged(132,publishReplyResult);
                break;
            case 127:
                // obj[0] is the leave id whose replies are listed, and obj[1] is the page.
                List<RLeaveMsgReplyResult> msgReplyResults=getReplyList((String)obj[0],(String)obj[1]);
                mListener.onModeChanged(128,msgReplyResults);
                break;
        }
    }

    private List<RLeaveMsgReplyResult> getReplyList(String replyId,String page){
        List<RLeaveMsgReplyResult> replyResults=new ArrayList<>();
        // The values are joined straight into the query. For example, replyId "7" and page "1"
        // give ?p=1&leave_id=7.
        String html = NetworkUtil.doGet("https://api.gearsite.example/v218/leave-msg/reply-lists.html"+"?p="+page+"&leave_id="+replyId);
        RResult rResult= JSON.parseObject(html, RResult.class);
        if(rResult!=null&&rResult.getCode()==200){
            replyResults=JSON.parseArray(rResult.getData(), RLeaveMsgReplyResult.class);
        }
        return replyResults;
    }

    private RResult publishMsgReply(String goodsId,String msg,String leaveId,String toUserId){
        Map<String,String> msgMaps=new HashMap<>();
        // Called before mUserId and mUserToken are read into the form.
        setUserTokenAndId();

        msgMaps.put("user_id", this.mUserId);
        msgMaps.put("token", this.mUserToken);
        msgMaps.put("goods_id", goodsId);
        msgMaps.put("leave_id", leaveId);
        msgMaps.put("to_user_id", toUserId);
        msgMaps.put("msg", msg);

        // All six fields go out in one post, and the parsed reply is returned without checking its
        // code.
        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/leave-msg/add-msg-reply.html", msgMaps);
        return JSON.parseObject(html, RResult.class);
    }


    private RResult publishMsg(String goodsId,String msg){
        Map<String,String> msgMaps=new HashMap<>();
        setUserTokenAndId();

        msgMaps.put("user_id", this.mUserId);
        msgMaps.put("token", this.mUserToken);
        msgMaps.put("goods_id", goodsId);
        msgMaps.put("msg", msg);

        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/leave-msg/add-msg.html", msgMaps);
        return JSON.parseObject(html, RResult.class);
    }

    private List<RLeaveMsgResult> getMsgList(String goodsId,String page){
        List<RLeaveMsgResult> results=new ArrayList<>();
        // For example, goodsId "12" and page "2" append ?p=2&goods_id=12.
        String html = NetworkUtil.doGet("https://api.gearsite.example/v218/leave-msg/lists.html"+"?p="+page+"&goods_id="+goodsId);
        RResult rResult= JSON.parseObject(html, RResult.class);
        if(rResult!=null&&rResult.getCode()==200){
            results=JSON.parseArray(rResult.getData(), RLeaveMsgResult.class);
        }
        return results;
    }
}
