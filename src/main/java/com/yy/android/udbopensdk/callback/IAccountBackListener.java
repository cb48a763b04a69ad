/*
 * Receives another app's saved accounts: onSuc with the list, onFail with an int error code.
 */
package com.yy.android.udbopensdk.callback;

import com.yy.android.udbopensdk.entity.AccountData;

import java.util.List;

/**
 * 其他应用已登录的账号列表
 */
public interface IAccountBackListener {

    void onSuc(List<AccountData> accountList);

    void onFail(int error);
}
