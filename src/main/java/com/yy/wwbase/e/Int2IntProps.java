/*
 * Wraps an array of Int2IntProp and converts it to and from a JSON array of propKey/propVal
 * objects. Building from a JSON array makes one element per entry; toJson writes the non-null
 * elements in order.
 */
package com.yy.wwbase.e;

import com.yy.wwbase.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Int2IntProp 数组及其与JSONArray的转换。
 * 
 */
public final class Int2IntProps {

    public Int2IntProp[] props;

    public Int2IntProps()
    {
        props = null;
    }

    public Int2IntProps(JSONArray jsonArray)
    {
        fromJson(jsonArray);
    }

    private void setProps(Int2IntProp[] props) {
        this.props = props;
    }

    private void addProp(Int2IntProp iip) {
        if (iip != null) {
            // Grows by copying into a new array one element longer: with two elements, a call
            // makes length 3 and puts the new item at index 2. A null argument changes nothing.
            int oldlen = (props != null) ? props.length : 0;

            Int2IntProp[] tmp = props;
            props = new Int2IntProp[oldlen + 1];
            for (int i = 0; i < oldlen; i++) {
                props[i] = tmp[i];
            }
            props[oldlen] = iip;
        }
    }

    public final JSONArray toJson() {
        JSONArray jsonArray = new JSONArray();
        try {
            int len = (props != null) ? props.length : 0;
            for (int i = 0; i < len; i++) {
                Int2IntProp o = props[i];
                // Putting at the current length appends; null slots are skipped, so the result can
                // be shorter than props.
                if (o != null) jsonArray.put(jsonArray.length(), o.toJson());
            }
        } catch (Exception e) {
            Logger.info("WW", "Int2IntProps_t::getObject: failed:" + e);
        }
        return jsonArray;
    }

    private void fromJson(JSONArray jsonArray) {
        if (jsonArray == null)
        {
            this.props = null;
        }
        else
        {
            try
            {
                int i = 0;
                int len = jsonArray.length();
                props = new Int2IntProp[len];
                while (i < len)
                {
                    // Anything other than a JSONObject throws ClassCastException, which is caught
                    // below, leaving that slot and all later ones null.
                    JSONObject object = (JSONObject) jsonArray.opt(i);
                    props[i] = new Int2IntProp(object);
                    i++;
                }
            }
            catch (Exception e)
            {
                Logger.info("WW", "Unmarshal Int2IntProps_t: error:" + e);
            }
        }
    }
}
