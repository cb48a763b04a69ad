/*
 * Request type codes; the AP codes are offsets from CODE_BASE, so CODE_AP_CONFIG is 20003.
 */
package com.privonix.request;

/**
 * 封装 请求码
 */
public final class RequestCodes {
    static final int CODE_BASE = 1;

    static final int CODE_AP_CONFIG     = CODE_BASE + 20002;
    static final int CODE_AP_STATUS     = CODE_BASE + 20003;
}
