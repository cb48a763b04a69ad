/*
 * Process-wide singleton that keeps SDK settings in atomic holders, so any thread can read and
 * replace them. It holds the application Context, two tags that start as APP_NAME, an enabled flag
 * that starts true, an initialized flag that starts false, and a copy-on-write list of proxy
 * configurations. getProxies passes that list through CollectionUtils.copyOf instead of returning
 * the field itself.
 */
package com.melvirex.duowan.mobile.framework;

import android.content.Context;

import com.melvirex.duowan.mobile.utils.CollectionUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class SdkGlobals {
    public static final String APP_NAME = "yyAppSDK";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SdkGlobals INSTANCE = new SdkGlobals();

    private final AtomicReference<Context> appContext = new AtomicReference();
    private final AtomicReference<String> primaryTag = new AtomicReference(APP_NAME);
    private final AtomicReference<String> secondaryTag = new AtomicReference(APP_NAME);
    private final AtomicBoolean enabled = new AtomicBoolean(true);
    private final AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Copy-on-write, so readers iterating the list are not disturbed by addProxy or clearProxies.
     */
    private final CopyOnWriteArrayList<ProxyConfig> proxies = new CopyOnWriteArrayList();

    public static SdkGlobals getInstance() {
        return INSTANCE;
    }

    /**
     * The tag accessors are static and reach the fields through INSTANCE.
     */
    private static String getSecondaryTag() {
        return INSTANCE.secondaryTag.get();
    }

    private static void setSecondaryTag(String newTag) {
        INSTANCE.secondaryTag.set(newTag);
    }

    private static String getPrimaryTag() {
        return INSTANCE.primaryTag.get();
    }

    private static void setPrimaryTag(String newTag) {
        INSTANCE.primaryTag.set(newTag);
    }

    private void setAppContext(Context context) {
        appContext.set(context);
    }

    public final Context getAppContext() {
        return appContext.get();
    }

    private void setEnabled(boolean from) {
        enabled.set(from);
    }

    private boolean isEnabled() {
        return enabled.get();
    }

    private void addProxy(ProxyConfig proxy) {
        proxies.add(proxy);
    }

    private void clearProxies() {
        proxies.clear();
    }

    /**
     * Returns the previous value. Of several callers passing true, only the first sees false and
     * can run one-time setup.
     */
    private boolean getAndSetInitialized(boolean from) {
        return initialized.getAndSet(from);
    }

    private boolean isInitialized() {
        return initialized.get();
    }

    public final List<ProxyConfig> getProxies() {
        return CollectionUtils.copyOf(proxies);
    }
}
