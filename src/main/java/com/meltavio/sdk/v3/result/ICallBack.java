package com.meltavio.sdk.v3.result;

/**
 * A result with its request type (or code).
 */
public interface ICallBack<T> {
    void onSuccess(int params, T event);

    void onFail(int params, String msg);
}
