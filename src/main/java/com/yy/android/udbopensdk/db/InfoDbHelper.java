/*
 * SQLiteOpenHelper for the info database, a single table whose rows hold an auto-increment id, a
 * callback, a text login index and a yyuid. AccountFactory reads rows newest first through
 * selectAll and writes through insert and a yyuid-keyed update. Any schema version change drops
 * the table and recreates it empty.
 */
package com.yy.android.udbopensdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class InfoDbHelper extends SQLiteOpenHelper {
	/**
	 * login 登录相关的个人信息
	 */
	private static final String DATABASE_NAME = "OpenUdbinof";
	/**
	 * 数据库版本号
	 */
	private static final int DATABASE_VERSION = 2;
	public static final String TABLE_NAME = "udbinfo";
	public static final String YYUID = "yyuid";
	public static final String ID = "id";
	public static final String CALL_BACK = "callback_";
	public static final String INDEX_IN = "index_";

	/**
	 * Projection used by selectAll; readers look columns up by name, so this order does not affect
	 * them.
	 */
	private static final String[] columns = { ID, CALL_BACK, INDEX_IN, YYUID };

	public InfoDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private static final String TAG = "InfoDbHelper";

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	private void deleteTable(SQLiteDatabase db) {
		String sql = "DROP TABLE  " + TABLE_NAME + ";";
		db.execSQL(sql);
	}

	private void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
				ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
				CALL_BACK + " TEXT," +
				INDEX_IN + " TEXT," +
				YYUID + " TEXT" +
				");";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, " InfoDbHelper onUpgrade + oldVersion =" + oldVersion + " //  newVersion =" + newVersion);
		// Any upgrade discards the stored rows: the table is dropped if present, then recreated.
		if (tabbleIsExist(db, TABLE_NAME)) {
			deleteTable(db);
		}
		createTable(db);
	}

	/**
	 * Counts sqlite_master entries of type table with the trimmed name; a null name, or any
	 * exception, gives false.
	 */
	public boolean tabbleIsExist(SQLiteDatabase db, String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		try {
			Cursor cursor = null;
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";

			cursor = db.rawQuery(sql, new String[] { tableName.trim() });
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

	/**
	 * Ordered by id descending, so callers see the newest row first.
	 */
	public Cursor selectAll() {
		return getReadableDatabase().query(TABLE_NAME, columns, null,
				null, null, null, "id desc");
	}

	/**
	 * New rows start with index 0. Returns the new row id, or -1 on failure, as
	 * SQLiteDatabase.insert does.
	 */
	public long insert(String yyUid, String callback) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(CALL_BACK, callback);
		values.put(INDEX_IN, 0);
		values.put(YYUID, yyUid);
		long id = db.insert(TABLE_NAME, null, values); // 返回新插入纪录的ＩＤ
		db.close();
		return id;
	}

	public int deleteALL() {
		SQLiteDatabase db = getWritableDatabase();
		// "1=?" with the argument "1" matches every row, and passing a where clause makes delete
		// return the number of removed rows.
		int count = db.delete(TABLE_NAME, "1=?", new String[] { "1" });
		Log.i("ttttt", count + "");
		return count;

	}

	public void clear() {
		SQLiteDatabase db = getWritableDatabase();
		// The delete runs inside a transaction that is marked successful before it ends.
		db.beginTransaction();
		deleteALL();
		db.setTransactionSuccessful();
		db.endTransaction();

	}

	/**
	 * 按yyUid更新cb和index，cb可为空
	 * 
	 * @param id
	 * @param yyUid
	 * @param callBack
	 * @param index
	 */
	public void update(String id, String yyUid, String callBack, String index) {
		SQLiteDatabase db = getWritableDatabase();
		// Rows are matched by yyuid, so every row with that yyuid gets the new callback and index.
		String whereClause = YYUID + "=?";
		String[] whereArgs = new String[] { yyUid };
		ContentValues values = new ContentValues();
		values.put(CALL_BACK, callBack);
		values.put(INDEX_IN, index);
		db.update(TABLE_NAME, values, whereClause, whereArgs);
	}

}
