/*
 * Defines a flat table of int codes, one per request kind and usually one per reply, held as
 * public static final fields so any class can read them through the class name. Most pairs give
 * the reply, whose name ends in _RESULT, the request value plus one; LOGIN_ACTION 1 and
 * LOGIN_ACTION_RESULT 2 are an example. The class has no methods and no mutable state. Its one
 * working rule is that every name maps to a distinct number, and the values below keep that rule,
 * including 99, 100, -10 and -11 declared at the end.
 */
package com.peldadex.app.cons;

/**
 * Every field is a compile-time int constant, so javac copies the values into each class that
 * reads them; after changing a number here, recompile all users or they will keep the old value.
 */
public class IdiyMessage {
    /**
     * As constant ints these can serve directly as case labels in a single switch, where two equal
     * values would not compile, so a new code must take a number no other field uses.
     */
    public static final int LOGIN_ACTION = 1;
    public static final int LOGIN_ACTION_RESULT = 2;
    /**
     * Value 3 has no _RESULT twin, so from the next pair on the request code is even and its reply
     * odd, as with 4 and 5.
     */
    public static final int LOGIN_SAVE_USER_INFO = 3;
    public static final int GET_USER_PHONE=4;
    public static final int GET_USER_PHONE_RESULT=5;
    public static final int GET_HOME_BANNER_ACTION = 6;
    public static final int GET_HOME_BANNER_ACTION_RESULT = 7;
    public static final int GET_HOME_ARTICLE_ACTION = 8;
    public static final int GET_HOME_ARTICLE_ACTION_RESULT = 9;
    public static final int GET_ARTICLE_DETAIL_ACTION = 10;
    public static final int GET_ARTICLE_DETAIL_ACTION_RESULT = 11;
    public static final int GET_TRADE_GOODS_LIST_ACTION = 12;
    public static final int GET_TRADE_GOODS_LIST_ACTION_RESULT = 13;
    public static final int GET_GOODS_LIST_SCREEN_CONDITION_ACTION = 14;
    public static final int GET_GOODS_LIST_SCREEN_CONDITION_ACTION_RESULT = 15;
    public static final int GET_GOODS_LIST_SCREEN_DATA_ACTION = 16;
    public static final int GET_GOODS_LIST_SCREEN_DATA_ACTION_RESULT = 17;
    public static final int GET_GOODS_DETAIL_ACTION = 18;
    public static final int GET_GOODS_DETAIL_ACTION_RESULT = 19;
    public static final int GET_CHAT_ORDER_LIST=20;
    public static final int GET_CHAT_ORDER_LIST_RESULT=21;
    public static final int GET_CHAT_LOG_LIST=22;
    public static final int GET_CHAT_LOG_LIST_RESULT=23;
    /**
     * Sending and its reply follow the usual plus-one rule: 24 then 25.
     */
    public static final int CHAT_SEND_MSG=24;
    public static final int CHAT_SEND_MSG_RESULT=25;
    public static final int GET_ORDER_GOODS_DETAIL_ACTION=26 ;
    public static final int GET_ORDER_GOODS_DETAIL_ACTION_RESULT =27 ;
    /**
     * Value 28 has no reply code in this class; a related pair of read-mark codes sits at 99 and
     * 100 near the end.
     */
    public static final int CHAT_MSG_READ_MARK=28;
    public static final int GET_SELL_FIRST_CATEGORY=29;
    public static final int GET_SELL_FIRST_CATEGORY_RESULT=30;
    public static final int GET_SELL_SECOND_CATEGORY=31;
    public static final int GET_SELL_SECOND_CATEGORY_RESULT=32;
    public static final int SELL_COMPRESS=33;
    public static final int SELL_COMPRESS_RESULT=34;
    public static final int SELL_GOODS_ACCOUNT_POST=35;
    public static final int SELL_GOODS_ACCOUNT_POST_RESULT=36;
    public static final int GET_SELL_SECOND_OTHER_CONDITION=37;
    public static final int GET_SELL_SECOND_OTHER_CONDITION_RESULT=38;
    public static final int SELL_GOODS_OTHER_POST=39;
    public static final int SELL_GOODS_OTHER_POST_RESULT=40;
    public static final int USER_SELL_ING=41;
    public static final int USER_SELL_ING_RESULT=42;
    public static final int USER_REGISTER_CODE_GET=43;
    public static final int USER_REGISTER_CODE_GET_RESULT=44;
    public static final int USER_REGISTER=45;
    public static final int USER_REGISTER_RESULT=46;

    /**
     * The forgot-password pairs continue the count directly after registration, so 47 follows 46
     * with no gap.
     */
    public static final int USER_FORGET_CODE_GET=47;
    public static final int USER_FORGET_CODE_GET_RESULT=48;
    public static final int USER_FORGET_PASSWORD=49;
    public static final int USER_FORGET_PASSWORD_RESULT=50;


    /**
     * Values 51 to 60 continue the register and password sequence without a break; the gap comes
     * after 60.
     */
    public static final int USER_SELL_OVER=51;
    public static final int USER_SELL_OVER_RESULT=52;
    public static final int USER_SELL_PROBLEM=53;
    public static final int USER_SELL_PROBLEM_RESULT=54;

    public static final int USER_BUY=55;
    public static final int USER_BUY_RESULT=56;
    public static final int USER_SELL_NOW=57;
    public static final int USER_SELL_NOW_RESULT=58;
    public static final int USER_GOODS_DOWN_LIST=59;
    public static final int USER_GOODS_DOWN_LIST_RESULT=60;

    /**
     * No field takes 61 through 70, so this block starts at 71, and request codes become odd
     * again, with 71 paired to 72.
     */
    public static final int GOODS_DOWN=71;
    public static final int GOODS_DOWN_RESULT=72;
    public static final int GOODS_MODIFY_PRICE=73;
    public static final int GOODS_MODIFY_PRICE_RESULT=74;
    public static final int GOODS_DOWN_2_UP=75;
    public static final int GOODS_DOWN_2_UP_RESULT=76;

    /**
     * Waiting-check, collection and collected-list pairs run 77 to 82 in order, each reply one
     * above its request.
     */
    public static final int USER_GOODS_WAITE_CHECK_LIST=77;
    public static final int USER_GOODS_WAITE_CHECK_LIST_RESULT=78;
    public static final int GOODS_COLLECTION=79;
    public static final int GOODS_COLLECTION_RESULT=80;
    public static final int USER_COLLECTION_GOODS_LIST=81;
    public static final int USER_COLLECTION_GOODS_LIST_RESULT=82;

    /**
     * The first version-check pair; a second, separate pair CHECK_VERSION_2 uses 261 and 262, so
     * the two never collide.
     */
    public static final int CHECK_VERSION = 83;
    public static final int CHECK_VERSION_RESULT = 84;
    public static final int GET_HOT_GOODS_LIST_ACTION = 85;
    public static final int GET_HOT_GOODS_LIST_ACTION_RESULT = 86;

    public static final int GET_LAST_CHAT_INFO=87;
    public static final int GET_LAST_CHAT_INFO_RESULT=88;
    public static final int GET_USER_INFO=89;
    public static final int GET_USER_INFO_RESULT=90;
    public static final int MODIFY_USER_INFO=91;
    public static final int MODIFY_USER_INFO_RESULT=92;

    public static final int GET_CAN_PAY_GOODS_INFO=93;
    public static final int GET_CAN_PAY_GOODS_INFO_RESULT=94;
    public static final int MAKE_PRE_ORDER=95;
    public static final int MAKE_PRE_ORDER_RESULT=96;

    /**
     * Value 97 has no reply twin, 98 is not assigned, and 99 and 100 are declared at the bottom of
     * the class, so the next field here takes 101.
     */
    public static final int OPEN_ALIPAY=97;
    /**
     * The unread-count pair restarts the odd-request pattern: 101 then 102.
     */
    public static final int MSG_NOT_READ_COUNT=101;
    public static final int MSG_NOT_READ_COUNT_RESULT=102;
    public static final int GET_CHAT_ORDER_MORE_LIST=103;
    public static final int GET_CHAT_ORDER_MORE_LIST_RESULT=104;

    public static final int GET_NEWS_RECOMMEND_ACTION=105;
    public static final int GET_NEWS_RECOMMEND_ACTION_RESULT=106;
    public static final int GET_NEWS_COMMENT_LIST_ACTION=107;
    public static final int GET_NEWS_COMMENT_LIST_ACTION_RESULT=108;
    public static final int PUBLISH_COMMENT=109;
    public static final int PUBLISH_COMMENT_RESULT=110;

    /**
     * Editor image upload and simple-article publishing use 113 to 116, each reply one above its
     * request.
     */
    public static final int GET_COMMENT_REPLY_LIST=111;
    public static final int GET_COMMENT_REPLY_LIST_RESULT=112;

    public static final int EDITOR_UPLOAD_IMG =113;
    public static final int EDITOR_UPLOAD_IMG_RESULT =114;
    public static final int PUBLISH_SIMPLE_ARTICLE =115;
    public static final int PUBLISH_SIMPLE_ARTICLE_RESULR =116;
    public static final int TOP_ARTICLE=117;
    public static final int TOP_ARTICLE_RESULT=118;
    public static final int COLLECTION_ARTICLE=119;
    public static final int COLLECTION_ARTICLE_RESULT=120;
    public static final int TOP_COLLECTION_STATUS=121;
    public static final int TOP_COLLECTION_STATUS_RESULT=122;
    /**
     * Value 123 has no reply code, and 124 is not assigned, so the leave-message block below
     * begins at 125.
     */
    public static final int TOP_COMMENT_OR_REPLY=123;


    public static final int GET_LEAVE_MSG=125;
    public static final int GET_LEAVE_MSG_RESULT=126;
    public static final int GET_LEAVE_MSG_REPLY=127;
    public static final int GET_LEAVE_MSG_REPLY_RESULT=128;
    public static final int PUBLISH_LEAVE_MSG=129;
    public static final int PUBLISH_LEAVE_MSG_RESULT=130;
    public static final int PUBLISH_LEAVE_MSG_REPLY=131;
    public static final int PUBLISH_LEAVE_MSG_REPLY_RESULT=132;
    /**
     * Circle codes from 133 to 150 pair list, detail, comment, reply and publish requests, each
     * with the next value as its reply.
     */
    public static final int GET_CIRCLE_LIST=133;
    public static final int GET_CIRCLE_LIST_RESULT=134;
    public static final int GET_CIRCLE_DETAIL=135;
    public static final int GET_CIRCLE_DETAIL_RESULT=136;
    public static final int GET_CIRCLE_COMMENT_LIST=137;
    public static final int GET_CIRCLE_COMMENT_LIST_RESULT=138;
    public static final int GET_CIRCLE_COMMENT_REPLY_LIST=139;
    public static final int GET_CIRCLE_COMMENT_REPLY_LIST_RESULT=140;
    public static final int PUBLISH_CIRCLE=141;
    public static final int PUBLISH_CIRCLE_RESULT=142;
    public static final int PUBLISH_COMMENT_CIRCLE=143;
    public static final int PUBLISH_COMMENT_CIRCLE_RESULT=144;
    public static final int CIRCLE_TOP_COLLECTION_STATUS=145;
    public static final int CIRCLE_TOP_COLLECTION_STATUS_RESULT=146;
    public static final int CIRCLE_TOP_ARTICLE=147;
    public static final int CIRCLE_TOP_ARTICLE_RESULT=148;
    public static final int CIRCLE_COLLECTION_ARTICLE=149;
    public static final int CIRCLE_COLLECTION_ARTICLE_RESULT=150;
    /**
     * Like 123, value 151 stands alone with no reply, and 152 is unused, so the next pair starts
     * at 153.
     */
    public static final int CIRCLE_TOP_COMMENT_OR_REPLY=151;

    public static final int UPLOAD_AVATOR =153;
    public static final int UPLOAD_AVATOR_RESULT =154;
    /**
     * The request name here ends in _ACTION while its reply drops that word, so this pair is
     * matched by value (155 and 156) rather than by a shared name prefix.
     */
    public static final int MAKE_ENSURE_PRE_ORDER_ACTION =155;
    public static final int MAKE_ENSURE_PRE_ORDER_RESULT =156;
    public static final int GET_ARTICLE_RECOMMEND_ACTION =157;
    public static final int GET_ARTICLE_RECOMMEND_ACTION_RESULT =158;
    public static final int GET_NFUCIRCLE_DETAIL =159;
    public static final int GET_NFUCIRCLE_DETAIL_RESULT =160;
    public static final int PUBLISH_NEW_THING =161;
    public static final int PUBLISH_NEW_THING_RESULT =162;
    /**
     * The two GEETEST pairs take 163 to 166 back to back; ONE and TWO are distinct codes and are
     * not interchangeable.
     */
    public static final int GEETEST_API_ONE =163;
    public static final int GEETEST_API_ONE_RESULT =164;
    public static final int GEETEST_API_TWO =165;
    public static final int GEETEST_API_TWO_RESULT =166;
     public static final int GET_HOT_SERVER =167;
     public static final int GET_HOT_SERVER_RESULT =168;
    public static final int GET_LINKED_SERVER = 169;
    public static final int GET_LINKED_SERVER_RESULT = 170;

    /**
     * The unread-comment fetch and its remark pair sit at 171 to 174, with reply publishing at 175
     * and 176 between them and the reply-level pairs.
     */
    public static final int GET_NOT_READ_COMMENT_ALL = 171;
    public static final int GET_NOT_READ_COMMENT_ALL_RESULT = 172;

    public static final int REMARK_FOR_THE_NOT_READ_COMMENT = 173;
    public static final int REMARK_FOR_THE_NOT_READ_COMMENT_RESULT = 174;
    public static final int MSG_PUBLISH_COMMENT_REPLY = 175;
    public static final int MSG_PUBLISH_COMMENT_REPLY_RESULT = 176;

    public static final int GET_NOT_READ_COMMENT_REPLY_ALL = 177;
    public static final int GET_NOT_READ_COMMENT_REPLY_ALL_RESULT = 178;

    public static final int REMARK_FOR_THE_NOT_READ_COMMENT_REPLY = 179;
    public static final int REMARK_FOR_THE_NOT_READ_COMMENT_REPLY_RESULT = 180;
    public static final int MSG_PUBLISH_COMMENT_REPLY_2_REPLY=181;
    public static final int MSG_PUBLISH_COMMENT_REPLY_2_REPLY_RESULT=182;

    /**
     * The WeChat pre-order pair at 183 and 184 is separate from MAKE_PRE_ORDER at 95 and 96 and
     * from the ensure pre-order pair at 155 and 156.
     */
    public static final int MAEK_WECHAT_PRE_ORDER=183;
    public static final int MAEK_WECHAT_PRE_ORDER_RESULT=184;

    public static final int GET_HOME_WEB_LINKER=185;
    public static final int GET_HOME_WEB_LINKER_RESULT=186;

    public static final int SEND_QRCODE_FOR_WEB_LOGIN=187;
    public static final int SEND_QRCODE_FOR_WEB_LOGIN_RESULT=188;

    public static final int GET_TALENT_LIST_DATA =189;
    /**
     * For this pair only, the reply is not the request plus one: 189 pairs with 200, and 190
     * through 199 belong to no field here.
     */
    public static final int GET_TALENT_LIST_DATA_RESULT =200;

    /**
     * Counting resumes at 201 with odd requests: condition 201/202, position 203/204, base
     * attributes 205/206, publish 207/208, list 209/210 and detail 211/212.
     */
    public static final int GET_GEAR_CONDITION=201;
    public static final int GET_GEAR_CONDITION_RESULT=202;
    public static final int GET_GEAR_POSITION=203;
    public static final int GET_GEAR_POSITION_RESULT=204;
    public static final int GET_GEAR_BASE_ATTR=205;
    public static final int GET_GEAR_BASE_ATTR_RESULT=206;
    public static final int PUBLISH_GEAR=207;
    public static final int PUBLISH_GEAR_RESULT=208;
    public static final int GET_GEAR_LIST_DATA=209;
    public static final int GET_GEAR_LIST_DATA_RESULT=210;
    public static final int GET_GEAR_DETAIL=211;
    public static final int GET_GEAR_DETAIL_RESULT=212;
    public static final int TALENT_ZAN =213;
    public static final int TALENT_ZAN_RESULT =214;

    /**
     * Database item list and detail pairs follow the talent vote pair at 213 and 214, taking 215
     * through 218.
     */
    public static final int GET_DATABASE_ITEM_LIST_DATA=215;
    public static final int GET_DATABASE_ITEM_LIST_DATA_RESULT=216;
    public static final int GET_DATABASE_ITEM_DETAIL_DATA=217;
    public static final int GET_DATABASE_ITEM_DETAIL_DATA_RESULT=218;

    public static final int GEAR_ROLE_ADD=219;
    public static final int GEAR_ROLE_ADD_RESULT=220;
    public static final int GET_GEAR_ROLE_LIST=221;
    public static final int GET_GEAR_ROLE_LIST_RESULT=222;

    /**
     * The TBC gear codes mirror the gear codes above at an offset of 24; for example condition 201
     * becomes 225, and detail 211 becomes 235, each still followed by its reply.
     */
    public static final int GET_INDEX_TOP=223;
    public static final int GET_INDEX_TOP_RESULT=224;
    public static final int GET_GEAR_TBC_CONDITION=225;
    public static final int GET_GEAR_TBC_CONDITION_RESULT=226;
    public static final int GET_GEAR_TBC_POSITION=227;
    public static final int GET_GEAR_TBC_POSITION_RESULT=228;
    public static final int GET_GEAR_TBC_BASE_ATTR=229;
    public static final int GET_GEAR_TBC_BASE_ATTR_RESULT=230;
    public static final int PUBLISH_GEAR_TBC=231;
    public static final int PUBLISH_GEAR_TBC_RESULT=232;
    public static final int GET_GEAR_TBC_LIST_DATA=233;
    public static final int GET_GEAR_TBC_LIST_DATA_RESULT=234;
    public static final int GET_GEAR_TBC_DETAIL=235;
    public static final int GET_GEAR_TBC_DETAIL_RESULT=236;

    /**
     * The consult pairs for goods list, goods detail and chat log take 237 through 242 in that
     * order.
     */
    public static final int SELLER_CONSULT_GOODS_LIST=237;
    public static final int SELLER_CONSULT_GOODS_LIST_RESULT=238;
    public static final int GET_CONSULT_GOODS_DETAIL_ACTION=239;
    public static final int GET_CONSULT_GOODS_DETAIL_ACTION_RESULT=240;
    public static final int GET_CONSULT_CHAT_LOG_LIST=241;
    public static final int GET_CONSULT_CHAT_LOG_LIST_RESULT=242;

    public static final int GET_GAMES_RECOMMEND_ACTION=243;
    public static final int GET_GAMES_RECOMMEND_ACTION_RESULT=244;
    public static final int GET_SHOP_BANNER=245;
    public static final int GET_SHOP_BANNER_RESULT=246;
    public static final int GET_ALL_GAMES_ACTION=247;
    public static final int GET_ALL_GAMES_ACTION_RESULT=248;

    public static final int PUBLISH_TALENT_ACTION=249;
    public static final int PUBLISH_TALENT_ACTION_RESULT=250;
    /**
     * The WLK set covers only list data (251) and condition (253), unlike the six request kinds
     * for gear and TBC.
     */
    public static final int GET_GEAR_WLK_LIST_DATA=251;
    public static final int GET_GEAR_WLK_LIST_DATA_RESULT=252;
    public static final int GET_GEAR_WLK_CONDITION=253;
    public static final int GET_GEAR_WLK_CONDITION_RESULT=254;
    public static final int GET_AD_IN_DETAIL=255;
    public static final int GET_AD_IN_DETAIL_RESULT=256;

    /**
     * Values 257 and 258 are not assigned, so the system-setting pair begins at 259.
     */
    public static final int GET_SYSTEM_SETTING=259;
    public static final int GET_SYSTEM_SETTING_RESULT=260;
    public static final int CHECK_VERSION_2 = 261;
    public static final int CHECK_VERSION_2_RESULT = 262;
    /**
     * The circle plate pair at 263 and 264 is the highest positive value in the class; a new code
     * above it will not clash.
     */
    public static final int GET_CIRCLE_PLATE = 263;
    public static final int GET_CIRCLE_PLATE_RESULT = 264;
    /**
     * These fill 99 and 100 left open earlier; declaration order has no effect on the values, so
     * placing them last does not move any other code.
     */
    public static final int CHAT_MSG_READ_MARK_AFTER_RETUEN = 99;
    public static final int CHAT_MSG_READ_MARK_AFTER_RETUEN_RESULT = 100;




/**
 * These are the only negative codes, and here the reply is one less than the request: -10 pairs
 * with -11, so adding one to the request would give -9, which no field uses.
 */
public  static final int GET_NEWS_DETAIL_ACTION = -10;
    public  static final int GET_NEWS_DETAIL_ACTION_RESULT = -11;
}
