/*
 * Wraps an Int2StrProp array and converts it to and from a JSON array. Unlike the other wrappers
 * here, addProp is public, so callers can build the list one entry at a time.
 */
package com.yy.wwbase.e;

import com.yy.wwbase.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Int2StrProp 数组及其与JSONArray的转换。
 * 
 */
public final class Int2StrProps {

    public Int2StrProp[] props;

    public Int2StrProps()
    {
        props = null;
    }

    public Int2StrProps(JSONArray jsonArray)
    {
        fromJson(jsonArray);
    }

    private void setProps(Int2StrProp[] props) {
        this.props = props;
    }

    public final void addProp(Int2StrProp isp) {
        if (isp != null) {
            // Each call copies into an array one element longer, so n calls cost on the order of n
            // squared copies; for example, starting from null, one call gives length 1 with the
            // item at index 0.
            int oldlen = (props != null) ? props.length : 0;

            Int2StrProp[] tmp = props;
            props = new Int2StrProp[oldlen + 1];
            for (int i = 0; i < oldlen; i++) {
                props[i] = tmp[i];
            }
            props[oldlen] = isp;
        }
    }

    public final JSONArray toJson() {
        JSONArray jsonArray = new JSONArray();
        try {
            int len = (props != null) ? props.length : 0;
            for (int i = 0; i < len; i++) {
                Int2StrProp o = props[i];
                if (o != null) {
                    // Appends at the current length; null slots are dropped, so three slots with
                    // one null give a two-entry array.
                    jsonArray.put(jsonArray.length(), o.toJson());
                }
            }
        } catch (Exception e) {
            Logger.info("WW", "Int2StrProps_t::getObject: failed:" + e);
        }
        return jsonArray;
    }

    private void fromJson(JSONArray jsonArray)
    {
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
                props = new Int2StrProp[len];
                while (i < len)
                {
                    // Any non-object entry throws ClassCastException, which is caught below, so
                    // that slot and the rest stay null while earlier ones are kept.
                    JSONObject object = (JSONObject) jsonArray.opt(i);
                    props[i] = new Int2StrProp(object);
                    i++;
                }
            }
            catch (Exception e)
            {

                Logger.info("WW", "Unmarshal Int2StrProps_t: error:" + e);
            }
        }
    }

}
