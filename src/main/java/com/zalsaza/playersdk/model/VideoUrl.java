/*
 * Serializable holder for one CDN entry, with public fields that XmlHelper fills one by one
 * through the no-argument constructor, and a toString that renders every field for log lines.
 */
package com.zalsaza.playersdk.model;

import java.io.Serializable;

public class VideoUrl implements Serializable {

    /**
     * Saved lists are Java-serialized, so changing this value makes previously stored lists fail
     * to deserialize.
     */
    private static final long serialVersionUID = 6459827837427106873L;

    public VideoUrl(){
    }

    public String name;
    public String host;
    public String appid;
    public int percentage;
    public String _switch;

    public VideoUrl(String name , String host , String appid , String switchStr , int percentage ,String appName){
        this.name = name;
        this.host = host;
        this.appid = appid;
        this._switch = switchStr;
        this.percentage = percentage;
    }

    public String toString(){
        StringBuilder str = new StringBuilder();
        str.append("VideoUrl ").append("(name:").append(name).append(",host:").append(host).
            append(",appid:").append(appid).append(",percentage:").
            append(percentage).append(",_switch:").append(_switch).append(")");
        return str.toString();
    }
}
