package com.yy.wewatch.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The letter-sectioned list of the whitelist screen; its adapter (a PinnedSectionAdapter) marks
 * the section header rows.
 */
public class PinnedSectionListView extends ListView {

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
