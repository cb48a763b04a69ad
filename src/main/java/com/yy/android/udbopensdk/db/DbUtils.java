/*
 * Static facade that forwards to the AccountFactory singleton, adding null and empty-string guards
 * and logging; init must be called with a Context before any other method. getAccountDataList also
 * sorts the stored accounts and passes the sorted list to DataReport before returning it.
 */
package com.yy.android.udbopensdk.db;

import android.content.Context;
import android.text.TextUtils;

import com.yy.android.udbopensdk.connect.DataReport;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.Info;
import com.yy.android.udbopensdk.log.LogUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DbUtils {
    private static final String TAG = DbUtils.class.getSimpleName();

    public static void init(Context context) {
        AccountFactory.INSTANCE.initDb(context);
    }

    public static Info getInfo(String yyuid) {
        return AccountFactory.INSTANCE.getInfo(yyuid);
    }

    public static void updateInfoCB(String yyuid, String callBack) {
        AccountFactory.INSTANCE.updateInfoCB(yyuid, callBack);
    }

    public static void updateInfoIndex(String yyuid, long loginIndex) {
        AccountFactory.INSTANCE.updateInfoIndex(yyuid, loginIndex);
    }

    /**
     * A null accountData is only logged. Otherwise its fields are passed in order to
     * insertAccount, which writes only when the access token is non-empty.
     */
    public static void insert(AccountData accountData) {
        LogUtil.i(TAG, " insert accountData == null:" + (accountData == null));
        if (accountData != null) {
            LogUtil.i(TAG, " insert accountData = {%s}", accountData.toString());
            AccountFactory.INSTANCE.insertAccount(
                    accountData.getAccount(),
                    accountData.getPwd(),
                    accountData.getLastLoginType(),
                    accountData.getLastLoginTime(),
                    accountData.getLogMsg(),
                    accountData.getLoginType(),
                    accountData.getAccountInfo(),
                    accountData.getYyUid(),
                    accountData.getYyId(),
                    accountData.getUdbUid(),
                    accountData.getAccessToken(),
                    accountData.getMobilePhone());
        }
    }

    public static void update() {

    }

    public static void remove(String name) {
        LogUtil.i(TAG, " remove name = %s ", name);
        // Null or empty names are skipped instead of being passed on to the delete.
        if (!TextUtils.isEmpty(name)) {
            AccountFactory.INSTANCE.deleteAccount(name);
        }
    }

    public static AccountData getAccountDataByName(String name) {
        LogUtil.i(TAG, " getAccountDataByName  ");
        // A null or empty key returns null without touching the database; getAccountDataByYYUID
        // follows the same rule.
        if(TextUtils.isEmpty(name)){
            return null;
        }
        return AccountFactory.INSTANCE.queryAccount(name);
    }

    public static AccountData getAccountDataByYYUID(String yyuid) {
        LogUtil.i(TAG, " getAccountDataByYYUID  ");
        if(TextUtils.isEmpty(yyuid)){
            return null;
        }
        return AccountFactory.INSTANCE.queryAccountByYYuid(yyuid);
    }

    public static List<AccountData> getAccountDataList() {
        LogUtil.i(TAG, " getAccountDataList ");
        // getAccountList also deletes accounts with no access token, so this call can shrink the
        // table.
        List<AccountData> accountDataList = AccountFactory.INSTANCE.getAccountList();
        // Sorts ascending by last login type with nulls last: types 2, 0, 1 come out as 0, 1, 2.
        // Equal types compare as 0, so the stable sort keeps their stored order.
        Collections.sort(accountDataList, new Comparator<AccountData>() {
            @Override
            public int compare(AccountData lhs, AccountData rhs) {
                // Starting at 1 makes a null lhs sort after anything.
                int res = 1;
                if (lhs != null) {
                    if (rhs == null) {
                        res = -1;
                    } else {
                        if (lhs.getLastLoginType() < rhs.getLastLoginType()) {
                            res = -1;
                        } else if (lhs.getLastLoginType() > rhs.getLastLoginType()) {
                            res = 1;
                        } else {
                            res = 0;
                        }
                    }
                }
                return res;
            }
        });
        
        //for loginreport
        DataReport.loginReport_alluser(accountDataList);
        return accountDataList;
    }

    /**
     * The named account gets statusNeedUpdate and every other account gets notSelectStatus.
     */
    public static void updateAllStatusExceptOne(int notSelectStatus, String nameNeedUpdate, int statusNeedUpdate) {
        AccountFactory.INSTANCE.updateAllStatusExcept(notSelectStatus, nameNeedUpdate, statusNeedUpdate);
    }

    public static void clearAccount() {
        AccountFactory.INSTANCE.clearAccount();
    }

}
