/*
 * Serves the gear list screens by request code. handleMessage sends each code to one network
 * helper and passes the parsed RResult back through mListener.onModeChanged under a paired reply
 * code: 201 to 202, 209 to 210 and 211 to 212. Each helper builds a form map, calls NetworkUtil
 * and parses the reply body into RResult with fastjson. A code not in the switch gets no reply.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class GearController extends BaseController{

    public GearController(Context mContext) {
        super(mContext);
    }



    @Override
    protected void handleMessage(int arg, Object... obj) {
        switch (arg){
            case 201:
                RResult result= getGearCondition();
                mListener.onModeChanged(202,result);
                break;

            case 209:
                // obj[0] holds the page as an Integer and is sent as text, so 3 becomes "3".
                // obj[1], obj[2] and obj[3] hold type, job and category, in that order.
                String page=""+ (int)obj[0];
                // jut stays "0" unless a fifth argument exists, and it is posted as the sort
                // field.
                String jut="0";
                if(obj.length >4){
                    jut= (String)obj[4];
                }
                RResult listResult=getGearList((String) obj[1], page, (String) obj[2], (String) obj[3],jut);
                mListener.onModeChanged(210,listResult);
                break;

            case 211:
                RResult detailResult=getDetail((String)obj[0]);
                mListener.onModeChanged(212,detailResult);
                break;
        }
    }

    private RResult getDetail(String id){
        Map<String, String> maps = new HashMap<>();
        maps.put("id", id);
        // Posts only the id field and returns the whole parsed reply without checking its code.
        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/gear/detail.html", maps);
        return JSON.parseObject(html, RResult.class);
    }

    /**
     * The parameter order differs from the order the map is filled. p is the page string and sort
     * receives the caller's jut.
     */
    private RResult getGearList(String type, String p,String job,String category,String sort){
        Map<String, String> maps = new HashMap<>();
        maps.put("type", type);
        maps.put("p", p);
        maps.put("category", category);
        maps.put("job", job);
        maps.put("sort", sort);
        System.out.println("type："+type);
        System.out.println("page："+p);
        System.out.println("category："+category);
        System.out.println("job："+job);

        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/gear/lists.html", maps);
        return JSON.parseObject(html, RResult.class);
    }

    private RResult getGearCondition(){
        String html = NetworkUtil.doGet("https://api.gearsite.example/v218/gear/condition-publish.html");
        return JSON.parseObject(html, RResult.class);
    }

}
