/*
 * Stand-in for the Hiido statistics SDK: the content of one statistics report, as ordered
 * key/value pairs.
 */
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class n {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public n a(String key, int value) {
        values.put(key, String.valueOf(value));
        return this;
    }

    public n a(String key, long value) {
        values.put(key, String.valueOf(value));
        return this;
    }

    public n a(String key, String value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
