/*
 * Describes the app's server endpoints as a Retrofit service interface, so no request logic lives
 * here: Retrofit.create builds an implementation whose methods each turn their arguments into one
 * HTTP request against a relative path resolved on the configured base URL. Each argument goes
 * into one of four places, set by its annotation: the URL path, the query string, a form-encoded
 * body, or a RequestBody built by the caller. Results come back in three shapes: an Observable of
 * the parsed body, an Observable of the full Response, or an unstarted Call. The Observable
 * methods need an RxJava 2 call adapter, and every method needs a converter that can produce
 * org.json.JSONObject, both registered on the Retrofit instance that creates this interface.
 */
package com.fenralia.app.reslib.util;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LanmeLorApi {
    //自媒体提交答案
    @FormUrlEncoded
    @POST("api/question-answer/add-answer")
    Observable<JSONObject> addAnswer(@FieldMap Map<String, Object> map);

    //领取红包
    @FormUrlEncoded
    @POST("api/redpacket/receive-redpacket")
    Observable<JSONObject> receiveRedEnvelope(@FieldMap Map<String, String> params);

    //收发明细
    @FormUrlEncoded
    @POST("api/redpacket/wallet-record")
    Observable<JSONObject> walletRecord(@Field("user_id") String user_id, @Field("page") int page, @Field("perPage") int perPage);

    //我的钱包
    @FormUrlEncoded
    @POST("api/redpacket/wallet-info")
    Observable<JSONObject> walletInfo(@Field("user_id") String user_id);

    //获取提现记录
    @GET("api/payment/withdraw-list-by-user/{user_id}")
    Observable<JSONObject> withdrawList(@Path("user_id") String user_id, @Query("page") int page, @Query("page_size") int page_size);

    //获取红包记录
    @GET("api/redpacket/redpacket-list-by-user/{user_id}")
    Observable<JSONObject> redPacketList(@Path("user_id") String user_id, @Query("status") int status, @Query("page") int page, @Query("page_size") int page_size);

    //提现
    @FormUrlEncoded
    @POST("api/redpacket/withdrawal")
    Observable<JSONObject> withdrawal(@Field("user_id") String user_id, @Field("outway_money") String outway_money);


    //上传用户头像
    @Multipart
    @POST("api/avatar")
    Call<JSONObject> uploadUserHead(@QueryMap Map<String, String> paramMap, @Part MultipartBody.Part file);

    //查询自媒体详情
    @GET("api/spider/number-info/{id}")
    Observable<JSONObject> getSelfMediaNumberInfo(@Path("id") String id, @Query("access_token") String token);

    //获取自媒体认证类型
    @GET("api/spider/number/auth-type")
    Observable<JSONObject> getSpiderAuthType();

    //申请加入自媒体
    @FormUrlEncoded
    @POST("api/member/join-spider")
    Observable<JSONObject> joinSpider(@FieldMap Map<String, Object> map);

    //非认证自媒体
    @FormUrlEncoded
    @POST("api/member/non-cer-spider")
    Observable<JSONObject> cerSpider(@Field("spider_userid") String spider_userid, @Field("nickname") String nickname);

    //获取当前自媒体type
    @GET("api/spider/number-type")
    Call<JSONObject> getPublicNumberType(@QueryMap Map<String, String> params);

    //获取当前自媒体type
    @GET("api/content/list/{id}")
    Call<JSONObject> getPublicNumberTypeWithNavigate(@Path("id") String id, @QueryMap Map<String, String> params);

    //获取当前自媒体type
    @GET("api/spider/number/{tagid}")
    Call<JSONObject> getPublicNumberTypeByTagId(@Path("tagid") String tagid, @QueryMap Map<String, String> params);

    //获取子自媒体
    @GET("api/spider/number-search")
    Call<JSONObject> searchPublicNumberType(@QueryMap Map<String, String> params);

    //搜索自媒体号
    @GET("api/spider/number-search")
    Observable<JSONObject> getLiveSearchNumber(@Query("username") String username, @Query("page") int page, @Query("perPage") int perPage);

    //保存视频
    @FormUrlEncoded
    @POST("api/content/save-short-video")
    Call<JSONObject> saveShortVideo(@FieldMap Map<String, String> map);

    //关注
    @POST("api/member/attention-save")
    Observable<JSONObject> memberAttention(@QueryMap Map<String, String> paramMap);

    //取消关注
    @POST("api/member/attention-delete")
    Observable<JSONObject> cancelmemberAttention(@QueryMap Map<String, String> paramMap);

    //    关注聚合号
    @FormUrlEncoded
    @POST("api/spider/attention")
    Call<JSONObject> attention(@FieldMap Map<String, String> map);

    //    判断是否关注聚合号
    @GET("api/spider/judge-attention-number")
    Call<JSONObject> judgeSpiderAttention(@Query("access_token") String access_token, @Query("spider_id") String spider_id, @Query("spider_list") String spider_list);


    //    取消关注
    @FormUrlEncoded
    @POST("api/spider/un-attention")
    Call<JSONObject> unAttention(@FieldMap Map<String, String> map);

    //    我关注的聚合号
    @GET("api/spider/attention-number")
    Call<JSONObject> getMyAttentionPublicNumberList(@QueryMap Map<String, String> paramMap);

    //    我关注的聚合号
    @GET("api/spider/attention-number")
    Observable<JSONObject> getMyAttentionList(@QueryMap Map<String, String> paramMap);

    /**
     * Type, page and perPage are primitive ints, so they are sent even when zero. For example,
     * spider_user "42" with type 1, page 2 and perPage 20 yields
     * api/spider/number-article/42?type=1&page=2&perPage=20. The path value is URL-encoded, so a
     * slash inside it becomes %2F rather than a new segment.
     */
    @GET("api/spider/number-article/{spider_user}")
    Observable<JSONObject> getSelfMediaNumberArticle(@Path("spider_user") String spider_user,
                                                     @Query("type") int type,
                                                     @Query("page") int page,
                                                     @Query("perPage") int perPage);

    //自媒体账号栏目
    @GET("api/spider/number-menu/{user_id}")
    Observable<JSONObject> getAuthorMenu(@Path("user_id") String user_id);

    //自媒体账号栏目文章列表
    @GET("api/spider/number-menu-content/{user_id}")
    Observable<JSONObject> getAuthorMenuContent(@Path("user_id") String user_id,
                                                @Query("menu_id") String menu_id,
                                                @Query("page") int page);


    /**
     * Map values are Objects, and Retrofit turns each into a string through its string conversion,
     * which is toString by default, so a Boolean true is sent as "true". Keys appear in the query
     * string in the map's iteration order.
     */
    @GET("api/spider/alluser-article-list-byuid")
    Observable<JSONObject> getSpiderArticle(@QueryMap Map<String, Object> map);

    /**
     * Typed variant of the article-cms request with fixed parameter names, whereas getSearchCms on
     * the same path lets the caller choose any query keys. A null id drops catalog_id from the
     * URL, while page and perPage, being ints, are always present.
     */
    @GET("api/content/article-cms")
    Observable<JSONObject> getArtilceCms(@Query("catalog_id") String id, @Query("page") int page, @Query("perPage") int perPage);

    /**
     * Same path as getArtilceCms, but the caller chooses the query keys. Putting catalog_id, page
     * and perPage in the map gives the same parameters as the typed method, possibly in a
     * different order.
     */
    @GET("api/content/article-cms")
    Observable<JSONObject> getSearchCms(@QueryMap Map<String, Object> map);

    /**
     * Query-only search request. The map must hold no null key or value, because Retrofit rejects
     * those before anything is sent.
     */
    @GET("api/content/search-byes")
    Observable<JSONObject> getSearchByes(@QueryMap Map<String, Object> map);

    //获取推荐文章列表
    @GET("api/content/get-cms-my-article-list")
    Observable<JSONObject> getXmlRecommendList(@Query("type") int type, @Query("page") int page, @Query("perPage") int perPage);

    //获取个人设置
    @FormUrlEncoded
    @POST("api/member/{userId}")
    Observable<JSONObject> getUserInfo(@Path("userId") String userId, @Field("token") String token);

    //微直播图文
    @FormUrlEncoded
    @POST("api/content/micro-live/img-text")
    Observable<JSONObject> microLiveImgText(@FieldMap Map<String, Object> map);

    //获取推荐数据
    @FormUrlEncoded
    @POST("api/content/cms-catalog-tree")
    Observable<JSONObject> getRecommendData(@FieldMap Map<String, Object> map);

    //问政提交答案
    @FormUrlEncoded
    @POST("api/politics/politics-reply")
    Observable<JSONObject> replyAnswer(@FieldMap Map<String, Object> map);

    //取消点赞
    @FormUrlEncoded
    @POST("api/agree/cancel")
    Observable<JSONObject> cancelAsk(@FieldMap Map<String, Object> map);

    //点赞
    @FormUrlEncoded
    @POST("api/agree/save")
    Observable<JSONObject> ask(@FieldMap Map<String, Object> map);

    //提交问政
    @FormUrlEncoded
    @POST("api/politics/add-politics")
    Observable<JSONObject> addPolitics(@FieldMap Map<String, Object> map);

    //我的问政列表
    @GET("api/politics/my-politics")
    Observable<JSONObject> getMyPoliticsList(@Query("userId") String userId,
                                             @Query("operationStatus") String operationStatus,
                                             @Query("pageNumber") int pageNumber,
                                             @Query("pageSize") int pageSize,
                                             @Query("orderField") String orderField,
                                             @Query("type") int type);


    //获取草稿箱
    @FormUrlEncoded
    @POST("api/politics/get-draft")
    Observable<JSONObject> getDraft(@FieldMap Map<String, Object> map);

    //保存草稿箱
    @FormUrlEncoded
    @POST("api/politics/save-draft")
    Observable<JSONObject> saveDraft(@FieldMap Map<String, Object> map);

    //删除草稿箱
    @FormUrlEncoded
    @POST("api/politics/batch-delete")
    Observable<JSONObject> deleteJsb(@FieldMap Map<String, Object> map);

    //删除草稿箱
    @FormUrlEncoded
    @POST("api/politics/delete-by-id")
    Observable<JSONObject> deleteJsbAll(@FieldMap Map<String, Object> map);

    //问政我的草稿箱详情
    @GET("api/politics/show/{id}")
    Observable<JSONObject> getJsbDetailData(@Path("id") Object id, @QueryMap Map<String, Object> paramMap);

    //问政详情
    @GET("api/politics/show/{id}")
    Observable<JSONObject> getPoliticsDetail(@Path("id") long id,
                                             @Query("backReplyNumber") int backReplyNumber,
                                             @Query("userId") String userId,
                                             @Query("authorId") String authorId);

    //问政追问回复列表
    @GET("api/politics/questioning-list/{id}")
    Observable<JSONObject> getPoliticReplyList(@Path("id") String id,
                                               @Query("interactionId") String interactionId,
                                               @Query("userId") String userId);

    //获取小视频已经发布列表
    @GET("api/content/short-video-list")
    Observable<JSONObject> getMyVideoList(@Query("catalog_id") String catalog_id, @Query("user_id") String user_id,
                                          @Query("status") String status, @Query("page") int page,
                                           @Query("perPage") int perPage);

    //删除小视频
    @FormUrlEncoded
    @POST("api/content/delete_short-video")
    Observable<JSONObject> deleteSmallVideo(@FieldMap Map<String, Object> map);

    //小视频详情
    @GET("api/content/short-video-detail")
    Observable<JSONObject> getShortVideoDetail(@Query("id") String id);

    //保存个人设置
    @FormUrlEncoded
    @POST("api/member/user-info")
    Observable<JSONObject> modifyUserInfo(@FieldMap Map<String, Object> map);

    //举报
    @FormUrlEncoded
    @POST("api/content/report")
    Observable<JSONObject> submitReport(@Field("reported_content") String reported_content,
                                        @Field("reported_id") String reported_id,
                                        @Field("reported_identifier") String reported_identifier,
                                        @Field("reported_type") String reported_type,
                                        @Field("uid") String uid);

    //爆料详情
    @GET("api/content/tip-off/{id}")
    Observable<JSONObject> getTipOffDetail(@Path("id") String id);

    //我的爆料
    @GET("api/content/my-tip-off")
    Observable<JSONObject> getMyTipOff(@Query("user_id") String user_id, @Query("status") String status, @Query("page") int page, @Query("perPage") int perPage);

    //我发起的提问
    @GET("api/question-answer/question/my-question-list")
    Observable<JSONObject> getMyQuestionList(@QueryMap Map<String, Object> paramMap);

    //我回复的的提问
    @GET("api/question-answer/answer/my-reply-list")
    Observable<JSONObject> getMyReplyList(@QueryMap Map<String, Object> paramMap);

    //我点赞的的提问
    @GET("api/question-answer/answer/my-agree-list")
    Observable<JSONObject> getMyAgreeAnswerList(@QueryMap Map<String, Object> paramMap);

    //我关注的提问
    @GET("api/question-answer/question/my-concern-list")
    Observable<JSONObject> getMyConcernQuestionList(@QueryMap Map<String, Object> paramMap);

    //关注提问
    @FormUrlEncoded
    @POST("api/concern/do-concern")
    Observable<JSONObject> addConcern(@FieldMap Map<String, Object> paramMap);

    //自媒体间的互相关注
    @GET("api/member/attention")
    Call<JSONObject> getFansNumberList(@QueryMap Map<String, String> paramMap);

    //粉丝列表
    @GET("api/member/attention")
    Observable<JSONObject> getFansList(@QueryMap HashMap<String, Object> paramMap);

    //问题列表
    @GET("api/question-answer/question-list")
    Observable<JSONObject> getQuestionList(@QueryMap Map<String, Object> paramMap);

    //点赞
    @FormUrlEncoded
    @POST("api/question-answer/answer/do-praise")
    Observable<JSONObject> doPraise(@FieldMap Map<String, Object> paramMap);

    //全部问答
    @GET("api/question-answer/get-all")
    Observable<JSONObject> getMyZhihuList(@QueryMap Map<String, Object> paramMap);

    /**
     * Form-encoded POST: each map entry becomes a name=value pair in the body, with names and
     * values percent-encoded and joined by &. A value such as "a&b" is therefore sent as a%26b and
     * cannot split into a second field.
     */
    @FormUrlEncoded
    @POST("api/question-answer/add-question")
    Observable<JSONObject> addQuestion(@FieldMap Map<String, Object> paramMap);

    /**
     * Returns the full Response so the caller can read the status code and headers. With the
     * RxJava 2 adapter, a non-2xx reply arrives through onNext with a null body instead of ending
     * the stream, so the caller must check isSuccessful before using body().
     */
    @GET("api/about/slogan")
    Observable<Response<JSONObject>> getAppIntroduce();

    /**
     * Same Response-wrapped pattern as getAppIntroduce: network and conversion failures still end
     * the stream with onError, but an HTTP error status does not.
     */
    @GET("api/about/statement")
    Observable<Response<JSONObject>> getDeclared();

    /**
     * The access token travels in the query string, not in a header or body, so it becomes part of
     * the request URL. A null navigate_id or token is dropped, while page and perPage are always
     * sent.
     */
    @GET("api/content/attention/list")
    Observable<JSONObject> getLanmeLorAttentionList(@Query("navigate_id") String navigate_id, @Query("page") int page, @Query("perPage") int perPage, @Query("access_token") String access_token);

    /**
     * Two overloads share this name and endpoint and differ only in parameter order, and Java
     * picks between them by argument types: (int, String, String) reaches this one and (String,
     * String, int) the next. Argument order also sets URL order, so page 1, scene s and user u
     * give ?page=1&sceneId=s&userId=u.
     */
    @GET("api/content/get-tencent-recommend")
    Observable<Response<JSONObject>> getCMSArticleListById(@Query("page") int page, @Query("sceneId") String sceneId, @Query("userId") String userid);

    /**
     * Same request as the overload above, but with userId first, so the same values give
     * ?userId=u&sceneId=s&page=1. Both send the same parameter set, and both omit a null userid or
     * sceneId.
     */
    @GET("api/content/get-tencent-recommend")
    Observable<Response<JSONObject>> getCMSArticleListById(@Query("userId") String userid, @Query("sceneId") String sceneId, @Query("page") int page);

    /**
     * The order id is a single path segment; Retrofit percent-encodes characters such as a slash,
     * so the value cannot change the route.
     */
    @GET("api/polity/detail/{orderid}")
    Observable<JSONObject> polityDetail(@Path("orderid") String orderid);


    /**
     * Reads from api/content/report with a GET, while submitReport posts to the same path; only
     * the HTTP method separates the two requests.
     */
    @GET("api/content/report")
    Observable<JSONObject> getReportTypeList(@Query("reported_type") String reported_type);

    /**
     * The caller builds the body, including its media type, so the content format is decided at
     * the call site. Retrofit passes a RequestBody through unchanged, without a converter.
     */
    @POST("api/politics/get-interactions")
    Observable<JSONObject> getPoliticsInteraction(@Body RequestBody requestBody);

    @POST("api/content/get-live-info")
    Observable<JSONObject> getProgramInfo(@Body RequestBody requestBody);


    /**
     * The int type becomes the last path segment as decimal text, so type 3 requests
     * api/politics/class/3.
     */
    @GET("api/politics/class/{type}")
    Observable<JSONObject> getPoliticsType(@Path("type") int type);


    /**
     * The Java parameter politicsId is sent under the form name id. The score is a primitive, so
     * it is always present (0 is sent as score=0), while a null nickName or userId is left out of
     * the body.
     */
    @FormUrlEncoded
    @POST("api/politics/interaction-score")
    Observable<JSONObject> politicsMarkScore(@Field("id") String politicsId, @Field("score") int score, @Field("nickName") String nickName, @Field("userId") String userId);

    /**
     * Overloaded with the client variant below. This one sends no query at all, so the request is
     * plain api/configuration.
     */
    @GET("api/configuration")
    Observable<Response<JSONObject>> getConfiguration();


    @GET("api/configuration")
    Observable<Response<JSONObject>> getConfiguration(@Query("client") String client);

    /**
     * The int id goes into the path and the extra parameters come from the map, so id 7 requests
     * api/question-answer/question/7 followed by the map entries. A null map is rejected before
     * sending.
     */
    @GET("api/question-answer/question/{id}")
    Observable<JSONObject> questionDetail(@Path("id") int id, @QueryMap Map<String, Object> parame);


    /**
     * Same path-plus-map shape as questionDetail, but on the answer resource.
     */
    @GET("api/question-answer/answer/{id}")
    Observable<JSONObject> answerDetail(@Path("id") int id, @QueryMap Map<String, Object> par);

    @POST("api/push/click")
    Observable<JSONObject> pushClick(@QueryMap Map<String, String> map);

    /**
     * The json argument is sent as an ordinary form field, so any JSON text in it is form-encoded,
     * with quotes and braces percent-escaped, rather than sent as an application/json body. The
     * Java name tenantid maps to the field config_return_tenantid.
     */
    @FormUrlEncoded
    @POST("api/strand-tenant")
    Observable<JSONObject> report(@Field("json") String json, @Field("config_return_tenantid") String tenantid, @Field("url") String url);

    /**
     * Like pushClick, a POST that carries all its data as query parameters with an empty body.
     */
    @POST("api/push-log/start-app")
    Observable<JSONObject> pushLogStartApp(@QueryMap Map<String, String> map);

    /**
     * Same shape as pushLogStartApp, but the Object values are converted to strings one by one,
     * toString by default.
     */
    @POST("api/push-log/userinfo")
    Observable<JSONObject> pushLogUserInfo(@QueryMap Map<String, Object> mapqq);

    /**
     * Query-only lookup; map entries become query parameters in the map's iteration order.
     */
    @GET("api/member/find-user")
    Observable<JSONObject> findHelpGroupUser(@QueryMap Map<String, Object> paramMap);

    /**
     * Form POST built entirely from the map, with Retrofit percent-encoding each key and value.
     */
    @FormUrlEncoded
    @POST("api/apply-record/submit-apply")
    Observable<JSONObject> joinHelpGroup(@FieldMap Map<String, Object> paramMap);

    /**
     * Shares api/member/attention with getFansNumberList and getFansList. The three differ only in
     * the map's value type and in returning an Observable or a Call.
     */
    @GET("api/member/attention")
    Observable<JSONObject> helpAttention(@QueryMap Map<String, Object> paramMap);

    /**
     * Unlike the other paths, this one starts with cmsback/ instead of api/. It is still relative,
     * so it resolves against the same base URL as every other method here.
     */
    @POST("cmsback/api/tencentGateWay/getOuterIframeToken")
    Observable<JSONObject> getTXExhibits(@Body RequestBody body);

    //获取节目单
    @GET("api/content/playbill/{vid}")
    Observable<Response<JSONObject>> getLiveBills(@Path("vid") String vid, @QueryMap Map<String, String> paramMap);

    //搜索第三方应用
    @GET("api/third-party-app/index")
    Observable<JSONObject> searchApp(@Query("name") String name, @Query("page") int page, @Query("perPage") int perPage);

    //获取互动问政列表
    @GET("api/politics/list")
    Observable<JSONObject> getPoliticsList(@QueryMap Map<String, Object> params);

    /**
     * Three getPoliticsList overloads share this endpoint: one takes a free map, this one adds
     * title, and the next leaves it out. A null title here gives the same URL as the overload
     * without it, since null queries are dropped. pageNumber, pageSize and type are ints, so they
     * are always sent.
     */
    @GET("api/politics/list")
    Observable<JSONObject> getPoliticsList(@Query("authorId") String userid,
                                           @Query("operationStatus") String operationStatus,
                                           @Query("pageNumber") int pageNumber,
                                           @Query("pageSize") int pageSize,
                                           @Query("orderField") String orderField,
                                           @Query("title") String title,
                                           @Query("type") int type);

    //获取互动问政列表
    @GET("api/politics/list")
    Observable<JSONObject> getPoliticsList(@Query("authorId") String userid,
                                           @Query("operationStatus") String operationStatus,
                                           @Query("pageNumber") int pageNumber,
                                           @Query("pageSize") int pageSize,
                                           @Query("orderField") String orderField,
                                           @Query("type") int type);

    /**
     * No-argument form of the author list; the overload below sends the same path with query
     * parameters supplied by the caller.
     */
    @GET("api/politics/media-author-list")
    Observable<JSONObject> getPoliticsAuthorList();

    /**
     * With an empty map this produces the same request as the no-argument overload above.
     */
    @GET("api/politics/media-author-list")
    Observable<JSONObject> getPoliticsAuthorList(@QueryMap Map<String, String> map);

    /**
     * Retrofit leaves a null rid or date out of the query string rather than sending an empty
     * value.
     */
    @GET("api/content/cast-list")
    Observable<JSONObject> castList(@Query("rid")String rid, @Query("date")String date);

    /**
     * This overload returns the whole Response, while the one below, which adds catalog_id,
     * returns only the body. Callers must handle HTTP errors differently for each, because the
     * body-only form reports a non-2xx status through onError as an HttpException.
     */
    @GET("api/content/search")
    Observable<Response<JSONObject>> searchNews(@Query("query") String query, @Query("page") int page, @Query("perPage") int perPage);

    /**
     * Body-only variant: a 2xx reply is converted and emitted, and any other status ends the
     * stream with HttpException, so error handling belongs in onError. A null catalog_id makes the
     * URL identical to the overload above.
     */
    @GET("api/content/search")
    Observable<JSONObject> searchNews(@Query("query") String query, @Query("page") int page, @Query("perPage") int perPage,@Query("catalog_id") String catalog_id);

    /**
     * Generic form POST to any relative path. With encoded = true the path value is treated as
     * already encoded, so "api/member/info" keeps its slashes instead of becoming
     * api%2Fmember%2Finfo. The whole response is returned so the caller can check the status.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<Response<JSONObject>> postWrapper(@Path(value = "path", encoded = true) String path,
                                                 @FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "{path}", hasBody = true)
    Observable<Response<JSONObject>> deleteWrapper(@Path(value = "path", encoded = true) String path,
                                                   @FieldMap Map<String, String> paramMap);

    /**
     * GET counterpart of the wrappers: the path is inserted as given and the map becomes the query
     * string, so getWrapper("api/x", {a=1}) requests api/x?a=1.
     */
    @GET("{path}")
    Observable<Response<JSONObject>> getWrapper(@Path(value = "path", encoded = true) String path,
                                                @QueryMap Map<String, String> paramMap);

    /**
     * Form POST whose fields all come from the map. Values are Strings, so numbers such as amounts
     * must be formatted by the caller before being put in.
     */
    @FormUrlEncoded
    @POST("api/redpacket/send-redpacket")
    Observable<JSONObject> sendRedEnvelope(@FieldMap Map<String, String> map);

    //抢红包
    @POST("grab-redpack")
    Observable<JSONObject> robRedPackage(@Body RequestBody body);

    /**
     * The int default is always sent, since an int cannot be null. lat and lon are strings, so
     * their decimal format is up to the caller, and a null one is dropped from the URL.
     */
    @GET("api/weather")
    Observable<Response<JSONObject>> getWeather(@Query("lat") String lat, @Query("lon") String lon, @Query("default") int defaultcheckserver, @Query("style") String style, @Query("source") String source);

    //注册
    @FormUrlEncoded
    @POST("api/register")
    Observable<Response<JSONObject>> signUp(@FieldMap Map<String, String> map);

    //手机验证码是否正确
    @GET("api/check-verify")
    Observable<Response<JSONObject>> checkMobileCaptcha(@Query("mobile") String mobile, @Query("type") String type, @Query("verify") String verify);

    //手机验证码
    @GET("api/mobile-verify")
    Observable<Response<JSONObject>> getMobileCaptcha(@Query("mobile") String mobile, @Query("type") String type);

    //校验图片验证码
    @FormUrlEncoded
    @POST("api/img-verify")
    Observable<Response<JSONObject>> checkPictureCaptcha(@Field("device_flag") String device_flag, @Field("verify") String verify);

    //获取图片验证码
    @GET("api/img-verify")
    Observable<Response<JSONObject>> getPictureCaptcha(@Query("device_flag") String device_flag);

    //登录
    @FormUrlEncoded
    @POST("api/login")
    Observable<Response<JSONObject>> signIn(@FieldMap Map<String, String> map);

    //获取第三方登录绑定情况
    @FormUrlEncoded
    @POST("api/outward-list")
    Observable<Response<JSONObject>> getOutwardList(@Field("token") String token, @Field("user_id") String user_id);

    //个人信息修改审核接口
    @FormUrlEncoded
    @PUT("api/member/user-audit-info")
    Observable<Response<JSONObject>> userInfoAudit(@Field("user_id") String user_id,
                                                   @Field("token") String token,
                                                   @Field("new_info") String new_info,
                                                   @Field("column") String column);

    /**
     * Form POST with three fixed fields, wrapped so the caller can read the status code. A field
     * whose argument is null is not written to the body.
     */
    @FormUrlEncoded
    @POST("api/outward-delete")
    Observable<Response<JSONObject>> deleteOutward(@Field("token") String token,
                                                   @Field("user_id") String user_id,
                                                   @Field("openid") String openid);

    /**
     * The Java parameter code is sent as invitation_code, with token and user_id beside it in the
     * same form body.
     */
    @FormUrlEncoded
    @POST("api/member/invitation-code")
    Observable<Response<JSONObject>> invitationCode(@Field("token") String token,
                                                    @Field("user_id") String user_id,
                                                    @Field("invitation_code") String code);

    //获取邀请码记录列表
    @GET("api/member/invite-log")
    Observable<Response<JSONObject>> getInviteLog(@Query("token") String token,
                                                  @Query("uid") String uid,
                                                  @Query("page") int page,
                                                  @Query("perPage") int perPage);

    //获取当前用户评论列表
    @GET("api/comment/user-comment")
    Observable<Response<JSONObject>> user_comment(@QueryMap Map<String, String> map);

    /**
     * A POST that carries the map in the query string with an empty body, unlike submitComment,
     * which sends its map as form fields.
     */
    @POST("api/comment/delete")
    Observable<Response<JSONObject>> deleteComment(@QueryMap Map<String, String> map);

    //获取当前新闻评论列表
    @GET("api/comment/{id}")
    Observable<Response<JSONObject>> getCommentList(
            @Path("id") Object id, @QueryMap Map<String, String> map);

    //提交评论
    @FormUrlEncoded
    @POST("api/comment")
    Observable<Response<JSONObject>> submitComment(@FieldMap Map<String, String> map);

    /**
     * Votes up a comment. The map is sent as query parameters, not as form fields.
     */
    @POST("api/comment/upvote")
    Observable<Response<JSONObject>> upvote_comment(@QueryMap Map<String, String> map);

    //采纳评论
    @FormUrlEncoded
    @POST("api/comment/accept")
    Observable<JSONObject> accept(@FieldMap Map<String, Object> map);

    //绑定第三方
    @FormUrlEncoded
    @POST("api/member/bind-other")
    Observable<Response<JSONObject>> bindOutward(@FieldMap Map<String, String> map);

    //保存阅读
    @FormUrlEncoded
    @POST("api/content/read")
    Call<JSONObject> sysreadStatisticsCMS(@FieldMap Map<String, String> params);


    //文章详情
    @GET("api/content/show/{id}")
    Observable<Response<JSONObject>> getArticleById(@Path("id") String id, @Query("client") String client, @Query("reading") String reading, @Query("page") int page, @Query("perPage") int perpage);

    /**
     * Same endpoint as getArticleById, but this returns an unstarted Call and adds navigate_id.
     * The caller must execute or enqueue it, and the Call is single-use unless cloned.
     */
    @GET("api/content/show/{id}")
    Call<JSONObject> getArticleByIdWidthNid(@Path("id") String id,
                                            @Query("navigate_id") String navigate_id,
                                            @Query("client") String client,
                                            @Query("reading") String reading,
                                            @Query("page") int page,
                                            @Query("perPage") int perpage);

    /**
     * Returns a Call. type and ismany are ints and always present, while a null article_id or uid
     * is dropped from the query.
     */
    @GET("api/content/support")
    Call<JSONObject> getArticleSupport(
            @Query("article_id") String article_id,
            @Query("uid") String uid,
            @Query("type") int type,
            @Query("ismany") int ismany
    );

    /**
     * have_own is an int, so the flag is always part of the query, including 0.
     */
    @GET("api/navigate/children")
    Observable<JSONObject> getSecondNav(@Query("navigate_id") String id, @Query("have_own") int have_own);

    /**
     * id goes into the path and the other four values into the query; page and perPage are always
     * sent, while a null client or keyword is omitted.
     */
    @GET("api/content/yinglishi_list/{id}")
    Observable<JSONObject> getContentListWidthKeyWord(@Path("id") String id, @Query("page") int page, @Query("perPage") int perpage, @Query("client") String client, @Query("keyword") String keyword);


    /**
     * id goes into the path, page and perPage are always sent as ints, and show_default_news and
     * catalog_id are dropped when null.
     */
    @GET("api/content/relative-article/{id}")
    Observable<JSONObject> getReleativeArticle(@Path("id") String id, @Query("page") int page, @Query("perPage") int perpage, @Query("show_default_news") String show_default_news, @Query("catalog_id") String catalog_id);

    //获取cms栏目
    @GET("api/content/cms-catalog-byid")
    Observable<JSONObject> getCmsCatalogById(@Query("catalog_id") String catalog_id);

    /**
     * A single int query, so type 0 is sent as type=0 rather than omitted.
     */
    @GET("api/content/cms-catalog-list")
    Observable<JSONObject> getCmsCatalogList(@Query("type") int type);

    /**
     * Shortest of the methods on api/content/list/{id}. The zc_catid overload and getContentList1
     * to 3 differ only in which extra query parameters they add, and
     * getPublicNumberTypeWithNavigate reaches the same path as a Call.
     */
    @GET("api/content/list/{id}")
    Observable<Response<JSONObject>> getContentList(@Path("id") String id, @Query("page") int page, @Query("perPage") int perpage, @Query("client") String client);

    //获取栏目文章新闻
    @GET("api/content/list/{id}")
    Observable<Response<JSONObject>> getContentList(@Path("id") String id,
                                                    @Query("page") int page,
                                                    @Query("perPage") int perpage,
                                                    @Query("client") String client,
                                                    @Query("zc_catid") String zc_catid);


    /**
     * Adds access_token as a query parameter; with a null token the URL equals the four-argument
     * getContentList.
     */
    @GET("api/content/list/{id}")
    Observable<Response<JSONObject>> getContentList1(@Path("id") String id, @Query("page") int page, @Query("perPage") int perpage, @Query("client") String client, @Query("access_token") String access_token);


    // 文章新闻流，按types筛选
    @GET("api/content/list/{id}")
    Observable<Response<JSONObject>> getContentList2(
            @Path("id") String id,
            @Query("page") int page,
            @Query("perPage") int perPage,
            @Query("client") String client,
            @Query("access_token") String access_token,
            @Query("types") String types);

    //节目单
    @GET("api/content/list/{id}")
    Observable<Response<JSONObject>> getContentList3(@Path("id") String id,
                                                     @Query("page") int page,
                                                     @Query("perPage") int perPage,
                                                     @Query("client") String client,
                                                     @Query("releaseTime") String releaseTime,
                                                     @Query("liveStatus") String liveStatus);

    /**
     * The id is inserted before the fixed style segment, so id 9 requests
     * api/content/show/9/style.
     */
    @GET("api/content/show/{id}/style")
    Observable<Response<JSONObject>> getShanShiPinVideos(@Path("id") String id, @Query("page") int page, @Query("perPage") int perpage);

    //获取付费文章内容
    @GET("api/content/show/{article_id}/paid")
    Observable<JSONObject> getPayArticleContent(@Path("article_id") String article_id, @Query("goods_id") String goods_id, @Query("user_id") String user_id, @Query("cps_id") String cps_id);

    //获取账号资产
    @GET("api/payment/{user_id}/assets")
    Observable<JSONObject> getPayAssets(@Path("user_id") String user_id);

    //获取余额支付VIP商品列表接口
    @GET("api/payment/vip-goods")
    Observable<JSONObject> getVipGoods(@Query("cps_id") String cps_id);

    //获取账号资产
    @GET("api/payment/{user_id}/assets")
    Observable<JSONObject> getMyGold(@Path("user_id") String user_id);

    //获取评论点赞消息
    @GET("api/message/get-comment-agree")
    Observable<JSONObject> getUserMessage(@QueryMap Map<String, Object> param, @Header("tenantid") String tenantid);

    //获取已购文章列表
    @GET("api/payment/{user_id}/paid-content")
    Observable<JSONObject> getPayContent(@Path("user_id") String user_id, @Query("page") int page, @Query("perPage") int perpage);

    //获取消费记录
    @GET("api/payment/{user_id}/bill")
    Observable<JSONObject> getCostRecord(@Path("user_id") String user_id, @Query("page") int page, @Query("perPage") int perpage);

    /**
     * 获取部门列表
     */
    @GET("api/cucedu/department")
    Observable<JSONObject> getDepartment(@Query("pid") String pid, @Query("mobile") String mobile);

    //获取部门人员
    @GET("api/cucedu/department-user")
    Observable<JSONObject> getDepartmentUser(@Query("department") String department, @Query("mobile") String mobile, @Query("page") int page, @Query("perPage") int perpage);

    //搜索通讯录
    @GET("api/cucedu/user")
    Observable<JSONObject> searchZCUser(@Query("realname") String realname, @Query("mobile") String mobile, @Query("page") int page, @Query("perPage") int perpage);

    //点击头像获取用户手机
    @GET("api/cucedu/userbyphone")
    Observable<JSONObject> zcUserbyphone(@Query("mobile") String mobile);

    //上报用户是否显示手机号
    @FormUrlEncoded
    @POST("api/cucedu/show-phone")
    Observable<JSONObject> showZcUserPhone(@Field("mobile") String mobile, @Field("show_mobile") String show_mobile);

    //获取喜爱列表
    @GET("api/collection/{user_id}")
    Observable<JSONObject> getCollectionList(@Path("user_id") String user_id, @Query("title") String title, @Query("page") int page, @Query("perPage") int perpage, @Query("type") String type);

    //获取喜爱列表
    @GET("api/collection/{user_id}")
    Observable<JSONObject> getCollectionList2(@Path("user_id") String user_id, @Query("title") String title, @Query("page") int page, @Query("perPage") int perpage, @Query("type") String type, @Query("source") int source);

    //获取喜爱列表
    @GET("api/collection/{user_id}")
    Observable<JSONObject> getCollectionList3(@Path("user_id") String user_id, @Query("title") String title, @Query("page") int page, @Query("perPage") int perpage, @Query("source") int source);


    //喜爱
    @FormUrlEncoded
    @POST("api/collection/{user_id}")
    Observable<JSONObject> toCollection(@Path("user_id") String user_id, @Field("logo") String logo, @Field("source") int source, @Field("source_id") String source_id, @Field("summary") String summary, @Field("title") String title, @Field("type") int type, @Field("url") String url);


    //喜爱
    @FormUrlEncoded
    @POST("api/collection/{user_id}")
    Observable<JSONObject> toCollectionBroadcast(@Path("user_id") String user_id, @Field("logo") String logo, @Field("source") int source, @Field("source_id") String source_id, @Field("summary") String summary, @Field("title") String title, @Field("type") int type, @Field("url") String url, @Field("other") JSONObject other);

    //不喜爱
    @FormUrlEncoded
    @POST("api/collection/{id}")
    Observable<JSONObject> deleteCollection(@Path("id") int id, @Field("user_id") String user_id, @Field("_method") String _method);

    //判断是否已经喜爱
    @GET("api/collection/{user_id}/is-collection")
    Observable<JSONObject> isCollection(@Path("user_id") String user_id, @Query("source") int source, @Query("source_id") String source_id);


    //添加历史
    @FormUrlEncoded
    @POST("api/history/{id}")
    Observable<JSONObject> addHistory(@Path("id") String id, @FieldMap Map<String, Object> map);

    //删除历史
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "api/history/{id}", hasBody = true)
    Observable<JSONObject> deleteHistory(@Path("id") String id, @FieldMap Map<String, Object> map);

    //批量删除喜爱
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "api/collection/{user_id}/delete-multiple", hasBody = true)
    Observable<JSONObject> deleteCollectionMuti(@Path("user_id") String user_id, @FieldMap Map<String, Object> map);


    //获取历史列表
    @GET("api/history/{id}")
    Observable<JSONObject> getHistoryList(@Path("id") String id, @QueryMap Map<String, Object> map);

    //判断是否存在历史
    @GET("api/history/{id}/is-history")
    Observable<JSONObject> isExistHistory(@Path("id") String id, @QueryMap Map<String, Object> map);

    //清除历史
    @FormUrlEncoded
    @POST("api/history/clean-by-user")
    Observable<JSONObject> cleanHistory(@FieldMap Map<String, Object> map);


    /**
     * A POST whose data is all in the query string; the map's Object values are converted to
     * strings, toString by default.
     */
    @POST("api/appointment/add")
    Observable<JSONObject> appointment(@QueryMap Map<String, Object> map);

    //获取预约列表
    @GET("api/appointment/list")
    Observable<JSONObject> getAppointmentList(@QueryMap Map<String, Object> map);

    //获取预约列表
    @GET("api/appointment/list")
    Observable<JSONObject> getAppointmentList(@Query("user_id") String user_id, @Query("status") int status, @Query("content_id") String content_id, @Query("page") int page, @Query("perPage") int perPage);


    //取消预约
    @POST("api/appointment/cancel")
    Observable<JSONObject> cancelAppointment(@QueryMap Map<String, Object> map);

    @GET("api/question-answer/answer-list")
    Observable<JSONObject> getAnswerList(@QueryMap Map<String, Object> map);


    //获取消息列表
    @GET("api/{id}/msg")
    Observable<JSONObject> getMsgNoteList(@Path("id") String id, @Query("page") int page, @Query("perPage") int perPage);

    /**
     * The path order differs from getMsgNoteList: the detail uses api/msg/{id} and the list uses
     * api/{id}/msg, so the id lands in a different segment for each.
     */
    @GET("api/msg/{id}")
    Observable<JSONObject> getMsgNoteDetail(@Path("id") String id, @Query("msg_user_id") String msg_user_id);

    //积分提现
    @FormUrlEncoded
    @POST("api/payment/withdraw-bonus-apply")
    Observable<JSONObject> applyWithdraw(@FieldMap Map<String, String> map);

    //获取全部栏目
    @GET("api/navigatetag/list")
    Observable<JSONObject> getNavigateTag();

    //删除文章
    @POST("api/content/article-delete-all")
    Observable<JSONObject> deleteAllArticle(@Body RequestBody body, @Header("tenantId") String tenantId);

    //删除文章
    @POST("api/content/batch-delete")
    Observable<JSONObject> deleteBatchArticle(@Body RequestBody body, @Header("tenantId") String tenantId);

    //删除所有动态
    @POST("api/content/delete-author-id")
    Observable<JSONObject> deleteAllDongTai(@Body RequestBody body);

    //删除某几条动态
    @POST("api/content/batch-circle-delete")
    Observable<JSONObject> deleteBatchDongTai(@Body RequestBody body);

    //搜索用户
    @GET("api/member/user-list")
    Observable<JSONObject> getSearchUserList(@QueryMap Map<String, Object> params);

    //问政回复
    @FormUrlEncoded
    @POST("api/politics/politics-reply")
    Observable<JSONObject> politicsAddReply(@Field("interactionId") String interactionId,
                                            @Field("relaId") String relaId,
                                            @Field("content") String content,
                                            @Field("nickName") String nickName,
                                            @Field("avatar") String avatar,
                                            @Field("parentId") String parentId);


    //问政统计
    @POST("api/politics/statistics")
    Observable<JSONObject> statistics();


    //获取内容配置
    @GET("api/content/get-content-config")
    Observable<JSONObject> getBaseJsString();

    //获取其他接口数据
    @GET("api/other-interface")
    Observable<Response<JSONObject>> getH5LinkList();

    //自媒体号指引
    @GET("api/about/number-guide")
    Observable<JSONObject> getNumberGuide();

    //隐私
    @GET("api/about/privacy-policy")
    Observable<JSONObject> getPrivacyPolicy();

    //注销说明
    @GET("api/about/account-logoff")
    Observable<JSONObject> getLogoutIllustrate();

    //推广渠道
    @POST("api/application/channel-promotion")
    Observable<JSONObject> channelPromotion(@Body RequestBody body);


    //获取问政token
    @GET("api/polity/get-token")
    Observable<JSONObject> getToken();

    @GET("api/polity/list")
    Observable<JSONObject> polityList(@QueryMap Map<String, Object> params);


    /*专题*/

    @GET("api/content/special/{id}")
    Observable<JSONObject> getTopicDetail(@Path("id") String id, @QueryMap Map<String, Object> params);

    /**
     * Returns the full Response, whereas getTopicDetail on the same path returns only the body and
     * takes a free map.
     */
    @GET("api/content/special/{id}")
    Observable<Response<JSONObject>> getTopicDetailById(@Path("id") String id,
                                                        @Query("page") int page,
                                                        @Query("perPage") int perPage
    );

    /**
     * Map version of getTopicDetailById; putting "page" and "perPage" in the map reproduces that
     * request.
     */
    @GET("api/content/special/{id}")
    Observable<Response<JSONObject>> getTopicDetailByIdV2(
            @Path("id") String id,
            @QueryMap Map<String, String> params);

    /**
     * Path id plus map query; the Response wrapper leaves HTTP error statuses to the caller.
     */
    @GET("api/content/micro-live/{id}")
    Observable<Response<JSONObject>> getMicroLiveData(@Path("id") String id, @QueryMap Map<String, String> paramMap);

    //已购买用户
    @GET("api/payment/get-purchased-by-cpsid")
    Observable<JSONObject> getGivenMoneyPeople(@Query("only_avatar") int only_avatar, @Query("cps_id") String cps_id);

    /**
     * Only perPage is sent; no page parameter is part of this request.
     */
    @GET("api/content/recommend-video/{id}")
    Observable<Response<JSONObject>> getRelativeVideoList(@Path("id") String id, @Query("perPage") int perPage);

    // 设备id绑定极光
    @FormUrlEncoded
    @POST("api/member/bind-jpush")
    Observable<JSONObject> bindJpush(@FieldMap Map<String, String> params);

    //点赞
    @GET("api/community/{dynamicId}/support")
    Call<JSONObject> like(@Path("dynamicId") String dynamicId, @QueryMap Map<String, String> map);

    //取消点赞
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "{path}", hasBody = true)
    Call<JSONObject> unLike(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> map);

    //动态详情
    @GET("api/community/{id}")
    Call<JSONObject> getLanmeLorDetail(@Path("id") String id, @QueryMap Map<String, String> map);

    /**
     * Pagination only, with both values always sent as ints; the response is wrapped so the caller
     * can check the status.
     */
    @GET("api/content/tip-off/rank")
    Observable<Response<JSONObject>> getRankList(@Query("page") int page, @Query("perPage") int perpage);

    //获取相关视频
    @GET("api/content/tip-off/relative-video")
    Observable<JSONObject> getTipOffAbout(@Query("catalog_id") int zc_catid, @Query("tip_off_id") int id, @Query("page") int page, @Query("perPage") int perPage);

    //查询自媒体号ID
    @GET("api/spider/get-number-id")
    Observable<JSONObject> getuserID(@Query("user_id") String user_id, @Query("author_id") String author_id);

    //获取标签
    @GET("api/politics/child_tag_by_interaction")
    Observable<JSONObject> getPoliticsMediaNumberTypeGroup();

    //    解绑极光
    @FormUrlEncoded
    @POST("api/member/unbind-jpush")
    Observable<JSONObject> unBindJpush(@FieldMap Map<String, String> map);

    //    个人信息注销
    @FormUrlEncoded
    @POST("api/member/{id}/logoff ")
    Observable<JSONObject> logoff(@Path("id") String id, @Field("mobile") String mobile, @Field("verify") String verify);

    //    申诉
    @FormUrlEncoded
    @POST("api/member/appeal")
    Observable<JSONObject> appeal(@Field("content") String content, @Field("mobile") String mobile);

    //刷新token
    @FormUrlEncoded
    @POST("api/member/qwy/refreshToken")
    Observable<JSONObject> qwyRefreshToken(@Field("mobile") String mobile, @Field("tenantid") String tenantid);

    //密码登录
    @FormUrlEncoded
    @POST("api/member/qwy/password-login")
    Observable<JSONObject> ylPasswordLogin(@FieldMap Map<String, String> map);

    //注册
    @FormUrlEncoded
    @POST("api/member/qwy/register")
    Observable<JSONObject> ylRegister(@FieldMap Map<String, String> map);

    //短信登录
    @FormUrlEncoded
    @POST("api/member/qwy/sms-login")
    Observable<JSONObject> ylSmsLogin(@FieldMap Map<String, String> map);

    //解绑
    @FormUrlEncoded
    @POST("api/member/qwy/unbound")
    Observable<JSONObject> ylUnBound(@FieldMap Map<String, String> map);
}
