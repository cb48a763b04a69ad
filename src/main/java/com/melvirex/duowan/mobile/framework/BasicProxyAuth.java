/*
 * Builds an HTTP Basic credential once, at construction. It serves the same token two ways: as a
 * full Proxy-Authorization header line, or as an Authorization name/value pair.
 */
package com.melvirex.duowan.mobile.framework;

import com.melvirex.duowan.mobile.utils.Base642;

public final class BasicProxyAuth extends Credentials {
    private static final String AUTH_HEADER_NAME = "Authorization";
    private static final String PROXY_AUTH_FORMAT = "Proxy-Authorization: %s";
    private static final String BASIC_FORMAT = "Basic %s";

    private final String token;

    public BasicProxyAuth(String username, String password) {
        super(username, password);

        // Joins the two values with a colon, takes the bytes in the platform default charset, and
        // Base64-encodes them into "Basic <encoded>".
        String data = username + ":" + password;
        byte[] bytes = data.getBytes();
        String hash = Base642.encode(bytes);

        token = String.format(BASIC_FORMAT, new Object[]{hash});
    }

    @Override
    public final String getProxyAuthHeader() {
        return String.format(PROXY_AUTH_FORMAT, new Object[]{token});
    }

    @Override
    public final String[] toHeaders() {
        // Two elements: header name first, then its value.
        return new String[]{AUTH_HEADER_NAME, token};
    }
}
