/*
 * Volley error listener for FollowListAdapter that shows the failure in the adapter's context,
 * passing -1 because a transport failure has no server result code.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.api.ApiErrorHandler;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UnfollowErrorListener3
implements Response.ErrorListener
{
final FollowListAdapter adapter;

UnfollowErrorListener3(FollowListAdapter paramFollowListAdapter)
{
this.adapter = paramFollowListAdapter;
}

@Override
public final void onErrorResponse(VolleyError paramVolleyError)
{
ApiErrorHandler.getInstance().showError(this.adapter.context, -1, paramVolleyError);
}
}
