/*
 * Volley error listener for unfollow requests from FollowUserAdapter rows; it shows the failure in
 * that adapter's context with code -1, as there is no server result code.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.api.ApiErrorHandler;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FollowListUnfollowErrorListener
implements Response.ErrorListener
{
final FollowUserAdapter adapter;

FollowListUnfollowErrorListener(FollowUserAdapter paramFollowUserAdapter)
{
this.adapter = paramFollowUserAdapter;
}

@Override
public final void onErrorResponse(VolleyError paramVolleyError)
{
ApiErrorHandler.getInstance().showError(this.adapter.context, -1, paramVolleyError);
}
}
