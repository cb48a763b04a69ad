/*
 * Wraps a Str2U32Prop array and converts it to and from a JSON array. Only the no-argument
 * constructor and toJson are public. The JSON constructor, setProps and addProp are private, so
 * props is filled directly from outside.
 */
package com.yy.wwbase.e;

import com.yy.wwbase.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Str2U32Prop 数组及其与JSONArray的转换。
 * 
 */
public final class Str2U32Props {

    public Str2U32Prop[] props;

    public Str2U32Props()
    {
        props = null;
    }

    private Str2U32Props(JSONArray jsonArray)
    {
        fromJson(jsonArray);
    }

    private void setProps(Str2U32Prop[] props) {
        this.props = props;
    }

    private void addProp(Str2U32Prop isp) {
        if (isp != null) {
            // Copies into an array one element longer with the new item last; a null argument
            // leaves the array as it was.
            int oldlen = (props != null) ? props.length : 0;

            Str2U32Prop[] tmp = props;
            props = new Str2U32Prop[oldlen + 1];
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
                Str2U32Prop o = props[i];
                if (o != null) {
                    // Appends at the current length and skips null slots, so the output can be
                    // shorter than props.
                    jsonArray.put(jsonArray.length(), o.toJson());
                }
            }
        } catch (Exception e) {
            Logger.info("WW", "Str2U32Prop_t::getObject: failed:" + e);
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
                props = new Str2U32Prop[len];
                while (i < len)
                {
                    // A non-object entry throws ClassCastException, which is caught below, so that
                    // slot and later ones stay null.
                    JSONObject object = (JSONObject) jsonArray.opt(i);
                    props[i] = new Str2U32Prop(object);
                    i++;
                }
            }
            catch (Exception e)
            {

                Logger.info("WW", "Unmarshal Str2U32Props_t: error:" + e);
            }
        }
    }

}
