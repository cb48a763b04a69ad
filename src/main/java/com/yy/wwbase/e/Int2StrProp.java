/*
 * Holds an int key and a String value and maps them to and from a JSON object with propKey and
 * propVal.
 */
package com.yy.wwbase.e;

import com.yy.wwbase.util.Logger;

import org.json.JSONObject;

/**
 * 整型到字符串型映射类。该类定义了从int类型到String类型的基本属性结构。
 */
public final class Int2StrProp {

    /**
     * 属性键值。
     */
    public int key;

    /**
     * 属性数值。
     */
    public String value = null;

    /**
     * @param key 属性键值。
     * @param value 属性数值。
     */
    public Int2StrProp(int key, String value)
    {
        this.key = key;
        this.value = value;
    }

    public Int2StrProp(JSONObject josnObject)
    {
        if (josnObject != null)
        {
            try
            {
                // Both names must be present; otherwise key stays 0 and value stays null.
                if (josnObject.has("propKey") && josnObject.has("propVal"))
                {
                    this.key = josnObject.optInt("propKey");
                    // optString turns other JSON values into text, so {"propKey":3,"propVal":12}
                    // gives the value "12".
                    this.value = josnObject.optString("propVal");
                }
            }
            catch (Exception e)
            {
                Logger.info("WW", "Unmarshal int2str: error:" + e);
            }

        }
    }

    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("propKey", this.key);
            // A null value leaves propVal out, since put with null removes the name, and that
            // output then fails the presence check when parsed back.
            jsonObject.put("propVal", this.value);
        } catch (Exception e) {
            Logger.info("WW", "Package int2str prop failed:" + e);
        }
        return jsonObject;
    }

    private void fromJson(JSONObject josnObject) {
        try {
            // Updates an existing object under the same rules; the fields are untouched unless
            // both names exist.
            if (josnObject != null && josnObject.has("propKey") && josnObject.has("propVal")) {
                this.key = josnObject.optInt("propKey");
                this.value = josnObject.optString("propVal");
            }
        } catch (Exception e) {
            Logger.info("WW", "Unmarshal int2str: error:" + e);
        }
    }
}
