package com.melvirex.duowan.mobile.framework;

/**
 * Immutable host and port pair.
 */
public final class ProxyAddress {
    public final String host;
    public final int port;

    public ProxyAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public final String toString() {
        // For example, "proxy; port:8080". A null host throws here.
        return new StringBuilder(this.host).append("; port:").append(this.port).toString();
    }
}
