/*
 * Declares the app's server API as a Retrofit interface in which each abstract method maps to one
 * HTTP endpoint. A Retrofit instance built elsewhere turns it into a proxy, and every call returns
 * a cold RxJava 1 Observable that sends its request only when subscribed. Parameters travel in one
 * of three ways: @FieldMap as a form-encoded body, @QueryMap as URL query parameters, or @Body as
 * a map serialized by the configured converter. Every response is decoded into XBResponse wrapping
 * a typed payload, so the Retrofit instance needs both an RxJava 1 call adapter and a converter
 * that can build these generic types. The interface holds no state and imposes no call order of
 * its own.
 */
package com.dorlavan.xunai.http;

import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.entity.AnchorWeekRankData;
import com.dorlavan.entity.BannerData;
import com.dorlavan.entity.CommonListInfoModel;
import com.dorlavan.entity.ConfigData;
import com.dorlavan.entity.ContactInfoData;
import com.dorlavan.entity.CouponData;
import com.dorlavan.entity.DomainData;
import com.dorlavan.entity.GiftData;
import com.dorlavan.entity.GreetInfoData;
import com.dorlavan.entity.InviteData;
import com.dorlavan.entity.KTVOrderSongData;
import com.dorlavan.entity.LocationModelData;
import com.dorlavan.entity.LogTask;
import com.dorlavan.entity.MultiRoomInfo;
import com.dorlavan.entity.MultiRoomLinkData;
import com.dorlavan.entity.RankData;
import com.dorlavan.entity.RecentVisitCountData;
import com.dorlavan.entity.RedPacketData;
import com.dorlavan.entity.RelationData;
import com.dorlavan.entity.SandPayOrderResponse;
import com.dorlavan.entity.SearchData;
import com.dorlavan.entity.SendGiftData;
import com.dorlavan.entity.ServiceInfoData;
import com.dorlavan.entity.ShareEconomyData;
import com.dorlavan.entity.SmashEggConfig;
import com.dorlavan.entity.SmashEggLootingData;
import com.dorlavan.entity.UserInfosData;
import com.dorlavan.entity.VipSettingsData;
import com.dorlavan.entity.base.XBResponse;
import com.dorlavan.entity.response.AccountData;
import com.dorlavan.entity.response.AliPayData;
import com.dorlavan.entity.response.AlipayCertifyResultResponse;
import com.dorlavan.entity.response.AlipayCertifyUrlResponse;
import com.dorlavan.entity.response.AnchorListData;
import com.dorlavan.entity.response.AnchorSettingsData;
import com.dorlavan.entity.response.CallingRoomData;
import com.dorlavan.entity.response.CheckVipFuncResponse;
import com.dorlavan.entity.response.CommentData;
import com.dorlavan.entity.response.ContactInfoPayData;
import com.dorlavan.entity.response.DynamicCommentListResponse;
import com.dorlavan.entity.response.DynamicDetailInfoData;
import com.dorlavan.entity.response.DynamicLabelListData;
import com.dorlavan.entity.response.DynamicListResponse;
import com.dorlavan.entity.response.FamilyStarListResponse;
import com.dorlavan.entity.response.FollowData;
import com.dorlavan.entity.response.GiftRankResponse;
import com.dorlavan.entity.response.HostRecordListData;
import com.dorlavan.entity.response.IntimacyInfoResponse;
import com.dorlavan.entity.response.KTVSongTopListResponse;
import com.dorlavan.entity.response.LoginData;
import com.dorlavan.entity.response.LogoffInfoResponse;
import com.dorlavan.entity.response.MultiRoomListData;
import com.dorlavan.entity.response.OrderSongListResponse;
import com.dorlavan.entity.response.OrderSongRecordListResponse;
import com.dorlavan.entity.response.OrderSongResponse;
import com.dorlavan.entity.response.RealAuthData;
import com.dorlavan.entity.response.RealAuthInfoResponse;
import com.dorlavan.entity.response.RecentVisitRecordListResponse;
import com.dorlavan.entity.response.RechargeItemData;
import com.dorlavan.entity.response.RechargeOtherRecordListData;
import com.dorlavan.entity.response.RecommandData;
import com.dorlavan.entity.response.RecordData;
import com.dorlavan.entity.response.RedPacketListData;
import com.dorlavan.entity.response.RedPacketRecordData;
import com.dorlavan.entity.response.RedPacketRecordListData;
import com.dorlavan.entity.response.RoomData;
import com.dorlavan.entity.response.SendCodeData;
import com.dorlavan.entity.response.ShareUrlData;
import com.dorlavan.entity.response.SmashEggRecordListResponse;
import com.dorlavan.entity.response.SmashEggResultResponse;
import com.dorlavan.entity.response.StatusInfoData;
import com.dorlavan.entity.response.TagData;
import com.dorlavan.entity.response.UploadData;
import com.dorlavan.entity.response.UserActionListResponse;
import com.dorlavan.entity.response.UserBlockListResponse;
import com.dorlavan.entity.response.UserInfoData;
import com.dorlavan.entity.response.UserLevelInfo;
import com.dorlavan.entity.response.VipPrivateInfoResponse;
import com.dorlavan.entity.response.VipRechargeInfoResponse;
import com.dorlavan.entity.response.VipSettingsResponse;
import com.dorlavan.entity.response.WithDrawalData;
import com.dorlavan.entity.response.WithDrawalListData;
import com.dorlavan.entity.response.WxPayData;
import com.dorlavan.xunai.ui.adapter.TaskData;
import com.dorlavan.xunai.ui.floatview.bean.FloatViewData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface XBService {

    @FormUrlEncoded
    @POST("/user/login/phone")
    Observable<XBResponse<LoginData>> login(@FieldMap Map<String, Object> params);
    /**
     * Has the same form encoding and LoginData result as login, differing only in path, so the
     * caller chooses which credential keys go into the map.
     */
    @FormUrlEncoded
    @POST("/user/login/weixin")
    Observable<XBResponse<LoginData>> loginWechat(@FieldMap Map<String, Object> params);

    @POST("/user/login/quick")
    Observable<XBResponse<LoginData>> loginPhoneQuickPass(@Body() Map<String, Object> map);

    /**
     * Shares its path with getUploadFileInfo. This variant sends no query parameters, while the
     * other appends whatever entries the caller puts in its map.
     */
    @GET("/cos/get_upload_url")
    Observable<XBResponse<UploadData>> getUploadInfo();

    /**
     * Sends form fields but decodes into RealAuthInfoResponse, the same payload type that
     * getRealInfo reads later. Both the apply result and the status query can therefore be handled
     * by one model.
     */
    @FormUrlEncoded
    @POST("/user/realAuth/apply")
    Observable<XBResponse<RealAuthInfoResponse>> realAuth(@FieldMap Map<String, Object> params);

    /**
     * Decodes into RealAuthData although the call is unrelated to real-name auth. Many write calls
     * in this interface reuse that type as their payload.
     */
    @FormUrlEncoded
    @POST("/report/user")
    Observable<XBResponse<RealAuthData>> reportUser(@FieldMap Map<String, Object> params);

    /**
     * Mirrors unFollow exactly, with the same form encoding and FollowData result; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("/user/follow/add")
    Observable<XBResponse<FollowData>> follow(@FieldMap Map<String, Object> params);

    /**
     * Shares the form encoding and FollowData result of follow, so a caller can reuse one response
     * handler for both directions.
     */
    @FormUrlEncoded
    @POST("/user/follow/cancel")
    Observable<XBResponse<FollowData>> unFollow(@FieldMap Map<String, Object> params);

    @GET("/user/category/list")
    Observable<XBResponse<RecommandData>> categoryList(@QueryMap Map<String, Object> params);

    /**
     * Decodes into RecommandData. Seven methods in this interface use that payload type
     * (categoryList, starList, getRecommendStarList, recommandList, nearbyList, newList and
     * getVoucherList), so one parser can serve all of those lists.
     */
    @GET("/user/star/list")
    Observable<XBResponse<RecommandData>> starList(@QueryMap Map<String, Object> params);

    /**
     * The query map holds any paging or filter keys. Nothing here adds defaults, so a key the
     * server needs must come from the caller.
     */
    @GET("/user/recommend/newList")
    Observable<XBResponse<RecommandData>> getRecommendStarList(@QueryMap Map<String, Object> params);

    /**
     * Takes no parameters. Paired with updateGreetInfo and deleteGreetInfo further down, which
     * write and remove the data this call reads.
     */
    @GET("/star/greet/info")
    Observable<XBResponse<GreetInfoData>> getGreetInfo();

    /**
     * The reward result is decoded into RealAuthData, like most write calls here, rather than into
     * a task-specific type.
     */
    @FormUrlEncoded
    @POST("/user/task/getReward")
    Observable<XBResponse<RealAuthData>> performTask(@FieldMap Map<String, Object> params);

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path,
     * unlike the absolute paths elsewhere. With a base path of "/v1/", it resolves to
     * "/v1/user/task/list", whereas "/user/login/phone" drops the "/v1/" segment. Adding or
     * removing the slash changes the final URL whenever the base URL has a path.
     */
    @GET("user/task/list")
    Observable<XBResponse<TaskData>> getTaskList();

    @GET("/user/list")
    Observable<XBResponse<RecommandData>> recommandList(@QueryMap() Map<String, Object> map);

    /**
     * Returns the same RecommandData shape as recommandList. Any location keys the server expects
     * must already be in the map.
     */
    @GET("/user/distance/list")
    Observable<XBResponse<RecommandData>> nearbyList(@QueryMap() Map<String, Object> map);

    @GET("/user/newList")
    Observable<XBResponse<RecommandData>> newList(@QueryMap() Map<String, Object> map);

    /**
     * One of three relation lists decoded into RelationData, along with followList and
     * getFansList. They differ only in path.
     */
    @GET("/user/follow/list")
    Observable<XBResponse<RelationData>> getFollowList(@QueryMap Map<String, Object> params);

    /**
     * Form-encoded like login. The SendCodeData it returns is separate from the later login
     * request, which carries the code in its own map.
     */
    @FormUrlEncoded
    @POST("/phoneCode/send")
    Observable<XBResponse<SendCodeData>> sendCode(@FieldMap Map<String, Object> params);

    /**
     * Shares its path with getOtherUserInfo. This variant sends no query, and the other passes
     * caller-supplied query parameters to the same endpoint.
     */
    @GET("/user/get_info")
    Observable<XBResponse<UserInfoData>> getUserInfo();

    /**
     * Sends the changed profile fields as a form but decodes the reply into AnchorEntity, not
     * UserInfoData. Callers reading the result must use that type.
     */
    @FormUrlEncoded
    @POST("/user/update_with_info")
    Observable<XBResponse<AnchorEntity>> updateUserInfo(@FieldMap Map<String, Object> params);

    /**
     * Shares its path with getUploadInfo. The query map, for example a file-related key, is the
     * only difference in the request.
     */
    @GET("/cos/get_upload_url")
    Observable<XBResponse<UploadData>> getUploadFileInfo(@QueryMap() Map<String, Object> map);

    @POST("/user/info/remarks/update")
    Observable<XBResponse<RealAuthData>> updateUserRemarks(@Body() Map<String, Object> map);

    /**
     * Reads the account snapshot. The cash calls below operate on the same account, but this
     * interface does not order or link them.
     */
    @GET("/user/get_account")
    Observable<XBResponse<AccountData>> getAccount();

    /**
     * Submits a withdrawal as form fields. The result is only a RealAuthData acknowledgement, so
     * any new balance has to be fetched again, for example through getAccount.
     */
    @FormUrlEncoded
    @POST("/user/cash/apply")
    Observable<XBResponse<RealAuthData>> withDrawal(@FieldMap Map<String, Object> params);

    /**
     * Paged history of the applications sent through withDrawal, with paging keys supplied by the
     * caller in the query map.
     */
    @GET("/user/cash/list")
    Observable<XBResponse<WithDrawalListData>> getWithDrawalList(@QueryMap Map<String, Object> params);

    /**
     * Takes no parameters and returns WithDrawalData describing the cash options.
     */
    @GET("/user/cash/conf")
    Observable<XBResponse<WithDrawalData>> getCashConfig();

    /**
     * Decoded into RelationData like getFollowList and getFansList. Which relation comes back
     * depends only on the path.
     */
    @GET("/user/follow/star_list")
    Observable<XBResponse<RelationData>> followList(@QueryMap Map<String, Object> params);

    /**
     * Same request shape as followList, and again the path alone selects the relation list.
     */
    @GET("/user/follow/follower_list")
    Observable<XBResponse<RelationData>> getFansList(@QueryMap Map<String, Object> params);


    /**
     * Same path as getUserInfo with a query map added. The keys the caller puts in the map select
     * which user comes back.
     */
    @GET("/user/get_info")
    Observable<XBResponse<UserInfoData>> getOtherUserInfo(@QueryMap Map<String, Object> params);

    /**
     * First of three user rankings that decode into RankData. The live-room rankings
     * getLiveRoomTopConsume and getLiveRoomTopPoint reuse that type.
     */
    @GET("/user/top/point")
    Observable<XBResponse<RankData>> getTopPoint(@QueryMap Map<String, Object> params);
    /**
     * Same shape as getTopPoint; only the path differs.
     */
    @GET("/user/top/consume")
    Observable<XBResponse<RankData>> getTopConsume(@QueryMap Map<String, Object> params);
    /**
     * Also decodes into RankData, although the path is an intimacy ranking rather than a point or
     * consume ranking.
     */
    @GET("/user/top/intimacy")
    Observable<XBResponse<RankData>> getIntimacy(@QueryMap Map<String, Object> params);

    /**
     * Takes no parameters. The item data it returns can feed the order calls below, which receive
     * their choices through query maps.
     */
    @GET("/pay/recharge/get_item")
    Observable<XBResponse<RechargeItemData>> getRechargeItems();

    /**
     * Returns VipRechargeInfoResponse rather than RechargeItemData, so VIP items are parsed with a
     * different model.
     */
    @GET("/pay/recharge/vip_Item")
    Observable<XBResponse<VipRechargeInfoResponse>> getVipRechargeInfo();

    /**
     * Takes no parameters and returns CouponData.
     */
    @GET("/voucher/list")
    Observable<XBResponse<CouponData>> getCouponList();

    /**
     * Creates a payment order through a GET, so every order parameter is placed in the URL query
     * string and none goes in a body. The wechatApp paths decode into WxPayData, and the aliApp
     * paths decode into AliPayData.
     */
    @GET("/pay/wechatApp/pay")
    Observable<XBResponse<WxPayData>> getWXOrderInfo(@QueryMap() Map<String, Object> params);

    /**
     * Differs from getWXOrderInfo only by the "vip" path segment, with the same WxPayData result
     * type.
     */
    @GET("/pay/wechatApp/vip")
    Observable<XBResponse<WxPayData>> getVipWXOrderInfo(@QueryMap() Map<String, Object> params);

    /**
     * Same query-based order request as getWXOrderInfo but decoded into AliPayData.
     */
    @GET("/pay/aliApp/pay")
    Observable<XBResponse<AliPayData>> getAliOrderInfo(@QueryMap() Map<String, Object> params);

    /**
     * The VIP variant of getAliOrderInfo: same AliPayData result, different path.
     */
    @GET("/pay/aliApp/vip")
    Observable<XBResponse<AliPayData>> getVipAliOrderInfo(@QueryMap() Map<String, Object> params);

    /**
     * Takes no parameters. The TagData it returns lists the tags that addComment can refer to.
     */
    @GET("/user/comment/starTagList")
    Observable<XBResponse<TagData>> getStarTagList();

    /**
     * Posts a comment as form fields and receives CommentData.
     */
    @FormUrlEncoded
    @POST("/user/comment/add")
    Observable<XBResponse<CommentData>> addComment(@FieldMap() Map<String, Object> params);

    /**
     * Decodes into CommonListInfoModel, a list wrapper not used by any other method in this
     * interface.
     */
    @GET("/user/comment/starCommentList")
    Observable<XBResponse<CommonListInfoModel>> getCommentList(@QueryMap() Map<String, Object> params);

    /**
     * Takes no parameters and returns only RecentVisitCountData.
     */
    @GET("/user/visit/count")
    Observable<XBResponse<RecentVisitCountData>> getRecentVisitCount();

    /**
     * Uses the "v2" list path with paging keys in the query map.
     */
    @GET("/user/visit/list/v2")
    Observable<XBResponse<RecentVisitRecordListResponse>> getRecentVisitRecords(@QueryMap Map<String, Object> params);

    /**
     * Has no parameters, so Retrofit sends an empty request body with this POST.
     */
    @POST("/user/visit/read")
    Observable<XBResponse<RealAuthData>> readUserVisit();

    /**
     * 获取vip的各项设置
     * @return
     */
    @GET("/user/vip/settings/list")
    Observable<XBResponse<VipSettingsResponse>> getVipSettings();

    /**
     * 设置vip设置列表的一项设置
     * @param params
     * @return
     */
    @POST("/user/vip/settings/set")
    Observable<XBResponse<VipSettingsData>> setVipSettings(@Body Map<String, Object> params);


    // ----------------- video chat --------------------

    @GET("/room/calling")
    Observable<XBResponse<CallingRoomData>> getCallingRoom();

    /**
     * A GET that the caller repeats while a chat room is active. Each subscription sends one
     * request, so the interval is controlled entirely by the caller.
     */
    @GET("/room/heartbeat")
    Observable<XBResponse<RoomData>> heartbeatVideoChatRoom(@QueryMap Map<String, Object> params);

    /**
     * Decodes into RecordData from the room list path.
     */
    @GET("/room/get_list")
    Observable<XBResponse<RecordData>> getRecordData(@QueryMap Map<String, Object> params);

    /**
     * Starts the room lifecycle. This call and the four that follow post form fields and all
     * decode into RoomData, so one handler can read every lifecycle reply.
     */
    @FormUrlEncoded
    @POST("/room/create")
    Observable<XBResponse<RoomData>> createVideoChatRoom(@FieldMap Map<String, Object> params);

    /**
     * Uses the same form encoding and RoomData result as createVideoChatRoom. The map carries
     * whatever identifies the room.
     */
    @FormUrlEncoded
    @POST("/room/accept")
    Observable<XBResponse<RoomData>> acceptVideoChatRoom(@FieldMap Map<String, Object> params);

    /**
     * The refusing counterpart of acceptVideoChatRoom, with an identical request shape.
     */
    @FormUrlEncoded
    @POST("/room/refuse")
    Observable<XBResponse<RoomData>> refuseVideoChatRoom(@FieldMap Map<String, Object> params);

    /**
     * Closes a room with the same form-encoded shape and RoomData reply.
     */
    @FormUrlEncoded
    @POST("/room/close")
    Observable<XBResponse<RoomData>> closeVideoChatRoom(@FieldMap Map<String, Object> params);

    /**
     * Although named cancelVideoChatRoom, it posts to "/room/channel". Only the path distinguishes
     * it from closeVideoChatRoom.
     */
    @FormUrlEncoded
    @POST("/room/channel")
    Observable<XBResponse<RoomData>> cancelVideoChatRoom(@FieldMap Map<String, Object> params);

    /**
     * 获取用户的动态列表
     *
     * @param params
     * @return
     */
    @GET("/dynamic/list")
    Observable<XBResponse<DynamicListResponse>> getDynamicList(@QueryMap Map<String, Object> params);


    /**
     * 发布动态
     *
     * @param params
     * @return
     */
    @POST("/dynamic/create")
    Observable<XBResponse<RealAuthData>> createDynamic(@Body Map<String, Object> params);


    /**
     * 获取用户的动态详情
     *
     * @param params
     * @return
     */
    @GET("/dynamic/info")
    Observable<XBResponse<DynamicDetailInfoData>> getDynamicInfo(@QueryMap Map<String, Object> params);

    /**
     * 动态主页-推荐列表
     *
     * @param params
     * @return
     */
    @GET("/dynamic/list/recommend")
    Observable<XBResponse<DynamicListResponse>> getDynamicRecommendList(@QueryMap Map<String, Object> params);


    /**
     * 浏览动态
     *
     * @return
     */
    @POST("/dynamic/view")
    Observable<XBResponse<RealAuthData>> viewDynamic(@Body Map<String, Object> params);

    /**
     * 获取给他人充值的记录
     *
     * @return
     */
    @GET("/user/account/pointRechargeCoin/record")
    Observable<XBResponse<RechargeOtherRecordListData>> getRechargeOtherRecordList(@QueryMap Map<String, Object> params);

    /**
     * 给他人充值
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/user/account/pointRechargeCoin")
    Observable<XBResponse<RealAuthData>> rechargeOtherCoin(@FieldMap Map<String, Object> params);

    /**
     * 动态评论
     *
     * @return
     */
    @GET("/dynamic/commentList")
    Observable<XBResponse<DynamicCommentListResponse>> getDynamicCommentList(@QueryMap Map<String, Object> params);

    /**
     * 获取动态内的标签列表
     *
     * @return
     */
    @GET("/dynamic/labelList")
    Observable<XBResponse<DynamicLabelListData>> getDynamicLabelList();

    /**
     * 赠送主播礼物
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/gift/giving")
    Observable<XBResponse<SendGiftData>> sendGift(@FieldMap Map<String, Object> params);

    /**
     * 申请成为主播
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/user/star/apply")
    Observable<XBResponse<RealAuthData>> applyStar(@FieldMap Map<String, Object> params);

    /**
     * 获取全局配置
     *
     * @return
     */
    @GET("/config/app/global")
    Observable<XBResponse<ConfigData>> getGlobalConfig(@QueryMap Map<String, Object> params);

    /**
     * 从指定地址获取域名信息
     *
     * @return
     */
    @GET
    Observable<XBResponse<DomainData>> getDomain(@Url String url,@QueryMap Map<String, Object> params);

    /**
     * Has no parameters, so Retrofit sends an empty body with this POST.
     */
    @POST("/gift/send/sign")
    Observable<XBResponse<RealAuthData>> signSendGift();

    /**
     * 删除动态
     *
     * @param params
     * @return
     */
    @POST("/dynamic/delete")
    Observable<XBResponse<RealAuthData>> deleteDynamic(@Body Map<String, Object> params);


    /**
     * 邀请家族成员
     *
     * @param params
     * @return
     */
    @POST("/family/invite")
    Observable<XBResponse<RealAuthData>> inviteFamilyMember(@Body Map<String, Object> params);

    /**
     * 更新家族邀请
     *
     * @param params
     * @return
     */
    @POST("/family/invite/update")
    Observable<XBResponse<RealAuthData>> updateFamilyInvite(@Body Map<String, Object> params);

    /**
     * 点赞动态
     *
     * @param params
     * @return
     */
    @POST("/dynamic/favor")
    Observable<XBResponse<RealAuthData>> favorDynamic(@QueryMap Map<String, Object> params);


    /**
     * 评论动态
     *
     * @param params
     * @return
     */
    @POST("/dynamic/comment")
    Observable<XBResponse<RealAuthData>> commentDynamic(@QueryMap Map<String, Object> params);

    /**
     * 分享动态
     *
     * @param params
     * @return
     */
    @POST("/dynamic/share")
    Observable<XBResponse<RealAuthData>> shareDynamic(@QueryMap Map<String, Object> params);


    /**
     * 获取联系方式
     *
     * @return
     */
    @GET("/contact/info")
    Observable<XBResponse<ContactInfoData>> getContactInfo(@QueryMap Map<String, Object> params);

    /**
     * 积分兑换金币
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/user/account/pointExCoin")
    Observable<XBResponse<RealAuthData>> exchangeCoin(@FieldMap Map<String, Object> params);


    /**
     * 删除向他人打招呼的信息
     *
     * @return
     */
    @POST("/star/greet/delete")
    Observable<XBResponse<RealAuthData>> deleteGreetInfo();

    /**
     * 更新向他人打招呼的信息
     *
     * @return
     */
    @POST("/star/greet/update")
    Observable<XBResponse<RealAuthData>> updateGreetInfo(@Body Map<String, Object> params);

    /**
     * 向他人打招呼
     *
     * @param params
     * @return
     */
    @POST("/star/greet")
    Observable<XBResponse<RealAuthData>> greetUser(@Body Map<String, Object> params);

    /**
     * 添加浏览记录
     *
     * @param params
     * @return
     */
    @POST("/user/visit")
    Observable<XBResponse<RealAuthData>> visitUser(@QueryMap Map<String, Object> params);

    @POST("/user/visit/chat")
    Observable<XBResponse<RealAuthData>> visitUserChat(@QueryMap Map<String, Object> params);

    /**
     * Also puts its data in the query string with an empty body, and the reply is only a
     * RealAuthData acknowledgement.
     */
    @POST("/data/view/star/covers")
    Observable<XBResponse<RealAuthData>> reportViewCover(@QueryMap Map<String, Object> params);

    /**
     * 获取主播的扩展信息
     *
     * @return
     */
    @GET("/star/ex/info")
    Observable<XBResponse<UserInfoData>> getStarExInfo();

    /**
     * 更新主播的扩展信息
     *
     * @param params
     * @return
     */
    @POST("/star/ex/info/update")
    Observable<XBResponse<RealAuthData>> updateStarExInfo(@Body Map<String, Object> params);

    /**
     * 申请用户注销
     *
     * @return
     */
    @POST("/user/account/logoff")
    Observable<XBResponse<LogoffInfoResponse>> requestLogOff();

    /**
     * 注销页面，获取要求注销的内容列表
     *
     * @return
     */
    @GET("/user/account/logoff/info")
    Observable<XBResponse<LogoffInfoResponse>> getLogoffInfo();


    /**
     * 获取礼物列表
     *
     * @param params
     * @return
     */
    @GET("/gift/list")
    Observable<XBResponse<GiftData>> getGiftList(@QueryMap Map<String, Object> params);

    /**
     * 获取首页浮层内容
     *
     * @return
     */
    @GET("/system/notice/floatingScreen")
    Observable<XBResponse<FloatViewData>> getFloatViewList(@QueryMap Map<String, Object> params);

    /**
     * 获取首页轮播
     *
     * @return
     */
    @GET("/config/banner/list")
    Observable<XBResponse<BannerData>> getBanner();

    /**
     * 获取邀请记录
     *
     * @return
     */
    @GET("/user/invite/list")
    Observable<XBResponse<InviteData>> getInviteList(@QueryMap Map<String, Object> params);

    /**
     * 获取日志任务列表
     *
     * @return
     */
    @GET("/log/task/list")
    Observable<XBResponse<List<LogTask>>> getLogTaskList();

    /**
     * 上传日志任务
     *
     * @param params
     * @return
     */
    @POST("/log/upload")
    Observable<XBResponse<RealAuthData>> uploadLogTask(@Body() Map<String, Object> params);

    /**
     * Paged live-room list decoded into MultiRoomListData, the same type getRecommendLiveRoomList
     * returns.
     */
    @GET("/live/room/list")
    Observable<XBResponse<MultiRoomListData>> getLiveRoomList(@QueryMap Map<String, Object> params);

    /**
     * Same result type as getLiveRoomList, from the recommendation path.
     */
    @GET("/live/room/recommend/list")
    Observable<XBResponse<MultiRoomListData>> getRecommendLiveRoomList(@QueryMap Map<String, Object> params);

    /**
     * Entering returns the full MultiRoomInfo, the same type that exitLiveRoom and getLiveRoomInfo
     * return.
     */
    @POST("/live/room/enter")
    Observable<XBResponse<MultiRoomInfo>> enterLiveRoom(@QueryMap Map<String, Object> params);

    /**
     * Exit also decodes into MultiRoomInfo, so a caller can refresh room state from this reply.
     */
    @POST("/live/room/exit")
    Observable<XBResponse<MultiRoomInfo>> exitLiveRoom(@QueryMap Map<String, Object> params);

    /**
     * Reads room state with a GET. Compared with enterLiveRoom and exitLiveRoom, it only reads.
     */
    @GET("/live/room/info")
    Observable<XBResponse<MultiRoomInfo>> getLiveRoomInfo(@QueryMap Map<String, Object> params);

    /**
     * Starting a PK returns MultiRoomInfo, so the reply carries the updated room rather than an
     * acknowledgement.
     */
    @POST("/live/room/pk/start")
    Observable<XBResponse<MultiRoomInfo>> startLiveRoomPk(@QueryMap Map<String, Object> params);

    /**
     * A live-room ranking decoded into RankData, like the user rankings getTopPoint and
     * getTopConsume.
     */
    @GET("/live/room/top/consume")
    Observable<XBResponse<RankData>> getLiveRoomTopConsume(@QueryMap Map<String, Object> params);

    /**
     * Same RankData shape as getLiveRoomTopConsume.
     */
    @GET("/live/room/top/point")
    Observable<XBResponse<RankData>> getLiveRoomTopPoint(@QueryMap Map<String, Object> params);

    /**
     * The user to bring up is named in the query map, and the reply is only RealAuthData.
     */
    @POST("/live/room/bringUp")
    Observable<XBResponse<RealAuthData>> bringUpLiveRoomUser(@QueryMap Map<String, Object> params);

    /**
     * The counterpart of bringUpLiveRoomUser, with the same query-string request and
     * acknowledgement.
     */
    @POST("/live/room/bringDown")
    Observable<XBResponse<RealAuthData>> bringDownLiveRoomUser(@QueryMap Map<String, Object> params);

    /**
     * 踢下麦
     */
    @POST("/live/room/tickoff")
    Observable<XBResponse<RealAuthData>> tickoffLiveRoomUser(@QueryMap Map<String, Object> params);


    /**
     * Decoded into AnchorListData, the same type as getLiveRoomAnchors.
     */
    @GET("/live/room/member/list")
    Observable<XBResponse<AnchorListData>> getLiveRoomUsers(@QueryMap Map<String, Object> params);

    /**
     * Same type as getLiveRoomUsers; only the path differs.
     */
    @GET("/live/room/anchor/list")
    Observable<XBResponse<AnchorListData>> getLiveRoomAnchors(@QueryMap Map<String, Object> params);

    /**
     * Decodes into MultiRoomLinkData, shared with linkLiveRoom, muteLiveRoom and unlinkLiveRoom.
     */
    @POST("/live/room/host/enable")
    Observable<XBResponse<MultiRoomLinkData>> enableLiveRoomHost(@QueryMap Map<String, Object> params);

    /**
     * Paged records for the host role, decoded into HostRecordListData.
     */
    @GET("/live/room/host/record/list")
    Observable<XBResponse<HostRecordListData>> getLiveRoomHostRecords(@QueryMap Map<String, Object> params);

    /**
     * Link state comes back as MultiRoomLinkData.
     */
    @POST("/live/room/link")
    Observable<XBResponse<MultiRoomLinkData>> linkLiveRoom(@QueryMap Map<String, Object> params);

    /**
     * Muting also returns MultiRoomLinkData, so link and mute state share one model.
     */
    @POST("/live/room/mute")
    Observable<XBResponse<MultiRoomLinkData>> muteLiveRoom(@QueryMap Map<String, Object> params);

    /**
     * Closes what linkLiveRoom opened, with the same result type.
     */
    @POST("/live/room/unlink")
    Observable<XBResponse<MultiRoomLinkData>> unlinkLiveRoom(@QueryMap Map<String, Object> params);

    /**
     * Sends a text message to a live room. The near-identical sendRoomTextMsg targets the "/room"
     * paths used by the video chat calls.
     */
    @POST("/live/room/sendTextMsg")
    Observable<XBResponse<RealAuthData>> sendLiveRoomTextMsg(@QueryMap Map<String, Object> params);

    /**
     * Message parameters travel in the query string, so URL length limits apply to the text.
     */
    @POST("/room/sendRoomTextMsg")
    Observable<XBResponse<RealAuthData>> sendRoomTextMsg(@QueryMap Map<String, Object> params);

    /**
     * Retrofit reads the full generic return type, ArrayList<ShareUrlData>, from the method
     * signature, so the converter receives the element type and builds a typed list.
     */
    @GET("/share/url/cache")
    Observable<XBResponse<ArrayList<ShareUrlData>>> getShareUrl();

    /**
     * A bodyless POST returning the same list type as getShareUrl.
     */
    @POST("/share/url/refresh")
    Observable<XBResponse<ArrayList<ShareUrlData>>> refreshShareUrl();

    /**
     * Sends the click data as a converter-serialized body.
     */
    @POST("/ad/click")
    Observable<XBResponse<RealAuthData>> clickDynamicAd(@Body() Map<String, Object> params);

    /**
     * 红包相关接口
     */

    @GET("/redpacket/list")
    Observable<XBResponse<RedPacketListData>> getRedPacketList(@QueryMap Map<String, Object> params);

    /**
     * The "mine" variant of getRedPacketList, with the same RedPacketListData result.
     */
    @GET("/redpacket/list/mine")
    Observable<XBResponse<RedPacketListData>> getMyRedPacketList(@QueryMap Map<String, Object> params);

    /**
     * Sends the packet settings as a serialized body and receives only an acknowledgement.
     */
    @POST("/redpacket/create")
    Observable<XBResponse<RealAuthData>> publishRedPacket(@Body() Map<String, Object> params);

    /**
     * Returns a single RedPacketData for a room. getLiveRoomRedPacketList returns the list form.
     */
    @GET("/redpacket/room")
    Observable<XBResponse<RedPacketData>> getLiveRoomRedPacket(@QueryMap Map<String, Object> params);

    /**
     * Same RedPacketListData type as the general red packet lists.
     */
    @GET("/redpacket/room/list")
    Observable<XBResponse<RedPacketListData>> getLiveRoomRedPacketList(@QueryMap Map<String, Object> params);

    /**
     * Sends the grab request as a serialized body and decodes the outcome into
     * RedPacketRecordData.
     */
    @POST("/redpacket/grab")
    Observable<XBResponse<RedPacketRecordData>> grabRedPacket(@Body() Map<String, Object> params);

    /**
     * Paged records decoded into RedPacketRecordListData.
     */
    @GET("/redpacket/record/list")
    Observable<XBResponse<RedPacketRecordListData>> getRedPacketRecordList(@QueryMap Map<String, Object> params);

    /**
     * Returns the same RedPacketData type as getLiveRoomRedPacket.
     */
    @GET("/redpacket/info")
    Observable<XBResponse<RedPacketData>> getRedPacketInfo(@QueryMap Map<String, Object> params);

    /**
     * 砸蛋相关接口
     */

    @POST("/luck/draw")
    Observable<XBResponse<SmashEggResultResponse>> smashEgg(@QueryMap Map<String, Object> params);

    /**
     * Takes no parameters and returns SmashEggConfig.
     */
    @GET("/luck/draw/config")
    Observable<XBResponse<SmashEggConfig>> getSmashEggConfig();

    /**
     * The path spells "lotting", and the method name follows it.
     */
    @GET("/luck/draw/lotting/status")
    Observable<XBResponse<SmashEggLootingData>> getSmashEggLottingStatus();

    /**
     * Shares SmashEggRecordListResponse with getMySmashEggRecords; only the path differs.
     */
    @GET("/luck/draw/record/list")
    Observable<XBResponse<SmashEggRecordListResponse>> getSmashEggRecords(@QueryMap Map<String, Object> params);

    /**
     * The per-user path variant of getSmashEggRecords.
     */
    @GET("/luck/draw/user/record/list")
    Observable<XBResponse<SmashEggRecordListResponse>> getMySmashEggRecords(@QueryMap Map<String, Object> params);

    /**
     * The payload is a bare List<LocationModelData> rather than a wrapper object.
     */
    @GET("/location/cities")
    Observable<XBResponse<List<LocationModelData>>> getLocationCities();

    /**
     * Takes no parameters and returns AnchorWeekRankData.
     */
    @GET("/star/rank/info")
    Observable<XBResponse<AnchorWeekRankData>> getAnchorRankInfo();


    /**
     * Returns a list of ServiceInfoData, while modifyServicePrice returns a single item of that
     * type.
     */
    @GET("/star/service/list")
    Observable<XBResponse<List<ServiceInfoData>>> getServiceInfoList();

    /**
     * The new price travels in the query string, and the reply is the updated ServiceInfoData.
     */
    @POST("/star/service/price/modify")
    Observable<XBResponse<ServiceInfoData>> modifyServicePrice(@QueryMap Map<String, Object> params);

    /**
     * 获取礼物金额排行
     */
    @GET("/gift/amountRank")
    Observable<XBResponse<GiftRankResponse>> getGiftRank(@QueryMap Map<String, Object> params);

    /**
     * 多人房间发礼物
     */
    @POST("/gift/giving")
    Observable<XBResponse<SendGiftData>> sendMultiRoomGift(@Body() Map<String, Object> params);

    /**
     * Decoded into RecommandData like the user lists, despite the voucher path.
     */
    @GET("/user/voucherList")
    Observable<XBResponse<RecommandData>> getVoucherList(@QueryMap Map<String, Object> params);

    /**
     * Shares GiftRankResponse with getGiftRank but uses a separate list path.
     */
    @GET("/gift/amount/rank/list")
    Observable<XBResponse<GiftRankResponse>> getGiftRankList(@QueryMap Map<String, Object> params);

    /**
     * Takes no parameters and returns ShareEconomyData.
     */
    @GET("/share/economy/list")
    Observable<XBResponse<ShareEconomyData>> getShareEconomy();

    /**
     * A bodyless POST that returns only an acknowledgement.
     */
    @POST("/share/economy/sign")
    Observable<XBResponse<RealAuthData>> signShareEconomy();

    /**
     * The function to check is named in the query map.
     */
    @GET("/user/vip/func/check")
    Observable<XBResponse<CheckVipFuncResponse>> checkVipFunc(@QueryMap Map<String, Object> params);

    /**
     * Takes no parameters and returns UserLevelInfo.
     */
    @GET("/user/info/level")
    Observable<XBResponse<UserLevelInfo>> getUserLevelInfo();


    /**
     * Decodes into SendGiftData, the same type that sendGift and sendMultiRoomGift return.
     */
    @POST("/gift/voucher/exchange")
    Observable<XBResponse<SendGiftData>> exchangeVoucherGifts(@Body() Map<String, Object> params);

    /**
     * 获取支付宝验证结果
     *
     * @return
     */
    @GET("/alipay/certify/query")
    Observable<XBResponse<AlipayCertifyResultResponse>> getAlipayCertifyResult();

    /**
     * 获取支付宝验证的url
     *
     * @return
     */
    @POST("/alipay/certify")
    Observable<XBResponse<AlipayCertifyUrlResponse>> getAlipayCertifyUrl(@QueryMap Map<String, Object> params);

    /**
     * 获取主播设置的信息
     *
     * @return
     */
    @GET("/star/settings")
    Observable<XBResponse<AnchorSettingsData>> getAnchorSettings();


    /**
     * 获取用户自己的VIP私聊信息
     *
     * @return
     */
    @GET("/user/vip/private/info")
    Observable<XBResponse<VipPrivateInfoResponse>> getVipPrivateInfo(@QueryMap Map<String, Object> params);

    /**
     * 获取多个用户的信息
     *
     * @param params
     * @return
     */
    @GET("/user/infos")
    Observable<XBResponse<UserInfosData>> getMultiUserInfo(@QueryMap Map<String, Object> params);

    /**
     * 获取实名认证信息
     *
     * @return
     */
    @GET("/user/realAuth/info")
    Observable<XBResponse<RealAuthInfoResponse>> getRealInfo();

    /**
     * 设置免打扰开关
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/user/status/dontDisturbSwitch")
    Observable<XBResponse<StatusInfoData>> setWorkStatus(@FieldMap Map<String, Object> params);

    /**
     * 用户拉黑列表
     *
     * @param params
     * @return
     */
    @GET("/user/block/list")
    Observable<XBResponse<UserBlockListResponse>> getUserBlockList(@QueryMap Map<String, Object> params);


    /**
     * 获取房间点歌列表
     *
     * @param params
     * @return
     */
    @GET("/ktv/song/order/list")
    Observable<XBResponse<OrderSongListResponse>> getRoomOrderSongList(@QueryMap Map<String, Object> params);

    /**
     * prestart点歌
     *
     * @param params
     * @return
     */
    @POST("/ktv/song/prestart")
    Observable<XBResponse<RealAuthData>> prestartOrderSong(@Body Map<String, Object> params);

    /**
     * 点歌
     *
     * @param params
     * @return
     */
    @POST("/ktv/song/order")
    Observable<XBResponse<OrderSongResponse>> orderSong(@Body Map<String, Object> params);

    /**
     * 置顶歌曲
     *
     * @param params
     * @return
     */
    @POST("/ktv/song/top")
    Observable<XBResponse<RealAuthData>> topOrderSong(@Body Map<String, Object> params);

    /**
     * 开始演唱
     *
     * @param params
     * @return
     */
    @POST("/ktv/song/start")
    Observable<XBResponse<RealAuthData>> startOrderSong(@Body Map<String, Object> params);

    /**
     * 停止演唱
     *
     * @param params
     * @return
     */
    @POST("/ktv/song/stop")
    Observable<XBResponse<RealAuthData>> stopOrderSong(@Body Map<String, Object> params);

    /**
     * 获取点歌记录
     *
     * @param params
     * @return
     */
    @GET("/ktv/song/order/record/list")
    Observable<XBResponse<OrderSongRecordListResponse>> getRoomOrderSongRecordList(@QueryMap Map<String, Object> params);


    /**
     * 支付联系方式
     *
     * @param params
     * @return
     */
    @POST("/contact/info/pay")
    Observable<XBResponse<ContactInfoPayData>> payContactInfo(@QueryMap Map<String, Object> params);

    /**
     * 杉德支付下单，返回支付信息
     */
    @POST("/pay/sandpay/pay")
    Observable<XBResponse<SandPayOrderResponse>> sandPayInApp(@Body Map<String, Object> params);

    /**
     * 家族成员基础信息列表
     *
     * @param params
     * @return
     */
    @GET("/family/star/list")
    Observable<XBResponse<FamilyStarListResponse>> getFamilyStarList(@QueryMap Map<String, Object> params);

    /**
     * Reads the room's current song as KTVOrderSongData, a single item instead of a list.
     */
    @GET("/ktv/song/current")
    Observable<XBResponse<KTVOrderSongData>> getCurrentOrderSongByRoom(@QueryMap Map<String, Object> params);


    /**
     * Paged action list with caller-supplied query keys.
     */
    @GET("/user/action/list")
    Observable<XBResponse<UserActionListResponse>> getUserActionList(@QueryMap Map<String, Object> params);


    /**
     * 行为检查
     *
     * @param params
     * @return
     */
    @POST("/action/check")
    Observable<XBResponse<RealAuthData>> guardCheck(@Body Map<String, Object> params);

    /**
     * 亲密度
     *
     * @param params
     * @return
     */
    @GET("/user/intimacy/info")
    Observable<XBResponse<IntimacyInfoResponse>> getChatIntimacyInfo(@QueryMap Map<String, Object> params);


    // ----------------- KTV --------------------
    /**
     * KTV热门歌曲榜单
     *
     * @return
     */
    @GET("/ktv/top/songs")
    Observable<XBResponse<KTVSongTopListResponse>> getKTVSongCategoryList();


    /**
     * 搜索用户
     *
     * @return
     */
    @GET("/user/search")
    Observable<XBResponse<SearchData>> searchUser(@QueryMap Map<String, Object> params);

    /**
     * 更新TLS SIG
     *
     * @return
     */
    @GET("/user/login/tls/sig/update")
    Observable<XBResponse<AnchorEntity>> updateTlsUserSig();

}
