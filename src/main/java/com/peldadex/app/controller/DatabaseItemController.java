/*
 * Looks up database items by type: a paged, searchable list answered as 216 and one item's detail
 * answered as 218. Both requests are POSTs without user id or token, and the parsed RResult goes
 * to the listener unchecked.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.NetworkUtil;

import java.util.HashMap;

public class DatabaseItemController extends BaseController {


    public DatabaseItemController(Context context){
        super(context);
    }


    @Override
    protected void handleMessage(int action, Object... params) {
        switch (action) {

            // Arguments arrive as page (Integer), type and search, but getItemList takes type,
            // page and search. For example (1, "3", "") sends type "3", p "1" and an empty search.
            case 215:

                RResult result = getItemList((String) params[1], "" + (int) params[0], (String) params[2]);
                mListener.onModeChanged(216, result);
                break;

            case 217:

                // Takes id then type, the order getItemDetail declares.
                RResult result1 = getItemDetail((String) params[0],(String)params[1]);
                mListener.onModeChanged(218, result1);
                break;
        }
    }


    private RResult getItemDetail(String id,String type){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("id",id);
        String result = NetworkUtil
                .doPost("https://api.app.example/v218/database-item/detail.html", params);
        RResult re = JSON.parseObject(result, RResult.class);
        return re;
    }


    /**
     * Returns the parsed reply whatever its code.
     */
    private RResult getItemList(String type, String page, String search){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("p", page);
        params.put("search",search);
        String result = NetworkUtil
                .doPost("https://api.app.example/v218/database-item/lists.html", params);
        RResult re = JSON.parseObject(result, RResult.class);
        return re;
    }

}
