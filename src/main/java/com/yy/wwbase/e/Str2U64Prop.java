/*
 * Holds a String key and a long value and maps them to and from a JSON object with propKey and
 * propVal.
 */
package com.yy.wwbase.e;

import com.yy.wwbase.util.Logger;

import org.json.JSONObject;

/**
 * 字符串型到长整型映射类。该类定义了从String类型到long类型的基本属性结构。
 */
public final class Str2U64Prop {

    /**
     * 属性键值。
     */
    public String key;

    /**
     * 属性数值。
     */
    public long value;

    /**
     * @param key
     *            属性键值。
     * @param value
     *            属性数值。
     */
    public Str2U64Prop(String key, long value)
    {
        this.key = key;
        this.value = value;
    }

    public Str2U64Prop(JSONObject josnObject)
    {
        if (null != josnObject)
        {
            try
            {
                // Both names are required; otherwise the key stays null and the value stays 0.
                if (josnObject.has("propKey") && josnObject.has("propVal"))
                {
                    this.key = josnObject.optString("propKey");
                    // optLong converts numeric strings and truncates decimals, so "42" gives 42
                    // and 4.5 gives 4.
                    this.value = josnObject.optLong("propVal");
                }
            }
            catch (Exception e)
            {
                Logger.info("WW", "Unmarshal Str2U64Prop: error:" + e);
            }
        }
    }

    public final JSONObject toJson() {
        JSONObject josnObject = new JSONObject();
        try {
            josnObject.put("propKey", key);
            // The value is stored as a long, and a null key leaves propKey out of the object.
            josnObject.put("propVal", value);
        } catch (Exception e) {
            Logger.info("WW", "Str2U64Prop::getObject: failed:" + e);
        }
        return josnObject;
    }

    private void fromJson(JSONObject josnObject) {
        try {
            // Applies the same rules to an existing object; missing names keep their old values.
            if (null != josnObject && josnObject.has("propKey") && josnObject.has("propVal")) {
                this.key = josnObject.optString("propKey");
                this.value = josnObject.optLong("propVal");
            }
        } catch (Exception e) {
            Logger.info("WW", "Unmarshal Str2U64Prop: error:" + e);
        }
    }
}
