/*
 * Stores accounts and per-user login info on the device through two SQLite helpers; every account
 * column passes through EncryptUtils under one fixed seed before storage and is decrypted on the
 * way out. initDb must run before any other method, since both helper fields stay null until then.
 * Account lookups, deletes and status updates all search by the encrypted form of a name or yyUid,
 * so they find stored rows only when encryption gives the same text for the same input. Info rows
 * hold a callback and a zero-padded login index per yyuid, stored as plain text.
 */
package com.yy.android.udbopensdk.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.yy.android.udbopensdk.connect.DataReport;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.Info;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.utils.EncryptUtils;
import com.yy.android.udbopensdk.utils.StringsUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public enum AccountFactory {
	INSTANCE;
	private static final String TAG = AccountFactory.class.getSimpleName();
	/**
	 * Every account value is encrypted and decrypted with this seed, so reads depend on it
	 * matching the seed used when the rows were written.
	 */
	private static final String SEED = "udb_db";
	private AccountDbHelper accountDbHelper;
	private InfoDbHelper infoDbHelper;

	public void initDb(Context context) {
		accountDbHelper = new AccountDbHelper(context);
		infoDbHelper = new InfoDbHelper(context);
	}

	/**
	 * Scans every info row, newest id first, and returns the first whose yyuid equals the
	 * argument, so with duplicates the most recently inserted row wins; returns null when nothing
	 * matches.
	 */
	public Info getInfo(String yyuid) {

		Cursor cur = infoDbHelper.selectAll();
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			int col_id = cur.getColumnIndex(InfoDbHelper.ID);
			int col_callback = cur.getColumnIndex(InfoDbHelper.CALL_BACK);
			int col_loginIndex = cur.getColumnIndex(InfoDbHelper.INDEX_IN);
			int col_yyuid = cur.getColumnIndex(InfoDbHelper.YYUID);
			String id = cur.getString(col_id);
			String callback_ = cur.getString(col_callback);
			String index_ = cur.getString(col_loginIndex);
			String yyuid_ = cur.getString(col_yyuid);
			if (yyuid_ != null && yyuid_.equals(yyuid)) {
				cur.close();
				// A null index column is read as 0.
				return new Info(id, callback_,
						Long.parseLong(index_ == null ? "0" : index_),
						yyuid_);
			}
			cur.moveToNext();
		}
		cur.close();
		return null;
	}

	/**
	 * A null callback is ignored. An existing row keeps its index and gets the new callback;
	 * otherwise a new row is inserted with index 0.
	 */
	public void updateInfoCB(String yyUid, String cb) {
		if (cb == null)
			return;
		Info info = getInfo(yyUid);
		if (info != null) {
			infoDbHelper.update(info.getId(), yyUid, cb,
					(info.getIndex()) + "");
		} else {
			infoDbHelper.insert(yyUid, cb);
		}
	}

	/**
	 * 若等于999999999L 则重置为1，并在前面补零至9位
	 * 
	 * @param yyUid
	 * @param loginIndex
	 */
	public void updateInfoIndex(String yyUid, long loginIndex) {
		// Does nothing when no info row exists for yyUid, so an index is stored only after
		// updateInfoCB has created the row.
		Info info = getInfo(yyUid);
		if (info != null) {
			StringBuffer loginIndexBuffer = new StringBuffer();
			// Wraps the counter back to 1 at 999999999, the largest nine-digit value.
			if (loginIndex == 999999999L) {
				loginIndex = 1;
			}
			loginIndexBuffer.append(loginIndex);
			// Left-pads to nine characters: 42 has length 2, so seven zeros go in front, giving
			// "000000042"; text already nine or more characters long falls through unchanged.
			switch (loginIndexBuffer.length()) {
			case 1:
				loginIndexBuffer.insert(0, "00000000");
				break;
			case 2:
				loginIndexBuffer.insert(0, "0000000");
				break;
			case 3:
				loginIndexBuffer.insert(0, "000000");
				break;
			case 4:
				loginIndexBuffer.insert(0, "00000");
				break;
			case 5:
				loginIndexBuffer.insert(0, "0000");
				break;
			case 6:
				loginIndexBuffer.insert(0, "000");
				break;
			case 7:
				loginIndexBuffer.insert(0, "00");
				break;
			case 8:
				loginIndexBuffer.insert(0, "0");
				break;
			}
			// Passes the current callback back in so that only the index changes.
			infoDbHelper.update(info.getId(), yyUid, info.getCallback(),
					loginIndexBuffer.toString());
		}
	}

	/**
	 * Returns the accounts that have an access token and deletes, by encrypted account name, every
	 * row whose token is empty, so each call also purges such accounts. The deletes run only after
	 * the cursor scan has finished.
	 */
	public List<AccountData> getAccountList() {
		Cursor cur = accountDbHelper.selectAll();
		List<AccountData> accountDataList = new ArrayList<AccountData>();
		List<String> removeDateArray = new ArrayList<String>();
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			AccountData account = getAccountData(cur);
			if (StringsUtils.isEmpty(account.getAccessToken())) {
				removeDateArray.add(account.getAccount());
			} else {
				accountDataList.add(account);
			}
			cur.moveToNext();
		}
		for (String name : removeDateArray) {
			accountDbHelper.delete(encrypt(name));
			LogUtil.d(TAG, "delete account:%s", name);
		}
		return accountDataList;
	}

	public void insertAccount(final String name, final String pwd,
			final int lastlogintype, final String lastlogintime,
			final String logmsg, final int logintype,
			final String accountInfos, final long yyUid, final long yyid,
			final long udbUid, final String accessToken,
			final String mobilePhone) {
		Cursor cursor = accountDbHelper.queryByYYUID(encrypt(yyUid));
		System.out.println("insertAccount yyUid>>>" + yyUid);
		String status = "不更新ms0";
		// Nothing is written when accessToken is null or empty; the report below still runs with
		// the initial status.
		if (accessToken != null && accessToken.length() > 0) {
			// A row found for this encrypted yyUid is updated, otherwise a new row is inserted;
			// status records which branch ran, for the report.
			if (cursor == null || cursor.moveToFirst()) {
				accountDbHelper.update(encrypt(name), encrypt(pwd),
						encrypt(lastlogintype), encrypt(lastlogintime),
						encrypt(logmsg), encrypt(logintype),
						encrypt(accountInfos), encrypt(yyUid), encrypt(yyid),
						encrypt(udbUid), encrypt(accessToken),
						encrypt(mobilePhone));
				status = "更新ms0";
			} else {
				accountDbHelper.insert(encrypt(name), encrypt(pwd),
						encrypt(lastlogintype), encrypt(lastlogintime),
						encrypt(logmsg), encrypt(logintype),
						encrypt(accountInfos), encrypt(yyUid), encrypt(yyid),
						encrypt(udbUid), encrypt(accessToken),
						encrypt(mobilePhone));
				status = "创建新的 ms0";
			}
		}

		// Reports every call, passing the token as ISO-8859-1 bytes, or null when there is no
		// token.
		try {
			//statistic the accesstoken which exsist in ms0 file
			DataReport.loginReport("insertAccount", name, yyUid + "",
					accessToken != null ? accessToken.getBytes("iso8859-1")
							: null, status, "", "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void deleteAccount(String name) {
		accountDbHelper.delete(encrypt(name));
	}

	public void clearAccount() {
		accountDbHelper.clear();
	}

	public AccountData queryAccount(String name) {
		Cursor cur = accountDbHelper.queryByName(encrypt(name));
		if (cur != null && cur.moveToFirst()) {
			return getAccountData(cur);
		}
		return null;
	}

	public AccountData queryAccountByYYuid(String yyUid) {
		Cursor cur = accountDbHelper.queryByYYUID(encrypt(yyUid));
		if (cur != null && cur.moveToFirst()) {
			return getAccountData(cur);
		}
		return null;
	}

	/**
	 * Reads the current cursor row by fixed column names and decrypts each value; numeric columns
	 * go through decryptToInt or decryptToLong, so empty or non-numeric values become 0.
	 */
	private AccountData getAccountData(Cursor cur) {
		AccountData account;
		int col_account = cur.getColumnIndex("accountName");
		int col_pwd = cur.getColumnIndex("accountPwd");
		int col_last_loginTime = cur
				.getColumnIndex("Last_logintTime");
		int col_last_loginType = cur
				.getColumnIndex("Last_loginType");
		int col_logmsg = cur.getColumnIndex("logmsg");
		int col_loginType = cur.getColumnIndex("LoginType");
		int col_accountInfo = cur
				.getColumnIndex("AccountInfo");
		int col_yyuid = cur.getColumnIndex("YyUid");
		int col_yyid = cur.getColumnIndex("YyId");
		int col_udbuid = cur.getColumnIndex("UdbUid");
		int col_mobilephone = cur.getColumnIndex("MobilePhone");
		int col_accesstoken = cur.getColumnIndex("AccessToken");
		String _accountName = cur.getString(col_account);
		String _pwd = cur.getString(col_pwd);
		String _last_loginTime = cur.getString(col_last_loginTime);
		String _last_loginType = cur.getString(col_last_loginType);
		String _logmsg = cur.getString(col_logmsg);
		String _loginType = cur.getString(col_loginType);
		String _accountInfo = cur.getString(col_accountInfo);
		String _yyuid = cur.getString(col_yyuid);
		String _yyid = cur.getString(col_yyid);
		String _udbuid = cur.getString(col_udbuid);
		String _mobileNum = cur.getString(col_mobilephone);
		String _accesstoken = cur.getString(col_accesstoken);
		account = new AccountData();
		account.pwd = decrypt(_pwd);
		account.accountName = decrypt(_accountName);
		account.last_loginTime = decrypt(_last_loginTime);
		account.last_loginType = decryptToInt(_last_loginType);
		account.logmsg = decrypt(_logmsg);
		account.loginType = decryptToInt(_loginType);
		account.accountInfo = decrypt(_accountInfo);
		account.yyUid = decryptToLong(_yyuid);
		account.yyid = decryptToLong(_yyid);
		account.udbUid = decryptToLong(_udbuid);
		account.mobilePhone = decrypt(_mobileNum);
		account.accessToken = decrypt(_accesstoken);
		return account;
	}

	/**
	 * Loads accounts through getAccountList, which also deletes tokenless rows, then sets the
	 * named account to statusNeedUpdate and every other listed account to notSelectStatus.
	 */
	public void updateAllStatusExcept(int notSelectStatus,
			String nameNeedUpdate, int statusNeedUpdate) {
		List<AccountData> accountDatas = getAccountList();
		if (accountDatas != null) {
			for (AccountData acc : accountDatas) {
				if (acc.getAccount().equals(nameNeedUpdate)) {
					updateLoginStatus(nameNeedUpdate, statusNeedUpdate);
				} else {
					updateLoginStatus(acc.getAccount(), notSelectStatus);
				}
			}
		}
	}
	
	/**
	 * Writes the status only when a row with that encrypted name exists.
	 */
	private void updateLoginStatus(String name, int status) {
		Cursor cur = accountDbHelper.queryByName(encrypt(name));
		if (cur != null && cur.moveToFirst()) {
			accountDbHelper.updateLoginState(encrypt(name), encrypt(status));
		}
	}

	private String encrypt(String data) {
		return EncryptUtils.encrypt(SEED, data);
	}

	/**
	 * Numbers are encrypted as their decimal text, so encrypt(5) and encrypt("5") give
	 * EncryptUtils the same input; this lets queryAccountByYYuid find rows that were written with
	 * a long yyUid.
	 */
	private String encrypt(int data) {
		return EncryptUtils.encrypt(SEED, String.valueOf(data));
	}

	private String encrypt(long data) {
		return EncryptUtils.encrypt(SEED, String.valueOf(data));
	}

	private String decrypt(String data) {
		return EncryptUtils.decrypt(SEED, data);
	}

	private long decryptToLong(String data) {
		return transToLong(decrypt(data));
	}

	/**
	 * Accepts only plain digit strings: "12" gives 12, while "-1", "" or null give 0. A digit
	 * string too large for int makes parseInt throw NumberFormatException.
	 */
	private int decryptToInt(String data) {
		String decryptString = decrypt(data);
		if (!TextUtils.isEmpty(decryptString) && decryptString.matches("[0-9]+")) {
			return Integer.parseInt(decryptString);
		}
		return 0;
	}

	private long transToLong(String data) {
		if (!TextUtils.isEmpty(data) && data.matches("[0-9]+")) {
			return Long.parseLong(data);
		}
		return 0;
	}

}
