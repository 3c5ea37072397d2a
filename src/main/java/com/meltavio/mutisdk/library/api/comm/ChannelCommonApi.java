/*
 * Retrofit service with three form-encoded POST endpoints: user check, order creation and client
 * notify. Each returns an RxJava Observable of BaseResponse, and its relative path resolves
 * against the base URL of the Retrofit instance that builds it.
 */
package com.meltavio.mutisdk.library.api.comm;

import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import io.reactivex.Observable;

import java.util.Map;

/**
 * Each method sends every entry of the caller's params map as a form field. The caller must add
 * all fields the server needs.
 */
public interface ChannelCommonApi {

    /*
     * 登陆验证
     * */
    @FormUrlEncoded
    @POST("api/check/user")
    Observable<BaseResponse<ResultYYBLoginBody>> checkUser(@FieldMap Map<String, String> params);
    /*
    * 支付生成订单
    * */
    @FormUrlEncoded
    @POST("api/pay/order")
    Observable<BaseResponse<ResultYYBOrderBody>> payOrder(@FieldMap Map<String, String> params);
    /*
    * 通知
    * */
    @FormUrlEncoded
    @POST("api/v1/ysdkClientNotify")
    Observable<BaseResponse<String>> noticeOrder(@FieldMap Map<String, String> params);
}
