/*
 * Persists push-service state in a local SQLite database through Android's SQLiteOpenHelper. It
 * stores a single-row identity record (token, device id, MAC), a single-row test flag, a
 * single-row watcher pid, a capped list of received messages with bitmask states, and serialized
 * per-app records keyed by app id. Single-row tables are rewritten by deleting every row and
 * inserting one, and their readers take the first row. Messages pass through isNewMsg for
 * duplicate lookup, recordMsg to store them with state 1, addMsgState and clearMsgState to change
 * bits, and getUnreportedMsgs to gather rows whose state is nonzero. Most public methods lock on
 * the helper instance, and caught database errors are logged and turned into false, null or -1
 * results.
 */
package com.yy.pushsvc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.yy.pushsvc.proto.PushMessage;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public final class PushDBHelper extends SQLiteOpenHelper {
    /**
     * Version handed to SQLiteOpenHelper; raising it makes the framework call onUpgrade with the
     * stored and new versions on the next open, and each step in between then needs its own
     * upgrade method.
     */
    private static int dbVersion = 1;
    /**
     * File name of the database; every table below lives in this one file.
     */
    private static String dbName = "com.yy.pushsharedsvc.db";

    
    /**
     * The file is only created or upgraded when a method below first calls getReadableDatabase or
     * getWritableDatabase.
     */
    public PushDBHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }
    
    @Override
    public final void onCreate(SQLiteDatabase db) {
        PushLog.getInstance().log(ELogLevel.INFO, "PushDBHelper.onCreate");
        
        try {
            // push_info holds at most one row, because saveToken and savePushDeviceInfo delete
            // every row before they insert.
            db.execSQL("create table push_info(token varchar(64), deviceid varchar(64), mac varchar(64));");    // push_info
            // One-row table; loadTestFlag treats a stored 1 as on and anything else as off.
            db.execSQL("create table push_ctl_info(test integer);"); // ctl_info
            // One-row table holding the pid written by saveJNIWatcherPid.
            db.execSQL("create table push_jni_watcher(pid integer);");  // jni_watcher
            // The autoincrement id gives insertion order, which recordMsg uses to trim the oldest
            // rows; state is a bitmask that recordMsg starts at 1.
            db.execSQL("create table push_msg(id integer primary key autoincrement, msg_id long, msg_body varchar(4096), state long);");     // push_msg 
            // app_key is the primary key, so a second insert with the same app id fails instead of
            // adding a row.
            db.execSQL("create table push_app_infos(app_key integer primary key, app_info varchar(4096));");    // app_infos
        } catch (SQLException e) {
            PushLog.getInstance().log(ELogLevel.ERROR, "PushDBHelper.onCreate can not create db");
        }
    }
    
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        PushLog.getInstance().log(ELogLevel.INFO, 
                "PushDBHelper.onUpgrade oldVer=" + oldVersion + ", newVer=" + newVersion);
        
        // each step is done by a method named onUpgrade<from>to<to>
        for (int ver = oldVersion; ver < newVersion; ver++) {
            boolean b = false;
            String upgradeToVer = "version = " + (ver + 1);
            try {
                Class<?> clz = this.getClass();
                Method upgradeMethod = 
                        clz.getMethod("onUpgrade" + ver + "to" + (ver + 1), SQLiteDatabase.class);
                // A null return fails the unboxing here and lands in the catch, the same as a
                // missing method.
                b = (Boolean)upgradeMethod.invoke(this, db);
            } catch (Exception e) {
                PushLog.getInstance().log(ELogLevel.ERROR, 
                        "PushDBHelper.onUpgrade getMethod error: " + e.toString());
                b = false;
            }
            // Any failed or missing step stops the upgrade with an unchecked exception, and the
            // later steps are not tried.
            if (!b) {
                PushLog.getInstance().log(ELogLevel.ERROR, 
                        "PushDBHelper.onUpgrade db wrong error: " + upgradeToVer);
                throw new RuntimeException("onUpgrade db wrong. " + upgradeToVer);
            }
        }
    }

    
    /**
     * Reads the first push_ctl_info row and returns true only when its test column equals 1, so an
     * empty table, a stored 0 or any error all give false.
     */
    private boolean loadTestFlag() {
        boolean result = false;
        Cursor cursor = null;
        
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db != null) {
                cursor = db.query("push_ctl_info", null, null, null, null, null, null);
                
                // -1 stays when the table has no row, which reads as off.
                int flagValue = -1;
                if (cursor.moveToFirst()) {
                    int testColumn = cursor.getColumnIndex("test");
                    flagValue = cursor.getInt(testColumn);
                }
                
                PushLog.getInstance().log(ELogLevel.INFO, 
                        "PushDBHelper.getTestFlagFromDB return=" + (flagValue == 1));
                
                return (flagValue == 1);
                
            } else {
                PushLog.getInstance().log(ELogLevel.INFO, 
                        "PushDBHelper.getTestFlagFromDB return=" + result);
                
                return result;
            }
        } catch (SQLException e) {
            PushLog.getInstance().log(ELogLevel.WARN, 
                    "PushDBHelper.getTestFlagFromDB can not open db for readable");
        } catch (Throwable e) {
            // any other failure falls back to the flag being off
        } finally {
            // The finally also runs after the returns inside the try, so the cursor is closed on
            // every path.
            if (cursor != null) {
                cursor.close();
            }
        }
        
        PushLog.getInstance().log(ELogLevel.INFO, 
                "PushDBHelper.getTestFlagFromDB return=" + result);
        
        return result;
    }
    
    /**
     * Replaces the control row with 1 for true or 0 for false, and returns true only when the
     * insert succeeds.
     */
    private boolean saveTestFlag(boolean flag) {
        boolean result = false;
        
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db != null) {
                PushLog.getInstance().log(ELogLevel.INFO, 
                        "PushDBHelper.saveTestFlagToDB save=" + flag);
                
                // Deleting first keeps the table at one row, which is the row loadTestFlag reads
                // with moveToFirst.
                db.delete("push_ctl_info", null, null);
                
                ContentValues values = new ContentValues();
                int flagValue = flag ? 1 : 0;
                values.put("test", flagValue);
                
                // insert reports failure by returning -1 rather than throwing, so success is
                // judged by the sign of the row id.
                if (db.insert("push_ctl_info", null, values) < 0) {
                    PushLog.getInstance().log(ELogLevel.INFO, 
                            "PushDBHelper.saveTestFlagToDB failed on saving to db");
                } else {
                    PushLog.getInstance().log(ELogLevel.INFO, 
                            "PushDBHelper.saveTestFlagToDB successfully save to db");
                    result = true;
                }
            }
        } catch (SQLiteException e) {
            PushLog.getInstance().log(ELogLevel.WARN, 
                    "PushDBHelper.saveTestFlagToDB can not open db for writeable");
        }
        
        return result;
    }
    
    /**
     * Returns the token of the first push_info row, or null when the table is empty, the database
     * is unavailable or any exception occurs.
     */
    public final String getToken() {
        // Locking on the helper keeps this read from interleaving with saveToken and the other
        // locked methods.
        synchronized (this) {
            String result = null;
            Cursor cursor = null;
            
            try {
                SQLiteDatabase db = getReadableDatabase();
                if (db != null) {
                    cursor = db.query("push_info", null, null, null, null, null, null);
                    
                    String tokenID = null;
                    if (cursor.moveToFirst()) {
                        int tokenColumn = cursor.getColumnIndex("token");
                        tokenID = cursor.getString(tokenColumn);
                    }
                    
                    return tokenID;
                } else {
                    return result;
                }
            } catch (SQLException e) {
                PushLog.getInstance().log(ELogLevel.WARN, 
                        "PushDBHelper.getTokenIDFromPersistence can not open db for readable");
            } catch (Throwable e) {
                // any other failure falls back to no token
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            
            return result;
        }

    }
    
    /**
     * Replaces the push_info row with one that holds only the token; a null token just clears the
     * row and still returns true.
     */
    public final boolean saveToken(String tokenID) {
        synchronized (this) {
            boolean result = false;
            
            try {
                 SQLiteDatabase db = getWritableDatabase();
                
                if (db != null) {
                    // The delete removes the whole row, so deviceid and mac written by
                    // savePushDeviceInfo are dropped and the new row leaves them null.
                    db.delete("push_info", null, null);
                    if (null != tokenID) {
                        ContentValues values = new ContentValues();
                        
                        values.put("token", tokenID);
                        if (db.insert("push_info", null, values) < 0) {
                            PushLog.getInstance().log(ELogLevel.INFO, 
                                    "PushDBHelper.saveTokenIDToPersistence failed on saving to db");
                        } else {
                            PushLog.getInstance().log(ELogLevel.INFO, 
                                    "PushDBHelper.saveTokenIDToPersistence successfully save to db");
                            result = true;
                        }
                    } else {
                        result = true;
                    }
                } 
            } catch (SQLiteException e) {
                PushLog.getInstance().log(ELogLevel.WARN, 
                        "PushDBHelper.saveTokenIDToPersistence can not open db for writeable " + e.toString());
            }
            
            return result;
        }
    }
    
    /**
     * Clears every push_info row, so token, device id and MAC go together; returns true once the
     * delete runs without an exception.
     */
    private boolean removeToken() {
        boolean result = false;
        
        try {
             SQLiteDatabase db = getWritableDatabase();
            if (db != null) {
                db.delete("push_info", null, null);
                result = true;
            } 
        } catch (SQLiteException e) {
            PushLog.getInstance().log(ELogLevel.WARN, 
                    "PushDBHelper.removeTokenIDFromDB can not open db for writeable");
        }
        
        return result;
    }

    /**
     * Builds a KeyBundle from the first push_info row, reading token as a string and deviceid and
     * mac as byte arrays. Returns null when there's no row, no database or an SQLException; unlike
     * getToken it doesn't lock on the helper.
     */
    public final KeyBundle getPushDeviceInfo() {
        KeyBundle keyBundle = null;
        Cursor cursor = null;
        
        try {
            keyBundle = new KeyBundle();
            SQLiteDatabase db = getReadableDatabase();
            if (db != null) {
                cursor = db.query("push_info", null, null, null, null, null, null);

                if (cursor.moveToFirst()) {
                    int tokenColumn = cursor.getColumnIndex("token");
                    keyBundle.token = cursor.getString(tokenColumn);
                    
                    int deviceIdColumn = cursor.getColumnIndex("deviceid");
                    keyBundle.deviceId = cursor.getBlob(deviceIdColumn);
                    
                    int macColumn = cursor.getColumnIndex("mac");
                    keyBundle.mac = cursor.getBlob(macColumn);
                    
                    return keyBundle;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (SQLException e) {
            PushLog.getInstance().log(ELogLevel.WARN, 
                    "PushDBHelper.getPushDeviceInfo can not open db for readable");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return null;
    }
    
    /**
     * Same delete as removeToken, but the outcome isn't reported to the caller.
     */
    private void removePushDeviceInfo() {
        try {
             SQLiteDatabase db = getWritableDatabase();
            if (db != null) {
                db.delete("push_info", null, null);
            } 
        } catch (SQLiteException e) {
            PushLog.getInstance().log(ELogLevel.WARN, 
                    "PushDBHelper.removePushDeviceInfo can not open db for writeable");
        } 
    }

    /**
     * Shares the single push_info row with saveToken. Each field goes to the column of its name.
     * If the bundle or any of its fields is null, the row is only cleared and the method returns
     * true.
     */
    public final boolean savePushDeviceInfo(KeyBundle keyBundle) {
        boolean result = false;
        
        try {
            SQLiteDatabase db = getWritableDatabase();
            
            if (db != null) {
                db.delete("push_info", null, null);
                
                if (keyBundle != null && 
                        keyBundle.token != null && keyBundle.deviceId != null && keyBundle.mac != null) {
                    ContentValues values = new ContentValues();
                    
                    values.put("token", keyBundle.token);
                    // deviceid and mac are byte arrays stored as blobs, matching the getBlob reads
                    // in getPushDeviceInfo.
                    values.put("deviceid", keyBundle.deviceId);
                    values.put("mac", keyBundle.mac);
                    
                    if (db.insert("push_info", null, values) < 0) {
                        PushLog.getInstance().log(ELogLevel.INFO, 
                                "PushDBHelper.savePushDeviceInfo failed on saving to db");
                    } else {
                        PushLog.getInstance().log(ELogLevel.INFO, 
                                "PushDBHelper.savePushDeviceInfo successfully save to db");
                        
                        result = true;
                    }
                } else {
                    result = true;
                }
            }
        } catch (SQLiteException e) {
            PushLog.getInstance().log(ELogLevel.WARN, 
                    "PushDBHelper.savePushDeviceInfo can not open db for writeable");
        }
        
        return result;
    }
    
    /**
     * Returns the pid from the first push_jni_watcher row, or -1 when there's no row or reading
     * fails; -1 is also what a cleared table gives.
     */
    public final int getJNIWatcherPid() {
        synchronized (this) {
            int pid = -1;
            Cursor cursor = null;
            
            try {
                SQLiteDatabase db = getReadableDatabase();
                if (db != null) {
                    cursor = db.query("push_jni_watcher", null, null, null, null, null, null);
                    
                    if (cursor.moveToFirst()) {
                        int pidColumn = cursor.getColumnIndex("pid");
                        pid = cursor.getInt(pidColumn);
                    }
                } 
            } catch (SQLException e) {
                PushLog.getInstance().log(ELogLevel.WARN, 
                        "PushDBHelper.getJNIWatcherPidFromDB can not open db for readable");
            } catch (Throwable e) {
                // any other failure falls back to no pid
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            
            return pid;
        }
    }
    
    /**
     * Replaces the stored pid; a negative pid only clears the table and returns true, so a later
     * getJNIWatcherPid gives -1.
     */
    public final boolean saveJNIWatcherPid(int pid) {
        synchronized (this) {
            boolean result = false;
            
            try {
                SQLiteDatabase db = getWritableDatabase();
                
                if (db != null) {
                    db.delete("push_jni_watcher", null, null);
                    
                    if (pid >= 0) {
                        ContentValues values = new ContentValues();
                        
                        values.put("pid", pid);
                        
                        if (db.insert("push_jni_watcher", null, values) < 0) {
                            PushLog.getInstance().log(ELogLevel.INFO, 
                                    "saveJNIWatcherPidToDB failed on saving to db");
                        } else {
                            PushLog.getInstance().log(ELogLevel.INFO, 
                                    "saveJNIWatcherPidToDB successfully save to db");
                            
                            result = true;
                        }
                        
                    } else {
                        result = true;
                    }
                    
                }
            } catch (SQLiteException e) {
                PushLog.getInstance().log(ELogLevel.INFO, 
                        "saveJNIWatcherPidToDB can not open db for writeable");
            }
            
            return result;
        }
    }
    
    /**
     * True when at least one push_msg row has this msg_id; false when none does or the database
     * can't be read, so a read failure makes a message look new.
     */
    private boolean isReduplicateMsg(long msgId) {
        synchronized (this) {
            Cursor cursor = null;
            
            try {
                SQLiteDatabase db = getReadableDatabase();
                if (db == null) {
                    return false;
                }
                cursor = db.query("push_msg", null, 
                        "msg_id=" + msgId, null, null, null, null);
                                
                return cursor.moveToFirst();
            } catch (SQLiteException e) {
                PushLog.getInstance().log(ELogLevel.ERROR, 
                        "PushDBHelper.isReduplicateMsg " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            
            return false;
        }
    }
    
    /**
     * Appends a row for the message without checking for an existing msg_id; the duplicate lookup
     * is done separately by isNewMsg.
     */
    public final boolean recordMsg(PushMessage pushMsg) {
        synchronized (this) {
            boolean result = false;
            
            try {
                SQLiteDatabase db = getWritableDatabase();
                
                if (db != null) {
                    ContentValues values = new ContentValues();
                    
                    values.put("msg_id", pushMsg.msgId);
                    values.put("msg_body", pushMsg.body);
                    // A new row starts with bit 1 set, so it shows up in getUnreportedMsgs until
                    // its state becomes 0.
                    values.put("state", 1L);
                    
                    if (db.insert("push_msg", null, values) < 0) {
                        PushLog.getInstance().log(ELogLevel.INFO, 
                                "PushDBHelper.recordMsg failed on saving msgid to db");
                    } else {
                        PushLog.getInstance().log(ELogLevel.INFO, 
                                "PushDBHelper.recordMsg successfully save msgid to db");
                        
                        // keep only the newest 500 messages
                        db.execSQL("delete from push_msg where (select count(id) from push_msg) > 500 and id in (select id from push_msg order by id desc limit (select count(id) from push_msg) offset 500)");
                        
                        result = true;
                    }
                    
                }
            } catch (SQLException e) {
                PushLog.getInstance().log(ELogLevel.WARN, 
                        "PushDBHelper.recordMsg can not open db for writeable");
            }
            
            return result;
        }
    }
    
    /**
     * Logs the id, msg_id and state of every push_msg row at INFO level; isNewMsg calls it when a
     * repeat arrives.
     */
    public final void printReceivedMsgs() {
        synchronized (this) {
            Cursor cursor = null;
            
            try {
                SQLiteDatabase db = getWritableDatabase();
                if (db == null) {
                    return;
                }
                cursor = db.query("push_msg", null, null, null, null, null, null);
                while(cursor.moveToNext()) {
                    PushLog.getInstance().log(ELogLevel.INFO, 
                            "PushDBHelper.printReceivedMsgs tuple: id = " + cursor.getString(cursor.getColumnIndex("id"))
                            + " and msg_id = " + cursor.getString(cursor.getColumnIndex("msg_id"))
                            + " and state = " + cursor.getLong(cursor.getColumnIndex("state")));
                }
            } catch (SQLException e) {
                PushLog.getInstance().log(ELogLevel.WARN, 
                        "PushDBHelper.printReceivedMsgs can not open db for writeable");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
    
    /**
     * A message is new when no push_msg row has its id; on a repeat the whole table is logged
     * before returning false. It does not record the message, and the lookup and the dump each
     * lock on their own, so other locked calls can run between them.
     */
    public final boolean isNewMsg(long msgId) {
        if (isReduplicateMsg(msgId)) {
            printReceivedMsgs();
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * ORs the given bits into the stored state; for example stored 1 and state 2 give 3. Nothing
     * happens when no row has this msg_id.
     */
    public final void addMsgState(long msgId, long state) {
        synchronized (this) {
            Cursor cursor = null;
            
            try {
                SQLiteDatabase db = getWritableDatabase();
                if (db == null) {
                    return;
                }
                cursor = db.query("push_msg", null, 
                        "msg_id=" + msgId, null, null, null, null);
                while (cursor.moveToNext()) {
                    PushLog.getInstance().log(ELogLevel.INFO, 
                            "PushDBHelper.addMsgState found msg with msgid = " + msgId);
                    ContentValues values = new ContentValues();
                    
                    // The new value comes from the first matching row only, but the update below
                    // writes it to every row with this msg_id.
                    values.put("state", 
                            cursor.getLong(cursor.getColumnIndex("state")) | state);
                    
                    PushLog.getInstance().log(ELogLevel.INFO, 
                            "PushDBHelper.addMsgState updating state to " + values.getAsLong("state"));
                    
                    db.update("push_msg", values, 
                            "msg_id=" + msgId, null);
                    
                    // Returning inside the loop limits the work to one pass, however many rows
                    // match.
                    return;
                }
            } catch (SQLException e) {
                PushLog.getInstance().log(ELogLevel.WARN, 
                        "PushDBHelper.addMsgState can not open db for writeable");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Combines the stored state with the given bits by XOR; for example stored 3 and state 1 give
     * 2, and stored 2 and state 2 give 0. Nothing happens when no row matches.
     */
    public final void clearMsgState(long msgId, long state) {
        synchronized (this) {
            Cursor cursor = null;
            
            try {
                SQLiteDatabase db = getWritableDatabase();
                if (db == null) {
                    return;
                }
                cursor = db.query("push_msg", null, 
                        "msg_id=" + msgId, null, null, null, null);
                while (cursor.moveToNext()) {
                    PushLog.getInstance().log(ELogLevel.INFO, 
                            "PushDBHelper.clearMsgState found msg with msgid = " + msgId);
                    // As in addMsgState, only the first matching row's state is read, and the
                    // update applies the result to every row with this msg_id.
                    long tmp = cursor.getLong(cursor.getColumnIndex("state"));
                    ContentValues values = new ContentValues();
                    
                    values.put("state", 
                            tmp ^ state);
                    
                    PushLog.getInstance().log(ELogLevel.INFO, 
                            "PushDBHelper.clearMsgState updating state to " + values.getAsLong("state"));
                    
                    db.update("push_msg", values, 
                            "msg_id=" + msgId, null);
                    
                    return;
                }
            } catch (SQLException e) {
                PushLog.getInstance().log(ELogLevel.WARN, 
                        "PushDBHelper.clearMsgState can not open db for writeable");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
    
    /**
     * Maps msg_id to state for every row whose state is nonzero. Returns null only when the
     * database is null; an SQLException returns whatever was gathered before it. If two rows share
     * a msg_id, the one read later overwrites the earlier entry.
     */
    public final Map<Long, Long> getUnreportedMsgs() {
        synchronized (this) {
            Cursor cursor = null;
            Map<Long, Long> unreportMsgs = new HashMap<Long, Long>();
            
            try {
                SQLiteDatabase db = getWritableDatabase();
                if (db == null) {
                    return null;
                }

                cursor = db.query("push_msg", null, 
                        "state<>0", null, null, null, null);
                
                while(cursor.moveToNext()) {
                    long msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
                    long state = cursor.getLong(cursor.getColumnIndex("state"));
                    unreportMsgs.put(msgId, state);
                }
            } catch (SQLException e) {
                PushLog.getInstance().log(ELogLevel.INFO, 
                        "PushDBHelper.getUnreportedMsgs can not open db for writeable");
                return unreportMsgs;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            
            return unreportMsgs;
        }
    }
    
    /**
     * Rewrites push_app_infos from the manager: every row is deleted, then one row is inserted per
     * valid AppInfo, keyed by its app id and holding its toBytes value. Opening the database
     * happens outside the try, so an exception there reaches the caller.
     */
    public final void saveAppMgr(AppManager appMgr) {
        synchronized (this) {
            PushLog.getInstance().log(ELogLevel.INFO, "saveAppMgrToDB");
            
            SQLiteDatabase db = getWritableDatabase();
            // A null manager returns before anything is deleted.
            if (db == null || appMgr == null) return;
            
            
            try {
                // The table is emptied before the map is checked, so a manager whose map is null
                // leaves no stored apps.
                int ret = db.delete("push_app_infos", null, null);
                PushLog.getInstance().log(ELogLevel.INFO, 
                        "PushDBHelper.saveAppMgrToDB delete return " + ret);
                
                Map<Integer, AppInfo> appMap = appMgr.getAppMap();
                if (appMap == null) {
                    PushLog.getInstance().log(ELogLevel.INFO, 
                            "PushDBHelper.saveAppMgrToDB no app to save");
                    return;
                }
                
                for (Entry<Integer, AppInfo> entry : appMap.entrySet()) {
                    AppInfo appInfo = entry.getValue();
                    // Entries with key -1, app id -1 or no package name are logged and skipped.
                    if (entry.getKey() == -1 || appInfo.getAppId() == -1 || appInfo.getPackageName() == null) {
                        PushLog.getInstance().log(ELogLevel.WARN, 
                                "PushDBHelper.saveAppMgrToDB appkey=" + entry.getKey() 
                                + ", appinfo.appkey=" + appInfo.getAppId() + ", pkgname=" + appInfo.getPackageName());
                        continue;
                    }
                    
                    ContentValues values = new ContentValues();
                    // The row key is the AppInfo's own id, not the map key, so two entries with
                    // the same app id hit the primary key and the second insert fails and is
                    // logged.
                    values.put("app_key", appInfo.getAppId());
                    values.put("app_info", appInfo.toBytes());
                    
                    if (db.insert("push_app_infos", null, values) < 0) {
                        PushLog.getInstance().log(ELogLevel.INFO, 
                                "PushDBHelper.saveAppMgrToDB failed on saving appInfo to db");
                    } 
                }
                
            } catch (SQLException e) {
                PushLog.getInstance().log(ELogLevel.WARN, 
                        this.getClass().getSimpleName()
                        + "PushDBHelper.saveAppMgrToDB can not open db for getReadableDatabase " + e.getMessage());
            }
        }
    }
    
    /**
     * Rebuilds an AppManager by decoding each push_app_infos row with AppInfo.fromBytes and adding
     * it. Returns null when no app was loaded or an SQLException occurs, so callers never get an
     * empty manager. Opening the database happens outside the try.
     */
    public final AppManager getAppMgr() {
        synchronized (this) {
            Cursor cursor = null;
            PushLog.getInstance().log(ELogLevel.INFO, "PushDBHelper.getAppMgrFromDB");
            
            SQLiteDatabase db = getReadableDatabase();
            if (db == null) return null;
            
            try {
                AppManager appMgr = new AppManager();
                cursor = db.query("push_app_infos", null, null, null, null, null, null);
                
                while (cursor.moveToNext()) {
                    AppInfo appInfo = new AppInfo();
                    int appKey = cursor.getInt(cursor.getColumnIndex("app_key"));
                    byte[] appInfoBytes = cursor.getBlob(cursor.getColumnIndex("app_info"));
                    
                    appInfo.fromBytes(appInfoBytes);
                    appMgr.addApp(appInfo);
                }
                
                if (appMgr.getAppCount() > 0) {
                    return appMgr;
                }
                PushLog.getInstance().log(ELogLevel.INFO, 
                        "PushDBHelper.getAppMgrFromDB no app");
                
            } catch (SQLException e) {
                PushLog.getInstance().log(ELogLevel.WARN, 
                        "PushDBHelper.getAppMgrFromDB can not open db for getReadableDatabase");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            
            return null;
        }
    }
    
    /**
     * Returns the decoded AppInfo for the row whose app_key equals appKey, or null when there's no
     * such row or the query throws.
     */
    public final AppInfo getAppInfo(int appKey) {
        synchronized (this) {
            Cursor cursor = null;
            PushLog.getInstance().log(ELogLevel.INFO, "PushDBHelper.getAppInfoFromDB");
            
            SQLiteDatabase db = getReadableDatabase();
            if (db == null) return null;
            
            AppInfo appInfo = null;
            
            // appKey is an int, so the text is plain, e.g. select * from push_app_infos where
            // app_key=7;
            String sql = "select * from push_app_infos where app_key=" + appKey
                    + ";";
            
            try {
                cursor = db.rawQuery(sql, null);
                
                if (cursor.moveToNext()) {
                    appInfo = new AppInfo();
                    byte[] appInfoBytes = cursor.getBlob(cursor.getColumnIndex("app_info"));
                    appInfo.fromBytes(appInfoBytes);
                }
            } catch (SQLException e) {
                PushLog.getInstance().log(ELogLevel.WARN, 
                        "PushDBHelper.getAppMgrFromDB can not open db for getReadableDatabase");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            
            return appInfo;
        }
    }
    
    /**
     * Inserts one row for the app; because insert reports failure through its return value, an app
     * id that is already stored leaves the old row unchanged and nothing is logged.
     */
    public final void insertAppInfo(AppInfo appInfo) {
        synchronized (this) {
            PushLog.getInstance().log(ELogLevel.INFO, "PushDBHelper.insertAppInfoIntoDB");
            
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) return;
            
            
            try {
                ContentValues values = new ContentValues();
                values.put("app_key", appInfo.getAppId());
                values.put("app_info", appInfo.toBytes());
                
                db.insert("push_app_infos", null, values);
                
            } catch (SQLException e) {
                PushLog.getInstance().log(ELogLevel.WARN, 
                        "PushDBHelper.insertAppInfoIntoDB can not open db for getReadableDatabase");
            }
        }
    }
    
    /**
     * Overwrites the row whose app_key equals the AppInfo's id; when no such row exists nothing is
     * written, so a new app only gets stored through insertAppInfo or saveAppMgr.
     */
    public final void updateAppInfo(AppInfo appInfo) {
        synchronized (this) {
            PushLog.getInstance().log(ELogLevel.INFO, "PushDBHelper.updateAppInfoInDB");
            
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) return;
            
            
            try {
                ContentValues values = new ContentValues();
                values.put("app_key", appInfo.getAppId());
                values.put("app_info", appInfo.toBytes());
                
                // The id is bound as text; the integer affinity of app_key makes SQLite compare it
                // as a number.
                db.update("push_app_infos", values, 
                        "app_key=?", new String[]{String.valueOf(appInfo.getAppId())});
                
            } catch (SQLException e) {
                PushLog.getInstance().log(ELogLevel.WARN, 
                        "PushDBHelper.updateAppInfoInDB can not open db for getReadableDatabase");
            }
        }
    }
    
    /**
     * Deletes the row keyed by appKey; when no row matches, nothing changes and no error is
     * raised.
     */
    public final void removeAppInfo(int appKey) {
        synchronized (this) {
            PushLog.getInstance().log(ELogLevel.WARN, 
                    "PushDBHelper.removeAppInfoFromDB appKey=" + appKey);
            
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) return;
            
            try {
                db.execSQL("delete from push_app_infos where app_key=" + appKey + ";");
                
            } catch (SQLException e) {
                PushLog.getInstance().log(ELogLevel.WARN, 
                        "PushDBHelper.removeAppInfoFromDB appKey can not open db for getReadableDatabase");
            }
        }
    }
    
    /**
     * Deletes the rows whose stored app_info has this package name. Any SQLException it raises is
     * caught and logged.
     */
    public final void removeAppInfoByPkgName(String pkgName) {
        // getAppMgr and removeAppInfo lock the same monitor again, and Java monitors are
        // reentrant, so these nested calls don't block.
        synchronized (this) {
            PushLog.getInstance().log(ELogLevel.WARN, 
                    "PushDBHelper.removeAppInfoFromDB packageName=" + pkgName);
            
            // The apps come from the stored rows, and removeAppInfo only touches the database, so
            // the map being iterated is not changed by the loop.
            AppManager appMgr = getAppMgr();
            if (appMgr == null) return;
            
            for (AppInfo appInfo : appMgr.getAppMap().values()) {
                // A null pkgName matches nothing, because equals(null) is false.
                if (appInfo.getPackageName() != null && appInfo.getPackageName().equals(pkgName)) {
                    removeAppInfo(appInfo.getAppId());
                }
            }
        }
    }

}
