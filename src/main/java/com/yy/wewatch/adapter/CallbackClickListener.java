/*
 * Click listener that forwards each tap to the adapter's callback by calling onAction; the clicked
 * view is ignored.
 */
package com.yy.wewatch.adapter;

import android.view.View;

final class CallbackClickListener
implements View.OnClickListener
{
final FollowListAdapter adapter;

CallbackClickListener(FollowListAdapter paramFollowListAdapter)
{
this.adapter = paramFollowListAdapter;
}

public final void onClick(View paramView)
{
this.adapter.callback.onAction();
}
}
