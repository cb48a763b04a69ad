/*
 * Stores saved login accounts in a single SQLite table inside the OpenUdb database.
 * SQLiteOpenHelper calls onCreate on first open and onUpgrade when the stored version is lower
 * than DATABASE_VERSION. onUpgrade drops the table and recreates it, so stored rows do not survive
 * a version change. Rows are looked up by account name or YY_UID, inserted with all twelve values,
 * rewritten by YY_UID in update, or deleted by account name. Each method gets its database from
 * the helper itself.
 */
package com.yy.android.udbopensdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AccountDbHelper extends SQLiteOpenHelper {

	private static final String TAG = "AccountDbHelper";
	private static final String DATABASE_NAME = "OpenUdb";
	public static final String TABLE_NAME = "account";

	public static final String ID = "id";
	public static final String ACCOUNT_NAME = "accountName";
	public static final String ACCOUNT_PWD = "accountPwd";
	public static final String LAST_LOGTIME = "Last_logintTime";
	public static final String LAST_LOGINTYPE = "Last_loginType";
	public static final String lOGMSG = "logmsg";
	public static final String LOGIN_TYPE = "LoginType";
	// 账号信息
	public static final String ACCOUNT_INFO = "AccountInfo";
	public static final String YY_UID = "YyUid";

	public static final String YY_ID = "YyId";
	public static final String UDB_UID = "UdbUid";
	public static final String MOBILE_PHONE = "MobilePhone";
	public static final String ACCESS_TOKEN = "AccessToken";

	private static final int DATABASE_VERSION = 1;

	/**
	 * Projection for selectAll; it omits the id column, which queryByName and queryByYYUID do
	 * return because they pass a null projection.
	 */
	private static final String[] columns = { ACCOUNT_NAME, ACCOUNT_PWD, LAST_LOGTIME, LAST_LOGINTYPE, lOGMSG,
			LOGIN_TYPE, ACCOUNT_INFO, YY_UID, YY_ID, UDB_UID, MOBILE_PHONE, ACCESS_TOKEN };

	public AccountDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	private void deleteTable(SQLiteDatabase db) {

		String sql = "DROP TABLE " + " " + TABLE_NAME + ";";

		db.execSQL(sql);
	}

	private void createTable(SQLiteDatabase db) {

		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ ACCOUNT_NAME + " TEXT," + ACCOUNT_PWD + " TEXT," + LAST_LOGTIME + " TEXT," + LAST_LOGINTYPE
				+ " TEXT," + lOGMSG + " TEXT," + LOGIN_TYPE + " TEXT,"
				+ ACCOUNT_INFO + " TEXT," + YY_UID + " TEXT," + 
				YY_ID + " TEXT," + UDB_UID + " TEXT,"+
				MOBILE_PHONE + " TEXT," + ACCESS_TOKEN + " TEXT"
				+ ");";

		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, " AccountDbHelper onUpgrade + oldVersion =" + oldVersion + " //  newVersion =" + newVersion);
		// The drop is guarded by an existence check because DROP TABLE without IF EXISTS fails on
		// a missing table; createTable then builds the current schema.
		if (tabbleIsExist(db, TABLE_NAME)) {
			deleteTable(db);
		}
		createTable(db);
	}

	/**
	 * Counts matching entries in sqlite_master through getReadableDatabase rather than the db
	 * argument; a null name returns false, surrounding spaces in the name are trimmed, and any
	 * exception is printed and treated as false.
	 */
	public boolean tabbleIsExist(SQLiteDatabase db, String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
			// table name is bound as an argument, not concatenated
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			cursor = localSQLiteDatabase.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public Cursor selectAll() {

		SQLiteDatabase db = this.getReadableDatabase();
		// Newest rows first, since id autoincrements and is ordered descending.
		return db.query(TABLE_NAME, columns, null, null, null, null, ID + " desc");
	}

	public Cursor queryByName(String accountName) {

		SQLiteDatabase db = this.getReadableDatabase();

		// Several rows can share a name, so the cursor may hold more than one, newest first.
		return db.query(TABLE_NAME, null, ACCOUNT_NAME + "=?", new String[] { accountName }, null, null,
				ID + " desc");
	}

	public Cursor queryByYYUID(String yyuid) {
		SQLiteDatabase db = this.getReadableDatabase();

		return db.query(TABLE_NAME, null, YY_UID + "=?", new String[] { yyuid }, null, null, ID + " desc");
	}

	/**
	 * Returns the new row id, or -1 if SQLite rejects the insert; the handle is closed afterwards.
	 * Duplicates are not checked, so calling this twice for one account adds two rows.
	 */
	public long insert(String accoutName, String accoutPwd, String lastLoginType, String lastLogintTime, String logMsg,
			String loginType, String accountInfo, String yyuid, String yyId,
			String udbuid, String accessToken, String mobilePhone) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues newValues = new ContentValues();
		newValues.put(ACCOUNT_NAME, accoutName);
		newValues.put(ACCOUNT_PWD, accoutPwd);
		newValues.put(LAST_LOGINTYPE, lastLoginType);
		newValues.put(LAST_LOGTIME, lastLogintTime);
		newValues.put(lOGMSG, logMsg);
		newValues.put(LOGIN_TYPE, loginType);
		newValues.put(ACCOUNT_INFO, accountInfo);
		newValues.put(YY_UID, yyuid);
		newValues.put(YY_ID, yyId);
		newValues.put(UDB_UID, udbuid);
		newValues.put(MOBILE_PHONE, mobilePhone);
		newValues.put(ACCESS_TOKEN, accessToken);

		long value = db.insert(TABLE_NAME, null, newValues);
		// Close the database
		db.close();
		return value;
	}

	public int delete(String accoutName) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Removes every row with this name and returns how many were removed.
		int len = db.delete(TABLE_NAME, ACCOUNT_NAME + "=?", new String[] { accoutName });
		Log.i("ttttt", "" + len);
		return len;
	}

	public void clear() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		Cursor cursor = this.selectAll();
		// On an empty table moveToFirst fails and isAfterLast is already true, so the loop does
		// nothing. Rows that share a name are all removed at the first of them, and later deletes
		// for that name return zero.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			this.delete(cursor.getString(cursor.getColumnIndex(ACCOUNT_NAME)));
			cursor.moveToNext();
		}
		// Marking success before endTransaction commits the deletes; without it they would be
		// rolled back.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public void update(String accoutName, String accoutPwd, String lastLoginType, String lastLogintTime, String logMsg,
			String loginType, String accountInfo, String yyuid, String yyId,
			String udbuid, String accessToken, String mobilePhone) {

		SQLiteDatabase db = this.getWritableDatabase();
		// 需要修改的条件
		String whereClause = YY_UID + "=?";
		String[] whereArgs = { yyuid };
		// 将值封装到 ContentValues 中
		ContentValues values = new ContentValues();
		values.put(ACCOUNT_NAME, accoutName);
		values.put(ACCOUNT_PWD, accoutPwd);
		values.put(LAST_LOGINTYPE, lastLoginType);
		values.put(LAST_LOGTIME, lastLogintTime);
		values.put(lOGMSG, logMsg);
		values.put(LOGIN_TYPE, loginType);
		values.put(ACCOUNT_INFO, accountInfo);
		values.put(YY_UID, yyuid);
		values.put(YY_ID, yyId);
		values.put(UDB_UID, udbuid);
		values.put(MOBILE_PHONE, mobilePhone);
		values.put(ACCESS_TOKEN, accessToken);

		db.update(TABLE_NAME, values, whereClause, whereArgs);
	}

	public void updateLoginState(String accountName, String loginType) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Keyed on account name; only the last login type changes, since the name is written back
		// unchanged.
		String whereClause = ACCOUNT_NAME + "=?";
		String[] whereArgs = { accountName };
		// 将值封装到 ContentValues 中
		ContentValues values = new ContentValues();
		values.put(ACCOUNT_NAME, accountName);
		values.put(LAST_LOGINTYPE, loginType);

		db.update(TABLE_NAME, values, whereClause, whereArgs);

	}

}
