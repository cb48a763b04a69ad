/*
 * Plain holder pairing an id and a list position with a View.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

final class ItemRecord {
    public long id;
    public View view;
    public int position;

    public ItemRecord() {
    }
}
