/*
 * Holds one int key and one int value and maps them to and from a JSON object whose fields are
 * propKey and propVal.
 */
package com.yy.wwbase.e;

import com.yy.wwbase.util.Logger;

import org.json.JSONObject;

/**
 * 整型到整型映射类。该类定义了从int类型到int类型的基本属性结构。
 */
public final class Int2IntProp {

    /**
     * 属性键值。
     */
    public int                    key;

    /**
     * 属性数值。
     */
    public int                    value;

    /**
     * @param key
     *            属性键值。
     * @param value
     *            属性数值。
     */
    private Int2IntProp(int key, int value)
    {
        this.key = key;
        this.value = value;
    }

    public Int2IntProp(JSONObject josnObject)
    {
        if (null != josnObject)
        {
            try
            {
                // Both names are required; if only one is present, or the object is null, key and
                // value keep their default of 0.
                if (josnObject.has("propKey") && josnObject.has("propVal"))
                {
                    // optInt also converts numeric strings and truncates decimals, so
                    // {"propKey":"7","propVal":2.9} gives key 7 and value 2.
                    this.key = josnObject.optInt("propKey");
                    this.value = josnObject.optInt("propVal");
                }
            }
            catch (Exception e)
            {
                Logger.info("WW", "Unmarshal int2int: error:" + e);
            }
        }
    }

    public final JSONObject toJson() {
        JSONObject josnObject = new JSONObject();
        try {
            // Writes the same names the constructor reads, so toJson output parses back to the
            // same key and value.
            josnObject.put("propKey", this.key);
            josnObject.put("propVal", this.value);
        } catch (Exception e) {
            Logger.info("WW", "Package int2int prop failed:" + e);
        }
        return josnObject;
    }

    private void fromJson(JSONObject jsonObject) {
        try {
            // Follows the same rules as the JSON constructor but on an existing object, so the
            // fields keep their old values when a name is missing.
            if (jsonObject != null && jsonObject.has("propKey") && jsonObject.has("propVal")) {
                this.key = jsonObject.optInt("propKey");
                this.value = jsonObject.optInt("propVal");
            }
        } catch (Exception e) {
            Logger.info("WW", "Unmarshal int2int: error:" + e);
        }
    }
}
