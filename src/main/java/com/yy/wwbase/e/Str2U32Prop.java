/*
 * Holds a String key and an int value and maps them to and from a JSON object with propKey and
 * propVal.
 */
package com.yy.wwbase.e;

import com.yy.wwbase.util.Logger;

import org.json.JSONObject;

/**
 * 字符串型到整型映射类。该类定义了从String类型到int类型的基本属性结构。
 */
public final class Str2U32Prop {

    /**
     * 属性键值。
     */
    public String key = null;
    
    /**
     * 属性数值。
     */
    public int   value;
    
    /**
     * @param key
     *             属性键值。
     * @param value
     *            属性数值。
     */
    private Str2U32Prop(String key, int value)
    {
        this.key = key;
        this.value = value;
    }

    public Str2U32Prop(JSONObject josnObject)
    {
        // With a null object, the key stays null and the value stays 0.
        if (null == josnObject) return;
        try
        {
            // Both names are required; if one is missing, the fields keep those defaults.
            if (josnObject.has("propKey") && josnObject.has("propVal"))
            {
                this.key = josnObject.optString("propKey");
                // optInt parses numeric strings and truncates decimals, so "8" gives 8 and 8.7
                // gives 8.
                this.value = josnObject.optInt("propVal");
            }
        }
        catch (Exception e)
        {
            Logger.info("WW", "Unmarshal Str2U32Prop: error:" + e);
        }
    }

    public final JSONObject toJson() {
        JSONObject josnObject = new JSONObject();
        try {
            // A null key leaves propKey out, since put with null removes the name.
            josnObject.put("propKey", key);
            josnObject.put("propVal", value);
        } catch (Exception e) {
        }
        return josnObject;
    }

    private void fromJson(JSONObject josnObject) {
        try {
            // Applies the same rules to an existing object; the fields keep their old values when
            // a name is missing.
            if (josnObject != null && josnObject.has("propKey") && josnObject.has("propVal")) {
                this.key = josnObject.optString("propKey");
                this.value = josnObject.optInt("propVal");
            }
        } catch (Exception e) {
            Logger.info("WW", "Unmarshal Str2U32Prop: error:" + e);
        }
    }
}
