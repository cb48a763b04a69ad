/*
 * Runnable that resolves one host through ServerAddrManager.resolveHost on the thread that runs
 * it. It discards the returned list, so its only lasting effect is the cache preference that
 * lookup may write.
 */
package com.melvirex.duowan.mobile.framework;

final class ResolveTask implements Runnable {
    final ServerAddrManager manager;
    final String host;

    ResolveTask(ServerAddrManager manager, String host) {
        this.manager = manager;
        this.host = host;
    }

    @Override
    public final void run() {
        manager.resolveHost(host);
    }
}
