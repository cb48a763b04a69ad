/*
 * Holds a String key and a String value and maps them to and from a JSON object with propKey and
 * propVal.
 */
package com.yy.wwbase.e;

import com.yy.wwbase.util.Logger;

import org.json.JSONObject;

/**
 * 字符串型到字符串型映射类。该类定义了从String类型到String类型的基本属性结构。
 */
public final class Str2StrProp {

    /**
     * 属性键值。
     */
    public String key = null;

    /**
     * 属性数值。
     */
    public String value = null;

    /**
     * @param key
     *            属性键值。
     * @param value
     *            属性数值。
     */
    public Str2StrProp(String key, String value)
    {
        this.key = key;
        this.value = value;
    }

    public Str2StrProp(JSONObject josnObject)
    {
        if (null != josnObject)
        {
            try
            {
                // The fields are set only when both names exist; otherwise both stay null.
                if (josnObject.has("propKey") && josnObject.has("propVal"))
                {
                    // optString converts non-string values to text, so
                    // {"propKey":5,"propVal":true} gives "5" and "true".
                    this.key = josnObject.optString("propKey");
                    this.value = josnObject.optString("propVal");
                }
            }
            catch (Exception e)
            {
                Logger.info("WW", "Unmarshal Str2StrProp: error:" + e);
            }
        }
    }

    public final JSONObject toJson() {
        JSONObject josnObject = new JSONObject();
        try {
            // A null key or value leaves that name out, since put with null removes it, and the
            // result then fails the constructor's presence check.
            josnObject.put("propKey", this.key);
            josnObject.put("propVal", this.value);
        } catch (Exception e) {
            Logger.info("WW", "Package Str2StrProp prop failed:" + e);
        }
        return josnObject;
    }

    private void fromJson(JSONObject josnObject) {
        try {
            // Applies the same rules to an existing object; missing names keep their old values.
            if (josnObject != null && josnObject.has("propKey") && josnObject.has("propVal")) {
                this.key = josnObject.optString("propKey");
                this.value = josnObject.optString("propVal");
            }
        } catch (Exception e) {
            Logger.info("WW", "Unmarshal Str2StrProp: error:" + e);
        }
    }
}
