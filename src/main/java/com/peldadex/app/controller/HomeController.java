/*
 * Loads home-screen data. handleMessage first checks getNetworkStatus; while it is false the
 * method returns before the switch, so no code gets a callback. Otherwise each code runs one fetch
 * and reports under its pair: 6 to 7, 101 to 102, 83 to 84, 261 to 262, 185 to 186, 8 to 9, 223 to
 * 224 and 259 to 260. The list fetches start from an empty list and replace it only when the reply
 * is non-null with code 200. The two version checks report only on code 200.
 */
package com.peldadex.app.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.bean.ArticleResult;
import com.peldadex.app.bean.RBannerResult;
import com.peldadex.app.bean.RNewsListResult;
import com.peldadex.app.bean.RResult;
import com.peldadex.app.bean.RWebLinker;
import com.peldadex.app.bean.SystemSettingBean;
import com.peldadex.app.custom.Config;
import com.peldadex.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeController extends BaseController {

    public HomeController(Context mContext) {
        super(mContext);
    }


    @Override
    protected void handleMessage(int arg, Object... obj) {
        // When this check fails, the listener is not called for any code, including the version
        // checks.
        if(!getNetworkStatus()){
            return ;
        }
        switch (arg) {
            case 6:
                List<RBannerResult> bresults = loadBanner();
                mListener.onModeChanged(7, bresults);
                break;

            case 101:
                RResult rResult=msgNotReadCount();
                mListener.onModeChanged(102,rResult);
                break;

            case 83:
                RResult checkResult=checkVersion();
                // A reply with any code other than 200 is dropped here, so 84 is reported only for
                // a successful check.
                if(checkResult.getCode()==200) {
                    mListener.onModeChanged(84, checkResult);
                }
                break;

            case 261:
                RResult checkResult2=checkVersion2();
                // Follows the same rule as code 83, but uses the update2 check and reports under
                // 262.
                if(checkResult2.getCode()==200) {
                    mListener.onModeChanged(262, checkResult2);
                }
                break;

            case 185:
                List<RWebLinker> linkerResults=getWebLinker();
                mListener.onModeChanged(186,linkerResults);
                break;

            case 8:
                // obj[0] is the page and obj[1] the type, both Integers turned into text. For
                // example, 2 and 5 post p="2" and type="5".
                List<ArticleResult> tabResults=articleTypeList(""+(Integer)obj[0],""+(Integer)obj[1]);
                mListener.onModeChanged(9, tabResults);
                break;

            case 223:
                RResult topResult=getTopArticle();
                mListener.onModeChanged(224,topResult);
                break;

            case 259:
                System.out.println("调用了2====");
                SystemSettingBean bean=getSystemSetting();
                System.out.println("调用了3====");
                mListener.onModeChanged(260,bean);
                break;
        }
    }

    private SystemSettingBean getSystemSetting(){
        Map<String, String> maps = new HashMap<>();
        // Posts a fixed test=1 field. The reply's data string is then parsed into
        // SystemSettingBean without checking the reply code.
        maps.put("test", "1");
        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/setting/index.html", maps);
        RResult rResult=JSON.parseObject(html, RResult.class);
        String data=rResult.getData();
        return JSON.parseObject(data,SystemSettingBean.class);
    }

    /**
     * 获取首页滚动置顶
     * @return
     */
    private RResult getTopArticle(){
        String html = NetworkUtil.doGet("https://api.gearsite.example/v218/index/top.html");
        return JSON.parseObject(html, RResult.class);
    }

    private List<ArticleResult> articleTypeList(String p, String type) {
        List<ArticleResult> results = new ArrayList<ArticleResult>();

        Map<String, String> maps = new HashMap<>();
        // The token and id are refreshed here, but only p and type are added to this request.
        setUserTokenAndId();

        maps.put("p", p);
        maps.put("type", type);
        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/index/lists.html", maps);
        RResult rResult = JSON.parseObject(html, RResult.class);
        System.out.println("首页tab："+(rResult != null ? rResult.getData() : null));
        // A null or non-200 reply returns the empty list created at the top of the method.
        if (rResult != null && rResult.getCode() == 200) {
            return JSON.parseArray(rResult.getData(), ArticleResult.class);
        }
        return results;
    }


    private List<RWebLinker> getWebLinker(){
        List<RWebLinker> results=new ArrayList<>();
        String html = NetworkUtil.doGet("https://api.gearsite.example/v218/web/linker.html");

        RResult result= JSON.parseObject(html, RResult.class);
        if(result!=null&&result.getCode()==200){
            results=JSON.parseArray(result.getData(), RWebLinker.class);
        }
        return results;
    }

    /**
     * 检查版本更新
     * @return
     */
    private RResult checkVersion(){
        // Config.VERSION is the only field posted. The parsed reply is returned whatever its code,
        // and the caller filters on 200.
        Map<String, String> maps = new HashMap<>();
        maps.put("version", Config.VERSION);
        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/update/check.html", maps);
        return JSON.parseObject(html, RResult.class);
    }

    /**
     * 检查版本更新
     * @return
     */
    private RResult checkVersion2(){
        Map<String, String> maps = new HashMap<>();
        maps.put("version", Config.VERSION);
        // Differs from checkVersion only in the endpoint path.
        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/update2/check.html", maps);
        return JSON.parseObject(html, RResult.class);
    }

    private List<RBannerResult> loadBanner() {
        List<RBannerResult> results = new ArrayList<RBannerResult>();
        String html = NetworkUtil.doGet("https://api.gearsite.example/v218/banner/ad.html");
        RResult rResult = JSON.parseObject(html, RResult.class);
        System.out.println(rResult != null ? rResult.getData() : null);
        if (rResult != null && rResult.getCode() == 200) {
            return JSON.parseArray(rResult.getData(), RBannerResult.class);
        }
        return results;
    }

    private List<RNewsListResult> loadNews(int page) {
        List<RNewsListResult> results = new ArrayList<RNewsListResult>();
        // The page is appended to the query string instead of being posted, so page 3 adds ?p=3.
        String html = NetworkUtil.doGet("https://api.gearsite.example/v218/news/lists.html" + "?p=" + page);
        RResult rResult = JSON.parseObject(html, RResult.class);
        if (rResult != null && rResult.getCode() == 200) {
            return JSON.parseArray(rResult.getData(), RNewsListResult.class);
        }
        return results;
    }

    private List<ArticleResult> articleList(int page) {
        List<ArticleResult> results = new ArrayList<ArticleResult>();

        // Uses the same pattern as loadNews: the page goes in the query string, and the method
        // falls back to an empty list unless the reply is code 200.
        String html = NetworkUtil.doGet("https://api.gearsite.example/v218/article/lists.html" + "?p=" + page);
        RResult rResult = JSON.parseObject(html, RResult.class);
        if (rResult != null && rResult.getCode() == 200) {
            return JSON.parseArray(rResult.getData(), ArticleResult.class);
        }
        return results;
    }

    /**
     * 获取未读消息数
     *
     * @return
     */
    private RResult msgNotReadCount() {
        Map<String, String> maps = new HashMap<>();
        // user_id and token are the only fields posted. The parsed reply is returned without
        // checking its code.
        setUserTokenAndId();
        maps.put("user_id", this.mUserId);
        maps.put("token", this.mUserToken);
        String html = NetworkUtil.doPost("https://api.gearsite.example/v218/chat/not-read-count.html", maps);
        RResult rResult = JSON.parseObject(html, RResult.class);
        return rResult;
    }
}
