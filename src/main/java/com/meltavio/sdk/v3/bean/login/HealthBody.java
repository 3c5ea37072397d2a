/*
 * Plain data object with public fields, read and written directly.
 */
package com.meltavio.sdk.v3.bean.login;

/**
 * 登录后的防沉迷信息：second 剩余游戏秒数（负数为不限时），status 实名状态
 */
public class HealthBody {
    public long second;
    public int status;
}
