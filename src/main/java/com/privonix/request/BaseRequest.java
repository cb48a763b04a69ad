/*
 * Base for requests serialized as JSON text. Subclasses put their own fields into json and then
 * call this toString, which adds reqType and context and returns the text, or "" on an exception.
 */
package com.privonix.request;

import org.json.JSONObject;

/**
 * 封装请求基类
 */
public class BaseRequest {
    /**
     * Shared with subclasses in the package. Repeated toString calls overwrite the same keys.
     */
    JSONObject json = new JSONObject();

    // Common
    public int reqType = 0;
    public String context = "";

    /**
     * 构造方法
     */
    BaseRequest(){
    }

    @Override
    public String toString(){
        String out = "";
        try {
            json.put("reqType", this.reqType);
            json.put("context", this.context);
            out = json.toString();
        }
        catch (Exception e){
        }
        return out;
    }

    private byte[] toBytes(){
        return toString().getBytes();
    }

}
