/*
 * Keeps distinct long values in a list: add skips a value already present, and lookups compare
 * boxed Long values by scanning the list.
 */
package com.yy.wewatch.custom.live;

import java.util.ArrayList;

public final class LongSet {

    private ArrayList ids;

    public LongSet() {
        ids = new ArrayList();
    }

    private void add(long l) {
        if (!ids.contains(Long.valueOf(l))) {
            ids.add(Long.valueOf(l));
        }
    }

    private void remove(long l) {
        ids.remove(Long.valueOf(l));
    }

    private boolean contains(long l) {
        return ids.contains(Long.valueOf(l));
    }
}
