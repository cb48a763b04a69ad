package com.yy.wewatch.data;

import java.util.ArrayList;

/**
 * Paged list.
 *
 * @param <T> item type
 */
final class PagedList<T> {
    /** total count. */
    public int total;
    /** list. */
    public ArrayList<T> items;
    /** page number. */
    public int pageNo;

    /**
     * Constructor.
     */
    public PagedList() {
        // Starts with an empty, non-null list, so callers can add to items without a null check.
        total = 0;
        items = new ArrayList<T>();
        pageNo = 0;
    }
}
