package com.yy.wewatch.adapter;

/**
 * Callbacks from the rank list for tab changes and row clicks.
 */
public interface RankSelectionListener {
    /**
     * index of the selected rank tab
     */
    public void onTabSelected(int selectType);

    /**
     * rank list item clicked
     */
    public void onItemClick(int position);
}
