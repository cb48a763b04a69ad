/*
 * Volley success callback for the hot-live list. A result_code of 0 leads to parsing
 * activities_hot into ActivityInfo objects. A non-empty result shows the hot-live section,
 * replaces mHotLiveList and rebuilds its views, while an empty result or a non-zero code hides the
 * section. A non-zero code is also logged and sent to ApiErrorHandler with that code.
 */
package com.yy.wewatch.fragment;

import java.util.ArrayList;
import java.util.List;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.data.ActivityInfo;
import com.yy.wwbase.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HotLiveListListener implements com.android.volley.Response.Listener<JSONObject> {
    HotLiveListListener(HotWordsFragment paramHotWordsFragment) {
        fragment = paramHotWordsFragment;
    }

    public final void onResponse(JSONObject result)
    {
        JSONObject jsonData = result;
        try {
            // A missing result_code reads as 0 through optInt and is handled as success.
            int resultCode = jsonData.optInt("result_code");
            String resultDesc = jsonData.optString("result_desc");
            
            if (resultCode == 0)
            {
                // If activities_hot is absent, getString throws and the outer catch only prints
                // the trace, leaving the section's visibility and data as they were.
                String activityList = jsonData.getString("activities_hot");
                List<ActivityInfo> list = new ArrayList<ActivityInfo>();
                
                // A bad element stops the loop, but the items already parsed are still used: if
                // element 1 of 4 fails, only element 0 is shown.
                try
                {
                	JSONArray jsonArray = new JSONArray(activityList);
                	for(int i=0;i<jsonArray.length();i++)
                	{
                	    JSONObject obj = jsonArray.getJSONObject(i);
                	    list.add(new ActivityInfo(obj));
                	}
                }
                catch (JSONException e)
                {
                	e.printStackTrace();
                }
                
                if(list.size() > 0)
                {
                	// The section is made visible first, and addHotLiveViews runs only after
                	// mHotLiveList holds the new items.
                	fragment.updateHotLiveVisibility(true);
                	fragment.mHotLiveList.clear();
                	fragment.mHotLiveList.addAll(list);
                	fragment.addHotLiveViews();
                }
                else
                {
                	// An empty array hides the section but leaves the old contents of mHotLiveList
                	// in place.
                	fragment.updateHotLiveVisibility(false);
                }
            }
            else
            {
            	// The section is hidden on any non-zero server code as well, before the error is
            	// logged and shown.
            	fragment.updateHotLiveVisibility(false);
                Logger.info("WW", "getHotLiveList failed due to "+resultDesc);
                ApiErrorHandler.getInstance().showError(fragment.getActivity(), resultCode, null);
            }
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    // Same parsing as a(Object), for an already typed response.
    private void parseHotLiveList(JSONObject result)
    {
        try {
            int resultCode = result.optInt("result_code");
            String resultDesc = result.optString("result_desc");
            
            if (resultCode == 0)
            {
                String activityList = result.getString("activities_hot");
                List<ActivityInfo> list = new ArrayList<ActivityInfo>();
                
                try
                {
                	JSONArray jsonArray = new JSONArray(activityList);
                	for(int i=0;i<jsonArray.length();i++)
                	{
                	    JSONObject obj = jsonArray.getJSONObject(i);
                	    list.add(new ActivityInfo(obj));
                	}
                }
                catch (JSONException e)
                {
                	e.printStackTrace();
                }
                
                if(list.size() > 0)
                {
                	fragment.updateHotLiveVisibility(true);
                	fragment.mHotLiveList.clear();
                	fragment.mHotLiveList.addAll(list);
                	fragment.addHotLiveViews();
                }
                else
                {
                	fragment.updateHotLiveVisibility(false);
                }
            }
            else
            {
            	fragment.updateHotLiveVisibility(false);
                Logger.info("WW", "getHotLiveList failed due to "+resultDesc);
                ApiErrorHandler.getInstance().showError(fragment.getActivity(), resultCode, null);
            }
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    final HotWordsFragment fragment;
}
