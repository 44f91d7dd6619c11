/*
 * Declares the app's HTTP API as a Retrofit service interface: a Retrofit instance generates a
 * proxy, and each method call turns its arguments into one request against that instance's base
 * URL. Two calling styles sit side by side. Call<ResponseBody> methods hand back the raw body for
 * the caller to execute or enqueue and then parse. Observable methods, served through an RxJava 2
 * call adapter, deliver a CommonResonseBean wrapper already converted to a bean type. Many server
 * paths are reached by several methods that differ only in return style or target bean, so a path
 * or response change on the server touches every such method.
 */
package com.eltevik.ddfm.nets;

import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.activities.gifts.GiftsListBean;
import com.eltevik.ddfm.activities.score.GradeBean;
import com.eltevik.ddfm.activities.score.ScoreBillBean;
import com.eltevik.ddfm.activities.score.SignDetailBean;
import com.eltevik.ddfm.activities.score.TaskBridgeBean;
import com.eltevik.ddfm.activities.subject.beans.ZhuanTiBean;
import com.eltevik.ddfm.activities.subject.beans.ZhuanTiModuleBean;
import com.eltevik.ddfm.activities.user_home_page.CommunityBean;
import com.eltevik.ddfm.bean.ADBean;
import com.eltevik.ddfm.bean.ActivityWorkEntity;
import com.eltevik.ddfm.bean.AlbumCataGory;
import com.eltevik.ddfm.bean.AlbumDetailBean;
import com.eltevik.ddfm.bean.AlbumTypeBean;
import com.eltevik.ddfm.bean.AodianyunBean;
import com.eltevik.ddfm.bean.AuthBean;
import com.eltevik.ddfm.bean.BadgeBean;
import com.eltevik.ddfm.bean.BlackPerson;
import com.eltevik.ddfm.bean.CheckPhoneBean;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.CommentListBean;
import com.eltevik.ddfm.bean.CommonTopicBean;
import com.eltevik.ddfm.bean.CommunityBridgeBean;
import com.eltevik.ddfm.bean.CommunityDetailBridgeBean;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.FeedBackBean;
import com.eltevik.ddfm.bean.FeedbackInfoBean;
import com.eltevik.ddfm.bean.GetListenTimeBean;
import com.eltevik.ddfm.bean.HostBean;
import com.eltevik.ddfm.bean.HotCommunityBean;
import com.eltevik.ddfm.bean.HotSearchEntity;
import com.eltevik.ddfm.bean.KeyWordSearchEntity;
import com.eltevik.ddfm.bean.LiveBean;
import com.eltevik.ddfm.bean.LiveBridgeBean;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.LuckyBagBean;
import com.eltevik.ddfm.bean.LuckyBagGrabResultBean;
import com.eltevik.ddfm.bean.MessageCenterBean;
import com.eltevik.ddfm.bean.NotificationBean;
import com.eltevik.ddfm.bean.PointStatusBean;
import com.eltevik.ddfm.bean.PostResultBean;
import com.eltevik.ddfm.bean.QiNiuTokenEntity;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.bean.RecommendEntity;
import com.eltevik.ddfm.bean.ShareBean;
import com.eltevik.ddfm.bean.SignInfoEntity;
import com.eltevik.ddfm.bean.SmsResponseBean;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.SoundBookBean;
import com.eltevik.ddfm.bean.SubjectBean;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.bean.TopicSearch;
import com.eltevik.ddfm.bean.UpdateBean;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.bean.UserInfoDataEntity;
import com.eltevik.ddfm.bean.VideoInfoBean;
import com.eltevik.ddfm.bean.WelcomeIconBean;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.bean.WonderfulListEntity;
import com.eltevik.ddfm.bean.WorkInfoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface PansoftRetrofitInterface {
    /**
     * 获取用户信息
     *
     * @param client client version header
     * @return call
     */
    @GET("public/v1/get-user-info")
    Call<ResponseBody> queryUserInfo(@Header("Dingdong-version") String client);

    /**
     * 获取用户信息
     */
    @GET("public/v1/get-user-info")
    Observable<CommonResonseBean<UserInfoDataEntity>> getUserInfo();

    /**
     * 新闻电台首页
     */
    @GET("public/v1/radiostation-firstpage")
    Observable<CommonResonseBean<List<RadioEntity.DataBean>>> queryRadioStation();

    /**
     * 新闻电台首页
     */
    @GET("public/v1/radiostation-firstpage")
    Observable<CommonResonseBean<List<RadioEntity.DataBean>>> getRadioData();

    /**
     * 新闻电台首页
     *
     * @return call
     */
    @GET("public/v1/radiostation-firstpage")
    Call<ResponseBody> QueryRadioStation();


    /**
     * 获取腾讯推 usersig
     *
     * @param queryParam queryParam
     * @return call
     */
    @GET("public/v1/get-tecent-usersig-new")
    Call<ResponseBody> getTecentSigNew(@QueryMap Map<String, String> queryParam);



    /**
     * 排行榜 电台列表查询
     *
     * @return call
     */
    @GET("public/v1/all-medias")
    Call<ResponseBody> QueryRadioMedia();

    /**
     * 获取单条节目的信息
     *
     * @param queryParam queryParam
     * @return call
     */
    @GET("public/v1/program-info")
    Call<ResponseBody> queryProgramInfo(@QueryMap Map<String, String> queryParam);

    /**
     * 获取声音信息
     *
     * @param queryParam queryParam
     * @return call
     */
    @GET("public/v1/sound")
    Call<ResponseBody> querySoundInfo(@QueryMap Map<String, String> queryParam);

    /**
     * 根据电台的id查询该电台下面的节目接口
     *
     * @param queryParam queryParam
     * @return call
     */
    @GET("public/v1/oneday-programs")
    Call<ResponseBody> QueryPrograms(@QueryMap Map<String, String> queryParam);

    /**
     * 获取主播的信息列表
     *
     * @param queryParam queryParam
     * @return call
     */
    @GET("public/v1/host-list")
    Call<ResponseBody> QueryHostList(@QueryMap Map<String, String> queryParam);

    /**
     * 获取栏目的节目列表
     *
     * @param queryParam queryParam
     * @return call
     */
    @GET("public/v1/column-programs")
    Call<ResponseBody> QueryReviewList(@QueryMap Map<String, String> queryParam);

    /**
     * 获取点赞用户列表
     *
     * @param queryParam queryParam
     * @return call
     */
    @GET("public/v1/like-user-list")
    Call<ResponseBody> QueryLikeList(@QueryMap Map<String, String> queryParam);

    /**
     * 获取节目直播话题
     *
     * @param queryParam queryParam
     * @return call
     */
    @GET("public/v1/program-live-topic")
    Call<ResponseBody> QueryLiveTopic(@QueryMap Map<String, String> queryParam);

    /**
     * 举报接口信息
     *
     * @param queryParam queryParam
     * @return call
     */
    @GET("v1/get-report-info")
    Call<ResponseBody> QueryReportInfo(@QueryMap Map<String, String> queryParam);

    /**
     * 获取栏目信息
     *
     * @param queryParam queryParam
     * @return call
     */
    @GET("public/v1/column-info")
    Call<ResponseBody> QueryColumnInfo(@QueryMap Map<String, String> queryParam);

    /**
     * 获取栏目的话题
     *
     * @param queryParam queryParam
     * @return call
     */
    @GET("public/v1/column-topics")
    Call<ResponseBody> QueryColumnTopic(@QueryMap Map<String, String> queryParam);

    /**
     * 获取电台首页信息
     *
     * @param queryParam queryParam
     * @return call
     */
    @GET("public/v1/media-firstpage")
    Call<ResponseBody> QueryMediaInfo(@QueryMap Map<String, String> queryParam);

    /**
     * 登陆接口
     *
     * @param queryParam queryParam
     * @return call
     */
    @POST("authentication/login")
    Call<ResponseBody> basicLogin(@QueryMap Map<String, String> queryParam);

    /**
     * 短信验证码登陆接口
     *
     * @param queryParam queryParam
     * @return call
     */
    @POST("authentication/mobile")
    Call<ResponseBody> smsCodeLogin(@QueryMap Map<String, String> queryParam);


    /**
     * 获取短信code
     *
     * @param queryParam queryParam
     * @return call
     */
    @Deprecated
    @POST("authentication/smscode")
    Call<ResponseBody> sendSmsCode(@QueryMap Map<String, String> queryParam);

    /**
     * 获取绑定的QQ账号信息值
     * <p/>
     *
     * @param accesstoken 请求参数
     * @param unionid 查询参数
     * @return call call
     */
    @GET("oauth2.0/me")
    Call<JSONObject> getQQUid(@Query("access_token") String accesstoken, @Query("unionid") String unionid, @Query("fmt") String json);

    /**
     * 获取绑定的微信账号信息值
     * <p/>
     *
     * @param access_token 请求参数
     * @param openid 查询参数
     * @return call call
     */
    @GET("sns/userinfo")
    Call<JSONObject> getWeChatUid(@Query("access_token") String access_token, @Query("openid") String openid);

    /**
     * 获取tecentsig
     *
     * @param queryParam queryParam
     * @return response body call
     */
    @GET("public/v1/get-tecent-usersig")
    Call<ResponseBody> getTecentSig(@QueryMap Map<String, String> queryParam);

    /**
     * 获取直播
     *
     * @param queryParam queryParam
     * @return response body call
     */
    @GET("public/v1/get-live")
    Call<ResponseBody> getLive1(@QueryMap Map<String, String> queryParam);

    @POST("MobileServlet")
    Call<ResponseBody> CommonService(@QueryMap Map<String, String> queryParam);

    /**
     * 获取启动页
     *
     * @param queryParam queryParam
     * @return call
     */
    @GET("public/v1/get-start-pages")
    Call<ResponseBody> GetWelcomeIcon(@QueryMap Map<String, String> queryParam);

    /**
     * 加入黑名单
     *
     * @param queryParam queryParam
     * @return call call
     */
    @POST("v1/add-black")
    Call<ResponseBody> addBlackUser(@QueryMap Map<String, String> queryParam);

    /**
     * 删除黑名单
     *
     * @param queryParam queryParam
     * @return call call
     */
    @POST("v1/del-black")
    Call<ResponseBody> delBlackUser(@QueryMap Map<String, String> queryParam);

    /**
     * 刷新token
     *
     * @return response body call
     */
    @POST("oauth/token")
    Call<ResponseBody> refreshAccessToken(@Query("grant_type") String grantType, @Query("client_id") String clientId,
            @Query("refresh_token") String refreshToken, @Query("scope") String scope);


    /**
     * 绑定直播
     *
     * @param queryParam queryParam
     * @return response body call
     */
    @POST("v1/live-topic")
    Call<ResponseBody> bindLiveTopic(@QueryMap Map<String, String> queryParam);

    /**
     * 置顶话题
     *
     * @param queryParam queryParam
     * @return response body call
     */
    @POST("v1/top-topic")
    Call<ResponseBody> setTopTopic(@QueryMap Map<String, String> queryParam);

    /**
     * 取消置顶话题
     *
     * @param queryParam queryParam
     * @return response body call
     */
    @POST("v1/un-top-topic")
    Call<ResponseBody> cancelTopTopic(@QueryMap Map<String, String> queryParam);

    /**
     * 取消绑定直播
     *
     * @param queryParam queryParam
     * @return response body call
     */
    @POST("v1/un-live-topic")
    Call<ResponseBody> cancelLiveTopic(@QueryMap Map<String, String> queryParam);

    /**
     * 用户签到
     * @return response body call
     */
    @POST("v1/sign")
    Observable<CommonResonseBean<SignDetailBean>> sign(@Query("userid") String userId);


    /**
     * 获取七牛token
     *
     * @param queryParam queryParam
     * @return response body call
     */
    @GET("v1/get-qiniu-token")
    Call<ResponseBody> queryQiniuToken(@QueryMap Map<String, String> queryParam);

    /**
     * 获取话题详情
     *
     * @param queryParam queryParam
     * @return call call
     */
    @GET("public/v1/topic")
    Call<ResponseBody> queryTopicDetail(@QueryMap Map<String, String> queryParam);

    /**
     * 获取其他用户信息
     *
     * @param queryParam queryParam
     * @return response body call
     */
    @GET("public/v1/get-other-user-info")
    Call<ResponseBody> queryOtherUserInfo(@QueryMap Map<String, String> queryParam);

    /**
     * 点赞
     *
     * @param queryParam queryParam
     * @return response body call
     */
    @POST("v1/praise")
    Call<ResponseBody> updatePraise(@QueryMap Map<String, String> queryParam);

    /**
     * 取消点赞
     *
     * @param queryParam queryParam
     * @return response body call
     */
    @POST("v1/unpraise")
    Call<ResponseBody> updateUnPraise(@QueryMap Map<String, String> queryParam);

    /**
     * 喜欢
     *
     * @param queryParam queryParam
     * @return response body call
     */
    @POST("v1/like")
    Call<ResponseBody> updateLike(@QueryMap Map<String, String> queryParam);

    /**
     * 不喜欢
     *
     * @param queryParam queryParam
     * @return response body call
     */
    @POST("v1/unlike")
    Call<ResponseBody> updateUnLike(@QueryMap Map<String, String> queryParam);

    /**
     * 删除评论
     *
     * @param queryParam queryParam
     * @return response body call
     */
    @POST("v1/comment/del")
    Call<ResponseBody> delComment(@QueryMap Map<String, String> queryParam);

    /**
     * 删除评论
     *
     * @param queryParam queryParam
     * @return com.eltevik.ddfm.bean.response call
     */
    @POST("v1/comment/del")
    Observable<CommonResonseBean> delComments(@QueryMap Map<String, String> queryParam);

    /**
     * 删除话题
     *
     * @param queryParam queryParam
     * @return response body call
     */
    @POST("v1/topic/del")
    Call<ResponseBody> delTopic(@QueryMap Map<String, String> queryParam);

    /**
     * 删除话题
     */
    @POST("v1/topic/del")
    Observable<CommonResonseBean> deleteTopic(@Query("userid") String userId, @Query("topicid") String topicId);

    /**
     * 关闭话题评论
     *
     * @param queryParam queryParam
     * @return response body call
     */
    @POST("v1/comment-off-topic")
    Call<ResponseBody> closeTopicComment(@QueryMap Map<String, String> queryParam);

    /**
     * 打开话题评论
     *
     * @param queryParam queryParam
     * @return call call
     */
    @POST("v1/comment-on-topic")
    Call<ResponseBody> openTopicComment(@QueryMap Map<String, String> queryParam);

    /**
     * 绑定账号
     *
     * @param queryParam queryParam
     * @return call call
     */
    @POST("v1/bind-account")
    Call<ResponseBody> bindPhone(@QueryMap Map<String, String> queryParam);

    /**
     * 上报打点信息
     *
     * @param queryParam queryParam
     * @return call call
     */
    @Deprecated
    @POST("v1/report-record")
    Call<ResponseBody> ReportInfo(@QueryMap Map<String, String> queryParam);

    /**
     * 收藏话题
     *
     * @param queryParam queryParam
     * @return call call
     */
    @POST("public/v1/collect")
    Call<ResponseBody> updateCollect(@QueryMap Map<String, String> queryParam);

    /**
     * 写评论
     *
     * @param queryParam queryParam
     * @return call call
     */
    @POST("v1/comment")
    Call<ResponseBody> releaseComment(@Body RequestBody body, @QueryMap Map<String, String> queryParam);

    /**
     * 取消收藏话题
     *
     * @param queryParam queryParam
     * @return call call
     */
    @POST("public/v1/uncollect")
    Call<ResponseBody> updateUnCollect(@QueryMap Map<String, String> queryParam);

    /**
     * 获取评论列表
     *
     * @return call call
     */
    @GET("public/v1/obj-comments")
    Observable<CommonResonseBean<List<TopicCommentEntity>>> queryComment1(@Query("userid") String userId, @Query("objid") String objId, @Query("objtype") int objType,
            @Query("querytype") int queryType, @Query("popularity") String popularity, @Query("checktimestamp") String checkTimestamp);


    /**
     * 获取二级评论列表
     *
     * @param queryParam queryParam
     * @return call call
     */
    @GET("public/v1/child-comments")
    Call<ResponseBody> queryChildComment(@QueryMap Map<String, String> queryParam);


    /**
     * 检测升级信息
     *
     * @return call call
     */
    @GET("public/v1/get-app-version-info")
    Observable<CommonResonseBean<UpdateBean>> checkAppVersion(@Query("type") String type);

    /**
     * getNewUrl takes no arguments, so the request is the bare path with no query string. Unlike
     * the first-page methods further down, it carries no Cache-Control header, so an HTTP cache,
     * if one is configured, applies only what the server's response headers allow. The payload is
     * declared as String, so the converter must map the server's value onto a string. As with each
     * Observable here, nothing is sent until subscription, and every new subscription sends a
     * fresh request rather than replaying the previous result.
     */
    @GET("public/v1/get-news-url")
    Observable<CommonResonseBean<String>> getNewUrl();

    /**
     * 获取话题详情
     *
     * @return call call
     */
    @GET("public/v1/topic")
    Observable<CommonResonseBean<TopicEntity>> getTopicDetail(@Query("userid") String userid, @Query("topicid") String topicId, @Query("os") String os);

    /**
     * 下载资源文件
     * <p/>
     *
     * @param url url
     * @return observable
     */
    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);

    /**
     * 账号密码登录
     *
     * @param key key
     * @param password password
     * @return call call
     */
    @POST("authentication/login")
    Observable<CommonResonseBean<LoginUserEntity>> login(@Query("username") String key, @Query("password") String password);

    /**
     * 三方账号登录
     *
     * @param map map
     * @param os os
     * @param thirdpartyid thirdpartyid
     * @return call
     */
    @POST("authentication/thirdpartyid")
    Observable<CommonResonseBean<LoginUserEntity>> thirdPartyLogin(@Body RequestBody map, @Query("os") String os, @Query("thirdpartyid") String thirdpartyid);

    /**
     * 创建游客账号接口
     *
     * @param map map
     * @param os os
     * @param thirdpartyid thirdpartyid
     * @return call
     */
    @POST("authentication/thirdpartyid")
    Call<CommonResonseBean<LoginUserEntity>> guestRegisterAsyn(@Body RequestBody map, @Query("os") String os, @Query("thirdpartyid") String thirdpartyid);

    /**
     * 短信验证码登录
     *
     * @param map map
     * @param os os
     * @return call
     */
    @POST("authentication/mobile")
    Observable<CommonResonseBean<LoginUserEntity>> smsMessageLogin(@Query("mobile") String map, @Query("smscode") String code, @Query("os") String os);

    /**
     * 获取验证码
     *
     * @param mobile mobile
     * @param type type
     * @return call
     */
    @POST("authentication/smscode")
    Observable<CommonResonseBean<SmsResponseBean>> sendMessageCode(@Query("mobile") String mobile, @Query("type") String type);

    /**
     * 三方账号绑定
     *
     * @param mobile mobile
     * @param thirdpartyid thirdpartyid
     * @param thirdpartytype thirdpartytype
     * @param thirdpartyname thirdpartyname
     * @param password password
     * @param smscode smscode
     * @return call
     */
    @POST("v1/bind-account")
    Observable<CommonResonseBean> bindAccount(
            @Query("userid") String userid, @Query("thirdpartyid") String thirdpartyid,
            @Query("thirdpartytype") String thirdpartytype, @Query("thirdpartyname") String thirdpartyname,
            @Query("password") String password, @Query("smscode") String smscode,
            @Query("mobile") String mobile);

    /**
     * 取消账号绑定
     *
     * @param queyParam map
     * @return call
     */
    @POST("v1/unbind-account")
    Observable<CommonResonseBean> unBindAccount(@QueryMap Map<String, String> queyParam);

    /**
     * 注销账号
     */
    @POST("v1/cancel-account")
    Observable<CommonResonseBean> cancelAccount(@Query("userid") String userId, @Query("name") String name);

    /**
     * 获取关注动态列表
     */
    @GET("public/v1/gz-event-list")
    Observable<CommonResonseBean<List<EventEntity>>> getFocusList(@Query("userid") String userId, @Query("timestamp") String timestamp, @Query("num") String checkTimestamp);

    /**
     * 获取关注动态列表
     */
    @GET("public/v1/gz-event-list")
    Observable<CommonResonseBean<List<EventEntity>>> getEventList(@Query("userid") String userId, @Query("timestamp") long timestamp, @Query("num") String num);

    /**
     * 获取自己的话题列表
     */
    @GET("v1/own-topics")
    Observable<CommonResonseBean<CommonTopicBean>> getMyTopicList(@Query("userid") String userid, @Query("timestamp") String timestamp,
            @Query("needcount") String needcount, @Query("querytype") String querytype, @Query("num") int num);

    /**
     * 操作话题
     */
    @POST
    Observable<CommonResonseBean> optionTopic(@Url String url, @Query("userid") String userid, @Query("topicid") String topicid);

    /**
     * 消息中心消息
     */
    @GET("public/v1/get-newest-notify-messages")
    Observable<CommonResonseBean<MessageCenterBean>> getNewestNotifyMessages(@Query("userid") String userid);

    /**
     * 获取系统消息
     */
    @GET("public/v1/get-notify-messages")
    Observable<CommonResonseBean<List<NotificationBean>>> getNotificationsData(@Query("userid") String userid, @Query("timestamp") String timestamp);

    /**
     * 获取车载推荐页数据
     *
     * @return response
     */
    @GET("public/v1/car-first-page")
    @Headers("Cache-Control: public, max-age=30")
    Observable<CommonResonseBean<JSONObject>> getCarRecommendData(@Query("userid") String userid);

    /**
     * 获取主播话题
     *
     * @return response
     */
    @GET("public/v1/host-topics")
    Observable<CommonResonseBean<List<TopicEntity>>> getAnchorTopic(@Query("userid") String userid, @Query("checktimestamp") String checktimestamp, @Query("num") String num);

    /**
     * 获取主播新话题数量
     */
    @GET("public/v1/get-host-topics-num")
    Observable<CommonResonseBean<Integer>> getNewTopicNumber(@Query("userid") String userId, @Query("checktimestamp") String checkTimestamp);

    /**
     * 获取新推荐
     *
     * @return response
     */
    @GET("public/v1/recommend-first-page")
    @Headers("Cache-Control: public, max-age=30")
    Observable<CommonResonseBean<JSONObject>> getNewRecommendData(@Query("userid") String userId, @Query("version") String version);

    /**
     * 获取新点播
     *
     * @return response
     */
    @GET("public/v1/dianbo-first-page")
    @Headers("Cache-Control: public, max-age=30")
    Observable<CommonResonseBean<JSONObject>> getNewDianboPage(@Query("userid") String userId);

    /**
     * 获取点播首页
     *
     * @return response
     */
    @GET("public/v1/dianbo-first-page")
    @Headers("Cache-Control: public, max-age=30")
    Observable<CommonResonseBean<JSONObject>> getDianboFirstPage(@Query("userid") String userId, @Query("version") String version);

    /**
     * 获取通告信息
     *
     * @return response
     */
    @GET("public/v1/get-notify-message")
    Observable<CommonResonseBean<NotificationBean>> getNotificationData(@Query("id") String userId);

    /**
     * 获取购物界面的信息
     *
     * @return response
     */
    @GET("public/v1/get-ddshop-url")
    Observable<CommonResonseBean<String>> getDingDongShopUrl();

    /**
     * 商城登录认证
     */
    @POST("v1/login-ddshop")
    Observable<CommonResonseBean<AuthBean>> ShopAuth(@QueryMap Map<String, String> queryParam);

    /**
     * 获取购物的跳转URL
     *
     * @return response
     */
    @GET
    Observable<CommonResonseBean> getDuiBaShopUrl(@Url String url, @Query("userid") String userId);

    /**
     * 获取分享内容
     *
     * @return response
     */
    @GET("public/v1/get-share-custom-content")
    Observable<CommonResonseBean<ShareBean>> getShareDingDongFMAppData(@Query("type") String type);


    /**
     * 获取热门话题
     */
    @GET("public/v1/hot-topics")
    Observable<CommonResonseBean<List<EventEntity>>> getHotTopics(@Query("userid") String userId, @Query("orderno") String orderno);

    /**
     * 获取启动页
     *
     * @return response body call
     */
    @GET("public/v1/get-start-pages")
    Observable<CommonResonseBean<List<WelcomeIconBean>>> getSplashDataInfo();

    /**
     * 获取开屏广告开关
     */
    @GET("public/v1/get-dingdong-ad-switch")
    @Headers({"CONNECT_TIMEOUT:5000", "READ_TIMEOUT:5000", "WRITE_TIMEOUT:5000"})
    Observable<CommonResonseBean> getSplashAdSwitch();

    /**
     * 判断是否有关注用户
     *
     * @return response body call
     */
    @GET("public/v1/is-follow-some-one")
    Observable<CommonResonseBean<Integer>> hasFollowUser(@Query("starid") String starid, @Query("userid") String userId);


    /**
     * 获取热门社区信息
     *
     * @return response body call
     */
    @GET("public/v1/hot-community")
    Observable<CommonResonseBean<HotCommunityBean>> getHotCommunityList(@Query("userid") String userId, @Query("pagenum") int pageNum, @Query("pagesize") int pageSize);

    /**
     * 获取与我相关的社区
     *
     * @return response body call
     */
    @GET("public/v1/community-about-me")
    Observable<CommonResonseBean<CommunityBridgeBean>> getCommunityAboutMe(@Query("userid") String userid);

    /**
     * 获取搜索的关键词
     *
     * @return response body call
     */
    @GET("public/v1/get-search-keywords")
    Observable<CommonResonseBean<List<HotSearchEntity>>> getSearchKeywords(@Query("num") int num, @Query("forderno") Integer password);

    /**
     * 获取专辑分类
     */
    @GET("public/v1/album-catagory")
    Observable<CommonResonseBean<List<AlbumCataGory>>> getAlbumCatagory();

    /**
     * 获取分类下的专辑
     */
    @GET("public/v1/albums-of-category")
    Observable<CommonResonseBean<List<SoundBookBean>>> getAlbumOfCatagory(@Query("category") String category, @Query("timestamp") String timestamp, @Query("num") Integer num);

    /**
     * 获取分类下的专辑
     */
    @GET("public/v1/albums-of-category")
    Observable<CommonResonseBean<List<AlbumTypeBean>>> getAlbumTyep(@Query("category") String category, @Query("timestamp") String timestamp);

    /**
     * 获取专辑的声音列表
     *
     * @return response body call
     */
    @GET("public/v1/sounds-of-album")
    Observable<CommonResonseBean<AlbumDetailBean>> getAlbumListBycategory(@Query("id") String listId, @Query("sort") int userId, @Query("needalbuminfo") String userid, @Query("pagenum") int pagenum);

    /**
     * 获取附近的声音列表
     *
     * @return response body call
     */
    @GET("public/v1/sounds-near")
    Observable<CommonResonseBean<AlbumDetailBean>> getAlbumSoundNearListBycategory(@Query("id") String listId, @Query("position") int userId, @Query("needalbuminfo") String userid, @Query("num") String pagenum, @Query("include") String pagesize);

    /**
     * 获取声音信息
     *
     * @return response body call
     */
    @GET("public/v1/sound")
    Observable<CommonResonseBean> getSoundInfo(@Query("userid") String listId, @Query("soundid") String userId);

    /**
     * 获取声音
     *
     * @return response body call
     */
    @GET("public/v1/sounds-of-album")
    Observable<CommonResonseBean> getSoundListBycategory(@Query("id") String listId, @Query("sort") String userId, @Query("needalbuminfo") String userid, @Query("pagenum") int pagenum);

    /**
     * 获取收听时间
     */
    @GET("v1/get-today-listen-seconds")
    Observable<GetListenTimeBean> getTodayListenSecond(@Query("userid") String userid);

    /**
     * 获取推荐页数据
     */
    @GET("public/v1/recommend-first-page")
    @Headers("Cache-Control: public, max-age=30")
    Observable<CommonResonseBean<RecommendEntity>> getRecommendData(@Query("userid") String userid);

    /**
     * 上传收听记录
     *
     * @return response body call
     */
    @FormUrlEncoded
    @POST("v1/listen-record")
    Observable<CommonResonseBean<Integer>> listenRecord(@Field("userid") String userid, @FieldMap Map<String, String> map);


    /**
     * 上传收听时长
     *
     * @return response body call
     */
    @POST("v1/listen-record")
    Observable<CommonResonseBean> uploadTimeDuraction(@Query("userid") String userid, @Query("recordList") String timeList);


    /**
     * 获取用户勋章
     *
     * @return response body call
     */
    @GET("public/v1/get-user-medals")
    Observable<CommonResonseBean<BadgeBean>> getUserMedals(@Query("id") String userid);

    /**
     * 获取用户的等级
     *
     * @return response body call
     */
    @GET("v1/get-user-levelinfo")
    Observable<CommonResonseBean<GradeBean>> getUserLevelInfo(@Query("userid") String userid);

    /**
     * 获取用户更多信息
     *
     * @return response body call
     */
    @GET("public/v1/get-user-more-info")
    Observable<CommonResonseBean> getMoreInfo(@Query("userid") String userid, @Query("id") String queryId, @Query("timestamp") String checkTimeStamp,
            @Query("querytype") String queryType);

    /**
     * 获取创建的专栏
     *
     * @return response body call
     */
    @GET("public/v1/get-user-more-info")
    Observable<CommonResonseBean<List<ColumnEntity>>> getUserColumnInfo(@Query("userid") String userid, @Query("id") String queryId, @Query("timestamp") String checkTimeStamp,
            @Query("querytype") String queryType);
    /**
     * 获取创建的声音
     *
     * @return response body call
     */
    @GET("public/v1/get-user-more-info")
    Observable<CommonResonseBean<List<SoundBean>>> getUserSoundInfo(@Query("userid") String userid, @Query("id") String queryId, @Query("timestamp") String checkTimeStamp,
            @Query("querytype") String queryType);


    /**
     * 获取创建的专辑
     *
     * @return response body call
     */
    @GET("public/v1/get-user-more-info")
    Observable<CommonResonseBean<List<AlbumTypeBean>>> getUserAlbumInfo(@Query("userid") String userid, @Query("id") String queryId, @Query("timestamp") String checkTimeStamp,
            @Query("querytype") String queryType);

    /**
     * 获取创建的话题
     *
     * @return response body call
     */
    @GET("public/v1/get-user-more-info")
    Observable<CommonResonseBean<List<TopicEntity>>> getUserTopicInfo(@Query("userid") String userid, @Query("id") String queryId, @Query("timestamp") String checkTimeStamp,
            @Query("querytype") String queryType);

    /**
     * 获取关注或粉丝列表
     *
     * @return response body call
     */
    @GET("public/v1/get-user-stars-or-fans")
    Observable<CommonResonseBean<List<UserHostBean>>> getUserFocuseOrFans(@Query("id") String queryId, @Query("userid") String userid, @Query("timestamp") String checkTimeStamp,
            @Query("querytype") String queryType);


    /**
     * 获取推荐的主播
     *
     * @return response body call
     */
    @GET("public/v1/gz-recommend-host-list")
    @Headers("Cache-Control: no-store")
    Observable<CommonResonseBean<List<UserHostBean>>> getUserrecommendHostList(@Query("userid") String userid);


    /**
     * 获取用户的主播信息
     *
     * @return response body call
     */
    @GET("public/v1/get-user-more-info")
    Observable<CommonResonseBean<List<UserHostBean>>> getUserHostInfo(@Query("userid") String userid, @Query("id") String queryId, @Query("timestamp") String checkTimeStamp,
            @Query("querytype") String queryType);


    /**
     * 获取分组声音列表
     *
     * @return response body call
     */
    @GET("public/v1/group-sounds")
    Observable<CommonResonseBean<List<SoundBean>>> groupSounds(@Query("userid") String userid, @Query("groupid") String listId, @Query("orderno") String userId, @Query("num") String pagenum);

    /**
     * 发布话题
     *
     * @return response body call
     */
    @POST("v1/topic")
    Observable<CommonResonseBean<PostResultBean>> postTopic(@Body RequestBody body, @QueryMap Map<String, String> param);


    /**
     * 获取直播列表
     *
     * @return response body call
     */
    @GET("public/v1/get-live-list")
    Observable<CommonResonseBean<LiveBridgeBean>> getLiveList(@Query("userid") String userId, @Query("endtimestamp") String endtimestamp);

    /**
     * 获取直播详情
     *
     * @return response body call
     */
    @GET("public/v1/get-live")
    Observable<CommonResonseBean<LiveBean>> getLiveDetail(@Query("id") String userId);

    /**
     * 获取直播
     */
    @GET("public/v1/get-live")
    Observable<CommonResonseBean<LiveBean>> getLive(@Query("id") String id);

    /**
     * getActivityList sends date under the name endtimestamp and pagenum under the name num.
     * Because pagenum is a primitive int it is always in the query, while a null date drops
     * endtimestamp. For example ("5", null, 10) builds
     * public/v1/get-activity-list?userid=5&num=10. The response is one WonderfulListEntity. By
     * contrast, getMyActivityList below returns a bare list of WonderfulItemEntity, which is the
     * type getActivityDetail returns for a single id, so the detail call and the user's own list
     * share that item model.
     */
    @GET("public/v1/get-activity-list")
    Observable<CommonResonseBean<WonderfulListEntity>> getActivityList(@Query("userid") String userId, @Query("endtimestamp") String date, @Query("num") int pagenum);


    /**
     * 活动详情页面
     *
     * @return responsebody
     */
    @GET("public/v1/get-activity-info")
    Observable<CommonResonseBean<WonderfulItemEntity>> getActivityDetail(@Query("id") String id);

    /**
     * 获取活动作品信息
     */
    @GET("public/v1/get-activity-work-info")
    Observable<CommonResonseBean<WorkInfoBean>> getWorkInfo(@Query("id") String id);

    /**
     * 获取活动的作品列表
     */
    @GET("public/v1/works-of-activity")
    Observable<CommonResonseBean<ActivityWorkEntity>> getActivityWorks(@Query("id") String id, @Query("pagenum") int pageNum,
            @Query("type") int type, @Query("pagesize") int pageSize);

    /**
     * 获取活动的报名用户
     */
    @GET("public/v1/signusers-of-activity")
    Observable<CommonResonseBean<List<HostBean>>> getSignUsers(@Query("id") String id, @Query("pagenum") int pageNum, @Query("pagesize") int pageSize);

    /**
     * 获取自己报名的活动列表
     */
    @GET("public/v1/get-sign-activity-list")
    Observable<CommonResonseBean<List<WonderfulItemEntity>>> getMyActivityList(@Query("userid") String userId, @Query("signtimestamp") String signTimestamp, @Query("num") int pagenum);

    /**
     * getActivitySignInfo reads a user's sign-up record for one activity, keyed by userid and
     * activityid. signActivity and unSignActivity further down post to the sign and unsign paths
     * using the same two query names. voteActivityWork and activityWork also send activityid, so
     * the id passed here is the same kind of value those calls take. Both arguments are Strings. A
     * null one drops its parameter from the query instead of sending an empty value, so the server
     * receives a request that lacks that key entirely.
     */
    @GET("public/v1/get-activity-signinfo")
    Observable<CommonResonseBean<SignInfoEntity>> getActivitySignInfo(@Query("userid") String userId, @Query("activityid") String activityId);

    /**
     * The two getAdPopupWindowData overloads hit the same path and both return ADBean. Java
     * chooses between them by argument count, two or three Strings, so no cast is needed to pick
     * one. This two-argument form sends only userid and position. For example ("7", "home") builds
     * public/v1/get-popup-window?userid=7&position=home. uploadClickEvent, at the end of the
     * interface, posts a popup click status to the server with its logid, which ties the click to
     * the popup record this call returns.
     */
    @GET("public/v1/get-popup-window")
    Observable<CommonResonseBean<ADBean>> getAdPopupWindowData(@Query("userid") String userId, @Query("position") String position);

    /**
     * This overload adds mediaid between userid and position. Retrofit writes query parameters in
     * declaration order, so ("7", "12", "home") builds
     * public/v1/get-popup-window?userid=7&mediaid=12&position=home. Passing null for mediaId drops
     * that parameter and yields exactly the same URL as the two-argument form. A caller with no
     * media context can therefore use either overload and get the same request.
     */
    @GET("public/v1/get-popup-window")
    Observable<CommonResonseBean<ADBean>> getAdPopupWindowData(@Query("userid") String userId, @Query("mediaid") String mediaId, @Query("position") String position);

    /**
     * blackList and getBlackList, further down, both read v1/black-list into BlackPerson. Here
     * needtotalnum is a primitive int, so it is sent on every call, and no page size is passed.
     * getBlackList adds num and takes both values as Integer, so a null drops them from the query.
     * For example ("3", "0", 1) builds v1/black-list?userid=3&timestamp=0&needtotalnum=1. The doc
     * comment on getBlackList describes needtotalnum as asking for the total count to be included
     * in the response.
     */
    @GET("v1/black-list")
    Observable<CommonResonseBean<BlackPerson>> blackList(@Query("userid") String userId, @Query("timestamp") String timestamp, @Query("needtotalnum") int needtotalnum);

    @POST("v1/del-black")
    Observable<CommonResonseBean<String>> delBlack(@Query("userid") String userId, @Query("id") String id);

    /**
     * addBlack mirrors delBlack but uses the add-black path. It sends the same request that
     * addBlackUser above builds from a map, so a change to this endpoint's parameters has to be
     * made in both methods. Its argument types are identical to delBlack's, so swapping the two
     * calls compiles without warning; only the path tells them apart.
     */
    @POST("v1/add-black")
    Observable<CommonResonseBean<String>> addBlack(@Query("userid") String userId, @Query("id") String id);

    /**
     * 签到
     */
    @GET("v1/get-point-status")
    Observable<CommonResonseBean<PointStatusBean>> getPointStatus(@Query("userid") String userId, @Query("needsignstatus") Integer needsignstatus);

    /**
     * 增加积分
     */
    @POST("v1/add-point")
    Observable<CommonResonseBean> addPoint(@Query("userid") String userId, @Query("taskidList") String taskIdList);

    /**
     * 添加任务日志
     */
    @POST("v1/add-task-log")
    Observable<CommonResonseBean> addTaskLog(@Query("userid") String userId, @Query("type") String type);


    /**
     * 获取福袋信息
     */
    @GET("public/v1/get-newest-fudai-info")
    Observable<CommonResonseBean<LuckyBagBean>> getLuckyBagInfo(@Query("mediaId") String mediaId, @Query("userId") String userId);

    /**
     * 抢福袋
     */
    @POST("v1/rob-fudai")
    Observable<CommonResonseBean<Integer>> grabLuckyBag(@Query("fudaiId") String fudaiId, @Query("userId") String userId);

    /**
     * 福袋抢夺的结果
     */
    @GET("public/v1/get-all-fudai-robbed")
    Observable<CommonResonseBean<List<LuckyBagGrabResultBean>>> checkLuckyBagResult(@Query("fudaiId") String fudaiId);

    /**
     * 检测电话号码是否可以注册
     */
    @GET("authentication/check-phone")
    Observable<CommonResonseBean<CheckPhoneBean>> checkPhone(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * 电话号码注册
     */
    @POST("authentication/mobile-sign-up")
    Observable<CommonResonseBean> mobileSignUp(@Query("mobile") String mobile,
                                               @Query("smscode") String smscode,
                                               @Query("password") String password,
                                               @Query("os") String os,
                                               @Query("nickname") String nickname);

    /**
     * 修改密码
     */
    @POST("authentication/change-password")
    Observable<CommonResonseBean> resetPassword(@Query("mobile") String mobile,
                                                @Query("smscode") String smscode,
                                                @Query("password") String password);

    /**
     * 存储极光tags
     */
    @POST("v1/update-jiguang-tags")
    Observable<CommonResonseBean<String>> updateJPushTags(@Query("userid") String userId,
                                                          @Query("registrationid") String registrationId,
                                                          @Query("tagsToAdd") String tagsToAdd,
                                                          @Query("tagsToRemove") String tagsToRemove,
                                                          @Query("os") String os);

    /**
     * 查询极光tags
     */
    @GET("v1/get-jiguang-tags")
    Observable<CommonResonseBean<String>> getJPushTags(@Query("userid") String userId,
                                                       @Query("registrationid") String registrationId);

    /**
     * 获取七牛云上传key
     */
    @GET("v1/get-qiniu-token")
    Observable<CommonResonseBean<QiNiuTokenEntity>> getQiNiuToken(@Query("Key") String key,
                                                                  @Query("Type") String type,
                                                                  @Query("userid") String userid);

    /**
     * 同步获取七牛上传token
     */
    @GET("v1/get-qiniu-token")
    Call<ResponseBody> synGetQiNiuToken(@Query("Key") String key,
                                        @Query("Type") String type,
                                        @Query("userid") String userId);

    // 节目赠送功能

    /**
     * 赠送礼物
     */
    @POST("v1/send-gift")
    Observable<CommonResonseBean> sendGift(@Query("userid") String userId,
                                           @Query("touserid") String touserid,
                                           @Query("mediaid") String mediaid,
                                           @Query("giftid") String giftid,
                                           @Query("num") int num);

    /**
     * 查询赠送礼物列表
     */
    @GET("v1/get-gifts")
    Observable<CommonResonseBean<GiftsListBean>> getGiftsList(@Query("userid") String userId);

    /**
     * 关键词搜索
     */
    @GET("public/v1/search")
    Observable<CommonResonseBean<KeyWordSearchEntity>> search(@Query("keyword") String keyword,
                                                              @Query("type") Integer type,
                                                              @Query("from") Integer from,
                                                              @Query("size") Integer size);

    /**
     * search, searchTopic and searchCommunity all send the same four parameters to
     * public/v1/search. They differ only in the bean the response is converted to:
     * KeyWordSearchEntity, TopicSearch or CommunityBridgeBean. The method name never reaches the
     * server, so the caller must pass a type value whose result fits the chosen bean. All four
     * arguments are reference types, so a null drops that parameter. For example ("news", 2, 0,
     * 20) builds public/v1/search?keyword=news&type=2&from=0&size=20, with keyword percent-encoded
     * by Retrofit.
     */
    @GET("public/v1/search")
    Observable<CommonResonseBean<TopicSearch>> searchTopic(@Query("keyword") String keyword,
                                                           @Query("type") Integer type,
                                                           @Query("from") Integer from,
                                                           @Query("size") Integer size);

    /**
     * searchCommunity converts the search response into CommunityBridgeBean, the same bean
     * getCommunityAboutMe returns, so search results and the user's related communities share one
     * model. Paging uses from and size as Integers. If both are null, the request carries only
     * keyword and type. As with the other two search methods, an Observable that is never
     * subscribed sends nothing.
     */
    @GET("public/v1/search")
    Observable<CommonResonseBean<CommunityBridgeBean>> searchCommunity(@Query("keyword") String keyword,
            @Query("type") Integer type,
            @Query("from") Integer from,
            @Query("size") Integer size);

    /**
     * 获取专题模块数据
     */
    @GET("public/v1/get-new-zhuanti-module")
    Observable<CommonResonseBean<ZhuanTiModuleBean>> getZhuanTiModule(@Query("id") String id, @Query("needbasicinfo") String needbasicinfo,
            @Query("pagenum") int pagenum, @Query("pagesize") String pagesize);

    /**
     * getZhuanTiBasic reads get-new-zhuanti for one id into ZhuanTiBean. getZhuanTiModule above
     * reads get-new-zhuanti-module for an id, with int paging and a needbasicinfo flag, into
     * ZhuanTiModuleBean. getZhuanti below reads get-zhuanti into SubjectBean instead. All three
     * send the id under the same query name, but each decodes into a different bean, so each
     * caller must use the bean that matches the path it calls.
     */
    @GET("public/v1/get-new-zhuanti")
    Observable<CommonResonseBean<ZhuanTiBean>> getZhuanTiBasic(@Query("id") String id);

    /**
     * getZhuanti maps get-zhuanti onto SubjectBean, the element type that getSubjectListData and
     * getNewSubjectListData below also return, so the single-item and list calls share one model.
     * The two list calls page differently. The first pages by a createtimestamp string, which is
     * dropped when null. The second pages by int pagenum and pagesize, which are sent on every
     * call.
     */
    @GET("public/v1/get-zhuanti")
    Observable<CommonResonseBean<SubjectBean>> getZhuanti(@Query("id") String id);

    /**
     * 查询视频话题列表
     */
    @GET("public/v1/video-topics")
    Observable<CommonResonseBean<List<VideoInfoBean>>> getVideoTopicList(@Query("userid") String id, @Query("checktimestamp") String time, @Query("num") int number);

    /**
     * 获取专题列表
     */
    @GET("public/v1/get-zhuanti-list")
    Observable<CommonResonseBean<List<SubjectBean>>> getSubjectListData(@Query("createtimestamp") String createtimestamp);


    /**
     * 获取专题列表
     */
    @GET("public/v1/get-new-zhuanti-list")
    Observable<CommonResonseBean<List<SubjectBean>>> getNewSubjectListData(@Query("pagenum") int pagenum, @Query("pagesize") int pagesize);

    /**
     * 获取栏目的节目列表
     */
    @GET("public/v1/column-programs")
    Observable<CommonResonseBean<List<ColumnEntity>>> getReviewList(@Query("columnid") String id, @Query("timestamp") String timestamp);

    /**
     * getCommunityList sends its first argument under the query name userid and its second under
     * id, whatever the Java parameter names say; Retrofit goes only by the annotations. So
     * getCommunityList("u1", "u2") builds public/v1/user-community?userid=u1&id=u2. The result is
     * a single CommunityBean rather than a list.
     */
    @GET("public/v1/user-community")
    Observable<CommonResonseBean<CommunityBean>> getCommunityList(@Query("userid") String id, @Query("id") String userId);

    /**
     * 获取社区话题列表
     **/
    @GET("public/v1/community-topics")
    Observable<CommonResonseBean<CommunityDetailBridgeBean>> getCommunityTopicDetail(@Query("userid") String userId, @Query("communityid") String id, @Query("checktimestamp") String timestamp,
            @Query("needcommunityinfo") String needcommunityinfo);

    /**
     * 获取新增的主播列表
     */
    @GET("public/v1/host-new-list")
    Observable<CommonResonseBean<List<UserHostBean>>> getHostList(@Query("userid") String userId);

    /**
     * 获取积分记录
     */
    @GET("v1/get-point-records")
    Observable<CommonResonseBean<List<ScoreBillBean>>> scoreList(@Query("userid") String userId, @Query("timestamp") String timestamp, @Query("num") String num);

    /**
     * 获取任务列表
     */
    @GET
    Observable<CommonResonseBean<TaskBridgeBean>> taskList(@Url String url, @Query("userid") String userId, @Query("needtotalscore") int needtotalscore);

    /**
     * 获取反馈列表
     */
    @GET("v1/get-feedback-list")
    Observable<CommonResonseBean<List<FeedBackBean>>> getFeedBackList(@Query("userid") String userId, @Query("timestamp") String timestamp,
            @Query("type") int type, @Query("num") String num);

    /**
     * 获取反馈详情
     */
    @GET("v1/get-feedback-info")
    Observable<CommonResonseBean<FeedbackInfoBean>> getFeedbackInfo(@Query("id") String id, @Query("userid") String userId);

    /**
     * 活动作品投票
     */
    @POST("v1/vote-activity-work")
    Observable<CommonResonseBean> voteActivityWork(@Query("userid") String userid,
                                              @Query("activityid") String activityid,
                                              @Query("workid") String workid);

    /**
     * 提交活动作品
     */
    @POST("v1/activity-work")
    Observable<CommonResonseBean> activityWork(@Query("userid") String userid,
                                               @Body RequestBody body,
                                               @Query("activityid") String activityid,
                                               @Query("activityworkid") String activityworkid);
    /**
     * 报名活动
     */
    @POST("v1/sign-activity")
    Observable<CommonResonseBean> signActivity(@Query("userid") String userid,
                                               @Body RequestBody body,
                                               @Query("activityid") String activityid);

    /**
     * 取消报名活动
     */
    @POST("v1/unsign-activity")
    Observable<CommonResonseBean> unSignActivity(@Query("userid") String userid,
                                               @Query("activityid") String activityid);

    /**
     * 修改用户信息
     */
    @POST("v1/update-user-info")
    Observable<CommonResonseBean> updateUserInfo(@Body RequestBody body,
            @Query("userid") String userid);

    /**
     * 点赞或取消点赞
     *
     * @return observables
     */
    @POST
    Observable<CommonResonseBean> updatePraise(@Url String url, @Query("objectid") String newsid,
            @Query("objecttype") String objecttype,
            @Query("userid") String userid,
            @Query("os") String os);

    /**
     * 收藏或取消收藏
     *
     * @return observables
     */
    @POST
    Observable<CommonResonseBean> collection(@Url String url, @Query("objectid") String newsid,
            @Query("objecttype") String objectType,
            @Query("userid") String userId,
            @Query("os") String os);

    /**
     * 用户点赞
     *
     * @return observables
     */
    @POST("v1/praise")
    Observable<CommonResonseBean> updatePraise(@Query("objectid") String objectid,
                                               @Query("objecttype") int objecttype,
                                               @Query("userid") String userid,
                                               @Query("os") String os);
    /**
     * 用户取消点赞
     *
     * @return observables
     */
    @POST("v1/unpraise")
    Observable<CommonResonseBean> updateUnPraise(@Query("objectid") String objectid,
                                                 @Query("objecttype") int objecttype,
                                                 @Query("userid") String userid);

    /**
     * 计数累加
     */
    @POST("public/v1/plus-num")
    Observable<CommonResonseBean> plusNum(@Query("objectid") String objectId, @Query("objecttype") String objectType,
            @Query("id") String id, @Query("os") String os, @Query("opertype") String operType);

    /**
     * 黑名单列表
     * needtotalnum	返回数据是否需要包含总量
     */
    @GET("v1/black-list")
    Observable<CommonResonseBean<BlackPerson>> getBlackList(@Query("userid") String userId,
                                                            @Query("timestamp") String timestamp,
                                                            @Query("num") Integer num,
                                                            @Query("needtotalnum") Integer needTotalNum);


    /**
     * 被赞记录列表
     *
     * @return call call
     */
    @GET("v1/likes-about-me")
    Observable<CommonResonseBean<List<CommentListBean>>> praiseRecordList(@Query("userid") String userid, @Query("type") int messageType, @Query("num") int pageSize,
            @Query("liketimestamp") String checkTimestamp);


    /**
     * 被评论记录列表
     *
     * @return call call
     */
    @GET("v1/comments-about-me")
    Observable<CommonResonseBean<List<CommentListBean>>> commentRecordList(@Query("userid") String userid, @Query("type") int messageType, @Query("num") int pageSize,
            @Query("checktimestamp") String checkTimestamp);

    /**
     * The two aodianyun overloads share a name but not a request. This one is a GET with two query
     * parameters; the next is a POST to a Passport path with an extra expireTime. This path begins
     * with '/', so Retrofit resolves it against the host root and drops any path segment of the
     * base URL, unlike the relative v1 paths elsewhere. The result type is Object, so the
     * converter decides the runtime shape, and the caller must cast or inspect it. Java selects
     * the overload by argument count.
     */
    @GET("/openapi/v1/user/access_token")
    Call<Object> aodianyun(@Query("accessId") String userid, @Query("accessKey") String key);


    /**
     * 无感登录
     */
    @POST("v1/Passport.Index.generateSign")
    Call<Object> aodianyun(@Query("accessId") String accessId,
                           @Query("accessKey") String accessKey,
                           @Query("expireTime") String expireTime);


    /**
     * 无感登录
     */
    @POST("/v1/Passport.Index.openLogin")
    Call<AodianyunBean> aodianyunLogin(@Query("uin") String uid,
                                       @Query("nick") String nick,
                                       @Query("headImgUrl") String headImgUrl,
                                       @Query("openUid") String openUid,
                                       @Query("expire") String expire,
                                       @Query("accessId") String accessId,
                                       @Query("sign") String sign);

    /**
     * aodianyunLogout, like aodianyunLogin above, uses a root-relative /v1 path and decodes into
     * AodianyunBean. backUrl carries a URL as a query value. Retrofit percent-encodes query values
     * by default, so characters such as '&' and '=' inside it arrive escaped and do not split into
     * separate parameters. A null argument drops its parameter. The returned Call is single-use
     * and must be executed or enqueued for the request to go out.
     */
    @POST("/v1/Passport.Index.openLogout")
    Call<AodianyunBean> aodianyunLogout(@Query("token") String token,
                                        @Query("uin") String uin,
                                        @Query("backUrl") String backUrl);


    /**
     * 登录，获取 token
     */
    @POST("/openapi/v1/client/user/login")
    Call<Object> aodianyunLogin(@Header("token") String token, @Header("Content-Type") String type, @Body RequestBody message);


    /**
     * 获取房间信息
     *
     * @param token token
     * @param id id
     * @param type type
     */
    @GET("/openapi/v1/channel")
    Call<Object> aodianyunChannel(@Header("token") String token, @Query("id") Integer id, @Query("type") String type);

    @POST("/v1/qbot/chat/sse")
    Observable<CommonResonseBean> aiPoliceAsk(@Body RequestBody body);

    /**
     * addReport sends a caller-built body, plus userid as a query parameter, to new-report-record.
     * It is separate from ReportInfo above, which is deprecated and posts to report-record with
     * everything in a query map. Because the Observable is cold, each subscription performs the
     * POST again, so subscribing twice sends two reports.
     */
    @POST("v1/new-report-record")
    Observable<CommonResonseBean> addReport(@Body RequestBody body, @Query("userid") String userid);

    /**
     * 上报弹窗点击
     *
     * @param userid: 	用户id
     * @return observables
     */
    @POST("public/v1/update-popup-clickstatus")
    Observable<CommonResonseBean> uploadClickEvent(@Query("userid") String userid, @Query("logid") String logid);
}
