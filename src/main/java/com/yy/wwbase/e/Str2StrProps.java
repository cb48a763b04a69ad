/*
 * Wraps a Str2StrProp array and converts it to and from a JSON array. The only public constructor
 * leaves props null. The JSON constructor, setProps and addProp are private, so outside code fills
 * props directly before calling toJson.
 */
package com.yy.wwbase.e;

import com.yy.wwbase.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Str2StrProp 数组及其与JSONArray的转换。
 * 
 */
public final class Str2StrProps {

    public Str2StrProp[] props;

    public Str2StrProps()
    {
        this.props = null;
    }

    private Str2StrProps(JSONArray jsonArray)
    {
        fromJson(jsonArray);
    }

    private void setProps(Str2StrProp[] props) {
        this.props = props;
    }

    private void addProp(Str2StrProp ssp) {
        if (ssp != null) {
            // Copies into an array one element longer and puts the new item last; from length 2, a
            // call gives length 3 with the item at index 2.
            int oldlen = (props != null) ? props.length : 0;

            Str2StrProp[] tmp = props;
            props = new Str2StrProp[oldlen + 1];
            for (int i = 0; i < oldlen; i++) {
                props[i] = tmp[i];
            }
            props[oldlen] = ssp;
        }
    }

    public final JSONArray toJson() {
        JSONArray jsonArray = new JSONArray();
        try {
            int len = (this.props != null) ? this.props.length : 0;
            for (int i = 0; i < len; i++) {
                Str2StrProp o = this.props[i];
                if (o != null) {
                    // Appends at the current length and skips null slots.
                    jsonArray.put(jsonArray.length(), o.toJson());
                }
            }
        } catch (Exception e) {
            Logger.info("WW", "Str2StrProps_t::getObject: failed:" + e);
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
                this.props = new Str2StrProp[len];
                while (i < len)
                {
                    // A non-object entry throws ClassCastException, which is caught below; earlier
                    // slots keep their objects and later ones stay null.
                    JSONObject object = (JSONObject) jsonArray.opt(i);
                    this.props[i] = new Str2StrProp(object);
                    i++;
                }
            }
            catch (Exception e)
            {
                Logger.info("WW", "Unmarshal Str2StrProp: error:" + e);
            }
        }
    }

}
