/*
 * Turns controller mode codes into authenticated form posts for the user's account, listings and
 * favorites. handleMessage picks a private request method by mode. That method calls
 * setUserTokenAndId, puts user_id and token plus its own fields into a map, posts it through
 * NetworkUtil and parses the JSON reply into an RResult with fastjson. The result goes to
 * mListener under a reply mode that is always the request mode plus one, so 51 gives 52 and 187
 * gives 188. Paged lists take an int page in params[0], and goods actions take a goods id String
 * and, on success, hand back an int the caller passed.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.RModifyUserInfo;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.utils.ImageCompressUtil;
import com.peldadex.app.utils.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserController extends BaseController {

    public UserController(Context context) {
        super(context);
    }

    @Override
    protected void handleMessage(int mode, Object... params) {
        // Arguments arrive by position in params and are cast without checks, so a caller must
        // pass exactly the types each case expects. A null where an Integer is unboxed throws
        // NullPointerException, and an unknown mode falls through with no listener call.
        switch (mode) {
            case 51:
                RResult rResult1 = getSellOver((Integer) params[0]);
                mListener.onModeChanged(52, rResult1);
                break;
            case 53:
                RResult rResult2 = getSellProblem((Integer) params[0]);
                mListener.onModeChanged(54, rResult2);
                break;
            case 55:
                RResult rResult3 = getBuy((Integer) params[0]);
                mListener.onModeChanged(56, rResult3);
                break;
            case 57:
                RResult rResult4 = getSellNow((Integer) params[0]);
                mListener.onModeChanged(58, rResult4);
                break;
            case 41:
                RResult rResult5 = getSellIng((Integer) params[0]);
                mListener.onModeChanged(42, rResult5);
                break;
            case 59:
                RResult rResult6 = getSellDown((Integer) params[0]);
                mListener.onModeChanged(60, rResult6);
                break;
            case 71:
                // On a 200 code the server message is replaced by the caller's int from params[1]
                // as text, e.g. 4 becomes "4", so the listener gets back the number it sent with
                // the request; other codes keep the server message.
                RResult rResult7 = goodsDown((String) params[0]);
                if (rResult7.getCode() == 200) {
                    rResult7.setMsg((int) params[1] + "");
                }
                mListener.onModeChanged(72, rResult7);
                break;
            case 73:
                // Goods id and price come from params[0] and params[1], so the int echoed on
                // success is params[2] here rather than params[1].
                RResult rResult8 = modifyPrice((String) params[0], (String) params[1]);
                if (rResult8.getCode() == 200) {
                    rResult8.setMsg((int) params[2] + "");
                }
                mListener.onModeChanged(74, rResult8);
                break;
            case 75:
                RResult rResult9 = goodsUp((String) params[0]);
                if (rResult9.getCode() == 200) {
                    rResult9.setMsg((int) params[1] + "");
                }
                mListener.onModeChanged(76, rResult9);
                break;
            case 77:
                RResult rResult10 = getGoodsListWaiteCheck((Integer) params[0]);
                mListener.onModeChanged(78, rResult10);
                break;
            case 81:
                RResult rResult11 = getGoodsListCollection((Integer) params[0]);
                mListener.onModeChanged(82, rResult11);
                break;
            case 89:
                RResult rResult12 = getUserInfo();
                mListener.onModeChanged(90,rResult12);
                break;
            case 91:
                // The field name and new value travel with the result in RModifyUserInfo, so the
                // listener learns which field the reply belongs to without keeping its own record.
                String type = (String)params[0];
                String value = (String)params[1];
                RResult rResult13 = modifyUserInfo(type,value);
                RModifyUserInfo rModifyUserInfo = new RModifyUserInfo();
                rModifyUserInfo.setrResult(rResult13);
                rModifyUserInfo.setType(type);
                rModifyUserInfo.setValue(value);
                mListener.onModeChanged(92,rModifyUserInfo);
                break;
            case 153:
                // params[0] is a local image path, which uploadAvator compresses before posting.
                RResult rResult14 = uploadAvator((String) params[0]);
                mListener.onModeChanged(154,rResult14);
                break;
            case 187:
                RResult rResult15 = qrLogin((String) params[0]);
                mListener.onModeChanged(188,rResult15);
                break;
        }
    }

    /**
     * Sends a scanned QR code with the current credentials and returns the parsed reply unchanged.
     */
    private RResult qrLogin(String qrcode) {
        Map<String, String> params = new HashMap<>();
        // Runs before mUserId and mUserToken are read, so the request carries the values this call
        // leaves in those fields; every request method here keeps this order.
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("qrcode", qrcode);

        String json = NetworkUtil.doPost("https://api.app.example/v218/user/qrlogin.html", params);
        RResult rResult = JSON.parseObject(json, RResult.class);
        return rResult;
    }

    /**
     * Wraps the single path in a list for compressPhotos and sends the compressed file as a
     * multipart upload, with the credentials as form fields. If compression throws, files is null,
     * and that null is what doPostUploadFile receives.
     */
    private RResult uploadAvator(String bitmap) {
        List<String> imgPaths = new ArrayList<>();
        imgPaths.add(bitmap);
        List<File> files = compressPhotos(imgPaths);
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);

        String json = NetworkUtil.doPostUploadFile("https://api.app.example/v218/user-center/upload-avator.html", params, files);
        RResult rResult = JSON.parseObject(json, RResult.class);
        return rResult;
    }

    /**
     * The page is sent as decimal text, e.g. page 2 posts p=2. The other paged list methods below
     * build the same three fields and differ only in the endpoint they post to.
     */
    private RResult getSellIng(int p) {
        List<String> imgPaths = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("p", "" + p);

        String json = NetworkUtil.doPost("https://api.app.example/v218/user-center/sell-ing.html", params);
        RResult rResult = JSON.parseObject(json, RResult.class);
        return rResult;
    }

    /**
     * Same paged request against the sell-over endpoint.
     */
    private RResult getSellOver(int p) {
        List<String> imgPaths = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("p", "" + p);

        String json = NetworkUtil.doPost("https://api.app.example/v218/user-center/sell-over.html", params);
        RResult rResult = JSON.parseObject(json, RResult.class);
        return rResult;
    }


    private RResult getSellProblem(int p) {
        List<String> imgPaths = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("p", "" + p);

        String json = NetworkUtil.doPost("https://api.app.example/v218/user-center/sell-probelm.html", params);
        RResult rResult = JSON.parseObject(json, RResult.class);
        return rResult;
    }

    private RResult getBuy(int p) {
        List<String> imgPaths = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("p", "" + p);

        String json = NetworkUtil.doPost("https://api.app.example/v218/user-center/buy.html", params);
        RResult rResult = JSON.parseObject(json, RResult.class);
        return rResult;
    }

    private RResult getSellNow(int p) {
        List<String> imgPaths = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("p", "" + p);

        String json = NetworkUtil.doPost("https://api.app.example/v218/user-center/sell-now.html", params);
        RResult rResult = JSON.parseObject(json, RResult.class);
        return rResult;
    }

    /**
     * The price string is forwarded as given, with no parsing or range check here, so its format
     * is left to the caller and the server.
     */
    private RResult modifyPrice(String id, String price) {
        List<String> imgPaths = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("goods_id", id);
        params.put("price", price);

        String json = NetworkUtil.doPost("https://api.app.example/v218/user-center/modify-price.html", params);
        RResult rResult = JSON.parseObject(json, RResult.class);
        return rResult;
    }

    /**
     * goodsDown and goodsUp share one endpoint and differ only in is_down: "1" takes the goods
     * down and "0" puts it back up.
     */
    private RResult goodsDown(String id) {
        List<String> imgPaths = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("goods_id", id);
        params.put("is_down", "1");

        String json = NetworkUtil.doPost("https://api.app.example/v218/user-center/goods-up-or-down.html", params);
        RResult rResult = JSON.parseObject(json, RResult.class);
        return rResult;
    }

    /**
     * Posts the usual page field to the sell-waite-up endpoint.
     */
    private RResult getSellDown(int p) {
        List<String> imgPaths = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("p", "" + p);

        String json = NetworkUtil.doPost("https://api.app.example/v218/user-center/sell-waite-up.html", params);
        RResult rResult = JSON.parseObject(json, RResult.class);
        return rResult;
    }

    private RResult goodsUp(String id) {
        List<String> imgPaths = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("goods_id", id);
        params.put("is_down", "0");

        String json = NetworkUtil.doPost("https://api.app.example/v218/user-center/goods-up-or-down.html", params);
        RResult rResult = JSON.parseObject(json, RResult.class);
        return rResult;
    }

    private RResult getGoodsListWaiteCheck(int p) {
        List<String> imgPaths = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("p", "" + p);

        String json = NetworkUtil.doPost("https://api.app.example/v218/user-center/sell-waite-check.html", params);
        RResult rResult = JSON.parseObject(json, RResult.class);
        return rResult;
    }

    private RResult getGoodsListCollection(int p) {
        List<String> imgPaths = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put("p", "" + p);
        String json = NetworkUtil.doPost("https://api.app.example/v218/user-center/goods-collection.html", params);
        RResult rResult = JSON.parseObject(json, RResult.class);
        return rResult;
    }

    /**
     * Sends only the credentials; the user's details come back inside the RResult.
     */
    private RResult getUserInfo() {
        List<String> imgPaths = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        String json = NetworkUtil.doPost("https://api.app.example/v218/user/get-user-info.html", params);
        RResult rResult = JSON.parseObject(json, RResult.class);
        return rResult;
    }

    /**
     * type becomes the form field name itself, so type "a" with value "b" posts a=b. It is added
     * after the credentials, so a type of "token" or "user_id" would replace them.
     */
    private RResult modifyUserInfo(String type,String value) {
        List<String> imgPaths = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        setUserTokenAndId();
        params.put("user_id", mUserId);
        params.put("token", mUserToken);
        params.put(type, value);
        String json = NetworkUtil.doPost("https://api.app.example/v218/user/modify-user-info.html", params);
        RResult rResult = JSON.parseObject(json, RResult.class);
        return rResult;
    }

    /**
     * Compresses the images through ImageCompressUtil using mContext. Any exception is printed and
     * swallowed, and the method then returns null instead of a list.
     */
    private List<File> compressPhotos(List<String> imgPaths) {
        try {
            List<File> files = ImageCompressUtil.getCompressedImageList(imgPaths, mContext);
            System.out.println("...... 压缩 ......");
            return files;
        } catch (Exception e) {
            System.out.println("...... 压缩错误 ......");
            e.printStackTrace();
        }
        return null;
    }
}
