/*
 * Anti-addiction check: after login it asks the server how many seconds the account may still
 * play. When that time is limited, it starts a timer that shows a toast and finishes the given
 * Activity. The singleton holds at most one timer: each new limited answer replaces the old one,
 * and timerCancel stops it. The callback gets a HealthBody with the seconds and the real-name
 * status, or, on failure, the server's msg or the exception's message.
 */
package com.meltavio.sdk.v3.login.health;

import android.app.Activity;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.utils.ToastUtils;
import com.meltavio.sdk.v3.base.ICallback;
import com.meltavio.sdk.v3.bean.login.HealthBody;
import com.meltavio.sdk.v3.bean.result.ResultRemainPlayTimeBody;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.api.HandV3Api;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 防沉迷：登录后查询剩余游戏时长；限时的账号到时结束游戏。
 */
public class HealthCenter {
    private static final String TAG = "HealthCenter";
    private static HealthCenter sInstance;
    /**
     * The pending end-of-play timer, or null when none is running.
     */
    private Disposable mTimer;

    public static HealthCenter getInstance() {
        if (sInstance == null) {
            synchronized (HealthCenter.class) {
                if (sInstance == null) {
                    sInstance = new HealthCenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * remainPlayTime 为负数表示不限时；否则按剩余秒数计时，到时结束游戏
     */
    public void query(Activity activity, ICallback<HealthBody> callback) {
        CommonNetworkApi.getService(HandV3Api.class).remainPlayTime(new HashMap<>())
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultRemainPlayTimeBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultRemainPlayTimeBody> json) {
                        if (json.errCode == 1) {
                            HealthBody healthBody = new HealthBody();
                            healthBody.second = json.data.getRemainPlayTime();
                            // isRealName 可能缺失（null）
                            healthBody.status = json.data.getIsRealName() == null ? 0 : json.data.getIsRealName();
                            MultiLogUtil.i(TAG, "剩余游戏时长: " + healthBody.second);
                            // Zero counts as limited: the timer fires almost at once and ends the
                            // game. Only negative values, for example -1, skip the timer.
                            if (healthBody.second >= 0) {
                                startTimer(activity, healthBody.second);
                            }
                            // The timer starts before the callback, so code in success runs with
                            // the countdown already going.
                            callback.success(healthBody);
                        } else {
                            callback.fail(json.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        callback.fail(e.getMessage());
                    }
                }));
    }

    private void startTimer(Activity activity, long second) {
        // Disposing any earlier timer first keeps a second query from leaving two countdowns
        // running.
        timerCancel();
        // Observable.timer waits on RxJava's computation scheduler; observeOn moves the toast and
        // finish onto the main thread.
        mTimer = Observable.timer(second, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        MultiLogUtil.e(TAG, "游戏时长已用完，结束游戏");
                        ToastUtils.showToast(activity, "您今日的游戏时长已用完");
                        activity.finish();
                    }
                });
    }

    public void timerCancel() {
        if (mTimer != null) {
            mTimer.dispose();
            mTimer = null;
        }
    }
}
