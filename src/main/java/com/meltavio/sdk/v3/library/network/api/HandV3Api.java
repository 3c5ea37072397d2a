package com.meltavio.sdk.v3.library.network.api;

import com.meltavio.sdk.v3.bean.result.ResultInitBody;
import com.meltavio.sdk.v3.bean.result.ResultIsRealNameBody;
import com.meltavio.sdk.v3.bean.result.ResultNoticeBody;
import com.meltavio.sdk.v3.bean.result.ResultPayOrderBody;
import com.meltavio.sdk.v3.bean.result.ResultPhoneLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultRemainPlayTimeBody;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultVersionBody;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The HandV3 SDK's own server calls. Form-encoded POSTs on the base URL, each answered as
 * BaseResponse; the token and app id travel with every request (NetworkInfo).
 */
public interface HandV3Api {

    /* 初始化配置 */
    @FormUrlEncoded
    @POST("api/v3/init")
    Observable<BaseResponse<ResultInitBody>> init(@FieldMap Map<String, String> params);

    /* 进入游戏上报 */
    @FormUrlEncoded
    @POST("api/v3/ingame")
    Observable<BaseResponse<String>> inGame(@FieldMap Map<String, String> params);

    /* 发送短信验证码: phone, type */
    @FormUrlEncoded
    @POST("api/v3/sms/send")
    Observable<BaseResponse<String>> sendSms(@FieldMap Map<String, String> params);

    /* 验证码登录: phone, code */
    @FormUrlEncoded
    @POST("api/v3/login/code")
    Observable<BaseResponse<ResultPhoneLoginBody>> codeLogin(@FieldMap Map<String, String> params);

    /* 密码登录: phone, password */
    @FormUrlEncoded
    @POST("api/v3/login/password")
    Observable<BaseResponse<ResultPhoneLoginBody>> passwordLogin(@FieldMap Map<String, String> params);

    /* token 登录: token */
    @FormUrlEncoded
    @POST("api/v3/login/token")
    Observable<BaseResponse<ResultTokenLoginBody>> tokenLogin(@FieldMap Map<String, String> params);

    /* 设置密码: password (the account is the request's token) */
    @FormUrlEncoded
    @POST("api/v3/password/set")
    Observable<BaseResponse<String>> setPassword(@FieldMap Map<String, String> params);

    /* 实名信息 */
    @FormUrlEncoded
    @POST("api/v3/realname")
    Observable<BaseResponse<ResultIsRealNameBody>> isRealName(@FieldMap Map<String, String> params);

    /* 角色上报: roleid, rolename, rolelevel, zoneid, zonename */
    @FormUrlEncoded
    @POST("api/v3/role")
    Observable<BaseResponse<String>> submitRole(@FieldMap Map<String, String> params);

    /* 剩余游戏时长 */
    @FormUrlEncoded
    @POST("api/v3/playtime")
    Observable<BaseResponse<ResultRemainPlayTimeBody>> remainPlayTime(@FieldMap Map<String, String> params);

    /* 公告: data is null when there is none */
    @FormUrlEncoded
    @POST("api/v3/notice")
    Observable<BaseResponse<ResultNoticeBody>> notice(@FieldMap Map<String, String> params);

    /* 最新版本: versionCode of the running app; data is null when there is no newer one */
    @FormUrlEncoded
    @POST("api/v3/version")
    Observable<BaseResponse<ResultVersionBody>> version(@FieldMap Map<String, String> params);

    /* 支付下单: goodsId, goodsName, money, object, sid, sname, ptype */
    @FormUrlEncoded
    @POST("api/v3/pay/order")
    Observable<BaseResponse<ResultPayOrderBody>> payOrder(@FieldMap Map<String, String> params);

    /* 用户行为上报: action, and the action's own fields */
    @FormUrlEncoded
    @POST("api/v3/user/action")
    Observable<BaseResponse<String>> userAction(@FieldMap Map<String, String> params);
}
