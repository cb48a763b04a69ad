/*
 * Chooses server IP addresses and ports to connect to. Addresses come from proxy hosts, a fixed
 * direct list, or DNS of the current host backed by a preference cache. resolveAddrs picks the
 * source, falls back to the cache or a synchronous lookup, then drops addresses with every port
 * recorded as failed. markFailed feeds that record and pickPort steers around it; refresh resets
 * it when nothing else is left. The constructor loads the cache, and resolveHost writes fresh DNS
 * results back.
 */
package com.melvirex.duowan.mobile.framework;

import android.content.Context;

import com.melvirex.duowan.mobile.utils.CollectionUtils;
import com.melvirex.duowan.mobile.utils.IpUtils;
import com.melvirex.duowan.mobile.utils.PrefsStore;
import com.yy.pushsvc.util.PushLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ServerAddrManager {
    /**
     * The constant's name, via toString, is the preference key for stored IPs.
     */
    enum ENTRY {
        NET_ADDRESS_CACHE
    }

    private static final String CACHE_KEY = "sdk_addr_cache";
    /**
     * Seeded from the clock and shared by shuffle and pickPort; java.util.Random is thread-safe,
     * so concurrent callers only contend.
     */
    private static final Random random = new Random(System.currentTimeMillis());

    /**
     * Host name or IP that resolveAddrs looks up when neither proxy nor direct addresses give a
     * result.
     */
    private AtomicReference<String> currentAddr = new AtomicReference();
    /**
     * The direct and proxy lists are replaced wholesale by their setters and read by resolveAddrs,
     * pickPort and getPortCount.
     */
    private final List<String> directAddrs = new CopyOnWriteArrayList();
    private final List<Integer> directPorts = new CopyOnWriteArrayList();
    private final List<String> proxyHosts = new CopyOnWriteArrayList();
    private final List<Integer> proxyPorts = new CopyOnWriteArrayList();
    private final AtomicReference<String> lastHost = new AtomicReference();
    /**
     * Plain ArrayList, so reads and writes go through synchronized(this). Entries are only
     * appended, never removed, so repeats can accumulate.
     */
    private final List<String> cachedAddrs = new ArrayList();
    private AtomicBoolean proxyEnabled = new AtomicBoolean();
    /**
     * Maps an address to the ports that failed on it. An address whose set is as large as the
     * active port list is left out by resolveAddrs.
     */
    private ConcurrentHashMap<String, CopyOnWriteArraySet<Integer>> failedPorts = new ConcurrentHashMap();
    /**
     * Written only by refresh; makes resolveAddrs use directAddrs when the proxy is off.
     */
    private AtomicBoolean useDirectAddrs = new AtomicBoolean(false);

    private final PrefsStore cacheStore;

    /**
     * Opens the preference store named by CACHE_KEY and loads saved IPs into cachedAddrs.
     */
    private ServerAddrManager(Context ctx) {
        cacheStore = new PrefsStore(ctx, CACHE_KEY);
        loadCache();
    }

    /**
     * Creates the port set on an address's first failure and puts it back into the map. Example:
     * markFailed("a", 80) then markFailed("a", 443) leaves a mapped to {80, 443}.
     */
    private void markFailed(String addr, int port) {
        CopyOnWriteArraySet<Integer> ports = failedPorts.get(addr);
        if (ports == null) {
            ports = new CopyOnWriteArraySet();
        }

        ports.add(port);
        failedPorts.put(addr, ports);
    }

    /**
     * Runs the full resolveAddrs, so it can perform DNS lookups, start a background thread and
     * grow the cache as a side effect.
     */
    private boolean hasNoAddresses() {
        return CollectionUtils.isNullOrEmpty(resolveAddrs());
    }

    private void clearFailed() {
        failedPorts.clear();
    }

    private void setProxyEnabled(boolean enabled) {
        proxyEnabled.set(enabled);
    }

    private boolean isProxyEnabled() {
        return proxyEnabled.get();
    }

    private String getCurrentAddr() {
        return currentAddr.get();
    }

    private void setCurrentAddr(String newAddr) {
        currentAddr.set(newAddr);
    }

    private void setDirectAddrs(List<String> addrArr) {
        directAddrs.clear();
        directAddrs.addAll(addrArr);
    }

    /**
     * Proxy ports count only when the proxy is enabled and the list is non-empty; otherwise direct
     * ports count. resolveAddrs applies the same rule in its failure filter.
     */
    private int getPortCount() {
        return (proxyEnabled.get() && CollectionUtils.isNullOrEmpty(proxyPorts) == false) ? proxyPorts.size() : directPorts.size();
    }

    /**
     * Example: ports [80, 443, 8080] with 443 failed for addr picks randomly from [80, 8080]. If
     * all three have failed, it picks from the failed set.
     */
    private int pickPort(String addr) {
        List<Integer> sourcePorts;
        if ((proxyEnabled.get()) && (CollectionUtils.isNullOrEmpty(proxyPorts) == false)) {
            sourcePorts = CollectionUtils.copyOf(proxyPorts);
        } else {
            sourcePorts = CollectionUtils.copyOf(directPorts);
        }

        CopyOnWriteArraySet<Integer> failed = failedPorts.get(addr);
        if (CollectionUtils.isNullOrEmpty(failed) == false) {
            sourcePorts.removeAll(failed);
            // When every candidate has failed, retry among the failed ports rather than have
            // nothing to pick.
            if (CollectionUtils.isNullOrEmpty(sourcePorts)) {
                sourcePorts.addAll(failed);
            }
        }

        // Requires a non-empty list here; with no configured ports and none failed for addr,
        // nextInt(0) throws IllegalArgumentException.
        return sourcePorts.get(random.nextInt(sourcePorts.size()));
    }

    private void setDirectPorts(List<Integer> portArr) {
        directPorts.clear();
        directPorts.addAll(portArr);
    }

    private List<String> getProxyHosts() {
        List<String> list = new ArrayList();
        if (proxyHosts != null) {
            list.addAll(proxyHosts);
        }

        return list;
    }

    private void setProxyHosts(List<String> proxyHostArr) {
        proxyHosts.clear();
        proxyHosts.addAll(CollectionUtils.copyOf(proxyHostArr));
    }

    private void setProxyPorts(List<Integer> proxyPortArr) {
        proxyPorts.clear();
        proxyPorts.addAll(proxyPortArr);
    }

    private String getLastHost() {
        return lastHost.get();
    }

    private void setLastHost(String newHost) {
        lastHost.set(newHost);
    }

    /**
     * Copies under the lock and shuffles outside it, so callers get a fresh order each call.
     */
    private List<String> getCachedAddrsCopy() {
        List<String> copy;
        synchronized (this) {
            copy = CollectionUtils.copyOf(cachedAddrs);
        }

        return shuffle(copy);
    }

    private void addCachedAddrs(List<String> newAddrs) {
        // Copies before locking, keeping the critical section to the append.
        List<String> copy = CollectionUtils.copyOf(newAddrs);
        synchronized (this) {
            cachedAddrs.addAll(copy);
        }
    }

    private void loadCache() {
        // Reads the string saveResolved wrote. A missing entry defaults to empty, which skips
        // parsing.
        String cachedString = cacheStore.prefs.getString(ENTRY.NET_ADDRESS_CACHE.toString(), "");
        List<String> addrs = null;
        if (CollectionUtils.isNullOrEmpty(cachedString) == false) {
            addrs = new ArrayList();

            String[] elements = cachedString.split(";");
            if (elements.length > 0) {
                addrs = Arrays.asList(elements);
            }
        }

        addCachedAddrs(addrs);
    }

    private List<String> resolveAddrs() {
        List<String> addresses = null;

        if (proxyEnabled.get()) {
            List<String> hosts = new ArrayList();
            if (proxyHosts != null) {
                hosts.addAll(proxyHosts);
            }

            // Each proxy host is resolved, with an IP passing through unchanged. Results go into a
            // set, so an IP shared by two hosts appears once.
            if (CollectionUtils.isNullOrEmpty(hosts) == false) {
                Set<String> addrSet = new HashSet();
                for (String addr : hosts) {
                    addrSet.addAll(resolveHost(addr));
                }
                addresses = CollectionUtils.copyOf(addrSet);
            }
        } else if (useDirectAddrs.get()) {
            // shuffle returns a new list, so the removals below leave directAddrs untouched.
            addresses = shuffle(directAddrs);
        }

        // Cached addresses, if any, are returned at once while the current host is re-resolved on
        // a new thread. That thread only updates the stored preference, not cachedAddrs. With an
        // empty cache, the lookup runs synchronously and fills the cache.
        if (CollectionUtils.isNullOrEmpty(addresses)) {
            String addressToUse = currentAddr.get();
            addresses = getCachedAddrsCopy();
            if (CollectionUtils.isNullOrEmpty(addresses) == false) {
                new Thread(new ResolveTask(this, addressToUse)).start();
            } else {
                addresses = resolveHost(addressToUse);
                addCachedAddrs(addresses);
            }
        }

        // Compares set sizes only. Example: with two direct ports, address A failed on both is
        // removed and address B failed on one is kept.
        if (failedPorts.isEmpty() == false) {
            boolean useProxy = (proxyEnabled.get()) && (CollectionUtils.isNullOrEmpty(proxyPorts) == false);
            int portCount = useProxy ? proxyPorts.size() : directPorts.size();

            for (Map.Entry<String, CopyOnWriteArraySet<Integer>> entry : failedPorts.entrySet()) {
                CopyOnWriteArraySet<Integer> p = entry.getValue();
                if (p.size() == portCount) {
                    addresses.remove(entry.getKey());
                }
            }
        }

        // Never null: a null or empty list at the fallback check is replaced by the shuffled cache
        // or by resolveHost's list.
        return addresses;
    }

    /**
     * Random permutation by rejection: for each slot it draws indices until one is unused, so each
     * element appears exactly once. A null input gives an empty list. Expected draws are about n
     * times the harmonic number, e.g. 5.5 for three elements.
     */
    public static <T> List<T> shuffle(List<T> origArr) {
        List<T> targetArr = new ArrayList();

        if (origArr != null) {
            int size = origArr.size();
            Set<Integer> indexSet = new HashSet();

            for (int i = 0; i < origArr.size(); i++) {
                boolean found = false;
                do {
                    int index = random.nextInt(size);
                    if (indexSet.add(index)) {
                        targetArr.add(origArr.get(index));
                        found = true;
                    }
                } while (found == false);
            }
        }

        return targetArr;
    }

    /**
     * Overwrites the stored entry with each IP followed by ';', the format loadCache splits.
     * commit writes synchronously on the calling thread.
     */
    private void saveResolved(List<InetAddress> addrArr) {
        StringBuilder builder = new StringBuilder();
        for (InetAddress addr : addrArr) {
            String ip = IpUtils.ipToString(addr.getAddress());
            builder.append(ip).append(';');
        }

        cacheStore.prefs.edit().putString(ENTRY.NET_ADDRESS_CACHE.toString(), builder.toString()).commit();
    }

    public final List<String> resolveHost(String addr) {
        List<String> result = new ArrayList();

        // The pattern checks only shape, four dot-separated groups of one to three digits. A match
        // is returned without any DNS lookup.
        boolean isIpAddress = addr != null && addr.matches("(\\d{1,3}\\.){3}\\d{1,3}");
        if (isIpAddress) {
            result.add(addr);
        } else {
            try {
                List<InetAddress> addresses = Arrays.asList(InetAddress.getAllByName(addr));
                // Lookups of proxy hosts are not stored, so the cache holds results for other
                // hosts such as the current address.
                if (proxyHosts.contains(addr) == false) {
                    saveResolved(addresses);
                }
                for (InetAddress res : addresses) {
                    String ip = IpUtils.ipToString(res.getAddress());
                    result.add(ip);
                }
                result = shuffle(result);
            } catch (UnknownHostException ex) {
                PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "getInetAddress fail " + ex.getMessage());
            }
        }

        return result;
    }

    /**
     * Sets the flag resolveAddrs reads to choose direct addresses, then resolves.
     */
    private List<String> refresh(boolean useDirectAddrs) {
        this.useDirectAddrs.set(useDirectAddrs);

        List<String> availableAddrs = resolveAddrs();

        Set<String> failedAddrs = ((AbstractMap<String, CopyOnWriteArraySet<Integer>>) failedPorts).keySet();

        // When nothing is available but some addresses have failures, those addresses are offered
        // again and the failure record is reset. The keys are copied before clear because keySet
        // is a live view of the map.
        if ((CollectionUtils.isNullOrEmpty(failedAddrs) == false) &&
                (CollectionUtils.isNullOrEmpty(availableAddrs))) {
            availableAddrs.addAll(failedAddrs);
            failedPorts.clear();
        }

        return availableAddrs;
    }
}
