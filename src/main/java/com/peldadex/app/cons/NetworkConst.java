/*
 * Keeps the client's server endpoints as string constants: each one is the shared base URL with a
 * resource path appended. The base is put together from a private API version segment, and every
 * public field is built from BASE_URL, so the base and version are edited in one place. All fields
 * are static final Strings set from constant expressions. That makes them compile-time constants,
 * which Java copies into every class that reads them. After a value changes, the code that uses it
 * must be recompiled to see the new string.
 */
package com.peldadex.app.cons;

public class NetworkConst {

    /**
     * Used only in BASE_URL, so changing this segment moves every endpoint below to the new API
     * version at once.
     */
    private static final String API_VERSION = "v218";
    /**
     * Ends with a slash, and every path below is appended with no leading slash. For example,
     * UPDATE_URL becomes this base followed by "update/lastest.html". A path that began with "/"
     * would give a doubled slash.
     */
    public static final String BASE_URL = "https://api.gamehub.example/" + API_VERSION + "/";
    /**
     * The two update/check pairs are built the same way and differ only in the first path segment:
     * "update" here and "update2" for the pair below.
     */
    public static final String UPDATE_URL = BASE_URL + "update/lastest.html";
    public static final String CHECK_VERSION = BASE_URL + "update/check.html";
    public static final String UPDATE_URL_2 = BASE_URL + "update2/lastest.html";
    public static final String CHECK_VERSION_2 = BASE_URL + "update2/check.html";

    /**
     * Game catalogue endpoints: the full game list, and the recommendations together with notices.
     */
    public static final String GET_ALL_GAME = BASE_URL + "game/all.html";
    public static final String GET_GAMES_RECOMMEND_AND_NOTICE = BASE_URL + "game/recommend.html";

    public static final String CIRCLE_PLATE = BASE_URL + "community/plate.html";

    /**
     * Leave-message endpoints in read/write pairs: top-level list and reply list, then reply
     * publishing and message publishing.
     */
    public static final String GET_LEAVE_MSG_LIST = BASE_URL + "leave-msg/lists.html";
    public static final String GET_LEAVE_MSG_REPLY_ALL = BASE_URL + "leave-msg/reply-lists.html";
    public static final String PUBLISH_LEAVE_MSG_REPLY = BASE_URL + "leave-msg/add-msg-reply.html";
    public static final String PUBLISH_LEAVE_MSG = BASE_URL + "leave-msg/add-msg.html";

    /**
     * Home feed endpoints. The news, index and article path prefixes are separate resources on the
     * server, though all three appear on the home screen.
     */
    public static final String HOME_NEW_LIST = BASE_URL + "news/lists.html";
    public static final String HOME_ARTICLE_TYPE_LIST = BASE_URL + "index/lists.html";
    public static final String HOME_ARTICLE_LIST = BASE_URL + "article/lists.html"; //首页list列表
    public static final String GET_ARTICLE_DETAIL = BASE_URL + "index/detail.html";
    /**
     * Lives under the "ad" prefix rather than "index", even though it belongs to the article
     * detail screen.
     */
    public static final String GET_ARTICLE_DETAIL_AD = BASE_URL + "ad/ad.html";
    public static final String TALENT_LIST = BASE_URL + "talent/lists.html";
    public static final String PUBLISH_TALENT = BASE_URL + "talent/publish.html";
    public static final String TALENT_ZAN = BASE_URL + "talent/top.html";
    public static final String HOME_WEB_LINKER = BASE_URL + "web/linker.html";
    /**
     * Two endpoints share the "top-collection" prefix: one for topping articles and one for
     * collecting or uncollecting them. TOP_COLLECTION_STATUS below checks the state these two set.
     */
    public static final String TOP_ARTICLE = BASE_URL + "top-collection/top-add.html";
    public static final String COLLECTION_ARTICLE = BASE_URL + "top-collection/collection-or-remove.html";
    public static final String EDITOR_UPLOAD_IMG = BASE_URL + "editor/upload.html";
    public static final String PUBLISH_SIMPLE_ARTICLE = BASE_URL + "publish/simple.html";
    public static final String TOP_COLLECTION_STATUS = BASE_URL + "top-collection/check.html";

    public static final String GEETEST_API_1 = BASE_URL + "send-code/before-send.html";
    public static final String GEETEST_API_2 = BASE_URL + "send-code/before-send.html";

    /**
     * Writing NetworkConst.BASE_URL here names the same field as the bare BASE_URL above, so both
     * forms give the same strings.
     */
    public static final String USER_REGISTER = NetworkConst.BASE_URL + "user/register.html";
    public static final String USER_BUY = NetworkConst.BASE_URL + "user-center/buy.html";
    public static final String LOGIN_URL = NetworkConst.BASE_URL + "user/login-passwd.html";
    public static final String GET_REGISTER_CODE = NetworkConst.BASE_URL + "send-code/send-register.html";
    public static final String GET_FORGET_PASSWORD_CODE = NetworkConst.BASE_URL + "send-code/send-forget-password.html";
    public static final String USER_FORGET_PASSWORD = NetworkConst.BASE_URL + "user/reset-password.html";
    public static final String CHECK_LOGIN = NetworkConst.BASE_URL + "user/check-login-is-expire.html";
    public static final String MODIFY_USER_INFO = NetworkConst.BASE_URL + "user/modify-user-info.html";
    public static final String UPLOAD_AVATOR = NetworkConst.BASE_URL + "user-center/upload-avator.html";
    public static final String GET_USRE_INFO = NetworkConst.BASE_URL + "user/get-user-info.html";



    /**
     * Seller centre listings, one endpoint per listing state: selling now, problem, in progress,
     * over. The next endpoint switches a listing between up and down.
     */
    public static final String USER_SELL_NOW = NetworkConst.BASE_URL + "user-center/sell-now.html";
    public static final String USER_SELL_PROBLEM = NetworkConst.BASE_URL + "user-center/sell-probelm.html";
    public static final String USER_SELL_ING = NetworkConst.BASE_URL + "user-center/sell-ing.html";
    public static final String USER_SELL_OVER = NetworkConst.BASE_URL + "user-center/sell-over.html";
    public static final String USER_GOODS_UP_OR_DOWN = NetworkConst.BASE_URL + "user-center/goods-up-or-down.html";

    /**
     * These two cover listings waiting to go back up and listings waiting for review.
     */
    public static final String USER_GOODS_DOWN_2_UP = NetworkConst.BASE_URL + "user-center/sell-waite-up.html";
    public static final String USER_GOODS_WAITE_CHECK = NetworkConst.BASE_URL + "user-center/sell-waite-check.html";

    /**
     * Consultation endpoints for a goods item: its detail, the chat list, and the list of goods
     * that buyers asked the current user about.
     */
    public static final String CONSULT_GOODS_DETAIL = NetworkConst.BASE_URL + "consult/goods-detail.html";
    public static final String CONSULT_CHAT_LIST = NetworkConst.BASE_URL + "consult/get-list.html";
    public static final String SELLER_CONSULT_GOODS_LIST = NetworkConst.BASE_URL + "consult/consult-me-list.html";

    /**
     * Trading endpoints under the "goods" prefix. The price change and the collection list sit
     * under "user-center" because they act on the user's own data.
     */
    public static final String TRADE_HOT_SERVER = NetworkConst.BASE_URL + "goods/hot-server.html";
    public static final String TRADE_GOODS_LIST = NetworkConst.BASE_URL + "goods/lists.html";
    public static final String TRADE_GOODS_LIST_SCREEN_CONDITION = NetworkConst.BASE_URL + "goods/lists-screen-condition.html";
    public static final String MODIFY_GOODS_PRICE = NetworkConst.BASE_URL + "user-center/modify-price.html";
    public static final String GET_ORDER_GOODS = NetworkConst.BASE_URL + "goods/detail-by-order.html";
    public static final String GET_SYSTEM_SETTINGS = NetworkConst.BASE_URL + "setting/index.html";
    public static final String USER_COLLECT_GOODS = NetworkConst.BASE_URL + "goods/collection.html";
    public static final String USER_CENTER_COLLECT_GOODS_LIST = NetworkConst.BASE_URL + "user-center/goods-collection.html";

    /**
     * Payment flow: fetch the payable info, then create a pre-order. There is a separate pre-order
     * endpoint for the WeChat channel and one for an ensure-type pre-order.
     */
    public static final String GET_CAN_PAY_GOODS_INFO = NetworkConst.BASE_URL + "pay/can-pay-info.html";
    public static final String MAKE_PRE_ORDER = NetworkConst.BASE_URL + "pay/make-pre-order.html";
    public static final String MAKE_PRE_ORDER_WECHAT = NetworkConst.BASE_URL + "pay/make-pre-order-wechat.html";
    public static final String MAKE_ENSURE_PRE_ORDER = NetworkConst.BASE_URL + "pay/make-ensure-pre-order.html";
    public static final String GET_LINKED_SERVER = NetworkConst.BASE_URL + "goods/get-servers.html";


    public static final String GOODS_DETAIL = NetworkConst.BASE_URL + "goods/detail.html";
    public static final String GET_HOT_LIST = NetworkConst.BASE_URL + "goods/hot-list.html";
    /**
     * The selling form loads its options in steps: first category, then send conditions, then
     * other conditions. The two POST endpoints below submit an account sale or another kind of
     * sale.
     */
    public static final String GET_SELL_FIRST_CATEGORY = NetworkConst.BASE_URL + "sell/sell-first-category2.html";
    public static final String GET_SELL_SECOND_CONDITION = NetworkConst.BASE_URL + "sell/sell-send-condition.html";
    public static final String GET_SELL_OTHER_CONDITION = NetworkConst.BASE_URL + "sell/sell-other-condition.html";

    public static final String SELL_GOODS_POST = NetworkConst.BASE_URL + "sell/sell-account.html";
    public static final String SELL_OTHER_POST = NetworkConst.BASE_URL + "sell/sell-other.html";


    public static final String NEWS_DETAIL = NetworkConst.BASE_URL + "news/detail.html"; //新闻详情
    public static final String NEWS_COMMENT = NetworkConst.BASE_URL + "comment/lists.html"; //新闻评论数据
    public static final String NEWS_RECOMMEND = NetworkConst.BASE_URL + "news/recommend.html"; //新闻推荐
    public static final String ARTICLE_DETAIL_RECOMMEND = NetworkConst.BASE_URL + "article/recommend.html"; //文章推荐


    /**
     * Comment endpoints under the "comment" prefix. CIRCLE_TOP_COMMENT_OR_REPLY does the same
     * topping action but under the "circle" prefix, so picking the wrong one hits the other
     * resource.
     */
    public static final String COMMENT_REPLY = NetworkConst.BASE_URL + "comment/reply-list.html";
    public static final String TOP_COMMENT_OR_REPLY = NetworkConst.BASE_URL + "comment/top.html";
    public static final String PUBLISH_COMMENT = NetworkConst.BASE_URL + "comment/add-comment-or-reply.html";
    public static final String CIRCLE_TOP_COMMENT_OR_REPLY = NetworkConst.BASE_URL + "circle/top.html";

    /**
     * Chat endpoints: send a message, read the log, count unread messages, fetch the last message,
     * list order chats and load more of them, and mark messages as read.
     */
    public static final String CHAT_SEND = NetworkConst.BASE_URL + "chat/chat.html";
    public static final String CHAT_LOG_LIST = NetworkConst.BASE_URL + "chat/chat-list.html";
    public static final String MSG_NOT_READ_COUNT = NetworkConst.BASE_URL + "chat/not-read-count.html";
    public static final String GET_CHAT_LAST_MSG = NetworkConst.BASE_URL + "chat/chat-last.html";
    public static final String CHAT_ORDER_LIST = NetworkConst.BASE_URL + "chat/chat-order-list.html";
    public static final String GET_CHAT_ORDER_MORE = NetworkConst.BASE_URL + "chat/chat-order-more-list.html";
    public static final String CHAT_MSG_READ_MARK = NetworkConst.BASE_URL + "chat/read-mark.html";

    /**
     * Banner endpoints, both under the "banner" prefix: a general ad banner and the shop banner.
     */
    public static final String BANNER_AD = NetworkConst.BASE_URL + "banner/ad.html";
    public static final String GET_SHOP_BANNER = NetworkConst.BASE_URL + "banner/shop.html";

    public static final String QRCODE_LOGIN_WEB = NetworkConst.BASE_URL + "user/qrlogin.html"; //二维码登录网页

    /**
     * Gear publishing under the "gear" prefix uses four steps: attribute row preconditions,
     * position data, publish conditions, then create.
     */
    public static final String GET_GEAR_BEFORE_PUBLISH_ATTR_ROW = NetworkConst.BASE_URL + "gear/change-job-or-race.html"; //怀旧服发布装备前置条件查询
    public static final String GET_GEAR_POSITION_DATA = NetworkConst.BASE_URL + "gear/position.html"; //怀旧服发布装备获取装备部位
    public static final String GET_GEAR_CONDITION = NetworkConst.BASE_URL + "gear/condition-publish.html"; //怀旧服发布装备条件查询
    public static final String PUBLISH_GEAR = NetworkConst.BASE_URL + "gear/create.html"; //怀旧服发布装备

    /**
     * Read-only lookups for database items and gear, each a list endpoint paired with a detail
     * endpoint.
     */
    public static final String DATABASE_ITEM_LIST = BASE_URL + "database-item/lists.html";
    public static final String DATABASE_ITEM_DETAIL = BASE_URL + "database-item/detail.html";
    public static final String GEAR_LIST = BASE_URL + "gear/lists.html";
    public static final String GEAR_DETAIL = BASE_URL + "gear/detail.html";

    /**
     * Slot-role endpoints: listing roles and adding one role.
     */
    public static final String GEAR_ROLE_LIST = BASE_URL + "slot-role/lists.html";

    public static final String PUBLISH_GEAR_ROLE = BASE_URL + "slot-role/add-one.html";

    public static final String PUBLISH_CIRCLE = BASE_URL + "circle/post-circle.html";

    /**
     * Detail endpoints exist under both "community" and "circle", so the prefix picks which
     * resource is loaded.
     */
    public static final String GET_NFUCIRCLE_DETAIL = BASE_URL + "community/detail.html";
    public static final String PUBLISH_NEW_THING = BASE_URL + "community/post-article.html"; //发布动态
    public static final String GET_CIRCLE_DETAIL = BASE_URL + "circle/detail.html";

    public static final String PUBLISH_COMMENT_CIRCLE = BASE_URL + "circle/add-comment-or-reply.html";

    /**
     * Mirrors the four gear publishing steps above under the "gear-tbc" prefix, with the same path
     * suffixes.
     */
    public static final String GET_GEAR_TBC_BEFORE_PUBLISH_ATTR_ROW = NetworkConst.BASE_URL + "gear-tbc/change-job-or-race.html"; //燃烧服发布装备前置条件查询
    public static final String GET_GEAR_TBC_POSITION_DATA = NetworkConst.BASE_URL + "gear-tbc/position.html"; //燃烧服发布装备获取装备部位
    public static final String GET_GEAR_TBC_CONDITION = NetworkConst.BASE_URL + "gear-tbc/condition-publish.html"; //燃烧服发布装备条件查询
    public static final String PUBLISH_GEAR_TBC = NetworkConst.BASE_URL + "gear-tbc/create.html"; //燃烧服发布装备
    /**
     * Only the condition endpoint is defined for the "gear-wlk" prefix. Its list endpoint is
     * GEAR_WLK_LIST below.
     */
    public static final String GET_GEAR_WLK_CONDITION = NetworkConst.BASE_URL + "gear-wlk/condition-publish.html"; //WLK服发布装备条件查询
    public static final String GEAR_TBC_LIST = BASE_URL + "gear-tbc/lists.html";
    public static final String GEAR_TBC_DETAIL = BASE_URL + "gear-tbc/detail.html";

    public static final String GEAR_WLK_LIST = BASE_URL + "gear-wlk/lists.html";
    /**
     * Unread community comments and replies are fetched separately, then marked as read through
     * the "community/read-mark" endpoint. That endpoint differs from the chat read-mark path.
     */
    public static final String GET_NOT_READ_COMMENT_ALL = BASE_URL + "community/not-read-comment-data.html";
    public static final String GET_NOT_READ_COMMENT_REPLY_ALL = BASE_URL + "community/not-read-comment-reply-data.html";
    public static final String REMARK_NOT_READ_COMMENT_2_READ = BASE_URL + "community/read-mark.html";
    /**
     * Circle listing and its comment and reply lists. The list comes from the "community" prefix,
     * while the comments come from "circle".
     */
    public static final String GET_CIRCLE_LIST = BASE_URL + "community/lists.html";
    public static final String GET_CIRCLE_COMMENT_LIST = BASE_URL + "circle/comment-lists.html";
    public static final String GET_CIRCLE_COMMENT_REPLY_LIST = BASE_URL + "circle/comment-reply-lists.html";

    /**
     * Both under the same base. The video endpoint serves "news/detail-html.html", not the
     * "news/detail.html" data endpoint.
     */
    public static final String INDEX_TOP_ARTICLE = NetworkConst.BASE_URL + "index/top.html"; //首页头条文章
    public static final String VIDEO_IFRAME = NetworkConst.BASE_URL + "news/detail-html.html"; //视频区域
}
