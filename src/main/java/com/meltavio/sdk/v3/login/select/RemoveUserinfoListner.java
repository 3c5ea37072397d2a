/*
 * Callback the account drop-down uses to delete one saved account.
 */
package com.meltavio.sdk.v3.login.select;

import java.util.List;

/**
 * SelectPhoneDialog 中删除一个已登录账号
 */
public interface RemoveUserinfoListner {
    void removeuserinfosuccess(int position, List<SelectPhone> selectPhones);
}
