/*
 * Tap handler that moves the header's tab selection to tab 1 and reports the choice through the
 * callback's onTab.
 */
package com.yy.wewatch.adapter;

import android.view.View;

final class SecondTabClickListener
implements View.OnClickListener
{
final FollowListAdapter adapter;
final HeaderHolder header;

SecondTabClickListener(FollowListAdapter paramFollowListAdapter, HeaderHolder paramHeaderHolder)
{
this.adapter = paramFollowListAdapter;
this.header = paramHeaderHolder;
}

public final void onClick(View paramView)
{
this.adapter.callback.onTab(1);
// Runs before setTabType so tabType still indexes the old tab; tabLayouts has three slots, so
// tabType must stay between 0 and 2.
this.header.tabLayouts[this.adapter.tabType].setSelected(false);
this.adapter.setTabType(1);
this.header.tabLayouts[this.adapter.tabType].setSelected(true);
}
}
