/*
 * Shows one purchase read from the launching intent and places the order when the pay button is
 * tapped. Each way out of the screen sends a pay result before finishing: the login check, the
 * order answer, a request failure, the close button and the back key. Only an answer with errCode
 * 1 and payStatus 1 counts as success, and it carries the order id in a Bundle under "orderId".
 */
package com.meltavio.sdk.v3.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.control.LoginBeforePayUtil;
import com.meltavio.sdk.library.utils.ToastUtils;
import com.meltavio.sdk.v3.bean.pay.HandPayInfo;
import com.meltavio.sdk.v3.bean.result.ResultPayOrderBody;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.api.HandV3Api;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付页：显示商品和价格，点击支付向服务端下单，结果经 HandV3Sdk.sCallback 以 CALL_PAY_TYPE 回调；
 * 关闭页面视为支付失败。
 */
public class HandV3PayActivity extends Activity {
    private static final String TAG = "HandV3PayActivity";
    private HandPayInfo mPayInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher must put a HandPayInfo under "pay_info", because every later step reads
        // from this field.
        mPayInfo = (HandPayInfo) getIntent().getSerializableExtra("pay_info");
        // noLogin 为 0 时须先登录
        if (mPayInfo.getNoLogin() == 0 && !LoginBeforePayUtil.isFinishLogin()) {
            // This stops before the layout is inflated, so a purchase that requires login never
            // shows the pay screen and the caller gets a pay failure.
            ToastUtils.showToast(this, "请先登录");
            HandV3Sdk.sCallback.onFail(HandV3Sdk.CALL_PAY_TYPE, "请先登录");
            finish();
            return;
        }
        setContentView(Utils.getIdentifier("hand_v3_sdk_activity_pay", "layout"));
        TextView goodsTv = findViewById(Utils.getIdentifier("hand_v3_sdk_pay_goods_tv", "id"));
        TextView priceTv = findViewById(Utils.getIdentifier("hand_v3_sdk_pay_price_tv", "id"));
        goodsTv.setText(mPayInfo.getGoodName());
        // This formats money with two decimals in the default locale, so 6.0 shows as ¥6.00, and
        // the decimal mark follows the device settings.
        priceTv.setText(String.format("¥%.2f", mPayInfo.getMoney()));
        findViewById(Utils.getIdentifier("hand_v3_sdk_pay_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrder();
            }
        });
        findViewById(Utils.getIdentifier("hand_v3_sdk_pay_close_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Builds the order request from the pay info, sending money and pay type as their
     * String.valueOf text, and posts it through the service created with noUIPay().
     */
    private void payOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", mPayInfo.getGoodId());
        params.put("goodsName", mPayInfo.getGoodName());
        params.put("money", String.valueOf(mPayInfo.getMoney()));
        params.put("object", mPayInfo.getObject());
        params.put("sid", mPayInfo.getServerId());
        params.put("sname", mPayInfo.getSname());
        params.put("ptype", String.valueOf(mPayInfo.getPayType()));
        CommonNetworkApi.getService(HandV3Api.class, CommonNetworkApi.getInstance().noUIPay()).payOrder(params)
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultPayOrderBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultPayOrderBody> json) {
                        MultiLogUtil.i(TAG, "下单: " + json.errCode + " " + json.msg);
                        if (json.errCode != 1) {
                            HandV3Sdk.sCallback.onFail(HandV3Sdk.CALL_PAY_TYPE, json.msg);
                        } else if (json.data.getPayStatus() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", json.data.getOrderId());
                            HandV3Sdk.sCallback.onSuccess(HandV3Sdk.CALL_PAY_TYPE, bundle);
                        } else {
                            HandV3Sdk.sCallback.onFail(HandV3Sdk.CALL_PAY_TYPE, "订单未支付");
                        }
                        // The activity finishes for every answer, so the pay screen never stays
                        // open after a result is sent.
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        HandV3Sdk.sCallback.onFail(HandV3Sdk.CALL_PAY_TYPE, e.getMessage());
                        finish();
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        // The back key takes the close-button path, so backing out reports a cancelled payment.
        close();
    }

    private void close() {
        HandV3Sdk.sCallback.onFail(HandV3Sdk.CALL_PAY_TYPE, "取消支付");
        finish();
    }
}
