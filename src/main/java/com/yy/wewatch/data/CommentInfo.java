/*
 * Represents one chat comment or event message: text, sender nickname, avatar, uid and gender, a
 * like count, join and leave flags, a server path tag, and a function code with its value. Two
 * constructors parse it from a JSONObject or from text, setting each optional field only when its
 * key is present and not JSON null, so the field initializers hold otherwise. toJson writes it
 * back, leaving out empty text fields, zero likes and false flags.
 */
package com.yy.wewatch.data;

import android.text.TextUtils;
import android.util.Log;

import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论数据
 **/
public final class CommentInfo {

    /**
     * 日志类型
     */
    private final String TAG = "CommentInfo";

    /**
     * path starts as ycServer and keeps that value unless the JSON supplies a non-null "path".
     */
    public static final String ycServer = "ycServer";//YC服务器
    public static final String kkServer = "kkServer";//KK服务器

    /**
     * Codes for the function field: -1 means none, 1 heart, 2 gift and 3 share. Nothing here
     * checks that a parsed value is one of them.
     */
    public static final int noFunction = -1;//无特殊功能
    public static final int functionHeart = 1;   //点赞功能
    public static final int functionGift = 2;    //送礼功能
    public static final int functionShare = 3;   //分享功能

    public String textContent;
    public String headShot;
    public String nickName;
    public int heartNumber;
    public boolean joinSession;
    public boolean leaveSession;
    public String path = ycServer;
    public int function = CommentInfo.noFunction;
    public int functionValue = 0;

    /**
     * The -1 initializer is overwritten by each constructor. The no-arg one sets 0, a successful
     * parse sets the "uid" value or 0, and only a failed text parse sets -1 again.
     */
    public long uid = -1;
    public int gender;

    public CommentInfo() {
        uid = 0;
        gender = 0;
    }


    public CommentInfo(final JSONObject object) {

        // isNull is true for a missing key as well as for a JSON null, so such keys leave the
        // field at its initializer; for example, no "function" key keeps noFunction (-1).
        if (!object.isNull("nickName")) {
            this.nickName = object.optString("nickName", "");
        }

        if (!object.isNull("headShot")) {
            this.headShot = object.optString("headShot", "");
        }

        if (!object.isNull("textContent")) {
            this.textContent = object.optString("textContent", "");
        }

        if (!object.isNull("heartNumber")) {
            this.heartNumber = object.optInt("heartNumber", 0);
        }

        if (!object.isNull("joinSession")) {
            this.joinSession = object.optBoolean("joinSession", false);
        }

        if (!object.isNull("leaveSession")) {
            this.leaveSession = object.optBoolean("leaveSession", false);
        }

        if (!object.isNull("path")) {
            this.path = object.optString("path", ycServer);
        }

        if (!object.isNull("function")) {
            this.function = object.optInt("function", noFunction);
        }

        if (!object.isNull("function_value")) {
            this.functionValue = object.optInt("function_value", 0);
        }

        // uid and gender are read unconditionally. A missing uid gives 0 and a missing gender
        // gives 1, whereas the no-arg constructor sets gender to 0.
        this.uid = object.optLong("uid", 0);

        this.gender = object.optInt("gender", 1);
    }

    public CommentInfo(final String json) {
        try {
            final JSONObject object = new JSONObject(json);

            if (!object.isNull("nickName")) {
                this.nickName = object.optString("nickName", "");
            }

            if (!object.isNull("headShot")) {
                this.headShot = object.optString("headShot", "");
            }

            if (!object.isNull("textContent")) {
                this.textContent = object.optString("textContent", "");
            }

            if (!object.isNull("heartNumber")) {
                this.heartNumber = object.optInt("heartNumber", 0);
            }

            if (!object.isNull("joinSession")) {
                this.joinSession = object.optBoolean("joinSession", false);
            }

            if (!object.isNull("leaveSession")) {
                this.leaveSession = object.optBoolean("leaveSession", false);
            }

            if (!object.isNull("path")) {
                this.path = object.optString("path", ycServer);
            }

            if (!object.isNull("function")) {
                this.function = object.optInt("function", noFunction);
            }

            if (!object.isNull("function_value")) {
                this.functionValue = object.optInt("function_value", 0);
            }

            this.uid = object.optLong("uid", 0);

            this.gender = object.optInt("gender", 1);
        } catch (final JSONException e) {
            // Only new JSONObject(json) can throw here, since the opt and isNull calls do not. A
            // failure therefore means nothing was read, and uid -1 marks it.
            uid = -1;
            e.printStackTrace();
            Log.e("WW", "CommentInfo json init exception!");
        }
    }

    public final String toJson() {
        String json = "";
        try {

            final JSONObject object = new JSONObject();

            // nickName is always put, but org.json's put with a null value removes the key, so a
            // null nickName yields no "nickName" entry.
            object.put("nickName", nickName);
            if (!TextUtils.isEmpty(textContent)) {
                object.put("textContent", textContent);
            }
            if (!TextUtils.isEmpty(headShot)) {
                object.put("headShot", headShot);
            }
            // Zero likes and false flags are left out. On reading back, the missing keys leave 0
            // and false, so the round trip keeps these values.
            if (heartNumber > 0) {
                object.put("heartNumber", heartNumber);
            }
            if (joinSession) {
                object.put("joinSession", joinSession);
            }
            if (leaveSession) {
                object.put("leaveSession", leaveSession);
            }
            // These five are always written, so uid, gender and path survive a round trip even at
            // their defaults; for example, gender 0 reads back as 0 rather than the parse default
            // 1.
            object.put("function", function);
            object.put("function_value", functionValue);
            object.put("uid", uid);
            object.put("gender", gender);
            object.put("path", path);
            json = object.toString();
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void logInfo() {

        Logger.info(TAG, "nickName = " + nickName + " headShot = " + headShot + " " + "path " + path + " textContent = " + textContent + " " + "hearNumber = " + heartNumber + " joinSession = " + joinSession + " leaveSession = " + leaveSession + " uid = " + this.uid + " gender = " + this.gender + "" + "function = " + this.function + " function_value = " + this.functionValue);
    }
}
