/*
 * Holds one proxy's priority, fixed at construction, plus its credentials and address. The
 * credentials and address sit in atomic references, so any thread can replace them without
 * locking. Setting credentials always wraps them in BasicProxyAuth, and setting an address builds
 * a new ProxyAddress. Both getters return null until the matching setter runs.
 */
package com.melvirex.duowan.mobile.framework;

import java.util.concurrent.atomic.AtomicReference;

public final class ProxyConfig {
    public final int priority;

    private final AtomicReference<Credentials> credentials = new AtomicReference();
    private final AtomicReference<ProxyAddress> address = new AtomicReference();

    private ProxyConfig(int priority) {
        this.priority = priority;
    }

    private int getPriority() {
        return this.priority;
    }

    private void setCredentials(String newUsername, String newPassword) {
        credentials.set(new BasicProxyAuth(newUsername, newPassword));
    }

    private Credentials getCredentials() {
        return credentials.get();
    }

    private void setAddress(String newHost, int newPort) {
        address.set(new ProxyAddress(newHost, newPort));
    }

    private ProxyAddress getAddress() {
        return address.get();
    }
}
