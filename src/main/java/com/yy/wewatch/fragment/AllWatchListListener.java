/*
 * Volley success callback for the all-watch-list request. It checks the server's result_code,
 * parses the sessions array into LiveSessionInfo objects, and then replaces the fragment's
 * mAllWatchList before telling mWeWatchLayout to redraw from it. A non-zero code is logged and
 * sent to ApiErrorHandler with that code.
 */
package com.yy.wewatch.fragment;

import java.util.ArrayList;
import java.util.List;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wwbase.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AllWatchListListener implements com.android.volley.Response.Listener<JSONObject> {
    AllWatchListListener(HotWordsFragment paramHotWordsFragment) {
        fragment = paramHotWordsFragment;
    }

    public final void onResponse(JSONObject result)
    {
        JSONObject jsonData = result;
        try {
            // optInt returns 0 when result_code is absent, so a reply with no code takes the
            // success branch.
            int resultCode = jsonData.optInt("result_code");
            String resultDesc = jsonData.optString("result_desc");
            
            if (resultCode == 0)
            {
                // getString throws JSONException if sessions is missing; the outer catch then only
                // prints the trace and the list is left untouched. When sessions holds an array,
                // org.json returns its JSON text, which is parsed again below.
                String sessionList = jsonData.getString("sessions");
                List<LiveSessionInfo> list = new ArrayList<LiveSessionInfo>();
                
                // The inner catch keeps whatever was parsed before the failure: if element 2 of 5
                // is not an object, the list holds elements 0 and 1, and those replace the current
                // list.
                try
                {
                	JSONArray jsonArray = new JSONArray(sessionList);
                	for(int i=0;i<jsonArray.length();i++)
                	{
                	    JSONObject obj = jsonArray.getJSONObject(i);
                	    list.add(new LiveSessionInfo(obj));
                	}
                }
                catch (JSONException e)
                {
                	e.printStackTrace();
                }
                
                // An empty result leaves the previous mAllWatchList and layout as they were rather
                // than blanking them.
                if(list.size() > 0)
                {
                	// Clear-then-addAll keeps the same list instance, and updateData is handed
                	// that instance after its contents change.
                	fragment.mAllWatchList.clear();
                	fragment.mAllWatchList.addAll(list);
                	fragment.mWeWatchLayout.updateData(fragment.mAllWatchList);
                }
            }
            else
            {
                Logger.info("WW", "getAllWatchList failed due to "+resultDesc);
                // The server's own code is passed here, with no Throwable.
                ApiErrorHandler.getInstance().showError(fragment.getActivity(), resultCode, null);
            }
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    // Same parsing as a(Object), for an already typed response.
    private void parseAllWatchList(JSONObject result)
    {
        try {
            int resultCode = result.optInt("result_code");
            String resultDesc = result.optString("result_desc");
            
            if (resultCode == 0)
            {
                String sessionList = result.getString("sessions");
                List<LiveSessionInfo> list = new ArrayList<LiveSessionInfo>();
                
                try
                {
                	JSONArray jsonArray = new JSONArray(sessionList);
                	for(int i=0;i<jsonArray.length();i++)
                	{
                	    JSONObject obj = jsonArray.getJSONObject(i);
                	    list.add(new LiveSessionInfo(obj));
                	}
                }
                catch (JSONException e)
                {
                	e.printStackTrace();
                }
                
                if(list.size() > 0)
                {
                	fragment.mAllWatchList.clear();
                	fragment.mAllWatchList.addAll(list);
                	fragment.mWeWatchLayout.updateData(fragment.mAllWatchList);
                }
            }
            else
            {
                Logger.info("WW", "getAllWatchList failed due to "+resultDesc);
                ApiErrorHandler.getInstance().showError(fragment.getActivity(), resultCode, null);
            }
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    final HotWordsFragment fragment;
}
