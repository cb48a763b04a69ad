/*
 * Receives encrypted TransferAccount entries from another app, or an int error code on failure.
 */
package com.yy.android.udbopensdk.callback;

import com.yy.android.udbopensdk.entity.TransferAccount;

import java.util.List;

/**
 * 其他应用返回的加密账号列表
 */
public interface ITransferAccountBack {

    void onSuc(List<TransferAccount> accountList);

    void onFail(int error);
}
