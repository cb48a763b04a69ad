/*
 * Builds a query string of key=value pairs, one per append call, and skips null or empty values so
 * no bare keys appear. appendSeparator puts '&' before every pair after the first. prepend inserts
 * the base address at the front afterwards without touching the separator state, so a base ending
 * in '?' yields a complete URL. Values are appended as given; nothing here escapes them. Example:
 * appendPid("1").appendSv("2") gives "pid=1&sv=2", and prepend(base) then places base before it.
 */
package com.yy.yyappupdate.http;

import com.yy.yyappupdate.util.ClientInfo;

public final class UrlBuilder {

    /**
     * Becomes true once any pair has been written, and decides whether the next pair needs '&'.
     */
    private boolean hasParam = false;

    /**
     * Public, so callers can read the result directly; text written to it from outside bypasses
     * hasParam.
     */
    public StringBuilder builder;

    public UrlBuilder() {
        this.builder = new StringBuilder();
    }

    public final UrlBuilder prepend(String url) {
        // Can be called before or after the appends because it always inserts at index 0. Two
        // prepends therefore end up in reverse call order.
        builder.insert(0, url);
        return this;
    }

    /**
     * pid 业务id
     * @param pid 必填
     * @return builder
     */
    public final UrlBuilder appendPid(String pid) {
        // isEmpty means null or zero length, so a value of " " is still appended.
        if (!ClientInfo.isEmpty(pid)) {
            appendSeparator();
            builder.append("pid=" + pid);
        }
        return this;
    }

    public final UrlBuilder appendT(String t) {
        if (!ClientInfo.isEmpty(t)) {
            appendSeparator();
            builder.append("t=" + t);
        }
        return this;
    }

    public final UrlBuilder appendSv(String sv) {
        if (!ClientInfo.isEmpty(sv)) {
            appendSeparator();
            builder.append("sv=" + sv);
        }
        return this;
    }

    /**
     * 平台编号
     * @return builder
     */
    public final UrlBuilder appendF(String f) {
        if (!ClientInfo.isEmpty(f)) {
            appendSeparator();
            builder.append("f=" + f);
        }
        return this;
    }

    public final UrlBuilder appendN(String n) {
        if (!ClientInfo.isEmpty(n)) {
            appendSeparator();
            builder.append("n=" + n);
        }
        return this;
    }

    /**
     * 用户uid
     * @return builder
     */
    public final UrlBuilder appendUid(String uid) {
        if (!ClientInfo.isEmpty(uid)) {
            appendSeparator();
            builder.append("uid=" + uid);
        }
        return this;
    }

    /**
     * yid参数
     * @return builder
     */
    public final UrlBuilder appendYid(String yid) {
        if (!ClientInfo.isEmpty(yid)) {
            appendSeparator();
            builder.append("yid=" + yid);
        }
        return this;
    }

    /**
     *渠道号
     *@return builder
     */
    public final UrlBuilder appendCn(String cn) {
        if (!ClientInfo.isEmpty(cn)) {
            appendSeparator();
            builder.append("cn=" + cn);
        }
        return this;
    }

    /**
     * 移动国家代码(MCC)+移动网络代码(MNC)
     * @return builder
     */
    public final UrlBuilder appendUinfoMc(String mcMnc) {
        if (!ClientInfo.isEmpty(mcMnc)) {
            appendSeparator();
            builder.append("uinfo_mc=" + mcMnc);
        }
        return this;
    }

    /**
     * 运营商简称
     * 中国移动：chinamobile
     * 中国联通：chinaunicom
     * 中国电信：chinatelecom
     * 其他运营商： nosp
     */
    public final UrlBuilder appendUinfoSp(String sp) {
        if (!ClientInfo.isEmpty(sp)) {
            appendSeparator();
            builder.append("uinfo_sp=" + sp);
        }
        return this;
    }

    /**
     * 网络类型
     * wifi—— wifi
     */
    public final UrlBuilder appendUinfoNs(String op) {
        if (!ClientInfo.isEmpty(op)) {
            appendSeparator();
            builder.append("uinfo_ns=" + op);
        }
        return this;
    }

    /**
     * r参数
     * @param r r参数
     * @return builder
     */
    private UrlBuilder appendR(String r) {
        if (!ClientInfo.isEmpty(r)) {
            appendSeparator();
            builder.append("r=" + r);
        }
        return this;
    }

    /**
     * s参数
     * @param sd s参数
     * @return builder
     */
    private UrlBuilder appendS(String sd) {
        if (!ClientInfo.isEmpty(sd)) {
            appendSeparator();
            builder.append("s=" + sd);
        }
        return this;
    }

    /**
     * 目标版本
     * @param sf 目标版本
     * @return builder
     */
    private UrlBuilder appendTv(String sf) {
        if (!ClientInfo.isEmpty(sf)) {
            appendSeparator();
            builder.append("tv=" + sf);
        }
        return this;
    }

    /**
     * guid 设备uuid
     * @param guid 设备uuid
     * @return builder
     */
    private UrlBuilder appendGuid(String guid) {
        if (!ClientInfo.isEmpty(guid)) {
            appendSeparator();
            builder.append("guid=" + guid);
        }
        return this;
    }

    /**
     * scode参数
     * @param sf scode参数
     * @return builder
     */
    private UrlBuilder appendScode(String sf) {
        if (!ClientInfo.isEmpty(sf)) {
            appendSeparator();
            builder.append("scode=" + sf);
        }
        return this;
    }

    /**
     * Returns the current text, including any prepended base.
     */
    private String build() {
        return builder.toString();
    }

    public final void appendSeparator() {
        // The first call writes nothing and only sets the flag; each later call writes one '&'.
        // Example: three appends give "a=1&b=2&c=3".
        if (hasParam) {
            builder.append('&');
        }
        hasParam = true;
    }
}
