/*
 * Mutable holder for a mode, access-point address strings and int-keyed byte payloads; the
 * constructor sets empty strings and MODE_PRIMARY.
 */
package com.privonix.model;

import android.util.SparseArray;

public final class ConfigInfo {
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;
    public int mode;
    public String apIp = null;
    public String apPort = null;
    public String apExtra = null;
    public SparseArray<byte[]> payloads = new SparseArray<>();

    public ConfigInfo() {
        apIp = "";
        apPort = "";
        apExtra = "";
        mode = MODE_PRIMARY;
    }

}
