/*
 * Wraps a Str2U64Prop array and converts it to a JSON array. Its one constructor leaves props
 * null, and setProps, addProp and fromJson are private.
 */
package com.yy.wwbase.e;

import com.yy.wwbase.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Str2U64Prop 数组及其与JSONArray的转换。
 * 
 */
public final class Str2U64Props {

    public Str2U64Prop[] props;

    public Str2U64Props()
    {
        props = null;
    }

    private void setProps(Str2U64Prop[] props) {
        this.props = props;
    }

    private void addProp(Str2U64Prop isp) {
        if (isp != null) {
            // Copies into an array one element longer with the new item last; for example, from
            // length 0 it makes length 1.
            int oldlen = (props != null) ? props.length : 0;

            Str2U64Prop[] tmp = props;
            props = new Str2U64Prop[oldlen + 1];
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
                Str2U64Prop o = props[i];
                if (o != null) {
                    // Appends at the current length and skips null slots.
                    jsonArray.put(jsonArray.length(), o.toJson());
                }
            }
        } catch (Exception e) {
            Logger.info("WW", "Str2U64Prop_t::getObject: failed:" + e);
        }
        return jsonArray;
    }

    private void fromJson(JSONArray jsonArray)
    {
        if (jsonArray == null)
        {
            // A null JSON array clears props instead of leaving it unchanged.
            this.props = null;
        }
        else
        {
            try
            {
                int i = 0;
                int len = jsonArray.length();
                props = new Str2U64Prop[len];
                while (i < len)
                {
                    // A non-object entry throws ClassCastException, which is caught below, so that
                    // slot and later ones stay null.
                    JSONObject object = (JSONObject) jsonArray.opt(i);
                    props[i] = new Str2U64Prop(object);
                    i++;
                }
            }
            catch (Exception e)
            {

                Logger.info("WW", "Unmarshal Str2U64Prop_t: error:" + e);
            }
        }
    }

}
