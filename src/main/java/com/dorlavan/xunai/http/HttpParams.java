/*
 * Builds the request parameter maps that the app's HTTP calls send, with one static factory per
 * kind of request. Each builder starts from a fresh HashMap, either through getBasicParams or
 * directly. It fills the map with String keys, mostly the KEY_ constants, and returns it. No state
 * is kept between calls, and callers may add or remove entries afterwards. Paged requests pair
 * page with a count taken from PAGE_COUNT, PAGE_COUNT_RANK or a literal. getSendPhoneParams and
 * getAlipayCertifyUrlParams also add a sign entry, computed by MD5Utils.encode over a fixed string
 * that includes the user agent from AppVersionUtil.
 */
package com.dorlavan.xunai.http;

import android.text.TextUtils;

import com.dorlavan.xunai.util.AppVersionUtil;
import com.dorlavan.xunai.util.MD5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Has only static constants and static builders, with no instance state. Returned values are boxed
 * ints and longs, Strings, or in one case a list, left in their Java types for whatever code
 * serializes the map.
 */
public class HttpParams {
    /**
     * Sent as live_sdk_type by getLoginParams, getWechatLoginParams and getGlobalConfigParams, so
     * changing it changes all three requests at once.
     */
    public static final int LIVE_SDK_TYPE = 1;

    public static final String KEY_TOKEN = "token";
    /**
     * getSendPhoneParams, getLoginParams and getWechatLoginParams add safe_token only when it is
     * non-null. getLoginQuickPassParams puts it unconditionally.
     */
    public static final String KEY_SAFE_TOKEN = "safe_token";
    public static final String KEY_OPENID = "openid";
    public static final String KEY_UNION_ID = "unionId";
    public static final String KEY_ACCESS_TOKEN = "accessToken";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_LIVE_SDK_TYPE = "live_sdk_type";
    /**
     * review goes out as 1 from the String-argument getUserInfoParams, and as 0 from
     * getLocationParams and getRegisterParams.
     */
    public static final String KEY_REVIEW = "review";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_CODE = "code";
    /**
     * Holds the same string as KEY_CODE_REQUEST_ID, so both constants address one map entry, and
     * writing both leaves only the later value.
     */
    public static final String KEY_REQUEST_ID = "code_request_id";
    public static final String KEY_NICK = "nick";
    public static final String KEY_GENDER = "gender";
    /**
     * Equal to KEY_GENDER, so a value put with one is read back with the other.
     */
    public static final String KEY_SEX = "gender";
    public static final String KEY_PORTRAIT = "portrait";
    public static final String KEY_BIRTHDAY = "birthday";
    public static final String KEY_WECHAT = "wechat";
    public static final String KEY_CITY = "city";
    public static final String KEY_LNG = "lng";
    public static final String KEY_LAT = "lat";
    public static final String KEY_CODE_REQUEST_ID = "code_request_id";
    /**
     * sign is filled only by getSendPhoneParams and getAlipayCertifyUrlParams, each from its own
     * fixed order of fields.
     */
    public static final String KEY_SIGN = "sign";
    public static final String KEY_CONSTELLATION = "constellation";
    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_GREET = "greet";
    public static final String KEY_IMAGES = "images";
    public static final String KEY_VIDEO = "video";
    public static final String KEY_TAGS = "tags";
    public static final String KEY_DES = "des";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_CAREER = "career";
    public static final String KEY_DATEINTENTION = "date_intention";
    public static final String KEY_HOMETOWM = "hometown";
    public static final String KEY_HOUSESTATUS = "house_status";
    public static final String KEY_MARITALSTATUS = "marital_status";
    public static final String KEY_COHABITATIONINTENTION = "cohabitation_intention";
    public static final String KEY_CHILDINTENTION = "child_intention";
    public static final String KEY_FRIENDPURPOSE = "friend_purpose";
    public static final String KEY_EDUCATION = "education";
    public static final String KEY_MONTHINCOME = "month_income";
    public static final String KEY_UID = "uid";
    public static final String KEY_TARGET_UID = "target_uid";
    public static final String KEY_ROOM_TYPE = "room_type";
    public static final String KEY_PAGE = "page";
    public static final String KEY_COUNT = "count";
    public static final String KEY_STAR_UID = "star_uid";
    public static final String KEY_STAR = "star";
    public static final String KEY_SCORE = "score";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_SWITCH = "switch";
    public static final String KEY_REAL_NAME = "real_name";
    public static final String KEY_IDCARD = "idcard";
    public static final String KEY_ALIPAY_ACCOUNT = "alipay_account";
    public static final String KEY_MONEY = "money";
    public static final String KEY_EX_COIN = "ex_coin";
    public static final String KEY_RECHARGE_COIN = "recharge_coin";
    public static final String KEY_TARGET_UIDS = "target_uids";
    public static final String KEY_ROOM_ID = "room_id";
    /**
     * Default page size read by getBasicPageParams and the comment, recommend, dynamic, nearby,
     * category, star, family and red packet list builders, so changing it resizes all of those
     * requests.
     */
    public static final int PAGE_COUNT = 20;
    /**
     * Page size for getRankParams and getLiveRoomRankParams. getGiftListParams and
     * getLiveRoomUsersParams write the same 30 as a literal, so they will not follow this constant
     * if it changes.
     */
    public static final int PAGE_COUNT_RANK = 30;
    /**
     * These period codes are Strings, so they fit the String type argument of getRankParams and
     * getLiveRoomRankParams. Neither builder checks the value it receives.
     */
    public static final String RANK_TYPE_DAY = "d";
    public static final String RANK_TYPE_WEEK = "w";
    public static final String RANK_TYPE_MONTH = "m";
    public static final String RANK_TYPE_ALL = "a";

    /**
     * use_voucher is sent as the plain int passed to getSendGiftParams and
     * getMultiRoomSendGiftParams, with no range check.
     */
    public static final String KEY_VOUCHER = "use_voucher";
    public static final String KEY_TASK_TYPE = "task_type";
    public static final String KEY_TASK_KEY = "task_key";
    public static final String KEY_LIVE_ROOM_ID = "live_room_id";
    public static final String KEY_GIFT_ID = "gift_id";
    public static final String KEY_ROOM_POS = "pos";
    public static final String KEY_ROOM_MUTE = "mute";
    public static final String KEY_BLESS = "bless";
    /**
     * Both codes are ints, matching the int type parameter of getSendPhoneParams, which also folds
     * the value into its signed string.
     */
    public static final int CODE_TYPE_LOGIN = 2;    // 登录验证码
    public static final int CODE_TYPE_AUTH = 3;     // 认证验证码
    public static final String KEY_LAST_ID = "last_id";
    public static final String KEY_SONG_ID = "song_id";
    public static final String KEY_OID = "oid";
    public static final String KEY_INVITE_ID = "invite_id";

    public static final String KEY_PRICE = "price";
    public static final String KEY_SERVICE_ID = "service_id";
    public static final String KEY_STATUS = "status";
    public static final String KEY_SOUND_URL = "sound_url";
    public static final String KEY_SOUND_SIZE = "sound_size";
    public static final String KEY_SOUND_TIME = "sound_time";
    public static final String KEY_VIDEO_URL = "video_url";
    public static final String KEY_VIDEO_COVER = "video_cover";
    public static final String KEY_REMARKS = "remarks";

    public static final String KEY_DYNAMIC_ID = "dynamic_id";
    public static final String KEY_LABEL_ID = "label_id";
    public static final String KEY_FAVOR = "favor";
    /**
     * type is the most widely shared key. It carries ints in some builders and Strings in others,
     * such as getIntimacyParams, getRankParams and getUploadFileInfoParams, so its Java type
     * depends on the request.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATE = "date";
    public static final String KEY_ORDER_ID= "order_id";
    public static final String KEY_REASON = "reason";
    /**
     * getAlipayCertifyUrlParams uses photo, cert_name and cert_idcard both as map keys and as text
     * inside its signed string, so renaming any of the three changes the computed sign.
     */
    public static final String KEY_TENCENT_PHOTO = "photo";
    public static final String KEY_COVER_IMG = "cover_img";
    public static final String KEY_ALIPAY_NAME = "cert_name";
    public static final String KEY_ALIPAY_IDCARD = "cert_idcard";

    public static final String KEY_RESOURCE_ID = "resource_id";


    /**
     * Int gift types from 0 to 2. getGiftParams accepts any int for its type and puts it
     * unchecked.
     */
    public static final int GIFT_TYPE_EXCLUSIVE = 0; // 专属
    public static final int GIFT_TYPE_NORMAL = 1; // 普通
    public static final int GIFT_TYPE_SVGA = 2; // svga 礼物

    /**
     * 基础参数
     *
     * @return
     */
    public static Map<String, Object> getBasicParams() {
        // Returns a new empty HashMap on every call. Builders that start from it therefore each
        // get an independent, mutable map.
        return new HashMap<>();
    }

    /**
     * Builds its map directly rather than through getBasicParams. Example: page 3 gives {page=3,
     * count=20}.
     */
    public static Map<String, Object> getBasicPageParams(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, PAGE_COUNT);
        return params;
    }

    /**
     * 获取验证码参数
     *
     * @param phone 手机号
     * @param type  类型
     * @return 参数
     */
    public static Map<String, Object> getSendPhoneParams(String phone, int type, String safeToken) {
        // phone and type are always put. A null phone becomes a null map value and appears as the
        // text null in the signed string.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_PHONE, phone);
        params.put(KEY_TYPE, type);
        // safe_token is optional and stays out of the signed string. Example: phone 123 and type 2
        // sign packet=together&userAgent=<user agent>&phone=123&type=2, so the values in the map
        // and in the sign come from the same arguments.
        if (safeToken != null) {
            params.put(KEY_SAFE_TOKEN, safeToken);
        }
        // sign=MD5(packet=together&userAgent=%s&phone=string&type=number)
        params.put(KEY_SIGN, MD5Utils.encode("packet=together&userAgent=" + AppVersionUtil.getWemiUserAgent() + "&phone=" + phone + "&type=" + type));
        return params;
    }

    /**
     * 获取登录参数
     *
     * @param phone     手机号
     * @param requestId 请求ID
     * @param code      验证码
     * @return 获取登录参数
     */
    public static Map<String, Object> getLoginParams(String phone, String requestId, String code, String safeToken) {
        // Carries the code_request_id and code pair plus live_sdk_type. Unlike getSendPhoneParams,
        // it adds no sign.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_PHONE, phone);
        params.put(KEY_CODE_REQUEST_ID, requestId);
        params.put(KEY_CODE, code);
        params.put(KEY_LIVE_SDK_TYPE, LIVE_SDK_TYPE);
        if (safeToken != null) {
            params.put(KEY_SAFE_TOKEN, safeToken);
        }
        return params;
    }

    /**
     * Uses the literal keys scene and access_token. access_token differs from KEY_ACCESS_TOKEN's
     * accessToken, so the two are separate entries. safe_token is put even when null, leaving the
     * key present with a null value.
     */
    public static Map<String, Object> getLoginQuickPassParams(String scene, String token, String accessToken, String safeToken) {
        Map<String, Object> params = getBasicParams();
        params.put("scene", scene);
        params.put(KEY_TOKEN, token);
        params.put("access_token", accessToken);
        params.put(KEY_SAFE_TOKEN, safeToken);
        return params;
    }

    /**
     * linkType is sent unchanged under room_type, and friendUID under target_uid.
     */
    public static Map<String, Object> getCreatRoomParams(int uid, int friendUID, int linkType) {
        Map<String, Object> params = getBasicParams();
        params.put(KEY_UID, uid);
        params.put(KEY_TARGET_UID, friendUID);
        params.put(KEY_ROOM_TYPE, linkType);
        return params;
    }

    /**
     * roomId is a long here, so room_id holds a Long. The live-room builders put a String under
     * the same key.
     */
    public static Map<String, Object> getRoomParams(int uid, long roomId) {
        Map<String, Object> params = getBasicParams();
        params.put(KEY_UID, uid);
        params.put(KEY_ROOM_ID, roomId);
        return params;
    }

    public static Map<String, Object> refuseRoomParams(int uid, int roomId) {
        // The int roomId widens to long through getRoomParams, and reason is then added with the
        // fixed value 1.
        Map<String, Object> params = getRoomParams(uid, roomId);
        params.put(KEY_REASON, 1);
        return params;
    }

    /**
     * 用户信息上传接口
     *
     * @param nick
     * @param birthday
     * @param city
     * @param lng
     * @param lat
     * @param constellation
     * @param signature
     * @param greet
     * @param videoCover
     * @param video
     * @param portrait
     * @param coverImg
     * @param images
     * @param phone
     * @param wechat
     * @param uid
     * @return
     */
    public static Map<String, Object> getUserInfoParams(String nick, String birthday, String city, String lng, String lat,
                                                        String constellation, String signature, String greet,
                                                        String videoCover, String video,
                                                        String portrait, String coverImg, String images, String phone, String wechat, int uid) {
        // uid and review=1 are always present. nick and portrait are put even when null or empty.
        // Every later field is added only when TextUtils.isEmpty reports it non-null and
        // non-empty, so a blank field is left out rather than sent empty.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_UID, uid);
        params.put(KEY_REVIEW, 1);

        params.put(KEY_NICK, nick);
        params.put(KEY_PORTRAIT, portrait);
        if (!TextUtils.isEmpty(birthday)) {
            params.put(KEY_BIRTHDAY, birthday);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put(KEY_CITY, city);
        }
        // lng and lat are checked separately here, so one can be sent without the other, unlike
        // getNearbyPageParams, which sends them only as a pair.
        if (!TextUtils.isEmpty(lng)) {
            params.put(KEY_LNG, lng);
        }
        if (!TextUtils.isEmpty(lat)) {
            params.put(KEY_LAT, lat);
        }
        if (!TextUtils.isEmpty(constellation)) {
            params.put(KEY_CONSTELLATION, constellation);
        }
        if (!TextUtils.isEmpty(signature)) {
            params.put(KEY_SIGNATURE, signature);
        }
        if (!TextUtils.isEmpty(greet)) {
            params.put(KEY_GREET, greet);
        }
        if (!TextUtils.isEmpty(videoCover)) {
            params.put(KEY_VIDEO_COVER, videoCover);
        }
        if (!TextUtils.isEmpty(video)) {
            params.put(KEY_VIDEO, video);
        }
        if (!TextUtils.isEmpty(coverImg)) {
            params.put(KEY_COVER_IMG, coverImg);
        }
        if (!TextUtils.isEmpty(images)) {
            params.put(KEY_IMAGES, images);
        }

        // phone and wechat follow the same skip-when-empty rule. For example, phone "" and wechat
        // null add neither key.
        if (!TextUtils.isEmpty(phone)) {
            params.put(KEY_PHONE, phone);
        }
        if (!TextUtils.isEmpty(wechat)) {
            params.put(KEY_WECHAT, wechat);
        }

        return params;
    }

    /**
     * 用户位置上传接口
     *
     * @param uid
     * @param city
     * @param lat
     * @param lng
     * @return
     */
    public static Map<String, Object> getLocationParams(int uid, String city, String lat, String lng) {
        // Unlike getUserInfoParams, city, lat and lng are always put, even when null, and review
        // is 0.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_UID, uid);
        params.put(KEY_REVIEW, 0);

        params.put(KEY_CITY, city);
        params.put(KEY_LAT, lat);
        params.put(KEY_LNG, lng);
        return params;
    }

    /**
     * 注册接口
     *
     * @param nick   昵称
     * @param gender 性别
     * @param uid    id
     * @return
     */
    public static Map<String, Object> getRegisterParams(String nick, int gender, int uid) {
        // review is 0 and gender goes in as an int. nick is put as given, including null.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_REVIEW, 0);
        params.put(KEY_UID, uid);
        params.put(KEY_GENDER, gender);
        params.put(KEY_NICK, nick);
        return params;
    }

    /**
     * 微信登录参数
     *
     * @param unionId
     * @param accessToken
     * @param openid
     * @param refreshToken
     * @param safeToken
     * @return
     */
    public static Map<String, Object> getWechatLoginParams(String unionId, String accessToken, String openid,
                                                           String refreshToken, String safeToken) {
        // All four credential fields are put as given, nulls included, and only safe_token is
        // skipped when null. The keys come from the constants, so this map sends accessToken where
        // getLoginQuickPassParams sends access_token.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_UNION_ID, unionId);
        params.put(KEY_ACCESS_TOKEN, accessToken);
        params.put(KEY_OPENID, openid);
        params.put(KEY_REFRESH_TOKEN, refreshToken);
        if (safeToken != null) {
            params.put(KEY_SAFE_TOKEN, safeToken);
        }
        params.put(KEY_LIVE_SDK_TYPE, LIVE_SDK_TYPE);
        return params;
    }

    /**
     * 获取评价数据
     *
     * @param page
     * @param starUid
     * @return
     */
    public static Map<String, Object> getCommentListParams(int page, int starUid) {
        // Produces the same page and count as getBasicPageParams, plus star_uid, but builds them
        // by hand from getBasicParams.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_COUNT, PAGE_COUNT);
        params.put(KEY_PAGE, page);
        params.put(KEY_STAR_UID, starUid);
        return params;
    }

    /**
     * 获取详情参数
     *
     * @param starUid 用户uid
     * @return
     */
    public static Map<String, Object> getInfoDetailParams(int starUid) {
        Map<String, Object> params = getBasicParams();
        params.put(KEY_STAR_UID, starUid);
        return params;
    }


    /**
     * 获取亲密度签到参数
     *
     * @return
     */
    public static Map<String, Object> getIntimacyParams(int starUid, String type) {
        // type is a String here, unlike the int type of getGiftParams or getVisitUserParams.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_STAR_UID, starUid);
        params.put(KEY_TYPE, type);
        return params;
    }

    /**
     * item_id is a literal key, which getSandPayOrderParams shares.
     */
    public static Map<String, Object> getOrderParams(int itemId) {
        Map<String, Object> params = getBasicParams();
        params.put("item_id", itemId);
        return params;
    }

    public static Map<String, Object> getSandPayOrderParams(int itemId, String payType) {
        // Adds pay_type as a String beside the same literal item_id key.
        Map<String, Object> params = getBasicParams();
        params.put("item_id", itemId);
        params.put("pay_type", payType);
        return params;
    }

    /**
     * Produces the same uid and target_uid keys as getUserInfoParams(int, int), so the two maps
     * are identical for equal arguments.
     */
    public static Map<String, Object> getFollowParams(int uid, int starUid) {
        Map<String, Object> params = getBasicParams();
        params.put(KEY_UID, uid);
        params.put(KEY_TARGET_UID, starUid);
        return params;
    }

    public static Map<String, Object> getUserInfoParams(int uid, int starUid) {
        // Differs from the profile-upload getUserInfoParams only by argument types, and returns
        // the same shape of map as getFollowParams.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_UID, uid);
        params.put(KEY_TARGET_UID, starUid);
        return params;
    }


    /**
     * 提交评价
     *
     * @param uid     用户uid
     * @param starUid 明星uid
     * @param content 评价内容
     * @param tags    标签
     * @param star    星级
     * @return
     */
    public static Map<String, Object> getCommentParams(int uid, int starUid, String content, String tags, int star) {
        // The star argument is sent under score, while starUid goes under star_uid. All five
        // entries are put unconditionally.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_UID, uid);
        params.put(KEY_STAR_UID, starUid);
        params.put(KEY_CONTENT, content);
        params.put(KEY_TAGS, tags);
        params.put(KEY_SCORE, star);
        return params;
    }


    public static Map<String, Object> getWorkStatusParams(int uid, int status) {
        // status is sent under the switch key, which getSetVipSettingsParams also uses.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_UID, uid);
        params.put(KEY_SWITCH, status);
        return params;
    }


    public static Map<String, Object> getRealAuthParams(int uid, String realName, String idcard, String phone, String alipayAccount,
                                                        String codeRequestId, String code) {
        // Every field is put unconditionally, including nulls, with the code pair stored under the
        // same keys that getLoginParams uses.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_UID, uid);
        params.put(KEY_REAL_NAME, realName);
        params.put(KEY_IDCARD, idcard);
        params.put(KEY_PHONE, phone);
        params.put(KEY_ALIPAY_ACCOUNT, alipayAccount);
        params.put(KEY_CODE_REQUEST_ID, codeRequestId);
        params.put(KEY_CODE, code);
        return params;
    }

    /**
     * @param uid   用户id
     * @param money 提现金额
     * @return
     */
    public static Map<String, Object> getWithDrawalParams(int uid, int money) {
        // money is an int, so only whole amounts can be expressed in this map.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_UID, uid);
        params.put(KEY_MONEY, money);
        return params;
    }

    public static Map<String, Object> getExchangeCoinParams(int uid, int coinNum) {
        Map<String, Object> params = getBasicParams();
        params.put(KEY_UID, uid);
        params.put(KEY_EX_COIN, coinNum);
        return params;
    }

    public static Map<String, Object> getRechargeOtherCoinParams(int targetUid, int coinNum) {
        // This map has no uid key, only target_uid and recharge_coin.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_TARGET_UID, targetUid);
        params.put(KEY_RECHARGE_COIN, coinNum);
        return params;
    }

    public static Map<String, Object> getRankParams(int page, String type) {
        // Example: page 1 with RANK_TYPE_WEEK gives {page=1, count=30, type=w}.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, PAGE_COUNT_RANK);
        params.put(KEY_TYPE, type);
        return params;
    }

    /**
     * @param page
     * @param key  搜索关键词
     * @return
     */
    public static Map<String, Object> getSearchParams(int page, String key) {
        // Starts from the default page map and adds the keyword under the literal key s. Example:
        // page 2 and key "a" give {page=2, count=20, s=a}.
        Map<String, Object> params = getBasicPageParams(page);
        params.put("s", key);
        return params;
    }


    public static Map<String, Object> getGiftParams(int type) {
        Map<String, Object> params = getBasicParams();
        params.put(KEY_TYPE, type);
        return params;
    }


    public static Map<String, Object> getGiftListParams(int page, int starUid) {
        // The page size here is the literal 30, not a constant.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_COUNT, 30);
        params.put(KEY_PAGE, page);
        params.put(KEY_STAR_UID, starUid);
        return params;
    }

    public static Map<String, Object> getSendGiftParams(int uid, int undressUid, long room_id, int itemId, int count, String bless, int useVoucher) {
        // room_id is a long here. bless is put as given, even when null.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_UID, uid);
        params.put(KEY_TARGET_UID, undressUid);
        params.put(KEY_ROOM_ID, room_id);
        params.put(KEY_GIFT_ID, itemId);
        params.put(KEY_COUNT, count);
        params.put(KEY_BLESS, bless);
        params.put(KEY_VOUCHER, useVoucher);
        return params;
    }

    public static Map<String, Object> getMultiRoomSendGiftParams(int uid, ArrayList<Integer> uids, String liveRoomId, int itemId, int count, String bless, int useVoucher) {
        // The uids list object itself becomes the target_uids value, not a copy, so changing the
        // list before the map is used changes what is sent. The room goes under live_room_id as a
        // String.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_UID, uid);
        params.put(KEY_TARGET_UIDS, uids);
        params.put(KEY_LIVE_ROOM_ID, liveRoomId);
        params.put(KEY_GIFT_ID, itemId);
        params.put(KEY_COUNT, count);
        params.put(KEY_BLESS, bless);
        params.put(KEY_VOUCHER, useVoucher);
        return params;
    }

    public static Map<String, Object> getApplyStarParams(int currUid, String currWeixin, String currPhone) {
        Map<String, Object> params = getBasicParams();
        params.put(KEY_UID, currUid);
        params.put(KEY_WECHAT, currWeixin);
        params.put(KEY_PHONE, currPhone);
        return params;
    }

    public static Map<String, Object> getMultiUserParams(String uids) {
        // target_uids holds a String here, not a list as in getMultiRoomSendGiftParams. Its format
        // is left to the caller.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_TARGET_UIDS, uids);
        return params;
    }

    public static Map<String, Object> getDomainParams() {
        // type is fixed at 1, with no other entries.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_TYPE, 1);
        return params;
    }

    public static Map<String, Object> getGlobalConfigParams() {
        Map<String, Object> params = getBasicParams();
        params.put(KEY_LIVE_SDK_TYPE, LIVE_SDK_TYPE);
        return params;
    }

    public static Map<String, Object> getFloatViewParams(int page) {
        // The int argument is stored under last_id.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_LAST_ID, page);
        return params;
    }

    /**
     * 推荐
     *
     * @param page
     * @return
     */
    public static Map<String, Object> getRecommandParams(int page, int gender) {
        // Uses the default page size and adds gender as an int.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, PAGE_COUNT);
        params.put(KEY_GENDER, gender);
        return params;
    }

    public static Map<String, Object> getVoucherParams(int uid) {
        Map<String, Object> params = getBasicParams();
        params.put(KEY_COUNT, uid);
        return params;
    }

    /**
     * @param type 任务类型
     * @param key  任务key
     * @return
     */
    public static Map<String, Object> getTaskParams(int type, String key) {
        // task_type is an int and task_key is the String as given.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_TASK_TYPE, type);
        params.put(KEY_TASK_KEY, key);
        return params;
    }

    public static Map<String, Object> getLiveRoomParams(String roomId) {
        // room_id carries a String here, unlike the long in getRoomParams.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_ROOM_ID, roomId);
        return params;
    }

    public static Map<String, Object> getLiveRoomHostEnableParams(String roomId, boolean isEnable) {
        Map<String, Object> params = getBasicParams();
        params.put(KEY_ROOM_ID, roomId);
        // The boolean becomes 1 or 0 under the literal key enable. For example, true gives
        // enable=1.
        params.put("enable", isEnable ? 1 : 0);
        return params;
    }

    public static Map<String, Object> getLiveRoomIdParams(String roomId) {
        // The same room id String goes under live_room_id here, not room_id, so the key differs
        // from getLiveRoomParams.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_LIVE_ROOM_ID, roomId);
        return params;
    }

    public static Map<String, Object> getLiveRoomTargetParams(String roomId, int uid, int targetUid) {
        Map<String, Object> params = getBasicParams();
        params.put(KEY_ROOM_ID, roomId);
        params.put(KEY_UID, uid);
        params.put(KEY_TARGET_UID, targetUid);
        return params;
    }

    public static Map<String, Object> getLiveRoomRankParams(String roomId, int page, String rankType) {
        // Works like getRankParams with a room_id String added, using PAGE_COUNT_RANK as the
        // count.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_ROOM_ID, roomId);
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, PAGE_COUNT_RANK);
        params.put(KEY_TYPE, rankType);
        return params;
    }

    public static Map<String, Object> getLiveRoomUsersParams(String roomId, int page) {
        Map<String, Object> params = getBasicParams();
        params.put(KEY_ROOM_ID, roomId);
        params.put(KEY_PAGE, page);
        // The page size here is the literal 30.
        params.put(KEY_COUNT, 30);
        return params;
    }

    public static Map<String, Object> getSmashEggParams(long roomId, String liveRoomId, int type, int itemId) {
        // Each room identifier is optional: live_room_id is added only when non-empty, and room_id
        // only when positive. Example: roomId 0 and liveRoomId "r1" give live_room_id, type and
        // count. Both identifiers can be present at once.
        Map<String, Object> params = getBasicParams();
        if (!TextUtils.isEmpty(liveRoomId)) {
            params.put(KEY_LIVE_ROOM_ID, liveRoomId);
        }
        if (roomId > 0) {
            params.put(KEY_ROOM_ID, roomId);
        }
        params.put(KEY_TYPE, type);
        params.put(KEY_COUNT, itemId);
        return params;
    }

    public static Map<String, Object> getPageParams(int page, int count) {
        // The caller chooses both page and count, and neither value is bounds-checked.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, count);
        return params;
    }

    /**
     * @param targetUid 用户id
     * @param type      类型
     * @return
     */
    public static Map<String, Object> getVisitUserParams(int targetUid, int type) {
        // type is an int here, sent beside target_uid.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_TARGET_UID, targetUid);
        params.put(KEY_TYPE, type);
        return params;
    }

    public static Map<String, Object> getVisitUserChatParams(int targetUid) {
        Map<String, Object> params = getBasicParams();
        params.put(KEY_TARGET_UID, targetUid);
        return params;
    }

    public static Map<String, Object> getServicePriceParams(int serviceId, int price) {
        // service_id and price are both ints, put as given.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_SERVICE_ID, serviceId);
        params.put(KEY_PRICE, price);
        return params;
    }

    public static Map<String, Object> getAllDynamicParams(int labelId, int page) {
        // Pages by PAGE_COUNT and filters by label_id.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_LABEL_ID, labelId);
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, PAGE_COUNT);
        return params;
    }

    public static Map<String, Object> getUserDynamicParams(int targetUid, int page) {
        // Uses the same paging as getAllDynamicParams but filters by target_uid instead of
        // label_id.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_TARGET_UID, targetUid);
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, PAGE_COUNT);
        return params;
    }

    public static Map<String, Object> getDynamicFavorParams(int dynamicId, int status) {
        // favor carries the status int as given.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_DYNAMIC_ID, dynamicId);
        params.put(KEY_FAVOR, status);
        return params;
    }

    public static Map<String, Object> getDynamicInfoParams(int dynamicId) {
        Map<String, Object> params = getBasicParams();
        params.put(KEY_DYNAMIC_ID, dynamicId);
        return params;
    }

    public static Map<String, Object> getCommentDynamicParams(int dynamicId, String content) {
        // content is put even when null or empty.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_DYNAMIC_ID, dynamicId);
        params.put(KEY_CONTENT, content);
        return params;
    }

    public static Map<String, Object> getDynamicCommentParams(int dynamicId, int page) {
        // Pages a dynamic's comments with PAGE_COUNT.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_DYNAMIC_ID, dynamicId);
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, PAGE_COUNT);
        return params;
    }

    public static Map<String, Object> getUploadFileInfoParams(String type) {
        Map<String, Object> params = getBasicParams();
        params.put(KEY_TYPE, type);
        return params;
    }

    public static Map<String, Object> getUploadLogTaskParams(int day, String type) {
        // The int day goes under date, and the type String goes under the literal key lite_av.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_DATE, day);
        params.put("lite_av", type);
        return params;
    }

    public static Map<String, Object> getClickDynamicAdParams(int aid) {
        // aid is a literal key.
        Map<String, Object> params = getBasicParams();
        params.put("aid", aid);
        return params;
    }

    public static Map<String, Object> getNearbyPageParams(String lon, String lat, int page) {
        Map<String, Object> params = new HashMap<>();
        // lng and lat are added only as a pair. If either is null or empty, neither is sent. For
        // example, lon "1" with lat "" gives only page and count.
        if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
            params.put(KEY_LNG, lon);
            params.put(KEY_LAT, lat);
        }
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, PAGE_COUNT);
        return params;
    }

    public static Map<String, Object> getCategoryPageParams(int category, int page) {
        // Builds directly with new HashMap, which gives the same result as getBasicParams while
        // that returns an empty map. The category int goes under type.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_TYPE, category);
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, PAGE_COUNT);
        return params;
    }

    public static Map<String, Object> getStarPageParams(int star, int page) {
        // star is an int filter sent beside the default page size.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_STAR, star);
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, PAGE_COUNT);
        return params;
    }

    public static Map<String, Object> getFamilyStarListParams(String type, String date, int page) {
        // type and date are both Strings and are put even when null.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_TYPE, type);
        params.put(KEY_DATE, date);
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, PAGE_COUNT);
        return params;
    }

    public static Map<String, Object> getFamilyInviteResultParams(int inviteId, int status) {
        // invite_id and status are ints, put as given.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_INVITE_ID, inviteId);
        params.put(KEY_STATUS, status);
        return params;
    }

    public static Map<String, Object> getAlipayCertifyUrlParams(String name, String idCard, String photo) {
        // Each field is put only when non-empty. Otherwise its local copy is set to "", so the
        // signed string still contains that field, with an empty value rather than the text null.
        Map<String, Object> params = getBasicParams();
        if (!TextUtils.isEmpty(name)) {
            params.put(KEY_ALIPAY_NAME, name);
        } else {
            name = "";
        }
        if (!TextUtils.isEmpty(idCard)) {
            params.put(KEY_ALIPAY_IDCARD, idCard);
        } else {
            idCard = "";
        }
        if (!TextUtils.isEmpty(photo)) {
            params.put(KEY_TENCENT_PHOTO, photo);
        } else {
            photo = "";
        }
        // The signed fields follow a fixed order: name, idcard, photo. Example: name "A", idCard
        // null and photo "p" sign packet=together&userAgent=<user
        // agent>&cert_name=A&cert_idcard=&photo=p, while the map holds cert_name, photo and sign.
        params.put(KEY_SIGN, MD5Utils.encode("packet=together&userAgent=" + AppVersionUtil.getWemiUserAgent() + "&" + KEY_ALIPAY_NAME + "=" + name + "&" + KEY_ALIPAY_IDCARD + "=" + idCard + "&" + KEY_TENCENT_PHOTO + "=" + photo));
        return params;
    }

    public static Map<String, Object> getReportParams(int targetUid, String reason, String content, String images,
                                                      String video, String videoCover) {
        // target_uid, reason and images are always put, even when null. content, video and
        // video_cover are added only when non-empty.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_TARGET_UID, targetUid);
        params.put(KEY_REASON, reason);
        params.put(KEY_IMAGES, images);
        if (!TextUtils.isEmpty(content)) {
            params.put(KEY_CONTENT, content);
        }
        if (!TextUtils.isEmpty(video)) {
            params.put(KEY_VIDEO, video);
        }
        if (!TextUtils.isEmpty(videoCover)) {
            params.put(KEY_VIDEO_COVER, videoCover);
        }
        return params;
    }

    public static Map<String, Object> getLiveRoomRedPacketListParams(String liveRoomId, int page) {
        // Builds directly with new HashMap and keys the room under live_room_id as a String.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LIVE_ROOM_ID, liveRoomId);
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, PAGE_COUNT);
        return params;
    }

    public static Map<String, Object> getRedPacketParams(int rid) {
        // rid is a literal key, which getRedPacketRecordListParams shares.
        Map<String, Object> params = new HashMap<>();
        params.put("rid", rid);
        return params;
    }

    public static Map<String, Object> getRedPacketRecordListParams(int rid, int page) {
        // Uses the same rid key plus the default page size.
        Map<String, Object> params = new HashMap<>();
        params.put("rid", rid);
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, PAGE_COUNT);
        return params;
    }

    public static Map<String, Object> getRemarksParams(int targetUid, String remark) {
        // remarks is put as given, even when null.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_TARGET_UID, targetUid);
        params.put(KEY_REMARKS, remark);
        return params;
    }

    public static Map<String, Object> getUpdateGreetParams(int type, String soundUrl, long soundSize, long soundtime) {
        // soundSize and soundtime are longs, so they are stored as Long values.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_TYPE, type);
        params.put(KEY_SOUND_URL, soundUrl);
        params.put(KEY_SOUND_SIZE, soundSize);
        params.put(KEY_SOUND_TIME, soundtime);
        return params;
    }

    public static Map<String, Object> getOrderSongParams(String liveRoomId, String songId, int payType) {
        // payType is sent under type, while songId is a String under song_id.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LIVE_ROOM_ID, liveRoomId);
        params.put(KEY_SONG_ID, songId);
        params.put(KEY_TYPE, payType);
        return params;
    }

    public static Map<String, Object> getRoomOrderSongListParams(String liveRoomId, int page) {
        // The page size here is the literal 10.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LIVE_ROOM_ID, liveRoomId);
        params.put(KEY_PAGE, page);
        params.put(KEY_COUNT, 10);
        return params;
    }

    public static Map<String, Object> getOrderSongIdParams(int songOrderId) {
        // The id goes under oid here, while getOrderSongOrderIdParams and getStartOrderSongParams
        // use order_id.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_OID, songOrderId);
        return params;
    }

    public static Map<String, Object> getOrderSongOrderIdParams(int orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_ORDER_ID, orderId);
        return params;
    }

    public static Map<String, Object> getStartOrderSongParams(int orderId, String token, String resourceId) {
        // token uses KEY_TOKEN, the same key that getLoginQuickPassParams uses.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_ORDER_ID, orderId);
        params.put(KEY_TOKEN, token);
        params.put(KEY_RESOURCE_ID, resourceId);
        return params;
    }

    public static Map<String, Object> getChatIntimacyInfoParams(int targetUid, int type) {
        // The type int goes under the literal key ex.
        Map<String, Object> params = getBasicParams();
        params.put("ex", type);
        params.put(KEY_TARGET_UID, targetUid);
        return params;
    }

    public static Map<String, Object> getSetVipSettingsParams(String type, int switchValue) {
        // Like getWorkStatusParams, it uses the switch key, but type here is a String.
        Map<String, Object> params = getBasicParams();
        params.put(KEY_TYPE, type);
        params.put(KEY_SWITCH, switchValue);
        return params;
    }
}
